/*
 * Stand-in for the app's backend server, which cannot be reached from here. It answers every
 * POST /bk/<method> the app makes from in-memory state seeded from /backend/seed.json, serves the
 * Qiniu upload path (POST /qiniu/upload?key=&token=) and the uploaded files (GET /qiniu/file/<key>).
 * The text-message verification code is printed on standard output.
 * Run: java -cp <gson jar>:<classes> backend.BackendServer [port]   (default 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BackendServer {
    static final int VALID_TIME = 60;
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    static final Gson GSON = new Gson();
    static final String[] LABELS = {"帮外卖", "辅导", "帮购物", "快递", "洗衣", "水果"};
    static final Set<String> METHODS = Set.of("getnumCode", "register", "userLogin", "wechatLogin", "setPsd",
            "changePassword", "getSchoolList", "getQiNiuToken", "getMarkNum", "getRobOrderList", "editAndApplyWaiter",
            "personBkInfo", "rongtoken", "saveClientID", "bkSwitch", "getBkSwitch", "pushSetting", "getBKSetting",
            "myWallet", "bindingAlipay", "applyMoney", "myBkLife", "myGetOrderList", "dxSendScanBarcode",
            "myBkOrderDetails", "getOrder", "dxGetScanBarcode", "bkOrderComplete", "deleteAlreadyCompleteOrder");

    /** The last verification code sent to this phone, or null. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    static class School {
        String ID, nameSchool, createName = "", updateName = "", varRemark = "";
        long createDate;
        double decLatitude, decLongitude;
        int flagSchool;
    }

    static class Goods {
        String nameGoods, decGoods, decPrice;
    }

    static class Bill {
        String id, idUser, incomeSource = "", incomeType, numOrder = "", prepare1;
        double decAmount;
        long createDate, operationDate, serDate;
    }

    /** flagWaiter: "0" never applied, "1" under review, "2" approved, "3" rejected. */
    static class User {
        String ID, numPhone, idPassword, idSchool = "", flagWaiter = "0", nameUser = "", flagSex = "0",
                numCard = "", nameDepartment = "", varGrade = "", varSign = "", imgHead = "", imgCard = "",
                nameAlipay = "", flagGetOrder = "1", clientId;
        long dataRegister;
        int[] push = new int[6];
        List<Bill> bills = new ArrayList<>();
    }

    /** flagSer: "01" open, "02" serving, "05" laundry washing, "45" laundry delivering, "03" done. */
    static class Order {
        String numOrder, ordertype, flagSer = "01", nameGoods, kind = "", decBk, decReal, imgGoods = "",
                varAddr, varRemark = "", varLeave = "", expresstype = "", Name, numPhone, namePay = "01",
                serviceCode, barcode = "", helper;
        long dateOrder, dateGrab;
        boolean deleted;
        List<Goods> goodslist = new ArrayList<>();
    }

    static class Seed {
        List<School> schools;
        List<User> users;
        List<Order> orders;
    }

    final Seed seed;
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, Long> upTokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    int nextId = 2001;

    BackendServer() {
        seed = GSON.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8), Seed.class);
    }

    public static HttpServer start(int port) throws IOException {
        BackendServer b = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bk/", b::bk);
        server.createContext("/qiniu/upload", b::upload);
        server.createContext("/qiniu/file/", b::file);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.getAddress().getPort() + "/bk");
    }

    static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void json(HttpExchange ex, int status, Object o) throws IOException {
        send(ex, status, GSON.toJson(o).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    void bk(HttpExchange ex) throws IOException {
        Map<String, Object> r;
        try {
            JsonObject q = JsonParser.parseString(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            r = call(ex.getRequestURI().getPath().substring(4), q, ex.getRequestHeaders().getFirst("Host"));
        } catch (Exception e) {
            r = res(1200, "服务器异常");
        }
        json(ex, 200, r);
    }

    void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String key = q.get("key"), hash = sha1(body);
        Long until = upTokens.get(q.get("token"));
        // An upload with no key is refused here, whereas Qiniu's form upload names a file sent
        // without a key after its content hash.
        if (key == null || key.isEmpty() || until == null || until < System.currentTimeMillis()) {
            json(ex, 401, Map.of("error", "bad token"));
        } else if (files.containsKey(key) && !sha1(files.get(key)).equals(hash)) {
            json(ex, 614, Map.of("error", "file exists"));
        } else {
            // Uploaded files are kept only in this process's memory and are lost on restart,
            // unlike files stored in Qiniu.
            files.put(key, body);
            // The hash returned here is the plain hex SHA-1 of the body, while Qiniu reports its
            // own etag, a URL-safe Base64 value derived from SHA-1.
            json(ex, 200, Map.of("key", key, "hash", hash));
        }
    }

    void file(HttpExchange ex) throws IOException {
        byte[] b = files.get(ex.getRequestURI().getPath().substring("/qiniu/file/".length()));
        if (b == null) send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        else send(ex, 200, b, "image/jpeg");
    }

    static String sha1(byte[] b) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String p(JsonObject q, String k) {
        JsonElement e = q.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int num(JsonObject q, String k, int def) {
        try {
            return Math.max(1, Integer.parseInt(p(q, k)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, Object> res(int code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("total", 0);
        return r;
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = res(1000, "成功");
        if (data != null) r.put("data", data);
        return r;
    }

    static <T> Map<String, Object> page(List<T> all, JsonObject q, Function<T, Object> f) {
        int size = num(q, "pageSizes", 10), from = (num(q, "page", 1) - 1) * size;
        Map<String, Object> r = ok(all.stream().skip(from).limit(size).map(f).collect(Collectors.toList()));
        r.put("total", all.size());
        return r;
    }

    User byPhone(String phone) {
        return seed.users.stream().filter(u -> u.numPhone.equals(phone)).findFirst().orElse(null);
    }

    User user(JsonObject q) {
        String id = p(q, "idUser");
        return seed.users.stream().filter(u -> u.ID.equals(id)).findFirst().orElse(null);
    }

    School school(String id) {
        return seed.schools.stream().filter(s -> s.ID.equals(id)).findFirst().orElse(null);
    }

    Order order(JsonObject q) {
        String n = p(q, "numOrder");
        return seed.orders.stream().filter(o -> o.numOrder.equals(n) && !o.deleted).findFirst().orElse(null);
    }

    List<Order> orders(Predicate<Order> f, Comparator<Order> by) {
        return seed.orders.stream().filter(o -> !o.deleted).filter(f).sorted(by.reversed()).collect(Collectors.toList());
    }

    User newUser(String phone) {
        User u = new User();
        u.ID = String.valueOf(nextId++);
        u.numPhone = phone;
        u.dataRegister = System.currentTimeMillis();
        seed.users.add(u);
        return u;
    }

    boolean checkCode(String phone, String use, String code) {
        String[] c = codes.get(phone + "/" + use);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        codes.remove(phone + "/" + use);
        return true;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static double cash(User u, boolean earnedOnly) {
        return u.bills.stream().filter(b -> !earnedOnly || !"1".equals(b.incomeType))
                .mapToDouble(b -> "1".equals(b.incomeType) ? -b.decAmount : b.decAmount).sum();
    }

    void addBill(User u, String type, String label, String numOrder, double amount) {
        Bill b = new Bill();
        b.id = "B" + (nextId++);
        b.idUser = u.ID;
        b.incomeType = type;
        b.incomeSource = "1".equals(type) ? "支付宝" : "邦客小费";
        b.prepare1 = label;
        b.numOrder = numOrder;
        b.decAmount = amount;
        b.createDate = b.operationDate = b.serDate = System.currentTimeMillis();
        u.bills.add(b);
    }

    static Map<String, Object> row(Order o, boolean textDate, boolean full) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("numOrder", o.numOrder);
        m.put("id", o.numOrder);
        m.put("dateOrder", textDate ? new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(o.dateOrder)) : o.dateOrder);
        m.put("ordertype", o.ordertype);
        m.put("flagser", o.flagSer);
        m.put("flagSer", o.flagSer);
        for (String[] kv : new String[][]{{"nameGoods", o.nameGoods}, {"kind", o.kind}, {"decBk", o.decBk},
                {"decReal", o.decReal}, {"imgGoods", o.imgGoods}, {"varAddr", o.varAddr}, {"varRemark", o.varRemark},
                {"varLeave", o.varLeave}, {"expresstype", o.expresstype}, {"Eexpresstype", o.expresstype},
                {"nameUser", o.Name}}) m.put(kv[0], kv[1]);
        if (full) {
            m.put("Name", o.Name);
            m.put("numPhone", o.numPhone);
            m.put("namePay", o.namePay);
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Goods g : o.goodslist) {
                Map<String, Object> gm = new LinkedHashMap<>();
                gm.put("ID", o.numOrder + "-" + (goods.size() + 1));
                gm.put("idGoods", String.valueOf(goods.size() + 1));
                gm.put("idUser", "");
                gm.put("nameGoods", g.nameGoods);
                gm.put("decGoods", g.decGoods);
                gm.put("decPrice", g.decPrice);
                gm.put("decTotal", String.valueOf(Double.parseDouble(g.decGoods) * Double.parseDouble(g.decPrice)));
                goods.add(gm);
            }
            m.put("goodslist", goods);
        }
        return m;
    }

    synchronized Map<String, Object> call(String m, JsonObject q, String host) {
        if (!METHODS.contains(m)) return res(2000, "未知接口");
        String phone = p(q, "numPhone");
        User u = user(q);
        switch (m) {
            case "getnumCode": {
                String use = p(q, "varUse");
                if (phone.isEmpty() || !use.matches("[123]")) return res(1102, "缺少参数");
                User x = byPhone(phone);
                if (x != null && x.idPassword != null && !use.equals("2")) return res(2501, "该手机号已经注册,请登录");
                if (x != null && use.equals("1")) return res(2506, "该手机号已经注册,请登录!");
                String c = String.format("%06d", rnd.nextInt(1000000));
                codes.put(phone + "/" + use, new String[]{c, String.valueOf(System.currentTimeMillis() + VALID_TIME * 1000L)});
                LAST_CODES.put(phone, c);
                System.out.println("SMS to " + phone + ": your verification code is " + c + " (valid " + VALID_TIME + " s)");
                return ok(Map.of("validTime", VALID_TIME));
            }
            case "register": {
                String pw = p(q, "idPassword");
                if (phone.isEmpty() || pw.isEmpty()) return res(2000, "手机号和密码不能为空");
                if (byPhone(phone) != null) return res(2501, "该手机号已经注册,请登录");
                if (!checkCode(phone, "1", p(q, "numCode"))) return res(2502, "验证码验证失败");
                User x = newUser(phone);
                x.idPassword = pw;
                Map<String, Object> r = ok(null);
                r.put("ID", x.ID);
                r.put("idSchool", x.idSchool);
                return r;
            }
            case "userLogin": {
                User x = byPhone(phone);
                if (x == null || x.idPassword == null || !x.idPassword.equals(p(q, "idPassword")))
                    return res(2503, "手机号或密码错误");
                School s = school(x.idSchool);
                Map<String, Object> r = x.idSchool.isEmpty() ? res(2508, "请先选择您的学校")
                        : "0".equals(x.flagWaiter) ? res(2509, "请完善个人资料")
                        : "3".equals(x.flagWaiter) ? res(2510, "审核未通过,请重新完善资料") : ok(null);
                Map<String, Object> d = new LinkedHashMap<>();
                for (String[] kv : new String[][]{{"ID", x.ID}, {"flagSex", x.flagSex}, {"flagWaiter", x.flagWaiter},
                        {"idSchool", x.idSchool}, {"imgHead", x.imgHead}, {"nameDepartment", x.nameDepartment},
                        {"nameNickuser", x.nameUser}, {"nameSchool", s == null ? "" : s.nameSchool},
                        {"nameUser", x.nameUser}, {"numCard", x.numCard}, {"numPhone", x.numPhone},
                        {"varSign", x.varSign}}) d.put(kv[0], kv[1]);
                d.put("dataRegister", x.dataRegister);
                d.put("updateDate", x.dataRegister);
                r.put("data", d);
                return r;
            }
            case "wechatLogin": {
                if (!checkCode(phone, "3", p(q, "numCode"))) return res(2502, "验证码验证失败");
                User x = byPhone(phone);
                if (x != null && x.idPassword != null) return res(2501, "手机号已经注册,请直接登录");
                if (x != null) return res(2504, "用户已注册微信,但App用户未设置密码");
                newUser(phone);
                return ok(null);
            }
            case "setPsd": {
                User x = byPhone(phone);
                if (x == null) return res(2505, "手机号未注册");
                if (x.idPassword != null) return res(2000, "密码已设置,请直接登录");
                if (p(q, "passWord").isEmpty()) return res(2000, "密码不能为空");
                x.idPassword = p(q, "passWord");
                return ok(null);
            }
            case "changePassword": {
                User x = byPhone(phone);
                if (p(q, "idPassword").isEmpty()) return res(2000, "密码不能为空");
                if (x == null) return res(2505, "手机号未注册(微信和APP)");
                if (!checkCode(phone, "2", p(q, "numCode"))) return res(2502, "验证码验证失败");
                x.idPassword = p(q, "idPassword");
                return ok(null);
            }
            case "getSchoolList": {
                String name = p(q, "nameSchool");
                return page(seed.schools.stream().filter(s -> s.nameSchool.contains(name))
                        .collect(Collectors.toList()), q, s -> s);
            }
            case "getQiNiuToken": {
                String t = hex(16);
                upTokens.put(t, System.currentTimeMillis() + 3600_000L);
                return ok(Map.of("token", t, "domain", "http://" + host + "/qiniu/file/"));
            }
            case "getMarkNum": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (int i = 1; i <= 6; i++) {
                    String t = "0" + i;
                    d.put("s" + i, orders(o -> o.helper == null && t.equals(o.ordertype), Comparator.comparing(o -> o.dateOrder)).size());
                }
                return ok(d);
            }
            case "getRobOrderList": {
                String t = p(q, "orderType");
                return page(orders(o -> o.helper == null && t.equals(o.ordertype), Comparator.comparing(o -> o.dateOrder)),
                        q, o -> row(o, "01".equals(t) || "05".equals(t), false));
            }
        }
        if (u == null) return res(2000, "用户不存在");
        Order o = order(q);
        switch (m) {
            case "editAndApplyWaiter": {
                if (u.flagWaiter.matches("[12]")) return res(2507, "请不要重复申请");
                School s = school(p(q, "idSchool"));
                if (s == null || p(q, "imgHead").isEmpty() || p(q, "nameUser").isEmpty()) return res(2000, "资料不完整");
                u.idSchool = s.ID;
                u.nameUser = p(q, "nameUser");
                u.flagSex = p(q, "flagSex");
                u.numCard = p(q, "numCard");
                u.nameDepartment = p(q, "nameDepartment");
                u.varGrade = p(q, "varGrade");
                u.varSign = p(q, "varSign");
                u.imgHead = p(q, "imgHead");
                if (!p(q, "imgCard").isEmpty()) files.put(u.imgCard = "card" + u.ID + ".jpg", Base64.getMimeDecoder().decode(p(q, "imgCard")));
                u.flagWaiter = "2"; // no review desk here: an application is approved at once
                return ok(null);
            }
            case "personBkInfo": {
                School s = school(u.idSchool);
                Map<String, Object> d = new LinkedHashMap<>();
                for (String[] kv : new String[][]{{"imgCard", u.imgCard.isEmpty() ? "" : "http://" + host + "/qiniu/file/" + u.imgCard},
                        {"nameDepartment", u.nameDepartment}, {"nameUser", u.nameUser}, {"numCard", u.numCard},
                        {"flagSex", u.flagSex}, {"imgHead", u.imgHead}, {"nameSchool", s == null ? "" : s.nameSchool},
                        {"varSign", u.varSign}, {"nameProfession", u.varGrade}}) d.put(kv[0], kv[1]);
                return ok(Map.of("User", d));
            }
            case "rongtoken":
                return ok(Map.of("toKen", "rim-" + u.ID + "-" + hex(4)));
            case "saveClientID":
                if (p(q, "ClientID").isEmpty()) return res(1102, "缺少参数");
                u.clientId = p(q, "ClientID");
                return ok(null);
            case "bkSwitch":
            case "getBkSwitch":
                if (m.equals("bkSwitch")) u.flagGetOrder = "0".equals(u.flagGetOrder) ? "1" : "0";
                return ok(Map.of("bkFlag", u.flagGetOrder, "flagGetOrder", u.flagGetOrder));
            case "pushSetting": {
                String t = p(q, "setType"), v = p(q, "setValue");
                if (!t.matches("0[1-6]") || !v.matches("[01]")) return res(2000, "参数错误");
                u.push[t.charAt(1) - '1'] = v.charAt(0) - '0';
                return ok(null);
            }
            case "getBKSetting": {
                Map<String, Object> d = new LinkedHashMap<>();
                for (int i = 0; i < 6; i++) d.put("s" + (i + 1), u.push[i]);
                return ok(d);
            }
            case "myWallet": {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("decTotalamount", cash(u, true));
                d.put("decCash", cash(u, false));
                d.put("nameAlipay", u.nameAlipay);
                return ok(d);
            }
            case "bindingAlipay":
                if (p(q, "nameAlipay").isEmpty()) return res(2000, "账号不能为空");
                u.nameAlipay = p(q, "nameAlipay");
                return ok(null);
            case "applyMoney": {
                double a;
                try {
                    a = Double.parseDouble(p(q, "amount"));
                } catch (NumberFormatException e) {
                    return res(2000, "金额错误");
                }
                if (!(a > 0)) return res(2000, "金额错误");
                if (a > cash(u, false)) return res(2000, "余额不足");
                addBill(u, "1", "支付宝提现", "", a);
                return ok(null);
            }
            case "myBkLife": {
                List<Bill> l = new ArrayList<>(u.bills);
                l.sort(Comparator.comparingLong((Bill b) -> b.operationDate).reversed());
                return page(l, q, b -> b);
            }
            case "myGetOrderList":
                return page(orders(x -> u.ID.equals(x.helper), Comparator.comparing(x -> x.dateGrab)), q, x -> row(x, false, false));
            case "dxSendScanBarcode": {
                String code = p(q, "barcode");
                Order x = seed.orders.stream().filter(y -> !y.deleted && u.ID.equals(y.helper) && code.equals(y.barcode))
                        .findFirst().orElse(null);
                if (x == null) return res(2000, "未找到该条码的订单");
                if (!"05".equals(x.flagSer)) return res(2000, "该订单不在洗衣中");
                x.flagSer = "45";
                return ok(null);
            }
        }
        if (o == null) return res(2000, "订单不存在");
        boolean mine = u.ID.equals(o.helper);
        switch (m) {
            case "myBkOrderDetails":
                if (o.helper != null && !mine) return res(2000, "订单不存在");
                return ok(row(o, false, true));
            case "getOrder":
                if (!"2".equals(u.flagWaiter)) return res(2804, "邦客审核通过后才可抢单哦");
                if (o.helper != null) return res(2802, "该订单已被抢");
                o.helper = u.ID;
                o.flagSer = "02";
                o.dateGrab = System.currentTimeMillis();
                return ok(null);
        }
        if (!mine) return res(2000, "不是您的订单");
        switch (m) {
            case "dxGetScanBarcode":
                if (!"05".equals(o.ordertype) || !o.flagSer.matches("0[12]")) return res(2000, "该订单不能送洗");
                if (!o.barcode.equals(p(q, "barcode"))) return res(2000, "条码与订单不符");
                o.flagSer = "05";
                return ok(null);
            case "bkOrderComplete": {
                boolean ready = "05".equals(o.ordertype) ? "45".equals(o.flagSer) : o.flagSer.matches("0[12]");
                if (!ready) return res(2000, "订单当前不能完成");
                if (!o.serviceCode.equals(p(q, "serviceCode"))) return res(2803, "服务码错误");
                o.flagSer = "03";
                addBill(u, "0", LABELS[Integer.parseInt(o.ordertype) - 1], o.numOrder, Double.parseDouble(o.decBk));
                return ok(null);
            }
            case "deleteAlreadyCompleteOrder":
                if (!o.flagSer.matches("0[34]")) return res(2000, "只能删除已完成的订单");
                o.deleted = true;
                return ok(null);
        }
        return res(2000, "未知接口");
    }
}
