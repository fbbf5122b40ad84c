/*
 * Shows handwriting recognition results for Chinese dictation, grouped into sections by word type,
 * and lets the user open any written character in a bottom sheet and override its right/wrong
 * verdict once. initData picks a list from HandwritingRecognitionResultDataHolder: recognition
 * results for dataType 0, report results otherwise. initView groups that list into an
 * insertion-ordered map and builds one WordSectionView per type, one WordGroupView per item and
 * one WordView per character. Tapping a character runs clickWord, which fills a fresh sheet and
 * takes stroke data either from the word itself or from a dictionary lookup through
 * DictionWordPresent, answered in onGetWordInfoReturned. The sheet is shown only once stroke data
 * reaches showQuestionStroke. A confirmed override updates the unit and item in place, redraws
 * both views and reports the item through OnChangeWordEvent.
 */
package com.iflytek.icola.listener_write.fragment;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.base.imageloader.ImageLoader;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.BottomDialogFragment;
import com.iflytek.icola.lib_base.views.CommonAlertDialog;
import com.iflytek.icola.lib_common.chinese.CharacterStrokeModel;
import com.iflytek.icola.lib_common.handwrite.util.GsonUtils;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWritePoint;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteRect;
import com.iflytek.icola.lib_common.handwrite.view.model.HandWriteStroke;
import com.iflytek.icola.lib_common.util.CharacterStrokeUtil;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.disk_cache.DiskCacheManager;
import com.iflytek.icola.listener_write.iView.IGetWordInfoView;
import com.iflytek.icola.listener_write.model.ChineseOnlineDictationInfoModel;
import com.iflytek.icola.listener_write.model.SubmitHandWritePoint;
import com.iflytek.icola.listener_write.model.responce.DicitionWordInfoResp;
import com.iflytek.icola.listener_write.presenter.DictionWordPresent;
import com.iflytek.icola.listener_write.widget.DictationOnLineItemUIBean;
import com.iflytek.icola.listener_write.widget.HandwritingRecognitionResultDataHolder;
import com.iflytek.icola.listener_write.widget.LoadWordWebView;
import com.iflytek.icola.listener_write.widget.SingleWordProcessDataUnit;
import com.iflytek.icola.listener_write.widget.WordGroupView;
import com.iflytek.icola.listener_write.widget.WordSectionView;
import com.iflytek.icola.listener_write.widget.WordTrackWebView;
import com.iflytek.icola.listener_write.widget.WordView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 汉字识别结果
 */
public class AIWordResultFragment extends BaseMvpFragment implements IGetWordInfoView {

    private LinearLayout ll_contain;
    private ArrayList<DictationOnLineItemUIBean> dataList; // 当前数据集合
    private Map<String, List<DictationOnLineItemUIBean>> beanMap; // 根据类型分类
    private int dataType; //数据类型 0：识别结果 其他：报告结果
    /**
     * The sheet for the tapped character. It is a field so that clickWord can ignore taps while it
     * is showing, and so that showQuestionStroke can show it after stroke data arrives later.
     */
    BottomDialogFragment dialog;
    /**
     * This and mWordTrackWebView are re-bound from every newly inflated sheet in clickWord, so
     * they always point at the views of the latest tap's sheet.
     */
    LoadWordWebView chinese_character_view;
    WordTrackWebView mWordTrackWebView;
    DictionWordPresent dictionPresent;//查询字典库

    /**
     * Stores dataType in the arguments; initData reads it back and falls back to 0, meaning
     * recognition results, when no value is present.
     */
    public static AIWordResultFragment newInstance(int dataType) {
        AIWordResultFragment fragment = new AIWordResultFragment();
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the grouped map built in initView; it is still null if initView has not run yet.
     */
    public Map<String, List<DictationOnLineItemUIBean>> getBeanMap() {
        return beanMap;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_ai_word_result;
    }

    /**
     * For dataType 0, any exception while loading is printed and dataList stays null.
     * getQuesTypeMap treats null as empty, so the page then shows no sections.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            dataType = getArguments().getInt("dataType",0);
        }

        if (dataType == 0) {
            try {
                dataList = HandwritingRecognitionResultDataHolder.getInstance().loadRecognitionResults().resultUIBeanArrayList;
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            dataList = HandwritingRecognitionResultDataHolder.getInstance().loadReportDealResults().resultUIBeanArrayList;
        }
    }

    /**
     * Relies on dataList having been set by initData. Sections, groups and word views are all
     * created here in one pass, and each click listener closes over its group view, item and
     * index.
     */
    @Override
    public void initView() {
        ll_contain = (LinearLayout) $(R.id.ll_contain);
        // Groups the items by word type before building any views; LinkedHashMap keeps the
        // sections in the order in which each type first appears in dataList.
        beanMap = getQuesTypeMap();
        for (Map.Entry<String, List<DictationOnLineItemUIBean>> stringListEntry : beanMap.entrySet()) {
            List<DictationOnLineItemUIBean> value = stringListEntry.getValue();
            if (CollectionUtil.isEmpty(value)) {
                continue;
            }
            WordSectionView wordSectionView = new WordSectionView(getContext());
            List<View> wordGroupViewList = new ArrayList<>();
            for (int j = 0; j < value.size(); j++) {
                DictationOnLineItemUIBean dictationOnLineItemUIBean = value.get(j);
                // Called once for every item, so the title the section keeps is the one produced
                // by the group's last item.
                wordSectionView.update(dictationOnLineItemUIBean.getTypeStr(value.size()));
                WordGroupView wordGroupView = new WordGroupView(getContext());
                List<View> itemViewList = new ArrayList<>();
                boolean isChanged = false;
                for (int i = 0; i < dictationOnLineItemUIBean.dataUnitList.size(); i++) {
                    SingleWordProcessDataUnit unit = dictationOnLineItemUIBean.dataUnitList.get(i);
                    WordView wordView = new WordView(getContext());
                    String pinyin = unit.pinyin;
                    String bitmapUrl = unit.bitmapUrl;
                    Bitmap bitmap = null;
                    // A unit whose state value is -1 gets no bitmap, so its WordView receives only
                    // the URL. The same state also disables the override and skips trace playback
                    // in clickWord.
                    if (unit.mState.getValue() != -1) {
                        bitmap = unit.bitmap;
                    }
                    wordView.updateData(pinyin, bitmapUrl, bitmap, unit.mState.getValue(), unit.correctChanged != 0);
                    // Copy of the loop index for the lambda, because Java captures only
                    // effectively final locals; clickWord uses it to find the unit in
                    // dataUnitList.
                    int finalI = i;
                    wordView.setOnClickListener(itemView -> {
                        clickWord((WordView) itemView, wordGroupView, dictationOnLineItemUIBean, finalI);
                    });
                    itemViewList.add(wordView);
                    if (unit.correctChanged != 0)
                        isChanged = true;

                }
                // The group type combines whether any unit of this item was overridden with the
                // item's right flag: changed and right gives 1, changed and wrong 2, unchanged and
                // wrong 3, unchanged and right 4. Example: one unit overridden while right is
                // false gives 2.
                int type = 0;

                if (isChanged) {
                    if (dictationOnLineItemUIBean.right) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                } else {
                    if (!dictationOnLineItemUIBean.right) {
                        type = 3;
                    } else {
                        type = 4;
                    }
                }

                wordGroupView.updateView(itemViewList, dictationOnLineItemUIBean.content, type, j);
                wordGroupViewList.add(wordGroupView);
            }
            wordSectionView.updateView(wordGroupViewList);
            ll_contain.addView(wordSectionView);
        }
    }


    //根据types进行分类
    private Map<String, List<DictationOnLineItemUIBean>> getQuesTypeMap() {
        Map<String, List<DictationOnLineItemUIBean>> typeList = new LinkedHashMap<>();
        if (!CollectionUtil.isEmpty(dataList)) {
            for (DictationOnLineItemUIBean dictationOnLineItemUIBean : dataList) {
                // The type number becomes the map key as a string, so type 3 is stored under "3";
                // items with equal types share one list.
                String key = "" + dictationOnLineItemUIBean.word.type;
                if (!typeList.containsKey(key)) {
                    List<DictationOnLineItemUIBean> tempList = new ArrayList<>();
                    tempList.add(dictationOnLineItemUIBean);
                    typeList.put(key, tempList);
                } else {
                    typeList.get(key).add(dictationOnLineItemUIBean);
                }
            }

        }
        return typeList;
    }


    private void clickWord(WordView wordView, WordGroupView groupView, DictationOnLineItemUIBean dictationOnLineItemUIBean, int position) {
        // Ignores the tap while the previous tap's sheet is still on screen, so at most one sheet
        // is visible at a time.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }

        // A fresh sheet layout is inflated on every tap, so no view from an earlier sheet is
        // reused.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.student_word_pop_change_result, null); //找到布局
        ImageView wordAns = (ImageView) dialogView.findViewById(R.id.iv_word_ans);
        ImageView cancle = (ImageView) dialogView.findViewById(R.id.iv_cancle);
        ImageView iv_status = (ImageView) dialogView.findViewById(R.id.iv_word_status);
        TextView tvChange = (TextView) dialogView.findViewById(R.id.tv_change);
        TextView tvChangeResultStr = (TextView) dialogView.findViewById(R.id.tv_error_desc);
        TextView tvResult = (TextView) dialogView.findViewById(R.id.tv_word_result);
        LinearLayout llResultDesc = (LinearLayout) dialogView.findViewById(R.id.ll_result_desc);
        LinearLayout llResultExam = (LinearLayout) dialogView.findViewById(R.id.ll_result_exam);
        LinearLayout llIvChange = (LinearLayout) dialogView.findViewById(R.id.ll_change_contain);
        TextView tvChangeResult = (TextView) dialogView.findViewById(R.id.tv_change_result);
        chinese_character_view = (LoadWordWebView) dialogView.findViewById(R.id.chinese_character_view);
        mWordTrackWebView = (WordTrackWebView) dialogView.findViewById(R.id.word_track_view);
        SingleWordProcessDataUnit singleWordProcessDataUnit = dictationOnLineItemUIBean.dataUnitList.get(position);
        // Recognition mode (dataType 0) shows the override button. Report mode hides that button
        // and shows the override-status panel instead.
        if(dataType==0){
            llIvChange.setVisibility(View.GONE);
            tvChange.setVisibility(View.VISIBLE);
        }else{
            llIvChange.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
        }


        // correctChanged encodes an override: 0 means none, 1 means overridden to right, 2 means
        // overridden to wrong. An mState value of 0 means right; any other value, including -1, is
        // shown as wrong.
        if (tvChangeResult != null) {
            tvChangeResult.setTextColor(getResources().getColor(R.color.white));
            if (singleWordProcessDataUnit.correctChanged ==0) {
                tvChangeResult.setText("未改判");
                tvChangeResult.setTextColor(getResources().getColor(R.color.black_8c));
                tvChangeResult.setBackgroundResource(R.drawable.student_bg_grey);
                if (singleWordProcessDataUnit.mState.getValue() == 0) {
                    iv_status.setBackgroundResource(R.drawable.right_blue);
                } else {
                    iv_status.setBackgroundResource(R.drawable.wrong_red);
                }
            } else if (singleWordProcessDataUnit.correctChanged == 1) {
                tvChangeResult.setText("已改判为对");
                tvChangeResult.setBackgroundResource(R.drawable.student_bg_pink_yello);
                iv_status.setBackgroundResource(R.drawable.right_yellow);
            } else if (singleWordProcessDataUnit.correctChanged == 2) {
                tvChangeResult.setBackgroundResource(R.drawable.student_bg_pink_yello);
                tvChangeResult.setText("已改判为错");
                iv_status.setBackgroundResource(R.drawable.worng_yello);
            }
        }
        // An override is offered only for a unit that has a result (state not -1) and was never
        // overridden, and the button offers the opposite verdict. For example, state 2 offers
        // "改判为对". Otherwise the button is disabled and shows the override already made, or a fixed
        // refusal.
        if(singleWordProcessDataUnit.mState.getValue() != -1 && singleWordProcessDataUnit.correctChanged ==0){
            if( singleWordProcessDataUnit.mState.getValue() != 0){
                tvChange.setText("改判为对");
            }else{
                tvChange.setText("改判为错");
            }
        }else{
            tvChange.setEnabled(false);
            tvChange.setText("不能改判");
            if (singleWordProcessDataUnit.correctChanged==1) {
                tvChange.setText("已改判为对");
            }else if(singleWordProcessDataUnit.correctChanged==2){
                tvChange.setText("已改判为错");
            }
        }
        if (singleWordProcessDataUnit.mState.getValue() == -1) {
            tvResult.setText("错误");
            tvResult.setBackgroundResource(R.drawable.student_bg_pink_round);
        } else if (singleWordProcessDataUnit.mState.getValue() == 0) {
            tvResult.setText("正确");
            tvResult.setBackgroundResource(R.drawable.student_bg_green_round);
        } else {
            tvResult.setText("错误");
            tvResult.setBackgroundResource(R.drawable.student_bg_pink_round);

        }
        if (singleWordProcessDataUnit.mState.getValue() != -1) {
            HandWriteRect handWriteRect = singleWordProcessDataUnit.handWriteRect;
            // Report mode sends the stored write track as JSON. Recognition mode rebuilds
            // normalised points from the on-canvas strokes through getWordJson, which may return
            // an empty string.
            String jsonData = dataType == 1 ? GsonUtils.toJson(singleWordProcessDataUnit.writeTrack) : getWordJson(handWriteRect);
            int writeColorType = 0; //笔迹颜色类型
            // Colour type: override to right gives 2, override to wrong gives 3, unchanged right
            // gives 1, unchanged wrong gives 0.
            if (singleWordProcessDataUnit.correctChanged != 0) {
                writeColorType = 0;
                if (singleWordProcessDataUnit.correctChanged == 1)
                    writeColorType = 2;
                if (singleWordProcessDataUnit.correctChanged == 2)
                    writeColorType = 3;
            } else {
                if (singleWordProcessDataUnit.mState.getValue() == 0) {
                    writeColorType = 1;
                } else {
                    writeColorType = 0;
                }
            }
            // In report mode without a recorded track, a static image replaces the trace view. The
            // in-memory bitmap is used when the unit has one and position lies within
            // getBitmapList; otherwise the image is loaded from the file-service URL.
            if(dataType == 1&&(singleWordProcessDataUnit.writeTrack == null||singleWordProcessDataUnit.writeTrack.size() == 0)){
                wordAns.setVisibility(View.VISIBLE);
                iv_status.setVisibility(View.VISIBLE);
                mWordTrackWebView.setVisibility(View.GONE);
                if(dictationOnLineItemUIBean.dataUnitList.get(position).bitmap != null&& position < dictationOnLineItemUIBean.getBitmapList().size()){
                    wordAns.setImageBitmap((Bitmap) dictationOnLineItemUIBean.getBitmapList().get(position));
                }else{
                    ImageLoader.INSTANCE.loadImage(CommonUtils.getFsUrl(dictationOnLineItemUIBean.dataUnitList.get(position).bitmapUrl,true),wordAns);
                }
            }else{
                mWordTrackWebView.setVisibility(View.VISIBLE);
                wordAns.setVisibility(View.GONE);
                iv_status.setVisibility(View.GONE);
            }

            // Runs in both branches, so the trace view is fed and loaded even when it is hidden
            // behind the static image.
            mWordTrackWebView.setData(writeColorType, jsonData);
            mWordTrackWebView.loadWebView();

        }

        tvChangeResultStr.setVisibility(View.GONE);
        BottomDialogFragment.Builder builder = new BottomDialogFragment.Builder();
        builder.setView(dialogView);
        // The sheet is only built here, not shown; it appears when showQuestionStroke runs after
        // stroke data is available.
        dialog = builder.build();
        // A non-null strokesTrack on the word is used directly. Otherwise the unit's targetWord is
        // looked up in the dictionary, and the flow continues in onGetWordInfoReturned.
        if (dictationOnLineItemUIBean.word.strokesTrack != null) {
            showStrokeInfo(chinese_character_view, dictationOnLineItemUIBean.word.text, dictationOnLineItemUIBean.word.strokes, dictationOnLineItemUIBean.word.strokesTrack);
        } else {
            getWordDetail(dictationOnLineItemUIBean.dataUnitList.get(position).targetWord);
        }

        cancle.setOnClickListener(v -> dialog.dismiss());
        // The button only opens a confirmation dialog; nothing changes until the user confirms and
        // changeResult runs.
        tvChange.setOnClickListener(v ->
                showChangeDlg(wordView, groupView, dictationOnLineItemUIBean, position, dialog)

        );
    }


    /**
     * Converts on-canvas strokes into one flat JSON list of points relative to the canvas
     * rectangle. x and y become fractions of its width and height, and pen width a fraction of its
     * width. Example: left 100, width 200 and x 150 give x 0.25. Returns an empty string when the
     * rect or its canvas rectangle is null.
     */
    private String getWordJson(HandWriteRect handWriteRect) {
        if (handWriteRect != null) {
            RectF rectF = handWriteRect.getCanvasRectF();
            if (rectF == null) {
                return "";
            }
            float width = rectF.width();
            float height = rectF.height();
            float top = rectF.top;
            float left = rectF.left;
            MyLogUtil.d("canvasWidth", "WordTrackWebView.getWidth():" + width + " height：" + rectF.height());
            List<HandWriteStroke> strokes = handWriteRect.getStrokes();
            List<List<SubmitHandWritePoint>> strokesList = new ArrayList<>();
            for (int i = 0; i < strokes.size(); i++) {
                List<HandWritePoint> pointList = strokes.get(i).getPoints();
                List<SubmitHandWritePoint> currentList = new ArrayList<>();
                for (int j = 0; j < pointList.size(); j++) {
                    HandWritePoint handWritePoint = pointList.get(j);
                    SubmitHandWritePoint submitHandWritePoint = new SubmitHandWritePoint();
                    submitHandWritePoint.x = (handWritePoint.getX() - left) / width;
                    submitHandWritePoint.y = (handWritePoint.getY() - top) / height;
                    submitHandWritePoint.w = handWritePoint.getW() / width;
                    // Every point gets a delay t of 30 except each stroke's last point, which gets
                    // 0. This keeps stroke ends recognisable once all strokes are merged into a
                    // single list below.
                    if (j == pointList.size() - 1) {
                        submitHandWritePoint.t = 0L;
                    } else {
                        submitHandWritePoint.t = 30L;
                    }
                    currentList.add(submitHandWritePoint);
                }
                strokesList.add(currentList);
            }
            // Strokes are concatenated in their original order; after flattening, only the t = 0
            // points show where one stroke ends and the next begins.
            List<SubmitHandWritePoint> pointList = new ArrayList<>();
            for (int i = 0; i < strokesList.size(); i++) {
                pointList.addAll(strokesList.get(i));
            }
            String jsonData = GsonUtils.toJson(pointList);
            return jsonData;
        } else {
            return "";
        }

    }

    /**
     * Applies a confirmed override. A right unit (state 0) gets correctChanged 2, and the whole
     * item becomes wrong. A wrong unit gets correctChanged 1, and the item becomes right only if
     * no unit reports isRight() false. Example: with two wrong units, overriding one leaves right
     * false and type 2.
     */
    private void changeResult(WordView wordView, WordGroupView groupView, DictationOnLineItemUIBean
            dictationOnLineItemUIBean, int position, BottomDialogFragment dialog) {
        int type;
        if (dictationOnLineItemUIBean.dataUnitList.get(position).mState.getValue() == 0) {
            dictationOnLineItemUIBean.dataUnitList.get(position).correctChanged = 2;
            dictationOnLineItemUIBean.right = false;
            type = 2;
        } else {
            dictationOnLineItemUIBean.dataUnitList.get(position).correctChanged = 1;
            dictationOnLineItemUIBean.right = true;
            type = 1;
            List<SingleWordProcessDataUnit> dataUnitList = dictationOnLineItemUIBean.dataUnitList;
            for (SingleWordProcessDataUnit singleWordProcessDataUnit : dataUnitList) {
                if (!singleWordProcessDataUnit.isRight()) {
                    dictationOnLineItemUIBean.right = false;
                    type = 2;
                    break;
                }
            }
        }

        // Closes the sheet, then redraws the tapped WordView and its group with the new type, then
        // reports the changed item.
        dialog.dismiss();
        wordView.changeStatus();
        groupView.changeStatus(type);
        afterChangeState(dictationOnLineItemUIBean);
    }

    /**
     * Lets the host receive an item after its verdict was overridden, already converted to
     * ChineseOnlineDictationInfoModel.
     */
    public interface OnChangeWordEvent {
        void onChangeWordRight(ChineseOnlineDictationInfoModel onLineItemModel);
    }

    /**
     * Optional: when no listener is set, an override only updates the local data and views.
     */
    OnChangeWordEvent onChangeWordEvent;

    public void setOnChangeWordEvent(OnChangeWordEvent onChangeWordEvent) {
        this.onChangeWordEvent = onChangeWordEvent;
    }

    /**
     * Converts the changed UI item back into model form before passing it on; the conversion runs
     * even when no listener is set.
     */
    private void afterChangeState(DictationOnLineItemUIBean outcomeOnLineItemUIBean) {
        ChineseOnlineDictationInfoModel onLineItemModel = ChineseOnlineDictationInfoModel.getDictationOnLineItemUIBean(outcomeOnLineItemUIBean);
        if (onChangeWordEvent != null) {
            onChangeWordEvent.onChangeWordRight(onLineItemModel);
        }
    }

    //确认改判
    private void showChangeDlg(WordView wordView, WordGroupView groupView, DictationOnLineItemUIBean dictationOnLineItemUIBean, int position, BottomDialogFragment dialog) {
        // Cancel runs an empty handler and only confirm calls changeResult. The message says the
        // change is final, which matches clickWord disabling the button once correctChanged is
        // nonzero.
        CommonAlertDialog changeDlg = new CommonAlertDialog.Builder(getActivity()).setTitle("确定改判吗")
                .setMessage("改判后不能再次更改！")
                .setNegativeText(getString(R.string.cancel_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setPositiveText(getString(R.string.confirm_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeResult(wordView, groupView, dictationOnLineItemUIBean, position, dialog);
                    }
                }).build();
        changeDlg.show();
    }


    //显示笔画动画
    private void showStrokeInfo(LoadWordWebView webView, String targetWord, String strokes, String strokesTrack) {
        // An empty track shows an error toast but still opens the sheet with an empty stroke
        // value, so the result stays viewable without the animation.
        if (TextUtils.isEmpty(strokesTrack)) {
            ToastHelper.showCommonToast(getContext(), getResources().getString(R.string.student_chinese_character_stroke_error_hint));
            showQuestionStroke(webView, targetWord, strokes, "");
            return;
        } else {
            // Stroke data is cached on disk under the MD5 of the track string. On a cache miss it
            // is loaded through CharacterStrokeUtil, and the sheet opens only in the success
            // callback.
            CharacterStrokeModel cache = DiskCacheManager.getInstance().getCacheData(CharacterStrokeModel.class, MD5.getMD5Code(strokesTrack));
            if (cache == null) {
                CharacterStrokeUtil.getInstance().loadCharacterStroke(getContext(), strokesTrack, new CharacterStrokeUtil.OnGetStrokeListener() {
                    @Override
                    public void onGetStrokeSuccess(String value) {
                        showQuestionStroke(webView, targetWord, strokes, value);
                    }

                    // On failure the sheet is never shown for this tap. A later tap can still try
                    // again, because clickWord's guard only checks for a sheet that is currently
                    // showing.
                    @Override
                    public void onGetStrokeFailed(Throwable error) {
                    }
                });
            } else {
                showQuestionStroke(webView, targetWord, strokes, cache.getCharacterStrok());
            }
        }
    }


    private void showQuestionStroke(LoadWordWebView webView, String targetWord, String strokes, String value) {
        // Stroke data can arrive after the fragment has left its activity, or while the activity
        // is finishing or destroyed. In that case nothing is drawn or shown.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // Stroke data goes into the web view before the sheet is shown; dialog here is the sheet
        // built on the latest tap.
        webView.setStrokeValue(targetWord, strokes, value);
        if (dialog != null) {
            dialog.show(getChildFragmentManager(), "BottomDialogFragment");
        }
    }

    //查询字详情
    private void getWordDetail(String wordStr) {
        // The presenter is created on the first dictionary lookup and reused afterwards; its
        // results arrive through the IGetWordInfoView methods below.
        if (dictionPresent == null) {
            dictionPresent = new DictionWordPresent(this);
        }
        dictionPresent.getDictionDetail(wordStr);
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void onGetWordInfoStart() {
        showDefaultLoadingDialog(getResources().getString(R.string.loading_hint));

    }

    /**
     * A failed response or missing data leaves the sheet unshown; the loading dialog is closed in
     * either case. chinese_character_view is the web view from the latest tap's sheet.
     */
    @Override
    public void onGetWordInfoReturned(DicitionWordInfoResp dicitionWordInfoResp) {
        if (dicitionWordInfoResp.isOK() && dicitionWordInfoResp.data != null) {
            showStrokeInfo(chinese_character_view, dicitionWordInfoResp.data.word, dicitionWordInfoResp.data.strokes, dicitionWordInfoResp.data.strokesTrack);
        }
        dismissDefaultLoadingDialog();
    }

    @Override
    public void onGetWordInfoError(ApiException e) {
        // A failed lookup closes the loading dialog and toasts the exception's display message;
        // the sheet built in clickWord is not shown.
        dismissDefaultLoadingDialog();
        ToastHelper.showCommonToast(getContext(), e.getDisplayMessage());
    }
}
