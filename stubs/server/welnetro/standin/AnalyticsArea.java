/*
 * Stand-in endpoints for analytics per network; part of StandInServer.
 *
 * Figures live in each company's "analytics" object (seed-analytics.json), one entry per account,
 * keyed by its loginId (Pinterest: by the profileUniqueId its boards share). "days" holds the
 * account's figures for each day, as ranges of days counted back from today in the company's time
 * zone ({"from": 0, "to": 9, "clicks": 4} = 4 clicks on each of the last ten days); "posts" holds
 * its posts with the day they went out ("ago") and their counts; the rest are facts of the account
 * (followers, audience shares, boards). Each answer sums the days from startDate to endDate and
 * compares them with as many days before, so another period gives other figures; a period with
 * no figures and no posts is refused as having no data; an account whose access has expired
 * (isReconnect, systemBaseStatus "N"; for Pinterest, any board of the profile) is answered with
 * isReconnect 1, for the app to offer its reconnect. A company whose plan has no analytics
 * (enableAnalytics, as the settings give it) is refused too; the seed keeps every company on the
 * free plan, and openAnalytics is the tests' own call that enables analytics for one.
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnalyticsArea implements StandInServer.Area {

    private static final Pattern PATH = Pattern.compile("^/analytics/(twitter|facebook|linkedin|googlemybusiness|pinterest)/([^/]+)$");
    /** The account type each network's analytics belong to. */
    private static final Map<String, String> TYPES = Map.of("twitter", "twitter", "facebook", "facebook-official",
            "linkedin", "suitcase", "googlemybusiness", "briefcase", "pinterest", "pinterest-p");

    /** Test-only: the company's plan includes analytics from now on (the seed keeps every company free). */
    public static void openAnalytics(StandInServer server, int companyId) throws StandInServer.Refused {
        JsonObject company = server.companyById(String.valueOf(companyId));
        JsonObject setting = company.getAsJsonObject("setting");
        if (str(company, "source").equals("M")) {
            setting.addProperty("enableAnalytics", true);
        } else {
            setting.addProperty("enableAnalytics", "Y");
        }
    }

    @Override
    public String seed() {
        return "analytics";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        Matcher path = PATH.matcher(request.path);
        if (!request.method.equals("GET") || !path.matches()) {
            return null;
        }
        JsonObject company = server.panelCompany(request.auth);
        String network = path.group(1), id = path.group(2);
        if (network.equals("pinterest") && id.equals("profiles")) {
            return ok(profiles(company));
        }
        JsonElement plan = company.getAsJsonObject("setting").get("enableAnalytics");
        if (plan == null || !(plan.getAsString().equals("Y") || plan.getAsString().equals("true"))) {
            throw new StandInServer.Refused(403, "Analytics are not part of your plan. Please upgrade your membership.");
        }
        JsonObject account = account(company, network, id);
        if (expired(company, network, id)) {
            // the account's access has expired: the app offers to reconnect it
            JsonObject reconnect = StandInServer.message("The access to " + str(account, "accountUsername") + " has expired. Please reconnect it.");
            JsonObject flag = new JsonObject();
            flag.addProperty("isReconnect", 1);
            reconnect.add("response", flag);
            return new StandInServer.Reply(200, reconnect);
        }
        String type = request.query.getOrDefault("type", "");
        JsonObject response = new JsonObject();
        Period period = new Period(company, figures(company, id), request.query);
        if (period.empty()) {
            throw new StandInServer.Refused(404, "No analytics data for this period");
        }
        switch (network) {
            case "twitter":
                twitter(period, response);
                break;
            case "facebook":
                facebook(period, type, response);
                break;
            case "linkedin":
                linkedIn(period, type, response);
                break;
            case "googlemybusiness":
                googleMyBusiness(period, type, response);
                break;
            default:
                pinterest(period, response);
        }
        return ok(response);
    }

    // ------------------------------------------------------------------ accounts

    /** The company's account of that network the id names; refuses any other id (Pinterest: a profile). */
    private static JsonObject account(JsonObject company, String network, String id) throws StandInServer.Refused {
        List<JsonObject> found = accounts(company, network, id);
        if (found.isEmpty()) {
            throw new StandInServer.Refused(404, "No such " + network + " account");
        }
        return found.get(0);
    }

    /** The company's accounts of the network with that id (a Pinterest profile's boards by its unique id). */
    private static List<JsonObject> accounts(JsonObject company, String network, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : company.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            String key = network.equals("pinterest") ? str(account, "profileUniqueId") : str(account, "loginId");
            if (key.equals(id) && str(account, "accountType").equals(TYPES.get(network))) {
                found.add(account);
            }
        }
        return found;
    }

    /** Whether the account's access has expired (M: isReconnect, S: systemBaseStatus "N"), for Pinterest any board of the profile. */
    private static boolean expired(JsonObject company, String network, String id) {
        for (JsonObject account : accounts(company, network, id)) {
            if (AccountsArea.expired(account)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject figures(JsonObject company, String id) {
        JsonObject analytics = company.getAsJsonObject("analytics");
        return analytics != null && analytics.has(id) ? analytics.getAsJsonObject(id) : new JsonObject();
    }

    /** One entry per Pinterest profile that the company's boards belong to. */
    private static JsonObject profiles(JsonObject company) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement element : company.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            String profile = str(account, "profileUniqueId");
            if (str(account, "accountType").equals("pinterest-p") && !profile.isEmpty() && !seen.contains(profile)) {
                seen.add(profile);
                JsonObject figures = figures(company, profile);
                JsonObject item = new JsonObject();
                item.addProperty("username", figures.has("username") ? str(figures, "username") : str(account, "accountUsername"));
                item.addProperty("profileUniqueId", profile);
                item.addProperty("profilePicUrl", str(figures, "profilePicUrl"));
                list.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("profileList", list);
        return response;
    }

    // ------------------------------------------------------------------ the period

    /** startDate..endDate of one account's figures, and the same number of days before it. */
    private static final class Period {
        final JsonObject figures;
        final LocalDate today, start, end, beforeStart;

        Period(JsonObject company, JsonObject figures, Map<String, String> query) throws StandInServer.Refused {
            this.figures = figures;
            ZoneId zone;
            try {
                zone = ZoneId.of(str(company.getAsJsonObject("setting"), "timeZone"));
            } catch (DateTimeException e) {
                zone = ZoneId.of("UTC");
            }
            today = LocalDate.now(zone);
            try {
                start = LocalDate.parse(query.getOrDefault("startDate", ""));
                end = LocalDate.parse(query.getOrDefault("endDate", ""));
            } catch (DateTimeException e) {
                throw new StandInServer.Refused(400, "startDate and endDate must be dates (yyyy-MM-dd)");
            }
            if (end.isBefore(start)) {
                throw new StandInServer.Refused(400, "startDate must not be after endDate");
            }
            beforeStart = start.minusDays(ChronoUnit.DAYS.between(start, end) + 1);
        }

        /** The figures of that day, or null. */
        JsonObject day(LocalDate date) {
            long ago = ChronoUnit.DAYS.between(date, today);
            for (JsonElement element : array(figures, "days")) {
                JsonObject range = element.getAsJsonObject();
                if (ago >= range.get("from").getAsLong() && ago <= range.get("to").getAsLong()) {
                    return range;
                }
            }
            return null;
        }

        /** The total of those fields over the period (before = over the days before it). */
        long sum(boolean before, String... fields) {
            long total = 0;
            for (LocalDate date = before ? beforeStart : start; date.isBefore(before ? start : end.plusDays(1)); date = date.plusDays(1)) {
                JsonObject day = day(date);
                for (String field : fields) {
                    total += day != null && day.has(field) ? day.get(field).getAsLong() : 0;
                }
            }
            return total;
        }

        /** {sunday..saturday}: the field's total on each weekday of the period. */
        JsonObject weekdays(String field) {
            long[] totals = new long[7];
            for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
                JsonObject day = day(date);
                totals[date.getDayOfWeek().getValue() % 7] += day != null && day.has(field) ? day.get(field).getAsLong() : 0;
            }
            JsonObject week = new JsonObject();
            for (int i = 0; i < 7; i++) {
                week.addProperty(DayOfWeek.of(i == 0 ? 7 : i).getDisplayName(TextStyle.FULL, Locale.US).toLowerCase(Locale.US), totals[i]);
            }
            return week;
        }

        /** The posts that went out in the period (before = in the days before it), newest first. */
        List<JsonObject> posts(String key, boolean before) {
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement element : array(figures, key)) {
                LocalDate date = today.minusDays(element.getAsJsonObject().get("ago").getAsLong());
                if (!date.isBefore(before ? beforeStart : start) && date.isBefore(before ? start : end.plusDays(1))) {
                    posts.add(element.getAsJsonObject());
                }
            }
            posts.sort((a, b) -> Long.compare(a.get("ago").getAsLong(), b.get("ago").getAsLong()));
            return posts;
        }

        /** When the post went out, in that pattern. */
        String time(JsonObject post, String pattern) {
            return today.minusDays(post.get("ago").getAsLong())
                    .atTime(LocalTime.parse(post.has("time") ? str(post, "time") : "12:00"))
                    .format(DateTimeFormatter.ofPattern(pattern, Locale.US));
        }

        boolean empty() {
            for (LocalDate date = start; !date.isAfter(end); date = date.plusDays(1)) {
                if (day(date) != null) {
                    return false;
                }
            }
            return posts("posts", false).isEmpty();
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static long total(List<JsonObject> posts, String... fields) {
        long total = 0;
        for (JsonObject post : posts) {
            for (String field : fields) {
                total += post.has(field) ? post.get(field).getAsLong() : 0;
            }
        }
        return total;
    }

    private static String status(long now, long before) {
        return now > before ? "up" : now < before ? "down" : "same";
    }

    /** The change from before to now in percent, without its sign (status tells the direction). */
    private static String change(long now, long before) {
        return String.valueOf(before == 0 ? (now == 0 ? 0 : 100) : Math.round(Math.abs(now - before) * 100.0 / before));
    }

    /** {count, status, changeKey}; count as text where the app reads it as text. */
    private static JsonObject compared(long now, long before, String changeKey, boolean countAsText) {
        JsonObject figure = new JsonObject();
        if (countAsText) {
            figure.addProperty("count", String.valueOf(now));
        } else {
            figure.addProperty("count", now);
        }
        figure.addProperty("status", status(now, before));
        figure.addProperty(changeKey, change(now, before));
        return figure;
    }

    /** part of whole in percent, one decimal. */
    private static String share(long part, long whole) {
        return whole == 0 ? "0" : String.format(Locale.US, "%.1f", part * 100.0 / whole);
    }

    private static long number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsLong() : 0;
    }

    // ------------------------------------------------------------------ networks

    /** type=post: totals, the week's engagements and the tweets of the period. */
    private static void twitter(Period period, JsonObject response) {
        JsonObject global = new JsonObject();
        global.addProperty("followersCount", number(period.figures, "followers"));
        global.addProperty("friendsCount", number(period.figures, "following"));
        global.addProperty("statusesCount", number(period.figures, "tweets"));
        response.add("globalCount", global);
        JsonObject insights = new JsonObject();
        JsonObject engagement = new JsonObject();
        for (String field : new String[]{"tweets", "engagements", "replies", "retweets", "favorites"}) {
            insights.addProperty(field, period.sum(false, field));
            engagement.addProperty(field.equals("tweets") ? "totalTweets" : field, period.sum(false, field));
        }
        response.add("insights", insights);
        response.add("engagement", engagement);
        response.add("weekly", period.weekdays("engagements"));
        JsonArray tweets = new JsonArray();
        for (JsonObject post : period.posts("posts", false)) {
            JsonObject tweet = new JsonObject();
            tweet.addProperty("message", str(post, "message"));
            tweet.addProperty("fullPicture", str(post, "fullPicture"));
            tweet.addProperty("type", str(post, "type"));
            tweet.addProperty("createdTime", period.time(post, "yyyy-MM-dd HH:mm"));
            tweet.addProperty("favoriteCount", number(post, "favoriteCount"));
            tweet.addProperty("retweetCount", number(post, "retweetCount"));
            tweet.addProperty("engagement", String.valueOf(total(List.of(post), "favoriteCount", "retweetCount", "replies")));
            tweets.add(tweet);
        }
        response.add("tweets", tweets);
    }

    /** type=count: page overview and insights; type=post: the posts of the period. */
    private static void facebook(Period period, String type, JsonObject response) {
        if (type.equals("post")) {
            List<JsonObject> posts = period.posts("posts", false);
            JsonObject count = new JsonObject();
            count.addProperty("count", posts.size());
            JsonObject overview = new JsonObject();
            overview.add("posts", count);
            response.add("overview", overview);
            JsonArray list = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"message", "fullPicture", "type", "likes", "shareComments", "reach"}) {
                    if (post.has(field)) {
                        item.add(field, post.get(field));
                    }
                }
                item.addProperty("publishOn", period.time(post, "yyyy-MM-dd HH:mm"));
                item.addProperty("engagement", share(total(List.of(post), "likes", "shareComments"), number(post, "reach")));
                list.add(item);
            }
            response.add("posts", list);
            return;
        }
        String[] engaged = {"comments", "shares", "reactions", "others"};
        String[] fans = {"newLikes", "paidLikes"};
        long netFans = period.sum(false, fans) - period.sum(false, "unLikes");
        long netFansBefore = period.sum(true, fans) - period.sum(true, "unLikes");
        JsonObject overview = new JsonObject();
        overview.add("clicks", compared(period.sum(false, "clicks"), period.sum(true, "clicks"), "change", true));
        overview.add("engagement", compared(period.sum(false, engaged), period.sum(true, engaged), "change", true));
        overview.add("likes", compared(number(period.figures, "pageLikes"), number(period.figures, "pageLikes") - netFans, "change", true));
        overview.add("reach", compared(period.sum(false, "reach"), period.sum(true, "reach"), "change", true));
        overview.add("fans", compared(netFans, netFansBefore, "change", true));
        response.add("overview", overview);
        JsonObject audienceInsights = new JsonObject();
        audienceInsights.addProperty("totalLikes", number(period.figures, "pageLikes"));
        audienceInsights.addProperty("netNewLikes", netFans);
        audienceInsights.addProperty("organicLikes", period.sum(false, "newLikes"));
        audienceInsights.addProperty("paidLikes", period.sum(false, "paidLikes"));
        audienceInsights.addProperty("unLikes", period.sum(false, "unLikes"));
        audienceInsights.addProperty("status", status(netFans, netFansBefore));
        audienceInsights.addProperty("percent", change(netFans, netFansBefore));
        response.add("audienceInsights", audienceInsights);
        JsonObject engagementInsights = new JsonObject();
        engagementInsights.addProperty("comments", period.sum(false, "comments"));
        engagementInsights.addProperty("shares", period.sum(false, "shares"));
        engagementInsights.addProperty("likesReactions", period.sum(false, "reactions"));
        engagementInsights.addProperty("others", period.sum(false, "others"));
        engagementInsights.addProperty("status", status(period.sum(false, engaged), period.sum(true, engaged)));
        engagementInsights.addProperty("percent", change(period.sum(false, engaged), period.sum(true, engaged)));
        response.add("engagementInsights", engagementInsights);
        JsonObject online = period.weekdays("online");
        online.add("wedneday", online.remove("wednesday"));
        response.add("fansOnline", online);
        response.add("audience", byCountry(period.figures, number(period.figures, "pageLikes")));
        response.add("reach", byCountry(period.figures, period.sum(false, "reach")));
    }

    /** The audience's country and gender shares applied to that total. */
    private static JsonObject byCountry(JsonObject figures, long total) {
        JsonObject audience = figures.has("audience") ? figures.getAsJsonObject("audience") : new JsonObject();
        JsonArray countries = new JsonArray();
        JsonObject shares = audience.has("countries") ? audience.getAsJsonObject("countries") : new JsonObject();
        for (Map.Entry<String, JsonElement> country : shares.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("country", country.getKey());
            item.addProperty("value", Math.round(total * country.getValue().getAsDouble() / 100));
            countries.add(item);
        }
        JsonObject gender = new JsonObject();
        gender.addProperty("male", str(audience, "male"));
        gender.addProperty("female", str(audience, "female"));
        JsonObject block = new JsonObject();
        block.add("byCountry", countries);
        block.add("byGender", gender);
        return block;
    }

    /** type=follower, demographics, impression or post: the four steps of the LinkedIn screen. */
    private static void linkedIn(Period period, String type, JsonObject response) {
        JsonObject overview = new JsonObject();
        switch (type) {
            case "follower":
                long gained = period.sum(false, "newFollowers"), gainedBefore = period.sum(true, "newFollowers");
                JsonObject followers = compared(number(period.figures, "followers"), number(period.figures, "followers") - gained, "value", false);
                followers.addProperty("value", String.valueOf(gained));
                overview.add("followers", followers);
                overview.add("growth", compared(gained, gainedBefore, "percent", false));
                response.add("overview", overview);
                break;
            case "demographics":
                response.add("followerDemograph", period.figures.has("demographics") ? period.figures.get("demographics") : new JsonObject());
                break;
            case "impression":
                overview.add("clicks", compared(period.sum(false, "clicks"), period.sum(true, "clicks"), "percent", false));
                overview.add("impression", compared(period.sum(false, "impressions"), period.sum(true, "impressions"), "percent", false));
                response.add("overview", overview);
                response.add("impressionOverview", period.weekdays("impressions"));
                break;
            default:
                List<JsonObject> posts = period.posts("posts", false), postsBefore = period.posts("posts", true);
                JsonObject updates = compared(posts.size(), postsBefore.size(), "value", false);
                overview.add("postUpdates", updates);
                overview.add("likes", compared(total(posts, "likes"), total(postsBefore, "likes"), "percent", false));
                response.add("overview", overview);
                JsonArray list = new JsonArray();
                for (JsonObject post : posts) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", str(post, "text"));
                    item.addProperty("imageUrl", str(post, "imageUrl"));
                    item.addProperty("type", str(post, "type"));
                    item.addProperty("date", period.time(post, "yyyy-MM-dd HH:mm"));
                    item.addProperty("likes", number(post, "likes"));
                    item.addProperty("comments", number(post, "comments"));
                    list.add(item);
                }
                response.add("post", list);
                JsonObject engagement = new JsonObject();
                engagement.add("likes", compared(total(posts, "likes"), total(postsBefore, "likes"), "percent", false));
                engagement.add("comments", compared(total(posts, "comments"), total(postsBefore, "comments"), "percent", false));
                response.add("engagementOverview", engagement);
                long engaged = total(posts, "likes", "comments"), engagedBefore = total(postsBefore, "likes", "comments");
                JsonObject totalEngagement = new JsonObject();
                totalEngagement.addProperty("percent", change(engaged, engagedBefore));
                totalEngagement.addProperty("status", status(engaged, engagedBefore));
                JsonObject totalReach = new JsonObject();
                totalReach.add("totalEngagement", totalEngagement);
                response.add("totalReach", totalReach);
        }
    }

    /** type=count: searches, views, actions, rating and the reviews of the period; type=post: posts. */
    private static void googleMyBusiness(Period period, String type, JsonObject response) {
        if (type.equals("post")) {
            List<JsonObject> posts = period.posts("posts", false);
            JsonObject insights = new JsonObject();
            insights.addProperty("totalClicks", total(posts, "click"));
            insights.addProperty("totalViews", total(posts, "search"));
            insights.addProperty("totalPost", posts.size());
            insights.addProperty("totalPostAction", total(posts, "click"));
            response.add("postInsights", insights);
            JsonArray list = new JsonArray();
            for (JsonObject post : posts) {
                JsonObject item = new JsonObject();
                item.addProperty("message", str(post, "message"));
                item.addProperty("fullPicture", str(post, "fullPicture"));
                item.addProperty("type", str(post, "type"));
                item.addProperty("publishOn", period.time(post, "yyyy-MM-dd HH:mm"));
                item.addProperty("click", String.valueOf(number(post, "click")));
                item.addProperty("search", String.valueOf(number(post, "search")));
                list.add(item);
            }
            response.add("post", list);
            return;
        }
        String[] searches = {"direct", "branded", "discovery"}, views = {"mapViews", "searchViews"}, actions = {"phone", "driving", "website"};
        List<JsonObject> reviews = period.posts("reviews", false);
        JsonObject overview = new JsonObject();
        overview.add("view", compared(period.sum(false, views), period.sum(true, views), "change", true));
        overview.add("search", compared(period.sum(false, searches), period.sum(true, searches), "change", true));
        overview.add("action", compared(period.sum(false, actions), period.sum(true, actions), "change", true));
        overview.add("review", compared(reviews.size(), period.posts("reviews", true).size(), "change", true));
        overview.add("photoEngegement", compared(period.sum(false, "photoViews"), period.sum(true, "photoViews"), "change", true));
        // the average rating of every review up to the period's end, against the one before the
        // period (in tenths of a star); none yet: no count
        long stars = 0, rated = 0, starsBefore = 0, ratedBefore = 0;
        for (JsonElement element : array(period.figures, "reviews")) {
            LocalDate date = period.today.minusDays(element.getAsJsonObject().get("ago").getAsLong());
            if (!date.isAfter(period.end)) {
                stars += number(element.getAsJsonObject(), "rating");
                rated++;
            }
            if (date.isBefore(period.start)) {
                starsBefore += number(element.getAsJsonObject(), "rating");
                ratedBefore++;
            }
        }
        long average = rated == 0 ? 0 : Math.round(stars * 10.0 / rated), averageBefore = ratedBefore == 0 ? 0 : Math.round(starsBefore * 10.0 / ratedBefore);
        JsonObject rating = new JsonObject();
        if (rated > 0) {
            rating.addProperty("count", String.format(Locale.US, "%.1f", (double) stars / rated));
        }
        rating.addProperty("status", status(average, averageBefore));
        rating.addProperty("change", change(average, averageBefore));
        overview.add("rating", rating);
        response.add("overview", overview);
        long search = period.sum(false, searches);
        JsonObject customerSearch = compared(search, period.sum(true, searches), "change", false);
        customerSearch.remove("count");
        customerSearch.addProperty("totalSearch", search);
        for (String field : searches) {
            customerSearch.addProperty(field, period.sum(false, field));
            customerSearch.addProperty(field + "Percentage", share(period.sum(false, field), search));
        }
        response.add("customerSearchInsights", customerSearch);
        JsonObject view = compared(period.sum(false, views), period.sum(true, views), "change", false);
        view.remove("count");
        view.addProperty("totalView", period.sum(false, views));
        view.addProperty("map", period.sum(false, "mapViews"));
        view.addProperty("search", period.sum(false, "searchViews"));
        response.add("viewInsights", view);
        JsonObject action = compared(period.sum(false, actions), period.sum(true, actions), "change", false);
        action.remove("count");
        action.addProperty("totalAction", period.sum(false, actions));
        for (String field : actions) {
            action.addProperty(field, period.sum(false, field));
        }
        response.add("actionInsights", action);
        // the reviews of the period; none: no list
        if (!reviews.isEmpty()) {
            JsonArray list = new JsonArray();
            for (JsonObject review : reviews) {
                JsonObject item = review.deepCopy();
                item.remove("ago");
                item.remove("time");
                item.addProperty("publishOn", period.time(review, "yyyy-MM-dd HH:mm"));
                list.add(item);
            }
            response.add("reviews", list);
        }
    }

    /** The profile's overview, engagement, pin types, boards and the pins of the period. */
    private static void pinterest(Period period, JsonObject response) {
        List<JsonObject> pins = period.posts("posts", false), pinsBefore = period.posts("posts", true);
        JsonArray boards = array(period.figures, "boards");
        JsonObject overview = new JsonObject();
        overview.addProperty("followers", number(period.figures, "followers"));
        overview.addProperty("following", number(period.figures, "following"));
        overview.addProperty("totalBoards", boards.size());
        overview.addProperty("totalPins", array(period.figures, "posts").size());
        response.add("overview", overview);
        long engaged = period.sum(false, "saves", "comments"), engagedBefore = period.sum(true, "saves", "comments");
        long seen = period.sum(false, "impressions"), seenBefore = period.sum(true, "impressions");
        JsonObject engagement = new JsonObject();
        engagement.add("comments", compared(period.sum(false, "comments"), period.sum(true, "comments"), "percent", false));
        engagement.add("saves", compared(period.sum(false, "saves"), period.sum(true, "saves"), "percent", false));
        // engagement rate and virality (saves per impression), against the days before
        long rate = seen == 0 ? 0 : engaged * 1000 / seen, rateBefore = seenBefore == 0 ? 0 : engagedBefore * 1000 / seenBefore;
        JsonObject average = new JsonObject();
        average.addProperty("percent", share(engaged, seen));
        average.addProperty("engagementPercent", change(rate, rateBefore));
        average.addProperty("engagementStatus", status(rate, rateBefore));
        engagement.add("averageEngagement", average);
        long viral = seen == 0 ? 0 : period.sum(false, "saves") * 1000 / seen;
        long viralBefore = seenBefore == 0 ? 0 : period.sum(true, "saves") * 1000 / seenBefore;
        JsonObject virality = new JsonObject();
        virality.addProperty("percent", share(period.sum(false, "saves"), seen));
        virality.addProperty("viralityPercent", change(viral, viralBefore));
        virality.addProperty("viralityStatus", status(viral, viralBefore));
        engagement.add("viralityScore", virality);
        response.add("engagementOverview", engagement);
        JsonObject share = new JsonObject();
        long rich = 0, image = 0, video = 0;
        for (JsonObject pin : pins) {
            rich += str(pin, "type").equals("rich") ? 1 : 0;
            image += str(pin, "type").equals("image") ? 1 : 0;
            video += str(pin, "type").equals("video") ? 1 : 0;
        }
        share.addProperty("reachPins", rich);
        share.addProperty("imagePins", image);
        share.addProperty("videoPins", video);
        share.addProperty("totalPins", pins.size());
        share.addProperty("pinShareStatus", status(pins.size(), pinsBefore.size()));
        share.addProperty("pinsSharePercent", change(pins.size(), pinsBefore.size()));
        response.add("pinsShare", share);
        JsonArray boardList = new JsonArray();
        for (JsonElement element : boards) {
            JsonObject board = element.getAsJsonObject().deepCopy();
            String name = str(board, "name");
            List<JsonObject> onBoard = new ArrayList<>(), onBoardBefore = new ArrayList<>();
            long allPins = 0;
            for (JsonElement pin : array(period.figures, "posts")) {
                allPins += str(pin.getAsJsonObject(), "board").equals(name) ? 1 : 0;
            }
            for (JsonObject pin : pins) {
                if (str(pin, "board").equals(name)) {
                    onBoard.add(pin);
                }
            }
            for (JsonObject pin : pinsBefore) {
                if (str(pin, "board").equals(name)) {
                    onBoardBefore.add(pin);
                }
            }
            long now = total(onBoard, "saves", "comments"), before = total(onBoardBefore, "saves", "comments");
            board.addProperty("pins", allPins);
            board.addProperty("pinsAdded", String.valueOf(onBoard.size()));
            board.addProperty("engagment", String.valueOf(now));
            board.addProperty("status", status(now, before));
            board.addProperty("percent", before == 0 ? "-" : change(now, before) + "%");
            boardList.add(board);
        }
        response.add("board", boardList);
        JsonArray list = new JsonArray();
        for (JsonObject pin : pins) {
            JsonObject item = new JsonObject();
            item.addProperty("note", str(pin, "note"));
            item.addProperty("imgUrl", str(pin, "imgUrl"));
            item.addProperty("type", str(pin, "type"));
            item.addProperty("createAt", period.time(pin, "yyyy-MM-dd hh:mm a"));
            item.addProperty("saves", number(pin, "saves"));
            item.addProperty("comments", number(pin, "comments"));
            list.add(item);
        }
        response.add("pins", list);
    }
}
