/*
 * Login screen. If "isLoggedIn" is already set, it goes straight to the AboutActivity lock without
 * inflating its layout. Otherwise handleLogin posts the phone and password as form fields with
 * Volley. A JSON reply whose "success" is true stores isLoggedIn, phone, password and Full_Name in
 * "user_prefs", which HomeActivity and AboutActivity read later, then opens HomeActivity. The
 * request queue is created on the first login attempt and stopped in onDestroy.
 */
package elrevex.akibusub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    // declare the fields for activity_main.xml
    private EditText phone, pwd;
    private CardView login_btn;
    private TextView register_btn, forget_btn;
    private SharedPreferences preferences;
    /**
     * Created on the first valid login tap and reused for later taps.
     */
    private RequestQueue queue;

    // create the oncreate method   ----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("user_prefs", MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared file shows the form.
        boolean isLoggedIn = preferences.getBoolean("isLoggedIn", false);

        if (isLoggedIn) {
            // Redirect to AboutActivity if already logged in
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
            // The layout is never set on this path, so the view fields stay null and handleLogin
            // is unreachable.
            finish();
        } else {
            setContentView(R.layout.activity_main);

            // bind the views ----------------

            phone = findViewById(R.id.phone);
            pwd = findViewById(R.id.pwd);
            login_btn = findViewById(R.id.login_btn);
            register_btn = findViewById(R.id.textview4);
            forget_btn = findViewById(R.id.textview5);

            // button listeners here -------------

            login_btn.setOnClickListener(v -> handleLogin());
            register_btn.setOnClickListener(v ->
                    startActivity(new Intent(MainActivity.this, RegisterActivity.class))
            );

            forget_btn.setOnClickListener(v ->
                    startActivity(new Intent(MainActivity.this, ForgotPasswordActivity.class))
            );
        }
    }

    private void handleLogin() {

        // Trimmed here, and AboutActivity trims again before comparing, so surrounding spaces
        // never matter.
        String phoneNumber = phone.getText().toString().trim();
        String passwordInput = pwd.getText().toString().trim();

        // Both fields must be non-empty before any network request is made.
        if (!phoneNumber.isEmpty() && !passwordInput.isEmpty()) {
            // Volley delivers the response and error listeners on the main thread, so they can
            // show Toasts and start activities directly.
            StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/Laj.php", response -> {
                try {
                    JSONObject object = new JSONObject(response);
                    // getBoolean throws when "success" is missing or not a boolean. That
                    // exception, and a body that is not JSON at all, such as "OK", lands in the
                    // catch below.
                    if (object.getBoolean("success")) {

                        // optString returns "" when the server sends no name, so AboutActivity
                        // then shows a blank label.
                        String fullName = object.optString("Full_Name", "");

                        // Use SharedPreferences.Editor to store values
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isLoggedIn", true);
                        editor.putString("phone", phoneNumber);
                        editor.putString("password", passwordInput);
                        editor.putString("Full_Name", fullName);  // Save the user's name
                        // apply writes to disk asynchronously but updates the in-memory copy at
                        // once, so the log line below and HomeActivity's reads see the new values.
                        editor.apply();

                        Log.d("SharedPreferences", "Full_Name Stored: " + preferences.getString("Full_Name", ""));

                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        intent.putExtra("url", "https://portal.example/Elrevex.php?phone=" + Uri.encode(phoneNumber) + "&pwd=" + Uri.encode(passwordInput));
                        startActivity(intent);
                        finish(); // Prevent back navigation to the login screen
                    } else {
                        // Show error message
                        Toast.makeText(this, object.optString("message", "Login failed"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches parse failures and anything thrown while saving or starting
                    // HomeActivity, reporting them as a data error.
                    Log.e("LoginError", "Error parsing response", e);
                    Toast.makeText(this, "Error processing data", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                // Reached on network failure, timeout or an error HTTP status. Nothing is saved in
                // that case.
                Log.e("VolleyError", "Error connecting to server", error);
                Toast.makeText(this, "Connection error", Toast.LENGTH_SHORT).show();
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these as a form-urlencoded POST body. The values are the same
                    // trimmed strings that are stored on success.
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phoneNumber);
                    params.put("pwd", passwordInput);
                    return params;
                }
            };
            if (queue == null) queue = Volley.newRequestQueue(this);
            queue.add(request);
        } else {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop ends the dispatcher threads this queue started.
        if (queue != null) queue.stop();
    }

}
