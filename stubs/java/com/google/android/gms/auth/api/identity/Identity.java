// Stand-in for play-services-auth's Identity (One Tap sign-in). Called members only.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public class Identity {
    public static SignInClient getSignInClient(Context context) {
        return new SignInClient(context);
    }
}
