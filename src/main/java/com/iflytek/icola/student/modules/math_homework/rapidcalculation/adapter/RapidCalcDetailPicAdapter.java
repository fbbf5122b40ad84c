/*
 * Lists report pictures from URL strings, one full-width row each. Each URL is turned into a
 * loadable address with CommonUtils.getFsUrl and drawn with a loading placeholder. A tap hands the
 * unconverted source URL and its position to the ItemClickListener.
 */
package com.iflytek.icola.student.modules.math_homework.rapidcalculation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;
import com.iflytek.icola.student.R;

import java.util.List;

public class RapidCalcDetailPicAdapter extends RecyclerView.Adapter<RapidCalcDetailPicAdapter.MyViewHolder> {
    private List<String> mDatas;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public RapidCalcDetailPicAdapter(Context context, List<String> datas) {
        this.mDatas = datas;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //找到相应的布局文件，转换为view
        View view = LayoutInflater.from(mContext).inflate(R.layout.student_item_rapid_calc_detail, parent, false);
        //宽度填满父布局，高度自适应
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        //查找相应控件的引用
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //填充自定义ViewHolder中的控件
        final String sourceUrl = mDatas.get(position);
        // Only image loading uses the converted address; the click reports sourceUrl as it was
        // given.
        final String loadUrl = CommonUtils.getFsUrl(sourceUrl);

        ImgLoader.INSTANCE.loadImage(loadUrl,R.drawable.student_image_loading, holder.iv_pic);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setItemClickListener must run
                // before any picture can be tapped.
                itemClickListener.onItemClick(position, sourceUrl);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both show no rows.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * 自定义ViewHolder实例
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;

        MyViewHolder(View itemView) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String url);
    }
}
