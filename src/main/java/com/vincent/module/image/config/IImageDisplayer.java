package com.vincent.module.image.config;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageController only passes application contexts to these methods.
 */
public interface IImageDisplayer {
    void init();

    /**
     * 清除内存缓存
     * @param context 上下文
     */
    void clearMemory(Context context);

    /**
     * 清除硬盘缓存
     * @param context 上下文
     */
    void clearCache(Context context);

    /**
     * 加载图片，没有额外参数
     * @param url 图片url
     * @param img 显示图片的ImageView
     */
    void load(String url, ImageView img);

    /**
     * 加载图片，有额外参数
     * @param imageDisplayParams 图片显示参数
     */
    void load(ImageDisplayParams imageDisplayParams);

    /**
     * ImageController returns this value as is.
     */
    String download(Context context, String url);
}
