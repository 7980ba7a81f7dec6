/*
 * Checks how the membership id and the trial flag kept in shared preferences decide the drawer's
 * trial and upgrade rows, and what a team member of a locked company gets: the locked-account
 * screen with no upgrade control, where the menu button leads only to logout.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.membership.view.fragments.UpgradeAlertFragment;
import welnetro.standin.CoreArea;

/**
 * The membership rules the drawer and the locked plan screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipRulesTest extends StandInJobs {

    @Test
    public void theDrawerOffersTrialAndUpgradeByPlanAndTrialState() throws Exception {
        HomeActivity home = SignInJobsTest.signInToHome("owner@sql.example", "secret1");
        // membership, trial state -> trial row, upgrade row
        String[][] cases = {
                {"13", "N", "trial", "upgrade"},
                {"13", "Y", "", "upgrade"},
                {"21", "P", "", "upgrade"},
                {"1", "N", "", ""},
                {"21", "Y", "", ""},
        };
        // Each case writes the two preferences, closes the drawer without animation and opens it
        // again, so the rows are set from the new values.
        for (String[] plan : cases) {
            SharedPreferencesHelper.savePreferences("MEMBERSHIP_ID", plan[0], MyApplication.sharedPreferences);
            SharedPreferencesHelper.savePreferences("TRIAL_USED", plan[1], MyApplication.sharedPreferences);
            home.drawerLayout.closeDrawer(Gravity.START, false);
            home.findViewById(R.id.imgDrwrMenu).performClick();
            // The result is joined into one string with the case's inputs, so a failed assertion
            // shows which case broke. For membership 13 with trial N, both rows show and the
            // string is 13,N,trial,upgrade.
            String shown = String.join(",", plan[0], plan[1],
                    HomeAndSettingsJobsTest.drawerRow(home, R.id.linrTrial).getVisibility() == View.VISIBLE ? "trial" : "",
                    HomeAndSettingsJobsTest.drawerRow(home, R.id.linrUpgrd).getVisibility() == View.VISIBLE ? "upgrade" : "");
            assertEquals(String.join(",", plan), shown);
        }
    }

    @Test
    public void aLockedTeamMemberIsOfferedNoUpgradeOnlyLogout() throws Exception {
        // The company's setting is changed before sign-in so Home starts on the locked state.
        JsonObject setting = CoreArea.company(server, "202").getAsJsonObject("setting");
        setting.addProperty("isLocked", true);
        setting.addProperty("loginAsTeamMember", true);
        HomeActivity home = SignInJobsTest.signInToHome("owner@mongo.example", "secret2");

        assertTrue(HomeAndSettingsJobsTest.screen(home) instanceof UpgradeAlertFragment);
        View alert = HomeAndSettingsJobsTest.screen(home).getView();
        assertEquals(home.getString(R.string.txtAcntLocked), ((TextView) home.findViewById(R.id.txtToolbar)).getText().toString());
        // The message is two string resources around the company's name.
        assertEquals(home.getString(R.string.txtPlanTeamDeactivateDesc) + " Mongo Florist " + home.getString(R.string.txtPlanTeamDeactivateDesc1),
                ((TextView) alert.findViewById(R.id.txtPlanDeactivateDesc)).getText().toString());
        // The upgrade control is gone for a team member.
        assertEquals(View.GONE, alert.findViewById(R.id.reltvUpgrdPlan).getVisibility());

        // The menu button opens a logout confirmation; its positive button starts MainActivity and
        // clears the access token to an empty string.
        home.findViewById(R.id.imgMenu).performClick();
        HomeAndSettingsJobsTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", HomeAndSettingsJobsTest.pref("ACCESSTOKEN"));
    }
}
