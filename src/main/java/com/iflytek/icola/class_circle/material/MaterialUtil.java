/*
 * Static helper that turns a byte count into a short size label with a binary unit suffix; the
 * class cannot be instantiated.
 */
package com.iflytek.icola.class_circle.material;

import java.text.DecimalFormat;

/**
 * 用于素材的工具类
 *
 */
public abstract class MaterialUtil {
    
    private MaterialUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Thresholds are 1024, 1024² and 1024³; "#.#" keeps at most one decimal and drops a trailing
     * zero, so 1536 gives "1.5K" and 1024 gives "1K".
     */
    public static String formatFileSize(double file_size) {
        DecimalFormat df = new DecimalFormat("#.#");
        String file_size_format;
        if (file_size < 1024) {
            file_size_format = df.format(file_size) + "B";
        } else if (file_size < 1048576) {
            file_size_format = df.format(file_size / 1024) + "K";
        } else if (file_size < 1073741824) {
            file_size_format = df.format(file_size / 1048576) + "M";
        } else {
            file_size_format = df.format(file_size / 1073741824) + "G";
        }
        return file_size_format;
    }

}
