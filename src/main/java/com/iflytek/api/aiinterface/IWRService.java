/*
 * Retrofit endpoint that posts a trajectory request and returns a trajectory response, with the
 * path taken from the host root.
 */
package com.iflytek.api.aiinterface;

import com.iflytek.mode.request.wr.TrajectoryRequest;
import com.iflytek.mode.response.guiji.TrajectoryResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IWRService {

    @POST("/v2/wr")
    Call<TrajectoryResponse> wr (@Body TrajectoryRequest request);
}
