/*
 * Runs one JDK HttpServer per JVM: start() reuses it and calls reset(), which reloads the JSON
 * files, swaps {base} for the server address and clears every recorded report and the selection,
 * so tests call select() after start(). Each request is parsed into a Received and logged, then
 * answered by a switch on its path while holding the instance lock, so the report maps and lists
 * change one request at a time. JSON replies always go out with HTTP status 200, and a failure
 * shows only in the code field of the code/msg envelope.
 */
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Stand-in for the SDK's ad server (an ad service, not rebuilt here). It answers the endpoints of
 * app.api.AdvertApi on 127.0.0.1 from the data files in stubs/adserver/data (server.json, and one file
 * per advert in adverts/, served in file-name order), keeps what the SDK reported (tokens,
 * show and click reports, experience starts, read starts, live comments) and computes each check from it.
 * Its address is the setting voice.api.base (default http://127.0.0.1:8787/). It also serves the
 * files the SDK downloads under /files/ (an APK is a generated archive of the configured size).
 */
public class StandInAdServer {

    /** One request as the SDK sent it: query parameters (common ones included) and the JSON body. */
    public static class Received {
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final String authorization;

        Received(String path, Map<String, String> query, JsonObject body, String authorization) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.authorization = authorization;
        }

        /** A parameter from the body, else from the query string. */
        public String param(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return query.get(name);
        }
    }

    private static StandInAdServer running;

    public final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    public final String base;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private JsonObject data;
    private String selected;
    private final Map<String, Long> shownAt = new HashMap<>();
    private final Map<String, List<Long>> readStarts = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<String> experienced = new ArrayList<>();

    /** Starts the server once per JVM on the port of voice.api.base; later calls reset and return it. */
    public static synchronized StandInAdServer start() throws IOException {
        if (running == null) {
            running = new StandInAdServer(System.getProperty("voice.api.base", "http://127.0.0.1:8787/"));
        }
        running.reset();
        return running;
    }

    private StandInAdServer(String base) throws IOException {
        this.base = base;
        URI uri = URI.create(base);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Reloads the data file and forgets what was reported; the first advert is served. */
    public synchronized void reset() throws IOException {
        Path dir = Paths.get("stubs/adserver/data");
        data = read(dir.resolve("server.json")).getAsJsonObject();
        JsonArray adverts = new JsonArray();
        try (Stream<Path> files = Files.list(dir.resolve("adverts"))) {
            for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                adverts.add(read(file));
            }
        }
        data.add("adverts", adverts);
        selected = null;
        received.clear();
        shownAt.clear();
        readStarts.clear();
        tokens.clear();
        comments.clear();
        experienced.clear();
    }

    private JsonElement read(Path file) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        return JsonParser.parseString(json.replace("{base}", base));
    }

    /** Serves the advert whose "key" is given on the next detail request. */
    public synchronized void select(String key) {
        selected = key;
    }

    /** The requests received on a path, e.g. "api/v1/report/show". */
    public List<Received> requests(String path) {
        List<Received> list = new ArrayList<>();
        synchronized (received) {
            for (Received r : received) {
                if (r.path.equals(path)) list.add(r);
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("files/")) {
            sendFile(exchange, path.substring("files/".length()));
            return;
        }
        JsonElement parsed = raw.length == 0 ? null : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
        JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Received request = new Received(path, query, body, exchange.getRequestHeaders().getFirst("Authorization"));
        received.add(request);
        JsonObject reply;
        synchronized (this) {
            reply = answer(request);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(Received r) {
        switch (r.path) {
            case "api/v1/login": {
                String token = "token-" + (tokens.size() + 1);
                tokens.add(token);
                JsonObject login = data.getAsJsonObject("login").deepCopy();
                login.addProperty("token", token);
                return ok(login);
            }
            case "api/v1/advert/detail": {
                if (r.authorization == null || !tokens.contains(r.authorization.replace("Bearer ", ""))) {
                    return fail(401, "未登录");
                }
                JsonObject advert = pickAdvert(r.param("preLogId"));
                return advert == null ? fail(40004, "暂无广告") : ok(advert.get("details"));
            }
            case "api/v1/advert/check": {
                JsonObject advert = advert(r.param("logId"));
                if (advert == null) return fail(40004, "广告不存在");
                if (advert.has("checkCode")) return fail(advert.get("checkCode").getAsInt(), "广告已失效");
                return ok(new JsonObject());
            }
            case "api/v1/advert/landing": {
                JsonObject advert = advert(r.param("logId"));
                if (advert == null) return fail(40004, "广告不存在");
                JsonObject landing = advert.getAsJsonObject("landing").deepCopy();
                landing.add("advertDetails", advert.get("details"));
                return ok(landing);
            }
            case "api/v1/report/show":
            case "api/v1/report/task-show":
            case "api/v1/report/experience-show":
            case "api/v1/report/click":
            case "api/v1/easily/show":
                // 直播观看从该 logId 的展示或点击上报开始计时（轻松任务的展示上报带 logIds）
                for (String logId : String.valueOf(r.param(r.query.containsKey("logIds") ? "logIds" : "logId")).split(",")) {
                    shownAt.put(logId, System.currentTimeMillis());
                }
                return ok(null);
            case "api/v1/experience/check": {
                JsonObject advert = advertByTag(r.param("tagId"));
                if (r.query.get("duration") == null || advert == null) return ok(null);
                // 体验时长由客户端上报的秒数计算
                int need = advert.get("experienceSecond").getAsInt() - Integer.parseInt(r.query.get("duration"));
                if (need <= 0) experienced.add(r.param("tagId"));
                JsonObject result = new JsonObject();
                result.addProperty("result", need <= 0);
                result.addProperty("needSecond", Math.max(need, 0));
                result.addProperty("tipsSecond", Math.max(need, 0));
                return ok(result);
            }
            case "api/v1/live/check": {
                JsonObject advert = advert(r.param("logId"));
                Long shown = shownAt.get(r.param("logId"));
                long watched = shown == null ? 0 : (System.currentTimeMillis() - shown) / 1000;
                int need = advert == null ? Integer.MAX_VALUE : advert.get("liveRewardSecond").getAsInt();
                JsonObject result = new JsonObject();
                result.addProperty("result", shown != null && watched >= need);
                result.addProperty("needSecond", (int) Math.max(need - watched, 0));
                result.addProperty("showPopup", 1);
                return ok(result);
            }
            case "api/v1/live/data": {
                JsonObject advert = advertById(r.param("adId"));
                if (advert == null) return fail(40004, "广告不存在");
                JsonObject live = advert.getAsJsonObject("liveData").deepCopy();
                JsonArray all = new JsonArray();
                all.addAll(live.getAsJsonArray("imList"));
                for (JsonObject c : comments) all.add(c);
                JsonArray newer = new JsonArray();
                long max = r.param("maxMsgId") == null ? 0 : (long) Double.parseDouble(r.param("maxMsgId"));
                // 新消息按 msgId 从新到旧返回（客户端取第一条的 msgId 作为下次的 maxMsgId）
                List<JsonElement> sorted = new ArrayList<>();
                all.forEach(sorted::add);
                sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("msgId").getAsLong(), a.getAsJsonObject().get("msgId").getAsLong()));
                for (JsonElement m : sorted) {
                    if (m.getAsJsonObject().get("msgId").getAsLong() > max) newer.add(m);
                }
                live.add("imList", newer);
                return ok(live);
            }
            case "api/v1/live/comment": {
                JsonObject comment = new JsonObject();
                comment.addProperty("msgId", 1000 + comments.size());
                comment.addProperty("nickname", r.param("nickname"));
                comment.addProperty("content", r.param("content"));
                comments.add(comment);
                return ok(null);
            }
            case "api/v1/read/task": {
                JsonObject task = new JsonObject();
                // 每篇文章（order）一个任务，tam 取广告阅读计划中这一篇的
                String taskLogId = r.param("logId") + "-" + r.param("order");
                JsonObject plan = readPlan(taskLogId);
                task.addProperty("logId", taskLogId);
                task.addProperty("openLogId", "open-" + taskLogId);
                task.add("tam", plan == null ? null : plan.get("tam"));
                return ok(task);
            }
            case "api/v1/read/start": {
                readStarts.computeIfAbsent(r.param("logId"), k -> new ArrayList<>()).add(System.currentTimeMillis());
                JsonObject advert = selectedAdvert();
                JsonObject result = new JsonObject();
                result.addProperty("openType", 1);
                result.addProperty("readUrl", base + "read/" + r.param("logId"));
                result.addProperty("canSendMsgTimes", 1);
                // 广告文件给出的 readStart 原样返回：openType 3 在 SDK 的网页里打开自有链接，canSendMsgTimes 小于 1 弹出回复提示框
                return ok(advert != null && advert.has("readStart") ? advert.get("readStart") : result);
            }
            case "api/v1/read/check-list": {
                JsonArray results = new JsonArray();
                int need = number(selectedAdvert(), "readSecond");
                for (String logId : String.valueOf(r.param("logIdList")).split(",")) {
                    // 广告文件中这一篇已有的阅读数，加上记下的阅读开始：到下一次开始（最后一次到现在）满 readSecond 的算读成一次
                    JsonObject plan = readPlan(logId);
                    List<Long> starts = readStarts.getOrDefault(logId, Collections.emptyList());
                    int total = number(plan, "totalReadTimes") + starts.size();
                    int success = number(plan, "readPlanSuccessCountTimes");
                    for (int i = 0; i < starts.size(); i++) {
                        long end = i + 1 < starts.size() ? starts.get(i + 1) : System.currentTimeMillis();
                        if (end - starts.get(i) >= need * 1000L) success++;
                    }
                    JsonArray hasRead = new JsonArray();
                    for (int page = 1; page <= total; page++) hasRead.add(page);
                    JsonObject result = new JsonObject();
                    result.addProperty("logId", logId);
                    result.addProperty("result", success >= Math.max(number(plan, "readPlanCountTimes"), 1));
                    result.addProperty("totalReadTimes", total);
                    result.add("hasReadList", hasRead);
                    result.addProperty("readPlanSuccessCountTimes", success);
                    results.add(result);
                }
                JsonObject list = new JsonObject();
                list.add("checkResult", results);
                return ok(list);
            }
            case "api/v1/read/cant-read":
                return ok(data.get("cantRead"));
            case "api/v1/easily/list": {
                // 已体验完成（体验检测通过）的任务不再下发
                JsonObject easily = data.getAsJsonObject("easilyTasks").deepCopy();
                JsonArray left = new JsonArray();
                for (JsonElement t : easily.getAsJsonArray("easyTaskData")) {
                    if (!experienced.contains(t.getAsJsonObject().getAsJsonObject("advertTypeData").get("tagId").getAsString())) left.add(t);
                }
                easily.add("easyTaskData", left);
                return ok(easily);
            }
            default:
                // 其余上报接口只记录
                return ok(null);
        }
    }

    private JsonObject selectedAdvert() {
        return findAdvert(advert -> selected == null || selected.equals(advert.get("key").getAsString()));
    }

    /** The selected advert, or the one after preLogId when the SDK asks again (its app was installed). */
    private JsonObject pickAdvert(String preLogId) {
        if (preLogId == null || "0".equals(preLogId)) return selectedAdvert();
        JsonArray adverts = data.getAsJsonArray("adverts");
        for (int i = 0; i < adverts.size() - 1; i++) {
            if (logId(adverts.get(i).getAsJsonObject()).equals(preLogId)) return adverts.get(i + 1).getAsJsonObject();
        }
        return null;
    }

    private JsonObject advert(String logId) {
        return findAdvert(advert -> logId(advert).equals(logId));
    }

    private JsonObject advertById(String adId) {
        return findAdvert(advert -> advert.getAsJsonObject("details").get("adId").getAsString().equals(adId));
    }

    private JsonObject advertByTag(String tagId) {
        return findAdvert(advert -> advert.getAsJsonObject("details").getAsJsonObject("advertTypeData").get("tagId").getAsString().equals(tagId));
    }

    /** The first advert in file-name order that matches. */
    private JsonObject findAdvert(Predicate<JsonObject> match) {
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The read plan in an advert's data whose task has this logId (given there, or "advert logId-order" when missing, empty or "0"). */
    private JsonObject readPlan(String logId) {
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonObject config = e.getAsJsonObject().getAsJsonObject("landing").getAsJsonObject("advertTypeConfig");
            if (!config.has("readPlanData")) continue;
            for (JsonElement p : config.getAsJsonObject("readPlanData").getAsJsonArray("readPlan")) {
                JsonObject plan = p.getAsJsonObject();
                // 与 SDK 相同：没有 logId、为空或为 "0" 的计划还没有任务，按 "广告 logId-order" 取
                String id = plan.has("logId") ? plan.get("logId").getAsString() : "";
                if (id.isEmpty() || "0".equals(id)) id = logId(e.getAsJsonObject()) + "-" + plan.get("order").getAsString();
                if (id.equals(logId)) return plan;
            }
        }
        return null;
    }

    private static int number(JsonObject object, String name) {
        return object != null && object.has(name) ? object.get(name).getAsInt() : 0;
    }

    private static String logId(JsonObject advert) {
        return advert.getAsJsonObject("details").get("logId").getAsString();
    }

    private synchronized void sendFile(HttpExchange exchange, String name) throws IOException {
        JsonObject files = data.getAsJsonObject("files");
        if (!files.has(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] content = new byte[files.get(name).getAsInt()];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31 + name.length());
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(content, from, content.length - from);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            // 重复的参数（如 logIds）以逗号连接
            query.merge(key, value, (a, b) -> a + "," + b);
        }
        return query;
    }
}
