/*
 * STAND-IN: the pay endpoints of the game's server (products and pay types, orders, order queries,
 * order cancel, diamond consumption), registered on StandInServer by install(). Replies are
 * computed from the requests, from its product table and from the orders and diamond balances it
 * keeps (install() starts from none). Products: diamond_60 (6 元, gives 60 钻石), diamond_300 (30 元,
 * gives 300 钻石), undo_card (1 元, or 10 钻石); each is offered with the channel's pay type "xiaomi.common", and the
 * 30 元 pack also with "alipay" (never picked by default, isDefault 0), so the game shows the pay-type dialog; diamond_680
 * (68 元) has two equal types, "xiaomi.common" and "xiaomi.quick", each switching to another on a cancel. Orders stay unpaid
 * ("process") unless a test's own call markPaid(orderId) marks one paid, which also credits its
 * diamonds, or markFailed(orderId, reason) turns one down; orderOf(gameOrderId) finds the order
 * made for the game's order id. A diamond consume
 * answers cmd=consume when the user's paid-in diamonds suffice, else cmd=charge (buy it with money).
 * Paths and query names are the ones of com.alritra.gamesdk.pay.network.DiamondService.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayServer {

    private static class Product {
        String id;
        String name;
        int price; // 元
        int gives; // 用钱买到的钻石数（钻石包）
        int cost;  // 用钻石买时要扣的钻石数（道具），0 为不能用钻石买
        Object[][] types; // 开放的支付方式：paytype, isDefault, switchPay
    }

    private static class Order {
        String id;
        String userId;
        String chargeType;
        String appInfo;
        Product product;
        int count;
        String state = "process";
        String reason = "";
    }

    /** 商品表 */
    private static final Map<String, Product> PRODUCTS = new LinkedHashMap<>();
    /** 渠道的支付方式（默认拉起），大额钻石包另开支付宝 */
    private static final Object[] CHANNEL = {"xiaomi.common", 1, false};
    private static final Object[] ALIPAY = {"alipay", 0, false};

    private static final Object LOCK = new Object();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Integer> balances = new HashMap<>();
    /** 报价时的数量：userId|游戏订单号|prodId -> prodCount（下单请求不一定带 prodCount） */
    private static final Map<String, Integer> quotes = new HashMap<>();
    private static int seq = 0;

    static {
        product("diamond_60", "60钻石", 6, 60, 0, CHANNEL);
        product("diamond_300", "300钻石", 30, 300, 0, CHANNEL, ALIPAY);
        product("undo_card", "悔棋卡", 1, 0, 10, CHANNEL);
        product("diamond_680", "680钻石", 68, 680, 0, new Object[]{"xiaomi.common", 1, true}, new Object[]{"xiaomi.quick", 1, true});
    }

    private static void product(String id, String name, int price, int gives, int cost, Object[]... types) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.price = price;
        p.gives = gives;
        p.cost = cost;
        p.types = types;
        PRODUCTS.put(id, p);
    }

    /** Registers the pay routes and starts with no orders and no diamonds. */
    public static void install(StandInServer server) {
        synchronized (LOCK) {
            orders.clear();
            balances.clear();
            quotes.clear();
        }
        server.route("/open/v4/pay/getPaytype", PayServer::getPaytype)
                .route("/open/v4/diamond/consume", PayServer::consume)
                .route("/open/v4/pay/order", PayServer::order)
                .route("/open/v4/pay/queryOrder", PayServer::queryOrder)
                .route("/open/v4/pay/cancelOrder", PayServer::cancelOrder);
    }

    /** A test's own call: marks an unpaid order paid and credits its diamonds. */
    public static boolean markPaid(String orderId) {
        synchronized (LOCK) {
            Order o = orders.get(orderId);
            if (o == null || !"process".equals(o.state)) {
                return false;
            }
            o.state = "success";
            balances.put(o.userId, balance(o.userId) + o.product.gives * o.count);
            return true;
        }
    }

    /** A test's own call: the server turns an unpaid order down (its query then answers action "fail"). */
    public static boolean markFailed(String orderId, String reason) {
        synchronized (LOCK) {
            Order o = orders.get(orderId);
            if (o == null || !"process".equals(o.state)) {
                return false;
            }
            o.state = "fail";
            o.reason = reason;
            return true;
        }
    }

    /** The platform order id of the latest order made for a game order id (prodOrderId), or null. */
    public static String orderOf(String gameOrderId) {
        synchronized (LOCK) {
            String id = null;
            for (Order o : orders.values()) {
                if (o.appInfo.equals(gameOrderId == null ? "" : gameOrderId)) {
                    id = o.id;
                }
            }
            return id;
        }
    }

    private static String getPaytype(StandInServer.Request r) {
        Product p = PRODUCTS.get(param(r, "prodId"));
        int count = count(param(r, "prodCount"));
        if (p == null || count <= 0) {
            return fail(null, "商品不存在或数量不对").toString();
        }
        synchronized (LOCK) {
            return charge(p, count, r).toString();
        }
    }

    /** 钻石够就扣掉并回 cmd=consume；不够回 cmd=charge（同 getPaytype），转成充值购买。 */
    private static String consume(StandInServer.Request r) {
        Product p = PRODUCTS.get(param(r, "prodId"));
        int count = count(param(r, "prodCount"));
        if (p == null || p.cost == 0 || count <= 0) {
            return fail("consume", "商品不存在、不能用钻石购买或数量不对").toString();
        }
        String user = param(r, "userId");
        synchronized (LOCK) {
            int cost = p.cost * count;
            int left = balance(user);
            if (left < cost) {
                return charge(p, count, r).toString();
            }
            balances.put(user, left - cost);
            JsonObject result = result(0, "");
            result.addProperty("prodId", p.id);
            result.addProperty("prodCount", count);
            result.addProperty("consumeCoin", String.valueOf(cost));
            result.addProperty("leftCoin", String.valueOf(left - cost));
            result.addProperty("appInfo", param(r, "prodOrderId"));
            return reply("consume", result).toString();
        }
    }

    private static JsonObject charge(Product p, int count, StandInServer.Request r) {
        String user = param(r, "userId");
        quotes.put(user + "|" + param(r, "prodOrderId") + "|" + p.id, count);
        JsonObject result = result(0, "");
        result.addProperty("prodId", p.id);
        result.addProperty("prodName", p.name);
        result.addProperty("prodPrice", String.valueOf(p.price));
        result.addProperty("prodCount", count);
        result.addProperty("appInfo", param(r, "prodOrderId"));
        result.addProperty("userId", user);
        result.addProperty("clientId", param(r, "clientId"));
        JsonArray types = new JsonArray();
        for (Object[] t : p.types) {
            JsonObject type = new JsonObject();
            type.addProperty("paytype", (String) t[0]);
            type.addProperty("isDefault", (Integer) t[1]);
            type.addProperty("switchPay", (Boolean) t[2]);
            types.add(type);
        }
        result.add("types", types);
        return reply("charge", result);
    }

    private static String order(StandInServer.Request r) {
        Product p = PRODUCTS.get(param(r, "prodId"));
        String chargeType = param(r, "chargeType");
        boolean offered = false;
        for (Object[] t : p == null ? new Object[0][] : p.types) {
            offered |= t[0].equals(chargeType);
        }
        if (p == null || !offered) {
            return fail(null, p == null ? "商品不存在" : "不支持的支付方式").toString();
        }
        synchronized (LOCK) {
            Order o = new Order();
            o.id = "SI" + (100000 + ++seq);
            o.userId = param(r, "userId");
            o.chargeType = chargeType;
            o.appInfo = param(r, "prodOrderId");
            o.product = p;
            Integer quoted = quotes.get(o.userId + "|" + o.appInfo + "|" + p.id);
            o.count = r.params.containsKey("prodCount") ? count(param(r, "prodCount")) : quoted != null ? quoted : 1;
            if (o.count <= 0) {
                return fail(null, "商品数量不对").toString();
            }
            orders.put(o.id, o);

            JsonObject result = result(0, "");
            result.addProperty("platformOrderId", o.id);
            result.addProperty("chargeType", o.chargeType);
            result.addProperty("chargeTotal", String.valueOf(p.price * o.count));
            result.addProperty("diamondCount", String.valueOf(p.gives * o.count));
            result.addProperty("appInfo", o.appInfo);
            result.addProperty("buttonName", p.name);
            JsonObject chargeData = new JsonObject();
            chargeData.addProperty("productId", p.id);
            result.add("chargeData", chargeData);
            result.addProperty("leftCoin", String.valueOf(balance(o.userId) + p.gives * o.count));
            result.addProperty("consumeCoin", "0");
            return reply(null, result).toString();
        }
    }

    public static String queryOrder(StandInServer.Request r) {
        synchronized (LOCK) {
            Order o = find(r);
            if (o == null) {
                return fail(null, "订单不存在").toString();
            }
            JsonObject result = result(0, "");
            result.addProperty("platformOrderId", o.id);
            result.addProperty("chargeType", o.chargeType);
            result.addProperty("action", o.state);
            if ("success".equals(o.state)) {
                result.addProperty("info", "支付成功");
                result.addProperty("content", "");
            } else if ("fail".equals(o.state)) {
                result.addProperty("info", "订单已取消");
                result.addProperty("content", o.reason);
            } else {
                result.addProperty("info", "订单处理中");
                result.addProperty("content", "正在确认支付结果，请稍候");
            }
            return reply(null, result).toString();
        }
    }

    private static String cancelOrder(StandInServer.Request r) {
        synchronized (LOCK) {
            Order o = find(r);
            if (o == null) {
                return fail(null, "订单不存在").toString();
            }
            if (!"process".equals(o.state)) {
                return fail(null, "success".equals(o.state) ? "订单已支付" : "订单已取消").toString();
            }
            o.state = "fail";
            o.reason = param(r, "errInfo");
            return reply(null, result(0, "")).toString();
        }
    }

    /** 只找本人的订单 */
    private static Order find(StandInServer.Request r) {
        Order o = orders.get(param(r, "platformOrderId"));
        return o != null && o.userId.equals(param(r, "userId")) ? o : null;
    }

    private static String param(StandInServer.Request r, String name) {
        return r.params.getOrDefault(name, "");
    }

    private static int balance(String user) {
        return balances.getOrDefault(user, 0);
    }

    private static int count(String text) {
        if (text == null || text.isEmpty()) {
            return 1;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject result(int code, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("info", info);
        return result;
    }

    private static JsonObject fail(String cmd, String info) {
        return reply(cmd, result(1, info));
    }

    private static JsonObject reply(String cmd, JsonObject result) {
        JsonObject reply = new JsonObject();
        if (cmd != null) {
            reply.addProperty("cmd", cmd);
        }
        reply.add("result", result);
        return reply;
    }
}
