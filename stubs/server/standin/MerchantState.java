/*
 * Loads merchants, services, users, payments and invoices once from a JSON file: load parses the
 * file and seed fills the maps, resolving each entry's relative "daysAgo"/"minutesAgo" against the
 * load time and moving the next-id counters past the highest seeded ids. Request code first turns
 * a key into a user through login and sessionUser, which refreshes the idle timer on each use,
 * then narrows scope with need, visibleServices, visibleService and manageable before it changes
 * payments, invoices or users. A broken rule is thrown as a Refusal carrying a reply code and note
 * instead of returning a status. Password reset needs three calls in order: issueSmsCode, then
 * checkSmsCode, which uses up the code and returns an auth id, then changePassword, which uses up
 * that auth id and drops the user's sessions.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in merchant server: merchants, services, users, payments,
 * invoices, sessions and the password-reset codes. It is seeded from one JSON data file (see
 * merchant-data.json beside this class); nothing is written back.
 *
 * Not thread-safe by itself: every caller holds the lock of this object while it reads or
 * changes anything (see WsApi.handle and MerchantServer's REST handler).
 */
final class MerchantState {

    /** A refused request: the code and note go into the reply's "error"/"error_note". */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String note) {
            super(note);
            this.code = code;
        }
    }

    // Error codes used in replies. -1 and -6 are the ones the app's socket listener treats
    // specially (session expired when the note carries the session text, wrong login data).
    static final int SESSION_EXPIRED = -1;
    static final int BAD_REQUEST = -3;
    static final int FORBIDDEN = -4;
    static final int NOT_FOUND = -5;
    static final int WRONG_LOGIN = -6;
    static final int CONFLICT = -7;
    static final int UNKNOWN_METHOD = -8;
    // Positive: the reset screens show a positive code's note from the reply; a negative one
    // fails the call in the socket listener and they show only a network message.
    static final int BAD_CODE = 9;
    static final int UNKNOWN_PHONE = 10;

    // Payment and invoice status codes, as the app's list adapters read them.
    static final int STATUS_PAID = 2;
    static final int STATUS_WAITING = 0;
    static final int STATUS_CANCELLED = -100;

    static final long SMS_CODE_TTL_MS = 5 * 60 * 1000L;
    static final int SMS_CODE_ATTEMPTS = 3;
    static final long AUTH_ID_TTL_MS = 10 * 60 * 1000L;
    static final long SESSION_IDLE_MS = 12 * 60 * 60 * 1000L;

    static final class Merchant {
        int id;
        String name;
    }

    static final class Param {
        int id;
        int minLen;
        int maxLen;
        int inputType;
        String webTitle;
        String webHint;
        String webErrorMessage;
        String ussdTitle;
        String ussdErrorMessage;
        String mask;
    }

    static final class Service {
        int id;
        int merchantId;
        String name;
        String shortName;
        String billing;
        int category;
        double minPayLimit;
        double maxPayLimit;
        double commissionPercent;
        String secretKey;
        String checkAddress;
        String resultAddress;
        List<Param> params = new ArrayList<Param>();
    }

    static final class User {
        int id;
        String login;
        String password;
        String name;
        String phone;
        int roleId;
        List<Integer> merchantIds = new ArrayList<Integer>();
        Integer serviceId;
        List<Integer> permissions = new ArrayList<Integer>();
        int access;
        long created;
        boolean deleted;
    }

    static final class Payment {
        int id;
        int serviceId;
        double amount;
        String phone;
        String cardNumber;
        String param2;
        String cashboxCode;
        Integer serviceTransId;
        int isCheque;
        int status;
        String statusNote;
        long created;
        String cancelLog;
        Integer cancelledBy;
    }

    static final class Invoice {
        int id;
        int serviceId;
        double amount;
        String phone;
        String merchantPhone;
        String param2;
        int paramId;
        int status;
        Integer payStatus;
        String statusNote;
        long created;
        Integer placedBy;
    }

    static final class Session {
        String key;
        int userId;
        long lastUsed;
        String ip;
    }

    private static final class Code {
        String code;
        long issued;
        int attemptsLeft;
    }

    private static final class Grant {
        String authId;
        long issued;
    }

    final ZoneId zone = ZoneId.systemDefault();
    final Map<Integer, String> roleNames = new LinkedHashMap<Integer, String>();
    final Map<Integer, String> itemNames = new LinkedHashMap<Integer, String>();
    final Map<Integer, List<Integer>> rolePermissions = new HashMap<Integer, List<Integer>>();
    final Map<Integer, Merchant> merchants = new LinkedHashMap<Integer, Merchant>();
    final Map<Integer, Service> services = new LinkedHashMap<Integer, Service>();
    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<Integer, Payment> payments = new LinkedHashMap<Integer, Payment>();
    final Map<Integer, Invoice> invoices = new LinkedHashMap<Integer, Invoice>();
    final List<JsonObject> registrations = new ArrayList<JsonObject>();

    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Code> smsCodes = new HashMap<String, Code>();
    private final Map<String, String> lastIssuedCodes = new HashMap<String, String>();
    private final Map<String, Grant> grants = new HashMap<String, Grant>();
    private final Map<String, Integer> payerIds = new HashMap<String, Integer>();
    private final java.util.Set<String> usedOtps = new java.util.HashSet<String>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 1;
    private int nextPaymentId = 1;
    private int nextInvoiceId = 1;
    private int nextPayerId = 500001;

    // ---------------------------------------------------------------- loading

    static MerchantState load(File dataFile) throws Exception {
        MerchantState s = new MerchantState();
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        JsonObject root;
        try {
            root = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        s.seed(root, System.currentTimeMillis());
        return s;
    }

    private void seed(JsonObject root, long start) {
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("roles").entrySet()) {
            roleNames.put(Integer.valueOf(e.getKey()), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("permissionItems").entrySet()) {
            itemNames.put(Integer.valueOf(e.getKey()), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("rolePermissions").entrySet()) {
            rolePermissions.put(Integer.valueOf(e.getKey()), ints(e.getValue().getAsJsonArray()));
        }
        for (JsonElement el : root.getAsJsonArray("merchants")) {
            JsonObject o = el.getAsJsonObject();
            Merchant m = new Merchant();
            m.id = o.get("id").getAsInt();
            m.name = o.get("name").getAsString();
            merchants.put(m.id, m);
        }
        for (JsonElement el : root.getAsJsonArray("services")) {
            JsonObject o = el.getAsJsonObject();
            Service sv = new Service();
            sv.id = o.get("id").getAsInt();
            sv.merchantId = o.get("merchantId").getAsInt();
            if (!merchants.containsKey(sv.merchantId)) {
                throw new IllegalArgumentException("service " + sv.id + ": unknown merchant " + sv.merchantId);
            }
            sv.name = o.get("name").getAsString();
            sv.shortName = text(o, "shortName", sv.name);
            sv.billing = text(o, "billing", "");
            sv.category = o.has("category") ? o.get("category").getAsInt() : 0;
            sv.minPayLimit = o.get("minPayLimit").getAsDouble();
            sv.maxPayLimit = o.get("maxPayLimit").getAsDouble();
            sv.commissionPercent = o.has("commissionPercent") ? o.get("commissionPercent").getAsDouble() : 0;
            sv.secretKey = o.get("secretKey").getAsString();
            sv.checkAddress = text(o, "checkAddress", "");
            sv.resultAddress = text(o, "resultAddress", "");
            if (o.has("params")) {
                for (JsonElement pe : o.getAsJsonArray("params")) {
                    JsonObject po = pe.getAsJsonObject();
                    Param p = new Param();
                    p.id = po.get("id").getAsInt();
                    p.minLen = po.get("minLen").getAsInt();
                    p.maxLen = po.get("maxLen").getAsInt();
                    p.inputType = po.has("inputType") ? po.get("inputType").getAsInt() : 2;
                    p.webTitle = text(po, "webTitle", "");
                    p.webHint = text(po, "webHint", "");
                    p.webErrorMessage = text(po, "webErrorMessage", "");
                    p.ussdTitle = text(po, "ussdTitle", p.webTitle);
                    p.ussdErrorMessage = text(po, "ussdErrorMessage", p.webErrorMessage);
                    p.mask = text(po, "mask", null);
                    sv.params.add(p);
                }
            }
            services.put(sv.id, sv);
        }
        for (JsonElement el : root.getAsJsonArray("users")) {
            JsonObject o = el.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.login = o.get("login").getAsString();
            u.password = o.get("password").getAsString();
            u.name = text(o, "name", u.login);
            u.phone = normalizePhone(o.get("phone").getAsString());
            u.roleId = o.get("roleId").getAsInt();
            if (o.has("serviceId") && !o.get("serviceId").isJsonNull()) {
                u.serviceId = o.get("serviceId").getAsInt();
                u.merchantIds.add(service(u.serviceId).merchantId);
            } else {
                u.merchantIds.addAll(ints(o.getAsJsonArray("merchantIds")));
            }
            u.permissions = o.has("permissions") ? ints(o.getAsJsonArray("permissions")) : defaultPermissions(u.roleId);
            u.access = o.has("access") ? o.get("access").getAsInt() : defaultAccess(u.roleId);
            u.created = when(o, start);
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement el : root.getAsJsonArray("payments")) {
            JsonObject o = el.getAsJsonObject();
            Payment p = new Payment();
            p.id = o.get("id").getAsInt();
            p.serviceId = service(o.get("serviceId").getAsInt()).id;
            p.amount = o.get("amount").getAsDouble();
            p.phone = normalizePhone(text(o, "phone", ""));
            p.cardNumber = text(o, "cardNumber", "");
            p.param2 = text(o, "param2", "");
            p.cashboxCode = text(o, "cashboxCode", "");
            p.serviceTransId = o.has("serviceTransId") ? Integer.valueOf(o.get("serviceTransId").getAsInt()) : null;
            p.isCheque = o.has("isCheque") ? o.get("isCheque").getAsInt() : 0;
            p.status = o.get("status").getAsInt();
            p.statusNote = text(o, "statusNote", paymentNote(p.status));
            p.created = when(o, start);
            payments.put(p.id, p);
            nextPaymentId = Math.max(nextPaymentId, p.id + 1);
        }
        for (JsonElement el : root.getAsJsonArray("invoices")) {
            JsonObject o = el.getAsJsonObject();
            Invoice i = new Invoice();
            i.id = o.get("id").getAsInt();
            i.serviceId = service(o.get("serviceId").getAsInt()).id;
            i.amount = o.get("amount").getAsDouble();
            i.phone = normalizePhone(o.get("phone").getAsString());
            i.merchantPhone = normalizePhone(text(o, "merchantPhone", ""));
            i.param2 = text(o, "param2", "");
            i.paramId = o.has("paramId") ? o.get("paramId").getAsInt() : 0;
            i.status = o.get("status").getAsInt();
            i.payStatus = o.has("payStatus") ? Integer.valueOf(o.get("payStatus").getAsInt()) : null;
            i.statusNote = text(o, "statusNote", invoiceNote(i.status));
            i.created = when(o, start);
            invoices.put(i.id, i);
            nextInvoiceId = Math.max(nextInvoiceId, i.id + 1);
        }
    }

    /**
     * Seed dates are relative to the start time: "daysAgo" moves back whole calendar days (same
     * time of day), "minutesAgo" moves back minutes. An entry with only "minutesAgo" is kept
     * within today (never before local midnight), so today's totals are never empty even right
     * after midnight.
     */
    private long when(JsonObject o, long start) {
        int days = o.has("daysAgo") ? o.get("daysAgo").getAsInt() : 0;
        int minutes = o.has("minutesAgo") ? o.get("minutesAgo").getAsInt() : 0;
        ZonedDateTime t = Instant.ofEpochMilli(start).atZone(zone).minusDays(days).minusMinutes(minutes);
        long ms = t.toInstant().toEpochMilli();
        if (days == 0) {
            ms = Math.max(ms, startOfDay(start, 0));
        }
        return ms;
    }

    private static String text(JsonObject o, String key, String dflt) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<Integer>();
        for (JsonElement e : a) {
            out.add(e.getAsInt());
        }
        return out;
    }

    // ---------------------------------------------------------------- small helpers

    List<Integer> defaultPermissions(int roleId) {
        List<Integer> p = rolePermissions.get(roleId);
        return p == null ? new ArrayList<Integer>() : new ArrayList<Integer>(p);
    }

    /** LoginResponse.access / rights rows' access_type: 1 = merchant-wide role, 2 = bound to one service. */
    static int defaultAccess(int roleId) {
        return roleId <= 2 ? 1 : 2;
    }

    static String paymentNote(int status) {
        if (status == STATUS_PAID) {
            return "Successful";
        }
        return status == STATUS_CANCELLED ? "Cancelled" : "Payment failed";
    }

    static String invoiceNote(int status) {
        switch (status) {
            case STATUS_PAID:
                return "Paid";
            case STATUS_WAITING:
                return "Waiting for payment";
            case STATUS_CANCELLED:
                return "Cancelled";
            case -99:
                return "Deleted";
            default:
                return "Payment error";
        }
    }

    /** Keeps the digits; a 9-digit local number gets the 998 country prefix the app uses. */
    static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        String d = phone.replaceAll("[^0-9]", "");
        return d.length() == 9 ? "998" + d : d;
    }

    /** Midnight (server time zone) of the day daysBack days before the day of millis. */
    long startOfDay(long millis, int daysBack) {
        LocalDate day = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().minusDays(daysBack);
        return day.atStartOfDay(zone).toInstant().toEpochMilli();
    }

    long now() {
        return System.currentTimeMillis();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static boolean sameSecret(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }

    Service service(int id) {
        Service s = services.get(id);
        if (s == null) {
            throw new IllegalArgumentException("unknown service " + id);
        }
        return s;
    }

    // ---------------------------------------------------------------- sessions and scope

    Session login(String login, String password, String ip) throws Refusal {
        for (User u : users.values()) {
            if (!u.deleted && u.login.equals(login) && sameSecret(u.password, password)) {
                Session s = new Session();
                s.key = randomHex(20);
                s.userId = u.id;
                s.lastUsed = now();
                s.ip = ip;
                sessions.put(s.key, s);
                return s;
            }
        }
        throw new Refusal(WRONG_LOGIN, "Incorrect login or password");
    }

    /** The user behind a session key; unknown, idle-expired or deleted-user keys are refused. */
    User sessionUser(String key) throws Refusal {
        Session s = key == null ? null : sessions.get(key);
        long now = now();
        if (s != null && now - s.lastUsed > SESSION_IDLE_MS) {
            sessions.remove(key);
            s = null;
        }
        User u = s == null ? null : users.get(s.userId);
        if (u == null || u.deleted) {
            throw new Refusal(SESSION_EXPIRED, WsApi.SESSION_EXPIRED_NOTE);
        }
        s.lastUsed = now;
        return u;
    }

    private void dropSessions(int userId) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().userId == userId) {
                it.remove();
            }
        }
    }

    List<Merchant> visibleMerchants(User u) {
        List<Merchant> out = new ArrayList<Merchant>();
        for (Merchant m : merchants.values()) {
            if (u.merchantIds.contains(m.id)) {
                out.add(m);
            }
        }
        return out;
    }

    List<Service> visibleServices(User u) {
        List<Service> out = new ArrayList<Service>();
        for (Service s : services.values()) {
            boolean mine = u.serviceId != null ? u.serviceId == s.id : u.merchantIds.contains(s.merchantId);
            if (mine) {
                out.add(s);
            }
        }
        return out;
    }

    Service visibleService(User u, Integer serviceId) throws Refusal {
        if (serviceId == null) {
            throw new Refusal(BAD_REQUEST, "service_id is required");
        }
        for (Service s : visibleServices(u)) {
            if (s.id == serviceId) {
                return s;
            }
        }
        throw new Refusal(NOT_FOUND, "Service " + serviceId + " is not available to this user");
    }

    static void need(User u, int item, String what) throws Refusal {
        if (!u.permissions.contains(item)) {
            throw new Refusal(FORBIDDEN, "No permission to " + what);
        }
    }

    static boolean seesUsers(User u) {
        return u.permissions.contains(2) || u.permissions.contains(5) || u.permissions.contains(8);
    }

    /** A target the caller may manage: shares a merchant with the caller and is not of a higher role. */
    User manageable(User caller, Integer userId) throws Refusal {
        if (userId == null) {
            throw new Refusal(BAD_REQUEST, "user_id is required");
        }
        User t = users.get(userId);
        if (t == null || t.deleted || Collections.disjoint(t.merchantIds, caller.merchantIds)) {
            throw new Refusal(NOT_FOUND, "User " + userId + " not found");
        }
        if (t.roleId < caller.roleId) {
            throw new Refusal(FORBIDDEN, "Cannot manage a user with a higher role");
        }
        return t;
    }

    // ---------------------------------------------------------------- payments

    /** Sums of paid payments of one service: [day, week, month] amounts and counts. */
    double[] totals(Service s) {
        long now = now();
        long day = startOfDay(now, 0);
        long week = startOfDay(now, 6);
        long month = startOfDay(now, 29);
        double[] t = new double[6];
        for (Payment p : payments.values()) {
            if (p.serviceId != s.id || p.status != STATUS_PAID || p.created > now) {
                continue;
            }
            if (p.created >= day) {
                t[0] += p.amount;
                t[3]++;
            }
            if (p.created >= week) {
                t[1] += p.amount;
                t[4]++;
            }
            if (p.created >= month) {
                t[2] += p.amount;
                t[5]++;
            }
        }
        return t;
    }

    Payment visiblePayment(User u, Integer id) throws Refusal {
        if (id == null) {
            throw new Refusal(BAD_REQUEST, "payment_id is required");
        }
        Payment p = payments.get(id);
        if (p == null || !visibleServices(u).contains(services.get(p.serviceId))) {
            throw new Refusal(NOT_FOUND, "Payment " + id + " not found");
        }
        return p;
    }

    void cancelPayment(User u, Payment p, String logData) throws Refusal {
        need(u, 1, "cancel payments");
        if (p.status != STATUS_PAID) {
            throw new Refusal(CONFLICT, "Payment " + p.id + " cannot be cancelled (status " + p.status + ")");
        }
        p.status = STATUS_CANCELLED;
        p.statusNote = paymentNote(p.status);
        p.cancelLog = logData;
        p.cancelledBy = u.id;
    }

    /** Records a scan-to-pay payment; the one-time code may be used once. */
    Payment scanPayment(Service s, String otp, double amount) throws Refusal {
        if (amount < s.minPayLimit || amount > s.maxPayLimit) {
            throw new Refusal(BAD_REQUEST, "Amount must be between " + plain(s.minPayLimit) + " and " + plain(s.maxPayLimit));
        }
        if (!usedOtps.add(otp)) {
            throw new Refusal(CONFLICT, "This code has already been used");
        }
        Payment p = new Payment();
        p.id = nextPaymentId++;
        p.serviceId = s.id;
        p.amount = amount;
        p.phone = "";
        p.cardNumber = otp.length() > 4 ? "******" + otp.substring(otp.length() - 4) : "******";
        p.param2 = "";
        p.cashboxCode = "";
        p.status = STATUS_PAID;
        p.statusNote = paymentNote(p.status);
        p.created = now();
        payments.put(p.id, p);
        return p;
    }

    static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---------------------------------------------------------------- invoices

    Invoice placeInvoice(User u, Service s, double amount, String phone, String merchantPhone,
                         int paramId, String param2) throws Refusal {
        need(u, 3, "place invoices");
        if (amount < s.minPayLimit || amount > s.maxPayLimit) {
            throw new Refusal(BAD_REQUEST, "Amount must be between " + plain(s.minPayLimit) + " and " + plain(s.maxPayLimit));
        }
        if (phone == null || phone.length() < 12 || phone.length() > 15) {
            throw new Refusal(BAD_REQUEST, "user_phone must be a full phone number");
        }
        if (!s.params.isEmpty()) {
            Param p = null;
            for (Param x : s.params) {
                if (x.id == paramId) {
                    p = x;
                }
            }
            if (p == null) {
                throw new Refusal(BAD_REQUEST, "Unknown cntrg_param_id " + paramId + " for service " + s.id);
            }
            String v = param2 == null ? "" : param2;
            if (v.length() < p.minLen || v.length() > p.maxLen || (p.inputType == 1 && !v.matches("[0-9]*"))) {
                throw new Refusal(BAD_REQUEST, p.webErrorMessage.isEmpty() ? "Invalid " + p.webTitle : p.webErrorMessage);
            }
        }
        Invoice i = new Invoice();
        i.id = nextInvoiceId++;
        i.serviceId = s.id;
        i.amount = amount;
        i.phone = phone;
        i.merchantPhone = merchantPhone == null || merchantPhone.isEmpty() ? u.phone : merchantPhone;
        i.param2 = param2 == null ? "" : param2;
        i.paramId = paramId;
        i.status = STATUS_WAITING;
        i.statusNote = invoiceNote(i.status);
        i.created = now();
        i.placedBy = u.id;
        invoices.put(i.id, i);
        return i;
    }

    /** A stable id per payer phone, handed out the first time a phone is invoiced. */
    int payerId(String phone) {
        Integer id = payerIds.get(phone);
        if (id == null) {
            id = nextPayerId++;
            payerIds.put(phone, id);
        }
        return id;
    }

    void cancelInvoice(User u, Integer invoiceId) throws Refusal {
        need(u, 3, "cancel invoices");
        if (invoiceId == null) {
            throw new Refusal(BAD_REQUEST, "invoice_id is required");
        }
        Invoice i = invoices.get(invoiceId);
        if (i == null || !visibleServices(u).contains(services.get(i.serviceId))) {
            throw new Refusal(NOT_FOUND, "Invoice " + invoiceId + " not found");
        }
        if (i.status != STATUS_WAITING) {
            throw new Refusal(CONFLICT, "Invoice " + i.id + " is not waiting for payment");
        }
        i.status = STATUS_CANCELLED;
        i.statusNote = invoiceNote(i.status);
    }

    // ---------------------------------------------------------------- users

    private void checkRole(User caller, int roleId) throws Refusal {
        if (!roleNames.containsKey(roleId)) {
            throw new Refusal(BAD_REQUEST, "Unknown role " + roleId);
        }
        if (roleId < caller.roleId) {
            throw new Refusal(FORBIDDEN, "Cannot grant a role higher than your own");
        }
    }

    private void checkLoginFree(String login, int exceptUserId) throws Refusal {
        for (User u : users.values()) {
            if (!u.deleted && u.id != exceptUserId && u.login.equalsIgnoreCase(login)) {
                throw new Refusal(CONFLICT, "Login " + login + " is already taken");
            }
        }
    }

    private String checkPhoneFree(String phone, int exceptUserId) throws Refusal {
        String p = normalizePhone(phone);
        if (p == null || p.length() < 12 || p.length() > 15) {
            throw new Refusal(BAD_REQUEST, "A full phone number is required");
        }
        for (User u : users.values()) {
            if (!u.deleted && u.id != exceptUserId && p.equals(u.phone)) {
                throw new Refusal(CONFLICT, "Phone " + p + " belongs to another user");
            }
        }
        return p;
    }

    /** Sets role, scope and the role's default permissions. Roles above 2 are bound to one service. */
    private void applyRole(User caller, User target, int roleId, Integer serviceId, Integer merchantId) throws Refusal {
        checkRole(caller, roleId);
        List<Integer> scope = new ArrayList<Integer>();
        Integer boundService = null;
        if (roleId > 2) {
            Service s = visibleService(caller, serviceId);
            if (merchantId != null && s.merchantId != merchantId) {
                throw new Refusal(BAD_REQUEST, "Service " + s.id + " does not belong to merchant " + merchantId);
            }
            boundService = s.id;
            scope.add(s.merchantId);
        } else if (roleId == 1) {
            scope.addAll(caller.merchantIds);
        } else {
            int m = merchantId != null ? merchantId : firstShared(caller, target);
            if (!caller.merchantIds.contains(m) || caller.serviceId != null) {
                throw new Refusal(FORBIDDEN, "Merchant " + m + " is not available to this user");
            }
            scope.add(m);
        }
        target.roleId = roleId;
        target.serviceId = boundService;
        target.merchantIds = scope;
        target.permissions = defaultPermissions(roleId);
    }

    private static int firstShared(User caller, User target) {
        for (Integer m : target.merchantIds) {
            if (caller.merchantIds.contains(m)) {
                return m;
            }
        }
        return caller.merchantIds.isEmpty() ? -1 : caller.merchantIds.get(0);
    }

    void setRole(User caller, Integer userId, Integer roleId, Integer serviceId, Integer accessLevel) throws Refusal {
        need(caller, 5, "change user roles");
        if (roleId == null) {
            throw new Refusal(BAD_REQUEST, "role_id is required");
        }
        User t = manageable(caller, userId);
        if (t.id == caller.id) {
            throw new Refusal(FORBIDDEN, "Cannot change your own role");
        }
        applyRole(caller, t, roleId, serviceId, null);
        t.access = accessLevel != null ? accessLevel : defaultAccess(roleId);
    }

    User addUser(User caller, String login, String pass, String name, String phone,
                 Integer merchantId, Integer roleId, Integer serviceId) throws Refusal {
        need(caller, 5, "add users");
        if (login == null || login.trim().isEmpty() || pass == null || pass.isEmpty()) {
            throw new Refusal(BAD_REQUEST, "login and pass are required");
        }
        if (merchantId == null || roleId == null) {
            throw new Refusal(BAD_REQUEST, "merchant_id and role_id are required");
        }
        if (!caller.merchantIds.contains(merchantId)) {
            throw new Refusal(FORBIDDEN, "Merchant " + merchantId + " is not available to this user");
        }
        checkLoginFree(login.trim(), -1);
        User u = new User();
        u.id = nextUserId;
        u.login = login.trim();
        u.password = pass;
        u.name = name == null || name.trim().isEmpty() ? u.login : name.trim();
        u.phone = checkPhoneFree(phone, -1);
        applyRole(caller, u, roleId, serviceId, merchantId);
        u.access = defaultAccess(roleId);
        u.created = now();
        nextUserId++;
        users.put(u.id, u);
        return u;
    }

    void editUser(User caller, Integer userId, String name, String login, String pass) throws Refusal {
        User t = userId != null && userId == caller.id ? caller : null;
        if (t == null) {
            need(caller, 5, "edit users");
            t = manageable(caller, userId);
        }
        if (login != null && !login.trim().isEmpty() && !login.trim().equals(t.login)) {
            checkLoginFree(login.trim(), t.id);
            t.login = login.trim();
        }
        if (name != null && !name.trim().isEmpty()) {
            t.name = name.trim();
        }
        if (pass != null && !pass.isEmpty()) {
            t.password = pass;
        }
    }

    void deleteUser(User caller, Integer userId) throws Refusal {
        need(caller, 8, "delete users");
        User t = manageable(caller, userId);
        if (t.id == caller.id) {
            throw new Refusal(FORBIDDEN, "Cannot delete yourself");
        }
        t.deleted = true;
        dropSessions(t.id);
    }

    void changePhone(User caller, Integer userId, String currentPhone, String newPhone) throws Refusal {
        User t = userId != null && userId == caller.id ? caller : null;
        if (t == null) {
            need(caller, 5, "edit users");
            t = manageable(caller, userId);
        }
        String current = normalizePhone(currentPhone);
        if (current != null && !current.isEmpty() && !current.equals(t.phone)) {
            throw new Refusal(CONFLICT, "current_phone does not match the user's phone");
        }
        t.phone = checkPhoneFree(newPhone, t.id);
    }

    // ---------------------------------------------------------------- password reset

    /** Issues a new random 5-digit code for the phone of an existing user and returns it. */
    String issueSmsCode(String phone) throws Refusal {
        String p = normalizePhone(phone);
        if (p == null || p.isEmpty()) {
            throw new Refusal(BAD_REQUEST, "phone_num is required");
        }
        if (userByPhone(p) == null) {
            throw new Refusal(UNKNOWN_PHONE, "No user with phone " + p);
        }
        Code c = new Code();
        c.code = String.valueOf(10000 + random.nextInt(90000));
        c.issued = now();
        c.attemptsLeft = SMS_CODE_ATTEMPTS;
        smsCodes.put(p, c);
        lastIssuedCodes.put(p, c.code);
        return c.code;
    }

    String lastSmsCode(String phone) {
        return lastIssuedCodes.get(normalizePhone(phone));
    }

    /** The live (unexpired, unused) code for a phone, or null. */
    String liveCode(String phone) {
        Code c = smsCodes.get(phone);
        if (c != null && now() - c.issued > SMS_CODE_TTL_MS) {
            smsCodes.remove(phone);
            return null;
        }
        return c == null ? null : c.code;
    }

    /** Checks the code; on success the code is used up and a new auth id is returned. */
    String checkSmsCode(String phone, String code) throws Refusal {
        String p = normalizePhone(phone);
        if (liveCode(p) == null) {
            throw new Refusal(BAD_CODE, "No valid code for this phone; request a new one");
        }
        Code c = smsCodes.get(p);
        if (code == null || !sameSecret(c.code, code.trim())) {
            c.attemptsLeft--;
            if (c.attemptsLeft <= 0) {
                smsCodes.remove(p);
                throw new Refusal(BAD_CODE, "Wrong code; no attempts left, request a new one");
            }
            throw new Refusal(BAD_CODE, "Wrong code; attempts left: " + c.attemptsLeft);
        }
        smsCodes.remove(p);
        Grant g = new Grant();
        g.authId = randomHex(16);
        g.issued = now();
        grants.put(p, g);
        return g.authId;
    }

    void changePassword(String phone, String authId, String password) throws Refusal {
        String p = normalizePhone(phone);
        Grant g = p == null ? null : grants.get(p);
        if (g == null || now() - g.issued > AUTH_ID_TTL_MS || !sameSecret(g.authId, authId)) {
            throw new Refusal(BAD_CODE, "Confirmation expired or invalid; start again");
        }
        if (password == null || password.isEmpty()) {
            throw new Refusal(BAD_REQUEST, "password is required");
        }
        User u = userByPhone(p);
        if (u == null) {
            throw new Refusal(NOT_FOUND, "No user with phone " + p);
        }
        grants.remove(p);
        u.password = password;
        dropSessions(u.id);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.deleted && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- registration

    /** Records an application; returns 0 when new, 2 when one for the same INN or phone exists. */
    int register(JsonObject application) throws Refusal {
        String[] required = {"name", "phone_number", "inn", "accno", "mfo_acc", "boss_name", "address"};
        for (String f : required) {
            JsonElement e = application.get(f);
            if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) {
                throw new Refusal(BAD_REQUEST, f + " is required");
            }
        }
        String inn = application.get("inn").getAsString().trim();
        String phone = normalizePhone(application.get("phone_number").getAsString());
        for (JsonObject r : registrations) {
            if (inn.equals(r.get("inn").getAsString().trim())
                    || phone.equals(normalizePhone(r.get("phone_number").getAsString()))) {
                return 2;
            }
        }
        JsonObject copy = application.deepCopy();
        copy.addProperty("received", now());
        registrations.add(copy);
        return 0;
    }
}
