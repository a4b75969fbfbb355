package elrevex.akibusub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Context context = view.getContext();
        if (url.startsWith("whatsapp://")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app takes the link: stay on the page
            }
            return true;
        }else if(url.contains("/login.php") || url.contains("/signout.php")){

            SharedPreferences.Editor editor = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
            editor.clear(); // Clear all saved user credentials
            editor.apply();
            Intent intent = new Intent(context, MainActivity.class);
            // The context is the hosting activity; CLEAR_TASK removes it and HomeActivity from the
            // task without an explicit finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            return true;
        }

        else {
            // false lets the WebView load the URL itself.
            return false;
        }
    }

}
