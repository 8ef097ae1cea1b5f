/*
 * Forwards each call down the interceptor chain. It passes the stored client, the chain and a flag
 * to the stream allocation's h; the flag is true whenever the request's g() is not "GET". The
 * result of h, together with the allocation's d(), is then handed to the chain's g.
 */
package app.network.connection;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class BridgeInterceptor implements Interceptor {
    public final OkHttpClient cookieJar;

    public BridgeInterceptor(OkHttpClient cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public Response a(Interceptor.a_2 chain) {
        Request request = ((B9.f_2) chain).i();
        StreamAllocation streamAllocation = ((B9.f_2) chain).j();
        boolean connectionNeeded = !request.g().equals("GET");
        return ((B9.f_2) chain).g(request, streamAllocation, streamAllocation.h(cookieJar, chain, connectionNeeded), streamAllocation.d());
    }

}
