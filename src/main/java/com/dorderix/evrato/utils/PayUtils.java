/*
 * Worker-thread helpers for the backend that keep their results in preferences: login and
 * reloadVipInfo write evrato.token, evrato.profile and evrato.vipinfo, checkLogin writes
 * evrato.payconfig, and queryOrders clears evrato.order once it is paid. isVip, isVipEnabled,
 * shouldPromoteVip and isAdEnabled read those keys back, so they reflect only the last successful
 * call. Calls chain through new threads: login hands onSuccess to reloadVipInfo, checkLogin ends
 * in refreshProfile, and queryOrders ends in reloadVipInfo. Each callback runs on a worker thread
 * unless it is wrapped with runOnUiThread, as login does.
 */
package com.dorderix.evrato.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorderix.evrato.R;
import com.dorderix.evrato.activity.PaymentDialog;
import com.dorderix.evrato.activity.PaymentSucceedDialog;
import com.dorderix.evrato.activity.PaymentSucceedClickListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import evrato.FileTransferTask;

/**
 * Preferences, the backend calls (login, profile, VIP, orders) and the VIP pictures. Each
 * preference lives in a file of its own name under the same key, like the SDK's other
 * preferences. Requests run off the UI thread; their toasts are posted to it.
 */
public class PayUtils {

    /**
     * Callback that takes one untyped result; downloadFile passes it on to FileTransferTask.
     */
    public interface RunnableObject {
        void run(Object result);
    }

    /**
     * Shows one toast when run; showToast posts it with runOnUiThread because toasts need the UI
     * thread and workers call showToast.
     */
    public static class ToastMessageRunnable implements Runnable {
        public final Activity activity;
        public final String text;
        public final int duration;

        public ToastMessageRunnable(Activity activity, String text, int duration) {
            this.activity = activity;
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void run() {
            Toast.makeText(activity, text, duration).show();
        }
    }

    /** The stored value, or defaultValue when none is stored; the default's type is the value's. */
    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Context context, String key, T defaultValue) {
        // Each key is its own preference file, read with getAll so any stored type comes back;
        // because of the unchecked cast, a value stored as Boolean but read with a String default
        // fails with ClassCastException where the caller uses it.
        Object value = context.getSharedPreferences(key, Context.MODE_PRIVATE).getAll().get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void putPreference(Context context, String key, Object value) {
        // The file name is the key, matching getPreference.
        SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as text: a JSONObject as its JSON, null as "null", and a
            // Double as its decimal string, which getPreference then returns as a String.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background, but the next getPreference sees the new value at once.
        editor.apply();
    }

    public static void showToast(Activity activity, String text, int duration) {
        // Callable from worker threads; the toast appears later, on the UI thread.
        activity.runOnUiThread(new ToastMessageRunnable(activity, text, duration));
    }

    /** The system property evrato.api, when set, replaces the scheme, host and port of a url. */
    public static String apiUrl(String url) {
        String api = System.getProperty("evrato.api");
        if (api == null || api.isEmpty()) {
            return url;
        }
        // Replaces only the leading scheme and host up to the first slash, so the path stays; a
        // url that does not start with http or https matches nothing and is returned unchanged.
        return url.replaceFirst("^https?://[^/]+", api);
    }

    /** POSTs a form body; the answer's text, or null on any failure. */
    public static String postRequest(String url, String body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apiUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            // Set before the caller's headers, so a header of the same name in headers replaces
            // it.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // body must not be null; an empty body still sends a zero-length POST.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts; any other status, 201 or 204 included, returns null like a network
            // failure, and callers can't tell them apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the given stream whether or not reading fails; data is copied
        // in 4096-byte chunks until read returns -1.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }

    public static String request(String url, String body, String token) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", token);
        return postRequest(url, body, headers);
    }

    /**
     * The token is "" when none is stored, so a logged-out user still sends an empty token header.
     */
    public static Map<String, String> getHeaders(Activity activity) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", getToken(activity));
        return headers;
    }

    public static String getToken(Activity activity) {
        return getPreference(activity, "evrato.token", "");
    }

    public static String buildParams(String mobile, String code, boolean isRegister, String extra) {
        // Values go in as given, with no URL encoding; buildParams("m", "c", true, "&x=1") gives
        // mobile=m&sms_code=c&is_register=1&x=1, so a non-empty extra must begin with &.
        return String.format("mobile=%s&sms_code=%s&is_register=%d%s", mobile, code, isRegister ? 1 : 0, extra);
    }

    /** An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit, so a number starting 12, or one with a twelfth
        // digit, is rejected.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** The "data" of a status-200 answer, or null; failures are told in a toast when failText is set. */
    private static JSONObject dataOf(Activity activity, String res, String failText) {
        // No answer means a network failure or a non-200 HTTP status; its toast is shown only when
        // failText is set.
        if (res == null) {
            if (failText != null) {
                showToast(activity, "请检测网络连接", Toast.LENGTH_SHORT);
            }
            return null;
        }
        try {
            JSONObject resObj = new JSONObject(res);
            // optInt also reads a text "200" as 200.
            if (resObj.optInt("status") == 200) {
                JSONObject data = resObj.optJSONObject("data");
                // A success without data gives an empty object, so null always means failure.
                return data == null ? new JSONObject() : data;
            }
            if (failText != null) {
                String message = resObj.optString("message");
                // The server's message wins; without one the toast is failText plus the status, so
                // status 500 appends "500".
                showToast(activity, message.isEmpty() ? failText + resObj.optString("status") : message, Toast.LENGTH_SHORT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Logs in (or registers a new account), stores evrato.token, evrato.profile and the account's evrato.vipinfo, then runs onSuccess. */
    public static void login(Activity activity, String mobile, String code, boolean isRegister, Runnable onSuccess) {
        // All network work runs on this new thread, and login returns at once.
        new Thread(() -> {
            String res = postRequest("https://api.backend.example/user/login", buildParams(mobile, code, isRegister, ""), getHeaders(activity));
            JSONObject data = dataOf(activity, res, "登录失败，错误码: ");
            if (data == null) {
                return;
            }
            putPreference(activity, "evrato.token", data.optString("token"));
            // A missing profile object is stored as the text "null".
            putPreference(activity, "evrato.profile", String.valueOf(data.optJSONObject("profile")));
            // The old account's VIP info is cleared first, so if the reload below fails the new
            // account is not shown as VIP.
            putPreference(activity, "evrato.vipinfo", "");
            showToast(activity, "登录成功", Toast.LENGTH_SHORT);
            // reloadVipInfo runs its callback even when the reload fails, so onSuccess, moved to
            // the UI thread here, follows every successful login.
            reloadVipInfo(activity, onSuccess == null ? null : () -> activity.runOnUiThread(onSuccess));
        }).start();
    }

    /** Reloads evrato.profile; a token the backend refuses logs the user out. */
    public static void refreshProfile(Activity activity, Runnable callback) {
        new Thread(() -> {
            String token = getToken(activity);
            // With no token there is nothing to refresh, but the callback still runs.
            if (!token.isEmpty()) {
                String res = request("https://api.backend.example/user/profile", "", token);
                JSONObject data = dataOf(activity, res, null);
                if (data != null) {
                    putPreference(activity, "evrato.profile", data.toString());
                } else if (res != null) {
                    putPreference(activity, "evrato.token", "");
                    putPreference(activity, "evrato.profile", "");
                }
            }
            // The callback runs on this worker thread, not the UI thread.
            if (callback != null) {
                callback.run();
            }
        }).start();
    }

    /** Loads the pay config (evrato.payconfig) when asked, then the login state, then runs callback. */
    public static void checkLogin(Activity activity, boolean loadConfig, Runnable callback) {
        new Thread(() -> {
            if (loadConfig) {
                JSONObject data = dataOf(activity, request("https://api.backend.example/common/pay_config", "", getToken(activity)), null);
                // A failed config load keeps the previously stored evrato.payconfig.
                if (data != null) {
                    putPreference(activity, "evrato.payconfig", data.toString());
                }
            }
            // Starts another thread, so the callback runs only after the profile step, on that
            // thread.
            refreshProfile(activity, callback);
        }).start();
    }

    /** Asks after the order in evrato.order; a paid one is cleared, told, and the VIP reloaded. */
    public static void queryOrders(Activity activity, Runnable callback) {
        new Thread(() -> {
            String order = getPreference(activity, "evrato.order", "");
            String orderNo = "";
            try {
                // A stored order that is not JSON, or has no order_no, leaves orderNo empty and
                // skips the query.
                orderNo = order.isEmpty() ? "" : new JSONObject(order).optString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!orderNo.isEmpty()) {
                String res = postRequest("https://api.backend.example/order/query_order", "order_no=" + orderNo, getHeaders(activity));
                JSONObject data = dataOf(activity, res, null);
                if (data != null && "paid".equals(data.optString("status"))) {
                    // Clearing the order first keeps a later call from reporting the same payment
                    // again.
                    putPreference(activity, "evrato.order", "");
                    // The dialog is built on the UI thread while the VIP reload goes on in
                    // parallel.
                    activity.runOnUiThread(() -> showPaymentSucceed(activity));
                    // The callback then runs after the VIP reload, and the return below keeps it
                    // from running twice.
                    reloadVipInfo(activity, callback);
                    return;
                }
            }
            // Reached with no order, an unpaid order or a failed query.
            if (callback != null) {
                callback.run();
            }
        }).start();
    }

    private static void showPaymentSucceed(Activity activity) {
        // One PaymentSucceedDialog object is kept and reused; only its dialog is replaced on each
        // show.
        if (PaymentSucceedDialog.instance == null) {
            PaymentSucceedDialog.instance = new PaymentSucceedDialog();
        }
        PaymentSucceedDialog succeed = PaymentSucceedDialog.instance;
        succeed.dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Widget_Evrato_dialog)).create();
        succeed.dialog.show();
        Window window = succeed.dialog.getWindow();
        if (window != null) {
            // setContentView comes after show because an AlertDialog installs its own layout when
            // first shown, which would replace an earlier one.
            window.setContentView(R.layout.payment_succeed_dialog);
            window.findViewById(R.id.payment_succeed_ok).setOnClickListener(new PaymentSucceedClickListener(succeed));
        }
    }

    /** Reloads evrato.vipinfo (is_vip, expire_on) for the logged-in user. */
    public static void reloadVipInfo(Activity activity, Runnable callback) {
        new Thread(() -> {
            String token = getToken(activity);
            if (!token.isEmpty()) {
                JSONObject data = dataOf(activity, request("https://api.backend.example/vip/info", "", token), null);
                // A failed reload keeps the old evrato.vipinfo; with no token nothing is fetched,
                // and the callback runs in every case.
                if (data != null) {
                    putPreference(activity, "evrato.vipinfo", data.toString());
                }
            }
            if (callback != null) {
                callback.run();
            }
        }).start();
    }

    /**
     * A missing key reads as "{}" and text that is not a JSON object gives an empty object, so a
     * missing or broken value reads as empty.
     */
    public static JSONObject jsonPreference(Context context, String key) {
        try {
            return new JSONObject(getPreference(context, key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Needs both a stored token and is_vip equal to 1, so after a logout stale VIP info no longer
     * counts.
     */
    public static boolean isVip(Context context) {
        return !getPreference(context, "evrato.token", "").isEmpty() && jsonPreference(context, "evrato.vipinfo").optInt("is_vip") == 1;
    }

    /**
     * open_pay must be 1 in the stored pay config; with no config this is false.
     */
    public static boolean isVipEnabled(Context context) {
        return jsonPreference(context, "evrato.payconfig").optInt("open_pay") == 1;
    }

    /**
     * True only when the pay config lists at least one vip_list offer and the user is not VIP.
     */
    public static boolean shouldPromoteVip(Context context) {
        JSONArray offers = jsonPreference(context, "evrato.payconfig").optJSONArray("vip_list");
        return offers != null && offers.length() > 0 && !isVip(context);
    }

    /**
     * All three must hold: not VIP, ads not switched off, and adFreeExpire already passed; an
     * adFreeExpire one hour ahead turns ads off for that hour.
     */
    public static boolean isAdEnabled(Context context) {
        return !isVip(context) && !MISC.adsDisabled && MISC.adFreeExpire < System.currentTimeMillis();
    }

    /** Shows the downloaded pic_* file, else a plain placeholder. */
    public static void updateImageView(Activity activity, View view, String picName) {
        Drawable drawable = new ColorDrawable(0xFFFFC107);
        // Matches the bare picture name or the name plus an extension, such as pic_vipbanner.png
        // as VipPictureDownloadRunnable saves it; if several files match, the first listed is
        // used.
        File[] files = activity.getFilesDir().listFiles((dir, name) -> name.equals(picName) || name.startsWith(picName + "."));
        if (files != null && files.length > 0) {
            // A file that does not decode as an image leaves the placeholder.
            Bitmap bitmap = BitmapFactory.decodeFile(files[0].getPath());
            if (bitmap != null) {
                drawable = new BitmapDrawable(activity.getResources(), bitmap);
            }
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            // Views other than ImageView show the picture as their background.
            view.setBackground(drawable);
        }
    }

    /** Downloads url into the app's files folder; the callback gets the file, or null. */
    public static void downloadFile(Activity activity, String url, String fileName, RunnableObject callback) {
        // Returns at once; the transfer runs on its own thread, and the file lands in getFilesDir
        // under fileName.
        new Thread(new FileTransferTask(url, new File(activity.getFilesDir(), fileName), callback)).start();
    }

    /** Hands the order stored in evrato.order to WeChat; without WeChat the user is told. */
    public static void payByWechat(Activity activity) {
        try {
            // When evrato.order is empty the parse throws, the trace is printed and nothing is
            // sent.
            JSONObject order = new JSONObject(getPreference(activity, "evrato.order", ""));
            PayReq req = new PayReq();
            req.appId = order.optString("appid");
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            // The api is kept in PaymentDialog.wxApi and registered with the order's appid before
            // the install check and the send.
            PaymentDialog.wxApi = WXAPIFactory.createWXAPI(activity, req.appId);
            PaymentDialog.wxApi.registerApp(req.appId);
            if (!PaymentDialog.wxApi.isWXAppInstalled()) {
                showToast(activity, "未安装微信，无法完成支付", Toast.LENGTH_SHORT);
                return;
            }
            PaymentDialog.wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
