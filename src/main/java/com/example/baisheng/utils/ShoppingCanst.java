/*
 * Holds one static cart list of ShopBean shared app-wide; null until assigned.
 */
package com.example.baisheng.utils;

import com.example.baisheng.activity.ShopBean;

import java.util.List;

/**
 * @description :加入购物车的List数据存放
 */
public class ShoppingCanst {
	public static List<ShopBean> list;
}
