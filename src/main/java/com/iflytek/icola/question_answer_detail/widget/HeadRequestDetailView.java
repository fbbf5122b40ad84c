/*
 * Shows a collapsible header block that holds a request text and a read-only picture strip.
 * initData stores the model and lays out the first state from it. After that, taps on the header
 * row toggle the container and the divider together and rotate the arrow. isClickArrow carries the
 * toggle state between taps. hasRequestText, set in initDataDetail, blocks toggling when the model
 * has neither text nor images. setFragment hands the fragment straight to the picture widget.
 */
package com.iflytek.icola.question_answer_detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.question_answer_detail.model.HeadRequestModel;

import java.util.ArrayList;
import java.util.List;

public class HeadRequestDetailView extends LinearLayout implements View.OnClickListener {

    private ImageView arrowImageView;
    private LinearLayout containerLinearLayout;
    private View lineView;
    /**
     * True means the block is collapsed, so the next header tap expands it.
     */
    private boolean isClickArrow = true;
    private TextView requestTextView;
    private ChoosePictureWidget choosePictureWidget;

    private HeadRequestModel mHeadRequestModel;
    /**
     * Set to true when the model has neither request text nor images. While it is true, header
     * taps are ignored and the text view stays hidden.
     */
    private boolean hasRequestText;

    public HeadRequestDetailView(Context context) {
        this(context, null);
    }

    public HeadRequestDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadRequestDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Inflates the layout into this view itself. Only the header row gets the click listener, so
     * taps on the text or the images do not toggle the block.
     */
    private void initWidget(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        LayoutInflater.from(context).inflate(R.layout.phcmn_view_head_request_detail, this);
        RelativeLayout headLayout = findViewById(R.id.layout_answer_request_subhead_layout);
        arrowImageView = findViewById(R.id.layout_answer_request_subhead_arrow);
        lineView = findViewById(R.id.com_head_request_detail_view_line);
        containerLinearLayout = findViewById(R.id.com_head_request_detail_container);

        requestTextView = findViewById(R.id.com_head_request_detail_text);
        choosePictureWidget = findViewById(R.id.com_head_request_detail_img);
        headLayout.setOnClickListener(this);
    }

    public void setFragment(Fragment fragment){
        choosePictureWidget.setFragment(fragment);
    }

    public void initData(HeadRequestModel headRequestModel) {
        this.mHeadRequestModel = headRequestModel;
        initDataDetail();
    }

    private void initDataDetail() {
        // The initial expanded flag decides whether the container and the divider are visible.
        // isClickArrow is set to its opposite so the first tap does the reverse.
        boolean isExpand = mHeadRequestModel.isFirstEntryIsExpand();
        List<HeadRequestModel.ImageInfo> imageInfoList = mHeadRequestModel.getImageInfoList();
        if (isExpand) {
            containerLinearLayout.setVisibility(VISIBLE);
            lineView.setVisibility(VISIBLE);
        } else {
            containerLinearLayout.setVisibility(GONE);
            lineView.setVisibility(GONE);
        }

        isClickArrow = !isExpand;
        boolean isImageListEmpty = CollectionUtil.isEmpty(imageInfoList);
        if (isImageListEmpty) {
            hiddenChoosePictureWidget();
        } else {
            // Each ImageInfo is copied into a ChoosePictureWidget.ImageItem with its width,
            // height, both URLs and the net flag, keeping list order.
            List<ChoosePictureWidget.ImageItem> itemList = new ArrayList<>();
            for (HeadRequestModel.ImageInfo imageInfo : imageInfoList) {
                itemList.add(new ChoosePictureWidget.ImageItem(imageInfo.getImgWidth(),
                        imageInfo.getImgHeight(),
                        imageInfo.getImgUrl(), imageInfo.getThumbUrl(), imageInfo.isUrlFromNet()));
            }
            choosePictureWidget.showPictureInfo(itemList);
            showChoosePictureWidget();
        }
        // Editing is turned off in both branches, so the widget only displays pictures.
        choosePictureWidget.setCanEdit(false);
        String text = mHeadRequestModel.getRequestText();

        // Example: empty text with two images gives false, so the block can still be toggled,
        // while the text view is hidden because the text itself is empty.
        if (TextUtils.isEmpty(text) && isImageListEmpty) {
            hasRequestText = true;
        } else {
            hasRequestText = false;
        }
        if (isExpand) {
            // The arrow is turned to 180 degrees only when the block starts expanded and has
            // content. Otherwise its rotation is left as it is.
            if (!hasRequestText) {
                changArrowState(true);
            }
        }

        // Blanks the text in the no-content case so the visibility check below hides the view.
        text = hasRequestText ? "" : text;
        requestTextView.setVisibility(!TextUtils.isEmpty(text) ? VISIBLE : GONE);
        requestTextView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_answer_request_subhead_layout) {
            // With no text and no images there is nothing to reveal, so the tap does nothing.
            if (hasRequestText) {
                return;
            }
            // Each tap flips isClickArrow and the visibility of the container and divider at the
            // same time, keeping the arrow, the flag and the views in step.
            if (isClickArrow) {
                changArrowState(true);
                isClickArrow = false;
                containerLinearLayout.setVisibility(VISIBLE);
                lineView.setVisibility(VISIBLE);
            } else {
                changArrowState(false);
                isClickArrow = true;
                containerLinearLayout.setVisibility(GONE);
                lineView.setVisibility(GONE);
            }
        }
    }

    /**
     * Both helpers change visibility only when it differs from the target value.
     */
    private void showChoosePictureWidget(){
        if(choosePictureWidget.getVisibility() != VISIBLE){
            choosePictureWidget.setVisibility(VISIBLE);
        }
    }

    private void hiddenChoosePictureWidget(){
        if(choosePictureWidget.getVisibility() != GONE){
            choosePictureWidget.setVisibility(GONE);
        }
    }


    /**
     * True turns the arrow to 180 degrees and false back to 0. The rotation is set absolutely, so
     * repeating a call with the same value changes nothing.
     */
    private void changArrowState(boolean isAdd){
        int degree = 0;
        if(isAdd){
            degree = 180;
        }
        arrowImageView.setRotation(degree);
    }
}
