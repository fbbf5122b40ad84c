/*
 * Holds a work id and a set of student ids; whichever constructor is used, the ids end up stored
 * as one comma-separated string, or null.
 */
package com.iflytek.icola.colorful_homework.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

/**
 * 批量查看学生订正图片及批阅记录
 */

public class BatchViewStuWorkRequest extends BaseRequest {

    private String workId;  /*作业id*/
    private String stuIds;  /*学生id，多个用英文逗号分隔*/

    /**
     * Joins with a comma only between elements, so a, b, c becomes a,b,c with no trailing comma,
     * and a single id gives just that id. When CollectionUtil.isEmpty reports the list empty,
     * stuIds is left null rather than an empty string.
     */
    public BatchViewStuWorkRequest(String workId, List<String> stuIds) {
        this.workId = workId;
        if(!CollectionUtil.isEmpty(stuIds)){
            StringBuilder sb = new StringBuilder();
            int length = stuIds.size();
            for(int i = 0; i < length; ++i){
                sb.append(stuIds.get(i));
                if(i < length-1){
                    sb.append(",");
                }
            }
            this.stuIds = sb.toString();
        }
    }

    /**
     * Same joining and same empty case as the List constructor, applied to an array.
     */
    public BatchViewStuWorkRequest(String workId, String[] stuIdArray) {
        this.workId = workId;
        if(!CollectionUtil.isEmpty(stuIdArray)){
            StringBuilder sb = new StringBuilder();
            int length = stuIdArray.length;
            for(int i = 0; i < length; ++i){
                sb.append(stuIdArray[i]);
                if(i < length-1){
                    sb.append(",");
                }
            }
            this.stuIds = sb.toString();
        }
    }

    /**
     * Stores the string as given, so callers must already have joined the ids with commas.
     */
    public BatchViewStuWorkRequest(String workId, String stuIds) {
        this.workId = workId;
        this.stuIds = stuIds;
    }
}
