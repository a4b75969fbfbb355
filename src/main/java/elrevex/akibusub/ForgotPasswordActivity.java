/*
 * Shows the portal's forgot page. onCreate must inflate the forgot layout before findViewById can
 * find its webview. It then enables JavaScript, hands page navigation to MyWebViewClient and loads
 * the page.
 */
package elrevex.akibusub;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class ForgotPasswordActivity extends AppCompatActivity {

    // the portal's forgot page, in the app's own WebView
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("https://portal.example/forgot.php");
    }
}
