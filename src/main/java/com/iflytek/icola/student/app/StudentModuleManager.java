/*
 * Bootstraps the student app module and then acts as its process-wide hub for the current user,
 * network state and app lifecycle. A host calls init once with a flavor and a container name. That
 * call sets up shared libraries, registers this singleton on EventBus and with the activity
 * lifecycle tracker, and for the chang_yan container also wires account services and the SDKs.
 * After that, EventBus delivers network and token events here, the lifecycle tracker reports
 * foreground and background switches, and other code reads the cached logged-in user through
 * getCurrentUserInfo and getCurrentUserId. Several init steps read the container name and the user
 * cache that the later callbacks also use.
 */
package com.iflytek.icola.student.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.base.app.AppRouter;
import com.iflytek.base.thread.ThreadUtils;
import com.iflytek.common.ActivityUtils;
import com.iflytek.hwe.core.IHWELibEngine;
import com.iflytek.icola.analytics.AnalyticsHelper;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.class_circle.model.response.GetClassCircleListResponse;
import com.iflytek.icola.clock_homework.do_clock_work.model.ClockWorkContentModel;
import com.iflytek.icola.grade_homework.HomeworkForOperationModel;
import com.iflytek.icola.h5hw.data.bean.H5HwWork;
import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.app.BaseUrlModel;
import com.iflytek.icola.lib_base.app.CrashHandler;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.net.RetrofitUtils;
import com.iflytek.icola.lib_base.net.event.NetworkChangeEvent;
import com.iflytek.icola.lib_base.net.receiver.ConnectiveReceiver;
import com.iflytek.icola.lib_base.net.vo.TokenInvalidEvent;
import com.iflytek.icola.lib_base.service.IAccountService;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.BaseUtil;
import com.iflytek.icola.lib_base.util.model.UrlParseModel;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.chinese.CharacterStrokeModel;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_common.const_p.StateControlParamsConst;
import com.iflytek.icola.lib_common.service.ProtectEyeService;
import com.iflytek.icola.lib_common.sp.ProtectEyeSp;
import com.iflytek.icola.lib_common.util.LauncherUtil;
import com.iflytek.icola.lib_utils.ChannelUtil;
import com.iflytek.icola.lib_utils.CipherUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.disk_cache.CacheFileRule;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_math.app.MathAutoAssessConfig;
import com.iflytek.icola.module_push.PushInterface;
import com.iflytek.icola.module_user_student.UserManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.db.table_manager.UserInfoStudentManager;
import com.iflytek.icola.module_user_student.login.LoginActivity;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.module_user_student.model.ColorfulHomeWorkInfoModel;
import com.iflytek.icola.module_user_student.model.EnglishSpeechCardInfoResponse;
import com.iflytek.icola.module_user_student.model.EnglishTrainingCacheModel;
import com.iflytek.icola.module_user_student.model.RapidCalcCompetitionWorkResponse;
import com.iflytek.icola.module_user_student.model.SynchronousDoWorkResponse;
import com.iflytek.icola.module_user_student.modify_pwd.ModifyPwdActivity;
import com.iflytek.icola.primary.lib_video_play.model.VideoOrientationModel;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.const_p.DiskCacheConst;
import com.iflytek.icola.student.modules.ai_paper.model.AIPaperCacheModel;
import com.iflytek.icola.student.modules.answer_card.model.AnswerCardCacheModel;
import com.iflytek.icola.student.modules.chinese_homework.synchronous_exercise.response.ChinesSynchronousExerciseWorkResponse;
import com.iflytek.icola.student.modules.clock_homework.model.response.HitWorkListResponse;
import com.iflytek.icola.student.modules.main.model.response.HomeworkListResponse;
import com.iflytek.icola.student.modules.math_homework.interact.model.response.TopicPreviewResponse;
import com.iflytek.icola.student.modules.math_homework.rapid_calc_competition_new.model.NewDoRapidCalcAnswerCacheModel;
import com.iflytek.icola.student.modules.math_homework.rapidcalculation.vo.MathHomeworkCache;
import com.iflytek.icola.student.modules.personalized_exercise.reponse.PersonalizedExerciseWorkResponse;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationCheckDataCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationChoosePassCacheModel;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationWorkQueSortCacheModel;
import com.iflytek.icola.student.modules.submit.HomeworkSubmitManager;
import com.iflytek.icola.student.modules.user_agreement.sp_helper.UserAgreementContentVersionSp;
import com.iflytek.icola.student.router.StuCmtRouter;
import com.iflytek.icola.update.service.UpdateService;
import com.iflytek.oauth.login.LoginManager;
import com.iflytek.router.router.Router;
import com.iflytek.router.router.ui.UIRouterManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import dalrovia.down.com.lib_speech_engine.model.SpeechConfigureScoreRationModel;
import dalrovia.down.com.lib_speech_engine.model.SpeechEngineModel;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

/**
 * Process-wide singleton that caches the logged-in student and serves it to the account service
 * and disk cache. It also receives user-update and activity foreground/background callbacks from
 * the listener interfaces it implements.
 */
public class StudentModuleManager implements UserInfoStudentManager.OnUpdateUserInfoListener,
        UserInfoStudentManager.OnGetCurrentUserInfoListener,
        ActivityManager.Callback {

    /**
     * Container name for which init wires the account service and runs the full student SDK setup.
     */
    public static final String CONTAINER_CYXX = "chang_yan";

    /**
     * Container name for which goLogin launches the plugin login flow instead of LoginActivity.
     */
    public static final String CONTAINER_XIAOXIN = "xiao_xin";

    private static final String TAG = "StudentModuleManager";

    /**
     * Volatile so that a thread reading it outside the lock in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile StudentModuleManager sInstance;
    /**
     * Set by init and read on each call by goLogin and the app-info service lambda, so it must be
     * set before either runs.
     */
    private String mContainerName;

    /**
     * Lazily loaded copy of the current login user. It stays null until the user table returns a
     * user, and onUserInfoUpdated replaces it, possibly with null.
     */
    private UserInfoStudent mUserInfoStudent;

    private ConnectiveReceiver mConnectiveReceiver;

    /**
     * Last known connection type, or -1 before initStudent records it. onNetworkChangeEvent
     * compares each new type against it to detect a Wi-Fi to mobile switch.
     */
    private int mCurrentConnectedType = -1;

    /**
     * Starts false and becomes true only when the asynchronous converter load reports success, so
     * callers reading it early see false.
     */
    private boolean mIsAndroidAudioConverterLoadSuccess = false;

    private StudentModuleManager() {
    }

    /**
     * 获取该类的唯一实例对象
     *
     * @return ：实例对象
     */
    public static StudentModuleManager getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two racing threads from each creating an instance.
        if (sInstance == null) {
            synchronized (StudentModuleManager.class) {
                if (sInstance == null) {
                    sInstance = new StudentModuleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @Description 跳转到登录界面
     */
    public static void goLogin(Context context) {
        // The container comes from the singleton's field, so goLogin behaves like
        // LoginActivity.actionStart if init has not set the name to xiao_xin yet.
        if(CONTAINER_XIAOXIN.equals(getInstance().getContainer())){
            // Starts the plugin login function. Its result callback then starts the homework
            // "onLogined" function and the main-page function in that order, both with the context
            // the plugin hands back.
            PlugManager.getInstance().startFunction(context, "",
                    "xiaoxin_login", "xx_login", "", null, (pluginContext, requestCode, data) -> {
                            MyLogUtil.i("退出成功");
                            PlugManager.getInstance().startFunction(pluginContext, "",
                                                                    ProductTag.HOMEWORK.getValue(),
                                                                    "onLogined",
                                                                    null,
                                                                    null,
                                                                    null);
                            PlugManager.getInstance().startFunction(pluginContext, "",
                                                                    ProductTag.APP_MAIN.getValue(),
                                                                    "xx_go_main_page",
                                                                    "",
                                                                    null,
                                                                    null);
                    });
        }
        else {
            LoginActivity.actionStart(context);
        }
    }

    static {
        // Runs once when the class loads, so every SmartRefreshLayout created afterwards gets
        // these header and footer defaults. They are built from the application context rather
        // than the hosting screen's context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context.getApplicationContext()).setSpinnerStyle(SpinnerStyle.Translate));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context.getApplicationContext()).setSpinnerStyle(SpinnerStyle.Translate));
    }

    /**
     * 获取Application实例
     *
     * @return ：Application实例
     */
    public Application getApplication() {
        return AppRouter.getInstance().getApplication();
    }

    /**
     * 获取容器名称,比如 chang_yan, xiao_xin
     *
     * @return
     */
    public String getContainer() {
        return mContainerName;
    }

    /**
     * 初始化
     *
     * @param flavor
     * @param containerName 容器名称
     */
    public void init(String flavor, String containerName) {
        // The container name and flavor are stored before the process check, so they are set in
        // every process, not only the main one.
        mContainerName = containerName;
        ChannelUtil.flavor = flavor;

        TDevice.initTDevice(getApplication());
        closeAndroidPWarningDialog();
        showDebugDBAddress();

        // Secondary processes stop here. Only the main process registers on EventBus, the router,
        // lifecycle callbacks and the SDKs below.
        if (!CommonUtils.isAppMainProcess(getApplication())) {
            //其他进程
            return;
        }

        H5Domain.init(getApplication());
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // init call from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initActivityManager();

        registerRouter();

        AjLatexMath.init(getApplication());

        // Only the chang_yan container gets the account and app-info services and the student SDK
        // setup. The xiao_xin container skips them.
        if (CONTAINER_CYXX.equals(containerName)) {
            initFactory();
            initStudent();
        }

        // The RxJava error handler is installed on a worker thread, so an Rx error raised before
        // that task runs reaches RxJava's default handling.
        ThreadUtils.getInstance().getSingleThreadRun(() -> initRxJava());

    }

    /**
     * Makes this manager the tracker's callback for foreground and background switches.
     */
    private void initActivityManager() {
        ActivityManager activityManager = ActivityManager.getActivityManager();
        activityManager.setCallback(this);
        // Unregistering before registering keeps a repeated init from adding the tracker to the
        // application's lifecycle callbacks twice, which would double every callback.
        getApplication().unregisterActivityLifecycleCallbacks(activityManager);
        getApplication().registerActivityLifecycleCallbacks(activityManager);
    }

    private void initFactory() {
        MathAutoAssessConfig.setAppConfig(getApplication().getString(R.string.student_msc_math_auto_appid),
                getApplication().getString(R.string.student_msc_math_auto_appkey),
                getApplication().getString(R.string.student_msc_math_auto_appsecret));
        // The account service asks this manager for the user on every call, so it reflects the
        // current cache. Token and display name are null while no user is logged in, and isTeacher
        // is always false.
        ServiceFactory.getInstance().setAccountService(new IAccountService() {
            @Override
            public String getAccountId() {
                return getCurrentUserId();
            }

            @Override
            public String getToken() {
                UserInfoStudent userInfoStudent = getCurrentUserInfo();
                if (userInfoStudent != null) {
                    return userInfoStudent.getToken();
                }
                return null;
            }

            @Override
            public String getDisplayName() {
                UserInfoStudent userInfoStudent = getCurrentUserInfo();
                if (userInfoStudent != null) {
                    return userInfoStudent.getDisplayName();
                }
                return null;
            }

            @Override
            public boolean isTeacher() {
                return false;
            }
        });
        // Reads the container name at call time, not at registration. It returns "xiaoxin" only
        // for the xiao_xin container and "colestu" otherwise.
        ServiceFactory.getInstance().setAppInfoService(() -> {
            if (mContainerName.equals(CONTAINER_XIAOXIN)) {
                return "xiaoxin";
            }
            return "colestu";
        });
    }

    /**
     * Public and self-gated: every step runs only when the stored agreement content version equals
     * the constant, so a call made before that stores anything is a no-op.
     */
    public void initStudent() {

        // 用户协议内容版本为5时才进行初始化
        if (new UserAgreementContentVersionSp().get().intValue() == UserAgreementContentVersionSp.USER_AGREEMENT_CONTENT_VERSION_CODE) {

            CrashHandler.getInstance().init(AppRouter.getInstance().getApplication());

            MyLogUtil.init(AppRouter.getInstance().getApplication(), AppRouter.getInstance().getApplication().getResources().getBoolean(R.bool.isTestApi));

            //磁盘缓存的初始化
            DiskCacheManager.init(getApplication(), () -> {
                UserInfoStudent user = getCurrentUserInfo();
                return user == null ? null : user.getUserId();
            });
            // add for BaseUrlModel
            DiskCacheManager.registerClassCacheFileRule(BaseUrlModel.class, new CacheFileRule("student_base_url_model", "student_base_url_cache", false));

            // The current type is read before the receiver is registered, so the first
            // NetworkChangeEvent has a baseline to compare against.
            mCurrentConnectedType = NetUtils.getConnectedType(AppRouter.getInstance().getApplication());
            mConnectiveReceiver = NetUtils.registerConnectiveReceiver(AppRouter.getInstance().getApplication());

            //初始化登录
            LoginManager.getInstance().setDebugLog(false);
            LoginManager.getInstance().init(AppRouter.getInstance().getApplication(), "YOUR_LOGIN_CLIENT_ID", "YOUR_LOGIN_CLIENT_SECRET", StateControlParamsConst.getUrl(getApplication()));

            // Adds the homework submit manager as a listener on the user manager.
            UserManager.getInstance(AppRouter.getInstance().getApplication()).addUserListener(HomeworkSubmitManager.getInstance(AppRouter.getInstance().getApplication()));

            initAndroidAudioConverter();

            initBigData();

            initUMeng();

            PushInterface.initPush(getApplication(), BaseUtil.isTestApi(getApplication()));

            initBugly();

            // Retrofit gets the student interceptor here, inside the gate, so network setup waits
            // for the agreement check like the other SDKs.
            RetrofitUtils.initRetrofit(AppRouter.getInstance().getApplication(), new StudentAppNetInterceptor(AppRouter.getInstance().getApplication()));

            // Calls the public cache setup, which initializes the disk cache again with the same
            // user-id supplier and registers the per-class cache rules.
            initDiskCacheManager();

            initUpdateService();

            IHWELibEngine.getDefault().iHWEInitialize();
        }
    }

    /**
     * Global RxJava error hook for errors no subscriber can take. An UndeliverableException is
     * unwrapped to its cause first, so the checks below test the real error.
     */
    private void initRxJava() {
        RxJavaPlugins.setErrorHandler(e -> {
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            // Network I/O failures, including socket errors, are dropped silently.
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                // fine, irrelevant network problem or API that throws on cancellation
                return;
            }
            if (e instanceof InterruptedException) {
                // fine, some blocking code was interrupted by a dispose call
                return;
            }
            // These runtime errors go to the current thread's uncaught-exception handler instead
            // of being logged and forgotten. That handler belongs to the thread where the error
            // surfaces, not the thread that installed this hook.
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                // that's likely a bug in the application
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            if (e instanceof IllegalStateException) {
                // that's a bug in RxJava or in a custom operator
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                return;
            }
            // Any other type is only logged. String.valueOf keeps a null message from throwing.
            Log.d("Undeliverable exception", String.valueOf(e.getMessage()));
        });
    }

    /**
     * Starts the analytics SDK and binds it to the cached user id. When no user is logged in the
     * id is null or empty, so the SDK is unbound instead.
     */
    private void initBigData() {
        //大数据sdk初始化
        try {
            // A failing analytics init is swallowed, so the user binding below still runs and the
            // rest of initStudent continues.
            AnalyticsHelper.init(AppRouter.getInstance().getApplication());

        } catch (Exception e) {
        }

        //绑定用户id
        String userId = getCurrentUserId();
        if (!TextUtils.isEmpty(userId)) {
            AnalyticsHelper.bindUser(userId);
        } else {
            AnalyticsHelper.unBindUser();
        }
    }

    private void initUMeng() {
        // Initializes the analytics and social SDK with its logging turned off, then registers the
        // keys for the two social-sharing platforms.
        UMConfigure.init(AppRouter.getInstance().getApplication(), 1, null);
        UMConfigure.setLogEnabled(false);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * Reports whether the audio converter library loaded. Before the load callback fires this
     * returns false.
     */
    public boolean isAndroidAudioConverterLoadSuccess() {
        return mIsAndroidAudioConverterLoadSuccess;
    }

    private void initAndroidAudioConverter() {
        // The load result arrives through a callback rather than a return value, so this method
        // returns before the flag is known.
        AndroidAudioConverter.load(AppRouter.getInstance().getApplication(), new ILoadCallback() {
            @Override
            public void onSuccess() {
                mIsAndroidAudioConverterLoadSuccess = true;
            }

            @Override
            public void onFailure(Exception error) {
                mIsAndroidAudioConverterLoadSuccess = false;
            }
        });
    }

    private void initBugly() {
        String appId;

        // Uses the test crash-report app id when the app runs against the test API, and the
        // release id otherwise.
        if (BaseUtil.isTestApi(getApplication())) {
            appId = "YOUR_BUGLY_TEST_APP_ID";
        } else {
            appId = "YOUR_BUGLY_APP_ID";
        }

        // The third argument turns on the crash-report SDK's debug mode.
        CrashReport.initCrashReport(getApplication().getApplicationContext(), appId, true);
    }


    /**
     * Only unregisters the receiver that initStudent created, so it does nothing if the agreement
     * gate skipped that setup.
     */
    public void onTerminate() {
        if (mConnectiveReceiver != null) {
            getApplication().unregisterReceiver(mConnectiveReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Disconnect events return before the stored type is updated. A Wi-Fi, disconnect, mobile
        // sequence is therefore still treated as a Wi-Fi to mobile switch.
        if (!event.isConnected()) {
            // 网络已断开
            return;
        }
        int connectedType = NetUtils.getConnectedType(getApplication());
        // Example: with a stored TYPE_WIFI and a new TYPE_MOBILE, the user sees the switch toast.
        // Mobile to Wi-Fi is only logged, and any other pair does neither.
        if (mCurrentConnectedType == ConnectivityManager.TYPE_WIFI && connectedType == ConnectivityManager.TYPE_MOBILE) {
            ToastHelper.showCommonToast(getApplication(), R.string.switch_wifi_to_mobile_hint_str);
            Log.d("[当前网络类型]", "移动--------------------" + connectedType);

        } else if (mCurrentConnectedType == ConnectivityManager.TYPE_MOBILE && connectedType == ConnectivityManager.TYPE_WIFI) {
            Log.d("[当前网络类型]", "wifi--------------------" + connectedType);
        }
        // The new type becomes the baseline for the next connected event.
        mCurrentConnectedType = connectedType;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(TokenInvalidEvent event) {
        // Acts only on code -103 and only while a user is cached, so other codes and repeat events
        // after logout do nothing here.
        if (event.getCode() == -103 && getCurrentUserInfo() != null) {
            //清除大数据sdk的用户id记录
            AnalyticsHelper.unBindUser();

            // The analytics binding is cleared and the user logged out before the login screen
            // opens and the toast shows.
            UserManager.getInstance(getApplication()).doLogout(true);
            goLogin(getApplication());
            ToastHelper.showCommonToast(getApplication(), R.string.token_invalid);
        }
    }

    /**
     * 关掉安卓P的反射警告弹框
     */
    private void closeAndroidPWarningDialog() {
        try {
            // Each reflection step has its own try, so a failure looking up the first hidden class
            // does not skip setting the warning flag below.
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            if (aClass != null) {
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            if (activityThreadClass != null) {
                Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThreadMethod.setAccessible(true);

                // Gets the current ActivityThread through its static accessor, then sets its
                // mHiddenApiWarningShown field to true on that instance.
                Object currentActivityThread = currentActivityThreadMethod.invoke(null);
                Field hiddenApiWarningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
                hiddenApiWarningShown.setAccessible(true);
                hiddenApiWarningShown.setBoolean(currentActivityThread, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDebugDBAddress() {
    }

    /**
     * Sets up the disk cache with a supplier that returns the current user's id, or null when
     * nobody is logged in, then maps each model class to its cache file rule. The boolean flag
     * differs per class, as in the banner rule (false) and the speech card rule (true).
     */
    public void initDiskCacheManager() {
        DiskCacheManager.init(getApplication(), () -> {
            UserInfoStudent user = getCurrentUserInfo();
            return user == null ? null : user.getUserId();
        });
        DiskCacheManager.registerClassCacheFileRule(BannerResponse.class, new CacheFileRule("bannerinfors_infors", "banner", false));
        DiskCacheManager.registerClassCacheFileRule(EnglishSpeechCardInfoResponse.class, new CacheFileRule("speech_homework_workid_userid", "data/", true));
        DiskCacheManager.registerClassCacheFileRule(EnglishTrainingCacheModel.class, new CacheFileRule("english_intensive_training_workinfo", "english_work", true));
        DiskCacheManager.registerClassCacheFileRule(RapidCalcCompetitionWorkResponse.class, new CacheFileRule("rapidcalc_competition_workinfo", "rapidcalc_competition_work", true));
        DiskCacheManager.registerClassCacheFileRule(MathHomeworkCache.class, new CacheFileRule("rapid_calc_homework_info", "rapid_calc_homework", true));
        DiskCacheManager.registerClassCacheFileRule(ChineseSpeechCardInfoResponse.class, new CacheFileRule("chinese_preview_work_infors", "chinese_preview_work", true));

        // Stroke data takes its directory name from the DiskCacheConst constant, not from a
        // literal.
        DiskCacheManager.registerClassCacheFileRule(CharacterStrokeModel.class, new CacheFileRule("character_stroke", DiskCacheConst.CharacterStrokeInfo.DIR_NAME, false));

        DiskCacheManager.registerClassCacheFileRule(ColorfulHomeWorkInfoModel.class, new CacheFileRule("colorful_work_infors", "colorful_work", true));
        DiskCacheManager.registerClassCacheFileRule(SynchronousDoWorkResponse.class, new CacheFileRule("synchronous_exercise_work_info", "synchronous_exercise", true));


        // Registered for the nested DataBean class, not the full class-circle response.
        DiskCacheManager.registerClassCacheFileRule(GetClassCircleListResponse.DataBean.class, new CacheFileRule("_class_circle_list_data", "class_circle", true));
        DiskCacheManager.registerClassCacheFileRule(HomeworkListResponse.class, new CacheFileRule("main_homework_list_infos", "main_homework_list", true));
        DiskCacheManager.registerClassCacheFileRule(ClockWorkContentModel.class, new CacheFileRule("clock_work_cache", "clock", true));
        DiskCacheManager.registerClassCacheFileRule(HitWorkListResponse.class, new CacheFileRule("clock_work_list_cache", "clock_work_list", true));
        DiskCacheManager.registerClassCacheFileRule(UrlParseModel.class, new CacheFileRule("_url_parse_model_data", "url_parse", false));

        DiskCacheManager.registerClassCacheFileRule(AnswerCardCacheModel.class, new CacheFileRule("answer_card_cache", "answer_card", true));
        DiskCacheManager.registerClassCacheFileRule(NewDoRapidCalcAnswerCacheModel.class, new CacheFileRule("new_rapid_calc_answer_info", "new_rapid_calc_answer", true));

        DiskCacheManager.registerClassCacheFileRule(PersonalizedExerciseWorkResponse.class, new CacheFileRule("personalized_exercise_cache", "personalized_exercise", true));

        DiskCacheManager.registerClassCacheFileRule(ChinesSynchronousExerciseWorkResponse.class, new CacheFileRule("chines_synchronous_exercise_cache", "chines_synchronous_exercise", true));

        DiskCacheManager.registerClassCacheFileRule(H5HwWork.class, new CacheFileRule("h5_homework_cache", "h5_homework", true));
        DiskCacheManager.registerClassCacheFileRule(ReportDictationWorkQueSortCacheModel.class,new CacheFileRule("report_dictation_work_cache", "report_dictation_work", true));
        DiskCacheManager.registerClassCacheFileRule(ReportDictationChoosePassCacheModel.class,new CacheFileRule("report_dictation_choose_pass_cache", "report_dictation_choose_pass", true));
        DiskCacheManager.registerClassCacheFileRule(ReportDictationCheckDataCacheModel.class,new CacheFileRule("report_dictation_check_data_cache", "report_dictation_check_data", true));

        DiskCacheManager.registerClassCacheFileRule(TopicPreviewResponse.class, new CacheFileRule("interact_exercise_work_data_cache", "interact_exercise_work_data", true));

        DiskCacheManager.registerClassCacheFileRule(SpeechEngineModel.class, new CacheFileRule("engine_rule", "engine_rule_detail", true));
        DiskCacheManager.registerClassCacheFileRule(SpeechConfigureScoreRationModel.class, new CacheFileRule("configure_engine", "configure_engine_detail", true));
        //视频方向控制
        DiskCacheManager.registerClassCacheFileRule(VideoOrientationModel.class, new CacheFileRule("ori", "video_ori", false));

        DiskCacheManager.registerClassCacheFileRule(AIPaperCacheModel.class, new CacheFileRule("ai_paper_cache", "aipaper_dir", true));

        DiskCacheManager.registerClassCacheFileRule(HomeworkForOperationModel.class, new CacheFileRule("operate_right_model", "operate_right_cache", false));
    }

    private void initUpdateService() {
        // Sends update downloads to an app_update folder under the app's external files directory,
        // with a fixed APK file name, product id and the device vendor.
        UpdateService.initDownloadParams(FileUtil.getExternalFilesDir(getApplication(), "app_update").getAbsolutePath(),
                "icola_student.apk",
                "colestu",
                CommonUtils.getVendor(getApplication()));
    }

    /**
     * 注册自主路由
     */
    private void registerRouter() {
        // Components are registered by fully qualified class name as strings, so a renamed or
        // moved class must be changed here too.
        Router.registerComponent("com.iflytek.icola.module_math.applike.MathAppLike");
        Router.registerComponent("com.iflytek.icola.student.applike.StudentAppLike");

        // Adds the student router as a UI router with the router manager.
        UIRouterManager.getInstance().registerUI(StuCmtRouter.getInstance());
    }

    /**
     * 获取当前用户信息
     */
    @Override
    public UserInfoStudent getCurrentUserInfo() {
        // Loads the user only while the cache is null. A missing user is queried again on every
        // call until one is found, while a cached user is returned without reading the table.
        if (mUserInfoStudent == null) {
            mUserInfoStudent = UserInfoStudentManager.getInstance(getApplication()).getCurrentLoginUser();
        }
        return mUserInfoStudent;
    }

    /**
     * Unlike getCurrentUserInfo, this always reloads from the user table and overwrites the cache,
     * even with null.
     */
    private void updateCurrentUserInfo() {
        mUserInfoStudent = UserInfoStudentManager.getInstance(getApplication()).getCurrentLoginUser();
    }

    /**
     * 获取当前用户的用户id
     *
     * @return ：当前用户的用户id
     */
    public String getCurrentUserId() {
        // Called for its side effect of filling mUserInfoStudent, which is then read directly.
        getCurrentUserInfo();

        if (mUserInfoStudent != null) {
            return mUserInfoStudent.getUserId();
        }
        return null;

    }

    @Override
    public void onUserInfoUpdated(UserInfoStudent user) {
        // Ignores the passed user and reloads the current login user from the table instead.
        updateCurrentUserInfo();
    }

    @Override
    public void onAppGo2Background() {
        // App切换到后台时停止护眼
        ProtectEyeService.stop(getApplication());
    }

    @Override
    public void onAppComeback2Foreground(boolean isFromToDesktop) {
        // Restarts eye protection only when its saved setting is on. The isFromToDesktop flag is
        // not used.
        if (new ProtectEyeSp(getApplication()).get()) {
            // App切换到前台并且之前有开启护眼功能时启动护眼
            ProtectEyeService.start(getApplication());
        }
    }

    /**
     * 检查密码是否是弱密码
     *
     * @param activity
     */
    public void checkPassword(Activity activity) {
        // Returns early with no dialog for a destroyed activity, no logged-in user, or an empty
        // stored password.
        if (ActivityUtils.isActivityDestroy(activity)) {
            return;
        }
        UserInfoStudent currentUser = getCurrentUserInfo();
        if (currentUser == null) {
            return;
        }
        String pwd = currentUser.getPwd();
        if (TextUtils.isEmpty(pwd)) {
            return;
        }
        // The stored password is DES-decrypted before checking, so the rule applies to the plain
        // text.
        String rpwd = CipherUtil.desDecrypt(pwd);
        // Strong means 8 to 16 letters and digits, not all digits and not all letters. Example:
        // "12345678" fails and shows the dialog, while "abc12345" passes. The dialog cannot be
        // dismissed by back or an outside tap; its positive button opens ModifyPwdActivity.
        if (!rpwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$")) {
            new CommonAlertDialog.Builder(activity)
                    .setTitle(R.string.weak_pwd_hint_title)
                    .setMessage(R.string.weak_pwd_hint_msg)
                    .setNegativeText(R.string.not_modify_temp)
                    .setPositiveText(R.string.modify_password, view -> ModifyPwdActivity.actionStart(activity))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build()
                    .show();
        }
    }

    /**
     * 是否启动通知权限检查
     * @param activity
     */
    public void checkNotifyPermission(Activity activity){
        if (ActivityUtils.isActivityDestroy(activity)) {
            return;
        }
        // Prompts only when notifications are off and the device is not a student machine. Unlike
        // the password dialog, this one keeps the builder's default cancel behavior.
        if (!TDevice.isNotificationEnabled(activity)
                && !LauncherUtil.isStudentMachine(activity)) {
            new CommonAlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_hint_text)
                    .setMessage(R.string.student_notification_open_hint_message)
                    .setNegativeText(R.string.cancel_text)
                    .setPositiveText(R.string.student_notification_open_confirm_text, view -> TDevice.go2NotificationSetting(activity))
                    .build()
                    .show();
        }
    }

}
