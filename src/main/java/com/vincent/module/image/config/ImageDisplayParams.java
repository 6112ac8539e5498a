/*
 * A mutable holder for one image request: URL, target view, requested size and error and
 * placeholder drawable ids. Builder gathers values through chained setters, and build() copies
 * them into a new instance. Fields left unset keep their defaults: null for the URL and view, 0
 * for the ints. The fields are package-private, so code in the config package can read them
 * directly as well as through the getters.
 */
package com.vincent.module.image.config;

import android.widget.ImageView;

public class ImageDisplayParams {
    String url;
    ImageView img;
    /**
     * Default to 0 when not set; no range check is made here.
     */
    int width, height;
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

    public static class Builder {
        private String mUrl;
        private ImageView mImgView;
        private int mErrorDrawableId;
        private int mPlaceHolderDrwableId;
        /**
         * Held only until build(); the builder can be reused, and each build() makes a separate
         * params object that shares the same ImageView reference.
         */
        private int mWidth, mHeight;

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
            this.mPlaceHolderDrwableId = id;
            return this;
        }

        /**
         * Width and height are always set together through this one method.
         */
        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * E.g. new Builder().setUrl(u).setImageView(v).build() yields width 0, height 0 and both
         * drawable ids 0.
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
