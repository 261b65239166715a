// Stand-in for the Facebook SDK's GraphRequest: the one call made, DELETE /me/permissions, revokes
// the app's login, so its current token stops being current. Answers on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.method = method;
        this.callback = callback;
    }

    public void executeAsync() {
        // Nothing goes over the network and the callback always gets an empty response, unlike the
        // SDK, which calls the Graph API.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (method == HttpMethod.DELETE && "/me/permissions".equals(graphPath)
                    && AccessToken.getCurrent() != null && AccessToken.getCurrent().getToken().equals(accessToken.getToken())) {
                AccessToken.setCurrentAccessToken(null);
            }
            callback.onCompleted(new GraphResponse());
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
