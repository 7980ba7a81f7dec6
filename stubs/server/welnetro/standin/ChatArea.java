/*
 * Stand-in endpoints for the help library's live chat: the chat token on the help desk's host
 * (beaconapi.support.example/v1/<beaconId>/chat/...) and the chat API (chatapi.support.example: agents,
 * chats, their events, messages, attachments, end, rating, and the realtime signature); part of
 * StandInServer. State under data.chat, seeded from seed-chat.json: each help desk's chat agents (who is
 * online, their greeting), the tokens issued and the chats with their events. A chat's channel is
 * private-chat-<chatId> on the realtime stand-in (RealtimeStandIn): when the user's app subscribes to it,
 * the first agent online joins and greets; a test's own call makes the agent type, write or end the chat.
 */
package welnetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

public class ChatArea implements StandInServer.Area {

    private static final int PAGE_SIZE = 20;
    private static final String CHANNEL = "private-chat-";

    @Override
    public String seed() {
        return "chat";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        JsonObject chat = server.data.getAsJsonObject("chat");
        String[] parts = request.path.substring(1).split("/");
        String route = request.method + " " + request.path;
        // the help desk's host: <beaconId>/chat/token and <beaconId>/chat/anonymous/token
        if (request.method.equals("GET") && chat.getAsJsonObject("beacons").has(parts[0])) {
            if (route.endsWith("/chat/token")) {
                return ok(token(chat, parts[0], basicEmail(request.auth), request.query.get("name"), request.query.get("deviceId")));
            }
            if (route.endsWith("/chat/anonymous/token")) {
                return ok(token(chat, parts[0], "", null, request.query.get("deviceId")));
            }
            return null;
        }
        if (route.matches("GET /beacon/[^/]+/agents")) {
            JsonObject beacon = chat.getAsJsonObject("beacons").getAsJsonObject(parts[1]);
            if (beacon == null) {
                throw new StandInServer.Refused(404, "No such help desk");
            }
            JsonArray agents = new JsonArray();
            for (JsonElement agent : onlineAgents(beacon)) {
                JsonObject shown = agent.getAsJsonObject().deepCopy();
                shown.remove("online");
                shown.remove("greeting");
                agents.add(shown);
            }
            return ok(StandInServer.wrap("agents", agents));
        }
        if (route.equals("POST /pusher/auth")) {
            return ok(pusherAuth(server, customer(chat, request.auth), StandInServer.str(request.body, "socket_id"),
                    StandInServer.str(request.body, "channel_name")));
        }
        if (!parts[0].equals("chats") || parts.length < 2) {
            return null;
        }
        JsonObject customer = customer(chat, request.auth);
        String action = request.method + " " + String.join("/", Arrays.copyOfRange(parts, 2, parts.length));
        if (action.equals("PUT ") && parts.length == 2) {
            return ok(envelope(start(server, chat, customer, parts[1], request.body)));
        }
        JsonObject found = own(chat, customer, parts[1]);
        switch (action) {
            case "GET ":
                return ok(envelope(found));
            case "GET events":
                return ok(events(found, Integer.parseInt(request.query.getOrDefault("page", "1"))));
            case "GET events/count":
                return ok(count(found));
            case "POST attachments":
                return ok(attachment(server, found, request));
            case "PUT leave":
                found.addProperty("endedAt", now());
                found.addProperty("endedBy", "customer");
                return ok(envelope(found));
            case "PUT beacon-closed":
                found.addProperty("beaconClosed", true);
                return ok(found.get("customer"));
            case "PUT rating":
                return ok(rate(found, request.body));
            default:
                if (action.startsWith("GET events/")) {
                    return ok(event(found, parts[3]));
                }
                if (action.startsWith("PUT messages/")) {
                    return ok(envelope(message(server, found, parts[3], request.body)));
                }
                return null;
        }
    }

    // ------------------------------------------------------------------ for the realtime stand-in and the tests

    /** The user's app subscribed to a chat's channel: the first agent online joins (once) and greets. */
    static void subscribed(StandInServer server, String channel) {
        JsonObject found = byChannel(server, channel);
        if (found == null || found.has("agent") || found.has("endedAt")) {
            return;
        }
        JsonObject beacon = server.data.getAsJsonObject("chat").getAsJsonObject("beacons").getAsJsonObject(StandInServer.str(found, "beaconId"));
        JsonArray online = onlineAgents(beacon);
        if (online.size() == 0) {
            return;
        }
        JsonObject agent = online.get(0).getAsJsonObject();
        JsonObject user = user(agent.get("id").getAsLong(), "agent", StandInServer.str(agent, "name"));
        found.add("agent", user);
        server.realtime.publish(channel, "client-agent-joined-chat", StandInServer.wrap("data", StandInServer.wrap("user", user)));
        agentWrites(server, found, StandInServer.str(agent, "greeting"), true);
    }

    /** A client event of the user's app on a chat's channel: whether the user is typing. */
    static void clientEvent(StandInServer server, String channel, String event) {
        JsonObject found = byChannel(server, channel);
        if (found != null) {
            found.addProperty("customerTyping", event.equals("client-user-typing"));
        }
    }

    /** A copy of the latest chat of the customer with this email (null when none); for the tests. */
    public static JsonObject chatOf(StandInServer server, String email) {
        synchronized (server.data) {
            JsonObject latest = latest(server, email);
            return latest == null ? null : latest.deepCopy();
        }
    }

    private static JsonObject latest(StandInServer server, String email) {
        JsonObject latest = null;
        for (var entry : server.data.getAsJsonObject("chat").getAsJsonObject("chats").entrySet()) {
            JsonObject chat = entry.getValue().getAsJsonObject();
            if (StandInServer.str(chat, "customerKey").equalsIgnoreCase(email)
                    && (latest == null || StandInServer.str(chat, "createdAt").compareTo(StandInServer.str(latest, "createdAt")) >= 0)) {
                latest = chat;
            }
        }
        return latest;
    }

    /** The agent of the customer's latest chat writes in it; for the tests. */
    public static void agentSays(StandInServer server, String email, String text) {
        synchronized (server.data) {
            agentWrites(server, latest(server, email), text, true);
        }
    }

    /** The same, with the realtime event lost on the way: only the chat's events hold it; for the tests. */
    public static void agentSaysUnheard(StandInServer server, String email, String text) {
        synchronized (server.data) {
            agentWrites(server, latest(server, email), text, false);
        }
    }

    /** The agent of the customer's latest chat starts or stops typing; for the tests. */
    public static void agentTypes(StandInServer server, String email, boolean typing) {
        synchronized (server.data) {
            JsonObject chat = latest(server, email);
            server.realtime.publish(CHANNEL + StandInServer.str(chat, "id"), typing ? "client-user-typing" : "client-user-typing-stopped",
                    StandInServer.wrap("user", chat.getAsJsonObject("agent")));
        }
    }

    /** The agent ends the customer's latest chat; for the tests. */
    public static void agentEnds(StandInServer server, String email) {
        synchronized (server.data) {
            JsonObject chat = latest(server, email);
            chat.addProperty("endedAt", now());
            chat.addProperty("endedBy", "agent");
            server.realtime.publish(CHANNEL + StandInServer.str(chat, "id"), "chat-ended", realtimeEvent(chat, "chat-ended", null));
        }
    }

    // ------------------------------------------------------------------ tokens and customers

    /** A token for the customer (by email, else by device for a visitor) on a help desk. */
    private static JsonObject token(JsonObject chat, String beaconId, String email, String name, String deviceId) throws StandInServer.Refused {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new StandInServer.Refused(400, "deviceId is required");
        }
        String key = email.isEmpty() ? "device:" + deviceId : email;
        String display = name != null && !name.isEmpty() ? name : email.isEmpty() ? "Visitor" : email;
        JsonObject issued = user((long) Math.abs(key.hashCode()), "customer", display);
        issued.addProperty("beaconId", beaconId);
        issued.addProperty("key", key);
        String token = UUID.randomUUID().toString().replace("-", "");
        chat.getAsJsonObject("tokens").add(token, issued);
        return StandInServer.wrap("token", new JsonPrimitive(token));
    }

    /** The email of "Basic base64(email:deviceId)"; refused without one. */
    private static String basicEmail(String auth) throws StandInServer.Refused {
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth == null ? "" : auth.trim().replaceFirst("^Basic\\s+", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        if (decoded.indexOf(':') <= 0) {
            throw new StandInServer.Refused(401, "Unknown customer");
        }
        return decoded.substring(0, decoded.indexOf(':')).toLowerCase(Locale.ROOT);
    }

    /** The customer of a "Bearer <token>" header; refused when the token was not issued. */
    private static JsonObject customer(JsonObject chat, String auth) throws StandInServer.Refused {
        String token = auth == null ? "" : auth.trim().replaceFirst("^Bearer\\s+", "");
        JsonObject customer = chat.getAsJsonObject("tokens").getAsJsonObject(token);
        if (customer == null) {
            throw new StandInServer.Refused(401, "Invalid chat token");
        }
        return customer;
    }

    private static JsonObject user(long id, String type, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("type", type);
        user.addProperty("displayName", name);
        StringBuilder initials = new StringBuilder();
        for (String word : name.split("[\\s@.]+")) {
            if (!word.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(word.charAt(0)));
            }
        }
        user.addProperty("initials", initials.toString());
        return user;
    }

    /** The help desk's agents who are online, in their seeded order. */
    private static JsonArray onlineAgents(JsonObject beacon) {
        JsonArray online = new JsonArray();
        for (JsonElement element : beacon.getAsJsonArray("agents")) {
            if (element.getAsJsonObject().get("online").getAsBoolean()) {
                online.add(element);
            }
        }
        return online;
    }

    // ------------------------------------------------------------------ chats

    /** Starts the chat the app names (again the same one when it exists), its subject the first message. */
    private static JsonObject start(StandInServer server, JsonObject chat, JsonObject customer, String id, JsonObject body)
            throws StandInServer.Refused {
        JsonObject chats = chat.getAsJsonObject("chats");
        if (chats.has(id)) {
            return own(chat, customer, id);
        }
        String subject = StandInServer.str(body, "subject");
        if (subject.isBlank()) {
            throw new StandInServer.Refused(400, "A chat starts with a message");
        }
        JsonObject started = new JsonObject();
        started.addProperty("id", id);
        started.addProperty("beaconId", StandInServer.str(customer, "beaconId"));
        started.addProperty("customerKey", StandInServer.str(customer, "key"));
        JsonObject user = customer.deepCopy();
        user.remove("beaconId");
        user.remove("key");
        started.add("customer", user);
        started.addProperty("createdAt", now());
        JsonArray pusher = new JsonArray();
        pusher.add(CHANNEL + id);
        started.add("pusher", pusher);
        for (String field : new String[] {"timeline", "sessionAttributes", "subscribe"}) {
            if (body.has(field)) {
                started.add(field, body.get(field));
            }
        }
        started.add("events", new JsonArray());
        chats.add(id, started);
        addEvent(server, started, UUID.randomUUID().toString(), "message", subject, user, new JsonArray());
        return started;
    }

    /** The customer's own chat; another's or none is not found. */
    private static JsonObject own(JsonObject chat, JsonObject customer, String id) throws StandInServer.Refused {
        JsonObject found = chat.getAsJsonObject("chats").getAsJsonObject(id);
        if (found == null || !StandInServer.str(found, "customerKey").equals(StandInServer.str(customer, "key"))) {
            throw new StandInServer.Refused(404, "No such chat");
        }
        return found;
    }

    private static JsonObject byChannel(StandInServer server, String channel) {
        if (!channel.startsWith(CHANNEL)) {
            return null;
        }
        return server.data.getAsJsonObject("chat").getAsJsonObject("chats").getAsJsonObject(channel.substring(CHANNEL.length()));
    }

    private static JsonObject envelope(JsonObject chat) {
        JsonObject envelope = new JsonObject();
        for (String field : new String[] {"id", "createdAt", "updatedAt", "endedAt", "agent", "customer", "pusher"}) {
            if (chat.has(field)) {
                envelope.add(field, chat.get(field));
            }
        }
        return envelope;
    }

    private static JsonObject events(JsonObject chat, int page) {
        JsonArray all = chat.getAsJsonArray("events");
        JsonArray results = new JsonArray();
        StandInServer.slice(all.asList(), (page - 1) * PAGE_SIZE, PAGE_SIZE).forEach(results::add);
        JsonObject pagination = new JsonObject();
        pagination.addProperty("page", page);
        pagination.addProperty("lastPage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pagination.addProperty("pageSize", PAGE_SIZE);
        pagination.addProperty("totalCount", all.size());
        JsonObject response = StandInServer.wrap("results", results);
        response.add("pagination", pagination);
        return response;
    }

    private static JsonObject event(JsonObject chat, String id) throws StandInServer.Refused {
        for (JsonElement event : chat.getAsJsonArray("events")) {
            if (StandInServer.str(event.getAsJsonObject(), "id").equals(id)) {
                return event.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "No such event");
    }

    /** The chat's events counted by type. */
    private static JsonObject count(JsonObject chat) {
        JsonObject results = new JsonObject();
        for (JsonElement event : chat.getAsJsonArray("events")) {
            String type = StandInServer.str(event.getAsJsonObject(), "type");
            results.addProperty(type, (results.has(type) ? results.get(type).getAsLong() : 0) + 1);
        }
        return StandInServer.wrap("results", results);
    }

    private static JsonObject message(StandInServer server, JsonObject chat, String id, JsonObject body) throws StandInServer.Refused {
        open(chat);
        if (StandInServer.str(body, "body").isBlank()) {
            throw new StandInServer.Refused(400, "A message has a body");
        }
        if (!eventExists(chat, id)) {
            addEvent(server, chat, id, "message", StandInServer.str(body, "body"), chat.getAsJsonObject("customer"),
                    body.has("attachments") ? body.getAsJsonArray("attachments") : new JsonArray());
        }
        return chat;
    }

    /** A file the user sends (multipart, its part "file"): an attachment event of the chat. */
    private static JsonObject attachment(StandInServer server, JsonObject chat, StandInServer.Request request) throws StandInServer.Refused {
        open(chat);
        String boundary = request.contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String raw = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, end);
            String name = headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
            String mime = headers.toLowerCase(Locale.ROOT).contains("content-type:")
                    ? headers.replaceFirst("(?si).*content-type:\\s*([^\\r\\n;]+).*", "$1").trim() : "application/octet-stream";
            int size = part.length() - end - 4 - 2; // the part's bytes end with CRLF before the next boundary
            String id = UUID.randomUUID().toString();
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("name", name);
            file.addProperty("url", "https://chatapi.support.example/v1/chats/" + StandInServer.str(chat, "id") + "/attachments/" + id);
            file.addProperty("size", size);
            file.addProperty("mime", mime);
            JsonArray files = new JsonArray();
            files.add(file);
            return addEvent(server, chat, UUID.randomUUID().toString(), "attachment", "", chat.getAsJsonObject("customer"), files);
        }
        throw new StandInServer.Refused(400, "No file");
    }

    private static JsonObject rate(JsonObject chat, JsonObject body) throws StandInServer.Refused {
        int code = body.has("code") ? body.get("code").getAsInt() : 0;
        if (code < 1 || code > 3 || !chat.has("agent")) {
            throw new StandInServer.Refused(400, "A chat with an agent is rated 1 to 3");
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("code", code);
        rating.add("comments", body.get("comments"));
        chat.add("rating", rating);
        return new JsonObject();
    }

    private static void open(JsonObject chat) throws StandInServer.Refused {
        if (chat.has("endedAt")) {
            throw new StandInServer.Refused(404, "The chat has ended");
        }
    }

    private static boolean eventExists(JsonObject chat, String id) {
        for (JsonElement event : chat.getAsJsonArray("events")) {
            if (StandInServer.str(event.getAsJsonObject(), "id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static void agentWrites(StandInServer server, JsonObject chat, String text, boolean heard) {
        if (chat.has("agent") && !chat.has("endedAt") && !text.isEmpty()) {
            addEvent(server, chat, UUID.randomUUID().toString(), "message", text, chat.getAsJsonObject("agent"), new JsonArray(), heard);
        }
    }

    /** Adds an event to the chat and tells its channel. */
    private static JsonObject addEvent(StandInServer server, JsonObject chat, String id, String type, String body, JsonObject author,
            JsonArray attachments) {
        return addEvent(server, chat, id, type, body, author, attachments, true);
    }

    private static JsonObject addEvent(StandInServer server, JsonObject chat, String id, String type, String body, JsonObject author,
            JsonArray attachments, boolean publish) {
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("type", type);
        event.addProperty("rawBody", body);
        event.addProperty("createdAt", now());
        event.add("author", author);
        event.add("attachments", attachments);
        chat.getAsJsonArray("events").add(event);
        chat.addProperty("updatedAt", now());
        if (publish) {
            server.realtime.publish(CHANNEL + StandInServer.str(chat, "id"), "message-added", realtimeEvent(chat, "message-added", id));
        }
        return event;
    }

    /** The data of a chat's realtime event: {"data": {action, chatId, eventId, timestamp}}. */
    private static JsonObject realtimeEvent(JsonObject chat, String action, String eventId) {
        JsonObject data = new JsonObject();
        data.addProperty("action", action);
        data.addProperty("chatId", StandInServer.str(chat, "id"));
        data.addProperty("eventId", eventId);
        data.addProperty("timestamp", System.currentTimeMillis());
        return StandInServer.wrap("data", data);
    }

    /** The realtime signature of the chat's channel for the app's connection. */
    private static JsonObject pusherAuth(StandInServer server, JsonObject customer, String socketId, String channel) throws StandInServer.Refused {
        JsonObject chat = byChannel(server, channel);
        if (chat == null || socketId.isEmpty() || !StandInServer.str(chat, "customerKey").equals(StandInServer.str(customer, "key"))) {
            throw new StandInServer.Refused(403, "Not your channel");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("auth", server.realtime.sign(socketId, channel));
        JsonObject signed = new JsonObject();
        signed.addProperty("status", 200);
        signed.add("data", auth);
        return StandInServer.wrap(channel, signed);
    }

    private static StandInServer.Reply ok(JsonElement body) {
        return new StandInServer.Reply(200, body);
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
