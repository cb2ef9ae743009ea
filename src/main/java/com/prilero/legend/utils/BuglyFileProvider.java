package com.prilero.legend.utils;

import androidx.core.content.FileProvider;

/**
 * 自定义FileProvider，用于获取应用中的文件并为其生成Uri
 */
public class BuglyFileProvider extends FileProvider {
}
