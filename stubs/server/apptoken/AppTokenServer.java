/*
 * Stand-in for the AppToken API server and the agreement host, which can't be had here: a small HTTP server on
 * 127.0.0.1 that keeps its members, their accounts with each account's OTP seed, the accounts' transactions and
 * the agreement texts in apptoken-data.json beside it (changes stay in memory), and answers from them.
 *
 * POST /AppToken takes the request that the app's DataConvert builds (DataParams AES-encrypted hex, Method
 * upper-cased) and answers {"Code","Message","DataParams"} with DataParams AES-encrypted the same way, as the app's
 * MyStringCallBack reads it. GET /TokenApp/1.txt and /TokenApp/2.txt give the service and privacy agreements.
 * The "SMS" captcha is printed to standard output and kept for captchaSentTo.
 *
 * Start alone: mvn -q test-compile exec:java -Dexec.mainClass=apptoken.AppTokenServer -Dexec.classpathScope=test
 */
package apptoken;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilero.legend.model.data.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppTokenServer {

    public static final Path DATA_FILE = Paths.get("stubs/server/apptoken/apptoken-data.json");
    /** The app signs "YOUR_APP_ID" + Timestamp + "1.01" + "YOUR_CLIENT_KEY" (DataConvert's placeholders). */
    private static final String SIGN_PREFIX = "YOUR_APP_ID";
    private static final String SIGN_SUFFIX = "1.01" + "YOUR_CLIENT_KEY";
    private static final long TICKET_MILLIS = 5 * 60 * 1000;
    private static final Map<String, String> captchas = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, JsonObject> tickets = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final PublicKey publicKey;
    private HttpServer server;

    public AppTokenServer(Path dataFile) throws Exception {
        data = gson.fromJson(Files.readString(dataFile), JsonObject.class);
        RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(Constants.privateKey)));
        publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent()));
    }

    public static void main(String[] args) throws Exception {
        AppTokenServer server = new AppTokenServer(DATA_FILE);
        System.out.println("AppToken stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** The captcha last "sent by SMS" to this mobile number, or null. */
    public static String captchaSentTo(String mobile) {
        return captchas.get(mobile);
    }

    /** Starts listening on 127.0.0.1 (port 0: any free port); returns the base address, e.g. http://127.0.0.1:8080 */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/AppToken", this::api);
        server.createContext("/TokenApp/", this::agreement);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void agreement(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/TokenApp/".length());
        JsonElement text = data.getAsJsonObject("Agreements").get(name);
        send(exchange, text == null ? 404 : 200, text == null ? "Not Found" : text.getAsString(), "text/plain");
    }

    private void api(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "Method Not Allowed", "text/plain");
            return;
        }
        JsonObject request = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer;
        try {
            JsonObject params = gson.fromJson(aes(Cipher.DECRYPT_MODE, string(request, "DataParams")), JsonObject.class);
            synchronized (this) {
                answer = dispatch(string(request, "Method"), request, params);
            }
        } catch (Exception e) {
            answer = answer(0, "参数解析失败", null);
        }
        send(exchange, 200, answer.toString(), "application/json;charset=utf-8");
    }

    private JsonObject dispatch(String method, JsonObject request, JsonObject params) throws Exception {
        switch (method) {
            case "LOGINSENDSMS":
                return sendSms(params);
            case "LOGIN":
                return login(params);
            case "TEST":
                return test(request, params);
            default:
                break;
        }
        JsonObject member = tokens.get(string(params, "Token"));
        if (member == null) {
            return answer(-1, "登录已失效，请重新登录", null);
        }
        switch (method) {
            case "GETACCOUNT":
                return accounts(member);
            case "VERIFYTOKEN":
                return answer(1, "", null);
            case "CHANGEOTP":
                return changeOtp(member, string(params, "ChangeAccounts"));
            case "GETACCTLIST":
                return accountList(member, params);
            default:
                return answer(0, "未知的方法：" + method, null);
        }
    }

    private JsonObject sendSms(JsonObject params) {
        for (JsonElement element : data.getAsJsonArray("Members")) {
            JsonObject member = element.getAsJsonObject();
            if (string(member, "FullName").equals(string(params, "FullName"))
                    && string(member, "IdCard").equals(string(params, "IdCard"))
                    && string(member, "Mobile").equals(string(params, "Mobile"))) {
                String captcha = String.format("%06d", random.nextInt(1000000));
                String ticket = UUID.randomUUID().toString();
                JsonObject sent = new JsonObject();
                sent.add("Member", member);
                sent.addProperty("Captcha", captcha);
                sent.addProperty("Expires", System.currentTimeMillis() + TICKET_MILLIS);
                tickets.put(ticket, sent);
                captchas.put(string(member, "Mobile"), captcha);
                System.out.println("[AppToken] SMS to " + string(member, "Mobile") + ": " + captcha);
                JsonObject result = new JsonObject();
                result.addProperty("TmpTicket", ticket);
                return answer(1, "验证码已发送", result);
            }
        }
        return answer(0, "用户信息不存在", null);
    }

    private JsonObject login(JsonObject params) {
        JsonObject sent = tickets.get(string(params, "TmpTicket"));
        if (sent == null || sent.get("Expires").getAsLong() < System.currentTimeMillis()) {
            return answer(0, "验证码已失效，请重新获取", null);
        }
        if (!string(sent, "Captcha").equals(string(params, "Captcha"))) {
            return answer(0, "验证码错误", null);
        }
        tickets.remove(string(params, "TmpTicket"));
        JsonObject member = sent.getAsJsonObject("Member");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, member);
        JsonObject result = new JsonObject();
        result.addProperty("Token", token);
        result.addProperty("FullName", string(member, "FullName"));
        return answer(1, "登录成功", result);
    }

    private JsonObject accounts(JsonObject member) throws Exception {
        JsonObject result = new JsonObject();
        for (String list : new String[]{"Normal", "AbNormal"}) {
            JsonArray accounts = new JsonArray();
            for (JsonElement element : member.getAsJsonArray(list)) {
                JsonObject account = element.getAsJsonObject();
                String seed = account.has("Seed") ? string(account, "Seed") : "";
                JsonObject row = new JsonObject();
                row.addProperty("Account", string(account, "Account"));
                row.addProperty("MemberNo", string(account, "MemberNo"));
                row.addProperty("Remark", string(account, "Remark"));
                row.addProperty("OTPKEY", seed.isEmpty() ? "" : rsaEncrypt(seed));
                accounts.add(row);
            }
            result.add(list, accounts);
        }
        return answer(1, "", result);
    }

    private JsonObject changeOtp(JsonObject member, String changeAccounts) {
        List<String> memberNos = List.of(changeAccounts.split(","));
        for (JsonElement element : member.getAsJsonArray("Normal")) {
            JsonObject account = element.getAsJsonObject();
            if (memberNos.contains(string(account, "MemberNo"))) {
                account.addProperty("Seed", string(account, "Seed").isEmpty() ? new BigInteger(80, random).toString(32) : "");
            }
        }
        return answer(1, "修改成功", null);
    }

    private JsonObject accountList(JsonObject member, JsonObject params) {
        String memberNo = string(params, "MemberNo");
        boolean own = false;
        for (JsonElement element : member.getAsJsonArray("Normal")) {
            own |= string(element.getAsJsonObject(), "MemberNo").equals(memberNo);
        }
        if (!own) {
            return answer(0, "账户不存在", null);
        }
        String start = string(params, "StartDt");
        String end = string(params, "EndDt");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("Transactions")) {
            JsonObject row = element.getAsJsonObject();
            String day = string(row, "TransTime").substring(0, 10);
            if (string(row, "MemberNo").equals(memberNo) && (start.isEmpty() || day.compareTo(start) >= 0)
                    && (end.isEmpty() || day.compareTo(end) <= 0)) {
                found.add(row);
            }
        }
        found.sort((a, b) -> string(b, "TransTime").compareTo(string(a, "TransTime")));
        int pageSize = params.get("PageSize").getAsInt();
        int from = (params.get("CurrentPage").getAsInt() - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + pageSize, found.size()); i++) {
            JsonObject row = found.get(i).deepCopy();
            row.remove("MemberNo");
            page.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("DataList", page);
        return answer(1, "", result);
    }

    private JsonObject test(JsonObject request, JsonObject params) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        signature.update((SIGN_PREFIX + string(request, "Timestamp") + SIGN_SUFFIX).getBytes(StandardCharsets.UTF_8));
        boolean verified;
        try {
            verified = signature.verify(Base64.getDecoder().decode(string(request, "Sign")));
        } catch (Exception e) {
            verified = false;
        }
        JsonObject result = new JsonObject();
        result.addProperty("SignVerified", verified);
        result.add("Params", params);
        return answer(1, verified ? "验签成功" : "验签失败", result);
    }

    private JsonObject answer(int code, String message, JsonObject dataParams) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        try {
            answer.addProperty("DataParams", dataParams == null ? "" : aes(Cipher.ENCRYPT_MODE, dataParams.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private String rsaEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** AES/CBC/PKCS5Padding with Constants.AESKey as key and IV: text to upper-case hex, or hex to text. */
    private static String aes(int mode, String text) throws Exception {
        byte[] key = Constants.AESKey.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        if (mode == Cipher.ENCRYPT_MODE) {
            return HexFormat.of().withUpperCase().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(HexFormat.of().parseHex(text)), StandardCharsets.UTF_8);
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
