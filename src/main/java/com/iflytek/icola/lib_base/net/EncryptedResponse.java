package com.iflytek.icola.lib_base.net;

/**
 * The envelope of answers whose data the server may send encrypted. No key is available here, so
 * nothing is decrypted: the data is read as the plain JSON it comes in.
 */
public class EncryptedResponse extends BaseResponse {
}
