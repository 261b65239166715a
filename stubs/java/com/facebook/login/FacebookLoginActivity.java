// Stand-in for the Facebook login screen, a sign-in UI that is not rebuilt: it asks the stand-in
// device's Facebook user for the app's read permissions. "Continue" (android:id/button1) answers
// RESULT_OK with the token, back answers RESULT_CANCELED and no data.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashSet;

public class FacebookLoginActivity extends Activity {
    static final String PERMISSIONS = "permissions";
    private static final String TOKEN = "access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra(PERMISSIONS);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Log in with Facebook. The app asks for: " + permissions);
        layout.addView(title);
        Button user = new Button(this);
        user.setId(android.R.id.button1);
        user.setText("Continue as Player One");
        user.setOnClickListener(v -> {
            // A fixed query string built on the device, not a token issued by Facebook as in a
            // real login.
            String token = new Uri.Builder().appendQueryParameter("sub", "100004242")
                    .appendQueryParameter("name", "Player One").appendQueryParameter("email", "player@example.com")
                    .build().getEncodedQuery();
            // Every requested permission is granted; a real login can grant fewer.
            setResult(RESULT_OK, new Intent().putExtra(TOKEN, token).putStringArrayListExtra(PERMISSIONS, permissions));
            finish();
        });
        layout.addView(user);
        setContentView(layout);
    }

    /** The token that the screen answered with, or null when it was cancelled. */
    static AccessToken accessToken(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getStringExtra(TOKEN) == null) {
            return null;
        }
        return new AccessToken(data.getStringExtra(TOKEN), new HashSet<>(data.getStringArrayListExtra(PERMISSIONS)));
    }
}
