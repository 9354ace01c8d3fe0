/*
 * Stand-in for the SDK server (MainService's BASE_URL and BASE_URL2) and the vendor's support service,
 * which can't be reached here: a small working replacement on the JDK's com.sun.net.httpserver that keeps
 * its state in memory and answers in the JSON shapes that Lequ, Pay and BCPay parse. SMS codes are printed
 * on this console in place of the SMS gateway; /support always answers "false", so the SDK stays on.
 *
 *   java stubs/server/SdkServer.java PORT GOLD SILVER GAME[:GS]...
 *
 * GAME is an app id the server knows; GS tells whether gold and silver coin payment are on (1) or off (0)
 * for it, 11 when left out. New accounts start with GOLD gold and SILVER silver coins.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Every request goes through one synchronized dispatcher, answer, which gets the query string and
 * form body merged into one map (a body value overrides a query value of the same name) and
 * returns a JSON string. It returns null for an unknown path, which is sent as a 404, and a
 * generic 400 reply when a handler throws, for example when total_fee is missing. Accounts made by
 * SMS or by account name share one id counter with orders and start with the configured balances.
 * Login issues a fresh token, which /user/money checks against the account id. An order from
 * /fenhong/recharge is paid only by /fenhong/rechargecallback, which takes gold for channel 3 or
 * silver for channel 4 once, and refuses a repeat payment or a balance that is too low.
 */
public class SdkServer {
    private final HttpServer http;
    private final float gold;
    private final float silver;
    private final Map<String, String> games = new HashMap<>(); // app id -> GS
    private final Map<String, String> codes = new HashMap<>(); // phone -> code last sent
    private final Map<String, Account> accounts = new HashMap<>(); // phone or account name -> account
    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Random random = new Random();
    private final StringBuffer accessLog = new StringBuffer();
    private int lastId = 1000;

    private static class Account {
        String id, name, password, token;
        float gold, silver;
    }

    private static class Order {
        String uid, channel;
        float fee;
        boolean paid;
    }

    public SdkServer(int port, float gold, float silver, String... games) throws IOException {
        this.gold = gold;
        this.silver = silver;
        for (String game : games) {
            String[] parts = game.split(":");
            this.games.put(parts[0], parts.length > 1 ? parts[1] : "11");
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]),
                Arrays.copyOfRange(args, 3, args.length));
        System.out.println("SDK server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to that phone, as the console shows it. */
    public synchronized String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** Each request's method and URI, one a line, as a server's access log records them. */
    public String accessLog() {
        return accessLog.toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        accessLog.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append('\n');
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String body;
        try {
            body = answer(exchange.getRequestURI().getPath(), params);
        } catch (RuntimeException e) {
            body = status("400", "参数错误");
        }
        byte[] bytes = (body == null ? status("404", "接口不存在") : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private synchronized String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/tribe/validstatus":
                return "{\"status\":\"200\",\"data\":" + (games.containsKey(p.get("app_id")) ? 1 : 0) + "}";
            case "/GameDetails/pay_status": {
                String gs = games.getOrDefault(p.get("aid"), "00");
                return "{\"status\":\"200\",\"data\":{\"goldcoin_pay\":" + gs.charAt(0) + ",\"slivercoin_pay\":" + gs.charAt(1) + "}}";
            }
            case "/SendSMS/index": {
                String mobile = p.get("mobile");
                if (accounts.containsKey(mobile)) {
                    return state("0002", "该手机号已注册");
                }
                String code = sixDigits();
                codes.put(mobile, code);
                System.out.println("短信验证码 " + mobile + ": " + code);
                return state("0001", "验证码已发送");
            }
            case "/login/Register": {
                String mobile = p.get("mobile");
                if (accounts.containsKey(mobile)) {
                    return state("0002", "该手机号已注册");
                }
                if (mobile == null || !p.getOrDefault("key", "").equals(codes.get(mobile))) {
                    return state("0003", "验证码错误");
                }
                codes.remove(mobile);
                addAccount(mobile, p.get("password"));
                return state("0001", "注册成功");
            }
            case "/DouquServer/rest/createAccountForSdk": {
                String name;
                do {
                    name = "lq" + sixDigits();
                } while (accounts.containsKey(name));
                return "{\"code\":\"1\",\"data\":{\"account\":\"" + name + "\",\"password\":\"" + sixDigits() + "\"}}";
            }
            case "/DouquServer/rest/registerAccountForSdk": {
                String name = p.get("account");
                if (name == null || name.isEmpty() || accounts.containsKey(name)) {
                    return "{\"code\":\"0\",\"message\":\"账号已存在\"}";
                }
                addAccount(name, p.get("password"));
                return "{\"code\":\"1\",\"message\":\"注册成功\"}";
            }
            case "/login/userLogin": {
                Account account = accounts.get(p.get("mobile"));
                if (account == null || !account.password.equals(p.get("password"))) {
                    return state("0010", "用户名或密码错误");
                }
                account.token = UUID.randomUUID().toString();
                return "{\"state\":\"0001\",\"result\":{\"customer\":{\"id\":\"" + account.id + "\",\"nick_name\":\""
                        + quote(account.name) + "\",\"token\":\"" + account.token + "\"}}}";
            }
            case "/user/money": {
                Account account = accountsById.get(p.get("id"));
                if (account == null || account.token == null || !account.token.equals(p.get("token"))) {
                    return status("401", "登录已失效");
                }
                return "{\"status\":\"200\",\"asset\":[{\"c_goldcoin\":" + account.gold + ",\"slivercoin\":" + account.silver + "}]}";
            }
            case "/fenhong/recharge": {
                Order order = new Order();
                order.uid = p.get("uid");
                order.channel = p.get("channel");
                order.fee = Float.parseFloat(p.get("total_fee"));
                String orderId = String.valueOf(++lastId);
                orders.put(orderId, order);
                return "{\"status\":\"200\",\"data\":{\"orderid\":\"" + orderId + "\"}}";
            }
            case "/fenhong/rechargecallback": {
                Order order = orders.get(p.get("orderid"));
                if (order == null) {
                    return status("404", "订单不存在");
                }
                Account account = accountsById.get(order.uid);
                if (account == null) {
                    return status("404", "用户不存在");
                }
                if (order.paid) {
                    return status("409", "订单已支付");
                }
                boolean isGold = "3".equals(order.channel);
                if (!isGold && !"4".equals(order.channel)) {
                    return status("400", "订单不是金币或银币支付");
                }
                if ((isGold ? account.gold : account.silver) < order.fee) {
                    return status("402", "余额不足");
                }
                if (isGold) {
                    account.gold -= order.fee;
                } else {
                    account.silver -= order.fee;
                }
                order.paid = true;
                return status("200", "支付成功");
            }
            case "/support":
                return "false\n";
            default:
                return null;
        }
    }

    private void addAccount(String name, String password) {
        Account account = new Account();
        account.id = String.valueOf(++lastId);
        account.name = name;
        account.password = password == null ? "" : password;
        account.gold = gold;
        account.silver = silver;
        accounts.put(name, account);
        accountsById.put(account.id, account);
    }

    private String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String state(String state, String message) {
        return "{\"state\":\"" + state + "\",\"message\":\"" + message + "\"}";
    }

    private static String status(String status, String message) {
        return "{\"status\":\"" + status + "\",\"message\":\"" + message + "\"}";
    }

    private static String quote(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
