/*
 * Keeps the chosen images in mImageItems, the one list the inner PictureAdapter renders; each
 * change ends in notifyDataSetChanged, and the add, remove and result paths also hand a copy to
 * the listener. Adding starts from the add cell, opens a two-choice dialog and launches the camera
 * or album screen through the fragment if one was set, or else through the enclosing activity. The
 * host is expected to pass the result into onActivityResult_2. Subclasses can swap the two cell
 * layouts and the add label, and can hook handleActioningStatus before each launch.
 */
package com.iflytek.icola.lib_common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.donkingliang.imageselector.utils.ImageSelectorUtils;
import com.dralelor.activity.TakePhotoActivity;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的控件：九宫格显示已选图片，可编辑时每张图可删除，未满 mMaxChooseCount 张时末尾是“添加”格。
 * 添加时弹出“拍照/从相册选择”，结果由宿主的 onActivityResult 转给 onActivityResult_2
 * （请求码 REQUEST_CODE_TAKE_PHOTO / REQUEST_CODE_CHOOSE_FROM_ALBUM）。
 * 用户增删图片后通过 OnChoosePictureListener.onPictureChanged 回调当前的图片列表；
 * showPictureInfo、removePicList 由代码设置列表，不回调。
 */
public class ChoosePictureWidget extends FrameLayout {

    /**
     * These are the request codes the host must recognise when it forwards results; they are the
     * same whether a fragment or an activity started the screen.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 4097;
    public static final int REQUEST_CODE_CHOOSE_FROM_ALBUM = 4098;
    /**
     * The same extra key is used to start the camera screen and to read its list of paths back.
     */
    private static final String KEY_PHOTO = "photo";
    private static final int DEFAULT_MAX_CHOOSE_COUNT = 9;

    protected GridView mGvChoosePicture;
    protected int mMaxChooseCount = DEFAULT_MAX_CHOOSE_COUNT;

    /**
     * Owned by the widget; callers only get copies, through the addAll in showPictureInfo and the
     * new list handed to the listener.
     */
    private final List<ImageItem> mImageItems = new ArrayList<>();
    /**
     * Reads mImageItems, mCanEdit and mMaxChooseCount directly, so each setter below only has to
     * call for a refresh.
     */
    private final PictureAdapter mAdapter = new PictureAdapter();
    private boolean mCanEdit = true;
    private Fragment mFragment;
    private OnChoosePictureListener mOnChoosePictureListener;

    public ChoosePictureWidget(@NonNull Context context) {
        this(context, null);
    }

    public ChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoosePictureWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 放在列表、滚动页里时按内容撑开高度
        mGvChoosePicture = new GridView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, so with
                // AT_MOST the grid measures every row and takes their full height.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        // AUTO_FIT with a fixed column width lets the number of columns follow the available
        // width, and NO_STRETCH keeps every cell at that width.
        mGvChoosePicture.setNumColumns(GridView.AUTO_FIT);
        mGvChoosePicture.setStretchMode(GridView.NO_STRETCH);
        mGvChoosePicture.setColumnWidth(getResources().getDimensionPixelSize(R.dimen.phcmn_choose_picture_size));
        mGvChoosePicture.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_12));
        mGvChoosePicture.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_12));
        mGvChoosePicture.setAdapter(mAdapter);
        addView(mGvChoosePicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChoosePictureListener(OnChoosePictureListener listener) {
        mOnChoosePictureListener = listener;
    }

    /**
     * 在 Fragment 里使用时设置，拍照、相册的结果回到该 Fragment 的 onActivityResult。
     */
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Lowering the limit below the current count hides the add cell but keeps the images already
     * chosen.
     */
    public void setMaxChooseCount(int maxChooseCount) {
        mMaxChooseCount = maxChooseCount;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When false, the delete buttons and the add cell are hidden; the images stay.
     */
    public void setCanEdit(boolean canEdit) {
        mCanEdit = canEdit;
        mAdapter.notifyDataSetChanged();
    }

    public int getCurrentCount() {
        return mImageItems.size();
    }

    /**
     * A null list leaves the widget empty.
     */
    public void showPictureInfo(List<ImageItem> imageItems) {
        mImageItems.clear();
        if (imageItems != null) {
            mImageItems.addAll(imageItems);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void removePicList() {
        mImageItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出“拍照/从相册选择”，最多再选 mMaxChooseCount - 已选张数。
     */
    public void showChoosePictureDialog() {
        // With a limit of 9 and 7 images chosen, the picker may take 2; the value is fixed when
        // the dialog opens and captured by the click handler.
        final int leftCount = mMaxChooseCount - mImageItems.size();
        // When the list is full, no dialog opens.
        if (leftCount <= 0) {
            return;
        }
        String[] items = {getContext().getString(R.string.phcmn_take_photo), getContext().getString(R.string.phcmn_choose_from_album)};
        new AlertDialog.Builder(getContext())
                .setItems(items, (dialog, which) -> {
                    // Runs before the launch so a subclass can mark itself as the source of the
                    // coming result.
                    handleActioningStatus();
                    // Item 0 is the camera and any other index is the album, in the order of the
                    // items array.
                    if (which == 0) {
                        takePhoto(leftCount);
                    } else {
                        chooseFromAlbum(leftCount);
                    }
                })
                .show();
    }

    private void takePhoto(int count) {
        if (mFragment != null) {
            // When a fragment is set, the screen is started from it and the result reaches that
            // fragment; otherwise the enclosing activity receives it.
            TakePhotoActivity.startForResult(mFragment, KEY_PHOTO, count, false, REQUEST_CODE_TAKE_PHOTO);
        } else {
            TakePhotoActivity.startForResult(getActivity(), KEY_PHOTO, count, false, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    private void chooseFromAlbum(int count) {
        if (mFragment != null) {
            ImageSelectorUtils.openPhoto(mFragment, REQUEST_CODE_CHOOSE_FROM_ALBUM, false, count, false);
        } else {
            ImageSelectorUtils.openPhoto(getActivity(), REQUEST_CODE_CHOOSE_FROM_ALBUM, false, count, false);
        }
    }

    /**
     * 拍照、相册返回的结果：把新图片加到列表末尾（不超过 mMaxChooseCount），并回调 onPictureChanged。
     */
    public void onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results with no data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Each source returns its paths under its own extra key; any other request code gives null
        // and is dropped by the next check.
        List<String> paths = requestCode == REQUEST_CODE_TAKE_PHOTO ? data.getStringArrayListExtra(KEY_PHOTO)
                : requestCode == REQUEST_CODE_CHOOSE_FROM_ALBUM ? data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT) : null;
        if (paths == null || paths.isEmpty()) {
            return;
        }
        for (String path : paths) {
            // The limit is checked again for each path: with a limit of 9, 8 images held and 3
            // paths returned, only the first path is added.
            if (mImageItems.size() >= mMaxChooseCount) {
                break;
            }
            // inJustDecodeBounds reads only the size from the file header, and a failed read is
            // clamped to 0; the path also serves as the thumbnail, and the item is marked as a
            // local file.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            mImageItems.add(new ImageItem(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0), path, path, false));
        }
        // This runs even when nothing was added because the list was already full.
        notifyPictureChanged();
    }

    /**
     * 开始拍照或选图时调用，子类可据此记下“这次的结果属于我”。
     */
    protected void handleActioningStatus() {
    }

    protected String getAddPicText() {
        return getContext().getString(R.string.phcmn_add_picture);
    }

    protected int returnAddPictureLayoutId() {
        return R.layout.phcmn_item_add_picture;
    }

    protected int returnItemPictureLayoutId() {
        return R.layout.phcmn_item_choose_picture;
    }

    /**
     * The position comes from the clicked cell; later images move one place to the left.
     */
    private void removePicture(int position) {
        mImageItems.remove(position);
        notifyPictureChanged();
    }

    private void notifyPictureChanged() {
        mAdapter.notifyDataSetChanged();
        if (mOnChoosePictureListener != null) {
            // The listener gets a copy, so changing that list does not touch the widget's own.
            mOnChoosePictureListener.onPictureChanged(new ArrayList<>(mImageItems));
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
     * wrapper.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /**
     * The add cell appears only while editing is on and the list is below the limit.
     */
    private boolean showAddItem() {
        return mCanEdit && mImageItems.size() < mMaxChooseCount;
    }

    private class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The images come first and the add cell, when shown, takes the last position: 3
            // images with room left give 4 cells.
            return mImageItems.size() + (showAddItem() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < mImageItems.size() ? mImageItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, image and add, stop recycling from handing an add cell to an image
            // position or the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < mImageItems.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (getItemViewType(position) == 1) {
                View view = convertView != null ? convertView : inflater.inflate(returnAddPictureLayoutId(), parent, false);
                ((TextView) view.findViewById(R.id.tv_add_picture)).setText(getAddPicText());
                // Click listeners are set on every bind because recycled views keep their old
                // ones.
                view.setOnClickListener(v -> showChoosePictureDialog());
                return view;
            }
            View view = convertView != null ? convertView : inflater.inflate(returnItemPictureLayoutId(), parent, false);
            ImageItem item = mImageItems.get(position);
            // The thumbnail is used when it is neither null nor empty; otherwise the path is
            // loaded.
            ImgLoader.INSTANCE.loadImage(item.getThumbnail() != null && !item.getThumbnail().isEmpty()
                    ? item.getThumbnail() : item.getPath(), (ImageView) view.findViewById(R.id.iv_picture));
            View delete = view.findViewById(R.id.iv_delete_picture);
            delete.setVisibility(mCanEdit ? VISIBLE : GONE);
            // The captured position is the one this view was bound for; a refresh binds again and
            // replaces the listener.
            delete.setOnClickListener(v -> removePicture(position));
            return view;
        }
    }

    /**
     * 一张图片：path 为原图（本地路径或网址，isUrlPath 区分），thumbnail 为缩略图。
     */
    public static class ImageItem {
        /**
         * The fields cannot change after construction; for items added from the camera or album,
         * width and height come from the file header and may be 0.
         */
        private final int width;
        private final int height;
        private final String path;
        private final String thumbnail;
        private final boolean isUrlPath;

        public ImageItem(int width, int height, String path, String thumbnail, boolean isUrlPath) {
            this.width = width;
            this.height = height;
            this.path = path;
            this.thumbnail = thumbnail;
            this.isUrlPath = isUrlPath;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getPath() {
            return path;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public boolean isUrlPath() {
            return isUrlPath;
        }
    }

    /**
     * Only onPictureChanged must be implemented; onActivityResult has an empty default.
     */
    public interface OnChoosePictureListener {
        /**
         * 用户添加或删除图片后回调，参数是当前全部图片（空列表表示已删光）。
         */
        void onPictureChanged(List<ImageItem> imageItems);

        /**
         * 宿主转发 Activity 结果的入口；收到拍照、相册的请求码时交给 onActivityResult_2。
         */
        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
