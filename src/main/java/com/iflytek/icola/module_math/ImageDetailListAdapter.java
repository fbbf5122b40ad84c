/*
 * A RecyclerView adapter that shows each ImageDetailItem as a thumbnail with a recognition status
 * badge and a selected state. The list reference is held directly, so callers change the data
 * through updateData, which swaps the list and redraws every row. Taps are reported to an optional
 * ClickItemListener with the row's current adapter position.
 */
package com.iflytek.icola.module_math;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.widget.RoundImageView;
import com.iflytek.icola.lib_utils.ListUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

import java.util.List;

public class ImageDetailListAdapter extends RecyclerView.Adapter<ImageDetailListAdapter.ItemImageViewHolder> {
	
	private List<ImageDetailItem> mImages;
	
	private Context mContext;
	
	public ImageDetailListAdapter(Context context, List<ImageDetailItem> images) {
		mContext = context;
		mImages = images;
	}
	
	public void updateData(Context context, List<ImageDetailItem> images) {
		mContext = context;
		mImages = images;
		notifyDataSetChanged();
	}
	
	@Override
	public ItemImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with a null parent means the RecyclerView does not apply the item root's
		// layout parameters.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item_detail_img_correcting, null);
		return new ItemImageViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(@NonNull ItemImageViewHolder holder, int position) {
		// Each item must have a non-null QuesBean, because its URL and status are read without a
		// check.
		ImageDetailItem item = mImages.get(position);
		String urlParam = item.getQuesBean().getSourceUrl();
		holder.rl_container.setSelected(item.isSelected());
		ImgLoader.INSTANCE.loadImage(urlParam, R.drawable.loading_default, R.drawable.loading_default, holder.item_img_preview);
		// The success background is reset on every bind because holders are reused. FAIL and
		// CORRECT_NOTHING replace it below.
		holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_success);
		switch(item.getQuesBean().getStatus()){
			case Status.FAIL:
				holder.tv_correct_status.setText("识别失败");
				holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_fail);
				break;
			case Status.SUCCESS:
				// ListUtils.getSize counts the recognised questions; for example, three questions
				// gives "识别3题".
				holder.tv_correct_status.setText("识别" + ListUtils.getSize(item.getQuesBean().getQues()) + "题");
				break;
			case Status.CORRECT_NOTHING:
				holder.tv_correct_status.setText("无法识别");
				holder.tv_correct_status.setBackgroundResource(R.drawable.student_shape_correct_tip_nothing);
				break;
			
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					// getAdapterPosition is read at tap time, so the index stays correct after any
					// inserts or removals made since this bind.
					mListener.clickItem(holder.getAdapterPosition());
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return mImages == null ? 0 : mImages.size();
	}
	
	/**
	 * Status codes that are compared against QuesBean.getStatus in onBindViewHolder.
	 */
	public interface Status {
		// 0：暂无结果；
		// 1：状态成功；
		// -1：识别失败
		int CORRECT_NOTHING = 0;
		
		int SUCCESS = 1;
		
		int FAIL = -1;
	}
	
	class ItemImageViewHolder extends RecyclerView.ViewHolder {
		
		public RoundImageView item_img_preview;
		public TextView tv_correct_status;
		private RelativeLayout rl_container;
		
		public ItemImageViewHolder(View itemView) {
			super(itemView);
			rl_container = itemView.findViewById(R.id.rl_container);
			item_img_preview = itemView.findViewById(R.id.item_img_preview);
			tv_correct_status = itemView.findViewById(R.id.tv_correct_status);
		}
	}
	
	private ClickItemListener mListener;
	
	public void setOnClickItemListener(ClickItemListener listener) {
		mListener = listener;
	}
	
	public interface ClickItemListener {
		void clickItem(int position);
	}
}
