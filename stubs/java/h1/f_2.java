// Stand-in for an obfuscated Glide name (h1.f_2): Glide's RequestListener.
package h1;

import com.bumptech.glide.request.RequestListener;

public interface f_2<R> extends RequestListener<R> {
}
