/*
 * Holds a single string that is set once, and implements Serializable so that Java serialization
 * can store the whole object.
 */
package com.iflytek.icola.lib_common.chinese;

import java.io.Serializable;

/**
 * 一个汉字笔顺文件的内容，按笔顺地址缓存在磁盘上（CharacterStrokeUtil）。
 */
public class CharacterStrokeModel implements Serializable {

    private String characterStrok;

    public CharacterStrokeModel(String characterStrok) {
        this.characterStrok = characterStrok;
    }

    public String getCharacterStrok() {
        return characterStrok;
    }
}
