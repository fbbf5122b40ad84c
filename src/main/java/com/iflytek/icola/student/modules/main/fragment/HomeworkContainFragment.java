/*
 * Drives the student homework home tab: a header with avatar, name, smart-bean counts and a
 * message badge, a rotating banner, and a child fragment that holds the homework content. Banner
 * data is shown from the disk cache first, then replaced by a network response, which is cached
 * again. Banner clicks are debounced, then open a web page or request content by type, and also
 * report a view count. A GetSmartBeansEvent starts a smart-bean fetch, followed by a fetch of new
 * beans. Unread messages are checked when the fragment becomes visible, at most once per three
 * minutes. EventBus, presenters and network disposables are released in onDestroy.
 */
package com.iflytek.icola.student.modules.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.icola.banner.BannerView;
import com.iflytek.icola.banner.iview.IAddViewCountView;
import com.iflytek.icola.banner.iview.IBannerContentView;
import com.iflytek.icola.banner.iview.IBannerView;
import com.iflytek.icola.banner.model.AddViewCountResponse;
import com.iflytek.icola.banner.model.BannerContentResponse;
import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.banner.presenter.AddViewCountPresenter;
import com.iflytek.icola.banner.presenter.BannerContentPresenter;
import com.iflytek.icola.banner.presenter.BannerPresenter;
import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.module_user_student.db.entity.UserInfoStudent;
import com.iflytek.icola.module_user_student.login.LoginActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.event.UserDetailInfoUpdateEvent;
import com.iflytek.icola.student.modules.main.BannerWebViewActivity;
import com.iflytek.icola.student.modules.main.MineActivity;
import com.iflytek.icola.student.modules.main.MySmartBeanActivity;
import com.iflytek.icola.student.modules.main.StudentMainActivity;
import com.iflytek.icola.student.modules.main.event.AvatarUpdateEvent;
import com.iflytek.icola.student.modules.main.event.GetSmartBeansEvent;
import com.iflytek.icola.student.modules.main.iview.IGetNewBeansView;
import com.iflytek.icola.student.modules.main.iview.ISmartBeanView;
import com.iflytek.icola.student.modules.main.model.response.GetNewBeansResponse;
import com.iflytek.icola.student.modules.main.presenter.GetNewBeansPresenter;
import com.iflytek.icola.student.modules.main.presenter.SmartBeansPresenter;
import com.iflytek.icola.student.modules.main.sp.StudentSmartBeanSp;
import com.iflytek.icola.student.modules.main.vo.response.SmartBeanResponse;
import com.iflytek.icola.student.view.HomepageHeader;
import com.iflytek.icola.update.UpdateFragment;
import com.iflytek.messagecenter.activity.MessageCenterActivity;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.model.api.MessageApi;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 作业
 */
public class HomeworkContainFragment extends UpdateFragment implements IBannerView, ISmartBeanView, IAddViewCountView, IBannerContentView, IGetNewBeansView {

    /**
     * Inflated once and kept, so the view tree and its state survive repeated onCreateView calls;
     * the $ lookup depends on it being set.
     */
    protected View mRootView;

    private static final int REQ_CODE_PERMISSION_RECORD_AUDIO = 150;
    /**
     * Collects the presenters handed to addPresenter, so onDestroy can detach each one; a HashSet
     * keeps a presenter from being stored twice.
     */
    private Set<BasePresenter> mPresenters;
    private HomepageHeader mHeaderView;
    private BannerView mBannerView;
    private ImageView mIvBannerDefault;
    /**
     * Latest banner list, taken from the cache or the network, that click positions index into.
     */
    private List<BannerResponse.DataBean> mBannerResponseData;

    /**
     * Any other conType value makes clickBanner do nothing.
     */
    private static final int BANNER_CON_TYPE_URL = 1;                   //链接
    private static final int BANNER_CON_TYPE_SHOW_CONTENT = 2;          //展示内容

    private static final int FAST_CLICK_DELAY_TIME = 300;  // 快速点击间隔

    /**
     * Time in milliseconds of the last accepted banner click, compared against
     * FAST_CLICK_DELAY_TIME.
     */
    private long lastClickTime = 0;   //上次点击的时间

    /**
     * 最近同步
     */
    private long mMessageUnreadUpdateTime;

    private AddViewCountPresenter mAddViewCountPresenter;
    private BannerContentPresenter mBannerContentPresenter;
    private BannerPresenter mBannerPresenter;
    private SmartBeansPresenter mSmartBeansPresenter;
    private GetNewBeansPresenter mGetNewBeansPresenter;

    /**
     * True while a smart-bean request is in flight; cleared on both success and failure so the
     * next event can start a new request.
     */
    private boolean mIsGetSmartBeansing;
    /**
     * Holds the disposables of direct API calls so onDestroy can cancel them together; created
     * lazily in addDisposable.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Last new-bean count shown in the header, taken from whichever response arrived most
     * recently.
     */
    private int mNewBeansCount;

    /**
     * Returns a fragment with an empty argument Bundle; onFragmentFirstVisible later passes these
     * arguments on to the child fragment.
     */
    public static HomeworkContainFragment newInstance(String param1, String param2, boolean isStar) {
        Bundle args = new Bundle();
        HomeworkContainFragment fragment = new HomeworkContainFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The isRegistered check prevents a second registration, which EventBus rejects; onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and wires the views; later calls reuse the cached tree.
        // Motion-event splitting is switched off on the root, so touches are not split across its
        // children.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(container.getContext()).inflate(getLayoutId(), container, false);
            initView();
            if (mRootView instanceof ViewGroup) {
                CommonUtils.setMotionEventSplittingEnabled((ViewGroup) mRootView, false);
            }
        }
        // A view can have only one parent, so the cached root is detached from any earlier
        // container before it is returned.
        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.student_fragment_homework_sub_content;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Showing the fragment is when the unread-message badge may need refreshing; hiding it
        // needs no work.
        if (isVisible) {
            checkMsgRedPoint();
        }
    }

    public void initData() {
        // Reuses the shown branch of onHiddenChanged so the host activity's status bar colour is
        // set as if the fragment had just been shown.
        onHiddenChanged(false);
    }

    @Override
    public void initView() {
        // These lookups go through $ and therefore need mRootView, which onCreateView assigns just
        // before calling here.
        mHeaderView = $(R.id.hp_header);
        mBannerView = $(R.id.banner_view);
        mIvBannerDefault = $(R.id.iv_banner_default);

        mBannerView.setOnClickCallBackListener(position -> {
            // Debounce: clicks at 1000 ms and 1200 ms differ by 200, under 300, so the second is
            // dropped; only accepted clicks move lastClickTime forward.
            if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                return; //如果间隔太短，不响应点击
            }
            lastClickTime = System.currentTimeMillis();

            // Every accepted click both acts on the banner and reports a view, whatever the
            // banner's content type.
            clickBanner(position);
            addViewCount(position);
        });

        setHeaderView();
        // Passing true shows any cached banner and also starts a network request.
        setBannerView(true);

        showSplash();
    }

    @Override
    protected void onFragmentFirstVisible() {
        // The homework content lives in a child fragment created once, on first visibility;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        HomeworkSubContainFragment fragment = HomeworkSubContainFragment.newInstance(getArguments());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.student_ll_fg_contain, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        MyLogUtil.i("zsh", "第一次可见");
    }

    /**
     * banner点击量 统计
     *
     * @param position
     */
    private void addViewCount(int position) {
        // The position comes from the banner view and is read from mBannerResponseData, the list
        // last passed to showBanner.
        BannerResponse.DataBean dataBean = mBannerResponseData.get(position);

        // Presenters are created lazily and rebuilt once detached, so a request is never sent
        // through a presenter whose view was released.
        if (mAddViewCountPresenter == null || mAddViewCountPresenter.isDetached()) {
            mAddViewCountPresenter = new AddViewCountPresenter(this);
        }

        mAddViewCountPresenter.addViewCount(dataBean.getId());
    }

    /**
     * 点击banner
     *
     * @param position
     */
    private void clickBanner(int position) {
        BannerResponse.DataBean dataBean = mBannerResponseData.get(position);
        int conType = dataBean.getConType();
        // Type 1 opens the banner's content as a web page with its title; type 2 fetches the
        // content by banner id.
        if (conType == BANNER_CON_TYPE_URL) {
            BannerWebViewActivity.start(getContext(), dataBean.getTitle(), dataBean.getContent());
        } else if (conType == BANNER_CON_TYPE_SHOW_CONTENT) {
            requestBannerContent(dataBean.getId());
        }
    }

    /**
     * 请求 Banner 展示内容
     */
    private void requestBannerContent(String id) {
        if (mBannerContentPresenter == null || mBannerContentPresenter.isDetached()) {
            mBannerContentPresenter = new BannerContentPresenter(this);
        }

        mBannerContentPresenter.getBannerContent(id);
    }

    /**
     * 请求banner
     */
    private void setBannerView(boolean requestInfos) {

        // Cached data is shown without being saved again; without a cache the default image stays
        // until the network answers.
        BannerResponse bannerResponse = DiskCacheManager.getInstance().getCacheData(BannerResponse.class);
        if (bannerResponse != null) {
            showBanner(bannerResponse, false);
        } else {
            mIvBannerDefault.setVisibility(View.VISIBLE);
            mBannerView.setVisibility(View.GONE);
        }

        // The error path calls this with false, so a failed request falls back to the cache
        // without starting another request.
        if (requestInfos) {
            requestBannerInfos();
        }

    }

    /**
     * 请求 banner 信息
     */
    private void requestBannerInfos() {
        if (mBannerPresenter == null || mBannerPresenter.isDetached()) {
            mBannerPresenter = new BannerPresenter(this);
        }
        // The response arrives in onBannerReturned or onBannerError.
        mBannerPresenter.getBannerPics(getActivity(), 1);
    }

    /**
     * 展示 Banner
     *
     * @param bannerResponse
     */
    private void showBanner(BannerResponse bannerResponse, boolean saveCacheData) {
        // Assigned before the empty check, so an empty response also replaces the list that clicks
        // read from.
        mBannerResponseData = bannerResponse.getData();

        //只缓存网络返回的数据
        if (saveCacheData) {
            DiskCacheManager.getInstance().saveCacheData(bannerResponse);
        }

        List<BannerResponse.DataBean> data = bannerResponse.getData();
        // An empty or missing list hides the carousel and shows the default image instead.
        if (CollectionUtil.isEmpty(data)) {
            mIvBannerDefault.setVisibility(View.VISIBLE);
            mBannerView.setVisibility(View.GONE);
            return;
        }

        mIvBannerDefault.setVisibility(View.GONE);
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setImageValues(getActivity(), data);
    }


    private void setHeaderView() {
        // The header is filled from the current user; a missing user sends the app to the login
        // screen.
        updateUserPhotoAndName();

        //我的智能星
        mHeaderView.setSmartBeanClickListener(v -> {
            // 记录事件
            StudentAnalyticsEvent.HomeWorkPage.clickMySmartBean();

            // The current totals are passed to the activity first, then the header's new-bean
            // count and red point are cleared, so the badge stays off until a later fetch reports
            // new beans.
            MySmartBeanActivity.start(getContext(), mHeaderView.getBeanCount(), mHeaderView.getNewBeanCount());
            mHeaderView.updateNewBeanCount(0);
            mHeaderView.updateRedPointBean(false);
        });

        //消息中心
        mHeaderView.setMessageCenterClickListener(v -> {
            // Opens the message center for the current user id.
            MessageCenterActivity.start(getContext(),currentUserId(), true);
        });

        //头像
        mHeaderView.setPhotoClickListener(v -> {
            MineActivity.start(getContext());
        });
    }

    private String currentUserId() {
        return StudentModuleManager.getInstance().getCurrentUserId();
    }

    private void updateUserPhotoAndName() {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        // No stored user info means no one is logged in, so the login screen opens and the header
        // is left untouched.
        if (userInfoStudent == null) {
            //需要跳转登录页面
            LoginActivity.actionStart(getContext());
            return;
        }

        // Avatar and name are updated only when both are non-empty; otherwise the header keeps
        // what it already shows.
        if (!StringUtils.isEmpty(userInfoStudent.getTxurl()) && !StringUtils.isEmpty(userInfoStudent.getDisplayName())) {
            mHeaderView.updatePhotoAndName(userInfoStudent.getTxurl(), userInfoStudent.getDisplayName());
        }
    }

    /**
     * 刷新智能星事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSmartBeansEvent(GetSmartBeansEvent event) {
        // Requests arriving while one is still running are ignored inside requestSmartBeans.
        requestSmartBeans();
    }

    //监听基本信息更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserDetailInfoUpdateEvent(UserDetailInfoUpdateEvent event) {
        updateUserPhotoAndName();
    }

    //监听头像发生变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarUpdate(AvatarUpdateEvent event) {
        UserInfoStudent userInfoStudent = StudentModuleManager.getInstance().getCurrentUserInfo();
        // Only the avatar is refreshed here; the name stays as it is.
        mHeaderView.updatePhoto(userInfoStudent.getTxurl());
    }


    @Override
    public void onBannerStart() {

    }

    @Override
    public void onBannerReturned(BannerResponse bannerResponse) {
        // A response that is not OK leaves the banner already shown, cached or default, unchanged.
        if (!bannerResponse.isOK()) {
            return;
        }

        // Only network data is written back to the disk cache.
        showBanner(bannerResponse, true);
    }

    @Override
    public void onBannerError(ApiException error) {
        setBannerView(false);
    }

    /**
     * 消息中心小红点显示隐藏
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadUpdateEvent(MessageUnreadUpdateEvent event) {
        if (event != null) {
            // Any update, from an event or from checkMsgRedPoint, restarts the three-minute window
            // before the next request.
            mMessageUnreadUpdateTime = System.currentTimeMillis();
            mHeaderView.updateRedPointMessage(event.isUnReadExist());
        }
    }

    // 到能请求未读消息的时候，request
    public void checkMsgRedPoint() {
        // 如果现在有消息红点，直接显示，不用获取
        if (mHeaderView.isUnReadExist()) {
            return;
        }

        // 管控消息中心未读时间
        long timeDis = System.currentTimeMillis() - mMessageUnreadUpdateTime;
        // 180000 ms is three minutes: an update at time t followed by visibility at t + 120000
        // skips the request.
        if (timeDis < 180000L) {
            return;
        }

        // 更新请求时间
        mMessageUnreadUpdateTime = System.currentTimeMillis();

        // 到能请求未读消息的时候，request
        addDisposable(MessageApi.getUnReadMessage(currentUserId(), new INetOut<MessageUnreadUpdateEvent>() {
            @Override
            public void onSuccess(MessageUnreadUpdateEvent t) {
                // A successful result goes through the same path as the event, setting the badge
                // and refreshing the timestamp.
                onMessageUnreadUpdateEvent(t);
            }

            @Override
            public void onFailure(int code, String msg) {
                // 请求失败，重置请求时间
                mMessageUnreadUpdateTime = 0L;
            }
        }));
    }

    /**
     * 请求智能星个数
     */
    private void requestSmartBeans() {
        if (mIsGetSmartBeansing) {
            return;
        }

        // Set before the presenter call and cleared in onSmartBeanReturned or onSmartBeanFail.
        mIsGetSmartBeansing = true;

        if (mSmartBeansPresenter == null || mSmartBeansPresenter.isDetached()) {
            mSmartBeansPresenter = new SmartBeansPresenter(this);
        }
        mSmartBeansPresenter.getSmartBeans(getActivity(), currentUserId());
    }

    @Override
    public void onSmartBeanReturned(SmartBeanResponse response) {
        // Cleared first, so later early returns cannot leave the flag stuck.
        mIsGetSmartBeansing = false;

        if (!response.isOK()) {
            return;
        }
        SmartBeanResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return;
        }

        //学生智能星数量
        int bean = dataBean.getBean();
        StudentSmartBeanSp studentSmartBeanSp = new StudentSmartBeanSp();
        // The total is stored before the header check, so it is saved even when the header is
        // missing.
        studentSmartBeanSp.save(bean);

        if (mHeaderView == null) {
            return;
        }

        //显示及更新智能星
        if (dataBean.getHasNewBeans() > 0) {
            mNewBeansCount = dataBean.getNewBeansCount();
            mHeaderView.updateNewBeanCount(mNewBeansCount);
            mHeaderView.updateRedPointBean(true);
        } else {
            mHeaderView.updateNewBeanCount(0);
            mHeaderView.updateRedPointBean(false);
        }

        //拉取增长量
        getNewBeans();
    }

    /**
     * 拉取增长量
     */
    private void getNewBeans() {
        if (mGetNewBeansPresenter == null || mGetNewBeansPresenter.isDetached()) {
            mGetNewBeansPresenter = new GetNewBeansPresenter(this);
        }

        mGetNewBeansPresenter.getNewBeans(getContext());
    }

    @Override
    public void onSmartBeanFail() {
        mIsGetSmartBeansing = false;
    }

    @Override
    public void onGetNewBeansStart() {

    }

    @Override
    public void onGetNewBeansReturn(GetNewBeansResponse response) {
        // Same rule as onSmartBeanReturned: only a positive hasNewBeans shows the count and red
        // point; responses that are not OK change nothing.
        if (response.isOK()) {
            GetNewBeansResponse.DataBean data = response.getData();
            if (data == null) {
                return;
            }
            if (data.getHasNewBeans() > 0) {
                mNewBeansCount = data.getNewBeansCount();
                mHeaderView.updateNewBeanCount(mNewBeansCount);
                mHeaderView.updateRedPointBean(true);
            } else {
                mHeaderView.updateNewBeanCount(0);
                mHeaderView.updateRedPointBean(false);
            }
        }
    }

    @Override
    public void onGetNewBeansError(Throwable error) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes shown inside StudentMainActivity; the colour is left
        // alone for hiding or for other hosts.
        if (getActivity() instanceof StudentMainActivity && !hidden) {
            StudentMainActivity localActivity = ((StudentMainActivity) getActivity());
            if (localActivity != null) {
                localActivity.changeStatusBarColor(true);
            }
        }
    }

    @Override
    public void onAddViewCountStart() {

    }

    @Override
    public void onAddViewCountReturned(AddViewCountResponse addViewCountResponse) {

    }

    @Override
    public void onAddViewCountError(ApiException error) {

    }

    @Override
    public void onBannerContentStart() {

    }

    @Override
    public void onBannerContentReturned(BannerContentResponse bannerContentResponse) {


    }

    @Override
    public void onBannerContentError(ApiException error) {

    }

    @Override
    protected int getUpdateLayoutId() {
        // Layout for the update hint dialog used by UpdateFragment.
        return R.layout.student_fragment_update_hint_dialog;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in afterCreate, so events stop reaching this instance once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mPresenters != null) {
            for (BasePresenter mPresenter : mPresenters) {
                // Detaching each presenter releases its view reference; the set is then dropped,
                // so a later addPresenter starts a new one.
                mPresenter.detachView();
            }
            mPresenters = null;
        }

        if (mCompositeDisposable != null) {
            // Cancels pending direct API calls such as the unread-message request; a later
            // addDisposable makes a fresh container.
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        super.onDestroy();
    }

    @Override
    public <T extends View> T $(@IdRes int resId) {
        // Looks up views inside the cached root, so it works only after onCreateView has inflated
        // it.
        return mRootView.findViewById(resId);
    }

    @Override
    public void addPresenter(BasePresenter presenter) {
        if (mPresenters == null) {
            mPresenters = new HashSet<>();
        }
        // A presenter added more than once is kept only once, so it is detached once.
        if (!mPresenters.contains(presenter)) {
            mPresenters.add(presenter);
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void addDisposable(Disposable d) {
        // Created on first use, so the fragment holds no container until a call is registered.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }

        mCompositeDisposable.add(d);
    }

    @Override
    public void showToast(int resid) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showLongToast(String message) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress(boolean aCentered) {

    }

    @Override
    public void showProgress(boolean indeterminate, String text) {

    }

    @Override
    public void hideProgress() {

    }

}
