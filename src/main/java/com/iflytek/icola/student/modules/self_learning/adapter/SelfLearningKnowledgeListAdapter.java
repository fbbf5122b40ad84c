/*
 * Renders a vertical path of course levels in a RecyclerView, reading the course list back to
 * front so that the last adapter position shows list index 0 as a start row and higher indexes
 * climb upward. getItemViewType picks a start, left or right row from the mirrored index's parity
 * and the entry's false-data flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the mirrored index to the holder. Row heights, and the margins, sizes and
 * text sizes of leaf views, are scaled by mScreenWidth / mBgStaticWidth so fixed-width artwork
 * fills the screen. Taps on a level's inner container reach the listener set through
 * setSelfLearningKnowledgeItemClickListener.
 */
package com.iflytek.icola.student.modules.self_learning.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.params.util.Utils;
import com.iflytek.icola.student.modules.self_learning.model.response.GetUnitListResponse;

import java.util.List;

public class SelfLearningKnowledgeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_START = 0;
    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 2;
    /**
     * Courses indexed by level; adapter positions read it back to front, and entries flagged as
     * false data are drawn as plain background rows.
     */
    private List<GetUnitListResponse.DataBean.CoursesBean> mPassInfoList;
    /**
     * Number of courses that are real levels; showLine uses it to pick the end-of-path line for
     * the last one and draws no line at all when it is 1 or less.
     */
    private int mRealDataCount;
    /**
     * Width the background artwork was designed for; mScreenWidth / mBgStaticWidth is the scale
     * factor applied to row heights and child views.
     */
    private float mBgStaticWidth;

    private float mScreenWidth;

    private Context mContext;
    private SelfLearningKnowledgeItemClickListener mSelfLearningKnowledgeItemClickListener;

    /**
     * Payload sent by updatePassStatus; a non-empty payload list still leads to a full bind in
     * onBindViewHolder.
     */
    private static final int PAY_LOAD_UPDATE = 10;

    public SelfLearningKnowledgeListAdapter(Context context, List<GetUnitListResponse.DataBean.CoursesBean> passInfoList, int realDataCount, float bgStaticWidth) {
        mContext = context;
        mPassInfoList = passInfoList;
        mRealDataCount = realDataCount;
        mBgStaticWidth = bgStaticWidth;

        DisplayMetrics displayMetrics = Utils.getScreenWH(mContext);
        mScreenWidth = displayMetrics.widthPixels;
    }

    /**
     * Refreshes realDataCount rows starting at list index position. Adapter and list indexes are
     * mirrored (list index = getItemCount() - 1 - adapter position), so the adapter range starts
     * at getItemCount() - position - realDataCount; e.g. with 12 items, position 1 and
     * realDataCount 5, adapter rows 6..10 are refreshed, which are list indexes 5..1.
     */
    public void updatePassStatus(int position, int realDataCount){
        notifyItemRangeChanged(getItemCount() - position - realDataCount, realDataCount, PAY_LOAD_UPDATE);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The last adapter position is always the start row, list index 0.
        int startPutPosition = getItemCount() - 1;
        if (position == startPutPosition) {
            viewType = TYPE_START;
        } else {
            // Comparing the parity of the adapter position with that of the last position is the
            // same as testing the list index's parity: odd list indexes become left rows, even
            // ones right rows. E.g. with 6 items, position 2 has list index 3; 2 % 2 = 0 differs
            // from 5 % 2 = 1, so it is a left row.
            int centerPosition = startPutPosition % 2;
            int realPosition = startPutPosition - position;
            // Placeholder entries reuse the start layout, so they show only a background picture
            // with no number, name or stars.
            boolean falseData = mPassInfoList.get(realPosition).isFalseData();
            if (position % 2 != centerPosition){
                viewType = falseData ? TYPE_START : TYPE_LEFT;
            }else {
                viewType = falseData ? TYPE_START : TYPE_RIGHT;
            }
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_START) {
            View view = inflater.inflate(R.layout.student_item_self_learning_knowledge_point_start, parent, false);
            return new StartBgViewHolder(view);
        } else if (viewType == TYPE_LEFT) {
            View view = inflater.inflate(R.layout.student_item_self_learning_knowledge_point_left, parent, false);
            return new PassBgViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.student_item_self_learning_knowledge_point_right, parent, false);
            return new PassBgViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Both branches end in a full bind: RecyclerView's default three-argument bind delegates
        // to the two-argument one, so payloads only change which path reaches it.
        if (CollectionUtil.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Mirror the adapter position into a list index so the path starts at the bottom of the
        // list.
        int realPosition = getItemCount() - 1 - position;
        if (holder instanceof StartBgViewHolder) {
            ((StartBgViewHolder) holder).bindData(realPosition);
        } else if (holder instanceof PassBgViewHolder) {
            ((PassBgViewHolder) holder).bindData(realPosition);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mPassInfoList);
    }

    class StartBgViewHolder extends RecyclerView.ViewHolder {

        private StartBgViewHolder(@NonNull View itemView) {
            super(itemView);
            // Scale the inflated row height by screen width over design width; e.g. design width
            // 750 and screen 1080 give 1.44, turning a 300px row into 432px. Done once per holder
            // in the constructor, so recycling does not compound it.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = (int) (params.height * (double) (mScreenWidth / mBgStaticWidth));
        }

        void bindData(int position) {
            // List index 0 gets its own start artwork; other indexes cycle through ten backgrounds
            // looked up by name, so index 13 gives (13 - 2) % 10 = 1 and selects
            // student_self_learning_bg_1, while index 12 wraps back to student_self_learning_bg_0.
            if (position == 0) {
                CommonUtils.setViewBackground(itemView, R.drawable.student_self_learning_bg_start0, true);
            } else {
                int finalPosition = (position - 2) % 10;
                int mImageResId = mContext.getResources().getIdentifier(
                        "student_self_learning_bg_" + finalPosition, "drawable", mContext.getPackageName());
                CommonUtils.setViewBackground(itemView, mImageResId, true);
            }
        }
    }

    class PassBgViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPassNum;
        private TextView mTvPassName;

        private RelativeLayout mRlContainerSmall;

        private LinearLayout mLlStar;
        private ImageView mIvStar1;
        private ImageView mIvStar2;
        private ImageView mIvStar3;


        private PassBgViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = (int) (params.height * (double) (mScreenWidth / mBgStaticWidth));

            mTvPassNum = itemView.findViewById(R.id.tv_pass_num);
            mLlStar = itemView.findViewById(R.id.ll_star);
            mIvStar1 = itemView.findViewById(R.id.iv_star1);
            mIvStar2 = itemView.findViewById(R.id.iv_star2);
            mIvStar3 = itemView.findViewById(R.id.iv_star3);
            mTvPassName = itemView.findViewById(R.id.tv_pass_name);

            mRlContainerSmall = itemView.findViewById(R.id.rl_container_small);
        }

        void bindData(int position) {
            // List index 1, the first level, gets its own artwork; later indexes use the same
            // (position - 2) % 10 naming as StartBgViewHolder, e.g. index 7 selects
            // student_self_learning_bg_5.
            if (position == 1) {
                CommonUtils.setViewBackground(itemView, R.drawable.student_self_learning_bg_start1, true);
            } else {
                int finalPosition = (position - 2) % 10;
                int mImageResId = mContext.getResources().getIdentifier(
                        "student_self_learning_bg_" + finalPosition, "drawable", mContext.getPackageName());
                CommonUtils.setViewBackground(itemView, mImageResId, true);
            }

            GetUnitListResponse.DataBean.CoursesBean coursesBean = mPassInfoList.get(position);
            // Open levels show their list index as the level number plus their stars; closed ones
            // show the closed badge with an empty number and hide the star row.
            if (coursesBean.isIsOpen()){
                mTvPassNum.setBackgroundResource(R.drawable.student_self_learning_knowledge_open);
                mTvPassNum.setText(String.valueOf(position));
                mLlStar.setVisibility(View.VISIBLE);
                showStar(coursesBean.getSelfStarCount());
            }else {
                mTvPassNum.setBackgroundResource(R.drawable.student_self_learning_knowledge_close);
                mTvPassNum.setText("");
                mLlStar.setVisibility(View.GONE);
            }
            mTvPassName.setText(coursesBean.getName());

            showLine(position);

            // Runs on every bind, but scaleSingleView tags each view it scales, so margins and
            // sizes are multiplied only once per view.
            scaleAllView(itemView, mScreenWidth / mBgStaticWidth);

            // The listener is replaced on each bind so a recycled holder reports the course it
            // currently shows; a null listener at click time is ignored.
            mRlContainerSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelfLearningKnowledgeItemClickListener != null){
                        mSelfLearningKnowledgeItemClickListener.onItemClick(coursesBean);
                    }
                }
            });
        }

        /**
         * Sets one gold or grey image per star for counts 0 to 3; any other count leaves the three
         * images as the last bind set them.
         */
        private void showStar(int starCount){
            switch (starCount){
                case 0:{
                    mIvStar1.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                    mIvStar2.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                    mIvStar3.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                }break;
                case 1:{
                    mIvStar1.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                    mIvStar2.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                    mIvStar3.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                }break;
                case 2:{
                    mIvStar1.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                    mIvStar2.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                    mIvStar3.setBackgroundResource(R.drawable.student_self_learning_knowledge_star_grey);
                }break;
                case 3:{
                    mIvStar1.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                    mIvStar2.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                    mIvStar3.setBackgroundResource(R.drawable.student_self_learning_knowledge_star);
                }break;
            }
        }

        /**
         * Chooses the path line behind the level: index 1 gets the start piece, odd indexes left
         * pieces and even ones right pieces, matching getItemViewType, and the index equal to
         * mRealDataCount gets the end variant. E.g. with mRealDataCount 4, index 3 gets
         * student_line_left and index 4 student_line_right_end.
         */
        private void showLine(int position) {
            if (mRealDataCount <= 1) return;

            if (position == 1) {
                CommonUtils.setViewBackground(mRlContainerSmall, R.drawable.student_line_start, true);
            } else {
                if (position % 2 != 0) {
                    if (position == mRealDataCount) {
                        CommonUtils.setViewBackground(mRlContainerSmall, R.drawable.student_line_left_end, true);
                    } else {
                        CommonUtils.setViewBackground(mRlContainerSmall, R.drawable.student_line_left, true);
                    }
                } else {
                    if (position == mRealDataCount) {
                        CommonUtils.setViewBackground(mRlContainerSmall, R.drawable.student_line_right_end, true);
                    } else {
                        CommonUtils.setViewBackground(mRlContainerSmall, R.drawable.student_line_right, true);
                    }
                }
            }
        }

        /**
         * Walks the view tree depth-first and scales only leaf views; nested ViewGroups are
         * descended into, but their own params stay as inflated.
         */
        private void scaleAllView(View view, double scale) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = viewGroup.getChildAt(i);
                    if (childAt instanceof ViewGroup) {
                        scaleAllView(childAt, scale);
                    } else {
                        scaleSingleView(childAt, scale);
                    }
                }
            } else {
                scaleSingleView(view, scale);
            }
        }
    }

    private void scaleSingleView(View childAt, double scale) {
        // Only views with no tag are scaled, so a view that already carries a tag from its layout
        // is never scaled. Margins are scaled only for RelativeLayout and LinearLayout params,
        // while width and height are scaled for any params, e.g. a 40px width at scale 1.44
        // becomes 57px after truncation.
        if (childAt.getTag() == null) {
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
                params.leftMargin = (int) (params.leftMargin * scale);
                params.rightMargin = (int) (params.rightMargin * scale);
                params.topMargin = (int) (params.topMargin * scale);
                params.bottomMargin = (int) (params.bottomMargin * scale);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                params.leftMargin = (int) (params.leftMargin * scale);
                params.rightMargin = (int) (params.rightMargin * scale);
                params.topMargin = (int) (params.topMargin * scale);
                params.bottomMargin = (int) (params.bottomMargin * scale);
            }
            layoutParams.width = (int) (layoutParams.width * scale);
            layoutParams.height = (int) (layoutParams.height * scale);

            // mark the view as scaled so it is not scaled again on rebind
            childAt.setTag(true);

            // Text size is read in pixels and rescaled by the same screen-to-design ratio,
            // truncated to whole pixels.
            if (childAt instanceof AppCompatTextView){
                ((AppCompatTextView) childAt).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        (int) (((AppCompatTextView) childAt).getTextSize() / mBgStaticWidth * mScreenWidth));
            }
        }
    }

    /**
     * May be set after rows are bound, since clicks read this field only when they happen.
     */
    public void setSelfLearningKnowledgeItemClickListener(SelfLearningKnowledgeItemClickListener selfLearningKnowledgeItemClickListener) {
        mSelfLearningKnowledgeItemClickListener = selfLearningKnowledgeItemClickListener;
    }

    /**
     * Receives the course bean of the tapped level.
     */
    public interface SelfLearningKnowledgeItemClickListener {
        void onItemClick(GetUnitListResponse.DataBean.CoursesBean baseCourse);
    }
}
