/*
 * Test screen for push features, with two buttons wired through one click handler. The alias
 * button registers a fixed test alias through TagAliasOperatorHelper.
 */
package com.iflytek.icola.module_push;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.icola.common.R;
import com.iflytek.icola.module_push.helper.TagAliasOperatorHelper;
import com.iflytek.icola.module_push.model.TagAliasBean;

/**
 * 测试activity
 */
public class PushTestActivity extends AppCompatActivity implements View.OnClickListener
{

	TextView mTvResult;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phcmn_layout_push_test);

		findViewById(R.id.btn_push_setalias).setOnClickListener(this);
		findViewById(R.id.btn_push_settag).setOnClickListener(this);

		mTvResult = (TextView) findViewById(R.id.tv_push_result);
	}

	@Override
	public void onClick(View view) {

		// Both buttons share this listener, so the clicked view's ID picks the action.
		int _Id = view.getId();

		if (_Id == R.id.btn_push_setalias)
		{
			clickSetAlias();
		}
		else if (_Id == R.id.btn_push_settag)
		{
			clickSetTag();
		}
	}

	/**
	 * Same bean setup as PushInterface.setAlias, but with a fixed alias and the activity as
	 * context.
	 */
	private void clickSetAlias()
	{
		TagAliasBean tagAliasBean = new TagAliasBean();
		tagAliasBean.setAction(2);
		tagAliasBean.setAlias("demouser测试");
		tagAliasBean.setAliasAction(true);
		TagAliasOperatorHelper.getInstance().setAlias(this, tagAliasBean);
	}

	private void clickSetTag()
	{

	}
}
