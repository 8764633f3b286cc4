// Stand-in for the app's server (stubs/server), which cannot be had: a small HTTP server on
// 127.0.0.1 (the JDK's com.sun.net.httpserver) that answers every endpoint the app calls from the
// request and what it holds in State. Answers use the app's envelope
// {"code":"18000","msg":...,"data":...}; a refusal has code "18001" and a message. SMS and voice
// codes are "sent" by writing them to the server's log (System.out), which stands in for the
// phone network; tests read them with lastCode(telephone).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {
    public static final String OK = "18000";
    /** The code of every refusal; its msg says why. */
    public static final String REFUSED = "18001";

    /** Certification sections as the app names them, in the order it asks for them. */
    static final String[] SECTIONS = {"base_info", "user_work", "contacts", "id_front", "faces", "bankcard"};
    static final String[] STEPS = {"AUTH_BASE", "AUTH_USER_WORK", "AUTH_CONTACTS", "AUTH_IDENTITY", "AUTH_IDENTITY", "AUTH_BANK_CARD"};
    /** Paths that take no token: logging in, and what browsers and image loaders fetch. */
    static final List<String> OPEN = List.of("/sendSmsCode", "/voiceCode", "/loginBySms", "/pwdLogin", "/cityjson", "/file/", "/pay/",
            "/download/", "*.html");
    /** A 1x1 PNG, the partner product's logo. */
    static final String LOGO_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    interface Handler {
        Object handle(Params p);
    }

    /** Ends a request with a refusal: code REFUSED, the message and optional data. */
    static final class Refusal extends RuntimeException {
        final JsonElement data;

        Refusal(String message) {
            this(message, null);
        }

        Refusal(String message, JsonElement data) {
            super(message);
            this.data = data;
        }
    }

    /** An answer outside the envelope: a page, a file, the IP script. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }

        static Raw html(String title, String body) {
            return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final State state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private StandInServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on 127.0.0.1 at the port (0: a free one). */
    public static StandInServer start(int port) {
        try (InputStreamReader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/data.json"), StandardCharsets.UTF_8)) {
            State state = new State(JsonParser.parseReader(in).getAsJsonObject());
            state.files.put("partner-logo.png", Base64.getDecoder().decode(LOGO_PNG));
            return new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), state);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** What the server holds now. */
    public State state() {
        return state;
    }

    /** The last code sent to the telephone by SMS or voice, or null. */
    public String lastCode(String telephone) {
        synchronized (state) {
            for (int i = state.codes.size() - 1; i >= 0; i--) {
                if (state.codes.get(i).telephone.equals(telephone)) {
                    return state.codes.get(i).code;
                }
            }
            return null;
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    // ---- plumbing ----

    private void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status = 200;
        Object answer;
        JsonObject envelope = new JsonObject();
        try {
            Params p = Params.read(exchange);
            p.fields.put("_path", path);
            p.fields.put("_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
            String route = path;
            for (String prefix : new String[]{"/option/", "/file/", "/pay/", "/download/"}) {
                route = path.startsWith(prefix) ? prefix : route;
            }
            route = path.endsWith(".html") ? "*.html" : route;
            Handler handler = routes.get(method + " " + route);
            if (handler == null) {
                status = 404;
                throw new Refusal("No such endpoint: " + method + " " + path);
            }
            synchronized (state) {
                // a call that carries a token must carry a known one
                if (p.token != null && !OPEN.contains(route)) {
                    user(p);
                }
                answer = handler.handle(p);
                if (!(answer instanceof Raw)) {
                    envelope.addProperty("code", OK);
                    envelope.addProperty("msg", "success");
                    envelope.add("data", answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
                }
            }
        } catch (Refusal refusal) {
            envelope.addProperty("code", REFUSED);
            envelope.addProperty("msg", refusal.getMessage());
            envelope.add("data", refusal.data == null ? JsonNull.INSTANCE : refusal.data);
            answer = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            envelope.addProperty("code", REFUSED);
            envelope.addProperty("msg", "Server error: " + e);
            answer = null;
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private void log(String line) {
        state.log.add(line);
        System.out.println("[stand-in server] " + line);
    }

    /** The user whose token the request carries; refused without a known one. */
    private State.User user(Params p) {
        State.User user = state.userByToken(p.token);
        if (user == null) {
            throw new Refusal(p.token == null ? "Please log in first" : "Your login has ended, please log in again");
        }
        return user;
    }

    private static String need(Params p, String name) {
        String value = p.get(name);
        if (value == null) {
            throw new Refusal("Missing field: " + name);
        }
        return value;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) pairs[i], v.toString());
            }
        }
        return o;
    }

    private static double number(String text, String name) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Refusal("Not a number: " + name);
        }
    }

    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private String url(String path) {
        return path.startsWith("/") ? baseUrl() + path : path;
    }

    // ---- codes and login ----

    private String sendCode(String telephone, String use, String channel) {
        if (!telephone.matches("\\d{10}")) {
            throw new Refusal("Please enter a valid mobile number");
        }
        for (State.SentCode old : state.codes) {
            if (old.telephone.equals(telephone) && old.use.equals(use)) {
                old.used = true;
            }
        }
        State.SentCode sent = new State.SentCode();
        sent.telephone = telephone;
        sent.use = use;
        sent.channel = channel;
        sent.code = String.format("%06d", random.nextInt(1_000_000));
        sent.sentAt = state.now();
        state.codes.add(sent);
        log(channel.toUpperCase() + " to " + telephone + ": your verification code for " + use + " is " + sent.code);
        return "The code was sent to " + telephone;
    }

    /** Takes a valid unused code of one of the uses; refuses a wrong, used or expired one. */
    private void checkCode(String telephone, String code, String... uses) {
        long life = state.data.get("codeMinutes").getAsLong() * 60_000;
        for (int i = state.codes.size() - 1; i >= 0; i--) {
            State.SentCode sent = state.codes.get(i);
            if (sent.telephone.equals(telephone) && sent.code.equals(code) && List.of(uses).contains(sent.use)) {
                if (sent.used) {
                    throw new Refusal("This code was already used, please request a new one");
                }
                if (state.now() - sent.sentAt > life) {
                    throw new Refusal("This code has expired, please request a new one");
                }
                sent.used = true;
                return;
            }
        }
        throw new Refusal("Wrong verification code");
    }

    /** Issues a token and answers the login map the app reads. */
    private JsonObject login(State.User user, boolean registered) {
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, user.telephone);
        log("login of " + user.telephone + (registered ? " (new user)" : ""));
        JsonObject map = obj("client_id", "android", "userId", String.valueOf(user.id), "token", token,
                "refresh_token", UUID.randomUUID().toString().replace("-", ""));
        if (registered && !user.coupons.isEmpty()) {
            State.Coupon first = user.coupons.get(0);
            map.add("will_get_coupon", obj("coupon_type", first.coupon_type, "end_time", first.end_time));
        }
        return map;
    }

    private State.Coupon grant(State.User user, JsonObject template) {
        State.Coupon c = new State.Coupon();
        c.id = 1000 + state.nextId();
        c.coupon_id = template.get("coupon_id").getAsLong();
        c.code = template.get("code").getAsString();
        c.title = template.get("title").getAsString();
        c.coupon_type = template.get("coupon_type").getAsInt();
        c.used_amount = template.get("used_amount").getAsDouble();
        c.with_amount = template.get("with_amount").getAsDouble();
        c.overdue_use = template.get("overdue_use").getAsInt();
        c.endsAt = state.now() + template.get("validDays").getAsLong() * State.DAY;
        c.end_time = State.date(c.endsAt);
        user.coupons.add(c);
        return c;
    }

    private List<State.Coupon> coupons(State.User user) {
        for (State.Coupon c : user.coupons) {
            if (c.usable() && state.now() > c.endsAt) {
                c.status = 0;
                c.used = 0;
            }
        }
        return user.coupons;
    }

    // ---- certification ----

    private boolean done(State.User u, String section) {
        switch (section) {
            case "base_info": return !u.basicInfo.isEmpty();
            case "user_work": return !u.workInfo.isEmpty();
            case "contacts": return !u.contacts.isEmpty();
            case "id_front": return u.identityFiles.containsKey("file_card");
            case "faces": return u.livenessId != null || u.identityFiles.containsKey("file_face");
            default: return !u.accounts.isEmpty();
        }
    }

    private JsonArray unfinished(State.User u) {
        JsonArray list = new JsonArray();
        for (String section : SECTIONS) {
            if (!done(u, section)) {
                list.add(section);
            }
        }
        return list;
    }

    private void requireCertified(State.User u) {
        JsonArray left = unfinished(u);
        if (left.size() > 0) {
            throw new Refusal("Please complete your information first: " + left.get(0).getAsString().trim(), left);
        }
    }

    /** Saves a certification form's fields (all but token) into the section's map. */
    private Object saveForm(Params p, Map<String, String> target, String... required) {
        State.User u = user(p);
        for (String name : required) {
            need(p, name);
        }
        target.clear();
        p.fields.forEach((k, v) -> {
            if (!k.equals("token") && !k.startsWith("_")) {
                target.put(k, v);
            }
        });
        JsonObject saved = gson.toJsonTree(u.basicInfo).getAsJsonObject();
        u.workInfo.forEach(saved::addProperty);
        u.contacts.forEach(saved::addProperty);
        saved.addProperty("id", u.id);
        saved.addProperty("user_id", u.id);
        saved.addProperty("updated_at", State.time(state.now()));
        return saved;
    }

    private String optionName(String key, String code) {
        for (JsonElement e : state.list(key)) {
            if (e.getAsJsonArray().get(0).getAsString().equals(code)) {
                return e.getAsJsonArray().get(1).getAsString();
            }
        }
        return null;
    }

    /** Adds a payout account from a bank, e-wallet ("other") or cash form; it becomes the current one. */
    private String saveAccount(Params p, State.User u) {
        String type = need(p, "type");
        State.Account a = new State.Account();
        a.id = String.valueOf(state.nextId());
        a.user_id = String.valueOf(u.id);
        a.payment_type = type;
        a.account_name = p.get("account_name") != null ? p.get("account_name") : u.fullname;
        switch (type) {
            case "bank":
                a.bank_name = optionName("BANK", need(p, "bank_code"));
                if (a.bank_name == null) {
                    throw new Refusal("Unknown bank: " + p.get("bank_code"));
                }
                a.account_no = need(p, "bank_no");
                a.channel = a.bank_name;
                break;
            case "other":
                a.channel = need(p, "channel_name");
                a.account_no = need(p, "bank_no");
                break;
            case "cash":
                a.instituion_name = need(p, "institution_name");
                a.channel = a.instituion_name;
                need(p, "account_name");
                Params.Upload photo = p.files.get("company_id");
                if (photo == null) {
                    throw new Refusal("Missing file: company_id");
                }
                String name = "company-" + a.id + ".jpg";
                state.files.put(name, photo.bytes);
                a.company_photo = url("/file/" + name);
                a.account_no = "";
                break;
            default:
                throw new Refusal("Unknown account type: " + type);
        }
        for (State.Account old : u.accounts) {
            old.status = 0;
        }
        a.status = 1;
        u.accounts.add(a);
        log("payout account of " + u.telephone + ": " + type + " " + a.channel + " " + a.account_no);
        return "saved";
    }

    // ---- loans ----

    private boolean termAvailable(State.User u, int days) {
        JsonObject product = state.product();
        boolean returning = false;
        for (State.Order o : state.ordersOf(u)) {
            returning |= "FINISHED".equals(o.status);
        }
        return returning || days <= product.get("firstLoanMaxTerm").getAsInt();
    }

    private JsonObject initUser(State.User u) {
        JsonObject product = state.product();
        JsonArray loanTerms = new JsonArray();
        JsonArray fullLoanTerms = new JsonArray();
        int minTerm = Integer.MAX_VALUE;
        for (JsonElement t : product.getAsJsonArray("terms")) {
            int days = t.getAsInt();
            boolean available = termAvailable(u, days);
            JsonObject term = obj("loanTerm", days, "available", available, "isSelected", false);
            fullLoanTerms.add(term);
            if (available) {
                loanTerms.add(term.deepCopy());
                minTerm = Math.min(minTerm, days);
            }
        }
        return obj("fullname", u.fullname, "email", u.basicInfo.get("email"),
                "amountStep", product.get("amountStep").getAsLong(), "minAmount", product.get("minAmount").getAsLong(),
                "maxAmount", product.get("maxAmount").getAsLong(), "loanTerms", loanTerms, "fullLoanTerms", fullLoanTerms,
                "minLoanTerms", minTerm, "loanCode", product.get("loanCode").getAsString(),
                "productCode", product.get("productCode").getAsString());
    }

    /**
     * The repayment schedule of an amount and term, less the coupon if one is given. Checked: the
     * amount must be on the product's steps and the term offered to the user; the agreement of an
     * existing order is rendered unchecked.
     */
    private JsonObject schedule(State.User u, String amountText, String daysText, State.Coupon coupon, boolean checked) {
        JsonObject product = state.product();
        double amount = number(amountText, "loan amount");
        int days = (int) number(daysText, "loan days");
        long min = product.get("minAmount").getAsLong();
        long max = product.get("maxAmount").getAsLong();
        long step = product.get("amountStep").getAsLong();
        if (checked && (amount < min || amount > max || (amount - min) % step != 0)) {
            throw new Refusal("The loan amount must be from " + min + " to " + max + " in steps of " + step);
        }
        boolean offered = false;
        for (JsonElement t : product.getAsJsonArray("terms")) {
            offered |= t.getAsInt() == days;
        }
        if (checked && (!offered || !termAvailable(u, days))) {
            throw new Refusal("A loan of " + days + " days is not available to you");
        }
        double rate = product.get("dailyRate").getAsDouble();
        double interest = State.money(amount * rate * days);
        double service = State.money(amount * product.get("serviceRate").getAsDouble());
        double withdrawal = State.money(amount * product.get("withdrawalRate").getAsDouble());
        double discount = coupon == null ? 0 : discount(coupon, amount, interest);
        double total = State.money(amount + interest - discount);
        int n = Math.max(2, days / product.get("periodDays").getAsInt());
        double each = State.money(total / n);
        JsonArray plans = new JsonArray();
        for (int i = 1; i <= n; i++) {
            long due = state.now() + Math.round((double) days * i / n) * State.DAY;
            plans.add(obj("installment_num", i, "repayDate", State.date(due),
                    "repayAmount", i < n ? each : State.money(total - each * (n - 1))));
        }
        return obj("loan_amount", plain(amount), "loan_days", String.valueOf(days), "service_charge", service,
                "withdrawalServiceCharge", withdrawal, "actualAmount", State.money(amount - service - withdrawal),
                "period_amount", each, "repaymentPlans", plans, "interest_fee", interest, "coupon_discount", discount,
                "repay_amount", total, "daily_rate", rate);
    }

    private double discount(State.Coupon c, double amount, double interest) {
        if (!c.usable()) {
            throw new Refusal(c.used == 1 ? "This coupon has already been used" : "This coupon has expired");
        }
        if (amount < c.with_amount) {
            throw new Refusal("This coupon needs a loan of at least " + plain(c.with_amount));
        }
        return c.coupon_type == 1 ? interest : Math.min(c.used_amount, amount + interest);
    }

    /** The user's coupon with this id, coupon_id or code (the first usable one when several match). */
    private State.Coupon coupon(State.User u, String key) {
        State.Coupon found = null;
        for (State.Coupon c : coupons(u)) {
            if (String.valueOf(c.id).equals(key) || String.valueOf(c.coupon_id).equals(key) || c.code.equalsIgnoreCase(key)) {
                if (found == null || (!found.usable() && c.usable())) {
                    found = c;
                }
            }
        }
        return found;
    }

    /** Uses a coupon on an order, once: the order's repay amount drops by its discount. */
    private void useCoupon(State.User u, State.Order o, State.Coupon c) {
        if (state.openOrder(u) != o) {
            throw new Refusal("This order is closed");
        }
        double discount = discount(c, o.principal, o.interest_fee);
        if (o.coupon_id != null) {
            throw new Refusal("This order already has a coupon");
        }
        o.repay_amount = State.money(o.repay_amount - discount);
        o.coupon_id = c.id;
        c.status = 1;
        c.used = 1;
        c.orderId = o.id;
        state.refresh(o);
        log("coupon " + c.id + " used on order " + o.order_no);
    }

    /** The user's order by id or order number; without one, the open order. */
    private State.Order order(State.User u, String key) {
        if (key == null) {
            State.Order open = state.openOrder(u);
            if (open == null) {
                throw new Refusal("You have no loan in progress");
            }
            return open;
        }
        for (State.Order o : state.ordersOf(u)) {
            if (String.valueOf(o.id).equals(key) || o.order_no.equals(key)) {
                return o;
            }
        }
        throw new Refusal("Unknown order: " + key);
    }

    private State.Order repayable(State.User u, String key) {
        State.Order o = order(u, key);
        if (!"PAID".equals(o.api_status) && !"OVERDUE".equals(o.api_status)) {
            throw new Refusal("This loan has nothing to repay now");
        }
        return o;
    }

    private JsonObject position(String json) {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal("Missing field: position");
        }
    }

    private JsonObject extensionInfo(State.Order o) {
        JsonObject product = state.product();
        double charge = State.money(o.principal * product.get("renewalChargeRate").getAsDouble());
        int days = product.getAsJsonArray("renewalDays").get(0).getAsInt();
        long deadline = Math.max(o.dueAt, state.now());
        return obj("renewal_days", product.getAsJsonArray("renewalDays"), "status", o.renewal_status, "issue", 1,
                "renewal_charge", plain(charge), "min_repay_amount", plain(State.money(o.interest_fee + charge + o.overdue_fee)),
                "extend_appointment_paid_amount", plain(State.money(o.receivable_amount - o.interest_fee - o.overdue_fee)),
                "appointment_paid_time", State.date(deadline + days * State.DAY), "interest_fee", plain(o.interest_fee),
                "overdue_days", o.overdue_days, "overdue_fee", o.overdue_fee,
                "valid_period", State.date(deadline).replace('-', '/'));
    }

    /** Books a repayment; an extension waiting for its minimum payment moves the due date instead. */
    private void pay(State.Order o, long amount, String channel) {
        JsonObject product = state.product();
        if (o.renewal_status == 1) {
            double charge = State.money(o.principal * product.get("renewalChargeRate").getAsDouble());
            if (amount >= o.interest_fee + charge + o.overdue_fee) {
                o.repay_amount = State.money(o.repay_amount + charge + o.overdue_fee
                        + o.principal * product.get("dailyRate").getAsDouble() * o.renewal_days);
                o.dueAt = Math.max(o.dueAt, state.now()) + o.renewal_days * State.DAY;
                o.repay_time = State.date(o.dueAt);
                o.appointment_paid_time = o.repay_time;
                o.renewal_status = 0;
            }
        }
        o.paid_amount += amount;
        state.refresh(o);
        if (o.receivable_amount <= 0) {
            o.status = "FINISHED";
            state.refresh(o);
        }
        log("repayment of " + amount + " by " + channel + " on order " + o.order_no + ", still due " + o.receivable_amount);
    }

    // ---- the endpoints ----

    private void routes() {
        // login
        on("POST", "/sendSmsCode", p -> sendCode(need(p, "telephone"), need(p, "use"), "sms"));
        on("POST", "/voiceCode", p -> sendCode(need(p, "telephone"), need(p, "use"), "voice"));
        on("POST", "/loginBySms", p -> {
            String telephone = need(p, "telephone");
            checkCode(telephone, need(p, "code"), "app_login", "LOGIN_OR_REGISTER");
            State.User user = state.users.get(telephone);
            boolean registered = user == null;
            if (registered) {
                user = new State.User();
                user.id = state.nextId();
                user.telephone = telephone;
                user.registeredAt = state.now();
                state.users.put(telephone, user);
                for (JsonElement t : state.data.getAsJsonArray("coupons")) {
                    if (t.getAsJsonObject().get("newUser").getAsBoolean()) {
                        grant(user, t.getAsJsonObject());
                    }
                }
            }
            return login(user, registered);
        });
        on("POST", "/pwdSet", p -> {
            State.User u = user(p);
            if (!need(p, "new_password").equals(need(p, "check_password"))) {
                throw new Refusal("The two PINs do not match");
            }
            u.pin = p.get("new_password");
            log("PIN set for " + u.telephone);
            return "saved";
        });
        on("POST", "/pwdLogin", p -> {
            State.User u = state.users.get(need(p, "telephone"));
            if (u == null) {
                throw new Refusal("This number is not registered");
            }
            if (u.pin == null) {
                throw new Refusal("No PIN is set for this number, please log in with an SMS code");
            }
            if (!u.pin.equals(need(p, "password"))) {
                throw new Refusal("Wrong PIN");
            }
            return login(u, false);
        });
        on("GET", "/logout", p -> {
            user(p);
            state.tokens.remove(p.token);
            return new JsonArray();
        });

        // certification
        on("GET", "/getStepInfo", p -> {
            State.User u = user(p);
            String step = p.get("step");
            if (step != null) {
                u.step = step;
            } else {
                step = "AUTH_SIGN";
                for (int i = SECTIONS.length - 1; i >= 0; i--) {
                    step = done(u, SECTIONS[i]) ? step : STEPS[i];
                }
            }
            return obj("step_name", step, "user_id", u.id);
        });
        on("GET", "/authInfo", p -> {
            State.User u = user(p);
            JsonArray required = new JsonArray();
            for (String section : SECTIONS) {
                required.add(obj("name", section, "status", done(u, section) ? 1 : 0));
            }
            return obj("required", required);
        });
        on("GET", "/dataError", p -> {
            requireCertified(user(p));
            return new JsonArray();
        });
        on("POST", "/base-info-ocr", p -> saveForm(p, user(p).basicInfo, "education_level", "marital_status", "email", "address"));
        on("POST", "/work-info-ocr", p -> saveForm(p, user(p).workInfo, "employment_type"));
        on("POST", "/contact", p -> saveForm(p, user(p).contacts, "relation1", "contact_telephone1", "contact_fullname1"));
        on("POST", "/getRetainData", p -> {
            user(p);
            JsonObject retain = state.data.getAsJsonObject("retain");
            return obj("title", retain.get("title"), "items", retain.get("items"));
        });
        on("POST", "/uploadRetainData", p -> {
            State.User u = user(p);
            State.RetainAnswer answer = new State.RetainAnswer();
            answer.step = need(p, "step");
            answer.option = need(p, "option");
            answer.time = State.time(state.now());
            u.retainAnswers.add(answer);
            return "saved";
        });
        on("POST", "/uploadDataJson", p -> {
            State.User u = user(p);
            JsonElement json;
            try {
                json = JsonParser.parseString(need(p, "data_json"));
            } catch (RuntimeException e) {
                throw new Refusal("data_json is not JSON");
            }
            if (json.isJsonArray()) {
                json.getAsJsonArray().forEach(u.behaviorRecords::add);
            } else {
                u.exif.add(json);
            }
            return "saved";
        });
        on("POST", "/uploadUserInformation", p -> {
            State.User u = user(p);
            for (String name : new String[]{"card_type_code", "firstname", "lastname", "birthday", "gender", "card_num"}) {
                need(p, name);
            }
            for (String name : new String[]{"file_card", "file_face"}) {
                if (p.files.get(name) == null) {
                    throw new Refusal("Missing file: " + name);
                }
            }
            saveForm(p, u.identity);
            u.identityFiles.putAll(p.files);
            String middle = p.get("middlename");
            u.fullname = p.get("firstname") + (middle == null ? "" : " " + middle) + " " + p.get("lastname");
            return obj("fullname", u.fullname, "card_num", p.get("card_num"));
        });
        on("POST", "/checkLiveness", p -> {
            State.User u = user(p);
            u.livenessId = need(p, "liveness_id");
            JsonObject liveness = state.data.getAsJsonObject("liveness");
            return obj("similarity", liveness.get("similarity"), "livenessScore", liveness.get("livenessScore"));
        });

        // payout account
        on("GET", "/getInstitutionList", p -> state.data.get("institutions"));
        on("GET", "/fetchChannelList", p -> state.data.get("channels"));
        on("GET", "/getAccountList", p -> user(p).accounts);
        on("POST", "/submitPayment", p -> saveAccount(p, user(p)));
        on("POST", "/sendMsg", p -> {
            State.User u = user(p);
            return sendCode(u.telephone, need(p, "use"), "sms");
        });
        on("POST", "/checkMsg", p -> {
            State.User u = user(p);
            checkCode(u.telephone, need(p, "captcha"), "app_change_payment");
            u.changeVerifiedUntil = state.now() + state.data.get("codeMinutes").getAsLong() * 60_000;
            return "verified";
        });
        on("POST", "/changeInfo", p -> {
            State.User u = user(p);
            if (state.now() > u.changeVerifiedUntil) {
                throw new Refusal("Please verify the SMS code first");
            }
            String saved = saveAccount(p, u);
            u.changeVerifiedUntil = 0;
            return saved;
        });

        // loan
        on("GET", "/getInitUser", p -> initUser(user(p)));
        on("POST", "/schedule", p -> {
            State.User u = user(p);
            String couponId = p.get("coupon_id");
            State.Coupon c = couponId == null ? null : coupon(u, couponId);
            if (couponId != null && c == null) {
                throw new Refusal("Unknown coupon");
            }
            return schedule(u, need(p, "loanAmt"), need(p, "loanDay"), c, true);
        });
        on("GET", "/getMyEffectiveCoupon", p -> {
            List<State.Coupon> usable = new ArrayList<>();
            for (State.Coupon c : coupons(user(p))) {
                if (c.usable()) {
                    usable.add(c);
                }
            }
            return usable;
        });
        on("POST", "/getCoupon", p -> coupons(user(p)));
        on("POST", "/postSignLocation", p -> {
            user(p);
            double lat = number(need(p, "latitude"), "latitude");
            double lng = number(need(p, "longitude"), "longitude");
            JsonArray nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement e : state.list("cities")) {
                JsonArray city = e.getAsJsonArray();
                double d = Math.hypot(city.get(3).getAsDouble() - lat, city.get(4).getAsDouble() - lng);
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            String province = optionName("DISTRICT", nearest.get(2).getAsString());
            return obj("address", String.format("%.4f, %.4f near %s, %s", lat, lng, nearest.get(1).getAsString(), province),
                    "city", nearest.get(1).getAsString());
        });
        on("POST", "/applyLoan", p -> {
            State.User u = user(p);
            JsonObject position = position(need(p, "position"));
            requireCertified(u);
            if (state.openOrder(u) != null) {
                throw new Refusal("You already have a loan in progress");
            }
            u.application = position;
            log("loan application of " + u.telephone + " at " + position);
            return obj("user_id", u.id, "address", position.get("address"), "client_id", p.get("client_id"));
        });
        on("GET", "/loanAgreement", p -> {
            State.User u = user(p);
            JsonObject s = schedule(u, need(p, "loan_amount"), need(p, "loan_days"), null, false);
            JsonArray plans = s.getAsJsonArray("repaymentPlans");
            return "<html><body><h3>Loan Agreement</h3><p>Borrower: " + (u.fullname == null ? u.telephone : u.fullname)
                    + "</p><p>Principal: " + s.get("loan_amount").getAsString() + " PHP for " + s.get("loan_days").getAsString()
                    + " days</p><p>Interest: " + s.get("interest_fee") + " PHP (" + State.money(s.get("daily_rate").getAsDouble() * 100)
                    + "% a day)</p><p>Service fee: " + s.get("service_charge") + " PHP; withdrawal fee: " + s.get("withdrawalServiceCharge")
                    + " PHP; amount received: " + s.get("actualAmount") + " PHP</p><p>Total to repay: " + s.get("repay_amount")
                    + " PHP by " + plans.get(plans.size() - 1).getAsJsonObject().get("repayDate").getAsString() + "</p></body></html>";
        });
        on("POST", "/sign", p -> {
            State.User u = user(p);
            JsonObject position = position(need(p, "position"));
            JsonObject s = schedule(u, need(p, "principal"), need(p, "loan_days"), null, true);
            requireCertified(u);
            if (state.openOrder(u) != null) {
                throw new Refusal("You already have a loan in progress");
            }
            State.Order o = new State.Order();
            o.id = state.nextId();
            o.user_id = u.id;
            o.signedAt = state.now();
            o.order_no = "PO" + State.date(o.signedAt).replace("-", "") + String.format("%04d", o.id);
            o.principal = s.get("loan_amount").getAsDouble();
            o.loan_days = s.get("loan_days").getAsInt();
            o.daily_rate = s.get("daily_rate").getAsDouble();
            o.daily_rate_text = State.money(o.daily_rate * 100) + "%";
            o.interest_fee = s.get("interest_fee").getAsDouble();
            o.processing_fee = s.get("service_charge").getAsDouble();
            o.withdrawal_service_charge = plain(s.get("withdrawalServiceCharge").getAsDouble());
            o.repay_amount = s.get("repay_amount").getAsDouble();
            o.status = "PENDING";
            o.created_at = State.time(o.signedAt);
            o.signed_time = o.created_at;
            o.dueAt = o.signedAt + o.loan_days * State.DAY;
            o.repay_time = State.date(o.dueAt);
            o.appointment_paid_time = o.repay_time;
            o.reference_no = "RN" + o.order_no.substring(2);
            o.withdrawalNumber = "WD" + o.order_no.substring(2);
            o.address = position.has("address") ? position.get("address").getAsString() : null;
            o.street = position.has("street") ? position.get("street").getAsString() : null;
            state.orders.add(o);
            log("order " + o.order_no + " signed by " + u.telephone + ": " + plain(o.principal) + " for " + o.loan_days + " days");
            JsonObject answer = gson.toJsonTree(state.refresh(o)).getAsJsonObject();
            answer.addProperty("code", OK);
            answer.addProperty("msg", "Your loan application was submitted");
            return answer;
        });
        on("POST", "/couponOrder", p -> {
            State.User u = user(p);
            State.Coupon c = coupon(u, need(p, "coupon_id"));
            if (c == null) {
                throw new Refusal("Unknown coupon");
            }
            useCoupon(u, order(u, need(p, "order_id")), c);
            return "used";
        });
        on("POST", "/useCoupon", p -> {
            State.User u = user(p);
            String key = need(p, "coupon_id");
            State.Order o = order(u, need(p, "order_id"));
            State.Coupon c = coupon(u, key);
            if (c == null) {
                for (JsonElement t : state.data.getAsJsonArray("coupons")) {
                    if (t.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(key)) {
                        c = grant(u, t.getAsJsonObject());
                    }
                }
            }
            if (c == null) {
                throw new Refusal("Unknown coupon code");
            }
            useCoupon(u, o, c);
            return c;
        });
        on("GET", "/lastOrder", p -> state.lastOrder(user(p)));
        on("GET", "/loanHistory", p -> {
            State.User u = user(p);
            int page = p.get("page") == null ? 1 : Math.max(1, (int) number(p.get("page"), "page"));
            int size = p.get("pageSize") == null ? 20 : (int) number(p.get("pageSize"), "pageSize");
            String status = p.get("status");
            List<State.Order> list = new ArrayList<>();
            for (State.Order o : state.ordersOf(u)) {
                if (status == null || status.equals("all") || status.equalsIgnoreCase(o.api_status)) {
                    list.add(0, o);
                }
            }
            List<State.Order> pageList = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
            return obj("current_page", page, "data", gson.toJsonTree(pageList));
        });
        on("GET", "/loanDetail", p -> {
            State.User u = user(p);
            return order(u, need(p, "order_id"));
        });
        on("GET", "/fetchLoanDetail", p -> state.openOrder(user(p)));
        on("GET", "/renewalPreInfo", p -> obj("renewalPreInfo", extensionInfo(repayable(user(p), p.get("order_id")))));
        on("POST", "/applyRenewal", p -> {
            State.Order o = repayable(user(p), need(p, "order_id"));
            int days = (int) number(need(p, "renewal_days"), "renewal_days");
            if (!state.product().getAsJsonArray("renewalDays").contains(new JsonPrimitive(days))) {
                throw new Refusal("An extension of " + days + " days is not offered");
            }
            if (o.renewal_status == 1) {
                throw new Refusal("An extension was already requested for this loan");
            }
            o.renewal_status = 1;
            o.renewal_days = days;
            JsonObject info = extensionInfo(o);
            return obj("renewal_days", days, "valid_period", info.get("valid_period"), "order_id", String.valueOf(o.id),
                    "repayment_plan_id", o.id, "status", 1);
        });
        on("GET", "/drainProduct", p -> {
            user(p);
            JsonArray products = state.data.getAsJsonArray("partnerProducts").deepCopy();
            for (JsonElement e : products) {
                JsonObject product = e.getAsJsonObject();
                product.addProperty("file_url", url(product.get("file_url").getAsString()));
                product.addProperty("link_url", url(product.get("link_url").getAsString()));
            }
            return products;
        });

        // repayment
        on("GET", "/getRepayment", p -> {
            user(p);
            return state.data.get("repaymentBanks");
        });
        on("POST", "/getRepayment", p -> {
            State.User u = user(p);
            State.Order o = repayable(u, need(p, "orderId"));
            Params.Upload pic = p.files.get("proof_pic");
            if (pic == null) {
                throw new Refusal("Missing file: proof_pic");
            }
            State.Proof proof = new State.Proof();
            proof.id = state.nextId();
            proof.order_id = o.id;
            proof.user_id = u.id;
            proof.repayment_proof_no = "RP" + proof.id;
            proof.amount = plain(o.receivable_amount);
            String name = "proof-" + proof.id + ".jpg";
            state.files.put(name, pic.bytes);
            proof.file_url = url("/file/" + name);
            proof.status = 0;
            proof.created_at = State.time(state.now());
            proof.updated_at = proof.created_at;
            state.proofs.add(proof);
            log("repayment proof " + proof.repayment_proof_no + " for order " + o.order_no);
            return "uploaded";
        });
        on("GET", "/getProofInfo", p -> {
            State.Order o = order(user(p), need(p, "orderId"));
            List<State.Proof> list = new ArrayList<>();
            for (State.Proof proof : state.proofs) {
                if (proof.order_id == o.id) {
                    list.add(0, proof);
                }
            }
            return list;
        });
        on("GET", "/repaymentChannel", p -> {
            State.Order o = state.openOrder(user(p));
            JsonArray channels = state.data.getAsJsonArray("repaymentChannels").deepCopy();
            for (JsonElement e : channels) {
                e.getAsJsonObject().addProperty("reference_no", o == null ? "" : o.reference_no);
            }
            return channels;
        });
        on("POST", "/payCools", p -> {
            State.Order o = repayable(user(p), p.get("order_id"));
            String method = need(p, "method");
            if (!List.of("channel_bills_payment", "channel_qr_code", "channel_bank_transfer").contains(method)) {
                throw new Refusal("Unknown payment method: " + method);
            }
            return obj("url", url("/pay/paycools?order_no=" + o.order_no + "&method=" + method),
                    "repay_code", "PC" + o.order_no.substring(2) + method.substring(8, 10).toUpperCase());
        });
        on("POST", "/skyPayCode", p -> {
            State.User u = user(p);
            String reference = need(p, "reference_no");
            double amount = number(need(p, "amount"), "amount");
            State.Order o = state.openOrder(u);
            if (o == null || !o.reference_no.equals(reference)) {
                throw new Refusal("Unknown reference number");
            }
            if (amount <= 0) {
                throw new Refusal("The amount must be more than 0");
            }
            return reference + String.format("%012d", Math.round(amount * 100));
        });
        on("POST", "/getFunPayUrl", p -> {
            State.Order o = repayable(user(p), p.get("order_id"));
            return obj("funpayUrl", url("/pay/funpay?order_no=" + o.order_no));
        });
        on("POST", "/repaymentH5", p -> {
            State.Order o = repayable(user(p), p.get("order_id"));
            return obj("url", url("/pay/h5?order_no=" + o.order_no));
        });
        // the payment pages the URLs above open: GET shows the amount due, POST pays
        on("GET", "/pay/", p -> {
            State.Order o = payPageOrder(p);
            return Raw.html("Repay order " + o.order_no, "<p>Amount due: " + o.receivable_amount + " PHP by " + o.repay_time
                    + "</p><form method=\"post\"><input type=\"hidden\" name=\"order_no\" value=\"" + o.order_no
                    + "\"><input name=\"amount\" value=\"" + plain(Math.ceil(o.receivable_amount)) + "\"><button>Pay</button></form>");
        });
        on("POST", "/pay/", p -> {
            State.Order o = payPageOrder(p);
            long amount = Math.round(number(need(p, "amount"), "amount"));
            if (amount <= 0 || !("PAID".equals(o.api_status) || "OVERDUE".equals(o.api_status))) {
                return Raw.html("Payment refused", "<p>Order " + o.order_no + " takes no payment of " + amount + " PHP.</p>");
            }
            pay(o, amount, p.get("_path").substring(5));
            return Raw.html("Payment received", "<p>Paid " + amount + " PHP on order " + o.order_no + ". Still due: "
                    + o.receivable_amount + " PHP.</p>");
        });

        // other
        on("GET", "/getContactUsData", p -> state.data.get("contactUs"));
        on("GET", "/appUpdate", p -> {
            JsonObject latest = state.data.getAsJsonObject("latestApp").deepCopy();
            String version = need(p, "version");
            if (compareVersions(version, latest.get("version").getAsString()) >= 0) {
                return JsonNull.INSTANCE;
            }
            latest.addProperty("url", url(latest.get("url").getAsString()));
            return latest;
        });
        on("GET", "/download/", p -> new Raw("application/vnd.android.package-archive",
                ("PK\u0003\u0004 app " + state.data.getAsJsonObject("latestApp").get("version").getAsString())
                        .getBytes(StandardCharsets.ISO_8859_1)));
        on("GET", "/option/", p -> {
            String key = p.get("_path").substring("/option/".length());
            JsonArray source = state.data.getAsJsonObject("options").getAsJsonArray(key);
            String parent = null;
            if (source == null) {
                parent = key;
                source = optionName("DISTRICT", key) != null ? state.list("cities") : state.list("districts");
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : source) {
                JsonArray entry = e.getAsJsonArray();
                if (parent == null || entry.get(2).getAsString().equals(parent)) {
                    list.add(obj("dict_id", list.size() + 1, "code", entry.get(0), "name", entry.get(1),
                            "parent_code", parent, "sort", list.size() + 1, "status", "1", "version", 1));
                }
            }
            if (list.size() == 0) {
                throw new Refusal("Unknown option list: " + key);
            }
            return list;
        });
        on("GET", "/file/", p -> {
            byte[] bytes = state.files.get(p.get("_path").substring("/file/".length()));
            if (bytes == null) {
                throw new Refusal("No such file");
            }
            return new Raw(p.get("_path").endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        });
        on("GET", "/cityjson", p -> new Raw("application/javascript; charset=utf-8",
                ("var returnCitySN = {\"cip\": \"" + p.get("_ip") + "\", \"cid\": \"00\", \"cname\": \"LOCAL\"};")
                        .getBytes(StandardCharsets.UTF_8)));
        on("GET", "*.html", p -> {
            String path = p.get("_path");
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            return Raw.html(name, "<p>This is the " + name + " page of the lending app.</p>");
        });
    }

    private State.Order payPageOrder(Params p) {
        String key = need(p, "order_no");
        for (State.Order o : state.orders) {
            if (o.order_no.equals(key)) {
                return state.refresh(o);
            }
        }
        throw new Refusal("Unknown order: " + key);
    }

    /** Compares dotted version numbers part by part. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String m = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String n = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int c = Integer.compare(m.isEmpty() ? 0 : Integer.parseInt(m), n.isEmpty() ? 0 : Integer.parseInt(n));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
