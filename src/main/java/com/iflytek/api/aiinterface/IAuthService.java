/*
 * Retrofit call that trades an Authorization header and request body for an access token; the path
 * has no leading slash, so it resolves under the base URL's path.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.auth.AuthRequest;
import com.iflytek.mode.response.auth.AuthResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IAuthService {

    @POST("v2/token")
    Call<AuthResponse> getAccessToken(@Header("Authorization") String authorization, @Body AuthRequest authRequest);



}
