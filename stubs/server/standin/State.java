// Stand-in for the app's server (stubs/server): what the server holds in memory (users, codes,
// tokens, certification data, payout accounts, coupons, orders, repayment proofs, records) and the
// reference data of data.json. Fields are public so tests can read and set them.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {
    public static final long DAY = 24L * 60 * 60 * 1000;

    /** The reference data of data.json. */
    public final JsonObject data;
    /** Users by telephone (ten digits, e.g. "9171234567"). */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Telephone of the user each issued token belongs to. */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    /** Every SMS and voice code sent, oldest first. */
    public final List<SentCode> codes = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Proof> proofs = new ArrayList<>();
    /** Files the server hands out under /file/NAME (uploads and the partner logo). */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The lines the server wrote to its log (System.out). */
    public final List<String> log = new ArrayList<>();
    /** Added to the clock: tests move time forward to let codes expire or loans fall due. */
    public long clockOffsetMillis;
    private long nextId = 1;

    State(JsonObject data) {
        this.data = data;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    long nextId() {
        return nextId++;
    }

    /** One code sent by SMS or voice call, for one purpose ("use"). */
    public static final class SentCode {
        public String telephone;
        public String use;
        public String channel;
        public String code;
        public long sentAt;
        public boolean used;
    }

    public static final class User {
        public long id;
        public String telephone;
        public String pin;
        public String fullname;
        public long registeredAt;
        /** Last certification step the app reported it opened (AUTH_BASE, ...). */
        public String step;
        public final Map<String, String> basicInfo = new LinkedHashMap<>();
        public final Map<String, String> workInfo = new LinkedHashMap<>();
        public final Map<String, String> contacts = new LinkedHashMap<>();
        /** The identity form fields; the two photos are in identityFiles (file_card, file_face). */
        public final Map<String, String> identity = new LinkedHashMap<>();
        public final Map<String, Params.Upload> identityFiles = new LinkedHashMap<>();
        /** The liveness id whose check passed, or null. */
        public String livenessId;
        /** EXIF data of the ID photos, one JSON object per upload. */
        public final List<JsonElement> exif = new ArrayList<>();
        /** Behaviour records as uploaded (controlNo, startTime, endTime, newValue, oldValue). */
        public final List<JsonElement> behaviorRecords = new ArrayList<>();
        public final List<Account> accounts = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
        public final List<RetainAnswer> retainAnswers = new ArrayList<>();
        /** The last loan application (position JSON with address, street, longitude, latitude). */
        public JsonObject application;
        /** Until when a change of payout account is allowed after an SMS code check. */
        public long changeVerifiedUntil;
    }

    /** A payout account, in the fields of the app's AccountInfo. */
    public static final class Account {
        public String id;
        public String user_id;
        public String payment_type;
        public String account_name;
        public String account_no;
        public String bank_name;
        public String channel;
        public String instituion_name;
        public String company_photo;
        public int status;
    }

    /** A coupon the user holds, in the fields of CouponDetailInfo (status/used as the app reads them). */
    public static final class Coupon {
        public Long id;
        public Long coupon_id;
        public String title;
        public Integer coupon_type;
        public Double used_amount;
        public Double with_amount;
        public Integer overdue_use;
        public String end_time;
        /** As the app's coupon list and its row tap read them: 1 with used 0 usable; 1 with used 1 redeemed; 0 expired. */
        public Integer status = 1;
        public Integer used = 0;
        public transient String code;
        public transient long endsAt;
        public transient Long orderId;

        public boolean usable() {
            return status == 1 && used == 0;
        }
    }

    /** A loan order, in the fields of LastOrderBean and LoanHistoryDetail. */
    public static final class Order {
        public long id;
        public long user_id;
        public String order_no;
        public double principal;
        public int loan_days;
        public double daily_rate;
        public String daily_rate_text;
        public double interest_fee;
        public double processing_fee;
        public String withdrawal_service_charge;
        /** What the loan costs in all: principal and interest, less the coupon. */
        public double repay_amount;
        /** What is still due now: repay_amount and the overdue fee, less what was paid. */
        public double receivable_amount;
        public double amount_due;
        public double min_part_repay;
        public long paid_amount;
        public int overdue_days;
        public double overdue_fee;
        /** The order's own state: PENDING, PAYING, PAID, FINISHED, REJECTED or CANCEL. */
        public String status;
        /** As the app sees it: status, or OVERDUE for a PAID order past its repay_time. */
        public String api_status;
        public String api_status_text;
        public String status_text;
        public String created_at;
        public String signed_time;
        public String paid_time;
        public String repay_time;
        public String appointment_paid_time;
        public String reference_no;
        public String withdrawalNumber;
        public String address;
        public String street;
        public Long coupon_id;
        /** Extension: 0 none, 1 requested; renewal_days as requested. */
        public int renewal_status;
        public int renewal_days;
        public transient long signedAt;
        public transient long dueAt;
    }

    /** A repayment proof upload, in the fields of ProofInfo (status 0: waiting for review). */
    public static final class Proof {
        public long id;
        public long order_id;
        public long user_id;
        public String repayment_proof_no;
        public String amount;
        public String file_url;
        public long status;
        public String created_at;
        public String updated_at;
    }

    public static final class RetainAnswer {
        public String step;
        public String option;
        public String time;
    }

    // ---- lookups used by the server ----

    public User userByToken(String token) {
        String telephone = token == null ? null : tokens.get(token);
        return telephone == null ? null : users.get(telephone);
    }

    public List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders) {
            if (order.user_id == user.id) {
                list.add(refresh(order));
            }
        }
        return list;
    }

    /** The user's newest order, or null. */
    public Order lastOrder(User user) {
        List<Order> list = ordersOf(user);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The user's order that is neither finished nor refused, or null. */
    public Order openOrder(User user) {
        Order order = lastOrder(user);
        return order != null && !"FINISHED".equals(order.status) && !"REJECTED".equals(order.status)
                && !"CANCEL".equals(order.status) ? order : null;
    }

    /** Brings an order up to the present: review, disbursement, overdue days and amounts due. */
    public Order refresh(Order order) {
        long review = data.get("reviewSeconds").getAsLong() * 1000;
        long now = now();
        if ("PENDING".equals(order.status) && now >= order.signedAt + review) {
            order.status = "PAYING";
        }
        if ("PAYING".equals(order.status) && now >= order.signedAt + 2 * review) {
            order.status = "PAID";
            order.paid_time = time(order.signedAt + 2 * review);
        }
        order.api_status = order.status;
        order.overdue_days = 0;
        order.overdue_fee = 0;
        if ("PAID".equals(order.status) && now > order.dueAt) {
            order.api_status = "OVERDUE";
            order.overdue_days = (int) ((now - order.dueAt + DAY - 1) / DAY);
            order.overdue_fee = money(order.principal * product().get("overdueDailyRate").getAsDouble() * order.overdue_days);
        }
        order.receivable_amount = "FINISHED".equals(order.status) ? 0
                : Math.max(0, money(order.repay_amount + order.overdue_fee - order.paid_amount));
        order.amount_due = order.receivable_amount;
        order.min_part_repay = money(order.receivable_amount * product().get("minPartRepayRate").getAsDouble());
        order.api_status_text = statusText(order.api_status);
        order.status_text = order.api_status_text;
        return order;
    }

    static String statusText(String status) {
        switch (status) {
            case "PENDING": return "Verifying";
            case "PAYING": return "Wait for Disbursement";
            case "PAID": return "Wait for repayment";
            case "OVERDUE": return "Overdue";
            case "FINISHED": return "Cleared";
            default: return "Application Failed";
        }
    }

    JsonObject product() {
        return data.getAsJsonObject("product");
    }

    /** The options list of a key, each entry [code, name] (or [code, name, parent] for places). */
    JsonArray list(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : data.getAsJsonObject("options").getAsJsonArray(key);
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
