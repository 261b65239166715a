// Stand-in for play-services-games v1's GamesClient: with a view for its popups, the signed-in
// player is welcomed there (a toast).
package com.google.android.gms.games;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    private final Activity activity;
    private final GoogleSignInAccount account;

    GamesClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public Task<Void> setViewForPopups(View view) {
        // Toasts a welcome at once; the library only records where its popups appear.
        Toast.makeText(view != null ? view.getContext() : activity, "Welcome back, " + account.getDisplayName(),
                Toast.LENGTH_SHORT).show();
        return Tasks.forResult(null);
    }
}
