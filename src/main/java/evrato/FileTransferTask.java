/*
 * Performs one HTTP transfer and passes its result to an optional callback. Upload or download is
 * chosen by whether url is null, since the upload constructor leaves it null. Both paths send
 * their address through PayUtils.apiUrl, hold the whole body in memory, and disconnect in a
 * finally block.
 */
package evrato;

import android.app.Activity;

import com.dorderix.evrato.utils.PayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file transfer run on its own thread. Upload form: POSTs the file to user/upload_backup and
 * hands the callback a Boolean. Download form: GETs url into file and hands the callback the
 * file, or null when it failed.
 */
public final class FileTransferTask implements Runnable {
    public final Activity activity;
    public final String url;
    public final File file;
    public final PayUtils.RunnableObject callback;

    public FileTransferTask(Activity activity, File file, PayUtils.RunnableObject callback) {
        this.activity = activity;
        this.url = null;
        this.file = file;
        this.callback = callback;
    }

    public FileTransferTask(String url, File file, PayUtils.RunnableObject callback) {
        this.activity = null;
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Object result = url == null ? upload() : download();
        if (callback != null) {
            // The callback runs on whichever thread called run, and it gets a result even on
            // failure: false for an upload, null for a download.
            callback.run(result);
        }
    }

    private Boolean upload() {
        HttpURLConnection connection = null;
        try {
            // The file name is URL-encoded into the query; for example "a b.zip" becomes
            // "a+b.zip".
            String target = "https://api.sample-host.example/user/upload_backup?file_name=" + URLEncoder.encode(file.getName(), "UTF-8");
            connection = (HttpURLConnection) new URL(PayUtils.apiUrl(target)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            // The token comes from the activity, which is why only the upload form needs one.
            connection.setRequestProperty("token", PayUtils.getToken(activity));
            try (OutputStream out = connection.getOutputStream()) {
                // The whole file is read into memory and written in a single call.
                out.write(PayUtils.readAll(new FileInputStream(file)));
            }
            // Any HTTP code other than 200 fails without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String res = new String(PayUtils.readAll(connection.getInputStream()), "UTF-8");
            // Success needs both HTTP 200 and a JSON status of 200. A missing status reads as 0
            // and counts as failure.
            return new JSONObject(res).optInt("status") == 200;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Any I/O or JSON error becomes false, so the upload form always hands the callback a
            // Boolean.
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(PayUtils.apiUrl(url)).openConnection();
            // getResponseCode sends the request with the default GET method.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The target file is opened, and overwritten if present, only after a 200 response.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(PayUtils.readAll(connection.getInputStream()));
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
