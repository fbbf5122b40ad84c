/*
 * Shows media files as plain TextView rows and keeps a selection in mSelectMedias.
 * onBindViewHolder writes each row's name and duration, and a tap goes through onItemClicked.
 * onItemClicked updates the selection, rebinds every row and passes the listener the live
 * selection list. Selection is matched by path, not by object, so entries from a fresh list given
 * to updateAdapter still show as selected. MediaGridAdapter reuses these fields and the click
 * logic.
 */
package com.iflytek.icola.primary.lib_videoselector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.primary.lib_videoselector.entity.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's list of media files: a row per file with its name and length. A tap selects the
 * file (in single mode it replaces the selection; otherwise it toggles it, up to the maximum)
 * and tells the listener the file and the selection. Selected rows are highlighted.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SELECTED_COLOR = Color.rgb(0xD6, 0xE8, 0xFF);

    protected final Context mContext;
    protected List<Media> mMedias;
    /**
     * Starts as a copy of the list passed to the constructor, but getSelectMedias and the listener
     * hand out this same live list.
     */
    protected final ArrayList<Media> mSelectMedias = new ArrayList<>();
    protected final boolean mIsSingle;
    protected final int mMaxCount;
    private OnRecyclerViewItemClickListener mListener;

    public MediaAdapter(Context context, List<Media> medias, List<Media> selected, boolean isSingle, int maxCount) {
        mContext = context;
        // A null list becomes empty; a non-null list is kept as passed, not copied.
        mMedias = medias == null ? new ArrayList<>() : medias;
        if (selected != null) {
            mSelectMedias.addAll(selected);
        }
        mIsSingle = isSingle;
        mMaxCount = maxCount;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, Media media, List<Media> selectMedias);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public void updateAdapter(List<Media> medias) {
        mMedias = medias == null ? new ArrayList<>() : medias;
        notifyDataSetChanged();
    }

    public ArrayList<Media> getSelectMedias() {
        return mSelectMedias;
    }

    @Override
    public int getItemCount() {
        return mMedias.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        // 12 dp converted to pixels, for example 24 px at density 2.
        int pad = Math.round(12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Media media = mMedias.get(position);
        TextView row = (TextView) holder.itemView;
        // Duration is in milliseconds and formatElapsedTime takes seconds, so 65000 ms shows as
        // 01:05.
        row.setText(media.name + "  " + DateUtils.formatElapsedTime(media.duration / 1000));
        row.setBackgroundColor(isSelected(media) ? SELECTED_COLOR : Color.TRANSPARENT);
        // The position is read at tap time, because the row may have been rebound to another item
        // since binding.
        row.setOnClickListener(v -> onItemClicked(v, holder.getAdapterPosition()));
    }

    protected boolean isSelected(Media media) {
        for (Media m : mSelectMedias) {
            // A media with a null path never counts as selected.
            if (m.path != null && m.path.equals(media.path)) {
                return true;
            }
        }
        return false;
    }

    protected void onItemClicked(View v, int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Media media = mMedias.get(position);
        if (mIsSingle) {
            // Single mode replaces the selection whatever mMaxCount is, so tapping the selected
            // file again keeps it selected.
            mSelectMedias.clear();
            mSelectMedias.add(media);
        } else if (isSelected(media)) {
            // Walks backwards so removals do not skip entries, and removes every entry with that
            // path, duplicates included.
            for (int i = mSelectMedias.size() - 1; i >= 0; i--) {
                if (media.path != null && media.path.equals(mSelectMedias.get(i).path)) {
                    mSelectMedias.remove(i);
                }
            }
        } else if (mSelectMedias.size() < mMaxCount) {
            mSelectMedias.add(media);
        }
        // Refreshes all rows, because in single mode the previously selected row changes too.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onItemClick(v, media, mSelectMedias);
        }
    }
}
