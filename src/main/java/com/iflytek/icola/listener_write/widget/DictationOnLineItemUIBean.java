/*
 * Holds one dictation question for display: the target Word, the server's right flag and one
 * SingleWordProcessDataUnit per written character. Query methods derive summaries from
 * dataUnitList: whether any unit was manually re-judged, whether every unit passed AI checking, a
 * type label, the units' bitmaps and a feedback text. The bitmap list and feedback text are
 * computed once and cached in fields, so they reflect dataUnitList as it was on the first call.
 */
package com.iflytek.icola.listener_write.widget;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Keep;

import com.iflytek.icola.lib_utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DictationOnLineItemUIBean implements Serializable {
    public long id;
    public Word word;
    public boolean right;
    private String resultContent;
    public String content;
    public List<SingleWordProcessDataUnit> dataUnitList;
    private static final int DEFAULT_EMPTY_COLOR = Color.parseColor("#FFffFBf7");
    private List<Bitmap> bitmapList;
    public int count;
    /**
     * Splits on single spaces, so "a b" gives ["a", "b"] and a double space yields an empty middle
     * element; null pinyin returns null.
     */
    public String[] getPinYins(){
        if (word.pinyin == null) {
            return null;
        }
        return word.pinyin.split(" ");
    }

    /**
     * Any non-zero correctChanged counts, so an override toward wrong (2) returns true just as one
     * toward right (1) does.
     */
    public boolean hasChangeRight(){
        for(SingleWordProcessDataUnit singleWordProcessDataUnit: dataUnitList){
            if(singleWordProcessDataUnit.correctChanged != 0){
                return true;
            }
        }
        return false;
    }

    /**
     * A unit is AI-right only when its state value is 0; an empty list returns true.
     */
    public boolean isAiRight(){
        for(SingleWordProcessDataUnit singleWordProcessDataUnit: dataUnitList){
            if(singleWordProcessDataUnit.mState.getValue()!=0){
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a label from the type and the given count, e.g. type 30107 with number 3 gives
     * "词语(3)"; any other type gets the custom label.
     */
    public String getTypeStr(int number){
        // 生字30106，词语30107，句子30108，其他为自定义
        if(word.type == 30106){
            String generateChrestomathy = String.format("生字(%d)",number);
            return generateChrestomathy;
        }else{
            if(word.type == 30107){
                String generateVocabulary = String.format("词语(%d)",number);
                return generateVocabulary;
            }
            if(word.type == 30108){
                String generateSentencePattern = String.format("句子(%d)",number);
                return generateSentencePattern;
            }
        }
        String generateTypeCustom = String.format("自定义听写内容(%d)",number);
        return generateTypeCustom;
    }

    /**
     * Built once on the first call from units whose bitmap is set, so bitmaps set later are not
     * picked up. Returns null when there are no units and an empty list when no unit has a bitmap.
     */
    public List<Bitmap> getBitmapList(){
        if(ListUtils.isEmpty(dataUnitList)){
            return null;
        }
        if(bitmapList == null){
            bitmapList = new ArrayList<>();
            for(SingleWordProcessDataUnit singleWordProcessDataUnit: dataUnitList){
                if(singleWordProcessDataUnit.bitmap != null){
                    bitmapList.add(singleWordProcessDataUnit.bitmap);
                }
            }
        }
        return bitmapList;
    }

    /**
     * 向外提供 result 文本信息
     *
     * @return
     */
    public String generateResultContent() {

        // The result is cached after the first call, including "" for zero units, so later changes
        // to dataUnitList do not alter it.
        if (resultContent == null) {
            int size = ListUtils.getSize(dataUnitList);
            if (size == 0) {
                resultContent = "";
            } else if (size == 1) {//只有一个字
                resultContent = ListUtils.getItem(dataUnitList,0).generateSingleWordResult();
            } else {//有多个字
                resultContent = processMultiWord(size);
            }
        }
        return resultContent;
    }

    /**
     * word组件中有多个字处理方法
     *
     * @param size
     * @return
     */
    private String processMultiWord(int size) {
        List<SingleWordProcessDataUnit> unWriteList = new ArrayList<>();//没有写
        List<SingleWordProcessDataUnit> notCorrectWriteList = new ArrayList<>();//写错了

        //循环处理，筛分词条
        SingleWordProcessDataUnit processDataUnit;
        // Units in any state other than the four listed are ignored and add nothing to the text.
        for (int i = 0; i < size; i++) {
            processDataUnit = ListUtils.getItem(dataUnitList,i);
            switch (processDataUnit.mState) {
                case STROKES_COUNT_WRONG://笔画个数不正确,
                case STROKES_INDEX_WRONG://笔画顺序不正确
                case NOT_TARGET_WORD: //不是目标字
                    notCorrectWriteList.add(processDataUnit);
                    break;
                case UN_WRITE://没有检测到手写字
                    unWriteList.add(processDataUnit);
            }
        }

        //字符串拼装流程
        //1，没有写的处理
        String resultStr = "";
        StringBuilder stringBuilderSame = new StringBuilder();
        int count = 0;
        // If every unit is unwritten, only the fixed message is used and the builder stays empty.
        // Otherwise the unwritten targets are joined with full-width commas inside quotes, e.g. A
        // and C give “A，C”.
        if (!ListUtils.isEmpty(unWriteList)) {
            int sizeUnwriteCount = ListUtils.getSize(unWriteList);
            if (sizeUnwriteCount == size) {//表征所有的生字都没有检测到手写汉字
                resultStr = "没有检测到您写的内容哦";
            } else {//表征有部分字没手写，有部分字手写了
                stringBuilderSame.append("没有检测到您写的“");
                for (SingleWordProcessDataUnit processDataUnit1 : unWriteList) {
                    if (count == 0) {
                        stringBuilderSame.append(processDataUnit1.targetWord);
                        count++;
                    } else {
                        stringBuilderSame.append("，");
                        stringBuilderSame.append(processDataUnit1.targetWord);
                    }
                }
                stringBuilderSame.append("”");
            }
        }
        //2.写的字不正确的处理
        StringBuilder stringBuilderIrregular = new StringBuilder();
        if (!ListUtils.isEmpty(notCorrectWriteList)) {
            stringBuilderIrregular.append("以下字有错误哦\n");
            SingleWordProcessDataUnit processDataUnit1 = null;
            for (int i = 0; i < notCorrectWriteList.size(); i++) {
                processDataUnit1 = notCorrectWriteList.get(i);
                stringBuilderIrregular.append("【");
                stringBuilderIrregular.append(processDataUnit1.targetWord);
                stringBuilderIrregular.append("】：");
                stringBuilderIrregular.append(processDataUnit1.generateSingleWordResult());
                stringBuilderIrregular.append("\n");
            }
        }
        // The two sections are joined with a newline only when both exist; e.g. A unwritten and B
        // wrong give the unwritten sentence, a newline, the error header, then one line for B
        // ending in a newline.
        if (stringBuilderSame.length() != 0) {//有部分字没有写
            resultStr += stringBuilderSame.toString();
        }
        if (stringBuilderIrregular.length() != 0) {
            if (stringBuilderSame.length() != 0) {
                resultStr += "\n";
            }
            resultStr += stringBuilderIrregular.toString();
        }
        return resultStr;
    }
}
