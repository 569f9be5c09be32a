/*
 * Stand-in for the merchant app's WebSocket API server and its scan-to-pay REST endpoint, for
 * local runs and tests. It speaks the app's protocol (one JSON request per text frame, replies
 * carrying the same method and a "data" array of rows; see WsApi) and answers the scan-to-pay
 * POST (PAYMENT_PATH below) after checking its "Auth" header. State is kept in memory,
 * seeded from one JSON data file (stubs/server/merchant-data.json), and every answer is computed
 * from the request and that state.
 *
 * Run from the repository root:
 *   java -cp <Java-WebSocket, gson, slf4j-api jars>:<compiled stubs> standin.MerchantServer [wsPort [httpPort [dataFile]]]
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MerchantServer {

    /** The path NetworkClient.payment posts to, under the REST base URL (Const.SCANNER_URL in the app). */
    static final String PAYMENT_PATH = "/v2/merchant/click_pass/payment";
    /** How far the time in the Auth header may be from the server clock. */
    static final long AUTH_SKEW_SECONDS = 300;

    private final MerchantState state;
    private final Socket socket;
    private final HttpServer http;

    private MerchantServer(MerchantState state, Socket socket, HttpServer http) {
        this.state = state;
        this.socket = socket;
        this.http = http;
    }

    /** Starts both servers on 127.0.0.1; a port of 0 picks any free port. */
    public static MerchantServer start(int wsPort, int httpPort, File dataFile) throws Exception {
        MerchantState state = MerchantState.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", new ScanPay(state));
        http.start();
        Socket socket = new Socket(new InetSocketAddress("127.0.0.1", wsPort), new WsApi(state));
        socket.setReuseAddr(true);
        socket.start();
        try {
            if (!socket.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("WebSocket server did not start");
            }
            if (socket.startFailure != null) {
                throw new IOException("WebSocket server failed to start on port " + wsPort, socket.startFailure);
            }
        } catch (Exception e) {
            http.stop(0);
            try {
                socket.stop(500);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            throw e;
        }
        return new MerchantServer(state, socket, http);
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + socket.getPort();
    }

    public String restUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The code last issued by indoor.check.request for that phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSmsCode(phone);
        }
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        int wsPort = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8766;
        File data = new File(args.length > 2 ? args[2] : "stubs/server/merchant-data.json");
        final MerchantServer server = start(wsPort, httpPort, data);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println("[standin] WebSocket API: " + server.socketUrl());
        System.out.println("[standin] REST base URL: " + server.restUrl());
        System.out.println("[standin] data: " + data.getAbsolutePath() + " (Ctrl+C to stop)");
        new CountDownLatch(1).await();
    }

    /** Lowercase hex digest of the UTF-8 bytes of s. */
    static String hex(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The socket server: each text frame is one request, answered with one frame. */
    private static final class Socket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception startFailure;
        private final WsApi api;

        Socket(InetSocketAddress address, WsApi api) {
            super(address);
            this.api = api;
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            conn.send(api.handle(message));
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                startFailure = ex;
                started.countDown();
            } else {
                System.err.println("[standin] socket error: " + ex);
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    /**
     * POST PAYMENT_PATH, the app's NetworkClient.payment. Its AuthenticationInterceptor sends
     * "Auth: <merchantId>:<digest>:<time>", where time is Unix seconds and digest is
     * Functions.SHA1(time + secretKey). That helper is not in the repository; this server assumes
     * the usual form, the hex SHA-1 of the UTF-8 bytes of time followed by the service's secret
     * key, and compares it case-insensitively. Body: ScannerRequest {service_id, otp_data, amount};
     * reply: ScannerResponse {error_code, error_note, payment_id, payment_status}, or an HTTP
     * error status with an ApiError body {error_code, error_note}.
     */
    private static final class ScanPay implements HttpHandler {
        private final MerchantState state;
        private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        ScanPay(MerchantState state) {
            this.state = state;
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                if (!PAYMENT_PATH.equals(ex.getRequestURI().getPath())) {
                    send(ex, 404, error(-5, "Not found: " + ex.getRequestURI().getPath()));
                } else if (!"POST".equals(ex.getRequestMethod())) {
                    send(ex, 405, error(-3, "Use POST"));
                } else {
                    pay(ex);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, error(-1, "Internal error"));
            } finally {
                ex.close();
            }
        }

        private void pay(HttpExchange ex) throws IOException {
            String auth = ex.getRequestHeaders().getFirst("Auth");
            String[] parts = auth == null ? new String[0] : auth.split(":", -1);
            if (parts.length != 3) {
                send(ex, 401, error(-1, "Missing or malformed Auth header"));
                return;
            }
            int merchantId;
            long time;
            try {
                merchantId = Integer.parseInt(parts[0].trim());
                time = Long.parseLong(parts[2].trim());
            } catch (NumberFormatException e) {
                send(ex, 401, error(-1, "Malformed Auth header"));
                return;
            }
            if (Math.abs(System.currentTimeMillis() / 1000 - time) > AUTH_SKEW_SECONDS) {
                send(ex, 401, error(-1, "Auth time is out of range"));
                return;
            }
            JsonObject body;
            try {
                JsonElement e = new JsonParser().parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                body = e.getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, error(-3, "Body must be a JSON object"));
                return;
            }
            Integer serviceId = intField(body, "service_id");
            Integer amount = intField(body, "amount");
            String otp = body.has("otp_data") && body.get("otp_data").isJsonPrimitive()
                    ? body.get("otp_data").getAsString().trim() : "";
            if (serviceId == null || amount == null || otp.isEmpty()) {
                send(ex, 400, error(-3, "service_id, otp_data and amount are required"));
                return;
            }
            synchronized (state) {
                MerchantState.Service s = state.services.get(serviceId);
                if (s == null) {
                    send(ex, 404, error(-5, "Unknown service " + serviceId));
                    return;
                }
                String expected = hex("SHA-1", parts[2].trim() + s.secretKey);
                if (s.merchantId != merchantId || !expected.equalsIgnoreCase(parts[1].trim())) {
                    send(ex, 401, error(-1, "Auth check failed"));
                    return;
                }
                MerchantState.Payment p;
                try {
                    p = state.scanPayment(s, otp, amount);
                } catch (MerchantState.Refusal r) {
                    send(ex, r.code == MerchantState.CONFLICT ? 409 : 400, error(r.code, r.getMessage()));
                    return;
                }
                JsonObject ok = new JsonObject();
                ok.addProperty("error_code", 0);
                ok.addProperty("error_note", "Payment " + p.id + " accepted");
                ok.addProperty("payment_id", p.id);
                ok.addProperty("payment_status", p.status);
                send(ex, 200, ok);
            }
        }

        private static Integer intField(JsonObject o, String key) {
            JsonElement e = o.get(key);
            if (e == null || !e.isJsonPrimitive()) {
                return null;
            }
            try {
                double d = e.getAsDouble();
                return d == Math.rint(d) ? Integer.valueOf((int) d) : null;
            } catch (NumberFormatException ignored) {
                return null;
            }
        }

        private static JsonObject error(int code, String note) {
            JsonObject o = new JsonObject();
            o.addProperty("error_code", code);
            o.addProperty("error_note", note);
            return o;
        }

        private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
            byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
