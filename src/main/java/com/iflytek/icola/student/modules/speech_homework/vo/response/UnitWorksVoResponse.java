/*
 * Holds a list of units, each with a code, a title, three counts, a last-item flag and a list of
 * child units. The child units carry the same fields but no children of their own, so the tree is
 * two levels deep. Both levels define value equality and matching hash codes from all their
 * fields, so whole unit lists can be compared by content rather than by identity. A unit compares
 * its children through CollectionUtil.isListEqual, while its hash folds in the child list's own
 * List.hashCode.
 */
package com.iflytek.icola.student.modules.speech_homework.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

public class UnitWorksVoResponse extends BaseResponse {

    /**
     * Top-level units in the order received; null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String unitcode;
        private String unittitle;
        private int workcount;
        private int starcount;
        private int undocount;
        private boolean islast;
        /**
         * Sub-units of this unit; ChildsBean has no list field, so nesting stops at this level.
         */
        private List<ChildsBean> childs;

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

        /**
         * Checks identity, then null and exact class, then the four primitive fields, then the two
         * strings, and the child list last, so the cheaper comparisons reject most mismatches
         * first.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            if (workcount != dataBean.workcount) return false;
            if (starcount != dataBean.starcount) return false;
            if (undocount != dataBean.undocount) return false;
            if (islast != dataBean.islast) return false;
            // Null-safe: a null code equals only another null code, and a non-null one is compared
            // with String.equals.
            if (unitcode != null ? !unitcode.equals(dataBean.unitcode) : dataBean.unitcode != null)
                return false;
            if (unittitle != null ? !unittitle.equals(dataBean.unittitle) : dataBean.unittitle != null)
                return false;
            // Keep this child comparison consistent with the childs term in hashCode, since beans
            // that are equal here must hash alike.
            return CollectionUtil.isListEqual(childs, dataBean.childs);
        }

        /**
         * Folds each field in with the multiplier 31, with null strings adding 0 and islast adding
         * 1 or 0; for code "A" (hash 65), a null title and workcount 2 it gives 65, then
         * 31*65=2015, then 31*2015+2=62467. Overflow simply wraps around.
         */
        @Override
        public int hashCode() {
            int result = unitcode != null ? unitcode.hashCode() : 0;
            result = 31 * result + (unittitle != null ? unittitle.hashCode() : 0);
            result = 31 * result + workcount;
            result = 31 * result + starcount;
            result = 31 * result + undocount;
            result = 31 * result + (islast ? 1 : 0);
            // A null child list adds 0; otherwise List.hashCode depends on element order and on
            // each ChildsBean.hashCode.
            result = 31 * result + (childs != null ? childs.hashCode() : 0);
            return result;
        }

        public static class ChildsBean {

            private String unitcode;
            private String unittitle;
            private int workcount;
            private int starcount;
            private int undocount;
            private boolean islast;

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

            /**
             * Makes the same checks in the same order as the parent's equals, without a child
             * list; the last line compares titles null-safely.
             */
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

            /**
             * Uses exactly the fields that equals compares, so equal children hash alike, which
             * the parent's List.hashCode term relies on.
             */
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
        }
    }
}
