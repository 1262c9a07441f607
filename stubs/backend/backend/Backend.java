// Stand-in for the app's own server (driver.example, api.example): an in-process HTTP server that the app
// reaches as its HTTP proxy. State lives in memory, seeded from data.json beside this file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static class Company {
        public long id;
        public String name;
        public String telephone;
        public boolean insurancesShow;
        public boolean allowPayRule;
        public boolean justPrice;
        /** The preset recharge amounts; the first is also the minimum. */
        public double payCash1;
        public double payCash2;
        public double payCash3;
        public boolean aliPay;
        public boolean weixinPay;
        public boolean unionPay;
        public boolean allowModifyCash;
        public boolean mustMemberInfo;
        public boolean openHelpPay;
        /** Withdrawals: the amount's range and step, and the balance a driver should keep to work. */
        public double startQuota;
        public double endQuota;
        public double moneyBase;
        public double lowestWorkVirtual;
        /** The texts of the driver's QR code screen and of what it shares. */
        public String showContent;
        public String shareTitle;
        public String shareContent;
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
        /** The bank account withdrawals are paid to, as last given. */
        public String bankName;
        public String bankNo;
        public String skrName;
        /** Where the driver is now. */
        public double lat;
        public double lng;
        /** The driver's promotion link, which their QR code holds. */
        public String shareUrl;
    }

    /** A recharge of a driver's balance through a channel (alipay, weixin, unionpay): pending until paid. */
    public static class Recharge {
        public long id;
        public long driverId;
        public String channel;
        public double money;
        public String status;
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
        public List<Recharge> recharges = new ArrayList<>();
    }

    static final String DATA_FILE = "stubs/backend/backend/data.json";
    static final String DJ = "driver.example/driver/api/rest/v4/";
    static final String WX = "web.example/api/";
    static final String ZX = "api.example/zhuanxian/api/order/";
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "1900000109";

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
        handlers.put(DJ + "acceptTask", p -> accept(p, "daijia"));
        handlers.put(DJ + "refuseTask", p -> refuse(p, "daijia"));
        handlers.put(DJ + "arrivePlace", p -> arrive(p, "daijia"));
        handlers.put(DJ + "startDrive", p -> run(p, "daijia"));
        handlers.put(DJ + "changeToPlace", p -> changeEnd(p, "daijia"));
        handlers.put(WX + "zhuanche/v4/jiedan", p -> accept(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/refuse", p -> refuse(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/wait", p -> arrive(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/run", p -> run(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/updateToPlace", p -> changeEnd(p, "zhuanche"));
        handlers.put(WX + "errand/v4/jiedan", p -> accept(p, "errand"));
        handlers.put(WX + "errand/v4/refuse", p -> refuse(p, "errand"));
        handlers.put(WX + "errand/v4/run", p -> run(p, "errand"));
        handlers.put(WX + "errand/v4/updateToPlace", p -> changeEnd(p, "errand"));
        handlers.put(WX + "freight/v4/jiedan", p -> accept(p, "freight"));
        handlers.put(WX + "freight/v4/refuse", p -> refuse(p, "freight"));
        handlers.put(WX + "freight/v4/wait", p -> arrive(p, "freight"));
        handlers.put(WX + "freight/v4/run", p -> run(p, "freight"));
        handlers.put(WX + "freight/v4/reach", this::freightReach);
        handlers.put(ZX + "jiedan", this::zxAccept);
        handlers.put(ZX + "refuse", this::zxRefuse);
        handlers.put(ZX + "wait", p -> arrive(p, "zhuanxian"));
        handlers.put(ZX + "run", p -> run(p, "zhuanxian"));
        handlers.put(ZX + "updateToPlace", p -> changeEnd(p, "zhuanxian"));
        handlers.put(DJ + "cancelOrder", this::cancelOrder);
        handlers.put(DJ + "sameOrderDrivers", this::sameOrderDrivers);
        handlers.put(DJ + "turnOrder", this::turnOrder);
        handlers.put(DJ + "searchPlaces", this::searchPlaces);
        handlers.put(DJ + "completeTask", p -> completeTask(p, "daijia"));
        handlers.put(DJ + "confirmTask", p -> confirmTask(p, "daijia"));
        handlers.put(DJ + "checkTask", p -> checkTask(p, "daijia"));
        handlers.put(DJ + "finishTask", p -> finishTask(p, "daijia"));
        handlers.put(WX + "zhuanche/v4/completeTask", p -> completeTask(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/confirmTask", p -> confirmTask(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/checkTask", p -> checkTask(p, "zhuanche"));
        handlers.put(WX + "zhuanche/v4/finishTask", p -> finishTask(p, "zhuanche"));
        handlers.put(WX + "errand/v4/completeTask", p -> completeTask(p, "errand"));
        handlers.put(WX + "errand/v4/confirmTask", p -> confirmTask(p, "errand"));
        handlers.put(WX + "errand/v4/checkTask", p -> checkTask(p, "errand"));
        handlers.put(WX + "errand/v4/finishTask", p -> finishTask(p, "errand"));
        handlers.put(WX + "freight/v4/completeTask", p -> completeTask(p, "freight"));
        handlers.put(WX + "freight/v4/confirmTask", p -> confirmTask(p, "freight"));
        handlers.put(WX + "freight/v4/checkTask", p -> checkTask(p, "freight"));
        handlers.put(WX + "freight/v4/finishTask", p -> finishTask(p, "freight"));
        handlers.put(ZX + "completeTask", p -> completeTask(p, "zhuanxian"));
        handlers.put(ZX + "confirmTask", p -> confirmTask(p, "zhuanxian"));
        handlers.put(ZX + "checkTask", p -> checkTask(p, "zhuanxian"));
        handlers.put(ZX + "finishTask", p -> finishTask(p, "zhuanxian"));
        handlers.put(DJ + "aliPrepay", this::aliPrepay);
        handlers.put(DJ + "wxPrepay", this::wxPrepay);
        handlers.put(DJ + "unionPay", this::unionPay);
        // the driver's money
        for (JsonObject o : data.orders) {
            if (o.has("finishedDaysAgo")) {
                o.addProperty("finishTime", dayStart(-o.get("finishedDaysAgo").getAsInt()) + 9 * 3600_000L);
            }
        }
        handlers.put(DJ + "queryIncome", this::queryIncome);
        handlers.put(DJ + "businessProcess", this::businessProcess);
        handlers.put(DJ + "reimburse", this::reimburse);
        handlers.put(DJ + "applyEnchashment", this::applyEnchashment);
        handlers.put(DJ + "balanceDetail", this::balanceDetail);
        handlers.put(DJ + "saveMyArea", this::saveMyArea);
        handlers.put(DJ + "updateMyArea", this::updateMyArea);
        handlers.put(DJ + "deleteMyArea", this::deleteMyArea);
        // waiting list
        handlers.put(DJ + "queryWaitingDrivers", this::queryWaitingDrivers);
        // make-up orders
        handlers.put(DJ + "queryPriceRules", this::queryPriceRules);
        handlers.put(DJ + "createOrder", p -> createOrder(p, "daijia"));
        handlers.put(WX + "zhuanche/v4/create", p -> createOrder(p, "zhuanche"));
        handlers.put(WX + "errand/v4/create", p -> createOrder(p, "errand"));
        handlers.put(WX + "freight/v4/create", p -> createOrder(p, "freight"));
        handlers.put(ZX + "create", p -> createOrder(p, "zhuanxian"));
        handlers.put("api.example/driver/api/rest/v4/insurance", this::insurance);
        // notices, the drivers' pages, weather, place search
        handlers.put(DJ + "readNotice", this::readNotice);
        handlers.put(DJ + "readAllNotice", this::readAllNotice);
        for (JsonObject n : data.notices) {
            if (!n.get("url").getAsString().isEmpty()) {
                handlers.put(n.get("url").getAsString().replaceFirst("^http://", ""), p -> noticePage(n));
            }
        }
        for (String page : PAGES.keySet()) {
            handlers.put(PAGE + page, p -> page(p, page));
        }
        handlers.put("wthrcdn.etouch.cn/weather_mini", this::weather);
        handlers.put("api.map.baidu.com/place/v2/search", this::placeSearch);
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

    int port() {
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

    /** The customer pays the fee-confirmed order's outstanding fee themselves; checkTask then answers true. */
    public synchronized JsonObject customerPays(long orderId) {
        JsonObject o = order(orderId);
        if (o == null || o.get("status").getAsInt() != 4) {
            throw new IllegalStateException("order " + orderId + " is not waiting for payment");
        }
        return pay(o, "online");
    }

    public synchronized Recharge lastRecharge() {
        return data.recharges.isEmpty() ? null : data.recharges.get(data.recharges.size() - 1);
    }

    /** The channel reports the recharge paid: its money goes to the driver's balance, once. */
    public synchronized Recharge rechargePaid(long rechargeId) {
        for (Recharge r : data.recharges) {
            if (r.id == rechargeId) {
                if ("pending".equals(r.status)) {
                    Driver d = driverById(r.driverId);
                    d.virtual = money(Double.parseDouble(d.virtual) + r.money);
                    r.status = "paid";
                }
                return r;
            }
        }
        throw new IllegalArgumentException("no recharge " + rechargeId);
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
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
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
            // no kept-alive connections: a client must not reuse one after a test's server has stopped
            exchange.getResponseHeaders().set("Connection", "close");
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

    /** Each part of a multipart/form-data body under its name; a file part gives its text. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = namePattern.matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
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

    Driver driverById(long id) {
        for (Driver d : data.drivers) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** The order of the request, of the endpoint's business type. */
    JsonObject typed(Map<String, String> p, String type) {
        JsonObject o = byOrderId(p);
        if (!type.equals(o.get("orderType").getAsString())) {
            throw new Fail(-2, "订单不存在");
        }
        return o;
    }

    /** A waiting order offered to the driver: to them alone, or to all who have not refused it. */
    static boolean offered(JsonObject o, Driver d) {
        long employId = o.get("employId").getAsLong();
        if (o.get("status").getAsInt() != 0 || employId != 0 && employId != d.id) {
            return false;
        }
        if (employId == 0 && o.has("refusals")) {
            for (JsonElement r : o.getAsJsonArray("refusals")) {
                if (r.getAsJsonObject().get("employId").getAsLong() == d.id) {
                    return false;
                }
            }
        }
        return true;
    }

    /** An accepted, not yet settled or cancelled order; held by the token's driver when the request has a token. */
    JsonObject held(Map<String, String> p, String type) {
        Driver d = p.containsKey("employToken") ? byToken(p) : null;
        JsonObject o = typed(p, type);
        if (o.get("status").getAsInt() < 1 || d != null && o.get("employId").getAsLong() != d.id) {
            throw new Fail(-2, "订单不存在");
        }
        return o;
    }

    /** Moves the order on to the status, which must lie ahead of its own. */
    static JsonObject advance(JsonObject o, int status) {
        if (o.get("status").getAsInt() >= status) {
            throw new Fail(-1, "订单状态已改变");
        }
        o.addProperty("status", status);
        return o;
    }

    Reply take(JsonObject o, Driver d) {
        if (!offered(o, d)) {
            throw new Fail(-2, "订单已被抢");
        }
        o.addProperty("status", 1);
        o.addProperty("employId", d.id);
        return ok(o);
    }

    Reply refuse(JsonObject o, Driver d, String cause) {
        if (!offered(o, d)) {
            throw new Fail(-2, "订单不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("employId", d.id);
        r.addProperty("cause", cause);
        r.addProperty("time", System.currentTimeMillis());
        if (!o.has("refusals")) {
            o.add("refusals", new JsonArray());
        }
        o.getAsJsonArray("refusals").add(r);
        o.addProperty("employId", 0);
        return ok(o);
    }

    static double num(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsDouble() : 0;
    }

    static boolean flag(JsonObject o, String name) {
        return o.has(name) && o.get(name).getAsBoolean();
    }

    static String text(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A balance as the app shows it, e.g. "356.50". */
    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The order's customer: balance (virtual), may sign for it (overdraw), type and company. */
    static JsonObject passenger(JsonObject o) {
        if (!o.has("passenger")) {
            o.add("passenger", new JsonObject());
        }
        return o.getAsJsonObject("passenger");
    }

    /** The order of a settlement call; all but the zhuanxian calls carry the app key. */
    JsonObject settling(Map<String, String> p, String type) {
        if (!"zhuanxian".equals(type)) {
            need(p, "appKey");
        }
        return held(p, type);
    }

    /** Marks the order's outstanding fee paid the given way and the order finished. */
    static JsonObject pay(JsonObject o, String payType) {
        o.addProperty("status", 5);
        o.addProperty("paid", true);
        o.addProperty("payType", payType);
        o.addProperty("paidCash", o.getAsJsonObject("settle").get("due").getAsDouble());
        o.addProperty("finishTime", System.currentTimeMillis());
        return o;
    }

    Recharge recharge(Map<String, String> p, String channel) {
        Driver d = byToken(p);
        need(p, "appType");
        double money = Double.parseDouble(need(p, "money"));
        if (money < data.company.payCash1) {
            throw new Fail(-1, "至少充值" + data.company.payCash1 + "元");
        }
        Recharge r = new Recharge();
        r.id = data.recharges.size() + 1;
        r.driverId = d.id;
        r.channel = channel;
        r.money = money;
        r.status = "pending";
        data.recharges.add(r);
        return r;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
        o.addProperty("payCash1", data.company.payCash1);
        o.addProperty("payCash2", data.company.payCash2);
        o.addProperty("payCash3", data.company.payCash3);
        o.addProperty("aliPay", data.company.aliPay);
        o.addProperty("weixinPay", data.company.weixinPay);
        o.addProperty("unionPay", data.company.unionPay);
        o.addProperty("allowModifyCash", data.company.allowModifyCash);
        o.addProperty("mustMemberInfo", data.company.mustMemberInfo);
        o.addProperty("openHelpPay", data.company.openHelpPay);
        o.addProperty("startQuota", data.company.startQuota);
        o.addProperty("endQuota", data.company.endQuota);
        o.addProperty("moneyBase", data.company.moneyBase);
        o.addProperty("lowestWorkVirtual", data.company.lowestWorkVirtual);
        o.addProperty("showContent", data.company.showContent);
        o.addProperty("shareTitle", data.company.shareTitle);
        o.addProperty("shareContent", data.company.shareContent);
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
        o.addProperty("bankName", d.bankName);
        o.addProperty("bankNo", d.bankNo);
        o.addProperty("skrName", d.skrName);
        o.addProperty("remarks", "每次可提现" + money(data.company.startQuota) + "至" + money(data.company.endQuota)
                + "元，须为" + money(data.company.moneyBase) + "元的整数倍");
        o.addProperty("shareUrl", d.shareUrl);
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
            if (offered(o, d) && jobs.contains("errand".equals(type) ? "paotui" : type)) {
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

    Reply accept(Map<String, String> p, String type) {
        Driver d = byToken(p);
        return take(typed(p, type), d);
    }

    Reply refuse(Map<String, String> p, String type) {
        Driver d = byToken(p);
        return refuse(typed(p, type), d, p.getOrDefault("cause", ""));
    }

    /** Zhuanxian orders are accepted by the driver they are offered to. */
    Reply zxAccept(Map<String, String> p) {
        JsonObject o = typed(p, "zhuanxian");
        Driver d = driverById(o.get("employId").getAsLong());
        if (d == null) {
            throw new Fail(-1, "订单未指派司机");
        }
        return take(o, d);
    }

    Reply zxRefuse(Map<String, String> p) {
        Driver d = driverById(Long.parseLong(need(p, "employId")));
        if (d == null) {
            throw new Fail(-1, "司机不存在");
        }
        return refuse(typed(p, "zhuanxian"), d, p.getOrDefault("cause", ""));
    }

    Reply arrive(Map<String, String> p, String type) {
        JsonObject o = advance(held(p, type), 2);
        o.addProperty("arriveTime", System.currentTimeMillis());
        return ok(o);
    }

    Reply run(Map<String, String> p, String type) {
        JsonObject o = advance(held(p, type), 3);
        if (p.containsKey("waiteTime")) {
            o.addProperty("waitedTime", Integer.parseInt(p.get("waiteTime")));
        }
        return ok(o);
    }

    Reply changeEnd(Map<String, String> p, String type) {
        JsonObject o = held(p, type);
        o.addProperty("toPlace", need(p, "toPlace"));
        o.addProperty("endLat", Double.parseDouble(need(p, "latitude")));
        o.addProperty("endLng", Double.parseDouble(need(p, "longitude")));
        return ok(o);
    }

    Reply freightReach(Map<String, String> p) {
        JsonObject o = held(p, "freight");
        long id = Long.parseLong(need(p, "waypointId"));
        for (JsonElement w : o.has("wayPoints") ? o.getAsJsonArray("wayPoints") : new JsonArray()) {
            if (w.getAsJsonObject().get("id").getAsLong() == id) {
                w.getAsJsonObject().addProperty("reached", true);
                w.getAsJsonObject().addProperty("reachTime", System.currentTimeMillis());
                return ok(o);
            }
        }
        throw new Fail(-1, "途经点不存在");
    }

    Reply cancelOrder(Map<String, String> p) {
        JsonObject o = held(p, need(p, "orderType"));
        o.addProperty("status", -1);
        o.addProperty("cancelCause", p.getOrDefault("cause", ""));
        return ok(o);
    }

    /** The other drivers holding an accepted order of the order's group (groupNo). */
    Reply sameOrderDrivers(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject o = byOrderId(p);
        JsonArray list = new JsonArray();
        if (!o.has("groupNo")) {
            return ok(list);
        }
        Set<Long> seen = new HashSet<>();
        for (JsonObject other : data.orders) {
            long employId = other.get("employId").getAsLong();
            Driver driver = driverById(employId);
            if (other.has("groupNo") && other.get("groupNo").equals(o.get("groupNo")) && other.get("status").getAsInt() >= 1
                    && driver != null && employId != d.id && seen.add(employId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", driver.id);
                item.addProperty("realName", driver.realName);
                item.addProperty("phone", driver.phone);
                item.addProperty("status", other.get("status").getAsInt());
                list.add(item);
            }
        }
        return ok(list);
    }

    /** Hands the driver's order to another driver of the company, offered to them alone. */
    Reply turnOrder(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject o = held(p, need(p, "orderType"));
        Driver to = driver(need(p, "toEmployCode"));
        if (to == null || to == d || to.companyId != d.companyId) {
            throw new Fail(-1, "司机不存在");
        }
        o.addProperty("status", 0);
        o.addProperty("employId", to.id);
        return ok(o);
    }

    Reply searchPlaces(Map<String, String> p) {
        String keyword = need(p, "keyword");
        String city = p.getOrDefault("city", "");
        JsonArray list = new JsonArray();
        for (JsonObject place : data.places) {
            if ((city.isEmpty() || city.startsWith(place.get("city").getAsString()))
                    && (place.get("name").getAsString().contains(keyword) || place.get("address").getAsString().contains(keyword))) {
                JsonObject item = place.deepCopy();
                item.remove("city");
                list.add(item);
            }
        }
        return ok(list);
    }

    /** The customer and what they have paid already, for the settlement screen. */
    Reply completeTask(Map<String, String> p, String type) {
        JsonObject o = settling(p, type);
        JsonObject c = passenger(o);
        JsonObject r = new JsonObject();
        r.addProperty("passengerName", text(o, "passengerName"));
        r.addProperty("passengerType", text(c, "type"));
        r.addProperty("passengerCompanyName", text(c, "companyName"));
        r.addProperty("orderCompanyName", data.company.name);
        r.addProperty("virtual", num(c, "virtual"));
        r.addProperty("overdraw", flag(c, "overdraw"));
        r.addProperty("preyMoney", num(o, "preyMoney"));
        r.addProperty("couponMoney", num(o, "couponMoney"));
        r.addProperty("discount", num(o, "discount"));
        r.addProperty("payed", flag(o, "payed"));
        return ok(r);
    }

    /**
     * Records the fees and the uploaded track on the order (settle) with what the customer still owes (due): the
     * fare after the discount (road fees excepted), unpaid errand goods and thanks cash, less prepayment and coupon.
     */
    Reply confirmTask(Map<String, String> p, String type) {
        JsonObject o = settling(p, type);
        if (o.get("status").getAsInt() > 4) {
            throw new Fail(-1, "订单状态已改变");
        }
        JsonObject s = new JsonObject();
        s.addProperty("realCash", Double.parseDouble(need(p, "realCash")));
        for (String name : new String[] {"guoluMoney", "yuanchengMoney", "otherMoney", "mileage", "waitedTime", "travelTime",
                "toPlaceLng", "toPlaceLat", "startPrice", "mileagePrice", "runTimePrice", "waitPrice", "justKilometres",
                "justMoney", "goodsCash", "thanksCash"}) {
            // the place of arrival comes empty when the phone has no fix
            if (p.containsKey(name) && !p.get(name).isEmpty()) {
                s.addProperty(name, Double.parseDouble(p.get(name)));
            }
        }
        s.addProperty("toPlace", p.getOrDefault("toPlace", ""));
        s.addProperty("memo", p.getOrDefault("memo", ""));
        s.add("track", p.containsKey("jsonLocFile") ? JsonParser.parseString(p.get("jsonLocFile")) : new JsonArray());
        double real = num(s, "realCash");
        double guolu = num(s, "guoluMoney");
        double charged = num(o, "discount") == 0 ? real : (real - guolu) * num(o, "discount") / 10 + guolu;
        if ("errand".equals(type) && !flag(o, "payed")) {
            charged += num(s, "goodsCash") + num(s, "thanksCash");
        }
        s.addProperty("due", round2(Math.max(0, charged - num(o, "preyMoney") - num(o, "couponMoney"))));
        o.add("settle", s);
        o.addProperty("status", 4);
        o.addProperty("paid", false);
        if (num(s, "due") == 0) {
            pay(o, "prepaid");
            return ok(new JsonPrimitive("hasfinished"));
        }
        return ok(new JsonPrimitive("waitfinish"));
    }

    Reply checkTask(Map<String, String> p, String type) {
        return ok(new JsonPrimitive(flag(settling(p, type), "paid")));
    }

    /** Collects the due fee: from the customer's balance, as signed for, or paid by the driver (helppay). */
    Reply finishTask(Map<String, String> p, String type) {
        JsonObject o = settling(p, type);
        if (o.get("status").getAsInt() != 4) {
            throw new Fail(-1, "订单状态已改变");
        }
        double due = o.getAsJsonObject("settle").get("due").getAsDouble();
        String payType = need(p, "payType");
        JsonObject c = passenger(o);
        if ("balance".equals(payType)) {
            if (num(c, "virtual") < due) {
                throw new Fail(-1, "客户余额不足");
            }
            c.addProperty("virtual", round2(num(c, "virtual") - due));
        } else if ("sign".equals(payType)) {
            if (!flag(c, "overdraw")) {
                throw new Fail(-1, "客户不能签单");
            }
        } else if ("helppay".equals(payType)) {
            Driver d = driverById(o.get("employId").getAsLong());
            double virtual = Double.parseDouble(d.virtual);
            if (virtual < due) {
                throw new Fail(-59, "余额不足");
            }
            d.virtual = money(virtual - due);
        } else {
            throw new Fail(-1, "支付方式错误");
        }
        return ok(pay(o, payType));
    }

    /** The Alipay order string of a new recharge. */
    Reply aliPrepay(Map<String, String> p) {
        Recharge r = recharge(p, "alipay");
        // The string holds only the trade number and the amount, with no app_id, method,
        // biz_content or sign, unlike the order string Alipay's app payment takes, which carries
        // those fields and is signed by the merchant's server.
        return ok(new JsonPrimitive("out_trade_no=R" + r.id + "&total_amount=" + money(r.money)));
    }

    /** The WeChat pay request of a new recharge, signed over its fields in name order. */
    Reply wxPrepay(Map<String, String> p) {
        Recharge r = recharge(p, "weixin");
        JsonObject o = new JsonObject();
        o.addProperty("appid", WX_APP_ID);
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("partnerid", WX_PARTNER_ID);
        // The prepay id is the recharge's own number behind an R, unlike WeChat Pay, where the
        // prepay id comes back from its unified-order call.
        o.addProperty("prepayid", "R" + r.id);
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The fields are joined as name=value in the order they were added, which is already
        // ascending name order, and hashed with no &key= merchant key appended, unlike WeChat
        // Pay's MD5 signing, which appends the API key before hashing.
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue().getAsString());
        }
        o.addProperty("sign", md5(signed.toString()));
        return ok(o);
    }

    /** The UnionPay transaction number of a new recharge. */
    Reply unionPay(Map<String, String> p) {
        // The transaction number is made here from the recharge id, unlike UnionPay, whose payment
        // control takes a transaction number issued by UnionPay's own service.
        return ok(new JsonPrimitive("R" + recharge(p, "unionpay").id));
    }

    // ---- the driver's money ----

    /** A withdrawal request: its money leaves the driver's balance at once and waits to be paid out. */
    public static class Withdrawal {
        public long id;
        public long driverId;
        public double money;
        public String bankName;
        public String cardNo;
        public String cusName;
        public String status;
    }

    private final List<Withdrawal> withdrawals = new ArrayList<>();

    public synchronized List<Withdrawal> withdrawals() {
        return new ArrayList<>(withdrawals);
    }

    /** Midnight of today plus the days, in the server's time zone. */
    public static long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The span [from, to) of a statement period: today, yesterday, thismonth, lastmonth. */
    static long[] period(String dateType) {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1);
        LocalDate[] span;
        switch (dateType) {
            case "today":
                span = new LocalDate[] {today, today.plusDays(1)};
                break;
            case "yesterday":
                span = new LocalDate[] {today.minusDays(1), today};
                break;
            case "thismonth":
                span = new LocalDate[] {month, month.plusMonths(1)};
                break;
            case "lastmonth":
                span = new LocalDate[] {month.minusMonths(1), month};
                break;
            default:
                throw new Fail(-1, "时间类型错误");
        }
        return new long[] {span[0].atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                span[1].atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()};
    }

    /** The driver's settled orders of the type (every type for null) finished in the period, newest first. */
    List<JsonObject> settled(Driver d, String type, String dateType) {
        long[] span = period(dateType);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : data.orders) {
            long finished = o.has("finishTime") ? o.get("finishTime").getAsLong() : 0;
            if (o.get("employId").getAsLong() == d.id && o.get("status").getAsInt() == 5
                    && (type == null || type.equals(o.get("orderType").getAsString())) && finished >= span[0] && finished < span[1]) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("finishTime").getAsLong(), a.get("finishTime").getAsLong()));
        return list;
    }

    /** A settled order as a statement record; its money is the fare the driver settled. */
    static JsonObject record(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.get("id").getAsLong());
        r.addProperty("orderNumber", text(o, "orderNumber"));
        r.addProperty("fromPlace", text(o, "fromPlace"));
        r.addProperty("toPlace", text(o, "toPlace"));
        r.addProperty("money", o.getAsJsonObject("settle").get("realCash").getAsDouble());
        r.addProperty("finishTime", o.get("finishTime").getAsLong());
        r.addProperty("baoxiao", flag(o, "baoxiao"));
        return r;
    }

    static String income(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            sum += o.getAsJsonObject("settle").get("realCash").getAsDouble();
        }
        return money(sum);
    }

    /** Today's, yesterday's and this month's income, with today's records. */
    Reply queryIncome(Map<String, String> p) {
        Driver d = byToken(p);
        List<JsonObject> today = settled(d, null, "today");
        JsonObject o = new JsonObject();
        o.addProperty("today", income(today));
        o.addProperty("yesterday", income(settled(d, null, "yesterday")));
        o.addProperty("month", income(settled(d, null, "thismonth")));
        JsonArray content = new JsonArray();
        for (JsonObject order : today) {
            content.add(record(order));
        }
        o.addProperty("totalElements", today.size());
        o.add("content", content);
        return ok(o);
    }

    /** One page of the statement of a business type and period. */
    Reply businessProcess(Map<String, String> p) {
        Driver d = byToken(p);
        List<JsonObject> all = settled(d, need(p, "orderType"), need(p, "dateType"));
        int page = Integer.parseInt(need(p, "page"));
        int limit = Integer.parseInt(need(p, "limit"));
        JsonArray content = new JsonArray();
        for (int i = page * limit; i < Math.min(all.size(), (page + 1) * limit); i++) {
            content.add(record(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalElements", all.size());
        o.add("content", content);
        return ok(o);
    }

    /** Marks the driver's settled order reimbursed, once. */
    Reply reimburse(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject o = typed(p, need(p, "orderType"));
        if (o.get("employId").getAsLong() != d.id || o.get("status").getAsInt() != 5) {
            throw new Fail(-2, "订单不存在");
        }
        if (flag(o, "baoxiao")) {
            throw new Fail(-1, "该订单已报销");
        }
        o.addProperty("baoxiao", true);
        return ok(record(o));
    }

    /** Takes a withdrawal within the company's rules and the balance, and keeps the bank account for the next. */
    Reply applyEnchashment(Map<String, String> p) {
        Driver d = byToken(p);
        Company c = data.company;
        double amount = Double.parseDouble(need(p, "money"));
        if (amount < c.startQuota || amount > c.endQuota || amount % c.moneyBase != 0) {
            throw new Fail(-1, "提现金额不符合规则");
        }
        double virtual = Double.parseDouble(d.virtual);
        if (amount > virtual) {
            throw new Fail(-59, "余额不足");
        }
        Withdrawal w = new Withdrawal();
        w.id = withdrawals.size() + 1;
        w.driverId = d.id;
        w.money = amount;
        w.bankName = need(p, "bankName");
        w.cardNo = need(p, "cardNo");
        w.cusName = need(p, "cusName");
        w.status = "pending";
        withdrawals.add(w);
        d.virtual = money(virtual - amount);
        d.bankName = w.bankName;
        d.bankNo = w.cardNo;
        d.skrName = w.cusName;
        return ok(gson.toJsonTree(w));
    }

    /** The balance and what moved it: paid recharges, withdrawals and orders the driver paid for. */
    Reply balanceDetail(Map<String, String> p) {
        Driver d = byToken(p);
        StringBuilder rows = new StringBuilder();
        for (Recharge r : data.recharges) {
            if (r.driverId == d.id && "paid".equals(r.status)) {
                rows.append("<tr><td>充值</td><td>+").append(money(r.money)).append("</td></tr>");
            }
        }
        for (Withdrawal w : withdrawals) {
            if (w.driverId == d.id) {
                rows.append("<tr><td>提现（审核中）</td><td>-").append(money(w.money)).append("</td></tr>");
            }
        }
        for (JsonObject o : data.orders) {
            if (o.get("employId").getAsLong() == d.id && "helppay".equals(text(o, "payType"))) {
                rows.append("<tr><td>代付 ").append(text(o, "orderNumber")).append("</td><td>-")
                        .append(money(num(o, "paidCash"))).append("</td></tr>");
            }
        }
        return new Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>余额明细</title></head><body><h1>余额 " + d.virtual + " 元</h1><table>" + rows + "</table></body></html>");
    }

    /** The rule of the request, with a name and at least one time zone. */
    static JsonObject rule(Map<String, String> p) {
        JsonObject rule = JsonParser.parseString(need(p, "jsonStr")).getAsJsonObject();
        if (text(rule, "name").isEmpty() || !rule.has("chargeStartTimes") || rule.getAsJsonArray("chargeStartTimes").size() == 0) {
            throw new Fail(-1, "规则不完整");
        }
        return rule;
    }

    /** The index in priceRules of the driver's own rule. */
    int ownRule(Driver d, long id) {
        for (int i = 0; i < data.priceRules.size(); i++) {
            JsonObject r = data.priceRules.get(i);
            if (r.get("id").getAsLong() == id && r.has("employId") && r.get("employId").getAsLong() == d.id) {
                return i;
            }
        }
        throw new Fail(-2, "规则不存在");
    }

    Reply saveMyArea(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject rule = rule(p);
        long id = 0;
        for (JsonObject r : data.priceRules) {
            id = Math.max(id, r.get("id").getAsLong());
        }
        rule.addProperty("id", id + 1);
        rule.addProperty("employId", d.id);
        data.priceRules.add(rule);
        return ok(rule);
    }

    Reply updateMyArea(Map<String, String> p) {
        Driver d = byToken(p);
        JsonObject rule = rule(p);
        int index = ownRule(d, rule.has("id") ? rule.get("id").getAsLong() : 0);
        rule.addProperty("employId", d.id);
        data.priceRules.set(index, rule);
        return ok(rule);
    }

    Reply deleteMyArea(Map<String, String> p) {
        Driver d = byToken(p);
        data.priceRules.remove(ownRule(d, Long.parseLong(need(p, "id"))));
        return ok(null);
    }

    // ---- waiting list ----

    /** The company's other drivers on duty with a work car and no order in hand, where they are. */
    Reply queryWaitingDrivers(Map<String, String> p) {
        Driver me = byToken(p);
        JsonArray list = new JsonArray();
        for (Driver d : data.drivers) {
            if (d != me && d.companyId == me.companyId && d.status == 1 && d.workCar && !holdsOrder(d)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", d.id);
                o.addProperty("realName", d.realName);
                o.addProperty("carNo", d.carNo);
                o.addProperty("lat", d.lat);
                o.addProperty("lng", d.lng);
                list.add(o);
            }
        }
        return ok(list);
    }

    /** Accepted and not yet paid or cancelled (status 1 to 4). */
    boolean holdsOrder(Driver d) {
        for (JsonObject o : data.orders) {
            int status = o.get("status").getAsInt();
            if (o.get("employId").getAsLong() == d.id && status >= 1 && status <= 4) {
                return true;
            }
        }
        return false;
    }

    // ---- make-up orders ----

    /** A price rule the driver may use for the type: one of that type, or (without orderType) one of the driver's own. */
    static boolean usable(JsonObject rule, String type, Driver d) {
        return (!rule.has("orderType") || type.equals(rule.get("orderType").getAsString()))
                && (!rule.has("employId") || rule.get("employId").getAsLong() == d.id);
    }

    Reply queryPriceRules(Map<String, String> p) {
        Driver d = byToken(p);
        String type = need(p, "orderType");
        JsonArray list = new JsonArray();
        for (JsonObject rule : data.priceRules) {
            if (usable(rule, type, d)) {
                list.add(rule);
            }
        }
        return ok(list);
    }

    /**
     * The driver's own order of the type from the form's order (JSON): accepted by them, charged by the chosen price
     * rule, its way points numbered; a daijia order records the insurances chosen.
     */
    Reply createOrder(Map<String, String> p, String type) {
        Driver d = byToken(p);
        JsonObject o = JsonParser.parseString(need(p, "order")).getAsJsonObject();
        if (text(o, "passengerPhone").isEmpty()) {
            throw new Fail(-1, "缺少客户电话");
        }
        if (text(o, "fromPlace").isEmpty()) {
            throw new Fail(-1, "缺少出发地");
        }
        JsonObject rule = null;
        for (JsonObject r : data.priceRules) {
            if (r.get("id").getAsString().equals(need(p, "ruleId")) && usable(r, type, d)) {
                rule = r;
            }
        }
        if (rule == null) {
            throw new Fail(-1, "收费标准不存在");
        }
        long id = 0;
        long pointId = 0;
        for (JsonObject other : data.orders) {
            id = Math.max(id, other.get("id").getAsLong());
            for (JsonElement w : other.has("wayPoints") ? other.getAsJsonArray("wayPoints") : new JsonArray()) {
                pointId = Math.max(pointId, w.getAsJsonObject().get("id").getAsLong());
            }
        }
        for (JsonElement w : o.has("wayPoints") ? o.getAsJsonArray("wayPoints") : new JsonArray()) {
            w.getAsJsonObject().addProperty("id", ++pointId);
        }
        o.addProperty("id", id + 1);
        o.addProperty("orderType", type);
        o.addProperty("status", 1);
        o.addProperty("employId", d.id);
        o.addProperty("orderNumber", "BD" + (id + 1));
        o.addProperty("companyAbbreviation", data.company.name);
        o.addProperty("fixPrice", false);
        o.add("chargeStartTimes", rule.get("chargeStartTimes").deepCopy());
        o.addProperty("ruleId", rule.get("id").getAsLong());
        o.addProperty("makeUp", true);
        passenger(o).addProperty("type", "普通客户");
        for (String name : new String[] {"daijiaInsurance", "accidentInsurance"}) {
            if (p.containsKey(name)) {
                o.addProperty(name, Boolean.parseBoolean(p.get(name)));
            }
        }
        data.orders.add(o);
        return ok(o);
    }

    Reply insurance(Map<String, String> p) {
        return new Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<title>保险说明</title></head><body><h1>保险说明</h1><p>代驾险：代驾服务期间车辆损失由" + data.company.name
                + "投保的代驾责任险赔付。</p><p>意外险：代驾服务期间乘客和司机的人身意外。</p></body></html>");
    }

    // ---- notices, the drivers' pages, weather, place search ----

    static final String PAGE = "web.example/driver/page/";
    /** The pages the app opens for entries that have no screen of their own, with their headings. */
    static final Map<String, String> PAGES = new HashMap<>();

    static {
        String[] pages = {"account", "我的账户", "referrer", "我的推荐", "rebate", "我的返利", "password", "修改密码",
                "operation", "操作指南", "fees", "收费标准", "help", "帮助中心", "flow", "保险流程", "contact", "联系我们",
                "setting", "设置", "mall", "商城"};
        for (int i = 0; i < pages.length; i += 2) {
            PAGES.put(pages[i], pages[i + 1]);
        }
    }

    /** Whether the driver has read the notice. */
    public synchronized boolean hasRead(long driverId, long noticeId) {
        return readNotices.contains(driverId + ":" + noticeId);
    }

    JsonObject notice(long id) {
        for (JsonObject n : data.notices) {
            if (n.get("id").getAsLong() == id) {
                return n;
            }
        }
        throw new Fail(-1, "公告不存在");
    }

    Reply readNotice(Map<String, String> p) {
        Driver d = byToken(p);
        long id = Long.parseLong(need(p, "id"));
        notice(id);
        readNotices.add(d.id + ":" + id);
        return ok(null);
    }

    Reply readAllNotice(Map<String, String> p) {
        Driver d = byToken(p);
        for (JsonObject n : data.notices) {
            readNotices.add(d.id + ":" + n.get("id").getAsLong());
        }
        return ok(null);
    }

    static Reply html(String title, String body) {
        return new Reply(200, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }

    Reply noticePage(JsonObject n) {
        return html(n.get("title").getAsString(), "<p>" + n.get("content").getAsString() + "</p>");
    }

    /** A page for the token's driver: their account and link on theirs, the company's contact on the others. */
    Reply page(Map<String, String> p, String page) {
        Driver d = byToken(p);
        String body = "<p>" + d.realName + "（" + d.employCode + "）</p>";
        if ("account".equals(page)) {
            body += "<p>余额：" + d.virtual + " 元</p><p>车辆：" + d.carName + " " + d.carNo + "</p>";
        } else if ("referrer".equals(page)) {
            body += "<p>推广链接：" + d.shareUrl + "</p>";
        }
        return html(PAGES.get(page), body + "<p>" + data.company.name + " " + data.company.telephone + "</p>");
    }

    /** The weather of a seeded city (a name such as 成都市 finds 成都), today first; other cities are unknown. */
    Reply weather(Map<String, String> p) {
        String city = p.getOrDefault("city", "");
        JsonObject o = new JsonObject();
        for (JsonObject w : data.weather) {
            if (!city.isEmpty() && city.startsWith(w.get("city").getAsString())) {
                o.add("data", w);
                o.addProperty("status", 1000);
                o.addProperty("desc", "OK");
                return new Reply(200, "application/json;charset=UTF-8", gson.toJson(o));
            }
        }
        o.addProperty("status", 1002);
        o.addProperty("desc", "invalid-city");
        return new Reply(200, "application/json;charset=UTF-8", gson.toJson(o));
    }

    /**
     * Seeded places whose name holds the query, in the region's city; with a location, those within the radius
     * (metres), nearest first. One page of them with the count of all.
     */
    Reply placeSearch(Map<String, String> p) {
        // No ak key is read or checked, unlike Baidu's place search service, which refuses a
        // request that lacks one.
        String query = need(p, "query");
        String region = p.getOrDefault("region", "");
        String[] at = p.containsKey("location") ? p.get("location").split(",") : null;
        double radius = Double.parseDouble(p.getOrDefault("radius", "1000"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : data.places) {
            if (!place.get("name").getAsString().contains(query) || !region.startsWith(place.get("city").getAsString())) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("name", place.get("name").getAsString());
            r.addProperty("address", place.get("address").getAsString());
            JsonObject location = new JsonObject();
            location.addProperty("lat", place.get("lat").getAsDouble());
            location.addProperty("lng", place.get("lng").getAsDouble());
            r.add("location", location);
            if (at != null) {
                long distance = Math.round(metres(Double.parseDouble(at[0]), Double.parseDouble(at[1]),
                        place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
                if (distance > radius) {
                    continue;
                }
                JsonObject detail = new JsonObject();
                detail.addProperty("distance", distance);
                r.add("detail_info", detail);
            }
            found.add(r);
        }
        if (at != null) {
            found.sort((a, b) -> Long.compare(a.getAsJsonObject("detail_info").get("distance").getAsLong(),
                    b.getAsJsonObject("detail_info").get("distance").getAsLong()));
        }
        int page = Integer.parseInt(p.getOrDefault("page_num", "0"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        JsonArray results = new JsonArray();
        for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
            results.add(found.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("message", "ok");
        o.addProperty("total", found.size());
        o.add("results", results);
        return new Reply(200, "application/json;charset=UTF-8", gson.toJson(o));
    }

    /** The great-circle distance between two points, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
