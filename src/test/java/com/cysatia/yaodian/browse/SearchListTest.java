/*
 * Tests cover the catalogue screen in its two roles, search page and product list, reached from
 * the home page that BrowseBase builds. They exercise hot words and categories, suggestions,
 * history, voice input, sorting, the grid layout, filters, paging and the cart. searchPage()
 * starts the catalogue the way the home search box does and waits for its hot words. search()
 * types a keyword and taps search, and callers wait for the rows it brings. Assertions read rows
 * and texts from the views and, for the cart, the test server's store.
 */
package com.cysatia.yaodian.browse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.WebActivity;
import com.cysatia.yaodian.adapter.CommodityListAdapter2;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching by keyword (history, hot words, suggestions, voice) and the product list (sort, filter, pages, cart). */
public class SearchListTest extends BrowseBase {

	/** The search page as the home page's search box opens it, its hot words shown. */
	private ActivityController<CatalogueActivity> searchPage(MainTabActivity home) {
		// An empty id and name with category "search" is the intent the home search box sends.
		// That intent is taken from the home page's shadow and built with setup.
		GoToActivityUtils.gotoCatalogue(home, "", "search", "");
		ActivityController<CatalogueActivity> c = Robolectric.buildActivity(CatalogueActivity.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup();
		// The hot-search area becomes visible only after its data has come back, so callers get a
		// filled page.
		waitUntil(() -> c.get().findViewById(R.id.ll_common_hot_search).getVisibility() == View.VISIBLE);
		return c;
	}

	/**
	 * search() does not wait for anything. Each caller waits on the rows, the started page or the
	 * no-result view it expects.
	 */
	private void search(CatalogueActivity c, String keyword) {
		((EditText) c.findViewById(R.id.et_search_content)).setText(keyword);
		c.findViewById(R.id.tv_search_search).performClick();
	}

	@Test
	public void keywordSearchSuggestsAndKeepsHistoryAndHearsTheVoice() {
		MainTabActivity home = home();
		ActivityController<CatalogueActivity> first = searchPage(home);
		CatalogueActivity page = first.get();
		// The hot-search area's texts start with its heading, followed by the hot words in the
		// server's order.
		assertEquals(Arrays.asList("热门搜索", "感冒", "布洛芬", "口罩", "维生素C", "板蓝根"), texts(page.findViewById(R.id.ll_common_hot_search)));
		// hot categories by sales, as many as fill rows of 4
		assertEquals(Arrays.asList("感冒", "家庭常备", "退烧止痛", "肠胃用药"), texts(page.findViewById(R.id.gv_sort)));
		// typing suggests names with their brands; a brand tag searches that brand's drug
		((EditText) page.findViewById(R.id.et_search_content)).setText("感冒");
		// Suggestions show in a popup window after the text changes. pass and the wait let the
		// popup appear, and pass(10) lets its content be drawn.
		pass(300);
		waitUntil(() -> Shadows.shadowOf(app).getLatestPopupWindow() != null);
		View suggestions = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
		pass(10);
		// The popup holds one drug name followed by its brand tag "999". Tapping the tag searches
		// that brand's drug.
		assertEquals(Arrays.asList("999感冒灵颗粒", "999"), texts(suggestions));
		withText(suggestions, "999").performClick();
		waitUntil(() -> rows(page).size() > 0);
		assertEquals(Arrays.asList("999感冒灵颗粒"), rows(page));
		first.pause().stop().destroy();
		// the history is kept; cleared, it is gone
		ActivityController<CatalogueActivity> second = searchPage(home);
		CatalogueActivity again = second.get();
		// The second page reads the kept history, in which the tag search is stored as brand and
		// name: "999 999感冒灵颗粒".
		assertEquals(Arrays.asList("历史搜索", "999 999感冒灵颗粒"), texts(again.findViewById(R.id.ll_common_lishi)));
		again.findViewById(R.id.iv_item_clear_delete).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.ll_common_lishi).getVisibility());
		// the voice button searches what was said
		SpeechRecognizer.feed("板蓝根。");
		again.findViewById(R.id.ll_search_voice).performClick();
		waitUntil(() -> rows(again).size() > 0);
		assertEquals(Arrays.asList("同仁堂板蓝根颗粒"), rows(again));
		second.pause();
		// After the clear, the saved history holds only the voice search, as read from the
		// settings once the page has paused.
		assertEquals(Collections.singletonList("板蓝根"), app.getSettingManager().getSearchInfo().listStr);
	}

	@Test
	public void searchingAgainFromTheListShowsTheNewRowsAndTheHistory() {
		CatalogueActivity page = searchPage(home()).get();
		search(page, "感冒");
		waitUntil(() -> rows(page).size() > 0);
		assertEquals("999感冒灵颗粒", rows(page).get(0));
		// the list's own search box shows the search page again, its history redrawn
		page.findViewById(R.id.ll_cata_gotosearch).performClick();
		waitUntil(() -> page.findViewById(R.id.ll_common_lishi) != null
				&& page.findViewById(R.id.ll_common_lishi).getVisibility() == View.VISIBLE);
		// The redrawn history holds only the previous keyword "感冒".
		assertEquals(Arrays.asList("历史搜索", "感冒"), texts(page.findViewById(R.id.ll_common_lishi)));
		search(page, "维生素");
		waitUntil(() -> rows(page).equals(Arrays.asList("汤臣倍健维生素C片")));
		// The list's title shows the new keyword, "维生素", in place of the old one.
		assertEquals("维生素", ((TextView) page.findViewById(R.id.tv_cata_search_title)).getText().toString());
	}

	@Test
	public void productListSortsSwitchesToGridAndFillsTheCart() {
		MainTabActivity home = home();
		JsonObject user = login("13800000002");
		// The cart starts with one line of drug 9 with count 1, which the badge shows as "1" once
		// it has loaded.
		server.store.addToCart(user, "1", "9", "", 1);
		GoToActivityUtils.gotoCatalogue(home, "901", "category", "常用药品");
		CatalogueActivity list = list(home);
		assertEquals(Arrays.asList("999感冒灵颗粒", "连花清瘟胶囊", "芬必得布洛芬缓释胶囊", "同仁堂板蓝根颗粒", "江中健胃消食片", "蒙脱石散",
				"阿莫西林胶囊"), rows(list));
		TextView badge = (TextView) list.findViewById(R.id.tv_cata_gouwu);
		waitUntil(() -> "1".equals(badge.getText().toString()));
		// Sorting by sales puts 芬必得 first. The first price tap puts 同仁堂 first and 芬必得 last (index
		// 6 of the 7 rows). The second price tap reverses that order, putting 芬必得 first again.
		list.findViewById(R.id.ll_cata_xiaoliang).performClick();
		waitUntil(() -> rows(list).get(0).equals("芬必得布洛芬缓释胶囊"));
		assertEquals(Arrays.asList("芬必得布洛芬缓释胶囊", "999感冒灵颗粒", "连花清瘟胶囊"), rows(list).subList(0, 3));
		list.findViewById(R.id.ll_cata_jiage).performClick();
		waitUntil(() -> rows(list).get(0).equals("同仁堂板蓝根颗粒"));
		assertEquals("芬必得布洛芬缓释胶囊", rows(list).get(6));
		list.findViewById(R.id.ll_cata_jiage).performClick();
		waitUntil(() -> rows(list).get(0).equals("芬必得布洛芬缓释胶囊"));
		// two drugs a row, kept for the next list
		list.findViewById(R.id.ll_fangxing).performClick();
		ListView lv = (ListView) list.findViewById(R.id.lv_catalogue_content);
		// The list has headers, so its adapter is a HeaderViewListAdapter wrapping
		// CommodityListAdapter2. The choice is saved as "2" under "name" in the "geshi"
		// preferences.
		assertTrue(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof CommodityListAdapter2);
		assertEquals("2", app.getSharedPreferences("geshi", 0).getString("name", ""));
		pass(100);
		// findViewById returns the first cart button in the grid, which adds drug 3 once. The
		// badge goes to "2", and the cart's second line (index 1, after drug 9's) holds drug_id
		// "3" with count 1.
		lv.findViewById(R.id.iv_item_tata_gouwu).performClick();
		waitUntil(() -> "2".equals(badge.getText().toString()));
		assertEquals(1, (int) Integer.valueOf(server.store.cart(user, "1").getAsJsonArray("lines").get(1).getAsJsonObject()
				.get("drug_count").getAsString()));
		assertEquals("3", server.store.cart(user, "1").getAsJsonArray("lines").get(1).getAsJsonObject().get("drug_id").getAsString());
		list.findViewById(R.id.rl_catalogue_gouwu).performClick();
		assertEquals("ShopActivity", started(list));
	}

	@Test
	public void searchRulesEmptyKeywordBrandPageAndNothingFound() {
		// The placeholder is emptied so that an empty search has no text to fall back on.
		JsonObject pharmacy = server.store.one("pharmacies", "pharmacy_id", "1");
		pharmacy.addProperty("pharmacy_search_placeholder", "");
		MainTabActivity home = home();
		CatalogueActivity page = searchPage(home).get();
		// nothing typed and no placeholder: the field shakes, nothing is searched
		search(page, "");
		// The running animation on the field is the shake. After 500 ms, no fragment tagged "1"
		// has been added.
		assertNotNull(page.findViewById(R.id.et_search_content).getAnimation());
		pass(500);
		assertEquals(null, page.getSupportFragmentManager().findFragmentByTag("1"));
		// a brand's name opens the brand's page
		search(page, "云南白药");
		// waitStarted waits until the page has started an activity, then takes it as the brand's
		// WebActivity.
		WebActivity wall = waitStarted(page, WebActivity.class);
		assertTrue(texts(wall.getWindow().getDecorView()).contains("云南白药品牌馆"));
		// nothing found: the best sellers are recommended
		search(page, "阿司匹林");
		waitUntil(() -> page.findViewById(R.id.in_cata_searce_no) != null
				&& page.findViewById(R.id.in_cata_searce_no).getVisibility() == View.VISIBLE);
		// The no-result message quotes the keyword. After pass(100), the recommended list holds
		// two drugs under their full names.
		assertEquals("未能找到“阿司匹林”相应的结果。", ((TextView) page.findViewById(R.id.tv_search_info)).getText().toString());
		pass(100);
		ListView recommended = (ListView) page.findViewById(R.id.lv_recommed_goods);
		assertEquals(2, recommended.getAdapter().getCount());
		assertTrue(texts(recommended).containsAll(Arrays.asList("稳健 医用外科口罩 10只", "芬必得 布洛芬缓释胶囊 0.3g*20粒")));
		// a pharmacy whose placeholder is a web page opens it when nothing is typed
		pharmacy.addProperty("pharmacy_search_placeholder", "春季过敏专场");
		// The placeholder now comes with search type "1" and a web URL and name. bindPharmacy
		// reloads the pharmacy, so a new search page gets these values.
		pharmacy.addProperty("pharmacy_search_type", "1");
		pharmacy.addProperty("pharmacy_search_weburl", "http://store.example/web/allergy");
		pharmacy.addProperty("pharmacy_search_webname", "春季过敏专场");
		bindPharmacy();
		CatalogueActivity placeholder = searchPage(home).get();
		search(placeholder, "");
		// The version_code parameter and everything after it are cut off, so only the URL,
		// user_token and pharmacy_id are compared.
		assertEquals("http://store.example/web/allergy?&user_token=&pharmacy_id=1",
				loadedUrl(next(placeholder, WebActivity.class)).replaceAll("&version_code=.*", ""));
	}

	/** The activity the given one started, once it has started it. */
	private <T extends android.app.Activity> T waitStarted(android.app.Activity from, Class<T> cls) {
		// peekNextStartedActivity leaves the intent in place, so next() can still take it once it
		// has appeared.
		waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	@Test
	public void filtersCombineWhileTheirChoicesComeFromTheWholeList() {
		MainTabActivity home = home();
		GoToActivityUtils.gotoCatalogue(home, "901", "category", "常用药品");
		CatalogueActivity list = list(home);
		list.findViewById(R.id.tv_sort_brand).performClick();
		// The brand popup lists the brands of the whole category list.
		PopupWindow brands = Shadows.shadowOf(app).getLatestPopupWindow();
		pass(10);
		assertEquals(Arrays.asList("999", "以岭", "芬必得", "同仁堂", "江中"), texts(brands.getContentView().findViewById(R.id.rcv_sort)));
		((View) withText(brands.getContentView(), "999").getParent()).performClick();
		((View) withText(brands.getContentView(), "以岭").getParent()).performClick();
		// With 999 and 以岭 ticked and OK pressed, the rows shrink to those brands' two drugs, and
		// the button shows the two brand names joined by "/".
		brands.getContentView().findViewById(R.id.tv_ok).performClick();
		waitUntil(() -> rows(list).equals(Arrays.asList("999感冒灵颗粒", "连花清瘟胶囊")));
		assertEquals("999/以岭", ((TextView) list.findViewById(R.id.tv_sort_brand)).getText().toString());
		// the side filter adds its choice to the brands': a prescription drug of these brands there is none
		ListView side = (ListView) list.findViewById(R.id.phlv_menu_cata_right);
		// The side filter is opened by dispatching a down event to tv_sort_shaixuan, and pass(100)
		// lets its list be drawn.
		list.findViewById(R.id.tv_sort_shaixuan).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		pass(100);
		assertTrue(texts(side).containsAll(Arrays.asList("药品类型", "OTC", "医保", "处方药", "价格", "15元以下", "15-30元")));
		Shadows.shadowOf(side).performItemClick(2);
		list.findViewById(R.id.btn_menu_submit).performClick();
		waitUntil(() -> rows(list).isEmpty());
		assertEquals(View.VISIBLE, list.findViewById(R.id.in_cata_searce_no).getVisibility());
		list.findViewById(R.id.tv_sort_shaixuan).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Reset clears the side choice but keeps the brand filter, so submitting brings back the
		// same two rows.
		list.findViewById(R.id.btn_menu_reset).performClick();
		list.findViewById(R.id.btn_menu_submit).performClick();
		waitUntil(() -> rows(list).size() == 2);
	}

	@Test
	public void listLoadsMorePagesAndAsksForLoginBeforeTheCart() {
		// Twenty-five copies of drug 9 get ids 100 to 124, so category "14" holds 25 + 2 = 27
		// drugs. The first page shows 20 of them, and "查看更多" fetches the other 7.
		for (int i = 0; i < 25; i++) {
			JsonObject d = server.store.drug("9").deepCopy();
			d.addProperty("drug_id", String.valueOf(100 + i));
			server.store.data.getAsJsonArray("drugs").add(d);
		}
		MainTabActivity home = home();
		GoToActivityUtils.gotoCatalogue(home, "14", "category", "家庭常备");
		CatalogueActivity list = list(home);
		assertEquals(20, rows(list).size());
		ListView lv = (ListView) list.findViewById(R.id.lv_catalogue_content);
		// The last adapter item is the footer holding the "more" text. After its click and the
		// load, it is hidden.
		View more = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		assertEquals("查看更多", ((TextView) more).getText().toString());
		more.performClick();
		waitUntil(() -> rows(list).size() == 27);
		assertEquals(View.GONE, more.getVisibility());
		// the cart, a row's cart button and a header picture that adds to the cart ask for the login first
		list.findViewById(R.id.rl_catalogue_gouwu).performClick();
		assertEquals("LoginActivity", started(list));
		lv.findViewById(R.id.iv_item_tata_gouwu).performClick();
		assertEquals("LoginActivity", started(list));
		GoToActivityUtils.gotoCatalogue(home, "11", "category", "感冒发烧");
		CatalogueActivity cold = list(home);
		// The last header of the 感冒发烧 list holds the picture that adds to the cart. Logged out, it
		// starts LoginActivity. Logged in, it adds drug 2, and the badge reads "1".
		java.util.List<View> headers = Shadows.shadowOf((ListView) cold.findViewById(R.id.lv_catalogue_content)).getHeaderViews();
		View picture = ((android.view.ViewGroup) headers.get(headers.size() - 1)).getChildAt(0);
		picture.performClick();
		assertEquals("LoginActivity", started(cold));
		JsonObject user = login("13800000003");
		picture.performClick();
		waitUntil(() -> "1".equals(((TextView) cold.findViewById(R.id.tv_cata_gouwu)).getText().toString()));
		assertEquals("2", server.store.cart(user, "1").getAsJsonArray("lines").get(0).getAsJsonObject().get("drug_id").getAsString());
	}
}
