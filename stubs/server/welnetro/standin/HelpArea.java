/*
 * Stand-in endpoints for the help library's hosts, beaconapi.support.example/v1/ and
 * chatapi.support.example (J28-J35); part of StandInServer. Each help desk (beacon) lives under
 * data.help.beacons.<beaconId>, seeded from seed-help.json: its config, articles, suggestions, agents,
 * customers (by email) and conversations. A customer is named by the Authorization header the library
 * sends, Basic base64(email:deviceId).
 */
package welnetro.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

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
            default:
                return null;
        }
    }

    /** The customer the stand-in holds for this email (null when never identified); for the tests. */
    public static JsonObject customer(StandInServer server, String beaconId, String email) {
        return beacon(server, beaconId).getAsJsonObject("customers").getAsJsonObject(email.toLowerCase(Locale.ROOT));
    }

    private static JsonObject beacon(StandInServer server, String beaconId) {
        JsonObject help = server.data.getAsJsonObject("help");
        return help == null ? null : help.getAsJsonObject("beacons").getAsJsonObject(beaconId);
    }

    /** The email of "Basic base64(email:deviceId)"; refused without one. */
    private static String email(String auth) throws StandInServer.Refused {
        String basic = auth == null ? "" : auth.trim().replaceFirst("^Basic\\s+", "");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(basic), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        String email = decoded.contains(":") ? decoded.substring(0, decoded.indexOf(':')) : "";
        if (email.isEmpty()) {
            throw new StandInServer.Refused(401, "Unknown customer");
        }
        return email.toLowerCase(Locale.ROOT);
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
        int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            items.add(found.get(i));
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("page", page);
        paging.addProperty("pages", pages);
        paging.addProperty("pageSize", PAGE_SIZE);
        paging.addProperty("count", found.size());
        JsonObject result = StandInServer.wrap("items", items);
        result.add("paging", paging);
        return result;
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
