/*
 * Encrypts and decrypts strings with DES, writing ciphertext as lowercase hex text. The
 * constructor builds one key from TOKEN and sets up an encrypt cipher and a decrypt cipher.
 * encrypt(String) runs the bytes through the cipher and then byteArr2HexStr; decrypt(String)
 * undoes this through hexStr2ByteArr. Text becomes bytes in the platform default charset both
 * ways, and main prints one round trip.
 */
package com.iflytek.icola.module_user_student.login.ziyan;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCyUtils {
    private static final String TOKEN = "YOUR_DES_KEY";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * 将byte数组转换为表示16进制值的字符串， 如：byte[]{8,18}转换为：0812， 和public static byte[]
     * hexStr2ByteArr(String strIn) 互为可逆的转换过程
     *
     * @param arrB 需要转换的byte数组
     * @return 转换后的字符串
     * @throws Exception 本方法不处理任何异常，所有异常全部抛出
     */
    public static String byteArr2HexStr(byte[] arrB) throws Exception {
        int iLen = arrB.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            int intTmp = arrB[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                // A negative byte becomes unsigned by adding 256 once, so the loop runs at most
                // one time: -1 becomes 255 and prints as "ff".
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                // Padding a single hex digit keeps every byte at two characters: 8 becomes "08".
                // Without it, hexStr2ByteArr would split the pairs wrongly.
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * 将表示16进制值的字符串转换为byte数组， 和public static String byteArr2HexStr(byte[] arrB)
     * 互为可逆的转换过程
     *
     * @param strIn 需要转换的字符串
     * @return 转换后的byte数组
     * @throws Exception 本方法不处理任何异常，所有异常全部抛出
     */
    public static byte[] hexStr2ByteArr(String strIn) throws Exception {
        byte[] arrB = strIn.getBytes();
        int iLen = arrB.length;
        // 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
        byte[] arrOut = new byte[iLen / 2];
        for (int i = 0; i < iLen; i = i + 2) {
            String strTmp = new String(arrB, i, 2);
            // parseInt gives 0 to 255, and the byte cast turns values above 127 back into
            // negatives: "ff" gives 255, then -1. This undoes byteArr2HexStr.
            arrOut[i / 2] = (byte) Integer.parseInt(strTmp, 16);
        }
        return arrOut;
    }

    /**
     * Both ciphers are set up once here and reused. doFinal resets a cipher after each call, so
     * calls in sequence work, but one Cipher instance must not be used by several threads at once.
     */
    public DesCyUtils() throws Exception {
        Key key = getKey(TOKEN.getBytes());
        encryptCipher = Cipher.getInstance("DES");
        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher = Cipher.getInstance("DES");
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    public byte[] encrypt(byte[] arrB) throws Exception {
        return encryptCipher.doFinal(arrB);
    }

    public String encrypt(String strIn) throws Exception {
        return byteArr2HexStr(encrypt(strIn.getBytes()));
    }

    public byte[] decrypt(byte[] arrB) throws Exception {
        return decryptCipher.doFinal(arrB);
    }

    public String decrypt(String strIn) throws Exception {
        return new String(decrypt(hexStr2ByteArr(strIn)));
    }

    private Key getKey(byte[] arrBTmp) throws Exception {
        // 创建一个空的8位字节数组（默认值为0）
        byte[] arrB = new byte[8];
        // 将原始字节数组转换为8位
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            // A DES key is 8 bytes. Only the first 8 bytes of the source are copied, a longer
            // source is cut off, and a shorter one leaves the remaining bytes at zero.
            arrB[i] = arrBTmp[i];
        }
        // 生成密钥
        Key key = new SecretKeySpec(arrB, "DES");
        return key;
    }

    /**
     * 测试用
     */
    public static void main(String[] args) {
        try {
            DesCyUtils des = new DesCyUtils();
            String s = "111111";
            System.out.println("加密前的字符："+s);
            // do { } while (false) runs the body exactly once.
            do {
                String encode = des.encrypt(s);
                System.out.println("加密后的字符："+encode);

                String decode = des.decrypt(des.encrypt(s));
                System.out.println("解密后的字符：" + decode);

                String pwd  = "3d31e5a4f5351a51";
                decode = des.decrypt(pwd);
                System.out.println("解密后的字符：" + decode);
            } while (false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
