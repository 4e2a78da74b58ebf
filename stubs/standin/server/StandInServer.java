// Stand-in for the three outside services the app talks to, served from one local HTTP server
// (127.0.0.1 only; plain JDK com.sun.net.httpserver, JSON via Gson):
//  - the app's own API (agreement list, agreement pages, feedback), base URL from "sweettaste.server";
//  - the key service behind accountinfo.client.request.AccountInfoTask (GET /account/keys);
//  - the image API HSUtils calls (POST /?Action=..&Version=.., base URL from "sweettaste.visual"),
//    which checks the HMAC-SHA256 signature with the keys issued here and echoes the input image.
// Run by itself: java standin.server.StandInServer [port]  (or -Dsweettaste.port=..; default 18080).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Routes every request on the single root context through handle, which picks a handler by exact
 * path and method and closes the exchange afterwards. The access key and secret are drawn once per
 * server instance, so the key service and the signature check agree only within one run, and a
 * restart issues new ones. App-API, key and image-API replies are JSON envelopes of code, message
 * and data sent with HTTP 200 even on failure, while header, routing and page errors go out as
 * plain text with 400 or 404.
 */
public class StandInServer {

    /** Headers every app-API request must carry (channel may be empty). */
    private static final String[] COMMON_HEADERS = {"brand", "reqtime", "reqAppSource", "appSource", "appver", "channel"};

    /**
     * Each pair is a protocol type and a page title; agreementList builds page URLs from the type
     * and agreementPage looks the same type up again, so both follow this one table.
     */
    private static final String[][] AGREEMENTS = {
            {"1", "隐私政策"}, {"2", "用户协议"}, {"7", "第三方SDK列表"}, {"8", "个人信息收集清单"}};

    /** Image API action -> the data key HSUtils reads the result from. */
    private static final Map<String, String> RESULT_KEYS = new HashMap<>();

    static {
        // The five photo actions share the result key image, the rest below get their own keys,
        // and imageApi refuses any action missing from this map with code 50215.
        for (String action : new String[]{"JPCartoon", "ConvertPhoto", "FacePretty", "FaceSwap", "HairStyle"}) {
            RESULT_KEYS.put(action, "image");
        }
        RESULT_KEYS.put("AllAgeGeneration", "binary_data_base64");
        RESULT_KEYS.put("ImageAnimation", "video");
        RESULT_KEYS.put("DollyZoom", "video");
        RESULT_KEYS.put("HumanSegment", "foreground_image");
    }

    /**
     * Matches only this exact spacing and scope: group 1 is the access key, group 2 an eight-digit
     * date, group 3 the semicolon-separated signed header names and group 4 a lowercase hex
     * signature, so uppercase hex or another region or service fails the match.
     */
    private static final Pattern AUTHORIZATION = Pattern.compile(
            "HMAC-SHA256 Credential=([^/]+)/(\\d{8})/cn-north-1/cv/request, SignedHeaders=([^,]+), Signature=([0-9a-f]+)");

    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    /**
     * Drawn once per instance; every /account/keys reply hands out these same two values, and
     * checkSignature accepts only them.
     */
    private final String ak = randomToken(32);
    private final String sk = randomToken(40);

    private StandInServer(int port) throws IOException {
        // Bound to the loopback address with the system default backlog; a port of 0 lets the
        // system choose one, which port() then reports.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context on the root path catches every request path, so handle does all routing;
        // with no executor set, requests run one at a time on the server's own thread.
        server.createContext("/", this::handle);
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            // A port already in use surfaces here as an unchecked exception carrying the
            // IOException as its cause.
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) {
        // A command-line port wins over the system property, which wins over 18080; a non-numeric
        // value throws NumberFormatException before the server starts.
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("sweettaste.port", "18080"));
        StandInServer s = start(port);
        System.out.println("stand-in server at " + s.baseUrl());
        // Printing the keys lets a client be set up by hand; they change on every start.
        System.out.println("issued keys: ak=" + s.ak + " sk=" + s.sk);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            // The image API is a POST to the root path itself, with the action carried in the
            // query string.
            if (path.equals("/") && method.equals("POST")) {
                imageApi(exchange);
            } else if (path.equals("/account/keys") && method.equals("GET")) {
                accountKeys(exchange);
            } else if (path.startsWith("/agreement/") && path.endsWith(".html") && method.equals("GET")) {
                // The page type is whatever sits between the prefix and the suffix, so
                // /agreement/7.html gives type 7, while /agreement/.html gives an empty type that
                // agreementPage answers with 404.
                agreementPage(exchange, path.substring("/agreement/".length(), path.length() - ".html".length()));
            } else if (path.equals("/app/agreement/list") && method.equals("GET")) {
                // When a header is missing, hasCommonHeaders has already sent the 400 reply, so
                // nothing more is written here.
                if (hasCommonHeaders(exchange)) {
                    agreementList(exchange);
                }
            } else if (path.equals("/app/feedback") && method.equals("POST")) {
                if (hasCommonHeaders(exchange)) {
                    feedback(exchange);
                }
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } finally {
            // Closing in finally releases the exchange even when a handler throws.
            exchange.close();
        }
    }

    // ---- app API ----

    private boolean hasCommonHeaders(HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        for (String name : COMMON_HEADERS) {
            String value = headers.getFirst(name);
            // An absent header fails for every name, an empty value only for names other than
            // channel; the first failing name is reported and the rest are not checked.
            if (value == null || (value.isEmpty() && !name.equals("channel"))) {
                send(exchange, 400, "text/plain", "missing common header " + name);
                return false;
            }
        }
        return true;
    }

    private void agreementList(HttpExchange exchange) throws IOException {
        JsonArray list = new JsonArray();
        for (String[] agreement : AGREEMENTS) {
            JsonObject item = new JsonObject();
            item.addProperty("protocolType", agreement[0]);
            item.addProperty("protocolUrl", baseUrl() + "agreement/" + agreement[0] + ".html");
            list.add(item);
        }
        sendJson(exchange, result(200, "ok", list));
    }

    private void agreementPage(HttpExchange exchange, String type) throws IOException {
        for (String[] agreement : AGREEMENTS) {
            if (agreement[0].equals(type)) {
                String title = agreement[1];
                send(exchange, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1><p>" + title + "（本地替身页面）</p></body></html>");
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found");
    }

    private void feedback(HttpExchange exchange) throws IOException {
        String content = null;
        // A body that is not JSON, not an object, or whose content field is missing or not a
        // primitive leaves content null and ends in the same code-400 envelope as a blank message.
        try {
            JsonElement body = parseJson(new String(readBody(exchange), StandardCharsets.UTF_8));
            JsonElement field = body.isJsonObject() ? body.getAsJsonObject().get("content") : null;
            // A numeric or boolean content is accepted too, turned into text by getAsString.
            if (field != null && field.isJsonPrimitive()) {
                content = field.getAsString();
            }
        } catch (RuntimeException ignored) {
            // an unreadable body counts as an empty feedback
        }
        // Whitespace-only content counts as empty; accepted content is echoed back inside the data
        // string.
        if (content == null || content.trim().isEmpty()) {
            sendJson(exchange, result(400, "反馈内容不能为空", null));
        } else {
            sendJson(exchange, result(200, "ok", "感谢您的反馈：" + content));
        }
    }

    // ---- key service ----

    private void accountKeys(HttpExchange exchange) throws IOException {
        // parseForm decodes the raw query, so percent-encoded values arrive decoded and a repeated
        // name keeps its last value.
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String appKey = query.get("appKey");
        if (appKey == null || appKey.isEmpty()) {
            sendJson(exchange, result(400, "appKey is required", null));
            return;
        }
        JsonObject data = new JsonObject();
        // The appkey is the appSource value, or app when absent, plus a fresh random suffix, so it
        // differs on every call while ak and sk stay fixed; appSource=cam gives cam- followed by
        // 16 letters or digits.
        data.addProperty("appkey", query.getOrDefault("appSource", "app") + "-" + randomToken(16));
        data.addProperty("ak", ak);
        data.addProperty("sk", sk);
        sendJson(exchange, result(200, "ok", data));
    }

    // ---- image API ----

    private void imageApi(HttpExchange exchange) throws IOException {
        // The raw, still-encoded query is kept because checkSignature must hash exactly the text
        // the client signed; only the decoded copy is used to read Action.
        String query = exchange.getRequestURI().getRawQuery();
        String action = parseForm(query).get("Action");
        // The body is read before the action check, so it is drained even when the request is
        // refused.
        byte[] body = readBody(exchange);
        if (action == null || !RESULT_KEYS.containsKey(action)) {
            sendJson(exchange, result(50215, "unknown Action " + action, null));
            return;
        }
        // The signature is checked only after the action lookup, so an unknown action is reported
        // as 50215 even when the signature is also wrong.
        String problem = checkSignature(exchange.getRequestHeaders(), query, body);
        if (problem != null) {
            sendJson(exchange, result(50400, problem, null));
            return;
        }

        String text = new String(body, StandardCharsets.UTF_8);
        String resultKey = RESULT_KEYS.get(action);
        JsonObject data = new JsonObject();
        try {
            // AllAgeGeneration sends a JSON body and gets back a one-element array holding its
            // first input image; every other action sends a form body and gets its image_base64
            // field back as a string, or as JSON null when that field is absent.
            if (action.equals("AllAgeGeneration")) {
                JsonArray images = parseJson(text).getAsJsonObject().getAsJsonArray("binary_data_base64");
                JsonArray out = new JsonArray();
                out.add(images.get(0).getAsString());
                data.add(resultKey, out);
            } else {
                data.addProperty(resultKey, parseForm(text).get("image_base64"));
            }
        } catch (RuntimeException e) {
            sendJson(exchange, result(50400, "bad request body", null));
            return;
        }
        sendJson(exchange, result(10000, "Success", data));
    }

    /** Returns null when the body hash and the signature check out, else what is wrong. */
    private String checkSignature(Headers headers, String query, byte[] body) {
        String bodyHash = headers.getFirst("X-Content-Sha256");
        // The hash must be lowercase hex of SHA-256 over the exact bytes received, so an uppercase
        // digest fails.
        if (bodyHash == null || !bodyHash.equals(hex(sha256(body)))) {
            return "X-Content-Sha256 does not match the body";
        }
        String authorization = headers.getFirst("Authorization");
        Matcher m = authorization == null ? null : AUTHORIZATION.matcher(authorization);
        if (m == null || !m.matches()) {
            return "missing or malformed Authorization";
        }
        // Only the key issued by this instance passes; a key from an earlier run fails here.
        if (!m.group(1).equals(ak)) {
            return "unknown access key";
        }
        String date = m.group(2);
        String signedHeaders = m.group(3);

        // Headers are added in the order SignedHeaders lists them, each as name, colon and
        // received value; a listed header that is absent is skipped.
        StringBuilder headerBlock = new StringBuilder();
        for (String name : signedHeaders.split(";")) {
            String value = headers.getFirst(name);
            if (value != null) {
                headerBlock.append(name).append(':').append(value).append('\n');
            }
        }
        // Method, path, raw query, header block, signed names and body hash are joined by
        // newlines; the header block ends with its own newline, so a blank line separates it from
        // the signed names.
        String canonicalRequest = String.join("\n",
                "POST", "/", query, headerBlock.toString(), signedHeaders, bodyHash);
        String scope = date + "/cn-north-1/cv/request";
        // X-Date enters the string to sign as sent; when the header is missing, String.valueOf
        // turns it into the text null.
        String stringToSign = String.join("\n",
                "HMAC-SHA256", String.valueOf(headers.getFirst("X-Date")), scope,
                hex(sha256(canonicalRequest.getBytes(StandardCharsets.UTF_8))));
        // The signing key comes from chained HMACs starting from the secret over date, region,
        // service and the word request, so a different date or scope yields a different key.
        byte[] key = hmac(sk.getBytes(StandardCharsets.UTF_8), date);
        key = hmac(key, "cn-north-1");
        key = hmac(key, "cv");
        key = hmac(key, "request");
        String expected = hex(hmac(key, stringToSign));
        return expected.equals(m.group(4)) ? null : "signature does not match";
    }

    // ---- helpers ----

    private static JsonObject result(int code, String message, Object data) {
        // Any data that is neither a JSON element nor a String, including null, is written as a
        // JSON null data field.
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data instanceof JsonElement) {
            json.add("data", (JsonElement) data);
        } else if (data instanceof String) {
            json.addProperty("data", (String) data);
        } else {
            json.add("data", null);
        }
        return json;
    }

    @SuppressWarnings("deprecation") // the project's Gson (2.8.5) has no static JsonParser.parseString
    private static JsonElement parseJson(String text) {
        return new JsonParser().parse(text);
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        // Pairs are split on & before decoding, so an encoded & stays inside its value; a pair
        // without = gets an empty value.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns + into a space, so a base64 value keeps its + only when sent as
            // %2B, and a malformed percent escape throws IllegalArgumentException.
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json", json.toString());
    }

    /**
     * Every handler path calls this at most once per exchange, since response headers can be sent
     * only once.
     */
    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // The length given is the byte count of the UTF-8 text, not its character count, which
        // differs for the Chinese messages.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            // SHA-256 is required on every Java platform, so the wrapped exception is not expected
            // in practice.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            // HmacSHA256 is likewise a required algorithm, and a fresh Mac per call keeps the
            // helper free of shared state.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; %02x prints a negative byte as its
            // unsigned value, e.g. -1 gives ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String randomToken(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from 62 letters and digits, so a 32-character
            // token carries about 190 bits.
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
