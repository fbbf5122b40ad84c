/*
 * Runs a spelling exercise: a word with gaps is shown as a row of cells, and the student fills the
 * gaps by tapping letter keys in a grid. setData parses the question text into fixed-text and
 * blank entries, builds one cell per entry and records the expected letter for each blank. A key
 * tap fills the first empty blank, and a tap on a filled blank sends its letter back; each move
 * plays a 200 ms flying-letter animation on the shared mTvTemp view. mIsBusy blocks input while
 * those animations run and stays set after checkAnswer grades the cells, so setData must be called
 * again before a new word can be entered. Results and next-step requests go out through
 * OnConfirmListener, and the trumpet icon toggles example audio through
 * OnClickExampleAudioListener.
 */
package com.iflytek.icola.student.modules.speech_homework.speech_view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.module_user_student.model.EnglishIntensiveTrainingWorkResponse;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.speech_homework.EnglishWordsTrainingActivity;
import com.iflytek.icola.student.modules.speech_homework.adapter.KeyboardGridAdapter;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GamificationBlankModel;
import com.iflytek.icola.student.modules.speech_homework.vo.response.GamificationKeyModel;
import com.iflytek.service.MediaService;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 单词拼写键盘
 */
public class EnglishWordsSpellView extends LinearLayout {
    /**
     * 答题后显示状态，默认，继续，提交
     */
    public static int STATUS_CONFIRM_DEFAULT = 0;
    /**
     * Once a confirm press passes the busy and debounce checks, this state sends it to onNext
     * whenever a listener is set, so no check is run.
     */
    public static int STATUS_NEXT = 1;

    private Context mContext;

    private ImageView mIvTrump;
    private LinearLayout mLleyBoardBlank;//输入框
    private GridView mGridViewKeyboard;//键盘
    private TextView mBtnKeyboardConfirm;//按钮
    private TextView mTvKeyboardBlankNormal;//title1方块
    private TextView mTvKeyboardBlankSpecial;//特殊方块
    private TextView mTvTemp;//动画用
    private TextView mTvAnswer;
    private ImageView mIvResult;
    private View mBottomContainer;
    private View mHintContainer;
    private View mViewBg;

    private KeyboardGridAdapter mAdapter;
    private EnglishWordsTrainingActivity.OnConfirmListener onConfirmListener;
    /**
     * Set through setBtnConfirmStatus and reset by setData; only STATUS_NEXT changes what the
     * confirm button does.
     */
    private int mCurrentStatus = STATUS_CONFIRM_DEFAULT;
    /*键盘list*/
    private List<GamificationKeyModel> mKeyList = new ArrayList<>();

    /*输入框list*/
    private List<GamificationBlankModel> mBlankList = new ArrayList<>();

    /*正确答案*/
    private List<String> mCorrectAnswerList = new ArrayList<>();
    /*输入框格子*/
    private List<TextView> mTextViewList = new ArrayList<>();


    /**
     * Set while a fill or clear animation runs, and from checkAnswer onward; cleared at the end of
     * each animation and by setData. Every tap handler checks it first.
     */
    private boolean mIsBusy = false;// 是否正在动画或已提交
    /**
     * Minimum gap in milliseconds between two accepted confirm presses; since mStartClickTime
     * starts at 0, the first press always passes.
     */
    private static long CLICK_INTERVAL_TIME = 1500;
    private long mStartClickTime;
    /**
     * Number of blank cells built by setData; runUnChooseAnim compares the count of empty blanks
     * with it to tell when every blank is empty again.
     */
    private int mBlankCount = 0;
    /**
     * The value before toggling is what clickExampleAudio receives; setPlayingAudio lets the owner
     * bring it back in step with real playback.
     */
    private boolean isPlayingAudio = true;//音频语音播放状态, true停止音频，false播放音频
    /**
     * Taken from the trumpet's background each time startAudioPlayAnimation runs, so
     * stopAudioPlayAnimation can only stop an animation that was started there.
     */
    private AnimationDrawable animation;
    /**
     * Copied from the layout's sample cells in initView, so that cells built in setData share
     * their size and margins.
     */
    private LinearLayout.LayoutParams mBlankSpecialParams;
    private LinearLayout.LayoutParams mBlankNormalParams;


    /**
     * Stored in pixels, which is why setData applies it with COMPLEX_UNIT_PX.
     */
    private float mBlankTextSize;
    private int mBlankTextColor;
    private int mBlankSpecialPaddingBottom;

    public EnglishWordsSpellView(Context context) {
        this(context, null);
    }

    public EnglishWordsSpellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * In edit mode the constructor stops after inflating, so the layout preview skips the view
     * lookups and listeners.
     */
    public EnglishWordsSpellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.student_stu_layout_word_spell_view, this);
        if (isInEditMode()) {
            return;
        }
        initView();
    }

    public void setOnConfirmListener(EnglishWordsTrainingActivity.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Looks up the child views, captures the sample cells' styling, empties the blank row, wires
     * the confirm and trumpet listeners, and then lets initData attach the keyboard adapter.
     */
    private void initView() {
        setOrientation(VERTICAL);
        mIvTrump = findViewById(R.id.image_trumpt);
        mLleyBoardBlank = findViewById(R.id.ll_keyboard_blank);
        mGridViewKeyboard = findViewById(R.id.gridview_keyboard);
        mBtnKeyboardConfirm = findViewById(R.id.btn_keyboard_confirm);
        mTvKeyboardBlankNormal = findViewById(R.id.tv_keyboard_blank_normal);
        mTvKeyboardBlankSpecial = findViewById(R.id.tv_keyboard_blank_special);
        mTvTemp = findViewById(R.id.tv_temp);
        mTvAnswer = findViewById(R.id.tv_answer);
        mIvResult = findViewById(R.id.iv_result);
        mHintContainer = findViewById(R.id.ll_hint_container);
        mViewBg = findViewById(R.id.view_bg);
        mBottomContainer = findViewById(R.id.bottom_container);

        // The style values are read before the row is emptied below, since every cell built later
        // copies them.
        mBlankSpecialParams = (LinearLayout.LayoutParams) mTvKeyboardBlankSpecial.getLayoutParams();
        mBlankTextSize = mTvKeyboardBlankSpecial.getTextSize();
        mBlankTextColor = mTvKeyboardBlankSpecial.getCurrentTextColor();
        mBlankSpecialPaddingBottom = mTvKeyboardBlankSpecial.getPaddingBottom();
        mBlankNormalParams = (LinearLayout.LayoutParams) mTvKeyboardBlankNormal.getLayoutParams();

        mLleyBoardBlank.removeAllViews();
        // 确定按钮点击事件
        mBtnKeyboardConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses during a fill or clear animation, before any check, are ignored.
                if (mIsBusy && mIvResult.getVisibility() != VISIBLE) {
                    return;
                }
                // Debounce: a press within 1500 ms of the last accepted one is dropped; for
                // example, a press at t=1000 after one at t=0 does nothing.
                if (System.currentTimeMillis() - mStartClickTime < CLICK_INTERVAL_TIME) {
                    return;
                }
                mStartClickTime = System.currentTimeMillis();

                // With a listener set, STATUS_NEXT sends every accepted press straight to onNext
                // and never checks again.
                if (onConfirmListener != null) {
                    if (mCurrentStatus == STATUS_NEXT) {
                        onConfirmListener.onNext();
                        return;
                    }
                }
                // mIsBusy is also set for the 200 ms of a fill or clear animation, but such presses
                // return above. After checkAnswer has set it, a later press goes to onNext instead
                // of checking again.
                if (mIsBusy) {// 动画结束点击继续按钮
                    if (onConfirmListener != null) {
                        onConfirmListener.onNext();
                    }
                } else {
                    // Busy is set before checking, so later key and blank taps are ignored and the
                    // next confirm press reaches onNext.
                    mIsBusy = true;
                    checkAnswer();// 答案检测
                }
            }
        });

        // 音频播放按钮
        mIvTrump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle happens only when a listener is set; without one, the icon and the
                // flag stay unchanged.
                if (mOnClickExampleAudioListener != null) {
                    mOnClickExampleAudioListener.clickExampleAudio(isPlayingAudio);
                    if (isPlayingAudio) {//当前是停止状态，开始播放
                        startAudioPlayAnimation();
                        isPlayingAudio = false;
                    } else {//当前是播放状态，停止播放
                        stopAudioPlayAnimation();
                        isPlayingAudio = true;
                    }
                }
            }
        });


        initData();
    }

    /**
     * When isNormal is false, both states show the submit text; any other status value changes
     * only mCurrentStatus, not the label.
     */
    public void setBtnConfirmStatus(int status, boolean isNormal) {
        mCurrentStatus = status;
        if (mCurrentStatus == STATUS_CONFIRM_DEFAULT) {
            mBtnKeyboardConfirm.setText(getResources().getString(isNormal ? R.string.student_confirm : R.string.student_submit_work_speech));
        } else if (mCurrentStatus == STATUS_NEXT) {
            mBtnKeyboardConfirm.setText(getResources().getString(isNormal ? R.string.student_go_on : R.string.student_submit_work_speech));
        }
    }

    private void initData() {
        // The adapter wraps mKeyList itself, so setData refills that same list and only needs
        // notifyDataSetChanged.
        mAdapter = new KeyboardGridAdapter(mContext, mKeyList);
        mGridViewKeyboard.setAdapter(mAdapter);
        mGridViewKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (mIsBusy) {// 动画过程中，不响应用户事件
                    return;
                }
                // Any accepted key tap stops the example audio and its icon animation before
                // filling.
                stopAudioPlayAnimation();
                MediaService.stopReading(mContext);
                // 判断是否可以进行填充，可以继续否则return
                if (mKeyList.get(position).isStateUnSelect()) {
                    // 获取挖空点的view
                    View blankView = findBlankView();
                    // When every blank is already filled, findBlankView returns null and the tap
                    // does nothing.
                    if (blankView != null && blankView.getTag() != null) {

                        int i = (int) blankView.getTag();// 拿到挖空点的pos
                        // Key position in the parent's coordinates is the grid offset plus the
                        // cell offset; for example, a grid at y=600 and a cell top of 120 give
                        // startTop 720. It is stored on the key so that a later clear can fly the
                        // letter back there.
                        int startLeft = (int) (mGridViewKeyboard.getX() + view.getLeft());
                        int startTop = (int) (mGridViewKeyboard.getY() + view.getTop());

                        GamificationKeyModel keyModel = mKeyList.get(position);
                        keyModel.setX(startLeft);
                        keyModel.setY(startTop);
                        keyModel.setIndex(i);
                        keyModel.setStateSelected();
                        mAdapter.notifyDataSetChanged();// 把选过的格子状态修改
                        //挖空点坐标
                        int x = (int) blankView.getX();
                        // The y value comes from the row container, because every cell sits in
                        // that one row; the x value is the cell's left edge within the row.
                        int y = (int) mLleyBoardBlank.getY();
                        // The blank keeps its point, letter and key position, so a tap on it can
                        // undo the fill.
                        mBlankList.get(i).setPoint(new Point(x, y));
                        mBlankList.get(i).setValue(keyModel.getValue());
                        mBlankList.get(i).setKeyPosition(position);
                        // Busy stays set until runChooseAnim ends, while the confirm button state
                        // is updated now, before the letter lands.
                        mIsBusy = true;
                        checkConfirmStatus();// 按钮状态检测
                        mTvTemp.setText(keyModel.getValue());
                        runChooseAnim(blankView, new Point(startLeft, startTop), new Point(x, y));
                    }
                }
            }
        });


    }

    /**
     * Resets the view for one question: it hides the result and hint, shows the keyboard and a
     * disabled button, clears busy and status, and then rebuilds the keys, the blanks and the
     * expected letters.
     */
    public void setData(EnglishIntensiveTrainingWorkResponse.DataBean.QuesBeanX.QuesBean.SourceBean sourceBean) {
        mCurrentStatus = STATUS_CONFIRM_DEFAULT;
        mIvResult.setVisibility(GONE);
        mHintContainer.setVisibility(GONE);

        mViewBg.setVisibility(VISIBLE);
        mBottomContainer.setVisibility(VISIBLE);
        mBtnKeyboardConfirm.setVisibility(VISIBLE);
        mGridViewKeyboard.setVisibility(VISIBLE);
        mBtnKeyboardConfirm.setText(getResources().getString(R.string.student_confirm));//按钮文字
        mBlankCount = 0;
        mIsBusy = false;
        // The button stays disabled until checkConfirmStatus sees every blank filled.
        mBtnKeyboardConfirm.setEnabled(false);
        mBtnKeyboardConfirm.setSelected(false);
        mBtnKeyboardConfirm.setAlpha(1);

        mTvAnswer.setVisibility(GONE);

        List<String> options = sourceBean.getOptions();
        mKeyList.clear();
        for (String str : options) {
            mKeyList.add(new GamificationKeyModel(str));
        }
        mAdapter.notifyDataSetChanged();

        String rightAnswer = sourceBean.getRightAnswer();
        mTvAnswer.setText(rightAnswer);

        String quesContent = sourceBean.getQuesContent();
        // index marks where the pending run of fixed text starts.
        int index = 0;

        //根据string的长度建立挖空点，'_' 表示挖空
        mBlankList.clear();
        // Splits on '_': for example, "a_pl_" gives fixed "a", blank, fixed "pl", blank. Adjacent
        // underscores give adjacent blanks with no empty text between them, because index != i is
        // then false.
        for (int i = 0; i < quesContent.length(); i++) {
            if (quesContent.charAt(i) == '_') {
                if (index != i) {
                    GamificationBlankModel gamificationBlankModel = new GamificationBlankModel();
                    gamificationBlankModel.setType(0);
                    gamificationBlankModel.setValue(quesContent.substring(index, i));
                    mBlankList.add(gamificationBlankModel);
                }
                GamificationBlankModel gamificationBlankModel = new GamificationBlankModel();
                gamificationBlankModel.setType(1);
                gamificationBlankModel.setValue("");
                mBlankList.add(gamificationBlankModel);
                index = i + 1;
            }
        }

        // Adds the text that follows the last underscore; for example, "_at" ends with fixed "at".
        if (index != quesContent.length()) {
            GamificationBlankModel gamificationBlankModel = new GamificationBlankModel();
            gamificationBlankModel.setType(0);
            gamificationBlankModel.setValue(quesContent.substring(index, quesContent.length()));
            mBlankList.add(gamificationBlankModel);
        }

        //输入框根据blank的list填充
        mLleyBoardBlank.removeAllViews();
        int size = mBlankList.size();
        mTextViewList.clear();//显示格子的list重置
        boolean isFirst = true;
        // Builds one cell per entry in the same order and tags it with its entry index, so child i
        // of the row matches mBlankList.get(i); findBlankView, checkConfirmStatus and both
        // animations rely on this.
        for (int i = 0; i < size; i++) {
            GamificationBlankModel gamificationBlankModel = mBlankList.get(i);
            if (gamificationBlankModel.isBlank()) {
                gamificationBlankModel.setValue("");
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(mBlankSpecialParams);
                textView.setTextColor(mBlankTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankTextSize);
                textView.setPadding(0, 0, 0, mBlankSpecialPaddingBottom);
                // Only the first blank starts with the blue highlight.
                if (isFirst) {
                    textView.setBackgroundResource(R.drawable.student_bg_corner_inner_blue_2);
                } else {
                    textView.setBackgroundResource(R.drawable.student_bg_corner_inner_2);
                }
                textView.setGravity(Gravity.CENTER);
                textView.setText("");
                textView.setTag(i);
                textView.setIncludeFontPadding(false);
                textView.setOnClickListener(mBlankClickListener);
                mLleyBoardBlank.addView(textView);
                mTextViewList.add(textView);
                mBlankCount++;
                isFirst = false;
            } else {
                TextView textView = new TextView(mContext);
                // The sample params are replaced at once by wrap_content params that keep only the
                // horizontal margins, so each fixed-text cell is as wide as its content.
                textView.setLayoutParams(mBlankSpecialParams);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = mBlankSpecialParams.leftMargin;
                layoutParams.rightMargin = mBlankSpecialParams.rightMargin;
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(mBlankTextColor);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBlankTextSize);
                textView.setText(gamificationBlankModel.getValue());
                textView.setTag(i);
                textView.setIncludeFontPadding(false);
                mLleyBoardBlank.addView(textView);
                mTextViewList.add(textView);
            }
        }

        /*填入正确答案*/
        mCorrectAnswerList.clear();
        // Expected letters are taken from rightAnswer at the underscore positions, so rightAnswer
        // must have a character at each of them; for example, "a_pl_" with "apple" gives [p, e],
        // one per blank in order.
        for (int i = 0; i < quesContent.length(); i++) {
            if (quesContent.charAt(i) == '_') {
                mCorrectAnswerList.add(String.valueOf(rightAnswer.charAt(i)));
            }
        }
    }

    /**
     * 查找当前可以填充字符串的挖空view，按照填充顺序
     *
     * @return 第一个未填充的挖空view，没有则返回null
     */
    private View findBlankView() {
        // Scans the row from left to right, so letters always fill the leftmost empty blank.
        for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
            //如果有挖空点，并且没有填入任何字符
            if (mBlankList.get(i).isBlank()
                    && TextUtils.isEmpty(mBlankList.get(i).getValue())) {
                return mLleyBoardBlank.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * 开始选择动画
     *
     * @param blankView
     * @param startPoint
     * @param endPoint
     */
    private void runChooseAnim(final View blankView, Point startPoint, Point endPoint) {
        mTvTemp.setVisibility(View.VISIBLE);
        // Moves from the key's position to the blank's position; the animation plays on mTvTemp,
        // which holds the letter meanwhile.
        TranslateAnimation translateAnimation = new TranslateAnimation(startPoint.x, endPoint.x, startPoint.y, endPoint.y);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(200);
        animationSet.addAnimation(AnimationUtils.loadAnimation(mContext, R.anim.student_keyboard_fillblank));
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((TextView) blankView).setText(mTvTemp.getText());
                blankView.setBackgroundResource(R.drawable.student_bg_corner_inner_2);
                mTvTemp.setVisibility(View.GONE);
                // Clears busy, then gives the blue highlight to every blank that is still empty.
                mIsBusy = false;
                for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
                    if (mBlankList.get(i).isBlank() && TextUtils.isEmpty(mBlankList.get(i).getValue())) {
                        mTextViewList.get(i).setBackgroundResource(R.drawable.student_bg_corner_inner_blue_2);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvTemp.startAnimation(animationSet);
    }

    /**
     * 开始取消动画
     *
     * @param blankView
     * @param startPoint
     * @param endPoint
     */
    private void runUnChooseAnim(final View blankView, Point startPoint, Point endPoint) {
        TranslateAnimation translateAnimation = new TranslateAnimation(startPoint.x, endPoint.x, startPoint.y, endPoint.y);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(200);
        animationSet.addAnimation(AnimationUtils.loadAnimation(mContext, R.anim.student_keyboard_cancleblank));
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The cell is cleared as soon as the animation starts, so the letter is seen
                // leaving it.
                mTvTemp.setVisibility(View.VISIBLE);
                ((TextView) blankView).setText("");
                blankView.setBackgroundResource(R.drawable.student_bg_corner_inner_2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Refreshes the keyboard so the returned key shows as unselected again.
                mAdapter.notifyDataSetChanged();
                mIsBusy = false;
                mTvTemp.setVisibility(View.GONE);
                //没有格子
                if (CollectionUtil.isEmpty(mTextViewList)) return;

                int emptyCount = 0;
                for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
                    if (mBlankList.get(i).isBlank() && TextUtils.isEmpty(mBlankList.get(i).getValue())) {
                        emptyCount++;
                        mTextViewList.get(i).setBackgroundResource(R.drawable.student_bg_corner_inner_blue_2);
                    }
                }
                // When every blank is empty again, the highlight goes back to the first blank
                // only, as after setData; for example, with 3 blanks this happens when emptyCount
                // is 3.
                if (emptyCount == mBlankCount) {
                    boolean isFirst = true;
                    for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
                        if (mBlankList.get(i).isBlank() && TextUtils.isEmpty(mBlankList.get(i).getValue())) {
                            TextView view = mTextViewList.get(i);
                            if (isFirst) {
                                view.setBackgroundResource(R.drawable.student_bg_corner_inner_blue_2);
                                isFirst = false;
                            } else {
                                view.setBackgroundResource(R.drawable.student_bg_corner_inner_2);
                            }
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvTemp.startAnimation(animationSet);
    }

    /**
     * 检测所有输入框是否都填充完毕
     */
    private void checkConfirmStatus() {
        // The answer counts as complete when no blank entry has an empty value; both the enabled
        // and the selected state follow that result.
        boolean isComplete = true;
        for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
            if (mBlankList.get(i).isBlank() && TextUtils.isEmpty(mBlankList.get(i).getValue())) {
                isComplete = false;
            }
        }
        if (isComplete) {
            mBtnKeyboardConfirm.setEnabled(true);
        } else {
            mBtnKeyboardConfirm.setEnabled(false);
        }
        mBtnKeyboardConfirm.setSelected(isComplete);
    }

    /**
     * 检测答案并回调结果
     */
    private void checkAnswer() {
        // Walks the cells from left to right; mHandleIndex advances once per blank, matching
        // mCorrectAnswerList, which setData filled in the same order.
        StringBuilder userAnswer = new StringBuilder();
        boolean isAllRight = true;
        //正确答案列表中的下标
        int mHandleIndex = 0;
        for (int i = 0; i < mLleyBoardBlank.getChildCount(); i++) {
            // The tag gives the entry index, which equals i for cells built by setData.
            int index = (int) mLleyBoardBlank.getChildAt(i).getTag();
            if (!mBlankList.get(index).isBlank()) continue;
            String rightBlankChar = mCorrectAnswerList.get(mHandleIndex);
            if (rightBlankChar != null) {
                if (mBlankList.get(index).getValue().equals(rightBlankChar)) {
                    mLleyBoardBlank.getChildAt(i).setBackgroundResource(R.drawable.student_bg_corner_inner_green_2);
                    // The key that supplied the letter is marked right or wrong as well, through
                    // the key position saved at fill time; this works because confirm is enabled
                    // only once every blank is filled.
                    mKeyList.get(mBlankList.get(index).getKeyPosition()).setStateRight();
                    mAdapter.notifyDataSetChanged();
                    mHandleIndex++;
                } else {
                    mLleyBoardBlank.getChildAt(i).setBackgroundResource(R.drawable.student_bg_corner_inner_red_2);
                    mKeyList.get(mBlankList.get(index).getKeyPosition()).setStateWrong();
                    mAdapter.notifyDataSetChanged();
                    isAllRight = false;
                    mHandleIndex++;
                }
                // userAnswer joins the entered letters in blank order; for example, "p" and "a"
                // give "pa".
                userAnswer.append(mBlankList.get(index).getValue());
            }
        }

        if (isAllRight) {
            mIvResult.setBackgroundResource(R.drawable.student_icon_select_right);
        } else {
            mIvResult.setBackgroundResource(R.drawable.student_icon_select_wrong);
            // A wrong answer also shows the hint container and the correct word.
            mHintContainer.setVisibility(VISIBLE);
            mTvAnswer.setVisibility(VISIBLE);
        }
        if (onConfirmListener != null) {
            String userAnswerString = userAnswer.toString();
            if (userAnswerString == null) {
                userAnswerString = "";
            }
            // The listener is called before the result icon is shown and the keyboard is hidden.
            onConfirmListener.onConfirm(isAllRight, userAnswerString);
        }

        mIvResult.setVisibility(VISIBLE);
        mViewBg.setVisibility(GONE);
        mBottomContainer.setVisibility(VISIBLE);
        mBtnKeyboardConfirm.setVisibility(VISIBLE);
        // INVISIBLE keeps the grid's space, so the layout around it does not shift.
        mGridViewKeyboard.setVisibility(INVISIBLE);
    }

    /*
     * 输入框点击事件
     */
    private OnClickListener mBlankClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mIsBusy) {// 动画过程中，不响应用户事件
                return;
            }
            int tag = (int) v.getTag();
            // 判断是否需要进行删除操作
            if (mBlankList.get(tag).isBlank() && !TextUtils.isEmpty(mBlankList.get(tag).getValue())) {
                //挖空点坐标
                Point blankPoint = mBlankList.get(tag).getPoint();
                // Finds the key that filled this blank, and its saved grid position, which becomes
                // the animation's return target.
                GamificationKeyModel key = mKeyList.get(mBlankList.get(tag).getKeyPosition());
                Point keyPoint = new Point(key.getX(), key.getY());
                mTvTemp.setText(mBlankList.get(tag).getValue());
                // The models are cleared before the animation, so checkConfirmStatus already sees
                // the blank as empty and disables confirm.
                key.setStateUnSelect();
                mBlankList.get(tag).setValue("");
                mBlankList.get(tag).setKeyPosition(-1);
                mIsBusy = true;
                checkConfirmStatus();
                runUnChooseAnim(v, blankPoint, keyPoint);
            }
        }
    };

    /**
     * Lets the owner bring the trumpet toggle back in step; for example, passing true after
     * playback ends elsewhere makes the next tap start playback.
     */
    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    public void startAudioPlayAnimation() {
        // This drawable must be an animation list, because the background is cast to
        // AnimationDrawable.
        mIvTrump.setBackgroundResource(R.drawable.student_speech_play_example_audio);
        animation = (AnimationDrawable) mIvTrump.getBackground();
        if (!animation.isRunning()) {
            animation.start();
        }
    }

    public void stopAudioPlayAnimation() {
        // Does nothing if no animation was started or if it has already stopped, so the current
        // icon stays as it is.
        if (animation != null && animation.isRunning()) {
            mIvTrump.setBackgroundResource(R.drawable.student_icon_trumpt);
            animation.stop();
        }
    }

    private OnClickExampleAudioListener mOnClickExampleAudioListener;

    public void setOnClickExampleAudioListener(OnClickExampleAudioListener onClickExampleAudioListener) {
        mOnClickExampleAudioListener = onClickExampleAudioListener;
    }

    /**
     * clickExampleAudio receives the flag before it is toggled: true asks for playback to start,
     * false asks for it to stop.
     */
    public interface OnClickExampleAudioListener {
        void clickExampleAudio(boolean isPlaying);
    }

    public void setNextText(boolean notNormal) {
    }
}
