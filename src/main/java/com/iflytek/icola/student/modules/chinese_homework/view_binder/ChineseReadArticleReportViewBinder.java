/*
 * Renders one read-aloud or recitation report row for an article in a MultiType RecyclerView list.
 * The binder inflates the row, gives each ViewHolder the shared action listener, and hands full
 * binds to ViewHolder.bind. A partial bind whose first payload is UPDATE_PLAY_STATE swaps only the
 * play icon, and every bind path sets the dot row from the recite flag. After binding, the
 * ViewHolder measures the text once before drawing. When the text runs past five lines it shows a
 * toggle that flips the Item's own showAll flag, so the expand state stays with the data rather
 * than the recycled view.
 */
package com.iflytek.icola.student.modules.chinese_homework.view_binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.chinese_homework.listener.ChineseReadAloudReportItemActionListener;
import com.iflytek.icola.student.utils.ScoreLevel;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ChineseReadArticleReportViewBinder extends ItemViewBinder<ChineseReadArticleReportViewBinder.Item, ChineseReadArticleReportViewBinder.ViewHolder> {
    /**
     * Payload value that, when it is the first payload of a partial bind, limits the refresh to
     * the play icon and the dot row.
     */
    public static final String UPDATE_PLAY_STATE        = "update_play_state";
    private ChineseReadAloudReportItemActionListener mActionListener;
    /**
     * Fixed for the binder's lifetime; when true the dot row is made visible on every bind path.
     */
    private boolean                                  mIsRecite;

    public ChineseReadArticleReportViewBinder(ChineseReadAloudReportItemActionListener actionListener, boolean isRecite) {
        mActionListener = actionListener;
        mIsRecite = isRecite;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.student_item_ch_read_article_report, parent, false);
        return new ViewHolder(root, mActionListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item) {
        holder.bind(item);
    }

    /**
     * With no payloads the superclass path runs a full bind. With payloads, only the first one is
     * compared, by its string form. Any other payload leaves the row as it was, apart from the dot
     * row, which is set after every branch.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Item item, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, item, payloads);
        } else if (TextUtils.equals(payloads.get(0).toString(), UPDATE_PLAY_STATE)) {
            holder.mIvPlayStatus.setImageResource(item.isPlaying() ? R.drawable.new_btn_play : R.drawable.new_btn_stop);
        }
        holder.mDotLayout.setVisibility(mIsRecite ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private @interface ExpandStatus {}

        /**
         * Line count above which the text is folded: a six-line text collapses to five and gets a
         * toggle, while a five-line text gets none.
         */
        private static final int          MAX_LINE_COUNT            = 5;
        private static final int          EXPAND_STATUS_NONE        = 0;
        private static final int          EXPAND_STATUS_EXPAND      = 1;
        private static final int          EXPAND_STATUS_COLLAPSE    = 2;
        View                                                mRoot;
        TextView                                            mTvContent;
        ImageView                                           mIvPlayStatus;
        TextView                                            mTvScore;
        View                                                mSpaceBottom;
        LinearLayout                                        mDotLayout;
        ImageView                                           mIvExpandOrCollapse;
        ChineseReadAloudReportItemActionListener mActionListener;
        Item                                                mItem;

        ViewHolder(View itemView, ChineseReadAloudReportItemActionListener actionListener) {
            super(itemView);
            mActionListener = actionListener;

            mRoot = itemView.findViewById(R.id.root);
            mRoot.setOnClickListener(this);

            mTvContent = itemView.findViewById(R.id.tv_content);

            mIvPlayStatus = itemView.findViewById(R.id.iv_play_status);
            mIvPlayStatus.setOnClickListener(this);

            mTvScore = itemView.findViewById(R.id.tv_score);
            mSpaceBottom = itemView.findViewById(R.id.space_bottom);
            mIvExpandOrCollapse = itemView.findViewById(R.id.iv_expand_or_collapse);
            mDotLayout = itemView.findViewById(R.id.ll_dot);
            mIvExpandOrCollapse.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.root) {
                if (mActionListener != null) {
                }
            }
            if (id == R.id.iv_play_status) {
                if (mActionListener != null) {
                    mActionListener.onAudioClicked(getAdapterPosition());
                }
            }
            // The flag lives on the Item, so the choice survives recycling because the next bind
            // reads isShowAll() again. The views are updated at once, then the listener receives
            // the adapter position.
            if (id == R.id.iv_expand_or_collapse) {
                mItem.setShowAll(!mItem.isShowAll());
                updateTextExpandStatus(mItem.isShowAll() ? EXPAND_STATUS_EXPAND : EXPAND_STATUS_COLLAPSE);
                if (mActionListener != null) {
                    mActionListener.onTextExpandOrCollapse(getAdapterPosition());
                }
            }
        }

        private void bind(Item item) {
            mItem = item;
            // Reset to unlimited before measuring; a recycled holder still capped at five lines
            // would report at most five, and long text would never get its toggle.
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            // Measures once the new text is laid out; the listener removes itself on its first
            // pre-draw, so it runs once per bind. For example, an eight-line text with isShowAll()
            // false collapses to five lines with the expand icon, while a three-line text hides
            // the toggle and shows the bottom spacer.
            mTvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mTvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mTvContent.getLineCount() > MAX_LINE_COUNT) {
                        updateTextExpandStatus(mItem.isShowAll() ? EXPAND_STATUS_EXPAND : EXPAND_STATUS_COLLAPSE);
                    } else {
                        updateTextExpandStatus(EXPAND_STATUS_NONE);
                    }
                    return true;
                }
            });
            // Only the last row gets its own background shape; every other row shares the
            // word-item shape.
            CommonUtils.setViewBackground(mRoot, item.isLastItem() ? R.drawable.student_shape_item_last : R.drawable.student_shape_word_item);
            mTvContent.setText(item.content());
            // isPlaying() true maps to new_btn_play and false to new_btn_stop, the same mapping
            // the payload path uses.
            mIvPlayStatus.setImageResource(item.isPlaying() ? R.drawable.new_btn_play : R.drawable.new_btn_stop);
            mTvScore.setText(item.itemScore());
        }

        /**
         * NONE shows the bottom spacer and hides the toggle. EXPAND and COLLAPSE hide the spacer
         * and show the toggle with the icon for the opposite action, with EXPAND lifting the line
         * cap and COLLAPSE setting it to five lines.
         */
        private void updateTextExpandStatus(@ExpandStatus int expandStatus) {
            if (expandStatus == EXPAND_STATUS_NONE) {
                mSpaceBottom.setVisibility(View.VISIBLE);
                mIvExpandOrCollapse.setVisibility(View.GONE);
            } else {
                mSpaceBottom.setVisibility(View.GONE);
                mIvExpandOrCollapse.setVisibility(View.VISIBLE);
                if (expandStatus == EXPAND_STATUS_EXPAND) {
                    mIvExpandOrCollapse.setImageResource(R.drawable.student_ic_collapse_text);
                    mTvContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    mIvExpandOrCollapse.setImageResource(R.drawable.student_ic_expand_text);
                    mTvContent.setMaxLines(MAX_LINE_COUNT);
                }
            }
        }
    }

    /**
     * Data for one article row; isShowAll and setShowAll keep the expand state across rebinds and
     * recycling.
     */
    public interface Item {
        CharSequence content();

        boolean isPlaying();

        String itemScore();

        boolean isLastItem();

        boolean isShowAll();

        void setShowAll(boolean showAll);

        ScoreLevel level();
    }
}
