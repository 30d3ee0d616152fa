/*
 * Defines an abstract pay screen that takes a transaction number from the "tn" extra and hands it
 * to doStartUnionPayPlugin, which subclasses supply. The plugin is started once in onCreate and
 * again on each tap of the pay button. handleMessage takes a string delivered through mHandler and
 * either shows a network error or starts the plugin with it. onActivityResult reads the plugin's
 * "pay_result" extra, shows a toast and a result dialog, and closes the screen once the dialog is
 * confirmed.
 */
package com.example.baisheng.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.landanix.app.R;

public abstract class UnionPayAppActivity extends Activity implements Runnable,Handler.Callback{
	
	/**
	 * The mode passed to every doStartUnionPayPlugin call made by this class.
	 */
	private final String mMode = "00";
	

	public static final String LOG_TAG = "PayDemo";
	
	// 银联支付插件返回码
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	
	private Handler handler;
	private Context mContext = null;
	private int mGoodsIdx = 0; // 商品序号
	
	private ProgressDialog mLoadingDialog = null;
	private Handler mHandler = null;
	
    /**
     * Set from the intent in onCreate and read by the button listener; package-private so
     * subclasses in this package can reach it.
     */
    String tn = null;
    
	/**
	 * Left null here; JARActivity fills it from the "orderNo" extra.
	 */
	String orderNo = null;
	
	private final View.OnClickListener mClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			Log.e(LOG_TAG, " " + v.getTag());
			// Passes the field tn, so every tap reuses the value read in onCreate.
			UnionPayAppActivity.this.doStartUnionPayPlugin(UnionPayAppActivity.this, tn, mMode);
		}
	};
	
	public abstract void doStartUnionPayPlugin(Activity activity, String tn , String mode );
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// The Handler is created on the UI thread with this activity as its callback, so
		// handleMessage runs on that thread whichever thread sends.
		mHandler = new Handler(this);
		setContentView(R.layout.payoff);

		Intent i = getIntent();
		tn = i.getStringExtra("tn");
		
		Button btn = (Button)findViewById(R.id.btnPay);
		btn.setTag(tn);
		btn.setOnClickListener(mClickListener);
				
		// Starts payment at once on creation, without waiting for a button tap.
		doStartUnionPayPlugin(this, tn, mMode);
    }

    
    /**
     * Returns 0 without using its arguments.
     */
    int startpay(Activity act, String tn, int serverIdentifier)
	{
		return 0;
	}
    
    
    /*
     * 处理服务器获取TN异步返回
     * */
	@Override
	public boolean handleMessage(Message msg) {
        Log.e(LOG_TAG, " " + msg.obj);
		
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		
		String tn = "";		
		// A null or empty string shows an error dialog; msg.obj is cast to String, so it must hold
		// a String.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			// Assigns the local tn, which shadows the field; the field and the button tag keep
			// their onCreate value.
			tn = (String) msg.obj;			
			doStartUnionPayPlugin(this, tn, mMode);
		}
		
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	
	/*
	 * 处理银联手机支付控件返回的支付结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent ends the method with no toast or dialog.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			System.out.println(".......................");
			Toast.makeText(UnionPayAppActivity.this.getApplicationContext(), "支付成功！", Toast.LENGTH_LONG).show();
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
			Toast.makeText(UnionPayAppActivity.this.getApplicationContext(), "支付失败！", Toast.LENGTH_LONG).show();
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
			Toast.makeText(UnionPayAppActivity.this.getApplicationContext(), "您取消了支付", Toast.LENGTH_LONG).show();
		}
		
		
		// The dialog appears for every result; a value other than the three above leaves msg empty
		// and shows no toast.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming the dialog closes this activity.
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * Reads the intent's extras and posts them as a message to mHandler, so handleMessage
	 * processes them on the UI thread.
	 */
	@Override
	public void run() {
		Intent i = getIntent();
		String tn = i.getStringExtra("tn");
		String orderNo = i.getStringExtra("orderNo");
		Message msg = mHandler.obtainMessage();
		msg.obj=tn;
		msg.obj=orderNo;
		mHandler.sendMessage(msg);

	}

}
