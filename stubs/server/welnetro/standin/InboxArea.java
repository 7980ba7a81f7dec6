/*
 * Stand-in endpoints for the social inbox; part of StandInServer. Each account's inbox
 * (companies.<id>.inbox.<loginId>, seeded from seed-inbox.json) holds its Facebook conversations and
 * posts with their comments and replies, its tweets and direct messages, or its Google My Business
 * reviews and questions, and the protected media of its messages (base64). The list, the details and
 * every reply, like, retweet, archive and delete are computed from and applied to that state. The
 * inbox answers only a company whose settings enable it (enableSocialInbox); seeded companies do not.
 * An account whose access has expired (M: isReconnect, S: systemBaseStatus "N") is answered with a
 * 403 whose response asks for a reconnect, for the app to offer it.
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class InboxArea implements StandInServer.Area {

    private static final int MESSAGES_PAGE = 20;
    /** Ids of what the accounts send, numeric as the networks' (a tweet's id is read as a number). */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    @Override
    public String seed() {
        return "inbox";
    }

    /** For tests: the company's live data (settings, accounts, inbox), to set its plan's flags or read what changed. */
    public static JsonObject company(StandInServer server, int companyId) {
        return server.data.getAsJsonObject("companies").getAsJsonObject(String.valueOf(companyId));
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String[] path = request.path.split("/");
        if (path.length < 3 || !path[1].equals("inbox")) {
            return null;
        }
        String enabled = str(server.company(request.auth).getAsJsonObject("setting"), "enableSocialInbox");
        if (!enabled.equals("Y") && !enabled.equals("true")) {
            throw new StandInServer.Refused(403, "Your plan does not include the social inbox");
        }
        JsonObject company = server.panelCompany(request.auth);
        JsonObject body = request.body;
        JsonObject account = account(company, path.length > 3 ? path[3] : str(body, "loginId"));
        if (AccountsArea.expired(account)) {
            // the account's access has expired: the app offers to reconnect it
            JsonObject refusal = StandInServer.message("The access to " + str(account, "accountUsername") + " has expired. Please reconnect it.");
            JsonObject reason = refusal.deepCopy();
            reason.addProperty("reconnect", true);
            refusal.add("response", reason);
            return new StandInServer.Reply(403, refusal);
        }
        switch (request.method + " " + path[2]) {
            case "GET list":
                return list(company, path[3], request.query);
            case "POST view":
                return ok(view(inbox(company, str(body, "loginId")), body));
            case "POST reply":
                if (str(body, "message").trim().isEmpty() && str(body, "mediaUrl").isEmpty()) {
                    // a refused reply, in the shape the reply screens show under the input
                    JsonObject refusal = StandInServer.message("Please write a reply or attach an image first");
                    JsonObject reason = refusal.deepCopy();
                    reason.addProperty("reconnect", false);
                    refusal.add("response", reason);
                    return new StandInServer.Reply(403, refusal);
                }
                return ok(reply(company, body));
            case "POST archive":
                JsonObject inbox = inbox(company, str(body, "loginId"));
                for (JsonElement id : body.getAsJsonArray("ids")) {
                    locate(inbox, str(id.getAsJsonObject(), "id")).item.addProperty("isArchive", body.get("archive").getAsBoolean());
                }
                return new StandInServer.Reply(200, StandInServer.message(body.get("archive").getAsBoolean() ? "Marked as done" : "Moved to the inbox"));
            case "GET like":
                return ok(count(locate(inbox(company, path[3]), path[4]).item, "like", "likeCount", request.query.get("like")));
            case "GET retweet":
                return ok(count(locate(inbox(company, path[3]), path[4]).item, "isRetweeted", "retweetCount", request.query.get("retweet")));
            case "DELETE delete":
                delete(inbox(company, path[3]), path[4], request.query);
                return new StandInServer.Reply(200, StandInServer.message("Deleted"));
            case "GET mediasecure":
                JsonElement media = inbox(company, path[3]).getAsJsonObject("media").get(request.query.get("url"));
                if (media == null) {
                    throw new StandInServer.Refused(404, "No such media");
                }
                JsonObject content = new JsonObject();
                content.addProperty("content", "data:image/png;base64," + media.getAsString());
                return ok(content);
        }
        return null;
    }

    // ------------------------------------------------------------------ state

    private static JsonObject account(JsonObject company, String loginId) throws StandInServer.Refused {
        for (JsonElement account : company.getAsJsonArray("accounts")) {
            if (str(account.getAsJsonObject(), "loginId").equals(loginId)) {
                return account.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "No such account");
    }

    /** The account's inbox, created empty on first use. */
    private static JsonObject inbox(JsonObject company, String loginId) throws StandInServer.Refused {
        account(company, loginId);
        if (!company.has("inbox")) {
            company.add("inbox", new JsonObject());
        }
        JsonObject inboxes = company.getAsJsonObject("inbox");
        if (!inboxes.has(loginId)) {
            inboxes.add(loginId, new JsonObject());
        }
        JsonObject inbox = inboxes.getAsJsonObject(loginId);
        for (String key : new String[]{"conversations", "posts", "tweets", "reviews", "questions"}) {
            if (!inbox.has(key)) {
                inbox.add(key, new JsonArray());
            }
        }
        if (!inbox.has("media")) {
            inbox.add("media", new JsonObject());
        }
        return inbox;
    }

    /** The account as the sender of its own replies: the Twitter profile, else the page or location. */
    private static JsonObject self(JsonObject account) {
        JsonObject self = new JsonObject();
        self.addProperty("id", str(account, str(account, "accountType").equals("twitter") ? "profileUniqueId" : "uniqueId"));
        self.addProperty("userName", str(account, "accountUsername"));
        self.addProperty("userImage", str(account, "profilePicture"));
        return self;
    }

    /** An item and the array that holds it. */
    private static final class Found {
        final JsonArray array;
        final JsonObject item;

        Found(JsonArray array, JsonObject item) {
            this.array = array;
            this.item = item;
        }
    }

    /** The item with this id anywhere in the inbox: a conversation, message, post, comment, reply, tweet, review, question or answer. */
    private static Found locate(JsonObject inbox, String id) throws StandInServer.Refused {
        Found found = search(inbox, id);
        if (found == null) {
            throw new StandInServer.Refused(404, "This item is no longer in the inbox");
        }
        return found;
    }

    private static Found search(JsonObject node, String id) {
        for (Map.Entry<String, JsonElement> entry : node.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                if (element.isJsonObject()) {
                    if (str(element.getAsJsonObject(), "id").equals(id)) {
                        return new Found(entry.getValue().getAsJsonArray(), element.getAsJsonObject());
                    }
                    Found inside = search(element.getAsJsonObject(), id);
                    if (inside != null) {
                        return inside;
                    }
                }
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> objects = new ArrayList<>();
        if (parent.has(key) && parent.get(key).isJsonArray()) {
            parent.getAsJsonArray(key).forEach(element -> objects.add(element.getAsJsonObject()));
        }
        return objects;
    }

    // ------------------------------------------------------------------ list

    /** One page of the account's inbox, newest first: whatever others sent it, archived or not. */
    private static StandInServer.Reply list(JsonObject company, String loginId, Map<String, String> query) throws StandInServer.Refused {
        JsonObject inbox = inbox(company, loginId);
        String own = str(self(account(company, loginId)), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject conversation : objects(inbox, "conversations")) {
            List<JsonObject> messages = objects(conversation, "messages");
            JsonObject last = messages.isEmpty() ? new JsonObject() : messages.get(0);
            JsonObject row = row(conversation, str(conversation, "id"), null, "conversation", str(last, "message"), str(last, "createdOn"));
            row.addProperty("messageCount", messages.size());
            rows.add(row);
        }
        for (JsonObject post : objects(inbox, "posts")) {
            if (!str(post, "userId").equals(own)) {
                rows.add(row(post, str(post, "id"), str(post, "id"), "post", str(post, "message"), str(post, "createdOn")));
            }
            for (JsonObject comment : objects(post, "comments")) {
                if (!str(comment, "userId").equals(own)) {
                    rows.add(row(comment, str(comment, "id"), str(post, "id"), "comment", str(comment, "commentMessage"), str(comment, "createdOn")));
                }
            }
        }
        for (JsonObject tweet : objects(inbox, "tweets")) {
            if (!str(tweet, "userId").equals(own)) {
                rows.add(row(tweet, str(tweet, "id"), null, "mention", str(tweet, "message"), str(tweet, "createdOn")));
            }
        }
        for (String type : new String[]{"review", "question"}) {
            for (JsonObject item : objects(inbox, type + "s")) {
                JsonObject row = row(item.getAsJsonObject("sender"), str(item, "id"), null, type, str(item, "messages"), str(item, "createdOn"));
                row.add("isArchive", item.get("isArchive"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> str(row, "time")).reversed());

        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        JsonArray list = new JsonArray();
        StandInServer.slice(rows, (page - 1) * limit, limit).forEach(list::add);
        JsonObject response = new JsonObject();
        response.add("list", list);
        response.addProperty("pageLimit", limit);
        response.addProperty("currentPage", page);
        response.addProperty("totalRecords", rows.size());
        return ok(response);
    }

    private static JsonObject row(JsonObject from, String id, String postId, String type, String message, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("postId", postId);
        row.addProperty("type", type);
        for (String key : new String[]{"userId", "userName", "userImage", "screenName", "isArchive"}) {
            if (from.has(key)) {
                row.add(key, from.get(key));
            }
        }
        row.addProperty("message", message);
        row.addProperty("time", time);
        return row;
    }

    // ------------------------------------------------------------------ details

    /** One item's details in the shape its type asks for (InboxDetailsRequestBean: id, postId, type, after). */
    private static JsonObject view(JsonObject inbox, JsonObject body) throws StandInServer.Refused {
        String id = str(body, "id");
        String type = str(body, "type");
        JsonObject response = new JsonObject();
        switch (type) {
            case "conversation":
                JsonObject conversation = locate(inbox, id).item;
                JsonArray messages = conversation.getAsJsonArray("messages");
                int from = str(body, "after").isEmpty() ? 0 : Integer.parseInt(str(body, "after"));
                int to = Math.min(messages.size(), from + MESSAGES_PAGE);
                JsonArray page = new JsonArray();
                for (int i = from; i < to; i++) {
                    page.add(messages.get(i));
                }
                response.add("messages", page);
                response.addProperty("next", to < messages.size() ? String.valueOf(to) : "");
                response.add("archive", conversation.get("isArchive"));
                break;
            case "post":
            case "comment":
                JsonObject post = locate(inbox, str(body, "postId")).item;
                JsonObject feed = post.deepCopy();
                feed.remove("comments");
                response.addProperty("type", type);
                response.add("feed", feed);
                JsonArray active = new JsonArray();
                if (type.equals("post")) {
                    active = post.getAsJsonArray("comments");
                } else {
                    active.add(locate(post, id).item);
                }
                response.add("activeItem", active);
                break;
            case "mention":
                JsonObject tweet = locate(inbox, id).item;
                JsonArray previous = new JsonArray(), current = new JsonArray(), next = new JsonArray();
                current.add(tweet);
                for (JsonObject other : objects(inbox, "tweets")) {
                    if (str(tweet, "inReplyTo").equals(str(other, "id"))) {
                        previous.add(other);
                    } else if (str(other, "inReplyTo").equals(id)) {
                        next.add(other);
                    }
                }
                response.add("previousItem", previous);
                response.add("currentItem", current);
                response.add("nextItem", next);
                break;
            case "review":
                JsonObject review = locate(inbox, id).item;
                JsonObject reviews = new JsonObject();
                for (String key : new String[]{"messages", "createdOn", "sender", "reply"}) {
                    reviews.add(key, review.get(key));
                }
                response.add("reviews", reviews);
                response.add("rating", review.get("rating"));
                response.add("isArchive", review.get("isArchive"));
                response.add("uniqueId", review.get("uniqueId"));
                break;
            case "question":
                JsonObject question = locate(inbox, id).item;
                JsonObject asked = new JsonObject();
                for (String key : new String[]{"messages", "createdOn", "sender"}) {
                    asked.add(key, question.get(key));
                }
                response.add("question", asked);
                response.add("answer", question.get("answers"));
                response.add("isArchive", question.get("isArchive"));
                break;
            default:
                throw new StandInServer.Refused(400, "Unknown inbox item type: " + type);
        }
        return response;
    }

    // ------------------------------------------------------------------ actions

    /**
     * The account's reply (ReplyInboxRequestBean: id, type, loginId, message, mediaUrl): a message in
     * a conversation (found by its id or the other person's id), a comment on a post or a reply to a
     * comment, a tweet answering a mention, the reply to a review or an answer to a question.
     */
    private static JsonObject reply(JsonObject company, JsonObject body) throws StandInServer.Refused {
        String message = str(body, "message").trim();
        String media = str(body, "mediaUrl");
        JsonObject inbox = inbox(company, str(body, "loginId"));
        JsonObject self = self(account(company, str(body, "loginId")));
        String id = str(body, "id");
        JsonObject sent = new JsonObject();
        sent.addProperty("id", String.valueOf(IDS.incrementAndGet()));
        sent.addProperty("createdOn", now());
        JsonArray attachments = new JsonArray();
        switch (str(body, "type")) {
            case "conversation":
                JsonObject conversation = null;
                for (JsonObject candidate : objects(inbox, "conversations")) {
                    if (str(candidate, "id").equals(id) || str(candidate, "userId").equals(id)) {
                        conversation = candidate;
                    }
                }
                if (conversation == null) {
                    throw new StandInServer.Refused(404, "This conversation is no longer in the inbox");
                }
                sent.addProperty("message", message);
                sent.add("sender", self);
                sent.add("attachments", attachments);
                addFirst(conversation.getAsJsonArray("messages"), sent);
                break;
            case "comment":
                Found target = locate(inbox, id);
                boolean onPost = target.array == inbox.getAsJsonArray("posts");
                if (!media.isEmpty()) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("type", media.toLowerCase().endsWith(".gif") ? "animated_image_share" : "photo");
                    attachment.addProperty("image", media);
                    attachments.add(attachment);
                }
                sent.add("userId", self.get("id"));
                sent.add("userName", self.get("userName"));
                sent.add("userImage", self.get("userImage"));
                sent.addProperty("commentMessage", message);
                sent.addProperty("isArchive", true);
                sent.addProperty(onPost ? "isLike" : "like", false);
                sent.addProperty("likeCount", 0);
                if (attachments.size() > 0) {
                    sent.add("attachments", attachments.get(0));
                }
                if (onPost) {
                    sent.add("comments", new JsonArray());
                }
                if (!target.item.has("comments")) {
                    throw new StandInServer.Refused(400, "A reply to a reply goes to its comment");
                }
                addFirst(target.item.getAsJsonArray("comments"), sent);
                break;
            case "mention":
                locate(inbox, id);
                for (String key : new String[]{"userId", "userName", "userImage"}) {
                    sent.add(key, self.get(key.equals("userId") ? "id" : key));
                }
                sent.add("screenName", self.get("userName"));
                sent.addProperty("message", message);
                sent.addProperty("inReplyTo", id);
                sent.addProperty("isArchive", true);
                sent.addProperty("isLike", false);
                sent.addProperty("isRetweeted", false);
                sent.addProperty("likeCount", 0);
                sent.addProperty("retweetCount", 0);
                if (!media.isEmpty()) {
                    JsonObject attachment = new JsonObject();
                    attachment.addProperty("url", media);
                    attachment.addProperty("type", media.toLowerCase().endsWith(".gif") ? "animated_gif" : media.toLowerCase().endsWith(".mp4") ? "video" : "photo");
                    attachment.addProperty("time", str(sent, "createdOn"));
                    attachments.add(attachment);
                }
                sent.add("attachments", attachments);
                inbox.getAsJsonArray("tweets").add(sent);
                break;
            case "review":
                sent.addProperty("messages", message);
                sent.add("sender", self);
                locate(inbox, id).item.add("reply", sent);
                break;
            case "question":
                sent.addProperty("type", "answer");
                sent.addProperty("messages", message);
                sent.addProperty("isEdit", true);
                sent.add("sender", self);
                addFirst(locate(inbox, id).item.getAsJsonArray("answers"), sent);
                break;
            default:
                throw new StandInServer.Refused(400, "Unknown inbox item type: " + str(body, "type"));
        }
        JsonObject response = new JsonObject();
        response.add("id", sent.get("id"));
        response.addProperty("message", message);
        response.add("sender", self);
        response.add("attachment", attachments);
        response.addProperty("commentLink", "");
        response.addProperty("link", "");
        response.addProperty("isLike", false);
        response.addProperty("likeCount", 0);
        response.add("createdOn", sent.get("createdOn"));
        return response;
    }

    /** Adds at the front: threads are kept newest first. */
    private static void addFirst(JsonArray array, JsonElement element) {
        array.add(element);
        for (int i = array.size() - 1; i > 0; i--) {
            array.set(i, array.get(i - 1));
        }
        array.set(0, element);
    }

    /** Sets or clears a like (a post's or tweet's isLike, a reply's like) or a retweet, and answers the new count. */
    private static JsonObject count(JsonObject item, String flag, String counter, String value) {
        if (flag.equals("like")) {
            flag = item.has("like") ? "like" : "isLike";
        }
        boolean on = Boolean.parseBoolean(value);
        boolean was = item.has(flag) && item.get(flag).getAsBoolean();
        int count = item.has(counter) && !item.get(counter).isJsonNull() ? item.get(counter).getAsInt() : 0;
        if (on != was) {
            count = Math.max(0, count + (on ? 1 : -1));
        }
        item.addProperty(flag, on);
        item.addProperty(counter, count);
        JsonObject response = new JsonObject();
        response.addProperty("count", count);
        return response;
    }

    /** Deletes an item: type "review" deletes the review's reply, "answer" the question's answer answerId, any other the item itself. */
    private static void delete(JsonObject inbox, String id, Map<String, String> query) throws StandInServer.Refused {
        String type = query.getOrDefault("type", "");
        if (type.equals("review")) {
            locate(inbox, id).item.add("reply", JsonNull.INSTANCE);
        } else {
            Found found = locate(type.equals("answer") ? locate(inbox, id).item : inbox, type.equals("answer") ? query.get("answerId") : id);
            found.array.remove(found.item);
        }
    }
}
