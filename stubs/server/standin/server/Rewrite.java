// Stand-in plumbing for StandInServer: an okhttp3 interceptor that, while the system property "pritania.server"
// names a base url (e.g. http://127.0.0.1:8765), sends every request there, keeping path and query.
package standin.server;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Rewrite implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String base = System.getProperty("pritania.server");
        if (base == null || base.isEmpty()) {
            return chain.proceed(request);
        }
        HttpUrl target = HttpUrl.get(base);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
