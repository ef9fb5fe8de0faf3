package com.cysatia.yaodian;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysatia.yaodian.app.MyApplication;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import ykd.server.YkdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs the app on Robolectric against the replacement server, started in-process for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class YkdTestBase {
	/** A point inside the seed pharmacy's delivery area (lon, lat). */
	public static final double LON = 116.4550, LAT = 39.9370;
	protected YkdServer server;
	protected MyApplication app;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port; the address is read back through server.url().
		server = YkdServer.start(0);
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// 应用自己的设置：服务器根地址和百度Web服务地址指向本机的替代服务器
		app.getSettingManager().saveRootUrl(server.url());
		// commit rather than apply, so the value is written before the app reads it.
		app.getSharedPreferences("default_url_info", Context.MODE_PRIVATE).edit()
				.putString(MyApplication.BAIDU_URL_SETTING, server.url() + "/baidu").commit();
		// The same addresses also go into MyConstants paths, so code reading either place reaches
		// the local server.
		MyConstants.MyPath.changeRootUrl(server.url());
		MyConstants.MyPath.changeBaiduRootUrl(server.url() + "/baidu");
		// 用户已允许定位（BaseActivity.onStart不再请求权限）；待评价提示从现在起10分钟后才问
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Field asked = BaseActivity.class.getDeclaredField("oldTime");
		asked.setAccessible(true);
		// Static field, so it is set on the class: the prompt's clock starts at this test's start.
		asked.setLong(null, System.currentTimeMillis());
		// 返回码105-108的提示每2秒最多一次：从上个测试的时间起算
		Field prompted = NetWorkAsyncTask.class.getDeclaredField("oldTime");
		prompted.setAccessible(true);
		prompted.setLong(null, 0);
		// AsyncTask在后台线程运行，计数以便settle()等它们做完
		ShadowPausedAsyncTask.overrideExecutor(r -> {
			// Counted before hand-off, so settle() never sees 0 between submission and the task
			// starting.
			running.incrementAndGet();
			background.execute(() -> {
				try {
					r.run();
				} finally {
					// In finally, so a task that throws still counts as done; otherwise settle()
					// would hang until the 20 s failure.
					running.decrementAndGet();
				}
			});
		});
	}

	/** AsyncTasks started and not yet done (their results are posted to the main looper before they end). */
	private final AtomicInteger running = new AtomicInteger();
	/**
	 * A cached pool starts a thread for each task that has to wait, so tasks waiting on each other
	 * do not block the rest.
	 */
	private final Executor background = Executors.newCachedThreadPool();

	/** Waits until the AsyncTasks started so far, and those their results start, are done. */
	protected void settle() {
		// Idling the main looper delivers results that may start new tasks, so this repeats until
		// none are left running.
		do {
			waitUntil(() -> running.get() == 0);
			ShadowLooper.idleMainLooper();
		} while (running.get() > 0);
	}

	@After
	public void stopServer() {
		server.stop();
		// 测试自己设定的微信、支付宝应答不留给下一个测试
		WXAPIFactory.setNextAuthCode(null);
		WXAPIFactory.setNextPayErrCode(BaseResp.ErrCode.ERR_USER_CANCEL);
		PayTask.setNextResultStatus("6001");
	}

	/** Sets the device's last known position. */
	protected void locate(double lon, double lat) {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		Shadows.shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** A user of the server, logged in on the app as LoginActivity leaves it (saved LoginModel and request token). */
	protected JsonObject login(String phone) {
		// The token is issued by the server's store and written both to the saved LoginModel and
		// to the shared request object, so the next request already carries it.
		JsonObject u = server.store.user(phone);
		String token = server.store.issueToken(u);
		LoginModel m = app.getSettingManager().getLoginModel();
		m.user_token = token;
		m.user_phone = phone;
		app.getSettingManager().saveLoginModel(m);
		app.getBaseModelRequest().user_token = token;
		return u;
	}

	/** Binds the app to the pharmacy serving (LON, LAT), as FirstFragment does with default_address's answer. */
	protected DefaultAddress bindPharmacy() {
		// Runs the request on the test thread; the coordinates are sent as "lon,lat".
		DefaultAddressResponse r = HttpClientUtils.doPostSubmit(app, "default_address", new DefaultAddressRequest(),
				DefaultAddressResponse.class, false, LON + "," + LAT);
		app.getSettingManager().saveDeliveryAddress(r.result_json);
		app.getBaseModelRequest().pharmacy_id = r.result_json.pharmacy_id;
		return r.result_json;
	}

	/** Runs the main looper (and its delayed tasks) until cond holds, for at most 20 s. */
	protected void waitUntil(BooleanSupplier cond) {
		// The 20 s limit is wall-clock time; background threads need real time to finish.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idle first so a condition already met returns at once. Then move looper time on by
			// 50 ms and sleep 20 ms for background threads.
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean()) return;
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		fail("condition not met in 20 s");
	}

	/** Lets time pass on the main looper. */
	protected void pass(long ms) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The intent of the activity that from started last (not built), checked to be of the class. */
	protected static Intent started(Activity from, Class<?> cls) {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		// Compares names, so a failure shows what was started instead, or "null" when nothing was.
		assertEquals(cls.getName(), i == null || i.getComponent() == null ? String.valueOf(i) : i.getComponent().getClassName());
		return i;
	}

	/** The activity that the given one started last, created and shown. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** The visible texts under v, in order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Views that are not VISIBLE are skipped together with their children; empty texts are
		// skipped.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
