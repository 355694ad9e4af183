// Stand-in for the app's API server (not served): a small HTTP server on loopback that answers
// every AccountApi call from data.json beside this file. Not part of the app.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Protocol: POST base + call name (AccountApi's method name) with form-encoded parameters; the
 * answer is {"status":0,"response":...} or {"status":code,"errorMessage":"..."}. GET base +
 * "img/name.png" answers a small generated PNG, base + "page/name" a page of data.json's pages.
 * The base URL is the system property mangazone.api.url; without it, start() takes a free port and
 * sets the property. Users live in memory and start empty; a user is known by the userToken
 * parameter, which sign-in answers as tokenResult. Encrypted parameters use the app's key.
 * Nothing is paid for unless a test calls pay.
 */
public class ApiServer {

    public static final String URL_PROPERTY = "mangazone.api.url";
    private static final String KEY = "YOUR_ENCRYPT_KEY";
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    private static JsonArray users;

    /** Error answers: 1001 not signed in, 1002 unreadable value, 1003 email taken, 1004 wrong sign-in, 1005 not found. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server with fresh data and no users, unless it runs already. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(
                System.getProperty("mangazone.api.data", "stubs/apiserver/data.json")), StandardCharsets.UTF_8));
        reader.setLenient(true);
        data = new JsonParser().parse(reader).getAsJsonObject();
        reader.close();
        users = new JsonArray();
        String url = System.getProperty(URL_PROPERTY);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url == null ? 0 : URI.create(url).getPort()), 0);
        base = url != null ? url : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, base);
        server.createContext(URI.create(base).getPath(), ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For tests: the user has paid for these sections of the manga, so fetchSections lists them in payedList. */
    public static synchronized void pay(int userId, int mangaId, int... sectionIds) {
        JsonObject user = find(users, "userId", String.valueOf(userId));
        if (!user.has("paid")) {
            user.add("paid", new JsonObject());
        }
        user.getAsJsonObject("paid").add(String.valueOf(mangaId), GSON.toJsonTree(sectionIds));
    }

    /** For tests: sets one of the user's numbers (a balance or an unread count, keys as in newUser). */
    public static synchronized void setUserValue(int userId, String key, Number value) {
        find(users, "userId", String.valueOf(userId)).addProperty(key, value);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(URI.create(base).getPath().length());
        String type = "application/json; charset=UTF-8";
        int status = 200;
        byte[] body;
        if (path.startsWith("img/")) {
            type = "image/png";
            body = png(path.substring(4));
        } else if (path.startsWith("page/")) {
            type = "text/html; charset=UTF-8";
            JsonArray page = data.getAsJsonObject("pages").getAsJsonArray(path.substring(5));
            status = page == null ? 404 : 200;
            String title = page == null ? "Not found" : page.get(0).getAsString();
            body = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + (page == null ? "" : page.get(1).getAsString()) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject answer = new JsonObject();
            try {
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonElement response;
                synchronized (ApiServer.class) {
                    response = call(path, params);
                }
                answer.addProperty("status", 0);
                answer.add("response", response);
            } catch (RuntimeException e) {
                answer.addProperty("status", e instanceof ApiError ? ((ApiError) e).code : 400);
                answer.addProperty("errorMessage", e instanceof ApiError ? e.getMessage() : "Bad request: " + e);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static JsonElement call(String name, Map<String, String> p) {
        switch (name) {
            case "checkEmail":
                return object("exists", find(users, "email", p.get("email")) != null);
            case "register": {
                String email = decrypt(p.get("email"));
                if (find(users, "email", email) != null) {
                    throw new ApiError(1003, "This email is already registered");
                }
                JsonObject user = newUser(email.split("@")[0], 1);
                user.addProperty("email", email);
                user.addProperty("password", decrypt(p.get("password")));
                return signIn(user);
            }
            case "login": {
                JsonObject user = find(users, num(p, "loginType") == 1 ? "userName" : "email", decrypt(p.get("account")));
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(decrypt(p.get("password")))) {
                    throw new ApiError(1004, "Wrong account or password");
                }
                return signIn(user);
            }
            case "bindThirdAccount": {
                String bindKey = decrypt(p.get("bindType")) + ":" + decrypt(p.get("bindId"));
                JsonObject user = find(users, "bindKey", bindKey);
                if (user == null) {
                    user = newUser(decrypt(p.get("bindName")), 2);
                    user.addProperty("bindKey", bindKey);
                    user.addProperty("headimageUrl", decrypt(p.get("bindHeadimageUrl")));
                }
                return signIn(user);
            }
            case "getUserInfo":
                return userAnswer(user(p));
            case "getBalance":
                return pick(user(p), "mangaCoinBalance", "giftCoinBalance", "coupons");
            case "getUnreadMessage":
                return pick(user(p), "notifycationCount", "commentCount", "likeCommentCount");
            case "mergeAccount": {
                // Allowed once: while a known user of the two has not merged yet.
                boolean allowed = false;
                for (String id : ids(p.get("oldUserId") + " " + p.get("newUserId"))) {
                    JsonObject user = find(users, "userId", id);
                    if (user != null && user.get("needMerge").getAsInt() == 0) {
                        user.addProperty("needMerge", 1);
                        allowed = true;
                    }
                }
                return object("isAllowMerge", allowed ? 1 : 0);
            }
            case "logout": {
                JsonObject user = find(users, "tokenResult", p.get("userToken"));
                if (user != null) {
                    user.remove("tokenResult");
                }
                return object("message", "You have signed out");
            }
            case "getGlobalConfig":
                return expand(data.get("globalConfig"), "");
            case "getUpgradeInfo": {
                JsonObject upgrade = expand(data.get("upgrade"), "").getAsJsonObject();
                boolean show = num(p, "checkType") != 0 || !upgrade.get("version").getAsString().equals(p.get("version"))
                        || num(p, "showNum") < upgrade.get("maxShowTimes").getAsInt();
                upgrade.addProperty("isShow", show ? 1 : 0);
                return upgrade;
            }
            case "getStartUpMessage": {
                JsonObject message = expand(data.get("startUpMessage"), "").getAsJsonObject();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                JsonArray current = new JsonArray();
                for (JsonElement pop : message.getAsJsonArray("popActivities")) {
                    JsonObject activity = pop.getAsJsonObject();
                    if (activity.get("startDate").getAsString().compareTo(today) <= 0 && today.compareTo(activity.get("endDate").getAsString()) <= 0) {
                        current.add(activity);
                    }
                }
                message.add("popActivities", current);
                return message;
            }
            case "getForU": {
                JsonObject forU = data.getAsJsonObject("forU");
                JsonArray banners = new JsonArray();
                for (JsonElement id : forU.getAsJsonArray("bannerMangaIds")) {
                    banners.add(object("mangaId", id, "imageUrl", base + "img/banner" + id + ".png"));
                }
                JsonArray sections = expand(forU.get("sections"), "").getAsJsonArray();
                for (JsonElement section : sections) {
                    JsonObject rank = section.getAsJsonObject().getAsJsonObject("rankSection");
                    if (rank != null) {
                        List<JsonObject> hot = sorted(mangas(), "hot");
                        rank.add("items", mangaArray(hot.subList(0, Math.min(rank.get("top").getAsInt(), hot.size()))));
                    }
                }
                return object("layoutType", forU.get("layoutType"), "banners", banners, "bannerAd", expand(forU.get("bannerAd"), ""), "sections", sections);
            }
            case "getLatest":
                return object("mangas", mangaArray(page(sorted(mangas(), new String[]{"date", "hot", "name"}[num(p, "sorttype")]), p)));
            case "requestAllCategory":
                return allCategory(p);
            case "getMangaSectionList":
                for (JsonElement section : data.getAsJsonObject("forU").getAsJsonArray("sections")) {
                    JsonObject s = section.getAsJsonObject();
                    if (s.get("id").getAsInt() == num(p, "sectionId") && s.has("mangaSection")) {
                        List<JsonObject> list = new ArrayList<>();
                        for (JsonElement id : s.getAsJsonObject("mangaSection").getAsJsonArray("items")) {
                            list.add(manga(id.getAsString()));
                        }
                        return object("mangas", mangaArray(page(list, p)));
                    }
                }
                throw new ApiError(1005, "Section not found");
            case "getRankSectionList": {
                List<JsonObject> hot = sorted(mangas(), "hot");
                return object("limit", num(p, "limit"), "total", hot.size(), "mangas", mangaArray(page(hot, p)));
            }
            case "getMangaDetail": {
                JsonObject manga = manga(p.get("mangaId"));
                JsonObject detail = mangaJson(manga);
                for (Map.Entry<String, JsonElement> entry : chapters(manga).entrySet()) {
                    detail.add(entry.getKey(), entry.getValue());
                }
                return detail;
            }
            case "fetchSections": {
                JsonObject chapters = chapters(manga(p.get("mangaId")));
                JsonObject user = find(users, "tokenResult", p.get("userToken"));
                if (user != null && user.has("paid") && user.getAsJsonObject("paid").has(p.get("mangaId"))) {
                    chapters.add("payedList", user.getAsJsonObject("paid").get(p.get("mangaId")));
                }
                return chapters;
            }
            case "getBatchDetail": {
                JsonArray mangas = new JsonArray(), books = new JsonArray();
                for (String id : ids(p.get("mangaId"))) {
                    JsonObject manga = find(data.getAsJsonArray("mangas"), "mangaId", id);
                    if (manga != null) {
                        mangas.add(mangaJson(manga));
                    }
                }
                for (String id : ids(p.get("bookId"))) {
                    JsonObject book = find(data.getAsJsonArray("books"), "bookId", id);
                    if (book != null) {
                        book = book.deepCopy();
                        book.addProperty("bookCoverimageUrl", base + "img/book" + id + ".png");
                        books.add(book);
                    }
                }
                return object("mangas", mangas, "books", books);
            }
            case "getAdItem": {
                JsonObject ad = find(data.getAsJsonArray("adItems"), "adId", p.get("adId"));
                if (ad == null) {
                    throw new ApiError(1005, "Ad not found");
                }
                return expand(ad, "");
            }
            case "getManyPlatformAd":
                return object("adplace_id", "", "batch_ma", new JsonArray());
            default:
                throw new ApiError(1005, "Unknown call " + name);
        }
    }

    /** Filters by status (1 ongoing, 2 completed), categories and tags (any of them), sorts (0 hot, 1 date, 2 new) and pages. */
    private static JsonObject allCategory(Map<String, String> p) {
        Set<String> tags = ids(p.get("tagIds") + " " + p.get("tagId"));
        Set<String> categories = ids(p.get("categoryIds") + " " + p.get("categoryId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject manga : mangas()) {
            if ((num(p, "status") == 0 || manga.get("mangaIsOver").getAsInt() == num(p, "status") - 1)
                    && (categories.isEmpty() || categories.contains(manga.get("categoryId").getAsString()))
                    && (tags.isEmpty() || !Collections.disjoint(tags, ids(manga.get("tagIds").toString())))) {
                list.add(manga);
            }
        }
        String version = data.get("categoryVersion").getAsString();
        JsonObject answer = object("version", version, "mangas", mangaArray(page(sorted(list, new String[]{"hot", "date", "new"}[num(p, "sort")]), p)));
        // The client keeps the tags and categories of the version it sends.
        if (!version.equals(p.get("version"))) {
            answer.add("tags", withAll("tags", "tagId", "tagName"));
            answer.add("categorys", withAll("categorys", "categoryId", "categoryName"));
        }
        return answer;
    }

    private static JsonArray withAll(String key, String idKey, String nameKey) {
        JsonArray list = new JsonArray();
        list.add(object(idKey, 0, nameKey, "All"));
        list.addAll(data.getAsJsonArray(key));
        return list;
    }

    private static JsonObject newUser(String name, int userType) {
        JsonObject user = data.getAsJsonObject("newUser").deepCopy();
        int userId = 10001 + users.size();
        user.addProperty("userId", userId);
        user.addProperty("userName", find(users, "userName", name) == null ? name : name + userId);
        user.addProperty("nickName", name);
        user.addProperty("headimageUrl", "");
        user.addProperty("userType", userType);
        user.addProperty("needMerge", 0);
        users.add(user);
        return user;
    }

    private static JsonObject signIn(JsonObject user) {
        if (!user.has("tokenResult")) {
            user.addProperty("tokenResult", UUID.randomUUID().toString());
        }
        return userAnswer(user);
    }

    private static JsonObject userAnswer(JsonObject user) {
        JsonObject answer = pick(user, "userId", "userName", "nickName", "headimageUrl", "userType", "needMerge", "tokenResult");
        answer.add("nickname", user.get("nickName"));
        return answer;
    }

    private static JsonObject user(Map<String, String> p) {
        JsonObject user = find(users, "tokenResult", p.get("userToken"));
        if (user == null) {
            throw new ApiError(1001, "Please sign in first");
        }
        return user;
    }

    private static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(1002, "The request could not be read");
        }
    }

    /** The manga as the app's beans read it: the data plus cover URLs, tag names and the newest chapter. */
    private static JsonObject mangaJson(JsonObject manga) {
        JsonObject answer = manga.deepCopy();
        String cover = base + "img/cover" + manga.get("mangaId").getAsString() + ".png";
        answer.addProperty("mangaPicimageUrl", cover);
        answer.addProperty("mangaCoverimageUrl", cover);
        answer.add("mangaContent", manga.get("mangaIntro"));
        List<String> tags = new ArrayList<>();
        for (String id : ids(manga.get("tagIds").toString())) {
            tags.add(find(data.getAsJsonArray("tags"), "tagId", id).get("tagName").getAsString());
        }
        answer.addProperty("mangaTags", String.join(",", tags));
        JsonObject chapters = chapters(manga);
        for (String key : new String[]{"mangaWords", "mangaRolls", "mangaEpisode"}) {
            JsonArray list = chapters.getAsJsonArray(key);
            if (list.size() > 0) {
                JsonObject newest = list.get(list.size() - 1).getAsJsonObject();
                answer.add("mangaNewestContent", newest.get("sectionTitle"));
                answer.add("mangaNewsectionId", newest.get("sectionId"));
                break;
            }
        }
        return answer;
    }

    private static JsonArray mangaArray(List<JsonObject> mangas) {
        JsonArray list = new JsonArray();
        for (JsonObject manga : mangas) {
            list.add(mangaJson(manga));
        }
        return list;
    }

    /** Chapters (words), volumes (rolls) and episodes from their counts; nothing is paid for. */
    private static JsonObject chapters(JsonObject manga) {
        int id = manga.get("mangaId").getAsInt();
        return object("mangaDetailVersion", manga.get("updateDate"), "payedList", new JsonArray(),
                "mangaWords", sections(id * 1000, manga.get("words").getAsInt(), "Ch.", "Chapter "),
                "mangaRolls", sections(id * 1000 + 300, manga.get("rolls").getAsInt(), "Vol.", "Volume "),
                "mangaEpisode", sections(id * 1000 + 600, manga.get("episodes").getAsInt(), "Ep.", "Episode "));
    }

    private static JsonArray sections(int firstId, int count, String name, String title) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= count; i++) {
            list.add(object("sectionId", firstId + i, "sectionName", name + i, "sectionTitle", title + i, "sectionSort", i));
        }
        return list;
    }

    private static List<JsonObject> mangas() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement manga : data.getAsJsonArray("mangas")) {
            list.add(manga.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject manga(String id) {
        JsonObject manga = find(data.getAsJsonArray("mangas"), "mangaId", id);
        if (manga == null) {
            throw new ApiError(1005, "Manga not found");
        }
        return manga;
    }

    /** date and hot: newest and hottest first; name: A to Z; new: latest added first. */
    private static List<JsonObject> sorted(List<JsonObject> mangas, String order) {
        Comparator<JsonObject> comparator;
        if ("name".equals(order)) {
            comparator = Comparator.comparing(manga -> manga.get("mangaName").getAsString().toLowerCase(Locale.US));
        } else if ("date".equals(order)) {
            comparator = Comparator.comparing((JsonObject manga) -> manga.get("updateDate").getAsString()).reversed();
        } else {
            comparator = Comparator.comparingInt((JsonObject manga) -> manga.get("hot".equals(order) ? "mangaHot" : "mangaId").getAsInt()).reversed();
        }
        List<JsonObject> list = new ArrayList<>(mangas);
        list.sort(comparator);
        return list;
    }

    /** The start/limit page of the list; limit 0 is all from start. */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> p) {
        int start = Math.min(num(p, "start"), list.size());
        return list.subList(start, num(p, "limit") > 0 ? Math.min(start + num(p, "limit"), list.size()) : list.size());
    }

    /** The positive whole numbers in the text, e.g. "[3, 7]" or "5,9". */
    private static Set<String> ids(String text) {
        Set<String> ids = new LinkedHashSet<>();
        Matcher matcher = Pattern.compile("\\d+").matcher(String.valueOf(text));
        while (matcher.find()) {
            if (Integer.parseInt(matcher.group()) > 0) {
                ids.add(String.valueOf(Integer.parseInt(matcher.group())));
            }
        }
        return ids;
    }

    private static int num(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement item : list) {
            JsonObject object = item.getAsJsonObject();
            if (value != null && object.has(key) && object.get(key).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key));
        }
        return picked;
    }

    private static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    /** A copy with manga ids under items and mangaItems made manga, and img/ and page/ paths made URLs. */
    private static JsonElement expand(JsonElement element, String key) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), expand(entry.getValue(), entry.getKey()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                boolean mangaId = item.isJsonPrimitive() && item.getAsJsonPrimitive().isNumber() && (key.equals("items") || key.equals("mangaItems"));
                copy.add(mangaId ? mangaJson(manga(item.getAsString())) : expand(item, key));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && (element.getAsString().startsWith("img/") || element.getAsString().startsWith("page/"))) {
            return new JsonPrimitive(base + element.getAsString());
        }
        return element;
    }

    /** A plain PNG in a colour of its own name, portrait for covers and books, wide for the rest. */
    private static byte[] png(String name) throws IOException {
        boolean portrait = name.startsWith("cover") || name.startsWith("book");
        int width = portrait ? 90 : 300, height = portrait ? 120 : 130;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
