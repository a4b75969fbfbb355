/*
 * Robolectric tests of the login screen MainActivity against a live HTTPS server that answers the
 * login request. A known phone and password should store isLoggedIn, phone, password and Full_Name
 * and open HomeActivity. A wrong one should show the server's message, an empty field is refused
 * with a toast, and a stored login goes straight to AboutActivity. login() drives the form and
 * polls for the asynchronous outcome, while pageOf() checks that the register and forgot links
 * open screens that load their portal pages.
 */
package elrevex.akibusub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// logs in against the portal stand-in (stubs/PortalServer.java with stubs/users.txt), which the build starts
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void userFromUsersFileLogsInAndOpensPortal() throws Exception {
        MainActivity main = login("08031234567", "secret1");
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = main.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals("08031234567", prefs.getString("phone", null));
        assertEquals("secret1", prefs.getString("password", null));
        // Full_Name is never typed, so its value can only have come from the server's reply.
        assertEquals("Amina Bello", prefs.getString("Full_Name", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        MainActivity main = login("08031234567", "wrong");
        assertEquals("Wrong phone number or password", ShadowToast.getTextOfLatestToast());
        // On failure nothing starts and isLoggedIn stays false.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false));
    }

    @Test
    public void emptyFieldIsRefusedAndLoggedInUserGoesToLockScreen() throws Exception {
        // The refusal toast appears at once, so login()'s loop condition fails on its first check
        // and no time is spent sleeping.
        MainActivity main = login("08031234567", "");
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        // commit() makes the flag visible before a fresh MainActivity is built, whose onCreate is
        // expected to skip the form and start AboutActivity.
        main.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().putBoolean("isLoggedIn", true).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerAndForgotLinksOpenTheirPortalPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.textview4).performClick();
        assertEquals("https://portal.example/register.php", pageOf(shadowOf(main).getNextStartedActivity(), RegisterActivity.class));
        main.findViewById(R.id.textview5).performClick();
        assertEquals("https://portal.example/forgot.php", pageOf(shadowOf(main).getNextStartedActivity(), ForgotPasswordActivity.class));
    }

    /**
     * Checks that the intent targets the given screen, then builds that screen from the same
     * intent and returns the URL its WebView last loaded.
     */
    private static String pageOf(Intent intent, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        WebView webView = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.webview);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        return shadowOf(webView).getLastLoadedUrl();
    }

    // types the fields, clicks login and waits for the server's reply on the main looper
    private static MainActivity login(String phone, String password) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.phone)).setText(phone);
        ((EditText) main.findViewById(R.id.pwd)).setText(password);
        main.findViewById(R.id.login_btn).performClick();
        // Polls up to 100 times at 100 ms each, about 10 s in all, and stops once a toast or a
        // started activity appears. peekNextStartedActivity leaves the intent in place for the
        // caller's own getNextStartedActivity.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null && shadowOf(main).peekNextStartedActivity() == null; i++) {
            // The sleep gives the network call real time; without it, the 100 tries would pass
            // almost at once, and idle() runs whatever the reply has posted to the main looper by
            // then.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }
}
