/*
 * Models one day's records for a work as seen by the teacher side: time sits beside data, and data
 * holds the record count, the count of users who recorded, and separate lists of users who did and
 * did not. Each nested bean implements Parcelable so it can pass through an Android Parcel, and
 * its CREATOR rebuilds it by reading fields in the same order writeToParcel wrote them.
 */
package com.iflytek.icola.clock_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 老师方打卡某一天打卡详情
 */

public class HitWorkRecordOutMineWithDateResponse extends BaseResponse {


	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Kept on the outer response rather than inside DataBean, so it never travels with a parceled
	 * DataBean.
	 */
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public static class DataBean implements Parcelable {


		/**
		 * Rebuilds a DataBean through the Parcel constructor; newArray returns a typed array of
		 * the requested size filled with nulls.
		 */
		public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable
				.Creator<DataBean>() {
			@Override
			public DataBean createFromParcel(Parcel source) {
				return new DataBean(source);
			}

			@Override
			public DataBean[] newArray(int size) {
				return new DataBean[size];
			}
		};
		/**
		 * 打卡记录总数
		 */
		private int hitRecordCount;
		/**
		 * 实际打卡用户数
		 */
		private int hitUserCount;

		/**
		 * Not restored from a Parcel, so a DataBean read back from one returns null here until
		 * setHitList is called.
		 */
		private List<HitListBean> hitList;

		/**
		 * Likewise null after unparceling until setUnHitList is called.
		 */
		private List<UnHitListBean> unHitList;

		// 只写入打卡计数，两个列表不经过Parcel传递
		protected DataBean(Parcel in) {
			// Reads must follow the order writeToParcel uses, hitRecordCount then hitUserCount, or
			// the two counts come back swapped.
			this.hitRecordCount = in.readInt();
			this.hitUserCount = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.hitRecordCount);
			dest.writeInt(this.hitUserCount);
		}

		@Override
		public int describeContents() {
			// 0 means no file descriptors or other special objects are written into the Parcel.
			return 0;
		}

		public int getHitRecordCount() {
			return hitRecordCount;
		}

		public void setHitRecordCount(int hitRecordCount) {
			this.hitRecordCount = hitRecordCount;
		}

		public int getHitUserCount() {
			return hitUserCount;
		}

		public void setHitUserCount(int hitUserCount) {
			this.hitUserCount = hitUserCount;
		}

		public List<HitListBean> getHitList() {
			return hitList;
		}

		public void setHitList(List<HitListBean> hitList) {
			this.hitList = hitList;
		}

		public List<UnHitListBean> getUnHitList() {
			return unHitList;
		}

		public void setUnHitList(List<UnHitListBean> unHitList) {
			this.unHitList = unHitList;
		}


		/**
		 * One user who recorded on the day; here hitTime is held and parceled as a long.
		 */
		public static class HitListBean implements Parcelable {


			public static final Parcelable.Creator<HitListBean> CREATOR = new Parcelable
					.Creator<HitListBean>() {
				@Override
				public HitListBean createFromParcel(Parcel source) {
					return new HitListBean(source);
				}

				@Override
				public HitListBean[] newArray(int size) {
					return new HitListBean[size];
				}
			};

			/**
			 * 用户展示的名字
			 */
			private String displayName;
			/**
			 * 打卡记录列表：当天打卡
			 */
			private int hitStatus;
			/**
			 * 用户打卡时间
			 */
			private long hitTime;
			private String userId;

			/**
			 * Field order here, displayName, hitStatus, hitTime, userId, must match writeToParcel
			 * exactly, with hitTime read as a long.
			 */
			protected HitListBean(Parcel in) {
				this.displayName = in.readString();
				this.hitStatus = in.readInt();
				this.hitTime = in.readLong();
				this.userId = in.readString();
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// Written in the same order the Parcel constructor reads them back.
				dest.writeString(this.displayName);
				dest.writeInt(this.hitStatus);
				dest.writeLong(this.hitTime);
				dest.writeString(this.userId);
			}

			@Override
			public int describeContents() {
				return 0;
			}

			public String getDisplayName() {
				return displayName;
			}

			public void setDisplayName(String displayName) {
				this.displayName = displayName;
			}

			public int getHitStatus() {
				return hitStatus;
			}

			public void setHitStatus(int hitStatus) {
				this.hitStatus = hitStatus;
			}

			public long getHitTime() {
				return hitTime;
			}

			public void setHitTime(long hitTime) {
				this.hitTime = hitTime;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}
		}

		/**
		 * One user who did not record on the day; same shape as HitListBean except that hitTime is
		 * an int, so the two beans' parceled layouts differ.
		 */
		public static class UnHitListBean implements Parcelable {


			public static final Parcelable.Creator<UnHitListBean> CREATOR = new Parcelable
					.Creator<UnHitListBean>() {
				@Override
				public UnHitListBean createFromParcel(Parcel source) {
					return new UnHitListBean(source);
				}

				@Override
				public UnHitListBean[] newArray(int size) {
					return new UnHitListBean[size];
				}
			};

			/**
			 * 用户展示的名字
			 */
			private String displayName;
			/**
			 * 打卡记录列表：当天未打卡
			 */
			private int hitStatus;
			/**
			 * 用户打卡时间
			 */
			private int hitTime;
			private String userId;

			/**
			 * Reads hitTime with readInt to match writeInt in writeToParcel; changing only one
			 * side to a long would misalign the userId that follows.
			 */
			protected UnHitListBean(Parcel in) {
				this.displayName = in.readString();
				this.hitStatus = in.readInt();
				this.hitTime = in.readInt();
				this.userId = in.readString();
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.displayName);
				dest.writeInt(this.hitStatus);
				dest.writeInt(this.hitTime);
				dest.writeString(this.userId);
			}

			@Override
			public int describeContents() {
				return 0;
			}

			public String getDisplayName() {
				return displayName;
			}

			public void setDisplayName(String displayName) {
				this.displayName = displayName;
			}

			public int getHitStatus() {
				return hitStatus;
			}

			public void setHitStatus(int hitStatus) {
				this.hitStatus = hitStatus;
			}

			public int getHitTime() {
				return hitTime;
			}

			public void setHitTime(int hitTime) {
				this.hitTime = hitTime;
			}

			public String getUserId() {
				return userId;
			}

			public void setUserId(String userId) {
				this.userId = userId;
			}
		}
	}
}
