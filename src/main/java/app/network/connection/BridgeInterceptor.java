package app.network.connection;

import x9.B_2;
import x9.E_2;
import x9.v_2;
import x9.y_2;

public final class BridgeInterceptor implements v_2 {
    public final y_2 cookieJar;

    public BridgeInterceptor(y_2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override
    public E_2 a(v_2.a_2 chain) {
        // Each call casts the chain to B9.f_2; any other chain type throws ClassCastException.
        B_2 request = ((B9.f_2) chain).i();
        StreamAllocation streamAllocation = ((B9.f_2) chain).j();
        // Case-sensitive: false only when g() returns exactly "GET".
        boolean connectionNeeded = !request.g().equals("GET");
        return ((B9.f_2) chain).g(request, streamAllocation, streamAllocation.h(cookieJar, chain, connectionNeeded), streamAllocation.d());
    }

}
