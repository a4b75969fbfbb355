/*
 * Shows the web portal in a WebView and signs in by putting the phone and password saved in
 * "user_prefs" into the query string. If either value is missing, logoutUser wipes the prefs and
 * returns to MainActivity. MyWebViewClient handles external and logout links. Leaving this screen
 * while "isLoggedIn" is set relaunches AboutActivity in a new task, so coming back needs an
 * unlock. onResume resets the two lock flags and schedules backgroundRunnable on
 * backgroundHandler.
 */
package elrevex.akibusub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    private WebView webView;
    private SharedPreferences sp;

    /**
     * Built during construction on the main thread, so the no-argument Handler posts to the main
     * looper.
     */
    private Handler backgroundHandler = new Handler();
    private Runnable backgroundRunnable;
    /**
     * Read by backgroundRunnable. isLockTriggered keeps one pending check from opening the lock
     * screen twice, and onResume resets both flags.
     */
    private boolean isAppInBackground = false;
    private boolean isLockTriggered = false;

    // create the on_create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // binding of the obj with xml layout
        webView = findViewById(R.id.webview);
        sp = getSharedPreferences("user_prefs", MODE_PRIVATE);

        // Both default to empty, so a cleared prefs file takes the else branch.
        String phone = sp.getString("phone", "");
        String password = sp.getString("password", "");

        if (!phone.isEmpty() && !password.isEmpty()) {
            // Uri.encode escapes reserved characters, so a password "a&b" is sent as "a%26b" and
            // cannot split into an extra query parameter.
            String url = "https://portal.example/Elrevex.php?phone=" + Uri.encode(phone) + "&pwd=" + Uri.encode(password);
            loadWebView(url);
        } else {
            Toast.makeText(this, "User not authenticated", Toast.LENGTH_SHORT).show();
            // logoutUser clears isLoggedIn, so the onStop that follows returns early instead of
            // opening the lock screen.
            logoutUser();
        }


    }

    private void loadWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.BLUE);

        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl(url);
    }

    private void logoutUser() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear(); // Clear all saved data, including user credentials
        // After clear, isLocked is the only key left in the file.
        editor.putBoolean("isLocked", true);
        editor.apply();

        // Redirect back to the login screen
        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
        startActivity(intent);
        finish(); // Prevent user from returning
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes Back when the page has history; otherwise the default handling closes the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            // If there are pages in the WebView history, go back instead of exiting the app
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void setupBackgroundCheck() {
        backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAppInBackground && !isLockTriggered) {
                    if (isLocked()) {
                        isLockTriggered = true;
                        Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        };
    }

    private boolean isLocked() {

        // Defaults to true, so the lock counts as on unless false was stored.
        return sp.getBoolean("isLocked", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Show the lock screen whenever this screen is left while the user is logged in
        if (!sp.getBoolean("isLoggedIn", false)) return;
        // onStop also runs when this activity itself starts another. CLEAR_TASK removes
        // HomeActivity from the task, so only the lock screen remains.
        Intent intent = new Intent(HomeActivity.this, AboutActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isAppInBackground = false;
        isLockTriggered = false;
        // Cancelling first stops a repeated resume from leaving two checks pending.
        backgroundHandler.removeCallbacks(backgroundRunnable);
        setupBackgroundCheck();
        // 100000 ms is 100 seconds after each resume.
        backgroundHandler.postDelayed(backgroundRunnable, 100000); // 100-second delay for the lock check
    }


}
