/*
 * Turns strings into lowercase hex DES ciphertext and back, and derives an openId from an account
 * name. Every encrypt and decrypt method builds its key the same way: getstrByte hashes the key
 * string with MD5, the first eight hex characters are uppercased and encoded to bytes, and those
 * same bytes also serve as the CBC IV. Ciphertext leaves through toHexString and comes back
 * through convertHexString. A string made by one ENCRYPTMethod overload therefore decrypts only
 * with a decrypt call that uses the same key, encodings and mode. All methods are static and share
 * no mutable state.
 */
package com.iflytek.icola.lib_utils;

import com.coremedia.iso.Hex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ServerDesUtil {
    /**
    * 传统ASCII编码方式
    */
    public static final String ENCODED_ASCII = "ASCII";
    /**
    * 国际标准 ISO-8859-1 西欧编码,兼容ASCII
    */
    public static final String ENCODED_ISO88591 = "ISO8859-1";
    /**
    * 国际标准Unicode码
    */
    public static final String ENCODED_UNICODE = "UNICODE";
    /**
    * 传统简体中文标准GB2312编码
    */
    public static final String ENCODED_GB2312 = "GB2312";
    /**
    * 传统简体中文国标扩展字符集GBK(扩充了GB2312字符集，一个GBK字符两个字节，显示繁体足矣)
    */
    public static final String ENCODED_GBK = "GBK";
    /**
    * 国际标准Unicode可变长编码
    */
    public static final String ENCODED_UTF8 = "UTF-8";
    /**
    * DES算法工作模式CBC
    */
    public static final String CIPHER_INSTANCE_CBC = "DES/CBC/PKCS5Padding";
    /**
    * DES算法工作模式ECB
    */
    public static final String CIPHER_INSTANCE_ECB = "DES/ECB/PKCS5Padding";
    /**
     * Private, so code outside the class cannot create instances and must use the static methods.
     */
    private ServerDesUtil(){
        MyLogUtil.i("调用DesUtil class公共构造方法");

    }
    /**开放账号(openId) 生成规则
     * openId = DES(帐号 + "_" + APP_KEY, KEY).lowercase()
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String KEY = "YOUR_DES_KEY";


    /**
     * 生成开放账号openId，DES加密后转为小写
     * @param account 用户名
     * @return openId，失败时返回null
     */
    public static String getOpenId(String account){
        try {
            // If encryption fails and returns null, toLowerCase throws, the empty catch swallows
            // it, and null is returned below.
            return ENCRYPTMethod(account + "_" + APP_KEY, KEY).toLowerCase();

        }catch (Exception e){

        }
        return null;
    }

    /**
     * DES算法(CBC)加密，密钥取Serverkey的MD5十六进制串前八位(大写，ASCII编码)，待加密数据按GB2312编码
     * @param data2serverEncry 待加密参数
     * @param Serverkey 密钥
     * @return 十六进制密文，失败时返回null
     */
    public static String ENCRYPTMethod(String data2serverEncry, String Serverkey)
    {
        try {
            // An MD5 hex string has 32 characters, so substring(0, 8) always succeeds. The eight
            // hex characters encode to exactly eight ASCII bytes, which is the key length
            // DESKeySpec reads and the block size a DES IV needs.
            String keyStr = getstrByte(Serverkey).substring(0, 8).toUpperCase();//MD5十六进制串前八位
            byte[] keyByte = keyStr.getBytes(ENCODED_ASCII);
            Cipher c1 = Cipher.getInstance(CIPHER_INSTANCE_CBC);
            DESKeySpec dks = new DESKeySpec(keyByte);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(dks);
            // The key bytes double as the IV, so the same key string and plaintext always give the
            // same ciphertext.
            IvParameterSpec iv = new IvParameterSpec(keyByte);

            c1.init(Cipher.ENCRYPT_MODE, deskey, iv);// 初始化为加密模式
            // PKCS5 padding always adds at least one byte and rounds up to a multiple of 8. A
            // 5-byte GB2312 input gives 8 cipher bytes (16 hex characters), and an 8-byte input
            // gives 16 bytes (32 hex characters).
            byte[] cipherByte = c1.doFinal(data2serverEncry.getBytes(ENCODED_GB2312));
            return toHexString(cipherByte);
        } catch (Exception e) {
            MyLogUtil.e("加密失败:"+e);
            return null;
        }

    }



    /**生成 MD5加密后的十六进制字符串。
     *
     * @param str 原始字符串
     * @return MD5十六进制字符串
     */
    public  static String getstrByte(String str){
        // A null key fails here, and the encrypt and decrypt methods catch this and return null.
        if (str == null){
            throw new IllegalArgumentException("str is null!");
        }
        MessageDigest md = getMessageDigest();
        byte[] digest;
        try {
            // Characters outside ASCII cannot be encoded and are replaced before hashing, so
            // different non-ASCII keys can produce the same digest.
            digest = md.digest(str.getBytes(ENCODED_ASCII));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(ENCODED_ASCII + " not supported!");
        }

        // Gives two hex digits per byte, which is 32 characters for the 16-byte MD5 digest.
        return new String(Hex.encodeHex(digest));

    }

    /**
     * Returns a new MD5 instance on each call, so concurrent callers never share a digest's
     * internal state.
     */
    protected static final MessageDigest getMessageDigest() {
        String algorithm = "MD5";
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No such algorithm [" + algorithm + "]");
        }
    }

    /**ENCRYPTMethod
     * DES算法    对需要加密的data2serverEecry 按照指定的 编码方式进行加密
     * @param data2serverEecry 待加密传给服务器的参数
     * @param Serverkey     密钥
     * @param keyEncoding 密钥的编码方式
     * @param ddata2serverEecryEncoding  待加密参数的编码方式
     * @param CipherInstance DES算法加密方式,CBC或ECB
     * @return   十六进制密文，失败时返回null
     */
    public static String ENCRYPTMethod(String data2serverEecry, String Serverkey, String keyEncoding, String ddata2serverEecryEncoding, String CipherInstance)
    {
        try {
            String keyStr = getstrByte(Serverkey).substring(0, 8).toUpperCase();//MD5十六进制串前八位
            // For CBC, a keyEncoding that does not yield exactly eight bytes makes init reject the
            // IV, and the method returns null.
            byte[] keyByte = keyStr.getBytes(keyEncoding);//密钥的编码方式

            Cipher c1 = Cipher.getInstance(CipherInstance);
            DESKeySpec dks = new DESKeySpec(keyByte);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(dks);
            IvParameterSpec iv = new IvParameterSpec(keyByte);

            // The mode is chosen by a case-insensitive search for "ECB" in the transformation. ECB
            // takes no IV and init would throw if given one, while any other mode receives the key
            // bytes as its IV.
            if (CipherInstance.toUpperCase().contains("ECB")) {
                c1.init(Cipher.ENCRYPT_MODE, deskey);// 初始化为加密模式
            } else {
                c1.init(Cipher.ENCRYPT_MODE, deskey, iv);// 初始化为加密模式
            }
            // Decryption must use this same charset to get the original text back.
            byte[] cipherByte = c1.doFinal(data2serverEecry.getBytes(ddata2serverEecryEncoding));
            return toHexString(cipherByte);
        } catch (Exception e) {
            MyLogUtil.e("加密失败:"+e);
            return null;
        }

    }





    /*
     * 把字节转成16进制字符串
     *
     * @param b
     *
     * @return String
    */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints "ff" rather
            // than "ffffffff". Byte 5 prints "5" and is padded to "05", which keeps every byte at
            // two digits.
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() < 2)
                plainText = "0" + plainText;
            sb.append(plainText);
        }
        return sb.toString();
    }

    /**
     * 解密字符
     * @param encryptData  需要解密的密文
     * @param Serverkey        解密密文的密钥
     * @param keyEncode           密钥的编码方式
     * @param data_encoding   解密后数据的编码方式
     * @param CipherInstance    算法工作模式
     * @return    解密后的字符串，失败时返回null
     */
public static   String decrypt(String encryptData, String Serverkey, String keyEncode, String data_encoding, String CipherInstance){
   try{
       // Malformed hex throws here and, like every failure in this method, ends in a null return.
       byte[] encryptByte= convertHexString(encryptData);//将密文转换为字节数组

       String keyStr = getstrByte(Serverkey).substring(0, 8).toUpperCase();//MD5十六进制串前八位

       byte[] keyByte = keyStr.getBytes(keyEncode);

       Cipher c1 = Cipher.getInstance(CipherInstance);
       DESKeySpec dks = new DESKeySpec(keyByte);
       SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
       SecretKey deskey = keyFactory.generateSecret(dks);
       IvParameterSpec iv = new IvParameterSpec(keyByte);

       if (CipherInstance.toUpperCase().contains("ECB")) {
           c1.init(Cipher.DECRYPT_MODE, deskey);// 初始化为解密模式
       } else {
           c1.init(Cipher.DECRYPT_MODE, deskey, iv);// 初始化为解密模式
       }
       // doFinal strips the PKCS5 padding, and a wrong key or truncated ciphertext normally fails
       // the padding check, giving null.
       byte[] decrypted = c1.doFinal(encryptByte);
       return new String(decrypted,data_encoding);


   }catch (Exception e){

   }

    return null;
}

    /**
     * 解密字符
     * @param encryptData  需要解密的密文
     * @param Serverkey    解密密文的密钥
     * @return    解密后的中文字符串，失败时返回null
     */
    public   static   String decrypt(String encryptData,String Serverkey){
        try{
            byte[] encryptByte= convertHexString(encryptData);//将密文转换为字节数组

            String keyStr = getstrByte(Serverkey).substring(0, 8).toUpperCase();//MD5十六进制串前八位

            byte[] keyByte = keyStr.getBytes(ENCODED_ASCII);

            Cipher c1 = Cipher.getInstance(CIPHER_INSTANCE_CBC);
            DESKeySpec dks = new DESKeySpec(keyByte);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey deskey = keyFactory.generateSecret(dks);
            IvParameterSpec iv = new IvParameterSpec(keyByte);

            c1.init(Cipher.DECRYPT_MODE, deskey, iv);// 初始化为解密模式
            byte[] decrypted = c1.doFinal(encryptByte);
            // Decodes the text as GB2312, matching the two-argument ENCRYPTMethod, so its output
            // round-trips through this method when the key is the same.
            return new String(decrypted,ENCODED_GB2312);


        }catch (Exception e){

        }

        return null;
    }



    /*
     * 把16进制字符串转换成字节数组
     *
     * @param hexString
     *
     * @return byte[]
     */
    public static byte[] convertHexString(String hexString) {
        // The length is halved by integer division, so an odd trailing character is ignored and an
        // empty string gives an empty array. For example, "0aFF1" gives two bytes, 0x0a and -1.
        byte[] bytes = new byte[hexString.length()/2];
        for(int i=0;i<bytes.length;i++){
            String wrh = hexString.substring(2*i, 2*i+2);
            // parseInt accepts upper- and lowercase digits, and values 128..255 wrap to negative
            // bytes when cast, restoring the signed bytes toHexString wrote.
            bytes[i] = (byte) Integer.parseInt(wrh, 16);
        }

        return bytes;

    }



}
