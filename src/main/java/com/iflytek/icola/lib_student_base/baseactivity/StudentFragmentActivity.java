/*
 * Hosts one fragment that is chosen at run time by class name. The start methods store the class
 * name and the caller's extras in the intent. Then initData creates the fragment by reflection,
 * gives it the intent extras as arguments and places it in R.id.ll_fragment. Back presses and
 * activity results are passed on to that fragment.
 */
package com.iflytek.icola.lib_student_base.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iflytek.icola.lib_base.ui.activity.ActivityResultCallback;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.ui.fragment.BaseFragment;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.student.R;
import com.iflytek.xrx.lib_header.LeftIconHeader;

/**
 * <pre>
 *     desc   : 一个fragment的activity
 * </pre>
 */

public class StudentFragmentActivity extends StudentBaseMvpActivity {

    public static void start(Context context, Class<?> fragment, Bundle extras) {
        start(context, fragment, extras, null);
    }

    public static void start(Context context, Class<?> fragment, Bundle extras, ActivityResultCallback callback) {
        Intent intent = new Intent(context, StudentFragmentActivity.class);
        intent.putExtra("fragmentName", fragment.getName());
        // The caller's extras share the intent with "fragmentName"; a "title" extra, if present,
        // becomes the header text in initView.
        intent.putExtras(extras);
        // The callback path is taken only when both conditions hold; otherwise the activity is
        // launched with plain startActivity.
        if (context instanceof BaseMvpActivity && callback != null)
            ((BaseMvpActivity) context).startActivityResultCallback(intent, callback);
        else
            context.startActivity(intent);
    }

    Fragment fragment;
    LeftIconHeader header;

    @Override
    public int layoutId() {
        return R.layout.student_activity_base_fragment;
    }

    @Override
    public void initData() {
        String fragmentName = getIntent().getStringExtra("fragmentName");
        try {
            // newInstance needs a no-argument constructor; on any of the caught failures fragment
            // stays null and no fragment is attached.
            this.fragment = (Fragment) Class.forName(fragmentName).newInstance();
            // The fragment receives every intent extra, including "fragmentName" and "title", as
            // its arguments.
            this.fragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the transaction commit even after the activity state
            // has been saved, at the cost of possibly losing it on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_fragment, this.fragment).commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        header = (LeftIconHeader) $(R.id.header);
        header.getTvTitle().setText(getIntent().getStringExtra("title"));
        header.setOnTitleClickListener(new BaseHeader.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                StudentFragmentActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    public LeftIconHeader getHead() {
        return header;
    }

    @Override
    public void onBackPressed() {
        // Only a BaseFragment can consume the back press: when its onBackPressed returns true, the
        // activity stays open.
        if (fragment == null || !(fragment instanceof BaseFragment)) {
            super.onBackPressed();
        } else {
            if (!((BaseFragment) fragment).onBackPressed())
                super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the hosted fragment after the base class handles it,
        // whatever its request code.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

}
