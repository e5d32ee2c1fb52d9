package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the marketplace's backend (not the real one): a small HTTP server on this machine
 * that answers the app's calls (POST /api/NAME with the request model's JSON) from state kept in
 * memory, seeded from stubs/server/seed.json. Uploads (POST /upload?name=FILE) are kept in memory
 * and served back from /uploads/, beside the seed's own files (stubs/server/uploads/: plain
 * placeholders, one solid colour each). POST /reset reloads the seed and its files.
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=stubserver.StubServer -Dexec.classpathScope=test
 */
public class StubServer {

    public static final int PORT = 8765;

    /**
     * One call: the logged-in vendor (null when the headers name none) and the request body.
     */
    public interface Api {
        JSONObject handle(Call call) throws Exception;
    }

    public static class Call {
        public final JSONObject vendor;
        public final JSONObject body;
        public final Store store;

        Call(JSONObject vendor, JSONObject body, Store store) {
            this.vendor = vendor;
            this.body = body;
            this.store = store;
        }

        /**
         * The logged-in vendor; a call that needs one and has none answers 401.
         */
        public JSONObject vendor() throws HttpError {
            if (vendor == null)
                throw new HttpError(401, "Please login again");
            return vendor;
        }
    }

    public static class HttpError extends Exception {
        final int code;

        public HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final int port;
    private final File seedFile;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private Store store;
    private HttpServer server;

    public StubServer(int port, File seedFile) throws Exception {
        this.port = port;
        this.seedFile = seedFile;
        reset();
        AccountApi.register(this);
        TechniciansApi.register(this);
        OrderDetailsApi.register(this);
        ServicesApi.register(this);
        RegistrationApi.register(this);
        NotificationsApi.register(this);
        OrdersApi.register(this);
    }

    public void route(String name, Api api) {
        apis.put(name, api);
    }

    public String baseUrl() {
        return "http://localhost:" + port;
    }

    public synchronized void reset() throws Exception {
        store = new Store(new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)));
        uploads.clear();
        // the files the seed names, served beside the uploads
        for (File file : new File(seedFile.getAbsoluteFile().getParentFile(), "uploads").listFiles())
            uploads.put(file.getName(), Files.readAllBytes(file.toPath()));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        if (server != null)
            server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] request = read(exchange.getRequestBody());
            if (path.startsWith("/api/")) {
                Api api = apis.get(path.substring("/api/".length()));
                if (api == null)
                    throw new HttpError(404, "No such call: " + path);
                String text = new String(request, StandardCharsets.UTF_8).trim();
                JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
                JSONObject reply;
                synchronized (this) {
                    JSONObject vendor = store.vendorOf(exchange.getRequestHeaders().getFirst("User-Id"),
                            exchange.getRequestHeaders().getFirst("Token"));
                    reply = api.handle(new Call(vendor, body, store));
                }
                send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals("/upload")) {
                String query = exchange.getRequestURI().getQuery();
                String name = query != null && query.startsWith("name=") ? query.substring(5) : "file";
                String key;
                synchronized (this) {
                    key = (uploads.size() + 1) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                    uploads.put(key, request);
                }
                JSONObject reply = new JSONObject().put("url", baseUrl() + "/uploads/" + key);
                send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.startsWith("/uploads/")) {
                byte[] file;
                synchronized (this) {
                    file = uploads.get(path.substring("/uploads/".length()));
                }
                if (file == null)
                    throw new HttpError(404, "No such file");
                send(exchange, 200, file, "application/octet-stream");
            } else if (path.equals("/reset")) {
                reset();
                send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                throw new HttpError(404, "Not found");
            }
        } catch (Exception e) {
            int code = e instanceof HttpError ? ((HttpError) e).code : 500;
            if (code == 500)
                e.printStackTrace();
            try {
                send(exchange, code, new JSONObject().put("message", String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A status reply, as the app's StatusModel reads it.
     */
    public static JSONObject status(boolean status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    public static JSONArray array(JSONObject object, String key) throws Exception {
        if (!object.has(key))
            object.put(key, new JSONArray());
        return object.getJSONArray(key);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StubServer stubServer = new StubServer(port, seed);
        stubServer.start();
        System.out.println("Backend stand-in on " + stubServer.baseUrl() + "/api/ (seed " + seed + ")");
    }
}
