/*
 * Renders a post's images either as one image sized to its aspect ratio or, for any other count,
 * as a grid of square thumbnails in a RecyclerView. setData picks the mode and builds ImageItem
 * lists whose URLs pass through CommonUtils.getFsUrl; the inner adapter pads small counts with
 * blank slots and maps each slot back to a list index. A tap goes to the OnItemClickListener if
 * one is set; otherwise a teacher with correction enabled gets CommonCorrectActivity and everyone
 * else gets ImagePreviewActivity. setWorkType and setIsComeDetail must be called before setData to
 * affect the grid columns, while the homework fields are read only when an image is tapped.
 */
package com.iflytek.icola.lib_common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_base.util.WeakDataHolder;
import com.iflytek.icola.lib_base.views.recyclerview.item_decoration.SpacesItemDecoration;
import com.iflytek.icola.lib_common.const_p.CommonAppConst;
import com.iflytek.icola.lib_common.image_preview.CommonCorrectActivity;
import com.iflytek.icola.lib_common.listener.OnLoadCompleteListener;
import com.iflytek.icola.lib_common.model.ClassCircleImageItem;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleImageContentWidget extends FrameLayout {

    /**
     * Shown only when exactly one image is given; setData keeps exactly one of this view and the
     * grid below visible.
     */
    private ImageViewWithBlankWidget mImageViewSingle;
    private RecyclerView mImageViewMultiple;
    /**
     * Created on the first multi-image setData and reused afterwards, so later calls only swap its
     * list.
     */
    private MultipleImageViewAdapter mMultipleImageViewAdapter;
    /**
     * Together with the account being a teacher, decides whether a tap opens the correction screen
     * instead of the plain preview.
     */
    private boolean mIsNeedCorrect;
    /**
     * The homework fields are not used for display; they are forwarded unchanged to
     * CommonCorrectActivity when a tap opens it.
     */
    private String mWorkId;
    private String mStudentId;
    private int mRecordId;
    private int mHomeWorkType;
    /**
     * Compared with MATH_NEW_SU_SUAN_ZUO_YE in setData to choose a six-column grid; it is read
     * only there, so changing it has no effect until the next setData.
     */
    private int mWorkType;
    private boolean mIsComeDetail;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * When set, it takes every image tap and suppresses both built-in screens.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public ClassCircleImageContentWidget(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ClassCircleImageContentWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClassCircleImageContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClassCircleImageContentWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.phcmn_widget_class_circle_image_content, this);
        mImageViewSingle = findViewById(R.id.image_view_single);
        mImageViewMultiple = findViewById(R.id.image_view_multiple);
        // The same dimen_6 pixel spacing is passed for both gap arguments of the decoration.
        int spaceSize = getResources().getDimensionPixelSize(R.dimen.dimen_6);
        mImageViewMultiple.addItemDecoration(new SpacesItemDecoration(spaceSize, spaceSize, false));

        // Reports each finger lift on the grid to mCallback; returning false leaves the event to
        // the RecyclerView and its items, so item clicks and scrolling still work and the callback
        // also fires when a scroll gesture ends.
        mImageViewMultiple.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (mCallback != null) {
                        mCallback.onMultipleImageViewClicked();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 是否需要纠正
     *
     * @param needCorrect
     */
    public void setNeedCorrect(boolean needCorrect) {
        this.mIsNeedCorrect = needCorrect;
    }

    public void setWorkType(int workType) {
        this.mWorkType = workType;
    }

    /**
     * 设置作业相关信息
     *
     * @param workId
     * @param studentId
     * @param recordId
     * @param homeWorkType
     */
    public void setHomeWorkInfo(String workId,
                                String studentId,
                                int recordId,
                                int homeWorkType) {
        this.mWorkId = workId;
        this.mStudentId = studentId;
        this.mRecordId = recordId;
        this.mHomeWorkType = homeWorkType;
    }

    public void setIsComeDetail(boolean isComeDetail) {
        this.mIsComeDetail = isComeDetail;
    }

    public void setData(List<ClassCircleImageItem> imageList) {

        // Exactly one image uses the single view; every other count, including zero, goes to the
        // grid branch.
        if (imageList.size() == 1) {

            mImageViewSingle.setVisibility(VISIBLE);
            mImageViewMultiple.setVisibility(GONE);
            final ClassCircleImageItem imageItem = imageList.get(0);

            int minSize = getResources().getDimensionPixelSize(R.dimen.dimen_218);

            int imageWidth = imageItem.getWidth();
            int imageHeight = imageItem.getHeight();
            int displayWidth = imageWidth;
            int displayHeight = imageHeight;

            // Clamps the original height into the range from minSize to the max height first, then
            // derives the width from the aspect ratio. Example with minSize 218, max height 600
            // and max width 600: a 1000x500 image keeps height 500, width becomes
            // ceil(500*1000/500)=1000, which exceeds 600, so width is set to 600 and height
            // recomputed as ceil(500*600/1000)=300. After this width clamp the height can end
            // below minSize.
            int maxImageHeight = mImageViewSingle.getMaxHeight();
            if (displayHeight > maxImageHeight) {
                displayHeight = maxImageHeight;
            }
            if (displayHeight < minSize) {
                displayHeight = minSize;
            }

            displayWidth = (int) Math.ceil(displayHeight * (float) imageWidth / (float) imageHeight);
            int maxImageWidth = mImageViewSingle.getMaxWidth();
            if (displayWidth > maxImageWidth) {
                displayWidth = maxImageWidth;
                displayHeight = (int) Math.ceil(imageHeight * (float) maxImageWidth / (float) imageWidth);
            }

            // The thumbnail is preferred for display; the full URL is used only when no thumbnail
            // is given.
            String imageUrl = imageItem.getThumbnail();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageItem.getUrl();
            }
            imageUrl = CommonUtils.getFsUrl(imageUrl);
            // Each loaded bitmap is stored in the shared WeakDataHolder keyed by its image path.
            mImageViewSingle.setData(displayWidth, displayHeight, imageUrl, new OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(String image_path, Bitmap bmp) {
                    WeakDataHolder.getInstance().saveData(image_path, bmp);
                }
            });
            mImageViewSingle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open copy/select-all popup from selectable text is dismissed before the
                    // tap is handled.
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(0);
                        return;
                    }
                    if (ServiceFactory.getInstance().getAccountService().isTeacher() && mIsNeedCorrect) {//需要批改
                        List<ImageItem> imageItems = new ArrayList<>();
                        // The correction screen gets a one-element list starting at index 0, plus
                        // the homework fields stored by setHomeWorkInfo.
                        imageItems.add(generateImageItem(imageItem.getThumbnail(), imageItem.getUrl()));
                        CommonCorrectActivity.actionStartImageItem(getContext(), 0, imageItems, true, mWorkId,
                                mStudentId, mRecordId, mHomeWorkType);
                    } else {
                        ImagePreviewActivity.actionStartImageItem(getContext(),
                                new ImageItem[]{generateImageItem(imageItem.getThumbnail(), imageItem.getUrl())});
                    }
                }
            });
        } else {
            // A six-column grid is installed only for this work type outside the detail screen in
            // landscape; otherwise the layout's own manager stays, and a manager installed here is
            // not replaced by later calls.
            if (mWorkType == CommonAppConst.WorkType.MATH_NEW_SU_SUAN_ZUO_YE && !mIsComeDetail && TDevice.isLandscape()) {
                mImageViewMultiple.setLayoutManager(new GridLayoutManager(getContext(), 6));
            }
            mImageViewSingle.setVisibility(GONE);
            mImageViewMultiple.setVisibility(VISIBLE);
            // All items are converted up front, so the adapter works on ImageItem URLs already
            // passed through getFsUrl.
            List<ImageItem> imageItemList = new ArrayList<>();
            for (ClassCircleImageItem imageItem : imageList) {
                imageItemList.add(generateImageItem(imageItem.getThumbnail(), imageItem.getUrl()));
            }
            if (mMultipleImageViewAdapter == null) {
                mMultipleImageViewAdapter = new MultipleImageViewAdapter(imageItemList);
                mImageViewMultiple.setAdapter(mMultipleImageViewAdapter);
            } else {
                mMultipleImageViewAdapter.setImageList(imageItemList);
            }
        }
    }

    /**
     * An empty thumbnail becomes null rather than a converted empty string, while the original URL
     * is always converted.
     */
    private ImageItem generateImageItem(String thumbUrl, String originUrl) {
        String newThumbUrl = null;
        if (!TextUtils.isEmpty(thumbUrl)) {
            newThumbUrl = CommonUtils.getFsUrl(thumbUrl);
        }
        String newOriginUrl = CommonUtils.getFsUrl(originUrl);
        return new ImageItem(newThumbUrl, newOriginUrl);
    }


    /**
     * Binds one square cell per slot; the slot count can exceed the image count, so each holder
     * translates its adapter position into a list index before reading imageList.
     */
    class MultipleImageViewAdapter extends RecyclerView.Adapter<MultipleImageViewAdapter.MultipleImageViewViewHolder> {

        List<ImageItem> imageList;

        public MultipleImageViewAdapter(List<ImageItem> imageList) {
            this.imageList = imageList;
        }

        /**
         * Replaces the whole list and rebinds every cell; no per-item change notification is used.
         */
        public void setImageList(List<ImageItem> imageList) {
            this.imageList = imageList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MultipleImageViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Cells are created in code, not inflated, so every view type yields the same square
            // widget.
            SquareImageViewWithBlankWidget imageView = new SquareImageViewWithBlankWidget(getContext());
            return new MultipleImageViewViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull MultipleImageViewViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            if (CollectionUtil.isEmpty(imageList)) {
                return 0;
            }
            int size = imageList.size();
            // One or two images are padded to three slots, for example 2 images give 3 slots with
            // the last one blank. Four images get five slots with slot 2 blank; other counts of
            // three or more keep their own count.
            if (size < 3) {
                size = 3;
            } else if (size == 4) {
                size = 5;
            }
            return size;
        }

        class MultipleImageViewViewHolder extends RecyclerView.ViewHolder {
            final SquareImageViewWithBlankWidget squareImageViewWithBlankWidget;

            MultipleImageViewViewHolder(SquareImageViewWithBlankWidget squareImageViewWithBlankWidget) {
                super(squareImageViewWithBlankWidget);
                this.squareImageViewWithBlankWidget = squareImageViewWithBlankWidget;
            }

            void bindData(final int position) {
                // Padding slots are made INVISIBLE, not GONE, so they still occupy their grid cell
                // and keep the remaining images in place.
                if (isItemVisible(position)) {//发送图片数量不等于显示数量，隐藏中间一张
                    squareImageViewWithBlankWidget.setVisibility(VISIBLE);
                    String imageUrl = getItemUrl(position);
                    squareImageViewWithBlankWidget.setData(imageUrl, new OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(String image_path, Bitmap bmp) {
                            WeakDataHolder.getInstance().saveData(image_path, bmp);
                        }
                    });
                    squareImageViewWithBlankWidget.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                            if (mOnItemClickListener != null) {
                                // The external listener receives the list index, not the slot
                                // position.
                                mOnItemClickListener.onItemClick(getRealPosition(position));
                                return;
                            }
                            if (ServiceFactory.getInstance().getAccountService().isTeacher() && mIsNeedCorrect) {
                                // Both screens receive the full list and the real index, so
                                // browsing starts at the tapped image.
                                CommonCorrectActivity.actionStartImageItem(getContext(), getRealPosition(position), imageList,
                                        true, mWorkId, mStudentId, mRecordId, mHomeWorkType);
                            } else {
                                ImagePreviewActivity.actionStartImageItem(getContext(), getRealPosition(position), imageList);
                            }
                        }
                    });
                } else {
                    // A recycled cell may carry a click listener from an earlier bind, so the
                    // blank slot is marked non-clickable as well as hidden.
                    squareImageViewWithBlankWidget.setVisibility(INVISIBLE);
                    squareImageViewWithBlankWidget.setClickable(false);
                }
            }

            /**
             * When the slot count equals the list size every slot holds an image. With one or two
             * images only the leading slots are shown, for example 2 images in 3 slots show slots
             * 0 and 1. The remaining padded case is 4 images in 5 slots, where only slot 2 is
             * hidden.
             */
            private boolean isItemVisible(int position) {
                int realImageCount = imageList.size();
                int imageItemCount = getItemCount();
                if (realImageCount == imageItemCount) {
                    return true;
                }
                if (realImageCount < 3) {
                    return position < realImageCount;
                } else {
                    return position != 2;
                }
            }

            /**
             * Maps a slot to a list index. For 4 images in 5 slots, slots 0 and 1 map to 0 and 1,
             * slot 2 to -1, and slots 3 and 4 to 2 and 3. With fewer than three images the slot is
             * returned as is, which can equal or exceed the list size for padding slots; bindData
             * asks for URLs of visible slots only.
             */
            private int getRealPosition(int position) {
                int realImageCount = imageList.size();
                if (realImageCount < 3) {
                    return position;
                }

                int imageItemCount = getItemCount();
                if (realImageCount == imageItemCount) {
                    return position;
                }
                if (position < 2) {
                    return position;
                } else if (position > 2) {
                    return position - 1;
                } else {
                    return -1;
                }
            }

            /**
             * Returns the thumbnail, falling back to the original URL, or null for the blank slot
             * (-1) or a null list entry.
             */
            private String getItemUrl(int position) {
                int realPosition = getRealPosition(position);
                if (realPosition >= 0) {
                    ImageItem imageItem = imageList.get(realPosition);
                    if (imageItem != null) {
                        String thumbUrl = imageItem.getImageThumb();
                        if (!TextUtils.isEmpty(thumbUrl)) {
                            return thumbUrl;
                        } else {
                            return imageItem.getImageOri();
                        }
                    }
                }
                return null;
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;


    /**
     * Notified from the grid's touch listener; single-image taps do not reach it.
     */
    public interface Callback {
        void onMultipleImageViewClicked();
    }
}
