/*
 * Declares no methods of its own; it only extends the base presenter-view interface.
 */
package com.iflytek.icola.student.modules.ai_paper.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface IAiPaperPicInputView extends IAddPresenterView {
}
