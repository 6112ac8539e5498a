/*
 * A singleton facade hands image loading, downloading and memory clearing to a pluggable
 * IImageDisplayer. setDisplayer must come before init. Every other public method first checks the
 * displayer. When none is set, it logs an error and does nothing, or returns null for download.
 */
package com.vincent.module.image;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.vincent.module.image.config.IImageDisplayer;
import com.vincent.module.image.config.ImageDisplayParams;

public class ImageController {
    private static final String TAG = "vincent_image";
    private IImageDisplayer mDisplayer = null;

    private static final String EXCEPTION_STRING_NULL_DISPLAYER = "ImageDisplayer can't be null, call method setDisplayer() to set a displayer";

    private ImageController() {
        // do nothing
    }

    private static class InstanceHolder {
        private static final ImageController OUR_INSTANCE = new ImageController();
    }

    public static ImageController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    // 必须先调用setDisplayer之后再调用此方法
    public ImageController init() {
        // Unlike the other methods, this skips checkDisplayer, so calling it with no displayer set
        // throws NullPointerException.
        mDisplayer.init();
        return this;
    }

    public ImageController setDisplayer(IImageDisplayer Displayer) {
        // Replaces any earlier displayer without initialising the new one; chain
        // setDisplayer(d).init().
        this.mDisplayer = Displayer;
        return this;
    }

    /**
     * 清除内存缓存
     *
     * @param context
     *            上下文
     */
    public void clearMemory(Context context) {
        if (checkDisplayer()) {
            // The application context is passed on rather than the caller's, for example an
            // Activity, so the displayer does not hold a short-lived context.
            mDisplayer.clearMemory(context.getApplicationContext());
        }
    }

    /**
     * 显示网络图片
     *
     * @param imgUrl
     *            图片网络URL
     * @param img
     *            显示图片的ImageView
     */
    public void load(String imgUrl, ImageView img) {
        if (checkDisplayer()) {
            mDisplayer.load(imgUrl, img);
        }
    }

    public void load(ImageDisplayParams imageDisplayParams) {
        if (checkDisplayer()) {
            mDisplayer.load(imageDisplayParams);
        }
    }

    /**
     * 验证displayer是否为空
     *
     * @return displayer是否已设置
     */
    private boolean checkDisplayer() {
        boolean isExist;
        if (mDisplayer == null) {
            Log.e(TAG, EXCEPTION_STRING_NULL_DISPLAYER);
            isExist = false;
        } else {
            isExist = true;
        }
        return isExist;
    }

    public String download(Context context, String url) {
        if (checkDisplayer()) {
            // Returns whatever the displayer yields, or null when no displayer is set.
            return mDisplayer.download(context.getApplicationContext(), url);
        } else {
            return null;
        }
    }
}
