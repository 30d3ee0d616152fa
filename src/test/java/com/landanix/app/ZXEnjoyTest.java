/*
 * Robolectric tests of the member-benefits menu and its pages. The four menu rows and ten book
 * buttons each start a given screen, and each book page finishes when its back view is clicked.
 * The details helper loads the health, financial or hotel list, checks its first data row and
 * opens both rows' details. The detail tests then check each first detail's fields and dialing,
 * and the last test runs the imported paging check on the three lists.
 */
package com.landanix.app;

import static com.landanix.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.view.View;

import com.example.baisheng.layout.*;
import com.example.baisheng.view.CustomListView;

public class ZXEnjoyTest extends AppTest {

	@Test
	public void fourRowsOpenBooksHealthFinancialAndHotel() {
		ZXEnjoy menu = Robolectric.buildActivity(ZXEnjoy.class).setup().get();
		// rows[i] must start pages[i]; the two arrays are matched by index, so they must be
		// reordered together.
		int[] rows = { R.id.rl_jd5t, R.id.rl_jd4t, R.id.rl_jd3t, R.id.rl_jd2t };
		Class<?>[] pages = { ZXEnjoy_Books.class, ZXEnjoy_Health.class, ZXEnjoy_Financial.class, ZXEnjoy_hotel.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			started(menu, pages[i]);
		}
	}

	@Test
	public void tenBookButtonsOpenTheirPagesWhoseBackImageCloses() {
		ZXEnjoy_Books books = Robolectric.buildActivity(ZXEnjoy_Books.class).setup().get();
		int[] buttons = { R.id.btn_xiangqing, R.id.btn_xiangqing02, R.id.btn_xiangqing03, R.id.btn_xiangqing04,
				R.id.btn_xiangqing05, R.id.btn_xiangqing06, R.id.btn_xiangqing07, R.id.btn_xiangqing08,
				R.id.btn_xiangqing09, R.id.btn_xiangqing10 };
		Class<?>[] pages = { ZXEnjoy_Book1.class, ZXEnjoy_Book2.class, ZXEnjoy_Book3.class, ZXEnjoy_Book4.class,
				ZXEnjoy_Book5.class, ZXEnjoy_Book6.class, ZXEnjoy_Book7.class, ZXEnjoy_Book8.class,
				ZXEnjoy_Book9.class, ZXEnjoy_Book910.class };
		int[] backs = { R.id.books1_back, R.id.books2_back, R.id.books3_back, R.id.books4_back, R.id.books5_back,
				R.id.books6_back, R.id.books7_back, R.id.books8_back, R.id.books9_back, R.id.books910_back };
		// For each button the test clicks it, builds the page it started, and clicks that page's
		// back view. buttons, pages and backs are matched by index.
		for (int i = 0; i < buttons.length; i++) {
			books.findViewById(buttons[i]).performClick();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) pages[i];
			Activity page = Robolectric.buildActivity(type, started(books, type)).setup().get();
			page.findViewById(backs[i]).performClick();
			assertTrue(page.isFinishing());
		}
	}

	/** Loads the list, checks its first row, and opens the details of rows 1 (with phone) and 2 (without). */
	private <T extends Activity> T[] details(Class<? extends Activity> listType, Class<T> detailType,
			String title, String second, String phoneText) {
		Activity screen = Robolectric.buildActivity(listType).setup().get();
		// Data rows are addressed from position 1: the first row's title and phone text are read
		// at 1, and clicks go to i + 1.
		CustomListView list = screen.findViewById(R.id.lv);
		waitFor(() -> rows(list) == 2);
		assertEquals(title, rowText(list, 1, R.id.tvTitle));
		assertEquals(phoneText, rowText(list, 1, R.id.tvphone));
		@SuppressWarnings("unchecked")
		T[] pages = (T[]) java.lang.reflect.Array.newInstance(detailType, 2);
		for (int i = 0; i < 2; i++) {
			shadowOf(list).performItemClick(i + 1);
			pages[i] = Robolectric.buildActivity(detailType, started(screen, detailType)).setup().get();
			// The first page must show title and the second must show second.
			assertEquals(i == 0 ? title : second, text(pages[i], R.id.title));
		}
		// The second row has no phone, so its dial view must be GONE.
		assertEquals(View.GONE, pages[1].findViewById(R.id.tel).getVisibility());
		return pages;
	}

	@Test
	public void healthListOpensItsDetailThatDials() {
		ZXHealth_Detail page = details(ZXEnjoy_Health.class, ZXHealth_Detail.class, "年度体检套餐", "健康讲座",
				"联系电话:021-53000001")[0];
		assertEquals("2026-03-01", text(page, R.id.tv_date));
		assertEquals("包含血常规、心电图、B超等二十余项检查，凭会员卡预约。", text(page, R.id.tv_content));
		assertEquals("联系电话:021-53000001", text(page, R.id.tv_digest));
		assertDials(page, "021-53000001");
	}

	@Test
	public void financialListOpensTheFinancialDetailThatDials() {
		ZXLiCai_Detail page = details(ZXEnjoy_Financial.class, ZXLiCai_Detail.class, "稳健理财计划", "家庭财产保险",
				"联系电话:021-54000001")[0];
		assertEquals("2026-02-20", text(page, R.id.tv_date));
		assertEquals("适合稳健型投资者，起购金额一万元，到期自动赎回。", text(page, R.id.tv_content));
		assertEquals("联系电话:021-54000001", text(page, R.id.tv_digest));
		assertDials(page, "021-54000001");
	}

	@Test
	public void hotelListOpensItsDetailThatDials() {
		ZXHotel_Detail page = details(ZXEnjoy_hotel.class, ZXHotel_Detail.class, "海景度假酒店", "山间温泉客栈",
				"会员价每晚480元")[0];
		assertEquals("2026-03-10", text(page, R.id.tv_date));
		assertEquals("临海而建，含双人早餐，可免费使用泳池。", text(page, R.id.tv_content));
		assertEquals("会员价每晚480元", text(page, R.id.tv_des));
		// The hotel detail also hides its sign-up view.
		assertEquals(View.GONE, page.findViewById(R.id.tv_sign_up).getVisibility());
		assertDials(page, "021-55000001");
	}

	@Test
	public void healthFinancialAndHotelLoadMoreAppendTheNextPageAndCompleteOnFailure() throws Exception {
		// The same paging check runs for three screens, each with its own server table and that
		// table's first row.
		pages(server, ZXEnjoy_Health.class, R.id.lv, "healths", server.table("healths").getJSONObject(0), 30);
		pages(server, ZXEnjoy_Financial.class, R.id.lv, "insurances", server.table("insurances").getJSONObject(0), 30);
		pages(server, ZXEnjoy_hotel.class, R.id.lv, "tourists", server.table("tourists").getJSONObject(0), 30);
	}
}
