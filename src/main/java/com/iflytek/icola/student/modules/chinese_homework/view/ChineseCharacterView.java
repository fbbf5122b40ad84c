/*
 * Shows one Chinese character for reading practice: text fields for pinyin and character details,
 * a WebView that plays a stroke animation from a bundled HTML page, and a speech record and score
 * panel. setNormalValue stores the word and evaluating pinyin, then blanks the WebView.
 * setStrokeValue stores the stroke data, which the page pulls back through a JavaScript bridge,
 * and posts the page load. setStrokeEmptyViewVisible reads both mWord and mCharacterStroke, so the
 * word should be set before the stroke data for the placeholder to show the current character.
 * Taps in the record panel and on the reload text are forwarded to one
 * OnClickChineseWordsListener.
 */
package com.iflytek.icola.student.modules.chinese_homework.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.view.SpeechRecordView;
import com.iflytek.icola.student.view.SpeechScoreRankView;

public class ChineseCharacterView extends LinearLayout {
	private final static String TAG = "ChineseCharacterView";

	private final static String URL_STROKE =
			"file:///android_asset/chinese_stroke/app/views/App/StrokeInfo.html";

	/**
	 * Load states accepted by setViewShowStatus; any other value changes nothing.
	 */
	public final static int DOWN_LOADING = 0;
	public final static int DOWN_LOADING_ERROR = 1;
	public final static int DOWN_LOADING_SUCCESS = 2;

	private Context mContext;
	private ScrollView mScrollView;
	private TextView mTvWordPinYin;
	private TextView mTvBuShou;
	private TextView mTvJieGou;
	private TextView mTvBiHua;

	private WebView mWebViewEx;
	private ImageView mIvLoad;
	private TextView mTvLoad;

	private SpeechRecordView mSpeechRecordView;
	private SpeechScoreRankView mSpeechRankView;

	/**
	 * Stroke data handed to the stroke page through getData; when empty, setStrokeEmptyViewVisible
	 * shows the placeholder instead of the WebView.
	 */
	private String mCharacterStroke = "";
	private String mWord = "";

	private EmptyStrokesView mEmptyStrokesView;
	private String mEvaluatingPinyin = "";

	public ChineseCharacterView(Context context) {
		this(context, null);
	}

	public ChineseCharacterView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChineseCharacterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.student_stu_layout_chinese_character_read_view, this);
		// In the layout editor only the inflated layout is previewed, so initView and its WebView
		// setup are skipped.
		if (isInEditMode()) {
			return;
		}
		initView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// From here on the WebView is gone and every guarded use skips it. resetView checks for it
		// too, so setNormalValue may still be called after detaching.
		if (mWebViewEx != null) {
			mWebViewEx.clearHistory();
			mWebViewEx.clearCache(true);
			mWebViewEx.freeMemory();
			mWebViewEx.destroy();
			mWebViewEx = null;
		}
	}

	private void initView() {
		setOrientation(VERTICAL);
		mScrollView = findViewById(R.id.scrollView);
		mTvWordPinYin = findViewById(R.id.tv_word_pinyin);
		mTvBuShou = findViewById(R.id.tv_bu_shou);
		mTvJieGou = findViewById(R.id.tv_jie_gou);
		mTvBiHua = findViewById(R.id.tv_bi_hua);
		mIvLoad = findViewById(R.id.iv_load);
		mTvLoad = findViewById(R.id.tv_load);
		mWebViewEx = findViewById(R.id.web_character);
		initWebView();
		mEmptyStrokesView = findViewById(R.id.empty_strokes_view);
		mSpeechRecordView = findViewById(R.id.speech_record_view);
		mSpeechRankView = findViewById(R.id.score_rank_view);
		mSpeechRecordView.setOnCallBackListener(new SpeechRecordView.OnCallBackListener() {
			@Override
			public void clickRecord() {
				if (mOnClickChineseWordsListener != null) {
					// The record request carries the word and its evaluating pinyin on two lines,
					// e.g. word 好 and pinyin hao3 give "好\nhao3".
					String mWords = mWord +"\n" + mEvaluatingPinyin;
					MyLogUtil.d(TAG,"mWord:" + mWord + "----mEvaluatingPinyin:" + mEvaluatingPinyin);
					mOnClickChineseWordsListener.clickRecord(mWords);
				}
			}

			@Override
			public void clickStopRecord() {
				if (mOnClickChineseWordsListener != null) {
					mOnClickChineseWordsListener.clickStopRecord();
				}
			}

			@Override
			public void clickExampleAudio(boolean isCompleted) {
				if (mOnClickChineseWordsListener != null) {
					mOnClickChineseWordsListener.clickExampleAudio(isCompleted);
				}
			}

			@Override
			public void clickMyAudio() {
				if (mOnClickChineseWordsListener != null) {
					mOnClickChineseWordsListener.clickMyAudio();
				}
			}

			@Override
			public void click2Next() {
				if (mOnClickChineseWordsListener != null) {
					mOnClickChineseWordsListener.click2Next();
				}
			}
		});
		// setViewShowStatus makes this text visible for DOWN_LOADING_ERROR, so this click is the
		// retry path after a failed load.
		mTvLoad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickChineseWordsListener != null) {
					mOnClickChineseWordsListener.clickReload();
				}
			}
		});
	}

	private void initWebView() {
		WebSettings settings = mWebViewEx.getSettings();
		// JavaScript must be on for the stroke page and for the bridge registered below; DOM
		// storage is also enabled for the page.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		// Lets the stroke page script read the current stroke data
		Object javaScriptInterface = new Object() {
			@JavascriptInterface
			public String getData() {
				return mCharacterStroke;
			}
		};
		// Registered as "android", so page script reaches it as window.android.getData(); it is
		// added before any loadUrl so the first loaded page already sees it.
		mWebViewEx.addJavascriptInterface(javaScriptInterface, "android");
	}

	public void setStrokeValue(final String word, final String strokeNum, String characterStroke) {
		// Stored first so both the empty-view check below and the page's later getData call see
		// the new data.
		mCharacterStroke = characterStroke;
		if (mWebViewEx != null) {
			// Drops the previous character's cache, form data and history before the new page
			// loads.
			mWebViewEx.clearCache(true);
			mWebViewEx.clearFormData();
			mWebViewEx.clearHistory();
		}
		setStrokeEmptyViewVisible();
		if (mWebViewEx != null) {
			// Posting defers the load to the view's message queue, after pending layout, so
			// getWidth can report the laid-out width passed to the page.
			mWebViewEx.post(new Runnable() {
				@Override
				public void run() {
					MyLogUtil.d(TAG, "loadUrlStroke ==============");
					// The view may have been detached, and the WebView destroyed and nulled,
					// between post and run.
					if (mWebViewEx == null) return;
					// Query example: word 好 with strokeNum 6 gives
					// ?ChineseWord=好&strokeNum=6&playAll=1&playOne=0&speed=10&setspeed=0&width=
					// followed by the WebView width in pixels.
					String url = URL_STROKE
							+ "?ChineseWord=" + word
							+ "&strokeNum=" + strokeNum
							+ "&playAll=" + 1
							+ "&playOne=" + 0
							+ "&speed=" + 10
							+ "&setspeed=" + 0
							+ "&width=" + (mWebViewEx != null ?  mWebViewEx.getWidth() : 0);
					mWebViewEx.loadUrl(url);
				}
			});
		}
	}

	public void setNormalValue(String word, String wordPinYin, String buShou, String evaluatingPinyin, String biHua, String jieGou) {
		mWord = word;
		mEvaluatingPinyin = evaluatingPinyin;
		// Clears the previous pinyin, blanks the stroke page and resets the score before the new
		// values are written.
		resetView();
		mTvWordPinYin.setText(wordPinYin);
		// A null or empty radical gives an empty field; otherwise 部 is appended.
		mTvBuShou.setText(TextUtils.isEmpty(buShou) ? "" : buShou + "部");
		mTvJieGou.setText(!TextUtils.isEmpty(jieGou) ? jieGou : "");
		if (!TextUtils.isEmpty(biHua)) {
			// The suffix is only added when missing: "8" becomes "8画", while "8画 " passes the
			// trimmed check and keeps its trailing space.
			if (!biHua.trim().endsWith("画")) {
				biHua += "画";
			}
			mTvBiHua.setText(biHua);
		} else {
			mTvBiHua.setText("--画");
		}
		mSpeechRecordView.setValue();
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				// ScrollView clamps the negative target to 0, so once the new text is laid out
				// this scrolls back to the top.
				mScrollView.smoothScrollTo(0, -20);
			}
		});
	}

	/**
	 * DOWN_LOADING shows the default icon, DOWN_LOADING_SUCCESS hides both icon and retry text,
	 * DOWN_LOADING_ERROR shows the fail icon with the retry text.
	 */
	public void setViewShowStatus(int status) {
		if (status == DOWN_LOADING) {
			mIvLoad.setImageResource(R.drawable.student_icon_load_defaultl);
			mIvLoad.setVisibility(View.VISIBLE);
			mTvLoad.setVisibility(View.GONE);
		}
		if (status == DOWN_LOADING_SUCCESS) {
			mIvLoad.setVisibility(View.GONE);
			mTvLoad.setVisibility(View.GONE);
		}
		if (status == DOWN_LOADING_ERROR) {
			mIvLoad.setVisibility(View.VISIBLE);
			mIvLoad.setImageResource(R.drawable.student_icon_load_fail);
			mTvLoad.setVisibility(View.VISIBLE);
		}
	}

	private void resetView() {
		mTvWordPinYin.setText("");
		if (mWebViewEx != null) {
			// Blanking the page keeps the previous character's animation from showing while the
			// next one loads.
			mWebViewEx.loadUrl("about:blank");
		}
		mSpeechRankView.reSetValue();
	}

	public void setScore(int score) {
		mSpeechRankView.setValue(score);
	}

	public void reSetScore() {
		mSpeechRankView.reSetValue();
	}

	public void setMyAudioStatus(int status, boolean isCanClick, boolean isShowLoading) {
		mSpeechRecordView.setMyAudioStatus(status, isCanClick, isShowLoading);
	}

	public void setMyAudioVisible(boolean visible) {
		mSpeechRecordView.setMyAudioVisible(visible);
	}

	public void hideRecordView() {
		mSpeechRecordView.hideRecordView();
	}

	public void showRecordView() {
		mSpeechRecordView.showRecordView();
	}

	public void setNextText(boolean isShow) {
		mSpeechRecordView.setNextText(isShow);
	}

	public void showEvaluateView() {
		mSpeechRecordView.showEvaluateView();
	}

	public void hideEvaluateView() {
		mSpeechRecordView.hideEvaluateView();
	}

	public void setTextHint(int textResId) {
		mSpeechRecordView.setTextHint(textResId);
	}

	/**
	 * Picks between the WebView and the placeholder by whether stroke data is present; the
	 * placeholder is labelled with mWord, which setNormalValue sets.
	 */
	public void setStrokeEmptyViewVisible() {
		if (!TextUtils.isEmpty(mCharacterStroke)) {
			mEmptyStrokesView.setVisibility(GONE);
			if (mWebViewEx != null) {
				mWebViewEx.setVisibility(VISIBLE);
			}
			return;
		}
		mEmptyStrokesView.setVisibility(VISIBLE);
		if (mWebViewEx != null) {
			mWebViewEx.setVisibility(GONE);
		}
		mEmptyStrokesView.setWordText(mWord);
	}

	public void showImageStopRecordView() {
		mSpeechRecordView.showImageStopRecordView();
	}

	public void hideImageStopRecordView() {
		mSpeechRecordView.hideImageStopRecordView();
	}

	public void setRecordIsClickable(boolean isClickable) {
		mSpeechRecordView.setRecordIsClickable(isClickable);
	}

	public void setEnableClickRecord(boolean isClick) {
		mSpeechRecordView.setEnableClickRecord(isClick);
	}

	public void setVolumeValue(int volume) {
		mSpeechRecordView.setVolumeValue(volume);
	}

	public void startAudioPlayAnimation() {
		mSpeechRecordView.startAudioPlayAnimation();
	}

	public void stopAudioPlayAnimation() {
		mSpeechRecordView.stopAudioPlayAnimation();
	}

	public void setPlayingAudio(boolean isPlayingAudio){
		mSpeechRecordView.setPlayingAudio(isPlayingAudio);
	}

	/**
	 * Null until set; every forwarded click is dropped while it is null.
	 */
	private OnClickChineseWordsListener mOnClickChineseWordsListener;

	public void setOnClickChineseWordsListener(OnClickChineseWordsListener onClickChineseWordsListener) {
		mOnClickChineseWordsListener = onClickChineseWordsListener;
	}

	/**
	 * Callbacks for the record panel and the reload text; clickRecord receives the word and
	 * evaluating pinyin joined by a newline.
	 */
	public interface OnClickChineseWordsListener {
		void clickRecord(String evaluatingWord);

		void clickStopRecord();

		void clickExampleAudio(boolean isCompleted);

		void clickMyAudio();

		void click2Next();

		void clickReload();
	}
}
