/*
 * Robolectric tests that walk the app's browsing screens, using helpers from BrowseBase to open
 * screens, read list texts and follow started activities. Each test starts at MainTabActivity's
 * home page, opens a screen by a view click or a GoToActivityUtils call, and waits for the
 * screen's server data. It then checks what the screen lists and which activity, intent or URL
 * each click leads to. The last test calls WebActivity's JavaScript bridge methods directly, first
 * with no user logged in and then as a logged-in user.
 */
package com.cysatia.yaodian.browse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.CustomServiceListActivity;
import com.cysatia.yaodian.activity.DingGouActivity;
import com.cysatia.yaodian.activity.DingGouButtomActivity;
import com.cysatia.yaodian.activity.DrugCateActivity;
import com.cysatia.yaodian.activity.FastDrugActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.SubclassActivity;
import com.cysatia.yaodian.activity.WebActivity;
import com.cysatia.yaodian.utils.GoToActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing: the pharmacy's qualification, all categories, brands, the quick drug finder, the pre-order (定购) screens. */
public class BrowseTest extends BrowseBase {

	@Test
	public void qualificationOpensFromTheHomeHeadline() {
		MainTabActivity home = home();
		// The headline flipper opens the pharmacy's qualification page; its URL carries the
		// pharmacy id, an empty user token while nobody is logged in, and the app's version code.
		home.findViewById(R.id.vf_flipper).performClick();
		WebActivity web = next(home, WebActivity.class);
		assertTrue(texts(web.getWindow().getDecorView()).contains("药快到朝阳三里屯店资质"));
		assertTrue(loadedUrl(web).startsWith("http://store.example/web/pharmacy_certificate?pharmacyId=1&user_token=&pharmacy_id=1&version_code="));
	}

	@Test
	public void allCategoriesLeadFromTheTreeToTheProductList() {
		MainTabActivity home = home();
		GoToActivityUtils.gotoDrugCateActivity(home, "");
		DrugCateActivity cate = next(home, DrugCateActivity.class);
		ListView left = (ListView) cate.findViewById(R.id.lv_left), right = (ListView) cate.findViewById(R.id.lv_right);
		// The right list fills only after the categories arrive, and at first it holds the
		// children of the first left category.
		waitUntil(() -> right.getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("常用药品", "营养保健", "家庭护理"), texts(left));
		assertEquals(Arrays.asList("感冒发烧", "肠胃用药"), texts(right));
		// Picking the third left category replaces the right list with its single child, and
		// picking the first one brings its two children back.
		Shadows.shadowOf(left).performItemClick(2);
		waitUntil(() -> texts(right).equals(Arrays.asList("家庭常备")));
		Shadows.shadowOf(left).performItemClick(0);
		waitUntil(() -> texts(right).contains("肠胃用药"));
		// a leaf opens its product list
		Shadows.shadowOf(right).performItemClick(1);
		// A leaf category opens the product list directly, with its two drugs.
		assertEquals(Arrays.asList("江中健胃消食片", "蒙脱石散"), rows(list(cate)));
		// a category with sub-categories opens its list with them as tags
		Shadows.shadowOf(right).performItemClick(0);
		// This list is started later than the click, so the test waits for it to be queued.
		waitUntil(() -> Shadows.shadowOf(cate).peekNextStartedActivity() != null);
		CatalogueActivity cold = list(cate);
		assertEquals(Arrays.asList("999感冒灵颗粒", "连花清瘟胶囊", "芬必得布洛芬缓释胶囊", "同仁堂板蓝根颗粒", "阿莫西林胶囊"), rows(cold));
		// A tag narrows the list to that sub-category's drugs, while the other tags, 全部 among
		// them, stay in place.
		withText(cold.findViewById(R.id.ll_cata_tag), "退烧止痛").performClick();
		waitUntil(() -> rows(cold).equals(Arrays.asList("芬必得布洛芬缓释胶囊")));
		assertTrue(texts(cold.findViewById(R.id.ll_cata_tag)).containsAll(Arrays.asList("全部", "感冒", "抗菌消炎")));
	}

	@Test
	public void brandsListedByLetterLeadToTheirProducts() {
		MainTabActivity home = home();
		GoToActivityUtils.gotoSubclass(home);
		SubclassActivity sub = next(home, SubclassActivity.class);
		ListView lv = (ListView) sub.findViewById(R.id.lv_sort_child);
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		// Each letter is followed by its brands' names, each with the text 1+; the brand whose
		// name starts with a digit falls under #.
		assertEquals(Arrays.asList("F", "芬必得布洛芬缓释胶囊", "1+", "J", "江中健胃消食片", "1+", "T", "同仁堂板蓝根颗粒", "1+",
				"汤臣倍健维生素C片", "1+", "Y", "连花清瘟胶囊", "1+", "云南白药创可贴", "1+", "#", "999感冒灵颗粒", "1+"), items(lv));
		// the letter bar jumps to the letter's first brand
		View bar = sub.findViewById(R.id.lib_letter_index_bar);
		// The touch lands in the middle of slot 24 of 27 equal slots along the bar; counting A as
		// 0, slot 24 is Y, and the toast confirms it.
		float y = bar.getHeight() * (24 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("Y", ShadowToast.getTextOfLatestToast());
		pass(100);
		// After a short pass the list has jumped, so its first visible position is no longer 0.
		assertTrue(lv.getFirstVisiblePosition() > 0);
		// a brand opens its product list, or its own page; a drug opens its details
		item(lv, 5).findViewById(R.id.ll_click).performClick();
		assertEquals(Arrays.asList("连花清瘟胶囊"), rows(list(sub)));
		item(lv, 6).findViewById(R.id.ll_click).performClick();
		WebActivity page = next(sub, WebActivity.class);
		assertTrue(texts(page.getWindow().getDecorView()).contains("云南白药品牌馆"));
		item(lv, 7).findViewById(R.id.rl_item_drug1).performClick();
		assertEquals("1", detailsOpened(sub).drug_id);
	}

	@Test
	public void quickFinderListsSortsBySymptomAndWhatCanBeDeliveredNow() {
		MainTabActivity home = home();
		GoToActivityUtils.gotoFastDrug(home);
		FastDrugActivity fast = next(home, FastDrugActivity.class);
		ViewPager vp = (ViewPager) fast.findViewById(R.id.vp_activity_fast_drug);
		// Both pages' fragment views come from the pager adapter, so each page can be checked
		// without turning to it; the pager starts on page 1.
		View all = ((FastDrugActivity.MyPagerAdapter) vp.getAdapter()).getItem(0).getView();
		View now = ((FastDrugActivity.MyPagerAdapter) vp.getAdapter()).getItem(1).getView();
		waitUntil(() -> texts(now).contains("家庭常备") && texts(all).contains("家庭常备"));
		assertEquals(1, vp.getCurrentItem());
		// 快速找药 (request 0): every sort; its first sort's types and brands
		assertEquals(Arrays.asList("感冒发烧", "肠胃用药", "维矿补益", "家庭常备"), items((ListView) all.findViewById(R.id.lv_fast_drug_father)));
		assertEquals(Arrays.asList("类型", "感冒", "退烧止痛", "抗菌消炎", "品牌", "999", "以岭", "同仁堂", "芬必得"),
				items((ListView) all.findViewById(R.id.lv_fast_drug_child)));
		// 对症找药 (request 1, stock that can be delivered): "全部" first; the prescription-only type is left out
		assertEquals(Arrays.asList("全部", "感冒发烧", "肠胃用药", "维矿补益", "家庭常备"), items((ListView) now.findViewById(R.id.lv_fast_drug_father)));
		List<String> types = items((ListView) now.findViewById(R.id.lv_fast_drug_child));
		assertEquals(Arrays.asList("类型", "感冒", "退烧止痛", "品牌"), types.subList(0, 4));
		((View) withText(now, "退烧止痛").getParent()).performClick();
		assertEquals(Arrays.asList("芬必得布洛芬缓释胶囊"), rows(list(fast)));
	}

	@Test
	public void preOrderScreensOpenTheirCategoriesSearchAndPages() {
		MainTabActivity home = home();
		GoToActivityUtils.gotoDingGou(home);
		DingGouActivity ding = next(home, DingGouActivity.class);
		View lv = ding.findViewById(R.id.lv_dinggou);
		waitUntil(() -> texts(lv).contains("家庭护理"));
		// 下拉刷新 is the text of the list's refresh header, so it comes first.
		assertEquals(Arrays.asList("下拉刷新", "常用药品", "营养保健", "家庭护理"), texts(lv));
		((View) withText(lv, "常用药品").getParent()).performClick();
		// Opening a category moves it from the list into the parent bar and shows its children as
		// chips.
		View chips = ding.findViewById(R.id.ll_dinggou_data_dynamic);
		waitUntil(() -> texts(chips).contains("肠胃用药"));
		assertEquals(Arrays.asList("常用药品"), texts(ding.findViewById(R.id.ll_dinggou_data_parent)));
		assertEquals(Arrays.asList("下拉刷新", "营养保健", "家庭护理"), texts(lv));
		withText(chips, "肠胃用药").performClick();
		// The chip opens CatalogueActivity with category 12 and is_purchasing 1, the flag for the
		// pre-order list.
		Intent cata = Shadows.shadowOf(ding).getNextStartedActivity();
		assertEquals("12", cata.getStringExtra("query"));
		assertEquals("1", cata.getStringExtra("is_purchasing"));
		// the category's list holds only the drugs that can be pre-ordered
		CatalogueActivity pre = Robolectric.buildActivity(CatalogueActivity.class, cata).setup().get();
		waitUntil(() -> rows(pre).size() > 0);
		assertEquals(Arrays.asList("蒙脱石散"), rows(pre));
		// the bottom links: a page in a dialog, the online service
		ding.findViewById(R.id.ll_dinggou_promise).performClick();
		DingGouButtomActivity promise = next(ding, DingGouButtomActivity.class);
		assertEquals("我们承诺", ((TextView) promise.findViewById(R.id.tv_dialog_title)).getText().toString());
		// The promise page opens in a dialog-styled activity, loads with an empty token and
		// pharmacy 1, and hides its sort grid.
		assertTrue(loadedUrl(promise).startsWith(server.url() + "/web/our_promise?&user_token=&pharmacy_id=1"));
		assertEquals(View.GONE, promise.findViewById(R.id.sc_sort_sc).getVisibility());
		ding.findViewById(R.id.ll_dinggou_online).performClick();
		next(ding, CustomServiceListActivity.class);
		// the search: hot categories' "more" opens all categories, a keyword opens the pre-order list
		ding.findViewById(R.id.ll_dinggou_search).performClick();
		// The search panel appears after the click, so the grid may not exist at first; it is
		// checked for null before its visibility is read.
		waitUntil(() -> ding.findViewById(R.id.gv_sort) != null && ding.findViewById(R.id.gv_sort).getVisibility() == View.VISIBLE);
		ding.findViewById(R.id.rl_sort_more).performClick();
		next(ding, DrugCateActivity.class);
		((TextView) ding.findViewById(R.id.et_search_content)).setText("板蓝根");
		ding.findViewById(R.id.tv_search_search).performClick();
		waitUntil(() -> Shadows.shadowOf(ding).peekNextStartedActivity() != null);
		// A keyword search starts the catalogue with category search and the pre-order flag.
		cata = Shadows.shadowOf(ding).getNextStartedActivity();
		assertEquals("板蓝根", cata.getStringExtra("query"));
		assertEquals("search", cata.getStringExtra("category"));
		assertEquals("1", cata.getStringExtra("is_purchasing"));
	}

	@Test
	public void webPageBridgeOpensScreensAndFillsTheCart() throws Exception {
		MainTabActivity home = home();
		GoToActivityUtils.gotoSubclass(home);
		SubclassActivity sub = next(home, SubclassActivity.class);
		ListView lv = (ListView) sub.findViewById(R.id.lv_sort_child);
		waitUntil(() -> lv.getAdapter().getCount() > 1);
		((ViewGroup) lv.getChildAt(0)).getChildAt(0).performClick();
		WebActivity web = next(sub, WebActivity.class);
		assertTrue(texts(web.getWindow().getDecorView()).contains("大牌药品特惠"));
		assertTrue(loadedUrl(web).startsWith(server.url() + "/web/brand_sale?&user_token=&pharmacy_id=1"));
		// what needs a user asks for the login first
		js(web, "addShopping", "2");
		assertEquals("LoginActivity", started(web));
		js(web, "showOrderDetails", "201801010001");
		assertEquals("LoginActivity", started(web));
		js(web, "gotoPage", "{\"type\":\"5\"}");
		assertEquals("CatalogueActivity", started(web));
		js(web, "showDrugDetails", "3");
		assertEquals("芬必得布洛芬缓释胶囊", detailsOpened(web).show_name);
		// Share type 4 with a URL on the site loads that URL in the same WebView.
		js(web, "sharedTypeByJson", "{\"shared_type\":\"4\",\"shared_url\":\"" + server.url() + "/web/invite\"}");
		assertEquals(server.url() + "/web/invite", loadedUrl(web));
		// a page off the site opens in the browser, not under the bridge: the page's jump, then a link
		js(web, "sharedTypeByJson", "{\"shared_type\":\"4\",\"shared_url\":\"http://elsewhere.example/b\"}");
		assertEquals(server.url() + "/web/invite", loadedUrl(web));
		assertEquals(Intent.ACTION_VIEW, started(web));
		WebViewClient client = Shadows.shadowOf(webView(web)).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(webView(web), server.url() + "/web/share"));
		assertTrue(client.shouldOverrideUrlLoading(webView(web), "http://elsewhere.example/a"));
		assertEquals(Intent.ACTION_VIEW, started(web));
		// Share type 0 opens the system share sheet.
		js(web, "sharedTypeByJson", "{\"shared_type\":\"0\",\"shared_title\":\"药快到\",\"shared_url\":\"http://store.example/web/invite\"}");
		assertEquals(Intent.ACTION_CHOOSER, started(web));
		// After login, the same addShopping call puts drug 2 in this user's cart at pharmacy 1,
		// and showOrderAccount opens the payment type screen.
		login("13800000009");
		js(web, "addShopping", "2");
		waitUntil(() -> "成功加入清单!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store.cartCount(server.store.user("13800000009"), "1"));
		js(web, "showOrderAccount", "{\"order_number\":\"201801010001\",\"pay_money\":\"1580\"}");
		assertEquals("SelectPayTypeActivity", started(web));
	}
}
