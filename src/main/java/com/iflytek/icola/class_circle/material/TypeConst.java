/*
 * Integer file-type codes plus a shared map from each code to its lowercase extension. The static
 * block fills the map once, when the class loads. TYPE_UNKNOWN (0) has no entry, so looking up 0
 * or any unlisted code returns null. The class cannot be instantiated.
 */
package com.iflytek.icola.class_circle.material;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 类型映射表
 *
 */
public abstract class TypeConst {

    /**
     * A private constructor that throws keeps the class a pure holder of constants and the map.
     */
    private TypeConst() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    // 类型区分map
    public static final Map<Integer, String> sFileTypeMap = new ArrayMap<>();

    // 未知类型
    public static final int TYPE_UNKNOWN = 0;
    /**
     * txt文件
     */
    public static final int TYPE_TXT = 1;
    /**
     * doc文件
     */
    public static final int TYPE_DOC = 2;
    /**
     * pdf文件
     */
    public static final int TYPE_PDF = 3;
    /**
     * xlsx文件
     */
    public static final int TYPE_XLSX = 4;
    /**
     * ppt文件
     */
    public static final int TYPE_PPT = 5;
    /**
     * pptx文件
     */
    public static final int TYPE_PPTX = 6;
    /**
     * jpg文件
     */
    public static final int TYPE_JPG = 7;
    /**
     * jpeg文件
     */
    public static final int TYPE_JPEG = 8;
    /**
     * png文件
     */
    public static final int TYPE_PNG = 9;
    /**
     * mp3音频文件
     */
    public static final int TYPE_MP3 = 10;
    /**
     * mp4视频文件
     */
    public static final int TYPE_MP4 = 11;
    /**
     * docx文件
     */
    public static final int TYPE_DOCX = 12;

    /**
     * Code 13 comes after DOCX, so codes 1 to 13 are each used once; 0 stays the unknown marker.
     */
    public static final int TYPE_XLS = 13;

    static {
        // 文件
        sFileTypeMap.put(TypeConst.TYPE_TXT, "txt");
        // Each code maps to exactly one extension, so doc/docx, xls/xlsx and ppt/pptx need
        // separate codes.
        sFileTypeMap.put(TypeConst.TYPE_DOC, "doc");
        sFileTypeMap.put(TypeConst.TYPE_PDF, "pdf");
        sFileTypeMap.put(TypeConst.TYPE_XLSX, "xlsx");
        sFileTypeMap.put(TypeConst.TYPE_PPT, "ppt");
        sFileTypeMap.put(TypeConst.TYPE_PPTX, "pptx");
        // jpg格式的图片
        sFileTypeMap.put(TypeConst.TYPE_JPG, "jpg");
        // jpeg格式的图片
        sFileTypeMap.put(TypeConst.TYPE_JPEG, "jpeg");
        // png格式的图片
        sFileTypeMap.put(TypeConst.TYPE_PNG, "png");
        // mp3音频
        sFileTypeMap.put(TypeConst.TYPE_MP3, "mp3");
        // mp4视频
        sFileTypeMap.put(TypeConst.TYPE_MP4, "mp4");
        //文件
        sFileTypeMap.put(TypeConst.TYPE_DOCX, "docx");
        // The map field sits above this block, so it is created before these puts run.
        sFileTypeMap.put(TypeConst.TYPE_XLS, "xls");
    }

}
