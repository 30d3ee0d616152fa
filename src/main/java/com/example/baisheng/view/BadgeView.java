/*
 * Red, rounded, white-text badge that sits over the top-right corner of a target view and stays
 * hidden until show() is called. The constructor styles the badge and then puts the target and the
 * badge together in a FrameLayout at the target's former place in its parent.
 */
package com.example.baisheng.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 盖在目标控件右上角的数字角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		// Four dp converted to pixels; at density 2 this gives a padding of 8 px and a corner
		// radius of 24 px.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(pad * 3);
		bg.setColor(Color.RED);
		setBackground(bg);
		setVisibility(View.GONE);
		// The target must already be attached to a parent ViewGroup, since attach reads and
		// changes that parent.
		attach(context, target);
	}

	/** 把目标换成一个FrameLayout，里面放目标和角标 */
	private void attach(Context context, View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// The index and layout params are captured before removal, so the container takes the
		// target's exact slot and size rules.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		// The target fills the container, and the badge is added after it so it draws on top.
		container.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}
}
