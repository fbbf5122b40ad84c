package com.iflytek.icola.class_circle.material;

import androidx.core.content.FileProvider;

/**
 * 素材文件使用的FileProvider
 *
 */
public class MaterialFileProvider extends FileProvider {

}
