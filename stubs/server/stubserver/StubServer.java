/*
 * Stand-in for the servers the app talks to, which can't be had here: its PHP backend
 * (index.php?p=...), the SMS gateway that Constants.url names and the UPI gateway (create-order.php,
 * check-order-status.php). One small HTTP server on this machine, its state in memory, seeded from
 * stubs/server/data.json. The UPI gateway is billing: an order stays unpaid unless a test's own
 * call to markPaid pays it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private final HttpServer server;
    /** The seeded data (users, markets, starline, rates, settings, withdraw_open, notifications, wins) and what the app adds (bids, transactions). */
    public JsonObject data;
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final Set<String> failing = new HashSet<>();

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Back to the data file's state, with no bids, transactions, messages or orders. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(System.getProperty("rkapp.stub.data", "stubs/server/data.json"))),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("bids", new JsonArray());
        data.add("transactions", new JsonArray());
        sms.clear();
        orders.clear();
        failing.clear();
    }

    /** The backend calls (their p) that answer with a server error from now on; none, when called with none. */
    public synchronized void failing(String... calls) {
        failing.clear();
        failing.addAll(Arrays.asList(calls));
    }

    /** The last SMS the gateway took for this number. */
    public synchronized String lastSms(String number) {
        return sms.get(number);
    }

    /** The payer's side of the UPI gateway: pays an order. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).addProperty("paid", true);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), f);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
        String path = ex.getRequestURI().getPath();
        Object reply;
        if (failing.contains(f.get("p"))) {
            reply = result("error");
        } else if (path.endsWith("/http-api.php")) {
            sms.put(f.get("number"), f.get("message"));
            reply = result("success");
        } else if (path.endsWith("/create-order.php")) {
            reply = createOrder(f, "http://127.0.0.1:" + port() + "/pay/");
        } else if (path.endsWith("/check-order-status.php")) {
            reply = orderStatus(f);
        } else {
            reply = backend(f.getOrDefault("p", ""), f);
        }
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(failing.contains(f.get("p")) ? 500 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object backend(String p, Map<String, String> f) {
        JsonObject user;
        switch (p) {
            case "login":
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject u = e.getAsJsonObject();
                    if (str(u, "phone").equals(f.get("email")) && str(u, "password").equals(f.get("password"))) {
                        if (u.get("blocked").getAsBoolean()) return result("block");
                        JsonObject ok = result("success");
                        ok.addProperty("name", str(u, "name"));
                        return ok;
                    }
                }
                return result("fail");
            case "my_profile": {
                JsonArray held = find("phone", f.get("email"));
                if (held.size() == 0) return result("fail");
                JsonObject profile = profile(held.get(0).getAsJsonObject());
                profile.addProperty("result", held.size() > 1 ? "duplicate" : "success");
                return profile;
            }
            case "get_time":
                return result(new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
            case "get_market": {
                JsonArray markets = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("markets")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    m.addProperty("status", m.remove("holidays").getAsJsonArray().contains(new Gson().toJsonTree(f.get("day"))) ? "false" : "true");
                    markets.add(m);
                }
                return markets;
            }
            case "get_starline_market":
                return data.get("starline");
            case "insert_bid":
                return insertBids(JsonParser.parseString(f.get("bids")).getAsJsonArray());
            case "get_bid_history":
                user = one("email", f.get("email"));
                return rows(user == null ? new JsonArray() : mine(data.getAsJsonArray("bids"), user));
            case "get_transaction":
                user = one("email", f.get("email"));
                return rows(user == null ? new JsonArray() : mine(data.getAsJsonArray("transactions"), user));
            case "get_passbook":
                return passbook(f.get("user"));
            case "register":
                if (one("phone", f.get("phone")) != null || one("email", f.get("email")) != null) return result("exist");
                user = new JsonObject();
                String id = String.valueOf(data.getAsJsonArray("users").size() + 1);
                for (String k : new String[]{"name", "email", "phone", "password", "refer"}) user.addProperty(k, f.get(k));
                user.addProperty("id", id);
                user.addProperty("code", "RK" + id);
                user.addProperty("points", "0");
                user.addProperty("blocked", false);
                data.getAsJsonArray("users").add(user);
                return result("success");
            case "change_password": {
                JsonArray held = find("phone", f.get("phone"));
                for (JsonElement e : held) e.getAsJsonObject().addProperty("password", f.get("password"));
                return result(held.size() == 0 ? "fail" : "success");
            }
            case "edit_profile": {
                JsonArray held = find("phone", f.get("contact"));
                for (JsonElement e : held) {
                    for (String k : new String[]{"name", "email", "bank", "upi", "ifsc"}) e.getAsJsonObject().addProperty(k, f.get(k));
                }
                return result(held.size() == 0 ? "fail" : "success");
            }
            case "get_settings":
                return data.get("settings");
            case "rates":
                return data.get("rates");
            case "withdraw_status":
                return result(data.get("withdraw_open").getAsBoolean() ? "open" : "close");
            case "withdraw_request": {
                user = one("email", f.get("email"));
                int points = Integer.parseInt(f.get("points"));
                if (!data.get("withdraw_open").getAsBoolean() || user == null || points > user.get("points").getAsInt()) return result("fail");
                move(user, -points, "Withdraw");
                return result("success");
            }
            case "add_funds_mjaksd": {
                user = one("email", f.get("email"));
                JsonObject order = orders.get(f.get("trans_id"));
                if (user == null || order == null || !order.get("paid").getAsBoolean() || order.has("credited")) return result("fail");
                order.addProperty("credited", true);
                move(user, order.get("amount").getAsInt(), "Added funds, UTR " + f.get("approval_no"));
                return result("success");
            }
            case "get_earning": {
                user = one("email", f.get("email"));
                JsonArray users = new JsonArray();
                if (user != null) {
                    for (JsonElement e : find("refer", str(user, "code"))) users.add(profile(e.getAsJsonObject()));
                }
                return users;
            }
            case "notifications": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("notifications")) {
                    if (e.getAsJsonObject().get("user_id").getAsString().equals(f.get("user_id"))) list.add(e);
                }
                JsonObject page = new JsonObject();
                page.add("data", list);
                return page;
            }
            default:
                return result("fail");
        }
    }

    // Refused when the user's points don't cover the total; else stored, with the balance after each bid.
    private JsonObject insertBids(JsonArray bids) {
        JsonObject user = one("id", str(bids.get(0).getAsJsonObject(), "user_id"));
        int total = 0;
        for (JsonElement e : bids) total += e.getAsJsonObject().get("amount").getAsInt();
        if (user == null || total > user.get("points").getAsInt()) return result("fail");
        int balance = user.get("points").getAsInt();
        for (JsonElement e : bids) {
            JsonObject bid = e.getAsJsonObject();
            balance -= bid.get("amount").getAsInt();
            bid.addProperty("balance", String.valueOf(balance));
            bid.addProperty("result", "1");
            data.getAsJsonArray("bids").add(bid);
        }
        move(user, -total, "Bid on " + str(bids.get(0).getAsJsonObject(), "market_name"));
        return result("success");
    }

    private JsonArray passbook(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("wins")) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId)) list.add(e);
        }
        for (JsonElement e : data.getAsJsonArray("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (!str(bid, "user_id").equals(userId)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("market", str(bid, "market_name"));
            row.addProperty("session", str(bid, "session"));
            row.addProperty("points", str(bid, "amount"));
            row.addProperty("balance", str(bid, "balance"));
            row.addProperty("status", "red");
            row.addProperty("resarray", "[]");
            row.addProperty("result", "1");
            list.add(row);
        }
        return rows(list);
    }

    private JsonObject createOrder(Map<String, String> f, String payUrl) {
        JsonObject reply = new JsonObject();
        if (!str(data.getAsJsonObject("settings"), "merchant").equals(f.get("user_token"))) {
            reply.addProperty("status", false);
            reply.addProperty("message", "Invalid user token");
            return reply;
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", f.get("order_id"));
        order.addProperty("amount", Integer.parseInt(f.get("amount")));
        order.addProperty("paid", false);
        orders.put(f.get("order_id"), order);
        JsonObject result = new JsonObject();
        result.addProperty("orderId", f.get("order_id"));
        result.addProperty("payment_url", payUrl + f.get("order_id"));
        reply.addProperty("status", true);
        reply.addProperty("message", "Order Created Successfully");
        reply.add("result", result);
        return reply;
    }

    private JsonObject orderStatus(Map<String, String> f) {
        JsonObject order = orders.get(f.get("order_id"));
        JsonObject reply = new JsonObject();
        if (order == null) {
            reply.addProperty("status", "ERROR");
            reply.addProperty("message", "Order not found");
            return reply;
        }
        boolean paid = order.get("paid").getAsBoolean();
        JsonObject result = new JsonObject();
        result.addProperty("txnStatus", paid ? "SUCCESS" : "PENDING");
        result.addProperty("orderId", str(order, "orderId"));
        result.addProperty("status", paid ? "SUCCESS" : "PENDING");
        result.addProperty("amount", order.get("amount").getAsInt());
        result.addProperty("utr", paid ? "UTR" + str(order, "orderId") : "");
        reply.addProperty("status", "COMPLETED");
        reply.addProperty("message", paid ? "Transaction Successfully" : "Transaction Pending");
        reply.add("result", result);
        return reply;
    }

    // Changes the user's points and records it, so the transactions list shows it.
    private void move(JsonObject user, int points, String remark) {
        user.addProperty("points", String.valueOf(user.get("points").getAsInt() + points));
        JsonObject t = new JsonObject();
        t.addProperty("user_id", str(user, "id"));
        t.addProperty("points", String.valueOf(Math.abs(points)));
        t.addProperty("type", points < 0 ? "debit" : "credit");
        t.addProperty("date", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US).format(new Date()));
        t.addProperty("remark", remark);
        t.addProperty("result", "1");
        data.getAsJsonArray("transactions").add(t);
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"id", "name", "email", "phone", "points", "bank", "upi", "ifsc"}) {
            p.addProperty(k, u.has(k) ? str(u, k) : "");
        }
        return p;
    }

    // The screens read data.get(0).getResult(): an empty list is [{"result":"0"}].
    private static JsonArray rows(JsonArray list) {
        if (list.size() == 0) list.add(result("0"));
        return list;
    }

    private JsonArray mine(JsonArray all, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (str(e.getAsJsonObject(), "user_id").equals(str(user, "id"))) list.add(e);
        }
        return list;
    }

    private JsonArray find(String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) found.add(e);
        }
        return found;
    }

    private JsonObject one(String key, String value) {
        JsonArray found = find(key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject result(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
