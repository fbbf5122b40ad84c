/*
 * Static entry points that turn request objects into calls on TeachMaterialService. Each method
 * gets the service from RetrofitUtils, keyed by this class's name. It then converts its request to
 * a parameter map with getParams and returns the Observable without subscribing. The caller
 * therefore chooses threading and when the request actually runs.
 */
package com.iflytek.icola.teach_material;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.teach_material.model.request.GetAllBooksNewRequest;
import com.iflytek.icola.teach_material.model.request.GetAllBooksRequest;
import com.iflytek.icola.teach_material.model.request.GetPackageBooksRequest;
import com.iflytek.icola.teach_material.model.request.GetUserBindBookRequest;
import com.iflytek.icola.teach_material.model.request.GetVocationAllBooksRequest;
import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;
import com.iflytek.icola.teach_material.model.response.GetUserBindBookResponse;
import com.iflytek.icola.teach_material.model.response.WorkPackageActionResponse;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class TeachMaterialServiceManager {

    private static final String TAG = TeachMaterialServiceManager.class.getName();

    /**
     * Every method here calls this afresh instead of holding a service field.
     */
    private static TeachMaterialService getService() {
        return RetrofitUtils.getServices(TAG, TeachMaterialService.class);
    }

    public static Observable<Result<GetAllBooksResponse>> getAllBooks(GetAllBooksRequest request) {
        return getService().getAllBooks(request.getParams());
    }


    /**
     * Hits the same resource/getAllBooks endpoint as getAllBooks; only the request type differs,
     * so the form fields come from GetAllBooksNewRequest's params.
     */
    public static Observable<Result<GetAllBooksResponse>> getAllBooksNewRequest(GetAllBooksNewRequest request) {
        return getService().getAllBooks(request.getParams());
    }
    public static Observable<Result<GetAllBooksResponse>> getAicompositionAllBooks(GetAllBooksNewRequest request) {
        return getService().getAicompositionAllBooks(request.getParams());
    }

    public static Observable<Result<GetUserBindBookResponse>> getUserBindBook(GetUserBindBookRequest request) {
        return getService().getUserBindBook(request.getParams());
    }

    /**
     * Same request type as getUserBindBook, but sent to the aicomposition path.
     */
    public static Observable<Result<GetUserBindBookResponse>> getaicompositionUserBindBook(GetUserBindBookRequest request) {
        return getService().getaicompositionUserBindBook(request.getParams());
    }



    /**
     * Sends a topic-coded request to the workPackage book list endpoint.
     */
    public static Observable<Result<GetAllBooksResponse>> getVocationAllBooksRequest(GetVocationAllBooksRequest request) {
        return getService().getVocationAllBooks(request.getParams());
    }


    /**
     * Despite its name, this calls getBookActions, the workPackage/getWorkPackageByBookCode
     * endpoint.
     */
    public static Observable<Result<WorkPackageActionResponse>> getVocationActions(GetPackageBooksRequest request) {
        return getService().getBookActions(request.getParams());
    }


}
