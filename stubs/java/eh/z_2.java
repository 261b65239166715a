// Stand-in for the obfuscated HTTP client (eh.*): the names and members the code calls, handed on to OkHttp 4.
package eh;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class z_2 {
    final OkHttpClient client;

    z_2(OkHttpClient client) {
        this.client = client;
    }

    /** A prepared call; execute() runs it on the calling thread. */
    public interface Call {
        d0_2 execute() throws IOException;
    }

    public Call a(b0_2 request) {
        okhttp3.Call call = client.newCall(request.request);
        return () -> new d0_2(call.execute());
    }

    public static final class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(Interceptor interceptor) {
            builder.addInterceptor(interceptor);
            return this;
        }

        public a_2 Q(boolean retryOnConnectionFailure) {
            builder.retryOnConnectionFailure(retryOnConnectionFailure);
            return this;
        }

        public a_2 e(long timeout, TimeUnit unit) {
            builder.callTimeout(timeout, unit);
            return this;
        }

        public a_2 f(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 P(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public a_2 d0(long timeout, TimeUnit unit) {
            builder.writeTimeout(timeout, unit);
            return this;
        }

        public z_2 c() {
            return new z_2(builder.build());
        }
    }
}
