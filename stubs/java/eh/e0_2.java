// Stand-in for the obfuscated HTTP response body (eh.*), handed on to OkHttp 4.
package eh;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class e0_2 {
    private final ResponseBody body;

    e0_2(ResponseBody body) {
        this.body = body;
    }

    public String string() throws IOException {
        return body.string();
    }
}
