/*
 * A parcelable list entry that pairs a question image record with a selected flag, so the
 * selection survives being passed through a Bundle or an Intent.
 */
package com.iflytek.icola.module_math;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;

/**
 * Description : 批注Item
 */
public class ImageDetailItem implements Parcelable {
	
	// 是否选中
	private boolean isSelected = false;
	
	// 图片信息
	private BatchViewStuWorkResponse.DataBean.QuesBean quesBean;
	
	public boolean isSelected() {
		return isSelected;
	}
	
	public void setSelected(boolean selected) {
		isSelected = selected;
	}
	
	public BatchViewStuWorkResponse.DataBean.QuesBean getQuesBean() {
		return quesBean;
	}
	
	public void setQuesBean(BatchViewStuWorkResponse.DataBean.QuesBean quesBean) {
		this.quesBean = quesBean;
	}
	
	public ImageDetailItem() {
	}
	
	/**
	 * Fields are read in the same order that writeToParcel writes them: the flag byte, then the
	 * QuesBean. Changing one order without the other corrupts the data.
	 */
	protected ImageDetailItem(Parcel in) {
		isSelected = in.readByte() != 0;
		quesBean = in.readParcelable(BatchViewStuWorkResponse.DataBean.QuesBean.class.getClassLoader());
	}
	
	public static final Creator<ImageDetailItem> CREATOR = new Creator<ImageDetailItem>() {
		@Override
		public ImageDetailItem createFromParcel(Parcel in) {
			return new ImageDetailItem(in);
		}
		
		@Override
		public ImageDetailItem[] newArray(int size) {
			return new ImageDetailItem[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The boolean is stored as a byte, 1 for selected and 0 otherwise, and the read side
		// treats any non-zero byte as true.
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeParcelable(quesBean, flags);
	}
}
