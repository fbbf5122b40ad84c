/*
 * Runs one personalised exercise session from the launch intent's work id, title, starting
 * question index, full work response and revise flag. It shows the question at that index in a
 * fragment and tracks progress in a bar and a header timer. Answer events arrive on the main
 * thread. The handler writes them into the shared question list, saves the whole response to disk
 * and posts a refresh event. When an event asks for submission, a confirm dialog hands off to the
 * presenter, whose results come back through the submit-view callbacks; these clear the cache,
 * notify the homework list, open the report page and close this screen.
 */
package com.iflytek.icola.student.modules.personalized_exercise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ServerException;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_user_student.model.DuplicateCommitHomeworkErrorResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.feedback.ResourceErrorActivity;
import com.iflytek.icola.student.modules.personalized_exercise.cache_util.PersonalizedExerciseHomeWorkDisCacheUtil;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseCacheEvent;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseRefreshEvent;
import com.iflytek.icola.student.modules.personalized_exercise.event.PersonalizedExerciseStartTimeClockEvent;
import com.iflytek.icola.student.modules.personalized_exercise.fragment.PersonalizedExerciseQuestionFragment;
import com.iflytek.icola.student.modules.personalized_exercise.iview.IPersonalizedExerciseSubmitWorkView;
import com.iflytek.icola.student.modules.personalized_exercise.model.AnswerModel;
import com.iflytek.icola.student.modules.personalized_exercise.presenter.PersonalizedExerciseSubmitPresenter;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.view.HeaderNewWidget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoPersonalizedExerciseActivity extends StudentBaseMvpActivity implements HeaderNewWidget.OnHeaderHeaderListener, IPersonalizedExerciseSubmitWorkView {

    /**
     * These extra keys are written by start() and read back in initData(); changing only one side
     * makes initData fall back to its defaults (null, 0 or false).
     */
    private static final String EXTRA_HOME_WORK_ID = "home_work_id";
    private static final String EXTRA_HOME_WORK_TITLE = "home_work_title";
    private static final String EXTRA_QUESTION_POSITION = "question_position";
    private static final String EXTRA_HOME_WORK_RESPONSE = "home_work_response";
    private static final String EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE = "extra_is_come_from_synchronous_exercise_revise_home_page";
    private static final String EXTRA_SUBJECT_CODE = "extraSubjectCode";

    private HeaderNewWidget     mHeaderWidget ;
    private ProgressBar         mProgressBar ;
    private String              mTitleName ;
    private String              mWorkId ;
    /**
     * Zero-based index of the question shown; the progress bar displays this value plus one.
     */
    private int                 mCurrentQuesPosition = 0 ;
    /**
     * Filled only by dealData from mResponse. Answer events update its items and write the list
     * back into mResponse before it is saved.
     */
    private List<PersonalizedExerciseWorkResponse.DataBean.QuesBean> mQuesBeanList ;
    private PersonalizedExerciseWorkResponse mResponse ;
    private boolean mIsRevise ;
    private String                      mSubjectCode ;

    private PersonalizedExerciseSubmitPresenter                     presenter ;

    /**
     * The response travels as a Parcelable extra. FLAG_ACTIVITY_CLEAR_TOP is added only when the
     * last argument is true, so an existing instance in the task is reused and the activities
     * above it are closed.
     */
    public static void start( Context context, String home_work_id, String homework_title, int currentQuesIndex, PersonalizedExerciseWorkResponse response, String subjectCode, boolean isRevise, boolean FLAG_ACTIVITY_CLEAR_TOP) {
        Intent intent = new Intent( context, DoPersonalizedExerciseActivity.class );
        intent.putExtra( EXTRA_HOME_WORK_ID , home_work_id ) ;
        intent.putExtra( EXTRA_HOME_WORK_TITLE , homework_title );
        intent.putExtra( EXTRA_QUESTION_POSITION , currentQuesIndex );
        intent.putExtra( EXTRA_HOME_WORK_RESPONSE , response );
        intent.putExtra( EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE , isRevise );
        intent.putExtra(EXTRA_SUBJECT_CODE,subjectCode);
        if (FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags( Intent. FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity( intent);
    }

    @Override
    protected boolean needSetStatusBar() {
        return false ;
    }

    @Override
    public int layoutId() {
        // On tablets the window goes full screen without a title and is locked to landscape;
        // requestWindowFeature is only accepted before any content view is set.
        if ( TDevice.isTablet()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setStatusTransparent();
        }

        return R.layout.student_activity_do_personalized_exercise_work ;
    }

    /**
     * On Lollipop and later, the layout extends under a fully transparent status bar that the
     * window draws itself; older versions fall back to the system translucent status flag.
     */
    private void setStatusTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //布局延伸到状态栏下
            int visibility = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent() ;
        // The presenter gets this activity as its view, so submit progress and results come back
        // through the onSubmitWork callbacks below.
        presenter = new PersonalizedExerciseSubmitPresenter(this);
        if ( intent != null ){
            mWorkId = intent.getStringExtra( EXTRA_HOME_WORK_ID );
            mTitleName = intent.getStringExtra( EXTRA_HOME_WORK_TITLE );
            // A missing extra defaults to 0, the first question.
            mCurrentQuesPosition = intent.getIntExtra( EXTRA_QUESTION_POSITION , 0 );
            mResponse = intent.getParcelableExtra( EXTRA_HOME_WORK_RESPONSE );
            mIsRevise = intent.getBooleanExtra( EXTRA_IS_COME_FROM_PERSONALIZED_EXERCISE_REVISE_HOME_PAGE , false );
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // Runs only after mResponse has been read, because dealData derives mQuesBeanList from
            // it.
            dealData();
        }
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {
        mHeaderWidget = ( HeaderNewWidget ) $( R.id.header_widget );
        mProgressBar = ( ProgressBar ) $( R.id.ques_progress_bar );
        // The bar's maximum is the question count, and progress is counted from 1, so the last
        // question fills it.
        mProgressBar.setMax(CollectionUtil.size(mQuesBeanList));
        // Outside revise mode the header gets only the work id; in revise mode it also gets the
        // title.
        if (!mIsRevise){
            mHeaderWidget.initData( mWorkId, this );
        } else{
            mHeaderWidget.initData( mWorkId,mTitleName, this );
        }
        // A starting index at or past the end of the list shows no question and leaves the
        // progress at zero instead of throwing.
        if ( mCurrentQuesPosition < CollectionUtil.size(mQuesBeanList)){
            PersonalizedExerciseWorkResponse.DataBean.QuesBean bean = mQuesBeanList.get(mCurrentQuesPosition);
            if ( bean != null ){
                // Besides the question id and index, the fragment receives the whole question
                // list.
                PersonalizedExerciseQuestionFragment fragment = PersonalizedExerciseQuestionFragment.newInstance( bean.getQueId() , mCurrentQuesPosition , mWorkId, mQuesBeanList  );//通过id取
                // commitAllowingStateLoss lets the transaction proceed even after state has been
                // saved, at the cost of losing it on restore.
                getSupportFragmentManager().beginTransaction().replace( R.id.fragment_container, fragment ).commitAllowingStateLoss() ;
                updateProgress( mCurrentQuesPosition + 1);
            }
        }


    }


    @Override
    public void onBackPressed() {
        // Leaving always asks first. Only the confirm button finishes; cancel keeps the session.
        // Nothing here clears the disk cache written by answer events.
        new CommonAlertDialog.Builder( this )
                .setTitle( R.string.dialog_hint_text )
                .setMessage( R.string.student_dialog_message_text )
                .setNegativeText( R.string.dialog_cancel_text )
                .setPositiveText( R.string.dialog_confirm_text, view -> finish())
                .build()
                .show();
    }

    @Override
    protected void onDestroy() {
        // The null check covers teardown before initView has assigned the header.
        if ( mHeaderWidget != null ){
            mHeaderWidget.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onTimeOver() {
    }

    @Override
    public void onBackAction() {
        // The header's back control goes through the same confirm dialog as the system back key.
        onBackPressed();
    }

    @Override
    public void onClickRightAction() {
        // Ignores the click when the current index falls outside the list, for example on an empty
        // list. Otherwise it opens the resource error page for the current question.
        if (mCurrentQuesPosition < 0 || mCurrentQuesPosition >= CollectionUtil.size(mQuesBeanList)){
            return ;
        }
        PersonalizedExerciseWorkResponse.DataBean.QuesBean bean = mQuesBeanList.get(mCurrentQuesPosition);
        if ( bean != null ) {
            String quesId = bean.getQueId();
            ResourceErrorActivity.start( this, mWorkId,quesId, 95,0 );
        }
    }


    private void dealData(){
        // Each missing level returns early and leaves mQuesBeanList null.
        if (mResponse == null){
            return ;
        }
        PersonalizedExerciseWorkResponse.DataBean data = mResponse.getData();
        if (data == null){
            return ;
        }
        mQuesBeanList = data.getQues();
        // finish() only schedules the close, so the rest of setup still continues after this.
        if (CollectionUtil.isEmpty(mQuesBeanList)){
            finish();
        }

    }

    private void updateProgress( int progress ){
        mProgressBar.setProgress( progress );
    }

    /**
     * 刷新计时器
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startTimeClock(PersonalizedExerciseStartTimeClockEvent event){

        // EventBus delivers on the main thread here, so the header timer can be started directly.
        if (mHeaderWidget != null){
            mHeaderWidget.startTimeTask();
        }
    }


    /**
     * 刷新缓存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPersonalizedExerciseCacheEvent( PersonalizedExerciseCacheEvent event){
        AnswerModel answerModel = event.getAnswerModel();
        if ( answerModel == null ) {
            return;
        }
        int currentIndexFromBaseQuesFragment = answerModel.getCurrentIndex();
        List<AnswerModel.QueAnswerArrayBean> queAnswerArray = answerModel.getQueAnswerArray();
        if ( CollectionUtil.isEmpty(queAnswerArray)){
            return ;
        }

        if ( CollectionUtil.isEmpty(mQuesBeanList) ){
            return ;
        }
        //2.先判断退出来的题目个数,和回调回来的完成情况个数一致
        int mQuesBeanListSize = CollectionUtil.size(mQuesBeanList);
        int bean_size_from_base_ques_fragment = CollectionUtil.size(queAnswerArray);
        // The answer array must hold exactly one entry per question. Any mismatch, like an empty
        // list above, drops the whole event, including a submit request.
        if ( mQuesBeanListSize != bean_size_from_base_ques_fragment){
            return ;
        }
        // 3.请求接口.刷新进度条 . 提交作业
        mCurrentQuesPosition = currentIndexFromBaseQuesFragment;
        // For example, index 3 with 10 questions shows progress 4 of 10.
        updateProgress(currentIndexFromBaseQuesFragment + 1);
        //判断答案是否有改动
        if ( answerModel.isIsChangedAnswer() ){
            // 1.1 更新内存对象
            for ( int i = 0; i < bean_size_from_base_ques_fragment;i ++){
                AnswerModel.QueAnswerArrayBean queAnswerArrayBean = queAnswerArray.get(i);
                String answer_modle_quesId = queAnswerArrayBean.getQuestionId();
                boolean answer_model_has_completed = queAnswerArrayBean.isIsFinished();
                int answer_model_sort_index = queAnswerArrayBean.getId();
                // An answer updates a question only when both the question id matches and its id
                // equals the question's sort. The first such question is updated and the scan
                // stops; an answer with no match changes nothing.
                for ( int j = 0; j < mQuesBeanListSize;j ++){
                    PersonalizedExerciseWorkResponse.DataBean.QuesBean quesBean = mQuesBeanList.get(j);
                    if ( android.text.TextUtils.equals(quesBean.getQueId(),answer_modle_quesId)){
                        if (answer_model_sort_index == quesBean.getSort()) {
                            quesBean.setHasComplete(answer_model_has_completed);
                            // The whole answer entry is stored as JSON in myAnswer.
                            quesBean.setMyAnswer(new Gson().toJson(queAnswerArrayBean));
                            break;
                        }
                    }
                }
            }

            // 1.2 持久化内存
            PersonalizedExerciseWorkResponse.DataBean data = mResponse.getData();
            // No null check is needed here: a non-empty mQuesBeanList can only come from data
            // found by dealData, and mResponse is not reassigned afterwards.
            data.setQues(mQuesBeanList);
            mResponse.setData(data);
            // The boolean passed to the cache util equals mIsRevise in both branches.
            if (mIsRevise) {
                PersonalizedExerciseHomeWorkDisCacheUtil.savePersonalizedExerciseHomeWorkCache( mResponse, mWorkId, true);
            } else {
                PersonalizedExerciseHomeWorkDisCacheUtil.savePersonalizedExerciseHomeWorkCache( mResponse, mWorkId, false);

            }
            //1.3 发送事件
            refreshData(answerModel);

        }

        //4.提交作业
        if (answerModel.isSubmit()){
            // This is checked apart from the changed flag, so a submit request with unchanged
            // answers still opens the confirm dialog.
            requestSubmit();
        }
    }

    /**
     * 刷新详情页
     */
    private void refreshData(AnswerModel answerModel) {
        // The event carries the same AnswerModel and is posted only after the response has been
        // saved.
        PersonalizedExerciseRefreshEvent event = new PersonalizedExerciseRefreshEvent( answerModel );
        EventBus.getDefault().post(event);
    }

    /**
     * 提交作业的响应
     */
    @Override
    public void onSubmitWorkStart() {
        // The loading dialog stays up during the request; both the result callback and the error
        // callback dismiss it.
        showDefaultLoadingDialog(getString(R.string.submit_hint));
    }

    @Override
    public void onSubmitWorkReturned(PersonalizedExerciseSubmitResponse response) {
        dismissDefaultLoadingDialog();
        // On failure a toast is shown and the method returns, keeping the disk cache so the
        // answers remain for another attempt.
        if ( !response.isOK()){
            ToastHelper.showCommonToast(_this(),getString(R.string.student_submit_fail));
            return ;
        }

        //清除缓存
        PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId,mIsRevise);//清除个性化练习作业的磁盘缓存
        //发送事件
        EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, response, mWorkId));
        //路由到结果页
        PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId, mSubjectCode,mTitleName, false);
        finish();
    }

    @Override
    public void onSubmitWorkError(ApiException e) {
        // Every error shows its message, but only code -2006 goes further.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(_this(), e.getDisplayMessage());
        // 如果提交重复的,直接获取请求包的json
        if ( e.getCode() == -2006 ){

            // For that code, the raw body is parsed for its right rate. That rate is wrapped in a
            // locally built submit response, which then goes through the same event, report page
            // and finish as a successful submit.
            String body = ((ServerException) e.getCause()).getResponse();
            DuplicateCommitHomeworkErrorResponse duplicateCommitHomeworkErrorResponse = new Gson().fromJson(body,DuplicateCommitHomeworkErrorResponse.class);
            double rightRate = duplicateCommitHomeworkErrorResponse.getData().getRightRate();
            // 1.删除磁盘缓存
            PersonalizedExerciseHomeWorkDisCacheUtil.clearCurrentPersonalizedExerciseHomeWorkCache(mWorkId, mIsRevise);
            // 2.造成一个返回体PersonalizedExerciseSubmitResponse
            PersonalizedExerciseSubmitResponse response = new PersonalizedExerciseSubmitResponse();
            PersonalizedExerciseSubmitResponse.DataBean dataBean = new PersonalizedExerciseSubmitResponse.DataBean();
            dataBean.setRightRate(rightRate);
            response.setData(dataBean);
            // 3.发送事件,刷新列表页
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(14, response, mWorkId));
            // 4.路由到报告页
            PersonalizedExerciseReportHomeActivity.start(_this(), mWorkId,mSubjectCode, mTitleName, false);
            // 5.关闭页面
            finish();
        }
    }

    private void requestSubmit() {
        // The message shows total and completed counts from the presenter, and nothing is sent
        // until confirm. Revise mode calls submitReviseData with JSON built without a work id;
        // otherwise submitData gets JSON built with mWorkId.
        new CommonAlertDialog.Builder( _this() )
                .setTitle( getResources().getString( R.string.dialog_hint_text ) )
                .setNegativeText( getResources().getString( R.string.dialog_cancel_text ) )
                .setMessage( getResources().getString( R.string.student_dialog_input_ques_all_count_has_complete_count_message_text , presenter.getTotalCount(mResponse), presenter.getCompleteCount(mResponse)) )
                .setPositiveText( getResources().getString( R.string.dialog_confirm_text ), view -> {
                    if (mIsRevise) {
                        presenter.submitReviseData( _this(),mWorkId, presenter.buildSubmitJson(null,mResponse));
                    } else {
                        presenter.submitData( _this(),mWorkId, presenter.buildSubmitJson(mWorkId, mResponse));
                    }

                })
                .build()
                .show();
    }



}
