/*
 * Drives the app's address screens on Robolectric against the in-process server. Each test starts
 * from the state the home page leaves: a known location, the area list saved, and the app bound to
 * the pharmacy serving (LON, LAT). A plain Activity, home, launches each screen through
 * GoToActivityUtils. Helpers take the intent it started and build the target, pass results back
 * with receiveResult, and hand new intents to singleTask screens as the system would. Assertions
 * check what the screens show, what ends up in the server's store, and the app's saved delivery
 * address.
 */
package com.cysatia.yaodian.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.SelectAddress;
import com.cysatia.yaodian.model.request.NewAreaListRequest;
import com.cysatia.yaodian.model.response.NewAreaListResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delivery location and pickup, city and district, saved addresses, Baidu place search, map screens. */
public class AddressJobsTest extends YkdTestBase {
	/**
	 * Bare Activity used only as the caller whose started intents the tests read.
	 */
	private Activity home;

	/** The app as the home page leaves it: location allowed and known, areas loaded, bound to the pharmacy. */
	@Before
	public void homeState() {
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		locate(LON, LAT);
		BaiduLocation l = new BaiduLocation();
		l.dLon = LON + "";
		l.dLat = LAT + "";
		app.getSettingManager().saveLocation(l);
		// The area list comes straight from the server's new_area_list_new and is saved as the app
		// would keep it. bindPharmacy then stores the delivery address and request pharmacy for
		// (LON, LAT).
		app.getSettingManager().saveNewAreaList(HttpClientUtils.doPostSubmit(app, "new_area_list_new",
				new NewAreaListRequest(), NewAreaListResponse.class).result_json);
		bindPharmacy();
		home = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The activity that from started last, with its controller (for a singleTask screen's new intents). */
	private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls, boolean forResult) {
		Intent i = forResult ? Shadows.shadowOf(from).getNextStartedActivityForResult().intent
				: Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** The first view under v showing text. */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/**
	 * Builds a fresh row from the adapter with no convertView, so the texts come from the data
	 * even for rows not laid out on screen.
	 */
	private static List<String> item(ListView lv, int position) {
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A saved address of the user on the server, in 朝阳区 at pos. */
	private JsonObject saved(JsonObject user, String id, String name, String pos, String isDefault) {
		JsonObject a = new JsonObject(), ph = server.store.pharmacyAt(pos);
		for (String[] f : new String[][]{{"add_id", id}, {"user_name", name}, {"user_phone", "13800000001"}, {"area", "北京-朝阳区"},
				{"area_id", "110105"}, {"detail_add", name + "路"}, {"house_number", "1号"}, {"area_pos", pos},
				{"is_default", isDefault}, {"pharmacy_id", ph == null ? "" : ph.get("pharmacy_id").getAsString()}})
			a.addProperty(f[0], f[1]);
		server.store.addresses(user).add(a);
		return a;
	}

	/** Hands the intent that from started last to the running singleTask screen c, as the system does. */
	private void newIntent(Activity from, ActivityController<?> c) throws Exception {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(c.get().getComponentName(), i.getComponent());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(i.getComponent(), 0).launchMode);
		c.newIntent(i);
	}

	private AddressActivity addressScreen() {
		GoToActivityUtils.gotoAddress(home, app.getSettingManager().getDeliveryAddress().area_id);
		return next(home, AddressActivity.class);
	}

	/** Picks the district on SelectQuyuActivity (type "0") and hands it back to the address screen. */
	private void chooseDistrict(ActivityController<AddressActivity> c, String district) throws Exception {
		c.get().findViewById(R.id.ll_first_search_btn).performClick();
		SelectQuyuActivity q = next(c.get(), SelectQuyuActivity.class);
		find(q.findViewById(R.id.lv_quyu), district).performClick();
		newIntent(q, c);
	}

	@Test
	public void districtThenVoiceSearchSetsTheDeliveryPlace() throws Exception {
		GoToActivityUtils.gotoAddress(home, app.getSettingManager().getDeliveryAddress().area_id);
		ActivityController<AddressActivity> c = open(home, AddressActivity.class, false);
		AddressActivity a = c.get();
		// The nearby list is filled asynchronously; its becoming visible marks that the answer
		// arrived.
		waitUntil(() -> a.findViewById(R.id.ll_add_nearby).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("三里屯太古里", "工人体育场"), texts(a.findViewById(R.id.ll_add_nearby)));
		// Before a district is chosen, the title shows the placeholder 请选择.
		assertEquals("请选择", text(a, R.id.tv_first_address_title));
		chooseDistrict(c, "朝阳区");
		assertEquals("朝阳区", text(a, R.id.tv_first_address_title));
		ListView often = (ListView) a.findViewById(R.id.lv_first_address_dynamic);
		waitUntil(() -> often.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("三里屯SOHO", "北京朝阳区"), item(often, 0));

		// Queues the text the speech recognizer will report; the touch below starts recognition.
		SpeechRecognizer.feed("太古里。");
		a.findViewById(R.id.ll_first_yuyin).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pass(10);
		// The recognized text arrives without its trailing full stop.
		assertEquals("太古里", text(a, R.id.et_first_add_input));
		ListView sug = (ListView) a.findViewById(R.id.lv_pop_address_list);
		// Suggestions load asynchronously, so the test waits for exactly the one matching place.
		waitUntil(() -> sug.getAdapter().getCount() == 1 && item(sug, 0).contains("北京市朝阳区三里屯路19号"));
		sug.getAdapter().getView(0, null, sug).findViewById(R.id.ll_item_popwin).performClick();
		waitUntil(a::isFinishing);
		// The chosen place sets the delivery address, with pharmacy 1 serving its position, and
		// becomes the first entry of the search history.
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("三里屯太古里", "北京-朝阳区", "1", "116.4551,39.9375"),
				Arrays.asList(d.detail_add, d.area, d.pharmacy_id, d.pos_index));
		assertEquals("三里屯太古里", app.getSettingManager().getHistorySearchAddress().mOftenAddressItemList.get(0).key);
	}

	@Test
	public void commonAddressOutsideEveryDeliveryAreaLeavesNoPharmacy() throws Exception {
		// The district is switched to 海淀区, where the single common address lies outside every
		// pharmacy's delivery area.
		GoToActivityUtils.gotoAddress(home, "110105");
		ActivityController<AddressActivity> c = open(home, AddressActivity.class, false);
		chooseDistrict(c, "海淀区");
		ListView often = (ListView) c.get().findViewById(R.id.lv_first_address_dynamic);
		waitUntil(() -> often.getAdapter().getCount() == 1);
		often.getAdapter().getView(0, null, often).findViewById(R.id.ll_often_juti).performClick();
		waitUntil(c.get()::isFinishing);
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		// No pharmacy serves the place, so the delivery address carries an empty pharmacy_id. The
		// request's pharmacy_id stays at the 1 bound before.
		assertEquals(Arrays.asList("北京大学", "北京-海淀区", ""), Arrays.asList(d.detail_add, d.area, d.pharmacy_id));
		assertEquals("1", app.getBaseModelRequest().pharmacy_id);
	}

	@Test
	public void mapPaneListsOnlyPlacesInsideTheDeliveryArea() {
		// Moves the device so that one nearby place falls inside the pharmacy's area and one falls
		// outside.
		locate(116.4515, 39.9195);
		AddressActivity a = addressScreen();
		a.findViewById(R.id.ll_order_area).performClick();
		// The map pane's list is looked up inside the wait, since it may not exist until the pane
		// is shown.
		waitUntil(() -> a.findViewById(R.id.lv_address) != null && ((ListView) a.findViewById(R.id.lv_address)).getAdapter().getCount() > 0);
		ListView lv = (ListView) a.findViewById(R.id.lv_address);
		assertFalse(((MapView) a.findViewById(R.id.mv_mapview)).getMap().getOverlays().isEmpty());
		assertEquals(1, lv.getAdapter().getCount());// 东大桥地铁站 lies outside the pharmacy's area
		assertEquals(Arrays.asList("世贸天阶", "[当前]", "北京市朝阳区光华路9号"), item(lv, 0));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item_popwin).performClick();
		waitUntil(a::isFinishing);
		// The stored position is the place's own, not the device's 116.4515,39.9195.
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("北京市朝阳区光华路9号", "北京-朝阳区", "1", "116.451,39.921"),
				Arrays.asList(d.detail_add, d.area, d.pharmacy_id, d.pos_index));
	}

	@Test
	public void pickupPaneSavesSelfPickup() {
		bindPharmacy();
		// The extra "1" argument opens the pickup pane, which is visible at once without a tab
		// switch.
		GoToActivityUtils.gotoAddress(home, "110105", "1");
		AddressActivity a = next(home, AddressActivity.class);
		pass(200);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_address_collect_1_all).getVisibility());
		assertTrue(texts(a.findViewById(R.id.rl_address_collect_1_all)).contains("药快到朝阳三里屯店"));
		// Switching tabs toggles the two panes: pickup hidden, saved-address pane shown.
		a.findViewById(R.id.tv_address_top_collect_2).performClick();
		pass(200);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_address_collect_2_all).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_address_collect_1_all).getVisibility());
		a.findViewById(R.id.tv_address_top_collect_1).performClick();
		pass(200);
		// Selecting pickup finishes the screen synchronously and stores obtain type 1.
		a.findViewById(R.id.rl_address_collect_click).performClick();
		assertTrue(a.isFinishing());
		assertEquals("1", app.getSettingManager().getDeliveryAddress().getCurrent_obtain_type());
	}

	@Test
	public void savedAddressOfTheSamePharmacyBecomesDefault() {
		JsonObject u = login("13800000001");
		// 甲 at (LON, LAT) is the default. 丙 lies in the same pharmacy's area, so saved() gives it
		// pharmacy 1.
		saved(u, "1", "甲", LON + "," + LAT, "1");
		JsonObject other = saved(u, "2", "丙", "116.4470,39.9330", "0");
		AddressActivity a = addressScreen();
		ListView lv = (ListView) a.findViewById(R.id.lv_first_address);
		// The list's count includes header and footer rows as well as the two addresses.
		waitUntil(() -> lv.getCount() == lv.getHeaderViewsCount() + 2 + lv.getFooterViewsCount());
		assertEquals(Arrays.asList("甲", "13800000001", "北京朝阳区甲路1号"), item(lv, 1));
		a.findViewById(R.id.ll_address_create).performClick();
		// Only the start is checked. The form is not opened, so this screen stays in use.
		assertEquals(OrderAddressActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Tapping 丙 makes it the default on the server and the delivery address in the app.
		lv.performItemClick(null, 2, 2);
		waitUntil(a::isFinishing);
		assertEquals("1", other.get("is_default").getAsString());
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("2", "丙", "116.4470,39.9330", "1"), Arrays.asList(d.add_id, d.user_name, d.pos_index, d.pharmacy_id));
	}

	@Test
	public void districtFoundByLetterAndPinyinThenTypedAddressGeocoded() throws Exception {
		GoToActivityUtils.gotoOrderAddres(home);
		OrderAddressActivity o = next(home, OrderAddressActivity.class);
		o.findViewById(R.id.tv_address_add).performClick();
		ActivityController<SelectBaiDuSuggAddressActivity> c = open(o, SelectBaiDuSuggAddressActivity.class, true);
		SelectBaiDuSuggAddressActivity b = c.get();
		b.findViewById(R.id.tv_area).performClick();
		SelectQuyuActivity q = next(b, SelectQuyuActivity.class);
		assertEquals(Arrays.asList("朝阳区", "海淀区"), texts(q.findViewById(R.id.ll_quyu_hot)));
		View letters = q.findViewById(R.id.lib_quyu_letter_index_bar);// C D H X
		// A y at 2.5/4 of the height falls in the third of the four letter cells, so H is
		// reported, here through a toast.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letters.getHeight() * 2.5f / 4, 0));
		assertEquals("H", ShadowToast.getTextOfLatestToast());
		q.findViewById(R.id.ll_search).performClick();
		// The pinyin initials hd match 海淀区 only. The popup is read after 300 ms of main-looper
		// time.
		type(q, R.id.et_search_input, "hd");
		pass(300);
		View popup = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals(null, find(popup, "朝阳区"));
		find(popup, "海淀区").performClick();
		// The district goes back to the singleTask SelectBaiDuSuggAddressActivity as a new intent.
		newIntent(q, c);
		assertEquals("海淀区", text(b, R.id.tv_area));

		type(b, R.id.et_search_input, "幸福路8号");
		// The save row appears once the typed address has been geocoded.
		waitUntil(() -> b.findViewById(R.id.ll_save_address).getVisibility() == View.VISIBLE);
		b.findViewById(R.id.ll_save_address).performClick();
		waitUntil(b::isFinishing);
		// The result carries the geocoded position and area id 110108 for 海淀区.
		Bundle r = Shadows.shadowOf(b).getResultIntent().getExtras();
		assertEquals(Arrays.asList("幸福路8号", "北京", "海淀区", "116.2982,39.9593", "110108"), Arrays.asList(r.getString("name"),
				r.getString("city"), r.getString("district"), r.getString("mLonLat"), r.getString("mAreaId")));
	}

	@Test
	public void deleteAndSetDefaultWithConfirm() {
		JsonObject u = login("13800000001");
		saved(u, "1", "丙", "116.4470,39.9330", "0");
		saved(u, "2", "甲", LON + "," + LAT, "1");
		JsonObject far = saved(u, "3", "乙", "116.3160,39.9840", "0");
		GoToActivityUtils.gotoSelectAddress(home);
		SelectAddressActivity s = next(home, SelectAddressActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_select_address);
		waitUntil(() -> lv.getAdapter().getCount() == 3);
		assertEquals("甲", item(lv, 0).get(0));// the default first

		// Deletes the second row after confirming; the server keeps two addresses and the list
		// shrinks to two.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_address_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.store.addresses(u).size());
		// The first row is the current default, and deleting it is refused with a toast even after
		// confirming.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_address_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delete).performClick();
		assertEquals("不能删除当前选择的地址！", ShadowToast.getTextOfLatestToast());

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_address_shezhimoren).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();// 乙 is outside the pharmacy's area
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("地址变更可能会导致清单清空"));
		// Confirming makes 乙 the default on the server, leaves the delivery address without a
		// pharmacy, and starts MainTabActivity.
		confirm.findViewById(R.id.tv_dialog_exit_submit).performClick();
		waitUntil(s::isFinishing);
		assertEquals("1", far.get("is_default").getAsString());
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("乙", ""), Arrays.asList(d.user_name, d.pharmacy_id));
		assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newAddressSavedAndMadeTheDelivery() {
		JsonObject u = login("13800000001");
		GoToActivityUtils.gotoSelectAddress(home);
		SelectAddressActivity s = next(home, SelectAddressActivity.class);
		// With no saved addresses, the empty view shows, and its button opens the form.
		waitUntil(() -> s.findViewById(R.id.ll_select_add_no_find).getVisibility() == View.VISIBLE);
		s.findViewById(R.id.btn_cata_search).performClick();
		OrderAddressActivity o = next(s, OrderAddressActivity.class);
		// The form starts with the logged-in user's phone.
		assertEquals("13800000001", text(o, R.id.et_address_phone));
		type(o, R.id.et_address_name, "张三");
		type(o, R.id.et_address_menpai, "3号楼");
		o.findViewById(R.id.tv_address_company).performClick();
		o.findViewById(R.id.tv_address_add).performClick();
		// Peeked, not taken, so open() below still finds it. It is kept to pair the result with
		// the request.
		Intent toBaidu = Shadows.shadowOf(o).peekNextStartedActivityForResult().intent;
		SelectBaiDuSuggAddressActivity b = open(o, SelectBaiDuSuggAddressActivity.class, true).get();
		RecyclerView rv = (RecyclerView) b.findViewById(R.id.rv_baidu_sugg_address);
		waitUntil(() -> rv.getChildCount() > 0);
		assertEquals(Arrays.asList("三里屯太古里", "北京市朝阳区三里屯路19号"), texts(rv.getChildAt(0)));
		rv.getChildAt(0).performClick();
		// Delivers the place screen's result to the form, as the system would after that screen
		// finishes.
		Shadows.shadowOf(o).receiveResult(toBaidu, Shadows.shadowOf(b).getResultCode(), Shadows.shadowOf(b).getResultIntent());
		assertEquals("三里屯太古里", text(o, R.id.tv_address_add));
		o.findViewById(R.id.btn_address_save).performClick();
		waitUntil(o::isFinishing);

		// The stored record in full, including add_id 1, is_default 1, and pharmacy 1 from the
		// chosen place's position.
		JsonObject a = server.store.addresses(u).get(0);
		assertEquals("{\"user_name\":\"张三\",\"user_phone\":\"13800000001\",\"user_sex\":\"0\",\"user_label\":\"1\",\"area\":\"北京-朝阳区\","
				+ "\"area_id\":\"110105\",\"detail_add\":\"三里屯太古里\",\"house_number\":\"3号楼\",\"area_pos\":\"116.4551,39.9375\","
				+ "\"pharmacy_id\":\"1\",\"add_id\":\"1\",\"is_default\":\"1\"}", a.toString());
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("1", "张三", "1"), Arrays.asList(d.add_id, d.user_name, d.pharmacy_id));
		// Saving also finishes the address list and returns to MainTabActivity.
		assertTrue(s.isFinishing());
		assertEquals(MainTabActivity.class.getName(), Shadows.shadowOf(o).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newAddressTapOpensTheFormOnce() {
		login("13800000001");
		GoToActivityUtils.gotoSelectAddress(home);
		SelectAddressActivity s = next(home, SelectAddressActivity.class);
		View add = s.findViewById(R.id.tv_select_address);// 新建地址
		// A raw down/up pair rather than performClick, so any touch handling on the view runs as
		// well as the click.
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		add.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
		pass(100);
		// started() takes the first start and nothing must remain, so the form opened exactly
		// once.
		started(s, OrderAddressActivity.class);
		assertNull(Shadows.shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void editChecksTheFieldsThenUpdates() {
		JsonObject u = login("13800000001");
		JsonObject a = saved(u, "1", "甲", LON + "," + LAT, "1");
		GoToActivityUtils.gotoSelectAddress(home);
		SelectAddressActivity s = next(home, SelectAddressActivity.class);
		ListView lv = (ListView) s.findViewById(R.id.lv_select_address);
		waitUntil(() -> lv.getAdapter().getCount() == 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_address_bianji).performClick();
		OrderAddressActivity o = next(s, OrderAddressActivity.class);
		assertEquals(Arrays.asList("编辑收货地址", "甲", "甲路", "1号"), Arrays.asList(text(o, R.id.tv_order_address_name),
				text(o, R.id.et_address_name), text(o, R.id.tv_address_add), text(o, R.id.et_address_menpai)));
		// Validation order: an empty name is reported first, then a malformed phone such as the
		// 7-digit 1390000.
		type(o, R.id.et_address_name, "");
		o.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		type(o, R.id.et_address_name, "甲");
		type(o, R.id.et_address_phone, "1390000");
		o.findViewById(R.id.btn_address_save).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(o, R.id.et_address_phone, "13900000002");
		// Choosing female is stored as user_sex 1, and the address stays the default.
		o.findViewById(R.id.iv_sex_female).performClick();
		o.findViewById(R.id.btn_address_save).performClick();
		waitUntil(o::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("13900000002", "1", "1"), Arrays.asList(a.get("user_phone").getAsString(),
				a.get("user_sex").getAsString(), a.get("is_default").getAsString()));
	}

	@Test
	public void placeSearchReturnsNameAddressAndPosition() {
		login("13800000001");
		GoToActivityUtils.gotoOrderAddres(home);
		OrderAddressActivity o = next(home, OrderAddressActivity.class);
		o.findViewById(R.id.tv_address_add).performClick();
		SelectBaiDuSuggAddressActivity b = open(o, SelectBaiDuSuggAddressActivity.class, true).get();
		RecyclerView rv = (RecyclerView) b.findViewById(R.id.rv_baidu_sugg_address);
		waitUntil(() -> rv.getChildCount() > 0);
		// The district starts from the delivery address, 朝阳区.
		assertEquals("朝阳区", text(b, R.id.tv_area));
		type(b, R.id.et_search_input, "体育");
		waitUntil(() -> texts(rv).equals(Arrays.asList("工人体育场", "北京市朝阳区工人体育场北路")));
		// The pick finishes the screen at once, with name, address, city, district, position and
		// area id as extras.
		rv.getChildAt(0).performClick();
		assertTrue(b.isFinishing());
		Bundle r = Shadows.shadowOf(b).getResultIntent().getExtras();
		assertEquals(Arrays.asList("工人体育场", "北京市朝阳区工人体育场北路", "北京", "朝阳区", "116.447,39.933", "110105"),
				Arrays.asList(r.getString("name"), r.getString("address"), r.getString("city"), r.getString("district"),
						r.getString("mLonLat"), r.getString("mAreaId")));
	}

	@Test
	public void locationActivityReturnsThePickedPlaceToTheAddressScreen() {
		AddressActivity a = addressScreen();
		GoToActivityUtils.gotoLocationActivity(a, app.getSettingManager().getLocation());
		// Peeked so open() still finds the intent, and kept to route LocationActivity's result
		// back.
		Intent toMap = Shadows.shadowOf(a).peekNextStartedActivityForResult().intent;
		LocationActivity l = open(a, LocationActivity.class, true).get();
		ListView lv = (ListView) l.findViewById(R.id.lv_address);
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("朝阳区", text(l, R.id.tv_title));
		// Taps the second of the two places, position 1, and the screen finishes at once.
		lv.performItemClick(null, 1, 1);
		assertTrue(l.isFinishing());
		// Hands the result to the address screen, which then sets the delivery address from it and
		// closes.
		Shadows.shadowOf(a).receiveResult(toMap, Shadows.shadowOf(l).getResultCode(), Shadows.shadowOf(l).getResultIntent());
		waitUntil(a::isFinishing);
		DefaultAddress d = app.getSettingManager().getDeliveryAddress();
		assertEquals(Arrays.asList("北京市朝阳区工人体育场北路", "北京-朝阳区", "1", "116.447,39.933"),
				Arrays.asList(d.detail_add, d.area, d.pharmacy_id, d.pos_index));
	}

	@Test
	public void mapActivityPointBecomesTheEditedAddressPosition() {
		JsonObject u = login("13800000001");
		// Starts with an address outside the pharmacy's area, so its pharmacy changes once the new
		// point is saved.
		JsonObject a = saved(u, "1", "甲", "116.3160,39.9840", "1");
		GoToActivityUtils.gotoOrderAddres(home, new Gson().fromJson(a, SelectAddress.class), null);
		OrderAddressActivity o = next(home, OrderAddressActivity.class);
		// x and y hold the point the map returns when tapped: 116.4470, 39.9330, inside the
		// pharmacy's area.
		Bundle at = new Bundle();
		at.putDouble("x", 116.4470);
		at.putDouble("y", 39.9330);
		GoToActivityUtils.gotoMap(o, at);
		Intent toMap = Shadows.shadowOf(o).peekNextStartedActivityForResult().intent;
		MapActivity m = open(o, MapActivity.class, true).get();
		View map = ((ViewGroup) m.findViewById(R.id.rl_map_show)).getChildAt(0);
		m.findViewById(R.id.tv_is_this).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// A down/up at one spot on the map view picks the point and finishes the map screen.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
		assertTrue(m.isFinishing());
		Shadows.shadowOf(o).receiveResult(toMap, Shadows.shadowOf(m).getResultCode(), Shadows.shadowOf(m).getResultIntent());
		waitUntil(o::isFinishing);
		String[] pos = a.get("area_pos").getAsString().split(",");
		// The saved position matches the point to within 0.001 degree.
		assertEquals(116.447, Double.parseDouble(pos[0]), 0.001);
		assertEquals(39.933, Double.parseDouble(pos[1]), 0.001);
		assertEquals("1", a.get("pharmacy_id").getAsString());// now inside the pharmacy's area
	}
}
