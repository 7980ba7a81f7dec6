/*
 * Walks the app by simulated taps on a 360 by 740 dp screen with native graphics, so views are
 * really measured, laid out and drawn. Every tap goes through touch: it runs frames, checks that
 * the control is shown, has a size, lies whole in the window and is the topmost clickable view at
 * its centre, then sends a down and an up event there and checks each clickable view of the screen
 * that follows. reached finds the view a tap would go to, and frames advances the looper clock and
 * draws. The one test starts at sign-in and goes on through posts, the composer and every drawer
 * row.
 */
package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import welnetro.co.authentication.view.MainActivity;
import welnetro.co.authentication.view.SignUpActivity;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.posts.original.view.fragments.FilterPostsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

/**
 * The screens on a phone of 360 by 740 dp, drawn as the device draws them: from the start, each way in
 * is followed by touch, and each control touched, and each control on the screen it leads to, has a
 * size, lies on the screen and takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest extends StandInJobs {

    @Test
    public void fromTheStartEachScreenIsReachedByTouchingControlsThatAreOnTheScreen() throws Exception {
        MainActivity signIn = SignInJobsTest.openSignIn();
        touch(signIn, signIn.findViewById(R.id.txtSignUp));
        assertEquals(SignUpActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        ((EditText) signIn.findViewById(R.id.edtEmail)).setText("owner@sql.example");
        ((EditText) signIn.findViewById(R.id.edtPassword)).setText("secret1");
        touch(signIn, signIn.findViewById(R.id.btnLogin));
        SignInJobsTest.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        // The started intent is built into a real HomeActivity by hand, since starting an activity
        // does not launch it here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
        SignInJobsTest.await(() -> screen(home) instanceof ManagePostsFragment);

        touch(home, home.findViewById(R.id.imgFilter));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .getFragments().get(0) instanceof FilterPostsBottomSheetDialogFragment);
        // The filter sheet's dialog is dismissed because touch aims at the latest showing dialog,
        // and the next tap is on the screen behind it.
        ShadowDialog.getLatestDialog().dismiss();
        touch(home, screen(home).getView().findViewById(R.id.fabCreatePost));
        SignInJobsTest.await(() -> screen(home) instanceof CreatePostFragment);
        TabLayout composerTabs = screen(home).getView().findViewById(R.id.tabLayout);
        touch(home, composerTabs.getTabAt(2).view);
        assertTrue(composerTabs.getTabAt(2).isSelected());

        // the free plan's owner has no trial or upgrade row, so notifications is the last screen opened
        Map<Integer, Class<? extends Fragment>> rows = new LinkedHashMap<>(HomeAndSettingsJobsTest.DRAWER_ROWS);
        // The trial and upgrade rows are removed; the rows are visited in the map's insertion
        // order.
        rows.keySet().removeAll(List.of(R.id.linrTrial, R.id.linrUpgrd));
        for (Map.Entry<Integer, Class<? extends Fragment>> row : rows.entrySet()) {
            touch(home, home.findViewById(R.id.imgDrwrMenu));
            touch(home, HomeAndSettingsJobsTest.drawerRow(home, row.getKey()));
            // Waits for the row's screen class and for it to be resumed, so its views are attached
            // before the next tap.
            SignInJobsTest.await(() -> row.getValue().isInstance(screen(home)) && screen(home).isResumed());
        }
        TabLayout notificationTabs = screen(home).getView().findViewById(R.id.tabLayout);
        touch(home, notificationTabs.getTabAt(1).view);
        assertTrue(notificationTabs.getTabAt(1).isSelected());
    }

    private static Fragment screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Touches the middle of control, in the dialog on top if one shows, after checking that it has a
     * size, lies whole on the screen and is the control a touch there reaches; then checks the screen
     * it leads to.
     */
    private static void touch(Activity activity, View control) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap goes to whatever window is on top, so a showing dialog's window is used in place
        // of the activity's.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        frames(window);
        // A control with no id is named by its class in failure messages.
        String name = control.getId() == View.NO_ID ? control.getClass().getSimpleName() : control.getResources().getResourceEntryName(control.getId());
        Rect place = new Rect();
        assertTrue(name + " is not shown", control.isShown());
        assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        // A visible rect of the full size means no part is clipped, and the window's bounds must
        // contain it.
        assertTrue(name + " is off the screen", control.getGlobalVisibleRect(place)
                && place.width() == control.getWidth() && place.height() == control.getHeight()
                && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place));
        // The view a tap at the centre reaches must be this control, not one drawn over it.
        assertSame(name + " is covered", control, reached(window, place.centerX(), place.centerY()));

        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, place.centerX(), place.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, place.centerX(), place.centerY(), 0));
        // Frames run after the tap so click handlers, transitions and any new dialog take effect
        // before the next screen is checked.
        frames(window);
        Dialog shown = ShadowDialog.getLatestDialog();
        controlsHaveASize(shown != null && shown.isShowing() ? shown.getWindow().getDecorView() : activity.getWindow().getDecorView());
    }

    /** The top clickable view at x, y: the one a touch there goes to. */
    private static View reached(View view, int x, int y) {
        Rect place = new Rect();
        // A view that is not visible or does not cover the point cannot take the touch.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(place) || !place.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried last to first because later children are drawn on top.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // A non-clickable view gives null, so the search goes on to siblings below it and then to
        // the parent.
        return view.isClickable() ? view : null;
    }

    /** Every control shown on the screen has a width and a height. */
    private static void controlsHaveASize(View view) {
        // A hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        // Only clickable views with an id are checked, since the failure message names the id.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            assertTrue(view.getResources().getResourceEntryName(view.getId()) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controlsHaveASize(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the window's frames as the device does, drawing each, which moves the drawer and scrolling on. */
    private static void frames(View window) {
        // The window must be laid out, since a bitmap of zero width or height cannot be created.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 25 frames of 20 ms move the looper clock 500 ms per call, drawing after each step.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
    }
}
