/*
 * Drives the shop's screens under Robolectric against the test server's seeded tables: the home
 * grid and its rotating banner, the category screen with its left list and sub-category grid, the
 * product list, and the product detail with its amount buttons and add-to-cart. Static helpers
 * open an activity from an intent, build int-extra intents, force a fixed layout so list views
 * create their child rows, wait for adapter counts and click rows to read the intent they start;
 * ShopCartTest reuses them through static imports. Each test signs in first, and the server's cart
 * is read back over HTTP by inCart rather than from the screen.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.baisheng.layout.BaiSheng;
import com.example.baisheng.layout.BaiShengClassify;
import com.example.baisheng.layout.BuyCar_Layout;
import com.example.baisheng.layout.MyBaisheng;
import com.example.baisheng.layout.ProductDetail;
import com.example.baisheng.layout.ProductList;

import standin.StandInServer;

/** The shop: home, categories, product list and product detail. */
public class ShopBrowseTest extends AppTest {

	/**
	 * setup() runs create, start, postCreate, resume and visible, so the screen is shown on
	 * return, but data it loads from the server may still be on its way; callers wait with rows or
	 * waitFor before reading lists.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent the parent screen sends: int extras in name/value pairs. */
	static Intent extras(Class<?> type, Object... pairs) {
		// Arguments alternate name and value, for example extras(X, "categoryId", 1,
		// "categorysubId", 2) puts two int extras; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name, and a value that is not an Integer
		// fails the cast.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < pairs.length; i += 2) {
			intent.putExtra((String) pairs[i], (Integer) pairs[i + 1]);
		}
		return intent;
	}

	/** Lays the screen out at 480x800 so lists have their rows. */
	static void layout(Activity activity) {
		// An exact 480x800 measure followed by layout at the origin makes each AdapterView create
		// child views for the rows that fit, which getChildAt in the tests relies on; rows below
		// that height get no child view.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * Throws NullPointerException when no view under the given one has the id, and
	 * ClassCastException when the view is not a TextView.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Waits for the list to have this many rows, lays them out and returns it. */
	static AdapterView<?> rows(Activity activity, int id, int count) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
		// The adapter is set only after the server answers, so both the null check and the exact
		// count are needed; unlike Screens.rows, this count includes every adapter item, header
		// and footer too. Layout runs after the wait because rows added later would otherwise have
		// no child views.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		layout(activity);
		return list;
	}

	static Intent click(Activity activity, AdapterView<?> list, int position) {
		// getNextStartedActivity pops the intent the click started, or returns null when it
		// started none, which the category test relies on with assertNull.
		shadowOf((AbsListView) list).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static void assertOpens(Intent intent, Class<?> type, Object... pairs) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Values are compared with equals on boxed objects, so an int extra matches only an
		// Integer in pairs; with no pairs, only the target class is checked.
		for (int i = 0; i < pairs.length; i += 2) {
			assertEquals(pairs[i + 1], intent.getExtras().get((String) pairs[i]));
		}
	}

	@Test
	public void homeShowsSevenCategoriesPlusAllAndOpensTheirScreens() {
		signIn("1");
		BaiSheng home = open(BaiSheng.class, new Intent());
		// Eight cells: seven categories from the seed and a last cell that opens the category
		// screen at its first row.
		AdapterView<?> grid = rows(home, R.id.list_baisheng, 8);
		assertEquals("水果", text(grid.getChildAt(0), R.id.tv_item));
		assertEquals("清洁", text(grid.getChildAt(6), R.id.tv_item));
		assertEquals("全部", text(grid.getChildAt(7), R.id.tv_item));
		// Cell 4 carries categoryId 5, one above its position in the seed; cell 2 opens the
		// product list directly because that category has no sub-categories, as the category test
		// also shows for left row 2.
		assertOpens(click(home, grid, 4), BaiShengClassify.class, "selection", 4, "categoryId", 5);
		assertOpens(click(home, grid, 2), ProductList.class, "categoryId", 3);
		assertOpens(click(home, grid, 7), BaiShengClassify.class, "selection", 0, "categoryId", 1);
		home.findViewById(R.id.iv_data).performClick();
		assertOpens(shadowOf(home).getNextStartedActivity(), MyBaisheng.class);
	}

	@Test
	public void bannerTurnsOnePageEveryFourSecondsWithItsDot() {
		signIn("1");
		BaiSheng home = open(BaiSheng.class, new Intent());
		rows(home, R.id.list_baisheng, 8);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpage);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_point_group);
		assertEquals(4, dots.getChildCount());
		int first = pager.getCurrentItem();
		for (int step = 1; step <= 5; step++) {
			// idleFor moves the main looper's clock ahead by four seconds and runs what was posted
			// for that time, so each step must turn exactly one page.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			int page = pager.getCurrentItem();
			// The page index keeps growing and is not wrapped; dots and images use page % 4, so
			// with first at 0, step 5 gives page 5, dot 1 enabled and the second image.
			assertEquals(first + step, page);
			for (int i = 0; i < 4; i++) {
				assertEquals(i == page % 4, dots.getChildAt(i).isEnabled());
			}
			// instantiateItem asks the pager's adapter for that page's view, whose background is
			// checked against the resource it was created from.
			View shown = (View) pager.getAdapter().instantiateItem(pager, page);
			assertEquals(new int[] { R.drawable.lun_1, R.drawable.lun_2, R.drawable.lun_3, R.drawable.img_3 }[page % 4],
					shadowOf(shown.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void categoriesMarkTheChosenRowAndOpenProductLists() {
		signIn("1");
		BaiShengClassify screen = open(BaiShengClassify.class,
				extras(BaiShengClassify.class, "selection", 0, "categoryId", 1));
		AdapterView<?> left = rows(screen, R.id.lv_list, 8);
		AdapterView<?> grid = rows(screen, R.id.lv_list1, 2);
		assertEquals("柑橘", text(grid.getChildAt(1), R.id.tv_title));
		assertOpens(click(screen, grid, 1), ProductList.class, "categoryId", 1, "categorysubId", 2);

		// A left row with sub-categories starts no screen; it reloads the grid, detected by
		// waiting for the grid's item 1 to change, and a new layout is needed before the row
		// backgrounds and texts are read again.
		assertNull(click(screen, left, 4));
		waitFor(() -> "啤酒".equals(grid.getAdapter().getItem(1)));
		layout(screen);
		assertFalse(marked(left.getChildAt(0)));
		assertTrue(marked(left.getChildAt(4)));
		assertEquals("酒水", text(left.getChildAt(4), R.id.tv_title));
		assertOpens(click(screen, grid, 1), ProductList.class, "categoryId", 5, "categorysubId", 6);
		// 没有二级分类的直接打开商品列表
		assertOpens(click(screen, left, 2), ProductList.class, "categoryId", 3);
	}

	@Test
	public void aCategoryOutOfIdOrderShowsItsOwnSubCategories() throws Exception {
		signIn("1");
		// Swapping the first and fifth rows of the categorys table makes table order differ from
		// id order, so home cell 0 carries categoryId 5, and the category screen opened from it
		// must show category 5's sub-categories, as left row 4 did in the previous test.
		JSONArray categories = server.table("categorys");
		Object fruit = categories.get(0);
		categories.put(0, categories.get(4));
		categories.put(4, fruit);
		BaiSheng home = open(BaiSheng.class, new Intent());
		Intent intent = click(home, rows(home, R.id.list_baisheng, 8), 0);
		assertOpens(intent, BaiShengClassify.class, "selection", 0, "categoryId", 5);
		BaiShengClassify screen = open(BaiShengClassify.class, intent);
		AdapterView<?> grid = rows(screen, R.id.lv_list1, 2);
		assertEquals("啤酒", text(grid.getChildAt(1), R.id.tv_title));
		assertOpens(click(screen, grid, 1), ProductList.class, "categoryId", 5, "categorysubId", 6);
	}

	private static boolean marked(View row) {
		// The cast fails when a row's background is not a ColorDrawable.
		return ((ColorDrawable) row.getBackground()).getColor() == row.getResources().getColor(R.color.color_gray_dark);
	}

	@Test
	public void productListShowsTheCommunitysProductsAndOpensDetail() {
		signIn("1");
		// Community 1 sees one product under category 1 and sub-category 1; the market price
		// carries the strike-through paint flag.
		ProductList list = open(ProductList.class, extras(ProductList.class, "categoryId", 1, "categorysubId", 1));
		AdapterView<?> rows = rows(list, R.id.lv_product, 1);
		View row = rows.getChildAt(0);
		assertEquals("红富士苹果", text(row, R.id.tv_title));
		assertEquals("￥9.9", text(row, R.id.tv_price));
		TextView market = (TextView) row.findViewById(R.id.tv_cprice);
		assertEquals("￥12.0", market.getText().toString());
		assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertOpens(click(list, rows, 0), ProductDetail.class, "productId", 1);

		// 没有二级分类：按一级分类；另一个小区只看到自己的商品
		rows(open(ProductList.class, extras(ProductList.class, "categoryId", 1)), R.id.lv_product, 2);
		// Signing in to community 2 with the same ids shows a different single product, so the
		// list is filtered by the signed-in community.
		signIn("2");
		ProductList other = open(ProductList.class, extras(ProductList.class, "categoryId", 1, "categorysubId", 1));
		assertEquals("阳光新城苹果", rows(other, R.id.lv_product, 1).getAdapter().getItem(0));
	}

	static ProductDetail detail(int productId) {
		ProductDetail detail = open(ProductDetail.class, extras(ProductDetail.class, "productId", productId));
		// The name is filled only once the product has arrived from the server, so the wait
		// guarantees the other fields are set too before layout lets the picture gallery create
		// its views.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_name).length() > 0);
		layout(detail);
		waitFor(() -> true);
		return detail;
	}

	@Test
	public void detailShowsTheProductAndAddsTheChosenAmountToTheCart() throws Exception {
		signIn("1");
		ProductDetail detail = detail(3);
		View root = detail.getWindow().getDecorView();
		assertEquals("有机菠菜", text(root, R.id.tv_name));
		assertEquals("￥6.5/斤", text(root, R.id.real_price));
		assertEquals("￥8.0/斤", text(root, R.id.c_price));
		assertEquals("山东 500g 冷藏 7天 有机菠菜，新鲜直供。", text(root, R.id.tv_origin) + " " + text(root, R.id.tv_capacity)
				+ " " + text(root, R.id.tv_mode) + " " + text(root, R.id.tv_shelf_life) + " " + text(root, R.id.tv_description));
		assertEquals("1/2", text(root, R.id.tv_progress));
		assertEquals(View.GONE, root.findViewById(R.id.img_moren).getVisibility());
		assertEquals("商品剩余29", text(root, R.id.remain_count));
		// Each plus moves one unit from the remaining count to the amount: amount 1 with 29 left
		// becomes 3 with 27 left.
		root.findViewById(R.id.plus_num).performClick();
		root.findViewById(R.id.plus_num).performClick();
		assertEquals("3", text(root, R.id.tv_num));
		assertEquals("商品剩余27", text(root, R.id.remain_count));

		root.findViewById(R.id.btn_buycar).performClick();
		// The badge is read until it shows 3, so the cart request has been answered before the
		// server's amount is checked.
		waitFor(() -> "3".equals(badge(detail)));
		assertEquals(3, inCart(server, 3));
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.btnBuycar).performClick();
		assertOpens(shadowOf(detail).getNextStartedActivity(), BuyCar_Layout.class);
	}

	/** The amount of the product in the client's cart on the server, 0 when it is not there. */
	static int inCart(StandInServer server, int productId) {
		// Always asks for the cart of PHONE, whichever community is signed in, and returns the
		// amount of the first line whose nested productid object has the given productId, or 0
		// when none does.
		try (InputStream in = new URL(server.base() + "BSW/api/buyproductApi!findByClientId?mobile=" + PHONE).openStream()) {
			JSONArray cart = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i < cart.length(); i++) {
				if (cart.getJSONObject(i).getJSONObject("productid").getInt("productId") == productId) {
					return cart.getJSONObject(i).getInt("amount");
				}
			}
			return 0;
		} catch (Exception e) {
			// I/O and JSON failures are wrapped in AssertionError, so callers, including waitFor
			// conditions, need not declare checked exceptions.
			throw new AssertionError(e);
		}
	}

	/** The badge's text when it is shown over the cart icon. */
	static String badge(Activity activity) {
		// Depends on the layout placing the badge as the second child of the cart button's parent;
		// a change there breaks the index or the cast.
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.btnBuycar).getParent();
		View badge = frame.getChildAt(1);
		// null while the badge is hidden, so a wait for a given text keeps waiting until the badge
		// is both shown and set.
		return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
	}

	@Test
	public void amountStaysWithinStockAndOne() throws Exception {
		signIn("1");
		View root = detail(2).getWindow().getDecorView();
		// Minus at amount 1 leaves 1, and eight pluses stop at 5 with 0 left, so the amount stays
		// between 1 and the stock of 5.
		root.findViewById(R.id.minus_num).performClick();
		assertEquals("1", text(root, R.id.tv_num));
		for (int i = 0; i < 8; i++) {
			root.findViewById(R.id.plus_num).performClick();
		}
		assertEquals("5", text(root, R.id.tv_num));
		assertEquals("商品剩余0", text(root, R.id.remain_count));
		// 购物车里已有1件，库存5件：不足
		root.findViewById(R.id.btn_buycar).performClick();
		waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
		// With 1 already in the cart, adding 5 more would exceed the stock of 5, so the server
		// refuses and the cart amount stays 1.
		assertEquals(1, inCart(server, 2));
	}

	@Test
	public void outOfStockCannotBeBoughtAndNoPicturesShowTheDefault() throws Exception {
		signIn("1");
		// Product 4 has no stock, so the amount starts at 0 and both add and plus are disabled.
		ProductDetail detail = detail(4);
		View root = detail.getWindow().getDecorView();
		assertEquals("商品缺货", text(root, R.id.remain_count));
		assertEquals("0", text(root, R.id.tv_num));
		assertFalse(root.findViewById(R.id.btn_buycar).isEnabled());
		assertFalse(root.findViewById(R.id.plus_num).isEnabled());
		root.findViewById(R.id.btn_buycar).performClick();
		// The sleep leaves time for any request the click could have sent; the badge still showing
		// 2 and the server amount 0 show nothing was added.
		Thread.sleep(300);
		waitFor(() -> "2".equals(badge(detail)));
		assertEquals(0, inCart(server, 4));

		// Product 5 has no pictures: the default image is shown and the gallery hidden.
		View none = detail(5).getWindow().getDecorView();
		assertEquals(View.VISIBLE, none.findViewById(R.id.img_moren).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.gallery).getVisibility());
	}
}
