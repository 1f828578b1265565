/*
 * Zips files or folders and uploads them as cloud backups, and lists, downloads, unzips and
 * restores those backups, mostly for the app's databases folder. An upload runs in this order:
 * push checks the login preference, zipFiles writes the archive, and a FileTransferTask thread is
 * started with a BackupUploadCallback; onFilePushResult and onZipPushResult toast the outcome and
 * delete files according to their flags. A restore runs in this order: pull starts a
 * DispatchRunnable thread with a callback into onBackupListLoaded, which builds a newest-first
 * dialog; onBackupSelected downloads the chosen zip; and onBackupDownloaded unzips it beside the
 * download and passes the folder to the caller's callback. The class keeps no fields, so all state
 * lives per call in lambdas and an AtomicInteger.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dorderix.evrato.activity.LoginDialog;
import com.dorderix.evrato.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import evrato.BackupUploadCallback;
import evrato.DispatchRunnable;
import evrato.FileTransferTask;
import evrato.NameSuffixUtils;
import evrato.PathUtils;
import evrato.TaskRunnable;
import evrato.TextHelper;
import evrato.ToastRunnable;

/**
 * Uploads files to the cloud as a zip and restores them. Each public push/pull first checks the
 * "evrato.profile" preference. If it is empty, it shows LoginDialog and a "please log in" toast
 * and does nothing else.
 */
public class CloudUtils {
    /**
     * Each of the three reloadVip methods calls PayUtils.reloadVipInfo with a null second
     * argument.
     */
    public static void reloadVipAfterPush(Activity activity) {
        reloadVipAfterPushImpl(activity);
    }

    public static void reloadVipAfterBackup(Activity activity) {
        reloadVipAfterBackupImpl(activity);
    }

    public static void reloadVipAfterPull(Activity activity) {
        reloadVipAfterPullImpl(activity);
    }

    /**
     * Both toast methods show the same success or failure text.
     */
    public static void toastBackupResultAlt(Activity activity, boolean result) {
        toastBackupResultAltImpl(activity, result);
    }

    public static void toastBackupResult(Activity activity, boolean result) {
        toastBackupResultImpl(activity, result);
    }

    /**
     * uploaded must be a Boolean upload result, because the implementation casts it to boolean.
     */
    public static void onZipPushResult(Activity activity, boolean shouldDelete, File[] files, boolean shouldDelSrc, File target, Object uploaded) {
        onZipPushResultImpl(activity, shouldDelete, files, shouldDelSrc, target, uploaded);
    }

    /**
     * The single-source counterpart of onZipPushResult; uploaded must be a Boolean here as well.
     */
    public static void onFilePushResult(Activity activity, boolean shouldDelete, File source, boolean shouldDelSrc, File target, Object uploaded) {
        onFilePushResultImpl(activity, shouldDelete, source, shouldDelSrc, target, uploaded);
    }

    private static void reloadVipAfterPushImpl(Activity activity) {
        PayUtils.reloadVipInfo(activity, null);
    }

    private static void toastBackupResultImpl(Activity activity, boolean result) {
        Toast.makeText(activity, result ? "云备份成功" : "云备份失败，请检查VIP权益或网络状态", Toast.LENGTH_SHORT).show();
    }

    private static void toastBackupResultAltImpl(Activity activity, boolean result) {
        Toast.makeText(activity, result ? "云备份成功" : "云备份失败，请检查VIP权益或网络状态", Toast.LENGTH_SHORT).show();
    }

    private static void reloadVipAfterPullImpl(Activity activity) {
        PayUtils.reloadVipInfo(activity, null);
    }

    private static void reloadVipAfterBackupImpl(Activity activity) {
        PayUtils.reloadVipInfo(activity, null);
    }

    /** Uploads the app's databases folder; the zip made for it is deleted afterwards. */
    public static void backupData(Activity activity) {
        // getDatabasePath("backup") is used only to find the databases directory; its parent
        // folder is zipped, whatever files it holds.
        File databases = activity.getDatabasePath("backup").getParentFile();
        // The zip has a fixed name in the cache dir, so each backup overwrites the previous one
        // rather than writing next to the databases.
        push(activity, databases, new File(activity.getCacheDir(), "databases.zip"), false, true);
    }

    /** Lets the user choose a cloud backup and copies its files into the databases folder. */
    public static void restoreData(Activity activity) {
        // The backup downloads into the cache dir, and shouldDelete true removes the downloaded
        // zip once it is unzipped.
        pull(activity, activity.getCacheDir(), true, folder -> restoreDatabases(activity, (File) folder));
    }

    /** Restores the chosen cloud backup, then uploads the databases folder as it now stands. */
    public static void syncData(Activity activity) {
        // The order matters: the upload zips the databases folder only after the restored files
        // are copied in. The cloud then gets the backup's files plus any local files it did not
        // overwrite.
        pull(activity, activity.getCacheDir(), true, folder -> {
            restoreDatabases(activity, (File) folder);
            backupData(activity);
        });
    }

    private static void restoreDatabases(Activity activity, File folder) {
        // folder is null when the download could not be unzipped, and listFiles is null when the
        // path is not a readable directory. Both cases end in the failure toast without touching
        // the databases.
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) {
            PayUtils.showToast(activity, "云备份恢复失败", Toast.LENGTH_SHORT);
            return;
        }
        File databases = activity.getDatabasePath("backup").getParentFile();
        databases.mkdirs();
        try {
            // Only the top-level entries of the unzipped folder are copied. Each file is read
            // whole into memory through PayUtils.readAll and written over the same-named file in
            // databases. Local files that the backup lacks are kept. The first IOException stops
            // the loop, and the files copied before it stay in place.
            for (File file : files) {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(new File(databases, file.getName()))) {
                    out.write(PayUtils.readAll(in));
                }
            }
            PayUtils.showToast(activity, "已从云备份恢复", Toast.LENGTH_SHORT);
        } catch (IOException e) {
            e.printStackTrace();
            PayUtils.showToast(activity, "云备份恢复失败", Toast.LENGTH_SHORT);
        }
        // The unzipped folder is removed both after success and after an I/O failure.
        delete(folder);
    }

    /**
     * One flag drives both deletions: true deletes the source after a successful upload and also
     * deletes the zip that was made beside it.
     */
    public static void push(Activity activity, File file, boolean deleteOnSuccess) {
        push(activity, file, null, deleteOnSuccess, deleteOnSuccess);
    }

    public static void push(Activity activity, File source, File target, boolean deleteOnSuccess, boolean deleteSource) {
        // A missing source returns silently before the login check, so no login dialog appears.
        if (!source.exists())
            return;
        String profile = (String) PayUtils.getPreference(activity, "evrato.profile", "");
        if (profile.isEmpty()) {
            LoginDialog.getInstance().show(activity, false, new TaskRunnable(activity, 0));
            activity.runOnUiThread(new PayUtils.ToastMessageRunnable(activity, "请先登录账号", Toast.LENGTH_SHORT));
            return;
        }
        // zipFiles returns null on any failure, and push then stops without a toast.
        File zipFile = zipFiles(source, target);
        if (zipFile == null)
            return;
        BackupUploadCallback uploadCallback = new BackupUploadCallback(activity, deleteOnSuccess, source, deleteSource, zipFile);
        // The upload runs on its own thread; BackupUploadCallback receives the source, the zip and
        // both flags.
        if (zipFile.exists()) {
            new Thread(new FileTransferTask(activity, zipFile, uploadCallback)).start();
        }
    }

    private static File unzipFile(File file) {
        // Unpacks into a folder beside the zip, named after the file without its last extension:
        // dir/x.zip becomes dir/x/.
        return unzipFile(file.getParentFile(), file);
    }

    private static File unzipFile(File dest, File file) {
        if (!file.exists()) {
            return null;
        }
        String fileName = file.getName();
        String dirName = fileName.substring(0, fileName.lastIndexOf('.'));

        File destDir = new File(dest, dirName);

        try (InputStream fis = new FileInputStream(file);
             ZipInputStream zis = new ZipInputStream(fis)) {

            ZipEntry entry = zis.getNextEntry();
            byte[] buffer = new byte[2048];
            // The trailing separator stops a sibling such as dir/x2/ from passing the prefix test
            // for dir/x/.
            String destPath = destDir.getCanonicalPath() + File.separator;
            while (entry != null) {
                // Directory entries are skipped; folders are created instead from the parents of
                // file entries.
                if (!entry.isDirectory()) {
                    File entryFile = new File(destDir, entry.getName());
                    // 跳过指向解压目录之外的条目
                    if (entryFile.getCanonicalPath().startsWith(destPath)) {
                        if (!entryFile.getParentFile().exists()) {
                            entryFile.getParentFile().mkdirs();
                        }

                        try (OutputStream fos = new FileOutputStream(entryFile)) {
                            int count;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so each file receives only its own bytes.
                            while ((count = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, count);
                            }
                        }
                    }
                }
                entry = zis.getNextEntry();
            }
            // destDir is returned even when no entry was written; it may then not exist, and
            // restoreDatabases gets a null listing.
            return destDir;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IOException, such as one from a corrupt archive, yields null.
        return null;
    }

    private static File zipFiles(File source, File target) {
        String parent = source.getParent();
        String fileName = source.getName();
        // Without a target the zip is written beside the source, so zipping a folder puts the zip
        // in the folder's parent, not inside the folder.
        if (target == null)
            target = new File(parent, NameSuffixUtils.append(fileName, ".zip"));
        try (ZipOutputStream fop = new ZipOutputStream(new FileOutputStream(target))) {
            String path = parent + File.separator + fileName;
            // A single file is stored under its own name: an empty entry name would be skipped on unzip.
            if (source.isFile()) {
                zipFiles(parent, fileName, fop);
            } else {
                // For a folder, the root is the folder itself with an empty path, so entries are
                // named relative to it: databases/a.db is stored as "a.db".
                zipFiles(path, "", fop);
            }
            fop.finish();
        } catch (Exception e) {
            // The handler catches Exception, not only IOException, so the NullPointerException
            // thrown for an unreadable folder listing also turns into a null result.
            e.printStackTrace();
            return null;
        }
        return target;
    }

    private static File zipFiles(File[] files, File target) {
        // An empty array yields null, so push writes nothing and starts no upload.
        if (files.length == 0)
            return null;
        // The default target is backup.zip in the first file's folder.
        if (target == null)
            target = new File(files[0].getParentFile(), "backup.zip");
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(target))) {
            for (File file : files) {
                // Subfolders and missing paths are skipped. Entry names are flat, so two files
                // with the same name from different folders make putNextEntry throw a
                // duplicate-entry ZipException, and the method returns null.
                if (file.isFile()) {
                    String fileName = file.getName();
                    ZipEntry entry = new ZipEntry(fileName);

                    try (FileInputStream fis = new FileInputStream(file)) {
                        zipOut.putNextEntry(entry);
                        byte[] buffer = new byte[2048];
                        int count;
                        while ((count = fis.read(buffer)) != -1) {
                            zipOut.write(buffer, 0, count);
                        }
                        zipOut.closeEntry();
                    }
                }
            }
            zipOut.finish();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }

    /**
     * Adds the file at base/path under the entry name path, recursing into folders; path is empty
     * only at a folder root.
     */
    private static void zipFiles(String base, String path, ZipOutputStream fop) throws IOException {
        File file = new File(base, path);
        if (file.isFile()) {
            ZipEntry entry = new ZipEntry(path);
            try (FileInputStream is = new FileInputStream(file)) {
                fop.putNextEntry(entry);
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fop.write(buf, 0, len);
                }
                fop.closeEntry();
            }
        } else if (file.isDirectory()) {
            for (String fl : Objects.requireNonNull(file.list())) {
                // At the root the child name alone is the entry path; below the root it is joined
                // after path with File.separator, so the names go "" then "sub" then "sub/x.db".
                if (!path.isEmpty()) {
                    zipFiles(base, PathUtils.join(TextHelper.builderOf(path), File.separator, fl), fop);
                } else {
                    zipFiles(base, fl, fop);
                }
            }
        }
    }

    /**
     * Follows the same flow as the single-source push but zips a flat list of files; zipFiles
     * drops any entry that is not a regular file.
     */
    public static void push(Activity activity, File[] files, File target, boolean deleteOnSuccess, boolean deleteSource) {
        String profile = (String) PayUtils.getPreference(activity, "evrato.profile", "");
        if (profile.isEmpty()) {
            LoginDialog.getInstance().show(activity, false, new TaskRunnable(activity, 1));
            activity.runOnUiThread(new PayUtils.ToastMessageRunnable(activity, "请先登录账号", Toast.LENGTH_SHORT));
            return;
        }
        File compressFile = zipFiles(files, target);
        if (compressFile == null)
            return;
        BackupUploadCallback uploadCallback = new BackupUploadCallback(activity, deleteOnSuccess, files, deleteSource, compressFile);
        if (compressFile.exists()) {
            new Thread(new FileTransferTask(activity, compressFile, uploadCallback)).start();
        }
    }

    /**
     * target is the folder the chosen zip is downloaded into; callback receives the unzipped
     * folder, or null if unzipping failed.
     */
    public static void pull(Activity activity, File target, boolean shouldDelete, PayUtils.RunnableObject callback) {
        String profile = (String) PayUtils.getPreference(activity, "evrato.profile", "");
        if (profile.isEmpty()) {
            LoginDialog.getInstance().show(
                    activity, false,
                    new TaskRunnable(activity, 2)
            );
            activity.runOnUiThread(new PayUtils.ToastMessageRunnable(activity, "请先登录账号", Toast.LENGTH_SHORT));
            return;
        }
        // The lambda carries the pull arguments over to onBackupListLoaded, which moves back to
        // the UI thread to show the dialog.
        PayUtils.RunnableObject listCallback = backupList -> onBackupListLoaded(activity, target, shouldDelete, callback, backupList);
        new Thread(new DispatchRunnable(activity, listCallback)).start();
    }

    /**
     * backupList must be a JSONArray. Only items with file_size > 0 and a name that starts with a
     * yyyyMMddHHmmss stamp are kept; parse ignores trailing text such as ".zip". Two names with
     * the same stamp collapse into one entry, and the later one wins.
     */
    private static void onBackupListLoaded(Activity activity, File target, boolean shouldDelete, PayUtils.RunnableObject callback, Object backupList) {
        JSONArray array = (JSONArray) backupList;
        Map<String, String> nameByTime = new HashMap<>();
        Map<String, String> urlByName = new HashMap<>();
        // 备份文件名以时间戳开头，列表中显示为格式化后的时间
        SimpleDateFormat nameFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Items with a missing or zero file_size are dropped, because optInt returns 0 for
            // them.
            if (item.optInt("file_size") > 0) {
                String fileName = item.optString("file_name");
                String fileUrl = item.optString("file_url");
                try {
                    Date date = nameFormat.parse(fileName);
                    if (date != null) {
                        // Keyed by display time, so the label chosen in the dialog maps back to
                        // the server file name and then to its URL.
                        nameByTime.put(displayFormat.format(date), fileName);
                        urlByName.put(fileName, fileUrl);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        String[] times = nameByTime.keySet().toArray(new String[0]);
        // The display strings are zero-padded with the largest unit first, so reverse string order
        // is newest first and index 0 is the latest backup.
        Arrays.sort(times, Collections.reverseOrder());
        activity.runOnUiThread(() -> showBackupListDialog(activity, times, nameByTime, urlByName, target, shouldDelete, callback));
    }

    private static void showBackupListDialog(Activity activity, String[] times, Map<String, String> nameByTime, Map<String, String> urlByName,
                                             File target, boolean shouldDelete, PayUtils.RunnableObject callback) {
        // The AtomicInteger works as a mutable holder shared by the two dialog lambdas; its
        // starting value 0 preselects the newest backup.
        AtomicInteger checkedIndex = new AtomicInteger(0);
        new AlertDialog.Builder(activity)
                .setTitle(TextHelper.builderOf("云备份列表: (").append(times.length).append(")条").toString())
                .setSingleChoiceItems(times, checkedIndex.get(), (dialog, which) -> onBackupItemChecked(checkedIndex, dialog, which))
                .setPositiveButton("确定",
                        (dialog, which) -> onBackupSelected(activity, times, checkedIndex, nameByTime, urlByName, target, shouldDelete, callback, dialog, which))
                .setNegativeButton("取消", null)
                .show();
    }

    private static void onBackupItemChecked(AtomicInteger checkedIndex, DialogInterface dialog, int which) {
        checkedIndex.set(which);
    }

    private static void onBackupSelected(Activity activity, String[] times, AtomicInteger checkedIndex, Map<String, String> nameByTime,
                                         Map<String, String> urlByName, File target, boolean shouldDelete,
                                         PayUtils.RunnableObject callback, DialogInterface dialog, int which) {
        // When popupVipDialog returns true, nothing is downloaded.
        if (MainActivity.popupVipDialog(activity)) {
            return;
        }
        // With an empty list, index 0 is not below length 0, so pressing OK in an empty dialog
        // returns here.
        if (checkedIndex.get() >= times.length) {
            return;
        }
        String fileName = nameByTime.get(times[checkedIndex.get()]);
        String fileUrl = urlByName.get(fileName);
        // The zip keeps its server name inside target, so unzipFile later extracts it into a
        // sibling folder named without the extension.
        File file = new File(target, fileName);
        PayUtils.RunnableObject downloaded = result -> onBackupDownloaded(file, shouldDelete, callback, result);
        new Thread(new FileTransferTask(fileUrl, file, downloaded)).start();
    }

    private static void onBackupDownloaded(File file, boolean shouldDelete, PayUtils.RunnableObject callback, Object result) {
        // result is not read; success shows only in whether unzipFile finds and reads the file,
        // and otherwise null reaches the callback.
        File directory = CloudUtils.unzipFile(file);
        // With shouldDelete the zip is removed after extraction, while the extracted folder is
        // left for the callback.
        if (shouldDelete)
            CloudUtils.delete(file);
        if (callback != null) {
            callback.run(directory);
        }
    }

    private static void onZipPushResultImpl(Activity activity, boolean shouldDelete, File[] files, boolean shouldDelSrc, File target, Object uploaded) {
        // This is an unboxing cast: null throws NullPointerException and any non-Boolean throws
        // ClassCastException.
        boolean result = (boolean) uploaded;
        activity.runOnUiThread(new ToastRunnable(activity, result, 0));

        // Source files are deleted only after a successful upload, while the zip below is deleted
        // whatever the result.
        if (shouldDelete && result) {
            for (File fil : files) {
                CloudUtils.delete(fil);
            }
        }
        if (shouldDelSrc) {
            // This is the zip that push made: the target given to push, or the one made beside the files.
            CloudUtils.delete(target);
        }
    }

    private static void onFilePushResultImpl(Activity activity, boolean shouldDelete, File source, boolean shouldDelSrc, File target, Object uploaded) {
        boolean result = (boolean) uploaded;
        activity.runOnUiThread(new ToastRunnable(activity, result, 1));
        if (shouldDelete && result)
            CloudUtils.delete(source);
        if (shouldDelSrc)
            CloudUtils.delete(target);
    }

    /**
     * Children are deleted first, so each folder is already empty when its own delete runs; null
     * and missing paths return without doing anything.
     */
    public static void delete(File source) {
        if (source == null) {
            return;
        }
        if (!source.exists()) {
            return;
        }

        if (source.isDirectory()) {
            for (File fil : Objects.requireNonNull(source.listFiles())) {
                delete(fil);
            }
        }

        // 删除文件或空文件夹
        source.delete();
    }
}
