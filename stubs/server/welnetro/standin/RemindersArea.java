/*
 * Stand-in endpoints for Instagram/TikTok reminders and push images; part of StandInServer.
 * Each company's reminders (seed-reminders.json) carry instagramStatus "R" (scheduled) or "D"
 * (delivered); the list pages them, an update moves them and notes who received or delivered them,
 * post details give a reminder's text and images. Reminder media and push images are small PNGs
 * drawn in the colour that reminderMedia names for the file; any other file is not found.
 */
package welnetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

class RemindersArea implements StandInServer.Area {

    private static final String MEDIA = "/reminder-media/";
    private static final String POST_VIEW = "/posts/view/";

    @Override
    public String seed() {
        return "reminders";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String route = request.method + " " + request.path;
        if (route.equals("GET /instagram/notification/list")) {
            return StandInServer.ok(list(server.panelCompany(request.auth), request));
        }
        if (route.equals("PUT /instagram/notification/update")) {
            return update(server, request);
        }
        if (request.method.equals("GET") && request.path.startsWith(POST_VIEW)) {
            JsonObject reminder = reminder(server.panelCompany(request.auth), request.path.substring(POST_VIEW.length()));
            JsonObject postData = new JsonObject();
            postData.add("postDesc", reminder.get("postContent"));
            postData.add("postImages", reminder.get("postImages"));
            JsonObject body = StandInServer.message("OK");
            body.addProperty("status", 200);
            body.add("response", StandInServer.wrap("postData", postData));
            return new StandInServer.Reply(200, body);
        }
        if (request.method.equals("GET") && request.path.startsWith(MEDIA)) {
            JsonElement colour = server.data.getAsJsonObject("reminderMedia").get(request.path.substring(MEDIA.length()));
            if (colour == null) {
                throw new StandInServer.Refused(404, "No such file");
            }
            return new StandInServer.Reply(200, null, png(Color.decode(colour.getAsString())), "image/png");
        }
        return null;
    }

    /** One page of the reminders in instagramStatus; includeTiktok=0 leaves TikTok (24) out. */
    private static JsonObject list(JsonObject company, StandInServer.Request request) {
        String status = request.query.getOrDefault("instagramStatus", "R");
        boolean tiktok = !"0".equals(request.query.get("includeTiktok"));
        JsonArray matching = new JsonArray();
        for (JsonElement element : reminders(company)) {
            JsonObject reminder = element.getAsJsonObject();
            if (StandInServer.str(reminder, "instagramStatus").equals(status) && (tiktok || reminder.get("accountId").getAsInt() != 24)) {
                matching.add(reminder);
            }
        }
        int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
        int limit = Math.max(1, Integer.parseInt(request.query.getOrDefault("limit", "10")));
        JsonArray posts = new JsonArray();
        StandInServer.slice(matching.asList(), (page - 1) * limit, limit).forEach(posts::add);
        JsonObject response = StandInServer.wrap("posts", posts);
        response.addProperty("totalRecords", matching.size());
        return response;
    }

    /**
     * Moves the reminders in postIds to instagramStatus ("R" received, "D" delivered; a delivered one stays
     * delivered) and notes by whom and when.
     */
    private static StandInServer.Reply update(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String status = StandInServer.str(request.body, "instagramStatus");
        if (!status.equals("R") && !status.equals("D")) {
            throw new StandInServer.Refused(400, "instagramStatus must be R or D");
        }
        JsonObject company = server.panelCompany(request.auth);
        JsonObject by = new JsonObject();
        by.addProperty("companyName", StandInServer.str(server.company(request.auth).getAsJsonObject("setting"), "companyName"));
        by.addProperty("timestamp", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        JsonArray postIds = request.body.has("postIds") ? request.body.getAsJsonArray("postIds") : new JsonArray();
        for (JsonElement postId : postIds) {
            reminder(company, postId.getAsString());
        }
        for (JsonElement postId : postIds) {
            JsonObject reminder = reminder(company, postId.getAsString());
            if (status.equals("D") || !StandInServer.str(reminder, "instagramStatus").equals("D")) {
                reminder.addProperty("instagramStatus", status);
            }
            reminder.getAsJsonArray(status.equals("R") ? "notificationReceivedBy" : "notificationDeliveredBy").add(by.deepCopy());
        }
        return new StandInServer.Reply(200, StandInServer.message(postIds.size() + " reminder(s) updated"));
    }

    private static JsonArray reminders(JsonObject company) {
        return company.has("reminders") ? company.getAsJsonArray("reminders") : new JsonArray();
    }

    private static JsonObject reminder(JsonObject company, String postId) throws StandInServer.Refused {
        for (JsonElement element : reminders(company)) {
            if (StandInServer.str(element.getAsJsonObject(), "postId").equals(postId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "No such reminder: " + postId);
    }

    private static byte[] png(Color colour) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
