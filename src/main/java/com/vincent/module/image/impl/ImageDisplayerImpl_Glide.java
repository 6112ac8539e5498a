/*
 * Adapts the IImageDisplayer contract to Glide. Each call builds a Glide request from a given
 * context or from the target view's context. The request is then bound to an ImageView, blocked on
 * for a downloaded file, or used to clear Glide's memory or disk cache. The params-based load
 * unpacks an ImageDisplayParams into the overload that applies optional size, error and
 * placeholder settings. No state is kept between calls.
 */
package com.vincent.module.image.impl;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.vincent.module.image.config.IImageDisplayer;
import com.vincent.module.image.config.ImageDisplayParams;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * The implementation for Glide.
 */
public class ImageDisplayerImpl_Glide implements IImageDisplayer {

    @Override
    public void init() {}

    @Override
    public void load(String imgUrl, ImageView img) {
        Glide.with(img.getContext()).load(imgUrl).into(img);
    }

    @Override
    public String download(Context context, String imgUrl) {
        FutureTarget<File> future = Glide.with(context)
                                         .load(imgUrl)
                                         .downloadOnly(100, 100);
        String path = null;
        try {
            // get() blocks the calling thread until the file is in Glide's disk cache. On
            // interruption or a failed load, the exception is printed and null is returned.
            path = future.get().getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearCache(Context context) {
        // Glide requires clearDiskCache to run off the main thread.
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void load(ImageDisplayParams imageDisplayParams) {
        load(imageDisplayParams.getUrl(),
             imageDisplayParams.getImg(),
             imageDisplayParams.getWidth(),
             imageDisplayParams.getHeight(),
             imageDisplayParams.getErrorDrawableId(),
             imageDisplayParams.getPlaceHolderDrawableId());
    }

    public void load(String imgUrl, ImageView img, int width, int height, int errorDrawableId, int placeHolderDrawableId) {
        DrawableTypeRequest<String> builder = Glide.with(img.getContext()).load(imgUrl);
        // Size is overridden only when both sides are positive. For example, 200 by 0 skips the
        // override and leaves Glide to size the image to the view.
        if (width > 0 && height > 0) {
            builder = (DrawableTypeRequest) builder.override(width, height);
        }
        // A zero or negative resource id means no error or placeholder drawable is set.
        if (errorDrawableId > 0) {
            builder = (DrawableTypeRequest) builder.error(errorDrawableId);
        }
        if (placeHolderDrawableId > 0) {
            builder = (DrawableTypeRequest) builder.placeholder(placeHolderDrawableId);
        }
        builder.into(img);
    }
}
