/*
 * Robolectric tests drive the app's start paths against the test server from YkdTestBase. A
 * launcher intent, a deep link or a tapped push goes through MainSplashActivity, then to
 * GuidanceActivity on a first start or to MainTabActivity otherwise. The tests assert what the
 * home tab draws, which settings and base-request fields were filled, and which activity was
 * started next. The helpers splash, launcher and home build each start. Every test first arranges
 * the position, login, bound pharmacy or server store, because the splash and the home page read
 * them as they come up. Waits poll a visible result with waitUntil.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.fragment.ShopFragment;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.PushModel;
import com.cysatia.yaodian.weiget.pullscroll.PullToRefreshBase;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: launcher → guidance (first start) or splash ad → main tab, the home page from the server. */
public class StartTest extends YkdTestBase {

	/** The splash as Android starts it for the intent (resolved through the manifest), after its 1 s delay. */
	private MainSplashActivity splash(Intent intent) {
		// The intent is resolved through the package manager so the splash is built as the class
		// Android would pick for it. setClassName writes that class into the intent, which
		// otherwise names only an action or a package. If nothing resolves, resolveActivity
		// returns null and this line throws.
		intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		// setup() takes the splash through create, start and resume, so its timer and requests are
		// already running when pass is called.
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, intent).setup().get();
		pass(1000);
		return splash;
	}

	private MainSplashActivity launcher() {
		// This is the launch intent for the app's own package, the same intent the home-screen
		// icon sends.
		return splash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** A later start from the launcher: the main tab, once the home page shows the bound pharmacy. */
	private MainTabActivity home() {
		// The first-start flag is cleared here so the splash goes straight to the main tab and
		// skips the guidance pages.
		app.getSettingManager().saveNoFirstApp();
		MainTabActivity main = next(launcher(), MainTabActivity.class);
		// The featured-section heading appears only once the home page data has arrived and been
		// drawn, so callers get a filled page.
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("精选专区"));
		return main;
	}

	@Test
	public void firstStartGoesThroughTheGuideToTheHomePageOfTheNearestPharmacy() {
		// These coordinates fall inside pharmacy 1's area, as the default_address test in
		// TransportTest shows, so the home page binds that pharmacy.
		locate(LON, LAT);
		GuidanceActivity guide = next(launcher(), GuidanceActivity.class);
		assertFalse(app.getSettingManager().getFirstApp());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_introduct);
		// The pager is moved to its last item (count − 1) before the submit button is clicked, as
		// a user who swiped to the end would.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		guide.findViewById(R.id.iv_yindao3_submit).performClick();
		MainTabActivity main = next(guide, MainTabActivity.class);
		// The nearest pharmacy's name appears once the position has been resolved. By then the
		// settings and the base request both hold its id "1", and the saved area list holds the
		// server's two common areas.
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("药快到朝阳三里屯店"));
		assertEquals("1", app.getSettingManager().getDeliveryAddress().pharmacy_id);
		assertEquals("1", app.getBaseModelRequest().pharmacy_id);
		assertEquals(2, app.getSettingManager().getNewAreaList().common_area_arr.size());
		// 底部四个标签都有图，选中的首页与其余的不同
		assertTabImage(main, ((ViewGroup) main.findViewById(R.id.ll_main_first)).getChildAt(0), R.drawable.ic_first);
		assertTabImage(main, ((ViewGroup) main.findViewById(R.id.ll_main_sort)).getChildAt(0), R.drawable.ic_sort_no);
		assertTabImage(main, main.findViewById(R.id.iv_main_personal), R.drawable.ic_personal_no);
		assertTabImage(main, main.findViewById(R.id.iv_main_shop), R.drawable.ic_shop_no);
	}

	/**
	 * Drawables are compared by constant state because getDrawable returns a new Drawable object
	 * on each call, so the instances differ even for the same resource. The width check rules out
	 * an empty image.
	 */
	private static void assertTabImage(MainTabActivity main, View tab, int image) {
		Drawable shown = ((ImageView) tab).getDrawable();
		assertTrue(shown.getIntrinsicWidth() > 0);
		assertEquals(main.getResources().getDrawable(image).getConstantState(), shown.getConstantState());
	}

	@Test
	public void laterStartShowsTheSeedHomePageRefreshesItAndThenItsSplashAd() {
		locate(LON, LAT);
		MainTabActivity main = home();
		List<String> t = texts(main.findViewById(R.id.tabcontent));
		// The home page draws the bound pharmacy's sections, categories and a drug with its price
		// "￥15.80". containsAll leaves the order and any extra texts unchecked.
		assertTrue(t.containsAll(Arrays.asList("药快到朝阳三里屯店", "快速购药", "全部分类", "品牌专区", "限时抢购", "药品套装",
				"汤臣倍健维生素C片", "7+", "感冒发烧", "肠胃用药", "家庭常备", "999感冒灵颗粒", "￥15.80")));
		// The radio group holds three children in this layout, which is fixed here so a change to
		// the tabs shows up.
		assertEquals(3, ((RadioGroup) main.findViewById(R.id.radioGroup_main)).getChildCount());
		for (int id : new int[]{R.id.ll_fragment_first_activity_01, R.id.ll_fragment_first_activity_02})
			assertEquals(1, ((ViewGroup) main.findViewById(id)).getChildCount());
		// the pharmacy offers pickup (自取 beside 配送); the second picture opens the customer service
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_first_top_collect).getVisibility());
		((ViewGroup) main.findViewById(R.id.ll_fragment_first_activity_02)).getChildAt(0).performClick();
		started(main, CustomServiceListActivity.class);

		// 下拉刷新：药店改名后首页重新取数据
		server.store.one("pharmacies", "pharmacy_id", "1").addProperty("pharmacy_name", "药快到三里屯旗舰店");
		// The pharmacy is renamed in the server store before the pull, so the refreshed home page
		// can be told apart from the first one by its name.
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) main.findViewById(R.id.prsv_first_pullview);
		pull.getRefreshableView().scrollTo(0, 0);// 先滑到顶部再下拉
		long now = SystemClock.uptimeMillis();
		// The gesture is a down at y=100, moves to 300 and 500, and an up at 500: a 400 px
		// downward drag at x=200 from the top of the scroll view. All the events share one down
		// and event time.
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}})
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now, e[0], 200, e[1], 0));
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("药快到三里屯旗舰店"));

		// 首页保存的闪屏广告：下次启动显示广告并倒数3秒进入主界面（先等首页新人礼包弹框的动画放完）
		pass(2000);
		// A new launcher start now finds the ad that the home page saved. The splash shows rl_ad
		// with the countdown "3秒跳过" as its only text instead of moving on at once.
		MainSplashActivity ad = launcher();
		assertEquals(View.VISIBLE, ad.findViewById(R.id.rl_ad).getVisibility());
		assertEquals(Arrays.asList("3秒跳过"), texts(ad.findViewById(R.id.rl_ad)));
		// The main tab is started only when the countdown ends, so the test waits for a started
		// intent before taking it.
		waitUntil(() -> Shadows.shadowOf(ad).peekNextStartedActivity() != null);
		next(ad, MainTabActivity.class);
	}

	@Test
	public void withoutAPositionOrOutsideEveryAreaTheHomePageAsksForAnAddress() {
		// No locate call comes before this start, so the app has no position. The home page shows
		// the no-location message with a button that opens the address page.
		app.getSettingManager().saveNoFirstApp();
		MainTabActivity main = next(launcher(), MainTabActivity.class);
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("未能获取您的位置"));
		main.findViewById(R.id.btn_first_next).performClick();
		next(main, AddressActivity.class);

		// These coordinates lie outside every seeded area; TransportTest gets an empty pharmacy id
		// for them too. The home page reports that there is no pharmacy nearby, and the base
		// request's pharmacy_id stays "".
		locate(121.47, 31.23);
		MainTabActivity far = next(launcher(), MainTabActivity.class);
		waitUntil(() -> texts(far.findViewById(R.id.tabcontent)).contains("当前地址附近暂无药店"));
		assertEquals("", app.getBaseModelRequest().pharmacy_id);
		far.findViewById(R.id.tv_first_change_address).performClick();
		assertEquals(AddressActivity.class.getName(), Shadows.shadowOf(far).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deepLinkToADrugOpensItsDetails() {
		locate(LON, LAT);
		app.getSettingManager().saveNoFirstApp();
		// The link's query "3" names a drug id. The main tab opens that drug's details only after
		// it has loaded, so the test waits for the started intent and reads the Commodity extra.
		MainTabActivity main = next(splash(new Intent(Intent.ACTION_VIEW, Uri.parse("camoreykdapps://ykdDrug?3"))), MainTabActivity.class);
		waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		Commodity drug = (Commodity) next(main, DrugDetailsActivity.class).getIntent().getSerializableExtra("mCommodity");
		assertEquals("芬必得布洛芬缓释胶囊", drug.show_name);

		// 只打开应用的链接：停在首页
		MainTabActivity plain = next(splash(new Intent(Intent.ACTION_VIEW, Uri.parse("camoreykdapps://"))), MainTabActivity.class);
		waitUntil(() -> texts(plain.findViewById(R.id.tabcontent)).contains("精选专区"));
		// getNextStartedActivity returns null, so the main tab started nothing for a link that
		// carries no target.
		assertEquals(null, Shadows.shadowOf(plain).getNextStartedActivity());
	}

	@Test
	public void tappedPushNotificationOpensItsOrder() {
		app.getSettingManager().saveNoFirstApp();
		login("13800000001");
		PushModel push = new PushModel();
		// message_type_id carries the order number. It reaches OrderDetailsActivity as its
		// order_id extra, as the final assert checks.
		push.is_goto = "1";
		push.message_type = "2";
		push.message_type_id = "201801010001";
		// 推送服务送达的通知被点击：自定义内容是PushModel的json
		PushAgent.getInstance(app).notificationClicked(new UMessage(GsonManager.toJson(push)));
		// Clicking the notification starts an intent on the application. That intent is handed to
		// the splash as if Android had delivered it.
		MainTabActivity main = next(splash(Shadows.shadowOf(app).getNextStartedActivity()), MainTabActivity.class);
		assertEquals("201801010001", started(main, OrderDetailsActivity.class).getStringExtra("order_id"));
	}

	@Test
	public void pagesSeenAreSentWhenTheAppIsLeft() {
		locate(LON, LAT);
		bindPharmacy();
		// The main tab is built directly, with no splash, once the pharmacy is bound.
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		main.get().findViewById(R.id.tv_first_top_search).performClick();
		ActivityController<CatalogueActivity> search = Robolectric.buildActivity(CatalogueActivity.class,
				started(main.get(), CatalogueActivity.class)).setup();
		// Only the main tab is stopped while the catalogue stays started, and settle lets queued
		// work run. Because of this, an empty page list shows that nothing has been sent yet.
		main.pause().stop();
		settle();
		assertTrue(server.store.pages.isEmpty());// still in the app
		search.pause().stop();
		// Stopping the last started activity sends the collected page_arr. Once that list is
		// empty, the server store holds the name of each page that was seen.
		waitUntil(() -> app.getYkdStatisticsManager().page_arr.isEmpty());
		List<String> names = new ArrayList<>();
		for (JsonObject p : server.store.pages) names.add(p.get("page_name").getAsString());
		// names.toString() is the failure message, so a failed run shows which page names did
		// arrive.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("MainTabActivity", "CatalogueActivity")));
	}

	@Test
	public void cartBadgeShowsTheServersCountAfterATabClickWhenLoggedIn() {
		locate(LON, LAT);
		JsonObject u = login("13800000001");
		bindPharmacy();
		// The cart gets two lines, with counts 2 and 1. The badge later reads "3", the sum of the
		// counts (2 + 1), not the number of lines.
		server.store.addToCart(u, "1", "5", "", 2);
		server.store.addToCart(u, "1", "9", "", 1);
		MainTabActivity main = home();
		main.findViewById(R.id.ll_main_shop).performClick();
		pass(5000);
		// The shop tab's fragment is tagged with its tab view's id turned into a string.
		assertTrue(main.fragmentManager.findFragmentByTag(R.id.ll_main_shop + "") instanceof ShopFragment);
		waitUntil(() -> "3".equals(main.tv_main_shop_shuzi.getText().toString()));
		assertEquals(View.VISIBLE, main.tv_main_shop_shuzi.getVisibility());

		// Emptying the user token makes the next requests anonymous. After the next tab click, the
		// badge is hidden instead of showing a count.
		app.getBaseModelRequest().user_token = "";
		main.findViewById(R.id.ll_main_first).performClick();
		pass(5000);
		assertEquals(View.GONE, main.tv_main_shop_shuzi.getVisibility());
	}

	@Test
	public void appOlderThanTheServersMinimumGoesToTheUpdatePage() {
		// The server's minimum version is raised to "2.0". The start's version check then sends
		// the main tab on to UpdateActivity, which the test waits for.
		server.store.version().addProperty("min_version", "2.0");
		app.getSettingManager().saveNoFirstApp();
		MainTabActivity main = next(launcher(), MainTabActivity.class);
		waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		next(main, UpdateActivity.class);
	}
}
