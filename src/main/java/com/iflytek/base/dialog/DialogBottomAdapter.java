/*
 * Feeds DialogItem rows into a ListView inside a bottom dialog, showing each item's text. Tapping
 * a row runs that item's callback with the dialog and then cancels the dialog. Rows reuse inflated
 * views through a ViewHolder kept in each view's tag.
 */
package com.iflytek.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.base.lib_base_foundation.R;

import java.util.List;

public class DialogBottomAdapter extends BaseAdapter {
    private Context context;
    private List<DialogItem> dialogItems;
    private Dialog mDialog;

    public DialogBottomAdapter(Context context,
                               List<DialogItem> dialogItems, Dialog dialog) {
        this.context = context;
        this.dialogItems = dialogItems;
        this.mDialog = dialog;
    }

    @Override
    public int getCount() {
        return dialogItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // stored in the tag; otherwise the stored holder is reused.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.dialog_base_bottom_item, null);
            viewHolder.textView = (TextView) convertView
                    .findViewById(R.id.tv_base_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DialogItem dialogItem = dialogItems.get(position);
        viewHolder.textView.setText(dialogItem.getText());
        // The listener is reattached on every bind because a recycled row may previously have
        // shown a different item.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogItem.SpannableCallback callback = dialogItem.getCallback();
                if (callback != null) {
                    // The callback runs before the cancel, so it receives the dialog while it is
                    // still showing; a null callback only closes the sheet.
                    callback.onClick(mDialog);
                }
                if (mDialog != null) {
                    mDialog.cancel();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {

        TextView textView;
    }

}
