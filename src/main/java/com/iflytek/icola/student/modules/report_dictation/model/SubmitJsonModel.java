/*
 * Carries a submission between Android components as a Parcelable tree. It holds a list of
 * MainQues, each holding SubQues that hold WordInfo entries, plus a list of Source images with
 * optional size Info, the time spent and two AI result fields. Each class writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in the same order, because Parcel
 * stores values by position without names. getMockModel builds a fixed sample with one MainQues of
 * two SubQues and one Source for each given picture URL.
 */
package com.iflytek.icola.student.modules.report_dictation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class SubmitJsonModel implements Parcelable {

    /**
     * Either list may be null: writeTypedList records a null and createTypedArrayList gives null
     * back, so a null list survives the round trip.
     */
    private List<MainQues> mainQues;
    private List<Source> resources;

    private int costTime;

    /**
     * Public fields with no accessors, parcelled after costTime.
     */
    public float aiCorrectRate;
    public int wrongToRightCount;


    public SubmitJsonModel() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes: question list, source list, costTime,
     * aiCorrectRate, then wrongToRightCount. A new field must go at the same position in both
     * methods.
     */
    protected SubmitJsonModel(Parcel in) {
        mainQues = in.createTypedArrayList(MainQues.CREATOR);
        resources = in.createTypedArrayList(Source.CREATOR);
        costTime = in.readInt();
        aiCorrectRate = in.readFloat();
        wrongToRightCount = in.readInt();
    }

    /**
     * Parcel uses this static CREATOR to rebuild the class; newArray only allocates an empty
     * array.
     */
    public static final Creator<SubmitJsonModel> CREATOR = new Creator<SubmitJsonModel>() {
        @Override
        public SubmitJsonModel createFromParcel(Parcel in) {
            return new SubmitJsonModel(in);
        }

        @Override
        public SubmitJsonModel[] newArray(int size) {
            return new SubmitJsonModel[size];
        }
    };

    /**
     * Returning 0 declares that no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mainQues);
        dest.writeTypedList(resources);
        dest.writeInt(costTime);
        dest.writeFloat(aiCorrectRate);
        dest.writeInt(wrongToRightCount);
    }

    public List<MainQues> getMainQues() {
        return mainQues;
    }

    public void setMainQues(List<MainQues> mainQues) {
        this.mainQues = mainQues;
    }

    public List<Source> getResources() {
        return resources;
    }

    public void setResources(List<Source> resources) {
        this.resources = resources;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    /**
     * One question group holding a type string and its sub-questions, parcelled as the type first
     * and then the list.
     */
    public static class MainQues implements Parcelable {

        private String type;
        private List<SubQues> subQues;

        public MainQues() {
        }

        protected MainQues(Parcel in) {
            type = in.readString();
            subQues = in.createTypedArrayList(SubQues.CREATOR);
        }

        public static final Creator<MainQues> CREATOR = new Creator<MainQues>() {
            @Override
            public MainQues createFromParcel(Parcel in) {
                return new MainQues(in);
            }

            @Override
            public MainQues[] newArray(int size) {
                return new MainQues[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeTypedList(subQues);
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<SubQues> getSubQues() {
            return subQues;
        }

        public void setSubQues(List<SubQues> subQues) {
            this.subQues = subQues;
        }

        /**
         * One sub-question with an id, a resource code, a right or wrong flag and the per-word
         * results in the public wordInfoList.
         */
        public static class SubQues implements Parcelable {
            private int id;
            private String resCode;
            private boolean isRight;
            public List<WordInfo> wordInfoList;

            public SubQues() {

            }

            /**
             * Private, so only CREATOR builds instances from a Parcel.
             */
            private SubQues(Parcel in) {
                id = in.readInt();
                resCode = in.readString();
                // isRight travels as a byte: writeToParcel writes 1 for true and 0 for false, and
                // any non-zero byte reads back as true.
                isRight = in.readByte() != 0;
                // The nested list is read in place, so WordInfo must read its fields in the same
                // order it writes them, or every later value here shifts.
                wordInfoList = in.createTypedArrayList(WordInfo.CREATOR);
            }

            public static final Creator<SubQues> CREATOR = new Creator<SubQues>() {
                @Override
                public SubQues createFromParcel(Parcel in) {
                    return new SubQues(in);
                }

                @Override
                public SubQues[] newArray(int size) {
                    return new SubQues[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(resCode);
                dest.writeByte((byte) (isRight ? 1 : 0));
                dest.writeTypedList(wordInfoList);
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getResCode() {
                return resCode;
            }

            public void setResCode(String resCode) {
                this.resCode = resCode;
            }

            public boolean isRight() {
                return isRight;
            }

            public void setRight(boolean right) {
                isRight = right;
            }
        }
    }

    /**
     * An image resource with a sort value, a picture URL and optional size Info.
     */
    public static class Source implements Parcelable {

        /**
         * 资源排序
         */
        private int sort;
        /**
         * 资源链接
         */
        private String picUrl;
        private Info info;

        public Source() {

        }

        /**
         * Height, width and thumbnail of a resource, parcelled in that order: h, w, thumbnail.
         */
        public static class Info implements Parcelable {
            private int h;
            private int w;
            private String thumbnail;

            public Info() {
            }

            protected Info(Parcel in) {
                h = in.readInt();
                w = in.readInt();
                thumbnail = in.readString();
            }

            public static final Creator<Info> CREATOR = new Creator<Info>() {
                @Override
                public Info createFromParcel(Parcel in) {
                    return new Info(in);
                }

                @Override
                public Info[] newArray(int size) {
                    return new Info[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(h);
                dest.writeInt(w);
                dest.writeString(thumbnail);
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }

        /**
         * Although it comes after the nested Info class, this constructor still mirrors
         * writeToParcel: picUrl, then sort, then info.
         */
        protected Source(Parcel in) {
            picUrl = in.readString();
            sort = in.readInt();
            // readParcelable needs a class loader to find Info's CREATOR, and a null info written
            // by writeParcelable reads back as null.
            info = (Info) in.readParcelable(Info.class.getClassLoader());
        }

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel in) {
                return new Source(in);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picUrl);
            dest.writeInt(sort);
            dest.writeParcelable(info, flags);
        }


        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * Builds a fixed sample: one Source per URL in picsUrls, each with sort 1 and no Info, and one
     * MainQues holding two SubQues. The SubQues have ids 1 and 2, the first marked right and the
     * second wrong, and their word lists stay null. costTime is 50 and the two AI fields stay 0;
     * for example, two URLs give two Sources.
     */
    public static SubmitJsonModel getMockModel(List<String> picsUrls) {
        SubmitJsonModel submitJsonModel = new SubmitJsonModel();
        List<MainQues> mainQuesList = new ArrayList<>();
        MainQues mainQues = new MainQues();
        List<Source> sourceList = new ArrayList<>();
        Source source = new Source();
        List<MainQues.SubQues> subQuesList = new ArrayList<>();
        MainQues.SubQues subQues = new MainQues.SubQues();

        // The loop bound comes from CollectionUtil.size, not from picsUrls.size().
        int size = CollectionUtil.size(picsUrls);
        for (int i = 0; i < size; i++) {
            source = new Source();
            source.setSort(1);
            source.setPicUrl(picsUrls.get(i));
            sourceList.add(source);
        }

        // The first sub-question is added to the list before the variable is pointed at a new
        // object for the second, so the list holds two distinct objects.
        subQues.setId(1);
        subQues.setResCode("2364182");
        subQues.setRight(true);
        subQuesList.add(subQues);

        subQues = new MainQues.SubQues();
        subQues.setId(2);
        subQues.setResCode("2364017");
        subQues.setRight(false);
        subQuesList.add(subQues);

        // Both sub-questions go under this single MainQues.
        mainQues.setType("我是题型type");
        mainQues.setSubQues(subQuesList);
        mainQuesList.add(mainQues);

        submitJsonModel.setCostTime(50);
        submitJsonModel.setResources(sourceList);
        submitJsonModel.setMainQues(mainQuesList);


        return submitJsonModel;
    }
}
