/*
 * Retrofit declaration of three POST endpoints under homeWork/, each sending a string map as
 * form-encoded fields. Each returns an Observable of Result, so non-2xx responses and I/O failures
 * arrive as values rather than as stream errors.
 */
package com.iflytek.icola.magazine.mannager.service;

import com.iflytek.icola.magazine.model.response.GetAllJournalDetailResponse;
import com.iflytek.icola.magazine.model.response.GetJournalArticleDetailResponse;
import com.iflytek.icola.magazine.model.response.GetJournalDetailResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetJournalDetailService {

    @FormUrlEncoded
    @POST("homeWork/getJournalDetail")
    Observable<Result<GetJournalDetailResponse>> getJournalDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homeWork/getAllJournal")
    Observable<Result<GetAllJournalDetailResponse>> getAllJournal(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("homeWork/getJournalArticleDetail")
    Observable<Result<GetJournalArticleDetailResponse>> getJournalArticleDetail(@FieldMap Map<String, String> params);
}
