/*
 * Lets the user pick one of twelve cartoon avatar drawables from a grid and confirm or cancel the
 * choice. The layout is inflated into this vertical white LinearLayout; the cancel and confirm
 * texts route to onClick, and the grid is filled by an inner adapter over the drawable array.
 * Tapping a cell stores its index, redraws the grid so only that cell shows its marker, and
 * enables confirm. Confirm hands the chosen drawable resource id to OnConfirmClickListener, and
 * cancel forwards the click to the cancel listener.
 */
package com.iflytek.icola.student.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.iflytek.icola.student.R;

public class SelectCartoonAvatarView extends LinearLayout implements View.OnClickListener {

    /**
     * Grid data source. The adapter shows these in array order, so a grid position indexes
     * straight into this array and the confirm callback returns the entry at the selected
     * position.
     */
    private final int[] mAvatarList = new int[]{
            R.drawable.student_icon_girl_cartoon_1,
            R.drawable.student_icon_girl_cartoon_2,
            R.drawable.student_icon_girl_cartoon_3,
            R.drawable.student_icon_girl_cartoon_4,
            R.drawable.student_icon_girl_cartoon_5,
            R.drawable.student_icon_girl_cartoon_6,
            R.drawable.student_icon_boy_cartoon_1,
            R.drawable.student_icon_boy_cartoon_2,
            R.drawable.student_icon_boy_cartoon_3,
            R.drawable.student_icon_boy_cartoon_4,
            R.drawable.student_icon_boy_cartoon_5,
            R.drawable.student_icon_boy_cartoon_6,
    };
    /**
     * Index of the tapped cell. The value -1 matches no position, so no cell shows the marker, and
     * confirm stays disabled until a tap replaces it with a real position.
     */
    private int mSelectPosition = -1;

    private OnClickListener mCancelClickListener;
    private OnConfirmClickListener mConfirmClickListener;
    private TextView mTvConfirm;

    public SelectCartoonAvatarView(Context context) {
        super(context);
        init(context);
    }

    public SelectCartoonAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectCartoonAvatarView(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectCartoonAvatarView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Shared by every constructor. It inflates the layout into this view, wires both buttons to
     * onClick and starts with confirm disabled, so confirm cannot report an avatar before one is
     * picked.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.student_layout_select_cartoon_avatar, this);
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        mTvConfirm.setEnabled(false);
        GridView gridView = (GridView) findViewById(R.id.gv_cartoon_avatar);
        CartoonAvatarAdapter adapter = new CartoonAvatarAdapter();
        gridView.setAdapter(adapter);
        // A tap records the position and redraws all cells, which hides the old marker and shows
        // the new one, then enables confirm. Tapping the same cell again only keeps it selected.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPosition = position;
                adapter.notifyDataSetChanged();
                mTvConfirm.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(v);
            }
        } else if (id == R.id.tv_confirm) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onConfirmClicked(v, mAvatarList[mSelectPosition]);
            }
        }
    }

    public void setCancelClickListener(OnClickListener listener) {
        mCancelClickListener = listener;
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        mConfirmClickListener = listener;
    }

    /**
     * Adapter over the avatar array. Items are drawable resource ids, and item ids are simply the
     * positions.
     */
    private class CartoonAvatarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAvatarList.length;
        }

        @Override
        public Integer getItem(int position) {
            return mAvatarList[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View rootView;
            // Reuses convertView when the grid offers one, taking the holder from its tag so the
            // child views are looked up only once for each row view.
            if (convertView == null) {
                holder = new ViewHolder();
                rootView = LayoutInflater.from(getContext()).
                        inflate(R.layout.student_item_cartoon_avatar, parent, false);
                holder.ivAvatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
                holder.selected = rootView.findViewById(R.id.selected);
                rootView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                rootView = convertView;
            }
            holder.ivAvatar.setImageResource(getItem(position));
            // The marker is recomputed on every bind because a recycled view may still show
            // another cell's state. INVISIBLE keeps the marker's space reserved, so the cell size
            // stays the same.
            final boolean selected = mSelectPosition == position;
            holder.selected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return rootView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView ivAvatar;
            View selected;
        }
    }

    /**
     * Receives the chosen avatar as a drawable resource id, together with the confirm view that
     * was tapped.
     */
    public interface OnConfirmClickListener {
        void onConfirmClicked(View view, @DrawableRes int resId);
    }
}
