/*
 * Exposes one ImageController that forwards image loading to a single IImageDisplayer, a
 * Glide-backed implementation created with the instance. The constructor calls init(), which
 * initializes that displayer, and both load overloads pass their arguments straight to it.
 * clearMemory() does nothing.
 */
package com.ixrelia.innercity.agency.controller;

import android.widget.ImageView;

import com.ixrelia.innercity.agency.controller.image.IImageDisplayer;
import com.ixrelia.innercity.agency.controller.image.ImageDisplayParams;
import com.ixrelia.innercity.agency.controller.image.ImageDisplayerImpl_Glide;

/**
 * ImageController
 * 图片加载，缓存，预处理，释放等管理
 */
public class ImageController {
    private static final String TAG = ImageController.class.getSimpleName();

    // singleton
    public static ImageController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    private ImageController() {
        init();
    }

    /**
     * Field initializers run before the constructor body, so mDisplayer is already assigned when
     * the constructor calls init() and init() uses it.
     */
    private IImageDisplayer mDisplayer = new ImageDisplayerImpl_Glide();

    protected void init() {
        mDisplayer.init();
    }

    /**
     * The holder class is loaded on the first getInstance() call, which is when the displayer is
     * created and initialized.
     */
    private static class InstanceHolder {
        private static final ImageController OUR_INSTANCE = new ImageController();
    }

    public void clearMemory() {
        // 请跟随上方init()函数的执行顺序，逆向执行clearMemory函数
        // 在释放各个Manager的时候尽量把可能泄漏的引用设置为null
    }

    public void load(String imgUrl, ImageView img) {
        mDisplayer.load(imgUrl, img);
    }

    /**
     *  加载图片请使用这个函数
     */
    public void load(ImageDisplayParams imageDisplayParams) {
        mDisplayer.load(imageDisplayParams);
    }

}
