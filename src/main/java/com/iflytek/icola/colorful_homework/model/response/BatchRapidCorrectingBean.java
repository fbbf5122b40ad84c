/*
 * Parcelable models for one batch-corrected answer region and the result of modifying it, so the
 * whole tree can be written into a Parcel and rebuilt elsewhere. The top object holds a Data
 * region and a ModifyResult; Data nests Coord, Imp_attributes, Recog and Score, and Recog holds a
 * list of WordsItem, each with a begin and an end point. Every class writes its fields in one
 * fixed order and its protected Parcel constructor reads them back in that same order, so the two
 * must always change together.
 */
package com.iflytek.icola.colorful_homework.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BatchRapidCorrectingBean implements Parcelable {

    /**
     * Either field may be null: writeParcelable and readParcelable carry a null nested object
     * through the parcel as null.
     */
    private Data region;   /*具体结果*/

    private ModifyResult modifyResult; /*改正结果*/

    public Data getRegion() {
        return region;
    }

    public void setRegion(Data region) {
        this.region = region;
    }

    public ModifyResult getModifyResult() {
        return modifyResult;
    }

    public void setModifyResult(ModifyResult modifyResult) {
        this.modifyResult = modifyResult;
    }

    /**
     * Leaves region and modifyResult null until the setters fill them.
     */
    public BatchRapidCorrectingBean() {
    }

    /**
     * Reads region, then modifyResult, the order writeToParcel writes them; each nested class's
     * loader is passed so readParcelable can resolve the class name stored in the parcel and reach
     * that class's CREATOR.
     */
    protected BatchRapidCorrectingBean(Parcel in) {
        region = in.readParcelable(Data.class.getClassLoader());
        modifyResult = in.readParcelable(ModifyResult.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.region, flags);
        dest.writeParcelable(this.modifyResult, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the tree holds a file descriptor; every leaf field is an
        // int, double, boolean or String.
        return 0;
    }

    /**
     * Android rebuilds the object through this public static CREATOR field; createFromParcel hands
     * the parcel to the protected constructor, which does the reading.
     */
    public static final Parcelable.Creator<BatchRapidCorrectingBean> CREATOR = new Parcelable.Creator<BatchRapidCorrectingBean>() {
        @Override
        public BatchRapidCorrectingBean createFromParcel(Parcel source) {
            return new BatchRapidCorrectingBean(source);
        }

        @Override
        public BatchRapidCorrectingBean[] newArray(int size) {
            // Returns an array whose slots are all null; filling it is up to the caller.
            return new BatchRapidCorrectingBean[size];
        }
    };

    /**
     * * {"content":"4,-3/8", //修改的答案
     * "result":true,         //修改结果
     * "judge":1          //修改后的判断结果，0:错误、1:正确、2:半对
     * }
     */

    public static class ModifyResult implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes judge, then result, then content; the Parcel constructor below reads in the
            // same sequence.
            dest.writeInt(this.judge);
            // The boolean is stored as one byte, true as 1 and false as 0; on reading, any nonzero
            // byte counts as true.
            dest.writeByte(this.result ? (byte) 1 : (byte) 0);
            dest.writeString(this.content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaves judge 0, which the comment above lists as wrong, result false and content null.
         */
        public ModifyResult() {
        }

        protected ModifyResult(Parcel in) {
            this.judge = in.readInt();
            this.result = in.readByte() != 0;
            this.content = in.readString();
        }

        public static final Creator<ModifyResult> CREATOR = new Creator<ModifyResult>() {
            @Override
            public ModifyResult createFromParcel(Parcel source) {
                return new ModifyResult(source);
            }

            @Override
            public ModifyResult[] newArray(int size) {
                return new ModifyResult[size];
            }
        };

        private int judge;
        private boolean result;
        private String content;

        public int getJudge() {
            return judge;
        }

        public void setJudge(int judge) {
            this.judge = judge;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * {"score":{"ansIndex":1,"strictScore":10,"tagType":0, "tagValue":1, "totalScore":10}
     */
    public static class Score implements Parcelable {
        public int ans_index; // 作答单元索引，值为0-n
        public int strict_score;
        public int tag_type;
        public int tag_value;
        public int total_score;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five ints in declaration order. Because every field is an int, changing the order on
            // only one side would not fail but would shift values into the wrong fields.
            dest.writeInt(this.ans_index);
            dest.writeInt(this.strict_score);
            dest.writeInt(this.tag_type);
            dest.writeInt(this.tag_value);
            dest.writeInt(this.total_score);
        }

        public Score() {
        }

        protected Score(Parcel in) {
            this.ans_index = in.readInt();
            this.strict_score = in.readInt();
            this.tag_type = in.readInt();
            this.tag_value = in.readInt();
            this.total_score = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
            @Override
            public Score createFromParcel(Parcel source) {
                return new Score(source);
            }

            @Override
            public Score[] newArray(int size) {
                return new Score[size];
            }
        };
    }

    /**
     * "recog":{"content":"N363，N364","words":[],"recRejection":0}
     */
    public static class Recog implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes content, then rec_rejection, then the words list; the Parcel constructor
            // reads in this same order.
            dest.writeString(this.content);
            dest.writeInt(this.rec_rejection);
            // writeTypedList stores the size and then each WordsItem without its class name, which
            // is why the reader must name WordsItem.CREATOR; a null list is written as size -1.
            dest.writeTypedList(this.words);
        }

        /**
         * Leaves content and words null and rec_rejection 0.
         */
        public Recog() {
        }

        protected Recog(Parcel in) {
            this.content = in.readString();
            this.rec_rejection = in.readInt();
            // Rebuilds the words as a new ArrayList through WordsItem.CREATOR, or gives null when
            // size -1 was written.
            this.words = in.createTypedArrayList(WordsItem.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Recog> CREATOR = new Creator<Recog>() {
            @Override
            public Recog createFromParcel(Parcel source) {
                return new Recog(source);
            }

            @Override
            public Recog[] newArray(int size) {
                return new Recog[size];
            }
        };

        public String content;
        public int rec_rejection;//识别结果的拒识标识
        public List<WordsItem> words;
    }


    /**
     * {"content":"N0","begPos":{"x":8,"y":5},"endPos":{"x":48,"y":38},"gwpp":0.876497}
     */
    public static class WordsItem implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes content, gwpp, beg_pos, end_pos; this differs from the field declaration
            // order below, and only the write order and the read order must agree.
            dest.writeString(this.content);
            dest.writeDouble(this.gwpp);
            dest.writeParcelable(this.beg_pos, flags);
            dest.writeParcelable(this.end_pos, flags);
        }

        public WordsItem() {
        }

        protected WordsItem(Parcel in) {
            this.content = in.readString();
            this.gwpp = in.readDouble();
            // Begin and end points are two classes of the same layout; readParcelable picks each
            // one's CREATOR from the class name writeParcelable recorded, so either point may be
            // null.
            this.beg_pos = in.readParcelable(Beg_pos.class.getClassLoader());
            this.end_pos = in.readParcelable(End_pos.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<WordsItem> CREATOR = new Creator<WordsItem>() {
            @Override
            public WordsItem createFromParcel(Parcel source) {
                return new WordsItem(source);
            }

            @Override
            public WordsItem[] newArray(int size) {
                return new WordsItem[size];
            }
        };

        public String content;
        public double gwpp; // 从词的角度分析识别结果，它的识别效果是好的还是坏的
        /**
         * Both points use writeParcelable, so each is tagged with its own class in the parcel and
         * read back as that class.
         */
        public Beg_pos beg_pos;
        public End_pos end_pos;
    }

    /**
     * "endPos":{"x":1678,"y":2292}
     */
    public static class End_pos implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // x then y, matched by the Parcel constructor below; for x 1678 and y 2292 the parcel
            // holds 1678, then 2292.
            dest.writeInt(this.x);
            dest.writeInt(this.y);
        }

        public End_pos() {
        }

        protected End_pos(Parcel in) {
            this.x = in.readInt();
            this.y = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<End_pos> CREATOR = new Creator<End_pos>() {
            @Override
            public End_pos createFromParcel(Parcel source) {
                return new End_pos(source);
            }

            @Override
            public End_pos[] newArray(int size) {
                return new End_pos[size];
            }
        };

        public int x;
        public int y;
    }

    /**
     * "begPos":{"x":1678,"y":1743}
     */
    public static class Beg_pos implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same layout as End_pos, x then y, but a separate class with its own CREATOR.
            dest.writeInt(this.x);
            dest.writeInt(this.y);
        }

        public Beg_pos() {
        }

        protected Beg_pos(Parcel in) {
            this.x = in.readInt();
            this.y = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Beg_pos> CREATOR = new Creator<Beg_pos>() {
            @Override
            public Beg_pos createFromParcel(Parcel source) {
                return new Beg_pos(source);
            }

            @Override
            public Beg_pos[] newArray(int size) {
                return new Beg_pos[size];
            }
        };

        public int x;
        public int y;
    }

    /**
     * "impAttributes": {"paragraphType": 1, "impRejection": 1, "lineType": 0}
     * 用于默认情况评判处理的辅助信息
     */
    public static class Imp_attributes implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as imp_rejection, line_type, paragraph_type, not in the order of the
            // documented JSON; the Parcel constructor reads in this written order.
            dest.writeInt(this.imp_rejection);
            dest.writeInt(this.line_type);
            dest.writeInt(this.paragraph_type);
        }

        public Imp_attributes() {
        }

        protected Imp_attributes(Parcel in) {
            this.imp_rejection = in.readInt();
            this.line_type = in.readInt();
            this.paragraph_type = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Imp_attributes> CREATOR = new Creator<Imp_attributes>() {
            @Override
            public Imp_attributes createFromParcel(Parcel source) {
                return new Imp_attributes(source);
            }

            @Override
            public Imp_attributes[] newArray(int size) {
                return new Imp_attributes[size];
            }
        };

        public int imp_rejection;
        public int line_type;// 区域的识别语言，0-合格英语，1-普通汉字，2-资优英语
        public int paragraph_type;
    }

    /**
     * * "coord": {
     * "width": 1382,
     * "height": 10,
     * "x": 115,
     * "y": 145
     * }
     */
    public static class Coord implements Parcelable {
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes height, width, x, y. The constructor must read in exactly this order: with
            // the documented width 1382 and height 10, reading width first would swap them and
            // restore width 10, height 1382.
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeInt(this.x);
            dest.writeInt(this.y);
        }

        public Coord() {
        }

        protected Coord(Parcel in) {
            this.height = in.readInt();
            this.width = in.readInt();
            this.x = in.readInt();
            this.y = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Coord> CREATOR = new Creator<Coord>() {
            @Override
            public Coord createFromParcel(Parcel source) {
                return new Coord(source);
            }

            @Override
            public Coord[] newArray(int size) {
                return new Coord[size];
            }
        };

        public int height;
        public int width;
        public int x;
        public int y;
    }

    /**
     * region
     */
    public static class Data implements Parcelable {

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes four nested objects, each possibly null, then the two flags as single bytes;
            // reviseResult goes into the parcel as well, so a locally shown modification result
            // survives being passed along.
            dest.writeParcelable(this.coord, flags);
            dest.writeParcelable(this.imp_attributes, flags);
            dest.writeParcelable(this.recog, flags);
            dest.writeParcelable(this.score, flags);
            dest.writeByte(this.isRevise ? (byte) 1 : (byte) 0);
            dest.writeByte(this.reviseResult ? (byte) 1 : (byte) 0);
        }

        /**
         * Leaves every nested object null and both flags false.
         */
        public Data() {
        }

        /**
         * Reads back in the written order: coord, imp_attributes, recog, score, then isRevise and
         * reviseResult, where any nonzero byte means true.
         */
        protected Data(Parcel in) {
            this.coord = in.readParcelable(Coord.class.getClassLoader());
            this.imp_attributes = in.readParcelable(Imp_attributes.class.getClassLoader());
            this.recog = in.readParcelable(Recog.class.getClassLoader());
            this.score = in.readParcelable(Score.class.getClassLoader());
            this.isRevise = in.readByte() != 0;
            this.reviseResult = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        public Coord coord;
        public Imp_attributes imp_attributes;
        public Recog recog; // 最终识别结果
        public Score score;


        //修改/原谅标识
        public boolean isRevise;

        //客户端本地添加字段，用于显示修改结果
        public boolean reviseResult;
    }
}
