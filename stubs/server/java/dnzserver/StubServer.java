// Stand-in of the app's servers for tests (passport, API and file hosts of ApiConfig), not part of the app.
// Start (from the project root):
//   javac -cp <fastjson-1.2.83.jar> -d /tmp/server-out $(find stubs/server/java -name '*.java')
//   java -cp /tmp/server-out:<fastjson-1.2.83.jar> dnzserver.StubServer [port] [data.json]
// then run the app with -Ddnz.server=<the printed base URL>.
package dnzserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1 and keeps everything in memory, seeded from data.json. Requests reach it at
 * their original path and query: passport "/api/...", API "/api/v1/...", file host "/upload".
 */
public class StubServer {

    public static final Path DEFAULT_DATA = Paths.get("stubs/server/data.json");

    private final String data;
    final JSONObject state;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();      // captcha token -> code
    final Map<String, JSONObject> smsCodes = new HashMap<>();  // mobile -> {code, purpose, channel}
    final Map<String, Integer> tokens = new HashMap<>();       // access token -> user id
    final Map<String, String> uploadTokens = new HashMap<>();  // upload token -> path
    final Map<String, String> onceReplies = new HashMap<>();   // path -> body for its next request
    final Random random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;
    private final Api api;

    public static StubServer start(Path dataFile, int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Path file = dataFile != null ? dataFile : DEFAULT_DATA;
        return new StubServer(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), port);
    }

    private StubServer(String data, int port) throws IOException {
        this.data = data;
        state = new JSONObject();
        reset();
        api = new Api(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Forgets every change and goes back to the seed. */
    public synchronized void reset() {
        state.clear();
        files.clear();
        captchas.clear();
        smsCodes.clear();
        tokens.clear();
        uploadTokens.clear();
        onceReplies.clear();
        state.putAll(JSON.parseObject(data));
        resolveTimes(state);
        JSONObject seedFiles = (JSONObject) state.remove("files");
        if (seedFiles != null) {
            for (String path : seedFiles.keySet()) {
                files.put(path, seedBytes(seedFiles.getString(path)));
            }
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The next request to this path gets this body as it stands (a reply the API never gives, such as "null"). */
    public synchronized void replyOnce(String path, String body) {
        onceReplies.put(path, body);
    }

    /** The last SMS or voice code sent to this mobile (also once used), or null. */
    public synchronized String smsCode(String mobile) {
        JSONObject sms = smsCodes.get(mobile);
        return sms == null ? null : sms.getString("code");
    }

    /** The code drawn in the captcha image issued with this token, or null after a failed try. */
    public synchronized String captchaCode(String token) {
        return captchas.get(token);
    }

    /** The live state (users, books, interviews, projects, appoints, records, ...); lock on the server to change it. */
    public JSONObject state() {
        return state;
    }

    /** The stored bytes of an uploaded or seeded file, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = start(args.length > 1 ? Paths.get(args[1]) : null, port);
        System.out.println(server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("GET".equals(method) && "/api/v1/file/download".equals(path)) {
                byte[] bytes = file(String.valueOf(params.get("path")));
                if (bytes == null) {
                    notFound(ex, path);
                } else {
                    send(ex, 200, contentType(bytes), bytes);
                }
                return;
            }
            String once;
            synchronized (this) {
                once = onceReplies.remove(path);
            }
            if (once != null) {
                send(ex, 200, "application/json;charset=UTF-8", once.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            if ("POST".equals(method) && "/upload".equals(path)) {
                Map<String, byte[]> parts = new HashMap<>();
                if (type != null && type.startsWith("multipart/form-data")) {
                    multipart(body, type, params, parts);
                }
                synchronized (this) {
                    reply = upload(params, parts.get("file"));
                }
            } else {
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                synchronized (this) {
                    reply = api.call(method, path, params);
                }
            }
            if (reply == null) {
                notFound(ex, path);
            } else {
                send(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = new JSONObject().fluentPut("status", 500).fluentPut("error", String.valueOf(e));
            send(ex, 500, "application/json;charset=UTF-8", error.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject upload(Map<String, String> fields, byte[] data) {
        String path = fields.get("path");
        String expected = uploadTokens.get(String.valueOf(fields.get("token")));
        String error = expected == null ? "上传凭证无效" : !expected.equals(path) ? "上传路径与凭证不符"
                : data == null || data.length == 0 ? "上传文件为空" : null;
        if (error != null) return new JSONObject().fluentPut("code", "1").fluentPut("msg", error);
        uploadTokens.remove(fields.get("token"));
        files.put(path, data);
        return new JSONObject().fluentPut("code", "0").fluentPut("msg", "上传成功").fluentPut("path", path);
    }

    private static void notFound(HttpExchange ex, String path) throws IOException {
        JSONObject error = new JSONObject().fluentPut("status", 404).fluentPut("error", "Not Found").fluentPut("path", path);
        send(ex, 404, "application/json;charset=UTF-8", error.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 1 && b[0] == 'P' && b[1] == 'K') return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to fields and file parts to files; the app sends a text "file" and a file "file". */
    private static void multipart(byte[] body, String type, Map<String, String> fields, Map<String, byte[]> files) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, headerEnd, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start + 2, headersEnd - start - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher n = name.matcher(headers);
            if (n.find()) {
                if (headers.contains("filename=")) {
                    files.put(n.group(1), content);
                } else {
                    fields.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Seed text "@D" or "@D HH:mm" becomes the epoch ms of that time D days from today. */
    private static Object resolveTimes(Object v) {
        if (v instanceof String && ((String) v).matches("@-?\\d+( \\d{1,2}:\\d{2})?")) return relativeTime((String) v);
        if (v instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) e.setValue(resolveTimes(e.getValue()));
        } else if (v instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) v).size(); i++) ((JSONArray) v).set(i, resolveTimes(((JSONArray) v).get(i)));
        }
        return v;
    }

    private static long relativeTime(String text) {
        String[] parts = text.substring(1).split(" ");
        String[] hm = (parts.length > 1 ? parts[1] : "10:00").split(":");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0]));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** "png:W:H:#rrggbb" draws a plain picture; any other text is base64. */
    private static byte[] seedBytes(String spec) {
        if (!spec.startsWith("png:")) {
            return Base64.getDecoder().decode(spec);
        }
        String[] p = spec.split(":");
        BufferedImage img = new BufferedImage(Integer.parseInt(p[1]), Integer.parseInt(p[2]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(p[3]));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seven-segment digits: segments lit per digit, and each segment's rectangle. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] STROKES = {{0, 0, 16, 3}, {13, 0, 3, 14}, {13, 14, 3, 14}, {0, 25, 16, 3},
            {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 13, 16, 3}};

    /** A PNG of the digits with noise lines, as a data URL. */
    String captchaImage(String code) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setColor(new Color(0x1E3C78));
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
            for (int i = 0; i < code.length(); i++) {
                g.drawString(code.substring(i, i + 1), 10 + i * 27, 32 + random.nextInt(6) - 3);
            }
        } catch (Throwable noFonts) {
            // Hosts without fonts get the digits as seven-segment strokes.
            g.setColor(new Color(0xF2F2F2));
            g.fillRect(0, 0, 120, 44);
            g.setColor(new Color(0x1E3C78));
            for (int i = 0; i < code.length(); i++) {
                for (int k = 0; k < 7; k++) {
                    int[] r = STROKES[k];
                    if ((SEGMENTS[code.charAt(i) - '0'] >> k & 1) != 0) g.fillRect(12 + i * 27 + r[0], 8 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(img));
    }

    String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
