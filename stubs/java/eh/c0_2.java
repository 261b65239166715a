// Stand-in for the obfuscated request body (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.RequestBody;

public final class c0_2 {
    final RequestBody body;

    private c0_2(RequestBody body) {
        this.body = body;
    }

    public static c0_2 create(String content, x_2 mediaType) {
        return new c0_2(RequestBody.create(content, mediaType.type));
    }
}
