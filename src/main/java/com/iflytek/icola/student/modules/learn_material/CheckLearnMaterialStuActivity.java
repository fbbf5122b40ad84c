/*
 * Shows a list of learning materials that a caller passes in through the intent. start() puts the
 * list into the intent, initData reads it back, and initView calls initPager, which either shows
 * the empty view or fills a RecyclerView. initPager reads mModels, so it depends on initData
 * having run first. Each model's item type picks a title, detail or blank row. Tapping a detail
 * row does one of three things: plays a video URL directly, asks RecordLessonUrlPresenter for a
 * URL and plays it in onRecordLessonUrlReturn, or opens StudentMaterialDetailActivity for
 * documents.
 */
package com.iflytek.icola.student.modules.learn_material;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.class_circle.material.MaterialUtil;
import com.iflytek.icola.learn_material.SymbolTextView;
import com.iflytek.icola.learn_material.iview.IRecordLessonUrlView;
import com.iflytek.icola.learn_material.model.FilePropertyModel;
import com.iflytek.icola.learn_material.model.MaterialModel;
import com.iflytek.icola.learn_material.model.response.RecordLessonUrlResponse;
import com.iflytek.icola.learn_material.presenter.RecordLessonUrlPresenter;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.widget.header.BaseHeader;
import com.iflytek.icola.lib_base.views.EmptyView;
import com.iflytek.icola.lib_student_base.baseactivity.StudentBaseMvpActivity;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.primary.lib_video_play.activity.VideoPlayActivity;
import com.iflytek.icola.student.R;
import com.iflytek.icola.student.modules.class_circle.material.activity.StudentMaterialDetailActivity;
import com.iflytek.xrx.lib_header.LeftIconHeader;

import java.util.ArrayList;

public class CheckLearnMaterialStuActivity extends StudentBaseMvpActivity
    implements IRecordLessonUrlView {

  /**
   * start and initData must use the same key; if they differ, mModels is null and the empty view
   * is shown.
   */
  private static final String EXTRA_PAGE_DATA = "model";

  /**
   * Assigned in initData and used for the adapter and the toasts.
   */
  private Context mContext;

  private RecyclerView mRecyclerView;

  private EmptyView mEmptyView;

  /**
   * Stays null when the intent or its extra is missing; initPager then takes the empty branch.
   */
  private ArrayList<MaterialModel> mModels;

  private RecordLessonUrlPresenter mRecordLessonUrlPresenter;

  public static void start(Context context, ArrayList<MaterialModel> models) {
    Intent intent = new Intent(context, CheckLearnMaterialStuActivity.class);
    intent.putParcelableArrayListExtra(EXTRA_PAGE_DATA, models);
    context.startActivity(intent);
  }

  @Override
  public int layoutId() {
    return R.layout.student_activity_check_learn_material_stu;
  }

  @Override
  public void initData() {
    Intent intent = getIntent();
    // Returning here leaves both mContext and mModels null.
    if (intent == null) {
      return;
    }
    mContext = this;
    mModels = intent.getParcelableArrayListExtra(EXTRA_PAGE_DATA);
  }

  @Override
  public void initView() {
    // The cast below assumes the header view in the layout is a LeftIconHeader; any other header
    // type throws ClassCastException.
    mHeader = (BaseHeader) $(R.id.header);
    ((LeftIconHeader) mHeader).getTvTitle().setText(R.string.learn_material);
    mRecyclerView = (RecyclerView) $(R.id.check_learn_material_recycler);

    mEmptyView = (EmptyView) $(R.id.empty_view);
    // Hidden at first; initPager shows it again only when there is nothing to list.
    mEmptyView.setVisibility(View.GONE);
    initPager();
  }

  private void initPager() {
    // With no models, no layout manager or adapter is set on the RecyclerView.
    if (CollectionUtil.isEmpty(mModels)) {
      mEmptyView.setVisibility(View.VISIBLE);
      return;
    }

    mEmptyView.setVisibility(View.GONE);
    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    MaterialAdapter adapter = new MaterialAdapter(mContext);
    adapter.setData(mModels);
    mRecyclerView.setAdapter(adapter);
  }

  /**
   * Renders a flat list whose rows were already grouped by the caller. Each model's itemType
   * decides the row kind, so titles and details come out in the list's own order.
   */
  class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private ArrayList<MaterialModel> materialModels;
    private final LayoutInflater mLayoutInflater;

    public MaterialAdapter(Context mContext) {
      this.mContext = mContext;
      this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<MaterialModel> models) {
      // Copies the caller's list, so later changes to it do not alter the adapter's rows. Passing
      // null throws NullPointerException from addAll. setData must run before the adapter is
      // attached, because getItemCount reads materialModels.
      materialModels = new ArrayList<>();
      materialModels.addAll(models);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
        @NonNull ViewGroup parent, int viewType) {

      // 101 标题项，103 详情项，其余为空白项
      if (viewType == 101) {
        // The holder class chosen here later decides which bindData runs in onBindViewHolder.
        return new TitleHolder(
            mLayoutInflater.inflate(R.layout.phcmn_item_learn_material_title, parent, false));
      } else if (viewType == 103) {
        return new DetailHolder(
            mLayoutInflater.inflate(R.layout.phcmn_item_check_learn_material, parent, false));
      } else {
        return new EmptyHolder(
            mLayoutInflater.inflate(R.layout.phcmn_item_check_learn_material_empty, parent, false));
      }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // A null entry is not bound; getItemViewType gives it type 0, so it gets a blank row.
      MaterialModel model = materialModels.get(position);
      if (model != null) {
        if (holder instanceof TitleHolder) {
          TitleHolder titleHolder = (TitleHolder) holder;
          titleHolder.bindData(model);
        } else if (holder instanceof DetailHolder) {
          DetailHolder detailHolder = (DetailHolder) holder;
          detailHolder.bindData(mContext, model);
        } else if (holder instanceof EmptyHolder) {
          // 空白项无需绑定数据
        }
      }
    }

    @Override
    public int getItemCount() {
      return materialModels.size();
    }

    @Override
    public int getItemViewType(int position) {

      MaterialModel model = materialModels.get(position);
      if (model != null) {
        // Any itemType other than 101 or 103, for example 102, produces a blank row.
        return model.getItemType();
      } else {
        return 0;
      }
    }

    class TitleHolder extends RecyclerView.ViewHolder {

      TextView mNameTextView, mCountTextView;

      public TitleHolder(View itemView) {
        super(itemView);
        mNameTextView = itemView.findViewById(R.id.title_name);
        mCountTextView = itemView.findViewById(R.id.title_count);
      }

      /**
       * An itemDetailType of 1 picks R.string.weiKe as the label and any other value picks
       * R.string.document, the same split DetailHolder uses.
       */
      public void bindData(MaterialModel model) {
        int itemDetailType = model.getItemDetailType();
        mNameTextView.setText(
            itemDetailType == 1
                ? R.string.weiKe
                : R.string.document);
        // getString runs on the enclosing activity, which these non-static inner classes can
        // reach.
        mCountTextView.setText(
            getString(R.string.contain_number, model.getItemSize()));
      }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
      public EmptyHolder(View itemView) {
        super(itemView);
      }
    }

    class DetailHolder extends RecyclerView.ViewHolder {

      LinearLayout mLayout;
      ImageView mIconImageView;
      SymbolTextView mItemNameTextView;
      TextView mItemSizeTextView;
      View mEmptyView;

      public DetailHolder(View itemView) {
        super(itemView);
        mEmptyView = itemView.findViewById(R.id.empty_view);
        mLayout = itemView.findViewById(R.id.check_learn_material_layout);
        mIconImageView = itemView.findViewById(R.id.check_learn_material_icon);
        mItemNameTextView = itemView.findViewById(R.id.check_learn_material_name);
        mItemSizeTextView = itemView.findViewById(R.id.check_learn_material_size);
      }

      public void bindData(final Context mContext, final MaterialModel materialModel) {
        // 添加一块空白区域
        boolean firstItem = materialModel.isFirstItem();
        // The else branch is needed because holders are recycled: a holder bound earlier to a
        // first item would otherwise keep its spacer.
        mEmptyView.setVisibility(firstItem ? View.VISIBLE : View.GONE);

        int itemDetailType = materialModel.getItemDetailType();
        if (itemDetailType == 1) {
          mIconImageView.setImageResource(R.drawable.icon_video_material);
          // 录播课
          mItemNameTextView.setSaveEndCharCount(4);
          mItemNameTextView.setText(materialModel.getName());

          long fileSize = materialModel.getFileSize();
          // A size of 0 hides the label instead of showing a formatted zero; visibility is set
          // again in the else branch because holders are recycled.
          if (fileSize == 0) {
            mItemSizeTextView.setVisibility(View.GONE);
          } else {
            mItemSizeTextView.setVisibility(View.VISIBLE);
            String sizeFormat = MaterialUtil.formatFileSize(fileSize);
            mItemSizeTextView.setText(sizeFormat);
          }
          mLayout.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // Read when the row is tapped. An empty type ignores the tap, and so does any
                  // value other than "02" or "01".
                  String materialType = materialModel.getMaterialType();
                  if (TextUtils.isEmpty(materialType)) {
                    return;
                  }
                  if ("02".equals(materialType)) {
                    //  封装融合的链接
                    startPlayAiRecordLesson(materialModel.getContent());
                  } else if ("01".equals(materialType)) {
                    // 本地录播课
                    startPlayLocalVideo(materialModel);
                  }
                }
              });
        } else {
          // 学习文档
          String name = materialModel.getName();
          // For example, fileType 4 returns the excel icon with an end count of 5.
          FilePropertyModel filePropertyModel = getFileProperty(materialModel.getFileType());
          // 文件名末尾保留扩展名，如 xx.ppt 保留4位，xx.jpeg 保留5位
          mItemNameTextView.setSaveEndCharCount(filePropertyModel.getEndCount());
          mIconImageView.setImageResource(filePropertyModel.getTypeResId());
          mItemNameTextView.setText(name);

          // Unlike video rows, document rows always show the size label, even when the size is 0.
          String sizeFormat = MaterialUtil.formatFileSize(materialModel.getFileSize());
          mItemSizeTextView.setVisibility(View.VISIBLE);
          mItemSizeTextView.setText(sizeFormat);
          mLayout.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  String materialType = materialModel.getMaterialType();
                  if (TextUtils.isEmpty(materialType)) {
                    return;
                  }
                  // Only material type "11" is marked as a lesson file; the last argument passed
                  // to start is the literal true.
                  boolean lessonFile = "11".equals(materialType);
                  StudentMaterialDetailActivity.start(
                      mContext,
                      materialModel.getFileType(),
                      materialModel.getName(),
                      materialModel.getContent(),
                      materialModel.getFileSize(),
                      lessonFile,
                          true);
                }
              });
        }
      }

      /**
       * Maps a fileType code to an icon and the number of trailing name characters to keep.
       * Several codes share an icon but not a count: 5 and 6 both use the ppt icon with 4 and 5
       * characters. A new object is built on each call.
       */
      private FilePropertyModel getFileProperty(int fileType) {
        FilePropertyModel propertyModel = new FilePropertyModel();
        switch (fileType) {
          case 1:
            propertyModel.setTypeResId(R.drawable.icon_txt);
            propertyModel.setEndCount(4);
            break;
          case 2:
            propertyModel.setTypeResId(R.drawable.icon_word);
            propertyModel.setEndCount(4);
            break;
          case 3:
            propertyModel.setTypeResId(R.drawable.icon_pdf);
            propertyModel.setEndCount(4);
            break;
          case 4:
            propertyModel.setTypeResId(R.drawable.icon_excel);
            propertyModel.setEndCount(5);
            break;
          case 5:
            propertyModel.setTypeResId(R.drawable.icon_ppt);
            propertyModel.setEndCount(4);
            break;
          case 6:
            propertyModel.setTypeResId(R.drawable.icon_ppt);
            propertyModel.setEndCount(5);
            break;
          case 7:
          case 9:
            propertyModel.setTypeResId(R.drawable.icon_picture_material);
            propertyModel.setEndCount(4);
            break;
          case 8:
            propertyModel.setTypeResId(R.drawable.icon_picture_material);
            propertyModel.setEndCount(5);
            break;
          case 10:
            propertyModel.setTypeResId(R.drawable.icon_music);
            propertyModel.setEndCount(4);
            break;
          case 11:
            propertyModel.setTypeResId(R.drawable.icon_video_material);
            propertyModel.setEndCount(4);
            break;
          case 12:
            propertyModel.setTypeResId(R.drawable.icon_word);
            propertyModel.setEndCount(5);
            break;
          case 13:
            propertyModel.setTypeResId(R.drawable.icon_excel);
            propertyModel.setEndCount(4);
            break;
          // An unknown code gets the unknown icon and an end count of 0.
          default:
            propertyModel.setTypeResId(R.drawable.icon_unknown);
            propertyModel.setEndCount(0);
            break;
        }
        return propertyModel;
      }
    }
  }

  /**
   * Uses the content field directly as the video URL; a null cover gives an empty image URL
   * instead of null.
   */
  private void startPlayLocalVideo(MaterialModel materialModel) {

    String videoUrl = materialModel.getContent();
    MaterialModel.Cover cover = materialModel.getCover();
    String imageUrl = cover != null ? cover.getUrl() : "";
    VideoPlayActivity.startPlay(this, imageUrl, videoUrl);
  }

  private void startPlayAiRecordLesson(String userCenterId) {
    // 根据 id 请求录播课播放地址
    if (mRecordLessonUrlPresenter == null || mRecordLessonUrlPresenter.isDetached()) {
      mRecordLessonUrlPresenter = new RecordLessonUrlPresenter(this);
    }
    mRecordLessonUrlPresenter.requestAiRecordLessonUrl(userCenterId);
  }

  @Override
  public void onRecordLessonUrlStart() {
  }

  @Override
  public void onRecordLessonUrlReturn(RecordLessonUrlResponse response) {
    // A failed response and an OK response with empty data both end in the same play_video_error
    // toast; only a non-empty URL reaches the player, and it is played without a cover image.
    if (!response.isOK()) {
      showErrorToast();
      return;
    }
    String data = response.getData();
    if (TextUtils.isEmpty(data)) {
      showErrorToast();
      return;
    }
    VideoPlayActivity.startPlay(this, "", data);
  }

  @Override
  public void onRecordLessonUrlError(ApiException ex) {
    // Request errors show the exception's display message instead of the generic play error text.
    ToastHelper.showCommonToast(mContext, ex.getDisplayMessage());
  }

  private void showErrorToast() {
    ToastHelper.showCommonToast(mContext, R.string.play_video_error);
  }
}
