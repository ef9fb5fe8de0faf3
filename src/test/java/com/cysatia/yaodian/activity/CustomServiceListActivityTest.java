/*
 * Checks the customer-service page opened from a drug's details. Once the channel list loads from
 * the mock server, the online channel opens a Sobot chat that carries the user and the drug. The
 * offline channel shows a toast and a leave-message form instead. That form will not submit until
 * a message type is picked from its popup, then posts to the mock server, whose leaveMessages list
 * the test polls.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.Commodity;
import com.google.gson.JsonObject;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CustomServiceListActivity: service channels from zhi_chi_list, Sobot chat for an online agent, LeaveFragment otherwise. */
public class CustomServiceListActivityTest extends YkdTestBase {

	@Test
	public void onlineAgentChatsAboutTheDrugAndOfflineOneTakesAMessage() {
		login("13900000004");
		bindPharmacy();
		// Clearing the recorded Sobot calls makes index 0 below the chat opened by this test.
		SobotApi.calls.clear();
		// 药品详情「咨询」→ 在线客服: gotoCustomServiceListActivity(activity, mCommodity)
		Commodity drug = GsonManager.fromJson(server.store.commodity(server.store.drug("1"), 0).toString(), Commodity.class);
		CustomServiceListActivity a = Robolectric.buildActivity(CustomServiceListActivity.class,
				new Intent(app, CustomServiceListActivity.class).putExtra("mCommodity", drug)).setup().get();
		LinearLayout list = (LinearLayout) a.findViewById(R.id.ll_service_list);
		// The channels arrive asynchronously, so both rows must exist before their texts are read
		// or they are clicked.
		waitUntil(() -> list.getChildCount() == 2);
		assertEquals(Arrays.asList("在线客服服务时间 9:00-21:00，其余时间请留言，我们会尽快回复", "药师咨询", "用药咨询、药品功效", "在线",
				"售后服务", "订单、配送、退款", "离线", "客服电话：", "400-800-6000", "给我们留言"), texts(a.findViewById(R.id.ll_custom_service)));

		list.getChildAt(0).performClick();
		// The second argument of the recorded call is the Information handed to the chat: its uid
		// is the logged-in phone, and its custom info holds the agent id and the drug as JSON.
		Information info = (Information) SobotApi.calls.get(0)[1];
		assertEquals("13900000004", info.getUid());
		assertEquals("kf1", info.getCustomInfo().get("customer_id"));
		// Only a fragment of the drug JSON is matched, so the order of the other keys does not
		// matter; durg_id is written exactly as the page sends it.
		assertTrue(info.getCustomInfo().get("custom_drug").contains("\"durg_id\":\"1\",\"drug_title\":\"999感冒灵颗粒\""));

		list.getChildAt(1).performClick();
		assertEquals("客服不在线，请给我们留言", ShadowToast.getTextOfLatestToast());
		// Gives the offline click's queued work a turn before the form inside fl_leave is
		// searched.
		pass(0);
		View leave = a.findViewById(R.id.fl_leave);
		((EditText) leave.findViewWithTag("et_leave_0")).setText("张三");
		((EditText) leave.findViewWithTag("et_leave_1")).setText("13900000004");
		((EditText) leave.findViewById(R.id.et_leave_content)).setText("订单什么时候送到？");
		leave.findViewById(R.id.btn_leave_submit).performClick();
		// Name, phone and content are filled, so the only field left empty is the type, and this
		// toast comes from that check.
		assertEquals("请选择你的留言类型", ShadowToast.getTextOfLatestToast());
		leave.findViewById(R.id.ll_leave_type).performClick();
		Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_leave_0).performClick();
		leave.findViewById(R.id.btn_leave_submit).performClick();
		waitUntil(() -> server.store.leaveMessages.size() == 1);
		JsonObject m = server.store.leaveMessages.get(0);
		// The four stored fields are joined so that one assertion checks them all; leave type 0
		// matches the popup entry tv_leave_0.
		assertEquals("张三 13900000004 0 订单什么时候送到？", m.get("leave_name").getAsString() + " " + m.get("move_phone").getAsString()
				+ " " + m.get("leave_type").getAsString() + " " + m.get("leave_content").getAsString());
		// The success toast can come after the message is stored, so it is polled separately.
		waitUntil(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
