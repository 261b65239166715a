// Stand-in for the obfuscated HTTP request (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.Request;

public final class b0_2 {
    final Request request;

    b0_2(Request request) {
        this.request = request;
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 s(String url) {
            builder.url(url);
            return this;
        }

        public a_2 r(v_2 url) {
            builder.url(url.url);
            return this;
        }

        public a_2 h(u_2 headers) {
            builder.headers(headers.headers);
            return this;
        }

        public a_2 j(c0_2 body) {
            builder.post(body.body);
            return this;
        }

        public b0_2 b() {
            return new b0_2(builder.build());
        }
    }
}
