/*
 * Shows the H5 error-question list with masterFlag=0 for the subject code given to newInstance,
 * sharing its page path with the mastered list. The code comes from the arguments in initData and
 * goes into the URL in initView. The AppCommonInterface bridge turns page calls into native
 * actions: posting a ComeIntoSingleQuesDetailEvent, previewing an image, playing a video or
 * opening a micro course by question id. The host can make the page go back through clickBack or
 * refresh it through reload.
 */
package com.iflytek.icola.student.modules.errorbook.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.base.utils.GsonUtils;
import com.iflytek.icola.lib_base.views.web.JsSDKWebViewFragment;
import com.iflytek.icola.lib_common.const_p.H5Domain;
import com.iflytek.icola.lib_imgpreview.ImageItem;
import com.iflytek.icola.lib_imgpreview.activity.ImagePreviewActivity;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.modules.errorbook.event.ComeIntoSingleQuesDetailEvent;
import com.iflytek.icola.student.modules.errorbook.model.QuesDetailModel;
import com.iflytek.icola.student.modules.micro_course.activity.MicroCourseStuActivity;
import com.iflytek.icola.student.modules.micro_course.model.bean.H5RecommendMicroCourse;

import org.greenrobot.eventbus.EventBus;

/**
 * 未掌握
 */
public class UnMasteredFragment extends JsSDKWebViewFragment {

	/**
	 * Same page path as the mastered list; only the masterFlag query value tells the two lists
	 * apart.
	 */
	private static final String URL_SUFFIX_UN_MASTERED = H5Domain.getPreEnvironmentDomain() + "/cuotiList";
	private static final String EXTRA_SUBJECT_CODE = "subjectCode";
	private String mSubjectCode;

	public static UnMasteredFragment newInstance(String subjectCode) {

		Bundle args = new Bundle();
		UnMasteredFragment fragment = new UnMasteredFragment();
		args.putString(EXTRA_SUBJECT_CODE, subjectCode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getArguments();
		if (bundle != null) {
			mSubjectCode = bundle.getString(EXTRA_SUBJECT_CODE);
		}
	}

	@Override
	protected void initWebView() {
		super.initWebView();
		// The page relies on DOM storage, and adding the bridge here, before initView loads the
		// URL, makes AppCommonInterface available from the first load.
		mWebViewEx.getSettings().setDomStorageEnabled(true);
		mWebViewEx.addJavascriptInterface(new JsNative(), "AppCommonInterface");
	}

	@Override
	public void initView() {
		super.initView();
		// An unset argument leaves mSubjectCode null, which string concatenation writes into the
		// URL as subjectCode=null.
		loadUrl(H5Domain.getDomain1() + URL_SUFFIX_UN_MASTERED+"?subjectCode="+ mSubjectCode +"&masterFlag=0&showWeikeResource=true");
	}

	class JsNative {

		@JavascriptInterface
		public void comeIntoSingleQuesDetail(String string) {
			// Parses the page's JSON on the bridge thread; a null model from empty input is still
			// posted, and malformed JSON throws.
			EventBus.getDefault().post(new ComeIntoSingleQuesDetailEvent(new Gson().fromJson(string, QuesDetailModel.class)));
		}

		@JavascriptInterface
		public void clickPicture(String string) {
			// Builds a single-item preview array, passing the page's string as both thumbnail and
			// watermark source.
			ImagePreviewActivity.actionStartImageItem(getContext(),new ImageItem[]{generateImageItem(string,string)});
		}

		@JavascriptInterface
		public void clickVideo(String videoUrl) {
			// Fails with a ClassCastException if the fragment's context is not an Activity.
			VideoPlayActivity.startPlay((Activity) getContext(), videoUrl, videoUrl);
		}

		@JavascriptInterface
		public void h5WatchWeike(String stringJson) {
			H5RecommendMicroCourse h5RecommendMicroCourse = GsonUtils.fromJson(stringJson, H5RecommendMicroCourse.class);
			if (h5RecommendMicroCourse != null) {
				// The payload is ignored when it parses to null; otherwise only its queId reaches
				// MicroCourseStuActivity.
				MicroCourseStuActivity.start(getBaseActivity(),"", h5RecommendMicroCourse.getQueId());
			}
		}

	}
	public void clickBack(int backType,int flag){
		if(backType==0) {
			// Only backType 0 acts, by running back2ErrorList in the page with the flag as a
			// quoted string, for example 0 becomes '0'.
			mWebViewEx.loadUrl("javascript:back2ErrorList('" + flag + "')");
		}
	}

	public void reload() {
		mWebViewEx.reload();
	}

	private ImageItem generateImageItem(String thumb,String watermarkPath){

		// The thumbnail URL is left null when thumb is empty, while the watermark URL is resolved
		// whatever the input.
		String thumbnailUrl = !TextUtils.isEmpty(thumb) ? CommonUtils.getFsUrl(thumb) : null;
		String watermarkUrl = CommonUtils.getFsUrl(watermarkPath);

		return new ImageItem(thumbnailUrl,watermarkUrl);
	}
}
