// Stand-in for the obfuscated HTTP logging interceptor (sh.a_2), handed on to OkHttp 4's logging interceptor.
package sh;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Only NONE and BODY exist here; OkHttp's logging interceptor also has the BASIC and HEADERS
 * levels.
 */
public final class a_2 implements Interceptor {
    private final HttpLoggingInterceptor interceptor;

    /** Receives each log line. */
    public interface b_2 {
        void log(String message);
    }

    public enum a_3 {
        NONE(HttpLoggingInterceptor.Level.NONE),
        BODY(HttpLoggingInterceptor.Level.BODY);

        final HttpLoggingInterceptor.Level level;

        a_3(HttpLoggingInterceptor.Level level) {
            this.level = level;
        }
    }

    public a_2(b_2 logger) {
        interceptor = new HttpLoggingInterceptor(logger::log);
    }

    public void d(a_3 level) {
        interceptor.setLevel(level.level);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return interceptor.intercept(chain);
    }
}
