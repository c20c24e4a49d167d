/*
 * Part of the stand-in for the app's own server (see TjAppServer): transcription and real-time
 * orders, their pricing and payment, the card store (products, store orders), coupons, quotas and
 * transcription rights, tickets and gifts, and invoices. State is kept per user in memory.
 * Payment is a billing service that is not rebuilt: a payment by a channel (Alipay, WeChat) gets
 * the channel's signed order to hand to the pay SDK stand-in, which never pays, so such orders
 * stay unpaid; only what the user holds (quotas, rights, coupons, a free first test order) pays.
 * Paid transcription orders are worked on by FileArea's engine stand-in and reach "done".
 */
package server;

import static server.TjAppServer.arr;
import static server.TjAppServer.o;
import static server.TjAppServer.ok;
import static server.TjAppServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.TjAppServer.Account;
import server.TjAppServer.Refused;
import server.TjAppServer.Req;

public class OrderArea {

    static final String ORDER_MISSING = "200001";
    static final String ORDER_STATE = "200004";
    static final String ORDER_DELETED = "400002";
    /** payCode of an appPay answer: go on and pay through the channel's SDK. */
    static final String PAY_BY_SDK = "300008";

    // order states as the order screens read them
    public static final int CONFIRMING = 1;
    public static final int WAITING_PAY = 2;
    public static final int PROCESSING = 3;
    public static final int DONE = 4;
    public static final int CANCELLED = -1;
    /** Closed unpaid: its time to pay ran out. */
    public static final int CLOSED = -2;
    /** The time to pay an order, from its creation (nothing in the app names one). */
    static final long PAY_MS = 30 * 60000L;

    /** A product of the card store. type 1: machine transcription, 2: human transcription. */
    public static class Product {
        public long id;
        public String name;
        public int type;
        public double originalPrice;
        public double sellPrice;
        /** Validity in months (expireType 3). */
        public int months;
        /** Transcription minutes the card gives. */
        public long minutes;
        /** 1: a monthly subscription of the given group type. */
        public int productType;
        public String subscriptionType;
    }

    public static class Audio {
        public String audioId;
        public String fileId;
        public String name;
        public long durationMs;
        public long size;
        public String audioFrom = "";
    }

    /** A transcription order. */
    public static class TranscriptOrder {
        public String orderId;
        public long userId;
        public String name;
        /** 1 machine, 2 human. */
        public int type = 1;
        public int languageType = 1;
        public int status = WAITING_PAY;
        public long createTime;
        /** Last change, for the record list's incremental sync. */
        public long updateTime;
        public long paidTime;
        public long completeTime;
        public double price;
        public double payMoney;
        public int tradeType;
        public boolean freeOrder;
        public boolean deleted;
        /** Set once a channel payment was started: the price stands and later payments go straight to the channel. */
        public boolean payLock;
        /** The order's source as the order and invoice screens map it: "5" is the app, "7" a recorder (an A1's order). */
        public String from = "5";
        public String folderId = "";
        public String hotWords = "";
        public List<Audio> audios = new ArrayList<>();
        /** Paid with coupons (ids) and quota minutes. */
        public List<Long> usedCoupons = new ArrayList<>();
        public long quotaMinutes;
        public String invoiceId;
    }

    /** A real-time order (orderTypes 9): a device's real-time transcription session. */
    public static class RtOrder {
        public String orderId;
        public long userId;
        public String name;
        public long createTime;
        public long durationMs;
        public double price;
        /** 1 unpaid, 4 paid, -3 closed. */
        public int payStatus = 1;
        public boolean payLock;
        public long payTime;
        public boolean deleted;
        public String audioId;
        public String invoiceId;
    }

    public static class StoreOrder {
        public String id;
        public long userId;
        public List<Long> productIds = new ArrayList<>();
        public double price;
        public int tradeType;
        public long createTime;
        public boolean paid;
        public long payTime;
        public String invoiceId;
    }

    public static class Coupon {
        public long id;
        public String code;
        public String desc;
        public String description = "";
        /** 1: money off (amount yuan), 2: free minutes (amount minutes). */
        public int couponType = 1;
        public double amount;
        /** Products it applies to; empty: every order and product. */
        public List<Long> productIds = new ArrayList<>();
        public long validBeginTime;
        public long expireTime;
        public boolean used;
    }

    /** Transcription minutes held (from a card, a gift). type "1" machine, "2" human. */
    public static class Quota {
        public long quotaId;
        public String name;
        public String type = "1";
        public double quantity;
        public double used;
        public long beginTime;
        public long expireTime;
        public String cardNo = "";
    }

    public static class UsageRecord {
        public long id;
        public String orderId;
        public String orderName;
        public double quantity;
        public double money;
        public int type;
        public long time;
    }

    public static class Invoice {
        public String invoiceId;
        public long createTime;
        public double price;
        /** 0 applied, 1 issued. */
        public int trackStatus;
        public int invoiceType = 1;
        public int orderType = 1;
        public String title = "";
        public String taxNumber = "";
        public String email = "";
        public String recipientName = "";
        public String recipientPhone = "";
        public String address = "";
        public List<String> orderIds = new ArrayList<>();
    }

    /** All a user holds and did here. */
    public static class Customer {
        public final List<TranscriptOrder> orders = new CopyOnWriteArrayList<>();
        public final List<RtOrder> rtOrders = new CopyOnWriteArrayList<>();
        public final List<StoreOrder> storeOrders = new CopyOnWriteArrayList<>();
        public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
        public final List<Quota> quotas = new CopyOnWriteArrayList<>();
        public final List<UsageRecord> usage = new CopyOnWriteArrayList<>();
        public final List<Invoice> invoices = new CopyOnWriteArrayList<>();
        public final List<JsonObject> titles = new CopyOnWriteArrayList<>();
        public final List<JsonObject> recipients = new CopyOnWriteArrayList<>();
        /** Active subscriptions, by type (e.g. RECORD_SUBSCRIPTION_MONTHLY). */
        public final List<String> subscriptions = new CopyOnWriteArrayList<>();
        public boolean newComerGiftClaimed;
    }

    private final TjAppServer s;
    public final Map<Long, Product> products = new LinkedHashMap<>();
    private final Map<Long, Customer> customers = new ConcurrentHashMap<>();

    OrderArea(TjAppServer server) {
        s = server;
        product(11, "10小时机器转写卡", 1, 39, 33, 12, 600, 0, null);
        product(12, "30小时机器转写卡", 1, 99, 89, 12, 1800, 0, null);
        product(13, "5小时人工转写卡", 2, 360, 300, 12, 300, 0, null);
        product(14, "录音卡连续包月", 1, 25, 19, 1, 600, 1, "RECORD_SUBSCRIPTION_MONTHLY");

        // transcription orders
        s.on("POST", "/XFTJAppAdaptService/v1/transcriptOrders", this::createOrder);
        s.on("POST", "/TranscriptOrderService/v1/transcriptOrders", this::createOrder);
        s.on("POST", "/XFTJAppAdaptService/v2/createTranscriptOrders", this::createOrder);
        s.on("POST", "/XFTJAppAdaptService/v1/autoPayTranscriptOrder", this::createOrder);
        s.on("POST", "/XFTJAppAdaptService/v1/parrotA1/orders", this::createOrder);
        s.on("GET", "/TranscriptOrderService/v1/transcriptOrders", this::listOrders);
        s.on("GET", "/XFTJAppAdaptService/v1/transcriptOrders", this::listOrders);
        s.on("GET", "/XFTJAppAdaptService/v1/transcriptOrders/{id}", r -> ok(orderJson(order(r, r.var("id")))));
        s.on("GET", "/TranscriptOrderService/v1/transcriptOrders/{id}", r -> ok(orderJson(order(r, r.var("id")))));
        s.on("GET", "/TranscriptOrderService/v1/transcriptOrders/freeTest", this::freeTest);
        s.on("POST", "/TranscriptOrderService/v1/transcriptOrders/{id}/cancel", this::cancelOrder);
        s.on("POST", "/XFTJAppAdaptService/v1/transcriptOrders/{id}/toManualTranscriptOrder", r -> orderAgain(r, order(r, r.var("id")), 2));
        s.on("POST", "/XFTJAppAdaptService/v1/reTransOrder", r -> {
            TranscriptOrder old = order(r, r.s("orderId", ""));
            return orderAgain(r, old, old.type);
        });
        s.on("DELETE", "/TranscriptOrderService/v1/transcriptOrders/{id}", r -> deleteOrders(r, List.of(r.var("id"))));
        s.on("DELETE", "/XFTJAppAdaptService/v2/transcriptOrders", r -> deleteOrders(r, ids(r.obj(), "orderIds")));
        s.on("POST", "/XFTJAppAdaptService/v3/asyncBatchDelete", this::batchDelete);
        s.on("GET", "/TranscriptOrderService/v1/transcriptOrders/{id}/availableCoupons", this::availableCoupons);
        s.on("GET", "/TranscriptOrderService/v1/transcriptOrders/{id}/availableQuotas", this::availableQuotas);
        s.on("POST", "/XFTJAppAdaptService/v1/transcriptOrders/{id}/appPayTest", this::payTest);
        s.on("POST", "/TranscriptOrderService/v1/transcriptOrders/{id}/appPay", this::appPay);
        s.on("POST", "/TranscriptOrderService/v1/transcriptOrders/{id}/corpPay",
                r -> TjAppServer.fail("302001", "not a member of a company"));
        s.on("POST", "/XFTJAppAdaptService/v3/activity/transcriptRights/{type}/pay", this::payByRights);
        s.on("POST", "/XFTJAppAdaptService/v3/activity/freePay", this::payByRights);
        s.on("POST", "/XFTJAppAdaptService/v1/transcriptStatus", this::transcriptStatus);
        s.on("GET", "/ConfigService/v1/copywritings", r -> ok(new JsonArray()));

        // real-time orders
        s.on("GET", "/XFTJAppAdaptService/v1/orders", this::listRtOrders);
        s.on("GET", "/XFTJAppAdaptService/v1/orders/{id}", r -> TjAppServer.okAtBlank(rtJson(rtOrder(r, r.var("id")))));
        s.on("DELETE", "/XFTJAppAdaptService/v1/orders/{id}", this::deleteRtOrder);
        s.on("GET", "/XFTJAppAdaptService/v1/vouchers", this::vouchers);
        s.on("POST", "/XFTJAppAdaptService/v1/payment/testPay", this::rtPayTest);
        s.on("POST", "/XFTJAppAdaptService/v1/payment/pay", this::rtPay);
        s.on("POST", "/ShareAudioService/v1/shareOrders/{id}/share", r -> {
            String url = s.url() + "share/" + rtOrder(r, r.var("id")).orderId + "-" + s.newId("");
            return ok(o("url", url, "shareUrl", url));
        });

        // card store
        s.on("GET", "/XFTJAppAdaptService/v1/products", r -> ok(productList()));
        s.on("GET", "/XFTJAppAdaptService/v1/products/{id}", this::productDetail);
        s.on("GET", "/StoreOrderService/v1/products/batch", this::productBatch);
        s.on("GET", "/StoreOrderService/v1/products/{id}/availableCoupons", this::productCoupons);
        s.on("GET", "/XFTJAppAdaptService/v1/products/{id}/availableCoupons", this::productCoupons);
        s.on("GET", "/PromotionService/v2/promotionCoupons/{type}", r -> {
            r.user();
            return ok(new JsonArray());
        });
        s.on("POST", "/XFTJAppAdaptService/v1/storeOrders", this::createStoreOrder);
        s.on("GET", "/XFTJAppAdaptService/v1/storeOrders", this::listStoreOrders);
        s.on("GET", "/XFTJAppAdaptService/v1/storeOrders/{id}", r -> ok(storeOrderJson(storeOrder(r, r.var("id")))));
        s.on("POST", "/XFTJAppAdaptService/v1/storeOrders/{id}/pay", this::payStoreOrder);
        s.on("GET", "/XFTJAppAdaptService/v1/storeOrders/{id}/memberGift", this::memberGift);
        s.on("GET", "/XFTJAppAdaptService/v1/storeOrders/subscription/status", this::subscriptionStatus);
        s.on("POST", "/XFTJAppAdaptService/v1/quotaOrderPay", this::quotaOrderPay);

        // rights, quotas, coupons, tickets, gifts
        s.on("GET", "/XFTJAppAdaptService/v4/activity/transcriptRights", this::transcriptRights);
        s.on("GET", "/XFTJAppAdaptService/v3/activity/transcriptRights", this::transcriptRights);
        s.on("GET", "/XFTJAppAdaptService/v3/activity/{cardType}", this::cardInfo);
        s.on("GET", "/XFTJAppAdaptService/v3/activity/{cardType}/usageHistory", this::usageHistory);
        s.on("GET", "/XFTJAppAdaptService/v1/activity202011/lordCard", this::cardInfo);
        s.on("GET", "/XFTJAppAdaptService/v1/activity202011/lordCard/usageHistory", this::usageHistory);
        s.on("GET", "/XFTJAppAdaptService/v1/quotas/remain", this::quotaRemain);
        s.on("GET", "/QuotaService/v2/quotas/pages", this::quotaPages);
        s.on("GET", "/QuotaService/v2/quotas/{quotaId}", this::quotaDetail);
        s.on("GET", "/XFTJAppAdaptService/v2/coupons/page", this::couponPage);
        s.on("GET", "/PromotionService/v2/coupons/page", this::couponPage);
        s.on("POST", "/XFTJAppAdaptService/v2/card/bind", this::bindCard);
        s.on("GET", "/XFTJAppAdaptService/v1/mDeviceCoupons/page", this::emptyPage);
        // The store's cards come with no device coupon or third-party ticket.
        s.on("GET", "/XFTJAppAdaptService/v1/couponMemberTicket/{id}", r -> {
            storeOrder(r, r.var("id"));
            return TjAppServer.fail("200010", "no member ticket comes with this order");
        });
        s.on("GET", "/XFTJAppAdaptService/v1/thirdPartyTicketInfo", r -> {
            storeOrder(r, r.s("storeOrderId", ""));
            return TjAppServer.fail(ORDER_MISSING, "no third-party ticket comes with this order");
        });
        s.on("GET", "/XFTJAppAdaptService/v2/thirdPartyTickets/page", this::emptyPage);
        s.on("GET", "/XFTJAppAdaptService/v1/thirdPartyTickets/page", this::emptyPage);
        s.on("GET", "/XFTJAppAdaptService/v1/activity/newUserGift", this::newUserGift);
        s.on("POST", "/XFTJAppAdaptService/v1/newComerGift/queryAndClaim", this::newComerGift);
        s.on("POST", "/XFTJAppAdaptService/v3/benefits/validateOrRecommend", this::validateBenefits);

        // invoices
        s.on("GET", "/InvoiceService/v1/invoiceOrders", this::invoiceableOrders);
        s.on("POST", "/InvoiceService/v1/invoiceOrders", this::applyInvoice);
        s.on("GET", "/InvoiceService/v1/invoices", this::invoiceHistory);
        s.on("GET", "/InvoiceService/v1/invoices/{id}", this::invoiceDetail);
        s.on("GET", "/InvoiceService/v1/titles", r -> ok(list(customer(r.user()).titles)));
        s.on("GET", "/InvoiceService/v1/recipients", r -> ok(list(customer(r.user()).recipients)));
    }

    private void product(long id, String name, int type, double original, double sell, int months, long minutes,
                         int productType, String subscriptionType) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.type = type;
        p.originalPrice = original;
        p.sellPrice = sell;
        p.months = months;
        p.minutes = minutes;
        p.productType = productType;
        p.subscriptionType = subscriptionType;
        products.put(id, p);
    }

    /** The state of this user (made on first use). */
    public Customer customer(long userId) {
        return customers.computeIfAbsent(userId, k -> new Customer());
    }

    Customer customer(Account a) {
        return customer(a.userId);
    }

    // ---------------------------------------------------------------- transcription orders

    private JsonObject createOrder(Req r) {
        Account a = r.user();
        JsonObject b = r.obj();
        TranscriptOrder o = new TranscriptOrder();
        o.orderId = s.newId("T");
        o.userId = a.userId;
        o.createTime = System.currentTimeMillis();
        o.updateTime = o.createTime;
        o.type = "2".equals(str(b, "orderType")) || "3".equals(str(b, "orderType")) ? 2 : 1;
        o.languageType = (int) r.n("languageType", 1);
        o.hotWords = r.s("hotWords", "");
        o.folderId = r.s("folderId", "");
        o.from = r.path.contains("parrotA1") ? "7" : "5";
        JsonArray files = arr(b, "files");
        if (files.size() == 0 && str(b, "fileId") != null) {
            files.add(o("fileId", str(b, "fileId"), "fileName", r.s("orderName", "")));
        } else if (files.size() == 0 && b.has("file")) { // v2 names one file, its source beside it
            files.add(b.get("file"));
        }
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            Audio au = new Audio();
            au.audioId = s.newId("A");
            au.fileId = str(f, "fileId");
            FileArea.StoredFile stored = au.fileId == null ? null : s.files.file(au.fileId);
            if (stored == null || stored.userId != a.userId || !stored.complete) {
                throw new Refused(FileArea.FILE_MISSING, "the recording is not on the server");
            }
            au.name = str(f, "fileName") != null ? str(f, "fileName") : stored != null ? stored.name : "audio";
            au.durationMs = stored != null ? stored.durationMs : 0;
            au.size = stored != null ? stored.size : 0;
            au.audioFrom = str(f, "audioFrom") == null ? r.s("audioFrom", "") : str(f, "audioFrom");
            o.audios.add(au);
        }
        if (o.audios.isEmpty()) {
            throw new Refused(TjAppServer.BAD_REQUEST, "an order needs a file");
        }
        o.name = r.s("orderName", o.audios.get(0).name);
        o.price = price(o.type, o.audios);
        Customer c = customer(a);
        // The first machine order of a user is the free test order.
        o.freeOrder = o.type == 1 && c.orders.stream().noneMatch(x -> x.type == 1);
        if (o.freeOrder || "7".equals(o.from)
                && s.devices.a1GiftLeft(a) >= durationMs(o)) {
            paid(o, 0, 0);
        } else if (r.path.endsWith("autoPayTranscriptOrder")) {
            payWithQuota(c, o);
        }
        c.orders.add(0, o);
        JsonArray infos = new JsonArray();
        for (Audio au : o.audios) {
            infos.add(audioJson(o, au));
        }
        return ok(o("success", true, "orderId", o.orderId, "workTime", true, "audioInfos", infos,
                "type", String.valueOf(o.type), "freeOrder", o.freeOrder, "status", o.status, "orderStatus", String.valueOf(o.status)));
    }

    /** A finished order's recordings ordered again, by people (to manual) or anew: a new order as createOrder makes it. */
    private JsonObject orderAgain(Req r, TranscriptOrder old, int type) {
        if (old.status != DONE) {
            throw new Refused(ORDER_STATE, "only a finished order is ordered again");
        }
        JsonArray files = new JsonArray();
        for (Audio au : old.audios) {
            files.add(o("fileId", au.fileId, "fileName", au.name, "audioFrom", au.audioFrom));
        }
        r.body = o("orderType", String.valueOf(type), "orderName", r.s("orderName", old.name), "files", files,
                "languageType", r.s("languageType", String.valueOf(old.languageType)), "hotWords", r.s("hotWords", old.hotWords),
                "folderId", old.folderId);
        return createOrder(r);
    }

    /** Minutes started count whole; the unit prices are the server's configuration. */
    double price(int type, List<Audio> audios) {
        long minutes = 0;
        for (Audio au : audios) {
            minutes += (au.durationMs + 59999) / 60000;
        }
        String unit = String.valueOf(s.accounts.configuration(type == 1 ? "machineUnitPrice" : "artificialUnitPrice"));
        return money(new BigDecimal(unit).multiply(BigDecimal.valueOf(minutes)).doubleValue());
    }

    /** A sum as the screens show it: 89, 9.9, 12.55. */
    static String amount(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static long minutes(TranscriptOrder o) {
        long minutes = 0;
        for (Audio au : o.audios) {
            minutes += (au.durationMs + 59999) / 60000;
        }
        return minutes;
    }

    /** The order's length in ms, its "orderTime" as the order screens read it (an audio's "audioTime" is in ms too). */
    static long durationMs(TranscriptOrder o) {
        return o.audios.stream().mapToLong(au -> au.durationMs).sum();
    }

    /** Marks the order paid; the engine stand-in takes it from here. */
    public void paid(TranscriptOrder o, double money, int tradeType) {
        o.status = PROCESSING;
        o.payMoney = money;
        o.tradeType = tradeType;
        o.paidTime = System.currentTimeMillis();
        Account a = account(o.userId);
        if (a != null) {
            a.totalTimes++;
            a.totalDuration += minutes(o) * 60;
        }
        s.files.startTranscription(o);
    }

    private Account account(long userId) {
        for (Account a : s.accountsByPhone.values()) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** Pays the order from the user's quota minutes of its type when they cover it. */
    private boolean payWithQuota(Customer c, TranscriptOrder o) {
        long need = minutes(o);
        double held = 0;
        for (Quota q : c.quotas) {
            if (q.type.equals(String.valueOf(o.type)) && q.expireTime > System.currentTimeMillis()) {
                held += q.quantity - q.used;
            }
        }
        if (held < need) {
            return false;
        }
        double left = need;
        for (Quota q : c.quotas) {
            if (left <= 0 || !q.type.equals(String.valueOf(o.type))) {
                continue;
            }
            double take = Math.min(left, q.quantity - q.used);
            q.used += take;
            left -= take;
        }
        o.quotaMinutes = need;
        usage(c, o.orderId, o.name, need, 0);
        paid(o, 0, 0);
        return true;
    }

    private void usage(Customer c, String orderId, String name, double quantity, double money) {
        UsageRecord u = new UsageRecord();
        u.id = c.usage.size() + 1;
        u.orderId = orderId;
        u.orderName = name;
        u.quantity = quantity;
        u.money = money;
        u.type = 1;
        u.time = System.currentTimeMillis();
        c.usage.add(0, u);
    }

    TranscriptOrder order(Req r, String id) {
        for (TranscriptOrder o : customer(r.user()).orders) {
            if (o.orderId.equals(id)) {
                if (o.deleted) {
                    throw new Refused(ORDER_DELETED, "order deleted");
                }
                s.files.progress(o);
                return o;
            }
        }
        throw new Refused(ORDER_MISSING, "no such order");
    }

    /** The order of this id of any user, or null (the engine stand-in and AI paths look orders up). */
    TranscriptOrder findOrder(String id) {
        for (Customer c : customers.values()) {
            for (TranscriptOrder o : c.orders) {
                if (o.orderId.equals(id)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** payMoney: what was paid, or for an unpaid order what is due (the list, detail and pay screens show it so). */
    JsonObject orderJson(TranscriptOrder o) {
        JsonArray audios = new JsonArray();
        for (Audio au : o.audios) {
            audios.add(audioJson(o, au));
        }
        long expected = o.paidTime == 0 ? 0 : s.files.expectedDone(o);
        long minutes = Math.max(1, (o.type == 1 ? FileArea.MACHINE_MS : FileArea.humanMs()) / 60000);
        return o("orderId", o.orderId, "orderName", o.name, "orderStatus", String.valueOf(o.status),
                "type", String.valueOf(o.type), "isPayLock", o.payLock ? "1" : "0", "establishTime", o.createTime,
                "orderTime", String.valueOf(durationMs(o)), "isShow", true, "expectedTime", expected,
                "estimateTime", expected, "completeTime", o.completeTime == 0 ? "" : String.valueOf(o.completeTime),
                "paidTime", o.paidTime == 0 ? "" : String.valueOf(o.paidTime), "originalPrice", amount(o.price),
                "payMoney", amount(o.paidTime == 0 ? o.price : o.payMoney), "tradeType", o.tradeType, "languageType", o.languageType,
                "language", o.languageType, "from", o.from, "fileSource", "APP", "folderId", o.folderId,
                "supportToManual", o.type == 1 && o.status == DONE, "supportReTrans", o.status == DONE,
                "refundStatus", "", "needInvoice", o.invoiceId == null ? "0" : "1", "orderDesc", "",
                "freeOrder", o.freeOrder, "audioList", audios,
                // the ms left to pay an unpaid order, which the pay screens count down
                "paymentCountdown", o.status == WAITING_PAY ? Math.max(0, o.createTime + PAY_MS - System.currentTimeMillis()) : 0,
                // the engine's time for this order, in minutes (分钟, the word the app's screens split on),
                // and in whole hours begun (the checkouts show the time only when these are not 0)
                "preExpectedDuration", minutes + "分钟", "preExpectedHour", (minutes + 59) / 60);
    }

    /** An audio of an order; transcriptStatus 2 once the engine has its transcript. */
    JsonObject audioJson(TranscriptOrder o, Audio au) {
        return o("audioId", au.audioId, "fileId", au.fileId, "audioName", au.name, "audioTitle", au.name,
                "audioTime", String.valueOf(au.durationMs), "audioDurationMs", String.valueOf(au.durationMs),
                "audioSize", au.size, "audioFrom", au.audioFrom, "orderAudioFrom", sourceLabel(au.audioFrom),
                "transcriptStatus", o.status == DONE ? "2" : o.status == PROCESSING ? "1" : "0", "convertStatus", "",
                "estimateStatus", "", "audioDesc", "");
    }

    /** The source the order screens show for the code the app sent (its words for a recording's origin). */
    static String sourceLabel(String audioFrom) {
        switch (audioFrom) {
            case "APP_RECORD": case "PODCAST_LINK": return "APP";
            case "APP_IMPORT": return "导入";
            case "M1": return "M设备";
            default: return audioFrom;
        }
    }

    /** status is a JSON array of order states, or absent for all; name filters by the order name. */
    JsonObject listOrders(Req r) {
        Customer c = customer(r.user());
        List<Integer> states = new ArrayList<>();
        String status = r.query.get("status");
        if (status != null && !status.isEmpty()) {
            for (JsonElement e : JsonParser.parseString(status.startsWith("[") ? status : "[" + status + "]").getAsJsonArray()) {
                states.add(e.getAsInt());
            }
        }
        String name = r.query.getOrDefault("name", "");
        List<TranscriptOrder> hits = new ArrayList<>();
        for (TranscriptOrder o : c.orders) {
            s.files.progress(o);
            if (!o.deleted && (states.isEmpty() || states.contains(o.status)) && (name.isEmpty() || o.name.contains(name))) {
                hits.add(o);
            }
        }
        JsonArray page = new JsonArray();
        int offset = (int) r.n("offset", 0);
        int limit = (int) r.n("limit", 20);
        for (int i = offset; i < hits.size() && i < offset + limit; i++) {
            page.add(orderJson(hits.get(i)));
        }
        return ok(o("count", hits.size(), "orderList", page));
    }

    private JsonObject freeTest(Req r) {
        Customer c = customer(r.user());
        return ok(o("freeOrder", c.orders.stream().noneMatch(x -> x.type == 1)));
    }

    private JsonObject cancelOrder(Req r) {
        TranscriptOrder o = order(r, r.var("id"));
        if (o.status != WAITING_PAY && o.status != CONFIRMING) {
            throw new Refused(ORDER_STATE, "order can no longer be cancelled");
        }
        o.status = CANCELLED;
        o.updateTime = System.currentTimeMillis();
        return ok(o("status", o.status));
    }

    private JsonObject deleteOrders(Req r, List<String> ids) {
        for (String id : ids) {
            TranscriptOrder o = order(r, id);
            if (o.status == PROCESSING) {
                throw new Refused("200039", "an order in progress cannot be deleted");
            }
            o.deleted = true;
            o.updateTime = System.currentTimeMillis();
        }
        return ok();
    }

    private JsonObject batchDelete(Req r) {
        List<String> ids = ids(r.obj(), "orderIds");
        if (ids.isEmpty()) {
            for (JsonElement e : arr(r.obj(), "orderList")) {
                ids.add(str(e.getAsJsonObject(), "orderId"));
            }
        }
        JsonArray done = new JsonArray();
        for (String id : ids) {
            TranscriptOrder o = findOrder(id);
            if (o != null && o.userId == r.user().userId && o.status != PROCESSING) {
                o.deleted = true;
                o.updateTime = System.currentTimeMillis();
                done.add(id);
            }
        }
        return ok(o("taskId", s.newId("D"), "successOrderIds", done, "finished", true));
    }

    static List<String> ids(JsonObject b, String key) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : arr(b, key)) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** Coupons of the user that may pay this order: unused, valid now, for every order. */
    private List<Coupon> usableCoupons(Customer c, long productId) {
        List<Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon k : c.coupons) {
            if (!k.used && k.validBeginTime <= now && now < k.expireTime
                    && (k.productIds.isEmpty() || k.productIds.contains(productId))) {
                list.add(k);
            }
        }
        return list;
    }

    private JsonObject couponJson(Coupon k) {
        return o("id", k.id, "couponId", k.id, "couponCode", k.code, "couponDesc", k.desc, "description", k.description,
                "couponType", k.couponType, "name", k.desc, "validBeginTime", k.validBeginTime, "expireTime", k.expireTime,
                "creatorType", 1, "svipCoupon", 0, "amount", k.amount);
    }

    private JsonObject quotaJson(Quota q) {
        double remain = q.quantity - q.used;
        return o("id", q.quotaId, "quotaId", q.quotaId, "name", q.name, "type", q.type, "quotaType", q.type,
                "remain", remain, "remainQuantity", remain, "quantity", q.quantity, "accumulateUsedQuantity", q.used,
                "currentQuotaUse", 0, "useType", 1, "quotaFrom", 1, "cardNo", q.cardNo,
                "beginTime", String.valueOf(q.beginTime), "expireTime", String.valueOf(q.expireTime),
                "willExpire", q.expireTime - System.currentTimeMillis() < 7L * 24 * 3600 * 1000, "status", 1,
                "userRights", false);
    }

    /** The user's real-time order of this id, or null: its checkout goes through the transcription orders' paths. */
    private RtOrder rtOrNull(Req r, String id) {
        for (RtOrder rt : customer(r.user()).rtOrders) {
            if (rt.orderId.equals(id) && !rt.deleted) {
                return rt;
            }
        }
        return null;
    }

    private JsonObject availableCoupons(Req r) {
        RtOrder rt = rtOrNull(r, r.var("id"));
        long userId = rt != null ? rt.userId : order(r, r.var("id")).userId;
        JsonArray list = new JsonArray();
        for (Coupon k : usableCoupons(customer(userId), 0)) {
            list.add(couponJson(k));
        }
        return ok(o("couponDetailsDTOs", list, "list", list));
    }

    private JsonObject availableQuotas(Req r) {
        RtOrder rt = rtOrNull(r, r.var("id"));
        TranscriptOrder o = rt != null ? null : order(r, r.var("id"));
        String type = rt != null ? "1" : String.valueOf(o.type);
        JsonArray list = new JsonArray();
        for (Quota q : customer(rt != null ? rt.userId : o.userId).quotas) {
            if (q.type.equals(type) && q.quantity > q.used && q.expireTime > System.currentTimeMillis()) {
                list.add(quotaJson(q));
            }
        }
        return ok(o("quotaDTOs", list, "list", list));
    }

    /** What the order costs with the chosen quotas and coupons. */
    static class Pricing {
        double price;
        double couponOffset;
        long quotaMinutes;
        List<Coupon> coupons = new ArrayList<>();
        List<Quota> quotas = new ArrayList<>();
    }

    private Pricing pricing(Customer c, TranscriptOrder o, List<String> couponIds, List<String> quotaIds) {
        Pricing p = new Pricing();
        long minutes = minutes(o);
        p.quotaMinutes = takeQuotas(c, quotaIds, String.valueOf(o.type), minutes, p.quotas);
        long left = minutes - p.quotaMinutes;
        double price = minutes == 0 ? 0 : o.price * left / minutes;
        for (Coupon k : usableCoupons(c, 0)) {
            if (couponIds.contains(String.valueOf(k.id)) && price > 0) {
                double off = k.couponType == 2 && minutes > 0 ? o.price * Math.min(k.amount, minutes) / minutes : k.amount;
                off = Math.min(off, price);
                price -= off;
                p.couponOffset += off;
                p.coupons.add(k);
            }
        }
        p.price = money(price);
        p.couponOffset = money(p.couponOffset);
        return p;
    }

    private static List<String> idList(JsonObject b, String... keys) {
        List<String> ids = new ArrayList<>();
        for (String key : keys) {
            JsonElement e = b.get(key);
            if (e == null || e.isJsonNull()) {
                continue;
            }
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    ids.add(x.isJsonObject() ? firstId(x.getAsJsonObject()) : x.getAsString());
                }
            } else {
                String text = e.getAsString().replace("[", "").replace("]", "").replace("\"", "");
                for (String id : text.split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(id.trim());
                    }
                }
            }
        }
        return ids;
    }

    private static String firstId(JsonObject x) {
        for (String k : new String[] {"quotaId", "couponId", "id"}) {
            if (str(x, k) != null) {
                return str(x, k);
            }
        }
        return "";
    }

    private JsonObject payTest(Req r) {
        TranscriptOrder o = order(r, r.var("id"));
        Customer c = customer(o.userId);
        JsonObject b = r.obj();
        Pricing p = pricing(c, o, idList(b, "couponIds", "couponDTOs", "chosenCoupons"),
                idList(b, "quotaPayDTOS", "quotas", "quotaIds", "chosenQuotas"));
        JsonArray quotas = new JsonArray();
        for (Quota q : p.quotas) {
            quotas.add(quotaJson(q));
        }
        JsonArray coupons = new JsonArray();
        for (Coupon k : p.coupons) {
            coupons.add(k.id);
        }
        return ok(o("payPrice", amount(p.price), "couponPrice", amount(p.couponOffset),
                "quotaOffsetDuration", p.quotaMinutes * 60000, "couponOffsetDuration", 0, "quotas", quotas,
                "couponIds", coupons, "recommendCards", recommendCards(o, p), "uselordCard", false,
                "useAnniversaryCard", false, "durationUnlimited", false, "userRight", false,
                "recommendCardDesc", o.type == 1 && p.price > 0 ? o("title", "机器转写卡") : null));
    }

    /**
     * The cards the checkout offers to buy for a machine order that what the user holds leaves to
     * pay: the store's machine cards (a subscription is bought another way), as the store prices
     * them; the cheapest that covers the minutes left is suggested. The checkout counts a picked
     * card against the machine minutes held (quantity in ms).
     */
    private JsonArray recommendCards(TranscriptOrder o, Pricing p) {
        JsonArray cards = new JsonArray();
        if (o.type != 1 || p.price <= 0) {
            return cards;
        }
        long left = minutes(o) - p.quotaMinutes;
        Product suggested = null;
        for (Product c : products.values()) {
            if (c.type == 1 && c.productType == 0 && c.minutes >= left
                    && (suggested == null || c.sellPrice < suggested.sellPrice)) {
                suggested = c;
            }
        }
        for (Product c : products.values()) {
            if (c.type == 1 && c.productType == 0) {
                cards.add(o("productId", c.id, "cardName", c.name, "cardDesc", c.name, "cardType", 1,
                        "quantity", c.minutes * 60000, "sellPrice", shown(c.sellPrice), "sellPriceUnit", "元",
                        "orginalPrice", shown(c.originalPrice), "sellPricePer", shown(c.sellPrice * 60 / c.minutes) + "元/小时",
                        "cardEffectDesc", c.minutes / 60 + "小时，" + c.months + "个月有效",
                        "isSuggestBuy", c == suggested ? 1 : 0));
            }
        }
        return cards;
    }

    /** A price as the checkout shows it (its cards' prices are display strings). */
    private static String shown(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Pays what the quotas and coupons leave by the chosen channel (3 Alipay, 4 WeChat). */
    private JsonObject appPay(Req r) {
        RtOrder rt = rtOrNull(r, r.var("id"));
        if (rt != null) {
            if (rt.payStatus != 1) {
                throw new Refused(ORDER_STATE, "order is not waiting for payment");
            }
            rt.payLock = true;
            return ok(o("payCode", PAY_BY_SDK, "payInfo", tradeInfo(r.s("channel", "3"), rt.orderId, rt.price)));
        }
        TranscriptOrder o = order(r, r.var("id"));
        if (o.status != WAITING_PAY) {
            throw new Refused(ORDER_STATE, "order is not waiting for payment");
        }
        Customer c = customer(o.userId);
        JsonObject b = r.obj();
        Pricing p = pricing(c, o, idList(b, "couponIds"), idList(b, "quotas", "quotaIds"));
        if (p.price <= 0) {
            spend(c, o, p);
            paid(o, 0, 0);
            return ok(o("payCode", OK_PAID, "payInfo", ""));
        }
        o.payLock = true;
        return ok(o("payCode", PAY_BY_SDK, "payInfo", tradeInfo(r.s("channel", "3"), o.orderId, p.price)));
    }

    /** payCode of an appPay answer: paid by what the user holds, no channel needed. */
    static final String OK_PAID = "300009";

    private void spend(Customer c, TranscriptOrder o, Pricing p) {
        useQuotas(c, o.orderId, o.name, p.quotaMinutes, p.quotas);
        for (Coupon k : p.coupons) {
            k.used = true;
            o.usedCoupons.add(k.id);
        }
        o.quotaMinutes = p.quotaMinutes;
    }

    /** Of the quotas chosen (quotaIds) of this type, those that cover the minutes go to taken; the minutes they cover. */
    private static long takeQuotas(Customer c, List<String> quotaIds, String type, long minutes, List<Quota> taken) {
        long left = minutes;
        for (Quota q : c.quotas) {
            if (left > 0 && quotaIds.contains(String.valueOf(q.quotaId)) && q.type.equals(type)) {
                left -= (long) Math.min(left, q.quantity - q.used);
                taken.add(q);
            }
        }
        return minutes - left;
    }

    /** The taken quotas' minutes used for the order, in one line of the usage history. */
    private void useQuotas(Customer c, String orderId, String name, long minutes, List<Quota> taken) {
        long left = minutes;
        for (Quota q : taken) {
            double take = Math.min(left, q.quantity - q.used);
            q.used += take;
            left -= (long) take;
        }
        if (minutes > 0) {
            usage(c, orderId, name, minutes, 0);
        }
    }

    /** The channel's signed order for the pay SDK: {"channel","channel_result":{...}}. */
    String tradeInfo(String channel, String orderId, double price) {
        String name = "4".equals(channel) || "wxpay".equals(channel) ? "wxpay" : "alipay";
        String nonce = Long.toHexString(s.random.nextLong());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject result = o("prepay_id", "pre" + orderId, "nonce_str", nonce, "timestamp", time,
                "pay_sign", sign(orderId + "|" + price + "|" + nonce + "|" + time));
        return o("channel", name, "channel_result", result).toString();
    }

    static String sign(String text) {
        return TjAppServer.digest("SHA-256", text.getBytes(StandardCharsets.UTF_8)).substring(0, 32);
    }

    /** Pays an order with a transcription right (a card, the record card); refused when none is held. */
    private JsonObject payByRights(Req r) {
        Account a = r.user();
        Customer c = customer(a);
        String orderId = r.s("orderId", r.s("transOrderId"));
        TranscriptOrder o = orderId == null ? null : order(r, orderId);
        if (o == null || o.status != WAITING_PAY) {
            throw new Refused(ORDER_STATE, "order is not waiting for payment");
        }
        if (!payWithQuota(c, o)) {
            throw new Refused("400011", "no transcription rights left for this order");
        }
        return ok(o("orderId", o.orderId, "hasPaid", true));
    }

    /** The order state of each of the user's files, by fileId. */
    private JsonObject transcriptStatus(Req r) {
        Customer c = customer(r.user());
        List<String> fileIds = new ArrayList<>();
        if (r.body.isJsonArray()) {
            for (JsonElement e : r.body.getAsJsonArray()) {
                fileIds.add(e.isJsonObject() ? firstOf(e.getAsJsonObject(), "fileId", "audioId") : e.getAsString());
            }
        } else {
            fileIds.addAll(idList(r.obj(), "fileIds", "audioIds"));
        }
        JsonArray list = new JsonArray();
        for (TranscriptOrder o : c.orders) {
            s.files.progress(o);
            for (Audio au : o.audios) {
                if (!o.deleted && (fileIds.contains(au.fileId) || fileIds.contains(au.audioId))) {
                    list.add(o("fileId", au.fileId, "audioId", au.audioId, "orderId", o.orderId,
                            "orderStatus", o.status, "status", o.status, "orderType", o.type));
                }
            }
        }
        return ok(list);
    }

    static String firstOf(JsonObject x, String... keys) {
        for (String k : keys) {
            if (str(x, k) != null) {
                return str(x, k);
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- real-time orders

    /** A real-time order for a device session (made by the device paths). */
    public RtOrder addRtOrder(long userId, String name, long durationMs) {
        RtOrder o = new RtOrder();
        o.orderId = s.newId("RT");
        o.userId = userId;
        o.name = name;
        o.createTime = System.currentTimeMillis();
        o.durationMs = durationMs;
        o.audioId = s.newId("");
        String unit = String.valueOf(s.accounts.configuration("machineUnitPrice"));
        o.price = money(new BigDecimal(unit).multiply(BigDecimal.valueOf((durationMs + 59999) / 60000)).doubleValue());
        customer(userId).rtOrders.add(0, o);
        return o;
    }

    RtOrder rtOrder(Req r, String id) {
        RtOrder o = rtOrNull(r, id);
        if (o == null) {
            throw new Refused(ORDER_MISSING, "no such order");
        }
        return o;
    }

    JsonObject rtJson(RtOrder o) {
        int universal = o.payStatus == 4 ? 200 : o.payStatus == -3 ? 300 : 100;
        JsonArray details = new JsonArray();
        // whole numbers where the app reads one (the list's order, whose Pay opens the checkout, and
        // the checkout's check of it): the line's price in fen, no expiry
        details.add(o("orderId", o.orderId, "productName", o.name, "quantity", 1, "unitPrice", Math.round(o.price * 100),
                "createTime", o.createTime, "extraInfo", o("audioId", Long.parseLong(o.audioId), "audioName", o.name,
                        "duration", o.durationMs, "mp3Size", FileArea.rtAudioBytes(o.durationMs)).toString()));
        return o("id", Math.abs(o.orderId.hashCode()), "orderId", o.orderId, "orderName", o.name, "userId", String.valueOf(o.userId),
                "orderType", 9, "orderFrom", 7, "payStatus", o.payStatus, "universalStatus", universal,
                "isPayLock", o.payLock, "createTime", String.valueOf(o.createTime), "expireTime", 0,
                "payTime", o.payTime == 0 ? "" : String.valueOf(o.payTime), "originalPrice", o.price,
                "finalPrice", o.price, "payPrice", o.payStatus == 4 ? o.price : 0, "orderDuration", o.durationMs,
                "audioSize", 0, "audioId", o.audioId, "processStatus", universal, "deleteStatus", 0,
                "refundStatus", 0, "orderDetails", details, "orderAudioFrom", sourceLabel("M1"));
    }

    private JsonObject listRtOrders(Req r) {
        List<RtOrder> hits = new ArrayList<>();
        for (RtOrder o : customer(r.user()).rtOrders) {
            if (!o.deleted) {
                hits.add(o);
            }
        }
        JsonArray page = new JsonArray();
        int offset = (int) r.n("offset", 0);
        int limit = (int) r.n("limit", 10);
        for (int i = offset; i < hits.size() && i < offset + limit; i++) {
            page.add(rtJson(hits.get(i)));
        }
        return ok(o("count", hits.size(), "result", page));
    }

    private JsonObject deleteRtOrder(Req r) {
        RtOrder o = rtOrder(r, r.var("id"));
        o.deleted = true;
        return ok();
    }

    /** A real-time order, or the transcription order of that id seen as one (the card page prices those too). */
    private RtOrder payable(Req r, String id) {
        for (RtOrder o : customer(r.user()).rtOrders) {
            if (o.orderId.equals(id) && !o.deleted) {
                return o;
            }
        }
        TranscriptOrder t = order(r, id);
        RtOrder view = new RtOrder();
        view.orderId = t.orderId;
        view.userId = t.userId;
        view.name = t.name;
        view.price = t.price;
        view.payStatus = t.status == WAITING_PAY ? 1 : 4;
        return view;
    }

    private JsonObject vouchers(Req r) {
        RtOrder o = payable(r, r.query.get("orderId"));
        Customer c = customer(o.userId);
        JsonArray coupons = new JsonArray();
        for (Coupon k : usableCoupons(c, 0)) {
            coupons.add(couponJson(k));
        }
        JsonArray quotas = new JsonArray();
        for (Quota q : c.quotas) {
            if ("1".equals(q.type) && q.quantity > q.used) {
                quotas.add(quotaJson(q));
            }
        }
        return ok(o("orderId", o.orderId, "type", 9, "originalPrice", o.price, "finalPrice", o.price,
                "coupons", coupons, "quotas", quotas, "couponOffset", "0", "quotaOffset", "0"));
    }

    /**
     * What the real-time order leaves to pay after the chosen machine quotas (by its minutes) and
     * coupons, with the quotas taken.
     */
    private Pricing rtPrice(Customer c, RtOrder o, JsonObject b) {
        Pricing p = new Pricing();
        long minutes = (o.durationMs + 59999) / 60000;
        p.quotaMinutes = takeQuotas(c, idList(b, "quotaIds"), "1", minutes, p.quotas);
        double price = minutes == 0 ? o.price : o.price * (minutes - p.quotaMinutes) / minutes;
        List<String> couponIds = idList(b, "couponIds");
        for (Coupon k : usableCoupons(c, 0)) {
            if (couponIds.contains(String.valueOf(k.id)) && price > 0) {
                double off = Math.min(k.amount, price);
                price -= off;
                p.couponOffset += off;
            }
        }
        p.price = money(price);
        return p;
    }

    private JsonObject rtPayTest(Req r) {
        RtOrder o = payable(r, r.query.getOrDefault("orderId", r.s("orderId")));
        Pricing p = rtPrice(customer(o.userId), o, r.obj());
        JsonArray ids = new JsonArray();
        idList(r.obj(), "couponIds").forEach(id -> ids.add(Long.parseLong(id)));
        JsonArray quotas = new JsonArray();
        p.quotas.forEach(q -> quotas.add(quotaJson(q)));
        return ok(o("finalPrice", amount(p.price), "couponOffset", amount(money(p.couponOffset)),
                "quotas", quotas, "couponIds", ids));
    }

    private JsonObject rtPay(Req r) {
        RtOrder o = rtOrder(r, r.query.getOrDefault("orderId", r.s("orderId")));
        if (o.payStatus == 4) {
            return ok(o("hasPaid", true, "orderId", o.orderId, "tradeInfo", ""));
        }
        Customer c = customer(o.userId);
        Pricing p = rtPrice(c, o, r.obj());
        if (p.price <= 0) {
            useQuotas(c, o.orderId, o.name, p.quotaMinutes, p.quotas);
            o.payStatus = 4;
            o.payTime = System.currentTimeMillis();
            return ok(o("hasPaid", true, "orderId", o.orderId, "tradeInfo", ""));
        }
        return ok(o("hasPaid", false, "orderId", o.orderId, "tradeInfo", tradeInfo(r.s("tradeType", "3"), o.orderId, p.price)));
    }

    // ---------------------------------------------------------------- card store

    private JsonObject productJson(Product p) {
        return o("id", p.id, "name", p.name, "type", String.valueOf(p.type), "orginalPrice", amount(p.originalPrice),
                "sellPrice", amount(p.sellPrice), "duration", String.valueOf(p.months), "expireType", "3",
                "productType", p.productType, "showInProductList", 1, "isCouponProduct", 0, "isPromotionProduct", 0,
                "content", content(p).toString(), "svipProduct", "0");
    }

    /** What the card gives: its minutes of its type for its months. */
    private JsonObject content(Product p) {
        JsonArray quotas = new JsonArray();
        quotas.add(o("type", p.type, "name", p.name, "quantity", p.minutes, "duration", p.months, "expireType", 3,
                "beginType", 1, "useType", 1, "description", ""));
        return o("isDiscount", 0, "discount", "", "channel", "", "sellPrice", p.sellPrice,
                "detail", o("notes", "", "quotaBuilders", quotas, "scheduleBuilders", new JsonArray()));
    }

    private JsonArray productList() {
        JsonArray list = new JsonArray();
        for (Product p : products.values()) {
            list.add(o("finalPrice", amount(p.sellPrice), "preferentialDesc", "", "isActivity", 0,
                    "product", productJson(p)));
        }
        return list;
    }

    private Product product(String id) {
        try {
            Product p = products.get(Long.parseLong(id.trim()));
            if (p != null) {
                return p;
            }
        } catch (RuntimeException ignored) {
            // not a product id
        }
        throw new Refused("400010", "no such product");
    }

    private String expiry(int months) {
        long end = System.currentTimeMillis() + months * 31L * 24 * 3600 * 1000;
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end));
    }

    private JsonObject productDetail(Req r) {
        Product p = product(r.var("id"));
        double price = p.sellPrice;
        String couponId = r.query.get("couponId");
        Account a = r.userOrNull();
        if (a != null && couponId != null) {
            for (Coupon k : usableCoupons(customer(a), p.id)) {
                if (String.valueOf(k.id).equals(couponId)) {
                    price = money(Math.max(0, price - k.amount));
                }
            }
        }
        JsonObject product = productJson(p);
        product.addProperty("type", p.type);
        return ok(o("finalPrice", amount(price), "expireTimeStr", expiry(p.months), "preferentialDesc", "",
                "product", product));
    }

    private JsonObject productBatch(Req r) {
        JsonArray list = new JsonArray();
        String ids = r.query.getOrDefault("productIds", "").replace("[", "").replace("]", "");
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty() && products.containsKey(Long.parseLong(id.trim()))) {
                list.add(productJson(products.get(Long.parseLong(id.trim()))));
            }
        }
        return ok(list);
    }

    private JsonObject productCoupons(Req r) {
        Product p = product(r.var("id"));
        JsonArray list = new JsonArray();
        for (Coupon k : usableCoupons(customer(r.user()), p.id)) {
            list.add(o("id", String.valueOf(k.id), "couponDesc", k.desc, "description", k.description,
                    "validBeginTime", String.valueOf(k.validBeginTime), "expireTime", String.valueOf(k.expireTime)));
        }
        return ok(list);
    }

    /** {"products":[{"productId","quantity"}]}, or a single productId. */
    private JsonObject createStoreOrder(Req r) {
        Account a = r.user();
        StoreOrder so = new StoreOrder();
        so.id = s.newId("S");
        so.userId = a.userId;
        so.createTime = System.currentTimeMillis();
        JsonArray items = arr(r.obj(), "products");
        if (items.size() == 0 && r.s("productId") != null) {
            items.add(o("productId", r.s("productId"), "quantity", 1));
        }
        for (JsonElement e : items) {
            Product p = product(str(e.getAsJsonObject(), "productId"));
            long quantity = Math.max(1, e.getAsJsonObject().has("quantity") ? e.getAsJsonObject().get("quantity").getAsLong() : 1);
            for (int i = 0; i < quantity; i++) {
                so.productIds.add(p.id);
                so.price += p.sellPrice;
            }
        }
        if (so.productIds.isEmpty()) {
            throw new Refused("400011", "no product chosen");
        }
        String couponId = r.s("couponId");
        if (couponId != null) {
            for (Coupon k : usableCoupons(customer(a), so.productIds.get(0))) {
                if (String.valueOf(k.id).equals(couponId)) {
                    so.price = Math.max(0, so.price - k.amount);
                }
            }
        }
        so.price = money(so.price);
        customer(a).storeOrders.add(0, so);
        return ok(o("id", so.id, "price", amount(so.price)));
    }

    StoreOrder storeOrder(Req r, String id) {
        for (StoreOrder so : customer(r.user()).storeOrders) {
            if (so.id.equals(id)) {
                return so;
            }
        }
        throw new Refused(ORDER_MISSING, "no such store order");
    }

    private JsonObject storeOrderJson(StoreOrder so) {
        JsonArray details = new JsonArray();
        for (long id : so.productIds) {
            Product p = products.get(id);
            details.add(o("name", p.name, "productId", String.valueOf(p.id), "expireType", 3, "duration",
                    String.valueOf(p.months), "expireTime", so.createTime + p.months * 31L * 24 * 3600 * 1000));
        }
        return o("id", so.id, "price", amount(so.price), "tradeType", so.tradeType, "createTime",
                String.valueOf(so.createTime), "payTime", so.payTime == 0 ? "" : String.valueOf(so.payTime),
                "payed", so.paid, "userRights", false, "details", details, "name", details.size() > 0
                        ? details.get(0).getAsJsonObject().get("name").getAsString() : "");
    }

    private JsonObject listStoreOrders(Req r) {
        boolean payedOnly = "true".equals(r.query.get("payed"));
        JsonArray list = new JsonArray();
        List<StoreOrder> hits = new ArrayList<>();
        for (StoreOrder so : customer(r.user()).storeOrders) {
            if (!payedOnly || so.paid) {
                hits.add(so);
            }
        }
        int offset = (int) r.n("offset", 0);
        int limit = (int) r.n("limit", 50);
        for (int i = offset; i < hits.size() && i < offset + limit; i++) {
            list.add(storeOrderJson(hits.get(i)));
        }
        return ok(list);
    }

    private JsonObject payStoreOrder(Req r) {
        StoreOrder so = storeOrder(r, r.var("id"));
        if (so.paid) {
            throw new Refused("010018", "store order already paid");
        }
        so.tradeType = (int) r.n("tradeType", 3);
        return ok(o("storeOrderId", so.id, "price", amount(so.price), "tradeType", String.valueOf(so.tradeType),
                "couponId", r.s("couponId", ""), "tradeInfo", tradeInfo(String.valueOf(so.tradeType), so.id, so.price)));
    }

    /** Marks a store order paid: its cards' minutes become quotas, a subscription becomes active. */
    public void storeOrderPaid(long userId, StoreOrder so) {
        so.paid = true;
        so.payTime = System.currentTimeMillis();
        Customer c = customer(userId);
        for (long id : so.productIds) {
            Product p = products.get(id);
            Quota q = new Quota();
            q.quotaId = Long.parseLong(s.newId(""));
            q.name = p.name;
            q.type = String.valueOf(p.type);
            q.quantity = p.minutes;
            q.beginTime = so.payTime;
            q.expireTime = so.payTime + p.months * 31L * 24 * 3600 * 1000;
            c.quotas.add(q);
            if (p.subscriptionType != null && !c.subscriptions.contains(p.subscriptionType)) {
                c.subscriptions.add(p.subscriptionType);
            }
        }
    }

    private JsonObject memberGift(Req r) {
        StoreOrder so = storeOrder(r, r.var("id"));
        return ok(o("MDeviceCouponListDTO", new JsonArray(), "thirdPartyTicketListDTO", new JsonArray(), "paid", so.paid));
    }

    private JsonObject subscriptionStatus(Req r) {
        String group = r.query.getOrDefault("subscriptionGroup", "");
        String prefix = group.replace("_GROUP", "").replace("ENJOYCARD", "ENJOY");
        JsonArray list = new JsonArray();
        for (String type : customer(r.user()).subscriptions) {
            if (prefix.isEmpty() || type.startsWith(prefix)) {
                list.add(o("type", type));
            }
        }
        return ok(list);
    }

    /** Buys a card for an order in one go (7008/7015): a store order and its channel's signed order. */
    private JsonObject quotaOrderPay(Req r) {
        Account a = r.user();
        StoreOrder so = new StoreOrder();
        so.id = s.newId("S");
        so.userId = a.userId;
        so.createTime = System.currentTimeMillis();
        Product p = product(r.s("productId", ""));
        so.productIds.add(p.id);
        so.price = p.sellPrice;
        so.tradeType = (int) r.n("tradeType", 3);
        customer(a).storeOrders.add(0, so);
        String info = tradeInfo(String.valueOf(so.tradeType), so.id, so.price);
        JsonObject answer = ok(o("storeOrderId", so.id, "tradeInfo", info, "tradeType", so.tradeType));
        answer.addProperty("tradeInfo", info);
        answer.addProperty("storeOrderId", so.id);
        return answer;
    }

    // ---------------------------------------------------------------- rights, quotas, coupons

    private double remain(Customer c, String type) {
        double left = 0;
        for (Quota q : c.quotas) {
            if (q.type.equals(type) && q.expireTime > System.currentTimeMillis()) {
                left += q.quantity - q.used;
            }
        }
        return left;
    }

    private JsonObject transcriptRights(Req r) {
        Account a = r.user();
        Customer c = customer(a);
        JsonArray cards = new JsonArray();
        for (Map<String, Object> card : a.lordCards) {
            cards.add(s.tree(card));
        }
        for (Quota q : c.quotas) {
            if (q.expireTime > System.currentTimeMillis() && q.quantity > q.used) {
                cards.add(o("name", q.name, "type", q.type, "status", "1", "startTime", q.beginTime,
                        "endTime", q.expireTime, "usedTime", (long) q.used * 60000, "durationUnlimited", false,
                        "remainFastTime", (long) (q.quantity - q.used) * 60000, "subscribe", false));
            }
        }
        return ok(o("requestLordCardInfoDTOList", cards, "subscribe", !c.subscriptions.isEmpty()));
    }

    private JsonObject cardInfo(Req r) {
        Customer c = customer(r.user());
        long left = (long) remain(c, "1");
        return ok(o("lordCardCount", String.valueOf(left > 0 ? 1 : 0), "status", left > 0 ? "1" : "0",
                "name", left > 0 ? "machine" : "", "startTime", "", "endTime", "", "usedTime", "0",
                "remainIdleTime", 0, "remainFastTime", left * 60000));
    }

    private JsonObject usageHistory(Req r) {
        JsonArray list = new JsonArray();
        for (UsageRecord u : customer(r.user()).usage) {
            list.add(o("id", u.id, "orderId", u.orderId, "orderName", u.orderName, "quantity", u.quantity,
                    "money", u.money, "type", u.type, "duration", (long) u.quantity * 60000,
                    "recordTime", String.valueOf(u.time), "createTime", String.valueOf(u.time),
                    "updateTime", String.valueOf(u.time), "isKingCard", false));
        }
        return ok(list);
    }

    private JsonObject quotaRemain(Req r) {
        Customer c = customer(r.user());
        return ok(o("machineQuotaRemain", (long) remain(c, "1"), "artificialQuotaRemain", remain(c, "2"),
                "recordAdvantageRemain", 0, "enjoycard20230630AdvantageRemain", 0, "corpMachineQuotaRemain", 0,
                "corpEnjoyCard20230630AdvantageRemain", 0));
    }

    /** valid 1: quotas in force, 2: used up or expired. */
    private JsonObject quotaPages(Req r) {
        Customer c = customer(r.user());
        boolean valid = !"2".equals(r.query.get("valid"));
        List<Quota> hits = new ArrayList<>();
        for (Quota q : c.quotas) {
            boolean live = q.quantity > q.used && q.expireTime > System.currentTimeMillis();
            if (live == valid) {
                hits.add(q);
            }
        }
        return page(r, hits, this::quotaJson);
    }

    private JsonObject quotaDetail(Req r) {
        for (Quota q : customer(r.user()).quotas) {
            if (String.valueOf(q.quotaId).equals(r.var("quotaId"))) {
                return ok(quotaJson(q));
            }
        }
        throw new Refused(ORDER_MISSING, "no such quota");
    }

    /** isValid true: coupons that may still be used; false: used or expired ones. */
    private JsonObject couponPage(Req r) {
        Customer c = customer(r.user());
        boolean valid = !"false".equals(r.query.get("isValid"));
        boolean all = "true".equals(r.query.get("isAll"));
        long now = System.currentTimeMillis();
        List<Coupon> hits = new ArrayList<>();
        for (Coupon k : c.coupons) {
            boolean live = !k.used && now < k.expireTime;
            if (all || live == valid) {
                hits.add(k);
            }
        }
        return page(r, hits, this::couponJson);
    }

    interface ToJson<T> {
        JsonObject of(T t);
    }

    private <T> JsonObject page(Req r, List<T> hits, ToJson<T> json) {
        int pageNo = (int) Math.max(1, r.n("pageNo", 1));
        int pageSize = (int) Math.max(1, r.n("pageSize", 20));
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < hits.size() && i < pageNo * pageSize; i++) {
            data.add(json.of(hits.get(i)));
        }
        return ok(o("totalCount", hits.size(), "pageNo", pageNo, "pageSize", pageSize,
                "pageCount", (hits.size() + pageSize - 1) / pageSize, "data", data));
    }

    private JsonObject emptyPage(Req r) {
        r.user();
        return page(r, new ArrayList<Object>(), x -> new JsonObject());
    }

    /**
     * Redeems a card number: the server knows the numbers it has issued (issueCard); a number is
     * used once.
     */
    private JsonObject bindCard(Req r) {
        Account a = r.user();
        String no = r.s("cardNo", r.s("cardNum", r.s("code", "")));
        Quota card = issuedCards.remove(no == null ? "" : no.trim());
        if (card == null) {
            throw new Refused("400012", "card number not valid");
        }
        card.quotaId = Long.parseLong(s.newId(""));
        card.beginTime = System.currentTimeMillis();
        customer(a).quotas.add(card);
        return ok(o("name", card.name, "quantity", card.quantity));
    }

    private final Map<String, Quota> issuedCards = new ConcurrentHashMap<>();

    /** A redeemable card of the given minutes; returns its number. */
    public String issueCard(String name, String type, long minutes, int months) {
        Quota q = new Quota();
        q.name = name;
        q.type = type;
        q.quantity = minutes;
        q.expireTime = System.currentTimeMillis() + months * 31L * 24 * 3600 * 1000;
        q.cardNo = String.valueOf(1000000000L + Math.abs(s.random.nextLong() % 8999999999L));
        issuedCards.put(q.cardNo, q);
        return q.cardNo;
    }

    /** A coupon the user holds (given by a campaign or a test). */
    public Coupon giveCoupon(long userId, String desc, int type, double amount, long... productIds) {
        Coupon k = new Coupon();
        k.id = Long.parseLong(s.newId(""));
        k.code = "C" + k.id;
        k.desc = desc;
        k.couponType = type;
        k.amount = amount;
        k.validBeginTime = System.currentTimeMillis() - 1000;
        k.expireTime = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        for (long p : productIds) {
            k.productIds.add(p);
        }
        customer(userId).coupons.add(k);
        return k;
    }

    private JsonObject newUserGift(Req r) {
        Customer c = customer(r.user());
        return ok(o("hasGift", false, "received", c.newComerGiftClaimed));
    }

    /** No new-comer campaign runs here: nothing to claim. */
    private JsonObject newComerGift(Req r) {
        Customer c = customer(r.user());
        return ok(o("claimed", c.newComerGiftClaimed, "giftList", new JsonArray()));
    }

    private JsonObject validateBenefits(Req r) {
        Customer c = customer(r.user());
        return ok(o("valid", remain(c, "1") > 0, "recommendList", new JsonArray()));
    }

    // ---------------------------------------------------------------- invoices

    /** Paid orders with money paid and no invoice yet. orderType 1: transcription, 2: cards, 3: real-time. */
    private JsonObject invoiceableOrders(Req r) {
        Customer c = customer(r.user());
        String type = String.valueOf(r.n("orderType", 1));
        List<String> ids = new ArrayList<>();
        c.orders.stream().filter(o -> o.payMoney > 0 && o.invoiceId == null && !o.deleted).forEach(o -> ids.add(o.orderId));
        c.storeOrders.stream().filter(so -> so.paid && so.price > 0 && so.invoiceId == null).forEach(so -> ids.add(so.id));
        c.rtOrders.stream().filter(o -> o.payStatus == 4 && o.price > 0 && o.invoiceId == null).forEach(o -> ids.add(o.orderId));
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject item = invoiceItem(c, id);
            if (type.equals(str(item, "orderType"))) {
                list.add(item);
            }
        }
        JsonArray page = new JsonArray();
        int offset = (int) r.n("offset", 0);
        int limit = (int) r.n("limit", 30);
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            page.add(list.get(i));
        }
        return ok(page);
    }

    /** An order as the invoice screens list it. */
    private JsonObject invoiceItem(Customer c, String id) {
        for (TranscriptOrder o : c.orders) {
            if (o.orderId.equals(id)) {
                return o("orderId", o.orderId, "orderName", o.name, "price", amount(o.payMoney), "orderType", "1",
                        "orderCategory", String.valueOf(o.type), "orderDuration", String.valueOf(minutes(o) * 60),
                        "orderFrom", o.from, "audioContent", o.audios.isEmpty() ? "" : o.audios.get(0).name,
                        "createTime", String.valueOf(o.createTime), "payTime", String.valueOf(o.paidTime));
            }
        }
        for (StoreOrder so : c.storeOrders) {
            if (so.id.equals(id)) {
                String name = storeOrderJson(so).get("name").getAsString();
                return o("orderId", so.id, "orderName", name, "price", amount(so.price), "orderType", "2",
                        "orderCategory", "2", "orderDuration", "0", "orderFrom", "5", "audioContent", name,
                        "createTime", String.valueOf(so.createTime), "payTime", String.valueOf(so.payTime));
            }
        }
        for (RtOrder o : c.rtOrders) {
            if (o.orderId.equals(id)) {
                return o("orderId", o.orderId, "orderName", o.name, "price", amount(o.price), "orderType", "3",
                        "orderCategory", "9", "orderDuration", String.valueOf(o.durationMs / 1000), "orderFrom", "7",
                        "audioContent", o.name, "createTime", String.valueOf(o.createTime), "payTime", String.valueOf(o.payTime));
            }
        }
        return null;
    }

    private JsonObject applyInvoice(Req r) {
        Account a = r.user();
        Customer c = customer(a);
        JsonObject b = r.obj();
        Invoice inv = new Invoice();
        inv.invoiceId = s.newId("INV");
        inv.createTime = System.currentTimeMillis();
        inv.invoiceType = (int) r.n("invoiceType", 1);
        inv.orderType = (int) r.n("orderType", 1);
        inv.title = r.s("invoiceTitle", r.s("title", ""));
        inv.taxNumber = r.s("taxpayerRegNum", r.s("taxNumber", ""));
        inv.email = r.s("email", "");
        inv.recipientName = r.s("recipientName", "");
        inv.recipientPhone = r.s("recipientTel", "");
        inv.address = r.s("recipientAddr", "");
        for (String id : idList(b, "orderIds", "orders")) {
            inv.orderIds.add(id);
        }
        for (String id : inv.orderIds) {
            inv.price += invoice(c, id, inv.invoiceId);
        }
        if (inv.orderIds.isEmpty() || inv.price <= 0) {
            throw new Refused("500101", "no invoiceable order chosen");
        }
        inv.price = money(inv.price);
        c.invoices.add(0, inv);
        if (!inv.title.isEmpty() && c.titles.stream().noneMatch(t -> inv.title.equals(str(t, "invoiceTitle")))) {
            c.titles.add(0, o("titleId", s.newId("TT"), "invoiceTitle", inv.title, "taxpayerRegNum", inv.taxNumber,
                    "invoiceType", String.valueOf(inv.invoiceType)));
        }
        if (!inv.recipientName.isEmpty()) {
            c.recipients.add(0, o("recipientId", s.newId("RC"), "recipientName", inv.recipientName,
                    "recipientTel", inv.recipientPhone, "recipientAddr", inv.address));
        }
        return ok(o("invoiceId", inv.invoiceId, "price", amount(inv.price)));
    }

    private double invoice(Customer c, String orderId, String invoiceId) {
        for (TranscriptOrder o : c.orders) {
            if (o.orderId.equals(orderId) && o.invoiceId == null && o.payMoney > 0) {
                o.invoiceId = invoiceId;
                return o.payMoney;
            }
        }
        for (StoreOrder so : c.storeOrders) {
            if (so.id.equals(orderId) && so.invoiceId == null && so.paid) {
                so.invoiceId = invoiceId;
                return so.price;
            }
        }
        for (RtOrder o : c.rtOrders) {
            if (o.orderId.equals(orderId) && o.invoiceId == null && o.payStatus == 4) {
                o.invoiceId = invoiceId;
                return o.price;
            }
        }
        return 0;
    }

    private JsonObject invoiceJson(Customer c, Invoice inv) {
        JsonArray orders = new JsonArray();
        for (String id : inv.orderIds) {
            JsonObject item = invoiceItem(c, id);
            if (item != null) {
                orders.add(item);
            }
        }
        return o("invoiceId", inv.invoiceId, "createTime", String.valueOf(inv.createTime), "price", amount(inv.price),
                "trackStatus", String.valueOf(inv.trackStatus), "invoiceType", String.valueOf(inv.invoiceType),
                "isElectronicInvoice", "1", "invoiceTitle", inv.title, "taxpayerRegNum", inv.taxNumber,
                "recipientName", inv.recipientName, "recipientTel", inv.recipientPhone, "recipientAddr", inv.address,
                "orderCount", String.valueOf(inv.orderIds.size()), "orderType", String.valueOf(inv.orderType),
                "orderContent", orders);
    }

    private JsonObject invoiceHistory(Req r) {
        Customer c = customer(r.user());
        JsonArray list = new JsonArray();
        int offset = (int) r.n("offset", 0);
        int limit = (int) r.n("limit", 20);
        for (int i = offset; i < c.invoices.size() && i < offset + limit; i++) {
            list.add(invoiceJson(c, c.invoices.get(i)));
        }
        return ok(list);
    }

    private JsonObject invoiceDetail(Req r) {
        Customer c = customer(r.user());
        for (Invoice inv : c.invoices) {
            if (inv.invoiceId.equals(r.var("id"))) {
                return ok(invoiceJson(c, inv));
            }
        }
        throw new Refused(ORDER_MISSING, "no such invoice");
    }

    static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
