/*
 * Turns OCR or handwriting replies into display text. mContent holds one cleaned string and
 * mContents holds per-document pieces, and handleSpecialSymbol replaces marker tokens such as
 * \enter and \space. Which pieces are kept depends on the constructor used.
 */
package com.iflytek.icola.lib_common.handwrite.aiability.request;

import android.text.TextUtils;

import com.iflytek.icola.lib_common.handwrite.aiability.recognition.ocrsdk.model.OcrResponse;
import com.iflytek.icola.lib_common.handwrite.aiability.recognition.recognitionsdk.model.HandWriteResponse;

import java.util.ArrayList;
import java.util.List;

public class RecognitionResult {

    private String mContent;
    private List<String> mContents = new ArrayList<>();

    /**
     * category must not be null, because equals is called on it. Only "en_article" builds text
     * from the word lists; any other category reads just the first document's content and leaves
     * mContents empty.
     */
    public RecognitionResult(OcrResponse response,String category) {
        if (category.equals("en_article")) {
            // Missing data or doc list leaves mContent null and mContents empty.
            if (response.getData() == null || response.getData().getDoc() == null){
                return;
            }
            for (OcrResponse.DataBean.DocBean docBean : response.getData().getDoc()) {
                StringBuilder wordBuilder = new StringBuilder();
                // A document with no word list is skipped and adds no entry to mContents.
                if (docBean.getWordContent() == null){
                    continue;
                }
                for (String word : docBean.getWordContent()) {
                    if (!TextUtils.isEmpty(word)) {
                        wordBuilder.append(word).append(" ");
                    }
                }
                // For example, the words "Hi", "" and "there" give "Hi there \n", because the
                // empty word is dropped. Two such docs, "Hi there \n" and "Ok \n", then join into
                // "Hi there \n Ok \n".
                String content = handleSpecialSymbol(wordBuilder.append("\n").toString());
                mContents.add(content);
            }
            mContent = TextUtils.join(" ", mContents);
        } else {
           // get(0) and getContent() are used without checks, so an empty doc list or a null
           // content throws.
           mContent = handleSpecialSymbol(response.getData().getDoc().get(0).getContent());
        }
    }

    public RecognitionResult(HandWriteResponse response) {
        StringBuilder builder = new StringBuilder();
        // Documents with null content are skipped. mContents gets the raw text, while mContent is
        // the concatenation with no separator, cleaned afterwards, so mContents entries can still
        // contain marker tokens.
        for (HandWriteResponse.DataBean.DocBean doc : response.getData().getDoc()) {
            if(doc.getContent() == null){
                continue;
            }
            builder.append(doc.getContent());
            mContents.add(doc.getContent());
        }
        mContent = handleSpecialSymbol(builder.toString());
    }

    /**
     * Stores the text as given, with no symbol cleanup, and leaves mContents empty.
     */
    public RecognitionResult(String content) {
        mContent = content;
    }

    private String handleSpecialSymbol(String content) {
        return content.replace("\\enter", "\n").
                replace("\\smear", "").
                replace("\\jump", "").
                replace("\\unk","").
                replace("\\space", " ").
                replace("ifly_fil",""
                );
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Returns the internal list itself, so changes made by the caller alter this result.
     */
    public List<String> getContents(){
        return mContents;
    }
}
