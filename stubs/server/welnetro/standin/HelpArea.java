/*
 * Stand-in endpoints for the help library's hosts, beaconapi.support.example/v1/ and
 * chatapi.support.example; part of StandInServer. Each help desk (beacon) lives under
 * data.help.beacons.<beaconId>, seeded from seed-help.json: its config, articles, suggestions, agents,
 * customers (by email) and conversations. A customer is named by the Authorization header the library
 * sends, Basic base64(email:deviceId).
 */
package welnetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dispatches each request on its first path segment, then matches the method and the rest of the
 * path in a switch, falling back to routeItem for paths that carry an id; routeItem turns thread
 * and attachment ids into wildcards before its own switch, and a null reply means the path is not
 * served here. All state is kept in the beacon JsonObject and changed in place: child() creates
 * missing sub-objects on first use, and next() raises a single "sequence" counter, starting at
 * 100, that numbers conversations, threads and files alike. An attachment must be uploaded before
 * the conversation or reply that cites it, because thread() accepts only file ids stored for the
 * same device. Conversation lists, thread lists and search results all pass through paged(), five
 * items to a page, with conversations and threads reversed so the newest come first. A
 * conversation belonging to another customer gives the same 404 as a missing one.
 */
public class HelpArea implements StandInServer.Area {

    private static final int PAGE_SIZE = 5;

    @Override
    public String seed() {
        return "help";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String[] parts = request.path.substring(1).split("/");
        JsonObject beacon = beacon(server, parts[0]);
        if (beacon == null) {
            return null;
        }
        String route = request.method + " " + request.path.substring(parts[0].length() + 1);
        switch (route) {
            case "GET /config":
                return new StandInServer.Reply(200, beacon.get("config"));
            case "GET /docs/suggestions":
                return new StandInServer.Reply(200, suggestions(beacon));
            case "GET /docs/articles":
                return new StandInServer.Reply(200, search(beacon, request.query.getOrDefault("query", ""),
                        Integer.parseInt(request.query.getOrDefault("page", "1"))));
            case "GET /agents":
                return new StandInServer.Reply(200, StandInServer.wrap("items", beacon.get("agents")));
            case "GET /conversations/count":
                return new StandInServer.Reply(200, count(beacon, email(request.auth)));
            case "PUT /customers":
                return new StandInServer.Reply(200, identify(beacon, email(request.auth), request.body));
            case "GET /fields/contact-form":
                return new StandInServer.Reply(200, StandInServer.wrap("items", beacon.get("contactFields")));
            case "POST /attachments":
                return upload(beacon, device(request.auth), request);
            case "POST /conversations":
                createConversation(beacon, email(request.auth), device(request.auth), request.body);
                return created();
            case "GET /conversations":
                return new StandInServer.Reply(200, conversations(beacon, email(request.auth), page(request)));
            default:
                return parts.length < 2 ? null : routeItem(beacon, request, Arrays.copyOfRange(parts, 1, parts.length));
        }
    }

    /** The paths with an id in them: an article and its feedback, a conversation, its threads and attachments, push tokens. */
    private static StandInServer.Reply routeItem(JsonObject beacon, StandInServer.Request request, String[] p) throws StandInServer.Refused {
        String method = request.method;
        if (p.length == 3 && p[0].equals("docs") && p[1].equals("articles") && method.equals("GET")) {
            return new StandInServer.Reply(200, articleDetails(beacon, p[2], request.query.getOrDefault("deviceId", "")));
        }
        if (p.length == 5 && p[0].equals("docs") && p[3].equals("feedback") && method.equals("PUT")) {
            find(beacon.getAsJsonArray("articles"), p[2], "No such article");
            JsonObject feedback = child(child(beacon, "feedback"), p[2]);
            feedback.addProperty(p[4], StandInServer.str(request.body, "rating"));
            return new StandInServer.Reply(200, new JsonObject());
        }
        if (p.length == 4 && p[0].equals("mobile-apps") && p[2].equals("push-tokens") && method.equals("PUT")) {
            JsonObject token = request.body.deepCopy();
            token.addProperty("app", p[1]);
            token.addProperty("customer", email(request.auth));
            child(beacon, "pushTokens").add(p[3], token);
            return new StandInServer.Reply(200, new JsonObject());
        }
        if (p.length < 2 || !p[0].equals("conversations")) {
            return null;
        }
        JsonObject conversation = conversation(beacon, email(request.auth), p[1]);
        String route = method + " " + String.join("/", Arrays.copyOfRange(p, 2, p.length)).replaceAll("^threads/[^/]+/read$", "threads/*/read")
                .replaceAll("^attachments/[^/]+$", "attachments/*");
        switch (route) {
            case "GET ":
                return new StandInServer.Reply(200, conversationDetails(beacon, conversation));
            case "GET threads":
                return new StandInServer.Reply(200, threads(conversation, page(request)));
            case "GET threads/*/read":
                find(conversation.getAsJsonArray("threads"), p[3], "No such thread").addProperty("customerViewed", true);
                return new StandInServer.Reply(200, new JsonObject());
            case "GET attachments/*":
                return attachmentBytes(beacon, conversation, p[3]);
            case "POST reply":
                String text = StandInServer.str(request.body, "text");
                if (text.isBlank()) {
                    throw new StandInServer.Refused(400, "A reply needs text");
                }
                conversation.getAsJsonArray("threads").add(thread(beacon, conversation, device(request.auth), text, request.body.getAsJsonArray("attachmentIds")));
                return created();
            case "PUT mobile-subscriber":
                JsonArray subscribers = conversation.has("subscribers") ? conversation.getAsJsonArray("subscribers") : new JsonArray();
                if (!subscribers.contains(request.body.get("deviceId"))) {
                    subscribers.add(request.body.get("deviceId"));
                }
                conversation.add("subscribers", subscribers);
                return new StandInServer.Reply(200, new JsonObject());
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ articles

    /** An article with its related articles and the help desk's articles its links lead to (url to id). */
    private static JsonObject articleDetails(JsonObject beacon, String id, String deviceId) throws StandInServer.Refused {
        JsonObject article = find(beacon.getAsJsonArray("articles"), id, "No such article").deepCopy();
        JsonArray related = new JsonArray();
        for (JsonElement element : beacon.getAsJsonArray("articles")) {
            JsonObject other = element.getAsJsonObject();
            if (article.has("related") && article.getAsJsonArray("related").contains(other.get("id"))) {
                related.add(preview(other));
            }
        }
        article.add("related", related);
        article.add("linkedArticleIds", linkedArticleIds(beacon, StandInServer.str(article, "text")));
        article.addProperty("deviceHasLeftFeedback", child(child(beacon, "feedback"), id).has(deviceId));
        return article;
    }

    /** The help desk's articles the html links to: url to id. */
    private static JsonObject linkedArticleIds(JsonObject beacon, String html) {
        JsonObject linked = new JsonObject();
        for (JsonElement element : beacon.getAsJsonArray("articles")) {
            JsonObject other = element.getAsJsonObject();
            if (html.contains("href=\"" + StandInServer.str(other, "url") + "\"")) {
                linked.add(StandInServer.str(other, "url"), other.get("id"));
            }
        }
        return linked;
    }

    // ------------------------------------------------------------------ attachments

    /**
     * Takes the multipart part "file": refused when it is larger than the help desk's limit (413) or of
     * a type it does not take (415); else kept for the device that sent it, its id in the Location header.
     */
    private static StandInServer.Reply upload(JsonObject beacon, String device, StandInServer.Request request) throws StandInServer.Refused {
        String type = request.contentType;
        if (!type.contains("boundary=")) {
            throw new StandInServer.Refused(400, "A multipart upload is expected");
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String raw = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (!name.find()) {
                continue;
            }
            byte[] bytes = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String filename = name.group(1);
            String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
            JsonObject limits = beacon.getAsJsonObject("attachmentLimits");
            if (bytes.length > limits.get("maxBytes").getAsLong()) {
                throw new StandInServer.Refused(413, "The file is too large");
            }
            if (limits.getAsJsonArray("refusedExtensions").contains(new JsonPrimitive(extension))) {
                throw new StandInServer.Refused(415, "Files of this type are not taken");
            }
            Matcher mime = Pattern.compile("Content-Type: *([^\r\n]+)").matcher(part.substring(0, end));
            JsonObject file = new JsonObject();
            String id = "f" + next(beacon);
            file.addProperty("id", id);
            file.addProperty("filename", filename);
            file.addProperty("mimeType", mime.find() ? mime.group(1).trim() : "application/octet-stream");
            file.addProperty("createdAt", Instant.now().toString());
            file.addProperty("device", device);
            file.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            child(beacon, "files").add(id, file);
            StandInServer.Reply reply = new StandInServer.Reply(201, new JsonObject());
            reply.headers.put("Location", "/v1/" + StandInServer.str(beacon.getAsJsonObject("config"), "id") + "/attachments/" + id);
            return reply;
        }
        throw new StandInServer.Refused(400, "No file in the upload");
    }

    private static StandInServer.Reply attachmentBytes(JsonObject beacon, JsonObject conversation, String id) throws StandInServer.Refused {
        for (JsonElement thread : conversation.getAsJsonArray("threads")) {
            for (JsonElement attachment : thread.getAsJsonObject().getAsJsonArray("attachments")) {
                if (StandInServer.str(attachment.getAsJsonObject(), "id").equals(id)) {
                    JsonObject file = child(beacon, "files").getAsJsonObject(id);
                    return new StandInServer.Reply(200, null, Base64.getDecoder().decode(StandInServer.str(file, "data")), StandInServer.str(file, "mimeType"));
                }
            }
        }
        throw new StandInServer.Refused(404, "No such attachment");
    }

    // ------------------------------------------------------------------ conversations

    /** A new conversation from the contact form: its first thread, with the custom fields and attachments given. */
    private static JsonObject createConversation(JsonObject beacon, String email, String device, JsonObject body) throws StandInServer.Refused {
        if (StandInServer.str(body, "text").isBlank()) {
            throw new StandInServer.Refused(400, "A message is required");
        }
        for (JsonElement element : beacon.getAsJsonArray("contactFields")) {
            JsonObject field = element.getAsJsonObject();
            boolean given = false;
            for (JsonElement value : body.getAsJsonArray("fields")) {
                given |= value.getAsJsonObject().get("id").getAsInt() == field.get("id").getAsInt()
                        && !StandInServer.str(value.getAsJsonObject(), "value").isEmpty();
            }
            if (field.get("required").getAsBoolean() && !given) {
                throw new StandInServer.Refused(400, StandInServer.str(field, "name") + " is required");
            }
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("id", "c" + next(beacon));
        conversation.addProperty("customer", email);
        conversation.addProperty("subject", StandInServer.str(body, "subject"));
        conversation.addProperty("name", StandInServer.str(body, "name"));
        conversation.add("fields", body.get("fields"));
        conversation.add("activity", body.get("activity"));
        conversation.add("sessionAttributes", body.get("sessionAttributes"));
        conversation.add("threads", new JsonArray());
        conversation.getAsJsonArray("threads").add(thread(beacon, conversation, device, StandInServer.str(body, "text"), body.getAsJsonArray("attachmentIds")));
        beacon.getAsJsonArray("conversations").add(conversation);
        return conversation;
    }

    /** A thread the customer wrote, with the attachments this device uploaded (refused when one is not its). */
    private static JsonObject thread(JsonObject beacon, JsonObject conversation, String device, String text, JsonArray attachmentIds) throws StandInServer.Refused {
        JsonObject thread = new JsonObject();
        thread.addProperty("id", "t" + next(beacon));
        thread.addProperty("createdAt", Instant.now().toString());
        thread.addProperty("customerViewed", true);
        thread.addProperty("body", text);
        thread.addProperty("type", "customer");
        JsonObject author = new JsonObject();
        author.addProperty("type", "self");
        author.addProperty("name", StandInServer.str(conversation, "name").isEmpty() ? StandInServer.str(conversation, "customer") : StandInServer.str(conversation, "name"));
        author.addProperty("initials", author.get("name").getAsString().substring(0, 1).toUpperCase(Locale.ROOT));
        thread.add("createdBy", author);
        JsonArray attachments = new JsonArray();
        for (JsonElement id : attachmentIds == null ? new JsonArray() : attachmentIds) {
            JsonObject file = child(beacon, "files").getAsJsonObject(id.getAsString());
            if (file == null || !StandInServer.str(file, "device").equals(device)) {
                throw new StandInServer.Refused(400, "No such attachment " + id.getAsString());
            }
            JsonObject attachment = new JsonObject();
            for (String key : new String[] {"id", "filename", "mimeType", "createdAt"}) {
                attachment.add(key, file.get(key));
            }
            attachments.add(attachment);
        }
        thread.add("attachments", attachments);
        return thread;
    }

    /** The customer's conversations, the newest first, a page at a time. */
    private static JsonObject conversations(JsonObject beacon, String email, int page) {
        JsonArray mine = new JsonArray();
        JsonArray all = beacon.getAsJsonArray("conversations");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject conversation = all.get(i).getAsJsonObject();
            if (StandInServer.str(conversation, "customer").equalsIgnoreCase(email)) {
                mine.add(conversationPreview(conversation));
            }
        }
        return paged(mine, page);
    }

    private static JsonObject conversation(JsonObject beacon, String email, String id) throws StandInServer.Refused {
        JsonObject conversation = find(beacon.getAsJsonArray("conversations"), id, "No such conversation");
        if (!StandInServer.str(conversation, "customer").equalsIgnoreCase(email)) {
            throw new StandInServer.Refused(404, "No such conversation");
        }
        return conversation;
    }

    private static JsonObject conversationPreview(JsonObject conversation) {
        JsonArray threads = conversation.getAsJsonArray("threads");
        JsonObject preview = new JsonObject();
        preview.add("id", conversation.get("id"));
        preview.addProperty("threadCount", threads.size());
        preview.add("subject", conversation.get("subject"));
        preview.add("firstThread", threadPreview(threads.get(0).getAsJsonObject()));
        preview.add("lastThread", threadPreview(threads.get(threads.size() - 1).getAsJsonObject()));
        preview.add("agents", agents(conversation));
        return preview;
    }

    /** A conversation with its newest page of threads and the help desk's articles its threads link to (url to id). */
    private static JsonObject conversationDetails(JsonObject beacon, JsonObject conversation) {
        JsonObject details = conversationPreview(conversation);
        details.add("threads", threads(conversation, 1).get("items"));
        StringBuilder bodies = new StringBuilder();
        for (JsonElement thread : conversation.getAsJsonArray("threads")) {
            bodies.append(StandInServer.str(thread.getAsJsonObject(), "body"));
        }
        details.add("linkedArticleIds", linkedArticleIds(beacon, bodies.toString()));
        return details;
    }

    private static JsonObject threads(JsonObject conversation, int page) {
        JsonArray newestFirst = new JsonArray();
        JsonArray threads = conversation.getAsJsonArray("threads");
        for (int i = threads.size() - 1; i >= 0; i--) {
            newestFirst.add(threads.get(i));
        }
        return paged(newestFirst, page);
    }

    private static JsonObject threadPreview(JsonObject thread) {
        JsonObject preview = new JsonObject();
        for (String key : new String[] {"id", "createdAt", "customerViewed", "type", "createdBy"}) {
            preview.add(key, thread.get(key));
        }
        preview.addProperty("preview", StandInServer.str(thread, "body").replaceAll("<[^>]*>", ""));
        return preview;
    }

    /** The agents who wrote in the conversation. */
    private static JsonArray agents(JsonObject conversation) {
        JsonArray agents = new JsonArray();
        for (JsonElement thread : conversation.getAsJsonArray("threads")) {
            JsonElement author = thread.getAsJsonObject().get("createdBy");
            if (author != null && author.isJsonObject() && !"self".equals(StandInServer.str(author.getAsJsonObject(), "type")) && !agents.contains(author)) {
                agents.add(author);
            }
        }
        return agents;
    }

    // ------------------------------------------------------------------ helpers

    private static int page(StandInServer.Request request) {
        return Integer.parseInt(request.query.getOrDefault("page", "1"));
    }

    private static JsonObject paged(JsonArray all, int page) {
        JsonArray items = new JsonArray();
        StandInServer.slice(all.asList(), (page - 1) * PAGE_SIZE, PAGE_SIZE).forEach(items::add);
        JsonObject paging = new JsonObject();
        paging.addProperty("page", page);
        paging.addProperty("pages", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        paging.addProperty("pageSize", PAGE_SIZE);
        paging.addProperty("count", all.size());
        JsonObject result = StandInServer.wrap("items", items);
        result.add("paging", paging);
        return result;
    }

    private static StandInServer.Reply created() {
        return new StandInServer.Reply(201, new JsonObject());
    }

    private static JsonObject find(JsonArray items, String id, String missing) throws StandInServer.Refused {
        for (JsonElement element : items) {
            if (StandInServer.str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, missing);
    }

    private static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key)) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The help desk's next number for a new conversation, thread or file. */
    private static int next(JsonObject beacon) {
        int next = beacon.has("sequence") ? beacon.get("sequence").getAsInt() + 1 : 100;
        beacon.addProperty("sequence", next);
        return next;
    }

    /** The customer the stand-in holds for this email (null when never identified); for the tests. */
    public static JsonObject customer(StandInServer server, String beaconId, String email) {
        return beacon(server, beaconId).getAsJsonObject("customers").getAsJsonObject(email.toLowerCase(Locale.ROOT));
    }

    /** A help desk's state (config, articles, feedback, files, conversations, push tokens); for the tests. */
    public static JsonObject beacon(StandInServer server, String beaconId) {
        JsonObject help = server.data.getAsJsonObject("help");
        return help == null ? null : help.getAsJsonObject("beacons").getAsJsonObject(beaconId);
    }

    /** The email of "Basic base64(email:deviceId)"; refused without one. */
    private static String email(String auth) throws StandInServer.Refused {
        String email = basic(auth)[0];
        if (email.isEmpty()) {
            throw new StandInServer.Refused(401, "Unknown customer");
        }
        return email.toLowerCase(Locale.ROOT);
    }

    /** The device of "Basic base64(email:deviceId)", which a visitor (no email yet) has as well; refused without one. */
    private static String device(String auth) throws StandInServer.Refused {
        String device = basic(auth)[1];
        if (device.isEmpty()) {
            throw new StandInServer.Refused(401, "Unknown device");
        }
        return device;
    }

    private static String[] basic(String auth) {
        String basic = auth == null ? "" : auth.trim().replaceFirst("^Basic\\s+", "");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(basic), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? new String[] {"", ""} : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** Suggestions in their listed order: an article id becomes its preview, a link stays a link. */
    private static JsonObject suggestions(JsonObject beacon) {
        JsonArray items = new JsonArray();
        for (JsonElement element : beacon.getAsJsonArray("suggestions")) {
            JsonObject suggested = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            if (suggested.has("url")) {
                item.addProperty("type", "link");
                item.add("suggestion", suggested.deepCopy());
            } else {
                item.addProperty("type", "article");
                item.add("suggestion", preview(article(beacon, StandInServer.str(suggested, "articleId"))));
            }
            items.add(item);
        }
        return StandInServer.wrap("items", items);
    }

    /** The articles whose name or text holds every word of the query, a page at a time. */
    private static JsonObject search(JsonObject beacon, String query, int page) {
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        JsonArray found = new JsonArray();
        for (JsonElement element : beacon.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            String text = (StandInServer.str(article, "name") + " " + StandInServer.str(article, "text")).toLowerCase(Locale.ROOT);
            boolean all = !query.isBlank();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(preview(article));
            }
        }
        return paged(found, page);
    }

    private static JsonObject count(JsonObject beacon, String email) {
        int count = 0;
        for (JsonElement element : beacon.getAsJsonArray("conversations")) {
            if (StandInServer.str(element.getAsJsonObject(), "customer").equalsIgnoreCase(email)) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return result;
    }

    /** Creates or updates the customer with the name, company, job, avatar and attributes given. */
    private static JsonObject identify(JsonObject beacon, String email, JsonObject body) {
        JsonObject customers = beacon.getAsJsonObject("customers");
        JsonObject customer = customers.getAsJsonObject(email);
        String status = customer == null ? "created" : "updated";
        JsonObject updated = body.deepCopy();
        updated.addProperty("email", email);
        if (customer != null && customer.equals(updated)) {
            status = "unchanged";
        }
        customers.add(email, updated);
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return result;
    }

    private static JsonObject article(JsonObject beacon, String id) {
        for (JsonElement element : beacon.getAsJsonArray("articles")) {
            if (StandInServer.str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalStateException("No article " + id);
    }

    /** An article as lists show it: id, name, the first 120 characters of its text, url. */
    private static JsonObject preview(JsonObject article) {
        String text = StandInServer.str(article, "text").replaceAll("<[^>]*>", "");
        JsonObject preview = new JsonObject();
        preview.add("id", article.get("id"));
        preview.add("name", article.get("name"));
        preview.addProperty("preview", text.length() > 120 ? text.substring(0, 120) : text);
        preview.add("url", article.get("url"));
        return preview;
    }
}
