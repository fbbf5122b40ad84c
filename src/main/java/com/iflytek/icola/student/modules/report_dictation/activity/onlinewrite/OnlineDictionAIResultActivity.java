/*
 * Shows the AI handwriting-recognition verdict for an online dictation homework, lets the student
 * flip a word's verdict, and submits the whole answer set. start() packs workId, title and
 * costTime into the Intent; initData() reads them back, and initView() hosts AIWordResultFragment
 * and wires its word-change callback to the local homework table. Both the header's left button
 * and the back key go through a leave-confirmation dialog, and the submit button goes through a
 * submit-confirmation dialog. uploadData() turns the fragment's bean map and the shared
 * HandwritingRecognitionResultDataHolder figures into a SubmitJsonModel and sends it through the
 * presenter. The presenter's callbacks then either clean up and open the report, or offer a
 * resubmit.
 */
package com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.listener_write.fragment.AIWordResultFragment;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;
import com.iflytek.icola.listener_write.model.SubmitHandWritePoint;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.event.UpdateHomeworkEvent;
import com.iflytek.icola.student.modules.report_dictation.activity.ListenerWriteReportStuActivity;
import com.iflytek.icola.student.modules.report_dictation.iview.IReportDictationSubmitView;
import com.iflytek.icola.student.modules.report_dictation.model.SubmitJsonModel;
import com.iflytek.icola.student.modules.report_dictation.model.WordInfo;
import com.iflytek.icola.student.modules.report_dictation.presenter.ReportDictationSubmitPresenter;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationPrepareDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationQueSortDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationSubmitResponse;
import com.iflytek.icola.student.modules.time_sp.HomeWorkExecuteTimeSp;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OnlineDictionAIResultActivity extends StudentBaseMvpActivity implements IReportDictationSubmitView {

    TextView tv_submit;
    TextView tv_description;
    LeftIconHeader header;
    AIWordResultFragment fragment;


    /**
     * The extra keys written here must match the ones initData() reads; costTime travels as an
     * int.
     */
    public static void start(Context context, String workId, String title, int costTime) {

        Intent intent = new Intent(context, OnlineDictionAIResultActivity.class);
        intent.putExtra("workId", workId);
        intent.putExtra("costTime", costTime);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 作业ID
     */
    String mWorkId;
    String title;
    int costTime;


    @Override
    public int layoutId() {
        return R.layout.student_diction_ai_reault;
    }

    @Override
    public void initData() {
        mWorkId = getIntent().getStringExtra("workId");
        title = getIntent().getStringExtra("title");
        // A missing costTime extra falls back to 0 seconds, and that value is sent unchanged in
        // the submit JSON.
        costTime = getIntent().getIntExtra("costTime", 0);
    }

    @Override
    public void initView() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_description = (TextView) findViewById(R.id.tv_description);
        header = (LeftIconHeader) findViewById(R.id.header);
        // The fragment is kept in a field because uploadData() later reads its bean map, so it
        // must be created here before any submit. commitAllowingStateLoss() lets the transaction
        // go through even if the activity's state has already been saved.
        fragment = AIWordResultFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        fragment.setOnChangeWordEvent(new AIWordResultFragment.OnChangeWordEvent() {
            @Override
            public void onChangeWordRight(ChineseOnlineDictationInfoModel errorWord) {
                // Finds the locally stored row by work id and the word's id turned into a string.
                // If no row exists, the changed verdict is not persisted, only shown.
                ChineseOnlineDictationHomeWork chineseOnlineDictationHomeWork = ChineseOnlineDictationWorkManager.getInstance(getContext())
                        .query(mWorkId, "" + errorWord.id);
                if (chineseOnlineDictationHomeWork != null) {
                    chineseOnlineDictationHomeWork.setHomeworkContent(errorWord);
                    ChineseOnlineDictationWorkManager.getInstance(getContext()).update(chineseOnlineDictationHomeWork);
                }
            }
        });
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                completeBackDlg();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        tv_submit.setOnClickListener(v -> showComfirmDlg());

        // The hint text is picked once from the shared holder's AI wrong count. Later verdict
        // changes made in the fragment do not refresh it.
        if (HandwritingRecognitionResultDataHolder.getInstance().getAiWrongCount() > 0) {
            tv_description.setText("AI老师发现你书写有误，点击字词可查看与改判");
        } else {
            tv_description.setText("真棒！全写对了呢~");
        }

    }

    /**
     * Cancel only closes the dialog; confirm finishes the activity without submitting, leaving
     * local data in place.
     */
    private void completeBackDlg() {

        new CommonAlertDialog.Builder(_this())
                .setTitle(getString(R.string.warm_hint))
                .setMessage("任务尚未完成，确定离开吗？")
                .setNegativeText(getString(R.string.cancel_text), v -> {
                }).setPositiveText(getString(R.string.confirm_text), v -> {
            OnlineDictionAIResultActivity.this.finish();
        }).build().show();
    }

    private void showComfirmDlg() {

        new CommonAlertDialog.Builder(_this())
                .setTitle("提交练习")
                .setMessage("提交后不可修改")
                .setNegativeText(getString(R.string.cancel_text), v -> {

                }).setPositiveText(getString(R.string.confirm_text), v -> {
                    submit();

                }).build().show();
    }

    /**
     * Routes the system back key to the same confirmation instead of closing straight away.
     */
    @Override
    public void onBackPressed() {
        completeBackDlg();
    }

    /**
     * Online Presenter 　提交 在线答题
     */
    private void submit() {
        uploadData();

    }

    /**
     * 答题数据
     */
    private void uploadData() {

        // The presenter is created on first submit and recreated if it has been detached, so
        // resubmits from the failure dialog reuse or renew it.
        if (mReportDictationSubmitPresenter == null || mReportDictationSubmitPresenter.isDetached()) {
            mReportDictationSubmitPresenter = new ReportDictationSubmitPresenter(this);
        }


        SubmitJsonModel submitJsonModel = new SubmitJsonModel();

        List<SubmitJsonModel.MainQues> mainQuesList = new ArrayList<>();

        // One MainQues is built per map key, with the key used as its type. Their order follows
        // the map's iteration order.
        for (Map.Entry<String, List<DictationOnLineItemUIBean>> entry : fragment.getBeanMap().entrySet()) {

            SubmitJsonModel.MainQues mainQues = new SubmitJsonModel.MainQues();

            mainQues.setType(entry.getKey());

            List<SubmitJsonModel.MainQues.SubQues> subQuesList = new ArrayList<>();

            for (DictationOnLineItemUIBean bean : entry.getValue()) {
                SubmitJsonModel.MainQues.SubQues subQues = new SubmitJsonModel.MainQues.SubQues();
                subQues.setId((int) bean.word.id);
                subQues.setResCode(bean.word.code);

                List<WordInfo> wordInfoList = new ArrayList<>();

                // Each processed character unit of the word becomes one WordInfo, so a
                // two-character word yields two entries.
                for (int i = 0; i < bean.dataUnitList.size(); i++) {

                    SingleWordProcessDataUnit dataUnit = bean.dataUnitList.get(i);
                    WordInfo wordInfo = new WordInfo();
                    wordInfo.wordIsRight = dataUnit.isRight();
                    wordInfo.wordPicUrl = dataUnit.bitmapUrl;
                    // The int flag is reduced to a boolean: any non-zero value counts as changed.
                    wordInfo.correctChanged = dataUnit.correctChanged != 0;
                    wordInfo.pinyin = dataUnit.pinyin;
                    wordInfo.content = dataUnit.targetWord;
                    // Only the unit's current state value is sent, wrapped in a one-element array.
                    wordInfo.aiErrorTypeList = new int[]{dataUnit.mState.getValue()};

                    // Units without a handwriting rect are sent with no writeTrack at all.
                    if (dataUnit.handWriteRect != null) {
                        wordInfo.writeTrack = getWordByPointList(dataUnit.handWriteRect);
                    }
                    wordInfoList.add(wordInfo);
                }
                subQues.wordInfoList = wordInfoList;
                subQues.setRight(bean.right);
                subQuesList.add(subQues);
            }
            mainQues.setSubQues(subQuesList);
            mainQuesList.add(mainQues);
        }
        submitJsonModel.setMainQues(mainQuesList);
        submitJsonModel.setCostTime(costTime);
        // The AI correct rate and the wrong-to-right count come from the shared holder at the
        // moment of submit, not from the fragment's beans.
        submitJsonModel.aiCorrectRate = HandwritingRecognitionResultDataHolder.getInstance().getAiRate();
        submitJsonModel.wrongToRightCount = HandwritingRecognitionResultDataHolder.getInstance().getChangeRightCount();
        mReportDictationSubmitPresenter.submitReportDictationWork(mWorkId, GsonUtils.toJson(submitJsonModel));

    }

    /**
     * Converts a character's strokes into points normalized to its canvas rect: x and y are offset
     * by the rect's left and top and divided by its width and height, and the pen width is divided
     * by the width only. Example: with left 100, top 50, width 200 and height 100, a point at
     * (150, 100) with w 4 becomes x 0.25, y 0.5, w 0.02. A zero-sized rect makes these float
     * divisions give Infinity or NaN. Returns null when rect is null.
     */
    private List<SubmitHandWritePoint> getWordByPointList( HandWriteRect rect) {

        if (null != rect) {
            RectF scaleRectF = rect.getCanvasRectF();
            float width = scaleRectF.width();
            float height = scaleRectF.height();
            float top = scaleRectF.top;
            float left = scaleRectF.left;

            MyLogUtil.d("canvasWidth", "WordTrackWebView.getWidth():" + width + " height：" + scaleRectF.height());

            List<HandWriteStroke> strokes = rect.getStrokes();
            List<SubmitHandWritePoint> pointList = new ArrayList<>();
            List<List<SubmitHandWritePoint>> unitList = new ArrayList<>();
            for (int i = 0; i < strokes.size(); i++) {
                List<HandWritePoint> handWritePoints = strokes.get(i).getPoints();
                List<SubmitHandWritePoint> list = new ArrayList<>();
                for (int j = 0; j < handWritePoints.size(); j++) {
                    HandWritePoint handWritePoint = handWritePoints.get(j);
                    SubmitHandWritePoint submitHandWritePoint = new SubmitHandWritePoint();
                    submitHandWritePoint.x = (handWritePoint.getX() - left) / width;
                    submitHandWritePoint.y = (handWritePoint.getY() - top) / height;
                    submitHandWritePoint.w = handWritePoint.getW() / width;
                    // The last point of each stroke gets t 0 and every earlier point gets t 30.
                    // For a three-point stroke that gives 30, 30, 0, which is the only marker of
                    // stroke ends once the lists are merged.
                    if (j == handWritePoints.size() - 1) {
                        submitHandWritePoint.t = 0;
                    } else {
                        submitHandWritePoint.t = 30;
                    }
                    list.add(submitHandWritePoint);
                }
                unitList.add(list);
            }

            // Strokes are flattened into one list in drawing order; unitList only exists to gather
            // them per stroke first.
            for (int i = 0; i < unitList.size(); i++) {
                pointList.addAll(unitList.get(i));
            }

            return pointList;

        }
        return null;
    }


    /*********
     * Presenter
     ********/

    private ReportDictationSubmitPresenter mReportDictationSubmitPresenter;


    @Override
    public void onReportDictationSubmitStart() {

        // Shows a blocking loading dialog while the request runs; both result callbacks dismiss it
        // first.
        showDefaultLoadingDialog(getResources().getString(R.string.submiting));
    }

    @Override
    public void onReportDictationSubmitReturned(ReportDictationSubmitResponse response) {

        dismissDefaultLoadingDialog();
        if (response.isOK()) {
            ReportDictationSubmitResponse.DataBean dataBean = response.getData();
            int score = 0;
            if (dataBean != null) {
                // The score stays 0 when the response carries no data.
                score = dataBean.getBean();
            }

            //发送事件
            EventBus.getDefault().post(new UpdateHomeworkEvent<>(16, true, mWorkId));
            //提示提交成功
            if (score == 0) {
                // The toast appears only when the score is 0; a non-zero score is passed on to the
                // report screen instead.
                ToastHelper.showCommonToast(this,
                        R.string.submit_success, 2);
            }
            //打开作业报告
            if (response.isOK()) {
                // Opens the report for this work with the returned score; the extra arguments are
                // passed exactly as shown.
                ListenerWriteReportStuActivity.start(this.getContext(), mWorkId, "", true, score,
                        "01", 307);
            }
            //清理缓存
            ReportDictationQueSortDiskCacheUtil.clearCurrentReportDictationQueSortCache(mWorkId);
            ReportDictationPrepareDiskCacheUtil.clearCurrentReportDictationPrepareCache(mWorkId);
            //清理答题时间缓存
            new HomeWorkExecuteTimeSp(mWorkId).save(0);
            // Deleting the local rows is guarded so that a database exception cannot stop finish()
            // from running.
            try {
                ChineseOnlineDictationWorkManager.getInstance(getContext()).deleteHomeWork(mWorkId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // On a non-OK response the server's msg is shown and every local record is kept, so
            // the student can resubmit.
            showCommitFailDlg(response.msg);
        }
    }


    @Override
    public void onReportDictationSubmitError(Exception e) {

        dismissDefaultLoadingDialog();
        // If the exception has no message, string concatenation in the dialog appends the text
        // "null".
        showCommitFailDlg(e.getMessage());
    }


    /**
     * Retrying calls submit() again, which rebuilds the JSON from the fragment's current data
     * rather than resending the earlier payload.
     */
    private void showCommitFailDlg(String message) {

        new CommonAlertDialog.Builder(_this())
                .setTitle("提交失败")
                .setMessage("别担心，作答结果不会丢失，你可以等会儿再重新提交 " + message)
                .setNegativeText(getString(R.string.cancel_text), v -> {

                }).setPositiveText("重新提交", v -> {
                    submit();

                }).build().show();
    }


}
