/*
 * Feed item for a circle post that shares a material file. It reuses the base header by overriding
 * layoutId and extending init, then shows the file's display name, pattern type and size in
 * MaterialInfoWidget. The display name gets an extension chosen from the pattern type, unless the
 * name already ends with it. It also exposes a toggle for a no-more hint view in its layout.
 */
package com.iflytek.icola.class_circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.icola.class_circle.material.TypeConst;
import com.iflytek.icola.class_circle.model.MaterialClassCircleDataModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.model.ClassCircleMaterialItem;
import com.iflytek.icola.lib_common.widget.MaterialInfoWidget;

public class MaterialClassCircleItemWidget extends BaseClassCircleItemWidget<MaterialClassCircleDataModel> {

    private MaterialInfoWidget mMaterialInfoWidget;
    private TextView mTvWatchedInfo;
    private View mNoMoreHint;

    public MaterialClassCircleItemWidget(Context context) {
        super(context);
    }

    public MaterialClassCircleItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int layoutId() {
        return R.layout.phcmn_widget_material_class_circle_item;
    }

    /**
     * Runs inside the base constructor; these fields have no initializers, so the views assigned
     * here are not reset when the subclass constructor body runs.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        setBackgroundColor(Color.WHITE);
        mTvWatchedInfo = findViewById(R.id.tv_watched_info);
        mNoMoreHint = findViewById(R.id.no_more_hint);
        mMaterialInfoWidget = findViewById(R.id.class_circle_material_content_widget);
    }

    /**
     * The base header is bound first. With a null material item, the material widget is not
     * updated and keeps whatever an earlier bind showed.
     */
    public void setData(MaterialClassCircleDataModel data, final int position) {
        super.setData(data);

        ClassCircleMaterialItem materialItem = data.getMaterialItem();
        if (materialItem == null) {
            return;
        }

        String filename = materialItem.getName();
        int type = materialItem.getPattern();
        mMaterialInfoWidget.showView(getMaterialNameByType(filename, type), type, materialItem.getSize());
    }

    public void setNoMoreHintVisible(boolean isVisible) {
        mNoMoreHint.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Maps the pattern type to an extension: ("notes", TYPE_PDF) gives "notes.pdf" and
     * ("notes.pdf", TYPE_PDF) stays "notes.pdf". An unrecognized type always appends a fixed
     * unknown-type suffix without checking the name.
     */
    private String getMaterialNameByType(String filename, int type) {
        switch (type) {
            case TypeConst.TYPE_TXT:
                return getName(".txt", filename).toString();
            case TypeConst.TYPE_DOC:
                return getName(".doc", filename).toString();
            case TypeConst.TYPE_PDF:
                return getName(".pdf", filename).toString();
            case TypeConst.TYPE_XLSX:
                return getName(".xlsx", filename).toString();
            case TypeConst.TYPE_PPT:
                return getName(".ppt", filename).toString();
            case TypeConst.TYPE_PPTX:
                return getName(".pptx", filename).toString();
            case TypeConst.TYPE_JPG:
                return getName(".jpg", filename).toString();
            case TypeConst.TYPE_JPEG:
                return getName(".jpeg", filename).toString();
            case TypeConst.TYPE_PNG:
                return getName(".png", filename).toString();
            case TypeConst.TYPE_MP3:
                return getName(".mp3", filename).toString();
            case TypeConst.TYPE_MP4:
                return getName(".mp4", filename).toString();
            case TypeConst.TYPE_DOCX:
                return getName(".docx", filename).toString();
            case TypeConst.TYPE_XLS:
                return getName(".xls", filename).toString();
            default:
                return filename + ".未知类型";
        }
    }

    /**
     * The endsWith check is case-sensitive, so "A.PDF" with ".pdf" becomes "A.PDF.pdf".
     */
    private StringBuilder getName(String suffix, String filename) {
        StringBuilder name = new StringBuilder();
        name.append(filename);
        if (!filename.endsWith(suffix)) {
            name.append(suffix);
        }
        return name;
    }
}
