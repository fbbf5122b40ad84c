/*
 * Renders the shared header of a class circle feed item (avatar, user name, formatted create time,
 * optional text body and a delete control) and forwards expand/collapse and delete clicks to a
 * Callback. Subclasses swap the inflated layout by overriding layoutId(), which init calls from
 * every constructor before looking up the child views. setIsTeacher and setDeleteViewCanVisible
 * store flags that setData reads, so they must be set before setData to affect that bind, while
 * the callback is read only when a click happens.
 */
package com.iflytek.icola.class_circle.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.class_circle.model.BaseClassCircleDataModel;
import com.iflytek.icola.common.R;
import com.iflytek.icola.jaeger.library.SelectableTextUtil;
import com.iflytek.icola.lib_base.service.ServiceFactory;
import com.iflytek.icola.lib_common.util.TimeUtil;
import com.iflytek.icola.lib_common.widget.ClassCircleTextContentWidget;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.img_loader.ImgLoader;

public class BaseClassCircleItemWidget<T extends BaseClassCircleDataModel> extends RelativeLayout{
    /**
     * Only a teacher can see the delete control, and only on items the current account created.
     */
    protected boolean mIsTeacher;

    protected Context mContext;
    private ImageView mIvUserAvatar;
    private TextView mTvUserName;
    private TextView mTvCreateTime;
    private ClassCircleTextContentWidget mClassCircleTextContentWidget;
    private View mDeleteView;
    // 删除按钮的可见与否示意
    private boolean mDeleteViewCanVisible = true;//默认是可以显示的

    /**
     * Overwritten on every setData; the delete click reads it at click time, so it reports the
     * circle id of the most recently bound data.
     */
    protected String mCircleId;
    protected String mUserId;
    protected Callback mCallback;

    public BaseClassCircleItemWidget(Context context) {
        super(context);
        init(context);
    }

    public BaseClassCircleItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseClassCircleItemWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs during the superclass constructor, so an overriding layoutId or init executes before
     * the subclass's own field initializers. Every view except the delete view is used later
     * without a null check, so a subclass layout must contain those ids.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(layoutId(), this);
        mContext = context;
        mIvUserAvatar = findViewById(R.id.iv_user_avatar);
        mTvUserName = findViewById(R.id.tv_user_name);
        mTvCreateTime = findViewById(R.id.tv_create_time);
        mDeleteView = findViewById(R.id.delete);
        mClassCircleTextContentWidget = findViewById(R.id.class_circle_text_content_widget);
    }

    public void setIsTeacher(boolean isTeacher) {
        this.mIsTeacher = isTeacher;
    }

    protected int layoutId() {
        return R.layout.phcmn_widget_base_class_circle_item;
    }

    /**
     * Position is captured when the data is bound and passed to both the text widget and the
     * delete click; isReset is handed to the text widget along with the content.
     */
    public void setData(T data) {
        mCircleId = data.getCircleId();
        mUserId = data.getUserId();
        final boolean isReset = data.isReset();
        final int position = data.getPosition();

        ImgLoader.INSTANCE.loadCircleImage(CommonUtils.getFsUrl(data.getHeadPic()), R.drawable.loading_default, mIvUserAvatar);
        mTvUserName.setText(data.getUserName());
        mTvCreateTime.setText(TimeUtil.getFormatSubmitTime(data.getCreateTime()));

        final String textContent = data.getTextContent();
        // Null or empty text hides the body, and the expand/collapse listener is attached only
        // when text is present.
        if (!TextUtils.isEmpty(textContent)) {
            mClassCircleTextContentWidget.setExpandOrCollapseClickListener(new ClassCircleTextContentWidget.ExpandOrCollapseClickListener() {
                @Override
                public void onExpandOrCollapseClicked(int contentPosition, boolean isExpand) {
                    if (mCallback != null) {
                        mCallback.onExpandOrCollapseClicked(contentPosition, isExpand);
                    }
                    // Closes any open copy/select-all popup after forwarding the click.
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
            mClassCircleTextContentWidget.setTextContent(isReset, position, textContent);
            mClassCircleTextContentWidget.setVisibility(View.VISIBLE);
        } else {
            mClassCircleTextContentWidget.setVisibility(View.GONE);
        }

        // Teacher viewing another user's post: ids differ, so delete is GONE; teacher viewing own
        // post with the extra gate left true: VISIBLE.
        boolean isVisibleDelete = false;
        if (!mIsTeacher) {
            isVisibleDelete = false;
        } else {
            boolean isCurrentUserCreateCircle = TextUtils.equals(mUserId, ServiceFactory.getInstance().getAccountService().getAccountId());
            isVisibleDelete = isCurrentUserCreateCircle;
        }

        // The delete view is optional in subclass layouts; without it no delete handling is wired.
        if (mDeleteView != null) {
            mDeleteView.setVisibility(isVisibleDelete && mDeleteViewCanVisible ? VISIBLE : GONE);
            mDeleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onDeleteClicked(mCircleId, position);
                    }
                    SelectableTextUtil.hideTextViewCopyAndSelectAllDialog();
                }
            });
        }
    }

    public void setDeleteViewCanVisible(boolean deleteViewCanVisible) {
        mDeleteViewCanVisible = deleteViewCanVisible;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Extends the text widget's expand/collapse listener so a single object receives both
     * expand/collapse and delete clicks.
     */
    public interface Callback extends ClassCircleTextContentWidget.ExpandOrCollapseClickListener {
        void onDeleteClicked(String circleId, int position);
    }
}
