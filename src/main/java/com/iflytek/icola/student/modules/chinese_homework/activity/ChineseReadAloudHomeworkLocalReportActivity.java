/*
 * Shows the local read-aloud report for one question card while the homework is still in progress,
 * and hosts a detail fragment. From here the student can go on, redo the card, clear only the
 * low-scoring items, or leave. Every exit path posts a ChineseLocalReportEvent with an action code
 * plus the homework id, card, card count and index, and writes per-homework preferences through
 * resetStatus. The redo paths also edit the card's question beans in place and post a
 * SaveChinesePreviewEvent with the edited data. initView reads the card that initData took from
 * the intent, so it depends on initData having filled those fields.
 */
package com.iflytek.icola.student.modules.chinese_homework.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.ChineseSpeechCardInfoResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.event.ChineseLocalReportEvent;
import com.iflytek.icola.student.modules.chinese_homework.event.SaveChinesePreviewEvent;
import com.iflytek.icola.student.modules.chinese_homework.fragment.ChineseReadReportDetailFragment;
import com.iflytek.icola.student.modules.chinese_homework.model.ChineseQuesCardWrapper;
import com.iflytek.icola.student.modules.chinese_homework.model.IChineseQuesCard;
import com.iflytek.icola.student.modules.chinese_homework.sp.ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp;
import com.iflytek.icola.student.modules.chinese_homework.sp.ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp;
import com.iflytek.icola.student.modules.chinese_homework.util.ChineseQuestionTypeUtil;
import com.iflytek.icola.student.modules.chinese_homework.view.ChineseHomeworkDetailReportScoreView;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChineseReadAloudHomeworkLocalReportActivity extends StudentBaseMvpActivity
        implements View.OnClickListener, ChineseHomeworkDetailReportScoreView.ActionListener {

    /**
     * Intent extra keys written by start and read back in initData; both sides must use the same
     * keys.
     */
    private static final String EXTRA_HOMEWORK_ID = "homework_id";

    private static final String EXTRA_QUESTION_CARD = "ques_card";

    private static final String EXTRA_CARD_COUNT = "card_count";

    private static final String EXTRA_CARD_INDEX = "card_index";

    private String mHomeworkId;

    private IChineseQuesCard mQuesCard;

    private int mCardCount;

    private int mCardIndex;

    private TextView titleTextView;
    /**
     * Only resetNoStandardStatus increases this count, so other paths that call resetStatus write
     * whatever it holds: 0 unless that method ran first.
     */
    private int mNoStandardCount = 0;

    /**
     * The card is read back with getParcelableExtra, so it travels as a Parcelable, and cardIndex
     * is zero-based: the title adds one and the last card is cardCount - 1.
     */
    public static <T extends IChineseQuesCard> void start(@NonNull Context context, @NonNull String homeworkId,
            @NonNull T quesCard, int cardCount, int cardIndex) {
        Intent intent = new Intent(context, ChineseReadAloudHomeworkLocalReportActivity.class);
        intent.putExtra(EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(EXTRA_QUESTION_CARD, quesCard);
        intent.putExtra(EXTRA_CARD_COUNT, cardCount);
        intent.putExtra(EXTRA_CARD_INDEX, cardIndex);
        context.startActivity(intent);
    }

    @Override
    public int setStatusBarColorIfSupport() {
        return getResources().getColor(R.color.student_rapid_calc_list_header);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_chinese_read_alound_local_report;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        mHomeworkId = intent.getStringExtra(EXTRA_HOMEWORK_ID);
        mQuesCard = intent.getParcelableExtra(EXTRA_QUESTION_CARD);
        // Without a homework id or a card there is nothing to show or report on, so the screen
        // closes before the count and index are read.
        if (TextUtils.isEmpty(mHomeworkId) || mQuesCard == null) {
            finish();
            return;
        }
        // The defaults of count 1 and index 0 describe a single card, which isLastCard treats as
        // the last one.
        mCardCount = intent.getIntExtra(EXTRA_CARD_COUNT, 1);
        mCardIndex = intent.getIntExtra(EXTRA_CARD_INDEX, 0);
    }

    @Override
    public void initView() {
        mHeader = (BaseHeader) $(R.id.header);
        TextView tvTitle = ((LeftIconHeader) mHeader).getTvTitle();
        TextView tvNext = (TextView) $(R.id.tv_next);
        ImageView tvBack = (ImageView) $(R.id.student_new_title_layout_back_img);
        titleTextView = (TextView)$(R.id.student_new_title_layout_title_txt);

        $(R.id.tv_redo).setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvBack.setOnClickListener(this);


        // The display number is one-based and padded to two digits, so index 0 gives "01" and
        // index 9 gives "10".
        int tempIndex = mCardIndex + 1;
        String tagStr = tempIndex < 10 ? "0" + tempIndex : String.valueOf(tempIndex);
        tvTitle.setText(tagStr + " " + ChineseQuestionTypeUtil.getQuestionName(this, mQuesCard.questionType(),mQuesCard.getResType())) ;

    // The label uses the same isLastCard test that onClick uses to choose action 3 or 2, so the
    // button text and the posted action always agree.
    if(isLastCard()){
        tvNext.setText(R.string.student_do_homework_btn_txt_submit);
    }else{
        tvNext.setText(R.string.student_do_homework_btn_txt_next);
    }


        // commitAllowingStateLoss lets the add go through even if state was already saved, but in
        // that case the transaction is not kept across recreation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, ChineseReadReportDetailFragment.newInstance(mQuesCard, false));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void initEvent() {
        // Both header sides route to onBackPressed, so they post action 4 and write preferences
        // exactly as the system back key does.
        mHeader.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_next) {
            // The event is posted before resetStatus and finish: action 3 when this is the last
            // card, 2 otherwise.
            postEvent(isLastCard() ? 3 : 2);
            resetStatus();
            finish();
        } else if (viewId == R.id.tv_redo) {
            // The card data is cleared and a SaveChinesePreviewEvent posted before preferences are
            // written and action 1 is posted.
            reDoWork();
            resetStatus();
            postEvent(1);
            finish();
        } else if (viewId == R.id.student_new_title_layout_back_img) {
            // The header back image behaves like onBackPressed: it posts the event and writes the
            // preferences.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so listeners receive action 4 and the preferences are
        // written after the screen has begun to close.
        super.onBackPressed();

        postEvent(4);
        resetStatus();
    }

    @Override
    public void onKillLowScoreClicked() {
        resetNoStandardStatus();
    }

    /**
     * Walks the card's question beans, and for each one not marked standard it increments
     * mNoStandardCount and clears its completion flag, audio path and word score; standard items
     * keep their results. For example, beans with standard flags true, false, false leave the
     * count at 2. The count is then saved by resetStatus, action 1 is posted as for a redo, and
     * the edited holder is sent for saving before finish. A null holder or an empty list returns
     * early, with nothing posted and the screen left open.
     */
    private void resetNoStandardStatus() {
        String questionType = null;
        if (mQuesCard != null) {
            questionType = mQuesCard.questionType();
        }
        // The beans are reached through ChineseQuesCardWrapper and changed in place, so holders of
        // the same object see the cleared values.
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX = ((ChineseQuesCardWrapper) mQuesCard).getQuesBean();
        if(mQuesBeanX == null){
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeans = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(mQuesBeans)) {
            return;
        }
        int mQuesBeansSize = mQuesBeans.size();
        for (int i = 0; i < mQuesBeansSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = mQuesBeans.get(i);
            if (!mQuesBean.isStandard()) {
                mNoStandardCount += 1;

                mQuesBean.setHasComplete(false);
                mQuesBean.setStandard(false);
                mQuesBean.setLocalAudioUrl("");
                mQuesBean.setWordScore(0);
            }
        }
        resetStatus();
        postEvent(1);

        EventBus.getDefault().post(new SaveChinesePreviewEvent(true, mCardIndex, mQuesBeanX));

        finish();
    }

    /**
     * For question types "30102" and "30101" only, this writes two preferences keyed by the
     * homework id and that type: the has-no-standard flag set to false and the current
     * mNoStandardCount. Any other type, or a null card, writes nothing.
     */
    private void resetStatus(){

        String questionType = null;
        if (mQuesCard != null) {
            questionType = mQuesCard.questionType();
        }
        if(TextUtils.equals("30102",questionType)){
            ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp isHasNoStandardSp = new ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp(mHomeworkId, "30102");
            isHasNoStandardSp.save(false);

            ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp countSp = new ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp(mHomeworkId, "30102");
            countSp.save(mNoStandardCount);
        }else  if(TextUtils.equals("30101",questionType)){
            ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp isHasNoStandardSp = new ChineseSpeechHomeWorkCharacterOrWordIsHasNoStandardSp(mHomeworkId, "30101");
            isHasNoStandardSp.save(false);

            ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp countSp = new ChineseSpeechHomeWorkCharacterOrWordNoStandardCountSp(mHomeworkId, "30101");
            countSp.save(mNoStandardCount);
        }
    }

    /**
     * Clears every bean of the card, including its sentence segments, through dealData.
     */
    private void reDoWork() {
        String questionType = null;
        if (mQuesCard != null) {
            questionType = mQuesCard.questionType();
        }
        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX = ((ChineseQuesCardWrapper) mQuesCard).getQuesBean();
        dealData(mQuesBeanX);
    }

    /**
     * Resets each question bean's completion, standard flag, local audio and word score, and sets
     * each non-null segment's local sentence audio and five scores to zero. It then posts a
     * SaveChinesePreviewEvent with the card index and the edited holder. A null holder or an empty
     * list returns before anything is posted.
     */
    private void dealData(ChineseSpeechCardInfoResponse.DataBean.QuesBeanX mQuesBeanX) {
        if(mQuesBeanX == null){
            return;
        }
        List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean> mQuesBeans = mQuesBeanX.getQues();
        if (CollectionUtil.isEmpty(mQuesBeans)) {
            return;
        }
        int mQuesBeansSize = mQuesBeans.size();
        for (int i = 0; i < mQuesBeansSize; i++) {
            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean mQuesBean = mQuesBeans.get(i);
            mQuesBean.setHasComplete(false);
            mQuesBean.setStandard(false);
            mQuesBean.setLocalAudioUrl("");
            mQuesBean.setWordScore(0);

            ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean mSource = mQuesBean.getSource();
            if(mSource != null){
                List<ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean> chineseSegmentModelList = mSource.getChineseSegmentModelList();
                if (!CollectionUtil.isEmpty(chineseSegmentModelList)) {
                    int chineseSegmentModelListSize = chineseSegmentModelList.size();
                    for (int i1 = 0; i1 < chineseSegmentModelListSize; i1++) {

                        ChineseSpeechCardInfoResponse.DataBean.QuesBeanX.QuesBean.SourceBean.ChineseSegmentModelListBean chineseSegmentModelListBean = chineseSegmentModelList.get(i1);
                        if(chineseSegmentModelListBean != null){
                            chineseSegmentModelListBean.setLocalSenAudioUrl("");
                            chineseSegmentModelListBean.setScore(0.0f);
                            chineseSegmentModelListBean.setIntegrity(0.0f);
                            chineseSegmentModelListBean.setFluency(0.0f);
                            chineseSegmentModelListBean.setStandard(0.0f);
                            chineseSegmentModelListBean.setAccuracy(0.0f);
                        }
                    }
                }
            }

        }

       EventBus.getDefault().post(new SaveChinesePreviewEvent(true,mCardIndex,mQuesBeanX));
    }

    private void postEvent(@ChineseLocalReportEvent.Action int action) {
        // Every event carries the same homework id, card, count and index; only the action code
        // differs between call sites.
        EventBus.getDefault().post(new ChineseLocalReportEvent(action, mHomeworkId, mQuesCard, mCardCount, mCardIndex));
    }

    private boolean isLastCard() {
        // With 5 cards, index 4 is the last; a count of 0 or less also counts as last, so that
        // card offers submit and posts action 3.
        return mCardCount <= 0 || mCardIndex == (mCardCount - 1);
    }
}
