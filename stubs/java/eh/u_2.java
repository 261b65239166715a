// Stand-in for the obfuscated headers type (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.Headers;

public final class u_2 {
    final Headers headers;

    private u_2(Headers headers) {
        this.headers = headers;
    }

    public static final class a_2 {
        private final Headers.Builder builder = new Headers.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public u_2 f() {
            return new u_2(builder.build());
        }
    }
}
