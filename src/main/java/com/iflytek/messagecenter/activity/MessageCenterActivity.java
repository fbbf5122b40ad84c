/*
 * Shows the user's messages in a paged list driven by PagedPresenter, which asks
 * MessageApi.getMessageList for each page with the user id from the start intent. Tapping an
 * unread row calls readMessage and, on success, flips that bean's read flag and redraws the row.
 * onDestroy cancels the presenter's requests, then asks the unread state once more and posts the
 * answer on EventBus.
 */
package com.iflytek.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.lib_base.net.core.INetOut;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.messagecenter.R;
import com.iflytek.messagecenter.event.MessageUnreadUpdateEvent;
import com.iflytek.messagecenter.model.api.MessageApi;
import com.iflytek.messagecenter.model.bean.Message;
import com.iflytek.messagecenter.view.pagedview.PagedAdapter;
import com.iflytek.messagecenter.view.pagedview.PagedPresenter;
import com.iflytek.messagecenter.view.pagedview.PagedView;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 消息中心: the user's messages page by page; tapping one marks it read. On leaving, the unread
 * state is asked again and posted as {@link MessageUnreadUpdateEvent}.
 */
public class MessageCenterActivity extends BaseMvpActivity {

    private static final String EXTRA_USER_ID = "userId";
    private static final String EXTRA_IS_STUDENT = "isStudent";
    /**
     * Set by the push receiver when a notification brings an open message centre to the front.
     */
    private static final String EXTRA_FROM_NOTIFICATION = "extraFromNotification";

    /**
     * Read from the start intent; sent with every page request and with the closing unread query.
     */
    private String mUserId;
    private PagedPresenter<Message> mPresenter;

    public static void start(Context context, String userId, boolean isStudent) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_IS_STUDENT, isStudent);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.phcmn_activity_message_center;
    }

    @Override
    public void initData() {
        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
    }

    @Override
    public void initView() {
        $(R.id.iv_back).setOnClickListener(v -> finish());
        PagedView pagedView = $(R.id.paged_view);
        // The loader lambda reads mUserId when each page is asked for. The page numbers come from
        // the presenter, and MessageApi treats 1 as the first page.
        mPresenter = new PagedPresenter<>(new MessageAdapter(this),
                (page, out) -> MessageApi.getMessageList(mUserId, page, out));
        pagedView.setPresenter(mPresenter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a return driven by a notification reloads the list; any other new intent leaves it
        // as it is.
        if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            mPresenter.reLoad(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the presenter's outstanding page requests before leaving.
        mPresenter.getDisposable().dispose();
        // The Disposable returned here is not kept, so nothing in this class cancels the request.
        // On failure no event is posted.
        MessageApi.getUnReadMessage(mUserId, new INetOut<MessageUnreadUpdateEvent>() {
            @Override
            public void onSuccess(MessageUnreadUpdateEvent event) {
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        super.onDestroy();
    }

    private void read(Message message, int position, MessageAdapter adapter) {
        // An already-read message sends no request, so repeated taps on it cost nothing.
        if (message.isRead()) {
            return;
        }
        addDisposable(MessageApi.readMessage(message.getId(), new INetOut<Object>() {
            @Override
            public void onSuccess(Object out) {
                // The local flag changes only after the server accepts. Redrawing the saved
                // position hides the unread dot for that row.
                message.setRead(true);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the row stays unread and the server's message is shown.
                showToast(msg);
            }
        }));
    }

    private class MessageAdapter extends PagedAdapter<Message, RecyclerView.ViewHolder> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBottomViewHolder(ViewGroup parent, View bottomView, int viewType) {
            return new RecyclerView.ViewHolder(bottomView) {
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.phcmn_item_message, parent, false)) {
            };
        }

        @Override
        public void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Message message = dataList.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.tv_title)).setText(message.getTitle());
            ((TextView) item.findViewById(R.id.tv_content)).setText(message.getContent());
            ((TextView) item.findViewById(R.id.tv_time)).setText(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(message.getTime())));
            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows lay out
            // alike.
            item.findViewById(R.id.v_unread).setVisibility(message.isRead() ? View.INVISIBLE : View.VISIBLE);
            // The position is taken at tap time rather than at bind time, so the row redrawn after
            // reading is where the item now sits. The bound message object itself is captured.
            item.setOnClickListener(v -> read(message, holder.getAdapterPosition(), this));
        }
    }
}
