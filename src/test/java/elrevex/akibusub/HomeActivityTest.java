/*
 * Robolectric tests of HomeActivity, the portal WebView screen. It should load the portal with the
 * stored phone and password URL-encoded into the query and step back through WebView history on
 * Back. It should start AboutActivity when stopped and send a user with nothing stored back to
 * MainActivity. Its WebViewClient should send whatsapp links out, turn sign-out into a cleared
 * login, and leave other portal pages to the WebView.
 */
package elrevex.akibusub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE);

    @Test
    public void portalLoadsWithStoredCredentialsStepsBackAndLocksOnLeaving() {
        // The space and ampersand test the encoding: 0803 123 must become 0803%20123 and p&w must
        // become p%26w, otherwise the & would split pwd into a second query parameter.
        prefs.edit().putBoolean("isLoggedIn", true).putString("phone", "0803 123").putString("password", "p&w").commit();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        WebView webView = home.get().findViewById(R.id.webview);
        assertEquals("https://portal.example/Elrevex.php?phone=0803%20123&pwd=p%26w", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());

        // The shadow flag fakes WebView history, so onKeyDown is expected to call goBack once and
        // return true rather than leave the screen.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Pausing and then stopping the screen is expected to start AboutActivity, so the user
        // must unlock again on return.
        home.pause().stop();
        assertEquals(AboutActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNothingStoredReturnsToLogin() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // With no phone or password stored, the test expects a toast, isLocked set to true and a
        // start of MainActivity.
        assertEquals("User not authenticated", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("isLocked", false));
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        // Unlike the logged-in case above, stopping after this bounce starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void portalLinksOpenWhatsappSignOutOrStayInWebView() {
        // Only phone and password are stored here; that is enough for the page to load and the
        // client to be installed.
        prefs.edit().putString("phone", "0803").putString("password", "secret1").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WebView webView = home.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning true means the WebView does not load the link itself; the activity hands it to
        // an ACTION_VIEW intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?phone=2348031234567"));
        Intent whatsapp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("whatsapp://send?phone=2348031234567", whatsapp.getDataString());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // client must still return true, so no exception may escape it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the link
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?phone=2348031234567"));

        // Ordinary portal pages return false, so the WebView loads them itself and nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/data.php"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Sign-out is expected to empty user_prefs and start MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so Back cannot return to the portal.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/signout.php"));
        assertTrue(prefs.getAll().isEmpty());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
