/*
 * Static facade that turns personalized-exercise request objects into Retrofit calls. Each public
 * method pulls the parameter map from its request via getParams and hands it to the matching
 * method of PersonalizedExerciseWorkService. The Observable of Result goes back unchanged, so the
 * caller subscribes and handles the outcome. The service proxy is built from the shared Retrofit
 * of RetrofitUtils on first use and is kept in a static field for every later call.
 */
package com.iflytek.icola.student.modules.personalized_exercise.manager;

import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.student.modules.personalized_exercise.manager.service.PersonalizedExerciseWorkService;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkReportDetailResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseRequest;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseSubmitRequest;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseSubmitReviseRequest;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.request.PersonalizedExerciseWorkReportDetailRequest;

import io.reactivex.Observable;

import retrofit2.adapter.rxjava2.Result;

public class PersonalizedExerciseServiceManager {
    /**
     * Throwing here, not just hiding the constructor, also blocks reflective instantiation, so the
     * class is only ever used through its static methods.
     */
    private PersonalizedExerciseServiceManager() {
        throw new RuntimeException("you cannot new PersonalizedExerciseServiceManager!");
    }

    /**
     * Cached Retrofit proxy shared by all four public methods; it stays null until
     * getPersonalizedExerciseWorkService first runs.
     */
    private static PersonalizedExerciseWorkService mPersonalizedExerciseWorkService;

    private static PersonalizedExerciseWorkService getPersonalizedExerciseWorkService() {
        // The proxy is created only on the first request, so the Retrofit from RetrofitUtils must
        // be configured by then; later calls reuse the same instance.
        if (null == mPersonalizedExerciseWorkService) {
            mPersonalizedExerciseWorkService = RetrofitUtils.getRetrofit().create(PersonalizedExerciseWorkService.class);
        }

        return mPersonalizedExerciseWorkService;
    }

    /**
     * 获取个性化练习
     */
    public static Observable<Result<PersonalizedExerciseWorkResponse>> getPersonalizedExerciseWork(final PersonalizedExerciseRequest personalizedExerciseRequest) {
        // A null request throws NullPointerException here, before any network call; each entry of
        // the getParams map becomes a form field of the POST.
        return getPersonalizedExerciseWorkService().getPersonalizedExercise(personalizedExerciseRequest.getParams());
    }

    /**
     * 提交个性化练习
     */
    public static Observable<Result<PersonalizedExerciseSubmitResponse>> submitPersonalizedExerciseWork(final PersonalizedExerciseSubmitRequest personalizedExerciseSubmitRequest) {
        return getPersonalizedExerciseWorkService().getPersonalizedExerciseSubmitWork(personalizedExerciseSubmitRequest.getParams());
    }

    /**
     * 提交个性化订正练习
     */
    public static Observable<Result<PersonalizedExerciseSubmitResponse>> submitPersonalizedExerciseReviseWork(final PersonalizedExerciseSubmitReviseRequest personalizedExerciseSubmitReviseRequest) {
        return getPersonalizedExerciseWorkService().getPersonalizedExerciseSubmitReviseWork(personalizedExerciseSubmitReviseRequest.getParams());
    }

    /**
     * 获取个性化练习成绩报告
     */
    public static Observable<Result<PersonalizedExerciseWorkReportDetailResponse>> getPersonalizedExerciseWorkReportDetail(final PersonalizedExerciseWorkReportDetailRequest personalizedExerciseWorkReportDetailRequest) {
        return getPersonalizedExerciseWorkService().getPersonalizedExerciseWorkReportDetail(personalizedExerciseWorkReportDetailRequest.getParams());
    }

}
