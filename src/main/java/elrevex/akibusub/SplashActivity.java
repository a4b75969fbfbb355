/*
 * Shows the splash layout for three seconds, then routes by the "isLoggedIn" flag in "user_prefs":
 * to the AboutActivity lock screen if set, otherwise to the MainActivity login. Each target starts
 * in a new, cleared task.
 */
package elrevex.akibusub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE);

        // Posts to the main looper after 3000 ms. The delay is not cancelled if the user leaves,
        // so checkLoginStatus guards with isFinishing.
        new Handler().postDelayed(this::checkLoginStatus, 3000);
    }

    private void checkLoginStatus() {
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);

        if (isLoggedIn) {
            // Skips navigation when the user backed out during the delay, so no screen pops up
            // afterwards.
            if (!isFinishing()) {
                Intent intent = new Intent(this, AboutActivity.class);
                // CLEAR_TASK drops the splash from the task, so Back cannot return to it without a
                // finish call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

}
