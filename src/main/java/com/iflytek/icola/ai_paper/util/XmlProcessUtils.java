/*
 * Turns a composition's XML into paragraphs and sentences. A pull parser walks the para and sent
 * elements and builds a ParagraphBO for each para and a SentenceBO for each sent. Each object is
 * filed by its numeric id in a sorted TreeMap. Sentence character ranges come from each sent's
 * ocrPosList and are chained by a running counter. Parse and I/O failures propagate as
 * XmlPullParserException or IOException.
 */
package com.iflytek.icola.ai_paper.util;

import android.util.Log;
import android.util.Xml;

import com.iflytek.icola.ai_paper.bo.ParagraphBO;
import com.iflytek.icola.ai_paper.bo.SentenceBO;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/***
 * 针对XML文件的专属处理类
 */

public class XmlProcessUtils {

    /**
     * Returns paragraphs keyed by para id in ascending order; when StringUtils.isEmpty reports the
     * input empty, an empty map comes back without parsing.
     */
    public static Map<Integer, ParagraphBO> generateParagraphMap(String contentXml)
            throws XmlPullParserException, IOException {
        Map<Integer, ParagraphBO> paragraphBOMap = new TreeMap<>();
        if (StringUtils.isEmpty(contentXml)) {
            return paragraphBOMap;
        }

        //初始化一个XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        //设置解析的数据源
        xmlPullParser.setInput(new StringReader(contentXml));
        //获取事件的类型
        int eventType = xmlPullParser.getEventType();
        ParagraphBO paragraphBO = null;
        SentenceBO sentenceBO = null;
        Map<Integer, SentenceBO> sentenceBOMap = null;
        // Running character offset for sentence ranges; it is not reset at a new para, so ranges
        // continue across paragraph boundaries.
        int currentParaStartPosition = 0;
        //结束XML文件的解析
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("para".equals(xmlPullParser.getName())) {
                        paragraphBO = new ParagraphBO();
                        // A missing or non-numeric id or offset makes Integer.valueOf throw
                        // NumberFormatException, which is not caught here.
                        paragraphBO.setParagraphId(Integer.valueOf(xmlPullParser.getAttributeValue(null, "id")));
                        paragraphBO.setOffset(Integer.valueOf(xmlPullParser.getAttributeValue(null, "offset")));
                        sentenceBOMap = new TreeMap<>();
                        paragraphBO.setSentenceBOMap(sentenceBOMap);
                    } else if ("sent".equals(xmlPullParser.getName())) {
                        sentenceBO = new SentenceBO();

                        sentenceBO.setSentenceId(Integer.valueOf( xmlPullParser.getAttributeValue(null, "id")));
                        sentenceBO.setSentenceContent(xmlPullParser.getAttributeValue(null, "cont"));

                        String ocrPosListString = xmlPullParser.getAttributeValue(null, "ocrPosList");
                        // The text between the first ':' and the first ';' is split at its first
                        // ','. The part before is the start and the part after is the end, so a
                        // value like a:10,25;... gives 10 and 25.
                        int starPosition = Integer.valueOf(ocrPosListString.substring(ocrPosListString.indexOf(":") + 1, ocrPosListString.indexOf(";")).substring(0,
                                ocrPosListString.substring(ocrPosListString.indexOf(":") + 1, ocrPosListString.indexOf(";")).indexOf(",")));
                        int endPosition = Integer.valueOf(ocrPosListString.substring(ocrPosListString.indexOf(":") + 1, ocrPosListString.indexOf(";")).substring(ocrPosListString.substring(ocrPosListString.indexOf(":") + 1,
                                ocrPosListString.indexOf(";")).indexOf(",") + 1));
                        // Only the span length is kept: with the counter at 0 and spans 10–25 then
                        // 30–35, the sentences get 0–15 and 15–20.
                        sentenceBO.setStartPosition(currentParaStartPosition);
                        currentParaStartPosition += (endPosition - starPosition);
                        sentenceBO.setEndPosition(currentParaStartPosition);

                        Log.e("haha", "paragraphBOId" + paragraphBO.getParagraphId() + "---sentenceBOId -- " + sentenceBO.getSentenceId()
                                + "---currentParaStartPosition-- " + (currentParaStartPosition) + "---starPosition---" + sentenceBO.getStartPosition()
                                + "--endPosition---" + sentenceBO.getEndPosition());
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("sent".equals(xmlPullParser.getName())) {
                        // Sentences are filed when they close, under their id; a repeated id
                        // replaces the earlier entry, and repeated para ids behave the same way
                        // below.
                        sentenceBOMap.put(sentenceBO.getSentenceId(), sentenceBO);
                    } else if ("para".equals(xmlPullParser.getName())) {
                        paragraphBOMap.put(paragraphBO.getParagraphId(), paragraphBO);
                    }
                    break;
            }
            //读取下一个事件类型
            eventType = xmlPullParser.next();
        }
        return paragraphBOMap;
    }


}
