/*
 * Hosts the student home screen: one container holds the homework fragment, which is the tablet or
 * phone variant, and a class circle fragment added later, while the learning tab is a plain view
 * shown beside it. Bottom-menu taps go through showTab, which swaps the containers, hides or shows
 * fragments in one transaction and leaves one menu selected. The self-learning entry runs a permit
 * request and then an open-time request before opening that activity by class name. EventBus
 * events and presenter callbacks keep the class circle unread badge current. A fresh launch goes
 * to the authorization screen if no agreed version is stored.
 */
package com.iflytek.icola.student.modules.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.githang.statusbar.StatusBarCompat;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.module_push.receiver.PushReceiver;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.const_p.AppConst;
import com.iflytek.icola.student.modules.main.event.GetClassCircleNewInfoEvent;
import com.iflytek.icola.student.modules.main.event.UnReadCountClassCircleRefreshEvent;
import com.iflytek.icola.student.modules.main.fragment.ClassCircleFragment;
import com.iflytek.icola.student.modules.main.fragment.HomeWorkContainHDFragment;
import com.iflytek.icola.student.modules.main.fragment.HomeworkContainFragment;
import com.iflytek.icola.student.modules.main.iview.IGetSelfLearningOpenTimeView;
import com.iflytek.icola.student.modules.main.iview.IGetSelfLearningPermitView;
import com.iflytek.icola.student.modules.main.iview.IStudentMainView;
import com.iflytek.icola.student.modules.main.model.response.ClassCircleHasNewInfoResponse;
import com.iflytek.icola.student.modules.main.model.response.GetSelfLearningOpenTimeResponse;
import com.iflytek.icola.student.modules.main.presenter.GetSelfLearningOpenTimePresenter;
import com.iflytek.icola.student.modules.main.presenter.GetSelfLearningPermitPresenter;
import com.iflytek.icola.student.modules.main.presenter.StudentMainPresenter;
import com.iflytek.icola.student.modules.main.vo.response.GetSelfLearningPermitResponse;
import com.iflytek.icola.student.utils.StudentUtil;
import com.iflytek.icola.student.view.BottomMenu;
import com.iflytek.messagecenter.activity.MessageCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学生端主页: the homework tab (the HD one on a tablet), the learning tab (学堂) and the class
 * circle tab, switched from the bottom menu. Self-learning opens only when the server permits
 * the module to the student's class and then answers its switch.
 */
public class StudentMainActivity extends StudentBaseMvpActivity implements IStudentMainView,
        IGetSelfLearningPermitView, IGetSelfLearningOpenTimeView {

    /**
     * Keys shared by start() and initView(); changing a key on only one side makes the extra read
     * back as its default, false or null.
     */
    private static final String EXTRA_IS_FROM_LOGIN = "isFromLogin";
    private static final String EXTRA_FROM_STATE_CONTROL = "mFromStateControlComeInto";
    private static final String EXTRA_THIRD_USER_NAME = "thirdUserName";
    private static final String EXTRA_TGT = "tgt";

    /**
     * The learning tab's modules, named as the push receiver names the message centre, so the main
     * page does not depend on the modules' code.
     */
    private static final String SELF_LEARNING_ACTIVITY_NAME = "com.iflytek.icola.student.modules.self_learning.activity.SelfLearningShowSubjectActivity";
    private static final String ERROR_BOOK_ACTIVITY_NAME = "com.iflytek.icola.student.modules.errorbook.ErrorBookMainActivity";
    private static final String MATH_INTRODUCTION_ACTIVITY_NAME = "com.iflytek.icola.module_math.modules.auto_assess.MathIntroductionActivity";

    private BottomMenu mBmHomework;
    private BottomMenu mBmXueTang;
    private BottomMenu mBmClassCircle;
    /**
     * Holds both fragments and is hidden while the learning tab shows.
     */
    private View mFragmentContainer;
    /**
     * A plain layout, not a fragment, so showTab only toggles its visibility.
     */
    private View mXueTangContainer;
    private Fragment mHomeworkFragment;
    /**
     * Null until the class circle tab is first shown, so code that touches it checks for null
     * first.
     */
    private Fragment mClassCircleFragment;
    private StudentMainPresenter mPresenter;
    private GetSelfLearningPermitPresenter mSelfLearningPermitPresenter;
    private GetSelfLearningOpenTimePresenter mSelfLearningOpenTimePresenter;

    /**
     * The first three extras become the homework fragment's arguments in initView.
     */
    public static void start(Activity activity, boolean isFromLogin, String fromStateControlComeInto, String thirdUserName, String tgt) {
        Intent intent = new Intent(activity, StudentMainActivity.class);
        intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin);
        intent.putExtra(EXTRA_FROM_STATE_CONTROL, fromStateControlComeInto);
        intent.putExtra(EXTRA_THIRD_USER_NAME, thirdUserName);
        intent.putExtra(EXTRA_TGT, tgt);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated, so the check runs only on a fresh
        // launch. The stored version is -1 when nothing was saved, so a first launch (-1 < 1)
        // opens the authorization screen, and a stored 1 or more skips it.
        if (savedInstanceState == null && new UserAuthorizationVersionSp().get() < 1) {
            AuthorizationActivity.startForResult(this, AuthorizationActivity.REQUEST_CODE);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_main;
    }

    @Override
    public void initData() {
        // Each presenter gets this activity as its view, so results come back through the
        // callbacks below.
        mPresenter = new StudentMainPresenter(this);
        mSelfLearningPermitPresenter = new GetSelfLearningPermitPresenter(this);
        mSelfLearningOpenTimePresenter = new GetSelfLearningOpenTimePresenter(this);
    }

    @Override
    public void initView() {
        mBmHomework = $(R.id.bm_homework);
        mBmXueTang = $(R.id.bm_xue_tang);
        mBmClassCircle = $(R.id.bm_class_circle);
        mFragmentContainer = $(R.id.fl_main_container);
        mXueTangContainer = $(R.id.ll_xue_tang);

        Intent intent = getIntent();
        boolean isFromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false);
        String fromStateControl = intent.getStringExtra(EXTRA_FROM_STATE_CONTROL);
        String thirdUserName = intent.getStringExtra(EXTRA_THIRD_USER_NAME);
        // The tablet check picks the homework fragment once, and both variants get the same three
        // intent values.
        mHomeworkFragment = TDevice.isTablet()
                ? HomeWorkContainHDFragment.newInstance(fromStateControl, thirdUserName, isFromLogin)
                : HomeworkContainFragment.newInstance(fromStateControl, thirdUserName, isFromLogin);
        // The fragment is added, not replaced, because the class circle fragment later joins the
        // same container and the two are switched with hide and show.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_container, mHomeworkFragment)
                .commitAllowingStateLoss();
        mBmHomework.selectMenu();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The guard is there because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBmHomework.setOnClickListener(v -> showTab(mBmHomework));
        mBmXueTang.setOnClickListener(v -> showTab(mBmXueTang));
        mBmClassCircle.setOnClickListener(v -> showTab(mBmClassCircle));

        // The page does not open directly: the permit request starts a chain of callbacks that
        // ends in onGetSelfLearningOpenTimeReturned.
        $(R.id.tv_self_learning).setOnClickListener(v -> {
            StudentAnalyticsEvent.XueTang.clickSelfLearning();
            mSelfLearningPermitPresenter.getGetSelfLearningPermit(this, AppConst.XueTangModuleType.ZI_ZHU_XUE_XI);
        });
        $(R.id.tv_error_book).setOnClickListener(v -> {
            StudentAnalyticsEvent.XueTang.clickErrorBook();
            startXueTangModule(ERROR_BOOK_ACTIVITY_NAME);
        });
        $(R.id.tv_rapid_calc).setOnClickListener(v -> {
            StudentAnalyticsEvent.XueTang.clickSuSuanZhiPi();
            startXueTangModule(MATH_INTRODUCTION_ACTIVITY_NAME);
        });

        // Both requests run on every start; the class circle result arrives in
        // onClassCircleHasNewInfoReturned.
        mPresenter.getUserDetailInfo(StudentModuleManager.getInstance().getCurrentUserId(), null);
        mPresenter.getClassCircleHasNewInfo(StudentUtil.getClassId());
        // Covers a launch that came straight from a notification; later taps arrive through
        // onNewIntent.
        openMessagesIfFromNotification(getIntent());
    }

    /**
     * A tapped push notification brings this page to the front (or starts it) with
     * {@link PushReceiver#EXTRA_FROM_NOTIFICATION}; the message centre then opens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openMessagesIfFromNotification(intent);
    }

    private void openMessagesIfFromNotification(Intent intent) {
        if (intent.getBooleanExtra(PushReceiver.EXTRA_FROM_NOTIFICATION, false)) {
            MessageCenterActivity.start(this, StudentModuleManager.getInstance().getCurrentUserId(), true);
        }
    }

    private void startXueTangModule(String activityName) {
        // setClassName with a Context looks the name up in this app's package, so the target
        // activity must be declared in the merged manifest, or startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, activityName));
    }

    @Override
    public void onGetSelfLearningPermitStart() {
        // The spinner stays up across both requests and is hidden only by the open-time result or
        // by either failure.
        showProgress(false);
    }

    @Override
    public void onGetSelfLearningPermitReturned(GetSelfLearningPermitResponse response) {
        // A returned permit starts the second request instead of opening the page.
        mSelfLearningOpenTimePresenter.getSelfLearningOpenTime(this);
    }

    /** A refusal (any code but 1) arrives here without its reason, as a failed request does: the tab stays. */
    @Override
    public void onGetSelfLearningPermitFail() {
        hideProgress();
    }

    /**
     * Empty because the progress shown at the permit step is still up.
     */
    @Override
    public void onGetSelfLearningOpenTimeStart() {
    }

    @Override
    public void onGetSelfLearningOpenTimeReturned(GetSelfLearningOpenTimeResponse response) {
        hideProgress();
        startXueTangModule(SELF_LEARNING_ACTIVITY_NAME);
    }

    @Override
    public void onGetSelfLearningOpenTimeFail() {
        hideProgress();
    }

    /**
     * Example: tapping the learning tab shows its view, hides the fragment container, turns the
     * status bar white and commits an empty transaction; the first tap on the class circle tab
     * adds its fragment, hides homework and resets the badge.
     */
    private void showTab(BottomMenu menu) {
        boolean isXueTang = menu == mBmXueTang;
        mXueTangContainer.setVisibility(isXueTang ? View.VISIBLE : View.GONE);
        mFragmentContainer.setVisibility(isXueTang ? View.GONE : View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (menu == mBmClassCircle) {
            // Made when the tab first shows: its list marks the posts seen, so the unread dot
            // counts until then.
            if (mClassCircleFragment == null) {
                mClassCircleFragment = ClassCircleFragment.newInstance();
                transaction.add(R.id.fl_main_container, mClassCircleFragment);
            }
            transaction.hide(mHomeworkFragment).show(mClassCircleFragment);
            // Passes zero, the same call that onClassCircleHasNewInfoReturned makes with the
            // unread count.
            mBmClassCircle.setRedPointVisible(0);
        } else if (menu == mBmHomework) {
            // The class circle fragment does not exist yet if that tab was never opened.
            if (mClassCircleFragment != null) {
                transaction.hide(mClassCircleFragment);
            }
            transaction.show(mHomeworkFragment);
        } else {
            // The learning tab has no fragment, so only the status bar changes here; the
            // containers were already swapped above.
            changeStatusBarColor(true);
        }
        // Allowing state loss keeps a tap made after onSaveInstanceState from throwing.
        transaction.commitAllowingStateLoss();
        // Only the tapped menu ends up selected.
        for (BottomMenu m : new BottomMenu[]{mBmHomework, mBmXueTang, mBmClassCircle}) {
            if (m == menu) {
                m.selectMenu();
            } else {
                m.unSelectMenu();
            }
        }
    }

    /**
     * The tabs call this when they show: white for a light page, the app colour otherwise.
     */
    public void changeStatusBarColor(boolean isWhite) {
        // false gives R.color.common_blue; showTab passes true for the learning tab.
        StatusBarCompat.setStatusBarColor(this, isWhite ? Color.WHITE : getResources().getColor(R.color.common_blue));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetClassCircleNewInfoEvent(GetClassCircleNewInfoEvent event) {
        // Each posted GetClassCircleNewInfoEvent starts a fresh unread-count request for the
        // current class.
        mPresenter.getClassCircleHasNewInfo(StudentUtil.getClassId());
    }

    @Override
    public void onClassCircleHasNewInfoReturned(ClassCircleHasNewInfoResponse response) {
        // A failed or empty answer leaves the badge as it is.
        if (response == null || !response.isOK() || response.getData() == null) {
            return;
        }
        int unReadNum = response.getData().getUnReadNum();
        // The badge changes only while the class circle is off screen; when it is showing, the
        // count still goes out in the event below.
        if (mClassCircleFragment == null || mClassCircleFragment.isHidden()) {
            mBmClassCircle.setRedPointVisible(unReadNum);
        }
        EventBus.getDefault().post(new UnReadCountClassCircleRefreshEvent(unReadNum));
    }

    @Override
    public void onClassCircleHasNewInfoFail() {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initEvent, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
