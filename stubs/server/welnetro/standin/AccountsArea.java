/*
 * Stand-in endpoints for accounts, connecting a network, time slots and groups; part of StandInServer.
 * Besides the app's own server it stands in for the networks' sign-in steps the app reaches through
 * welnetro.server: LinkedIn (the server-brokered OAuth, /v2/me, /v2/organizationalEntityAcls), Twitter
 * (twitter4j's OAuth 1.0a steps and verify_credentials), Google (the code-for-token exchange), the
 * Google My Business v4 accounts and locations, and Pinterest (its SDK's v1 me and me/boards). Each
 * network's signed-in person is seeded under "networks" in seed-accounts.json; consent pages are plain
 * HTML with an "Allow" link to the app's redirect, which the test follows as the user would in the
 * WebView.
 *
 * Group membership is kept on the accounts ("groups": [{id, group_name}]); a group's "accounts" and
 * an account's group names are computed from it. Time slots are kept per company under "slots":
 * [{sdayId, loginId, day, startTime}].
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.message;
import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.page;
import static welnetro.standin.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Tokens are checked only by looking them up among the grants issued here; no OAuth signature,
 * client id or client secret is verified, unlike the real networks' endpoints.
 */
class AccountsArea implements StandInServer.Area {

    private static final String[] DAYS = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
    /** The start times of every day a new account is given. */
    private static final String[] DEFAULT_TIMES = {"09:00 AM", "01:00 PM", "05:00 PM"};
    /** Account type keys by the app's account ids (AppConstants.ID_*). */
    private static final Map<Integer, String> TYPES = Map.ofEntries(Map.entry(1, "twitter"),
            Map.entry(5, "facebook-official"), Map.entry(6, "users"), Map.entry(8, "linkedin"), Map.entry(9, "suitcase"),
            Map.entry(10, "tumblr"), Map.entry(12, "vk"), Map.entry(13, "vk-group"), Map.entry(14, "pinterest-p"),
            Map.entry(18, "instagram"), Map.entry(19, "instagram-bussiness-pages"), Map.entry(21, "briefcase"),
            Map.entry(24, "tik-tok"));

    /** Issued codes and tokens of the networks' sign-in steps: value = what they stand for. */
    private final Map<String, String> grants = new HashMap<>();

    @Override
    public String seed() {
        return "accounts";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String path = request.path;
        String route = request.method + " " + path;
        switch (route) {
            case "GET /accounts/list":
                return ok(page("list", accounts(server.panelCompany(request.auth))));
            case "DELETE /accounts/delete":
                return deleteAccounts(server.panelCompany(request.auth), request.body);
            case "POST /accounts/create":
                return ok(connect(server, server.panelCompany(request.auth), request.body));
            case "POST /accounts/schedulesslots/defaultslot":
                return defaultSlots(server.panelCompany(request.auth), request.body);
            case "POST /accounts/schedulesslots/create":
                return createSlots(server.panelCompany(request.auth), request.body);
            case "GET /group/list":
                return ok(page("groupList", groups(server.panelCompany(request.auth))));
            case "POST /group/create":
                return saveGroup(server.panelCompany(request.auth), null, request.body);
            case "DELETE /group/delete":
                return deleteGroups(server.panelCompany(request.auth), request.body);
            // LinkedIn through the app's server
            case "GET /oauth/request-token":
                return linkedInRequestToken(server, request);
            case "POST /oauth/access-token":
                return linkedInAccessToken(request.body);
            case "GET /oauth/v2/authorization":
                return consent(redeem("state", request.query.get("state")) + "?code="
                        + grant("linkedin-code", request.query.get("state")) + "&state=" + request.query.get("state"));
            case "GET /me":
                network(server, "linkedin", bearer(request.auth));
                // Always returns the same four fields, whatever projection the query asks for,
                // while LinkedIn shapes its reply by the projection parameter.
                return new StandInServer.Reply(200, person(server.data.getAsJsonObject("networks").getAsJsonObject("linkedin")));
            case "GET /organizationalEntityAcls":
                // The query is not read, though LinkedIn requires q=roleAssignee here, and every
                // page comes back as an approved administrator role, where LinkedIn reports the
                // member's actual role and state.
                return new StandInServer.Reply(200, linkedInPages(network(server, "linkedin", bearer(request.auth))));
            // Twitter (twitter4j)
            case "POST /oauth/request_token":
                return twitterRequestToken(request.auth, request.body);
            case "GET /oauth/authorize":
                return twitterConsent(request.query.get("oauth_token"));
            case "POST /oauth/access_token":
                return twitterAccessToken(server, request.auth, request.body);
            case "GET /1.1/account/verify_credentials.json":
                // Only the oauth_token in the header is looked up; Twitter also refuses a request
                // whose OAuth 1.0a signature does not verify.
                return new StandInServer.Reply(200, network(server, "twitter", oauth(request.auth, new JsonObject()).get("oauth_token")).deepCopy());
            // Pinterest's v1 API as its SDK calls it (the server strips /v1): the signed-in person and their boards
            case "GET /me/":
            case "GET /me/boards/":
                // Answers any caller, with or without a token, whereas Pinterest's v1 API refuses
                // a request that lacks an access token.
                JsonObject pinterest = server.data.getAsJsonObject("networks").getAsJsonObject("pinterest").deepCopy();
                JsonObject answer = new JsonObject();
                answer.add("data", path.equals("/me/") ? pinterest : pinterest.remove("boards"));
                return new StandInServer.Reply(200, answer);
            // Google's code exchange and My Business v4
            case "POST /token":
                return googleToken(server, request.body);
            case "GET /v4/accounts":
                return myBusinessAccounts(server, request.auth);
        }
        if (path.startsWith("/accounts/update/") && request.method.equals("PUT")) {
            return updateAccount(server.panelCompany(request.auth), path.substring("/accounts/update/".length()), request.body);
        }
        if (path.startsWith("/accounts/view/") && request.method.equals("GET")) {
            return ok(accountDetails(server.panelCompany(request.auth), path.substring("/accounts/view/".length())));
        }
        if (path.startsWith("/accounts/schedulesslots/") && request.method.equals("DELETE")) {
            return deleteSlots(server.panelCompany(request.auth), path.substring("/accounts/schedulesslots/".length()), request.body);
        }
        if (path.startsWith("/group/update/") && request.method.equals("PUT")) {
            return saveGroup(server.panelCompany(request.auth), path.substring("/group/update/".length()), request.body);
        }
        if (path.startsWith("/v4/accounts/") && path.endsWith("/locations") && request.method.equals("GET")) {
            return myBusinessLocations(server, request.auth, path.substring("/v4/".length(), path.length() - "/locations".length()));
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    /** Whether the account's access has expired (M: isReconnect, S: systemBaseStatus "N"); connecting it again clears this. */
    static boolean expired(JsonObject account) {
        return str(account, "isReconnect").equals("true") || str(account, "systemBaseStatus").equals("N");
    }

    private static boolean mongo(JsonObject company) {
        return "M".equals(str(company, "source"));
    }

    private static JsonArray accountsOf(JsonObject company) {
        if (!company.has("accounts")) {
            company.add("accounts", new JsonArray());
        }
        return company.getAsJsonArray("accounts");
    }

    private static JsonArray groupsOf(JsonObject company) {
        if (!company.has("groups")) {
            company.add("groups", new JsonArray());
        }
        return company.getAsJsonArray("groups");
    }

    private static JsonObject account(JsonObject company, String loginId) throws StandInServer.Refused {
        for (JsonElement element : accountsOf(company)) {
            if (str(element.getAsJsonObject(), "loginId").equals(loginId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "This account is no longer connected");
    }

    private static JsonObject group(JsonObject company, String groupId) throws StandInServer.Refused {
        for (JsonElement element : groupsOf(company)) {
            if (str(element.getAsJsonObject(), "groupId").equals(groupId)) {
                return element.getAsJsonObject();
            }
        }
        throw new StandInServer.Refused(404, "This group no longer exists");
    }

    /** The accounts with their groups' current names. */
    private static JsonArray accounts(JsonObject company) throws StandInServer.Refused {
        JsonArray list = new JsonArray();
        for (JsonElement element : accountsOf(company)) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            JsonArray groups = new JsonArray();
            for (JsonElement membership : memberships(account)) {
                JsonObject entry = membership.getAsJsonObject();
                entry.addProperty("group_name", str(group(company, str(entry, "id")), "groupName"));
                groups.add(entry);
            }
            account.add("groups", groups);
            list.add(account);
        }
        return list;
    }

    private static JsonArray memberships(JsonObject account) {
        if (!account.has("groups")) {
            account.add("groups", new JsonArray());
        }
        return account.getAsJsonArray("groups");
    }

    /** Account name, paused flag or groups: the fields the body carries. */
    private StandInServer.Reply updateAccount(JsonObject company, String loginId, JsonObject body) throws StandInServer.Refused {
        JsonObject account = account(company, loginId);
        String reply = "Account updated successfully";
        if (body.has("accountUsername")) {
            if (str(body, "accountUsername").trim().isEmpty()) {
                throw new StandInServer.Refused(400, "The account name cannot be empty");
            }
            account.addProperty("accountUsername", str(body, "accountUsername").trim());
        }
        if (body.has("isPaused")) {
            account.add("isPaused", body.get("isPaused"));
            reply = paused(account) ? "Account paused successfully" : "Account resumed successfully";
        }
        if (body.has("groupIds")) {
            JsonArray groups = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("groupIds")) {
                groups.add(membership(company, group(company, id.getAsString())));
            }
            account.add("groups", groups);
        }
        return new StandInServer.Reply(200, message(reply));
    }

    private static boolean paused(JsonObject account) {
        JsonElement value = account.get("isPaused");
        return value != null && (value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : "Y".equals(value.getAsString()));
    }

    private StandInServer.Reply deleteAccounts(JsonObject company, JsonObject body) throws StandInServer.Refused {
        JsonArray ids = body.has("loginIds") ? body.getAsJsonArray("loginIds") : new JsonArray();
        if (ids.size() == 0) {
            throw new StandInServer.Refused(400, "Choose an account to delete");
        }
        for (JsonElement id : ids) {
            accountsOf(company).remove(account(company, id.getAsString()));
            slotsOf(company).asList().removeIf(slot -> str(slot.getAsJsonObject(), "loginId").equals(id.getAsString()));
        }
        return new StandInServer.Reply(200, message("Account deleted successfully"));
    }

    /**
     * Connects each of accountData's pages, profiles or locations: one already connected to this
     * company is reconnected with the new token, one connected to another company is refused (success
     * false), any other is added.
     */
    private JsonArray connect(StandInServer server, JsonObject company, JsonObject body) throws StandInServer.Refused {
        int accountId = body.has("accountId") ? body.get("accountId").getAsInt() : 0;
        String type = TYPES.get(accountId);
        JsonArray data = body.has("accountData") ? body.getAsJsonArray("accountData") : new JsonArray();
        if (type == null || data.size() == 0) {
            throw new StandInServer.Refused(400, "Choose at least one account to connect");
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : data) {
            JsonObject page = element.getAsJsonObject();
            String uniqueId = str(page, "uniqueId").trim();
            JsonObject account = find(company, accountId, uniqueId);
            boolean elsewhere = false;
            for (Map.Entry<String, JsonElement> other : server.data.getAsJsonObject("companies").entrySet()) {
                elsewhere |= other.getValue() != company && find(other.getValue().getAsJsonObject(), accountId, uniqueId) != null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", !elsewhere && !uniqueId.isEmpty());
            result.addProperty("accountId", String.valueOf(accountId));
            result.addProperty("accountUsername", str(page, "accountUsername"));
            if (elsewhere || uniqueId.isEmpty()) {
                results.add(result);
                continue;
            }
            if (account == null) {
                account = newAccount(server, company, accountId, type, page);
                accountsOf(company).add(account);
            }
            for (String field : new String[]{"accessToken", "accessSecret", "expiryHeader", "profileUniqueId", "pageId"}) {
                if (body.has(field)) {
                    account.add(field, body.get(field));
                }
            }
            if (mongo(company)) {
                account.addProperty("isReconnect", false);
            } else {
                account.addProperty("systemBaseStatus", "Y");
            }
            result.addProperty("loginId", account.get("loginId").getAsInt());
            result.add("fbAppInstall", account.get("fbAppInstall"));
            results.add(result);
        }
        return results;
    }

    private static JsonObject find(JsonObject company, int accountId, String uniqueId) {
        for (JsonElement element : accountsOf(company)) {
            JsonObject account = element.getAsJsonObject();
            if (str(account, "accountId").equals(String.valueOf(accountId)) && str(account, "uniqueId").equals(uniqueId)) {
                return account;
            }
        }
        return null;
    }

    /** A new account in the company's data source shape; a Facebook group starts without the app installed. */
    private static JsonObject newAccount(StandInServer server, JsonObject company, int accountId, String type, JsonObject page) {
        int loginId = 1;
        for (Map.Entry<String, JsonElement> entry : server.data.getAsJsonObject("companies").entrySet()) {
            for (JsonElement element : accountsOf(entry.getValue().getAsJsonObject())) {
                loginId = Math.max(loginId, element.getAsJsonObject().get("loginId").getAsInt() + 1);
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("loginId", loginId);
        account.addProperty("accountId", accountId);
        account.addProperty("accountType", type);
        account.addProperty("accountUsername", str(page, "accountUsername"));
        account.addProperty("accountUrl", str(page, "accountUrl"));
        account.addProperty("profilePicture", str(page, "profilePicture"));
        account.addProperty("uniqueId", str(page, "uniqueId").trim());
        account.addProperty("accessType", "O");
        boolean app = !"users".equals(type);
        if (mongo(company)) {
            account.addProperty("inboxCount", 0);
            account.addProperty("isLocked", false);
            account.addProperty("isPaused", false);
            account.addProperty("fbAppInstall", app);
        } else {
            account.addProperty("inboxCount", "0");
            account.addProperty("isLocked", "N");
            account.addProperty("isPaused", "N");
            account.addProperty("isBlocked", "N");
            account.addProperty("analyticsAccess", "Y");
            account.addProperty("inboxAccess", "Y");
            account.addProperty("fbAppInstall", app ? "Y" : "N");
            JsonObject master = new JsonObject();
            master.addProperty("accountName", type);
            account.add("accountMaster", master);
        }
        account.add("groups", new JsonArray());
        return account;
    }

    // ------------------------------------------------------------------ time slots

    private static JsonArray slotsOf(JsonObject company) {
        if (!company.has("slots")) {
            company.add("slots", new JsonArray());
        }
        return company.getAsJsonArray("slots");
    }

    /** GET accounts/view: the account's slots, per day as a list (S) or a week object (M). */
    private static JsonObject accountDetails(JsonObject company, String loginId) throws StandInServer.Refused {
        account(company, loginId);
        JsonObject week = week(company, loginId);
        JsonObject details = new JsonObject();
        if (mongo(company)) {
            details.add("scheduleSlots", times(company, loginId));
        } else {
            JsonArray days = new JsonArray();
            for (String day : DAYS) {
                JsonObject entry = new JsonObject();
                entry.addProperty("dayName", day.substring(0, 1).toUpperCase() + day.substring(1));
                entry.add("slot", week.getAsJsonArray(day));
                days.add(entry);
            }
            details.add("scheduleSlots", days);
        }
        return details;
    }

    /** The login's slots by day, each day ordered by time: {sdayId, startTime}. */
    private static JsonObject week(JsonObject company, String loginId) {
        JsonObject week = new JsonObject();
        for (String day : DAYS) {
            List<JsonObject> slots = new ArrayList<>();
            for (JsonElement element : slotsOf(company)) {
                JsonObject slot = element.getAsJsonObject();
                if (str(slot, "loginId").equals(loginId) && str(slot, "day").equals(day)) {
                    JsonObject entry = new JsonObject();
                    entry.add("sdayId", slot.get("sdayId"));
                    entry.add("startTime", slot.get("startTime"));
                    slots.add(entry);
                }
            }
            slots.sort(Comparator.comparingInt(slot -> minutes(str(slot, "startTime"))));
            JsonArray list = new JsonArray();
            slots.forEach(list::add);
            week.add(day, list);
        }
        return week;
    }

    /** Minutes after midnight of "hh:mm a"; anything else is refused by the callers. */
    private static int minutes(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(time.trim()));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Adds time to the login's day unless it is there; refuses a time that is not "hh:mm a". */
    private static void addSlot(JsonObject company, String loginId, String day, String time) throws StandInServer.Refused {
        if (minutes(time) < 0) {
            throw new StandInServer.Refused(400, "A time slot must look like 09:30 AM");
        }
        for (JsonElement element : slotsOf(company)) {
            JsonObject slot = element.getAsJsonObject();
            if (str(slot, "loginId").equals(loginId) && str(slot, "day").equals(day) && minutes(str(slot, "startTime")) == minutes(time)) {
                return;
            }
        }
        int id = 1;
        for (JsonElement element : slotsOf(company)) {
            id = Math.max(id, element.getAsJsonObject().get("sdayId").getAsInt() + 1);
        }
        JsonObject slot = new JsonObject();
        slot.addProperty("sdayId", id);
        slot.addProperty("loginId", Integer.parseInt(loginId));
        slot.addProperty("day", day);
        slot.addProperty("startTime", time.trim());
        slotsOf(company).add(slot);
    }

    /**
     * Create: the SQL form adds the week's times to each of loginIds; the Mongo form (a list of
     * {loginId, schedulesSlots}) replaces each login's week. Answers with the saved weeks.
     */
    private static StandInServer.Reply createSlots(JsonObject company, JsonObject body) throws StandInServer.Refused {
        JsonArray schedule = new JsonArray();
        List<JsonObject> entries = new ArrayList<>();
        boolean replace = body.has("items");
        if (replace) {
            body.getAsJsonArray("items").forEach(item -> entries.add(item.getAsJsonObject()));
        } else {
            for (JsonElement id : body.has("loginIds") ? body.getAsJsonArray("loginIds") : new JsonArray()) {
                JsonObject entry = new JsonObject();
                entry.add("loginId", id);
                entry.add("schedulesSlots", body.get("schedulesSlots"));
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            throw new StandInServer.Refused(400, "Choose an account for the time slots");
        }
        for (JsonObject entry : entries) {
            String loginId = str(entry, "loginId");
            account(company, loginId);
            JsonObject times = entry.has("schedulesSlots") && entry.get("schedulesSlots").isJsonObject()
                    ? entry.getAsJsonObject("schedulesSlots") : new JsonObject();
            if (replace) {
                slotsOf(company).asList().removeIf(slot -> str(slot.getAsJsonObject(), "loginId").equals(loginId));
            }
            for (String day : DAYS) {
                for (JsonElement time : times.has(day) ? times.getAsJsonArray(day) : new JsonArray()) {
                    addSlot(company, loginId, day, time.getAsString());
                }
            }
            JsonObject saved = new JsonObject();
            saved.addProperty("loginId", Integer.parseInt(loginId));
            saved.add("scheduleSlots", times(company, loginId));
            schedule.add(saved);
        }
        JsonObject reply = message("Time slots saved successfully");
        JsonObject response = new JsonObject();
        response.add("schedule", schedule);
        reply.add("response", response);
        return new StandInServer.Reply(200, reply);
    }

    /** The login's start times by day: {mon: ["09:00 AM", ...], ...}. */
    private static JsonObject times(JsonObject company, String loginId) {
        JsonObject week = week(company, loginId);
        JsonObject times = new JsonObject();
        for (String day : DAYS) {
            JsonArray list = new JsonArray();
            week.getAsJsonArray(day).forEach(slot -> list.add(str(slot.getAsJsonObject(), "startTime")));
            times.add(day, list);
        }
        return times;
    }

    /** DELETE accounts/schedulesslots/{loginId}: the slots of that login with the given ids. */
    private static StandInServer.Reply deleteSlots(JsonObject company, String loginId, JsonObject body) throws StandInServer.Refused {
        account(company, loginId);
        JsonArray ids = body.has("schedulesSlotsIds") ? body.getAsJsonArray("schedulesSlotsIds") : new JsonArray();
        List<String> wanted = new ArrayList<>();
        ids.forEach(id -> wanted.add(id.getAsString()));
        boolean removed = slotsOf(company).asList().removeIf(slot -> str(slot.getAsJsonObject(), "loginId").equals(loginId)
                && wanted.contains(str(slot.getAsJsonObject(), "sdayId")));
        if (!removed) {
            throw new StandInServer.Refused(404, "This time slot no longer exists");
        }
        return new StandInServer.Reply(200, message("Time slot deleted successfully"));
    }

    /** The default week each new account starts with, saved for each login and returned. */
    private static StandInServer.Reply defaultSlots(JsonObject company, JsonObject body) throws StandInServer.Refused {
        JsonArray ids = body.has("loginIds") ? body.getAsJsonArray("loginIds") : new JsonArray();
        if (ids.size() == 0) {
            throw new StandInServer.Refused(400, "Choose an account for the time slots");
        }
        JsonArray response = new JsonArray();
        for (JsonElement id : ids) {
            account(company, id.getAsString());
            JsonObject week = new JsonObject();
            week.addProperty("loginId", id.getAsInt());
            for (String day : DAYS) {
                JsonArray times = new JsonArray();
                for (String time : DEFAULT_TIMES) {
                    addSlot(company, id.getAsString(), day, time);
                    times.add(time);
                }
                week.add(day, times);
            }
            response.add(week);
        }
        JsonObject reply = message("Default time slots set successfully");
        reply.add("response", response);
        return new StandInServer.Reply(200, reply);
    }

    // ------------------------------------------------------------------ groups

    /** The groups, each with the accounts that belong to it. */
    private static JsonArray groups(JsonObject company) throws StandInServer.Refused {
        JsonArray list = new JsonArray();
        JsonArray accounts = accounts(company);
        for (JsonElement element : groupsOf(company)) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            JsonArray members = new JsonArray();
            for (JsonElement account : accounts) {
                for (JsonElement membership : account.getAsJsonObject().getAsJsonArray("groups")) {
                    if (str(membership.getAsJsonObject(), "id").equals(str(group, "groupId"))) {
                        members.add(account);
                    }
                }
            }
            group.add("accounts", members);
            list.add(group);
        }
        return list;
    }

    private static JsonObject membership(JsonObject company, JsonObject group) {
        JsonObject entry = new JsonObject();
        entry.add("id", group.get("groupId"));
        entry.add("group_name", group.get("groupName"));
        return entry;
    }

    /**
     * POST group/create (groupId null) or PUT group/update/{groupId}: name (unique in the company),
     * description and, when sent, exactly the member loginIds.
     */
    private static StandInServer.Reply saveGroup(JsonObject company, String groupId, JsonObject body) throws StandInServer.Refused {
        JsonObject group = groupId == null ? new JsonObject() : group(company, groupId);
        if (groupId == null || body.has("groupName")) {
            String name = str(body, "groupName").trim();
            if (name.isEmpty()) {
                throw new StandInServer.Refused(400, "The group name cannot be empty");
            }
            for (JsonElement other : groupsOf(company)) {
                if (other != group && str(other.getAsJsonObject(), "groupName").equalsIgnoreCase(name)) {
                    throw new StandInServer.Refused(400, "A group named " + name + " already exists");
                }
            }
            group.addProperty("groupName", name);
        }
        if (body.has("groupDesc")) {
            group.addProperty("groupDesc", str(body, "groupDesc"));
        }
        if (groupId == null) {
            int id = 1;
            for (JsonElement other : groupsOf(company)) {
                String otherId = str(other.getAsJsonObject(), "groupId");
                id = Math.max(id, Integer.parseInt(mongo(company) ? otherId.substring(16) : otherId, mongo(company) ? 16 : 10) + 1);
            }
            group.add("groupId", mongo(company) ? new JsonPrimitive(String.format("64b0a1c2d3e4f5a6%08x", id)) : new JsonPrimitive(id));
            groupsOf(company).add(group);
        }
        if (body.has("loginIds")) {
            List<String> members = new ArrayList<>();
            for (JsonElement id : body.getAsJsonArray("loginIds")) {
                members.add(id.getAsString());
                account(company, id.getAsString());
            }
            for (JsonElement element : accountsOf(company)) {
                JsonObject account = element.getAsJsonObject();
                memberships(account).asList().removeIf(entry -> str(entry.getAsJsonObject(), "id").equals(str(group, "groupId")));
                if (members.contains(str(account, "loginId"))) {
                    memberships(account).add(membership(company, group));
                }
            }
        }
        JsonObject reply = message(groupId == null ? "Group created successfully" : "Group updated successfully");
        JsonObject response = new JsonObject();
        response.add("groupId", group.get("groupId"));
        reply.add("response", response);
        return new StandInServer.Reply(200, reply);
    }

    private static StandInServer.Reply deleteGroups(JsonObject company, JsonObject body) throws StandInServer.Refused {
        JsonArray ids = body.has("groupIds") ? body.getAsJsonArray("groupIds") : new JsonArray();
        if (ids.size() == 0) {
            throw new StandInServer.Refused(400, "Choose a group to delete");
        }
        for (JsonElement id : ids) {
            groupsOf(company).remove(group(company, id.getAsString()));
            for (JsonElement account : accountsOf(company)) {
                memberships(account.getAsJsonObject()).asList().removeIf(entry -> str(entry.getAsJsonObject(), "id").equals(id.getAsString()));
            }
        }
        return new StandInServer.Reply(200, message("Group deleted successfully"));
    }

    // ------------------------------------------------------------------ the networks' sign-in steps

    /** A new one-time value standing for what; kept until used. */
    private String grant(String kind, String what) {
        String value = kind + "-" + UUID.randomUUID().toString().replace("-", "");
        grants.put(value, what);
        return value;
    }

    /** What a grant of this kind stands for; refused when unknown. */
    private String redeem(String kind, String value) throws StandInServer.Refused {
        String what = value == null || !value.startsWith(kind + "-") ? null : grants.get(value);
        if (what == null) {
            throw new StandInServer.Refused(401, "The authorization is not valid");
        }
        return what;
    }

    /** The network's signed-in person, for a token of that network. */
    private JsonObject network(StandInServer server, String name, String token) throws StandInServer.Refused {
        redeem(name + "-token", token);
        return server.data.getAsJsonObject("networks").getAsJsonObject(name);
    }

    private static String bearer(String auth) {
        return auth == null ? "" : auth.trim().replaceFirst("^Bearer\\s+", "");
    }

    /** A consent page: the person at the network allows the app by following the link. */
    private static StandInServer.Reply consent(String allow) {
        String html = "<html><body><p>Allow the app to manage your account?</p><a id=\"allow\" href=\""
                + allow.replace("&", "&amp;") + "\">Allow</a></body></html>";
        return new StandInServer.Reply(200, null, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** GET oauth/request-token: LinkedIn's authorization page for the app's redirect, with a fresh state. */
    private StandInServer.Reply linkedInRequestToken(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        server.panelCompany(request.auth);
        String redirect = request.query.getOrDefault("redirectUri", "");
        if (redirect.isEmpty()) {
            throw new StandInServer.Refused(400, "The redirect address is missing");
        }
        String state = grant("state", redirect);
        JsonObject response = new JsonObject();
        response.addProperty("url", server.url() + "/oauth/v2/authorization?response_type=code&redirect_uri="
                + URLEncoder.encode(redirect, StandardCharsets.UTF_8) + "&state=" + state);
        return ok(response);
    }

    /** POST oauth/access-token: the code from the redirect for a LinkedIn token valid 60 days. */
    private StandInServer.Reply linkedInAccessToken(JsonObject body) throws StandInServer.Refused {
        String state = redeem("linkedin-code", str(body, "code"));
        if (!redeem("state", state).equals(str(body, "redirectUri"))) {
            throw new StandInServer.Refused(400, "The redirect address does not match");
        }
        JsonObject response = new JsonObject();
        response.addProperty("accessToken", grant("linkedin-token", "linkedin"));
        // The 60 days are 60 × 86400 = 5184000 seconds, yet the token itself is never expired,
        // because its grant stays in the map.
        response.addProperty("expieryHeader", 5184000L);
        return ok(response);
    }

    private static JsonObject person(JsonObject member) {
        JsonObject person = new JsonObject();
        for (String field : new String[]{"id", "localizedFirstName", "localizedLastName", "vanityName"}) {
            person.add(field, member.get(field));
        }
        return person;
    }

    /** The organizations the member administers, in LinkedIn's projection. */
    private static JsonObject linkedInPages(JsonObject member) {
        JsonArray elements = new JsonArray();
        for (JsonElement page : member.getAsJsonArray("pages")) {
            JsonObject element = new JsonObject();
            element.addProperty("role", "ADMINISTRATOR");
            element.addProperty("state", "APPROVED");
            element.add("organizationalTarget~", page);
            elements.add(element);
        }
        JsonObject reply = new JsonObject();
        reply.add("elements", elements);
        return reply;
    }

    /** The OAuth 1.0a parameters of an "OAuth k="v", ..." header and of the form. */
    private static Map<String, String> oauth(String auth, JsonObject form) {
        Map<String, String> params = new HashMap<>();
        form.entrySet().forEach(field -> params.put(field.getKey(), field.getValue().getAsString()));
        if (auth != null && auth.startsWith("OAuth ")) {
            for (String pair : auth.substring(6).split(",")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static StandInServer.Reply form(String text) {
        return new StandInServer.Reply(200, null, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    /** POST oauth/request_token: a request token bound to the app's callback. */
    private StandInServer.Reply twitterRequestToken(String auth, JsonObject form) throws StandInServer.Refused {
        Map<String, String> params = oauth(auth, form);
        // Only the presence of the consumer key and the callback is checked; Twitter also verifies
        // the OAuth signature against the consumer secret and refuses an unknown key.
        if (!params.containsKey("oauth_consumer_key") || !params.containsKey("oauth_callback")) {
            throw new StandInServer.Refused(401, "The consumer key or callback is missing");
        }
        String token = grant("twitter-request", params.get("oauth_callback"));
        // The token secret is random and never kept, so later calls made with it are not checked
        // against it.
        return form("oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
    }

    /** GET oauth/authorize: the consent page leading to the callback with a verifier. */
    private StandInServer.Reply twitterConsent(String token) throws StandInServer.Refused {
        String callback = redeem("twitter-request", token);
        return consent(callback + "?oauth_token=" + token + "&oauth_verifier=" + grant("twitter-verifier", token));
    }

    /** POST oauth/access_token: the verified request token for the person's access token. */
    private StandInServer.Reply twitterAccessToken(StandInServer server, String auth, JsonObject form) throws StandInServer.Refused {
        Map<String, String> params = oauth(auth, form);
        // The verifier matching the request token is the only check; Twitter also verifies the
        // signature with the request token's secret, which is never stored here.
        if (!redeem("twitter-verifier", params.get("oauth_verifier")).equals(params.get("oauth_token"))) {
            throw new StandInServer.Refused(401, "The verifier does not match the request token");
        }
        grants.remove(params.get("oauth_verifier"));
        JsonObject person = server.data.getAsJsonObject("networks").getAsJsonObject("twitter");
        return form("oauth_token=" + grant("twitter-token", "twitter") + "&oauth_token_secret=" + UUID.randomUUID()
                + "&user_id=" + str(person, "id") + "&screen_name=" + str(person, "screen_name"));
    }

    /** POST token (Google): the signed-in person's server auth code for an access and a refresh token. */
    private StandInServer.Reply googleToken(StandInServer server, JsonObject form) throws StandInServer.Refused {
        JsonObject google = server.data.getAsJsonObject("networks").getAsJsonObject("google");
        // Only the grant type and the seeded code are checked, and that code can be exchanged any
        // number of times; Google also checks the client id and secret and accepts each
        // authorization code once.
        if (!"authorization_code".equals(str(form, "grant_type")) || !str(google, "serverAuthCode").equals(str(form, "code"))) {
            throw new StandInServer.Refused(400, "invalid_grant");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", grant("google-token", "google"));
        token.addProperty("refresh_token", grant("google-refresh", "google"));
        // Despite expires_in, the access token keeps working as long as the server runs, since its
        // grant is never removed; Google's token stops working once that lifetime passes.
        token.addProperty("expires_in", 3599);
        token.addProperty("token_type", "Bearer");
        return new StandInServer.Reply(200, token);
    }

    /** GET v4/accounts: the business accounts the Google person manages (without their locations). */
    private StandInServer.Reply myBusinessAccounts(StandInServer server, String auth) throws StandInServer.Refused {
        JsonArray accounts = new JsonArray();
        // Every account comes back in one reply with no nextPageToken and no pageSize honoured,
        // while the v4 API pages this list.
        for (JsonElement element : network(server, "google", bearer(auth)).getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            account.remove("locations");
            accounts.add(account);
        }
        JsonObject reply = new JsonObject();
        reply.add("accounts", accounts);
        return new StandInServer.Reply(200, reply);
    }

    /** GET v4/{account}/locations. */
    private StandInServer.Reply myBusinessLocations(StandInServer server, String auth, String name) throws StandInServer.Refused {
        // The account is matched by its full name, such as accounts/123 cut out of the path; all
        // its locations come in one reply, while the v4 API pages them by pageSize and pageToken.
        for (JsonElement element : network(server, "google", bearer(auth)).getAsJsonArray("accounts")) {
            if (str(element.getAsJsonObject(), "name").equals(name)) {
                JsonObject reply = new JsonObject();
                reply.add("locations", element.getAsJsonObject().get("locations"));
                return new StandInServer.Reply(200, reply);
            }
        }
        throw new StandInServer.Refused(404, "Requested entity was not found.");
    }
}
