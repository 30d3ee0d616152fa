/*
 * Serves the banner's pages from ItemScrollPic's view list, loading each page's image from the id
 * at the same index and tagging the page with that index so onClick can pass it to the banner's
 * ClickCallback. Both lists are held by reference, so they change whenever the banner refills
 * them.
 */
package com.example.baisheng.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.landanix.app.R;

import java.util.ArrayList;
import java.util.List;

public class PagerPicAdapter extends PagerAdapter implements View.OnClickListener {
    List<View> viewList = new ArrayList<View>();
    List<String> ids = new ArrayList<String>();
    BitmapUtils bitmapUtils;
    ItemScrollPic scrollView;

    public PagerPicAdapter(Context context, List<View> viewList,
                           List<String> ids, ItemScrollPic scrollView) {
        bitmapUtils = new BitmapUtils(context);
        // No copy is made; this list and ids are the banner's own lists.
        this.viewList = viewList;
        this.ids = ids;
        this.scrollView = scrollView;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity is the test.
        return view == object;
    }

    /**
     * 初始view。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView img = (ImageView) viewList.get(position);

        String imageid = ids.get(position);
        img.setTag(Integer.valueOf(position));
        // A null id shows the no_image drawable instead of loading.
        if (imageid != null) {
            bitmapUtils.display(img, imageid);
        } else {
            img.setImageResource(R.drawable.no_image);
        }
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView v = (ImageView) viewList.get(position);
        if (v != null) {
            container.removeView(v);
        }
    }

    @Override
    public void onClick(View v) {
        // Requires the tag set in instantiateItem and a registered ClickCallback.
        int pos = ((Integer) v.getTag()).intValue();
        scrollView.getAdsClickListener().callback(pos);
        System.out.println("");
    }

    @Override
    public void notifyDataSetChanged() {
        for (String id : ids) {

        }
        super.notifyDataSetChanged();
    }

}
