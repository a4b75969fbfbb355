/*
 * Robolectric tests of AboutActivity, the lock screen, each run with a logged-in user written to
 * user_prefs before the activity is built. They check that the stored password or a fingerprint
 * opens HomeActivity, and that a fingerprint error falls back to the typed password. They also
 * check that linear7 wipes the user and returns to MainActivity.
 */
package elrevex.akibusub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * This is the same preferences file the app reads, taken from the Robolectric application, so
     * values written here are what AboutActivity sees.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    private AboutActivity about;

    @Before
    public void loggedIn() {
        // commit() writes at once, so the user is stored before setup() runs onCreate, which fills
        // sunan_user from Full_Name.
        prefs.edit().putBoolean("isLoggedIn", true).putString("phone", "08031234567")
                .putString("password", "secret1").putString("Full_Name", "Amina Bello").commit();
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void showsNameAndUnlocksWithStoredPasswordOnly() {
        assertEquals("Amina Bello", ((TextView) about.findViewById(R.id.sunan_user)).getText().toString());
        // With pswd still empty, the click is refused with the same toast a wrong password gets.
        about.findViewById(R.id.cardview2).performClick();
        assertEquals("Invalid password! Please try again.", ShadowToast.getTextOfLatestToast());
        ((EditText) about.findViewById(R.id.pswd)).setText("wrong");
        about.findViewById(R.id.cardview2).performClick();
        // A wrong password starts nothing. getNextStartedActivity also removes the intent it
        // returns, so each check sees only new starts.
        assertNull(shadowOf(about).getNextStartedActivity());

        ((EditText) about.findViewById(R.id.pswd)).setText("secret1");
        about.findViewById(R.id.cardview2).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintUnlocks() {
        about.findViewById(R.id.finger_linear).performClick();
        // Idling lets the prompt start so that there is a current session for the shadow to
        // complete; the second idle delivers the result callback.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintErrorShowsItAndFallsBackToPassword() {
        ((EditText) about.findViewById(R.id.pswd)).setText("secret1");
        about.findViewById(R.id.finger_linear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The error text is shown in a toast, and since pswd holds the stored password, the
        // fallback check still opens HomeActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE, "Sensor busy");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Authentication error: Sensor busy", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notMyAccountClearsUserAndReturnsToLogin() {
        about.findViewById(R.id.linear7).performClick();
        // Every key is removed, not just isLoggedIn.
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
