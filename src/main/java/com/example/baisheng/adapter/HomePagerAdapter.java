/*
 * Feeds a carousel pager from a fixed list of image views and maps each page to a view by index
 * modulo the list size, so the pager seems endless.
 */
package com.example.baisheng.adapter;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 商城首页轮播图，无限循环：第position页显示第position % size张图
 */
public class HomePagerAdapter extends PagerAdapter {
	private List<ImageView> imageViewList;

	public HomePagerAdapter(List<ImageView> imageViewList) {
		this.imageViewList = imageViewList;
	}

	@Override
	public int getCount() {
		// An empty list reports zero pages, which also keeps the modulo below from dividing by
		// zero.
		return imageViewList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 3 images page 7 shows image 1.
		ImageView image = imageViewList.get(position % imageViewList.size());
		// With few images, a new page can need a view that is still attached for an old page, so
		// it is detached first.
		if (image.getParent() != null) {
			((ViewGroup) image.getParent()).removeView(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
