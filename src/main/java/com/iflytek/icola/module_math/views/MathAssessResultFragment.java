/*
 * Shows a list of scan assessment results in a bottom-anchored dialog window, with one swipeable
 * page per result, a "current / total" label and left and right arrows. newInstance packs the
 * results, an optional MathInfo and a start index into the arguments. initData reads them back,
 * clamps the index and builds the pager adapter and a gesture detector. initView and initEvent
 * then bind the views to that state, so they need initData to have run first. Pages report error
 * corrections through MathAssessActionListener. Vertical flings grow the window up to the status
 * bar or shrink it back to the height set in onStart.
 */
package com.iflytek.icola.module_math.views;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;
import com.iflytek.icola.lib_base.views.ViewPagerWithGestureDetector;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.icola.lib_utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MathAssessResultFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String EXTRA_RESULTS = "results";
    private static final String EXTRA_MATH_INFO = "math_info";
    private static final String EXTRA_INDEX = "index";
    private List<MathAssessResult> mAssessResults;
    private MathInfo mMathInfo;
    /**
     * Zero-based position of the visible page. The page-change listener and the arrow buttons keep
     * it in step with the pager, and updateIndexInfo renders it.
     */
    private int mCurrentIndex = 0;


    private ViewPagerWithGestureDetector mVPDetailContainer;
    private PagerAdapter mAdapter;
    private TextView mTvIndex;
    private MathAssessActionListener mActionListener;

    private GestureDetector mGestureDetector;
    private View mContentContainer;
    /**
     * Set in onStart to 55.5% of the screen height, e.g. 0.555 * 1920 = 1065.6, truncated to 1065.
     * A downward fling returns the window to this height.
     */
    private int mDefaultHeight;
    /**
     * Read only by onFling. While it is true, flings do not resize the window.
     */
    private volatile boolean isResizeAnimationRunning = false;

    /**
     * One assessed question. It is parcelable so the whole list can travel in the fragment
     * arguments.
     */
    public interface MathAssessResult extends Parcelable {
        Bitmap bitmap();

        String content();

        String questionId();

        boolean hasReportedError();

        int questionIndex();
    }

    public static class MathAssessResultImpl implements MathAssessResult {
        private Bitmap mBitmap;
        private String mContent;
        private String mQuesId;
        private boolean mHasReportedError;
        private int mQuesIndex;

        public MathAssessResultImpl(int quesIndex,
                                    Bitmap bitmap,
                                    String content,
                                    String quesId,
                                    boolean hasReportedError) {
            this.mQuesIndex = quesIndex;
            this.mBitmap = bitmap;
            this.mContent = content;
            this.mQuesId = quesId;
            this.mHasReportedError = hasReportedError;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: index, bitmap, content,
         * id, then the flag byte. Both sides must change together.
         */
        protected MathAssessResultImpl(Parcel in) {
            mQuesIndex = in.readInt();
            mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
            mContent = in.readString();
            mQuesId = in.readString();
            mHasReportedError = in.readByte() != 0;
        }

        @Override
        public Bitmap bitmap() {
            return mBitmap;
        }

        @Override
        public String content() {
            return mContent;
        }

        @Override
        public String questionId() {
            return mQuesId;
        }

        @Override
        public boolean hasReportedError() {
            return mHasReportedError;
        }

        @Override
        public int questionIndex() {
            return mQuesIndex;
        }

        // @formatter:off
        public static final Creator<MathAssessResultImpl> CREATOR = new Creator<MathAssessResultImpl>() {
            public MathAssessResultImpl createFromParcel(Parcel source) { return new MathAssessResultImpl(source); }
            public MathAssessResultImpl[] newArray(int size) { return new MathAssessResultImpl[size]; }
        };
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mQuesIndex);
            dest.writeParcelable(this.mBitmap, flags);
            dest.writeString(this.mContent);
            dest.writeString(this.mQuesId);
            // The boolean is stored as one byte, 1 or 0, and read back as "non-zero means true".
            dest.writeByte(this.mHasReportedError ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // @formatter:on
    }

    /**
     * Creates pages lazily and caches them by position in the SparseArray, so each position gets a
     * single MathDialogScanResult for the adapter's lifetime.
     */
    class Adapter extends FragmentPagerAdapter {
        SparseArray<MathDialogScanResult> fragments = new SparseArray<>();

        Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MathDialogScanResult fragment = fragments.get(position);
            if (fragment == null) {
                final MathAssessResult result = mAssessResults.get(position);
                // Without MathInfo the page is built without homework, student and question ids.
                if (mMathInfo == null) {
                    fragment = MathDialogScanResult.newInstance(result.bitmap(),
                            result.content(), result.hasReportedError());
                } else {
                    fragment = MathDialogScanResult.newInstance(result.bitmap(),
                            result.content(), result.hasReportedError(),
                            mMathInfo.getHomeworkId(), mMathInfo.getStudentId(), result.questionId());
                }
                // Corrections are forwarded with the result's own questionIndex, not the pager
                // position, so the two may differ.
                fragment.setmListener(new MathDialogScanResult.DialogButtonClickListener() {
                    @Override
                    public void onCorrect() {
                        if (mActionListener != null) {
                            mActionListener.onReportError(result.questionIndex());
                        }
                    }

                    @Override
                    public void onCorrectSuccess() {
                        if (mActionListener != null) {
                            mActionListener.onReportErrorSuccess(result.questionIndex());
                        }
                    }

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onOk() {

                    }
                });
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mAssessResults.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page matches the fragment whose root view it is.
            return view == ((Fragment) o).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }


    /**
     * Same as the three-argument form without MathInfo, so pages carry no ids.
     */
    public static <T extends MathAssessResult> MathAssessResultFragment newInstance(@NonNull List<T> results,
                                                                                    int currentIndex) {
        return newInstance(results, currentIndex, null);
    }

    public static <T extends MathAssessResult> MathAssessResultFragment newInstance(@NonNull List<T> results,
                                                                                    int currentIndex,
                                                                                    @Nullable MathInfo mathInfo) {
        Bundle data = new Bundle();
        // Copies into an ArrayList<Parcelable> because putParcelableArrayList needs that exact
        // element type. Every element is parcelable through MathAssessResult.
        data.putParcelableArrayList(EXTRA_RESULTS, new ArrayList<Parcelable>(results));
        data.putParcelable(EXTRA_MATH_INFO, mathInfo);
        data.putInt(EXTRA_INDEX, currentIndex);
        MathAssessResultFragment fragment = new MathAssessResultFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only when shown as a dialog, it drops the title bar, dims what is behind to half and
        // makes the window background transparent. requestWindowFeature has to come before the
        // content is set, hence before super builds the view.
        Dialog dialog = getDialog();
        if (dialog != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setDimAmount(0.5f);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setActionListener(MathAssessActionListener actionListener) {
        mActionListener = actionListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the window to the bottom at full width and the default height. This relies on
        // getDialog() being non-null, i.e. the fragment shown as a dialog.
        mDefaultHeight = (int) (0.555 * TDevice.getScreenHeight());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = mDefaultHeight;
        window.setAttributes(params);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_math_fragment_math_assess_result;
    }

    @Override
    public void initData() {
        Bundle data = getArguments();
        // Arguments are expected from newInstance, since mAssessResults is used unconditionally
        // below.
        if (data != null) {
            mAssessResults = data.getParcelableArrayList(EXTRA_RESULTS);
            mMathInfo = data.getParcelable(EXTRA_MATH_INFO);
            mCurrentIndex = data.getInt(EXTRA_INDEX, 0);
        }
        mAdapter = new Adapter(getChildFragmentManager());
        // An index past the end is moved to the last page, e.g. 3 results with index 5 gives 2.
        if (mCurrentIndex >= mAssessResults.size()) {
            mCurrentIndex = mAssessResults.size() - 1;
        }


        mGestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep receiving the stream, so it can
                // recognise the fling.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isResizeAnimationRunning) {
                    return false;
                }
                // Only mostly vertical flings resize. Screen y grows downward, so a negative
                // velocityY means the finger moved up. Returning false leaves the events
                // unconsumed for other handlers.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    boolean up = velocityY < 0;
                    resizeDetailContainer(up);
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // Tapping the area above the content closes the dialog.
        $(R.id.top_image_container).setOnClickListener(onClickListener);
        ImageView topImage = $(R.id.top_image);
        mVPDetailContainer = $(R.id.vp_detail_container);
        mTvIndex = $(R.id.tv_index);

        // Hands the same detector to the pager so vertical flings over a page resize the window
        // too.
        mVPDetailContainer.setGestureDetector(mGestureDetector);

        // The content area and the top image feed their touches to the detector, so flings there
        // resize as well.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
        mContentContainer = $(R.id.content_container);
        mContentContainer.setOnTouchListener(onTouchListener);
        topImage.setOnTouchListener(onTouchListener);


        mVPDetailContainer.setAdapter(mAdapter);
        // Opens on the clamped index. The label is set directly because the page listener is only
        // added in initEvent.
        mVPDetailContainer.setCurrentItem(mCurrentIndex);
        updateIndexInfo();
    }

    @Override
    public void initEvent() {
        $(R.id.iv_close).setOnClickListener(this);
        $(R.id.iv_left).setOnClickListener(this);
        $(R.id.iv_right).setOnClickListener(this);

        mVPDetailContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                updateIndexInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // Uses dismissAllowingStateLoss so closing does not throw after the state has been
            // saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.iv_left) {
            // The arrows are bounded: left does nothing on page 0 and right does nothing on the
            // last page.
            if (mCurrentIndex > 0) {
                mVPDetailContainer.setCurrentItem(mCurrentIndex - 1, true);
            }
        } else if (id == R.id.iv_right) {
            if (mCurrentIndex < mAssessResults.size() - 1) {
                mVPDetailContainer.setCurrentItem(mCurrentIndex + 1, true);
            }
        }
    }

    /**
     * Callbacks for a page's correction flow, keyed by the result's questionIndex.
     */
    public interface MathAssessActionListener {
        void onReportError(int questionIndex);

        void onReportErrorSuccess(int questionIndex);
    }

    /**
     * Ids passed to each page when present. Parcelable so it fits in the arguments.
     */
    public interface MathInfo extends Parcelable {
        String getHomeworkId();

        String getStudentId();
    }

    public static class MathInfoImpl implements MathInfo {
        private String mHomeworkId, mStudentId;

        public MathInfoImpl(String homeworkId, String studentId) {
            this.mHomeworkId = homeworkId;
            this.mStudentId = studentId;
        }

        @Override
        public String getHomeworkId() {
            return mHomeworkId;
        }

        @Override
        public String getStudentId() {
            return mStudentId;
        }


        /**
         * Reads homework id then student id, matching the order in writeToParcel.
         */
        protected MathInfoImpl(Parcel in) {
            mHomeworkId = in.readString();
            mStudentId = in.readString();
        }

        // @formatter:off
        public static final Creator<MathInfoImpl> CREATOR = new Creator<MathInfoImpl>() {
            public MathInfoImpl createFromParcel(Parcel source) { return new MathInfoImpl(source); }
            public MathInfoImpl[] newArray(int size) { return new MathInfoImpl[size]; }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mHomeworkId);
            dest.writeString(this.mStudentId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
        // @formatter:on
    }

    /**
     * Sets the window height from the content container's current size and screen position rather
     * than animating it.
     */
    private void resizeDetailContainer(boolean upScroll) {
        final int targetHeight;
        final int currentHeight = ViewUtils.getHeight(mContentContainer);
        if (upScroll) {
            // 如果上滑动，占满屏幕
            int statusHeight = TDevice.getStatusBarHeight();
            int offsetY = ViewUtils.getLocationOnScreen(mContentContainer)[1];
            // Extends the content's top edge up to just below the status bar, e.g. height 1065 at
            // y 855 with a 60 px status bar gives 1065 + 855 - 60 = 1860.
            targetHeight = (currentHeight + offsetY - statusHeight);
        } else {
            // 如果下滑，恢复到默认高度
            targetHeight = mDefaultHeight;
        }
        // Leaves the window alone when it is already at the target height.
        if (currentHeight == targetHeight) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = targetHeight;
        window.setAttributes(params);
    }

    private void updateIndexInfo() {
        // Renders e.g. index 0 of 5 results as "1 / 5". The span covers the text before the slash,
        // "1 ", in dark grey, and the rest keeps the TextView's own colour.
        String index = String.format("%d / %d", mCurrentIndex + 1, mAssessResults.size());
        SpannableString spannableString = new SpannableString(index);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1B1B1B")), 0, index.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvIndex.setText(spannableString);
    }
}
