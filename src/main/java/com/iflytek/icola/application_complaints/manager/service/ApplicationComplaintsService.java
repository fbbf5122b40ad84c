/*
 * Declares the form-encoded POST to ncet/reportApp. Each map entry becomes a form field, and the
 * Result wrapper delivers HTTP and network failures as values rather than stream errors.
 */
package com.iflytek.icola.application_complaints.manager.service;

import com.iflytek.icola.application_complaints.ApplicationComplaintsResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApplicationComplaintsService {
    @FormUrlEncoded
    @POST("ncet/reportApp")
    Observable<Result<ApplicationComplaintsResponse>> getApplicationComplaints(@FieldMap Map<String,String> param);
}
