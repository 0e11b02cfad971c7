// Stand-in for the app's backend server, which can't be had here. It serves on 127.0.0.1 only the
// endpoints the app calls under AppConfig.baseUrl (X.do) and the files under AppConfig.apiUrl
// (pages, images, the update file), computing every reply from its in-memory state and the
// operator's seed in stubs/data/seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * All users, addresses, orders, points records and feedback live in fields of one instance, read
 * and written under its lock, so a stop loses them and every start begins with no users. A login
 * creates a user the first time a phone number is seen. An order leaves status 00 only when
 * advanceOrder is called, since nothing here moves orders along on its own.
 */
public class StubServer {
    private static final String ROOT = "/cleanrecycling/";
    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final Path dataDir;
    private final JSONObject seed;
    private final Random random = new Random();

    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Address> addresses = new LinkedHashMap<>();
    // booking order, oldest first
    private final Map<String, Order> orders = new LinkedHashMap<>();
    // oldest first
    private final List<Record> records = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final Set<String> usedSerials = new HashSet<>();
    private int lastId = 100000;

    static class User {
        String userId, mobile;
        int integral;
    }

    static class Address {
        String addressId, userId, name, phone, area, community, address;
        int sex;
    }

    static class Order {
        String orderId, userId, status = "00", appointmentDate, appointmentTime, remark;
        String clientName, clientPhone, clientAddress, completeTime;
        List<String> itemIds = new ArrayList<>();
        List<String> itemNames = new ArrayList<>();
        Integer grossRecycling, satisfaction;
        String isRated = "01", evaluationContent = "";
        Record pointsRecord;
    }

    static class Record {
        String userId, createdTime, integralType, integral, showName;
    }

    private StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.seed = JSON.parseObject(new String(Files.readAllBytes(this.dataDir.resolve("seed.json")), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(ROOT, this::handle);
        http.start();
    }

    /** Starts on the given port (0 = a free one), with the seed and files from stubs/data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get("stubs", "data"));
    }

    public String baseUrl() {
        return apiUrl() + "/";
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/cleanrecycling";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The recycler's side: moves an order one step along 00 -> 01 -> ... -> 05 and returns its new status. */
    public synchronized String advanceOrder(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (order.status.equals("05") || order.status.equals("10"))
            throw new IllegalStateException("order " + orderId + " is in status " + order.status);
        order.status = String.format("%02d", Integer.parseInt(order.status) + 1);
        if (order.status.equals("04")) {
            // recycled: one unit of each named item at its seed price, pending until settled
            int amount = 0;
            for (String id : order.itemIds) amount += Integer.parseInt(recyclable(id).getString("articlePrice"));
            order.grossRecycling = amount;
            order.pointsRecord = addRecord(order.userId, "00", "", String.join(" ", order.itemNames));
        } else if (order.status.equals("05")) {
            order.completeTime = now("yyyyMMddHHmmss");
            order.pointsRecord.integral = String.valueOf(order.grossRecycling);
            usersById.get(order.userId).integral += order.grossRecycling;
        }
        return order.status;
    }

    /** The feedback texts received so far, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(ROOT.length());
            if (name.endsWith(".do")) {
                Map<String, String> params = params(exchange);
                JSONObject reply;
                synchronized (this) {
                    reply = call(name.substring(0, name.length() - 3), params);
                }
                if (reply == null) send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                else send(exchange, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                // files live in subfolders of stubs/data, so seed.json itself is never served
                Path file = dataDir.resolve(name).normalize();
                if (!file.startsWith(dataDir) || file.getParent().equals(dataDir) || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentType(name), Files.readAllBytes(file));
                }
            }
        } finally {
            exchange.close();
        }
    }

    private JSONObject call(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "BannerList": return bannerList(p);
            case "GetsmsCode": return getSmsCode(p);
            case "LoginbyUser": return login(p);
            case "UserInfoQuery": return userInfo(p);
            case "RecyclablesList": return list(seed.getJSONArray("recyclables"));
            case "CommunityLists": return list(seed.getJSONArray("communities"));
            case "ExchangeList": return list(seed.getJSONArray("goods"));
            case "AddressList": return addressList(p);
            case "IndividualListingsDetail": return addressChange(p);
            case "AppointmentRecovery": return book(p);
            case "MyOrderList": return orderList(p);
            case "OrderInfo": return orderInfo(p);
            case "OrderInfoCommit": return orderCommit(p);
            case "CommodityExchange": return exchange(p);
            case "MyintegralList": return pointsList(p);
            case "Feedback": return feedback(p);
            case "CheckVersion": return checkVersion(p);
            default: return null;
        }
    }

    private JSONObject bannerList(Map<String, String> p) {
        JSONArray banners = seed.getJSONObject("banners").getJSONArray(get(p, "from"));
        return banners == null ? refuse("未知的广告位") : list(banners);
    }

    private JSONObject getSmsCode(Map<String, String> p) {
        String phone = get(p, "phoneNo");
        if (!phone.matches("1\\d{10}")) return refuse("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // standing in for the SMS gateway
        System.out.println("SMS to " + phone + ": " + code);
        return ok();
    }

    private JSONObject login(Map<String, String> p) {
        String mobile = get(p, "mobile");
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(get(p, "securityCode"))) return refuse("验证码错误");
        smsCodes.remove(mobile);
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.userId = nextId();
            user.mobile = mobile;
            usersByMobile.put(mobile, user);
            usersById.put(user.userId, user);
        }
        JSONObject reply = ok();
        reply.put("userId", user.userId);
        return reply;
    }

    private JSONObject userInfo(Map<String, String> p) {
        User user = usersById.get(get(p, "userId"));
        if (user == null) return refuse("用户不存在");
        JSONObject reply = ok();
        reply.put("mobile", user.mobile);
        reply.put("integral", String.valueOf(user.integral));
        reply.putAll(seed.getJSONObject("service"));
        return reply;
    }

    private JSONObject addressList(Map<String, String> p) {
        String userId = get(p, "userId");
        if (!usersById.containsKey(userId)) return refuse("用户不存在");
        JSONArray data = new JSONArray();
        for (Address address : addresses.values()) {
            if (address.userId.equals(userId)) data.add(addressJson(address));
        }
        return list(data);
    }

    private JSONObject addressChange(Map<String, String> p) {
        String postType = get(p, "postType");
        Address address;
        if (postType.equals("00")) {
            if (!usersById.containsKey(get(p, "userId"))) return refuse("用户不存在");
            address = new Address();
            address.addressId = nextId();
            address.userId = get(p, "userId");
        } else if (postType.equals("01") || postType.equals("02")) {
            address = addresses.get(get(p, "addressId"));
            // the app sends no userId here; one that is sent must be the owner's
            if (address == null || (p.containsKey("userId") && !address.userId.equals(p.get("userId"))))
                return refuse("地址不存在");
        } else {
            return refuse("未知的操作");
        }
        if (postType.equals("02")) {
            addresses.remove(address.addressId);
            return ok();
        }
        address.name = get(p, "name");
        address.phone = get(p, "phone");
        address.area = get(p, "area");
        address.community = get(p, "community");
        address.address = get(p, "address");
        address.sex = get(p, "sex").equals("1") ? 1 : 0;
        addresses.put(address.addressId, address);
        JSONObject reply = ok();
        reply.put("addressId", address.addressId);
        return reply;
    }

    private JSONObject book(Map<String, String> p) {
        String userId = get(p, "userId");
        if (!usersById.containsKey(userId)) return refuse("用户不存在");
        Address address = addresses.get(get(p, "addressId"));
        if (address == null || !address.userId.equals(userId)) return refuse("地址不存在");
        if (!served(address)) return refuse("该地址不在服务范围内");
        if (usedSerials.contains("AppointmentRecovery:" + get(p, "serialNumber")))
            return status("10", "重复提交订单");
        Order order = new Order();
        for (String id : get(p, "recycledItems").split(",")) {
            JSONObject item = recyclable(id.trim());
            if (item == null) return refuse("请选择回收物品");
            order.itemIds.add(item.getString("articleId"));
            order.itemNames.add(item.getString("articleName"));
        }
        if (!get(p, "appointmentDate").matches("\\d{8}") || get(p, "appointmentTime").isEmpty())
            return refuse("请选择预约时间");
        usedSerials.add("AppointmentRecovery:" + get(p, "serialNumber"));
        order.orderId = now("yyyyMMdd") + nextId();
        order.userId = userId;
        order.appointmentDate = get(p, "appointmentDate");
        order.appointmentTime = get(p, "appointmentTime");
        order.remark = get(p, "remark");
        order.clientName = address.name;
        order.clientPhone = address.phone;
        order.clientAddress = address.area + " " + address.community + " " + address.address;
        orders.put(order.orderId, order);
        JSONObject reply = ok();
        reply.put("orderId", order.orderId);
        return reply;
    }

    private JSONObject orderList(Map<String, String> p) {
        String userId = get(p, "userId");
        if (!usersById.containsKey(userId)) return refuse("用户不存在");
        List<Order> own = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId.equals(userId)) own.add(0, order);
        }
        JSONArray data = new JSONArray();
        for (Order order : page(own, get(p, "page"))) data.add(orderJson(order));
        return list(data);
    }

    private JSONObject orderInfo(Map<String, String> p) {
        Order order = orders.get(get(p, "orderId"));
        if (order == null) return refuse("订单不存在");
        JSONObject reply = ok();
        reply.putAll(orderJson(order));
        return reply;
    }

    private JSONObject orderCommit(Map<String, String> p) {
        Order order = orders.get(get(p, "orderId"));
        if (order == null) return refuse("订单不存在");
        switch (get(p, "postType")) {
            case "00":
                if (!order.status.equals("00")) return refuse("订单已派单，不能修改预约时间");
                if (!get(p, "appointmentDate").matches("\\d{8}") || get(p, "appointmentTime").isEmpty())
                    return refuse("请选择预约时间");
                order.appointmentDate = get(p, "appointmentDate");
                order.appointmentTime = get(p, "appointmentTime");
                return ok();
            case "01":
                if (!order.status.equals("00")) return refuse("订单已派单，不能取消");
                order.status = "10";
                return ok();
            case "02":
                if (!(order.status.equals("04") || order.status.equals("05"))) return refuse("订单尚未完成");
                if (order.isRated.equals("00")) return refuse("订单已评价");
                int satisfaction;
                try {
                    satisfaction = Integer.parseInt(get(p, "satisfaction"));
                } catch (NumberFormatException e) {
                    satisfaction = 0;
                }
                if (satisfaction < 1 || satisfaction > 5) return refuse("请评分");
                order.satisfaction = satisfaction;
                order.evaluationContent = get(p, "evaluationContent");
                order.isRated = "00";
                return ok();
            default:
                return refuse("未知的操作");
        }
    }

    private JSONObject exchange(Map<String, String> p) {
        User user = usersById.get(get(p, "userId"));
        if (user == null) return refuse("用户不存在");
        if (usedSerials.contains("CommodityExchange:" + get(p, "serialNumber")))
            return status("10", "重复提交订单");
        JSONObject product = null;
        for (Object o : seed.getJSONArray("goods")) {
            if (((JSONObject) o).getString("productId").equals(get(p, "productId"))) product = (JSONObject) o;
        }
        if (product == null) return refuse("商品不存在");
        Address address = addresses.get(get(p, "addressId"));
        if (address == null || !address.userId.equals(user.userId)) return refuse("地址不存在");
        int count;
        try {
            count = Integer.parseInt(get(p, "count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1) return refuse("请输入兑换数量");
        int cost = Integer.parseInt(product.getString("price")) * count;
        if (cost > user.integral) return refuse("清豆不足");
        usedSerials.add("CommodityExchange:" + get(p, "serialNumber"));
        user.integral -= cost;
        addRecord(user.userId, "01", "-" + cost, product.getString("title") + " x" + count);
        return ok();
    }

    private JSONObject pointsList(Map<String, String> p) {
        String userId = get(p, "userId");
        if (!usersById.containsKey(userId)) return refuse("用户不存在");
        List<Record> own = new ArrayList<>();
        for (Record record : records) {
            if (record.userId.equals(userId)) own.add(0, record);
        }
        JSONArray data = new JSONArray();
        for (Record record : page(own, get(p, "page"))) {
            JSONObject json = new JSONObject(true);
            json.put("createdTime", record.createdTime);
            json.put("integralType", record.integralType);
            // empty while the order is not settled
            json.put("integral", record.integral);
            json.put("showName", record.showName);
            data.add(json);
        }
        return list(data);
    }

    private JSONObject feedback(Map<String, String> p) {
        if (get(p, "content").trim().isEmpty()) return refuse("请输入反馈内容");
        feedback.add(get(p, "content"));
        return ok();
    }

    private JSONObject checkVersion(Map<String, String> p) {
        JSONObject latest = seed.getJSONObject("version");
        JSONObject reply = ok();
        if (compareVersions(latest.getString("lastVersion"), get(p, "versionName")) > 0) {
            reply.putAll(latest);
        } else {
            reply.put("updateType", "0");
        }
        return reply;
    }

    private boolean served(Address address) {
        // the app's own rule: the address's area and community contain a served pair
        for (Object o : seed.getJSONArray("communities")) {
            JSONObject served = (JSONObject) o;
            if (address.area.contains(served.getString("area")) && address.community.contains(served.getString("community")))
                return true;
        }
        return false;
    }

    private JSONObject recyclable(String id) {
        for (Object o : seed.getJSONArray("recyclables")) {
            if (((JSONObject) o).getString("articleId").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    private Record addRecord(String userId, String type, String integral, String showName) {
        Record record = new Record();
        record.userId = userId;
        record.createdTime = now("yyyyMMddHHmmss");
        record.integralType = type;
        record.integral = integral;
        record.showName = showName;
        records.add(record);
        return record;
    }

    private JSONObject orderJson(Order order) {
        JSONObject json = new JSONObject(true);
        json.put("orderId", order.orderId);
        json.put("orderStatus", order.status);
        json.put("appointmentDate", order.appointmentDate);
        json.put("appointmentTime", order.appointmentTime);
        json.put("recycledItems", order.itemNames);
        json.put("clientName", order.clientName);
        json.put("clientPhone", order.clientPhone);
        json.put("clientAddress", order.clientAddress);
        json.put("remark", order.remark);
        // "01" not rated, "00" rated
        json.put("isRated", order.isRated);
        json.put("evaluationContent", order.evaluationContent);
        if (order.satisfaction != null) json.put("satisfaction", order.satisfaction);
        if (order.grossRecycling != null) json.put("grossRecycling", String.valueOf(order.grossRecycling));
        if (order.completeTime != null) json.put("completeTime", order.completeTime);
        // the recycler is assigned from "01" on; "10" is cancelled
        if (!order.status.equals("00") && !order.status.equals("10"))
            json.put("recyclingMembers", seed.getJSONObject("recycler"));
        return json;
    }

    private static JSONObject addressJson(Address address) {
        JSONObject json = new JSONObject(true);
        json.put("addressId", address.addressId);
        json.put("name", address.name);
        json.put("phone", address.phone);
        json.put("area", address.area);
        json.put("community", address.community);
        json.put("address", address.address);
        json.put("sex", address.sex);
        return json;
    }

    /** Page n (from 1) of 10 entries; empty past the end. */
    private static <T> List<T> page(List<T> all, String pageParam) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** Numeric compare of dotted versions, missing or non-numeric parts counting as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String get(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static JSONObject status(String status, String message) {
        JSONObject json = new JSONObject(true);
        json.put("status", status);
        if (message != null) json.put("message", message);
        return json;
    }

    private static JSONObject ok() {
        return status("00", null);
    }

    private static JSONObject refuse(String message) {
        return status("01", message);
    }

    private static JSONObject list(JSONArray data) {
        JSONObject reply = ok();
        reply.put("data", data);
        return reply;
    }

    /** Params from the query string and from a form body alike, URL-decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // a raw '%' the client did not encode
            return text;
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".html")) return "text/html;charset=UTF-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
