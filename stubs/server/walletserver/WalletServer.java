/*
 * Stand-in for the wallet server (the token service provider), which cannot be had here: an HTTPS server on this
 * machine (JDK com.sun.net.httpserver) that keeps its state in memory and answers the app's calls from it.
 * JSON requests come in the app's envelope (the request JSON sealed with AES-GCM under the SHA-256 of the server's
 * address, with a signature code over it) and replies go out as {"resp": sealed JSON}; the XML messages are
 * answered in XML. Settings: server.properties beside this file and stubs/secure-interactor.properties (PSP id,
 * OAuth password).
 */
package walletserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.spec.MGF1ParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class WalletServer {

    private static final String DIR = "stubs/server/walletserver/";

    private static WalletServer running;

    private final Properties settings = new Properties();
    private final String envelopeKey;
    private HttpsServer server;
    /** The server's key (server.p12): it signs the key list and the wallet's parameters, and opens PIN blocks. */
    private PrivateKey privateKey;
    private X509Certificate certificate;

    /** Client secrets issued at the handshake, by device id. */
    private final Map<String, String> clientSecrets = new ConcurrentHashMap<>();
    /** OAuth access and refresh tokens issued. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Devices the server knows, by device id. */
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Error codes a test asked a path to answer with. */
    private final Map<String, String> forcedErrors = new ConcurrentHashMap<>();

    /** Wallets by address, their addresses by the holder's mobile number, and each holder's bank accounts. */
    private final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    private final Map<String, String> walletsByMobile = new ConcurrentHashMap<>();
    private final Map<String, List<Account>> accounts = new ConcurrentHashMap<>();
    /** UPI numbers (the mobile number without its country code) mapped to a wallet's UPI address. */
    private final Map<String, String> upiNumbers = new ConcurrentHashMap<>();
    /** Every transaction, oldest first, in the fields the app's history reads. */
    private final List<JsonObject> transactions = new ArrayList<>();
    /** Disputes raised, as the name/value details the app reads, with the wallet they belong to. */
    private final List<Map<String, String>> disputes = new ArrayList<>();
    private final AtomicLong serials = new AtomicLong(1);

    /** A device: its mobile number once verified by SMS, whether it is registered, and its wallet. */
    public static final class Device {
        public String mobileNo;
        boolean registered;
        String userName;
        String walletAddress;
    }

    /** A wallet: its holder, the tokens it holds (serial number to value), its PIN cred and linked account. */
    public static final class Wallet {
        public final String address;
        final String name;
        final String mobileNo;
        public final Map<String, BigDecimal> tokens = new LinkedHashMap<>();
        String kycStatus = "MIN";
        /** SHA-256 of the wallet PIN, once set. */
        String pinHash;
        /** The linked bank accounts' ids, the default first. */
        public final List<String> linked = new ArrayList<>();

        Wallet(String address, String name, String mobileNo) {
            this.address = address;
            this.name = name;
            this.mobileNo = mobileNo;
        }
    }

    /** A bank account of a wallet holder's, by the holder's mobile number. */
    public static final class Account {
        public final String id;
        final String number;
        public BigDecimal balance;

        Account(String id, String number, BigDecimal balance) {
            this.id = id;
            this.number = number;
            this.balance = balance;
        }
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
        privateKey = (PrivateKey) keyStore.getKey("server", password);
        certificate = (X509Certificate) keyStore.getCertificate("server");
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

    /** A test's own call: forgets forced errors and every device, wallet, account and transaction (not sign-ins). */
    public synchronized WalletServer reset() {
        forcedErrors.clear();
        devices.clear();
        wallets.clear();
        walletsByMobile.clear();
        accounts.clear();
        upiNumbers.clear();
        transactions.clear();
        disputes.clear();
        return this;
    }

    public Map<String, Device> devices() {
        return devices;
    }

    /** The certificate of the server's key, for the device to check the key list against. */
    public X509Certificate certificate() {
        return certificate;
    }

    /** The disputes raised, each with its wallet, transaction and reason. */
    public synchronized List<Map<String, String>> disputes() {
        return new ArrayList<>(disputes);
    }

    public Map<String, Wallet> wallets() {
        return wallets;
    }

    /** A holder's bank accounts, a savings (SB) and a current (CA) one opened when the bank is first asked. */
    public List<Account> accounts(String mobileNo) {
        BigDecimal opening = new BigDecimal(settings.getProperty("bank.opening.balance"));
        String number = "XXXXXX" + mobileNo.substring(mobileNo.length() - 4);
        return accounts.computeIfAbsent(mobileNo, m -> new ArrayList<>(List.of(new Account("SB" + m, number + "1", opening),
                new Account("CA" + m, number + "2", opening))));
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
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (body.startsWith("<")) {
                    reply(exchange, 200, xml(name, body));
                    return;
                }
                JsonObject request = open(body);
                JsonObject answer = forcedErrors.containsKey(name) ? error(forcedErrors.get(name)) : api(name, request);
                reply(exchange, 200, sealed(answer));
            } else {
                reply(exchange, 404, "{}");
            }
        } catch (Exception e) {
            reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private JsonObject api(String name, JsonObject request) throws Exception {
        switch (name) {
            case "check-device":
                return checkDevice(request);
            case "ReqGetBankList":
                return holderBanks();
            case "bank-list":
                return bankList();
            case "create-wallet":
                return createWallet(request);
            case "get-account-list":
                return accountList(request);
            case "set-wallet-pin":
                return setWalletPin(request);
            case "change-wallet-pin":
                return changeWalletPin(request);
            case "reqListKeys":
                return listKeys(request);
            case "reqGetAdd":
                return upiNumber(request);
            case "regMapper":
                return mapUpiNumber(request);
            case "load-wallet":
                return load(request);
            case "transfer":
                return transfer(request);
            case "unload-wallet":
                return unload(request);
            case "validate-addr":
                return validateAddress(request);
            case "fetch-txn-history":
                return history(request);
            case "fetch-cust-profile":
                return profile(request);
            case "check-txn-status":
                return txnStatus(request);
            case "reqSyncService":
                return sync(request);
            case "ReqPay":
                return declineCollect(request);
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
     * A device whose number no SMS has bound gets the SMS gateway to verify it; once bound, the number with the
     * status VERIFIED. A device the server does not know is not registered (NR); a registered device (DR) whose
     * SIM matches (SNM) gets its user.
     */
    private JsonObject checkDevice(JsonObject request) {
        String deviceId = request.getAsJsonObject("device_info").get("device_id").getAsString();
        Device device = device(request);
        JsonObject answer = ok();
        if (device.mobileNo != null) {
            JsonObject info = new JsonObject();
            info.addProperty("mobile_no", device.mobileNo);
            answer.add("device_info", info);
        }
        if (device.mobileNo != null) {
            answer.addProperty("smsStatus", "VERIFIED");
        } else {
            answer.addProperty("smsStatus", "SEND");
            answer.addProperty("smsGateWayNo", settings.getProperty("sms.number"));
            answer.addProperty("smsGateWayContent", "REG:" + deviceId);
            answer.addProperty("smsGateWayKey", settings.getProperty("sms.key"));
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

    /** The banks a holder can link accounts from: the stand-in bank, the one whose accounts it keeps. */
    private JsonObject holderBanks() {
        JsonObject bank = new JsonObject();
        bank.addProperty("bankId", settings.getProperty("bank.ifsc").substring(0, 4));
        bank.addProperty("bankName", settings.getProperty("bank.name"));
        bank.addProperty("ifsc", settings.getProperty("bank.ifsc"));
        bank.addProperty("active", "Y");
        bank.addProperty("onus", "T");
        JsonArray banks = new JsonArray();
        banks.add(bank);
        JsonObject answer = ok();
        answer.addProperty("status", true);
        answer.add("bankList", banks);
        return answer;
    }

    private JsonObject bankList() {
        JsonObject bank = new JsonObject();
        bank.addProperty("tsp_id", settings.getProperty("prod.tspId"));
        bank.addProperty("wallet_address", settings.getProperty("tsp.wallet"));
        bank.addProperty("bank_name", settings.getProperty("tsp.name"));
        bank.addProperty("format_type", "FORMAT2");
        bank.addProperty("bank_id", 1);
        bank.addProperty("status", "ACTIVE");
        JsonArray banks = new JsonArray();
        banks.add(bank);
        JsonObject answer = ok();
        answer.add("bank_list", banks);
        return answer;
    }

    /** A new wallet under a ten-digit address, as the app's address check asks of what stands before the handle. */
    private synchronized Wallet newWallet(String name, String mobileNo) {
        String address = String.format("%010d",
                Math.floorMod(serials.getAndIncrement() * 7919L + mobileNo.hashCode(), 10_000_000_000L));
        Wallet wallet = new Wallet(address, name, mobileNo);
        wallets.put(address, wallet);
        walletsByMobile.put(mobileNo, address);
        return wallet;
    }

    /** Opens a wallet for another holder, as that holder's own device would (a test's second wallet). */
    public synchronized Wallet openWallet(String name, String mobileNo) {
        Wallet wallet = newWallet(name, mobileNo);
        upiNumbers.put(mobileNo.substring(2), wallet.address); // its mobile number becomes its UPI number
        return wallet;
    }

    /**
     * FETCH finds the wallet of the mobile number the request links; CREATE opens one under the payer's name.
     * A device that reaches its wallet is registered: the next check-device finds its user.
     */
    private JsonObject createWallet(JsonObject request) {
        String mobileNo = text(request, "link_value");
        Wallet wallet = walletsByMobile.containsKey(mobileNo) ? wallets.get(walletsByMobile.get(mobileNo)) : null;
        if ("CREATE".equalsIgnoreCase(text(request, "txn_type")) && wallet == null) {
            wallet = newWallet(text(request.getAsJsonObject("payer_type"), "name"), mobileNo);
        }
        JsonObject answer = ok();
        JsonObject info = new JsonObject();
        info.addProperty("app_gen_id", UUID.randomUUID().toString());
        answer.add("device_info", info);
        if (wallet != null) {
            Device device = device(request);
            device.walletAddress = wallet.address;
            device.registered = true;
            device.userName = wallet.name;
            answer.addProperty("wallet_address", wallet.address);
            JsonArray details = new JsonArray();
            details.add(walletDetails(wallet));
            answer.add("wallet_detail", details);
        }
        return answer;
    }

    private JsonObject walletDetails(Wallet wallet) {
        JsonObject details = new JsonObject();
        details.addProperty("name", wallet.name);
        details.addProperty("wallet_address", wallet.address);
        details.addProperty("virtual_address", wallet.address + settings.getProperty("prod.handler"));
        details.addProperty("kyc_status", wallet.kycStatus);
        return details;
    }

    private JsonObject accountList(JsonObject request) {
        Wallet wallet = wallet(request);
        if (wallet == null) {
            return error("U17");
        }
        JsonArray list = new JsonArray();
        for (Account account : accounts(wallet.mobileNo)) {
            JsonObject item = new JsonObject();
            item.addProperty("acc_id", account.id);
            item.addProperty("acc_no", account.number);
            item.addProperty("acc_name", wallet.name);
            item.addProperty("acc_type", account.id.startsWith("SB") ? "SAVINGS" : "CURRENT");
            item.addProperty("ifsc", settings.getProperty("bank.ifsc"));
            item.addProperty("bank_name", settings.getProperty("bank.name"));
            item.addProperty("bank_code", settings.getProperty("bank.ifsc").substring(0, 4)); // an IFSC starts with its bank's code
            item.addProperty("defAccFlag", wallet.linked.indexOf(account.id) == 0 ? "Y" : "N");
            item.addProperty("format_type", "FORMAT2");
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("account_list", list);
        return answer;
    }

    /** PIN sets (or, after a forgotten PIN, resets) the wallet's PIN from its NTPIN block; KYC links an account. */
    private JsonObject setWalletPin(JsonObject request) {
        Wallet wallet = wallet(request);
        if (wallet == null) {
            return error("U17");
        }
        JsonArray creds = request.getAsJsonArray("creds");
        if ("KYC".equalsIgnoreCase(text(request, "txn_type"))) {
            String accountId = text(request, "account_linked_id");
            if (!link(wallet, accountId)) {
                return error("U16");
            }
            wallet.kycStatus = "FULL";
        } else {
            String pin = pin(creds, "NTPIN");
            if (pin == null) {
                return error("ZM");
            }
            wallet.pinHash = hash(pin);
        }
        return ok();
    }

    /** The new PIN (NTPIN) replaces the old once the old one (TPIN) matches. */
    private JsonObject changeWalletPin(JsonObject request) {
        Wallet wallet = wallet(request);
        if (wallet == null) {
            return error("U17");
        }
        String newPin = pin(request.getAsJsonArray("creds"), "NTPIN");
        if (!pinMatches(wallet, request) || newPin == null) {
            return error("ZM");
        }
        wallet.pinHash = hash(newPin);
        return ok();
    }

    /** Whether the request carries the wallet's PIN in a TPIN block. */
    private boolean pinMatches(Wallet wallet, JsonObject request) {
        String pin = pin(request.getAsJsonArray("creds"), "TPIN");
        return wallet.pinHash != null && pin != null && wallet.pinHash.equals(hash(pin));
    }

    /**
     * The PIN a block of this subtype carries: its value is a compact JWE (Base64) whose AES key is RSA-OAEP
     * (SHA-256) to the server's listed key, and opens to uuid|PIN|salted hash|IV.
     */
    private String pin(JsonArray creds, String subType) {
        for (int i = 0; creds != null && i < creds.size(); i++) {
            JsonObject cred = creds.get(i).getAsJsonObject();
            if (subType.equals(text(cred, "sub_type"))) {
                try {
                    return openJwe(text(cred, "data_value")).split("\\|")[1];
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Opens a compact JWE: header . RSA-OAEP(Base64 AES key) . IV . AES-GCM(payload), all Base64. */
    private String openJwe(String sealed) throws Exception {
        String[] parts = new String(Base64.getDecoder().decode(sealed), StandardCharsets.UTF_8).split("\\.");
        Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        byte[] key = Base64.getMimeDecoder().decode(rsa.doFinal(Base64.getDecoder().decode(parts[1])));
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(128, Base64.getDecoder().decode(parts[2])));
        return new String(aes.doFinal(Base64.getDecoder().decode(parts[3])), StandardCharsets.UTF_8);
    }

    private static String hash(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The keys of the PIN component: ListKeys gives the signed key list PIN blocks are sealed to; GetToken the
     * token for the app's registration, derived from the challenge the device sent (HMAC-SHA256 keyed with the
     * challenge over deviceId|mobile); GetWalletKey the wallet's vault parameters.
     */
    private JsonObject listKeys(JsonObject request) throws Exception {
        String type = text(request, "txn_type");
        JsonObject answer = ok();
        if ("ListKeys".equals(type)) {
            String keyValue = Base64.getEncoder().encodeToString(certificate.getPublicKey().getEncoded());
            String xml = "<keys><key ki=\"" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + "\" code=\"NPCI\" owner=\"NPCI\" type=\"PKI\"><keyValue>" + keyValue + "</keyValue></key>"
                    + "<keyListSignature code=\"NPCI\" owner=\"NPCI\" type=\"RSA\"><signatureValue>"
                    + sign("SHA512withRSA/PSS", keyValue) + "</signatureValue></keyListSignature></keys>";
            answer.addProperty("respPayload", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
        } else if ("GetToken".equals(type)) {
            String[] challenge = text(request.getAsJsonArray("creds").get(0).getAsJsonObject(), "data_value").split("\\|");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(challenge[3].getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            JsonObject key = new JsonObject();
            key.addProperty("type", "TOKEN");
            key.addProperty("keyValue", Base64.getEncoder().encodeToString(
                    mac.doFinal((challenge[0] + "|" + challenge[2]).getBytes(StandardCharsets.UTF_8))));
            JsonArray keys = new JsonArray();
            keys.add(key);
            answer.add("key_list", keys);
        } else if ("GetWalletKey".equals(type)) {
            Wallet wallet = wallet(request);
            if (wallet == null) {
                return error("U17");
            }
            String cert = Base64.getEncoder().encodeToString(certificate.getEncoded());
            String rules = Base64.getEncoder().encodeToString(("{\"ACSTATUS\":\"A\",\"ETL\":\""
                    + settings.getProperty("risk.etl") + "\"}").getBytes(StandardCharsets.UTF_8));
            JsonObject risk = new JsonObject();
            risk.addProperty("riskRules", rules);
            risk.addProperty("walletId", wallet.address);
            risk.addProperty("certificate", cert);
            risk.addProperty("signature", sign("SHA256withRSA", rules + "|" + wallet.address));
            String xml = "<params>" + param("DeviceCertificate", cert) + param("ServerRiskParams", risk.toString())
                    + param("kycStatus", wallet.kycStatus) + "</params>";
            answer.addProperty("respPayload", Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
        } else {
            return error("U404");
        }
        return answer;
    }

    private static String param(String code, String value) {
        return "<param code=\"" + code + "\" owner=\"TSP\"><paramValue>" + value.replace("&", "&amp;")
                .replace("<", "&lt;") + "</paramValue></param>";
    }

    private String sign(String algorithm, String text) throws Exception {
        Signature signature = Signature.getInstance(algorithm, new BouncyCastleProvider());
        signature.initSign(privateKey);
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** CHECK or PORT of the UPI number: NEW when unmapped, ACTIVE when it is this wallet's, MM18 when another's. */
    private JsonObject upiNumber(JsonObject request) {
        String mapped = upiNumbers.get(text(request, "upiNo"));
        JsonObject answer = mapped == null || mapped.equals(text(request, "vpa")) ? ok() : error("MM18");
        JsonObject item = new JsonObject();
        item.addProperty("upiNo", text(request, "upiNo"));
        item.addProperty("upiNoType", text(request, "upiNoType"));
        item.addProperty("idStatus", mapped == null ? "NEW" : "ACTIVE");
        item.addProperty("vpa", mapped);
        JsonArray list = new JsonArray();
        list.add(item);
        answer.add("upiNoDetailList", list);
        return answer;
    }

    /** ADD maps a free UPI number to the wallet; MODIFY ports it from the address it was mapped to. */
    private JsonObject mapUpiNumber(JsonObject request) {
        String upiNo = text(request, "upiNo");
        String mapped = upiNumbers.get(upiNo);
        boolean allowed = "MODIFY".equalsIgnoreCase(text(request, "requestType"))
                ? mapped != null && mapped.equals(text(request, "prevVPA")) : mapped == null;
        if (!allowed) {
            return error("MM19");
        }
        upiNumbers.put(upiNo, text(request, "vpa"));
        return ok();
    }

    /** A load debits the wallet's bank account and mints tokens of the asked denominations into the wallet. */
    private synchronized JsonObject load(JsonObject request) {
        Wallet wallet = wallets.get(text(request.getAsJsonObject("payer_type"), "wallet_address"));
        if (wallet == null) {
            return error("U17");
        }
        JsonObject amountDetails = request.getAsJsonObject("amount_details");
        BigDecimal amount = new BigDecimal(text(amountDetails, "amount"));
        Account account = account(wallet, text(request, "account_linked_id"));
        if (account.balance.compareTo(amount) < 0) {
            return error("Z9");
        }
        List<BigDecimal> values = new ArrayList<>();
        JsonArray asked = amountDetails.getAsJsonArray("denominations");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            JsonObject denomination = asked.get(i).getAsJsonObject();
            for (int n = Integer.parseInt(text(denomination, "count")); n > 0; n--) {
                values.add(new BigDecimal(text(denomination, "value")));
            }
        }
        if (values.stream().reduce(BigDecimal.ZERO, BigDecimal::add).compareTo(amount) != 0) {
            values = split(amount);
        }
        account.balance = account.balance.subtract(amount);
        List<String> minted = mint(wallet, values);
        Wallet tsp = tspWallet();
        return moved(request, "LOAD", tsp, wallet, amount, minted, values);
    }

    /** A pay moves the named tokens, or tokens making up the amount, from the payer's wallet to the payee's. */
    private synchronized JsonObject transfer(JsonObject request) {
        Wallet payer = wallets.get(text(request.getAsJsonObject("payer_type"), "wallet_address"));
        JsonObject payeeType = request.getAsJsonObject("payee_type");
        Wallet payee = wallets.get(text(payeeType, "wallet_address"));
        if (payee == null) {
            payee = byVirtualAddress(text(payeeType, "virtual_address"));
        }
        if (payee == null) { // the send screen names the payee by its payment address
            payee = byVirtualAddress(text(payeeType, "wallet_address"));
        }
        if (payer == null || payee == null || payer == payee) {
            return error("ZH");
        }
        if (!pinMatches(payer, request)) {
            return error("ZM");
        }
        BigDecimal amount = new BigDecimal(text(request.getAsJsonObject("amount_details"), "amount"));
        List<String> serials = pick(payer, request.getAsJsonObject("amount_details"), amount);
        if (serials == null) {
            return error("Z9");
        }
        List<BigDecimal> values = new ArrayList<>();
        for (String serial : serials) {
            BigDecimal value = payer.tokens.remove(serial);
            payee.tokens.put(serial, value);
            values.add(value);
        }
        for (JsonObject txn : transactions) { // the payment settles a pending request of the payee's for the amount
            if (text(txn, "status").equals("PENDING") && text(txn, "payer_walletaddress").equals(payer.address)
                    && text(txn, "payee_walletaddress").equals(payee.address) && amount.compareTo(new BigDecimal(text(txn, "txn_amount"))) == 0) {
                txn.addProperty("status", "SUCCESS");
                break;
            }
        }
        return moved(request, "PAY", payer, payee, amount, serials, values);
    }

    /** An unload redeems tokens of the wallet into its bank account. */
    private synchronized JsonObject unload(JsonObject request) {
        Wallet wallet = wallets.get(text(request.getAsJsonObject("payer_type"), "wallet_address"));
        if (wallet == null) {
            return error("U17");
        }
        if (!pinMatches(wallet, request)) {
            return error("ZM");
        }
        BigDecimal amount = new BigDecimal(text(request.getAsJsonObject("amount_details"), "amount"));
        List<String> serials = pick(wallet, request.getAsJsonObject("amount_details"), amount);
        if (serials == null) {
            return error("Z9");
        }
        List<BigDecimal> values = new ArrayList<>();
        for (String serial : serials) {
            values.add(wallet.tokens.remove(serial));
        }
        Account account = account(wallet, text(request, "account_linked_id"));
        account.balance = account.balance.add(amount);
        Wallet tsp = tspWallet();
        return moved(request, "UNLOAD", wallet, tsp, amount, serials, values);
    }

    /**
     * The serial numbers the request names, when the wallet holds them all; else tokens making up the amount,
     * a larger token exchanged for smaller ones where the held ones make no exact sum.
     */
    private List<String> pick(Wallet wallet, JsonObject amountDetails, BigDecimal amount) {
        List<String> named = new ArrayList<>();
        JsonArray denominations = amountDetails.getAsJsonArray("denominations");
        for (int i = 0; denominations != null && i < denominations.size(); i++) {
            JsonArray serials = denominations.get(i).getAsJsonObject().getAsJsonArray("serialNumber");
            for (int j = 0; serials != null && j < serials.size(); j++) {
                named.add(serials.get(j).getAsString());
            }
        }
        if (!named.isEmpty()) {
            BigDecimal sum = BigDecimal.ZERO;
            for (String serial : named) {
                if (!wallet.tokens.containsKey(serial)) {
                    return null;
                }
                sum = sum.add(wallet.tokens.get(serial));
            }
            return sum.compareTo(amount) == 0 ? named : null;
        }
        List<Map.Entry<String, BigDecimal>> held = new ArrayList<>(wallet.tokens.entrySet());
        held.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        List<String> picked = new ArrayList<>();
        BigDecimal left = amount;
        String larger = null;
        for (Map.Entry<String, BigDecimal> token : held) {
            if (token.getValue().compareTo(left) <= 0) {
                picked.add(token.getKey());
                left = left.subtract(token.getValue());
            } else if (left.signum() > 0) {
                larger = token.getKey();
            }
        }
        if (left.signum() == 0) {
            return picked;
        }
        if (larger == null) {
            return null;
        }
        BigDecimal value = wallet.tokens.remove(larger);
        mint(wallet, split(left)).forEach(picked::add);
        mint(wallet, split(value.subtract(left)));
        return picked;
    }

    /** New tokens of these values in the wallet, by serial number. */
    private List<String> mint(Wallet wallet, List<BigDecimal> values) {
        List<String> minted = new ArrayList<>();
        for (BigDecimal value : values) {
            String serial = String.format("%s%012d", settings.getProperty("prod.tspId"), serials.getAndIncrement());
            wallet.tokens.put(serial, value);
            minted.add(serial);
        }
        return minted;
    }

    /** The amount in the fewest tokens of the issued denominations. */
    private static List<BigDecimal> split(BigDecimal amount) {
        List<BigDecimal> values = new ArrayList<>();
        BigDecimal left = amount;
        for (String face : new String[] {"2000", "500", "200", "100", "50", "20", "10", "5", "2", "1", "0.50"}) {
            BigDecimal value = new BigDecimal(face);
            while (left.compareTo(value) >= 0) {
                values.add(value);
                left = left.subtract(value);
            }
        }
        return values;
    }

    /** Records the transaction and answers with its id, the tokens moved and the payer's new wallet state. */
    private JsonObject moved(JsonObject request, String type, Wallet payer, Wallet payee, BigDecimal amount,
                             List<String> serials, List<BigDecimal> values) {
        Map<BigDecimal, JsonObject> byValue = new TreeMap<>();
        for (int i = 0; i < serials.size(); i++) {
            JsonObject denomination = byValue.computeIfAbsent(values.get(i), v -> {
                JsonObject d = new JsonObject();
                d.addProperty("value", v.setScale(2).toPlainString());
                d.add("serialNumber", new JsonArray());
                return d;
            });
            denomination.getAsJsonArray("serialNumber").add(serials.get(i));
        }
        JsonArray denominations = new JsonArray();
        for (JsonObject denomination : byValue.values()) {
            denomination.addProperty("count", String.valueOf(denomination.getAsJsonArray("serialNumber").size()));
            denominations.add(denomination);
        }
        String txnId = request.has("txn_id") ? text(request, "txn_id") : UUID.randomUUID().toString();
        JsonObject txn = txn(txnId, amount.setScale(2).toPlainString(), "SUCCESS", type,
                text(request, request.has("note") ? "note" : "transaction_note"), payer, payee);
        txn.addProperty("purpose_code", text(request, "purpose"));
        txn.addProperty("cust_ref_no", text(request, "upi_ref_id"));
        txn.add("denominations", denominations);
        txn.getAsJsonObject("amount_details").add("denominations", denominations);
        transactions.add(txn);
        JsonObject answer = state(wallets.containsKey(payer.address) ? payer : payee);
        answer.addProperty("status", "S");
        answer.addProperty("txn_id", txnId);
        answer.add("denominations", denominations);
        return answer;
    }

    /**
     * An answer carrying a wallet's state for the app's PIN component to register: Base64 of the wallet's
     * address, the serial numbers and values of the tokens it holds and its KYC status.
     */
    private JsonObject state(Wallet wallet) {
        JsonObject state = new JsonObject();
        state.addProperty("wallet_address", wallet.address);
        JsonArray tokens = new JsonArray();
        wallet.tokens.forEach((serial, value) -> {
            JsonObject token = new JsonObject();
            token.addProperty("serial", serial);
            token.addProperty("value", value.setScale(2).toPlainString());
            tokens.add(token);
        });
        state.add("tokens", tokens);
        state.addProperty("kycStatus", wallet.kycStatus);
        JsonObject cred = new JsonObject();
        cred.addProperty("type", "STATE");
        cred.addProperty("data_value", Base64.getEncoder().encodeToString(state.toString().getBytes(StandardCharsets.UTF_8)));
        JsonArray creds = new JsonArray();
        creds.add(cred);
        JsonObject answer = ok();
        answer.add("creds", creds);
        return answer;
    }

    /** The payee of a UPI address or a UPI number, with the payer's state to pay from. */
    private JsonObject validateAddress(JsonObject request) {
        Wallet payee = byVirtualAddress(text(request.getAsJsonObject("payee_type"), "virtual_address"));
        Wallet payer = byVirtualAddress(text(request.getAsJsonObject("payer_type"), "virtual_address"));
        if (payee == null || payer == null) {
            return error("ZH");
        }
        JsonObject answer = state(payer);
        answer.addProperty("txn_id", text(request, "txn_id"));
        answer.add("wallet_details", walletDetails(payee));
        return answer;
    }

    private JsonObject history(JsonObject request) {
        Wallet wallet = wallet(request);
        if (wallet == null) {
            return error("U17");
        }
        List<JsonObject> own = new ArrayList<>();
        JsonObject page = request.getAsJsonObject("pagination_config");
        synchronized (this) {
            for (int i = transactions.size() - 1; i >= 0; i--) {
                JsonObject txn = transactions.get(i);
                boolean paid = wallet.address.equals(text(txn, "payer_walletaddress"));
                if ((paid || wallet.address.equals(text(txn, "payee_walletaddress")))
                        && inDates(text(txn, "trn_date").substring(0, 10), page)) {
                    JsonObject entry = txn.deepCopy();
                    entry.addProperty("dr_cr_flag", paid ? "DR" : "CR");
                    if (text(txn, "txn_type").equals("COLLECT")) { // a request the wallet received, or sent
                        entry.addProperty("txn_type", paid ? "RECEIVE_COLLECT" : "PAY_COLLECT");
                    } else if (text(txn, "txn_type").equals("PAY") && !paid) { // a payment the wallet received
                        entry.addProperty("txn_type", "RECEIVE");
                    }
                    own.add(entry);
                }
            }
        }
        // The app pages by 1-based positions, both ends included: ("1", "5"), then ("11", "20").
        int from = Math.min(own.size(), Integer.parseInt(text(page, "from_index")) - 1);
        int to = Math.max(from, Math.min(own.size(), Integer.parseInt(text(page, "to_index"))));
        JsonArray list = new JsonArray();
        own.subList(from, to).forEach(list::add);
        JsonObject answer = ok();
        answer.add("transaction_list", list);
        answer.addProperty("total_count", String.valueOf(own.size()));
        return answer;
    }

    /** Whether the day (yyyy-MM-dd) is within the page's from_date and to_date (dd-MM-yyyy, both included), when given. */
    private static boolean inDates(String day, JsonObject page) {
        String from = text(page, "from_date");
        String to = text(page, "to_date");
        return (from.isEmpty() || day.compareTo(isoDay(from)) >= 0) && (to.isEmpty() || day.compareTo(isoDay(to)) <= 0);
    }

    private static String isoDay(String date) {
        String[] parts = date.split("-");
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    private JsonObject profile(JsonObject request) {
        Device device = device(request);
        Wallet wallet = device.walletAddress == null ? null : wallets.get(device.walletAddress);
        if (wallet == null) {
            return error("U17");
        }
        JsonObject config = new JsonObject();
        config.addProperty("session_time", settings.getProperty("session.time"));
        config.addProperty("max_load_token", settings.getProperty("max.load.token"));
        config.addProperty("max_txn_token", settings.getProperty("max.txn.token"));
        config.addProperty("max_token_sdk", settings.getProperty("max.token.sdk"));
        config.addProperty("tsp_name", settings.getProperty("tsp.name"));
        config.addProperty("tsp_wallet_address", settings.getProperty("tsp.wallet"));
        config.addProperty("tsp_vpa", settings.getProperty("tsp.wallet") + settings.getProperty("prod.handler"));
        config.add("merchant_vpa", config.get("tsp_vpa"));
        config.add("merchant_name", config.get("tsp_name"));
        config.addProperty("merchant_mcc", settings.getProperty("tsp.mcc"));
        JsonObject details = walletDetails(wallet);
        JsonObject linked = accountList(request);
        JsonArray accounts = new JsonArray();
        linked.getAsJsonArray("account_list").forEach(a -> {
            if (wallet.linked.contains(a.getAsJsonObject().get("acc_id").getAsString())) {
                accounts.add(a);
            }
        });
        details.add("account_details", accounts);
        JsonArray list = new JsonArray();
        list.add(details);
        JsonObject answer = ok();
        answer.add("app_config", config);
        answer.add("wallet_detail", list);
        return answer;
    }

    private synchronized JsonObject txnStatus(JsonObject request) {
        for (JsonObject txn : transactions) {
            if (txn.get("txn_id").getAsString().equals(text(request, "org_txn_id"))) {
                JsonObject answer = ok();
                answer.addProperty("status", "S");
                answer.addProperty("txn_id", txn.get("txn_id").getAsString());
                return answer;
            }
        }
        return error("U48");
    }

    private JsonObject sync(JsonObject request) {
        Wallet wallet = wallets.get(text(request.getAsJsonObject("payer_type"), "wallet_address"));
        return wallet == null ? error("U17") : state(wallet);
    }

    /**
     * The XML messages: the TSP's meta, a transaction of the wallet's, accounts linked, delinked or made default,
     * and disputes raised on the wallet's transactions and listed. Each answer is the message's Resp with the
     * request's Head, a result, and what it found as name/value details.
     */
    private synchronized String xml(String name, String body) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Map<String, String> details = details(root);
        Element head = (Element) root.getElementsByTagName("Head").item(0);
        Device device = devices.computeIfAbsent(details.getOrDefault("DEVICEID", ""), id -> new Device());
        Wallet wallet = wallets.get(details.getOrDefault("walletAddress", "").isEmpty()
                ? String.valueOf(device.walletAddress) : details.get("walletAddress"));
        String errCode = "";
        String meta = "";
        StringBuilder user = new StringBuilder();
        if (name.equals("ReqPay")) {
            return collect(root, head);
        } else if (name.equals("ReqGetMeta")) {
            meta = "<Meta>" + detail("Tag", "tspName", settings.getProperty("tsp.name"))
                    + detail("Tag", "tspVpa", settings.getProperty("tsp.wallet") + settings.getProperty("prod.handler"))
                    + detail("Tag", "tspWalletAddress", settings.getProperty("tsp.wallet"))
                    + detail("Tag", "maxNumberOfTokenInSDK", settings.getProperty("max.token.sdk"))
                    + detail("Tag", "maxNumberOfTokenInTxn", settings.getProperty("max.txn.token")) + "</Meta>";
        } else if (wallet == null) {
            errCode = "U17";
        } else if (name.equals("ReqLinkAccount")) {
            errCode = link(wallet, details.get("accountId")) ? "" : "U16";
        } else if (name.equals("ReqDeLinkAccount")) {
            errCode = wallet.linked.remove(details.get("accountLinkId")) ? "" : "U16";
        } else if (name.equals("ReqUpdateDefault")) {
            errCode = wallet.linked.remove(details.get("accountId")) ? "" : "U16";
            if (errCode.isEmpty()) {
                wallet.linked.add(0, details.get("accountId"));
            }
        } else if (name.equals("ReqGetTxn")) {
            JsonObject txn = transaction(wallet, details.get("TxnId"));
            errCode = txn == null ? "U48" : "";
            if (txn != null) {
                user.append("<Transactions><Transaction>").append(detail("Detail", "TxnId", text(txn, "txn_id")))
                        .append(detail("Detail", "TxnAmount", text(txn, "txn_amount")))
                        .append(detail("Detail", "TxnStatus", text(txn, "status")))
                        .append(detail("Detail", "TxnType", text(txn, "txn_type")))
                        .append(detail("Detail", "TxnRemark", text(txn, "txn_Note")))
                        .append(detail("Detail", "fromWalletAddress", text(txn, "payer_walletaddress")))
                        .append(detail("Detail", "fromName", text(txn, "payer_name")))
                        .append(detail("Detail", "toWalletAddress", text(txn, "payee_walletaddress")))
                        .append(detail("Detail", "toName", text(txn, "payee_name")))
                        .append(detail("Detail", "TxnTime", text(txn, "trn_date")))
                        .append(detail("Detail", "payerVpa", text(txn, "pr_fvaddr")))
                        .append(detail("Detail", "payeeVpa", text(txn, "py_fvaddr")))
                        .append("</Transaction></Transactions>");
            }
        } else if (name.equals("ReqRaiseDispute") || name.equals("ReqGetAllDispute")) {
            List<Map<String, String>> answered = new ArrayList<>();
            if (name.equals("ReqGetAllDispute")) {
                disputes.stream().filter(d -> d.get("wallet").equals(wallet.address)).forEach(answered::add);
            } else if (transaction(wallet, details.get("txnId")) == null) {
                errCode = "D01";
            } else {
                JsonObject txn = transaction(wallet, details.get("txnId"));
                Map<String, String> dispute = new LinkedHashMap<>();
                dispute.put("disputeId", "DSP" + serials.getAndIncrement());
                dispute.put("txnId", text(txn, "txn_id"));
                dispute.put("amount", text(txn, "txn_amount"));
                dispute.put("status", "OPEN");
                dispute.put("resolutionMsg", details.get("disputeTitle"));
                dispute.put("disputeOf", details.get("disputeOf"));
                dispute.put("time", now());
                dispute.put("wallet", wallet.address);
                disputes.add(dispute);
                answered.add(dispute);
            }
            user.append("<Disputes>");
            for (Map<String, String> dispute : answered) {
                user.append("<Dispute>");
                dispute.forEach((key, value) -> user.append(detail("Detail", key, value)));
                user.append("</Dispute>");
            }
            user.append("</Disputes>");
        } else {
            errCode = "U404";
        }
        String result = result(errCode);
        String tag = "ns2:Resp" + name.substring(3);
        return "<" + tag + " xmlns:ns2=\"http://elnenor.org/token/schema/\"><Head ver=\"1.0\" orgId=\""
                + head.getAttribute("orgId") + "\" msgId=\"" + head.getAttribute("msgId") + "\"/><Resp " + result + ">"
                + meta + "</Resp><ResDetails><Resp " + result + "/><User>" + user + "</User></ResDetails></" + tag + ">";
    }

    /** The name/value pairs of the Detail and Tag elements within an element. */
    private static Map<String, String> details(Element scope) {
        Map<String, String> details = new HashMap<>();
        for (String tag : new String[] {"Detail", "Tag"}) {
            NodeList nodes = scope.getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                Element node = (Element) nodes.item(i);
                details.put(node.getAttribute("name"), node.getAttribute("value"));
            }
        }
        return details;
    }

    /**
     * A collect request: the payee asks the payer (by UPI address) for an amount. Both wallets must be known; the
     * request is recorded as a pending transaction and acknowledged with its details and the server's signature.
     */
    private String collect(Element root, Element head) throws Exception {
        Map<String, String> payer = details((Element) root.getElementsByTagName("Payer").item(0));
        Map<String, String> payee = details((Element) root.getElementsByTagName("Payee").item(0));
        Element amount = (Element) root.getElementsByTagName("Amount").item(0);
        Wallet from = byVirtualAddress(payer.getOrDefault("vpa", ""));
        Wallet to = wallets.get(payee.getOrDefault("walletAddress", ""));
        String txnId = head.getAttribute("msgId");
        String errCode = from == null || to == null ? "U17" : "";
        if (errCode.isEmpty()) {
            requestCollect(txnId, from, to, amount.getAttribute("value"), payee.get("remarks"));
        }
        String sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(
                (envelopeKey + "|" + txnId + "|" + amount.getAttribute("value")).getBytes(StandardCharsets.UTF_8)));
        String result = result(errCode);
        return "<ns2:ReqPayAck xmlns:ns2=\"http://elnenor.org/token/schema/\"><Head ver=\"1.0\" orgId=\""
                + head.getAttribute("orgId") + "\" msgId=\"" + txnId + "\"/><ResDetails><Resp " + result + "/><Payer>"
                + "<Transactions><Transaction>" + detail("Detail", "TxnId", txnId)
                + detail("Detail", "TxnStatus", errCode.isEmpty() ? "PENDING" : "FAILURE")
                + detail("Detail", "TxnType", "COLLECT") + detail("Detail", "TxnAmount", amount.getAttribute("value"))
                + detail("Detail", "toWalletAddress", payee.get("walletAddress")) + "</Transaction></Transactions>"
                + "<Creds><Cred type=\"SIGN\" Datacode=\"" + sign + "\"/></Creds></Payer></ResDetails></ns2:ReqPayAck>";
    }

    /** Records a pending collect request: the payee asks the payer for the amount (the app's ReqPay, or a test's). */
    public synchronized void requestCollect(String txnId, Wallet payer, Wallet payee, String amount, String note) {
        transactions.add(txn(txnId, amount, "PENDING", "COLLECT", note, payer, payee));
    }

    /** A test's own call: the payer pays the payee the amount in new tokens. */
    public synchronized void pay(Wallet payer, Wallet payee, String amount) {
        mint(payee, split(new BigDecimal(amount)));
        transactions.add(txn(UUID.randomUUID().toString(), amount, "SUCCESS", "PAY", "", payer, payee));
    }

    /** A transaction between two wallets, as the history lists it. */
    private JsonObject txn(String txnId, String amount, String status, String type, String note, Wallet payer, Wallet payee) {
        JsonObject txn = new JsonObject();
        txn.addProperty("txn_id", txnId);
        txn.addProperty("txn_amount", amount);
        txn.addProperty("status", status);
        txn.addProperty("txn_type", type);
        txn.addProperty("txn_Note", note);
        txn.addProperty("payer_name", payer.name);
        txn.addProperty("payee_name", payee.name);
        txn.addProperty("payer_walletaddress", payer.address);
        txn.addProperty("payee_walletaddress", payee.address);
        txn.addProperty("pr_fvaddr", payer.address + settings.getProperty("prod.handler"));
        txn.addProperty("py_fvaddr", payee.address + settings.getProperty("prod.handler"));
        txn.addProperty("trn_date", now());
        JsonObject amountDetails = new JsonObject();
        amountDetails.addProperty("amount", amount);
        amountDetails.addProperty("currency", "INR");
        txn.add("amount_details", amountDetails);
        return txn;
    }

    /** The payer declines a pending collect request of its own: it fails and nothing moves. */
    private synchronized JsonObject declineCollect(JsonObject request) {
        Wallet wallet = wallet(request);
        JsonObject txn = wallet == null ? null : transaction(wallet, text(request, "org_txn_id"));
        if (txn == null || !text(txn, "status").equals("PENDING") || !wallet.address.equals(text(txn, "payer_walletaddress"))) {
            return error("U48");
        }
        txn.addProperty("status", "FAILURE");
        txn.addProperty("err_code", "ZA");
        JsonObject answer = ok();
        answer.addProperty("txn_id", text(txn, "txn_id"));
        return answer;
    }

    /** The collect requests of a wallet, as the server holds them. */
    public synchronized List<JsonObject> collects(Wallet wallet) {
        List<JsonObject> own = new ArrayList<>();
        transactions.stream().filter(t -> text(t, "txn_type").equals("COLLECT") && transaction(wallet, text(t, "txn_id")) != null)
                .forEach(own::add);
        return own;
    }

    private static String detail(String element, String name, String value) {
        return "<" + element + " name=\"" + name + "\" value=\""
                + String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"/>";
    }

    /** A transaction the wallet paid or received. */
    private JsonObject transaction(Wallet wallet, String txnId) {
        return transactions.stream().filter(t -> text(t, "txn_id").equals(txnId)
                && (text(t, "payer_walletaddress").equals(wallet.address) || text(t, "payee_walletaddress").equals(wallet.address)))
                .findFirst().orElse(null);
    }

    private Device device(JsonObject request) {
        return devices.computeIfAbsent(text(request.getAsJsonObject("device_info"), "device_id"), id -> new Device());
    }

    /** The wallet a request names in its wallet details or as its payer, else the device's. */
    private Wallet wallet(JsonObject request) {
        for (String part : new String[] {"wallet_details", "payer_type"}) {
            String address = text(request.getAsJsonObject(part), "wallet_address");
            if (!address.isEmpty()) {
                return wallets.get(address);
            }
        }
        Device device = device(request);
        return device.walletAddress == null ? null : wallets.get(device.walletAddress);
    }

    /** A wallet by its address or UPI number, with the payment handle or the mapper's (a lookup goes through it). */
    private Wallet byVirtualAddress(String address) {
        address = address.replace("@mapper.npci", "");
        String vpa = upiNumbers.getOrDefault(address.replace(settings.getProperty("prod.handler"), ""), address);
        return wallets.get(vpa.replace(settings.getProperty("prod.handler"), ""));
    }

    /** The account the request names, else the wallet's default linked account, else the holder's first. */
    private Account account(Wallet wallet, String accountId) {
        List<Account> own = accounts(wallet.mobileNo);
        String id = own.stream().anyMatch(a -> a.id.equals(accountId)) ? accountId
                : wallet.linked.isEmpty() ? "" : wallet.linked.get(0);
        return own.stream().filter(a -> a.id.equals(id)).findFirst().orElse(own.get(0));
    }

    /** Links one of the holder's accounts to the wallet, as its default if it has none. */
    private boolean link(Wallet wallet, String accountId) {
        if (accounts(wallet.mobileNo).stream().noneMatch(a -> a.id.equals(accountId))) {
            return false;
        }
        if (!wallet.linked.contains(accountId)) {
            wallet.linked.add(accountId);
        }
        return true;
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? "" : object.get(name).getAsString();
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_code", "00");
        return answer;
    }

    private static JsonObject error(String errCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("err_code", errCode);
        answer.addProperty("err_msg", refusal(errCode));
        return answer;
    }

    private static String refusal(String errCode) {
        return "The wallet service refused the request (" + errCode + ").";
    }

    /** The attributes of an XML answer's Resp: its result, and on a refusal its code and message. */
    private static String result(String errCode) {
        return errCode.isEmpty() ? "result=\"SUCCESS\"" : "result=\"FAILURE\" errCode=\"" + errCode + "\" msg=\""
                + refusal(errCode) + "\"";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The token service provider's own wallet: loads come from it, unloads go back to it. */
    private Wallet tspWallet() {
        return new Wallet(settings.getProperty("tsp.wallet"), settings.getProperty("tsp.name"), null);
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
