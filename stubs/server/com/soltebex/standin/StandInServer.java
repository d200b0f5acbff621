// Stand-in for the clinic's backend, which can't be had here: an HTTP(S) server on loopback with its data in memory.
package com.soltebex.standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltebex.txutils.util.EncryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app reaches it through the JVM's proxy settings, so every host the code names arrives here
 * unchanged and is routed by host and path. https requests come through a CONNECT tunnel to a TLS
 * listener whose certificate for the app's hosts the build makes (pom.xml) and the JVM is set to trust.
 * <p>
 * App requests follow the app's protocol (TokenInterceptor): the parameters, with app_type, hospital
 * and token, come encrypted in a form field (or query parameter) {@code json}; the reply is encrypted
 * the same way. Requests without {@code json} (file uploads, thumbnails, pages) are plain.
 */
public class StandInServer {

    public static final String API_HOST = "api.wxgeriatric.example";

    /** One endpoint: returns the reply object (turned into JSON) or throws {@link ApiError}. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /** An error reply: {@code {"errcode": code, "errmsg": message}}. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, Part> parts;

        Request(String host, String path, Map<String, String> params, Map<String, Part> parts) {
            this.host = host;
            this.path = path;
            this.params = params;
            this.parts = parts;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(40001, "缺少参数 " + name);
            }
            return value;
        }
    }

    /** A multipart part: a file (fileName set) or a plain field. */
    public static class Part {
        public final String fileName;
        public final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** A reply given as raw bytes (files, pictures, pages). */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();
    private static StandInServer running;

    private static SSLContext tls;

    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Accounts accounts = new Accounts(this);
    public final Settings settings = Settings.register(this);
    public final NewsStore news = NewsStore.register(this);
    public final Visits visits = Visits.register(this);

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this::serve);
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        accounts.register();
        Files.register(this);
        Experts.register(this);
        Health.register(this);
        Questions.register(this);
    }

    /** Starts a fresh server with empty data and points the JVM's http and https proxies at it. */
    public static synchronized StandInServer start() throws IOException {
        if (running != null) {
            running.server.stop(0);
            running.secure.stop(0);
            running.tunnel.close();
        }
        running = new StandInServer();
        running.server.start();
        running.secure.start();
        daemon(running::accept);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        return running;
    }

    /** The server's key and certificate for the app's hosts: the build makes them, and the JVM trusts them. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(in, password);
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys, password);
                tls = SSLContext.getInstance("TLS");
                tls.init(factory.getKeyManagers(), null, null);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Takes the proxy's CONNECT requests and joins each to the TLS listener. */
    private void accept() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException closed) {
                return;
            }
            daemon(() -> {
                try {
                    InputStream in = client.getInputStream();
                    for (int ends = 0, c; ends < 4 && (c = in.read()) >= 0; ) {
                        ends = c == '\r' || c == '\n' ? ends + 1 : 0;
                    }
                    Socket target = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    daemon(() -> pipe(target, client));
                    pipe(client, target);
                } catch (IOException e) {
                    close(client);
                }
            });
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buffer)) > 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException ignored) {
            // either side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work, "stand-in tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    /** An app endpoint on the API host, for example {@code api("user/login", ...)}. */
    /** Installs the endpoint; returns the one it replaces. */
    public Endpoint api(String path, Endpoint endpoint) {
        return route(API_HOST, path, endpoint);
    }

    public Endpoint route(String host, String path, Endpoint endpoint) {
        return routes.put(host + "/" + path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
        byte[] body = read(exchange.getRequestBody());
        Map<String, String> params = parseForm(uri.getRawQuery());
        Map<String, Part> parts = new HashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parts = Multipart.parse(body, contentType.substring(contentType.indexOf("boundary=") + 9));
            for (Map.Entry<String, Part> part : parts.entrySet()) {
                if (part.getValue().fileName == null) {
                    params.put(part.getKey(), new String(part.getValue().data, StandardCharsets.UTF_8));
                }
            }
        } else {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String json = params.remove("json");
        boolean encrypted = json != null;
        if (encrypted) {
            Map<String, String> decrypted = GSON.fromJson(EncryptUtils.decrypt(json),
                    new TypeToken<Map<String, String>>() { }.getType());
            params.putAll(decrypted);
        }
        Endpoint endpoint = routes.get(host + "/" + path);
        if (endpoint == null) {
            respond(exchange, 404, "text/plain", ("no such endpoint: " + host + "/" + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Object reply;
        try {
            reply = endpoint.handle(new Request(host, path, params, parts));
        } catch (ApiError e) {
            reply = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            respond(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof Raw) {
            respond(exchange, 200, ((Raw) reply).contentType, ((Raw) reply).body);
            return;
        }
        if (reply instanceof Map && !((Map<?, ?>) reply).containsKey("errcode")) {
            ((Map<String, Object>) reply).put("errcode", 0);
        }
        String text = GSON.toJson(reply);
        respond(exchange, 200, "text/plain; charset=utf-8",
                (encrypted ? EncryptUtils.encrypt(text) : text).getBytes(StandardCharsets.UTF_8));
    }

    /** A successful reply to fill with fields. */
    public static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", 0);
        reply.put("errmsg", "ok");
        return reply;
    }

    /** A success reply carrying one named value. */
    public static Map<String, Object> ok(String name, Object value) {
        Map<String, Object> reply = ok();
        reply.put(name, value);
        return reply;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
