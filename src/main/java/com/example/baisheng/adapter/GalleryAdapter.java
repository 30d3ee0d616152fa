/*
 * Adapts a list of image URLs to a Gallery, one full-size image view per URL, with each picture
 * loaded through the library's bitmap loader.
 */
package com.example.baisheng.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 商品详情的图片画廊
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private List<String> imgList;
	private BitmapUtils bitmapUtils;

	public GalleryAdapter(Context context, List<String> imgList) {
		this.context = context;
		this.imgList = imgList;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; only new views get the scale type and layout params,
		// so these must stay the same for every item.
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Runs for new and recycled views alike, so a recycled view is always pointed at the URL
		// of its new position.
		bitmapUtils.display(img, imgList.get(position));
		return img;
	}
}
