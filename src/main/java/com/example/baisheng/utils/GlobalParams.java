/*
 * Holds mutable static values shared across the app's screens: proxy settings, a context, a login
 * flag, a main activity and checkout fields such as send type, invoice, payment, price and order
 * id. Any class can read or overwrite them, with no synchronization.
 */
package com.example.baisheng.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

/**
 * 全局参数 静态引用类
 *
 */
public class GlobalParams {
	//代理IP
	public static String PROXY_IP = "";
	
	//代理端口
	public static int PROXY_PORT;
	
	//全局上下文对象
	public static Context CONTEXT;

	public static int WIN_WIDTH;
	//是否登录
	public static boolean isLogin = false;
	
	public static Activity gMainActivity;
	
	public static boolean isdownload = true;
	
	public static String sendType;
	
	public static String invoiceType;
	
	public static String invoiceTitle;
		
	public static String payType;
	
	public static Date date;
	
	public static String sendTime;
	
	/**
	 * Ints default to 0 until some code assigns them.
	 */
	public static int price;
	
	public static String nobookgoods;


	public static String orderid;
	
	public static String pay;
	
	public static int count;
	
	public static int ID;
}
