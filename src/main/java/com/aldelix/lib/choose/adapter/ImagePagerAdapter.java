package com.aldelix.lib.choose.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vincent.module.image.ImageController;

import java.util.List;

/**
 * Photo pager: one page per url. The given ImageViews are reused in turn (page i uses view
 * i % size), which is enough as long as there are more views than pages the pager keeps alive.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private List<String> mUrls;
    private List<ImageView> mViews;

    public ImagePagerAdapter(Context ctx, List<String> urls, List<ImageView> views) {
        mUrls = urls;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mViews.get(position % mViews.size());
        // A view still attached for an older page is detached before it is reused.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageController.getInstance().load(mUrls.get(position), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
