// Stand-in for an obfuscated Glide name (com.bumptech.glide.b_2): t(context).o(url).g0(listener).r0(view)
// is Glide.with(context).load(url).listener(listener).into(view), handed on to the real Glide.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import h1.f_2;

/**
 * Call o before g0 or r0, because both use the request that o creates.
 */
public final class b_2 {
    private final RequestManager manager;
    private RequestBuilder<Drawable> request;

    private b_2(RequestManager manager) {
        this.manager = manager;
    }

    public static b_2 t(Context context) {
        return new b_2(Glide.with(context));
    }

    public b_2 o(String url) {
        request = manager.load(url);
        return this;
    }

    public b_2 g0(f_2<Drawable> listener) {
        request = request.listener(listener);
        return this;
    }

    public void r0(ImageView view) {
        request.into(view);
    }
}
