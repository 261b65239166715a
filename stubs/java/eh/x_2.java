// Stand-in for the obfuscated media type (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.MediaType;

public final class x_2 {
    final MediaType type;

    private x_2(MediaType type) {
        this.type = type;
    }

    public static x_2 g(String mediaType) {
        return new x_2(MediaType.get(mediaType));
    }
}
