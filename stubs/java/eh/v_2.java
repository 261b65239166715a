// Stand-in for the obfuscated URL type (eh.*), handed on to OkHttp 4.
package eh;

import okhttp3.HttpUrl;

public final class v_2 {
    final HttpUrl url;

    private v_2(HttpUrl url) {
        this.url = url;
    }

    public static v_2 m(String url) {
        return new v_2(HttpUrl.get(url));
    }

    public a_2 k() {
        return new a_2(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class a_2 {
        private final HttpUrl.Builder builder;

        a_2(HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public a_2 b(String name, String value) {
            builder.addQueryParameter(name, value);
            return this;
        }

        public v_2 c() {
            return new v_2(builder.build());
        }
    }
}
