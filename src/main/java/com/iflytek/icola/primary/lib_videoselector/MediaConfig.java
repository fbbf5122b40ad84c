/*
 * Shared constants for the media picker: the values that choose what is picked, the Intent and
 * Bundle keys the launcher and the picker screen share, grid spacing, selection limits, and
 * request and result codes.
 */
package com.iflytek.icola.primary.lib_videoselector;

/**
 * 多媒体选择类型配置
 */
public class MediaConfig {

    // picker type
    public static final int PICKER_VIDEO = 102;
    public static final int PICKER_AUDIO = 103;
    public static final int PICKER_BOTH = 104;

    public static final String LOG_TAG = "MediaPicker";

    /**
     * Mutable statics, so any caller can change the layout spacing for every picker screen.
     */
    public static int GridSpanCount = 4;

    public static int LineSpace = 2;
    public static int GridSpace = 5;
    public static final String SELECT_ISSINGLE = "select_isSingle";//是否单选
    public static final String SELECT_MODE = "select_mode";
   public static final String DEFAULT_SELECTED_LIST = "default_list";
   public static final String MAX_SELECT_COUNT = "max_select_count";

    /**
     * Used when the launch Bundle has no max-count entry.
     */
    public static final int DEFAULT_SELECTED_MAX_COUNT = 9;
    /**
     * Evaluated in int arithmetic: 800 × 1,048,576 = 838,860,800, which fits in an int before
     * being widened to long.
     */
    public static final long DEFAULT_SELECTED_MAX_SIZE = 800 * 1024 * 1024;

    public static final int REQUEST_CODE = 200;

    public static final String PRE_RAW_LIST = "pre_raw_List";

    public static final int RESULT_UPDATE_CODE = 1990;
    public static final int RESULT_CODE = 19901026;
    public static final String EXTRA_RESULT = "select_result";



    public static final int REQUEST_MEDIA_CODE = 201;

}
