/*
 * Shows a promotional share image chosen by screen orientation, with buttons for sharing it to QQ
 * or WeChat. Each tap first needs the storage write permission. Without it, the tap only triggers
 * a permission request. With it, the chosen client is checked. If it is missing, a toast appears
 * and the app-store page opens. Otherwise the image is decoded and sent through the UMeng
 * ShareAction. UMShareAPI gets activity results forwarded and is released on destroy.
 */
package com.iflytek.icola.student.modules.share_app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentAnalyticsEvent;
import com.iflytek.xrx.lib_header.LeftIconHeader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAppActivity
        extends StudentBaseMvpActivity
        implements View.OnClickListener {

    /**
     * Starts the screen with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareAppActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_share_app;
    }

    @Override
    public void initView() {
        LeftIconHeader header = $(R.id.header);
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        $(R.id.share_to_qq).setOnClickListener(this);
        $(R.id.share_to_wechat).setOnClickListener(this);

        ImageView shareApkImage = $(R.id.share_apk_vertical);
        shareApkImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // If loading the image throws, the error is printed and the image view stays empty, so the
        // rest of initView is unaffected.
        try {
            shareApkImage.setImageResource(getShareDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK's hold on this activity before the base class tears down.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // This check gates both buttons. When the permission is denied, request code 1 is sent and
        // the tap ends, so after granting the user has to tap again to share.
        if (ContextCompat.checkSelfPermission(ShareAppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ShareAppActivity.this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
            return;
        }

        if (id == R.id.share_to_qq) {
            shareToQQ();
        } else if (id == R.id.share_to_wechat) {
            shareToWeChat();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish a share that returns from the QQ or
        // WeChat client.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void shareToQQ() {
        // If QQ is missing, the user sees a hint and the app store opens on that package. Nothing
        // is shared.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
        if (!isInstall) {
            ToastHelper.showCommonToast(this, R.string.install_qq_client_hint);
            TDevice.gotoMarket2(this, "com.tencent.mobileqq");
            return;
        }
        goToShare(SHARE_MEDIA.QQ);
    }

    private void shareToWeChat() {
        // Same flow as QQ, using the WeChat package.
        boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
        if (!isInstall) {
            ToastHelper.showCommonToast(this, R.string.install_wechat_client_hint);
            TDevice.gotoMarket2(this, "com.tencent.mm");
            return;
        }
        goToShare(SHARE_MEDIA.WEIXIN);
    }

    private void go2Share(SHARE_MEDIA shareMedia) {
        StudentAnalyticsEvent.Mine.clickShareAPP(SHARE_MEDIA.QQ == shareMedia ? "QQ" : "WEIXIN");
        String share_url = H5Domain.getDomain1() + getString(R.string.url_app_share_share_student);
        UMWeb web = new UMWeb(share_url);
        web.setTitle(getString(R.string.student_app_name_student));
        web.setDescription(getString(R.string.share_app_student_description));
        web.setThumb(new UMImage(this, R.mipmap.student_ic_launcher_icola_student));
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(shareMedia).withMedia(web).share();
    }

    private void goToShare(SHARE_MEDIA share_media) {
        // The analytics label is QQ for QQ and WEIXIN for any other platform.
        StudentAnalyticsEvent.Mine.clickShareAPP(SHARE_MEDIA.QQ == share_media ? "QQ" : "WEIXIN");
        // Decodes the same drawable the screen displays, picked by the orientation at the time of
        // the tap.
        Bitmap shareApk = BitmapFactory.decodeResource(getResources(), getShareDrawable());

        // Repeats the check done in onClick, so a share only proceeds with the permission granted.
        if (ContextCompat.checkSelfPermission(ShareAppActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ShareAppActivity.this, new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
            return;
        }
        // If decoding fails, nothing is shared and the user gets no message.
        if (shareApk != null) {
            UMImage umImage = new UMImage(this, shareApk);
            ShareAction shareAction = new ShareAction(this);
            shareAction.setPlatform(share_media).withMedia(umImage).share();
        }
    }

    private int getShareDrawable() {
        // Portrait uses the vertical image; any other orientation uses the other one.
        return CommonUtils.isScreenOrientationVertical(this)? R.drawable.bg_stu_share_ver : R.drawable.bg_stu_share_acr;
    }
}
