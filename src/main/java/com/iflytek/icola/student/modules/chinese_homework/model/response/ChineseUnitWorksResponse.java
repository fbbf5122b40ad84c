/*
 * Holds a server response that lists units, each a DataBean with three counts, a flag and a nested
 * list of ChildsBean entries that repeat the same scalar fields one level down. The whole tree can
 * pass through an Android Parcel. At every level, writeToParcel writes fields in a fixed order,
 * and the protected Parcel constructor, reached through the static CREATOR, reads them back in
 * that same order. Lists are written with writeTypedList and rebuilt with createTypedArrayList
 * using the element type's CREATOR, so the outer object calls into DataBean and DataBean calls
 * into ChildsBean. Both bean types also define value equality with matching hash codes.
 */
package com.iflytek.icola.student.modules.chinese_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class ChineseUnitWorksResponse extends BaseResponse implements Parcelable {

    /**
     * Top-level unit list; it can be null, and Parcel's typed-list methods write a null list as a
     * marker that reads back as null rather than as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One unit entry whose childs list holds its sub-entries; it is parceled field by field, with
     * the nested list delegated to ChildsBean.
     */
    public static class DataBean implements Parcelable{

        private String unitcode;
        private String unittitle;
        private int workcount;
        private int starcount;
        private int undocount;
        private boolean islast;
        private List<ChildsBean> childs;

        /**
         * Leaves both strings and childs null, all counts 0 and islast false until the setters
         * fill them.
         */
        public DataBean() {

        }

        /**
         * The reads must follow writeToParcel exactly: two strings, three ints, one byte, then the
         * typed list. Swapping any step on either side shifts every later field. The byte becomes
         * true for any nonzero value, so the 1 written for true reads back as true.
         */
        protected DataBean(Parcel in) {
            unitcode = in.readString();
            unittitle = in.readString();
            workcount = in.readInt();
            starcount = in.readInt();
            undocount = in.readInt();
            islast = in.readByte() != 0;
            childs = in.createTypedArrayList(ChildsBean.CREATOR);
        }

        /**
         * Parcelable requires this static factory, and ChineseUnitWorksResponse passes it to
         * createTypedArrayList to rebuild each list element.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getUnitcode() {
            return unitcode;
        }

        public void setUnitcode(String unitcode) {
            this.unitcode = unitcode;
        }

        public String getUnittitle() {
            return unittitle;
        }

        public void setUnittitle(String unittitle) {
            this.unittitle = unittitle;
        }

        public int getWorkcount() {
            return workcount;
        }

        public void setWorkcount(int workcount) {
            this.workcount = workcount;
        }

        public int getStarcount() {
            return starcount;
        }

        public void setStarcount(int starcount) {
            this.starcount = starcount;
        }

        public int getUndocount() {
            return undocount;
        }

        public void setUndocount(int undocount) {
            this.undocount = undocount;
        }

        public boolean isIslast() {
            return islast;
        }

        public void setIslast(boolean islast) {
            this.islast = islast;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildsBean> childs) {
            this.childs = childs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unitcode);
            dest.writeString(unittitle);
            dest.writeInt(workcount);
            dest.writeInt(starcount);
            dest.writeInt(undocount);
            dest.writeByte((byte) (islast ? 1 : 0));
            dest.writeTypedList(childs);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            if (workcount != dataBean.workcount) return false;
            if (starcount != dataBean.starcount) return false;
            if (undocount != dataBean.undocount) return false;
            if (islast != dataBean.islast) return false;
            if (unitcode != null ? !unitcode.equals(dataBean.unitcode) : dataBean.unitcode != null)
                return false;
            if (unittitle != null ? !unittitle.equals(dataBean.unittitle) : dataBean.unittitle != null)
                return false;
            return CollectionUtil.isListEqual(childs, dataBean.childs);

        }

        @Override
        public int hashCode() {
            int result = unitcode != null ? unitcode.hashCode() : 0;
            result = 31 * result + (unittitle != null ? unittitle.hashCode() : 0);
            result = 31 * result + workcount;
            result = 31 * result + starcount;
            result = 31 * result + undocount;
            result = 31 * result + (islast ? 1 : 0);
            result = 31 * result + (childs != null ? childs.hashCode() : 0);
            return result;
        }

        /**
         * A leaf entry with the same six scalar fields as DataBean but no list. It declares only
         * the Parcel constructor, so instances here come through CREATOR.
         */
        public static class ChildsBean implements Parcelable{

            private String unitcode;
            private String unittitle;
            private int workcount;
            private int starcount;
            private int undocount;
            private boolean islast;

            /**
             * The read order mirrors writeToParcel below: unitcode, unittitle, workcount,
             * starcount, undocount, then the islast byte.
             */
            protected ChildsBean(Parcel in) {
                unitcode = in.readString();
                unittitle = in.readString();
                workcount = in.readInt();
                starcount = in.readInt();
                undocount = in.readInt();
                islast = in.readByte() != 0;
            }

            public static final Creator<ChildsBean> CREATOR = new Creator<ChildsBean>() {
                @Override
                public ChildsBean createFromParcel(Parcel in) {
                    return new ChildsBean(in);
                }

                @Override
                public ChildsBean[] newArray(int size) {
                    return new ChildsBean[size];
                }
            };

            public String getUnitcode() {
                return unitcode;
            }

            public void setUnitcode(String unitcode) {
                this.unitcode = unitcode;
            }

            public String getUnittitle() {
                return unittitle;
            }

            public void setUnittitle(String unittitle) {
                this.unittitle = unittitle;
            }

            public int getWorkcount() {
                return workcount;
            }

            public void setWorkcount(int workcount) {
                this.workcount = workcount;
            }

            public int getStarcount() {
                return starcount;
            }

            public void setStarcount(int starcount) {
                this.starcount = starcount;
            }

            public int getUndocount() {
                return undocount;
            }

            public void setUndocount(int undocount) {
                this.undocount = undocount;
            }

            public boolean isIslast() {
                return islast;
            }

            public void setIslast(boolean islast) {
                this.islast = islast;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ChildsBean that = (ChildsBean) o;

                if (workcount != that.workcount) return false;
                if (starcount != that.starcount) return false;
                if (undocount != that.undocount) return false;
                if (islast != that.islast) return false;
                if (unitcode != null ? !unitcode.equals(that.unitcode) : that.unitcode != null)
                    return false;
                return unittitle != null ? unittitle.equals(that.unittitle) : that.unittitle == null;
            }

            @Override
            public int hashCode() {
                int result = unitcode != null ? unitcode.hashCode() : 0;
                result = 31 * result + (unittitle != null ? unittitle.hashCode() : 0);
                result = 31 * result + workcount;
                result = 31 * result + starcount;
                result = 31 * result + undocount;
                result = 31 * result + (islast ? 1 : 0);
                return result;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(unitcode);
                dest.writeString(unittitle);
                dest.writeInt(workcount);
                dest.writeInt(starcount);
                dest.writeInt(undocount);
                dest.writeByte((byte) (islast ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }

    public ChineseUnitWorksResponse() {
    }

    /**
     * Reads only the data list, which matches writeToParcel writing nothing else.
     */
    protected ChineseUnitWorksResponse(Parcel in) {
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<ChineseUnitWorksResponse> CREATOR = new Creator<ChineseUnitWorksResponse>() {
        @Override
        public ChineseUnitWorksResponse createFromParcel(Parcel in) {
            return new ChineseUnitWorksResponse(in);
        }

        @Override
        public ChineseUnitWorksResponse[] newArray(int size) {
            return new ChineseUnitWorksResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }
}
