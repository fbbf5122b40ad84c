/*
 * Queries the external MediaStore files table for audio, video or both, chosen by the loader id,
 * and turns the returned cursor into a list of folders on a background thread. Index 0 of that
 * list is a catch-all folder holding every accepted item. After it comes one folder per parent
 * directory, in the order first seen. For audio picking, common recording directories on external
 * storage are also scanned from disk and their playable files added. The cursor is kept in mCursor
 * so close() can release it later. DataCallback hears onLoadMediasStart when the loader is created
 * and onLoadMediaSuccess, on the worker thread, once the list is built.
 */
package com.iflytek.icola.primary.lib_videoselector.data;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.iflytek.icola.common.R;
import com.iflytek.icola.lib_utils.CollectionUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.primary.lib_videoselector.MediaConfig;
import com.iflytek.icola.primary.lib_videoselector.entity.Folder;
import com.iflytek.icola.primary.lib_videoselector.entity.Media;
import com.iflytek.icola.primary.lib_videoselector.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoader extends LoaderM implements LoaderManager.LoaderCallbacks {
    private Cursor mCursor; //加载完成的媒体文件
    DataCallback mLoader;
    int pickerType;
    Context mContext;

    //加载findLibrary所有文件的projection
    String[] MEDIA_PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.PARENT,
            MediaStore.MediaColumns.DURATION
    };

    public MediaLoader(Context context, DataCallback loader) {
        this.mContext = context;
        mLoader = loader;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (mLoader != null)
            mLoader.onLoadMediasStart();
        // The loader id doubles as the picker type; isPathValid, getFolderTitle and addRecordFile
        // read this field later, so it must be set before onLoadFinished runs.
        pickerType = id;
        String selection;
        // MediaStore codes MEDIA_TYPE 2 as audio and 3 as video, so audio picks only 2,
        // PICKER_BOTH takes either, and any other id falls to video only.
        if (id == MediaConfig.PICKER_AUDIO) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "==2";
        } else {
            if (id == MediaConfig.PICKER_BOTH)
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=3 or "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=2";
            else
                selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=3";
        }
        Uri queryUri = MediaStore.Files.getContentUri("external");
        // Rows come newest first by DATE_ADDED; because items are appended in cursor order, every
        // folder keeps that newest-first order.
        return new CursorLoader(
                mContext,
                queryUri,
                MEDIA_PROJECTION,
                selection,
                null,
                MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        try {
            // Building folders runs on a new thread; the surrounding try only catches failures in
            // starting it, not errors inside run().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Folder> myFolderList = new ArrayList<>();
                    // This "all" folder is added first so it stays at index 0, which addRecordFile
                    // relies on when it adds recordings to it.
                    Folder tempFolder = new Folder(getFolderTitle(pickerType));
                    myFolderList.add(tempFolder);
                    final Cursor mCursor = (Cursor) data;
                    MediaLoader.this.mCursor = mCursor;
                    // With no cursor the method returns before any callback, so the listener is
                    // not told the load finished.
                    if (mCursor == null) {
                        return;
                    }
                    //灌数据  （注：已利用sd卡文件核对过，将有过删除的数据过滤）
                    try {
                    // Rewinds to before the first row so the loop reads every row even if the
                    // cursor was moved before.
                    mCursor.moveToPosition(-1);
                    while (mCursor.moveToNext()) {

                        //获取条目路径
                        String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                        //显示名
                        String display_name = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
                        //添加时间
                        long date_added = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_ADDED));
                        //媒体类型
                        int media_type = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
                        //大小
                        long size = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
                        int id = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                        //时间
                        long duration = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));
                        //过滤不支持文件大小
                        if (size < 1 || !FileUtils.isFileExist(path) || !isPathValid(path))
                            continue;
                        // Rows reaching here have a size of at least 1 byte, a file that exists on
                        // disk and, for audio-only or video-only pickers, the required suffix.
                        String parent = getParent(path);
                        Media myCatalogTemp = new Media(path, display_name, date_added, media_type, size, id, parent, duration);
                        // Each item goes into the catch-all folder and also into the folder for
                        // its parent directory, so it appears twice in the list.
                        tempFolder.addMedias(myCatalogTemp);
                        // A result of -1 is treated as no folder yet for this parent, so a new one
                        // is appended. For example, two files under the same directory end up in
                        // one shared folder.
                        int index = hasDir(myFolderList, parent);
                        if (index != -1) {
                            Folder tempFolder1 = myFolderList.get(index);
                            tempFolder1.addMedias(myCatalogTemp);
                        } else {
                            Folder tempFolder1 = new Folder(parent);
                            tempFolder1.addMedias(myCatalogTemp);
                            myFolderList.add(tempFolder1);
                        }
                    }
                    } catch (RuntimeException e) {
                        MyLogUtil.d("onLoadFinished", e.getMessage());
                        return;
                    }
                    //如果是录音类型 ，将录音文件放到所有目录下
                    addRecordFile(myFolderList);
                    // Runs on the worker thread, so a listener that updates views must switch to
                    // the main thread itself.
                    mLoader.onLoadMediaSuccess(myFolderList);
                }
            }).start();
        } catch (Exception e) {
            MyLogUtil.d("onLoadFinished", e.getMessage());
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * PICKER_BOTH and any unrecognised type share the generic all-folders title.
     */
    private String getFolderTitle(int pickerType) {
        if (pickerType == MediaConfig.PICKER_AUDIO) {
            return mContext.getResources().getString(R.string.all_audio);
        } else if (pickerType == MediaConfig.PICKER_VIDEO) {
            return mContext.getResources().getString(R.string.all_video);
        } else {
            return mContext.getResources().getString(R.string.all_dir_name);

        }
    }

    /**
     * The check is a case-sensitive suffix match without the dot, so "clip.MP4" is rejected for
     * video while a name ending in "xmp4" passes; PICKER_BOTH accepts every path.
     */
    private boolean isPathValid(String path) {
        boolean result;
        if (pickerType == MediaConfig.PICKER_AUDIO) {
            result = path.endsWith("mp3");  //暂时只支持mp3
        } else if (pickerType == MediaConfig.PICKER_VIDEO) {
            result = path.endsWith("mp4"); //暂时只支持mp4
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Releases only the cursor from the most recent finished load; a second call does nothing
     * because of the isClosed check.
     */
    public void close() {

        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
    }

    private void addRecordFile(List<Folder> myFolderList) {
        String[] recordFolder = new String[]{"MIUI/sound_recorder", "Record", "Records", "Recordings", "Sounds", "录音"};
        // Only the audio picker gets the disk scan; video and both types return with the list
        // unchanged.
        if (pickerType != MediaConfig.PICKER_AUDIO) return;
        List<Media> myCatalogList = new ArrayList<>();
        // Directories are tried in array order, and the first one that yields any playable file is
        // the only one used, because of the break.
        for (String name : recordFolder) {
            //判讀sd卡上有無錄音文件目錄
            File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + name);
            if (fileDir.exists() && fileDir.isDirectory()) {
                myCatalogList = getMedia(fileDir, myCatalogList);
            }
            //将文件夹中的录音取出加入总目录
            if (!CollectionUtil.isEmpty(myCatalogList)) {
                if (!CollectionUtil.isEmpty(myFolderList)) {
                    // Index 0 is the catch-all folder created in onLoadFinished, so recordings are
                    // also listed under all audio.
                    Folder folder = myFolderList.get(0);
                    folder.addAllMedias(myCatalogList);
                }
                //新建一个文件夹
                Folder tempFolder = new Folder(name);
                tempFolder.addAllMedias(myCatalogList);
                // The new folder is named by the relative directory name, for example
                // "Recordings", not by a full path, and goes at the end of the list.
                myFolderList.add(tempFolder);
                break;
            }
        }

    }

    /**
     * Walks the directory tree depth-first, skipping names that start with ".", and appends into
     * the given list in place, or into a new list when null is passed. A file is kept only when
     * getVideoTime reports a positive duration. Each kept file gets media type 2 (audio), the
     * current time in seconds as its added date and id 0.
     */
    private List<Media> getMedia(File file, List<Media> myCatalogList) {
        List<Media> tempMyCatalogList;
        if (myCatalogList == null) {
            tempMyCatalogList = new ArrayList<>();
        } else {
            tempMyCatalogList = myCatalogList;
        }
        // listFiles returns null for an unreadable path or one that is not a directory; such a
        // directory just adds nothing.
        File mFile[] = file.listFiles();
        if (mFile == null) {
            return tempMyCatalogList;
        }
        for (final File tempFile : mFile) {
            if (tempFile.getName().startsWith(".")) {
                continue;
            }
            if (tempFile.isDirectory()) {
                // 子目录中的文件直接追加到同一个列表
                getMedia(tempFile, tempMyCatalogList);
            } else {
                long videoTime = getVideoTime(tempFile.getPath());
                int mediaType = 2;
                if (videoTime > 0)
                    tempMyCatalogList.add(new Media(tempFile.getPath(), tempFile.getName(), System.currentTimeMillis() / 1000, mediaType, FileUtil.getFileSize(tempFile.getPath()), 0, tempFile.getParent(), videoTime));
            }
        }
        return tempMyCatalogList;
    }


    /**
     * Returns a duration in milliseconds, since KEY_DURATION is in microseconds: 5,000,000 becomes
     * 5000. Each track overwrites the value, so the last track's duration wins. If a track has no
     * duration, the exception ends the loop and leaves the previous track's value. A missing file
     * or a failure before any track gives 0.
     */
    private long getVideoTime(String path) {
        if (!FileUtil.isFileExist(path)) {
            return 0;
        }
        long videoTime = 0;
        MediaExtractor ma = null;
        try {
            ma = new MediaExtractor();
            ma.setDataSource(path);
            int numTracks = ma.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = ma.getTrackFormat(i);
                videoTime = format.getLong(MediaFormat.KEY_DURATION) / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //释放MediaExtractor，避免内存泄漏
            if (ma != null) {
                // Release runs in finally so the extractor is freed on both success and failure
                // paths.
                ma.release();
            }
        }

        return videoTime;
    }
}
