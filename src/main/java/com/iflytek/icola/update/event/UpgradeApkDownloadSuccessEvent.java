/*
 * Holds the update info of an APK that finished downloading and passed its MD5 check; the
 * constructor sets it and the getter reads it.
 */
package com.iflytek.icola.update.event;

import com.iflytek.icola.update.vo.response.GetUpdateInfoResponse;

public class UpgradeApkDownloadSuccessEvent {

    private GetUpdateInfoResponse.DataBean mUpdateInfo;

    public UpgradeApkDownloadSuccessEvent(GetUpdateInfoResponse.DataBean updateInfo) {
        mUpdateInfo = updateInfo;
    }

    public GetUpdateInfoResponse.DataBean getUpdateInfo() {
        return mUpdateInfo;
    }
}
