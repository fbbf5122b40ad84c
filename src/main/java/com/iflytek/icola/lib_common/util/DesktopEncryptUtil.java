/*
 * Implements RC4 over strings and bytes, with a default key fetched from a native library when the
 * class loads. rc4Base handles both directions: on each call it rebuilds the 256-entry state from
 * the key with initKey and XORs the input with the keystream, so a second pass with the same key
 * restores the input. Ciphertext travels as lowercase hex, two digits per byte, through
 * toHexString and hexStringToBytes.
 */
package com.iflytek.icola.lib_common.util;

public class DesktopEncryptUtil {
    static {
        // Static initializers run in source order, so the library is loaded here before
        // ENCRYPT_KEY calls the native encryptKey.
        System.loadLibrary("_desktop_encrypt_util");
    }
    
    public static native String encryptKey();
    
    private static final String ENCRYPT_KEY = encryptKey();
    
    public static String decryRC4(byte[] data, String key) {
        if ((data == null) || (key == null)) {
            return null;
        } else {
            return asString(rc4Base(data, key));
        }
    }
    
    public static String decryRC4(String data, String key) {
        if ((data == null) || (key == null)) {
            return null;
        } else {
            // data must be hex with two digits per byte; an odd trailing digit is dropped because
            // the length is halved.
            return new String(rc4Base(hexStringToBytes(data), key));
        }
    }
    
    public static String defaultDecryRC4(byte[] data) {
        return decryRC4(data, ENCRYPT_KEY);
    }
    
    public static String defaultDecryRC4(String data) {
        return decryRC4(data, ENCRYPT_KEY);
    }
    
    public static byte[] encryRC4Byte(String data, String key) {
        if ((data == null) || (key == null)) {
            return null;
        } else {
            return rc4Base(data.getBytes(), key);
        }
    }
    
    public static String encryRC4String(String data) {
        if (data == null) {
            return null;
        }
        // asString turns each byte into a char, and toHexString masks it with 0xFF, so a byte of
        // -1 still comes out as ff.
        return toHexString(asString(encryRC4Byte(data, ENCRYPT_KEY)));
    }
    
    private static String asString(byte[] buf) {
        StringBuffer strBuf = new StringBuffer(buf.length);
        int i = 0;
        for (i = 0; i < buf.length; i++) {
            strBuf.append((char) buf[i]);
        }
        return strBuf.toString();
    }
    
    private static byte[] initKey(String aKey) {
        byte[] pwdBuff = aKey.getBytes();
        byte[] key = new byte[256];
        int x = 0;
        int y = 0;
        byte temp;
        for (int i = 0; i < 256; i++) {
            key[i] = (byte) i;
        }
        if ((pwdBuff == null) || (pwdBuff.length == 0)) {
            return null;
        }
        for (int i = 0; i < 256; i++) {
            // Key scheduling makes one pass over the table, cycling through the key bytes and
            // swapping entries; masking with 0xFF keeps y in 0..255 and treats each byte as
            // unsigned.
            y = ((pwdBuff[x] & 0xFF) + (key[i] & 0xFF) + y) & 0xFF;
            temp = key[i];
            key[i] = key[y];
            key[y] = temp;
            x++;
            x %= pwdBuff.length;
        }
        return key;
    }
    
    private static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = (int) s.charAt(i);
            String s4 = Integer.toHexString(ch & 0xFF);
            // A single digit gets a leading zero, so 0x0a becomes 0a and every byte takes exactly
            // two characters.
            if (s4.length() == 1) {
                s4 = '0' + s4;
            }
            str = str + s4;
        }
        return str;
    }
    
    private static byte[] hexStringToBytes(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        byte[] array = hex.getBytes();
        for (int i = 0; i < len; i++) {
            result[i] = uniteBytes(array[i * 2], array[i * 2 + 1]);
        }
        return result;
    }
    
    private static byte uniteBytes(byte src0, byte src1) {
        byte[] tmpByte = new byte[1];
        tmpByte[0] = src0;
        // Byte.decode reads one hex character as a value from 0 to 15; the first value is shifted
        // up four bits and XORed with the second, so 'a' and 'f' give 0xaf.
        char b0 = (char) Byte.decode("0x" + new String(tmpByte)).byteValue();
        b0 = (char) (b0 << 4);
        tmpByte[0] = src1;
        char b1 = (char) Byte.decode("0x" + new String(tmpByte)).byteValue();
        char ret = (char) (b0 ^ b1);
        return (byte) ret;
    }
    
    private static byte[] rc4Base(byte[] input, String mKkey) {
        int x = 0;
        int y = 0;
        byte[] key = initKey(mKkey);
        int xorIndex;
        byte[] result = new byte[input.length];
        
        for (int i = 0; i < input.length; i++) {
            // Each keystream step advances x, updates y, swaps the two entries, then XORs the
            // input byte with the entry at their sum mod 256.
            x = (x + 1) & 0xff;
            y = ((key[x] & 0xff) + y) & 0xff;
            byte tmp = key[x];
            key[x] = key[y];
            key[y] = tmp;
            xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
            result[i] = (byte) (input[i] ^ key[xorIndex]);
        }
        return result;
    }
    
    /**
     * Round trip: encrypts a sample string with the default key and prints the hex, then decrypts
     * it and prints the result.
     */
    public static void main(String args[]) {
        String encryResult = encryRC4String("changyan123");
        System.out.println(encryResult);
        String deString = decryRC4(encryResult, ENCRYPT_KEY);
        System.out.println(deString);
    }
}
