/*
 * Response of the horizontal-screen device request: a time value plus a list of device type
 * strings.
 */
package com.iflytek.icola.horizontal_dev_List;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DevList extends BaseResponse {
    public long time;
    public DataBean data;

    public static class DataBean implements Serializable{
       public List<String> devices;
    }
}
