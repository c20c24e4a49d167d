package com.elsavia.tjapp.usercenter.careobstacle;

import androidx.core.content.FileProvider;

/**
 * @description: 拍照图片保存provider
 */
public class PhotoFileProvider extends FileProvider {
}
