/*
 * Callbacks fired from a read-aloud report item, each passing the position of the item acted on.
 */
package com.iflytek.icola.student.modules.chinese_homework.listener;

public interface ChineseReadAloudReportItemActionListener {

    void onAudioClicked(int position);

    void onDemoAudioClicked(int position);

    void onTextExpandOrCollapse(int position);

}
