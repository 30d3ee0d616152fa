/*
 * Covers checkout in PayOff, the JARActivity payment hand-off, PayResault's buttons and the static
 * fields of the library class a. PayOff is started with the cart's parallel lists of ids and
 * counts. An address and a pay way are chosen through Addressmanager and a dialog. Pressing pay
 * writes the order, removes the cart lines and lowers stock on the test server before JARActivity
 * and PayResault start. PayActivity.answer is static state shared across tests: pay sets it and
 * resetPayAnswer restores it after each test.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.layout.Addressmanager;
import com.example.baisheng.layout.BaiSheng;
import com.example.baisheng.layout.MyOrder;
import com.example.baisheng.layout.MyOrderDefault;
import com.example.baisheng.layout.PayOff;
import com.example.baisheng.layout.PayResault;
import com.example.baisheng.unionpay.JARActivity;
import com.unionpay.uppay.PayActivity;

/** Checkout, payment, pay result and the UnionPay screen constants. */
public class OrderTest extends AppTest {

	@After
	public void resetPayAnswer() {
		// Restores the default answer after each test. The field outlives a single test, and a
		// leftover "success" or "cancel" would change later results.
		PayActivity.answer = "fail";
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the parent started last, checking its class. */
	private static <T extends Activity> T next(Activity parent, Class<T> type) {
		// Consumes the next started intent, checks its target class and then starts that activity
		// from it.
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}


	/** PayOff as the cart opens it with the chosen lines. */
	private static PayOff payOff(String[] buyproductIds, String[] counts) {
		// The lists are parallel by index: entry i of count belongs to entry i of buyproductId.
		// The same ids are also passed as productId.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayOff.class);
		intent.putStringArrayListExtra("count", new ArrayList<String>(Arrays.asList(counts)));
		intent.putStringArrayListExtra("buyproductId", new ArrayList<String>(Arrays.asList(buyproductIds)));
		intent.putStringArrayListExtra("productId", new ArrayList<String>(Arrays.asList(buyproductIds)));
		return start(PayOff.class, intent);
	}

	/** Picks the address row and the first pay way, as a user does. */
	private void choose(PayOff payOff, int addressRow) {
		// Addressmanager is started from the exact intent PayOff sent, so the result handed back
		// below matches that request.
		payOff.findViewById(R.id.btnAddress).performClick();
		Intent request = shadowOf(payOff).getNextStartedActivity();
		Addressmanager manager = start(Addressmanager.class, request);
		ListView rows = (ListView) manager.findViewById(R.id.address_lv);
		waitFor(() -> rows.getAdapter() != null);
		rows.performItemClick(null, addressRow, addressRow);
		// Picking a row finishes the manager. Its result code and data are then delivered to
		// PayOff by hand.
		assertTrue(manager.isFinishing());
		shadowOf(payOff).receiveResult(request, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		waitFor(() -> true);
		payOff.findViewById(R.id.btnPayMethod).performClick();
		// Chooses item 0 of the latest dialog, which is the pay-way list opened by the click
		// above.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void checkoutListsTheLinesThenMakesTheOrderAndStartsPayment() throws Exception {
		signIn("1");
		PayOff payOff = payOff(new String[] { "1", "2" }, new String[] { "2", "1" });
		ListView lines = (ListView) payOff.findViewById(R.id.lv_product);
		waitFor(() -> lines.getAdapter() != null);
		assertEquals(2, lines.getAdapter().getCount());
		assertEquals("红富士苹果", Screens.text(lines.getAdapter().getView(0, null, lines), R.id.product_name));
		// The total, shown with two decimals, covers 2 of product 1 plus 1 of product 2.
		assertEquals("总计：32.30元", Screens.text(payOff, R.id.total_price));

		payOff.findViewById(R.id.pay_rightnow).performClick();
		// With no address, pay is refused with a toast. A cancelled pick (result code 0, no data)
		// leaves it refused as well.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		payOff.findViewById(R.id.btnAddress).performClick();
		shadowOf(payOff).receiveResult(shadowOf(payOff).getNextStartedActivity(), 0, null);
		payOff.findViewById(R.id.pay_rightnow).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		// Row 1 of the address list is the address with id "2", which is checked on the saved
		// order below.
		choose(payOff, 1);
		assertEquals("阳光新城8栋101", Screens.text(payOff, R.id.tvAddress));
		assertEquals("银联在线支付", Screens.text(payOff, R.id.tvPayMethod));
		payOff.findViewById(R.id.pay_rightnow).performClick();
		waitFor(payOff::isFinishing);

		// A successful checkout starts two activities, JARActivity and then PayResault, and they
		// are consumed in that order.
		Intent pay = shadowOf(payOff).getNextStartedActivity();
		assertEquals(JARActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("阳光新城8栋101", Screens.text(next(payOff, PayResault.class), R.id.tvAddress));
		// Index 3 is the new order, placed after the three the server starts with. Its tn and
		// ordernumber must match the extras JARActivity received.
		JSONObject order = server.table("orders").getJSONObject(3);
		assertEquals(order.getString("tn"), pay.getStringExtra("tn"));
		assertEquals(order.getString("ordernumber"), pay.getStringExtra("orderNo"));
		assertEquals("unpaid", order.getString("pay"));
		assertEquals(32.3, order.getDouble("totalprice"), 0.001);
		assertEquals("2", order.getJSONObject("orderreceivingid").getString("orderreceivingId"));
		// The cart lines are removed, and stock falls by each line's count. Product 2 goes from 5
		// to 4 with count 1, and product 1 drops by its count of 2 to 18.
		assertEquals(0, server.table("buyproducts").length());
		assertEquals(18, server.first("products", "productId", 1).getInt("stockamount"));
		assertEquals(4, server.first("products", "productId", 2).getInt("stockamount"));
	}

	@Test
	public void checkoutPastTheStockIsRefusedAndChangesNothing() throws Exception {
		signIn("1");
		// Asks for 6 of product 2, which has only 5 in stock.
		PayOff payOff = payOff(new String[] { "2" }, new String[] { "6" });
		choose(payOff, 0);
		payOff.findViewById(R.id.pay_rightnow).performClick();
		waitFor(() -> "赣南脐橙库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused order starts nothing and leaves the orders, cart lines and stock unchanged.
		assertNull(shadowOf(payOff).getNextStartedActivity());
		assertEquals(3, server.table("orders").length());
		assertEquals(2, server.table("buyproducts").length());
		assertEquals(5, server.first("products", "productId", 2).getInt("stockamount"));
	}

	/** Runs the stand-in pay screen that JARActivity started and hands its answer back. */
	private static JARActivity pay(String answer) {
		// Sets the answer that the PayActivity run below hands back.
		PayActivity.answer = answer;
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), JARActivity.class)
				.putExtra("tn", "TN42").putExtra("orderNo", "N42");
		JARActivity jar = start(JARActivity.class, intent);
		Intent plugin = shadowOf(jar).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
		assertEquals("TN42", plugin.getStringExtra("tn"));
		PayActivity payScreen = start(PayActivity.class, plugin);
		// The pay screen's result is passed to JARActivity by hand. JARActivity keeps running and
		// shows a dialog, and only that dialog's negative button finishes it.
		shadowOf(jar).receiveResult(plugin, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertFalse(jar.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(jar::isFinishing);
		return jar;
	}

	@Test
	public void paymentStartsThePluginWithTheTnAndReportsItsAnswer() throws Exception {
		// Each answer is checked by the toast it leaves: failure, success and cancel in turn.
		pay("fail");
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		pay("success");
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		pay("cancel");
		assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payResultShowsTheAddressAndOpensShopAndOrders() {
		signIn("1");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PayResault.class)
				.putExtra("address", "翠湖花园3栋2单元501");
		PayResault result = start(PayResault.class, intent);
		assertEquals("翠湖花园3栋2单元501", Screens.text(result, R.id.tvAddress));
		result.findViewById(R.id.btnShopping).performClick();
		assertEquals(BaiSheng.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
		// The second button is clicked on a fresh PayResault built with the same address extra.
		result = start(PayResault.class, intent);
		result.findViewById(R.id.btnOrder).performClick();
		assertEquals(MyOrder.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The qualifiers fix the screen size, orientation and density, so the asserted values depend
	 * only on this configuration.
	 */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void unionPayConstantsBecomePixelsOnceAndHHoldsTheShorterSide() {
		// A plain Activity is enough as the argument.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.unionpay.mobile.android.global.a.a(activity);
		assertEquals(96, com.unionpay.mobile.android.global.a.a);
		assertEquals(108, com.unionpay.mobile.android.global.a.m);
		assertEquals(108, com.unionpay.mobile.android.global.a.x);
		assertEquals(10, com.unionpay.mobile.android.global.a.I);
		assertEquals(2, com.unionpay.mobile.android.global.a.J);
		assertEquals(720, com.unionpay.mobile.android.global.a.H);
		// A second call must leave the values from the first call unchanged.
		com.unionpay.mobile.android.global.a.a(activity);
		assertEquals(96, com.unionpay.mobile.android.global.a.a);
		assertEquals(10, com.unionpay.mobile.android.global.a.I);
		assertEquals(720, com.unionpay.mobile.android.global.a.H);
	}
}
