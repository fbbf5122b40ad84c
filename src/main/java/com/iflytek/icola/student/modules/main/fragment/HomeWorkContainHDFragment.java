package com.iflytek.icola.student.modules.main.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTabHost;

import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.main.MySmartBeanActivity;
import com.iflytek.icola.student.modules.main.event.GetSmartBeansEvent;
import com.iflytek.icola.student.modules.main.iview.IGetNewBeansView;
import com.iflytek.icola.student.modules.main.iview.ISmartBeanView;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;
import com.iflytek.icola.student.modules.main.presenter.GetNewBeansPresenter;
import com.iflytek.icola.student.modules.main.presenter.SmartBeansPresenter;
import com.iflytek.icola.student.modules.main.sp.StudentSmartBeanSp;
import com.iflytek.icola.student.modules.main.view.PopMenuView;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;
import com.iflytek.icola.update.HDUpdateFragment;
import com.iflytek.messagecenter.activity.MessageCenterActivity;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.model.api.MessageApi;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkContainHDFragment extends HDUpdateFragment implements ISmartBeanView, IGetNewBeansView {

    private ImageView mIvMessage;
    private View vRedPointMessage;
    private View v_red_point_bean;
    private SmartBeansPresenter mSmartBeansPresenter;
    private GetNewBeansPresenter mGetNewBeansPresenter;
    private int beansCount;
    private int newBeansCount;
    private boolean mIsGetSmartBeansing;
    private long mMessageUnreadUpdateTime;

    public static HomeWorkContainHDFragment newInstance(String fromState, String userName, boolean isFirsFromLogin) {
        Bundle args = new Bundle();
        HomeWorkContainHDFragment fragment = new HomeWorkContainHDFragment();
        // These argument keys are copied into every tab's bundle at putAll below, so the tab
        // fragments read the same keys.
        args.putString("mFromStateControlComeInto", fromState);
        args.putString("thirdUserName", userName);
        args.putBoolean("isFromLogin", isFirsFromLogin);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int layoutId() {
        return R.layout.student_fragment_homework_hd;
    }

    @Override
    public void initView() {
        v_red_point_bean = $(R.id.v_red_point_bean);

        // The host Activity is forced to landscape every time the view is built.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        initPopWindow();

        $(R.id.iv_bean).setOnClickListener(v -> {
            StudentAnalyticsEvent.HomeWorkPage.clickMySmartBean();
            // Passes the current counts, then clears the new-bean count and red dot, so reopening
            // passes 0 until the new-beans response sets it again.
            MySmartBeanActivity.start(getContext(), beansCount, newBeansCount);
            newBeansCount = 0;
            v_red_point_bean.setVisibility(View.INVISIBLE);
        });

        $(R.id.iv_menu).setOnClickListener((v) -> {
            showPopSelectView($(R.id.iv_menu));
        });

        //标签条开始
        FragmentTabHost mTabHost = $(android.R.id.tabhost);
        mTabHost.setup(getContext(), getFragmentManager(), android.R.id.tabcontent);

        // LinkedHashMap keeps insertion order, which sets the tab order. Each key is the tab tag,
        // the label and the "tab" argument, trailing spaces included.
        Map<String, Integer> menuTabs = new LinkedHashMap<>();
        menuTabs.put("全部  ", R.drawable.tab_item_all_selector);
        menuTabs.put("未完成", R.drawable.tab_item_todo_selector);
        menuTabs.put("已完成", R.drawable.tab_item_done_selector);

        TabWidget widget = $(android.R.id.tabs);
        for (Map.Entry<String, Integer> entry : menuTabs.entrySet()) {
            View item = getLayoutInflater().inflate(R.layout.student_tab_indicator_item, widget, false);
            ImageView iv = item.findViewById(R.id.iv_left_icon);
            iv.setImageResource(entry.getValue());
            TextView name = item.findViewById(R.id.bottom_bar_item_name);
            name.setText(entry.getKey());
            Bundle bundle = new Bundle();
            bundle.putString("tab", entry.getKey());
            bundle.putAll(getArguments());
            mTabHost.addTab(
                    mTabHost.newTabSpec(entry.getKey()).setIndicator(item), HomeworkSubjectFragment.class,
                    bundle);

        }
        //标签条结束

        $(R.id.iv_home).setOnClickListener(v -> {
            getActivity().finish();
        });
        showSplash();
        mIvMessage = $(R.id.iv_menu_message);
        vRedPointMessage = $(R.id.v_red_point_message);
        mIvMessage.setOnClickListener(v -> MessageCenterActivity.start(getContext(), StudentModuleManager.getInstance().getCurrentUserId(), true));

    }

    /**
     * Without a super call, nothing is written to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    private PopupWindow popupWindow;
    private PopMenuView popupMenu;

    private void initPopWindow() {
        popupMenu = new PopMenuView(getContext(), new PopMenuView.PopEvent() {
            @Override
            public void onComplete() {
                // popupWindow is assigned only after this callback is created, but the callback
                // runs only after the menu is shown.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupMenu);

        // Focusable plus outside-touchable lets a tap outside or Back dismiss the popup; every
        // dismissal restores alpha through the listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));

        popupWindow.setAnimationStyle(R.style.Popupwindow);
        // Clipping off lets the popup be placed using raw offsets that include the status bar
        // height.
        popupWindow.setClippingEnabled(false);
    }

    private void showPopSelectView(View parent) {
        // The guard stops a second show and a second dimming while the popup is open.
        if (!popupWindow.isShowing()) {
            // Anchored top-end: 12dp from the right edge and 40dp below the status bar.
            popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.END, TDevice.dip2px(12), TDevice.dip2px(40) + TDevice.getStatusBarHeight());
            backgroundAlpha(0.9f);
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        // Requires the context to be an Activity; this changes the alpha of the whole host window.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void initData() {

    }

    private void requestSmartBeans() {
        // Only one request at a time. Both callbacks must clear this flag, or every later
        // GetSmartBeansEvent is ignored.
        if (mIsGetSmartBeansing) {
            return;
        }
        mIsGetSmartBeansing = true;
        // A detached presenter is replaced rather than reused.
        if (mSmartBeansPresenter == null || mSmartBeansPresenter.isDetached()) {
            mSmartBeansPresenter = new SmartBeansPresenter(this);
        }
        mSmartBeansPresenter.getSmartBeans(getActivity(), StudentModuleManager.getInstance().getCurrentUserId());
    }

    private void getNewBeans() {
        if (mGetNewBeansPresenter == null || mGetNewBeansPresenter.isDetached()) {
            mGetNewBeansPresenter = new GetNewBeansPresenter(this);
        }
        mGetNewBeansPresenter.getNewBeans(getContext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSmartBeansEvent(GetSmartBeansEvent event) {
        requestSmartBeans();
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onSmartBeanReturned(SmartBeanResponse response) {
        // Cleared before the early returns, so a bad or empty response still allows a retry.
        mIsGetSmartBeansing = false;
        if (!response.isOK()) {
            return;
        }
        SmartBeanResponse.DataBean smartBean = response.getData();
        if (smartBean == null) {
            return;
        }
        beansCount = smartBean.getBean();
        StudentSmartBeanSp studentSmartBeanSp = new StudentSmartBeanSp();
        studentSmartBeanSp.save(beansCount);
        // The dot set here can be overridden by the chained new-beans request below.
        if (smartBean.getHasNewBeans() > 0) {
            v_red_point_bean.setVisibility(View.VISIBLE);
        } else {
            v_red_point_bean.setVisibility(View.INVISIBLE);
        }
        getNewBeans();
    }

    @Override
    public void onSmartBeanFail() {
        mIsGetSmartBeansing = false;
    }

    @Override
    public void onGetNewBeansStart() {

    }

    @Override
    public void onGetNewBeansReturn(GetNewBeansResponse newBeans) {
        if (newBeans.isOK()) {
            GetNewBeansResponse.DataBean newBean = newBeans.getData();
            if (newBean == null) {
                return;
            }
            // newBeansCount is updated only when new beans exist; otherwise it keeps the earlier
            // value.
            if (newBean.getHasNewBeans() > 0) {
                newBeansCount = newBean.getNewBeansCount();
                v_red_point_bean.setVisibility(View.VISIBLE);
            } else {
                v_red_point_bean.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetNewBeansError(Throwable e) {

    }

    @Override
    protected int getUpdateLayoutId() {
        return R.layout.student_fragment_update_hint_dialog;
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadUpdateEvent(MessageUnreadUpdateEvent event) {
        if (event != null) {
            // Event-bus updates also restart the three-minute throttle in checkMsgRedPoint.
            mMessageUnreadUpdateTime = System.currentTimeMillis();
            vRedPointMessage.setVisibility(event.isUnReadExist() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkMsgRedPoint();
    }

    public void checkMsgRedPoint() {
        // Once the dot is shown, polling stops until a later event hides it.
        if (vRedPointMessage.getVisibility() == View.VISIBLE) {
            return;
        }
        // 3 * 60 * 1000 = 180000 ms between unread checks.
        long diff = 3 * 60 * 1000;
        if (System.currentTimeMillis() - mMessageUnreadUpdateTime < diff) {
            return;
        }
        // Stamped before the request so repeated resumes don't start another call while one is
        // pending.
        mMessageUnreadUpdateTime = System.currentTimeMillis();
        addDisposable(MessageApi.getUnReadMessage(currentUserId(), new INetOut<MessageUnreadUpdateEvent>() {
            @Override
            public void onSuccess(MessageUnreadUpdateEvent data) {
                onMessageUnreadUpdateEvent(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Reset to 0 so the next onResume retries immediately.
                mMessageUnreadUpdateTime = 0;
            }
        }));
    }

    private String currentUserId() {
        return StudentModuleManager.getInstance().getCurrentUserId();
    }
}
