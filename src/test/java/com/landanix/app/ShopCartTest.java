/*
 * Tests the cart screen and the personal screen against the server, using ShopBrowseTest's
 * helpers. The cart field holds the screen opened most recently, by openCart or directly, and
 * totals and press act on it, so a cart must be opened before either is called. The seeded cart
 * for PHONE has two lines, product 1 twice at 9.9 and product 2 once at 12.5, and amounts are
 * checked on the server through inCart after waiting for each change to arrive.
 */
package com.landanix.app;

import static com.landanix.app.ShopBrowseTest.assertOpens;
import static com.landanix.app.ShopBrowseTest.click;
import static com.landanix.app.ShopBrowseTest.layout;
import static com.landanix.app.ShopBrowseTest.open;
import static com.landanix.app.ShopBrowseTest.rows;
import static com.landanix.app.ShopBrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.example.baisheng.layout.BuyCar_Layout;
import com.example.baisheng.layout.MyBaisheng;
import com.example.baisheng.layout.MyOrder;
import com.example.baisheng.layout.PayOff;

/** The shop's cart (BuyCar_Layout) and MyBaisheng. */
public class ShopCartTest extends AppTest {

	private BuyCar_Layout cart;

	private AdapterView<?> openCart(int lines) {
		// rows waits until the adapter holds exactly that many lines, so callers pass the number
		// of cart lines they expect.
		cart = open(BuyCar_Layout.class, new Intent());
		return rows(cart, R.id.product_lv, lines);
	}

	private String totals() {
		// Joins the count and total texts with a space, for example the count text, a space, then
		// 19.80 after ticking the first line.
		return text(cart.getWindow().getDecorView(), R.id.product_num) + " "
				+ text(cart.getWindow().getDecorView(), R.id.total_price);
	}

	private int amount(int productId) {
		return ShopBrowseTest.inCart(server, productId);
	}

	@Test
	public void chosenLinesAreCountedAndCheckedOut() {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		View row = lines.getChildAt(0);
		assertEquals("红富士苹果 9.9 2", text(row, R.id.product_name) + " " + text(row, R.id.tv_price) + " "
				+ text(row, R.id.tv_num));
		click(cart, lines, 0);
		assertEquals("共1件商品 总计：19.80", totals());
		click(cart, lines, 1);
		assertEquals("共2件商品 总计：32.30", totals());
		click(cart, lines, 0);
		assertEquals("共1件商品 总计：12.50", totals());

		Intent pay = press(R.id.payoff);
		assertOpens(pay, PayOff.class);
		// The checkout intent carries three parallel string lists holding the ticked lines only:
		// amount, cart line id and product id.
		assertEquals(Arrays.asList("1"), pay.getStringArrayListExtra("count"));
		assertEquals(Arrays.asList("2"), pay.getStringArrayListExtra("buyproductId"));
		assertEquals(Arrays.asList("2"), pay.getStringArrayListExtra("productId"));
	}

	private Intent press(int id) {
		// Returns the intent the click started, or null when it started none.
		cart.findViewById(id).performClick();
		return shadowOf(cart).getNextStartedActivity();
	}

	@Test
	public void selectAllAndItsUndo() {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		click(cart, lines, 1);
		CheckBox all = (CheckBox) cart.findViewById(R.id.select_all);
		// After one line is ticked, select all ticks both lines; a second click clears every line,
		// and the layout runs so the row check boxes are read from fresh child views.
		all.performClick();
		layout(cart);
		assertEquals("共2件商品 总计：32.30元", totals());
		assertTrue(((CheckBox) lines.getChildAt(0).findViewById(R.id.select)).isChecked());
		all.performClick();
		layout(cart);
		assertEquals("共0件商品 总计：0.00元", totals());
		assertFalse(((CheckBox) lines.getChildAt(1).findViewById(R.id.select)).isChecked());
	}

	@Test
	public void aTickedLineWhoseAmountChangesLeavesTheTotals() {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		View apple = lines.getChildAt(0);
		click(cart, lines, 0);
		// Changing the amount of a ticked line unticks it and clears the totals; ticking it again
		// counts the new amount, 3 × 9.9 = 29.70, and after minus, 2 × 9.9 = 19.80.
		apple.findViewById(R.id.plus_num).performClick();
		waitFor(() -> amount(1) == 3);
		assertFalse(((CheckBox) apple.findViewById(R.id.select)).isChecked());
		assertEquals("共0件商品 总计：0.00", totals());
		click(cart, lines, 0);
		assertEquals("共1件商品 总计：29.70", totals());
		apple.findViewById(R.id.minus_num).performClick();
		waitFor(() -> amount(1) == 2);
		click(cart, lines, 0);
		assertEquals("共1件商品 总计：19.80", totals());
	}

	@Test
	public void untickingOneLineAfterSelectAllDeletesOnlyTheTickedOnes() {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		CheckBox all = (CheckBox) cart.findViewById(R.id.select_all);
		all.performClick();
		layout(cart);
		// Unticking one line clears the select-all box, and delete then removes only the still
		// ticked line of product 2, leaving product 1 at 2.
		click(cart, lines, 0);
		assertFalse(all.isChecked());
		press(R.id.delete);
		waitFor(() -> amount(2) == 0);
		assertEquals(2, amount(1));
	}

	@Test
	public void plusAndMinusChangeTheAmountOnTheServerWithinStockAndOne() throws Exception {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		View apple = lines.getChildAt(0), orange = lines.getChildAt(1);
		// Minus from 2 to 1 is accepted; a second minus is refused at 1, both on screen and on the
		// server.
		apple.findViewById(R.id.minus_num).performClick();
		waitFor(() -> "数量已减一".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, amount(1));
		apple.findViewById(R.id.minus_num).performClick();
		waitFor(() -> "数量不能少于1".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(apple, R.id.tv_num));
		assertEquals(1, amount(1));

		// 库存5件
		for (int n = 2; n <= 5; n++) {
			orange.findViewById(R.id.plus_num).performClick();
			// The copy is needed because the lambda can only capture an effectively final
			// variable, not the loop counter.
			int expected = n;
			waitFor(() -> ShopBrowseTest.inCart(server, 2) == expected);
		}
		orange.findViewById(R.id.plus_num).performClick();
		waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, amount(2));
		assertEquals("5", text(orange, R.id.tv_num));
		// 全选按显示的数量计算：9.9 + 5 × 12.5
		cart.findViewById(R.id.select_all).performClick();
		// Select all counts the amounts on screen, 9.9 + 5 × 12.5 = 72.40, with product 1 now at
		// 1.
		assertEquals("共2件商品 总计：72.40元", totals());
	}

	@Test
	public void deleteRemovesTheChosenLinesAndReloads() throws Exception {
		signIn("1");
		AdapterView<?> lines = openCart(2);
		click(cart, lines, 0);
		press(R.id.delete);
		// The cart finishes and starts a fresh cart screen only after the server answers the
		// delete, so the test waits with peek, leaving the intent for assertOpens to pop.
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		assertTrue(cart.isFinishing());
		assertEquals(0, amount(1));

		assertOpens(shadowOf(cart).getNextStartedActivity(), BuyCar_Layout.class);
		lines = openCart(1);
		assertEquals("赣南脐橙", text(lines.getChildAt(0), R.id.product_name));
		click(cart, lines, 0);
		Intent pay = press(R.id.payoff);
		assertEquals(Arrays.asList("2"), pay.getStringArrayListExtra("productId"));
	}

	@Test
	public void linesTickedOffScreenAreCheckedOutAndDeletedAndTheCartReopensOnce() throws Exception {
		signIn("1");
		for (int id = 3; id <= 12; id++) {
			// Ten more lines of product 3, amount 1, ids 3 to 12, make twelve lines, more than fit
			// in 800 pixels, so the list must scroll.
			server.table("buyproducts").put(new JSONObject().put("buyproductId", id).put("mobile", PHONE)
					.put("productId", 3).put("amount", 1));
		}
		AdapterView<?> lines = openCart(12);
		click(cart, lines, 0);
		lines.setSelection(11);
		layout(cart);
		assertTrue(lines.getFirstVisiblePosition() > 0);
		lines.performItemClick(lines.getChildAt(11 - lines.getFirstVisiblePosition()), 11, 11);
		Intent pay = press(R.id.payoff);
		assertEquals(Arrays.asList("2", "1"), pay.getStringArrayListExtra("count"));
		assertEquals(Arrays.asList("1", "12"), pay.getStringArrayListExtra("buyproductId"));
		assertEquals(Arrays.asList("1", "3"), pay.getStringArrayListExtra("productId"));

		press(R.id.delete);
		// Both ticked lines are deleted and exactly one new cart screen is started, as the null
		// from the second getNextStartedActivity shows.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		waitFor(() -> true);
		assertEquals(0, amount(1));
		assertEquals(10, server.table("buyproducts").length());
		assertOpens(shadowOf(cart).getNextStartedActivity(), BuyCar_Layout.class);
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void selectAllBeforeTheCartHasLoadedSelectsNothing() {
		signIn("1");
		CheckBox all;
		// the stand-in answers no request while the test holds it
		synchronized (server) {
			cart = open(BuyCar_Layout.class, new Intent());
			all = (CheckBox) cart.findViewById(R.id.select_all);
			all.performClick();
		}
		AdapterView<?> lines = rows(cart, R.id.product_lv, 2);
		assertFalse(all.isChecked());
		assertFalse(((CheckBox) lines.getChildAt(0).findViewById(R.id.select)).isChecked());
	}

	@Test
	public void myBaishengShowsTheCartCountAndOpensOrdersAndCart() {
		signIn("1");
		MyBaisheng mine = open(MyBaisheng.class, new Intent());
		// The personal screen's badge shows 2 with the seeded cart, and its two rows open the
		// orders screen and the cart.
		waitFor(() -> "2".equals(ShopBrowseTest.badge(mine)));
		mine.findViewById(R.id.rl_dingdan).performClick();
		assertOpens(shadowOf(mine).getNextStartedActivity(), MyOrder.class);
		mine.findViewById(R.id.rl_gouwu).performClick();
		assertOpens(shadowOf(mine).getNextStartedActivity(), BuyCar_Layout.class);
	}
}
