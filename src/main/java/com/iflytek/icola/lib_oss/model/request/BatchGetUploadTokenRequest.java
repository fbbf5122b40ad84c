/*
 * Builds the parameters for a batch upload-token request, packing the file names into one JSON
 * array string, such as ["a.log","b.log"], and adding an optional type.
 */
package com.iflytek.icola.lib_oss.model.request;

import com.iflytek.icola.lib_base.net.BaseRequest;
import com.iflytek.icola.lib_base.net.annotation.IgnoreIfNullOrEmpty;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.List;

import org.json.JSONArray;

public class BatchGetUploadTokenRequest extends BaseRequest {

    /**
     * The only named value for type; the single-argument constructor leaves type null.
     */
    public static final int TYPE_LOCAL_LOG = 0;

    private String fileNames;
    @IgnoreIfNullOrEmpty
    private Integer type;

    public BatchGetUploadTokenRequest(List<String> fileNames) {
        this(fileNames, null);
    }

    public BatchGetUploadTokenRequest(List<String> fileNames, Integer type) {
        JSONArray jsonArray = new JSONArray();
        // When this block is skipped, fileNames becomes the empty array string "[]" and is not
        // left null.
        if (!CollectionUtil.isEmpty(fileNames)) {
            for (String item : fileNames) {
                jsonArray.put(item);
            }
        }
        this.fileNames = jsonArray.toString();
        this.type = type;
    }
}
