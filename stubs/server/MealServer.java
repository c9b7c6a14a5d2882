/*
 * Stand-in for the canteen's meal server, which can't be had here. A JDK-only HTTP server:
 *   java stubs/server/MealServer.java [port] [data folder] [MQTT broker port]
 * (defaults 8080, the data folder beside this file, 1883). It answers every endpoint the app
 * calls, from its data folder and what it records while it runs:
 *   venues.txt     ID<TAB>Name
 *   terminals.txt  Mac<TAB>venue ID, or Mac<TAB>disabled
 *   clerks.txt     M_ID<TAB>C_Num<TAB>C_XingMing<TAB>C_YiMing<TAB>enrolled photo (under photos/)
 *   release/release.txt, if there: version, note, file name (under release/), a line each, and
 *                  optionally the MD5 it was published with (else the file's own)
 * The face search is a plain image comparison (an average hash of each photo), a stand-in for a
 * face search service, not a face recogniser. Registration messages go to the broker through
 * Debian's mosquitto_pub.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class MealServer {
    /** Most bits of the 64-bit photo hashes that may differ for a face to count as found. */
    static final int FACE_THRESHOLD = 10;

    final Path data;
    final int mqttPort;
    final Path uploads;
    final Map<String, String> venues = new LinkedHashMap<>();
    final Map<String, String> terminals = new ConcurrentHashMap<>();
    final Map<String, String[]> clerks = new LinkedHashMap<>();
    final Map<String, Long> clerkHashes = new LinkedHashMap<>();
    final Map<String, String> topics = new ConcurrentHashMap<>();
    final List<Map<String, String>> meals = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1])
                : Paths.get(MealServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().resolve("data");
        int mqttPort = args.length > 2 ? Integer.parseInt(args[2]) : 1883;
        new MealServer(data, mqttPort).serve(port);
    }

    MealServer(Path data, int mqttPort) throws IOException {
        this.data = data;
        this.mqttPort = mqttPort;
        this.uploads = Files.createTempDirectory("meal-uploads");
        for (String[] row : rows("venues.txt")) venues.put(row[0], row[1]);
        for (String[] row : rows("terminals.txt")) terminals.put(row[0], row[1]);
        for (String[] row : rows("clerks.txt")) {
            clerks.put(row[0], row);
            clerkHashes.put(row[0], hash(data.resolve("photos").resolve(row[4]).toFile()));
        }
    }

    List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        Path file = data.resolve(name);
        if (!Files.exists(file)) return rows;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    void serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("meal server on http://127.0.0.1:" + port + ", data " + data);
    }

    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + host;
        if (path.startsWith("/uploads/") || path.startsWith("/release/")) {
            Path file = (path.startsWith("/uploads/") ? uploads : data.resolve("release")).resolve(Paths.get(path).getFileName().toString());
            if (Files.isRegularFile(file)) reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            else reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        // The app's base is http://host/<API>: the endpoint is what follows the first segment.
        String endpoint = path.replaceFirst("^/[^/]*", "");
        String json = new String(body, StandardCharsets.UTF_8);
        String answer;
        switch (endpoint) {
            case "/oauth/device": answer = deviceLogin(field(json, "Mac")); break;
            case "/redirect": answer = redirect(base, host); break;
            case "/oauth/miniQR": answer = miniQR(base, json); break;
            case "/create/device":
                answer = createDevice(json, exchange.getRequestHeaders().getFirst("package") == null);
                break;
            case "/ping": answer = ok(""); break;
            case "/comm/sysDate": answer = ok(",\"date\":" + str(LocalDate.now().toString())); break;
            case "/upload": answer = upload(base, exchange.getRequestHeaders().getFirst("Content-Type"), body); break;
            case "/management/clerk/searchFace": answer = searchFace(field(json, "Pic")); break;
            case "/ticket/meal/confirm": answer = confirmMeal(field(json, "M_ID")); break;
            case "/ticket/meal/total": answer = mealTotal(json); break;
            case "/ticket/meal/list": answer = mealList(json); break;
            default: answer = error("未知的接口:" + endpoint);
        }
        System.out.println(endpoint + " " + json + " -> " + answer);
        reply(exchange, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    String deviceLogin(String mac) {
        String venue = terminals.get(mac);
        if ("disabled".equals(venue)) return error("本机已停用，请联系管理员");
        if (venue == null || !venues.containsKey(venue)) {
            return ok(",\"Token\":\"\",\"Type\":\"\",\"Current\":{\"ID\":\"\",\"Name\":\"\"}");
        }
        return ok(",\"Token\":" + str(UUID.randomUUID().toString()) + ",\"Type\":\"16\",\"Current\":{\"ID\":" + str(venue)
                + ",\"Name\":" + str(venues.get(venue)) + "},\"ServerTime\":" + System.currentTimeMillis() / 1000);
    }

    String redirect(String base, String host) throws Exception {
        String mqtt = "tcp://" + host.replaceFirst(":\\d+$", "") + ":" + mqttPort;
        String answer = ",\"API\":\"PROD\",\"MQTT_Host\":" + str(mqtt);
        List<String> release = Files.exists(data.resolve("release/release.txt"))
                ? Files.readAllLines(data.resolve("release/release.txt"), StandardCharsets.UTF_8) : List.of();
        if (release.size() >= 3) {
            // A fourth line is the MD5 the release was published with; else the file's own.
            String md5 = release.size() > 3 ? release.get(3).trim() : String.format("%032x", new java.math.BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(Files.readAllBytes(data.resolve("release").resolve(release.get(2).trim())))));
            answer += ",\"Ver\":" + str(release.get(0).trim()) + ",\"Note\":" + str(release.get(1).trim())
                    + ",\"Url\":" + str(base + "/release/" + release.get(2).trim()) + ",\"MD5\":" + str(md5);
        }
        return ok(answer);
    }

    String miniQR(String base, String json) {
        String mac = field(json, "Mac");
        topics.put(mac, field(json, "Topic"));
        return ok(",\"url\":" + str(base + field(json, "Path") + "?mac=" + mac + "&topic=" + field(json, "Topic")));
    }

    /** Registers a terminal; one that a person registered (not the app) hears it on its QR topic. */
    String createDevice(String json, boolean byPerson) throws Exception {
        String venue = field(json, "CS_ID");
        if (!venues.containsKey(venue)) return error("场所不存在:" + venue);
        String mac = field(json, "Mac");
        terminals.put(mac, venue);
        String topic = topics.get(mac);
        if (byPerson && topic != null) {
            new ProcessBuilder("mosquitto_pub", "-h", "127.0.0.1", "-p", String.valueOf(mqttPort), "-t", topic,
                    "-m", "{\"Mac\":" + str(mac) + "}").inheritIO().start().waitFor();
        }
        return ok("");
    }

    String upload(String base, String contentType, byte[] body) throws IOException {
        byte[] boundary = ("--" + contentType.replaceFirst(".*boundary=", "").replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(body, "name=\"file\"".getBytes(StandardCharsets.ISO_8859_1), 0));
        if (start < 0) return error("没有上传文件");
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start + 4);
        String name = UUID.randomUUID() + ".jpg";
        Files.write(uploads.resolve(name), Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end));
        return ok(",\"URL\":" + str(base + "/uploads/" + name));
    }

    static int indexOf(byte[] data, byte[] part, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    String searchFace(String pic) throws IOException {
        File file = uploads.resolve(Paths.get(pic.replaceFirst("^https?://[^/]*", "")).getFileName().toString()).toFile();
        Long hash = file.isFile() ? hash(file) : null;
        if (hash == null) return error("图片无法识别");
        String best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Map.Entry<String, Long> clerk : clerkHashes.entrySet()) {
            int distance = Long.bitCount(clerk.getValue() ^ hash);
            if (distance < bestDistance) {
                best = clerk.getKey();
                bestDistance = distance;
            }
        }
        if (best == null || bestDistance > FACE_THRESHOLD) return error("未找到匹配的人员");
        String[] c = clerks.get(best);
        return ok(",\"M_ID\":" + str(c[0]) + ",\"C_Num\":" + str(c[1]) + ",\"C_XingMing\":" + str(c[2]) + ",\"C_YiMing\":" + str(c[3]));
    }

    /** An 8x8 average hash of the picture's grey levels, or null when it is no picture. */
    static Long hash(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) return null;
        double[] grey = new double[64];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                grey[(y * 8 / image.getHeight()) * 8 + x * 8 / image.getWidth()] += ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3.0;
            }
        }
        double mean = Arrays.stream(grey).average().orElse(0);
        long hash = 0;
        for (int i = 0; i < 64; i++) if (grey[i] > mean) hash |= 1L << i;
        return hash;
    }

    /** The meal the server's clock is in: "0" lunch until 14:00, "1" dinner until 20:00, "2" late-night. */
    static String canBie(int hour) {
        return hour >= 5 && hour < 14 ? "0" : hour >= 5 && hour < 20 ? "1" : "2";
    }

    synchronized String confirmMeal(String mId) {
        String[] c = clerks.get(mId);
        if (c == null) return error("人员不存在");
        LocalDateTime now = LocalDateTime.now();
        String canBie = canBie(now.getHour());
        for (Map<String, String> meal : meals) {
            if (meal.get("M_ID").equals(mId) && meal.get("YGJC_CanBie").equals(canBie) && meal.get("YGJC_SysDate").equals(now.toLocalDate().toString())) {
                return ok(",\"MsgID\":\"2\",\"Note\":" + str(c[3] + " 本餐已就餐"));
            }
        }
        Map<String, String> meal = new LinkedHashMap<>();
        meal.put("YGJC_ID", String.valueOf(meals.size() + 1));
        meal.put("M_ID", c[0]);
        meal.put("C_Num", c[1]);
        meal.put("C_XingMing", c[2]);
        meal.put("C_YiMing", c[3]);
        meal.put("YGJC_CanBie", canBie);
        meal.put("YGJC_Time", String.valueOf(now.atZone(ZoneId.systemDefault()).toEpochSecond()));
        meal.put("YGJC_SysDate", now.toLocalDate().toString());
        meals.add(meal);
        return ok(",\"MsgID\":\"1\",\"Note\":" + str(c[3] + " 就餐成功"));
    }

    synchronized List<Map<String, String>> mealsIn(String json) {
        String begin = field(json, "BeginDate"), end = field(json, "EndDate");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> meal : meals) {
            String date = meal.get("YGJC_SysDate");
            if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) found.add(meal);
        }
        return found;
    }

    String mealTotal(String json) {
        int[] counts = new int[3];
        for (Map<String, String> meal : mealsIn(json)) counts[Integer.parseInt(meal.get("YGJC_CanBie"))]++;
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 3; i++) data.append(i == 0 ? "" : ",").append("{\"CanBie\":\"").append(i).append("\",\"YongCan\":\"").append(counts[i]).append("\"}");
        return ok(",\"data\":[" + data + "]");
    }

    String mealList(String json) {
        String canBie = field(json, "CanBie");
        StringBuilder data = new StringBuilder();
        for (Map<String, String> meal : mealsIn(json)) {
            if (!canBie.isEmpty() && !canBie.equals(meal.get("YGJC_CanBie"))) continue;
            data.append(data.length() == 0 ? "{" : ",{");
            int i = 0;
            for (Map.Entry<String, String> field : meal.entrySet()) data.append(i++ == 0 ? "" : ",").append(str(field.getKey())).append(':').append(str(field.getValue()));
            data.append('}');
        }
        return ok(",\"data\":[" + data + "]");
    }

    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    static String str(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String ok(String more) {
        return "{\"err\":\"0\",\"msg\":\"\"" + more + "}";
    }

    static String error(String msg) {
        return "{\"err\":\"1\",\"msg\":" + str(msg) + "}";
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
