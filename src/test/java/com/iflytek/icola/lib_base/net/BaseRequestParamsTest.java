package com.iflytek.icola.lib_base.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.icola.application_complaints.request.ApplicationComplaintsRequest;
import com.iflytek.icola.lib_oss.model.request.BatchGetUploadTokenRequest;
import com.iflytek.icola.update.vo.request.GetUpdateInfoRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request's form fields are its own instance fields, as the server's endpoints read them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRequestParamsTest {

    @Test
    public void formFieldsAreTheRequestsFieldsLessEmptyOptionalOnes() {
        // The optional type, left null, is not sent; constants are not fields.
        assertEquals(map("fileNames", "[\"a.png\"]"),
                new BatchGetUploadTokenRequest(Arrays.asList("a.png")).getParams());
        assertEquals(map("fileNames", "[]", "type", "0"),
                new BatchGetUploadTokenRequest(null, BatchGetUploadTokenRequest.TYPE_LOCAL_LOG).getParams());
        // A null field that is not optional goes as ""; BaseRequest's own flag is not a field.
        assertEquals(map("appname", "colestu", "vendor", "", "isCustomMachine", "1", "userId", ""),
                new GetUpdateInfoRequest("colestu", null, 1, null).getParams());
        // A Context the request keeps is not a field.
        assertEquals(map("eduAppId", "YOUR_EDU_APP_ID", "client", "android", "ncetAppId", "YOUR_NCET_APP_ID"),
                new ApplicationComplaintsRequest(RuntimeEnvironment.getApplication()).getParams());
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
