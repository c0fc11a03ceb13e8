/*
 * Stand-in for the app's backend server and for the map web service it asks for addresses (neither
 * can be reached here): a small HTTP server on this machine's loopback that answers the calls the
 * app makes, from the data files in stubs/server (or the folder named by -Dstandin.dir).
 *
 *   GET  config                          data = config.json
 *   POST login     {unionId|openId,…}    finds or creates the user, issues userId and authToken,
 *                                        echoes the profile, returns the stored phone; logOut:true
 *                                        for an account that was logged off
 *   POST bindPhone {userId, phone}       stores the phone on the user
 *   POST logOff    {userId}              marks the user as logged off
 *   GET  geocode/reverse?location=lng,lat      township of the nearest place of places.json (GCJ-02)
 *                                        within 50 km, pois = places within 3 km, nearest first
 *   GET  place/search?keywords=…               places whose name or address holds the keyword
 *
 * App-server replies are {"code":0,"msg":"ok","data":…}; a refused request is a 4xx with
 * {"error":{"message":"…"}}. Users are kept in memory and start empty on every start.
 *
 * Start (from the project folder, port 18731 unless given):
 *   mvn -q compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=standin.server.StandInServer [-Dexec.args=PORT]
 * In-process: StandInServer.start() / start(port), StandInServer.stop(), findUser(userId), users().
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    /** The port of the app's default setting (app_server_url in src/main/res/values/network.xml). */
    public static final int DEFAULT_PORT = 18731;

    /** System property naming the folder of config.json and places.json. */
    public static final String DATA_DIR_PROPERTY = "standin.dir";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** A point farther than this from every place has no address. */
    private static final double ADDRESS_RADIUS_M = 50000;

    /** Places within this distance are listed as points of interest. */
    private static final double POI_RADIUS_M = 3000;

    private static final Gson GSON = new Gson();

    private static HttpServer sServer;
    private static File sDataDir;
    private static List<Place> sPlaces;
    /** Guards the users; the request thread never takes the class lock that start and stop hold. */
    private static final Object USERS_LOCK = new Object();
    private static final Map<String, User> sUsers = new LinkedHashMap<>();
    private static int sNextUserId;

    private StandInServer() {
    }

    /** A user of the app as the server keeps it; the field names are the JSON keys of the login reply. */
    public static final class User {
        public String userId;
        public String authToken;
        public String unionId;
        public String openId;
        public String nickname;
        public String gender;
        public String headImageUrl;
        public String city;
        public String province;
        public String phone;
        public boolean logOut;
    }

    /** One row of places.json; lng/lat are GCJ-02. */
    static final class Place {
        String name;
        String address;
        String township;
        double lng;
        double lat;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Stand-in server listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/ (data: "
                + sDataDir.getAbsolutePath() + ")");
    }

    public static void start() throws IOException {
        start(DEFAULT_PORT);
    }

    /** Starts on the loopback address with no users; a running server is stopped first. */
    public static synchronized void start(int port) throws IOException {
        stop();
        sDataDir = new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/server"));
        sPlaces = GSON.fromJson(readFile("places.json"), new TypeToken<List<Place>>() {
        }.getType());
        synchronized (USERS_LOCK) {
            sUsers.clear();
            sNextUserId = 10001;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.handle(exchange);
            }
        });
        server.start();
        sServer = server;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    public static synchronized boolean isRunning() {
        return sServer != null;
    }

    /** The user with this id, or null. */
    public static User findUser(String userId) {
        synchronized (USERS_LOCK) {
            return sUsers.get(userId);
        }
    }

    /** All users, in the order they were created. */
    public static List<User> users() {
        synchronized (USERS_LOCK) {
            return new ArrayList<>(sUsers.values());
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            if ("/config".equals(path) && "GET".equals(method)) {
                reply = ok(JsonParser.parseString(readFile("config.json")));
            } else if ("/login".equals(path) && "POST".equals(method)) {
                JsonObject request = readJson(exchange);
                synchronized (USERS_LOCK) {
                    reply = login(request);
                }
            } else if ("/bindPhone".equals(path) && "POST".equals(method)) {
                JsonObject request = readJson(exchange);
                synchronized (USERS_LOCK) {
                    reply = bindPhone(request);
                }
            } else if ("/logOff".equals(path) && "POST".equals(method)) {
                JsonObject request = readJson(exchange);
                synchronized (USERS_LOCK) {
                    reply = logOff(request);
                }
            } else if ("/geocode/reverse".equals(path) && "GET".equals(method)) {
                reply = reverseGeocode(query(exchange).get("location"));
            } else if ("/place/search".equals(path) && "GET".equals(method)) {
                reply = searchPlaces(query(exchange).get("keywords"));
            } else {
                reply = error(404, "no such call: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(reply.body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        System.out.println("stand-in: " + method + " " + exchange.getRequestURI() + " -> " + reply.status);
    }

    /** login, bindPhone and logOff run with USERS_LOCK held. */
    private static Reply login(JsonObject request) {
        String unionId = string(request, "unionId");
        String openId = string(request, "openId");
        if (isEmpty(unionId) && isEmpty(openId)) {
            return error(400, "缺少微信用户标识");
        }
        User user = null;
        for (User u : sUsers.values()) {
            if (!isEmpty(unionId) && unionId.equals(u.unionId)) {
                user = u;
                break;
            }
        }
        for (User u : sUsers.values()) {
            if (user == null && !isEmpty(openId) && openId.equals(u.openId)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(sNextUserId++);
            sUsers.put(user.userId, user);
        }
        if (user.logOut) {
            return ok(user);
        }
        user.unionId = stringOr(request, "unionId", user.unionId);
        user.openId = stringOr(request, "openId", user.openId);
        // The app leaves out null and empty values, so a field not sent keeps its stored value.
        user.nickname = stringOr(request, "nickname", user.nickname);
        user.gender = stringOr(request, "gender", user.gender);
        user.headImageUrl = stringOr(request, "headImageUrl", user.headImageUrl);
        user.city = stringOr(request, "city", user.city);
        user.province = stringOr(request, "province", user.province);
        user.authToken = UUID.randomUUID().toString();
        return ok(user);
    }

    private static Reply bindPhone(JsonObject request) {
        User user = sUsers.get(string(request, "userId"));
        if (user == null) {
            return error(400, "用户不存在");
        }
        String phone = string(request, "phone");
        if (isEmpty(phone)) {
            return error(400, "手机号不能为空");
        }
        user.phone = phone;
        return ok(new JsonObject());
    }

    private static Reply logOff(JsonObject request) {
        User user = sUsers.get(string(request, "userId"));
        if (user == null) {
            return error(400, "用户不存在");
        }
        user.logOut = true;
        user.authToken = null;
        return ok(new JsonObject());
    }

    /** {"regeocode":{"addressComponent":{"township":…},"pois":[{"name":…},…]}}, nearest place first. */
    private static Reply reverseGeocode(String location) {
        if (isEmpty(location)) {
            return error(400, "缺少 location");
        }
        String[] lngLat = location.split(",");
        final double lng = Double.parseDouble(lngLat[0].trim());
        final double lat = Double.parseDouble(lngLat[1].trim());
        List<Place> places = new ArrayList<>(sPlaces);
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lng, lat, a), distance(lng, lat, b));
            }
        });
        JsonObject regeocode = new JsonObject();
        // When no place in places.json lies within 50 km, the regeocode comes back empty, whereas
        // a real reverse-geocoding service answers from its own map data.
        if (!places.isEmpty() && distance(lng, lat, places.get(0)) <= ADDRESS_RADIUS_M) {
            Map<String, String> addressComponent = new HashMap<>();
            addressComponent.put("township", places.get(0).township);
            List<Map<String, String>> pois = new ArrayList<>();
            for (Place place : places) {
                if (distance(lng, lat, place) > POI_RADIUS_M) {
                    break;
                }
                Map<String, String> poi = new HashMap<>();
                poi.put("name", place.name);
                pois.add(poi);
            }
            regeocode.add("addressComponent", GSON.toJsonTree(addressComponent));
            regeocode.add("pois", GSON.toJsonTree(pois));
        }
        JsonObject body = new JsonObject();
        body.add("regeocode", regeocode);
        return new Reply(200, body);
    }

    /** {"pois":[{"name":…,"address":…,"location":"lng,lat"}]} */
    private static Reply searchPlaces(String keywords) {
        if (isEmpty(keywords)) {
            return error(400, "缺少 keywords");
        }
        String keyword = keywords.trim().toLowerCase();
        List<Map<String, String>> pois = new ArrayList<>();
        // Only places.json is searched, with a plain case-insensitive substring test on the name
        // and address, whereas a real place search draws on its own map data.
        for (Place place : sPlaces) {
            if (place.name.toLowerCase().contains(keyword)
                    || (place.address != null && place.address.toLowerCase().contains(keyword))) {
                Map<String, String> poi = new LinkedHashMap<>();
                poi.put("name", place.name);
                poi.put("address", place.address);
                poi.put("location", place.lng + "," + place.lat);
                pois.add(poi);
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("pois", pois);
        return new Reply(200, body);
    }

    /** Metres between a point and a place (haversine). */
    private static double distance(double lng, double lat, Place place) {
        double dLat = Math.toRadians(place.lat - lat);
        double dLng = Math.toRadians(place.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(place.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 0);
        body.put("msg", "ok");
        body.put("data", data);
        return new Reply(200, body);
    }

    private static Reply error(int status, String message) {
        Map<String, String> error = new HashMap<>();
        error.put("message", message);
        Map<String, Object> body = new HashMap<>();
        body.put("error", error);
        return new Reply(status, body);
    }

    private static String readFile(String name) throws IOException {
        return new String(Files.readAllBytes(new File(sDataDir, name).toPath()), UTF_8);
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        JsonElement json = JsonParser.parseString(new String(bytes.toByteArray(), UTF_8));
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String stringOr(JsonObject object, String key, String stored) {
        String value = string(object, key);
        return isEmpty(value) ? stored : value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
