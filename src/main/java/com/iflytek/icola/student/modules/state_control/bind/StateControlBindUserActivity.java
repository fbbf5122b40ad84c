/*
 * Hosts the bind-user web page and returns the page's bind result to the calling activity.
 * startForResult passes the "at" value and the page URL as extras. initData reads them, and
 * initView hands them to StateControlBindUserFragment and makes the header's left icon close the
 * page. When a StateControlBindEvent arrives on the main thread, the handler goes through
 * onBackPressed. That method asks the fragment for its parsed model and either returns it with
 * RESULT_CODE or falls back to a normal back press.
 */
package com.iflytek.icola.student.modules.state_control.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.state_control.bind.fragment.StateControlBindUserFragment;
import com.iflytek.icola.student.modules.state_control.event.StateControlBindEvent;
import com.iflytek.icola.student.modules.state_control.model.StateControlBindModel;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定用户页面
 */
public class StateControlBindUserActivity extends StudentBaseMvpActivity {


    /**
     * The caller matches this in onActivityResult; RESULT_CODE is set only when a bind model is
     * returned, so any other result code means no model.
     */
    public final static int REQUEST_CODE = 0x201;
    public final static int RESULT_CODE = 0x200;
    /**
     * Key under which the result intent carries the StateControlBindModel parsed by the fragment.
     */
    public final static String EXTRA_STATE_CONTROL_BIND_MODEL = "StateControlBindModel";
    private final static String USER_BIND_URL = "bindUrl";
    private final static String USER_BIND_AT = "at";
    private String mBindUserAt;
    private String mBindUserUrl;
    private StateControlBindUserFragment mStateControlBindUserFragment;


    /**
     * Must be called from an Activity, because startActivityForResult sends the result back to
     * that activity.
     */
    public static void startForResult(Activity context, String at, String url) {
        Intent intent = new Intent(context, StateControlBindUserActivity.class);
        intent.putExtra(USER_BIND_AT, at);
        intent.putExtra(USER_BIND_URL, url);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int layoutId() {
        return R.layout.student_activity_layout_state_control_bind_user;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent both fields stay null; the fragment then stores empty strings and
        // loads nothing.
        if (null != intent) {
            mBindUserAt = intent.getStringExtra(USER_BIND_AT);
            mBindUserUrl = intent.getStringExtra(USER_BIND_URL);
        }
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
        // Uses the values read in initData; the fragment keeps them in its arguments, so the page
        // URL is rebuilt from there.
        mStateControlBindUserFragment = StateControlBindUserFragment.newInstance(mBindUserAt, mBindUserUrl);
        // commitAllowingStateLoss does not throw if the activity's state is already saved, but the
        // transaction may then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.web_view_fragment_container, mStateControlBindUserFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (null != mStateControlBindUserFragment) {
            // A non-null model means the page has already posted a message; it is returned instead
            // of a plain back navigation.
            StateControlBindModel model = mStateControlBindUserFragment.getPostMessage();
            if (model == null) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_STATE_CONTROL_BIND_MODEL, model);
                setResult(RESULT_CODE, intent);
                finish();
            }
        }

    }

    /**
     * The event carries no data; reusing the back logic lets the activity finish with the model
     * the fragment stored just before posting the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStateControlBindEvent(StateControlBindEvent event) {
        onBackPressed();
    }

}
