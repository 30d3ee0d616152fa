/*
 * Checks the address management and order screens against the test server for a user of community
 * 1. Helpers start an activity from an intent, pop and check the next started intent, read a
 * TextView, and wait for a list's adapter before reading rows through getView. Each address change
 * finishes its editor. The test then opens a new Addressmanager to see the server's state instead
 * of reusing the old list. The order tests cover the all/unpaid filter, the detail's pay and
 * cancel buttons, and a missing pay-way record.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.layout.Addressmanager;
import com.example.baisheng.layout.CreateAddress;
import com.example.baisheng.layout.EditAddress;
import com.example.baisheng.layout.MyOrder;
import com.example.baisheng.layout.MyOrderDefault;
import com.example.baisheng.unionpay.JARActivity;

/** The client's addresses and orders. */
public class OrderAccountTest extends AppTest {

	/**
	 * Builds an explicit intent for the class with the application context, for screens that need
	 * no extras.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Consumes the next started intent and fails unless it targets the given class. The intent is
	 * returned so its extras can be checked or it can be started.
	 */
	private static Intent next(Activity parent, Class<?> type) {
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list once its adapter is set, and its row at that position. */
	private static ListView loaded(Activity activity, int id) {
		// The adapter is read only after it has been set, so rows are never read before the load
		// finishes.
		ListView list = (ListView) activity.findViewById(id);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * A null convertView inflates a new row on every call, so rows read this way never share
	 * views.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens Addressmanager (the user signed in) and returns its loaded list. */
	private static ListView addresses() {
		// Every call starts a new Addressmanager, so each result shows the server's addresses at
		// that moment.
		return loaded(start(Addressmanager.class), R.id.address_lv);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void addressesMarkTheDefaultAndCreateRefusesEmptyFields() {
		signIn("1");
		ListView list = addresses();
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the default address: it shows the flag and the default label. Row 1 hides the
		// flag.
		View first = row(list, 0), second = row(list, 1);
		assertEquals("张伟", text(first, R.id.address_name));
		assertEquals(View.VISIBLE, first.findViewById(R.id.selected_flag).getVisibility());
		assertEquals("默认地址", text(first, R.id.set_default));
		assertEquals("阳光新城8栋101", text(second, R.id.address_detail));
		assertEquals(View.GONE, second.findViewById(R.id.selected_flag).getVisibility());

		// The list's context is the Addressmanager that addresses() started, which is where the
		// manage button lives.
		Activity manager = (Activity) list.getContext();
		manager.findViewById(R.id.btnManage).performClick();
		CreateAddress create = start(CreateAddress.class, next(manager, CreateAddress.class));
		type(create, R.id.et_name, "王芳");
		type(create, R.id.et_address, "翠湖花园1栋101");
		create.findViewById(R.id.btn_ok).performClick();
		// A name and address without a phone are refused with the phone toast. A new manager still
		// lists 2 addresses, so nothing was saved.
		assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
		assertEquals(2, addresses().getAdapter().getCount());

		type(create, R.id.et_phone, "13700000007");
		create.findViewById(R.id.btn_ok).performClick();
		// A successful save finishes CreateAddress. The new address is appended as row 2, the
		// third row.
		waitFor(create::isFinishing);
		list = addresses();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("翠湖花园1栋101", text(row(list, 2), R.id.address_detail));
	}

	@Test
	public void editAddressSavesMakesTheOnlyDefaultAndDeletes() {
		signIn("1");
		ListView list = addresses();
		row(list, 1).findViewById(R.id.edit_address).performClick();
		Intent edit = next((Activity) list.getContext(), EditAddress.class);
		// The edit intent carries the id of row 1's address. The same intent reopens the editor
		// three times below.
		assertEquals("2", edit.getStringExtra("orderreceivingId"));

		EditAddress editor = start(EditAddress.class, edit);
		assertEquals("李娜", text(editor.getWindow().getDecorView(), R.id.et_name));
		type(editor, R.id.et_address, "阳光新城9栋202");
		editor.findViewById(R.id.submit_change).performClick();
		waitFor(editor::isFinishing);
		assertEquals("阳光新城9栋202", text(row(addresses(), 1), R.id.address_detail));

		editor = start(EditAddress.class, edit);
		// Making row 1 the default must clear the flag from row 0, so only one address shows it.
		editor.findViewById(R.id.set_default).performClick();
		waitFor(editor::isFinishing);
		list = addresses();
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.selected_flag).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.selected_flag).getVisibility());
		// 列表复用行：原默认地址的行不再显示“默认地址”
		assertEquals("", text(list.getAdapter().getView(0, row(list, 1), list), R.id.set_default));

		editor = start(EditAddress.class, edit);
		// Deleting the edited address leaves only the first one.
		editor.findViewById(R.id.delete_address).performClick();
		waitFor(editor::isFinishing);
		list = addresses();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张伟", text(row(list, 0), R.id.address_name));
	}

	@Test
	public void myOrdersShowAllOrOnlyUnpaidOpenADetailAndBackCloses() {
		signIn("1");
		MyOrder orders = start(MyOrder.class);
		ListView list = loaded(orders, R.id.order_lv);
		// User 1 has three orders, listed in the order cancelled, unpaid, shipped.
		assertEquals(3, list.getAdapter().getCount());
		View cancelled = row(list, 0);
		assertEquals("状态：取消订单", text(cancelled, R.id.order_state));
		assertEquals("总价：19.5", text(cancelled, R.id.order_total_money));
		assertEquals("订单号：20240512080000003", text(cancelled, R.id.order_code));
		assertEquals("2024-05-12 08:00:00", text(cancelled, R.id.order_time));
		assertEquals("状态：未付款", text(row(list, 1), R.id.order_state));
		assertEquals("状态：已发货", text(row(list, 2), R.id.order_state));

		ListAdapter all = list.getAdapter();
		// The unpaid filter installs a new adapter. The wait therefore compares adapter identity
		// rather than the row count.
		orders.findViewById(R.id.wait_payoff).performClick();
		waitFor(() -> list.getAdapter() != all);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("订单号：20240510181500002", text(row(list, 0), R.id.order_code));
		// Clicking the single unpaid row opens MyOrderDefault with that order's id, "2".
		list.performItemClick(null, 0, 0);
		assertEquals("2", next(orders, MyOrderDefault.class).getStringExtra("orderID"));

		orders.findViewById(R.id.btnBack).performClick();
		assertTrue(orders.isFinishing());
	}

	@Test
	public void ordersWhosePayWayIsGoneStillShowInBothLists() throws Exception {
		signIn("1");
		// Drops the first pay-way record before the screen loads. Both lists must still hold all 3
		// orders and the 1 unpaid order.
		server.table("orderpayways").remove(0);
		MyOrder orders = start(MyOrder.class);
		ListView list = loaded(orders, R.id.order_lv);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("订单号：20240510181500002", text(row(list, 1), R.id.order_code));
		ListAdapter all = list.getAdapter();
		orders.findViewById(R.id.wait_payoff).performClick();
		waitFor(() -> list.getAdapter() != all);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("状态：未付款", text(row(list, 0), R.id.order_state));
	}

	/**
	 * Builds MyOrderDefault directly from an order id and waits for its product list, so callers
	 * can read the totals and rows immediately.
	 */
	private static MyOrderDefault detail(String orderId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDefault.class).putExtra("orderID", orderId);
		MyOrderDefault detail = start(MyOrderDefault.class, intent);
		loaded(detail, R.id.lv_product);
		return detail;
	}

	@Test
	public void anUnpaidOrderIsPaidAgainWithANewTnOrCancelled() {
		signIn("1");
		MyOrderDefault detail = detail("2");
		View root = detail.getWindow().getDecorView();
		ListView products = (ListView) detail.findViewById(R.id.lv_product);
		assertEquals("赣南脐橙", text(row(products, 0), R.id.product_name));
		assertEquals("×2", text(row(products, 0), R.id.tv_num));
		assertEquals("总价：25", text(root, R.id.order_total_money));
		assertTrue(text(root, R.id.tvAddress).contains("阳光新城8栋101"));

		// Pay on an unpaid order starts JARActivity once the request returns. The intent must
		// carry a tn other than the given literal, together with the order's number.
		detail.findViewById(R.id.pay).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent pay = next(detail, JARActivity.class);
		assertNotEquals("201405101815000020001", pay.getStringExtra("tn"));
		assertEquals("20240510181500002", pay.getStringExtra("orderNo"));

		// Cancelling changes the state text and hides both the pay and the cancel button.
		detail.findViewById(R.id.cancel_order).performClick();
		waitFor(() -> text(root, R.id.order_state).equals("状态：已取消"));
		assertEquals(View.GONE, detail.findViewById(R.id.pay).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.cancel_order).getVisibility());

		// Order 1 is already paid, so its detail hides the pay button from the start.
		View paid = detail("1").getWindow().getDecorView();
		assertEquals("状态：已付款", text(paid, R.id.order_state));
		assertEquals(View.GONE, paid.findViewById(R.id.pay).getVisibility());
	}
}
