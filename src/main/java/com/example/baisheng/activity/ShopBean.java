package com.example.baisheng.activity;

/**
 * 购物车商品
 */
public class ShopBean {
}
