/*
 * Stand-in endpoints for curated content, feed content and the visual composer's outside APIs; part of StandInServer.
 * Curated articles (suggestion/article, suggestion/keyword) are shared by every company and come from
 * seed-content.json: by topic within the last days, by relevance (most shared) or time, or by the screen
 * name that shared them, page by page. Each company's feeds and their posts (feed/list, feed/posts) are
 * stored in its data source's shape. The photo API (/photos/, /search/photos/) and the quotes API (/quotes)
 * answer from the seed too, and /images/<name>.png draws each stored image as a plain PNG of its colour,
 * so the image URLs handed out (a path in the seed) point back at this server.
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.str;
import static welnetro.standin.StandInServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class ContentArea implements StandInServer.Area {

    private static final long HOUR = 3600_000L;

    @Override
    public String seed() {
        return "content";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        JsonObject content = server.data.getAsJsonObject("content");
        Map<String, String> query = request.query;
        if (!request.method.equals("GET")) {
            return null;
        }
        switch (request.path) {
            case "/suggestion/article":
                server.claims(request.auth);
                return ok(articles(server, content, query));
            case "/suggestion/keyword":
                server.claims(request.auth);
                return ok(keywords(server, content, query.getOrDefault("queryString", "")));
            case "/feed/list":
                return ok(wrap("list", feeds(server.panelCompany(request.auth), Integer.parseInt(query.getOrDefault("limit", "20")))));
            case "/feed/posts":
                return ok(wrap("list", feedPosts(server, server.panelCompany(request.auth), null)));
            case "/quotes":
                return quotes(content, Integer.parseInt(query.getOrDefault("count", "1")));
            case "/photos/":
                return query.getOrDefault("client_id", "").isEmpty() ? keyMissing()
                        : new StandInServer.Reply(200, page(server, photos(content, ""), query));
            case "/search/photos/":
                if (query.getOrDefault("client_id", "").isEmpty()) {
                    return keyMissing();
                }
                JsonArray found = photos(content, query.getOrDefault("query", ""));
                int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
                JsonObject results = new JsonObject();
                results.addProperty("total", found.size());
                results.addProperty("total_pages", (found.size() + perPage - 1) / perPage);
                results.add("results", page(server, found, query));
                return new StandInServer.Reply(200, results);
        }
        if (request.path.startsWith("/feed/posts/")) {
            return ok(wrap("list", feedPosts(server, server.panelCompany(request.auth), request.path.substring("/feed/posts/".length()))));
        }
        if (request.path.startsWith("/images/") && request.path.endsWith(".png")) {
            return image(content, request.path.substring("/images/".length(), request.path.length() - ".png".length()));
        }
        return null;
    }

    /** The live shared content (articles, topics, quotes, photos, images), for a test's own call. */
    public static JsonObject content(StandInServer server) {
        synchronized (server.data) {
            return server.data.getAsJsonObject("content");
        }
    }

    // ------------------------------------------------------------------ curated

    /** Articles by topic (articleName, days, orderby) or by screenName, one page from start. */
    private static JsonObject articles(StandInServer server, JsonObject content, Map<String, String> query) {
        String screenName = query.getOrDefault("screenName", "");
        String topic = query.getOrDefault("articleName", "").trim().toLowerCase(Locale.ROOT);
        long since = System.currentTimeMillis() - Long.parseLong(query.getOrDefault("days", "30")) * 24 * HOUR;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            boolean match = query.containsKey("screenName") ? str(article, "screenName").equalsIgnoreCase(screenName)
                    : !topic.isEmpty() && published(article) >= since && about(article, topic);
            if (match) {
                found.add(article);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong(ContentArea::published).reversed();
        found.sort("time".equals(query.get("orderby")) || query.containsKey("screenName") ? newest
                : Comparator.<JsonObject>comparingInt(article -> article.get("shareCount").getAsInt()).reversed().thenComparing(newest));
        int start = Integer.parseInt(query.getOrDefault("start", "0"));
        int rows = Integer.parseInt(query.getOrDefault("rows", "10"));
        JsonArray page = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
        for (JsonObject article : StandInServer.slice(found, start, rows)) {
            JsonObject shown = new JsonObject();
            for (String key : new String[]{"title", "url", "excerpt", "source", "shareCount"}) {
                shown.add(key, article.get(key));
            }
            shown.addProperty("imageUrl", absolute(server, str(article, "imageUrl")));
            shown.addProperty("tweettime", format.format(new Date(published(article))));
            page.add(shown);
        }
        JsonObject response = new JsonObject();
        response.add("articles", page);
        response.addProperty("numFound", found.size());
        return response;
    }

    private static long published(JsonObject article) {
        return System.currentTimeMillis() - article.get("hoursAgo").getAsLong() * HOUR;
    }

    /** An article is about a topic when one of its topics or its title holds it. */
    private static boolean about(JsonObject article, String topic) {
        for (JsonElement element : article.getAsJsonArray("topics")) {
            if (element.getAsString().toLowerCase(Locale.ROOT).contains(topic)) {
                return true;
            }
        }
        return str(article, "title").toLowerCase(Locale.ROOT).contains(topic);
    }

    /** Topics and screen names that contain the typed text ("@" asks for screen names only). */
    private static JsonObject keywords(StandInServer server, JsonObject content, String typed) {
        boolean screensOnly = typed.startsWith("@");
        String text = typed.replaceFirst("^@", "").trim().toLowerCase(Locale.ROOT);
        JsonArray suggestions = new JsonArray();
        if (!screensOnly) {
            for (JsonElement topic : content.getAsJsonArray("topics")) {
                if (topic.getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.add("name", topic);
                    suggestions.add(suggestion);
                }
            }
        }
        for (JsonElement element : content.getAsJsonArray("screenNames")) {
            JsonObject screen = element.getAsJsonObject();
            if (str(screen, "twitterScreenName").toLowerCase(Locale.ROOT).contains(text)
                    || str(screen, "name").toLowerCase(Locale.ROOT).contains(text)) {
                JsonObject suggestion = screen.deepCopy();
                suggestion.addProperty("twitterProfileImageUrl", absolute(server, str(screen, "twitterProfileImageUrl")));
                suggestions.add(suggestion);
            }
        }
        return wrap("suggestionData", suggestions);
    }

    // ------------------------------------------------------------------ feeds

    /** The company's feeds without their posts, at most limit. */
    private static JsonArray feeds(JsonObject company, int limit) {
        JsonArray list = new JsonArray();
        for (JsonElement element : feedsOf(company)) {
            if (list.size() < limit) {
                JsonObject feed = element.getAsJsonObject().deepCopy();
                feed.remove("posts");
                list.add(feed);
            }
        }
        return list;
    }

    /** The posts of the company's active feeds (or of the one feedId), newest first. */
    private static JsonArray feedPosts(StandInServer server, JsonObject company, String feedId) throws StandInServer.Refused {
        List<JsonObject> posts = new ArrayList<>();
        boolean known = feedId == null;
        for (JsonElement element : feedsOf(company)) {
            JsonObject feed = element.getAsJsonObject();
            boolean active = feed.get("isStatus").isJsonPrimitive() && feed.getAsJsonPrimitive("isStatus").isBoolean()
                    ? feed.get("isStatus").getAsBoolean() : str(feed, "isStatus").equals("Y");
            if (feedId == null ? active : str(feed, "feedId").equals(feedId)) {
                known = true;
                for (JsonElement post : feed.getAsJsonArray("posts")) {
                    posts.add(post.getAsJsonObject());
                }
            }
        }
        if (!known) {
            throw new StandInServer.Refused(404, "No such feed");
        }
        posts.sort(Comparator.<JsonObject, String>comparing(post -> str(post, "date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject post : posts) {
            JsonObject shown = post.deepCopy();
            JsonElement image = post.get("imageUrl");
            if (image != null && image.isJsonArray()) {
                JsonArray urls = new JsonArray();
                image.getAsJsonArray().forEach(url -> urls.add(absolute(server, url.getAsString())));
                shown.add("imageUrl", urls);
            } else if (image != null && !image.isJsonNull()) {
                shown.addProperty("imageUrl", absolute(server, image.getAsString()));
            }
            list.add(shown);
        }
        return list;
    }

    private static JsonArray feedsOf(JsonObject company) {
        return company.has("feeds") ? company.getAsJsonArray("feeds") : new JsonArray();
    }

    // ------------------------------------------------------------------ outside APIs

    /** The quotes API: count quotes, in turn. */
    private static StandInServer.Reply quotes(JsonObject content, int count) {
        JsonArray all = content.getAsJsonArray("quotes");
        JsonArray quotes = new JsonArray();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            quotes.add(all.get(i));
        }
        return new StandInServer.Reply(200, quotes);
    }

    /** The photo API takes no call without its client id; it answers in the error shape the app reads. */
    private static StandInServer.Reply keyMissing() {
        JsonObject error = new JsonObject();
        error.addProperty("error", "1");
        error.addProperty("msg", "The access key is missing");
        return new StandInServer.Reply(401, error);
    }

    /** The photos whose description holds the text (all when empty). */
    private static JsonArray photos(JsonObject content, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("photos")) {
            if (str(element.getAsJsonObject(), "description").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                found.add(element);
            }
        }
        return found;
    }

    /** One page (page from 1, per_page) of photos, with their image URLs and page link. */
    private static JsonArray page(StandInServer server, JsonArray photos, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        JsonArray shown = new JsonArray();
        for (JsonElement element : StandInServer.slice(photos.asList(), (page - 1) * perPage, perPage)) {
            JsonObject photo = element.getAsJsonObject();
            String image = absolute(server, "/images/" + str(photo, "id") + ".png");
            JsonObject urls = new JsonObject();
            urls.addProperty("regular", image + "?w=1080");
            urls.addProperty("thumb", image + "?w=200");
            JsonObject links = new JsonObject();
            links.addProperty("html", "https://photos.example/photos/" + str(photo, "id"));
            JsonObject entry = new JsonObject();
            entry.add("id", photo.get("id"));
            entry.add("urls", urls);
            entry.add("links", links);
            shown.add(entry);
        }
        return shown;
    }

    /** A stored image drawn as a PNG of its colour and size. */
    private static StandInServer.Reply image(JsonObject content, String name) throws StandInServer.Refused {
        JsonObject image = content.getAsJsonObject("images").getAsJsonObject(name);
        if (image == null) {
            throw new StandInServer.Refused(404, "No such image");
        }
        BufferedImage picture = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(str(image, "color")).getRGB();
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StandInServer.Reply(200, null, png.toByteArray(), "image/png");
    }

    /** A path stored in the seed as a URL of this server; other URLs as they are. */
    private static String absolute(StandInServer server, String url) {
        return url.startsWith("/") ? server.url() + url : url;
    }
}
