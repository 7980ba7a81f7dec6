package welnetro.co;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetro.co.authentication.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherWithoutSignedInUserOpensSignIn() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity signIn = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(signIn.getString(R.string.txtLoginHd),
                ((android.widget.TextView) signIn.findViewById(R.id.txtLoginHd)).getText().toString());
    }
}
