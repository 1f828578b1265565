// Stand-in for the SDK's backend (api.backend.example, api.sample-host.example): a small HTTP
// server on the JDK's com.sun.net.httpserver that keeps users, SMS codes, orders and uploaded
// backups in memory. Billing answers unpaid: only markPaid, which tests alone call, pays an order.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    static final long DAY = 24 * 60 * 60 * 1000L;
    static final long LIFETIME = Long.MAX_VALUE;
    /** vip_no → name, price in cents, days (0 = lifetime). */
    static final Object[][] PLANS = {
            {"vip_month", "月度会员", 1800, 30},
            {"vip_year", "年度会员", 9800, 365},
            {"vip_life", "终身会员", 19800, 0},
    };

    static class User {
        final String id;
        String mobile = "";
        long vipExpire = 0;
        final List<String> backups = new ArrayList<>();

        User(String id) {
            this.id = id;
        }
    }

    static class Order {
        final String orderNo;
        final User user;
        final Object[] plan;
        boolean paid = false;

        Order(String orderNo, User user, Object[] plan) {
            this.orderNo = orderNo;
            this.user = user;
            this.plan = plan;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for the system property evrato.api. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The code last texted to mobile (there is no SMS here: it is printed and kept). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Billing stand-in: marks an order paid and extends its user's VIP. For tests only. */
    public synchronized void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        int days = (Integer) order.plan[3];
        long from = Math.max(System.currentTimeMillis(), order.user.vipExpire);
        order.user.vipExpire = days == 0 ? LIFETIME : from + days * DAY;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/files/")) {
            byte[] file = file(path.substring("/files/".length()));
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        if (!"application/octet-stream".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
            form.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        JSONObject answer;
        try {
            answer = answer(path, form, token == null ? "" : token, body);
        } catch (JSONException e) {
            answer = null;
        }
        if (answer == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> form, String token, byte[] body) throws JSONException {
        String mobile = form.getOrDefault("mobile", "");
        switch (path) {
            case "/common/get_sms": {
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] SMS to " + mobile + ": " + code);
                return ok(new JSONObject().put("sms_code", "").put("sms_status", "1"));
            }
            case "/common/pay_config": {
                JSONArray list = new JSONArray();
                for (Object[] plan : PLANS) {
                    list.put(new JSONObject().put("vip_no", plan[0]).put("name", plan[1]).put("price", plan[2]));
                }
                return ok(new JSONObject().put("open_pay", 1).put("force_open_pay", 1).put("vip_list", list)
                        .put("pic_vipicon", "https://api.backend.example/files/pic_vipicon.png")
                        .put("pic_vipbanner", "https://api.backend.example/files/pic_vipbanner.png")
                        .put("pic_viprights", "https://api.backend.example/files/pic_viprights.png"));
            }
            case "/user/login": {
                User user;
                if ("1".equals(form.get("is_register"))) {
                    user = new User(UUID.randomUUID().toString());
                    users.add(user);
                } else {
                    if (!checkCode(mobile, form.get("sms_code"))) {
                        return error(400, "验证码错误");
                    }
                    user = byMobile(mobile);
                    if (user == null) {
                        user = new User(UUID.randomUUID().toString());
                        user.mobile = mobile;
                        users.add(user);
                    }
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, user);
                return ok(new JSONObject().put("token", newToken).put("profile", profile(user)));
            }
            default:
                break;
        }
        User user = tokens.get(token);
        if (user == null) {
            return error(401, "请先登录");
        }
        boolean vip = user.vipExpire > System.currentTimeMillis();
        if (!vip && (path.equals("/user/upload_backup") || path.equals("/user/get_backup_files"))) {
            return error(403, "云备份需要VIP会员");
        }
        switch (path) {
            case "/user/profile":
                return ok(profile(user));
            case "/user/delete":
                users.remove(user);
                tokens.values().removeIf(u -> u == user);
                return ok(new JSONObject());
            case "/user/bind_mobile":
                if (!checkCode(mobile, form.get("sms_code"))) {
                    return error(400, "验证码错误");
                }
                User other = byMobile(mobile);
                if (other != null && other != user) {
                    return error(409, "该手机号已绑定其他账号");
                }
                user.mobile = mobile;
                return ok(profile(user));
            case "/vip/info": {
                String expireOn = user.vipExpire == LIFETIME ? "终身"
                        : vip ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.vipExpire)) : "";
                return ok(new JSONObject().put("is_vip", vip ? 1 : 0).put("expire_on", expireOn));
            }
            case "/order/place_order": {
                Object[] plan = plan(form.get("vip_no"));
                if (plan == null) {
                    return error(400, "没有这个会员套餐");
                }
                Order order = new Order(UUID.randomUUID().toString().replace("-", ""), user, plan);
                orders.put(order.orderNo, order);
                String nonce = Long.toHexString(random.nextLong());
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                return ok(new JSONObject().put("order_no", order.orderNo).put("appid", "wx0000000000000000")
                        .put("partnerid", "1900000000").put("prepayid", "wx" + order.orderNo)
                        .put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", timestamp)
                        .put("sign", Integer.toHexString((order.orderNo + nonce + timestamp).hashCode())));
            }
            case "/order/query_order": {
                Order order = orders.get(form.get("order_no"));
                if (order == null || order.user != user) {
                    return error(404, "订单不存在");
                }
                return ok(new JSONObject().put("order_no", order.orderNo).put("status", order.paid ? "paid" : "unpaid"));
            }
            case "/user/upload_backup": {
                String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + form.getOrDefault("file_name", "backup.zip");
                files.put(name, body);
                user.backups.remove(name);
                user.backups.add(name);
                return ok(new JSONObject().put("file_name", name));
            }
            case "/user/get_backup_files": {
                JSONArray list = new JSONArray();
                for (String name : user.backups) {
                    list.put(new JSONObject().put("file_name", name).put("file_size", files.get(name).length)
                            .put("file_url", "https://api.sample-host.example/files/" + name));
                }
                return new JSONObject().put("status", 200).put("message", "").put("data", list);
            }
            default:
                return null;
        }
    }

    private boolean checkCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private User byMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private static Object[] plan(String vipNo) {
        for (Object[] plan : PLANS) {
            if (plan[0].equals(vipNo)) {
                return plan;
            }
        }
        return null;
    }

    private static JSONObject profile(User user) throws JSONException {
        return new JSONObject().put("user_id", user.id).put("mobile", user.mobile);
    }

    private synchronized byte[] file(String name) throws IOException {
        if (files.containsKey(name)) {
            return files.get(name);
        }
        File picture = new File("stubs/backend", name);
        return name.startsWith("pic_") && picture.isFile() ? Files.readAllBytes(picture.toPath()) : null;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("status", 200).put("message", "").put("data", data);
    }

    private static JSONObject error(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
