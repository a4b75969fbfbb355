/*
 * Robolectric test of the launch path: the package's launch intent must name SplashActivity.
 * nextAfterSplash builds a splash from that intent, advances the main looper's clock by 3 s so the
 * delayed step runs, and returns the class it started.
 */
package elrevex.akibusub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    // the launcher opens the splash, which after 3 s goes on to login, or to the lock screen once logged in,
    // and to neither once the user has left it
    @Test
    public void launcherOpensSplashThatGoesOnToLoginOrLockScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), nextAfterSplash(launch));
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        left.onBackPressed();
        // The clock is advanced just as for the other splashes, so any delayed step has run; the
        // left splash must still start nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(left).getNextStartedActivity());
        // Written after the first run, so the same launch intent now takes the logged-in branch.
        context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true).commit();
        assertEquals(AboutActivity.class.getName(), nextAfterSplash(launch));
    }

    private static String nextAfterSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
