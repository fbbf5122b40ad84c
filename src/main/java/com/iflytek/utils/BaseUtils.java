/*
 * Static helpers for null-tolerant conversions and checks, JSON and Base64 text, and byte-level
 * encoding. Most 16-bit and 32-bit conversions here are little-endian, while the long conversions
 * use ByteBuffer's default big-endian order.
 */
package com.iflytek.utils;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.logging.Logcat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseUtils {

    /**
     *  安全的将Object转融为String字符串
     * @param data
     * @return
     */
    public static String getString(Object data) {

        String strData = "";
        try {
            // A null argument throws NullPointerException here, which is caught, so null yields
            // "".
            strData = data.toString();
        } catch (Exception e) {
            //包含了空指针
        }

        return strData;
    }

    /**
     * 将map参数转融为url
     * @param params
     * @return
     */
    public static String getMapParams(Map<Object, Object> params) {
        // Only null is rejected here: an empty map still produces "?".
        if (isEmptyObj(params)) {
            return "";
        }

        String urlParam = "";
        Iterator iterator = params.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) iterator.next();
            // Keys and values are not URL-encoded, and their order follows the map's iteration
            // order.
            urlParam += BaseUtils.getString(entry.getKey())+"="+BaseUtils.getString(entry.getValue())+"&";
        }
        // 对最尾部的&进行特殊处理
        if (urlParam != null && urlParam.endsWith("&")) {
            // Example: {a=1, b=2} builds "a=1&b=2&", which is trimmed and prefixed to "?a=1&b=2".
            urlParam = urlParam.substring(0, urlParam.length()-1);
        }
        urlParam = "?" + urlParam;

        return urlParam;
    }

    /**
     * bytes数组转换为16进制字符串
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte aSrc : src) {
            // Masking makes the byte unsigned, so -1 becomes 255 ("ff") and not a negative value.
            int v = aSrc & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so 0x0A gives "0a" and every byte takes
            // exactly two characters.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 获取List的个数
     * @param list
     * @return
     */
    public static int getListSize(List list) {
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    /**
     * 判断当前的List<Object>是否有数据
     * @param list
     * @return 当为空时 返回true
     */
    public static boolean isEmptyList(List list) {
        return (list == null || list.size() == 0);
    }

    /**
     * 判断当前的Map<Object, Object>是否有数据
     * @param map
     * @return 当为空时 返回true
     */
    public static boolean isEmptyMap(Map map) {
        return (map == null || map.size() == 0);
    }

    /**
     * 安全获取View的文本值
     * @param view
     * @return
     */
    public static String getText(View view) {
        String text = "";
        if (view == null) {
            return text;
        }

        if (view instanceof TextView) {
            return  ((TextView) view).getText() + "";
        }

        if (view instanceof EditText) {
            return  ((EditText) view).getText() + "";
        }

        return text;
    }

    /**
     * GSON 序列化Object
     * @param o
     * @return
     */
    public static String getJson(Object o) {
        if (o == null) {
            return "";
        }
        return new Gson().toJson(o);
    }

    /**
     * 判断当前String是否为空字符串
     * @param str
     * @return 如果为空返回true
     */
    public static boolean isEmptyStr(String str) {
        if (str == null) {
            return true;
        }

        try {

            if (str.equals("")) {
                return true;
            }
        } catch (Exception e) {
            Logcat.i(e.getMessage());
        }


        return false;
    }

    public static String getStringBase64(String str) {
        if (isEmptyStr(str)) {
            return "";
        }
        // Uses the platform default charset. NO_WRAP keeps the output on one line.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }


    /**
     * 安全将String转为int,如果错误则返回0
     * @param str
     * @return
     */
    public static int getInt(String str) {
        int i = 0;
        try {
            // Null or non-numeric input ends up as 0, which cannot be told apart from a real "0".
            i = Integer.parseInt(str);;
        } catch (Exception e) {
            Logcat.i(e.getMessage());
        }

        return i;
    }


    /**
     * 安全的equals判断
     * @param obj1
     * @param obj2
     * @return 如果相等返回true
     */
    public static boolean isEquals(Object obj1, Object obj2) {
        // Either argument being null gives false, even when both are null.
        if (obj1 == null || obj2 == null) {
            return false;
        }

        try {

            return obj1.equals(obj2);
        } catch (Exception e) {
            Logcat.e(e.getMessage());
        }
        return false;
    }

    public static boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * byte数组转short
     * @param byteArray
     * @return
     */
    public static short[] bytesToShort(byte[] byteArray) {
        if (byteArray == null) {
            return null;
        }
        // Bytes are read in little-endian pairs: {0x01, 0x02} becomes 0x0201 = 513. With an odd
        // length the last byte is ignored.
        ShortBuffer sbuf =
                ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();

        short[] audioShorts = new short[byteArray.length/2];
        sbuf.get(audioShorts);
        return audioShorts;
    }

    /**
     * short数组转byte
     * @param audData
     * @return
     */
    public static byte[] shortToBytes(short[] audData) {
        if(audData == null)
            return null;
        byte[] array = new byte[audData.length * 2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(array);
        // Inverse of bytesToShort: each short is written low byte first, into an array twice the
        // input's length.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(audData);
        return array;
    }

    public static byte[] toBytes(short value) {
        byte[] buffer = new byte[2];
        int offset = 0;
        // Low byte first: 0x1234 becomes {0x34, 0x12}.
        buffer[offset] = (byte)value;
        buffer[offset+1] = (byte)(value>>8);

        return buffer;
    }

    public static byte[] toBytes(int value) {
        byte[] buffer = new byte[4];
        int offset = 0;
        // Little-endian: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        buffer[offset] = (byte)(0xff&value);
        buffer[offset + 1] = (byte) (0xff & (value >> 8));
        buffer[offset + 2] = (byte) (0xff & (value >> 16));
        buffer[offset + 3] = (byte) (0xff & (value >> 24));

        return buffer;
    }


    public static byte[] toBytes(String value) {
        return value.getBytes();
    }

    public static byte[] toBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // ByteBuffer defaults to big-endian, so the most significant byte comes first, the
        // opposite of the int and short versions.
        buffer.putLong(0, value);
        return buffer.array();
    }

    public static int toInt(byte[] buffer, int offset) {
        // Reads four bytes little-endian from offset, so offset + 3 must lie inside the buffer.
        int out = (buffer[offset] & 0xff)
                | (buffer[offset+1] & 0xff)<<8
                | (buffer[offset+2] & 0xff)<<16
                | (buffer[offset+3] & 0xff)<<24;
        return out;
    }

    /**
     * bytes to int
     * @param buffer
     * @return
     */
    public static int toInt(byte[] buffer) {
        return toInt(buffer, 0);
    }

    /**
     * bytes to long
     * @param buffer
     * @return
     */
    public static long toLong(byte[] buffer) {
        ByteBuffer buff = ByteBuffer.allocate(8);
        // Input bytes are placed at the start of a big-endian buffer: {0,0,0,0,0,0,0,1} gives 1,
        // and input longer than 8 bytes throws BufferOverflowException.
        buff.put(buffer, 0, buffer.length);
        return buff.getLong(0);
    }

    public static byte[] merger(byte[] bt1, byte[] bt2){
        // Both arrays must be non-null. The result is bt1 followed by bt2.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public static String toString(byte[] buffer) {
        // Produces the bracketed decimal form, e.g. "[1, -2]", not hex.
        return Arrays.toString(buffer);
    }

    /**
     * 判断当前Object是否为空值
     * @param data
     * @return 如果为空返回true
     */
    public static boolean isEmptyObj(Object data) {

        return data == null;
    }
}
