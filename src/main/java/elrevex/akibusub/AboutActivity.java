/*
 * Lock screen for a user who is already logged in. It shows the full name saved in "user_prefs"
 * and offers three ways out: type the stored password, use the fingerprint prompt, or log out.
 * Both unlock paths end in openHomeActivity. Logging out wipes "user_prefs" and restarts
 * MainActivity in a fresh task. A rejected or cancelled fingerprint attempt falls back to
 * verifyPassword, which checks whatever is typed in the password field at that moment.
 */
package elrevex.akibusub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

public class AboutActivity extends AppCompatActivity {

    // declare the fields for about.xml
    private CardView verifyButton;
    /**
     * preferences is the "user_prefs" file that MainActivity fills at login; this screen reads the
     * name and password from it and clears it on logout.
     */
    private SharedPreferences sp, preferences;
    private LinearLayout finger_linear;
    private TextInputEditText password;
    private LinearLayout linear7;
    private TextView textview7;
    private TextView sunan_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Initialize shared preferences -----------------------

        sp = getSharedPreferences("sp", MODE_PRIVATE);
        preferences = getSharedPreferences("user_prefs", MODE_PRIVATE);

        // bind the views and set up the listeners
        initialize();


    }

    private void initialize() {

        // binding of the xml with diff obj
        finger_linear = findViewById(R.id.finger_linear);
        linear7 = findViewById(R.id.linear7);
        textview7 = findViewById(R.id.textview7);
        sunan_user = findViewById(R.id.sunan_user);
        password = findViewById(R.id.pswd);
        verifyButton = findViewById(R.id.cardview2);

        // Falls back to an empty string when no login has stored a name, so the label shows blank
        // rather than failing.
        String name = preferences.getString("Full_Name", "");

        Toast.makeText(this, "Read Name: " + name, Toast.LENGTH_LONG).show();
        sunan_user.setText(name);

        // The password is checked only when this card is tapped; nothing unlocks automatically on
        // create.
        verifyButton.setOnClickListener(v -> verifyPassword());

        linear7.setOnClickListener(v -> logoutUser());

        finger_linear.setOnClickListener(v -> authenticateUser());
    }


    private void authenticateUser() {
        // The prompt is built with the main executor, so these callbacks already arrive on the UI
        // thread. onAuthenticationFailed fires for each rejected finger while the prompt stays
        // open, and each time it also runs verifyPassword. Tapping the "Use Password" button
        // reports through onAuthenticationError.
        BiometricPrompt.AuthenticationCallback authCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                runOnUiThread(() -> openHomeActivity());
            }

            @Override
            public void onAuthenticationFailed() {
                runOnUiThread(() -> {
                    showMessage("Authentication failed. Please try again.");
                    verifyPassword();
                });
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                runOnUiThread(() -> {
                    showMessage("Authentication error: " + errString);
                    verifyPassword();
                });
            }
        };

        BiometricPrompt biometricPrompt = new BiometricPrompt(
                this,
                ContextCompat.getMainExecutor(this),
                authCallback
        );
        // The negative button text is required because the builder rejects a prompt that has
        // neither a negative button nor a device-credential fallback.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Authentication")
                .setSubtitle("Use fingerprint to authenticate")
                .setNegativeButtonText("Use Password")
                .build();
        biometricPrompt.authenticate(promptInfo);
    }

    private void verifyPassword() {
        // Both the input and the stored value are trimmed, matching how MainActivity saved it. The
        // isEmpty test stops an empty entry from matching the "" default after logout: stored ""
        // with entered "" is rejected.
        String enteredPassword = password.getText().toString().trim();
        String storedPassword = preferences.getString("password", "");
        if (!enteredPassword.isEmpty() && enteredPassword.equals(storedPassword)) {
            openHomeActivity();
        } else {
            showMessage("Invalid password! Please try again.");
        }
    }

    private void openHomeActivity() {
        // finish removes the lock screen, so Back from HomeActivity cannot return to it.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void logoutUser() {
        if (preferences != null) {
            // Clearing removes isLoggedIn, phone, password and Full_Name, so SplashActivity and
            // MainActivity then treat the user as logged out.
            preferences.edit().clear().apply();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK discards every activity in the task, so Back cannot reach this
        // screen or HomeActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
