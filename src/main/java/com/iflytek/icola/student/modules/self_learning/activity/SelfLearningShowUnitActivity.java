/*
 * Shows a grid of course units for one subject in the self-learning flow, based on the textbook
 * the user has bound for that subject. The subject code from the launching intent picks a work
 * type, then the user's bound book is fetched. A bound book is shown in the header and its units
 * are requested; with no bound book the textbook popup opens so one can be chosen. Choosing a
 * different book replaces mSelectBookBean and reloads the units, and tapping a unit opens the
 * knowledge-point screen. Failed requests show a toast and close the activity.
 */
package com.iflytek.icola.student.modules.self_learning.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.self_learning.adapter.SelfLearningUnitListAdapter;
import com.iflytek.icola.student.modules.self_learning.dialog.SelfLearningTeachMaterialPopWindow;
import com.iflytek.icola.student.modules.self_learning.event.SelfLearningToUnitEvent;
import com.iflytek.icola.student.modules.self_learning.iview.IGetUnitListView;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;
import com.iflytek.icola.student.modules.self_learning.presenter.GetUnitListPresenter;
import com.iflytek.icola.student.modules.self_learning.sp.SelfLearningDoWorkUnitSp;
import com.iflytek.icola.teach_material.iview.IGetUserBindBookView;
import com.iflytek.icola.teach_material.model.response.GetAllBooksResponse;
import com.iflytek.icola.teach_material.model.response.GetUserBindBookResponse;
import com.iflytek.icola.teach_material.presenter.GetUserBindBookPresenter;
import com.iflytek.icola.teach_material.widget.SelectTeachingMaterialWidget;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 展示单元列表的 activity
 * </pre>
 */
public class SelfLearningShowUnitActivity extends StudentBaseMvpActivity implements View.OnClickListener, IGetUnitListView,
        SelectTeachingMaterialWidget.SelectTeachingMaterialListener, IGetUserBindBookView, SelfLearningUnitListAdapter.OnUnitClickListener {


    /**
     * Intent extra key under which start() stores the subject code and initData() reads it back.
     */
    private static final String EXTRA_SUBJECT_CODE = "subject_code";

    /**
     * 科目编码
     */
    private String mSubjectCode;
    /**
     * 用户绑定的书信息。ー开始为空
     */
    private GetUserBindBookResponse.DataBean mSelectBookBean;
    private GetUserBindBookPresenter mGetUserBindBookPresenter;

    private TextView mTvTeachMaterial;
    private ImageView mIvArrow;
    private RecyclerView mRcyUnitList;
    private LinearLayout mLlStoneBg;
    private GetUnitListPresenter mGetUnitListPresenter;
    private SelfLearningUnitListAdapter mUnitListAdapter;

    private SelfLearningTeachMaterialPopWindow mPopWindowTeachMaterial;
    /**
     * 是否显示了 教材选择 dialog
     */
    private boolean isShowTeachMaterialDialog;
    /**
     * 工作的类型
     */
    private int mWorkType = 103;
    private TextView mTvTitle;

    /**
     * Only the subject code travels in the intent; the book and the work type are worked out again
     * inside this activity.
     */
    public static void start(Context context, String subjectCode) {
        Intent intent = new Intent(context, SelfLearningShowUnitActivity.class);
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_self_learning_show_unit_list;
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return ContextCompat.getColor(this, R.color.autonomous_learning_status_color);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mSubjectCode = intent.getStringExtra(EXTRA_SUBJECT_CODE);
            // 根据不同的科目编码，来获取到不同的 workType
            switch (mSubjectCode) {
                // Maps each subject code to a work type, so "01" gives 302 and "03" gives 203;
                // "02" and unmatched codes leave 103.
                case "01":
                    mWorkType = 302;
                    break;
                case "02":
                    mWorkType = 103;
                    break;
                case "03":
                    mWorkType = 203;
                    break;
                default:
            }
        }
    }

    @Override
    public void initView() {
        mTvTitle = $(R.id.tv_title);
        mTvTeachMaterial = $(R.id.tv_teach_material);
        mIvArrow = $(R.id.iv_arrow);
        mRcyUnitList = $(R.id.rcy_unit_list);
        mLlStoneBg = $(R.id.ll_stone);

        int padding = getResources().getDimensionPixelOffset(R.dimen.dimen_13);
        mRcyUnitList.addItemDecoration(new SpacesItemDecoration(padding, padding));
        GridLayoutManager layoutManager = (GridLayoutManager) mRcyUnitList.getLayoutManager();
        // The cast truncates, so the column count is how many whole cells fit across the screen;
        // for example, 1920 px wide with 300 px cells and 13 px padding gives 1920 / 313 = 6.13,
        // which is 6 columns.
        layoutManager.setSpanCount((int) (TDevice.getScreenWidth() / (getResources().getDimension(R.dimen.dimen_300) + padding)));
        mRcyUnitList.setLayoutManager(layoutManager);

        // The popup is built with mWorkType as it stands at this point.
        mPopWindowTeachMaterial = new SelfLearningTeachMaterialPopWindow(this, mWorkType);

        $(R.id.iv_back).setOnClickListener(this);
        $(R.id.ll_teach_material).setOnClickListener(this);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The subject name is looked up from mSubjectCode; requireNonNull throws if the code has
        // no matching subject.
        mTvTitle.setText(getString(R.string.student_self_learning_pass_practice,
                Objects.requireNonNull(CommonAppConst.SubjectName.toSubjectName(mSubjectCode)).getName()));
        // Starts loading the textbook list into the popup before the bound book is known, so the
        // list can be offered if no book is bound.
        mPopWindowTeachMaterial.requestAllBooks(mSubjectCode);
        mPopWindowTeachMaterial.setSelectTeachingMaterialListener(this);
        // Dismissing the popup any way, including tapping outside it, runs this listener, which
        // turns the arrow back down and clears the shown flag.
        mPopWindowTeachMaterial.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideTeachMaterial();
            }
        });

        getUserBindBook();
    }

    private void getUserBindBook() {
        // A new presenter is made on the first call or after the old one has been detached;
        // otherwise the existing one is reused.
        if (mGetUserBindBookPresenter == null || mGetUserBindBookPresenter.isDetached()) {
            mGetUserBindBookPresenter = new GetUserBindBookPresenter(this);
        }

        mGetUserBindBookPresenter.getUserBindBookBySelfLearning(mSubjectCode, mWorkType);
    }

    @Override
    public void onGetUserBindBookStart() {
        showDefaultLoadingDialog(R.string.student_self_learning_get_teach_material_start);
    }

    @Override
    public void onGetUserBindBookReturned(GetUserBindBookResponse t) {
        // A response that is not OK goes through the same code check as a network error, so the
        // "no bound book" codes still lead to the popup.
        if (!t.isOK()) {
            handleNoBindBook(t.code, t.msg);
            return;
        }

        if (t.hasBindBook()) {
            //有绑定的书，请求单元和考点数据
            mSelectBookBean = t.getData();
            // Tells the popup which book is current before the units load, and the header shows
            // the publisher title and the book title separated by a space.
            mPopWindowTeachMaterial.updateSelectBookCode(mSelectBookBean.getCode());
            mTvTeachMaterial.setText(mSelectBookBean.getPubTitle().concat(" ").concat(mSelectBookBean.getTitle()));
            requestUnitList();
        } else {
            // The loading dialog is closed here only in this branch; in the bound branch it stays
            // open and the unit request takes it over.
            dismissDefaultLoadingDialog();
            // 没有绑定的书，需要手动绑定书籍
            pleaseBindBook();
        }
    }

    private void pleaseBindBook() {
        mTvTeachMaterial.setText(R.string.student_self_learning_please_select_teach_material);
        clickSelectTeachMaterial();
    }

    private void handleNoBindBook(int code, String msg) {
        // These two codes mean no book is bound, so the user is asked to pick one; any other code
        // closes the screen.
        if (code == -1100 || code == -4001) {
            // 没有绑定的书
            dismissDefaultLoadingDialog();
            pleaseBindBook();
        } else {
            // 出现了其余的异常
            showFailMsg(msg, R.string.student_self_learning_get_teach_material_fail);
        }
    }

    @Override
    public void onGetUserBindBookError(ApiException exception) {
        handleNoBindBook(exception.getCode(), exception.getDisplayMessage());
    }

    /**
     * @param errorMsg      错误消息
     * @param defaultResMsg 当服务器返回的消息为空时，默认使用的资源字符串
     */
    private void showFailMsg(String errorMsg, int defaultResMsg) {
        // 由于一些问题可能导致异常的情况下，需要直接退出此界面
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.showCommonToast(this, errorMsg);
        } else {
            ToastHelper.showCommonToast(this, defaultResMsg);
        }
        // Every failure routed here closes the activity after the toast.
        finish();
    }

    /**
     * 根据选择的教材获取单元列表
     */
    private void requestUnitList() {
        // Relies on mSelectBookBean having been set, either from the bound-book response or from a
        // popup selection.
        if (mGetUnitListPresenter == null || mGetUnitListPresenter.isDetached()) {
            mGetUnitListPresenter = new GetUnitListPresenter(this);
        }
        mGetUnitListPresenter.getUnitList(mSelectBookBean.getCode(), mSubjectCode, mWorkType);
    }

    @Override
    public void onGetUnitListStart() {
        showDefaultLoadingDialog(R.string.student_self_learning_get_unit_start);
    }

    @Override
    public void onGetUnitListSuc(GetUnitListResponse t) {
        // A not-OK response goes to showFailMsg, which shows the toast and closes the activity.
        if (!t.isOK()) {
            showFailMsg(t.msg, R.string.student_self_learning_get_unit_fail);
            return;
        }
        dismissDefaultLoadingDialog();
        showUnitList(t.getData());
    }

    /**
     * 显示单元列表
     *
     * @param unitList 单元列表
     */
    private void showUnitList(List<GetUnitListResponse.DataBean> unitList) {
        // 从缓存中获取到此科目缓存的单元id
        String unitId = new SelfLearningDoWorkUnitSp(mSubjectCode).get();
        // The cached value is read as "book_unit": for example, "B1_U7" while book B1 is shown
        // gives "U7", and a cache for another book, or no cache, leaves an empty string.
        String bookCode = "";
        if (!TextUtils.isEmpty(unitId)) {
            String[] split = unitId.split("_");
            if (TextUtils.equals(mSelectBookBean.getCode(), split[0])) {
                // 如果缓存的书的id和当前显示的书一致，那么就返回缓存的单元id
                bookCode = split[1];
            }
        }

        // The adapter and its click listener are set up once; later loads, such as after a book
        // change, only swap in the new list and cached id.
        if (mUnitListAdapter == null) {
            mUnitListAdapter = new SelfLearningUnitListAdapter(this, unitList, bookCode);
            mUnitListAdapter.setOnUnitClickListener(this);
        } else {
            mUnitListAdapter.setUnitList(unitList, bookCode);
        }

        // The adapter is set again on every load, even when it is the same instance.
        mRcyUnitList.setAdapter(mUnitListAdapter);
    }

    @Override
    public void onUnitClick(String unitId, final String unitName, List<GetUnitListResponse.DataBean.CoursesBean> coursesBeanList) {
        // Passes the current book code, the tapped unit's courses, the subject code and the work
        // type on to the knowledge-point screen.
        SelfLearningShowKnowledgePointActivity.start(this, mSelectBookBean.getCode(), unitId, unitName, coursesBeanList, mSubjectCode, mWorkType);
    }

    @Override
    public void onGetUnitListFai(ApiException exception) {
        showFailMsg(exception.getDisplayMessage(), R.string.student_self_learning_get_unit_fail);
    }

    @Override
    public void onClick(View v) {
        // Back runs the normal back handling; the textbook row toggles the popup.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_teach_material:
                clickSelectTeachMaterial();
                break;
            default:
        }
    }

    /**
     * 处理点击教材选择事件
     */
    private void clickSelectTeachMaterial() {
        // 打开或是关闭 pop，并且设置箭头的指向
        if (isShowTeachMaterialDialog) {
            // The flag and the arrow are reset here, and dismiss() fires the dismiss listener,
            // which resets them again with no further effect.
            hideTeachMaterial();
            mPopWindowTeachMaterial.dismiss();
        } else {
            showUpArrow();
            mPopWindowTeachMaterial.showAsDropDown(mLlStoneBg);
            isShowTeachMaterialDialog = true;
        }
    }

    private void hideTeachMaterial() {
        showDownArrow();
        isShowTeachMaterialDialog = false;
    }

    private void showUpArrow() {
        // Turns the arrow a half turn about its centre; setFillAfter keeps it at 180 degrees when
        // the 150 ms animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, mIvArrow.getWidth() / 2, mIvArrow.getHeight() / 2);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(150);
        mIvArrow.startAnimation(rotateAnimation);
    }

    private void showDownArrow() {
        // Goes from 180 to 360 rather than back to 0, so the arrow keeps turning the same way and
        // ends upright.
        Animation rotateAnimation = new RotateAnimation(180, 360, mIvArrow.getWidth() / 2, mIvArrow.getHeight() / 2);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(150);
        mIvArrow.startAnimation(rotateAnimation);
    }


    @Override
    public void onTeachingMaterialSelected(GetAllBooksResponse.DataBean selectDataBeanEdition, GetAllBooksResponse.DataBean.BooklistBean bookBean) {
        // 处理更换教材的事件
        mPopWindowTeachMaterial.dismiss();
        // Choosing the book that is already shown only closes the popup, with no reload.
        if (mSelectBookBean != null && TextUtils.equals(mSelectBookBean.getCode(), bookBean.getCode())) {
            return;
        }

        // Builds the current-book record from the chosen book's code, the edition title and the
        // book title, in the same order the header text uses.
        mSelectBookBean = new GetUserBindBookResponse.DataBean(bookBean.getCode(), selectDataBeanEdition.getTitle(), bookBean.getTitle());
        mTvTeachMaterial.setText(mSelectBookBean.getPubTitle().concat(" ").concat(mSelectBookBean.getTitle()));

        // 更换了教材之后，再次请求单元
        requestUnitList();
    }

    @Override
    public boolean canEditionBeanBeDirectSelected(GetAllBooksResponse.DataBean dataBean) {
        // Both checks return true, so any edition or book in the popup can be selected directly.
        return true;
    }

    @Override
    public boolean canBookBeanBeDirectSelected(GetAllBooksResponse.DataBean.BooklistBean booklistBean) {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCurActivity(SelfLearningToUnitEvent event) {
        // Each SelfLearningToUnitEvent, delivered on the main thread, reloads the unit list for
        // the current book, which also rereads the cached unit id.
        requestUnitList();
    }

}
