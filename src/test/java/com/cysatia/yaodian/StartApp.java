package com.cysatia.yaodian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cysatia.yaodian.activity.GuidanceActivity;
import com.cysatia.yaodian.activity.MainSplashActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a phone does, against the replacement server, and prints what its screens show:
 * mvn -B -q test -Dtest=StartApp (not a test: surefire's default includes don't match its name).
 */
public class StartApp extends YkdTestBase {

	private static void show(Activity screen, String what) {
		System.out.println("== " + screen.getClass().getSimpleName() + what + ": " + texts(screen.getWindow().getDecorView()));
	}

	@Test
	public void start() {
		// The position is set before launch so the app has a last known location from its first
		// screen on.
		locate(LON, LAT);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("== YkdServer at " + server.url());
		MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class, launch).setup().get();
		show(splash, "");
		// Moves the main looper on by 1 s so the splash screen's delayed work runs and starts the
		// next screen.
		pass(1000);
		GuidanceActivity guide = next(splash, GuidanceActivity.class);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_introduct);
		// Selects each guide page in turn and gives it 500 ms of looper time before printing what
		// it shows.
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
			pass(500);
			show(guide, " page " + (i + 1) + "/" + pages.getAdapter().getCount());
		}
		guide.findViewById(R.id.iv_yindao3_submit).performClick();
		MainTabActivity main = next(guide, MainTabActivity.class);
		// The home tab fills from the server asynchronously; this waits for one of its section
		// titles.
		waitUntil(() -> texts(main.findViewById(R.id.tabcontent)).contains("精选专区"));
		show(main, "");
	}
}
