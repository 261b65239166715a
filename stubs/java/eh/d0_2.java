// Stand-in for the obfuscated HTTP response (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.Response;

public final class d0_2 {
    private final Response response;

    d0_2(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int g() {
        return response.code();
    }

    public void close() {
        response.close();
    }

    public e0_2 a() {
        return response.body() == null ? null : new e0_2(response.body());
    }
}
