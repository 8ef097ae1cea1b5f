package app.config;

import java.util.ArrayList;
import java.util.Map;

import ua.o;
import ua.q_2;
import ua.t_2;
import ua.u_2;

import x9.C_2;
import x9.F_2;
import x9.x_2;

/**
 * Every request method takes its target URL as an argument. The authorized variants also take the
 * token for the Authorization header.
 */
public interface ApiService {

    @o
    sa.b<ApiResponse> postJson(@ua.i_2("Authorization") String token, @ua.j_2 Map<String, String> headers, @ua.x_2 String url, @u_2 Map<String, String> params, @ua.a_2 C_2 jsonObject);

    @o
    sa.b<ApiResponse> post(@ua.x_2 String path, @ua.a_2 C_2 body);

    @ua.f_2
    sa.b<ApiResponse> getWithAuth(@ua.i_2("Authorization") String token, @ua.j_2 Map<String, String> headers, @ua.x_2 String url, @u_2 Map<String, String> params);

    @o
    sa.b<ApiResponse> postWithAuth(@ua.i_2("Authorization") String token, @ua.x_2 String url, @ua.a_2 C_2 data);

    @ua.f_2
    sa.b<F_2> get(@ua.x_2 String path);

    /**
     * Multipart upload whose serviceName and passengerId are passed through t_2-annotated
     * parameters.
     */
    @ua.l_2
    @o
    sa.b<ApiResponse> uploadParts(@ua.x_2 String path, @t_2("serviceName") String serviceName, @t_2("passengerId") String passengerId, @q_2 ArrayList<x_2.b> parts);
}
