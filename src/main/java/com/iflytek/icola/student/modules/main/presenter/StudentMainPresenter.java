/*
 * Issues the home screen's network requests. One asks whether the class circle has new content and
 * reports the answer to the view. The other fetches the user's detail info but does not report it
 * to the view. Instead, it writes the new fields into the current user record, saves that record
 * to the local user table and posts a UserDetailInfoUpdateEvent on the default EventBus. Each call
 * builds its own request and observer, and the two share no state in this class.
 */
package com.iflytek.icola.student.modules.main.presenter;

import com.iflytek.base.utils.ApplicationUtils;
import com.iflytek.icola.lib_base.net.MvpSafetyObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.module_user_student.UserServiceManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.login.vo.request.GetUserDetailInfoRequest;
import com.iflytek.icola.module_user_student.login.vo.response.GetUserDetailInfoResponse;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.event.UserDetailInfoUpdateEvent;
import com.iflytek.icola.student.modules.main.iview.IStudentMainView;
import com.iflytek.icola.student.modules.main.manager.MainHomeServiceManager;
import com.iflytek.icola.student.modules.main.model.request.ClassCircleHasNewInfoRequest;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.Result;

/**
 * description 首页网络请求
 */
public class StudentMainPresenter extends BasePresenter<IStudentMainView> {

    public StudentMainPresenter(IStudentMainView view) {
        super(view);
    }

    /**
     * Only the token is needed, and no Context is passed, unlike the other presenters' requests.
     */
    public void getClassCircleHasNewInfo(String token) {
        ClassCircleHasNewInfoRequest request = new ClassCircleHasNewInfoRequest(token);
        NetWorks.getInstance().commonSendRequest(MainHomeServiceManager.getClassCircleHasNewInfo(request)).subscribe(new MvpSafetyObserver<Result<ClassCircleHasNewInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<ClassCircleHasNewInfoResponse> value) {
                // If the view is gone when the response arrives, this logs and returns instead of
                // calling into it. getClass() here is the anonymous observer's class, so that name
                // is what gets logged.
                if(mView.get() == null) {
                    MyLogUtil.i(getClass().getName() + "已销毁");
                    return;
                }
                mView.get().onClassCircleHasNewInfoReturned(value.response().body());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onClassCircleHasNewInfoFail();
            }

            @Override
            protected void onDone() {

            }
        });
    }

    /**
     * 请求用户详细信息
     * @param token
     */
    public void getUserDetailInfo(  String token,Map<String,String>header ) {
        // The header map travels with the request to UserServiceManager. On success the view is
        // never called, so screens learn of new data only through the UserDetailInfoUpdateEvent
        // posted after the local save.
        GetUserDetailInfoRequest request = new GetUserDetailInfoRequest(token);
        NetWorks.getInstance().commonSendRequest(UserServiceManager.getUserDetailInfo(request,header)).subscribe(new MvpSafetyObserver<Result<GetUserDetailInfoResponse>>(mView) {
            @Override
            protected void onSuccess(Result<GetUserDetailInfoResponse> getUserDetailInfoResponseResult) {
                // A missing result, response or body ends the call silently. So does a destroyed
                // view, so the local update is skipped once the view is gone, even though the
                // update itself never touches the view.
                if (mView.get() == null || getUserDetailInfoResponseResult == null || getUserDetailInfoResponseResult.response() == null || getUserDetailInfoResponseResult.response().body() == null) {
                    return;
                }
                GetUserDetailInfoResponse getUserDetailInfoResponse = getUserDetailInfoResponseResult.response().body();
                // A body whose isOK() is false is treated like no data, so the stored user stays
                // as it was.
                if (!getUserDetailInfoResponse.isOK()) {
                    return;
                }

                //更新数据库中user表中,用户信息
                updateUserInfo(getUserDetailInfoResponse);
            }

            @Override
            protected void onDone() {

            }

            // Errors are ignored entirely, so a failed fetch leaves the cached user info unchanged
            // and posts no event.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    /**
     * Copies twelve fields from the response data onto the user object returned by
     * StudentModuleManager, then persists it and posts the event. If either the data or the
     * current user is null, nothing is written and no event is posted.
     */
    private void updateUserInfo(GetUserDetailInfoResponse whoAmIResponse) {
        GetUserDetailInfoResponse.DataBean dataBean = whoAmIResponse.getData();
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        if (dataBean != null && userInfoStudent != null) {

            userInfoStudent.setSchoolId(dataBean.getSchoolid());
            userInfoStudent.setSchoolName(dataBean.getSchoolname());
            userInfoStudent.setTxurl(dataBean.getTxurl());
            userInfoStudent.setBankid(dataBean.getBankid());
            userInfoStudent.setBankname(dataBean.getBankname());
            userInfoStudent.setStudySection(dataBean.getStudySection());
            userInfoStudent.setClasslist(dataBean.getClassList());
            userInfoStudent.setUserId(dataBean.getUserid());
            userInfoStudent.setCycoreId(dataBean.getCycoreid());
            userInfoStudent.setSchooltype(dataBean.getSchooltype());
            userInfoStudent.setDisplayName(dataBean.getDisplayname());
            userInfoStudent.setPhone(dataBean.getPhone());
            // The row is updated before the event is posted, so a listener that reloads the user
            // on the event finds the new fields already stored.
            UserInfoStudentManager.getInstance(ApplicationUtils.getApplication()).updateUser(userInfoStudent);
            EventBus.getDefault().post(new UserDetailInfoUpdateEvent());
        }

    }

}
