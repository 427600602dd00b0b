/*
 * Stand-in for the app's backend (a game's server), not the real one. An HTTP server on 127.0.0.1
 * that speaks AppApiClient's protocol: POST {"param": AES(request json)} → {"code":0,"msg":"ok",
 * "data": AES(result json)} or {"code":<non-zero>,"msg":...}. One user's small in-memory state is
 * seeded from stubs/server/backend-data.json; every answer is computed from the request and that
 * state. start() points the setting api.base.url at it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Runs an in-process HTTP imitation of the app server whose answers are computed from maps and
 * counters rebuilt from the seed JSON. handle() answers any GET ending in .png with one generated
 * image; for a known route it decrypts param, then, under the instance lock, counts the call,
 * keeps a copy of the request and runs the route function. A route returns JSON, which is
 * encrypted into data, or throws Fail, which becomes code and msg; other runtime errors become
 * HTTP 500. The public accessors and reset() take the same lock, so tests see state only between
 * whole requests.
 */
public class AppBackend {

    /**
     * Relative path, so it resolves against the process's working directory; a missing file makes
     * the constructor throw IOException, which start() rethrows unchecked.
     */
    private static final String DATA_FILE = "stubs/server/backend-data.json";
    /**
     * The one key both decrypts requests and encrypts answers, so the client must use the same key
     * with the same AES/ECB/PKCS5Padding transformation.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("acs-app-aes-key!".getBytes(StandardCharsets.UTF_8), "AES");
    /**
     * Set once and never cleared, so every later start() in the process reuses the same server and
     * its state.
     */
    private static AppBackend instance;

    /**
     * Starts the one backend of this process on a free loopback port, once, and sets api.base.url.
     */
    public static synchronized AppBackend start() {
        // The server is built only on the first call; if construction throws, instance stays null
        // and a later call tries again.
        if (instance == null) {
            try {
                instance = new AppBackend();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Set on every call, not only the first, so the property points at this server again even
        // if something changed it in between.
        System.setProperty("api.base.url", instance.baseUrl());
        return instance;
    }

    /** A business error: answered as {"code": code, "msg": msg}. */
    private static final class Fail extends RuntimeException {
        /**
         * Goes into the answer's code field while the HTTP status stays 200; the constructor
         * message becomes msg.
         */
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    /**
     * The data file with every ${baseUrl} already replaced; reset() works on deep copies of it and
     * routes hand out deep copies, so it is never changed after construction.
     */
    private final JsonObject seed;
    /**
     * One 64×64 solid-colour PNG, built once and served for every .png GET, including invite
     * images.
     */
    private final byte[] png;
    /**
     * Path without the leading slash mapped to its handler; filled once by routes() before the
     * server starts.
     */
    private final Map<String, Function<JsonObject, JsonElement>> routes = new HashMap<>();
    /**
     * Requests per route path since reset, counted even when decryption fails or a forced HTTP
     * status is set.
     */
    private final Map<String, Integer> calls = new HashMap<>();
    /**
     * Deep copy of the last decrypted request per path; a path whose requests could not be
     * decrypted has no entry.
     */
    private final Map<String, JsonObject> lastRequests = new HashMap<>();
    /**
     * volatile because setHttpStatus() writes it without the lock under which handle() reads it.
     */
    private volatile int httpStatus = 200;

    // The state; reset() rebuilds it from the seed.
    private int successStatus, failureStatus, registrations, wishCoin, signDay, videoSpeedNum, wishCoinReceived, flowCounter, taskVideos;
    private String accountCode, inviter;
    /**
     * null until the first action; each daily counter only counts when its date is today's date,
     * so it reads as 0 on any other day.
     */
    private LocalDate signedOn, videoSpeedOn, wishCoinOn;
    /**
     * Indexed by sign day 1..n, so slot 0 is unused; a fresh array replaces it when the cycle
     * restarts at day 1.
     */
    private boolean[] signReceived;
    /**
     * Each entry is {rewardId, sourceType} from one UpdateRewardInfo call, in call order.
     */
    private final List<int[]> claims = new ArrayList<>();
    /**
     * Skin id to count held, seeded from user.cards and raised by draws and WatchVideo.
     */
    private final Map<Integer, Integer> owned = new LinkedHashMap<>();
    /**
     * Package id to the number of cards drawn from it so far; the next card is the one at that
     * count modulo the package size.
     */
    private final Map<Integer, Integer> drawCursor = new HashMap<>();
    /**
     * Seed objects keyed by id; handlers change them in place (isFocus, fragment num, record end
     * times, task status), and insertion order gives list order. flows is filled only by
     * SyntheticCard, keyed by flow id.
     */
    private final Map<Integer, JsonObject> gifts = new LinkedHashMap<>(), fragments = new LinkedHashMap<>(),
            rewards = new LinkedHashMap<>(), exchanges = new LinkedHashMap<>(), packages = new LinkedHashMap<>(),
            tasks = new LinkedHashMap<>(), flows = new LinkedHashMap<>();
    /**
     * Keyed by accountCode; status 0 cannot be claimed yet, 1 can be claimed, 2 has been claimed.
     */
    private final Map<String, JsonObject> friends = new LinkedHashMap<>();

    private AppBackend() throws IOException {
        // Port 0 lets the OS pick a free port; binding to the loopback address keeps it local, and
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // baseUrl() already works here because create() binds the socket before start().
        seed = JsonParser.parseString(Files.readString(Path.of(DATA_FILE)).replace("${baseUrl}", baseUrl())).getAsJsonObject();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2A93B));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        routes();
        reset();
        // Routes and state are in place before start(), so no request can see an empty route table
        // or unset state.
        server.createContext("/", this::handle);
        // No executor is set, so requests run one at a time on the server's own thread; the locks
        // still matter because accessors are called from other threads.
        server.start();
    }

    /**
     * The trailing slash is part of the value, so clients append paths such as api/Sign directly.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Back to the seed state: a fresh unregistered user, counters 0, nothing signed, HTTP status 200.
     */
    public synchronized void reset() {
        // Works on a deep copy so in-place changes by handlers never reach seed and each reset
        // starts from the same data.
        JsonObject s = seed.deepCopy();
        httpStatus = 200;
        calls.clear();
        lastRequests.clear();
        // synthesize, usable, syntheticInfo, rotationContent and shaidan compare flow statuses
        // against these two values.
        successStatus = s.get("syntheticSuccessStatus").getAsInt();
        failureStatus = s.get("syntheticFailureStatus").getAsInt();
        registrations = signDay = videoSpeedNum = wishCoinReceived = flowCounter = taskVideos = 0;
        accountCode = inviter = null;
        signedOn = videoSpeedOn = wishCoinOn = null;
        // One slot per seed sign day plus the unused slot 0, e.g. 7 days gives length 8.
        signReceived = new boolean[s.getAsJsonArray("signDays").size() + 1];
        claims.clear();
        drawCursor.clear();
        flows.clear();
        JsonObject user = s.getAsJsonObject("user");
        wishCoin = user.get("wishCoin").getAsInt();
        owned.clear();
        // A cardId listed twice in the seed keeps the last num.
        for (JsonElement e : user.getAsJsonArray("cards")) {
            owned.put(e.getAsJsonObject().get("cardId").getAsInt(), e.getAsJsonObject().get("num").getAsInt());
        }
        index(s, "gifts", "id", gifts);
        index(s, "fragments", "id", fragments);
        index(s, "rewards", "id", rewards);
        index(s, "exchangeRecords", "id", exchanges);
        index(s, "cardPackages", "cardPackageId", packages);
        index(s, "dayTasks", "id", tasks);
        // Every task starts unfinished whatever status the seed gives it.
        tasks.values().forEach(t -> t.addProperty("status", 0));
        friends.clear();
        for (JsonElement e : s.getAsJsonArray("friends")) {
            friends.put(e.getAsJsonObject().get("accountCode").getAsString(), e.getAsJsonObject());
        }
        // End times are relative to the time of reset: a record seeded with syntheticEndInMinutes
        // 30 ends at now + 1 800 000 ms, and the minutes field is removed.
        long now = System.currentTimeMillis();
        for (JsonObject r : exchanges.values()) {
            // Each record copies quality, picture and name from the gift named by its cardId; a
            // cardId with no gift throws NullPointerException here.
            JsonObject gift = gifts.get(r.get("cardId").getAsInt());
            r.addProperty("syntheticEndTime", now + 60_000L * r.remove("syntheticEndInMinutes").getAsInt());
            for (String key : new String[]{"cardQuality", "picture", "name"}) {
                r.add(key, gift.get(key));
            }
        }
    }

    /**
     * Clears first so each reset refills from scratch; two seed objects with the same id keep the
     * last one.
     */
    private static void index(JsonObject s, String name, String idKey, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : s.getAsJsonArray(name)) {
            into.put(e.getAsJsonObject().get(idKey).getAsInt(), e.getAsJsonObject());
        }
    }

    // ---- what tests read and set ----

    /** 200 = normal; any other status makes every api call answer it with an empty body. */
    public void setHttpStatus(int status) {
        httpStatus = status;
    }

    /**
     * 0 for a path not called since reset.
     */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    public synchronized JsonObject lastRequest(String path) {
        JsonObject request = lastRequests.get(path);
        // A copy, so a caller cannot change the stored request.
        return request == null ? null : request.deepCopy();
    }

    public synchronized String accountCode() {
        return accountCode;
    }

    public synchronized int videoSpeedCount() {
        // A count recorded on an earlier day reads as 0, e.g. 3 speeds yesterday and none today
        // gives 0.
        return LocalDate.now().equals(videoSpeedOn) ? videoSpeedNum : 0;
    }

    public synchronized int friendStatus(String friendAccountCode) {
        JsonObject friend = friends.get(friendAccountCode);
        // -1 marks an unknown friend, outside the 0–2 statuses.
        return friend == null ? -1 : friend.get("status").getAsInt();
    }

    public synchronized String boundInviter() {
        return inviter;
    }

    public synchronized List<int[]> rewardClaims() {
        List<int[]> copy = new ArrayList<>();
        // Each pair is cloned, so changing the result leaves claims unchanged.
        claims.forEach(c -> copy.add(c.clone()));
        return copy;
    }

    public synchronized int flowStatus(int flowId) {
        JsonObject flow = flows.get(flowId);
        // -1 for a flow id that was never created.
        return flow == null ? -1 : flow.get("status").getAsInt();
    }

    public synchronized boolean isFocused(int giftId) {
        JsonObject gift = gifts.get(giftId);
        // An unknown id gives false rather than an error.
        return gift != null && gift.get("isFocus").getAsInt() == 1;
    }

    public synchronized int wishCoin() {
        return wishCoin;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        // try-with-resources closes the exchange on every path, including the early returns.
        try (exchange) {
            // Dropping the leading slash makes the path match route keys such as api/Sign;
            // getPath() excludes any query string.
            String path = exchange.getRequestURI().getPath().substring(1);
            // The body is read before any early return, even for GET or unknown paths.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Checked before the route table and the forced status, so any GET path ending in .png
            // gets the image.
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith(".png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                return;
            }
            // Unknown paths get 404 and known paths with another method get 405; neither is
            // counted in calls.
            if (!routes.containsKey(path)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject request = null;
            try {
                // Any failure here (body not JSON, no param, bad Base64, wrong key or padding,
                // plaintext not a JSON object) leaves request null.
                request = JsonParser.parseString(decrypt(JsonParser.parseString(body).getAsJsonObject().get("param").getAsString())).getAsJsonObject();
            } catch (Exception e) {
                // answered below as an error
            }
            JsonObject answer = new JsonObject();
            int status;
            // One lock covers counting, dispatch and state, so handlers and the public accessors
            // never interleave.
            synchronized (this) {
                // Counted before the status check, so calls made while a status is forced still
                // show up.
                calls.merge(path, 1, Integer::sum);
                if (request != null) {
                    lastRequests.put(path, request.deepCopy());
                }
                status = httpStatus;
                // A forced non-200 status skips the handler, so no state changes and the client
                // gets that status with no body.
                if (status != 200) {
                    // the set status, nothing done
                } else if (request == null) {
                    // A decryption failure is a business error, code 400 inside an HTTP 200
                    // answer.
                    answer.addProperty("code", 400);
                    answer.addProperty("msg", "参数解密失败");
                } else {
                    try {
                        // A thrown Fail still answers HTTP 200 with its code and no data; state a
                        // handler changed before throwing is not rolled back.
                        String data = encrypt(routes.get(path).apply(request).toString());
                        answer.addProperty("code", 0);
                        answer.addProperty("msg", "ok");
                        answer.addProperty("data", data);
                    } catch (Fail f) {
                        answer.addProperty("code", f.code);
                        answer.addProperty("msg", f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        status = 500;
                    }
                }
            }
            if (status != 200) {
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            // Only reached with status 200, when answer holds either code 0 with data or a
            // business error.
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
    }

    /**
     * Checked exceptions become IllegalStateException, which handle() catches as a runtime error
     * and answers with 500.
     */
    private static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws on bad Base64 or a wrong key or padding; handle() catches that and answers code 400.
     */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // ---- endpoints ----

    private void routes() {
        // Several routes ignore the request and return deep copies of seed parts, so clients
        // cannot alter the seed.
        routes.put("login/RegisterLogin", this::registerLogin);
        routes.put("login/GetUserInfo", this::userInfo);
        routes.put("api/GetGlobalInfo", r -> seed.getAsJsonObject("global").deepCopy());
        routes.put("api/cardTypeList", r -> seed.getAsJsonArray("cardTypes").deepCopy());
        // GetCardList and GetMineCardList share cards() and differ only in dropping skins the user
        // does not hold.
        routes.put("api/GetCardList", r -> page(r, cards(r, false)));
        routes.put("api/GetMineCardList", r -> page(r, cards(r, true)));
        routes.put("api/GetMineCardInfo", this::mineCardInfo);
        routes.put("api/GetCardInfo", this::cardInfo);
        routes.put("api/GetGiftList", this::giftList);
        routes.put("api/FocusList", r -> page(r, giftItems(g -> g.get("isFocus").getAsInt() == 1)));
        routes.put("api/FocusOrCancelMall", this::focus);
        // GetGiftDetail and GetGiftDetailByCardId both look the gift up by the request's id.
        routes.put("api/GetGiftDetail", r -> giftDetail(gift(intOf(r, "id", -1)), null));
        routes.put("api/GetGiftDetailByCardId", r -> giftDetail(gift(intOf(r, "id", -1)), null));
        routes.put("api/SyntheticCard", this::synthesize);
        routes.put("api/FailureSyntheticAgain", this::synthesizeAgain);
        routes.put("api/GetSyntheticInfo", this::syntheticInfo);
        // Looked up by flow id; the gift comes from the flow's giftId.
        routes.put("api/GetResultDetail", r -> giftDetail(null, flow(intOf(r, "id", -1))));
        routes.put("api/GetExchangeList", this::exchangeList);
        routes.put("api/GetExchangeInfo", this::exchangeInfo);
        routes.put("api/GetExchangeDetail", this::exchangeDetail);
        routes.put("api/VideoSpeed", this::videoSpeed);
        routes.put("api/GetSignInfo", r -> signInfo());
        routes.put("api/Sign", r -> sign());
        routes.put("api/GetRechargeRewardList", r -> seed.getAsJsonArray("rechargeRewards").deepCopy());
        routes.put("api/GetRewardInfo", this::rewardInfo);
        routes.put("api/UpdateRewardInfo", this::updateRewardInfo);
        routes.put("api/GetMyFriends", r -> myFriends());
        routes.put("api/ReceiveFriendReward", this::receiveFriendReward);
        routes.put("api/GetInviteImgInfo", this::inviteImgInfo);
        routes.put("api/BindFriend", this::bindFriend);
        routes.put("api/WishPoolInfo", this::wishPoolInfo);
        // The coin draw charges consumeCoinNum; the video draw gives the same cards for free.
        routes.put("api/UseCoinReceiveCard", r -> draw(r, true));
        routes.put("api/UseVideoReceiveCard", r -> draw(r, false));
        // Only checks that a named package exists; it does not reset server state or the draw
        // cursor.
        routes.put("api/reset", this::resetPool);
        routes.put("api/CardPackageInfo", r -> cardPackages());
        routes.put("api/WishCoinInfo", r -> wishCoinInfo());
        routes.put("api/ReceiveWishCoin", r -> receiveWishCoin());
        routes.put("api/GetRoundList", r -> roundList());
        routes.put("api/GetCardRotationContent", this::rotationContent);
        routes.put("api/GetDayTaskList", r -> dayTasks());
        routes.put("api/FinishTask", this::finishTask);
        // Counts task videos since reset with no daily limit and answers the running total.
        routes.put("api/WatchTaskVideo", r -> {
            taskVideos++;
            return obj("watchNum", taskVideos);
        });
        routes.put("api/WatchVideo", this::watchVideo);
        routes.put("api/Shaidan", this::shaidan);
    }

    private JsonElement registerLogin(JsonObject r) {
        // Registers only once until reset: later calls return the same code, e.g. accountCodeStart
        // 1000 gives U1001.
        if (accountCode == null) {
            registrations++;
            accountCode = "U" + (seed.get("accountCodeStart").getAsInt() + registrations);
        }
        return obj("accountCode", accountCode);
    }

    private JsonElement userInfo(JsonObject r) {
        // Before registration it falls back to the request's accountCode; with neither it throws
        // 401.
        String code = userCode(r);
        JsonObject info = obj("accountCode", code);
        info.addProperty("inviteImg", inviteUrl(code));
        info.addProperty("wishCoin", wishCoin);
        // cardNum is the sum of all counts held, e.g. {3:2, 5:1} gives 3.
        info.addProperty("cardNum", owned.values().stream().mapToInt(Integer::intValue).sum());
        return info;
    }

    /** All skins, or those the user holds, filtered by cardTypeId and cardQualityId (0 or absent = all). */
    private List<JsonObject> cards(JsonObject r, boolean mineOnly) {
        // Absent, null or empty filters read as 0, which turns that filter off; non-numeric values
        // fail with 400.
        int type = intOf(r, "cardTypeId", 0), quality = intOf(r, "cardQualityId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : gifts.values()) {
            int id = g.get("id").getAsInt(), num = owned.getOrDefault(id, 0);
            // A skin counts as held only with a count above 0, so one at 0 is dropped from the
            // mine list.
            if ((mineOnly && num <= 0) || (type != 0 && g.get("cardTypeId").getAsInt() != type)
                    || (quality != 0 && g.get("cardQuality").getAsInt() != quality)) {
                continue;
            }
            // Renames fields for the list shape: picture becomes cardPicture, cardQuality becomes
            // cardQualityId.
            JsonObject item = obj("cardId", id);
            item.add("name", g.get("name"));
            item.add("cardPicture", g.get("picture"));
            item.addProperty("num", num);
            item.add("cardQualityId", g.get("cardQuality"));
            item.add("cardTypeId", g.get("cardTypeId"));
            items.add(item);
        }
        return items;
    }

    private JsonElement mineCardInfo(JsonObject r) {
        // Indexed by quality 1–4 with slot 0 unused; a quality above 4 throws
        // ArrayIndexOutOfBoundsException, answered as 500.
        int[] byQuality = new int[5];
        owned.forEach((id, num) -> byQuality[gifts.get(id).get("cardQuality").getAsInt()] += num);
        JsonObject info = obj("normalCard", byQuality[1]);
        info.addProperty("preciousCard", byQuality[2]);
        info.addProperty("rareCard", byQuality[3]);
        info.addProperty("superCard", byQuality[4]);
        return info;
    }

    private JsonElement cardInfo(JsonObject r) {
        // Takes cardId or, failing that, id; with neither the lookup uses -1 and fails with 404.
        return drawnCard(gift(intOf(r, "cardId", intOf(r, "id", -1))), false);
    }

    /** A skin as the card shape of GetCardInfo and the draws; cardNumNow = how many the user holds. */
    private JsonObject drawnCard(JsonObject g, boolean isNew) {
        int id = g.get("id").getAsInt();
        JsonObject card = obj("cardId", id);
        card.add("cardQualityId", g.get("cardQuality"));
        card.addProperty("cardNumNow", owned.getOrDefault(id, 0));
        // totalCardNum is the skin's cardNumLimit, not a held count.
        card.add("totalCardNum", g.get("cardNumLimit"));
        card.addProperty("isNew", isNew ? 1 : 0);
        card.add("icon", g.get("picture"));
        card.add("cardName", g.get("name"));
        return card;
    }

    private JsonElement giftList(JsonObject r) {
        int type = intOf(r, "cardTypeId", 0);
        // A missing or null giftName becomes an empty string, which every name contains, so no
        // name filter applies.
        String name = r.has("giftName") && !r.get("giftName").isJsonNull() ? r.get("giftName").getAsString() : "";
        return page(r, giftItems(g -> (type == 0 || g.get("cardTypeId").getAsInt() == type) && g.get("name").getAsString().contains(name)));
    }

    private List<JsonObject> giftItems(Predicate<JsonObject> filter) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : gifts.values()) {
            if (filter.test(g)) {
                // Returned items are copies without syntheticCardList; the stored gift keeps it.
                JsonObject item = g.deepCopy();
                item.remove("syntheticCardList");
                items.add(item);
            }
        }
        return items;
    }

    private JsonElement focus(JsonObject r) {
        JsonObject g = gift(intOf(r, "id", -1));
        // Toggles 0 and 1 in place, so a second call undoes the first; an unknown id fails with
        // 404 in gift().
        g.addProperty("isFocus", 1 - g.get("isFocus").getAsInt());
        return obj("isFocus", g.get("isFocus").getAsInt());
    }

    /** A gift's detail; with a flow, the flow's gift and outcome (status, flowId, rewardId, time). */
    private JsonObject giftDetail(JsonObject g, JsonObject flow) {
        // At least one of g and flow must be non-null; without a gift, the flow's giftId picks it.
        if (g == null) {
            g = gifts.get(flow.get("giftId").getAsInt());
        }
        JsonObject d = new JsonObject();
        // Keys the gift lacks are added as JSON null, because Gson's add stores a null value as
        // JsonNull.
        for (String key : new String[]{"id", "picture", "name", "cardNumNow", "cardQuality", "cardPackageId", "status", "probability", "needCards"}) {
            d.add(key, g.get(key));
        }
        // Defaults for a plain gift; a flow overwrites these and the gift's status.
        d.addProperty("syntheticEndTime", 0L);
        d.addProperty("flowId", 0);
        d.add("rewardId", JsonNull.INSTANCE);
        if (flow != null) {
            for (String key : new String[]{"status", "syntheticEndTime", "flowId", "rewardId"}) {
                d.add(key, flow.get(key));
            }
        }
        JsonArray list = new JsonArray();
        // Each fragment id is resolved against fragments, whose num is current, so a successful
        // synthesis shows the reduced counts.
        for (JsonElement e : g.getAsJsonArray("syntheticCardList")) {
            JsonObject f = fragments.get(e.getAsInt());
            JsonObject item = obj("id", e.getAsInt());
            item.add("cardName", f.get("name"));
            item.add("icon", f.get("icon"));
            item.add("cardQualityId", f.get("cardQualityId"));
            item.add("num", f.get("num"));
            list.add(item);
        }
        d.add("syntheticCardList", list);
        return d;
    }

    /** Held and not locked by a failed flow (FailureSyntheticAgain releases those). */
    private boolean usable(int fragmentId) {
        // Unknown fragments and those with num 0 or less are unusable.
        JsonObject f = fragments.get(fragmentId);
        if (f == null || f.get("num").getAsInt() <= 0) {
            return false;
        }
        // A fragment stays locked while any flow that used it has failureStatus;
        // FailureSyntheticAgain sets such a flow to 0, which frees its fragments.
        for (JsonObject flow : flows.values()) {
            if (flow.get("status").getAsInt() == failureStatus && flow.getAsJsonArray("syntheticCardList").contains(f.get("id"))) {
                return false;
            }
        }
        return true;
    }

    private JsonElement synthesize(JsonObject r) {
        // data must be a JSON object; a missing or unknown id inside it fails with 404 from
        // gift().
        if (!r.has("data") || !r.get("data").isJsonObject()) {
            throw new Fail(400, "参数错误");
        }
        JsonObject data = r.getAsJsonObject("data");
        JsonObject g = gift(intOf(data, "id", -1));
        Set<Integer> sent = new LinkedHashSet<>();
        if (data.has("syntheticCardList") && data.get("syntheticCardList").isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray("syntheticCardList")) {
                // Wrapping each element as {id: text} reuses intOf, so numbers and numeric strings
                // both work and non-primitives become -1; the set drops duplicates.
                sent.add(intOf(obj("id", e.isJsonPrimitive() ? e.getAsString() : ""), "id", -1));
            }
        }
        Set<Integer> allowed = new LinkedHashSet<>();
        g.getAsJsonArray("syntheticCardList").forEach(e -> allowed.add(e.getAsInt()));
        // Success needs at least one fragment, all from this gift's list, all usable, at least
        // needCards distinct ids, and probability 50 or more. E.g. needCards 3 with ids [7, 7, 8]
        // gives the set {7, 8} of size 2, so it fails.
        boolean success = !sent.isEmpty() && allowed.containsAll(sent) && sent.stream().allMatch(this::usable)
                && sent.size() >= g.get("needCards").getAsInt() && g.get("probability").getAsInt() >= 50;
        // Every attempt, success or failure, creates a flow with the next id, starting at 1.
        JsonObject flow = obj("flowId", ++flowCounter);
        flow.add("giftId", g.get("id"));
        flow.addProperty("status", success ? successStatus : failureStatus);
        // A failed flow gets a JSON null rewardId, since Gson stores a null String as JsonNull.
        flow.addProperty("rewardId", success ? g.get("rewardId").getAsString() : null);
        flow.addProperty("syntheticEndTime", System.currentTimeMillis());
        JsonArray used = new JsonArray();
        sent.forEach(used::add);
        flow.add("syntheticCardList", used);
        flows.put(flowCounter, flow);
        // Only success consumes fragments, one of each sent id; a failure consumes nothing but
        // locks them through usable().
        if (success) {
            sent.forEach(id -> fragments.get(id).addProperty("num", fragments.get(id).get("num").getAsInt() - 1));
        }
        return giftDetail(g, flow);
    }

    private JsonElement synthesizeAgain(JsonObject r) {
        JsonObject flow = flow(intOf(r, "id", -1));
        // Only a failed flow can be retried; status 0 counts as neither success nor failure in
        // syntheticInfo.
        if (flow.get("status").getAsInt() != failureStatus) {
            throw new Fail(1, "该合成没有失败");
        }
        flow.addProperty("status", 0);
        // No new synthesis is run here.
        return new JsonObject();
    }

    private JsonElement syntheticInfo(JsonObject r) {
        JsonArray list = new JsonArray();
        int successes = 0, failures = 0;
        // flowNum counts all flows, so it exceeds successNum + failureNum once a failed flow has
        // been set back to 0.
        for (JsonObject flow : flows.values()) {
            int status = flow.get("status").getAsInt();
            successes += status == successStatus ? 1 : 0;
            failures += status == failureStatus ? 1 : 0;
            list.add(giftDetail(null, flow));
        }
        JsonObject info = obj("flowNum", flows.size());
        info.addProperty("successNum", successes);
        info.addProperty("failureNum", failures);
        info.add("list", list);
        return info;
    }

    private JsonElement exchangeList(JsonObject r) {
        // An absent exchangeStatus reads as -1 and lists every record; otherwise the status must
        // match exactly.
        int status = intOf(r, "exchangeStatus", -1);
        List<JsonObject> items = new ArrayList<>();
        exchanges.values().stream().filter(e -> status == -1 || e.get("status").getAsInt() == status).forEach(e -> items.add(e.deepCopy()));
        return page(r, items);
    }

    private JsonElement exchangeInfo(JsonObject r) {
        JsonObject info = obj("exchangeNum", exchanges.size());
        info.addProperty("newNum", exchanges.values().stream().filter(e -> e.get("isNew").getAsInt() == 1).count());
        // Records with status 0 are counted as still synthesizing.
        info.addProperty("synthesizingNum", exchanges.values().stream().filter(e -> e.get("status").getAsInt() == 0).count());
        return info;
    }

    private JsonElement exchangeDetail(JsonObject r) {
        JsonObject record = exchange(intOf(r, "id", -1));
        JsonObject detail = record.deepCopy();
        detail.add("syntheticCardList", giftDetail(gifts.get(record.get("cardId").getAsInt()), null).get("syntheticCardList"));
        return detail;
    }

    private JsonElement videoSpeed(JsonObject r) {
        // id 0 or absent only reports today's usage without spending one; an unknown non-zero id
        // fails with 404 before the limit check.
        int id = intOf(r, "id", 0);
        JsonObject record = id == 0 ? null : exchange(id);
        int limit = seed.get("videoSpeedNumLimit").getAsInt();
        int used = videoSpeedCount();
        // The limit applies to the report-only call too, which then fails with code 1 instead of
        // reporting.
        if (used >= limit) {
            throw new Fail(1, "今日次数已达上限");
        }
        if (record != null) {
            used++;
            videoSpeedNum = used;
            videoSpeedOn = LocalDate.now();
            // Each speed moves the end time earlier by videoSpeedMinutes, e.g. 10 gives 600 000
            // ms; nothing stops it passing the current time.
            long end = record.get("syntheticEndTime").getAsLong() - 60_000L * seed.get("videoSpeedMinutes").getAsInt();
            record.addProperty("syntheticEndTime", end);
        }
        JsonObject counts = obj("videoSpeedNum", used);
        counts.addProperty("videoSpeedNumLimit", limit);
        return counts;
    }

    private JsonObject signInfo() {
        // isSign is 1 when signed today and 2 otherwise; isReceive below uses the same 1 and 2.
        JsonObject info = obj("isSign", LocalDate.now().equals(signedOn) ? 1 : 2);
        info.addProperty("signDay", signDay);
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("signDays")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            // Each seed signDay indexes signReceived, so it must lie between 0 and the number of
            // days.
            item.addProperty("isReceive", signReceived[item.get("signDay").getAsInt()] ? 1 : 2);
            list.add(item);
        }
        info.add("list", list);
        return info;
    }

    private JsonElement sign() {
        // At most one sign per calendar day of the server's clock.
        if (LocalDate.now().equals(signedOn)) {
            throw new Fail(1, "今日已签到");
        }
        JsonArray days = seed.getAsJsonArray("signDays");
        // Cycles through 1..n whether or not days were skipped; after day n comes day 1, which
        // clears the received marks, e.g. n = 7: 7 % 7 + 1 = 1.
        signDay = signDay % days.size() + 1;
        if (signDay == 1) {
            signReceived = new boolean[days.size() + 1];
        }
        signReceived[signDay] = true;
        signedOn = LocalDate.now();
        // The reward comes from the seed entry at position signDay - 1, not from matching its
        // signDay field.
        JsonObject day = days.get(signDay - 1).getAsJsonObject();
        return grant(day.get("rewardKey").getAsString(), day.get("rewardName").getAsString(), day.get("rewardNum").getAsInt());
    }

    /** Hands a reward to the user (wish coins add to the balance) and answers it. */
    private JsonObject grant(String key, String name, int num) {
        // Only wish_coin changes state here; other keys are answered but not stored.
        if ("wish_coin".equals(key)) {
            wishCoin += num;
        }
        JsonObject reward = obj("rewardKey", key);
        reward.addProperty("rewardName", name);
        reward.addProperty("rewardNum", num);
        return reward;
    }

    private JsonElement rewardInfo(JsonObject r) {
        JsonObject reward = reward(intOf(r, "id", -1));
        JsonObject info = new JsonObject();
        for (String key : new String[]{"typeName", "name", "picture"}) {
            info.add(key, reward.get(key));
        }
        return info;
    }

    private JsonElement updateRewardInfo(JsonObject r) {
        int rewardId = intOf(r, "rewardId", -1), sourceType = intOf(r, "sourceType", -1);
        // Called only so an unknown rewardId fails with 404.
        reward(rewardId);
        // sourceType must be 1, 2 or 3; absent or 0 fails with code 1.
        if (sourceType < 1 || sourceType > 3) {
            throw new Fail(1, "请选择区服");
        }
        // Repeats are kept: each valid call appends another claim.
        claims.add(new int[]{rewardId, sourceType});
        return new JsonObject();
    }

    private JsonElement myFriends() {
        JsonArray list = new JsonArray();
        friends.values().forEach(f -> list.add(f.deepCopy()));
        return list;
    }

    private JsonElement receiveFriendReward(JsonObject r) {
        // A missing friendAccountCode reads as an empty string, which matches no friend.
        JsonObject friend = friends.get(stringOf(r, "friendAccountCode"));
        if (friend == null) {
            throw new Fail(1, "好友不存在");
        }
        int status = friend.get("status").getAsInt();
        // Only status 1 can be claimed; it moves to 2, so a second claim fails.
        if (status != 1) {
            throw new Fail(1, status == 0 ? "好友尚未激活" : "奖励已领取");
        }
        friend.addProperty("status", 2);
        JsonObject reward = seed.getAsJsonObject("friendReward");
        return grant(reward.get("rewardKey").getAsString(), reward.get("rewardName").getAsString(), reward.get("rewardNum").getAsInt());
    }

    private JsonElement inviteImgInfo(JsonObject r) {
        String code = userCode(r);
        JsonObject info = obj("accountCode", code);
        info.addProperty("inviteImgUrl", inviteUrl(code));
        return info;
    }

    private JsonElement bindFriend(JsonObject r) {
        String code = stringOf(r, "inviterAccountCode");
        // A blank or non-string inviter fails with 400.
        if (code.isEmpty()) {
            throw new Fail(400, "缺少邀请人");
        }
        // Rejects the caller's own code, whether taken from the request or from the registered
        // account.
        if (code.equals(stringOf(r, "accountCode")) || code.equals(accountCode)) {
            throw new Fail(1, "不能绑定自己");
        }
        // Binding again to the same inviter succeeds; a different inviter fails once one is bound.
        if (inviter != null && !inviter.equals(code)) {
            throw new Fail(1, "已绑定邀请人");
        }
        inviter = code;
        return new JsonObject();
    }

    private JsonElement wishPoolInfo(JsonObject r) {
        JsonObject p = cardPackage(r);
        int cost = p.get("consumeCoinNum").getAsInt();
        int[] byQuality = new int[5];
        JsonArray superCards = new JsonArray(), cards = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("cardIds")) {
            JsonObject g = gifts.get(e.getAsInt());
            int quality = g.get("cardQuality").getAsInt();
            // Qualities index 1–4; quality 4 cards go into the super list, all others into the
            // normal list.
            byQuality[quality]++;
            JsonObject card = obj("cardId", e.getAsInt());
            card.add("cardPicture", g.get("picture"));
            card.add("cardName", g.get("name"));
            card.addProperty("num", owned.getOrDefault(e.getAsInt(), 0));
            card.addProperty("cardQualityId", quality);
            (quality == 4 ? superCards : cards).add(card);
        }
        // How many coin draws the balance pays for, e.g. 250 coins at 100 each gives 2; a cost of
        // 0 throws ArithmeticException, answered as 500.
        JsonObject info = obj("remainCardPackageNum", wishCoin / cost);
        info.addProperty("consumeCoinNum", cost);
        info.addProperty("normalCard", byQuality[1]);
        info.addProperty("preciousCard", byQuality[2]);
        info.addProperty("rareCard", byQuality[3]);
        info.addProperty("superCard", byQuality[4]);
        info.add("description", p.get("description"));
        info.add("wishSuperPollCardVoList", superCards);
        info.add("wishPollCardVoList", cards);
        return info;
    }

    /** Draws the package's drawNum cards round-robin over its cards and adds them to the user's holdings. */
    private JsonElement draw(JsonObject r, boolean spendCoins) {
        JsonObject p = cardPackage(r);
        int cost = p.get("consumeCoinNum").getAsInt();
        // The balance is checked and charged before any card is drawn, so a short balance changes
        // nothing; video draws skip this.
        if (spendCoins) {
            if (wishCoin < cost) {
                throw new Fail(1, "心愿币不足");
            }
            wishCoin -= cost;
        }
        int packageId = p.get("cardPackageId").getAsInt();
        JsonArray ids = p.getAsJsonArray("cardIds"), drawn = new JsonArray();
        // Each call draws drawNum cards, each advancing this package's cursor, so draws continue
        // where the last call stopped.
        for (int i = 0; i < p.get("drawNum").getAsInt(); i++) {
            // merge returns the new count, so subtracting 1 gives this draw's position, e.g. 0, 1,
            // 2 on the first call with drawNum 3.
            int cursor = drawCursor.merge(packageId, 1, Integer::sum) - 1;
            // Wraps around the package: with 4 cards the 5th draw gives the first card again.
            int id = ids.get(cursor % ids.size()).getAsInt();
            // Decided before the count is raised, so within one call only the first copy of a card
            // is marked new.
            boolean isNew = owned.getOrDefault(id, 0) == 0;
            owned.merge(id, 1, Integer::sum);
            drawn.add(drawnCard(gifts.get(id), isNew));
        }
        return drawn;
    }

    private JsonElement resetPool(JsonObject r) {
        // Only checks that a non-zero package exists; 0 or absent does nothing.
        if (intOf(r, "cardPackageId", 0) != 0) {
            cardPackage(r);
        }
        return new JsonObject();
    }

    private JsonElement cardPackages() {
        JsonArray list = new JsonArray();
        for (JsonObject p : packages.values()) {
            JsonObject item = p.deepCopy();
            // cardNum is the length of the package's cardIds.
            item.addProperty("cardNum", p.getAsJsonArray("cardIds").size());
            list.add(item);
        }
        return list;
    }

    private JsonElement wishCoinInfo() {
        JsonObject daily = seed.getAsJsonObject("wishCoinDaily");
        JsonObject info = obj("wishCoin", wishCoin);
        // Only claims made today count toward receiveNum.
        info.addProperty("receiveNum", LocalDate.now().equals(wishCoinOn) ? wishCoinReceived : 0);
        info.add("receiveNumLimit", daily.get("limit"));
        info.add("receiveCoinNum", daily.get("rewardNum"));
        return info;
    }

    private JsonElement receiveWishCoin() {
        JsonObject daily = seed.getAsJsonObject("wishCoinDaily");
        // A count from another day starts again at 0.
        int received = LocalDate.now().equals(wishCoinOn) ? wishCoinReceived : 0;
        if (received >= daily.get("limit").getAsInt()) {
            throw new Fail(1, "今日已领取");
        }
        // Storing received + 1 with today's date replaces yesterday's count on the first claim of
        // the day.
        wishCoinReceived = received + 1;
        wishCoinOn = LocalDate.now();
        return grant("wish_coin", "心愿币", daily.get("rewardNum").getAsInt());
    }

    /** The labelled (featured) skins. */
    private JsonElement roundList() {
        JsonArray list = new JsonArray();
        for (JsonObject g : gifts.values()) {
            // label 1 marks a featured skin; each gift needs a label field.
            if (g.get("label").getAsInt() == 1) {
                JsonObject item = obj("id", g.get("id").getAsInt());
                item.add("name", g.get("name"));
                item.add("picture", g.get("picture"));
                list.add(item);
            }
        }
        return list;
    }

    /** One line per successful synthesis and per exchange record. */
    private JsonElement rotationContent(JsonObject r) {
        // Before registration the lines use a generic name.
        String who = accountCode != null ? accountCode : "玩家";
        List<String> lines = new ArrayList<>();
        // Successful flows come first in flow order, then every exchange record; each line's id is
        // its 1-based position.
        flows.values().stream().filter(f -> f.get("status").getAsInt() == successStatus)
                .forEach(f -> lines.add(who + " 合成了 " + gifts.get(f.get("giftId").getAsInt()).get("name").getAsString()));
        // Exchange status 0 reads as in progress, any other status as exchanged.
        exchanges.values().forEach(e -> lines.add(who + (e.get("status").getAsInt() == 0 ? " 正在合成 " : " 已兑换 ") + e.get("name").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject item = obj("id", i + 1);
            item.addProperty("content", lines.get(i));
            list.add(item);
        }
        return list;
    }

    private JsonElement dayTasks() {
        JsonArray list = new JsonArray();
        tasks.values().forEach(t -> list.add(t.deepCopy()));
        return list;
    }

    private JsonElement finishTask(JsonObject r) {
        // Unknown ids and finished tasks fail with code 1; a finished task stays done until reset.
        JsonObject task = tasks.get(intOf(r, "id", -1));
        if (task == null) {
            throw new Fail(1, "任务不存在");
        }
        if (task.get("status").getAsInt() == 1) {
            throw new Fail(1, "任务已完成");
        }
        task.addProperty("status", 1);
        return new JsonObject();
    }

    /** A watched video for a skin gives the user one of it. */
    private JsonElement watchVideo(JsonObject r) {
        JsonObject g = gift(intOf(r, "id", -1));
        // Adds one copy with no cap; an unknown id fails with 404 before anything changes.
        owned.merge(g.get("id").getAsInt(), 1, Integer::sum);
        // Answered with rewardKey card, which grant() does not store again.
        return grant("card", g.get("name").getAsString(), 1);
    }

    /** The user's successful syntheses. */
    private JsonElement shaidan(JsonObject r) {
        JsonArray list = new JsonArray();
        // The same successful flows as the rotation list, in full detail and without paging.
        flows.values().stream().filter(f -> f.get("status").getAsInt() == successStatus).forEach(f -> list.add(giftDetail(null, f)));
        JsonObject page = obj("count", list.size());
        page.add("list", list);
        return page;
    }

    // ---- helpers ----

    private JsonObject page(JsonObject r, List<JsonObject> items) {
        int n = items.size();
        // pageSize, or limit when pageSize is absent; 0 or less means one page holding everything,
        // at least size 1 so totalPage never divides by 0.
        int size = intOf(r, "pageSize", intOf(r, "limit", 0));
        size = size > 0 ? size : Math.max(n, 1);
        // Pages are 1-based; 0 or less becomes 1.
        int page = Math.max(1, intOf(r, "page", 1));
        JsonArray list = new JsonArray();
        // Both bounds are clamped to n, so a page past the end is empty, e.g. n = 5, size 2, page
        // 4 gives subList(5, 5); a product large enough to overflow int makes subList throw,
        // answered as 500.
        items.subList(Math.min((page - 1) * size, n), Math.min(page * size, n)).forEach(list::add);
        JsonObject result = obj("currPage", page);
        result.addProperty("pageSize", size);
        result.addProperty("countSize", n);
        // Ceiling division, e.g. 5 items at size 2 gives 3 pages; with no items totalPage is 0.
        result.addProperty("totalPage", (n + size - 1) / size);
        result.add("list", list);
        return result;
    }

    private String userCode(JsonObject r) {
        // The registered code wins over the request's; before registration the request must send
        // one.
        String code = accountCode != null ? accountCode : stringOf(r, "accountCode");
        if (code.isEmpty()) {
            throw new Fail(401, "未登录");
        }
        return code;
    }

    private String inviteUrl(String code) {
        // Points back at this server, whose .png handling answers any such path with the generated
        // image.
        return baseUrl() + "invite/" + code + ".png";
    }

    private JsonObject gift(int id) {
        return found(gifts.get(id), "皮肤不存在: " + id);
    }

    private JsonObject flow(int id) {
        return found(flows.get(id), "合成记录不存在: " + id);
    }

    private JsonObject exchange(int id) {
        return found(exchanges.get(id), "兑换记录不存在: " + id);
    }

    private JsonObject reward(int id) {
        return found(rewards.get(id), "奖励不存在: " + id);
    }

    /** The requested card package; 0 or absent = the first one. */
    private JsonObject cardPackage(JsonObject r) {
        // A non-zero id must exist, else 404; 0 picks the first package in seed order, and with no
        // packages next() throws, answered as 500.
        int id = intOf(r, "cardPackageId", 0);
        return found(id == 0 ? packages.values().iterator().next() : packages.get(id), "卡包不存在: " + id);
    }

    /**
     * Turns a missing lookup into a 404 business error.
     */
    private static JsonObject found(JsonObject o, String message) {
        if (o == null) {
            throw new Fail(404, message);
        }
        return o;
    }

    /** A number sent as a JSON number or a numeric string; fallback when absent, null or empty. */
    private static int intOf(JsonObject o, String key, int fallback) {
        // stringOf trims whitespace, so " 12 " parses as 12; text such as "1.5" or a JSON 1.0
        // fails with 400.
        String text = stringOf(o, key);
        try {
            return text.isEmpty() ? fallback : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // Objects, arrays, JSON null and missing keys all read as an empty string; a JSON number
        // comes back as its text.
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        // Only Number and String values fit; any other type throws ClassCastException, and null is
        // stored as JSON null.
        if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, (String) value);
        }
        return o;
    }
}
