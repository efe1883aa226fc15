/*
 * Stand-in for the wallet server (the token service provider), which cannot be had here: an HTTPS server on this
 * machine (JDK com.sun.net.httpserver) that keeps its state in memory and answers the app's calls from it.
 * Requests come in the app's envelope (the request JSON sealed with AES-GCM under the SHA-256 of the server's
 * address, with a signature code over it) and replies go out as {"resp": sealed JSON}. Settings: server.properties
 * beside this file and stubs/secure-interactor.properties (PSP id, OAuth password).
 */
package walletserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WalletServer {

    private static final String DIR = "stubs/server/walletserver/";

    private static WalletServer running;

    private final Properties settings = new Properties();
    private final String envelopeKey;
    private HttpsServer server;

    /** Client secrets issued at the handshake, by device id. */
    private final Map<String, String> clientSecrets = new ConcurrentHashMap<>();
    /** OAuth access and refresh tokens issued. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Devices the server knows, by device id. */
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Error codes a test asked a path to answer with. */
    private final Map<String, String> forcedErrors = new ConcurrentHashMap<>();

    /** A device: its mobile number once verified by SMS, and whether it is registered. */
    public static final class Device {
        public String mobileNo;
        boolean registered;
        String userName;
    }

    private WalletServer() throws IOException {
        try (InputStream in = new FileInputStream(DIR + "server.properties")) {
            settings.load(in);
        }
        try (InputStream in = new FileInputStream("stubs/secure-interactor.properties")) {
            settings.load(in);
        }
        envelopeKey = settings.getProperty("address");
    }

    /**
     * Starts the server once per process, and makes this JVM trust its certificate as a device trusts its bank's.
     */
    public static synchronized WalletServer start() throws Exception {
        if (running == null) {
            WalletServer walletServer = new WalletServer();
            // Set before any TLS context is made in this JVM, since the default trust is read once.
            System.setProperty("javax.net.ssl.trustStore", new File(DIR + "server.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", walletServer.settings.getProperty("keystore.password"));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            walletServer.listen();
            running = walletServer;
        }
        return running;
    }

    private void listen() throws Exception {
        char[] password = settings.getProperty("keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, new SecureRandom());
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(settings.getProperty("port"))), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** A test's own call: the path answers with this error code until cleared. */
    public void forceError(String path, String errCode) {
        forcedErrors.put(path, errCode);
    }

    public void clearForcedErrors() {
        forcedErrors.clear();
    }

    public Map<String, Device> devices() {
        return devices;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.endsWith("/oauth/token")) {
                token(exchange, body);
            } else if (path.endsWith("/sms-gateway")) {
                Map<String, String> form = form(body);
                boolean sent = settings.getProperty("sms.key").equals(form.get("key"));
                reply(exchange, 200, "{\"smsStatus\":\"" + (sent ? "S" : "F") + "\",\"waittingTime\":\"0\"}");
            } else if (path.endsWith("/reg-sms-callback")) {
                boolean verified = smsReceived(form(exchange.getRequestURI().getRawQuery()));
                reply(exchange, 200, "{\"status\":\"" + (verified ? "Success" : "Failure") + "\"}");
            } else if (path.endsWith("/client-handshake")) {
                JsonObject request = open(body);
                reply(exchange, 200, sealed(handshake(request)));
            } else if (path.startsWith("/api/")) {
                if (!authorized(exchange)) {
                    reply(exchange, 401, "{\"error\":\"invalid_token\",\"error_description\":\"Access token expired\"}");
                    return;
                }
                JsonObject request = open(body);
                String name = path.substring(path.lastIndexOf('/') + 1);
                JsonObject answer = forcedErrors.containsKey(name) ? error(forcedErrors.get(name)) : api(name, request);
                reply(exchange, 200, sealed(answer));
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JsonObject api(String name, JsonObject request) {
        switch (name) {
            case "check-device":
                return checkDevice(request);
            default:
                return error("U404");
        }
    }

    private JsonObject handshake(JsonObject request) {
        String deviceId = request.getAsJsonObject("device_info").get("device_id").getAsString();
        String secret = UUID.randomUUID().toString();
        clientSecrets.put(deviceId, secret);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "S");
        answer.addProperty("client_secret", secret);
        return answer;
    }

    /**
     * A device the server does not know is not registered (NR): it gets the SMS gateway to verify its number,
     * and once the SMS has bound its number, that number with the status VERIFIED.
     * A registered device (DR) whose SIM matches (SNM) gets its user.
     */
    private JsonObject checkDevice(JsonObject request) {
        String deviceId = request.getAsJsonObject("device_info").get("device_id").getAsString();
        Device device = devices.computeIfAbsent(deviceId, id -> new Device());
        JsonObject answer = new JsonObject();
        answer.addProperty("err_code", "00");
        if (device.mobileNo != null) {
            JsonObject info = new JsonObject();
            info.addProperty("mobile_no", device.mobileNo);
            answer.add("device_info", info);
        }
        if (device.registered) {
            answer.addProperty("deviceStatus", "DR");
            answer.addProperty("simStatus", "SNM");
            JsonObject user = new JsonObject();
            user.addProperty("name", device.userName);
            answer.add("user_info", user);
            return answer;
        }
        answer.addProperty("deviceStatus", "NR");
        answer.addProperty("simStatus", "SNR");
        if (device.mobileNo != null) {
            answer.addProperty("smsStatus", "VERIFIED");
        } else {
            answer.addProperty("smsStatus", "SEND");
            answer.addProperty("smsGateWayNo", settings.getProperty("sms.number"));
            answer.addProperty("smsGateWayContent", "REG:" + deviceId);
            answer.addProperty("smsGateWayKey", settings.getProperty("sms.key"));
        }
        return answer;
    }

    /**
     * The SMS the device sent reaches the gateway: "REG:device token", the token being the URL-encoded session
     * sealed with the gateway key and its SHA-256. A sound one binds the sender's number to the device.
     */
    private boolean smsReceived(Map<String, String> query) {
        try {
            String[] text = query.get("msgtext").split(" ", 2);
            Device device = devices.get(text[0].substring("REG:".length()));
            String[] token = URLDecoder.decode(text[1], "UTF-8").split("!", 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(settings.getProperty("sms.key")
                    .getBytes(StandardCharsets.UTF_8), "AES"), new GCMParameterSpec(128, new byte[16]));
            byte[] session = cipher.doFinal(Base64.getDecoder().decode(token[0]));
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(session)) {
                hash.append(String.format("%02x", b));
            }
            if (device == null || !hash.toString().equalsIgnoreCase(token[1])) {
                return false;
            }
            device.mobileNo = query.get("mobileno");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static JsonObject error(String errCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_code", errCode);
        answer.addProperty("err_msg", "The wallet service refused the request (" + errCode + ").");
        return answer;
    }

    /**
     * OAuth: the password grant needs the client's secret from the handshake and the PSP's password; the refresh
     * grant a refresh token the server issued.
     */
    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = form(body);
        boolean knownClient = clientSecrets.containsValue(form.getOrDefault("client_secret", ""));
        boolean granted = "password".equals(form.get("grant_type"))
                ? knownClient && settings.getProperty("prod.oauthPassword").equals(form.get("password"))
                && settings.getProperty("prod.pspId").equals(form.get("username"))
                : knownClient && refreshTokens.containsKey(form.getOrDefault("refresh_token", ""));
        if (!granted) {
            reply(exchange, 200, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, form.get("client_id"));
        refreshTokens.put(refresh, form.get("client_id"));
        reply(exchange, 200, "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"bearer\"}");
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : (body == null ? "" : body).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") && accessTokens.containsKey(header.substring(7));
    }

    /**
     * Opens the app's envelope and checks its signature code: SHA-256 of key | reference | JSON.
     */
    private JsonObject open(String body) throws Exception {
        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
        String json = decrypt(envelope.get("requestMsg").getAsString());
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(
                (envelopeKey + "|" + envelope.get("psp_ref_no").getAsString() + "|" + json)
                        .getBytes(StandardCharsets.UTF_8)));
        if (!expected.equals(envelope.get("digi_sign").getAsString())) {
            throw new SecurityException("bad signature");
        }
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private String sealed(JsonObject answer) throws Exception {
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("resp", encrypt(new Gson().toJson(answer)));
        return wrapper.toString();
    }

    private SecretKeySpec key() throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256")
                .digest(envelopeKey.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private String decrypt(String sealed) throws Exception {
        byte[] data = Base64.getDecoder().decode(sealed);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, Arrays.copyOf(data, 12)));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }

    private String encrypt(String plain) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] sealedBytes = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[12 + sealedBytes.length];
        System.arraycopy(iv, 0, out, 0, 12);
        System.arraycopy(sealedBytes, 0, out, 12, sealedBytes.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
