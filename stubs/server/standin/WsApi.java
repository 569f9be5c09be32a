package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.MerchantState.Invoice;
import standin.MerchantState.Merchant;
import standin.MerchantState.Param;
import standin.MerchantState.Payment;
import standin.MerchantState.Refusal;
import standin.MerchantState.Service;
import standin.MerchantState.Session;
import standin.MerchantState.User;

/**
 * The WebSocket protocol of the stand-in server: one text frame in, one text frame out.
 *
 * Request:  {"method": "<method string>", "parameters": {...}}
 * Reply:    {"api_status": 0, "api_status_message": "OK", "method": "<as sent>", "data": [[row, ...], ...]}
 *
 * A refusal is a single row {"error": <negative>, "error_note": "...", ...} in data[0][0], where
 * the app's socket listener looks for it (a refused reset phone, code or auth id is positive, see
 * MerchantState.BAD_CODE). Lists are one inner array; login and reports are two.
 */
final class WsApi {

    /**
     * Note text the app's socket listener searches for with codes -1/-2 to recognise an expired
     * session (data/remote/websocket/RxWebSocketListener.kt, getData). Written with Unicode
     * escapes to keep this source ASCII; it is the Russian phrase for "session is out of date".
     */
    static final String SESSION_EXPIRED_NOTE = "\u0421\u0435\u0441\u0441\u0438\u044f \u0443\u0441\u0442\u0430\u0440\u0435\u043b\u0430";

    /** The pattern the app parses created/dtime with; the 'Z' is a literal, the time is server-local. */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    private static final int DEFAULT_REPORT_PAGE = 10;
    private static final int DEFAULT_INVOICE_PAGE = 100;
    private static final int MAX_PAGE = 500;

    /** The method strings of the app's RemoteMethod enum (data/RemoteMethod.kt). */
    private static final Set<String> METHODS = new HashSet<String>(Arrays.asList(
            "api.register", "indoor.check.request", "indoor.check.sms.code", "api.call.ivr",
            "indoor.change.password", "api.get.user.services", "api.get.merchant.list", "api.get.main.data",
            "api.login", "api.get.user.report", "payment.cancel", "get.service.params",
            "api.get.user.invoices", "place.invoice", "api.cancel.invoice", "api.get.user.rights",
            "api.set.user.role", "api.user.edit", "api.user.add", "api.user.change.phone.number"));

    private final MerchantState state;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    WsApi(MerchantState state) {
        this.state = state;
    }

    /** Handles one request frame and returns the reply frame. */
    String handle(String text) {
        String method = "";
        JsonArray data;
        try {
            JsonObject req = new JsonParser().parse(text).getAsJsonObject();
            JsonElement m = req.get("method");
            method = m == null || m.isJsonNull() ? "" : m.getAsString();
            JsonElement p = req.get("parameters");
            JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
            synchronized (state) {
                try {
                    if (!METHODS.contains(method)) {
                        throw new Refusal(MerchantState.UNKNOWN_METHOD, "Unknown method " + method);
                    }
                    data = dispatch(method, params);
                } catch (Refusal r) {
                    data = refusal(method, r);
                }
            }
        } catch (RuntimeException e) {
            // Unparseable frame or a parameter of the wrong JSON type; anything else is a fault
            // of this server and is printed as well.
            if (!(e instanceof IllegalArgumentException || e instanceof IllegalStateException
                    || e instanceof com.google.gson.JsonParseException)) {
                e.printStackTrace();
            }
            data = refusal(null, new Refusal(MerchantState.BAD_REQUEST, "Bad request: " + e.getMessage()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("api_status", 0);
        reply.addProperty("api_status_message", "OK");
        reply.addProperty("method", method);
        reply.add("data", data);
        return gson.toJson(reply);
    }

    private JsonArray dispatch(String method, JsonObject p) throws Refusal {
        if ("api.login".equals(method)) {
            return login(p);
        } else if ("api.register".equals(method)) {
            return register(p);
        } else if ("indoor.check.request".equals(method)) {
            String code = state.issueSmsCode(str(p, "phone_num"));
            System.out.println("[standin] SMS code for " + MerchantState.normalizePhone(str(p, "phone_num")) + ": " + code);
            return one(status(0, "SMS code sent"));
        } else if ("indoor.check.sms.code".equals(method)) {
            String authId = state.checkSmsCode(reqStr(p, "phone_num"), reqStr(p, "sms_code"));
            JsonObject row = status(0, "Code accepted");
            row.addProperty("auth_id", authId);
            return one(row);
        } else if ("api.call.ivr".equals(method)) {
            return ivrCall(p);
        } else if ("indoor.change.password".equals(method)) {
            state.changePassword(reqStr(p, "phone_num"), reqStr(p, "auth_id"), str(p, "password"));
            return one(status(0, "Password changed"));
        }

        // Everything below needs a session; three request classes name the key "seskey".
        boolean seskey = "api.get.user.invoices".equals(method) || "place.invoice".equals(method)
                || "get.service.params".equals(method);
        User u = state.sessionUser(str(p, seskey ? "seskey" : "session_key"));

        if ("api.get.merchant.list".equals(method)) {
            JsonArray rows = new JsonArray();
            for (Merchant m : state.visibleMerchants(u)) {
                JsonObject r = new JsonObject();
                r.addProperty("merchant_id", m.id);
                r.addProperty("merchant_name", m.name);
                rows.add(r);
            }
            return wrap(rows);
        } else if ("api.get.user.services".equals(method)) {
            JsonArray rows = new JsonArray();
            for (Service s : state.visibleServices(u)) {
                rows.add(serviceRow(s));
            }
            return wrap(rows);
        } else if ("api.get.main.data".equals(method)) {
            return mainData(u);
        } else if ("api.get.user.report".equals(method)) {
            return report(u, p);
        } else if ("payment.cancel".equals(method)) {
            Payment pay = state.visiblePayment(u, integer(p, "payment_id"));
            state.cancelPayment(u, pay, str(p, "log_data"));
            return one(ok("Payment " + pay.id + " cancelled"));
        } else if ("get.service.params".equals(method)) {
            JsonArray rows = new JsonArray();
            for (Param sp : state.visibleService(u, integer(p, "service_id")).params) {
                rows.add(paramRow(sp));
            }
            return wrap(rows);
        } else if ("api.get.user.invoices".equals(method)) {
            return invoices(u, p);
        } else if ("place.invoice".equals(method)) {
            return placeInvoice(u, p);
        } else if ("api.cancel.invoice".equals(method)) {
            Integer id = integer(p, "invoice_id");
            state.cancelInvoice(u, id);
            return one(ok("Invoice " + id + " cancelled"));
        } else if ("api.get.user.rights".equals(method)) {
            return rights(u, integer(p, "user_id"));
        } else if ("api.set.user.role".equals(method)) {
            state.setRole(u, integer(p, "user_id"), integer(p, "role_id"), integer(p, "service_list"),
                    integer(p, "access_level"));
            return one(ok("Role changed"));
        } else if ("api.user.edit".equals(method)) {
            Integer del = integer(p, "is_delete");
            if (del != null && del == 1) {
                state.deleteUser(u, integer(p, "user_id"));
                return one(ok("User deleted"));
            }
            state.editUser(u, integer(p, "user_id"), str(p, "user_name"), str(p, "login"), str(p, "pass"));
            return one(ok("User saved"));
        } else if ("api.user.add".equals(method)) {
            User added = state.addUser(u, str(p, "login"), str(p, "pass"), str(p, "user_name"),
                    str(p, "phone_number"), integer(p, "merchant_id"), integer(p, "role_id"), integer(p, "service_id"));
            return one(ok("User " + added.login + " added with id " + added.id));
        } else if ("api.user.change.phone.number".equals(method)) {
            state.changePhone(u, integer(p, "user_id"), str(p, "current_phone"), reqStr(p, "new_phone"));
            return one(ok("Phone number changed"));
        }
        throw new Refusal(MerchantState.UNKNOWN_METHOD, "Unknown method " + method);
    }

    // ---------------------------------------------------------------- methods

    /** data[0][0] is LoginResponse, data[1] the user's rights rows (LoginPresenter reads both). */
    private JsonArray login(JsonObject p) throws Refusal {
        Session s = state.login(reqStr(p, "login"), reqStr(p, "auth_pass"), str(p, "auth_ip"));
        User u = state.users.get(s.userId);
        JsonObject r = new JsonObject();
        r.addProperty("error", 0);
        r.addProperty("error_note", "");
        r.addProperty("success", 1);
        r.addProperty("result", "OK");
        r.addProperty("result_message", "Welcome, " + u.name);
        r.addProperty("name", u.name);
        r.addProperty("seskey", s.key);
        r.addProperty("access", u.access);
        r.addProperty("merchant_user_id", u.id);
        JsonArray data = one(r);
        data.add(userRights(u, u.merchantIds));
        return data;
    }

    private JsonArray register(JsonObject p) throws Refusal {
        int code = state.register(p);
        JsonObject r = new JsonObject();
        r.addProperty("success", code == 0 ? 1 : 0);
        r.addProperty("error", code);
        r.addProperty("error_note", code == 0
                ? "Application " + state.registrations.size() + " received"
                : "An application with this INN or phone number is already under review");
        return one(r);
    }

    /**
     * The app signs first five digits + timestamp + last four digits with MD5 (assumed lowercase
     * hex, compared case-insensitively).
     */
    private JsonArray ivrCall(JsonObject p) throws Refusal {
        String phone = MerchantState.normalizePhone(reqStr(p, "phone_num"));
        String stamp = reqStr(p, "timestamp");
        String sign = reqStr(p, "sign_string");
        long t;
        try {
            t = Long.parseLong(stamp);
        } catch (NumberFormatException e) {
            throw new Refusal(MerchantState.BAD_REQUEST, "timestamp must be milliseconds");
        }
        if (Math.abs(state.now() - t) > 5 * 60 * 1000L) {
            throw new Refusal(MerchantState.BAD_REQUEST, "timestamp is too old");
        }
        String raw = reqStr(p, "phone_num");
        if (raw.length() < 9) {
            throw new Refusal(MerchantState.BAD_REQUEST, "phone_num is too short");
        }
        String head = raw.substring(0, 5);
        String tail = raw.substring(raw.length() - 4);
        if (!md5Hex(head + t + tail).equalsIgnoreCase(sign)) {
            throw new Refusal(MerchantState.FORBIDDEN, "Bad signature");
        }
        // The call reads out the pending code; with none pending (expired or used up) a new one
        // is issued, since the app shows nothing of this reply.
        String code = state.liveCode(phone);
        if (code == null) {
            code = state.issueSmsCode(phone);
        }
        System.out.println("[standin] IVR call to " + phone + ": code " + code);
        JsonObject r = new JsonObject();
        r.addProperty("success", 1);
        r.addProperty("error", 0);
        r.addProperty("error_code", "0");
        r.addProperty("error_note", "Call placed");
        return one(r);
    }

    private JsonArray mainData(User u) {
        JsonArray rows = new JsonArray();
        for (Service s : state.visibleServices(u)) {
            double[] t = state.totals(s);
            double rate = s.commissionPercent / 100.0;
            JsonObject r = new JsonObject();
            r.addProperty("merchant_id", s.merchantId);
            r.addProperty("service_id", s.id);
            r.addProperty("AMOUNT_COMISS_DAY", round2(t[0] * rate));
            r.addProperty("AMOUNT_COMISS_MONTH", round2(t[2] * rate));
            r.addProperty("AMOUNT_COMISS_WEEK", round2(t[1] * rate));
            r.addProperty("AMOUNT_DRAFT_DAY", round2(t[0]));
            r.addProperty("AMOUNT_DRAFT_MONTH", round2(t[2]));
            r.addProperty("AMOUNT_DRAFT_WEEK", round2(t[1]));
            r.addProperty("COUNT_DAY", (int) t[3]);
            r.addProperty("COUNT_MONTH", (int) t[5]);
            r.addProperty("COUNT_WEEK", (int) t[4]);
            rows.add(r);
        }
        return wrap(rows);
    }

    /** data[0] is one page of ReportResponse rows (newest first), data[1][0] the ReportPage. */
    private JsonArray report(User u, JsonObject p) throws Refusal {
        String name = str(p, "report_name");
        if (name != null && !"payments".equals(name)) {
            throw new Refusal(MerchantState.BAD_REQUEST, "Unknown report " + name);
        }
        Integer merchantId = integer(p, "merchant_id");
        if (merchantId != null && !u.merchantIds.contains(merchantId)) {
            throw new Refusal(MerchantState.FORBIDDEN, "Merchant " + merchantId + " is not available to this user");
        }
        Integer serviceId = integer(p, "service_id");
        if (serviceId != null) {
            state.visibleService(u, serviceId);
        }
        long from = dayBound(str(p, "date_from"), 0);
        // date_to is the exclusive end: the app sends the day after the last day the user chose.
        String dateTo = str(p, "date_to");
        long to = dateTo == null || dateTo.trim().isEmpty() ? Long.MAX_VALUE : dayBound(dateTo, 0);
        if (from > to) {
            throw new Refusal(MerchantState.BAD_REQUEST, "date_from is after date_to");
        }
        Integer payDoc = integer(p, "click_paydoc_id");
        String phone = MerchantState.normalizePhone(str(p, "phone_num"));
        String param1 = str(p, "cntrg_param1");
        String param2 = str(p, "cntrg_param2");
        Integer successfulOnly = integer(p, "successful_only");
        List<Service> visible = state.visibleServices(u);

        List<Payment> hits = new ArrayList<Payment>();
        for (Payment pay : state.payments.values()) {
            Service s = state.services.get(pay.serviceId);
            if (!visible.contains(s)
                    || (merchantId != null && s.merchantId != merchantId)
                    || (serviceId != null && s.id != serviceId)
                    || pay.created < from || pay.created >= to
                    || (payDoc != null && pay.id != payDoc)
                    || (phone != null && !phone.isEmpty() && !pay.phone.contains(phone))
                    || (param1 != null && !param1.isEmpty() && !pay.phone.contains(param1))
                    || (param2 != null && !param2.isEmpty() && !param2.equals(pay.param2))
                    || (successfulOnly != null && successfulOnly == 1 && pay.status != MerchantState.STATUS_PAID)) {
                continue;
            }
            hits.add(pay);
        }
        Collections.sort(hits, new Comparator<Payment>() {
            @Override
            public int compare(Payment a, Payment b) {
                return a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id;
            }
        });
        double total = 0;
        for (Payment pay : hits) {
            if (pay.status == MerchantState.STATUS_PAID) {
                total += pay.amount;
            }
        }
        int size = pageSize(integer(p, "page_size"), DEFAULT_REPORT_PAGE);
        int page = Math.max(1, orDefault(integer(p, "page_number"), 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) {
            rows.add(reportRow(u, hits.get(i)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("pages", (hits.size() + size - 1) / size);
        info.addProperty("total", round2(total));
        info.addProperty("total_count", hits.size());
        JsonArray data = wrap(rows);
        data.add(single(info));
        return data;
    }

    private JsonArray invoices(User u, JsonObject p) throws Refusal {
        List<Service> visible = state.visibleServices(u);
        List<Invoice> hits = new ArrayList<Invoice>();
        for (Invoice i : state.invoices.values()) {
            if (visible.contains(state.services.get(i.serviceId))) {
                hits.add(i);
            }
        }
        Collections.sort(hits, new Comparator<Invoice>() {
            @Override
            public int compare(Invoice a, Invoice b) {
                return a.created != b.created ? Long.compare(b.created, a.created) : b.id - a.id;
            }
        });
        int size = pageSize(integer(p, "page_size"), DEFAULT_INVOICE_PAGE);
        int page = Math.max(1, orDefault(integer(p, "page_number"), 1));
        JsonArray rows = new JsonArray();
        for (int k = (page - 1) * size; k < hits.size() && k < page * size; k++) {
            Invoice i = hits.get(k);
            Service s = state.services.get(i.serviceId);
            JsonObject r = new JsonObject();
            r.addProperty("id", i.id);
            r.addProperty("amount", i.amount);
            r.addProperty("cntrg_param2", i.param2);
            r.addProperty("cntrg_param3", "");
            r.addProperty("cntrg_param4", "");
            r.addProperty("cntrg_param5", "");
            r.addProperty("dtime", stamp(i.created));
            r.addProperty("merchant_phone", i.merchantPhone);
            r.addProperty("phone", i.phone);
            r.addProperty("status", i.status);
            r.addProperty("pay_status", i.payStatus);
            r.addProperty("status_note", i.statusNote);
            r.addProperty("service_name", s.name);
            r.addProperty("service_short_name", s.shortName);
            rows.add(r);
        }
        return wrap(rows);
    }

    private JsonArray placeInvoice(User u, JsonObject p) throws Refusal {
        Service s = state.visibleService(u, integer(p, "service_Id"));
        Integer amount = integer(p, "amount");
        if (amount == null) {
            throw new Refusal(MerchantState.BAD_REQUEST, "amount is required");
        }
        Invoice i = state.placeInvoice(u, s, amount, MerchantState.normalizePhone(str(p, "user_phone")),
                MerchantState.normalizePhone(str(p, "merchant_phone")), orDefault(integer(p, "cntrg_param_id"), 0),
                str(p, "cntrg_info_param2"));
        JsonObject r = new JsonObject();
        r.addProperty("click_client_id", state.payerId(i.phone));
        r.addProperty("error", 0);
        r.addProperty("error_note", "Invoice " + i.id + " placed");
        r.addProperty("invoice_id", i.id);
        r.addProperty("success", 1);
        r.addProperty("ussd_link", (String) null);
        return one(r);
    }

    /**
     * Rights rows (UserRoleResponse): one per user, merchant and permission item. A caller who
     * may open the users screen (items 2, 5 or 8) gets every active user of its merchants; any
     * other caller gets only its own rows.
     */
    private JsonArray rights(User caller, Integer onlyUser) {
        JsonArray rows = new JsonArray();
        for (User t : state.users.values()) {
            if (t.deleted || (onlyUser != null && t.id != onlyUser)
                    || (t.id != caller.id && !MerchantState.seesUsers(caller))) {
                continue;
            }
            List<Integer> shared = new ArrayList<Integer>(t.merchantIds);
            shared.retainAll(caller.merchantIds);
            for (JsonElement e : userRights(t, shared)) {
                rows.add(e);
            }
        }
        return wrap(rows);
    }

    private JsonArray userRights(User u, List<Integer> merchantIds) {
        JsonArray rows = new JsonArray();
        for (Merchant m : state.merchants.values()) {
            if (!merchantIds.contains(m.id)) {
                continue;
            }
            for (Integer item : u.permissions) {
                JsonObject r = new JsonObject();
                r.addProperty("access_type", String.valueOf(u.access));
                r.addProperty("expire_date", (String) null);
                r.addProperty("item_id", item);
                String itemName = state.itemNames.get(item);
                r.addProperty("item_name", itemName == null ? "Item " + item : itemName);
                r.addProperty("merchant_id", m.id);
                r.addProperty("phone_num", u.phone);
                r.addProperty("role_id", u.roleId);
                String roleName = state.roleNames.get(u.roleId);
                r.addProperty("role_name", roleName == null ? "Role " + u.roleId : roleName);
                r.addProperty("service_id", u.serviceId);
                r.addProperty("start_date", stamp(u.created));
                r.addProperty("user_id", u.id);
                r.addProperty("user_login", u.login);
                r.addProperty("user_name", u.name);
                rows.add(r);
            }
        }
        return rows;
    }

    // ---------------------------------------------------------------- rows

    private JsonObject serviceRow(Service s) {
        JsonObject r = new JsonObject();
        r.addProperty("id", s.id);
        r.addProperty("billing", s.billing);
        r.addProperty("merchant_id", s.merchantId);
        r.addProperty("service_name", s.name);
        r.addProperty("service_short_name", s.shortName);
        r.addProperty("service_category", s.category);
        r.addProperty("min_pay_limit", s.minPayLimit);
        r.addProperty("max_pay_limit", s.maxPayLimit);
        r.addProperty("check_address", s.checkAddress);
        r.addProperty("result_address", s.resultAddress);
        r.addProperty("secret_key", s.secretKey);
        return r;
    }

    private JsonObject paramRow(Param sp) {
        JsonObject r = new JsonObject();
        r.addProperty("id", sp.id);
        r.addProperty("min_len", String.valueOf(sp.minLen));
        r.addProperty("max_len", String.valueOf(sp.maxLen));
        r.addProperty("input_type", sp.inputType);
        r.addProperty("web_title", sp.webTitle);
        r.addProperty("web_hint", sp.webHint);
        r.addProperty("web_error_message", sp.webErrorMessage);
        r.addProperty("ussd_title", sp.ussdTitle);
        r.addProperty("ussd_error_message", sp.ussdErrorMessage);
        r.addProperty("mask", sp.mask);
        return r;
    }

    private JsonObject reportRow(User u, Payment pay) {
        Service s = state.services.get(pay.serviceId);
        JsonObject r = new JsonObject();
        r.addProperty("amount", pay.amount);
        boolean cancellable = pay.status == MerchantState.STATUS_PAID && u.permissions.contains(1);
        r.addProperty("cancellable", cancellable ? 1 : 0);
        r.addProperty("card_number", pay.cardNumber);
        r.addProperty("cashbox_code", pay.cashboxCode);
        r.addProperty("click_paydoc_id", pay.id);
        r.addProperty("cntrg_param1", pay.phone);
        r.addProperty("cntrg_param2", pay.param2);
        r.addProperty("cntrg_param3", "");
        r.addProperty("cntrg_param4", "");
        r.addProperty("cntrg_param5", "");
        r.addProperty("created", stamp(pay.created));
        r.addProperty("is_cheque", pay.isCheque);
        r.addProperty("service_id", s.id);
        r.addProperty("service_trans_id", pay.serviceTransId);
        r.addProperty("service_name", s.name);
        r.addProperty("service_short_name", s.shortName);
        r.addProperty("status", pay.status);
        r.addProperty("status_note", pay.statusNote);
        return r;
    }

    private static JsonObject status(int error, String note) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("error_note", note);
        return r;
    }

    /** BaseResponse / InvoiceCancelResponse success row. */
    private static JsonObject ok(String note) {
        JsonObject r = status(0, note);
        r.addProperty("success", 1);
        return r;
    }

    /**
     * The refusal row. It also carries the other non-null fields of the reply type the method's
     * caller parses into, so a client that parses before it checks "error" still gets a value.
     */
    private static JsonArray refusal(String method, Refusal r) {
        JsonObject row = status(r.code, r.getMessage());
        row.addProperty("success", 0);
        if ("indoor.check.sms.code".equals(method)) {
            row.addProperty("auth_id", "");
        } else if ("api.call.ivr".equals(method)) {
            row.addProperty("error_code", String.valueOf(r.code));
        } else if ("api.login".equals(method)) {
            row.addProperty("result", "");
            row.addProperty("result_message", r.getMessage());
            row.addProperty("name", "");
            row.addProperty("seskey", "");
            row.addProperty("access", 0);
            row.addProperty("merchant_user_id", 0);
            JsonArray data = one(row);
            data.add(new JsonArray());
            return data;
        }
        return one(row);
    }

    private static JsonArray one(JsonObject row) {
        return wrap(single(row));
    }

    private static JsonArray single(JsonObject row) {
        JsonArray a = new JsonArray();
        a.add(row);
        return a;
    }

    private static JsonArray wrap(JsonArray rows) {
        JsonArray data = new JsonArray();
        data.add(rows);
        return data;
    }

    // ---------------------------------------------------------------- parameters and values

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (!e.isJsonPrimitive()) {
            throw new IllegalArgumentException(key + " must be a string");
        }
        return e.getAsString();
    }

    private static String reqStr(JsonObject p, String key) throws Refusal {
        String s = str(p, key);
        if (s == null || s.trim().isEmpty()) {
            throw new Refusal(MerchantState.BAD_REQUEST, key + " is required");
        }
        return s;
    }

    /** An integer parameter given as a JSON number (or numeric string); null when absent. */
    private static Integer integer(JsonObject p, String key) throws Refusal {
        String s = str(p, key);
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(s.trim());
            if (d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) {
                throw new NumberFormatException();
            }
            return (int) d;
        } catch (NumberFormatException e) {
            throw new Refusal(MerchantState.BAD_REQUEST, key + " must be an integer");
        }
    }

    private static int orDefault(Integer v, int dflt) {
        return v == null ? dflt : v;
    }

    /** Page sizes of 0 or less (the reports screen sends 0) mean the default. */
    private static int pageSize(Integer v, int dflt) {
        return v == null || v <= 0 ? dflt : Math.min(v, MAX_PAGE);
    }

    /** "yyyy-MM-dd" (anything after the date is ignored): midnight of that day, plus extraDays. */
    private long dayBound(String date, int extraDays) throws Refusal {
        if (date == null || date.trim().isEmpty()) {
            return extraDays == 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        try {
            LocalDate d = LocalDate.parse(date.trim().substring(0, Math.min(10, date.trim().length())));
            return d.plusDays(extraDays).atStartOfDay(state.zone).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new Refusal(MerchantState.BAD_REQUEST, "Dates must look like 2020-05-14");
        }
    }

    private String stamp(long millis) {
        return STAMP.format(Instant.ofEpochMilli(millis).atZone(state.zone));
    }

    private static double round2(double d) {
        return Math.round(d * 100.0) / 100.0;
    }

    static String md5Hex(String s) {
        return MerchantServer.hex("MD5", s);
    }
}
