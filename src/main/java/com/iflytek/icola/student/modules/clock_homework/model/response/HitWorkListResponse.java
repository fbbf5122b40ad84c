/*
 * Reads one page of the clock-in homework list. DataBeanX holds the total count across all pages
 * together with this page's items, each a DataBean. Callers reach the items through
 * getData().getData(): the outer data is the page and the inner one is its list. Two setters let
 * the screen change an item's title and new-work mark in place without a new request.
 */
package com.iflytek.icola.student.modules.clock_homework.model.response;

import com.iflytek.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * One page of the student's clock-in homework list, with the total count for paging.
 */
public class HitWorkListResponse extends BaseResponse {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalCount;
        /**
         * Null when the page carries no list. Its size is the count for this page alone, while
         * totalCount counts the items on every page.
         */
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One clock-in homework: newWorkStatus marks it new (1) until it is opened.
         */
        public static class DataBean {
            private String workId;
            private String title;
            private String subjectCode;
            private String subName;
            private String teacherName;
            private long sendTime;
            private long endTime;
            private int newWorkStatus;

            public String getWorkId() {
                return workId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSubjectCode() {
                return subjectCode;
            }

            public String getSubName() {
                return subName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public long getSendTime() {
                return sendTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getNewWorkStatus() {
                return newWorkStatus;
            }

            /**
             * Changes only this local object; nothing in this class passes the new value back to
             * the server.
             */
            public void setNewWorkStatus(int newWorkStatus) {
                this.newWorkStatus = newWorkStatus;
            }
        }
    }
}
