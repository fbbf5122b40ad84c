/*
 * Lists folders and keeps mSelected, the index of the chosen one. A tap stores the new index,
 * rebinds so each row's selected state follows it, and passes the folder to the listener.
 * getSelectMedias returns the chosen folder's own media list. updateAdapter replaces the folders
 * and resets the choice to the first.
 */
package com.iflytek.icola.primary.lib_videoselector.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * The pickers' folder list: a row per folder with its name and count. A tap makes it the chosen
 * folder (the first one until then) and tells the listener.
 */
public class VideoFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private List<Folder> mFolders;
    /**
     * Index into mFolders; it is 0 until a tap or an update changes it.
     */
    private int mSelected;
    private OnFolderSelectListener mListener;

    public VideoFolderAdapter(List<Folder> folders, Context context) {
        // A null list becomes empty; a non-null list is kept as passed.
        mFolders = folders == null ? new ArrayList<>() : folders;
        mContext = context;
    }

    public interface OnFolderSelectListener {
        void OnFolderSelect(Folder folder);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        mListener = listener;
    }

    public void updateAdapter(List<Folder> folders) {
        mFolders = folders == null ? new ArrayList<>() : folders;
        // Reset because the old index may be past the end of the new list or name another folder.
        mSelected = 0;
        notifyDataSetChanged();
    }

    /** The chosen folder's files (none when there is no folder). */
    public ArrayList<Media> getSelectMedias() {
        // The bounds check covers an empty folder list; otherwise the folder's own list is
        // returned, not a copy.
        return mSelected < mFolders.size() ? mFolders.get(mSelected).getMedias() : new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mFolders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(mContext);
        int pad = Math.round(12 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Folder folder = mFolders.get(position);
        ((TextView) holder.itemView).setText(folder.name + " (" + folder.getMedias().size() + ")");
        // Only the view's selected flag is set; how a selected row looks depends on its
        // background.
        holder.itemView.setSelected(position == mSelected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the row may have moved since it was bound.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            mSelected = pos;
            // Refreshes every row, because both the previously chosen row and the new one change.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.OnFolderSelect(mFolders.get(pos));
            }
        });
    }
}
