// Stand-in for the app's own server (driver.example, api.example): an in-process HTTP server that the app
// reaches as its HTTP proxy. State lives in memory, seeded from data.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Backend {

    public static class Company {
        public long id;
        public String name;
        public String telephone;
        public boolean insurancesShow;
        public boolean allowPayRule;
        public boolean justPrice;
    }

    public static class Version {
        public int versionCode;
        public String versionName;
        public String url;
        public String description = "";
    }

    public static class Driver {
        public long id;
        public String employCode;
        public String password;
        public String realName;
        public String phone;
        public long companyId;
        public String carName;
        public String carType;
        public String carNo;
        public String virtual;
        public int status;
        public String driverJobType;
        public boolean workCar;
        public String gexinId;
        public String jPushId;
    }

    /** The seeded state; the lists for orders and the rest are filled by later work. */
    public static class Data {
        public Company company;
        public Version newVersion;
        public List<Driver> drivers = new ArrayList<>();
        public List<JsonObject> orders = new ArrayList<>();
        public List<JsonObject> priceRules = new ArrayList<>();
        public List<JsonObject> notices = new ArrayList<>();
        public List<JsonObject> places = new ArrayList<>();
        public List<JsonObject> weather = new ArrayList<>();
    }

    static final String DATA_FILE = "stubs/backend/backend/data.json";
    static final String DJ = "driver.example/driver/api/rest/v4/";
    static final String WX = "web.example/api/";

    interface Handler {
        Reply handle(Map<String, String> p);
    }

    static class Reply {
        final int status;
        final String contentType;
        final String body;

        Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Driver> tokens = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    /** Notices read, as "driverId:noticeId". */
    private final Set<String> readNotices = new HashSet<>();
    private final Data data;
    private HttpServer server;
    private boolean down;

    Backend(Data data) {
        this.data = data;
        handlers.put(DJ + "getSetting", this::getSetting);
        handlers.put(DJ + "login", this::login);
        handlers.put(DJ + "getEmploy", this::getEmploy);
        handlers.put(DJ + "getNewVersion", this::getNewVersion);
        handlers.put(DJ + "register", this::register);
        handlers.put(DJ + "startWork", this::startWork);
        handlers.put(DJ + "offWork", this::offWork);
        handlers.put("api.example/driver/api/rest/v4/agreement", this::agreement);
        handlers.put(DJ + "queryOrders", this::queryOrders);
        handlers.put(DJ + "getOrderInfo", this::getOrderInfo);
        handlers.put(DJ + "getZhuanxianOrderInfo", this::getZhuanxianOrderInfo);
        handlers.put(WX + "orders/v4up/findByOrderIdV4up", this::findByOrderIdV4up);
        handlers.put(WX + "freight/v4/findOne", this::freightFindOne);
        handlers.put(WX + "errand/v4/findOne", this::errandFindOne);
        handlers.put(DJ + "queryNotice", this::queryNotice);
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend(load());
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    static Data load() throws IOException {
        File file = new File(DATA_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file) : Backend.class.getResourceAsStream("/backend/data.json");
        if (in == null) {
            throw new IOException("no " + DATA_FILE);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Data.class);
        }
    }

    // ---- state, for tests and runs ----

    public synchronized Data data() {
        return data;
    }

    public synchronized List<Driver> drivers() {
        return data.drivers;
    }

    public synchronized Driver driver(String employCode) {
        for (Driver d : data.drivers) {
            if (d.employCode.equals(employCode)) {
                return d;
            }
        }
        return null;
    }

    /** Adds an off-duty driver of the company with an empty balance and the daijia job. */
    public synchronized Driver addDriver(String employCode, String password, String realName, String phone) {
        Driver d = new Driver();
        for (Driver other : data.drivers) {
            d.id = Math.max(d.id, other.id);
        }
        d.id++;
        d.employCode = employCode;
        d.password = password;
        d.realName = realName;
        d.phone = phone;
        d.companyId = data.company.id;
        d.virtual = "0.00";
        d.driverJobType = "daijia";
        data.drivers.add(d);
        return d;
    }

    /** A new log-in token for the driver, as a successful log-in makes. */
    public synchronized String newToken(String employCode) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, driver(employCode));
        return token;
    }

    public synchronized void expireToken(String token) {
        tokens.remove(token);
    }

    public synchronized void setNewVersion(int versionCode, String versionName, String url) {
        data.newVersion.versionCode = versionCode;
        data.newVersion.versionName = versionName;
        data.newVersion.url = url;
    }

    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    public synchronized JsonObject order(long id) {
        for (JsonObject o : data.orders) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    public synchronized JsonObject addOrder(String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        data.orders.add(o);
        return o;
    }

    public synchronized JsonObject addNotice(String title, String content) {
        long id = 0;
        for (JsonObject n : data.notices) {
            id = Math.max(id, n.get("id").getAsLong());
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", id + 1);
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.addProperty("url", "");
        n.addProperty("created", System.currentTimeMillis());
        data.notices.add(n);
        return n;
    }

    /** The push payload announcing a new order. */
    public synchronized byte[] newOrderMessage(long orderId) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "new_order");
        o.addProperty("orderId", orderId);
        o.addProperty("orderType", order(orderId).get("orderType").getAsString());
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** The push payload of the other types: new_notice, force_offline, token_out, get_workcar, lose_workcar. */
    public synchronized byte[] message(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    /** Each request as method and absolute URI, e.g. "GET http://driver.example/...". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
            }
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Reply reply;
            synchronized (this) {
                requests.add(exchange.getRequestMethod() + " "
                        + (uri.getHost() == null ? "http://" + host + uri : uri.toString()));
                Handler handler = handlers.get(host + uri.getPath());
                if (down) {
                    reply = new Reply(500, "text/plain;charset=UTF-8", "down");
                } else if (handler == null) {
                    reply = new Reply(404, "application/json;charset=UTF-8", body(-1, "no such endpoint", null));
                } else {
                    try {
                        reply = handler.handle(params);
                    } catch (Fail f) {
                        reply = new Reply(200, "application/json;charset=UTF-8", body(f.code, f.getMessage(), null));
                    }
                }
            }
            byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private String body(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return gson.toJson(o);
    }

    Reply ok(JsonElement data) {
        return new Reply(200, "application/json;charset=UTF-8", body(0, "成功", data));
    }

    static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(-1, "缺少参数 " + name);
        }
        return value;
    }

    JsonObject byOrderId(Map<String, String> p) {
        JsonObject o;
        try {
            o = order(Long.parseLong(need(p, "orderId")));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null) {
            throw new Fail(-2, "订单不存在");
        }
        return o;
    }

    Driver byToken(Map<String, String> p) {
        Driver d = tokens.get(need(p, "employToken"));
        if (d == null) {
            throw new Fail(-10, "登录已过期");
        }
        return d;
    }

    // ---- endpoints ----

    Reply getSetting(Map<String, String> p) {
        JsonObject o = new JsonObject();
        o.addProperty("workCar", false);
        o.addProperty("driverJobType", "");
        if (p.containsKey("employToken")) {
            Driver d = byToken(p);
            o.addProperty("workCar", d.workCar);
            o.addProperty("driverJobType", d.driverJobType);
        }
        o.addProperty("insurancesShow", data.company.insurancesShow);
        o.addProperty("allowPayRule", data.company.allowPayRule);
        o.addProperty("justPrice", data.company.justPrice);
        return ok(o);
    }

    Reply login(Map<String, String> p) {
        String code = need(p, "employCode");
        String pwd = need(p, "employPwd");
        Driver d = driver(code);
        if (d == null || !d.password.equals(pwd)) {
            throw new Fail(-1, "账号或密码错误");
        }
        d.gexinId = p.get("gexinId");
        d.jPushId = p.get("jPushId");
        JsonObject o = new JsonObject();
        o.addProperty("employToken", newToken(d.employCode));
        o.addProperty("refreshTokenTime", 7200);
        return ok(o);
    }

    Reply getEmploy(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("employCode", d.employCode);
        o.addProperty("realName", d.realName);
        o.addProperty("phone", d.phone);
        o.addProperty("companyName", data.company.name);
        o.addProperty("companyTelephone", data.company.telephone);
        o.addProperty("carName", d.carName);
        o.addProperty("carType", d.carType);
        o.addProperty("carNo", d.carNo);
        o.addProperty("virtual", d.virtual);
        o.addProperty("status", d.status);
        o.addProperty("driverJobType", d.driverJobType);
        o.addProperty("workCar", d.workCar);
        return ok(o);
    }

    Reply getNewVersion(Map<String, String> p) {
        need(p, "appType");
        return ok(gson.toJsonTree(data.newVersion));
    }

    Reply register(Map<String, String> p) {
        String name = need(p, "employName");
        String phone = need(p, "employPhone");
        String pwd = need(p, "employPwd");
        for (Driver other : data.drivers) {
            if (phone.equals(other.phone) || phone.equals(other.employCode)) {
                throw new Fail(-3, "该手机号已注册");
            }
        }
        Driver d = addDriver(phone, pwd, name, phone);
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("employCode", d.employCode);
        return ok(o);
    }

    Reply startWork(Map<String, String> p) {
        return setStatus(byToken(p), 1);
    }

    Reply offWork(Map<String, String> p) {
        return setStatus(byToken(p), 0);
    }

    private Reply setStatus(Driver d, int status) {
        d.status = status;
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return ok(o);
    }

    Reply agreement(Map<String, String> p) {
        String company = data.company.name;
        return new Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>服务协议</title></head><body><h1>服务协议</h1><p>本协议由" + company
                + "与司机订立。司机接单、服务与结算须遵守" + company + "的规定。</p></body></html>");
    }

    Reply queryOrders(Map<String, String> p) {
        Driver d = byToken(p);
        List<String> jobs = Arrays.asList(d.driverJobType.split(","));
        JsonArray list = new JsonArray();
        for (JsonObject o : data.orders) {
            String type = o.get("orderType").getAsString();
            long employId = o.get("employId").getAsLong();
            if (o.get("status").getAsInt() == 0 && (employId == 0 || employId == d.id)
                    && jobs.contains("errand".equals(type) ? "paotui" : type)) {
                list.add(o);
            }
        }
        return ok(list);
    }

    Reply getOrderInfo(Map<String, String> p) {
        return ok(byOrderId(p));
    }

    Reply getZhuanxianOrderInfo(Map<String, String> p) {
        byToken(p);
        return ok(byOrderId(p));
    }

    Reply findByOrderIdV4up(Map<String, String> p) {
        need(p, "appKey");
        return ok(byOrderId(p));
    }

    Reply freightFindOne(Map<String, String> p) {
        need(p, "appKey");
        return ok(byOrderId(p));
    }

    Reply errandFindOne(Map<String, String> p) {
        need(p, "appKey");
        return ok(byOrderId(p));
    }

    Reply queryNotice(Map<String, String> p) {
        Driver d = byToken(p);
        int page = Integer.parseInt(need(p, "page"));
        int size = Integer.parseInt(need(p, "size"));
        List<JsonObject> all = new ArrayList<>(data.notices);
        all.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            JsonObject n = all.get(i).deepCopy();
            n.addProperty("hasRead", readNotices.contains(d.id + ":" + n.get("id").getAsLong()));
            content.add(n);
        }
        JsonObject notice = new JsonObject();
        notice.add("content", content);
        notice.addProperty("totalElements", all.size());
        JsonObject o = new JsonObject();
        o.add("notice", notice);
        return ok(o);
    }
}
