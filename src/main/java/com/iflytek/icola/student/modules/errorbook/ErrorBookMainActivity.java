/*
 * Shows a student's error-book summary for each subject and reloads it on request. initView sets
 * up the header: its left button closes the screen and its right button opens
 * ErrorBookExportListActivity. It then asks GetStuErrorBookPresenter for data, and the presenter
 * answers through the IGetStuErrorBookView callbacks. A returned list fills the matching
 * SubjectErrorBookWidget views with mastered and unmastered counts and a tap action, and each
 * UpdateErrorCardDataEvent repeats the request.
 */
package com.iflytek.icola.student.modules.errorbook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.errorbook.event.UpdateErrorCardDataEvent;
import com.iflytek.icola.student.modules.errorbook.iview.IGetStuErrorBookView;
import com.iflytek.icola.student.modules.errorbook.presenter.GetStuErrorBookPresenter;
import com.iflytek.icola.student.modules.errorbook.response.response.GetStuErrorBookResponse;
import com.iflytek.icola.student.modules.errorbook.widget.SubjectErrorBookWidget;
import com.iflytek.xrx.lib_header.LeftIconRightIconHeader;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrorBookMainActivity extends StudentBaseMvpActivity implements IGetStuErrorBookView {
    /**
     * Created lazily and kept across reloads; it is replaced only when missing or detached, so
     * repeated requests reuse one presenter.
     */
    private GetStuErrorBookPresenter mGetStuErrorBookPresenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, ErrorBookMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_error_book_main;
    }

    @Override
    public void initView() {
        LeftIconRightIconHeader header = $(R.id.header);
        header.getTvTitle().setText(R.string.student_error_book);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
                ErrorBookExportListActivity.start(_this());
            }
        });
        // Data is loaded here because initData is empty, so the first request goes out as soon as
        // the views exist.
        getErrorNook();
    }

    @Override
    public void initData() {

    }

    private void getErrorNook() {
        if (mGetStuErrorBookPresenter == null || mGetStuErrorBookPresenter.isDetached()) {
            mGetStuErrorBookPresenter = new GetStuErrorBookPresenter(this);
        }
        mGetStuErrorBookPresenter.getSetMaster(_this());
    }

    @Override
    public void onGetStuErrorBookStart() {

    }

    @Override
    public void onGetStuErrorBookReturned(GetStuErrorBookResponse response) {
        // A failed response shows the server message and a generic load error, yet still falls
        // through to showErrorBook, which returns at once when the data list is null; only a
        // failure that still carries data changes the widgets.
        if (!response.isOK()) {
            ToastHelper.showToast(this, response.msg);
            ToastHelper.showCommonToast(_this(), getString(R.string.student_error_book_loading_error), Toast.LENGTH_LONG);
        }
        showErrorBook(response.getData());
    }

    /**
     * Each entry picks its widget by the subject code string. Codes other than the three handled
     * ones are skipped, and widgets with no matching entry keep their previous values. If two
     * entries share a code, the later one overwrites the counts and the tap action.
     */
    private void showErrorBook(List<GetStuErrorBookResponse.DataBean> dataBeans) {
        if (dataBeans == null) {
            return;
        }
        for (GetStuErrorBookResponse.DataBean dataBean : dataBeans) {
            String subjectCode = dataBean.getSubjectCode();
            switch (subjectCode) {
                case "01":
                    //语文
                    SubjectErrorBookWidget subChinese = $(R.id.sub_chinese);
                    subChinese.setMastered(dataBean.getMasterNum());
                    // Only the unmastered count is given a colour, a different one per subject.
                    subChinese.setUnMastered(dataBean.getUnMasterNum(), ContextCompat.getColor(this, R.color.color_strong_app_emphasize_2));
                    // Tapping the card opens the statistics screen with the same code that
                    // selected this case.
                    subChinese.setCallBack(() -> ErrorBookStatisticActivity.start(_this(), "01"));
                    break;
                case "02":
                    //数学
                    SubjectErrorBookWidget subMath = $(R.id.sub_math);
                    subMath.setMastered(dataBean.getMasterNum());
                    subMath.setUnMastered(dataBean.getUnMasterNum(), ContextCompat.getColor(this, R.color.common_blue));
                    subMath.setCallBack(() -> ErrorBookStatisticActivity.start(_this(), "02"));
                    break;
                case "03":
                    // 英语
                    SubjectErrorBookWidget subEnglish = $(R.id.sub_english);
                    subEnglish.setMastered(dataBean.getMasterNum());
                    subEnglish.setUnMastered(dataBean.getUnMasterNum(), ContextCompat.getColor(this, R.color.common_purple));
                    subEnglish.setCallBack(() -> ErrorBookStatisticActivity.start(_this(), "03"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGetStuErrorBookError(ApiException e) {
        ToastHelper.showCommonToast(_this(), getString(R.string.student_error_book_loading_error), Toast.LENGTH_LONG);
    }

    /**
     * Delivered on the main thread; it refetches the whole summary so the cards reflect the
     * changed data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateErrorCardDataEvent(UpdateErrorCardDataEvent event) {
        getErrorNook();
    }
}
