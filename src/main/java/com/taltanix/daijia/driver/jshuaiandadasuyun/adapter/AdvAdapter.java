/*
 * ViewPager adapter that shows one full-size ImageView per image URL, loaded through a Volley
 * ImageLoader backed by BitmapCache. Each page view is tagged with its URL. The tag lets
 * getItemPosition find the page's index, and lets the load callback find the view to fill.
 * instantiateItem returns the view itself, which is why isViewFromObject compares by identity.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.cache.BitmapCache;

import java.util.List;

public class AdvAdapter extends PagerAdapter {
    private ImageLoader imageLoader;
    private Context context;

    public AdvAdapter(Context context, List<String> ads) {
        super();
        this.context = context;
        // Each adapter instance creates its own Volley request queue.
        RequestQueue mQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(mQueue, new BitmapCache());
        // The caller's list is kept by reference, so the add below changes that same list.
        this.ads = ads;
        // An empty list gets one placeholder entry, so getCount is at least 1 and the pager always
        // has a page.
        if (this.ads.size() == 0) {
            this.ads.add("");
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public int getItemPosition(Object object) {
         // A URL that is no longer in the list returns POSITION_NONE, and ViewPager then removes
         // that page after notifyDataSetChanged.
         int position = ads.indexOf(((View) object).getTag());
         return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        adsImg = new ImageView(context);
        if (ads.size() != 0) {
            // The tag must be set before the load starts, because the response callback finds the
            // view through findViewWithTag on the request URL.
            adsImg.setTag(ads.get(position));
            final ImageView page = adsImg;
            imageLoader.get(ads.get(position), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load shows the no_img placeholder as the page background.
                    page.setBackgroundResource(R.mipmap.no_img);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer container, boolean isCache) {
                    final Bitmap thumb = container.getBitmap();
                    if (thumb != null) {
                        // The view is looked up by URL, so a response that arrives for the page
                        // fills that page's view.
                        adsImg = (ImageView) view.findViewWithTag(container.getRequestUrl());
                        if (adsImg == null) {
                            adsImg = new ImageView(context);
                            adsImg.setImageBitmap(thumb);
                        }
                        if (adsImg != null) {
                            adsImg.setImageBitmap(thumb);
                        }
                    }
                }
            });

            adsImg.setScaleType(ImageView.ScaleType.FIT_XY);
            ((ViewPager) view).addView(adsImg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return adsImg;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private ImageView adsImg;
    private List<String> ads;
}
