/*
 * Supplies banner pages to a ViewPager as an endless sequence. It reports Integer.MAX_VALUE pages
 * and maps each pager position onto the image list by remainder. Each position gets a freshly
 * inflated image page, with the cover chosen by device type and orientation. Taps report the list
 * index, not the pager position, to the listener BannerView sets.
 */
package com.iflytek.icola.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.icola.banner.model.BannerResponse;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<BannerResponse.DataBean> mImageInfos;
    private Context mContext;
    private ClickCallBackListener mListener;

    public BannerAdapter(Context context, List<BannerResponse.DataBean> imageInfos) {
        mContext = context;
        mImageInfos = imageInfos;
    }

    @Override
    public int getCount() {
        // The huge count lets the pager keep advancing forward; the list must be non-empty, since
        // instantiateItem divides by its size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 images, pager position 7 gives 7 % 3 = 1, the second image.
        final int pos = position % mImageInfos.size();
        View view = LayoutInflater.from(mContext).inflate(R.layout.phcmn_banner_teacher_item_view, container, false);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_banner);
        boolean isScreenOrientationVertical = CommonUtils.isScreenOrientationVertical(mContext);
        // Tablets use the across cover in portrait and the pad cover in landscape; phones always
        // use the plain cover.
        if (TDevice.isTablet()) {
            ImgLoader.INSTANCE.loadImage(isScreenOrientationVertical ? mImageInfos.get(pos).getAcrossCover() : mImageInfos.get(pos).getPadAcrossCover(),
                    R.drawable.banner_default_bg, R.drawable.banner_default_bg,
                    ivImage);
        } else {
            ImgLoader.INSTANCE.loadImage(mImageInfos.get(pos).getCover(),
                    R.drawable.banner_default_bg, R.drawable.banner_default_bg,
                    ivImage);
        }
        ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(view);
        // The click reports the captured list index pos, so two pager positions showing the same
        // image report the same index.
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.click(pos);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page added in instantiateItem; object is that page view, which
        // isViewFromObject matches by identity.
        container.removeView((View) object);
    }

    /**
     * 暴露设置点击监听的接口
     */
    void setOnClickCallBackListener(ClickCallBackListener listener) {
        mListener = listener;
    }

    public interface ClickCallBackListener {
        void click(int position);
    }
}
