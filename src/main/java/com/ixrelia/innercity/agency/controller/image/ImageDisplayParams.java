/*
 * Carries the settings for one image load (source URL, target view, requested size, error and
 * placeholder drawable ids), normally filled in one step through the nested Builder. Builder.build
 * copies each builder field into a new instance through the setters. Fields left unset stay at
 * null or 0, which ImageDisplayerImpl_Glide treats as "not requested".
 */
package com.ixrelia.innercity.agency.controller.image;

import android.widget.ImageView;

public class ImageDisplayParams {
    /**
     * The fields are package-private, so code in this package can also read them directly instead
     * of through the getters.
     */
    String url;
    ImageView img;
    /**
     * Width and height are only applied by the Glide loader when both are above zero, so setting
     * just one has no effect.
     */
    int width;
    int height;
    /**
     * Resource ids. The default 0 means none, because the Glide loader only applies an id that is
     * above zero.
     */
    int errorDrawableId;
    int placeHolderDrawableId;

    public String getUrl() {
        return url;
    }

    public ImageView getImg() {
        return img;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getErrorDrawableId() {
        return errorDrawableId;
    }

    public int getPlaceHolderDrawableId() {
        return placeHolderDrawableId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setErrorDrawableId(int errorDrawableId) {
        this.errorDrawableId = errorDrawableId;
    }

    public void setPlaceHolderDrawableId(int placeHolderDrawableId) {
        this.placeHolderDrawableId = placeHolderDrawableId;
    }
    /**
     * Each setter returns the builder so calls can be chained. build can be called more than once,
     * and each call creates a new params object holding the builder's current values.
     */
    public static class Builder {
        private String mUrl;
        private ImageView mImgView;
        private int mErrorDrawableId;
        private int mPlaceHolderDrwableId;
        private int mWidth;
        private int mHeight;

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setImageView(ImageView imgView) {
            mImgView = imgView;
            return this;
        }

        public Builder setErrorDrawableId(int id) {
            mErrorDrawableId = id;
            return this;
        }

        public Builder setPlaceHolderDrawableId(int id) {
            mPlaceHolderDrwableId = id;
            return this;
        }

        /**
         * Width and height are set together, which matches the loader's rule that a size is only
         * used when both values are positive.
         */
        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * The order of the setter calls does not matter, because each one writes a separate field.
         */
        public ImageDisplayParams build() {
            ImageDisplayParams imageDisplayParams = new ImageDisplayParams();
            imageDisplayParams.setUrl(mUrl);
            imageDisplayParams.setImg(mImgView);
            imageDisplayParams.setHeight(mHeight);
            imageDisplayParams.setWidth(mWidth);
            imageDisplayParams.setErrorDrawableId(mErrorDrawableId);
            imageDisplayParams.setPlaceHolderDrawableId(mPlaceHolderDrwableId);
            return imageDisplayParams;
        }
    }
}
