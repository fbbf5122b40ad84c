/*
 * RecyclerView adapter for a student's colorful-homework report, built from a list of
 * ColorfulReportModel rows whose type picks one of five holders: tips, own answer, other-answer
 * header, other answer, or a blank hint. The holders register the adapter itself as listener on
 * their widgets, so audio play/pause, text collapse and comment events all come back here. The
 * adapter keeps a single "currently playing" position and forwards events to the outer
 * OnItemClickListener and CommentContentListener. Payload binds pause or release audio without a
 * full rebind, and clickWidget must run before onActivityResult, since both share mPosition and
 * the stored comment widget.
 */
package com.iflytek.icola.student.modules.colorful_homework.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.clock_homework.model.CommentBean;
import com.iflytek.icola.colorful_homework.model.ColorfulAndClassCircleItemModel;
import com.iflytek.icola.colorful_homework.model.request.AddNewCommentRequest;
import com.iflytek.icola.colorful_homework.model.response.BatchViewStuWorkResponse;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkAddNewCommentWidgetNew;
import com.iflytek.icola.colorful_homework.widget.ColorfulHomeworkClassCircleItemWidget;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.app.StudentModuleManager;
import com.iflytek.icola.student.modules.colorful_homework.model.ColorfulReportModel;
import com.iflytek.icola.student.modules.colorful_homework.view.ColorfulWorkReportTipView;
import com.iflytek.speech.media.IAudioPlayViewListener;

import java.util.ArrayList;
import java.util.List;

public class StudentColorfulWorkReportReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ColorfulHomeworkClassCircleItemWidget.AudioPlayViewListener,
    ClassCircleTextContentWidget.ExpandOrCollapseClickListener,
    ColorfulHomeworkClassCircleItemWidget.ClickWidgetNewListener,
    ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener {
  /**
   * Held by reference; bindAdapterData does not notify, so the caller must trigger a refresh after
   * swapping the list.
   */
  private List<ColorfulReportModel> mDetails;
  private Context mContext;
  private RecyclerView mRecyclerView;
  private FragmentManager mFragmentManager;
  private OnItemClickListener mOnItemClickListener;
  /**
   * Payload markers are matched by toString() in the three-argument onBindViewHolder; any other
   * payload falls through to a full rebind.
   */
  private static final String PAY_LOAD_PAUSE_AUDIO = "pauseAudio";
  private static final String PAY_LOAD_RELEASE_AUDIO = "releaseAudio";

  private String mWorkId;

  /**
   * Passed into the tips view and every item model on bind, so it must be set before the rows are
   * bound to take effect.
   */
  private boolean mIsReset = false;
  /**
   * -1 means nothing is playing; onPause and setReset(true) return it to -1.
   */
  private int mCurrentPlayAudioPosition = -1;
  /**
   * The last widget that reported play or pause; onDestroy calls releaseAudio on it directly, in
   * addition to the release payload sent to the rows.
   */
  private IAudioPlayViewListener mAudioPlayView;

  private ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkAddNewCommentWidgetNew;
  private ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener mCommentContentListener;

  /**
   * Written by clickWidget and read by onActivityResult to find the row that gets the result.
   */
  private int mPosition;//记录位置点击的位置
  /**
   * Filled during binds of answer rows; the contains check keeps each widget instance once even
   * though holders are rebound many times.
   */
  private List<ColorfulHomeworkClassCircleItemWidget> colorfulHomeworkClassCircleItemWidgets;


  public StudentColorfulWorkReportReportAdapter(
      Context context, FragmentManager fragmentManager, String workId) {
    this.mContext = context;
    mFragmentManager = fragmentManager;
    this.mWorkId = workId;
    // The field has no initializer, so this branch always runs when the object is created.
    if (null == colorfulHomeworkClassCircleItemWidgets) {
      colorfulHomeworkClassCircleItemWidgets = new ArrayList<>();
    }

  }

  /**
   * Does not call notifyDataSetChanged.
   */
  public void bindAdapterData(List<ColorfulReportModel> details) {
    this.mDetails = details;
  }

  /**
   * Clearing the playing position lets the next play at any position be treated as a new playback
   * rather than a repeat tap.
   */
  public void setReset(boolean reset) {
    mIsReset = reset;
    if (mIsReset) {
      mCurrentPlayAudioPosition = -1;
    }
  }

  /**
   * Pausing goes through a payload notify, so it only reaches rows that have a bound holder; the
   * position is cleared either way.
   */
  public void onPause() {
    if (mCurrentPlayAudioPosition >= 0) {
      pauseCurrentPlay();
    }
    mCurrentPlayAudioPosition = -1;
  }

  public void onDestroy() {
    // Sends the release payload to every row, then releases the last reported player in case its
    // row is not currently bound.
    notifyItemRangeChanged(0, getItemCount(), PAY_LOAD_RELEASE_AUDIO);

    if (null != mAudioPlayView) {
      mAudioPlayView.releaseAudio();
    }
  }

  /**
   * Callers check for a non-negative position first; with -1 this would target an invalid row.
   */
  public void pauseCurrentPlay() {
    notifyItemChanged(mCurrentPlayAudioPosition, PAY_LOAD_PAUSE_AUDIO);
  }

  @Override
  public void onExpandOrCollapseClicked(int position, boolean expanded) {
    // Only a collapse can leave the row above the viewport, so expanding needs no scroll.
    if (expanded) {
      return;
    }

    if (null == mRecyclerView) {
      return;
    }

    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
    if (!(layoutManager instanceof LinearLayoutManager)) {
      return;
    }

    // Posted so the visibility check runs after the collapsed layout is applied. Example:
    // collapsing row 5 while rows 7 to 10 are fully visible makes 5 fall outside 7..10, so the
    // list scrolls to row 5; if 5 were fully visible, nothing moves.
    mRecyclerView.post(() -> {
      LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
      int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
      int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
      if (position >= first && position <= last) {
      } else {
        mRecyclerView.scrollToPosition(position);
      }
    });
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    mRecyclerView = recyclerView;
  }

  /**
   * Only the five ColorfulReportModel types have a layout; any other viewType leaves viewHolder
   * null.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    RecyclerView.ViewHolder viewHolder = null;
    LayoutInflater inflater = LayoutInflater.from(mContext);
    if (viewType == ColorfulReportModel.TYPE_TIPS) {
      view = inflater.inflate(R.layout.student_layout_colorful_home_work_report_tips, parent, false);
      viewHolder = new ColorfulWorkTipsHolder(view);
    } else if (viewType == ColorfulReportModel.TYPE_PERSON_DETAIL) {
      view = inflater.inflate(R.layout.student_layout_colorful_work_report_my_answer_view, parent, false);
      viewHolder = new ColorfulWorkMyAnswerHolder(view);
    } else if (viewType == ColorfulReportModel.TYPE_OTHER_HEAD) {
      view = inflater.inflate(R.layout.student_layout_colorful_work_report_other_answer_head_view, parent, false);
      viewHolder = new ColorfulWorkOtherAnswerHeadHolder(view);
    } else if (viewType == ColorfulReportModel.TYPE_OTHER_DETAIL) {
      view = inflater.inflate(R.layout.student_layout_colorful_work_report_other_answer_view, parent, false);
      viewHolder = new ColorfulWorkOtherAnswerHolder(view);
    } else if (viewType == ColorfulReportModel.TYPE_BLANK_PAGE) {
      view = inflater.inflate(R.layout.student_layout_colorful_work_report_blank_view, parent, false);
      viewHolder = new ColorfulWorkBlankHolder(view);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(
      RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
    // With no payload, super delegates to the two-argument onBindViewHolder; otherwise only the
    // first payload is inspected.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_PAUSE_AUDIO)) {
      // The tips view and both answer widgets own audio players, so pausing and releasing are
      // dispatched by holder class; header and blank holders ignore the payload.
      if (holder instanceof ColorfulWorkTipsHolder) {
        ((ColorfulWorkTipsHolder) holder).mColorfulWorkReportTipView.pausePlayingAudio();
      } else {
        if (holder instanceof ColorfulWorkMyAnswerHolder) {
          ((ColorfulWorkMyAnswerHolder) holder).mClassCircleItemWidget.pausePlayingAudio();
        } else if (holder instanceof ColorfulWorkOtherAnswerHolder) {
          ((ColorfulWorkOtherAnswerHolder) holder).mClassCircleItemWidget.pausePlayingAudio();
        }
      }
    } else if (TextUtils.equals(payloads.get(0).toString(), PAY_LOAD_RELEASE_AUDIO)) {
      if (holder instanceof ColorfulWorkTipsHolder) {
        ((ColorfulWorkTipsHolder) holder).mColorfulWorkReportTipView.releaseAudio();
      } else {
        if (holder instanceof ColorfulWorkMyAnswerHolder) {
          ((ColorfulWorkMyAnswerHolder) holder).mClassCircleItemWidget.releaseAudio();
        } else if (holder instanceof ColorfulWorkOtherAnswerHolder) {
          ((ColorfulWorkOtherAnswerHolder) holder).mClassCircleItemWidget.releaseAudio();
        }
      }
    } else {
      // Unrecognised payloads get a full rebind.
      onBindViewHolder(holder, position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (viewHolder instanceof ColorfulWorkTipsHolder) {
      ((ColorfulWorkTipsHolder) viewHolder).bindData(position);
    } else {
      if (viewHolder instanceof ColorfulWorkMyAnswerHolder) {
        ((ColorfulWorkMyAnswerHolder) viewHolder).bindData(position);
      } else if (viewHolder instanceof ColorfulWorkOtherAnswerHeadHolder) {
        // 其他作答头部无需绑定数据
      } else if (viewHolder instanceof ColorfulWorkOtherAnswerHolder) {
        ((ColorfulWorkOtherAnswerHolder) viewHolder).bindData(position);
      } else if (viewHolder instanceof ColorfulWorkBlankHolder) {
        ColorfulWorkBlankHolder colorfulWorkBlankHolder = (ColorfulWorkBlankHolder) viewHolder;
        // The row's openType selects the hint text through lookOtherDetail.
        int openType = mDetails.get(position).getOpenType();
        CommonUtils.setViewBackground(colorfulWorkBlankHolder.mBlankContainer, R.drawable.student_shape_blank_colorful);
        CommonUtils.setViewBackground(colorfulWorkBlankHolder.mIvBlank, R.drawable.student_icon_colorful_blank);
        colorfulWorkBlankHolder.mTvBlankHint.setText(lookOtherDetail(openType));
      }
    }
  }

  @Override
  public int getItemCount() {
    // Returning 0 for a null list keeps RecyclerView from calling getItemViewType before data is
    // bound.
    return null == mDetails ? 0 : mDetails.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The type stored in each model picks the holder in onCreateViewHolder.
    return mDetails.get(position).getType();
  }

  /**
   * Example: audio playing at row 2 and the user plays row 4: row 2 is paused via payload, 4
   * becomes current and onTipsAudioStop is fired. A report from the current position only fires
   * onTipsAudioStop and keeps the position. A pause report from another row changes nothing except
   * mAudioPlayView.
   */
  @Override
  public void onPlayOrPauseClicked(
      IAudioPlayViewListener audioPlayViewListener, int position, boolean isPlay, long duration) {
    mAudioPlayView = audioPlayViewListener;
    if (position == mCurrentPlayAudioPosition) {
      if (null != mOnItemClickListener) {
        mOnItemClickListener.onTipsAudioStop();
      }
      return;
    }
    if (isPlay) {
      if (mCurrentPlayAudioPosition >= 0) {
        pauseCurrentPlay();
      }
      mCurrentPlayAudioPosition = position;
      if (null != mOnItemClickListener) {
        mOnItemClickListener.onTipsAudioStop();
      }
    }
  }

  class ColorfulWorkTipsHolder extends RecyclerView.ViewHolder {

    private ColorfulWorkReportTipView mColorfulWorkReportTipView;

    public ColorfulWorkTipsHolder(View itemView) {
      super(itemView);
      mColorfulWorkReportTipView = itemView.findViewById(R.id.colorful_work_report_tip_view);
    }

    /**
     * Re-registers the adapter as audio listener on each bind, so a recycled view always reports
     * to this adapter.
     */
    void bindData(int position) {
      mColorfulWorkReportTipView.setAudioPlayViewListener(StudentColorfulWorkReportReportAdapter.this);
      mColorfulWorkReportTipView.showTipsInfo(position, mDetails.get(position), mIsReset);
    }

  }

  class ColorfulWorkMyAnswerHolder extends RecyclerView.ViewHolder {
    // Layout 的一系列控件
    private ColorfulHomeworkClassCircleItemWidget mClassCircleItemWidget;

    public ColorfulWorkMyAnswerHolder(View itemView) {
      super(itemView);
      mClassCircleItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
    }

    /**
     * Always uses the blank-colorful background and passes true as isMySelfPager in both click
     * callbacks, marking this row as the student's own work.
     */
    void bindData(int position) {
      if (!colorfulHomeworkClassCircleItemWidgets.contains(mClassCircleItemWidget)) {
        colorfulHomeworkClassCircleItemWidgets.add(mClassCircleItemWidget);
      }
      CommonUtils.setViewBackground(mClassCircleItemWidget, R.drawable.student_shape_blank_colorful);
      mClassCircleItemWidget.setAudioPlayViewListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setExpandOrCollapseClickListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setCommentContentListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setClickWidgetNewListener(StudentColorfulWorkReportReportAdapter.this);
      BatchViewStuWorkResponse.DataBean dataBean = mDetails.get(position).getDataBean();
      // The model carries the work id, row position and current user id; the position passed here
      // is what the widget later reports back in audio and comment callbacks.
      mClassCircleItemWidget.setData(
          mFragmentManager,
          new ColorfulAndClassCircleItemModel(
              mWorkId,
              position,
              StudentModuleManager.getInstance().getCurrentUserId(),//这里是学生
              false,
              false,
              mIsReset,
              dataBean, 3));

      // dataBean is captured per bind, so after recycling the listener is replaced and reports the
      // newly bound student.
      mClassCircleItemWidget.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (null == mOnItemClickListener) {
                return;
              }
              mOnItemClickListener.onItemClick(dataBean.getStudentid(), true);
            }
          });

      // Viewing more comments leads to the same navigation as tapping the item.
      mClassCircleItemWidget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
        @Override
        public void onViewMoreCommentClicked() {
          if (null == mOnItemClickListener) {
            return;
          }
          mOnItemClickListener.onItemClick(dataBean.getStudentid(), true);
        }
      });
    }
  }

  //others
  class ColorfulWorkOtherAnswerHeadHolder extends RecyclerView.ViewHolder {
    public ColorfulWorkOtherAnswerHeadHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * Maps openType to a hint: -1 first submitter, 0 viewing others is disabled, 2 only excellent
   * work is visible; any other value, such as 1, yields an empty string.
   */
  public String lookOtherDetail(int openType) {
    String hint = "";
    if (openType == -1) {
      hint = "你是第一个提交的呢";
    } else if (openType == 0) {
      hint = "老师设置了不能看别人的任务哦";
    } else if (openType == 2) {
      hint = "老师设置了只能看到优秀练习呢";
    }
    return hint;
  }


  class ColorfulWorkOtherAnswerHolder extends RecyclerView.ViewHolder {
    // Layout 的一系列控件
    private ColorfulHomeworkClassCircleItemWidget mClassCircleItemWidget;
    private TextView mTvHint;

    public ColorfulWorkOtherAnswerHolder(View itemView) {
      super(itemView);
      mClassCircleItemWidget = itemView.findViewById(R.id.class_circle_item_widget);
      mTvHint = itemView.findViewById(R.id.tv_hint);
    }

    /**
     * Reads the type of the previous row, so this holder must never sit at position 0; in the
     * built list a header precedes the other answers.
     */
    void bindData(int position) {
      if (!colorfulHomeworkClassCircleItemWidgets.contains(mClassCircleItemWidget)) {
        colorfulHomeworkClassCircleItemWidgets.add(mClassCircleItemWidget);
      }
      // Example: header at row 2, others at rows 3 and 4; row 3 sees TYPE_OTHER_HEAD and gets the
      // blank-colorful background, row 4 sees TYPE_OTHER_DETAIL and gets the white rounded one.
      int itemViewType = StudentColorfulWorkReportReportAdapter.this.getItemViewType(position - 1);
      //设置背景
      CommonUtils.setViewBackground(mClassCircleItemWidget, itemViewType == ColorfulReportModel.TYPE_OTHER_HEAD ? R.drawable.student_shape_blank_colorful : R.drawable.student_shape_white_corner_20);
      BatchViewStuWorkResponse.DataBean dataBean = mDetails.get(position).getDataBean();
      mClassCircleItemWidget.setAudioPlayViewListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setExpandOrCollapseClickListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setCommentContentListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setClickWidgetNewListener(StudentColorfulWorkReportReportAdapter.this);
      mClassCircleItemWidget.setData(
          mFragmentManager,
          new ColorfulAndClassCircleItemModel(
              mWorkId,
              position,
              StudentModuleManager.getInstance().getCurrentUserId(),
              false,
              false,
              mIsReset,
              dataBean, 3));

      // Passes false as isMySelfPager because this row shows another student's work.
      mClassCircleItemWidget.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (null == mOnItemClickListener) {
                return;
              }
              mOnItemClickListener.onItemClick(dataBean.getStudentid(), false);
            }
          });
      mClassCircleItemWidget.setOnClickMoreCommentListener(new ColorfulHomeworkClassCircleItemWidget.OnClickMoreCommentListener() {
        @Override
        public void onViewMoreCommentClicked() {
          if (null == mOnItemClickListener) {
            return;
          }
          mOnItemClickListener.onItemClick(dataBean.getStudentid(), false);
        }
      });
      // The hint text is shown only under the final row of the whole list; mTvHint is the tv_hint
      // view of this row's layout.
      boolean lastItem = position == mDetails.size() - 1;
      mTvHint.setVisibility(lastItem ? View.VISIBLE : View.GONE);
    }
  }

  class ColorfulWorkBlankHolder extends RecyclerView.ViewHolder {

    private ViewGroup mBlankContainer;
    private ImageView mIvBlank;
    private TextView mTvBlankHint;

    public ColorfulWorkBlankHolder(View itemView) {
      super(itemView);
      mBlankContainer = itemView.findViewById(R.id.blank_container);
      mIvBlank = itemView.findViewById(R.id.iv_blank);
      mTvBlankHint = itemView.findViewById(R.id.tv_hint);
    }
  }

  /**
   * @param studentId     被点击位置的学生id
   * @param isMySelfPager 是否是自己的页面
   */
  public interface OnItemClickListener {
    /**
     * The boolean is true from own-answer rows and false from other-answer rows.
     */
    void onItemClick(String studentId, boolean isMySelfPager);

    /**
     * Fired from onPlayOrPauseClicked both when the current row reports again and when a new row
     * starts playing.
     */
    void onTipsAudioStop();
  }

  @Override
  public void clickWidget(ColorfulHomeworkAddNewCommentWidgetNew mColorfulHomeworkClassCircleCommentWidget, int position) {
    this.mColorfulHomeworkAddNewCommentWidgetNew = mColorfulHomeworkClassCircleCommentWidget;
    mPosition = position;
  }

  @Override
  public void returnCommentContent(AddNewCommentRequest addNewCommentRequest, CommentBean commentBean) {
    if (mCommentContentListener != null) {
      mCommentContentListener.returnCommentContent(addNewCommentRequest, commentBean);
    }
  }

  @Override
  public void clickCancel() {

  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requires clickWidget to have been called first. The row at adapter position mPosition gets
    // the result, and mColorfulHomeworkAddNewCommentWidgetNew is passed on as is.
    RecyclerView.ViewHolder holder = mRecyclerView == null ? null : mRecyclerView.findViewHolderForAdapterPosition(mPosition);
    // findViewHolderForAdapterPosition returns null for a row that is not laid out, for example
    // scrolled off screen, and then the result is dropped.
    View widget = holder == null ? null : holder.itemView.findViewById(R.id.class_circle_item_widget);
    if (widget instanceof ColorfulHomeworkClassCircleItemWidget) {
      ((ColorfulHomeworkClassCircleItemWidget) widget).onActivityResult(mColorfulHomeworkAddNewCommentWidgetNew, requestCode, resultCode, data);
    }
  }

  //外面点击评论的监听
  public void setCommentContentListener(ColorfulHomeworkAddNewCommentWidgetNew.CommentContentListener commentContentListener) {
    // Receives comment contents that the item widgets report through this adapter.
    mCommentContentListener = commentContentListener;
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    // Target of item taps, "more comments" taps and tips audio stop notices; every call site
    // checks it for null.
    mOnItemClickListener = onItemClickListener;
  }

}
