/*
 * Shows a document or media attachment as one horizontal row holding a type icon, the name and a
 * formatted file size. init inflates the row into this LinearLayout and sets its background,
 * vertical centering and equal padding on all sides. showView then maps the numeric material type
 * through getFileProperty to an icon and a count of trailing name characters, fills the views and
 * makes the widget visible.
 */
package com.iflytek.icola.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.class_circle.material.MaterialUtil;
import com.iflytek.icola.common.R;
import com.iflytek.icola.learn_material.SymbolTextView;
import com.iflytek.icola.learn_material.model.FilePropertyModel;

public class MaterialInfoWidget extends LinearLayout {

    private ImageView mIvIcon;
    private SymbolTextView mTvName;
    private TextView mTvSize;

    public MaterialInfoWidget(Context context) {
        super(context);
        init(context);
    }

    public MaterialInfoWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MaterialInfoWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_material_info, this);

        setBackgroundResource(R.drawable.shape_url_parse_message);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_18);
        setPadding(padding, padding, padding, padding);

        mIvIcon = findViewById(R.id.iv_material_icon);
        mTvName = findViewById(R.id.tv_material_name);
        mTvSize = findViewById(R.id.tv_material_size);
    }

    /**
     * A materialSize of 0 hides the size text instead of showing a formatted zero; any other value
     * goes through MaterialUtil.formatFileSize. The icon is set as the view's background, not as
     * its image source.
     */
    public void showView(String materialName, int materialType, long materialSize){
        FilePropertyModel fileProperty = getFileProperty(materialType);
        // Passes the trailing-character count from getFileProperty to the name view before the
        // name text is set.
        mTvName.setSaveEndCharCount(fileProperty.getEndCount());
        mTvName.setText(materialName);
        if(materialSize != 0){
            mTvSize.setText(MaterialUtil.formatFileSize(materialSize));
            mTvSize.setVisibility(VISIBLE);
        }else{
            mTvSize.setVisibility(GONE);
        }
        mIvIcon.setBackgroundResource(fileProperty.getTypeResId());
        // Visibility is set last, after every child view has been filled.
        setVisibility(VISIBLE);
    }

    /**
     * 得到各文件类型icon及name末尾保留字符数的定义
     */
    private FilePropertyModel getFileProperty(int type) {
        // Builds a new model on each call; e.g. type 4 gives the Excel icon with an end count of
        // 5, while type 13 gives the same icon with 4.
        FilePropertyModel model = new FilePropertyModel();

        // Several icons appear under more than one type code with different end counts (Word 2 and
        // 12, Excel 4 and 13, PPT 5 and 6, picture 7 or 9 and 8), so the type code, not the icon,
        // decides the count.
        switch (type) {
            case 1: // TXT文件
                model.setTypeResId(R.drawable.icon_txt);
                model.setEndCount(4);
                break;
            case 2: // word文件
                model.setTypeResId(R.drawable.icon_word);
                model.setEndCount(4);
                break;
            case 3: // PDF文件
                model.setTypeResId(R.drawable.icon_pdf);
                model.setEndCount(4);
                break;
            case 4: // EXCEL文件
                model.setTypeResId(R.drawable.icon_excel);
                model.setEndCount(5);
                break;
            case 5: // PPT文件
                model.setTypeResId(R.drawable.icon_ppt);
                model.setEndCount(4);
                break;
            case 6: // PPT文件
                model.setTypeResId(R.drawable.icon_ppt);
                model.setEndCount(5);
                break;
            case 7: // 图片文件
            case 9:
                model.setTypeResId(R.drawable.icon_picture_material);
                model.setEndCount(4);
                break;
            case 8: // 图片文件
                model.setTypeResId(R.drawable.icon_picture_material);
                model.setEndCount(5);
                break;
            case 10: // AUDIO文件
                model.setTypeResId(R.drawable.icon_music);
                model.setEndCount(4);
                break;
            case 11: // VIDEO文件
                model.setTypeResId(R.drawable.icon_video_material);
                model.setEndCount(4);
                break;
            case 12: // word文件
                model.setTypeResId(R.drawable.icon_word);
                model.setEndCount(5);
                break;
            case 13: // EXCEL文件
                model.setTypeResId(R.drawable.icon_excel);
                model.setEndCount(4);
                break;
            // Unmapped types, including 0 and negative values, get the unknown icon and an end
            // count of 0.
            default:
                model.setTypeResId(R.drawable.icon_unknown);
                model.setEndCount(0);
                break;
        }

        return model;
    }
}
