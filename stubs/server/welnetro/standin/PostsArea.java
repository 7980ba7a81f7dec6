/*
 * Stand-in endpoints for posts, drafts, media uploads and the GIF picker; part of StandInServer.
 *
 * Posts live in each company's "posts", in the company's data-source shape (S: numeric logId, M: string
 * postId), each with its account (loginId), its list ("state": queued, unscheduled, error, delivered,
 * contribution) and its time ("postDate", yyyy-MM-dd HH:mm in the company's time zone). Answers add the
 * account's name, network and pause flag and write the time as the company's settings say. Drafts live
 * in "drafts", media registered by uploadmedia in "media" (posts/create names them by id).
 * The S3 stand-in keeps uploaded objects (path-style PUT /bucket/key, the SDK's aws-chunked body decoded)
 * in "s3.objects" and serves them back; an object over its bucket's maxBytes is refused as S3 refuses an
 * entity too large. Media addresses the stand-in hands out (seeded "/media/..." paths, S3 addresses of
 * its buckets) are answered on its own address. Link previews come from "linkPages", the Giphy API's
 * trending and search from "giphy"; "/media/..." pictures and GIF addresses get a small generated
 * placeholder, video metadata is read from the uploaded object.
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class PostsArea implements StandInServer.Area {

    private static final Set<String> LISTS = Set.of("queued", "unscheduled", "error", "delivered", "contribution");
    private static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern S3_URL = Pattern.compile("^https?://([^./]+)\\.s3\\.amazonaws\\.com/(.+)$");
    private static final Pattern CHUNK = Pattern.compile("^([0-9a-fA-F]+);chunk-signature=[0-9a-f]+\r\n");

    @Override
    public String seed() {
        return "posts";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String method = request.method, path = request.path;
        String[] parts = path.substring(1).split("/", 2);
        if (parts.length == 2 && server.data.getAsJsonObject("s3").getAsJsonObject("buckets").has(parts[0])) {
            return s3(server, request, parts[0], parts[1]);
        }
        if (method.equals("GET") && (path.startsWith("/media/") || gif(server, path.substring(1).replace(".gif", "")) != null)) {
            return picture(path);
        }
        switch (method + " " + path) {
            case "GET /gifs/trending":
                return gifs(server, request, "");
            case "GET /gifs/search":
                return gifs(server, request, request.query.getOrDefault("q", ""));
            case "POST /metadata":
                return metadata(server, request.body);
        }
        if (!path.startsWith("/posts/") && !path.startsWith("/draft/") && !path.equals("/uploadmedia") && !path.equals("/utility/og")) {
            return null;
        }
        JsonObject company = server.panelCompany(request.auth);
        JsonObject body = request.body;
        switch (method + " " + path) {
            case "GET /posts/counts":
                return ok(counts(company));
            case "POST /posts/create":
                return createPosts(company, body);
            case "PUT /posts/addtoqueue":
                for (JsonObject post : posts(company, body.getAsJsonArray("postIds"), "unscheduled", "error")) {
                    queue(company, post, nextSlot(company));
                }
                return done("Post added to the queue");
            case "PUT /posts/approve":
                for (JsonObject post : posts(company, body.getAsJsonArray("postIds"), "contribution")) {
                    queue(company, post, nextSlot(company));
                }
                return done("Post approved");
            case "PUT /posts/schedule":
                queue(company, post(company, str(body, "postId"), "queued", "unscheduled", "error"),
                        future(company, str(body, "date"), DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm a", Locale.US)));
                return done("Post scheduled");
            case "PUT /posts/sharenow": {
                JsonObject post = post(company, str(body, "postId"), "queued", "unscheduled", "error");
                post.addProperty("state", "delivered");
                post.addProperty("postDate", now(company).format(STORED));
                post.remove("errorMsg");
                return done("Post shared");
            }
            case "PUT /posts/movetotop":
                moveToTop(company, post(company, str(body, "postId"), "queued"));
                return done("Post moved to the top of the queue");
            case "DELETE /posts/delete":
                for (JsonObject post : posts(company, body.getAsJsonArray("postIds"))) {
                    array(company, "posts").remove(post);
                }
                return done("Post deleted");
            case "GET /draft/list":
                return ok(draftList(server, company, request));
            case "POST /draft/create": {
                JsonObject draft = new JsonObject();
                draft.add("draftId", nextId(company, "drafts", "draftId", "d"));
                draft.addProperty("createdOn", now(company).format(STORED));
                saveDraft(company, draft, body);
                array(company, "drafts").add(draft);
                return done("Draft saved");
            }
            case "DELETE /draft/delete":
                for (JsonElement id : body.getAsJsonArray("draftIds")) {
                    array(company, "drafts").remove(draft(company, id.getAsString()));
                }
                return done("Draft deleted");
            case "POST /uploadmedia":
                return ok(uploadMedia(company, body));
            case "GET /utility/og":
                return ok(preview(server, company, request.query.getOrDefault("url", "")));
        }
        if (method.equals("GET") && LISTS.contains(path.substring("/posts/".length()))) {
            return ok(postList(server, company, path.substring("/posts/".length()), request));
        }
        if (method.equals("PUT") && path.startsWith("/posts/update/")) {
            JsonObject post = post(company, path.substring("/posts/update/".length()), "queued", "unscheduled", "error", "contribution");
            content(company, post, body.getAsJsonObject("post"));
            return done("Post updated");
        }
        if (method.equals("PUT") && path.startsWith("/draft/update/")) {
            saveDraft(company, draft(company, path.substring("/draft/update/".length())), body);
            return done("Draft saved");
        }
        return null;
    }

    // ------------------------------------------------------------------ posts

    private static JsonObject counts(JsonObject company) {
        JsonObject counts = new JsonObject();
        counts.addProperty("totalQueuedCount", inList(company, "queued").size());
        counts.addProperty("totalUnscheduledCount", inList(company, "unscheduled").size());
        counts.addProperty("totalErrorCount", inList(company, "error").size());
        counts.addProperty("totalContributedCount", inList(company, "contribution").size());
        counts.addProperty("totalDraftsCount", array(company, "drafts").size());
        return counts;
    }

    /** One page of a list, filtered by account, group, team member or client (filter, filterId). */
    private static JsonObject postList(StandInServer server, JsonObject company, String list, StandInServer.Request request) {
        Set<String> accounts = filtered(company, request);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> posts = inList(company, list);
        for (JsonObject post : posts) {
            if (accounts == null || accounts.contains(str(post, "loginId"))) {
                JsonObject row = row(server, company, post);
                // the first post of the queue is already on top
                row.addProperty("canMoveToTop", list.equals("queued") && post != posts.get(0));
                rows.add(row);
            }
        }
        return page(rows, "list", request);
    }

    /** The posts of one list: the queue soonest first, the others latest first. */
    private static List<JsonObject> inList(JsonObject company, String list) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement element : array(company, "posts")) {
            if (str(element.getAsJsonObject(), "state").equals(list)) {
                posts.add(element.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(post -> str(post, "postDate"));
        posts.sort(list.equals("queued") ? byDate : byDate.reversed());
        return posts;
    }

    /** The login ids a list filter keeps, or null for all accounts. */
    private static Set<String> filtered(JsonObject company, StandInServer.Request request) {
        String filter = request.query.getOrDefault("filter", ""), id = request.query.getOrDefault("filterId", "0");
        if (filter.isEmpty() || id.equals("0")) {
            return null;
        }
        Set<String> accounts = new HashSet<>();
        switch (filter) {
            case "accounts":
                accounts.add(id);
                break;
            case "groups":
                for (JsonElement group : array(company, "groups")) {
                    if (str(group.getAsJsonObject(), "groupId").equals(id)) {
                        for (JsonElement account : array(group.getAsJsonObject(), "accounts")) {
                            accounts.add(str(account.getAsJsonObject(), "loginId"));
                        }
                    }
                }
                for (JsonElement account : array(company, "accounts")) {
                    for (JsonElement group : array(account.getAsJsonObject(), "groups")) {
                        JsonObject member = group.getAsJsonObject();
                        if (str(member, member.has("groupId") ? "groupId" : "id").equals(id)) {
                            accounts.add(str(account.getAsJsonObject(), "loginId"));
                        }
                    }
                }
                break;
            case "team":
            case "client":
                for (JsonElement person : array(company, filter.equals("team") ? "team" : "clients")) {
                    if (str(person.getAsJsonObject(), "teamId").equals(id)) {
                        for (JsonElement account : array(person.getAsJsonObject(), "accounts")) {
                            accounts.add(account.getAsString());
                        }
                    }
                }
                break;
        }
        return accounts;
    }

    /** A post as the lists answer it: with its account and its time in the company's format. */
    private static JsonObject row(StandInServer server, JsonObject company, JsonObject post) {
        boolean mongo = mongo(company);
        JsonObject row = post.deepCopy();
        JsonObject account = find(company, str(post, "loginId"));
        for (String key : new String[]{"accountId", "accountUsername", "accessType", "isPaused"}) {
            row.add(key, account.get(key));
        }
        if (!row.has("isAuto")) {
            row.add("isAuto", mongo ? new JsonPrimitive(false) : new JsonPrimitive("N"));
        }
        if (!row.has("created")) {
            row.addProperty("created", true);
        }
        LocalDateTime date = LocalDateTime.parse(str(post, "postDate"), STORED);
        JsonObject setting = company.getAsJsonObject("setting");
        String dateFormat = str(setting, "dateFormat").replace("DD", "dd").replace("YYYY", "yyyy");
        String timeFormat = str(setting, "timeFormat").equals("12") ? "hh:mm a" : "HH:mm";
        row.addProperty("postDate", date.format(DateTimeFormatter.ofPattern(dateFormat + " " + timeFormat, Locale.US)));
        row.addProperty("postDateFormat", date.format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.US)));
        row.add("postImage", media(server, array(post, "postImage")));
        // each image has its thumbnail (the image itself unless the post has its own)
        row.add("thumbImage", media(server, array(post, array(post, "thumbImage").size() > 0 ? "thumbImage" : "postImage")));
        row.addProperty("postVideo", media(server, str(post, "postVideo")));
        return row;
    }

    /** posts/create: one post per chosen account, queued, shared or scheduled by shareType. */
    private static StandInServer.Reply createPosts(JsonObject company, JsonObject body) throws StandInServer.Refused {
        JsonArray loginIds = array(body, "loginIds");
        if (loginIds.size() == 0) {
            throw new StandInServer.Refused(400, "Please select at least one account");
        }
        for (JsonElement loginId : loginIds) {
            account(company, loginId.getAsString());
        }
        if (array(body, "posts").size() == 0) {
            throw new StandInServer.Refused(400, "The post is missing");
        }
        JsonObject request = array(body, "posts").get(0).getAsJsonObject();
        int shareType = body.has("shareType") ? body.get("shareType").getAsInt() : 0;
        LocalDateTime scheduled = null;
        if (shareType == 3) {
            scheduled = future(company, array(body, "scheduleDateTime").size() > 0
                    ? array(body, "scheduleDateTime").get(0).getAsString() : "", STORED);
        }
        for (JsonElement loginId : loginIds) {
            JsonObject post = new JsonObject();
            post.add(mongo(company) ? "postId" : "logId", nextId(company, "posts", mongo(company) ? "postId" : "logId", "p"));
            post.addProperty("loginId", loginId.getAsInt());
            post.addProperty("postStatus", "L");
            content(company, post, request);
            if (shareType == 1) {
                post.addProperty("state", "delivered");
                post.addProperty("postDate", now(company).format(STORED));
            } else {
                queue(company, post, scheduled != null ? scheduled : nextSlot(company));
            }
            array(company, "posts").add(post);
        }
        return done(shareType == 1 ? "Post shared" : shareType == 3 ? "Post scheduled" : "Post added to the queue");
    }

    /** Text, link and media of a post from a request's post; a post needs text, a link or media. */
    private static void content(JsonObject company, JsonObject post, JsonObject request) throws StandInServer.Refused {
        List<JsonObject> media = new ArrayList<>();
        for (JsonElement id : array(request, "mediaId")) {
            media.add(medium(company, id.getAsString()));
        }
        if (str(request, "postDesc").trim().isEmpty() && str(request, "postUrl").isEmpty() && media.isEmpty()) {
            throw new StandInServer.Refused(400, "Please write something to post");
        }
        for (String key : new String[]{"postDesc", "postTitle", "postUrl", "longPostDesc"}) {
            post.addProperty(key, str(request, key));
        }
        post.addProperty("postType", str(request, "type").isEmpty() ? "T" : str(request, "type"));
        JsonArray images = new JsonArray();
        post.remove("postVideo");
        post.remove("postExtraParams");
        post.remove("thumbImage");
        for (JsonObject medium : media) {
            if (str(medium, "mediaType").equals("VIDEO")) {
                post.addProperty("postVideo", str(medium, "url"));
                if (!str(medium, "thumbnail").isEmpty()) {
                    images.add(str(medium, "thumbnail"));
                    post.add("thumbImage", images);
                }
                if (medium.has("metadata")) {
                    post.addProperty("postExtraParams", snakeCase(medium.get("metadata").toString()));
                }
            } else {
                images.add(str(medium, "url"));
            }
        }
        post.add("postImage", images);
    }

    /** Puts a post in the queue at the given time. */
    private static void queue(JsonObject company, JsonObject post, LocalDateTime date) {
        post.addProperty("state", "queued");
        post.addProperty("postDate", date.format(STORED));
        post.remove("errorMsg");
    }

    /** The next free hour after the queue's last post, at the earliest an hour from now. */
    private static LocalDateTime nextSlot(JsonObject company) {
        LocalDateTime slot = now(company).plusHours(1).withMinute(0).withSecond(0).withNano(0);
        for (JsonObject post : inList(company, "queued")) {
            LocalDateTime after = LocalDateTime.parse(str(post, "postDate"), STORED).plusHours(1);
            if (after.isAfter(slot)) {
                slot = after;
            }
        }
        return slot;
    }

    /** The queue keeps its times; the post takes the first and those before it move one down. */
    private static void moveToTop(JsonObject company, JsonObject post) {
        List<JsonObject> queue = inList(company, "queued");
        List<String> dates = new ArrayList<>();
        queue.forEach(each -> dates.add(str(each, "postDate")));
        queue.remove(post);
        queue.add(0, post);
        for (int i = 0; i < queue.size(); i++) {
            queue.get(i).addProperty("postDate", dates.get(i));
        }
    }

    private static LocalDateTime future(JsonObject company, String text, DateTimeFormatter format) throws StandInServer.Refused {
        LocalDateTime date;
        try {
            date = LocalDateTime.parse(text.trim(), format);
        } catch (DateTimeParseException e) {
            throw new StandInServer.Refused(400, "Please choose a date and time");
        }
        if (!date.isAfter(now(company))) {
            throw new StandInServer.Refused(400, "Please choose a time in the future");
        }
        return date;
    }

    private static JsonObject post(JsonObject company, String id, String... lists) throws StandInServer.Refused {
        for (JsonElement element : array(company, "posts")) {
            JsonObject post = element.getAsJsonObject();
            if (str(post, mongo(company) ? "postId" : "logId").equals(id)) {
                if (lists.length > 0 && !List.of(lists).contains(str(post, "state"))) {
                    throw new StandInServer.Refused(400, "This post cannot be changed in the " + str(post, "state") + " list");
                }
                return post;
            }
        }
        throw new StandInServer.Refused(404, "No such post");
    }

    private static List<JsonObject> posts(JsonObject company, JsonArray ids, String... lists) throws StandInServer.Refused {
        if (ids == null || ids.size() == 0) {
            throw new StandInServer.Refused(400, "No post chosen");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement id : ids) {
            posts.add(post(company, id.getAsString(), lists));
        }
        return posts;
    }

    // ------------------------------------------------------------------ drafts

    private static JsonObject draftList(StandInServer server, JsonObject company, StandInServer.Request request) {
        Set<String> accounts = filtered(company, request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array(company, "drafts")) {
            JsonObject draft = element.getAsJsonObject();
            boolean kept = accounts == null;
            for (JsonElement account : array(draft, "account")) {
                kept |= accounts != null && accounts.contains(str(account.getAsJsonObject(), "loginId"));
            }
            if (kept) {
                JsonObject row = draft.deepCopy();
                JsonArray images = media(server, array(draft, "postImage"));
                if (mongo(company)) {
                    row.add("postImage", images);
                } else {
                    // the S drafts answer their images as one text
                    List<String> urls = new ArrayList<>();
                    images.forEach(image -> urls.add(image.getAsString()));
                    row.addProperty("postImage", String.join("<<,,>>", urls));
                }
                row.addProperty("postVideo", media(server, str(draft, "postVideo")));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject draft) -> str(draft, "createdOn")).reversed());
        JsonObject page = page(rows, "draftDetails", request);
        page.addProperty("companyName", str(company.getAsJsonObject("setting"), "companyName"));
        return page;
    }

    /** A draft's accounts and content from a create request (accounts may be none yet). */
    private static void saveDraft(JsonObject company, JsonObject draft, JsonObject body) throws StandInServer.Refused {
        JsonArray accounts = new JsonArray();
        for (JsonElement loginId : array(body, "loginIds")) {
            account(company, loginId.getAsString());
            JsonObject account = new JsonObject();
            account.addProperty("loginId", loginId.getAsInt());
            accounts.add(account);
        }
        draft.add("account", accounts);
        if (array(body, "posts").size() == 0) {
            throw new StandInServer.Refused(400, "The post is missing");
        }
        content(company, draft, array(body, "posts").get(0).getAsJsonObject());
    }

    private static JsonObject draft(JsonObject company, String id) throws StandInServer.Refused {
        for (JsonElement element : array(company, "drafts")) {
            if (str(element.getAsJsonObject(), "draftId").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "No such draft");
    }

    // ------------------------------------------------------------------ media

    /** uploadmedia: registers each medium (an address the app uploaded or found) under a new id. */
    private static JsonObject uploadMedia(JsonObject company, JsonObject body) throws StandInServer.Refused {
        String type = str(body, "mediaType");
        if (!List.of("IMAGE", "GIF", "VIDEO").contains(type)) {
            throw new StandInServer.Refused(400, "Unknown media type");
        }
        JsonArray ids = new JsonArray();
        for (JsonElement element : array(body, "media")) {
            JsonObject medium = element.getAsJsonObject().deepCopy();
            if (str(medium, "url").isEmpty()) {
                throw new StandInServer.Refused(400, "The media address is missing");
            }
            medium.addProperty("mediaType", type);
            medium.add("mediaId", nextId(company, "media", "mediaId", "m"));
            array(company, "media").add(medium);
            JsonObject id = new JsonObject();
            id.add("mediaId", medium.get("mediaId"));
            ids.add(id);
        }
        JsonObject response = new JsonObject();
        response.add("mediaIds", ids);
        return response;
    }

    private static JsonObject medium(JsonObject company, String id) throws StandInServer.Refused {
        for (JsonElement element : array(company, "media")) {
            if (str(element.getAsJsonObject(), "mediaId").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(400, "No such media: " + id);
    }

    /** The media API's /metadata: what the uploaded video object holds, and a thumbnail. */
    private static StandInServer.Reply metadata(StandInServer server, JsonObject body) throws StandInServer.Refused {
        String url = str(body, "url");
        JsonObject object = object(server, url);
        if (object == null) {
            throw new StandInServer.Refused(404, "No such video: " + url);
        }
        String extension = url.substring(url.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("size", object.get("size").getAsInt());
        metadata.addProperty("formatName", extension);
        metadata.addProperty("mimeType", str(object, "contentType"));
        JsonArray thumbnails = new JsonArray();
        thumbnails.add(server.url() + "/media/thumbnails/" + url.substring(url.lastIndexOf('/') + 1) + ".png");
        JsonObject response = new JsonObject();
        response.add("metadata", metadata);
        response.add("thumbnails", thumbnails);
        return new StandInServer.Reply(200, response);
    }

    /** The S3 object an address names (its S3 or stand-in address), or null. */
    private static JsonObject object(StandInServer server, String url) {
        Matcher s3 = S3_URL.matcher(url);
        String key = s3.matches() ? s3.group(1) + "/" + s3.group(2)
                : url.startsWith(server.url() + "/") ? url.substring(server.url().length() + 1) : "";
        return server.data.getAsJsonObject("s3").getAsJsonObject("objects").getAsJsonObject(key);
    }

    /** Media addresses as answered: seeded paths and S3 addresses on the stand-in's own address. */
    private static String media(StandInServer server, String url) {
        Matcher s3 = S3_URL.matcher(url);
        if (s3.matches()) {
            return server.url() + "/" + s3.group(1) + "/" + s3.group(2);
        }
        return url.startsWith("/") ? server.url() + url : url;
    }

    private static JsonArray media(StandInServer server, JsonArray urls) {
        JsonArray answered = new JsonArray();
        urls.forEach(url -> answered.add(media(server, url.getAsString())));
        return answered;
    }

    /** utility/og: the preview of a known page; S answers the images as one text, M as a list. */
    private static JsonObject preview(StandInServer server, JsonObject company, String url) throws StandInServer.Refused {
        JsonObject page = server.data.getAsJsonObject("linkPages").getAsJsonObject(url.replaceFirst("^http://", "https://"));
        if (page == null) {
            throw new StandInServer.Refused(400, "No preview is available for this link");
        }
        JsonObject preview = new JsonObject();
        preview.addProperty("postTitle", str(page, "title"));
        preview.addProperty("postUrl", url);
        preview.addProperty("longPostDesc", str(page, "description"));
        JsonArray images = media(server, array(page, "images"));
        if (mongo(company)) {
            preview.add("postImage", images);
        } else {
            List<String> urls = new ArrayList<>();
            images.forEach(image -> urls.add(image.getAsString()));
            preview.addProperty("postImage", String.join("<<,,>>", urls));
        }
        return preview;
    }

    // ------------------------------------------------------------------ S3 and pictures

    /** Path-style S3: PUT stores an object (ETag = MD5 of its bytes), GET returns it. */
    private static StandInServer.Reply s3(StandInServer server, StandInServer.Request request, String bucket, String key) {
        JsonObject objects = server.data.getAsJsonObject("s3").getAsJsonObject("objects");
        if (request.method.equals("GET")) {
            JsonObject object = objects.getAsJsonObject(bucket + "/" + key);
            if (object == null) {
                return s3Error(404, "NoSuchKey", "The specified key does not exist.");
            }
            // GET always sends the whole stored object with its content type and no ETag, because
            // request headers are never read; S3 also returns the object's ETag on GET and honours
            // a Range header by sending only the requested bytes.
            return new StandInServer.Reply(200, null, Base64.getDecoder().decode(str(object, "bytes")), str(object, "contentType"));
        }
        // Only GET and PUT are served here, so DELETE and HEAD on an object get this 405. S3
        // deletes the object on DELETE and answers its headers on HEAD.
        if (!request.method.equals("PUT")) {
            return s3Error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        // The body is stored without checking any request signature or any chunk-signature, and
        // the upload is never refused for credentials; S3 verifies the SigV4 authorization and
        // each chunk's signature, and refuses a mismatch with 403.
        byte[] bytes = unchunk(request.raw);
        // The size limit here is the seeded bucket's maxBytes. S3 has no per-bucket limit of this
        // kind; a single PUT there is limited to 5 GB.
        long max = server.data.getAsJsonObject("s3").getAsJsonObject("buckets").getAsJsonObject(bucket).get("maxBytes").getAsLong();
        if (bytes.length > max) {
            return s3Error(400, "EntityTooLarge", "Your proposed upload exceeds the maximum allowed size.");
        }
        JsonObject object = new JsonObject();
        object.addProperty("size", bytes.length);
        object.addProperty("contentType", request.contentType);
        object.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
        objects.add(bucket + "/" + key, object);
        StandInServer.Reply reply = new StandInServer.Reply(200, null, new byte[0], "application/xml");
        reply.headers.put("ETag", "\"" + md5(bytes) + "\"");
        return reply;
    }

    /** An error as S3 answers it. */
    private static StandInServer.Reply s3Error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>";
        return new StandInServer.Reply(status, null, xml.getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    /** The payload of an aws-chunked body (size;chunk-signature=...\r\n data \r\n ... 0;...), or the body itself. */
    private static byte[] unchunk(byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            Matcher chunk = CHUNK.matcher(new String(raw, at, Math.min(200, raw.length - at), StandardCharsets.ISO_8859_1));
            if (!chunk.find()) {
                return at == 0 ? raw : out.toByteArray();
            }
            int size = Integer.parseInt(chunk.group(1), 16);
            if (size == 0) {
                return out.toByteArray();
            }
            at += chunk.end();
            out.write(raw, at, size);
            at += size + 2;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small solid placeholder picture (a GIF for .gif addresses, else a PNG), its colour from the address. */
    private static StandInServer.Reply picture(String path) throws StandInServer.Refused {
        boolean gif = path.endsWith(".gif");
        if (!gif && !path.matches(".*\\.(png|jpe?g)$")) {
            throw new StandInServer.Refused(404, "No such media");
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, gif ? "gif" : "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StandInServer.Reply(200, null, out.toByteArray(), gif ? "image/gif" : "image/png");
    }

    // ------------------------------------------------------------------ Giphy

    /** The Giphy API's trending (query empty) and search: a page of GIFs from offset, limit long. */
    private static StandInServer.Reply gifs(StandInServer server, StandInServer.Request request, String query)
            throws StandInServer.Refused {
        if (request.query.getOrDefault("api_key", "").isEmpty()) {
            throw new StandInServer.Refused(401, "No API key found in request");
        }
        List<JsonObject> found = new ArrayList<>();
        // Trending here returns every seeded GIF in seed order, since an empty query is contained
        // in every title. Search is a case-insensitive substring match on the seeded titles. Giphy
        // ranks trending GIFs by its own popularity and search results by relevance, not by a
        // title match.
        for (JsonElement element : server.data.getAsJsonArray("giphy")) {
            if (str(element.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                found.add(element.getAsJsonObject());
            }
        }
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "25"));
        JsonArray data = new JsonArray();
        for (JsonObject gif : StandInServer.slice(found, offset, limit)) {
            JsonObject rendition = new JsonObject();
            rendition.addProperty("url", server.url() + "/" + str(gif, "id") + ".gif");
            JsonObject images = new JsonObject();
            images.add("fixed_width", rendition);
            images.add("downsized", rendition);
            JsonObject media = new JsonObject();
            media.addProperty("type", "gif");
            media.addProperty("id", str(gif, "id"));
            media.addProperty("title", str(gif, "title"));
            media.add("images", images);
            data.add(media);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", found.size());
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject meta = new JsonObject();
        meta.addProperty("status", 200);
        meta.addProperty("msg", "OK");
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.add("pagination", pagination);
        response.add("meta", meta);
        return new StandInServer.Reply(200, response);
    }

    private static JsonObject gif(StandInServer server, String id) {
        for (JsonElement element : server.data.getAsJsonArray("giphy")) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    private static boolean mongo(JsonObject company) {
        return "M".equals(str(company, "source"));
    }

    private static LocalDateTime now(JsonObject company) {
        return LocalDateTime.now(ZoneId.of(str(company.getAsJsonObject("setting"), "timeZone")));
    }

    private static JsonObject account(JsonObject company, String loginId) throws StandInServer.Refused {
        JsonObject account = find(company, loginId);
        if (account.size() == 0) {
            throw new StandInServer.Refused(400, "No such account: " + loginId);
        }
        return account;
    }

    /** The company's account with this login id, or an empty object. */
    private static JsonObject find(JsonObject company, String loginId) {
        for (JsonElement element : array(company, "accounts")) {
            if (str(element.getAsJsonObject(), "loginId").equals(loginId)) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The array under key, made when missing. */
    private static JsonArray array(JsonObject object, String key) {
        if (object == null) {
            return new JsonArray();
        }
        if (!object.has(key) || !object.get(key).isJsonArray()) {
            object.add(key, new JsonArray());
        }
        return object.getAsJsonArray(key);
    }

    /** The next id of a list: a number for S companies, prefix + number for M companies. */
    private static JsonElement nextId(JsonObject company, String list, String key, String prefix) {
        int next = 1;
        for (JsonElement element : array(company, list)) {
            next = Math.max(next, Integer.parseInt(str(element.getAsJsonObject(), key).replaceAll("\\D", "")) + 1);
        }
        return mongo(company) ? new JsonPrimitive(prefix + next) : new JsonPrimitive(next);
    }

    private static JsonObject page(List<JsonObject> rows, String key, StandInServer.Request request) {
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "100"));
        JsonArray items = new JsonArray();
        StandInServer.slice(rows, (page - 1) * limit, limit).forEach(items::add);
        JsonObject answer = new JsonObject();
        answer.add(key, items);
        answer.addProperty("currentPage", page);
        answer.addProperty("pageLimit", limit);
        answer.addProperty("totalRecords", rows.size());
        return answer;
    }

    private static StandInServer.Reply done(String message) {
        return new StandInServer.Reply(200, StandInServer.message(message));
    }

    /** JSON keys from camelCase to snake_case, as the server keeps a video's metadata. */
    private static String snakeCase(String json) {
        Matcher key = Pattern.compile("\"([a-z0-9]+[A-Z][A-Za-z0-9]*)\":").matcher(json);
        StringBuilder out = new StringBuilder();
        while (key.find()) {
            key.appendReplacement(out, "\"" + key.group(1).replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT) + "\":");
        }
        key.appendTail(out);
        return JsonParser.parseString(out.toString()).toString();
    }
}
