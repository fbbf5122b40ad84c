/*
 * Shows one subjective small question as a horizontal row: a number label, plus either an
 * add-picture prompt or a picture widget holding up to three answer images. initData copies the
 * model's images into the widget. onPictureChanged copies the widget's images back into the model,
 * so both directions update the same held model. Tapping the prompt opens the widget's picker, and
 * the picked result returns as an AddSubjectivePictureEvent on the EventBus, which this view hears
 * only while attached to a window. Call initData before any picture can change.
 */
package com.iflytek.icola.answer_card.view.small_question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.icola.answer_card.adapter.BaseSmallQuesListAdapter;
import com.iflytek.icola.answer_card.event.AddSubjectivePictureEvent;
import com.iflytek.icola.answer_card.model.SmallSubjectiveQuesModel;
import com.iflytek.icola.answer_card.view.AnswerCardChoosePictureWidget;
import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_common.widget.ChoosePictureWidget;
import com.iflytek.icola.lib_utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerCardSubjectiveView extends LinearLayout implements
		ChoosePictureWidget.OnChoosePictureListener, View.OnClickListener {
	private SmallSubjectiveQuesModel mSmallQuesModel;
	private AnswerCardChoosePictureWidget mViewPictureWidget;
	private LinearLayout mLlAddPicture;
	private BaseSmallQuesListAdapter.ContentChangeNotifyListener mContentChangeNotifyListener;
	/** 相册选择图片的最大数目 */
    private static final int ADD_ANSWER_PICTURE_MAX_COUNT_TEA = 3;
	private TextView mTvQuesNum;

	public AnswerCardSubjectiveView(@NonNull Context context) {
		this(context, null);
	}

	public AnswerCardSubjectiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnswerCardSubjectiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.phcmn_layout_answer_acrd_subjective, this);
		// Set in the constructor: full width, height wraps content. A parent that adds this view
		// with its own params replaces these.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		mTvQuesNum = (TextView) findViewById(R.id.tv_small_que_title);
		mViewPictureWidget = (AnswerCardChoosePictureWidget) findViewById(R.id.cpw_picture);
		mLlAddPicture = (LinearLayout) findViewById(R.id.ll_add_pic);
		mViewPictureWidget.setOnChoosePictureListener(this);
		mLlAddPicture.setOnClickListener(this);
	}

	public void initData(SmallSubjectiveQuesModel smallQuesModel) {
		this.mSmallQuesModel = smallQuesModel;
		// A null model becomes a fresh empty one, so the label, onPictureChanged and
		// getSmallQuesModel always work on a non-null model.
		if (mSmallQuesModel == null){
			mSmallQuesModel = new SmallSubjectiveQuesModel();
		}
		mTvQuesNum.setText(getResources().getString(R.string.small_ques_title, mSmallQuesModel.getQueNum()));
		mViewPictureWidget.setMaxChooseCount(ADD_ANSWER_PICTURE_MAX_COUNT_TEA);
		List<SmallSubjectiveQuesModel.ImageItem> answers = mSmallQuesModel.getAnswers();
		// No stored answers shows the prompt and hides the widget. Otherwise each stored image
		// becomes a widget ImageItem that keeps width, height, path, thumbnail and URL flag.
		if (CollectionUtil.isEmpty(answers)) {
			showAddPicture();
		} else {
			hideAddPicture();
			List<ChoosePictureWidget.ImageItem> streams = new ArrayList<>();
			for (SmallSubjectiveQuesModel.ImageItem imageItem : answers) {
				streams.add(new ChoosePictureWidget.ImageItem(imageItem.getWidth(),
						imageItem.getHeight(),
						imageItem.getPath(),
						imageItem.getThumbnail(),
						imageItem.isUrlPath()));
			}
			mViewPictureWidget.showPictureInfo(streams);
		}
	}

	public SmallSubjectiveQuesModel getSmallQuesModel() {
		return mSmallQuesModel;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Only the add prompt uses this click listener; the picture widget reports through
		// onPictureChanged instead.
		if (i == R.id.ll_add_pic) {// 点击了添加图片
			mViewPictureWidget.showChoosePictureDialog();

		}
	}

	@Override
	public void onPictureChanged(List<ChoosePictureWidget.ImageItem> imageItems) {
		// The listener fires before the model is updated, so a listener that reads the model right
		// away still sees the previous answers.
		if (mContentChangeNotifyListener != null) {
			mContentChangeNotifyListener.onChangeNotify();
		}
		// Removing the last picture gives an empty list, which shows the prompt again and stores
		// null answers rather than an empty list.
		if (CollectionUtil.isEmpty(imageItems)) {
			showAddPicture();
			mSmallQuesModel.setAnswers(null);
		} else {
			hideAddPicture();
			List<SmallSubjectiveQuesModel.ImageItem> answers = new ArrayList<>();
			for (ChoosePictureWidget.ImageItem imageItem : imageItems) {
				// The four-argument model constructor gets no thumbnail, so only width, height,
				// path and URL flag are written back.
				answers.add(new SmallSubjectiveQuesModel.ImageItem(imageItem.getWidth(), imageItem.getHeight(), imageItem.getPath(), imageItem.isUrlPath()));
			}

			mSmallQuesModel.setAnswers(answers);
		}
	}

	private void showAddPicture() {
		// Visibility is changed only when it differs from the target, here and in hideAddPicture.
		if (mLlAddPicture.getVisibility() != View.VISIBLE) {
			mLlAddPicture.setVisibility(View.VISIBLE);
		}
		if (mViewPictureWidget.getVisibility() != View.GONE) {
			mViewPictureWidget.setVisibility(View.GONE);
		}
	}

	private void hideAddPicture() {
		if (mLlAddPicture.getVisibility() != View.GONE) {
			mLlAddPicture.setVisibility(View.GONE);
		}
		if (mViewPictureWidget.getVisibility() != View.VISIBLE) {
			mViewPictureWidget.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleAddPictureEvent(AddSubjectivePictureEvent addSubjectivePictureEvent){
		// Every attached subjective view receives this event, so only one whose widget reports
		// isActioning handles it. Clearing the flag afterwards makes a repeated event be ignored
		// until a new pick starts.
		if(mViewPictureWidget!=null&&mViewPictureWidget.isActioning()){
			mViewPictureWidget.onActivityResult_2(addSubjectivePictureEvent.getRequestCode(),addSubjectivePictureEvent.getResultCode(),addSubjectivePictureEvent.getData());
			mViewPictureWidget.setActioning(false);
		}
	}

	public void setContentChangeNotifyListener(BaseSmallQuesListAdapter.ContentChangeNotifyListener contentChangeNotifyListener) {
		this.mContentChangeNotifyListener = contentChangeNotifyListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is tied to attach and detach, so a detached view gets no picture events;
		// handleAddPictureEvent is the subscriber method EventBus needs to accept the
		// registration.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}
}
