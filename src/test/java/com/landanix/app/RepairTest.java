/*
 * Tests the repair request flow. RepairClassify shows two service lists, and a row opens AddRepair
 * for that service; the form is filled and submitted, and MydeService lists the signed-in
 * community's requests. fill writes the three fields and clicks submit in one step. myRequests
 * opens MydeService from the screen's icon and flattens each row to "type|address;" with the
 * address trimmed. A whole list therefore compares as one string, which is empty when there are no
 * requests.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.layout.AddRepair;
import com.example.baisheng.layout.MydeService;

public class RepairTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static ListView loaded(ListView lv) {
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	/**
	 * Clicks a row of the chosen list and checks the started intent's target before building
	 * AddRepair from it.
	 */
	private AddRepair form(RepairClassify repairs, int list, int row) {
		ListView lv = loaded((ListView) repairs.findViewById(list));
		lv.performItemClick(null, row, row);
		Intent intent = shadowOf(repairs).getNextStartedActivity();
		assertEquals(AddRepair.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddRepair.class, intent).setup().get();
	}

	private static void fill(AddRepair form, String address, String phone, String content) {
		((EditText) form.findViewById(R.id.et_address)).setText(address);
		((EditText) form.findViewById(R.id.et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.ed_content)).setText(content);
		form.findViewById(R.id.submit).performClick();
	}

	/** The rows of MydeService as opened from the repairs screen's icon, as "name|address". */
	private String myRequests(RepairClassify repairs) {
		repairs.findViewById(R.id.iv_data).performClick();
		Intent intent = shadowOf(repairs).getNextStartedActivity();
		assertEquals(MydeService.class.getName(), intent.getComponent().getClassName());
		ListView lv = loaded((ListView) Robolectric.buildActivity(MydeService.class, intent).setup().get()
				.findViewById(R.id.lv));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			rows.append(text(row, R.id.repair_type)).append('|').append(text(row, R.id.add_ress).trim()).append(';');
		}
		return rows.toString();
	}

	@Test
	public void serviceRequestIsSentAndShowsInMyServices() {
		signIn("1");
		RepairClassify repairs = Robolectric.buildActivity(RepairClassify.class).setup().get();
		ListView indoor = loaded((ListView) repairs.findViewById(R.id.LV1));
		assertEquals("水电维修", text(indoor.getAdapter().getView(0, null, indoor), R.id.tvTitle));
		// LV1 has two rows. Row 1, the second one, is used for the request below.
		assertEquals(2, indoor.getAdapter().getCount());
		ListView outdoor = loaded((ListView) repairs.findViewById(R.id.LV2));
		assertEquals("绿化养护", text(outdoor.getAdapter().getView(1, null, outdoor), R.id.tvTitle));

		AddRepair form = form(repairs, R.id.LV1, 1);
		assertEquals("门窗维修", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
		fill(form, "5栋101", "13800000001", "门锁坏了");
		waitFor(() -> "提交成功，我们会尽快安排维修".equals(ShadowToast.getTextOfLatestToast()));

		// The community's earlier request comes first, followed by the new one.
		assertEquals("公共照明|维修地址:3栋2单元楼道;门窗维修|维修地址:5栋101;", myRequests(repairs));
	}

	@Test
	public void emptyFieldOrForeignServiceIsRefusedAndRequestsStayInTheirCommunity() {
		signIn("1");
		RepairClassify repairs = Robolectric.buildActivity(RepairClassify.class).setup().get();
		AddRepair form = form(repairs, R.id.LV2, 0);
		// A blank phone is refused before the content is checked. A content of a single space also
		// counts as empty.
		fill(form, "3栋", "", "灯不亮");
		assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
		fill(form, "3栋", "13800000001", " ");
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		// Neither refused submit created a request.
		assertEquals("公共照明|维修地址:3栋2单元楼道;", myRequests(repairs));

		signIn("2"); // the form still names community 1's service
		// The retry carries community 1's service while signed in as community 2, so the server
		// refuses it with the not-found toast.
		fill(form, "3栋", "13800000001", "灯不亮");
		waitFor(() -> "该服务不存在".equals(ShadowToast.getTextOfLatestToast()));
		RepairClassify other = Robolectric.buildActivity(RepairClassify.class).setup().get();
		assertEquals("道路维修", text(loaded((ListView) other.findViewById(R.id.LV2)).getAdapter().getView(0, null,
				other.findViewById(R.id.LV2)), R.id.tvTitle));
		// Community 2 has no requests, so the failed submit added none there.
		assertEquals("", myRequests(other));
	}
}
