/*
 * Stand-in for the app's API server, which can't be had here: a small working server on this
 * machine (the JDK's HTTP server and Gson) at the address of R.string.api_url. It keeps accounts,
 * sessions, SMS codes, video consultations, feedback and uploads in memory; doctors, a patient and
 * the patient's consultations (at times relative to the server's start) come from data.json beside
 * it. Every answer is the app's JsonDataResponse envelope; a call that needs a user and has no valid
 * session token gets HTTP 401. An SMS is printed to the log instead of sent. One log line a request.
 */
package com.kw13.stub.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ApiServer {

    private static final int PAGE_SIZE = 10;
    private static final long CODE_LIFETIME = 5 * 60 * 1000;
    /** System property holding the running server, which a server loaded by another class loader stops. */
    private static final String RUNNING = "com.kw13.stub.api.running";
    private static ApiServer current;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final long startedAt = System.currentTimeMillis();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Doctor> doctors = new LinkedHashMap<>();
    private final List<Consultation> consultations = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> videoTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<String> usedWechatCodes = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final File uploads;
    private int nextAccountId = 1000;

    static class Account {
        String id, phone, password, wechat, name, sex, birthday, avatar;
    }

    static class Doctor {
        int id;
        String name, title, hospital, avatar;
    }

    static class Consultation {
        int id, doctor, minutes, startsInMinutes, usedSeconds;
        String patient;
        final List<String> events = new ArrayList<>();
    }

    static class Code {
        String value;
        long expiresAt;
    }

    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Starts a fresh server at the address of apiUrl, stopping one that runs there already. */
    public static synchronized void start(String apiUrl) throws IOException {
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof HttpServer) {
            ((HttpServer) running).stop(0);
        }
        URI uri = URI.create(apiUrl);
        final ApiServer api = new ApiServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> api.handle(exchange));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.getProperties().put(RUNNING, server);
        current = api;
        log("API stand-in listening on " + apiUrl);
    }

    /** @return the latest SMS code sent to phone, as the phone's owner reads it */
    public static synchronized String sentCode(String phone) {
        return current == null ? null : current.lastCodes.get(phone);
    }

    /** @return the account id a video sign-in token was issued to, or null (for the video server stand-in) */
    public static synchronized String accountOfVideoToken(String token) {
        return current == null || token == null ? null : current.videoTokens.get(token);
    }

    /** @return the call outcomes the app reported for the consultation ("action seconds"), oldest first */
    public static synchronized List<String> reportedCalls(int consultationId) {
        List<String> reported = new ArrayList<>();
        if (current != null) {
            synchronized (current) {
                for (Consultation consultation : current.consultations) {
                    if (consultation.id == consultationId) {
                        reported.addAll(consultation.events);
                    }
                }
            }
        }
        return reported;
    }

    /** Books the account a consultation with the doctor that has begun now, as the clinic's staff would. */
    public static synchronized void book(String accountId, int doctorId) {
        synchronized (current) {
            Consultation consultation = new Consultation();
            consultation.id = 200 + current.consultations.size();
            consultation.patient = accountId;
            consultation.doctor = doctorId;
            consultation.startsInMinutes = (int) ((System.currentTimeMillis() - current.startedAt) / 60000);
            consultation.minutes = 60;
            current.consultations.add(consultation);
        }
    }

    /** @return the account's name, or null */
    public static synchronized String nameOf(String accountId) {
        Account account = current == null ? null : current.accounts.get(accountId);
        return account == null ? null : account.name;
    }

    /**
     * @return the UserData JSON a doctor's device sends when it calls the patient about their
     * consultation with that doctor that has begun, or null when there is none
     */
    public static synchronized String doctorCallData(int doctorId, String accountId) {
        if (current == null) {
            return null;
        }
        Doctor doctor = current.doctors.get(doctorId);
        for (Consultation consultation : current.consultations) {
            if (consultation.doctor == doctorId && consultation.patient.equals(accountId) && current.begun(consultation)) {
                JsonObject data = new JsonObject();
                data.addProperty("uid", String.valueOf(doctor.id));
                data.addProperty("name", doctor.name);
                data.addProperty("avatar", doctor.avatar);
                data.addProperty("type", "doctor");
                data.addProperty("usedTime", consultation.usedSeconds);
                data.addProperty("videoConsultId", consultation.id);
                return data.toString();
            }
        }
        return null;
    }

    private ApiServer() throws IOException {
        uploads = Files.createTempDirectory("api-uploads").toFile();
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : data.getAsJsonArray("doctors")) {
                Doctor doctor = gson.fromJson(element, Doctor.class);
                doctors.put(doctor.id, doctor);
            }
            for (JsonElement element : data.getAsJsonArray("patients")) {
                Account account = gson.fromJson(element, Account.class);
                accounts.put(account.id, account);
            }
            for (JsonElement element : data.getAsJsonArray("consultations")) {
                consultations.add(gson.fromJson(element, Consultation.class));
            }
        }
    }

    private static void log(String line) {
        System.out.println("[api] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/res/")) {
                body = resource(path.substring("/res/".length()));
                type = "image/png";
            } else {
                Object data;
                synchronized (this) {
                    data = route(method, path, exchange);
                }
                body = envelope(true, 200, "", data);
            }
        } catch (Failure failure) {
            status = failure.status == 401 || failure.status == 404 ? failure.status : 200;
            body = envelope(false, failure.status, failure.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            body = envelope(false, 500, String.valueOf(e), null);
        }
        log(method + " " + path + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] envelope(boolean success, int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("success", success);
        envelope.put("status_code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] resource(String path) throws IOException {
        if (path.contains("..")) {
            throw new Failure(404, "not found");
        }
        File upload = new File(uploads, path.replaceFirst("^uploads/", ""));
        if (path.startsWith("uploads/") && upload.isFile()) {
            return Files.readAllBytes(upload.toPath());
        }
        try (InputStream in = ApiServer.class.getResourceAsStream("res/" + path)) {
            if (in == null) {
                throw new Failure(404, "not found");
            }
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    private Object route(String method, String path, HttpExchange exchange) throws IOException {
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            in.putAll(form(new String(raw, StandardCharsets.UTF_8)));
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String call = method + " " + path;
        switch (call) {
            case "POST /api/patient/requiretoken":
                return in.containsKey("code") ? wechatLogin(in.get("code")) : passwordLogin(in.get("phone"), in.get("password"));
            case "POST /api/patient/phoneLogin":
                return codeLogin(in.get("phone"), in.get("code"));
            case "POST /api/patient/sendLoginCode":
                return sendCode(registered(in.get("phone")), "login");
            case "POST /api/patient/sendRegisterCode":
                return sendCode(unregistered(in.get("phone")), "register");
            case "POST /api/patient/register":
                return register(in.get("phone"), in.get("password"), in.get("code"));
            case "POST /api/patient/sendFindPasswordCode":
                return sendCode(registered(in.get("phone")), "password");
            case "POST /api/patient/findPassword":
                return findPassword(in.get("phone"), in.get("password"), in.get("code"));
            default:
                break;
        }
        Account user = token == null ? null : accounts.get(sessions.get(token));
        if (user == null) {
            throw new Failure(401, "未登录");
        }
        if (call.matches("POST /api/patient/schedule/video/\\d+/check_video_time")) {
            return checkVideoTime(user, Integer.parseInt(path.split("/")[5]), in.get("doctorId"));
        }
        switch (call) {
            case "GET /api/patient/info":
                return single("patient", patientJson(user));
            case "GET /api/patient/logout":
                sessions.remove(token);
                return "已退出";
            case "POST /api/patient/sendBindPhoneCode":
                Account owner = accountByPhone(required(in.get("phone"), "请输入手机号"));
                if (owner != null) {
                    throw new Failure(422, owner == user ? "已绑定该手机号" : "该手机号已被使用");
                }
                return sendCode(in.get("phone"), "bind");
            case "POST /api/patient/bindPhone":
                checkCode(in.get("phone"), "bind", in.get("code"));
                if (accountByPhone(in.get("phone")) != null) {
                    throw new Failure(422, "该手机号已被使用");
                }
                user.phone = in.get("phone");
                return null;
            case "POST /api/patient/supplementData":
                return supplementData(user, in);
            case "POST /api/patient/savefeedback":
                feedback.add(user.id + ": " + required(in.get("content"), "请输入反馈内容"));
                return null;
            case "GET /api/patient/schedule/videoList":
                return videoList(user, in.containsKey("page") ? Integer.parseInt(in.get("page")) : 1);
            case "POST /api/patient/doctor/pushvoip":
                Doctor doctor = doctors.get(parseInt(in.get("docterId")));
                if (doctor == null) {
                    throw new Failure(422, "医生不存在");
                }
                log("push: a video call from " + user.name + " to doctor " + doctor.name);
                return null;
            case "POST /api/patient/doctor/videoconsultapi":
                return videoConsult(user, JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject());
            case "POST /api/upload/image":
                return upload(raw, contentType);
            default:
                throw new Failure(404, "接口不存在");
        }
    }

    // ---- accounts and codes ----

    private static String required(String value, String message) {
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(422, message);
        }
        return value.trim();
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private String registered(String phone) {
        if (accountByPhone(required(phone, "请输入手机号")) == null) {
            throw new Failure(422, "该手机号未注册");
        }
        return phone;
    }

    private String unregistered(String phone) {
        if (accountByPhone(required(phone, "请输入手机号")) != null) {
            throw new Failure(422, "该手机号已注册");
        }
        return phone;
    }

    private Object sendCode(String phone, String purpose) {
        Code code = new Code();
        code.value = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME;
        codes.put(phone + "|" + purpose, code);
        lastCodes.put(phone, code.value);
        log("SMS to " + phone + " (" + purpose + "): " + code.value);
        return "验证码已发送";
    }

    private void checkCode(String phone, String purpose, String value) {
        required(phone, "请输入手机号");
        Code code = codes.get(phone + "|" + purpose);
        if (code == null || !code.value.equals(required(value, "请输入验证码"))) {
            throw new Failure(422, "验证码错误");
        }
        if (System.currentTimeMillis() > code.expiresAt) {
            throw new Failure(422, "验证码已过期");
        }
        codes.remove(phone + "|" + purpose);
    }

    private Object passwordLogin(String phone, String password) {
        Account account = accountByPhone(required(phone, "请输入手机号"));
        required(password, "请输入密码");
        if (account == null) {
            throw new Failure(422, "该手机号未注册");
        }
        if (!password.equals(account.password)) {
            throw new Failure(422, "密码错误");
        }
        return login(account);
    }

    private Object wechatLogin(String code) {
        String identity = required(code, "微信授权失败").split(":")[0];
        if (usedWechatCodes.contains(code)) {
            throw new Failure(422, "微信授权码已使用");
        }
        usedWechatCodes.add(code);
        for (Account account : accounts.values()) {
            if (identity.equals(account.wechat)) {
                return login(account);
            }
        }
        Account account = newAccount(null, null);
        account.wechat = identity;
        account.name = "微信用户";
        return login(account);
    }

    private Object codeLogin(String phone, String code) {
        Account account = accountByPhone(required(phone, "请输入手机号"));
        if (account == null) {
            throw new Failure(422, "该手机号未注册");
        }
        checkCode(phone, "login", code);
        return login(account);
    }

    private Object register(String phone, String password, String code) {
        unregistered(phone);
        required(password, "请输入密码");
        checkCode(phone, "register", code);
        return login(newAccount(phone, password));
    }

    private Object findPassword(String phone, String password, String code) {
        Account account = accountByPhone(registered(phone));
        required(password, "请输入密码");
        checkCode(phone, "password", code);
        account.password = password;
        return "密码修改成功";
    }

    private Account newAccount(String phone, String password) {
        Account account = new Account();
        account.id = String.valueOf(nextAccountId++);
        account.phone = phone;
        account.password = password;
        account.name = phone;
        account.avatar = "";
        accounts.put(account.id, account);
        return account;
    }

    private Object login(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account.id);
        String videoToken = videoTokenOf(account);
        if (videoToken == null) {
            videoToken = "video-" + UUID.randomUUID();
            videoTokens.put(videoToken, account.id);
        }
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("token", token);
        login.put("patient", patientJson(account));
        login.put("telteRiaToken", videoToken);
        return login;
    }

    private String videoTokenOf(Account account) {
        for (Map.Entry<String, String> entry : videoTokens.entrySet()) {
            if (entry.getValue().equals(account.id)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private Map<String, Object> patientJson(Account account) {
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("id", account.id);
        patient.put("name", account.name);
        patient.put("avatar", account.avatar);
        patient.put("sex", account.sex);
        patient.put("phone", account.phone);
        patient.put("birthday", account.birthday);
        patient.put("age", age(account.birthday));
        patient.put("telteRiaToken", videoTokenOf(account));
        return patient;
    }

    private static String age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return null;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(Long.parseLong(birthday) * 1000);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return String.valueOf(years);
    }

    private Object supplementData(Account user, Map<String, String> in) {
        String name = in.get("name");
        String sex = in.get("sex");
        String birthday = in.get("birthday");
        if (isBlank(name) && isBlank(sex) && isBlank(birthday)) {
            throw new Failure(422, "没有要修改的资料");
        }
        if (!isBlank(sex) && !"M".equals(sex) && !"F".equals(sex)) {
            throw new Failure(422, "性别不正确");
        }
        if (!isBlank(birthday) && !birthday.trim().matches("-?\\d+")) {
            throw new Failure(422, "出生日期不正确");
        }
        if (!isBlank(name)) {
            user.name = name.trim();
        }
        if (!isBlank(sex)) {
            user.sex = sex;
        }
        if (!isBlank(birthday)) {
            user.birthday = birthday.trim();
        }
        return "资料已更新";
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, Object> single(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    // ---- consultations ----

    private long startOf(Consultation consultation) {
        return startedAt + consultation.startsInMinutes * 60000L;
    }

    private boolean begun(Consultation consultation) {
        long now = System.currentTimeMillis();
        return now >= startOf(consultation) && now < startOf(consultation) + consultation.minutes * 60000L;
    }

    private Object videoList(Account user, int page) {
        List<Consultation> mine = new ArrayList<>();
        for (Consultation consultation : consultations) {
            if (consultation.patient.equals(user.id)) {
                mine.add(consultation);
            }
        }
        mine.sort((a, b) -> Long.compare(startOf(a), startOf(b)));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.CHINA);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            Consultation consultation = mine.get(i);
            Doctor doctor = doctors.get(consultation.doctor);
            Date start = new Date(startOf(consultation));
            JsonObject row = new JsonObject();
            row.addProperty("id", consultation.id);
            row.addProperty("begin", begun(consultation));
            row.addProperty("date", day.format(start));
            row.addProperty("start_time", time.format(start));
            row.addProperty("end_time", time.format(new Date(startOf(consultation) + consultation.minutes * 60000L)));
            row.addProperty("patient_name", user.name);
            row.addProperty("doctor_id", doctor.id);
            row.addProperty("doctor_name", doctor.name);
            row.addProperty("doctor_avatar", doctor.avatar);
            rows.add(row);
        }
        return single("video_consults", rows);
    }

    private Consultation consultationOf(Account user, int id) {
        for (Consultation consultation : consultations) {
            if (consultation.id == id && consultation.patient.equals(user.id)) {
                return consultation;
            }
        }
        throw new Failure(422, "视频问诊不存在");
    }

    private Object checkVideoTime(Account user, int id, String doctorId) {
        Consultation consultation = consultationOf(user, id);
        if (consultation.doctor != parseInt(doctorId)) {
            throw new Failure(422, "医生不匹配");
        }
        if (!begun(consultation)) {
            throw new Failure(422, "视频问诊未开始");
        }
        return single("video_time", consultation.usedSeconds);
    }

    private Object videoConsult(Account user, JsonObject params) {
        Consultation consultation = consultationOf(user, params.get("consultId").getAsInt());
        String action = params.has("action") ? params.get("action").getAsString() : "";
        String content = params.has("content") && !params.get("content").isJsonNull() ? params.get("content").getAsString() : "";
        if ("VideoTime".equals(action)) {
            consultation.usedSeconds += Math.max(0, parseInt(content));
        } else {
            consultation.events.add(action + " " + content);
        }
        log("consultation " + consultation.id + ": " + action + " " + content + ", used " + consultation.usedSeconds + " s");
        return null;
    }

    // ---- uploads ----

    private Object upload(byte[] raw, String contentType) throws IOException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            throw new Failure(422, "没有上传的文件");
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        List<String> paths = new ArrayList<>();
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        String marker = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(marker))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("filename=")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String file = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String extension = file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".jpg";
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = UUID.randomUUID() + extension;
            Files.write(new File(uploads, name).toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
            paths.add("uploads/" + name);
        }
        if (paths.isEmpty()) {
            throw new Failure(422, "没有上传的文件");
        }
        return single("path", paths);
    }
}
