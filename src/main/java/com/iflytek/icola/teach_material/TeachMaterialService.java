/*
 * Retrofit interface declaring form-encoded POST endpoints for textbook lists, a user's bound
 * book, and a book's work package actions. Each method sends its map as form fields and returns an
 * RxJava Observable of a Result. The Result wraps either the parsed response or the error instead
 * of failing the stream.
 */
package com.iflytek.icola.teach_material;

import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;
import com.iflytek.icola.teach_material.model.response.GetUserBindBookResponse;
import com.iflytek.icola.teach_material.model.response.WorkPackageActionResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TeachMaterialService {

    @FormUrlEncoded
    @POST("resource/getAllBooks")
    Observable<Result<GetAllBooksResponse>> getAllBooks(@FieldMap Map<String, String> params);

    /**
     * Same response type as getAllBooks, but served from the workPackage path.
     */
    @FormUrlEncoded
    @POST("workPackage/getAllBooks")
    Observable<Result<GetAllBooksResponse>> getVocationAllBooks(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("resource/getUserBindBook")
    Observable<Result<GetUserBindBookResponse>> getUserBindBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("aicomposition/getUserBindBook")
    Observable<Result<GetUserBindBookResponse>> getaicompositionUserBindBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("aicomposition/getAllBooks")
    Observable<Result<GetAllBooksResponse>> getAicompositionAllBooks(@FieldMap Map<String, String> params);


    /**
     * Returns work package actions for a book code rather than a list of books.
     */
    @FormUrlEncoded
    @POST("workPackage/getWorkPackageByBookCode")
    Observable<Result<WorkPackageActionResponse>> getBookActions(@FieldMap Map<String, String> params);



}
