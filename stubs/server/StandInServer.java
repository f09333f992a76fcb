/*
 * STAND-IN SERVER (stubs/): a small working replacement, for tests and the start example, of the
 * university's servers that cannot be had here: the sign-in (IdP with one-time codes, role choice
 * and the link to the password-change site), the portal, the public portal, the MFA registration
 * site, the campus system, the alumni and external-user APIs, and the ID portal (its sign-in,
 * certificate list and the download of the ID-card certificates that stubs/run.sh makes). It is
 * written from what the app's code sends and reads. One JDK HTTPS server on 127.0.0.1:443 tells the
 * app's hosts apart by the Host header; stubs/run.sh hands it each server's host name, read from the
 * app's code, and the data folder.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** A row of a CSV file, by column name. */
    static class Row extends LinkedHashMap<String, String> {
        String get(String key, String fallback) {
            String value = get(key);
            return value == null ? fallback : value;
        }
    }

    /** Where a browser-like client is in the IdP's login. */
    static class IdpSession {
        String user;
        String state = "";   // "otp" or "guide" (second step pending), "ok" (signed in)
        String relay = "";   // where the service provider that sent the client wants it back
    }

    static final SecureRandom RANDOM = new SecureRandom();
    static Path data;
    static final Map<String, String> roleOfHost = new HashMap<>();
    static final Map<String, String> hostOfRole = new HashMap<>();
    static final Map<String, Row> users = new ConcurrentHashMap<>();
    static final Map<String, IdpSession> idpSessions = new ConcurrentHashMap<>();
    static final Map<String, String[]> samlTokens = new ConcurrentHashMap<>();
    static final Map<String, String[]> spSessions = new ConcurrentHashMap<>();
    static final Map<String, String[]> pendingSecrets = new ConcurrentHashMap<>();
    static final Map<String, String> idTickets = new ConcurrentHashMap<>();
    static final Map<String, String[]> idSessions = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        // args: data folder, key store (PKCS#12), its password, then role=host pairs
        data = Paths.get(args[0]);
        for (int i = 3; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            roleOfHost.put(pair[1], pair[0]);
            hostOfRole.put(pair[0], pair[1]);
        }
        for (Row user : readCsv("users.csv")) {
            users.put(user.get("id"), user);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StandInServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("stand-in server listening on 127.0.0.1:443");
    }

    // ---------------------------------------------------------------- request plumbing

    static class Request {
        final HttpExchange ex;
        final String role;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, String> cookies = new HashMap<>();

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            role = roleOfHost.getOrDefault(host, "");
            path = ex.getRequestURI().getPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            List<String> headers = ex.getRequestHeaders().get("Cookie");
            for (String header : headers == null ? Collections.<String>emptyList() : headers) {
                for (String part : header.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2) {
                        cookies.put(pair[0], pair[1].replace("\"", ""));
                    }
                }
            }
        }

        boolean post() {
            return "POST".equals(ex.getRequestMethod());
        }

        String param(String name) {
            String value = form.containsKey(name) ? form.get(name) : query.get(name);
            return value == null ? "" : value;
        }

        String url() {
            String raw = ex.getRequestURI().getRawQuery();
            return "https://" + hostOfRole.get(role) + path + (raw == null ? "" : "?" + raw);
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String part : raw.split("&")) {
            String[] pair = part.split("=", 2);
            map.put(decode(pair[0]), pair.length > 1 ? decode(pair[1]) : "");
        }
        return map;
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void html(Request r, int status, String body) throws IOException {
        send(r.ex, status, "text/html; charset=UTF-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static void json(Request r, String body) throws IOException {
        send(r.ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void redirect(Request r, String location) throws IOException {
        r.ex.getResponseHeaders().set("Location", location);
        send(r.ex, 302, "text/html", new byte[0]);
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String newId() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static List<Row> readCsv(String name) throws IOException {
        List<Row> rows = new ArrayList<>();
        List<String> lines = Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            Row row = new Row();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    static Row findRow(String file, String column, String value) throws IOException {
        for (Row row : readCsv(file)) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** A CSV row as a JSON object of strings; a column listed in arrays holds '|'-separated items. */
    static String toJson(Row row, String... arrays) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(quote(cell.getKey())).append(':');
            if (List.of(arrays).contains(cell.getKey())) {
                List<String> items = new ArrayList<>();
                for (String item : cell.getValue().isEmpty() ? new String[0] : cell.getValue().split("\\|")) {
                    items.add(quote(item));
                }
                sb.append('[').append(String.join(",", items)).append(']');
            } else {
                sb.append(quote(cell.getValue()));
            }
        }
        return sb.append('}').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(ex);
            switch (r.role) {
                case "idp": idp(r); break;
                case "portal": portal(r); break;
                case "public": publicPortal(r); break;
                case "mfa": mfa(r); break;
                case "campus": campus(r); break;
                case "alumni": alumni(r); break;
                case "external": external(r); break;
                case "idauth": idAuth(r); break;
                case "idportal": idPortal(r); break;
                default: html(r, 404, "unknown host");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- one-time codes (RFC 6238)

    static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    static byte[] base32Decode(String text) {
        String s = text.replace(" ", "").replace("=", "").toUpperCase();
        ByteBuffer out = ByteBuffer.allocate(s.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : s.toCharArray()) {
            buffer = (buffer << 5) | BASE32.indexOf(c);
            bits += 5;
            if (bits >= 8) {
                out.put((byte) (buffer >> (bits - 8)));
                bits -= 8;
            }
        }
        return out.array();
    }

    static String newSecret() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(BASE32.charAt(RANDOM.nextInt(32)));
        }
        return sb.toString();
    }

    static String totp(String secret, long step) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(base32Decode(secret), "HmacSHA1"));
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        int offset = hash[hash.length - 1] & 0x0f;
        return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000);
    }

    /** The code of the current 30-second step, or of the one before or after it. */
    static boolean codeMatches(String secret, String code) throws Exception {
        if (secret == null || secret.isEmpty()) {
            return false;
        }
        long step = System.currentTimeMillis() / 1000 / 30;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(secret, s).equals(code)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- IdP

    static IdpSession idpSession(Request r) {
        IdpSession session = idpSessions.get(r.cookies.getOrDefault("idp_session", ""));
        if (session == null) {
            String id = newId();
            session = new IdpSession();
            idpSessions.put(id, session);
            r.ex.getResponseHeaders().add("Set-Cookie", "idp_session=" + id + "; Path=/; Secure; HttpOnly");
        }
        return session;
    }

    static final String LOGIN_PAGE = "<form method=\"post\" action=\"/idp/authnPwd\">"
            + "<input name=\"USER_ID\"><input name=\"USER_PASSWORD\" type=\"password\">"
            + "<input type=\"submit\" name=\"IDButton\" value=\"ログイン\"></form>";

    static List<String[]> roles(Row user) {
        List<String[]> roles = new ArrayList<>();
        for (String role : user.get("roles").isEmpty() ? new String[0] : user.get("roles").split("\\|")) {
            roles.add(role.split(":"));
        }
        return roles;
    }

    /** The role choice: one five-cell row per role; a user with one role gets none to choose. */
    static String roleSelectPage(Row user) {
        StringBuilder rows = new StringBuilder();
        for (String[] role : roles(user)) {
            rows.append("<tr><td><input type=\"radio\" name=\"role\" value=\"").append(escape(role[0])).append("\"></td>")
                    .append("<td>").append(escape(role[1])).append("</td><td>").append(escape(role[2]))
                    .append("</td><td>").append(escape(role[3])).append("</td><td></td></tr>");
        }
        return "<form method=\"post\" action=\"/idp/roleselect\"><table>" + rows
                + "</table><input type=\"submit\" value=\"選択\"></form>";
    }

    static void idp(Request r) throws Exception {
        IdpSession session = idpSession(r);
        Row user = session.user == null ? null : users.get(session.user);
        switch (r.path) {
            case "/idp/sso":
                session.relay = r.param("return");
                html(r, 200, LOGIN_PAGE);
                return;
            case "/idp/authnPwd": {
                Row candidate = users.get(r.param("USER_ID"));
                if (candidate == null || !candidate.get("password").equals(r.param("USER_PASSWORD"))) {
                    session.user = null;
                    session.state = "";
                    html(r, 200, "<p>ユーザーIDまたはパスワードが違います。</p>" + LOGIN_PAGE);
                    return;
                }
                session.user = candidate.get("id");
                String mfa = candidate.get("mfa");
                boolean unregistered = mfa.equals("guide") || mfa.equals("attribute");
                if (mfa.equals("otp") || (unregistered && !candidate.get("secret").isEmpty())) {
                    session.state = "otp";
                    html(r, 200, "<form method=\"post\" action=\"/idp/otpAuth\"><input name=\"OTP_CODE\">"
                            + "<input type=\"submit\" value=\"認証\"></form>");
                } else if (unregistered) {
                    session.state = "guide";
                    html(r, 200, "<span>多要素認証</span><span>未登録</span><span>登録期限</span><span>:</span>"
                            + "<span>" + escape(candidate.get("deadline")) + "</span>"
                            + "<form method=\"post\" action=\"/idp/mfaRegisterGuide\"><input type=\"submit\" value=\"次へ\"></form>");
                } else if (mfa.equals("error")) {
                    session.state = "";
                    html(r, 200, "<p>MFA registration error</p>");
                } else {
                    session.state = "ok";
                    html(r, 200, roleSelectPage(candidate));
                }
                return;
            }
            case "/idp/otpAuth":
                if (user != null && session.state.equals("otp") && codeMatches(user.get("secret"), r.param("OTP_CODE"))) {
                    session.state = "ok";
                    html(r, 200, roleSelectPage(user));
                } else {
                    html(r, 200, "<p>認証コードが正しくありません。</p>");
                }
                return;
            case "/idp/mfaRegisterGuide":
                if (user != null && session.state.equals("guide") && user.get("mfa").equals("attribute")) {
                    // the user must change the password at the registration site before signing in
                    session.state = "";
                    html(r, 200, "<p>パスワードの変更が必要です。</p><a href=\"https://" + hostOfRole.get("registration")
                            + "/AttributeRegistSite/RequestServlet\">利用者情報の変更</a>");
                } else if (user != null && session.state.equals("guide")) {
                    session.state = "ok";
                    html(r, 200, roleSelectPage(user));
                } else {
                    html(r, 200, LOGIN_PAGE);
                }
                return;
            case "/idp/roleselect": {
                String role = r.param("role");
                boolean known = false;
                if (user != null) {
                    List<String[]> roles = roles(user);
                    known = roles.isEmpty() && role.equals("self_0");
                    for (String[] entry : roles) {
                        known |= entry[0].equals(role);
                    }
                }
                if (!known || !session.state.equals("ok")) {
                    html(r, 200, LOGIN_PAGE);
                    return;
                }
                // The SAMLResponse here is a random id that the service provider looks up in
                // samlTokens; under SAML 2.0's POST binding it is a base64-encoded, signed XML
                // assertion.
                String token = newId();
                samlTokens.put(token, new String[]{user.get("id"), role});
                html(r, 200, "<form method=\"post\" action=\"" + escape(session.relay) + "\">"
                        + "<input type=\"hidden\" name=\"SAMLResponse\" value=\"" + token + "\">"
                        + "<input type=\"hidden\" name=\"RelayState\" value=\"" + escape(session.relay) + "\"></form>");
                return;
            }
            default:
                html(r, 200, LOGIN_PAGE);
        }
    }

    // ---------------------------------------------------------------- service providers

    /**
     * The Shibboleth end point and the session check that every service provider shares.
     * Returns the signed-in {user, role}, or null when the request has been answered.
     */
    static String[] spSession(Request r) throws IOException {
        if (r.path.equals("/Shibboleth.sso/SAML2/POST") && r.post()) {
            String[] signedIn = samlTokens.remove(r.param("SAMLResponse"));
            if (signedIn == null) {
                html(r, 403, "<p>invalid SAML response</p>");
                return null;
            }
            String id = newId();
            spSessions.put(r.role + ":" + id, signedIn);
            r.ex.getResponseHeaders().add("Set-Cookie", "_shibsession_" + r.role + "=" + id + "; Path=/; Secure; HttpOnly");
            String relay = r.param("RelayState");
            redirect(r, relay.isEmpty() ? "/" : relay);
            return null;
        }
        String[] signedIn = spSessions.get(r.role + ":" + r.cookies.getOrDefault("_shibsession_" + r.role, ""));
        if (signedIn == null) {
            // The IdP receives the plain return URL as a query parameter; a SAML 2.0 service
            // provider sends an AuthnRequest as SAMLRequest, with the return point in RelayState.
            redirect(r, "https://" + hostOfRole.get("idp") + "/idp/sso?return=" + encode(r.url()));
        }
        return signedIn;
    }

    static void portal(Request r) throws IOException {
        if (r.path.equals("/app-api/version/output")) {
            json(r, Files.readString(data.resolve("version.json")));
            return;
        }
        String[] signedIn = spSession(r);
        if (signedIn == null) {
            return;
        }
        switch (r.path) {
            case "/app-api/user-info/json": {
                // the record of the role that the session was signed in with
                Row record = null;
                for (Row row : readCsv("userinfo.csv")) {
                    if (row.get("user_id").equals(signedIn[0]) && row.get("role").equals(signedIn[1])) {
                        record = row;
                    }
                }
                record.remove("role");
                json(r, "{\"url\":" + quote(r.url()) + ",\"last_modified\":\"\",\"title\":\"user-info\",\"data\":"
                        + toJson(record, "group") + "}");
                return;
            }
            case "/app-api/tabs/output":
                json(r, Files.readString(data.resolve("tabs/campus.json")));
                return;
            default:
                html(r, 200, "<h1>Portal</h1><p>" + escape(signedIn[0]) + "</p>");
        }
    }

    static void publicPortal(Request r) throws IOException {
        switch (r.path) {
            case "/app-api/version/output":
                json(r, Files.readString(data.resolve("version.json")));
                return;
            case "/app-api/tabs-public/output":
                json(r, Files.readString(data.resolve("tabs/public.json")));
                return;
            case "/app-api/tabs-alumni/output":
                json(r, Files.readString(data.resolve("tabs/alumni.json")));
                return;
            case "/app-api/tabs-externalid/output":
                json(r, Files.readString(data.resolve("tabs/external.json")));
                return;
            default:
                html(r, 404, "not found");
        }
    }

    // ---------------------------------------------------------------- MFA registration site

    static void mfa(Request r) throws Exception {
        String[] signedIn = spSession(r);
        if (signedIn == null) {
            return;
        }
        Row user = users.get(signedIn[0]);
        String session = r.cookies.get("_shibsession_mfa");
        switch (r.path) {
            case "/AttributeRegistSite/MfaInfoServlet":
                if (r.param("viewId").equals("MfaInfoDisplay.jsp")) {
                    String sign = newId();
                    String secret = newSecret();
                    pendingSecrets.put(session, new String[]{sign, secret});
                    html(r, 200, "<form method=\"post\"><input type=\"hidden\" name=\"sign\" value=\"" + sign + "\">"
                            + "<table class=\"style_table mfa_width\">"
                            + "<tr><td class=\"style_td_data\">" + escape(user.get("id")) + "</td><td class=\"style_td_data\">TOTP</td></tr>"
                            + "<tr><td class=\"style_td_data\">SHA1</td><td class=\"style_td_data\">6</td></tr>"
                            + "<tr><td class=\"style_td_data\">30</td><td class=\"style_td_data\">未登録</td></tr>"
                            + "<tr><td class=\"style_td_data\">" + secret + "</td></tr>"
                            + "<tr><td class=\"style_td_data\">認証アプリで上のキーを登録してください</td></tr>"
                            + "</table></form>");
                } else if (r.param("viewId").equals("MfaInfoRegister.jsp")) {
                    String[] pending = pendingSecrets.get(session == null ? "" : session);
                    String cancel = r.param("temporaryCancelCode");
                    if (pending != null && pending[0].equals(r.param("sign")) && codeMatches(pending[1], r.param("totpCode"))
                            && cancel.matches("\\d{4,8}") && cancel.equals(r.param("temporaryCancelCodeConfirm"))) {
                        pendingSecrets.remove(session);
                        user.put("secret", pending[1]);
                        html(r, 200, "<p>登録が完了しました。</p>");
                    } else {
                        html(r, 200, "<p>登録できませんでした。</p>");
                    }
                } else if (!user.get("secret").isEmpty()) {
                    html(r, 200, "<p>Registered</p>");
                } else {
                    html(r, 200, "<table class=\"style_table\">"
                            + "<tr><td class=\"style_td_data\">" + escape(user.get("id")) + "</td><td class=\"style_td_data\">未登録</td></tr>"
                            + "<tr><td class=\"style_td_data\">登録期限</td><td class=\"style_td_data\">" + escape(user.get("deadline")) + "</td></tr>"
                            + "<tr><td class=\"style_td_data\">登録してください</td></tr></table>");
                }
                return;
            case "/AttributeRegistSite/MfaInfoAsyncServlet": {
                String[] pending = pendingSecrets.get(session == null ? "" : session);
                boolean ok = pending != null && codeMatches(pending[1], r.param("totpCode"));
                json(r, "{\"result\":\"" + (ok ? "OK" : "NG") + "\"}");
                return;
            }
            default:
                html(r, 200, "<h1>MFA</h1>");
        }
    }

    // ---------------------------------------------------------------- campus system

    static void campus(Request r) throws Exception {
        if (!r.path.equals("/campusweb/campussquare.do")) {
            String[] signedIn = spSession(r);
            if (signedIn != null) {
                html(r, 200, "<h1>campusweb</h1><p>" + escape(signedIn[0]) + "</p>");
            }
            return;
        }
        // Flow pages answer a request without the campus session in place, with no redirect.
        String[] signedIn = spSessions.get("campus:" + r.cookies.getOrDefault("_shibsession_campus", ""));
        String event = r.param("_eventId");
        if (signedIn == null) {
            if (event.equals("download")) {
                send(r.ex, 403, "text/plain", new byte[0]);
            } else {
                html(r, 200, "<p>セッションの有効期限が切れました。</p>");
            }
            return;
        }
        String view = r.param("_view");
        if (view.isEmpty() && !event.equals("download")) {
            // each flow step moves to a page of its own flow execution key
            YearMonth month = r.param("month").isEmpty() ? YearMonth.now() : YearMonth.parse(r.param("month"));
            String next = r.param("_flowId").equals("KJW0001100-flow") ? "board"
                    : r.param("_flowId").equals("PTW0001200-flow") ? "schedule&month=" + month
                    : event.equals("setNextMonth") ? "schedule&month=" + month.plusMonths(1)
                    : event.equals("list") ? "list&cat=" + encode(r.param("cat"))
                    : event.equals("info") ? "info&id=" + encode(r.param("id")) : "";
            redirect(r, "/campusweb/campussquare.do?_flowExecutionKey=" + newId() + "&_view=" + next);
            return;
        }
        if (event.equals("download")) {
            Path file = data.resolve("board/files").resolve(r.param("file")).normalize();
            if (!file.startsWith(data.resolve("board/files")) || !Files.isRegularFile(file)) {
                send(r.ex, 404, "text/plain", new byte[0]);
                return;
            }
            send(r.ex, 200, "application/octet-stream", Files.readAllBytes(file));
        } else if (view.equals("schedule")) {
            schedule(r, signedIn[0], YearMonth.parse(r.param("month")));
        } else if (view.equals("board")) {
            boardTop(r);
        } else if (view.equals("list")) {
            boardList(r, r.param("cat"));
        } else if (view.equals("info")) {
            boardInfo(r, findRow("board/notices.csv", "id", r.param("id")));
        } else {
            html(r, 404, "<p>not found</p>");
        }
    }

    /**
     * A month of the timetable: the weeks that hold it, Sunday first, each day with the user's
     * weekly lectures, that day's changes (休講, 補講, 教室変更) and events. Changes and events are
     * dated in days from today. A user with no timetable gets the authentication error page; one
     * listed in timetable/unavailable.csv gets an error status (503) with no page.
     */
    static void schedule(Request r, String user, YearMonth month) throws IOException {
        if (findRow("timetable/unavailable.csv", "user", user) != null) {
            send(r.ex, 503, "text/html; charset=UTF-8", new byte[0]);
            return;
        }
        List<Row> weekly = new ArrayList<>();
        for (Row row : readCsv("timetable/weekly.csv")) {
            if (row.get("user").equals(user)) {
                weekly.add(row);
            }
        }
        if (weekly.isEmpty()) {
            send(r.ex, 200, "text/html; charset=UTF-8",
                    "<html><head><title>認証エラー</title></head><body><p>認証エラー</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Row> changes = readCsv("timetable/changes.csv");
        List<Row> events = readCsv("timetable/events.csv");
        LocalDate today = LocalDate.now();
        LocalDate first = month.atDay(1);
        LocalDate day = first.minusDays(first.getDayOfWeek().getValue() % 7);
        LocalDate last = month.atEndOfMonth();
        last = last.plusDays(6 - last.getDayOfWeek().getValue() % 7);
        StringBuilder cells = new StringBuilder("<tr>");
        for (; !day.isAfter(last); day = day.plusDays(1)) {
            String offset = String.valueOf(ChronoUnit.DAYS.between(today, day));
            List<String> changed = new ArrayList<>();
            StringBuilder spans = new StringBuilder();
            for (Row change : changes) {
                if (change.get("user").equals(user) && change.get("day").equals(offset)) {
                    changed.add(change.get("period"));
                    String text = "【" + change.get("kind") + "】" + change.get("period") + "限:" + change.get("title") + "@" + change.get("place");
                    spans.append(change.get("kind").equals("休講") ? "<span class=\"kyuko\"><a href=\"#\">" + escape(text) + "</a></span><br>"
                            : "<span class=\"" + (change.get("kind").equals("補講") ? "hoko" : "kyoshitsu") + "\">" + escape(text) + "</span><br>");
                }
            }
            for (Row lecture : weekly) {
                if (lecture.get("weekday").equals(String.valueOf(day.getDayOfWeek().getValue())) && !changed.contains(lecture.get("period"))) {
                    spans.append("<span class=\"kaiko\">").append(escape(lecture.get("period") + "限:" + lecture.get("title") + "@" + lecture.get("place"))).append("</span><br>");
                }
            }
            for (Row event : events) {
                if (event.get("user").equals(user) && event.get("day").equals(offset)) {
                    spans.append("<span class=\"kaiko\">[行事]").append(escape(event.get("title"))).append("</span><br>");
                }
            }
            cells.append("<td><div><div class=\"cal-head-number").append(day.getMonthValue() == month.getMonthValue() ? "" : " cal-head-oth")
                    .append("\">").append(day.getDayOfMonth()).append("</div><div class=\"cal-content\">").append(spans).append("</div></div></td>");
            if (day.getDayOfWeek() == DayOfWeek.SATURDAY) {
                cells.append("</tr><tr>");
            }
        }
        String key = newId();
        String page = "<html><head><meta charset=\"utf-8\"><title>スケジュール</title></head><body>"
                + "<table id=\"schedule-title\"><tr><td id=\"header-title\">" + month.getYear() + "年" + month.getMonthValue() + "月</td></tr></table>"
                + "<form id=\"ScheduleListForm\" name=\"ScheduleListForm\" method=\"post\" action=\"/campusweb/campussquare.do?_flowExecutionKey=" + key + "&amp;month=" + month + "\">"
                + "<input type=\"hidden\" name=\"_flowExecutionKey\" value=\"" + key + "\">"
                + "<table id=\"schedule-calender\"><tbody>" + cells + "</tr></tbody></table></form></body></html>";
        send(r.ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String flowUrl(String event) {
        return "https://" + hostOfRole.get("campus") + "/campusweb/campussquare.do?_flowExecutionKey=" + newId() + "&_eventId=" + event;
    }

    /** The categories under their section headers; a category's cell 1 holds its count in a font tag. */
    static void boardTop(Request r) throws IOException {
        List<Row> notices = readCsv("board/notices.csv");
        StringBuilder rows = new StringBuilder("<tr><th>カテゴリ</th><th>件数</th></tr>");
        String section = null;
        for (Row category : readCsv("board/categories.csv")) {
            if (!category.get("section").equals(section)) {
                section = category.get("section");
                rows.append("<tr><td><a>").append(escape(section)).append("</a></td><td></td></tr>");
            }
            long count = notices.stream().filter(n -> n.get("category").equals(category.get("id"))).count();
            rows.append("<tr><td><a href=\"").append(escape(flowUrl("list&cat=" + category.get("id")))).append("\">")
                    .append(escape(category.get("title"))).append("</a></td><td><font>").append(count).append("</font></td></tr>");
        }
        html(r, 200, "<table>" + rows + "</table>");
    }

    /** A category's notices: flag, title link, sender, category, period "start から end". */
    static void boardList(Request r, String categoryId) throws IOException {
        Row category = findRow("board/categories.csv", "id", categoryId);
        StringBuilder rows = new StringBuilder("<tr><th>状態</th><th>タイトル</th><th>発信元</th><th>カテゴリ</th><th>掲載期間</th></tr>");
        for (Row notice : readCsv("board/notices.csv")) {
            if (notice.get("category").equals(categoryId)) {
                rows.append("<tr><td>").append(escape(notice.get("flag"))).append("</td><td><a href=\"")
                        .append(escape(flowUrl("info&id=" + notice.get("id")))).append("\">").append(escape(notice.get("title")))
                        .append("</a></td><td>").append(escape(notice.get("author"))).append("</td><td>")
                        .append(escape(category == null ? "" : category.get("title"))).append("</td><td>")
                        .append(escape(notice.get("start"))).append(" から ").append(escape(notice.get("end"))).append("</td></tr>");
            }
        }
        html(r, 200, "<table>" + rows + "</table>");
    }

    /** A notice: its body, then the inquiry, URL and attachment tables. */
    static void boardInfo(Request r, Row notice) throws IOException {
        if (notice == null) {
            html(r, 404, "<p>not found</p>");
            return;
        }
        StringBuilder tables = new StringBuilder("<table><tr><td>この内容に関するお問い合わせは下記までお願いします</td></tr><tr><td>")
                .append(escape(notice.get("inquiry"))).append(" <a href=\"mailto:").append(escape(notice.get("mail"))).append("\"></a></td></tr></table>");
        if (!notice.get("urls").isEmpty()) {
            tables.append("<table><tr><td>上記に関する詳細は下記のＵＲＬからアクセスできます</td></tr>");
            for (String link : notice.get("urls").split("\\|")) {
                String[] parts = link.split("\\^", 2);
                tables.append("<tr><td><a href=\"").append(escape(parts[1])).append("\">").append(escape(parts[0])).append("</a></td></tr>");
            }
            tables.append("</table>");
        }
        if (!notice.get("files").isEmpty()) {
            tables.append("<table><tr><td>添付ファイル</td></tr>");
            for (String file : notice.get("files").split("\\|")) {
                tables.append("<tr><td><a href=\"campussquare.do?_flowExecutionKey=").append(newId())
                        .append("&amp;_eventId=download&amp;file=").append(escape(encode(file))).append("\">").append(escape(file)).append("</a></td></tr>");
            }
            tables.append("</table>");
        }
        html(r, 200, "<div class=\"keiji-naiyo\">" + escape(notice.get("body")).replace("|", "<br>") + "</div>"
                + "<div class=\"keiji-normal\">" + tables + "</div>");
    }

    // ---------------------------------------------------------------- ID portal (certificate download)

    static final String ID_LOGIN_PATH = "/idp/profile/SAML2/Redirect/SSO";

    /**
     * The ID portal's sign-in: a user's id, or the ID-card id of one of the user's roles (the
     * role's second field), with the user's password; then back to the portal with a ticket.
     */
    static void idAuth(Request r) throws IOException {
        String id = r.param("username");
        Row user = users.get(id);
        for (Row candidate : users.values()) {
            for (String[] role : roles(candidate)) {
                user = role[1].equals(id) ? candidate : user;
            }
        }
        if (r.post() && user != null && user.get("password").equals(r.param("password"))) {
            String ticket = newId();
            idTickets.put(ticket, id);
            redirect(r, "https://" + hostOfRole.get("idportal") + "/saibed/login?ticket=" + ticket);
            return;
        }
        html(r, 200, (r.post() ? "<p>IDまたはパスワードが違います。</p>" : "")
                + "<form method=\"post\" action=\"" + ID_LOGIN_PATH + "?execution=e1s1\">"
                + "<input id=\"username\" name=\"username\"><input id=\"password\" name=\"password\" type=\"password\">"
                + "<input type=\"submit\" value=\"ログイン\"></form>");
    }

    /**
     * The certificate list (one valid and one revoked record, a CSRF token, the import key behind a
     * copy button) and the download of the user's PKCS#12 file made by stubs/run.sh.
     */
    static void idPortal(Request r) throws IOException {
        if (r.path.equals("/saibed/login")) {
            String user = idTickets.remove(r.param("ticket"));
            if (user != null) {
                String id = newId();
                idSessions.put(id, new String[]{user, newId()});
                r.ex.getResponseHeaders().add("Set-Cookie", "saibed_session=" + id + "; Path=/; Secure; HttpOnly");
                redirect(r, "/saibed/Idmusercert");
                return;
            }
        }
        String[] session = idSessions.get(r.cookies.getOrDefault("saibed_session", ""));
        if (session == null) {
            redirect(r, "https://" + hostOfRole.get("idauth") + ID_LOGIN_PATH + "?execution=e1s1");
            return;
        }
        Path dir = Paths.get(System.getProperty("idcard.dir"));
        String serial = Integer.toHexString(session[0].hashCode());
        if (r.path.equals("/saibed/") && r.post()) {
            boolean valid = session[1].equals(r.param("csrfToken")) && r.param("recordSeq").equals("1")
                    && serial.equals(r.param("hiddenserial_number_1"));
            if (valid) {
                send(r.ex, 200, "application/x-pkcs12", Files.readAllBytes(dir.resolve("idcard-" + session[0] + ".p12")));
            } else {
                send(r.ex, 403, "text/plain", new byte[0]);
            }
            return;
        }
        String key = Files.readString(dir.resolve("idcard-" + session[0] + ".key")).trim();
        html(r, 200, "<form method=\"post\" action=\"/saibed/\">"
                + "<input type=\"hidden\" id=\"screenId\" name=\"screenId\" value=\"Idmusercert\">"
                + "<input type=\"hidden\" id=\"actId\" name=\"actId\" value=\"list\">"
                + "<input type=\"hidden\" id=\"csrfToken\" name=\"csrfToken\" value=\"" + session[1] + "\">"
                + "<table><tr><th>状態</th><th>シリアル番号</th><th></th></tr>"
                + "<tr><td id=\"status_1\">有効</td><td>" + serial + "<input type=\"hidden\" id=\"hiddenserial_number_1\" value=\"" + serial + "\"></td>"
                + "<td><input type=\"submit\" id=\"sbmtDownload_1\" value=\"ダウンロード\"></td></tr>"
                + "<tr><td id=\"status_2\">無効</td><td>0<input type=\"hidden\" id=\"hiddenserial_number_2\" value=\"0\"></td>"
                + "<td><input type=\"submit\" id=\"sbmtDownload_2\" value=\"ダウンロード\"></td></tr></table></form>"
                + "<p>インポートキー: <span id=\"importKey\">" + key + "</span>"
                + "<button onclick=\"alert('" + key + "をコピーしました。')\">コピー</button></p>");
    }

    // ---------------------------------------------------------------- alumni and external-user APIs

    static boolean keyAccepted(String key) throws IOException {
        return key.equals(Files.readString(data.resolve("apikey.txt")).trim());
    }

    static void alumni(Request r) throws IOException {
        Row row = findRow("alumni.csv", "alumni_id", r.param("_OID_"));
        if (!keyAccepted(r.param("_KEY_")) || row == null) {
            send(r.ex, 403, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        json(r, "{\"url\":" + quote(r.url()) + ",\"last_modified\":\"\",\"title\":\"alumni\",\"data\":" + toJson(row) + "}");
    }

    static void external(Request r) throws IOException {
        Row row = findRow("external.csv", "oudpf_userid", r.param("userid"));
        if (!keyAccepted(r.param("key")) || row == null) {
            send(r.ex, 403, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        json(r, toJson(row));
    }
}
