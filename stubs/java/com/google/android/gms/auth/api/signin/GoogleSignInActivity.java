// Stand-in for the Google account screen of Play services (One Tap and Google Sign-In), a sign-in
// UI that is not rebuilt: it offers the stand-in device's Google account. "Continue"
// (android:id/button1) answers RESULT_OK with the account, back answers RESULT_CANCELED and no data.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GoogleSignInActivity extends Activity {
    private static final String ID = "id";
    private static final String EMAIL = "email";
    private static final String NAME = "name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Choose an account to continue with Google");
        layout.addView(title);
        Button account = new Button(this);
        account.setId(android.R.id.button1);
        account.setText("Continue as Player One (player@example.com)");
        account.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(ID, "104857").putExtra(EMAIL, "player@example.com")
                    .putExtra(NAME, "Player One"));
            finish();
        });
        layout.addView(account);
        setContentView(layout);
    }

    /** The token that names the chosen account (the Firebase stand-in reads it); null when none was chosen. */
    public static String token(Intent data, boolean withEmail) {
        if (data == null || !data.hasExtra(ID)) {
            return null;
        }
        Uri.Builder token = new Uri.Builder().appendQueryParameter("sub", data.getStringExtra(ID))
                .appendQueryParameter("name", data.getStringExtra(NAME));
        if (withEmail) {
            token.appendQueryParameter("email", data.getStringExtra(EMAIL));
        }
        // Not a signed JWT like a real ID token: a URL-encoded query of sub, name and, for One
        // Tap, email.
        return token.build().getEncodedQuery();
    }

    static String name(Intent data) {
        return data.getStringExtra(NAME);
    }
}
