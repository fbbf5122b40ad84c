/*
 * Shows a student's homework as a paged, pull-to-refresh list, filtered by subject and status, and
 * keeps its rows in step with work submitted or returned on other screens. Arguments read in
 * initData set the subject, the status tab and the login and bind flags. onRealViewLoaded first
 * paints any cached first page and then fetches from the server through HomeworkListPresenter,
 * whose callbacks feed showHomeworkList; that method owns mHomeworkList and the adapter that
 * displays it. Event-bus handlers change single rows of that shared list in place. On first show
 * the page can also open an account-bind dialog and a real-name check, and on resume it fetches
 * speech-scoring rules and configuration into SpeechEngineUtil's cache when they are missing.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.banner.iview.IAddViewCountView;
import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.LazyBaseMvpFragment;
import com.iflytek.icola.lib_base.views.InternalLoadingWidget;
import com.iflytek.icola.lib_base.views.QueryUserCertificationAlertDialog;
import com.iflytek.icola.lib_base.views.StateControlUserBindAlertDialog;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.widget.StickyHeadersDecoration;
import com.iflytek.icola.lib_common.work_package.model.api.WorkPackageApi;
import com.iflytek.icola.lib_common.work_package.model.bean.PackageSign;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.ChineseSpeechHomeWork;
import com.iflytek.icola.module_user_student.db.entity.ColorfulHomeWork;
import com.iflytek.icola.module_user_student.db.entity.EnglishClassPreviewHomeworkInfo;
import com.iflytek.icola.module_user_student.db.entity.EnglishIntensiveTrainingHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcCompetitionHomeWorkInfo;
import com.iflytek.icola.module_user_student.db.entity.RapidCalcHomework;
import com.iflytek.icola.module_user_student.db.entity.SynchronousExerciseDoWorkSubmitInfo;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.model.HomeworkConstants;
import com.iflytek.icola.real_name_auth.QueryUserCertificationResponse;
import com.iflytek.icola.real_name_auth.event.ReQueryEvent;
import com.iflytek.icola.real_name_auth.iview.IQueryUserCertificationView;
import com.iflytek.icola.real_name_auth.presenter.QueryUserCertificationPresenter;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.event.UserDetailInfoUpdateEvent;
import com.iflytek.icola.student.modules.app_params_setting.iview.IGetConfigureEngineView;
import com.iflytek.icola.student.modules.app_params_setting.iview.IGetEngineRuleView;
import com.iflytek.icola.student.modules.app_params_setting.presenter.GetConfigureEnginePresenter;
import com.iflytek.icola.student.modules.app_params_setting.presenter.GetEngineRulePresenter;
import com.iflytek.icola.student.modules.app_params_setting.response.GetConfigureEngineResponse;
import com.iflytek.icola.student.modules.app_params_setting.response.GetEngineRuleResponse;
import com.iflytek.icola.student.modules.app_params_setting.util.SpeechEngineUtil;
import com.iflytek.icola.student.modules.bus_event.CommonBusEvent;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseSubmitResponse;
import com.iflytek.icola.student.modules.clock_homework.event.NeedHitCardCountChangedEvent;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.main.adapter.HomeworkListAdapter;
import com.iflytek.icola.student.modules.main.event.AvatarUpdateEvent;
import com.iflytek.icola.student.modules.main.event.GetSmartBeansEvent;
import com.iflytek.icola.student.modules.main.event.HomeWorkItemClickListerImpl;
import com.iflytek.icola.student.modules.main.iview.IHomeworkListView;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.main.presenter.HomeworkListPresenter;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.InteractExerciseSubmitResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition.event.RapidCalcCompetitionReportOffEvent;
import com.iflytek.icola.student.modules.math_homework.synchronous_exercise.event.H5HwStatusChangeEvent;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseSubmitResponse;
import com.iflytek.icola.student.modules.real_name_auth.RegulationPublicityActivity;
import com.iflytek.icola.student.modules.real_name_auth.ZhongTaiRealNameAuthActivity;
import com.iflytek.icola.student.modules.speech_homework.vo.response.SubmitWorkResponse;
import com.iflytek.icola.student.modules.user_agreement.StudentUserWebActivity;
import com.iflytek.icola.student.utils.HomeworkJumpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import dalrovia.down.com.lib_speech_engine.model.SpeechCnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEnConfigureEngineModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEngineModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   Description : 首页
 */
public class HomeWorkFragment extends LazyBaseMvpFragment implements IHomeworkListView, IQueryUserCertificationView, IAddViewCountView, IGetConfigureEngineView, IGetEngineRuleView {
    /**
     * Bundle keys that the first newInstance writes and initData reads back. The Bundle-based
     * newInstance hands over a caller's Bundle, which can also carry the "tab" and "subject" keys
     * that initData reads.
     */
    public static final String EXTRA_IS_FROM_STATE_CONTROL = "mFromStateControlComeInto";
    public static final String USER_BIND_USER_NAME = "thirdUserName";
    public static final String EXTRA_IS_FROM_LOGIN = "isFromLogin";

    /**
     * Page size sent with every request. showHomeworkList also compares each returned page against
     * it to decide whether load-more stays enabled.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Starting value of mCurPageIndex. onRefresh and updateSubject reset the index with a literal
     * 1 rather than this constant, so a change here must be made there as well.
     */
    private static final int PAGE_START_INDEX = 1;
    private HomeworkListPresenter mHomeworkListPresenter = null;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRcvHomeworkList;
    private InternalLoadingWidget mLoadingWidget;
    /**
     * Built lazily in showHomeworkList and handed to the adapter. The permission callback and the
     * time-stamp clearing in cleanTime use the same instance, and both do nothing while it is
     * still null.
     */
    private HomeWorkItemClickListerImpl mOnItemClickListener;
    private HomeworkListAdapter mHomeworkListAdapter;
    //是否为加载更多标志
    private boolean isLoadMore = false;
    /**
     * 存储 不同状态下的 作业缓存信息
     */
    private List<HomeworkListResponse.DataBeanX.DataBean> mHomeworkList;
    /**
     * Next page to request. onGetHomeWorkListReturn adds one after each successful response that
     * carries data, so once page 1 has loaded it holds 2, ready for load-more. A failed request
     * leaves it unchanged, so a retry asks for the same page.
     */
    private int mCurPageIndex = PAGE_START_INDEX;
    /**
     * Subject name that requestHomeworkList maps to a subject code. Joined with mWorkStatus it
     * also forms the disk-cache key; subject "x" with status "y" gives key "xy", and a null part
     * appears as "null" in the key.
     */
    private String mSubject;
    /**
     * Compared with "yj" in onRealViewLoaded to decide whether the bind dialog opens before the
     * real-name check.
     */
    private String mFromStateControlComeInto;
    private String mBindUserName;
    private StateControlUserBindAlertDialog mStateControlUserBindAlertDialog;
    private QueryUserCertificationPresenter mQueryUserCertificationPresenter;
    private QueryUserCertificationAlertDialog mCertificationAlertDialog;
    private GetConfigureEnginePresenter mGetConfigureEnginePresenter;
    private GetEngineRulePresenter mGetEngineRulePresenter;
    /**
     * 作业状态
     */
    private String mWorkStatus;
    /**
     * Set when the page opens straight after login. It starts the real-name query on first show
     * when no bind dialog is shown, and getSpeechEngineParams also reads it.
     */
    private boolean mIsFromLogin;
    /**
     * Request code that onRequestPermissionsResult matches before it replays an item click.
     */
    private final static int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;

    /**
     * Fills only the bind source, the bound user name and the login flag. It sets no "tab" or
     * "subject" key, so mWorkStatus and mSubject stay null until updateSubject changes the
     * subject.
     */
    public static HomeWorkFragment newInstance(String mFromStateControlComeInto, String bindUserName, boolean isFromLogin) {
        Bundle arguments = new Bundle();
        HomeWorkFragment mHomeWorkFragment = new HomeWorkFragment();
        arguments.putString(EXTRA_IS_FROM_STATE_CONTROL, mFromStateControlComeInto);
        arguments.putString(USER_BIND_USER_NAME, bindUserName);
        arguments.putBoolean(EXTRA_IS_FROM_LOGIN, isFromLogin);
        mHomeWorkFragment.setArguments(arguments);
        return mHomeWorkFragment;
    }

    /**
     * Uses the caller's Bundle as the arguments without changing it. initData reads all five keys
     * from it, and any missing key reads as null or false.
     */
    public static HomeWorkFragment newInstance(Bundle bundle){
        HomeWorkFragment mHomeWorkFragment = new HomeWorkFragment();
        mHomeWorkFragment.setArguments(bundle);
        return mHomeWorkFragment;
    }
    /**
     * Optional host listener for the adapter's filter-reset click. The adapter's click handler
     * reads this field at click time, so it may be set before or after the adapter is built.
     */
    private HomeworkListAdapter.OnClickFilterListener onClickFilterListener;
    public void setOnClickFilterListener(HomeworkListAdapter.OnClickFilterListener onClickFilterListener) {
        this.onClickFilterListener = onClickFilterListener;
    }
    @Override
    public int layoutId() {
        return R.layout.student_fragment_home_work;
    }

    /**
     * No listeners are set here; the retry and refresh listeners are installed in initView.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // Copies the arguments into fields. Without arguments every string stays null and
        // mIsFromLogin stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFromStateControlComeInto = bundle.getString(EXTRA_IS_FROM_STATE_CONTROL);
            mBindUserName = bundle.getString(USER_BIND_USER_NAME);
            mIsFromLogin = bundle.getBoolean(EXTRA_IS_FROM_LOGIN, false);
            mWorkStatus = bundle.getString("tab");
            mSubject = bundle.getString("subject");
        }
    }

    @Override
    public void initView() {
        mRefreshLayout = $(R.id.refresh_layout);
        mRcvHomeworkList = $(R.id.rcv_homework_list);
        mLoadingWidget = $(R.id.loading_container);
        // The retry button re-requests the current page directly, without going through the
        // refresh header.
        mLoadingWidget.setActionListener(() -> {
            requestHomeworkList();
        });
        // Installing the refresh listener here matters: the autoRefresh started by loadData(true)
        // only loads data through this listener.
        setRefreshLayout();
    }

    @Override
    protected void onRealViewLoaded() {
        // The cached first page is shown first so the list is not blank while the request runs. A
        // cache entry exists only for a first page that was saved under the same subject and
        // status key.
        boolean isGetDiskCache = false;
        HomeworkListResponse cacheData = DiskCacheManager.getInstance().getCacheData(HomeworkListResponse.class, mSubject + mWorkStatus);
        if (cacheData != null) {
            HomeworkListResponse.DataBeanX data = cacheData.getData();
            if (data != null) {
                isGetDiskCache = true;
                showHomeworkList(cacheData.getData().getData(), cacheData.getTime(),cacheData.getData().getTotalCount());
            }
        }
        // The page fetches directly when there was no usable cache, when the cached list is empty,
        // or when a refresh is already running. Otherwise loadData(true) starts a visible refresh
        // over the cached rows. For example, a cache holding 10 rows with no refresh running takes
        // the loadData(true) path.
        if (!isGetDiskCache || CollectionUtil.isEmpty(mHomeworkList) || mRefreshLayout.isRefreshing()) {
            loadData(false);
            if (mHomeworkListAdapter != null) {
                mHomeworkListAdapter.updatemHitCardData();
            }
        } else {
            loadData(true);

        }

        // For the "yj" source a bind dialog opens with no negative button and back dismissal
        // turned off, and its button leads on to the real-name query. In every other case the
        // query runs at once, and only when mIsFromLogin is set.
        if(TextUtils.equals(mFromStateControlComeInto, "yj")){
            //证明用户未绑定
            mStateControlUserBindAlertDialog = new StateControlUserBindAlertDialog.Builder(getActivity())
                    .setAccount(TextUtils.isEmpty(mBindUserName) ? "" : mBindUserName)
                    .setTitle(getResources().getString(R.string.welcome_to_use_chang_yan))
                    .setMessage(getResources().getString(R.string.after_bind_account_to_use))
                    .setShowNegativeBtn(false)
                    .setBindAccountText(getResources().getString(R.string.bind_account_complete_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bind dialog is closed before the query starts, so a
                            // certification dialog opened from the callback does not appear on top
                            // of it.
                            mStateControlUserBindAlertDialog.dismiss();
                            showRealNameDialog();
                        }
                    }).setBackDismiss(false)
                 .build();
            mStateControlUserBindAlertDialog.show();

        } else if(mIsFromLogin) {
        	showRealNameDialog();
        }
    }

    /**
     * Both paths refresh the clock-in card data and the main card view. Only the direct path posts
     * the beans event here; on the refresh path onRefresh posts it when the auto-refresh fires.
     */
    private void loadData(boolean isLoadCacheHandle) {
        if (mHomeworkListAdapter != null) {
            mHomeworkListAdapter.updatemHitCardData();
        }
        if (isLoadCacheHandle) {
            // A 1 ms rebound duration and zero delay start the refresh at once, all but without
            // animation (the layout takes an animator of 0 ms as cancelled and never refreshes).
            // The refresh listener then issues the request and restores the 250 ms rebound.
            mRefreshLayout.setReboundDuration(1);
            mRefreshLayout.autoRefresh(0);
        } else {
            // Puts back the normal 250 ms rebound in case an earlier cache cycle left it at 1 ms.
            mRefreshLayout.setReboundDuration(250);
            requestHomeworkList();
            getBeansInfo();
        }
        updateMainCardView();
    }

    /**
     * Switches the subject filter and loads page 1 directly. Setting isLoadMore to false makes
     * showHomeworkList replace the list instead of appending to it. The old rows stay visible
     * until the response arrives, and the new first page is cached under the new subject key.
     */
    public void updateSubject(String subject) {
        mSubject = subject;
        mCurPageIndex = 1;
        isLoadMore = false;
        requestHomeworkList();
    }


    /**
     * Starts the certification query. The result arrives in onQueryUserCertificationReturned or
     * onQueryUserCertificationError, and a dialog only opens for status 0 or 3.
     */
    private void showRealNameDialog() {

        if(mQueryUserCertificationPresenter == null || mQueryUserCertificationPresenter.isDetached()) {
            mQueryUserCertificationPresenter = new QueryUserCertificationPresenter(this);
        }
        mQueryUserCertificationPresenter.queryUserCertification(getActivity());
    }

    @Override
    public void onQueryUserCertificationStart() {
    }

    @Override
    public void onQueryUserCertificationReturned(QueryUserCertificationResponse response) {
        // A response that is not OK is dropped without a message. Only a missing data bean or a
        // request error shows the failure toast.
        if(!response.isOK()) {
            return;
        }

        QueryUserCertificationResponse.DataBean dataBean = response.getData();
        if(dataBean == null) {
            ToastHelper.showCommonToast(getActivity(), getResources().getString(R.string.real_name_cretification_failed));
            return;
        }
        // Whether the national check may be skipped becomes canCancel, which controls every way
        // the dialog can be closed without certifying.
        showDialog(dataBean.isCanSkipNationAuth(), dataBean.getNationAuthState(), dataBean.getAuthUrl());

    }

    @Override
    public void onQueryUserCertificationError(ApiException e) {
        ToastHelper.showCommonToast(getActivity(), getResources().getString(R.string.real_name_cretification_failed));
    }

    private void showDialog(boolean canCancel, int status, String url) {
        // Status 0 gets the first-time button text. Status 3 gets the redo text and the
        // failed-attempt hint. Any other status returns without showing anything, and a dialog
        // left over from an earlier call is not touched.
        if(status != 0 && status != 3) {
            return;
        }

        String positiveText = status == 0 ? getResources().getString(R.string.text_certification) : getResources().getString(R.string.text_certification_redo);
        mCertificationAlertDialog = new QueryUserCertificationAlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.new_real_name_hint))
                .setMessage(getResources().getString(R.string.text_certification_content_02))
                .setShowNegativeBtn(true)
                .setShowCertificateFailHint(status == 3 )
                .setShowCancelBtn(canCancel)
                // 此处的setShowNegativeBtn为隐藏，只设置蓝色的
                .setShowNegativeBtn(false)
                .setNegativeText(getResources().getString(R.string.text_know), (view)-> RegulationPublicityActivity.start(getActivity(), true)).setPositiveText(positiveText, (view)->{
                    // The positive button opens the real-name page with the URL returned by the
                    // query. The text button opens RegulationPublicityActivity.
                    ZhongTaiRealNameAuthActivity.start(getActivity(), url, true);
                }).build();
        mCertificationAlertDialog.setOnClickLinkListener(()-> {
            // The link inside the dialog opens the student privacy-policy page, given by a
            // relative path.
            StudentUserWebActivity.start(getActivity(), "/staticPage/page/privacyPolicy/html/studentPolicy.html", "隐私协议");
        });
        // With canCancel false the dialog ignores both outside touches and the back key, so the
        // user must take one of its buttons.
        mCertificationAlertDialog.setCanceledOnTouchOutside(canCancel);
        mCertificationAlertDialog.setCancelable(canCancel);
        mCertificationAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The speech parameters are checked on every resume, so a fetch that failed or returned
        // nothing is tried again the next time the page resumes.
        getSpeechEngineParams();

        // The main card is reloaded on resume only while its view is GONE, so a card that is
        // already showing is not fetched again each time.
        if (mHomeworkListAdapter != null && mHomeworkListAdapter.getSpecialExe() != null
                && mHomeworkListAdapter.getSpecialExe().getVisibility() == View.GONE) {
            updateMainCardView();
        }
    }

    private void getSpeechEngineParams() {

        //获取缓存
        SpeechConfigureScoreRationModel configureEngineResponseCache = SpeechEngineUtil.getConfigureEngineResponseCache();
        SpeechEngineModel engineRuleCache = SpeechEngineUtil.getEngineRuleCache();
        // Rules are fetched whenever their cache is empty. The configuration is fetched only when
        // its cache is empty and either the page came from login or the rule cache is also empty.
        // Example: rule cache present, configuration cache empty and not from login means nothing
        // is fetched. mIsFromLogin never causes a fetch while a cache holds data.
        if (mIsFromLogin || engineRuleCache == null) {
            if (engineRuleCache == null) {
                getEngineRule();
            }
            if (mIsFromLogin || configureEngineResponseCache == null) {
                if (configureEngineResponseCache == null) {
                    getConfigureEngine();
                }
            }
        }
    }

    /**
     * The presenter is created once and reused. Results return through
     * onGetConfigureEngineReturned.
     */
    private void getConfigureEngine() {
        if (mGetConfigureEnginePresenter == null) {
            mGetConfigureEnginePresenter = new GetConfigureEnginePresenter(this);
        }
        mGetConfigureEnginePresenter.getConfigureEngine(getActivity());
    }

    @Override
    public void onGetConfigureEngineStart() {

    }

    @Override
    public void onGetConfigureEngineReturned(GetConfigureEngineResponse response) {
        // Responses that are not OK, or that are empty, leave the existing cache as it is.
        if (!response.isOK()) {
            return;
        }
        List<GetConfigureEngineResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }
        dealConfigureData(data);
    }

    /**
     * Builds a new model from the whole list and saves it over the cached configuration, so no
     * entry from an earlier response is kept.
     */
    private void dealConfigureData(List<GetConfigureEngineResponse.DataBean> configureEngineModelList) {
        int size = CollectionUtil.size(configureEngineModelList);
        SpeechConfigureScoreRationModel speechConfigureScoreRationModel = new SpeechConfigureScoreRationModel();
        ArrayMap<String, SpeechEnConfigureEngineModel> arrayEnMap = new ArrayMap<>();
        ArrayMap<String, SpeechCnConfigureEngineModel> arrayCnMap = new ArrayMap<>();
        for (int i =0 ; i < size; i++) {
            GetConfigureEngineResponse.DataBean dataBean = configureEngineModelList.get(i);

            int able = dataBean.getAble();
            // Only entries with able equal to 1 are kept. Disabled entries are skipped and never
            // cached.
            if (able != 1) {
                continue;
            }
            String language_type = dataBean.getLanguageType();
            // Entries are sorted by language type into an English map and a Chinese map. Any other
            // language type is ignored.
            if (TextUtils.equals(language_type, "en")) {
                SpeechEnConfigureEngineModel enConfigure = new SpeechEnConfigureEngineModel();
                String que_type = dataBean.getQueType();
                enConfigure.setId(dataBean.getId());
                enConfigure.setQueType(que_type);
                enConfigure.setAble(able);
                enConfigure.setLanguageType(language_type);
                enConfigure.setQueTypeName(dataBean.getQueTypeName());
                enConfigure.setVersion(dataBean.getVersion());

                // The score dimensions are copied field by field into the speech library's own
                // English dimension type.
                GetConfigureEngineResponse.DataBean.XmlDimensionBean xmlDimension = dataBean.getXmlDimension();
                SpeechEnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = new SpeechEnConfigureEngineModel.XmlDimensionBean();
                xmlDimensionBean.setAccuracy(xmlDimension.getAccuracy());
                xmlDimensionBean.setFluency(xmlDimension.getFluency());
                xmlDimensionBean.setIntegrity(xmlDimension.getIntegrity());
                xmlDimensionBean.setStandard(xmlDimension.getStandard());
                xmlDimensionBean.setPhone(xmlDimension.getPhone());
                xmlDimensionBean.setTone(xmlDimension.getTone());
                xmlDimensionBean.setTotal(xmlDimension.getTotal());
                enConfigure.setXmlDimensionBean(xmlDimensionBean);
                // The map is keyed by question type, so a later entry with the same type replaces
                // the earlier one.
                arrayEnMap.put(que_type, enConfigure);
            } else if (TextUtils.equals(language_type, "cn")) {
                SpeechCnConfigureEngineModel cnConfigure = new SpeechCnConfigureEngineModel();
                String que_type = dataBean.getQueType();
                cnConfigure.setId(dataBean.getId());
                cnConfigure.setQueType(que_type);
                cnConfigure.setAble(able);
                cnConfigure.setLanguageType(language_type);
                cnConfigure.setQueTypeName(dataBean.getQueTypeName());
                cnConfigure.setVersion(dataBean.getVersion());

                // Same copy as the English branch, into the Chinese dimension type.
                GetConfigureEngineResponse.DataBean.XmlDimensionBean xmlDimension = dataBean.getXmlDimension();
                SpeechCnConfigureEngineModel.XmlDimensionBean xmlDimensionBean = new SpeechCnConfigureEngineModel.XmlDimensionBean();
                xmlDimensionBean.setAccuracy(xmlDimension.getAccuracy());
                xmlDimensionBean.setFluency(xmlDimension.getFluency());
                xmlDimensionBean.setIntegrity(xmlDimension.getIntegrity());
                xmlDimensionBean.setStandard(xmlDimension.getStandard());
                xmlDimensionBean.setPhone(xmlDimension.getPhone());
                xmlDimensionBean.setTone(xmlDimension.getTone());
                xmlDimensionBean.setTotal(xmlDimension.getTotal());
                cnConfigure.setXmlDimensionBean(xmlDimensionBean);
                arrayCnMap.put(que_type, cnConfigure);
            }
        }
        speechConfigureScoreRationModel.setArrayEnMap(arrayEnMap);
        speechConfigureScoreRationModel.setArrayCnMap(arrayCnMap);

        // getSpeechEngineParams reads this cache through getConfigureEngineResponseCache on every
        // resume.
        SpeechEngineUtil.saveConfigureEngineCache(speechConfigureScoreRationModel);
    }

    @Override
    public void onGetConfigureEngineError(ApiException e) {
        // The error is only logged. The cache stays empty, so the next resume asks again.
        MyLogUtil.d("GetConfigureEngine", e.getDisplayMessage());
    }

    private void getEngineRule() {

        if (mGetEngineRulePresenter == null) {
            mGetEngineRulePresenter = new GetEngineRulePresenter(this);
        }
        mGetEngineRulePresenter.getEngineRule(getActivity());
    }

    @Override
    public void onGetEngineRuleStart() {

    }

    @Override
    public void onGetEngineRuleReturned(GetEngineRuleResponse response) {
        if (!response.isOK()) {
            return;
        }
        List<GetEngineRuleResponse.DataBean> data = response.getData();
        if (CollectionUtil.isEmpty(data)) {
            return;
        }

        dealEngineRule(data);
    }

    /**
     * Folds the list into one model. "cn" entries set the Chinese group, the grade and the check
     * type. "en" entries set the English group, the score pattern and the score ratio. A later
     * entry of the same language overwrites the earlier values.
     */
    private void dealEngineRule(List<GetEngineRuleResponse.DataBean> engineRuleModelList) {
        int size = CollectionUtil.size(engineRuleModelList);
        SpeechEngineModel speechEngineModel = new SpeechEngineModel();

        for (int i =0 ; i < size; i++) {
            GetEngineRuleResponse.DataBean dataBean = engineRuleModelList.get(i);

            String language = dataBean.getLanguage();
            if (TextUtils.equals(language, "cn") || TextUtils.equals(language, "en")) {
                if (TextUtils.equals(language, "cn")) {
                    speechEngineModel.setCnGroupValue(dataBean.getGroup());
                    speechEngineModel.setGradeValue(dataBean.getGrade());
                    speechEngineModel.setCheckType(dataBean.getCheck_type());
                } else if (TextUtils.equals(language, "en")) {
                    speechEngineModel.setEnGroupValue(dataBean.getGroup());
                    speechEngineModel.setScorePattern(dataBean.getScore_pattern());
                    speechEngineModel.setScoreRation(dataBean.getScore_ratio());
                }
            }
            // The model is saved after every element, so the cache holds the values gathered so
            // far and ends up with all of them. An entry in another language still saves the
            // unchanged model.
            SpeechEngineUtil.saveEngineRuleResponseCache(speechEngineModel);
        }
    }

    @Override
    public void onGetEngineRuleError(ApiException e) {
        MyLogUtil.d("GetEngineRule", e.getDisplayMessage());
    }

    /**
     * onRefresh goes back to page 1 and reloads everything that depends on it. onLoadMore only
     * sets isLoadMore and requests mCurPageIndex, which the last successful response has already
     * moved forward.
     */
    private void setRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurPageIndex = 1;
                isLoadMore = false;
                // The full-page loading widget is hidden because the refresh header now shows the
                // progress.
                if (mLoadingWidget != null) {
                    mLoadingWidget.hide();
                }
                // Puts back the normal rebound after the 1 ms auto-refresh from loadData(true) has
                // fired.
                mRefreshLayout.setReboundDuration(250);
                getBeansInfo();
                requestHomeworkList();
                updateMainCardView();
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.updatemHitCardData();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Stays true until the next refresh or updateSubject, so every load-more page is
                // appended to the list.
                isLoadMore = true;
                requestHomeworkList();
            }
        });
    }

    /**
     * Sends the user to the login page when no current user is stored.
     */
    private void updateUserPhotoAndName() {
        UserInfoStudent userInfo = StudentModuleManager.getInstance().getCurrentUserInfo();
        if (userInfo == null) {
            StudentModuleManager.goLogin(getContext());
            return;
        }
        String photoUrl = userInfo.getTxurl();
        if (!StringUtils.isEmpty(photoUrl)) {
            StringUtils.isEmpty(userInfo.getDisplayName());
        }
    }

    private String currentUserId() {
        return StudentModuleManager.getInstance().getCurrentUserId();
    }

    /**
     * Sends the current user id, the page index, the page size, the subject code and the status
     * tab. When strToSubjectName returns null, an empty subject code is sent.
     */
    private void requestHomeworkList() {
        if (mHomeworkListPresenter == null || mHomeworkListPresenter.isDetached()) {
            mHomeworkListPresenter = new HomeworkListPresenter(this);
        }
        CommonAppConst.SubjectName subjectName = CommonAppConst.SubjectName.strToSubjectName(mSubject);
        String subjectCode = "";
        if (subjectName != null) {
            subjectCode = subjectName.getSubjectCode();
        }
        mHomeworkListPresenter.getHomeWorkList(getContext(), currentUserId(), mCurPageIndex, PAGE_SIZE, subjectCode, mWorkStatus);
    }

    @Override
    public void onGetHomeListDetailStart() {
        // The full-page loading view appears only when there are no rows and no pull-refresh is
        // running, so cached rows are not covered by it.
        if (CollectionUtil.isEmpty(mHomeworkList) && !mRefreshLayout.isRefreshing()) {
            mLoadingWidget.showLoading(getString(R.string.student_get_home_work_list));
        }
        if (mRefreshLayout.isRefreshing()) {
            mLoadingWidget.hide();
        }
    }

    @Override
    public void onGetHomeWorkListReturn(HomeworkListResponse response) {
        // The spinner is stopped first so that it ends on both the failure path and the success
        // path.
        finishRefreshOrLoadMore();
        if (!response.isOK()) {
            ToastHelper.showCommonToast(getContext(), R.string.student_get_home_work_list_fail);
            if (mHomeworkListAdapter != null && CollectionUtil.isEmpty(mHomeworkList)) {
                // A failed response empties the adapter only when no items are shown; shown
                // items stay in both the adapter and mHomeworkList.
                mHomeworkListAdapter.setHomeWorkBeans(null, 0);
            }
            return;
        }
        // A successful response hides the full-page loading view even when it carries no data.
        if (mLoadingWidget.getVisibility() == View.VISIBLE) {
            mLoadingWidget.hide();
        }
        if (response.getData() == null) {
            return;
        }
        // Only the first page is cached, because that is the page onRealViewLoaded shows. The key
        // uses the subject and status that are current when the response arrives.
        if (mCurPageIndex == 1) {
            DiskCacheManager.getInstance().saveCacheData(response, mSubject + mWorkStatus);
        }
        // Moved forward before the list is shown, so the next load-more asks for the following
        // page. Example: page 1 returns and the index becomes 2.
        mCurPageIndex++;
        //更新过滤状态
        if(mHomeworkListAdapter != null)
            mHomeworkListAdapter.updateFilter(mSubject);
        showHomeworkList(response.getData().getData(), response.getTime(),response.getData().getTotalCount());
        updateMainCardView();
    }

    /**
     * The first list received becomes mHomeworkList itself. Later calls clear and refill it, or
     * append to it while isLoadMore is set, so the adapter and the event handlers share one list.
     * A null list returns early and changes neither the list nor the load-more state.
     */
    private void showHomeworkList(List<HomeworkListResponse.DataBeanX.DataBean> homeworkList, long time,int totalCount) {
        if (homeworkList == null) {
            return;
        }
        int homeworkListSize = homeworkList.size();
        if (mHomeworkList == null) {
            mHomeworkList = homeworkList;
        } else {
            if (isLoadMore) {
                mHomeworkList.addAll(homeworkList);
            } else {
                mHomeworkList.clear();
                mHomeworkList.addAll(homeworkList);
            }
        }
        boolean hasMoreData  = true;
        // With PAGE_SIZE 10: a page of 4 items with totalCount 14 and 14 rows held turns load-more
        // off. A page of 4 with totalCount 20 and 14 rows keeps it on. A full page of 10 always
        // keeps it on, and an empty page always turns it off.
        if (homeworkListSize < PAGE_SIZE && (totalCount <= mHomeworkList.size() || homeworkListSize <=0)) {
            hasMoreData = false;
        }
        mRefreshLayout.setEnableLoadMore(hasMoreData);
        if (mOnItemClickListener == null) {
            mOnItemClickListener = new HomeWorkItemClickListerImpl(getContext());
        }
        // The adapter, its click listeners and the sticky-header decoration are set up once, here.
        // The footer shows when no more pages exist, and time is the server time from the response
        // or the cache.
        if (mHomeworkListAdapter == null) {
            mHomeworkListAdapter = new HomeworkListAdapter(mHomeworkList, getContext(), !hasMoreData,time);
            mHomeworkListAdapter.setOnItemClickListener(mOnItemClickListener);
            mHomeworkListAdapter.setOnClickFilterListener(new HomeworkListAdapter.OnClickFilterListener() {
                @Override
                public void onItemClicked() {
                    // Clearing the filter empties mSubject, which also changes the disk-cache key
                    // used when the next first page arrives.
                    // A host's listener ends in updateSubject("") on this page, via the popup's reset.
                    if (onClickFilterListener != null) {
                        onClickFilterListener.onItemClicked();
                    } else {
                        updateSubject("");
                    }
                }
            });
            mRcvHomeworkList.setAdapter(mHomeworkListAdapter);
            mRcvHomeworkList.addItemDecoration(new StickyHeadersDecoration(mHomeworkListAdapter));
        } else {
            // Later lists reuse the adapter. They pass the new server time and footer state and
            // then redraw every row.
            mHomeworkListAdapter.setHomeWorkBeans(mHomeworkList, time);
            mHomeworkListAdapter.setmIsShowFooter(!hasMoreData);
            mHomeworkListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetHomeWorkListError(ApiException e) {
        // With no rows the adapter is emptied without a message. With rows they stay on screen and
        // a toast is shown. The page index is left as it was, so a retry requests the same page.
        try {
            finishRefreshOrLoadMore();
            if (CollectionUtil.isEmpty(mHomeworkList)) {
                if (mHomeworkListAdapter != null)
                    mHomeworkListAdapter.setHomeWorkBeans(null, 0);
            } else {
                ToastHelper.showCommonToast(getContext(), R.string.student_get_home_work_list_fail);
            }
            mLoadingWidget.hide();
            updateMainCardView();
        } catch (Exception exception) {
        }
    }

    /**
     * Only one spinner is finished per call; a running refresh is finished before a running
     * load-more.
     */
    private void finishRefreshOrLoadMore() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        } else if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    private void getBeansInfo() {
        // The fragment only posts GetSmartBeansEvent; it has no subscriber for it.
        EventBus.getDefault().post(new GetSmartBeansEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDetailInfoUpdateEvent(UserDetailInfoUpdateEvent event) {
        updateUserPhotoAndName();
    }

    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarUpdate(AvatarUpdateEvent event) {
        StudentModuleManager.getInstance().getCurrentUserInfo();
    }


    /**
     * Dispatches on event.event, where each code names one kind of submit or return. The branch
     * finds the row by work id, changes its fields in place, and the shared code at the end
     * notifies that row. Codes 3 to 16 cast event.data (code 12 unboxes it) without a type check,
     * so senders must attach the type each branch expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkListStatusChanged(UpdateHomeworkEvent event) {
        if (CollectionUtil.isEmpty(mHomeworkList)) {
            return;
        }
        if (null == event) {
            return;
        }
        // position stays -1 when no row matches the event's work id.
        int position = -1;
        // header offset between the adapter positions and the list positions
        int notifyStartOffset = 0;
        // Code 1 marks the row as submitted and copies the correct rate only when the submit
        // status says submitted. The position is recorded for any match.
        if (event.event == 1) {//口算提交刷新作业列表回调
            if (!(event.data instanceof RapidCalcHomework)) {
                return;
            }
            RapidCalcHomework rapidHomework = (RapidCalcHomework) event.data;
            int index = 0;
            for (HomeworkListResponse.DataBeanX.DataBean dataBeanX : mHomeworkList) {
                if (dataBeanX.getWorkid().equals(rapidHomework.getHomeworkId())) {
                    if (rapidHomework.getSubmitStatus() == HomeworkConstants.HOMEWORK_SUBMITTED) {
                        dataBeanX.setIssubmit(true);
                        dataBeanX.setRightrate(rapidHomework.getCorrectRate());
                    }
                    position = index;
                    break;
                }
                index++;
            }
            if (mHomeworkListAdapter != null) {
                // The offset is adapter rows minus list rows. Example: 12 adapter rows and 10 list
                // rows give 2, so list index 3 maps to adapter position 5.
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - mHomeworkList.size();
            }
        } else if (event.event == 2) {//口算竞赛提交刷新作业列表回调
            if (!(event.data instanceof RapidCalcCompetitionHomeWorkInfo)) {
                return;
            }
            RapidCalcCompetitionHomeWorkInfo rapidCalcHomeWorkInfo = (RapidCalcCompetitionHomeWorkInfo) event.data;
            String homeWorkId = rapidCalcHomeWorkInfo.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                // Skips rows that do not match and also any event whose status is not commit
                // success, so a failed competition submit changes nothing and position stays -1.
                if (!TextUtils.equals(homeWorkId, dataBeanX.getWorkid())
                        || RapidCalcCompetitionHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS != rapidCalcHomeWorkInfo.getHomeworkStatus()) {
                    continue;
                }
                position = i;
                dataBeanX.setIssubmit(true);
                dataBeanX.setRightrate(rapidCalcHomeWorkInfo.getScore());
                // removeCommitWorkFromCompleteList takes the row out of the adapter only on the
                // "未完成" tab.
                removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 3) {
            ColorfulHomeWork cmHomeWork = (ColorfulHomeWork) event.data;
            String homeWorkId = cmHomeWork.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(homeWorkId, mHomeworkList.get(i).getWorkid())) {
                    continue;
                }
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                MyLogUtil.i("dev_log", "七彩作业状态:" + cmHomeWork.getHomeworkStatus());
                // Code 3: a failed commit marks the row as not submitted. A successful one clears
                // the returned flag, marks it submitted, refreshes the beans and removes it from
                // the "未完成" tab. Any match also redraws every row before the single-row
                // notification.
                if (cmHomeWork.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_FAIL) {
                    dataBeanX.setIssubmit(false);
                } else if (cmHomeWork.getHomeworkStatus() == ColorfulHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    dataBeanX.setBackflag(false);
                    dataBeanX.setIssubmit(true);
                    getBeansInfo();
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                if (mHomeworkListAdapter != null) {
                    mHomeworkListAdapter.notifyDataSetChanged();
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 4) {
            H5HwStatusChangeEvent h5HwStatusChangeEvent = (H5HwStatusChangeEvent) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(h5HwStatusChangeEvent.getHwId(), mHomeworkList.get(i).getWorkid())) {
                    continue;
                }
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                // Code 4 treats only status 2 as a finished submit. Other statuses leave the row's
                // fields unchanged, but the row is still notified.
                if (h5HwStatusChangeEvent.getHwStatus() == 2) {
                    dataBeanX.setIssubmit(true);
                    dataBeanX.setBackflag(false);
                    dataBeanX.setRightrate(h5HwStatusChangeEvent.getHwRightRate());
                    getBeansInfo();
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 5) {//同步训练提交刷新回调
            MyLogUtil.i(TAG, "接收到更新作业列表通知:" + event.event + event.getWorkId());
            SynchronousExerciseDoWorkSubmitInfo synchronousExeInfo = (SynchronousExerciseDoWorkSubmitInfo) event.data;
            String homeWorkId = synchronousExeInfo.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(homeWorkId, mHomeworkList.get(i).getWorkid())) {
                    continue;
                }
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                // Code 5: fail, in-progress and waiting statuses all show the row as not submitted
                // and not returned.
                if (synchronousExeInfo.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_FAIL || synchronousExeInfo.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_ING
                        || synchronousExeInfo.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_WAIT_COMMIT) {
                    dataBeanX.setIssubmit(false);
                    dataBeanX.setBackflag(false);
                } else if (synchronousExeInfo.getHomeworkStatus() == SynchronousExerciseDoWorkSubmitInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    dataBeanX.setIssubmit(true);
                    dataBeanX.setBackflag(false);
                    dataBeanX.setRightrate(synchronousExeInfo.getRightRate());
                    getBeansInfo();
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 6) {
            ChineseSpeechHomeWork speechHomeWork = (ChineseSpeechHomeWork) event.data;
            String homeWorkId = speechHomeWork.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int entireCompleteIndex = 0; entireCompleteIndex < size; entireCompleteIndex++) {
                if (!TextUtils.equals(homeWorkId, mHomeworkList.get(entireCompleteIndex).getWorkid())) {
                    continue;
                }
                // Code 6 acts only on a successful commit. It stores the score instead of a rate,
                // notifies the list index without the header offset, and opens the homework or
                // report page only on the "全部" tab.
                if (speechHomeWork.getHomeworkStatus() == ChineseSpeechHomeWork.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(entireCompleteIndex);
                    dataBeanX.setBackflag(false);
                    dataBeanX.setIssubmit(true);
                    dataBeanX.setTotalscore(speechHomeWork.getScore());
                    if (mHomeworkListAdapter != null) {
                        mHomeworkListAdapter.notifyItemChanged(entireCompleteIndex, "statusChanged");
                        removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                    }
                    MyLogUtil.i("执行:" + mWorkStatus + (mWorkStatus != null && StringUtils.isEqual("全部", mWorkStatus)));
                    // mWorkStatus is trimmed before the comparison, so a tab value with
                    // surrounding spaces still matches.
                    if (mWorkStatus != null && TextUtils.equals("全部", mWorkStatus.trim())) {
                        HomeworkJumpUtil.jumpHomeworkOrReport(getActivity(), dataBeanX.getWorktype(), true,
                                dataBeanX.getWorkid(), dataBeanX.getTitle(), dataBeanX.getTeachername(), false, false,
                                dataBeanX.getSubjectcode(),false);
                    }
                }
                position = entireCompleteIndex;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 7) {
            EnglishClassPreviewHomeworkInfo previewHomeworkInfo = (EnglishClassPreviewHomeworkInfo) event.data;
            String homeWorkId = previewHomeworkInfo.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(homeWorkId, mHomeworkList.get(i).getWorkid())) {
                    continue;
                }
                // Code 7 mirrors code 3 for English preview work, but it stores the score instead
                // of using a redraw of every row.
                if (previewHomeworkInfo.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_FAIL) {
                    mHomeworkList.get(i).setIssubmit(false);
                } else if (previewHomeworkInfo.getHomeworkStatus() == EnglishClassPreviewHomeworkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                    dataBeanX.setBackflag(false);
                    dataBeanX.setIssubmit(true);
                    dataBeanX.setTotalscore(previewHomeworkInfo.getScore());
                    getBeansInfo();
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 8) {//英语强化训练作业回调
            EnglishIntensiveTrainingHomeWorkInfo englishIntensiveTrainingHomeWorkInfo = (EnglishIntensiveTrainingHomeWorkInfo) event.data;
            String homeWorkId = englishIntensiveTrainingHomeWorkInfo.getHomeWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.equals(homeWorkId, mHomeworkList.get(i).getWorkid())) {
                    continue;
                }
                // Code 8 opens the homework or report page on every tab, unlike code 6. The row is
                // removed from the "未完成" tab only when the adapter exists.
                if (englishIntensiveTrainingHomeWorkInfo.getHomeworkStatus() == EnglishIntensiveTrainingHomeWorkInfo.HOME_WORK_STATUS_COMMIT_SUCCESS) {
                    HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                    dataBeanX.setBackflag(false);
                    dataBeanX.setIssubmit(true);
                    dataBeanX.setTotalscore(englishIntensiveTrainingHomeWorkInfo.getScore());
                    if (mHomeworkListAdapter != null) {
                        mHomeworkListAdapter.notifyItemChanged(i, "statusChanged");
                        removeCommitWorkFromCompleteList(homeWorkId);
                    }
                    HomeworkJumpUtil.jumpHomeworkOrReport(getActivity(), dataBeanX.getWorktype(), true,
                            dataBeanX.getWorkid(), dataBeanX.getTitle(), dataBeanX.getTeachername(), true, false,
                            dataBeanX.getSubjectcode(),false);
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 9 || event.event == 10) {
            String workId = event.getWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                // Codes 9 and 10 mark the work as returned. The score is cleared to 0.0 and the
                // row shows as not submitted; code 9 sets back-flag type 2 and code 10 sets type
                // 1.
                dataBeanX.setTotalscore(0.0);
                dataBeanX.setIssubmit(false);
                //被打回
                dataBeanX.setBackflag(true);
                dataBeanX.setBackFlagType(event.event == 9 ? 2 : 1);
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 11) {
            String workId = event.getWorkId();
            SubmitWorkResponse responseEntity = (SubmitWorkResponse) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                /**直接把提交状态设为成功*/
                dataBeanX.setIssubmit(true);
                dataBeanX.setBackflag(false);
                SubmitWorkResponse.DataBean dataBean = responseEntity.getData();
                // Code 11: a missing data bean gives 0.0 for both rates and keeps the old revise
                // status. The row is marked submitted even when the response is not OK, but it
                // leaves the "未完成" tab only on OK.
                dataBeanX.setRightrate(dataBean == null ? 0.0 : dataBean.getRightRate());
                dataBeanX.setReviserightrate(dataBean != null ? dataBean.getReviseRightRate() : 0.0);
                if (dataBean != null) {
                    dataBeanX.setRevisestatus(dataBean.getReviseStatus());
                }
                if (responseEntity.isOK()) {
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 12) {
            String workId = event.getWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                dataBeanX.setIssubmit(true);
                // Code 12 expects event.data to be a Double rate; a null there would throw when it
                // is unboxed.
                dataBeanX.setRightrate((Double) event.data);
                removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 13) {//数学互动练习提交刷新回调
            String workId = event.getWorkId();
            InteractExerciseSubmitResponse response = (InteractExerciseSubmitResponse) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                // Code 13 marks the row as submitted whatever the response says. The rate falls
                // back to 0.0 without data, and the row leaves the "未完成" tab only on OK.
                dataBeanX.setIssubmit(true);
                InteractExerciseSubmitResponse.DataBean dataBean = response.getData();
                dataBeanX.setRightrate(dataBean != null ? dataBean.getRightRate() : 0.0);
                if (response.isOK()) {
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 14) {//个性化刷新回调
            String workId = event.getWorkId();
            PersonalizedExerciseSubmitResponse response = (PersonalizedExerciseSubmitResponse) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                /**直接把提交状态设为成功*/
                dataBeanX.setIssubmit(true);
                PersonalizedExerciseSubmitResponse.DataBean dataBean = response.getData();
                dataBeanX.setRightrate(dataBean != null ? dataBean.getRightRate() : 0.0);
                if (response.isOK()) {
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 15) {//语文同步训练作业提交刷新回调
            MyLogUtil.i(TAG, "接收到更新作业列表通知:" + event.event + event.getWorkId());
            String workId = event.getWorkId();
            ChinesSynchronousExerciseSubmitResponse response = (ChinesSynchronousExerciseSubmitResponse) event.data;
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                /**直接把提交状态设为成功*/
                dataBeanX.setIssubmit(true);
                dataBeanX.setBackflag(false);
                ChinesSynchronousExerciseSubmitResponse.DataBean dataBean = response.getData();
                dataBeanX.setRightrate(dataBean != null ? dataBean.getRightRate() : 0.0);
                if (response.isOK()) {
                    removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                }
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 16) {
            // Code 16: when data is true, a cache-style refresh is started with loadData(true)
            // before the row is changed. The row is marked submitted and its level is set to -1.
            if ((Boolean) event.data) {
                loadData(true);
            }
            String workId = event.getWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                /**直接把提交状态设为成功*/
                dataBeanX.setIssubmit(true);
                dataBeanX.setLevel(-1);
                removeCommitWorkFromCompleteList(dataBeanX.getWorkid());
                position = i;
                break;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        } else if (event.event == 17) {
            String workId = event.getWorkId();
            int size = CollectionUtil.size(mHomeworkList);
            for (int i = 0; i < size; i++) {
                HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
                if (!TextUtils.equals(workId, dataBeanX.getWorkid())) {
                    continue;
                }
                // Code 17 marks the work as returned with back-flag type 2, as code 9 does, but
                // keeps the score. The loop has no break, so position ends at the last matching
                // row.
                dataBeanX.setIssubmit(false);
                //被打回
                dataBeanX.setBackflag(true);
                dataBeanX.setBackFlagType(2);
                position = i;
            }
            if (mHomeworkListAdapter != null) {
                notifyStartOffset = mHomeworkListAdapter.getItemCount() - size;
            }
        }
        // With no match position stays -1, so the notification is skipped only when the offset is
        // 0; an offset of 2 would turn it into position 1.
        position += notifyStartOffset;
        // No notification is sent when there is no adapter or the shifted position falls outside
        // the adapter's rows. The "statusChanged" payload lets the adapter rebind only the
        // changed parts of the row.
        if (null != mHomeworkListAdapter && position >= 0 && position < mHomeworkListAdapter.getItemCount()) {
            mHomeworkListAdapter.notifyItemChanged(position, "statusChanged");
        }
    }

    @Override
    public void onAddViewCountStart() {

    }

    @Override
    public void onAddViewCountReturned(AddViewCountResponse response) {

    }

    @Override
    public void onAddViewCountError(ApiException e) {

    }

    /**
     * Requests the package sign for the current user's class and binds the result to the adapter's
     * special-exercise view; a failure binds null. No request is sent without a current user or
     * with an empty class id. The returned disposable is handed to addDisposable.
     */
    private void updateMainCardView() {

        if (StudentModuleManager.getInstance() != null && StudentModuleManager.getInstance().getCurrentUserInfo() != null) {
            String currentClassId = StudentModuleManager.getInstance().getCurrentUserInfo().getClassId();
            if (TextUtils.isEmpty(currentClassId)) {
                return;
            }
            addDisposable(WorkPackageApi.getPackageSign(new BaseRequest() {
                // The class id is sent as a private field of an anonymous BaseRequest.
                private String classId = currentClassId;
            }, new INetOut<PackageSign>() {
                @Override
                public void onSuccess(PackageSign sign) {
                    // The callback may arrive before the adapter exists; the result is then
                    // dropped, and onResume asks again while the view is GONE.
                    if (mHomeworkListAdapter != null && mHomeworkListAdapter.getSpecialExe() != null) {
                        mHomeworkListAdapter.getSpecialExe().bindData(sign);
                    }
                }

                @Override
                public void onFailure(int i, String e) {
                    if (mHomeworkListAdapter != null && mHomeworkListAdapter.getSpecialExe() != null) {
                        mHomeworkListAdapter.getSpecialExe().bindData(null);
                    }
                }
            }));
        }
    }

    /**
     * Updates only the submit flag of the first matching row and skips null rows. No adapter
     * notification is sent, so the row shows the change the next time it is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRapidCalcCompetitionReportOffEvent(RapidCalcCompetitionReportOffEvent rapidCalcCompetitionReportOffEvent) {
        if (CollectionUtil.isEmpty(mHomeworkList)) {
            return;
        }
        String workId = rapidCalcCompetitionReportOffEvent.getWorkId();
        boolean issubmit = rapidCalcCompetitionReportOffEvent.isIssubmit();
        int size = CollectionUtil.size(mHomeworkList);
        for (int i = 0; i < size; i++) {
            HomeworkListResponse.DataBeanX.DataBean dataBeanX = mHomeworkList.get(i);
            if (dataBeanX == null) {
                continue;
            }
            if (TextUtils.equals(workId, dataBeanX.getWorkid())) {
                dataBeanX.setIssubmit(issubmit);
                break;
            }
        }
    }

    private void removeCommitWorkFromCompleteList(String workId) {
        // Only the "未完成" tab removes finished work from the shown rows. Other tabs keep the row
        // with its new status.
        if (TextUtils.equals(mWorkStatus, "未完成")) {
            mHomeworkListAdapter.removeItem(workId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReQueryEvent(ReQueryEvent event) {
        // Only re-queries started from this home page are handled. The open certification dialog
        // is closed first so a new one is not stacked on top of it.
        if(event.isFromHome()) {
            if(mCertificationAlertDialog != null) {
                mCertificationAlertDialog.dismiss();
            }
            showRealNameDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedHitCardCountChangedEvent(NeedHitCardCountChangedEvent needHitCardCountChangedEvent) {
        if (needHitCardCountChangedEvent != null) {
            // The need-to-clock-in count becomes the adapter's card title. Before the adapter
            // exists the event is ignored.
            int needHitCount = needHitCardCountChangedEvent.getNeedHitCount();
            if (mHomeworkListAdapter != null) {
                mHomeworkListAdapter.updatemHitCardTitle(needHitCount);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cleanTime(CommonBusEvent commonBusEvent) {
        if (commonBusEvent != null) {
            int code = commonBusEvent.getCode();
            // Only code 1 clears the click listener's stored time stamp.
            if(code == 1){
                MyLogUtil.i("dev_log",getClass().getName()+"清空时间戳");
                if(mOnItemClickListener!=null)
                    mOnItemClickListener.cleanTime();
            }
        }

    }

    /**
     * Position passed to the replayed item click once the permissions are granted. It is
     * package-private, and this class never assigns it, so its value comes from outside the class
     * or stays at 0.
     */
    int permissionPos = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs exactly two results and both granted. The earlier item click is then replayed for
        // permissionPos with false and a null third argument.
        if (requestCode == REQ_CODE_PERMISSION_RECORD_AUDIO && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(false, permissionPos, null);
            }
        }
    }

    @Override
    protected boolean enableEventBus() {
        // Returning true switches the event bus on for this fragment, which every @Subscribe
        // handler above relies on to receive events.
        return true;
    }
}
