/*
 * Backs one online dictation screen. It turns prepared question data into Word objects and
 * per-character UI beans, restores handwriting boxes saved earlier for the same work, and records
 * each question's handwriting as the student moves between questions. The caller drives it through
 * onItemPlayStarted for every question shown and onAllEnd after the last one. Each question switch
 * first persists the question being left, then loads the new one into the input area. onAllEnd
 * saves the final question and hands recognition to a background handler, whose results return
 * through DictationOnLineEventListener on the UI handler.
 */
package com.iflytek.icola.student.modules.report_dictation.activity.onlinewrite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.base.logging.Logcat;
import com.iflytek.icola.lib_utils.BitmapUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;
import com.iflytek.icola.listener_write.model.SingleWordHandRect;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResults;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.Word;
import com.iflytek.icola.listener_write.widget.WordDictationInputAreaView;
import com.iflytek.icola.module_user_student.db.entity.ChineseOnlineDictationHomeWork;
import com.iflytek.icola.module_user_student.db.table_manager.ChineseOnlineDictationWorkManager;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.report_dictation.model.ReportDictationChoosePassCacheModel;
import com.iflytek.icola.student.modules.report_dictation.task.TaskRunner;
import com.iflytek.icola.student.modules.report_dictation.util.DictationOnLineRecognizeHelper;
import com.iflytek.icola.student.modules.report_dictation.util.ReportDictationPrepareDiskCacheUtil;
import com.iflytek.icola.student.modules.report_dictation.vo.response.ReportDictationPrepareResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DictationOnLineHolder {
    /**
     * Click types passed to onItemPlayStarted. 0 marks the first entry, and these two tell it
     * which neighbouring question was just left so that one can be saved.
     */
    protected static final int CLICK_NEXT = 2;
    protected static final int CLICK_PRE = 1;
    private static final String TAG = "DictationOnLineHolder";
    //口式听写第一次进入播放页面的标识
    private boolean isFirstTimeEnter = true;
    /**
     * Holds one bean per entry of mWordList in the same order, so one question index selects both.
     * It stays null when the word list is empty, because initDictatingItemUIBeanList then returns
     * early.
     */
    private List<DictationOnLineItemUIBean> mDictatingItemUIBeanList;
    /**
     * Index of the question currently shown; onItemPlayStarted sets it and reports it to the
     * listener.
     */
    private int mIndex;
    private List<Word> mWordList;
    private final String mWorkId;
    private View mRootView;
    private final Context mContext;
    private DictationOnLineRecognizeHelper mRecognizeHelper;
    private WordDictationInputAreaView mWordDictationInputArear;
    private TextView mTvWordCount;
    private DictationOnLineEventListener mEventListener;

    public void setEventListener(DictationOnLineEventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * The steps run in a fixed order. mWorkId is assigned before initView because initView looks
     * up the write mode by work id, and the UI beans must exist before restoreHandWriteRect copies
     * saved boxes into them. A failed database query is only printed, leaving historyWorks null so
     * nothing is restored.
     */
    public DictationOnLineHolder(Context context, List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> littleQuesList, String workId) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.student_holder_dictation_on_line, null);
        mWorkId = workId;
        initView(mRootView);
        mContext = context;
        //对所有本地数据源为Word的数据源进行转换
        mWordList = convertToWordList(littleQuesList);
        List<ChineseOnlineDictationHomeWork> historyWorks = null;
        try {
            historyWorks = ChineseOnlineDictationWorkManager.getInstance(mContext).query(mWorkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //构建unit list
        initDictatingItemUIBeanList(mWordList);
        //还原手写字的正方形框
        restoreHandWriteRect(historyWorks);
    }

    /**
     * 用缓存中的历史数据还原手写字的正方形框，这样保证了页面上输入的数据能够得到保留
     *
     * @param historyWorks 缓存中的历史数据
     */
    private void restoreHandWriteRect(List<ChineseOnlineDictationHomeWork> historyWorks) {
        /*
        如果historyWorks为空说明没有缓存的历史数据
         */
        if (ListUtils.isEmpty(historyWorks)) {
            return;
        }

        // Each saved record carries a 1-based question item id, the same value
        // storeHandWriteRectPath writes as index + 1; record "3" therefore maps to bean index 2.
        for (int i = 0; i < historyWorks.size(); i++) {
            ChineseOnlineDictationHomeWork chineseOnlineDictationHomeWork = historyWorks.get(i);
            ChineseOnlineDictationInfoModel historyPage = chineseOnlineDictationHomeWork.getHomeworkContent();
            int itemId = Integer.valueOf(chineseOnlineDictationHomeWork.getQuestionItemId());
            /*
            题目变动后数量可能不一致，这里要做个判断
             */
            if (itemId - 1 < mDictatingItemUIBeanList.size()) {
                DictationOnLineItemUIBean renderingDictationOnLineItem = mDictatingItemUIBeanList.get(itemId - 1);
                // Boxes are restored only when the saved target word still matches the question
                // text, so a record from a changed question is ignored. For content "天空" the loop
                // copies the boxes of saved units 0 and 1 into the two current units, and the
                // saved id and code replace the word's own.
                if (historyPage.getTargetWord().equals(renderingDictationOnLineItem.content)) {
                    List<SingleWordProcessDataUnit> singleWordProcessDataUnits = renderingDictationOnLineItem.dataUnitList;
                    List<SingleWordHandRect> wordHandRects = historyPage.getDataUnitList();
                    if (renderingDictationOnLineItem.word != null) {
                        renderingDictationOnLineItem.word.code = historyPage.code;
                        renderingDictationOnLineItem.word.id = historyPage.id;
                    }
                    int count = renderingDictationOnLineItem.content.length();
                    if (count != 0) {
                        for (int j = 0; j < count; j++) {
                            singleWordProcessDataUnits.get(j).handWriteRect = wordHandRects.get(j).getHandWriteRect();
                        }
                    }
                }
            }

        }
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * 对所有本地数据源为Word的数据源进行转换
     */
    private List<Word> convertToWordList(List<ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean> stuLittleQuesList) {
        // Replaces the field with a fresh list and also returns it, so the constructor's
        // assignment and this one refer to the same list.
        mWordList = new ArrayList<>();//先清空
        for (ReportDictationPrepareResponse.DataBean.BigQuesDataBean.LittleQuesDataBean stuLittleQues : stuLittleQuesList) {
            Word wordNew = new Word();
            wordNew.id = stuLittleQues.getId();
            // The qtype string is parsed as an integer here and compared as a string below to
            // choose the text. 30106 takes the source word, 30107 the source term, and 30109 the
            // question content even when there is no source; any other type gets no text assigned.
            wordNew.type = Integer.valueOf(stuLittleQues.getQtype());
            wordNew.code = stuLittleQues.getRescode();
            if (stuLittleQues.getSource() != null) {
                wordNew.audioUrl = stuLittleQues.getSource().getAudioUrl();
                wordNew.pinyin = stuLittleQues.getSource().getPinyin();
                wordNew.strokesTrack = stuLittleQues.getSource().getStrokesTrack();
                wordNew.strokes = stuLittleQues.getSource().strokes;
                wordNew.structure = stuLittleQues.getSource().structure;
                wordNew.radical = stuLittleQues.getSource().radical;
                wordNew.authorEvaluatingPinyin = stuLittleQues.getSource().authorEvaluatingPinyin;
                if ("30106".equals(stuLittleQues.getQtype())) {
                    wordNew.text = stuLittleQues.getSource().getWord();
                } else if ("30107".equals(stuLittleQues.getQtype())) {
                    wordNew.text = stuLittleQues.getSource().getTerm();
                }
            }
            if ("30109".equals(stuLittleQues.getQtype())) {
                wordNew.text = stuLittleQues.getContent();
            }

            mWordList.add(wordNew);
        }
        return mWordList;
    }

    /**
     * 初始化需要展示的界面的数据源
     */
    private void initDictatingItemUIBeanList(List<Word> wordList) {
        if (ListUtils.getSize(wordList) == 0) {
            return;
        }
        //构建unit list
        mDictatingItemUIBeanList = new ArrayList<>();
        for (Word word : wordList) {
            DictationOnLineItemUIBean dictationOnLineItemUIBean = new DictationOnLineItemUIBean();
            dictationOnLineItemUIBean.word = word;
            dictationOnLineItemUIBean.content = word.text;
            //构建SingleWordProcessDataUnit数据
            int length = dictationOnLineItemUIBean.content != null ? dictationOnLineItemUIBean.content.length() : 0;
            dictationOnLineItemUIBean.count = length;
            String[] pinyins = new String[length];
            // Pinyin is split on single spaces, with one syllable expected per character.
            if (!TextUtils.isEmpty(word.pinyin)) {
                //默认认定有几个字，就有几个拼音
                pinyins = word.pinyin.split(" ");
            }

            if (length != 0) {
                dictationOnLineItemUIBean.dataUnitList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    SingleWordProcessDataUnit singleWordProcessDataUnit = new SingleWordProcessDataUnit();
                    // Each unit takes one UTF-16 char of the content as its target word.
                    singleWordProcessDataUnit.targetWord = dictationOnLineItemUIBean.content.substring(i, i + 1);
                    //拼音个数可能少于字数，要进行判断
                    if (pinyins.length > i) {
                        singleWordProcessDataUnit.pinyin = pinyins[i];
                    }
                    dictationOnLineItemUIBean.dataUnitList.add(singleWordProcessDataUnit);
                }
            }

            mDictatingItemUIBeanList.add(dictationOnLineItemUIBean);
        }
    }

    private void initView(View contentView) {
        mWordDictationInputArear = (WordDictationInputAreaView) contentView.findViewById(R.id.even_input_area_view);
        ReportDictationChoosePassCacheModel renderingCacheModel = ReportDictationPrepareDiskCacheUtil.getCurrentReportDictationPrepareCache(mWorkId);
        if (renderingCacheModel != null) {
            // The write mode comes from the disk cache for this work; without a cache entry the
            // view keeps its own setting.
            mWordDictationInputArear.setWriteMode(renderingCacheModel.getWriteType());
        }
        mTvWordCount = (TextView) contentView.findViewById(R.id.tv_word_num);
    }

    /**
     * Clears the first-entry flag on the first resume; later calls change nothing.
     */
    public void onResume() {
        if (isFirstTimeEnter) {
            isFirstTimeEnter = false;
        }
    }

    WordDictationInputAreaView getInputAreaView() {
        return mWordDictationInputArear;
    }

    /**
     * 保存指定题目的手写图片并将手写数据存入数据库
     */
    void storeHandWriteRectPath(int index) {
        // The input area's handwriting is captured before any per-character box or bitmap is read
        // from it.
        getInputAreaView().catchHandWriteData();
        // Images go to an app-specific external folder per work, named online_dictation_ followed
        // by the work id.
        File onlineDictationDir = FileUtil.getExternalFilesDir(mContext, "online_dictation_" + mWorkId);
        DictationOnLineItemUIBean renderingItem = mDictatingItemUIBeanList.get(index);
        List<SingleWordProcessDataUnit> units = renderingItem.dataUnitList;
        List<SingleWordHandRect> singleWordHandRects = new ArrayList<>();
        int size = ListUtils.getSize(units);
        // 字数超过4个时以另一种模式获取手写数据
        if (size > 4) {
            for (int i = 0; i < size; i++) {
                SingleWordProcessDataUnit unit = ListUtils.getItem(units, i);
                unit.handWriteRect = getInputAreaView().getHandWriteRect(i, true);
                unit.bitmap = getInputAreaView().getHandWriteBitmap(i, true);
                // File names are the question index and the 1-based character number, so the
                // second character of question index 2 is saved as 2_2.png.
                String handWriteBitmapPath = new File(onlineDictationDir, index + "_" + (i + 1) + ".png").getAbsolutePath();
                if (unit.bitmap != null) {
                    Logcat.d("OnlineDictationPath", "save " + handWriteBitmapPath);
                    BitmapUtil.saveBitmap(unit.bitmap, handWriteBitmapPath);
                } else {
                    // With no bitmap, the file for that slot is deleted so that an image from an
                    // earlier save of the same question does not remain.
                    FileUtil.delete(handWriteBitmapPath);
                }
                singleWordHandRects.add(new SingleWordHandRect(unit.handWriteRect, unit.bitmapUrl, unit.pinyin, unit.correctChanged,
                        unit.mState, unit.targetWord));
            }
        } else {
            for (int i = 0; i < size; i++) {
                SingleWordProcessDataUnit unit = ListUtils.getItem(units, i);
                unit.handWriteRect = getInputAreaView().getHandWriteRect(i, false);
                unit.bitmap = getInputAreaView().getHandWriteBitmap(i, false);
                String handWriteBitmapPath = new File(onlineDictationDir, index + "_" + (i + 1) + ".png").getAbsolutePath();
                if (unit.bitmap != null) {
                    BitmapUtil.saveBitmap(unit.bitmap, handWriteBitmapPath);
                    Logcat.d("OnlineDictationPath", handWriteBitmapPath);
                } else {
                    FileUtil.delete(handWriteBitmapPath);
                }
                singleWordHandRects.add(new SingleWordHandRect(unit.handWriteRect, unit.bitmapUrl, unit.pinyin, unit.correctChanged,
                        unit.mState, unit.targetWord));
            }
        }
        //一次性存入数据库
        ChineseOnlineDictationInfoModel chineseOnlineDictationInfoModel = new ChineseOnlineDictationInfoModel();
        chineseOnlineDictationInfoModel.setDataUnitList(singleWordHandRects);
        chineseOnlineDictationInfoModel.setTargetWord(renderingItem.content);
        if (renderingItem.word != null) {
            chineseOnlineDictationInfoModel.id = renderingItem.word.id;
            chineseOnlineDictationInfoModel.code = renderingItem.word.code;
        }
        // The record is keyed by current user, work id and question item id index + 1, the 1-based
        // id that restoreHandWriteRect maps back with itemId - 1. A database failure is only
        // printed.
        ChineseOnlineDictationHomeWork chineseOnlineDictationHomeWork = new ChineseOnlineDictationHomeWork(
                StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, (index + 1) + "", chineseOnlineDictationInfoModel);
        try {
            ChineseOnlineDictationWorkManager.getInstance(mContext).insertOrUpdate(chineseOnlineDictationHomeWork);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始展示某一题，切换题目时先保存切换前那一题的手写数据
     *
     * @param index                           题目下标
     * @param totalTimeWillCostInMilliSeconds 预计耗时（毫秒）
     * @param clickType                       0 为首次进入，CLICK_PRE 为上一个，CLICK_NEXT 为下一个
     */
    public void onItemPlayStarted(int index, int totalTimeWillCostInMilliSeconds, int clickType) {
        Logcat.d(TAG, "onStartPlayItem() index:" + index + " totalTimeWillCostInMilliSeconds:" + totalTimeWillCostInMilliSeconds);
        mIndex = index;
        DictationOnLineItemUIBean uiBean = ListUtils.getItem(mDictatingItemUIBeanList, index);
        // The label counts the characters of the word text; for example, "天空" shows 2.
        int wordCount = uiBean.word.text.length();
        mTvWordCount.setText("- 共" + wordCount + "个字 -");

        // The question being left is saved before configData loads the new one, because the save
        // reads whatever the input area still holds. Going back from index 3 to 2 saves index 3,
        // and going forward from 2 to 3 saves index 2. First entry (0) saves nothing.
        if (clickType == CLICK_PRE) {
            //上一个
            storeHandWriteRectPath(index + 1);
        } else if (clickType == CLICK_NEXT) {
            //下一个
            storeHandWriteRectPath(index - 1);
        }

        mWordDictationInputArear.setVisibility(View.VISIBLE);
        Word wordNew = ListUtils.getItem(mWordList, index);
        if (wordNew != null) {
            Logcat.d(TAG, "word: " + wordNew.text + " groupWord: " + wordNew.groupWord);
            // The last argument is true only on first entry, when clickType is 0.
            mWordDictationInputArear.configData(wordNew, uiBean, clickType == 0);
        }

        if (mEventListener != null) {
            mEventListener.onStartDictationItem(mIndex);
        }
    }

    public void onItemPlayEnded(int index) {
        Logcat.d(TAG, "onItemPlayEnded() index:" + index);

    }

    /**
     * Must follow the last onItemPlayStarted. It saves the last question, at the word count minus
     * one, because no further switch will save it. It then reports the start and queues
     * recognition on the background handler.
     */
    public void onAllEnd() {
        Logcat.d(TAG, "onAllEnd()");
        //1.存储最后一个item
        storeHandWriteRectPath(ListUtils.getSize(mWordList) - 1);
        if (mEventListener != null) {
            mEventListener.onRecognizeStarted();
        }
        TaskRunner.getBackHandler().post(this::startRecognize);
    }

    /**
     * Runs on the background handler. Each bean is recognized in order. Because recognition
     * updates the bean's units, their states and boxes are written back to the database under the
     * same 1-based item id that storeHandWriteRectPath uses.
     */
    private void startRecognize() {
        Logcat.d(TAG, "开始子线程识别");

        mRecognizeHelper = new DictationOnLineRecognizeHelper();

        if (ListUtils.getSize(mDictatingItemUIBeanList) > 0) {
            final ArrayList<DictationOnLineItemUIBean> resultUIBeanList = new ArrayList<>();

            for (int i = 0; i < mDictatingItemUIBeanList.size(); i++) {
                //1.进行识别
                DictationOnLineItemUIBean itemUIBean = mDictatingItemUIBeanList.get(i);
                DictationOnLineItemUIBean resultUIBean = mRecognizeHelper.recognize(itemUIBean);
                resultUIBeanList.add(resultUIBean);
                //识别完成后，缓存中的itemUIBean数据得到更新，需要重新更新数据库中的数据
                List<SingleWordHandRect> singleWordHandRects = new ArrayList<>();
                List<SingleWordProcessDataUnit> units = itemUIBean.dataUnitList;
                for (int j = 0; j < units.size(); j++) {
                    SingleWordProcessDataUnit unit = units.get(j);
                    singleWordHandRects.add(new SingleWordHandRect(unit.handWriteRect, unit.bitmapUrl, unit.pinyin, unit.correctChanged,
                            unit.mState, unit.targetWord));
                }
                ChineseOnlineDictationInfoModel infoModel = new ChineseOnlineDictationInfoModel();
                infoModel.setDataUnitList(singleWordHandRects);
                infoModel.setTargetWord(itemUIBean.content);
                if (itemUIBean.word != null) {
                    infoModel.id = itemUIBean.word.id;
                    infoModel.code = itemUIBean.word.code;
                }
                ChineseOnlineDictationHomeWork chineseOnlineDictationHomeWork = new ChineseOnlineDictationHomeWork(
                        StudentModuleManager.getInstance().getCurrentUserId(), mWorkId, (i + 1) + "", infoModel);
                try {
                    ChineseOnlineDictationWorkManager.getInstance(mContext).insertOrUpdate(chineseOnlineDictationHomeWork);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Results are delivered on the UI handler only when a listener is set. A non-empty
            // list is also stored in the shared HandwritingRecognitionResultDataHolder before the
            // listener sees it.
            if (mEventListener != null) {
                TaskRunner.getUIHandler().post(() -> {
                    if (!ListUtils.isEmpty(resultUIBeanList)) {
                        HandwritingRecognitionResults handwritingRecognitionResults = new HandwritingRecognitionResults();
                        handwritingRecognitionResults.resultUIBeanArrayList = resultUIBeanList;
                        HandwritingRecognitionResultDataHolder.getInstance().storeRecognitionResults(handwritingRecognitionResults);
                    } else {
                        Logcat.d(TAG, "startRecognize() resultUIBeanList");
                    }
                    mEventListener.onRecognizeEnded(resultUIBeanList);
                });
            }
            Logcat.d(TAG, "识别结束");
        } else {
            Logcat.d(TAG, "startRecognize() mDictatingItemUIBeanList is Empty");
            // With no beans, the listener receives null rather than an empty list.
            if (mEventListener != null) {
                TaskRunner.getUIHandler().post(() -> {
                    mEventListener.onRecognizeEnded(null);
                });
            }
        }
    }

    /**
     * onStartDictationItem is called from onItemPlayStarted after the new question is configured,
     * and onRecognizeStarted before recognition is queued. onRecognizeEnded runs on the UI handler
     * with the results, or with null when there are no beans.
     */
    public interface DictationOnLineEventListener {
        void onStartDictationItem(int index);

        void onRecognizeStarted();

        void onRecognizeEnded(List<DictationOnLineItemUIBean> resultUIBeanList);
    }
}
