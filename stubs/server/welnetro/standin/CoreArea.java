/*
 * Stand-in endpoints for the drawer, settings, membership and the rate prompt; part of StandInServer.
 * Settings edits (run/pause, time zone, language) change the signed-in user's company setting; the
 * time zones and plans come from seed-core.json. Membership follows the app's own rule: the trial
 * is open once per company, to a company on the free plan (1) that has not used it, and puts the
 * company on the chosen plan with trialUsed "P". Nothing here takes a payment: the payment page
 * says so and never completes, and the company keeps its plan. POST crm keeps each event.
 */
package welnetro.standin;

import static welnetro.standin.StandInServer.message;
import static welnetro.standin.StandInServer.ok;
import static welnetro.standin.StandInServer.str;
import static welnetro.standin.StandInServer.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class CoreArea implements StandInServer.Area {

    /** The free plan, the only one the app offers the trial from. */
    private static final int FREE_PLAN = 1;

    @Override
    public String seed() {
        return "core";
    }

    @Override
    public StandInServer.Reply route(StandInServer server, StandInServer.Request request) throws StandInServer.Refused {
        String route = request.method + " " + request.path;
        JsonObject core = server.data.getAsJsonObject("core");
        switch (route) {
            case "PUT /user/edit":
                return edit(server.company(request.auth), request.body, core);
            case "GET /setting/timezone":
                server.claims(request.auth);
                return ok(wrap("timezoneList", core.get("timezones")));
            case "GET /membership/plan/list":
                return ok(plans(server.company(request.auth), core));
            case "POST /crm":
                JsonObject company = server.company(request.auth);
                if (!company.has("crm")) {
                    company.add("crm", new JsonArray());
                }
                company.getAsJsonArray("crm").add(request.body.deepCopy());
                return new StandInServer.Reply(200, message("Thank you for your feedback"));
            case "GET /oauth/payment":
                return paymentPage(server, request, core);
        }
        if (request.method.equals("GET") && request.path.startsWith("/membership/trial-activate/")) {
            return trial(server.company(request.auth), paidPlan(core, request.path.substring("/membership/trial-activate/".length())));
        }
        if (request.method.equals("GET") && request.path.startsWith("/payment/chargebee/")) {
            JsonObject plan = paidPlan(core, request.path.substring("/payment/chargebee/".length()));
            JsonObject company = server.company(request.auth);
            JsonObject reply = message("OK");
            reply.addProperty("chargebeeUrl", "https://checkout.example/" + str(company, "companyId") + "/" + str(plan, "membershipId"));
            return new StandInServer.Reply(200, reply);
        }
        return null;
    }

    /** The live data of a company, for a test's own call (e.g. to set its plan before it begins). */
    public static JsonObject company(StandInServer server, String companyId) {
        synchronized (server.data) {
            return server.data.getAsJsonObject("companies").getAsJsonObject(companyId);
        }
    }

    /** PUT user/edit: the fields sent (isActive, timeZone, defaultLanguage) in the company's shape. */
    private static StandInServer.Reply edit(JsonObject company, JsonObject body, JsonObject core) throws StandInServer.Refused {
        JsonObject setting = company.getAsJsonObject("setting");
        if (body.has("timeZone")) {
            String zone = str(body, "timeZone");
            boolean known = false;
            for (JsonElement timezone : core.getAsJsonArray("timezones")) {
                known |= str(timezone.getAsJsonObject(), "key").equals(zone);
            }
            if (!known) {
                throw new StandInServer.Refused(400, "Unknown time zone: " + zone);
            }
            setting.addProperty("timeZone", zone);
        }
        if (body.has("defaultLanguage")) {
            setting.addProperty("defaultLanguage", str(body, "defaultLanguage"));
        }
        if (body.has("isActive")) {
            String active = str(body, "isActive");
            setFlag(company, "isActive", active.equalsIgnoreCase("Y") || active.equals("true"));
        }
        return new StandInServer.Reply(200, message("Your settings are updated"));
    }

    /** The company's current plan and the paid plans, monthly and yearly side by side. */
    private static JsonObject plans(JsonObject company, JsonObject core) {
        int current = company.getAsJsonObject("setting").get("membershipId").getAsInt();
        JsonObject response = new JsonObject();
        JsonArray proposed = new JsonArray();
        for (JsonElement element : core.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (plan.get("membershipId").getAsInt() == current) {
                response.add("currentPlan", shown(plan));
            }
            if (plan.get("price").getAsDouble() > 0) {
                JsonObject entry = null;
                for (JsonElement offered : proposed) {
                    if (str(offered.getAsJsonObject(), "planName").equals(str(plan, "planName"))) {
                        entry = offered.getAsJsonObject();
                    }
                }
                if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("planName", str(plan, "planName"));
                    proposed.add(entry);
                }
                entry.add(str(plan, "palnType"), shown(plan));
            }
        }
        response.add("praposedPlans", proposed);
        return response;
    }

    /** A plan as the app reads it, without the features it switches on. */
    private static JsonObject shown(JsonObject plan) {
        JsonObject shown = plan.deepCopy();
        shown.remove("features");
        return shown;
    }

    private static JsonObject paidPlan(JsonObject core, String id) throws StandInServer.Refused {
        for (JsonElement element : core.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject();
            if (str(plan, "membershipId").equals(id) && plan.get("price").getAsDouble() > 0) {
                return plan;
            }
        }
        throw new StandInServer.Refused(404, "No such plan");
    }

    /** The trial: once per company, from the free plan; the company then has the plan's features. */
    private static StandInServer.Reply trial(JsonObject company, JsonObject plan) throws StandInServer.Refused {
        JsonObject setting = company.getAsJsonObject("setting");
        if (!str(setting, "trialUsed").equals("N")) {
            throw new StandInServer.Refused(400, "The free trial has already been used");
        }
        if (setting.get("membershipId").getAsInt() != FREE_PLAN) {
            throw new StandInServer.Refused(400, "The free trial starts from the free plan only");
        }
        setting.add("membershipId", plan.get("membershipId"));
        setting.addProperty("trialUsed", "P");
        for (String feature : plan.getAsJsonObject("features").keySet()) {
            setFlag(company, feature, plan.getAsJsonObject("features").get(feature).getAsBoolean());
        }
        return new StandInServer.Reply(200, message("Your free trial of " + str(plan, "planName") + " has started"));
    }

    /** A setting flag in the company's data source shape: "Y"/"N" for S, a boolean for M. */
    private static void setFlag(JsonObject company, String key, boolean on) {
        JsonObject setting = company.getAsJsonObject("setting");
        if (str(company, "source").equals("M")) {
            setting.addProperty(key, on);
        } else {
            setting.addProperty(key, on ? "Y" : "N");
        }
    }

    /** The payment page the app opens in its WebView: it names the plan and never completes. */
    private static StandInServer.Reply paymentPage(StandInServer server, StandInServer.Request request, JsonObject core) throws StandInServer.Refused {
        JsonObject company = server.company(" Bearer " + request.query.get("access_token"));
        String url = request.query.getOrDefault("url", "");
        JsonObject plan = paidPlan(core, url.substring(url.lastIndexOf('/') + 1));
        String page = "<html><body><h1>" + str(plan, "planName") + "</h1><p>"
                + str(company.getAsJsonObject("setting"), "companyName")
                + ": payments cannot be taken here, so your plan stays as it is.</p>"
                + "<p><a href=\"/membership/payment\">Back</a></p></body></html>";
        return new StandInServer.Reply(200, null, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
