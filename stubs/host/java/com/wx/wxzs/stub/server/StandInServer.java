/*
 * Stand-in for the app's backend server (ApiService.SERVER_URL) and for the partner "DTS" sign-in
 * server (ApiService.DTS_SERVER_URL, served here under /dts/). Not the real service: a small
 * in-memory server on the loopback interface, seeded from stubs/data/seed.json (class-path
 * resource "seed.json"), that answers every endpoint of network/ApiService.kt from its state and
 * the request. Point the app at it with -Dwxzs.server.url=baseUrl() and
 * -Dwxzs.dts.server.url=dtsBaseUrl().
 */
package com.wx.wxzs.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/**
 * The stand-in server. {@link #start(int)} binds it to the loopback address (port 0 = a free one);
 * the public methods below the routes are hooks for tests.
 */
public final class StandInServer {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    static final String COOKIE = "tku_wx_browser";
    /** Code the login screen checks: the account is being cancelled. */
    public static final int CODE_CANCELLING = 800114;
    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    // ---------------------------------------------------------------- state (names as in seed.json)
    static class User { long id; String phoneNum, password, userName, avatarUrl, bizId, inviteCode;
        boolean admin; double money; Long cancelRequestedAt; }
    static class Account { String mobile, password; }
    static class Member { long userId; Integer roleId; String roleName, useTime; }
    static class Team { long teamId; String teamName; List<Member> members = new ArrayList<>(); }
    static class Device { long id, owner; Long teamId; String proxyIp, areaName, platform, deviceName,
        deviceConfigDesc, packageName, endUserId; int byType = 1, isDesktop, desktopType, desktopState,
        renewStatus, pendingTarget; double couponPrice, expireInDays; long expireTime, pendingUntil; }
    static class CNumber { long id, owner; Long teamId; String cnumber, bindNum, numberSource; int baseState;
        double couponPrice, expireInDays; long expireTime; }
    static class Sms { long owner; Long teamId; String telX, numberSource, sendContent; long minutesAgo, time; }
    static class Shop { int id, platformId, orderNo; long owner; Long teamId, boundDeviceId, openedMinutesAgo, openedAt;
        String platformName, logUrl, webUrl, loginUrl, customName, remark; List<String> tagList; boolean common;
        long createdDaysAgo; }
    static class Config { String configKey, configValue, remark; }
    static class AppVersion { String latestVersion, upgradeTitle, updateTime, apkName; List<String> upgradeContent;
        boolean forceUpgrade; }
    static class Seed { List<User> users; List<Account> dtsAccounts; List<Team> teams; List<Device> devices;
        List<CNumber> cnumbers; List<Sms> sms; List<Shop> shops; List<Config> configs; AppVersion appVersion; }
    static class Order { long orderId, userId, productId; String productType; int payMonth, payType, status; double fee; }
    static class Code { String code; long sentAt; }
    static class Session { long userId; long cancelVerifiedAt; }

    /** A business error: HTTP 200 with success:false (or DTS status 1). */
    static class Biz extends RuntimeException {
        final int code;
        Biz(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: method, path (after the base URL), query + form/JSON body merged into {@code p}. */
    static class Req {
        HttpExchange ex; JsonObject p = new JsonObject(); String token; Session session; User user; long pathId;
    }

    interface Fn { Object run(Req r); }

    static class Route {
        final Fn fn; final boolean dts, auth;
        Route(Fn fn, boolean dts, boolean auth) { this.fn = fn; this.dts = dts; this.auth = auth; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final String base;
    private String seedText;
    private long transitionMillis = 3000;
    private boolean verbose;

    private Seed s;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();          // "<type>:<mobile>", type "dts" for DTS
    private final Map<String, String> lastCodes = new HashMap<>();    // mobile -> last code sent
    private final Map<String, Object[]> dtsTokens = new HashMap<>();  // token -> {mobile, expiresAt}
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private long nextOrderId, nextUserId;

    private StandInServer(int port) throws IOException {
        InetAddress loop = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loop, port), 0);
        base = "http://" + loop.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        routes();
        seedText = readSeed();
        reset();
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public void stop() { http.stop(0); }

    /** e.g. {@code http://127.0.0.1:PORT/}: the value for the app's SERVER_URL setting. */
    public String baseUrl() { return base; }

    /** {@code baseUrl() + "dts/"}: the value for the app's DTS_SERVER_URL setting. */
    public String dtsBaseUrl() { return base + "dts/"; }

    public int port() { return http.getAddress().getPort(); }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // partner sign-in server (DTS envelope)
        dts("POST user/v3/captcha", r -> { issueCode(str(r, "mobile", "phone"), "dts"); return new JsonObject(); });
        dts("GET user/captcha/wx/login", r -> {
            String mobile = str(r, "mobile", "phone");
            if (!takeCode(mobile, "dts", str(r, "captcha", "code"))) throw new Biz(1, "验证码错误");
            boolean before = dtsAccount(mobile) != null;
            if (!before) { Account a = new Account(); a.mobile = mobile; s.dtsAccounts.add(a); }
            return dtsToken(mobile, before);
        });
        dts("POST user/wx/login", r -> {
            Account a = dtsAccount(str(r, "mobile", "phone"));
            String pwd = str(r, "password");
            if (a == null || a.password == null || !a.password.equals(pwd)) throw new Biz(1, "账号或密码错误");
            return dtsToken(a.mobile, true);
        });

        // sign-in on the app's own server
        api("POST auth/dts/login", false, r -> {
            Object[] t = dtsTokens.remove(String.valueOf(str(r, "dtsToken")));
            if (t == null || (Long) t[1] < now()) throw new Biz(400, "登录凭证无效或已过期");
            User u = userByPhone((String) t[0]);
            return login(r, u != null ? u : newUser((String) t[0]));
        });
        api("POST sms/verifyCode", false, r -> {
            String mobile = str(r, "mobile", "userPhone", "phone");
            int type = num(r, 2, "type");
            if (type == 14 && (r.user == null || !r.user.phoneNum.equals(mobile))) throw new Biz(400, "手机号与当前账号不一致");
            issueCode(mobile, String.valueOf(type));
            return new JsonObject();
        });
        api("GET user/status", false, r -> {
            User u = userByPhone(str(r, "phone", "mobile"));
            if (u != null && u.cancelRequestedAt != null)
                throw new Biz(CODE_CANCELLING, "账号注销中，继续登录将撤销注销申请");
            return u != null;
        });
        api("POST auth/login/byPwd", false, r -> {
            User u = userByPhone(str(r, "mobile"));
            if (u == null || u.password == null || !u.password.equals(str(r, "password"))) throw new Biz(400, "账号或密码错误");
            return login(r, u);
        });
        api("POST auth/login/byPhone", false, r -> {
            String mobile = str(r, "mobile");
            if (!takeCode(mobile, "2", str(r, "verifyCode", "code"))) throw new Biz(400, "验证码错误或已过期");
            User u = userByPhone(mobile);
            return login(r, u != null ? u : newUser(mobile));
        });
        api("POST auth/logout", false, r -> {
            if (r.token != null) sessions.remove(r.token);
            r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
            return new JsonObject();
        });
        api("POST app/version/check", false, r -> {
            AppVersion v = s.appVersion;
            String current = str(r, "version");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("appCode", "wxzs");
            m.put("platform", str(r, "platform") == null ? "android" : str(r, "platform"));
            m.put("channel", "official");
            m.put("currentVersion", current == null ? "" : current);
            m.put("latestVersion", v.latestVersion);
            m.put("needUpgrade", compareVersions(v.latestVersion, current) > 0);
            m.put("forceUpgrade", v.forceUpgrade);
            m.put("downloadUrl", base + "static/" + v.apkName);
            m.put("upgradeTitle", v.upgradeTitle);
            m.put("upgradeContent", v.upgradeContent);
            m.put("updateTime", v.updateTime);
            return m;
        });
        api("GET sys/config/getAll", false, r -> s.configs);

        // the signed-in user
        api("GET user/info", true, r -> {
            User u = r.user;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id); m.put("phoneNum", u.phoneNum); m.put("userName", u.userName);
            m.put("avatarUrl", u.avatarUrl); m.put("hasPwd", u.password != null && !u.password.isEmpty());
            m.put("bizId", u.bizId); m.put("admin", u.admin); m.put("inviteCode", u.inviteCode);
            return m;
        });
        api("GET user/userMoney", true, r -> Collections.singletonMap("money", (float) r.user.money));
        api("POST user/center/check", true, r -> {
            String mobile = str(r, "mobile");
            if (!r.user.phoneNum.equals(mobile)) throw new Biz(400, "手机号与当前账号不一致");
            if (!takeCode(mobile, String.valueOf(num(r, 14, "type")), str(r, "verifyCode", "code")))
                throw new Biz(400, "验证码错误或已过期");
            r.session.cancelVerifiedAt = now();
            return new JsonObject();
        });
        api("POST user/cancel", true, r -> {
            if (r.session.cancelVerifiedAt == 0 || now() - r.session.cancelVerifiedAt > 10 * MINUTE)
                throw new Biz(400, "请先完成手机验证");
            String account = String.valueOf(str(r, "account")).trim();
            if (!account.equals(r.user.phoneNum) && !account.equals(r.user.userName)) throw new Biz(400, "账号信息不一致");
            r.user.cancelRequestedAt = now();
            return "注销申请已提交";
        });
        api("POST team/list", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(team(0, null, "个人", r.user.id, fmt(now()), null, null));
            int n = 0;
            for (Team t : s.teams)
                for (Member m : t.members)
                    if (m.userId == r.user.id) list.add(team(++n, t.teamId, t.teamName, m.userId, m.useTime, m.roleName, m.roleId));
            return list;
        });

        // lists
        api("POST mobile/proxy/list", true, r -> {
            Long team = scope(r), id = lng(r, "id");
            String key = lower(str(r, "proxyName"));
            int status = num(r, 0, "proxyStatus"), type = num(r, 0, "deviceType", "proxyType");
            long now = now();
            List<Device> hits = new ArrayList<>();
            for (Device d : s.devices) {
                if (!inScope(d.owner, d.teamId, r.user, team)) continue;
                if (id != null) { if (d.id == id) hits.add(d); continue; }
                boolean expired = d.expireTime < now;
                if (!key.isEmpty() && !(lower(d.proxyIp).contains(key) || lower(d.deviceName).contains(key)
                        || lower(d.areaName).contains(key))) continue;
                if ((status == 1 && expired) || (status == 2 && !expired) || (status == 4 && !willExpire(d.expireTime, now))) continue;
                if ((type == 1 && (d.isDesktop == 1 || d.byType == 0)) || (type == 2 && d.isDesktop != 1) || (type == 3 && d.byType != 0)) continue;
                hits.add(d);
            }
            hits.sort(Comparator.comparingLong((Device d) -> d.expireTime).thenComparingLong(d -> d.id));
            List<Object> data = new ArrayList<>();
            for (Device d : id != null ? hits : page(r, hits)) data.add(deviceView(d, now));
            return list(hits.size(), "data", data);
        });
        api("POST mobile/cNumber/list", true, r -> {
            Long team = scope(r), id = lng(r, "id");
            String key = lower(str(r, "cloudName", "searchKey")), source = str(r, "numSource", "numberSource");
            int status = num(r, 0, "cloudStatus");
            long now = now();
            List<CNumber> hits = new ArrayList<>();
            for (CNumber c : s.cnumbers) {
                if (!inScope(c.owner, c.teamId, r.user, team)) continue;
                if (id != null) { if (c.id == id) hits.add(c); continue; }
                boolean expired = c.expireTime < now;
                if (!key.isEmpty() && !(lower(c.cnumber).contains(key) || lower(c.bindNum).contains(key))) continue;
                if (source != null && !source.isEmpty() && !source.equals(c.numberSource)) continue;
                if ((status == 1 && expired) || (status == 2 && !willExpire(c.expireTime, now)) || (status == 3 && !expired)) continue;
                hits.add(c);
            }
            hits.sort(Comparator.comparingLong((CNumber c) -> c.expireTime).thenComparingLong(c -> c.id));
            List<Object> data = new ArrayList<>();
            for (CNumber c : id != null ? hits : page(r, hits)) data.add(numberView(c, now));
            return Collections.singletonMap("data", data);
        });
        api("POST mobile/cNumber/sms", true, r -> {
            Long team = scope(r);
            String key = lower(str(r, "cloudNumber", "searchKey")), source = str(r, "numberSource", "numSource");
            List<Sms> hits = new ArrayList<>();
            for (Sms m : s.sms) {
                if (!inScope(m.owner, m.teamId, r.user, team)) continue;
                if (!key.isEmpty() && !lower(m.telX).contains(key)) continue;
                if (source != null && !source.isEmpty() && !source.equals(m.numberSource)) continue;
                hits.add(m);
            }
            hits.sort(Comparator.comparingLong((Sms m) -> -m.time));
            List<Object> list = new ArrayList<>();
            for (Sms m : page(r, hits)) {
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("telX", m.telX); v.put("callTime", fmt(m.time)); v.put("sendContent", m.sendContent);
                v.put("numberSource", m.numberSource);
                list.add(v);
            }
            return Collections.singletonMap("list", list);
        });
        api("GET cloud/info/numberSource", true, r -> {
            Long team = scope(r);
            TreeSet<String> sources = new TreeSet<>();
            for (CNumber c : s.cnumbers) if (inScope(c.owner, c.teamId, r.user, team)) sources.add(c.numberSource);
            return new ArrayList<>(sources);
        });
        api("POST mobile/wx/platform/account/list", true, r -> {
            Long team = scope(r);
            String key = lower(str(r, "searchName"));
            int type = num(r, 0, "type");
            List<Shop> hits = new ArrayList<>();
            for (Shop sh : s.shops) {
                if (!inScope(sh.owner, sh.teamId, r.user, team)) continue;
                if (!key.isEmpty() && !(lower(sh.customName).contains(key) || lower(sh.platformName).contains(key))) continue;
                if ((type == 1 && sh.openedAt == null) || (type == 2 && !sh.common)) continue;
                hits.add(sh);
            }
            if (type == 1) hits.sort(Comparator.comparingLong((Shop sh) -> -sh.openedAt));
            else hits.sort(Comparator.comparingInt((Shop sh) -> sh.orderNo).thenComparingInt(sh -> sh.id));
            long now = now();
            List<Object> data = new ArrayList<>();
            for (Shop sh : page(r, hits)) data.add(shopView(sh, now));
            return list(hits.size(), "data", data);
        });

        // products, orders, payment
        api("POST wx/product/detail", true, r -> {
            String type = str(r, "productType");
            long id = req(lng(r, "id"), "id");
            int months = Math.max(1, num(r, 1, "payMonth"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("areaName", productArea(r.user, type, id));
            m.put("couponPrice", (float) (productPrice(r.user, type, id) * months));
            m.put("month", months);
            m.put("productId", type + "-" + id);
            return m;
        });
        api("POST wx/product/renew", true, r -> {
            String type = str(r, "productType");
            long id = req(lng(r, "id"), "id");
            int months = Math.max(1, num(r, 1, "payMonth")), payType = num(r, 0, "payType");
            double amount = round2(productPrice(r.user, type, id) * months);
            if (payType != 1 && payType != 2) throw new Biz(400, "不支持的支付方式");
            boolean byBalance = payType == 2 || amount == 0;
            if (byBalance && r.user.money < amount) throw new Biz(4001, "余额不足");
            Order o = newOrder(r.user, type, id, months, payType, amount);
            if (byBalance) {
                r.user.money = round2(r.user.money - amount);
                pay(o);
                return payOrderView(o, "");
            }
            return payOrderView(o, orderString(o));
        });
        api("POST wx/product/init/pay", true, r -> {
            double fee = round2(dbl(r, "fee"));
            String type = str(r, "productType");
            if (type != null && !type.equals("recharge")) throw new Biz(400, "不支持的商品类型");
            if (!(fee > 0 && fee <= 10000)) throw new Biz(400, "充值金额须在 0.01 到 10000 元之间");
            int payType = num(r, 1, "payType");
            if (payType != 1 && payType != 2) throw new Biz(400, "不支持的支付方式");
            Order o = newOrder(r.user, "recharge", 0, 0, payType, fee);
            return payOrderView(o, orderString(o));
        });
        api("GET wx/product/payResult", true, r -> {
            Long id = lng(r, "id");
            Order o = id == null ? null : orders.get(id);
            if (o == null || o.userId != r.user.id) throw new Biz(404, "订单不存在");
            return o.status;
        });

        // cloud desktops
        api("POST desktop/getConnectionParams", true, r -> {
            Device d = desktop(r.user, req(lng(r, "id"), "id"));
            if (d.desktopState != 4) throw new Biz(400, "云桌面未运行");
            String ini = "[Desktop]\n"
                    + "DesktopId=ecd-" + d.id + "\n"
                    + "EndUserId=" + d.endUserId + "\n"
                    + "GatewayDomainAddress=" + InetAddress.getLoopbackAddress().getHostAddress() + "\n"
                    + "VPCEndpoint=" + InetAddress.getLoopbackAddress().getHostAddress() + "\n"
                    + "GatewayPort=" + port() + "\n"
                    + "GatewayWssPort=" + port() + "\n"
                    + "GWTokenPart1=" + hex(16) + "\n"
                    + "GWTokenPart2=" + hex(16) + "\n"
                    + "ForceTlsType=0\n";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("wuyingDesktopId", "ecd-" + d.id);
            m.put("wuyingRegionId", "cn-local");
            m.put("wuYingTicket", Base64.getEncoder().encodeToString(ini.getBytes(StandardCharsets.UTF_8)));
            m.put("endUserId", d.endUserId);
            return m;
        });
        api("GET desktop/state/{id}", true, r -> desktop(r.user, r.pathId).desktopState);
        api("POST desktop/operate", true, r -> {
            int op = num(r, 0, "operate");
            // operate -> {required state, transitional state, final state}; 3 starting, 4 running,
            // 5 stopping, 6 stopped, 7 hibernating, 8 hibernated
            int[][] table = {null, {6, 3, 4}, {4, 5, 6}, {4, 7, 8}, {8, 3, 4}, {4, 3, 4}};
            if (op < 1 || op >= table.length) throw new Biz(400, "不支持的操作");
            JsonElement ids = r.p.get("ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Biz(400, "请选择设备");
            List<Device> targets = new ArrayList<>();
            for (JsonElement e : ids.getAsJsonArray()) {
                Device d = desktop(r.user, e.getAsLong());
                if (d.desktopState != table[op][0]) throw new Biz(400, "当前状态不可操作");
                targets.add(d);
            }
            for (Device d : targets) {
                d.desktopState = transitionMillis > 0 ? table[op][1] : table[op][2];
                d.pendingTarget = table[op][2];
                d.pendingUntil = transitionMillis > 0 ? now() + transitionMillis : 0;
            }
            return new JsonObject();
        });
    }

    private void api(String key, boolean auth, Fn fn) { routes.put(key, new Route(fn, false, auth)); }

    private void dts(String key, Fn fn) { routes.put(key, new Route(fn, true, false)); }

    // ---------------------------------------------------------------- rules

    private long now() { return System.currentTimeMillis(); }

    private User userByPhone(String phone) {
        for (User u : s.users) if (u.phoneNum.equals(phone)) return u;
        return null;
    }

    private User newUser(String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.phoneNum = phone;
        u.userName = phone.substring(0, 3) + "****" + phone.substring(7);
        u.avatarUrl = base + "static/avatar.png";
        u.bizId = "BIZ" + u.id;
        u.inviteCode = hex(3).toUpperCase(Locale.ROOT);
        s.users.add(u);
        return u;
    }

    private Account dtsAccount(String mobile) {
        for (Account a : s.dtsAccounts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    private Object dtsToken(String mobile, boolean before) {
        String token = hex(16);
        dtsTokens.put(token, new Object[]{mobile, now() + 5 * MINUTE});
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token); m.put("userBefore", before); m.put("type", 1);
        return m;
    }

    /** Starts a session: a login (any channel) also withdraws a pending account cancellation. */
    private Object login(Req r, User u) {
        u.cancelRequestedAt = null;
        String token = hex(16);
        Session session = new Session();
        session.userId = u.id;
        sessions.put(token, session);
        r.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
        return new JsonObject();
    }

    private void issueCode(String mobile, String type) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Biz(400, "手机号格式不正确");
        String key = type + ":" + mobile;
        Code old = codes.get(key);
        if (old != null && now() - old.sentAt < MINUTE) throw new Biz(400, "发送过于频繁，请稍后再试");
        Code c = new Code();
        c.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        c.sentAt = now();
        codes.put(key, c);
        lastCodes.put(mobile, c.code);
        if (verbose) System.out.println("[stand-in] SMS code " + c.code + " -> " + mobile + " (type " + type + ")");
    }

    /** Checks and consumes a code issued within the last 5 minutes. */
    private boolean takeCode(String mobile, String type, String code) {
        Code c = codes.get(type + ":" + mobile);
        if (c == null || code == null || !c.code.equals(code) || now() - c.sentAt > 5 * MINUTE) return false;
        codes.remove(type + ":" + mobile);
        return true;
    }

    private boolean isMember(User u, long teamId) {
        for (Team t : s.teams)
            if (t.teamId == teamId) for (Member m : t.members) if (m.userId == u.id) return true;
        return false;
    }

    /** The team the request asks for (null = personal); the user must belong to it. */
    private Long scope(Req r) {
        Long team = lng(r, "teamId");
        if (team != null && team == -1) team = null;
        if (team != null && !isMember(r.user, team)) throw new Biz(403, "无权访问该团队");
        return team;
    }

    private static boolean inScope(long owner, Long teamId, User u, Long team) {
        return team == null ? teamId == null && owner == u.id : team.equals(teamId);
    }

    private boolean visible(long owner, Long teamId, User u) {
        return teamId == null ? owner == u.id : isMember(u, teamId);
    }

    private Device device(User u, long id) {
        for (Device d : s.devices) if (d.id == id && visible(d.owner, d.teamId, u)) { settle(d); return d; }
        throw new Biz(404, "设备不存在");
    }

    private CNumber number(User u, long id) {
        for (CNumber c : s.cnumbers) if (c.id == id && visible(c.owner, c.teamId, u)) return c;
        throw new Biz(404, "云号不存在");
    }

    private Device desktop(User u, long id) {
        Device d = device(u, id);
        if (d.isDesktop != 1 || d.desktopType != 2) throw new Biz(400, "该设备不是云桌面");
        if (d.expireTime < now()) throw new Biz(400, "设备已过期");
        return d;
    }

    /** A desktop in a transitional state reaches its final state once its time is up. */
    private void settle(Device d) {
        if (d.pendingUntil > 0 && now() >= d.pendingUntil) { d.desktopState = d.pendingTarget; d.pendingUntil = 0; }
    }

    private double productPrice(User u, String type, long id) {
        if ("cloud_renew".equals(type)) return number(u, id).couponPrice;
        return productDevice(u, type, id).couponPrice;
    }

    private String productArea(User u, String type, long id) {
        if ("cloud_renew".equals(type)) return number(u, id).numberSource;
        return productDevice(u, type, id).areaName;
    }

    private Device productDevice(User u, String type, long id) {
        if (!"proxy_renew".equals(type) && !"proxy_line_renew".equals(type)) throw new Biz(400, "不支持的商品类型");
        Device d = device(u, id);
        if ((d.byType == 0) != "proxy_line_renew".equals(type)) throw new Biz(400, "商品类型与设备不符");
        return d;
    }

    private Order newOrder(User u, String type, long productId, int months, int payType, double fee) {
        Order o = new Order();
        o.orderId = nextOrderId++;
        o.userId = u.id; o.productType = type; o.productId = productId; o.payMonth = months; o.payType = payType; o.fee = fee;
        orders.put(o.orderId, o);
        return o;
    }

    /** Marks an order paid and delivers it: a recharge adds the fee, a renewal extends the product. */
    private void pay(Order o) {
        o.status = 1;
        User u = null;
        for (User x : s.users) if (x.id == o.userId) u = x;
        if ("recharge".equals(o.productType)) { u.money = round2(u.money + o.fee); return; }
        long add = o.payMonth * 30L * DAY;
        if ("cloud_renew".equals(o.productType)) {
            CNumber c = number(u, o.productId);
            c.expireTime = Math.max(now(), c.expireTime) + add;
        } else {
            Device d = device(u, o.productId);
            d.expireTime = Math.max(now(), d.expireTime) + add;
            d.renewStatus = 0;
        }
    }

    private static Map<String, Object> payOrderView(Order o, String orderString) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("oderStr", orderString);
        return m;
    }

    private static String orderString(Order o) {
        return "stand-in&out_trade_no=" + o.orderId + "&total_amount=" + String.format(Locale.ROOT, "%.2f", o.fee);
    }

    // ---------------------------------------------------------------- views

    private static boolean willExpire(long expireTime, long now) { return expireTime >= now && expireTime - now <= 7 * DAY; }

    private Map<String, Object> deviceView(Device d, long now) {
        settle(d);
        boolean expired = d.expireTime < now;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id); m.put("proxyIp", d.proxyIp); m.put("proxyState", expired ? 2 : 0); m.put("areaName", d.areaName);
        m.put("isExpire", expired ? 1 : 0); m.put("expireTime", d.expireTime); m.put("expireDate", fmt(d.expireTime));
        m.put("expireDays", days(d.expireTime, now)); m.put("couponPrice", money(d.couponPrice));
        m.put("platform", d.platform); m.put("deviceName", d.deviceName); m.put("isDesktop", d.isDesktop);
        m.put("deviceConfigDesc", d.deviceConfigDesc); m.put("packageName", d.packageName);
        m.put("isWillExpire", willExpire(d.expireTime, now) ? 1 : 0); m.put("desktopType", d.desktopType);
        m.put("byType", d.byType); m.put("renewStatus", d.renewStatus); m.put("desktopState", d.desktopState);
        m.put("endUserId", d.endUserId);
        return m;
    }

    private Map<String, Object> numberView(CNumber c, long now) {
        boolean expired = c.expireTime < now;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id); m.put("bindNum", c.bindNum); m.put("expireTime", c.expireTime); m.put("expireDate", fmt(c.expireTime));
        m.put("numberSource", c.numberSource); m.put("couponPrice", money(c.couponPrice)); m.put("expireDays", days(c.expireTime, now));
        m.put("cnumber", c.cnumber); m.put("cloudState", expired ? 2 : c.baseState);
        m.put("isWillExpire", willExpire(c.expireTime, now) ? 1 : 0);
        return m;
    }

    private Map<String, Object> shopView(Shop sh, long now) {
        Device d = null;
        if (sh.boundDeviceId != null) for (Device x : s.devices) if (x.id == sh.boundDeviceId) d = x;
        boolean expired = d != null && d.expireTime < now;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", sh.id); m.put("userId", sh.owner); m.put("logUrl", sh.logUrl); m.put("webUrl", sh.webUrl);
        m.put("loginUrl", sh.loginUrl); m.put("createTime", fmt(now - sh.createdDaysAgo * DAY)); m.put("orderNo", sh.orderNo);
        m.put("isExpire", expired ? 1 : 0); m.put("areaName", d == null ? null : d.areaName); m.put("isBind", d != null);
        m.put("tagList", sh.tagList); m.put("proxyId", d == null ? null : d.id); m.put("proxyName", d == null ? null : d.deviceName);
        m.put("proxyType", d == null ? null : d.isDesktop == 1 ? 2 : d.byType == 0 ? 3 : 1);
        m.put("proxyIp", d == null ? null : d.proxyIp); m.put("proxyPort", null); m.put("proxyAccount", null);
        m.put("proxyPassword", null); m.put("byType", d == null ? null : d.byType);
        m.put("proxyState", d == null ? null : expired ? 2 : 0); m.put("cloudId", null); m.put("cloudNumber", null);
        m.put("desktopUserName", d != null && d.isDesktop == 1 ? d.endUserId : null); m.put("desktopPassword", null);
        m.put("desktopPort", null); m.put("isDesktop", d == null ? null : d.isDesktop); m.put("remark", sh.remark);
        m.put("expireTime", d == null ? 0L : d.expireTime); m.put("platformName", sh.platformName);
        m.put("desktopType", d == null ? null : d.desktopType); m.put("platformId", sh.platformId);
        m.put("customName", sh.customName); m.put("isWillExpire", d != null && willExpire(d.expireTime, now) ? 1 : 0);
        return m;
    }

    private static Map<String, Object> team(int id, Long teamId, String name, long userId, String useTime, String roleName, Integer roleId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id); m.put("teamId", teamId); m.put("teamName", name); m.put("userId", userId); m.put("useTime", useTime);
        m.put("roleName", roleName); m.put("roleId", roleId); m.put("isSelect", false);
        return m;
    }

    private static Map<String, Object> list(int total, String key, List<Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", total);
        m.put(key, data);
        return m;
    }

    /** The requested page (page from 1, pageSize default 20): a full page means there may be more. */
    private static <T> List<T> page(Req r, List<T> all) {
        int page = Math.max(1, num(r, 1, "page")), size = Math.min(100, Math.max(1, num(r, 20, "pageSize")));
        int from = (int) Math.min(all.size(), (long) (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t)); }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static double round2(double v) { return Math.round(v * 100) / 100.0; }

    private static String days(long expireTime, long now) { return String.valueOf(Math.max(0, (expireTime - now) / DAY)); }

    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String v) {
        try { return Integer.parseInt(v.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---------------------------------------------------------------- request parameters

    private static JsonElement param(Req r, String... keys) {
        for (String k : keys) { JsonElement e = r.p.get(k); if (e != null && !e.isJsonNull()) return e; }
        return null;
    }

    private static String str(Req r, String... keys) { JsonElement e = param(r, keys); return e == null ? null : e.getAsString(); }

    private static Long lng(Req r, String... keys) {
        String v = str(r, keys);
        try { return v == null || v.isEmpty() ? null : (long) Double.parseDouble(v); } catch (NumberFormatException e) { throw new Biz(400, "参数错误: " + keys[0]); }
    }

    private static int num(Req r, int def, String... keys) { Long v = lng(r, keys); return v == null ? def : v.intValue(); }

    private static double dbl(Req r, String key) {
        String v = str(r, key);
        try { return v == null ? 0 : Double.parseDouble(v); } catch (NumberFormatException e) { throw new Biz(400, "参数错误: " + key); }
    }

    private static long req(Long v, String name) { if (v == null) throw new Biz(400, "缺少参数: " + name); return v; }

    private static String lower(String v) { return v == null ? "" : v.toLowerCase(Locale.ROOT); }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("static/")) { serveStatic(ex, path.substring(7)); return; }
            if (path.startsWith("dts/")) path = path.substring(4);
            Req r = new Req();
            r.ex = ex;
            String key = ex.getRequestMethod() + " " + path;
            if (path.matches("desktop/state/\\d+")) { r.pathId = Long.parseLong(path.substring(14)); key = "GET desktop/state/{id}"; }
            Route route = routes.get(key);
            if (route == null) { send(ex, 404, envelope(false, 404, "no such endpoint: " + key, null)); return; }
            parseParams(ex, r);
            JsonObject out;
            synchronized (this) {
                r.token = cookie(ex, COOKIE);
                r.session = r.token == null ? null : sessions.get(r.token);
                if (r.session != null) for (User u : s.users) if (u.id == r.session.userId) r.user = u;
                try {
                    if (route.auth && r.user == null) throw new Biz(401, "请先登录");
                    Object data = route.fn.run(r);
                    out = route.dts ? dtsEnvelope(0, "ok", data) : envelope(true, 200, "ok", data);
                } catch (Biz b) {
                    out = route.dts ? dtsEnvelope(1, b.getMessage(), null) : envelope(false, b.code, b.getMessage(), null);
                }
            }
            if (verbose) System.out.println("[stand-in] " + key + " " + r.p + " -> " + out);
            send(ex, 200, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(false, 500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private void parseParams(HttpExchange ex, Req r) throws IOException {
        addForm(r.p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) addForm(r.p, body);
        else if (body.startsWith("{")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) r.p.add(e.getKey(), e.getValue());
    }

    private static void addForm(JsonObject p, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) for (String h : headers) for (String c : h.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name) && !kv[1].isEmpty()) return kv[1];
        }
        return null;
    }

    private JsonObject envelope(boolean ok, int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok); o.addProperty("code", code); o.addProperty("message", msg);
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private JsonObject dtsEnvelope(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status); o.addProperty("message", msg);
        o.add("extData", gson.toJsonTree(data));
        return o;
    }

    private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** Images (a 1x1 PNG) and the update package; honours "Range: bytes=N-[M]". */
    private void serveStatic(HttpExchange ex, String name) throws IOException {
        byte[] b;
        if (name.endsWith(".png")) b = Base64.getDecoder().decode(PNG_1X1);
        else if (name.equals(s.appVersion.apkName)) {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 8192) sb.append("wxzs stand-in update package ").append(s.appVersion.latestVersion).append('\n');
            b = sb.toString().getBytes(StandardCharsets.UTF_8);
        } else { send(ex, 404, envelope(false, 404, "no such file", null)); return; }
        int from = 0, to = b.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] fr = range.substring(6).split("-", -1);
            from = Integer.parseInt(fr[0]);
            if (!fr[1].isEmpty()) to = Math.min(to, Integer.parseInt(fr[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.sendResponseHeaders(status, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) { os.write(b, from, to - from + 1); }
    }

    private static String readSeed() throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("seed.json");
        if (in == null) {
            File f = new File("stubs/data/seed.json");
            if (!f.isFile()) throw new IOException("seed.json not on the class path and stubs/data/seed.json not found");
            in = new FileInputStream(f);
        }
        try { return new String(in.readAllBytes(), StandardCharsets.UTF_8); } finally { in.close(); }
    }

    // ---------------------------------------------------------------- hooks for tests

    /** Forgets every session, code and order and loads the seed again (times restart from now). */
    public synchronized void reset() {
        s = gson.fromJson(seedText.replace("{base}", base), Seed.class);
        sessions.clear(); codes.clear(); lastCodes.clear(); dtsTokens.clear(); orders.clear();
        nextOrderId = 900001;
        nextUserId = 10001;
        long now = now();
        for (User u : s.users) nextUserId = Math.max(nextUserId, u.id + 1);
        for (Device d : s.devices) d.expireTime = now + (long) (d.expireInDays * DAY);
        for (CNumber c : s.cnumbers) c.expireTime = now + (long) (c.expireInDays * DAY);
        for (Sms m : s.sms) m.time = now - m.minutesAgo * MINUTE;
        for (Shop sh : s.shops) if (sh.openedMinutesAgo != null) sh.openedAt = now - sh.openedMinutesAgo * MINUTE;
    }

    /** The last SMS code sent to this phone (app or DTS channel), or null. */
    public synchronized String lastSmsCode(String phone) { return lastCodes.get(phone); }

    /** Pays an unpaid order as the payment provider would: a recharge adds the fee, a renewal extends. */
    public synchronized boolean payOrder(long orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status == 1) return false;
        pay(o);
        return true;
    }

    /** Pays every unpaid order; returns how many. */
    public synchronized int payAll() {
        int n = 0;
        for (Order o : new ArrayList<>(orders.values())) if (o.status == 0) { pay(o); n++; }
        return n;
    }

    /** Id of the newest order, or -1. */
    public synchronized long lastOrderId() { long id = -1; for (long k : orders.keySet()) id = k; return id; }

    /** 0 = 未支付, 1 = 已支付, -1 = no such order. */
    public synchronized int orderStatus(long orderId) { Order o = orders.get(orderId); return o == null ? -1 : o.status; }

    /** How long a desktop stays in a transitional state (default 3000 ms; 0 = at once). */
    public synchronized void setTransitionMillis(long ms) { transitionMillis = ms; }

    /** Ends every pending desktop transition now. */
    public synchronized void settleDesktops() {
        for (Device d : s.devices) if (d.pendingUntil > 0) { d.pendingUntil = 0; d.desktopState = d.pendingTarget; }
    }

    public synchronized int desktopState(long deviceId) {
        for (Device d : s.devices) if (d.id == deviceId) { settle(d); return d.desktopState; }
        return -1;
    }

    public synchronized long expireTime(String kind, long id) {
        if ("cloud".equals(kind)) { for (CNumber c : s.cnumbers) if (c.id == id) return c.expireTime; }
        else for (Device d : s.devices) if (d.id == id) return d.expireTime;
        return -1;
    }

    /** The user's balance, or NaN if there is no such user. */
    public synchronized double money(String phone) { User u = userByPhone(phone); return u == null ? Double.NaN : u.money; }

    public synchronized boolean isCancelling(String phone) { User u = userByPhone(phone); return u != null && u.cancelRequestedAt != null; }

    /** Marks the account as pending cancellation, as a confirmed {@code user/cancel} does. */
    public synchronized void requestCancel(String phone) { userByPhone(phone).cancelRequestedAt = now(); }

    /** Publishes another latest app version (the seed's until the next reset). */
    public synchronized void setLatestVersion(String version) { s.appVersion.latestVersion = version; }

    /** Logs each request and every SMS code to stdout. */
    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    /** Starts the server (port from args[0], else a free one), prints its URLs and keeps running. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.setVerbose(true);
        System.out.println("stand-in server: " + server.baseUrl());
        System.out.println("  -Dwxzs.server.url=" + server.baseUrl() + " -Dwxzs.dts.server.url=" + server.dtsBaseUrl());
        System.out.println("  seeded login: 13800000000 / 123456");
        Thread.currentThread().join();
    }
}
