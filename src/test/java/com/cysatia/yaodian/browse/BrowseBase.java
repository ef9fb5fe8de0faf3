package com.cysatia.yaodian.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.DrugDetailsActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.model.Commodity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Helpers of the browse tests: the home page, the product list's rows, views by text, web pages and their bridge. */
public abstract class BrowseBase extends YkdTestBase {

	/** The home page (MainTabActivity) bound to the seed pharmacy, as the app shows it after the start. */
	protected MainTabActivity home() {
		// Sets the position and binds the pharmacy directly, so the main tab starts without going
		// through the launcher or splash.
		locate(LON, LAT);
		bindPharmacy();
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** The product list the activity started, once its first page is shown. */
	protected CatalogueActivity list(Activity from) {
		CatalogueActivity c = next(from, CatalogueActivity.class);
		// The list fills in asynchronously, so this waits for the first row.
		waitUntil(() -> rows(c).size() > 0);
		return c;
	}

	/** The names of the drugs the product list holds, in order. */
	static List<String> rows(Activity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_catalogue_content);
		List<String> out = new ArrayList<>();
		// Returns an empty list while the list view or its adapter is missing, so it can be polled
		// by waitUntil.
		if (lv == null || lv.getAdapter() == null) return out;// the list is not shown yet
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof Commodity) out.add(((Commodity) lv.getAdapter().getItem(i)).show_name);
		return out;
	}

	/** The texts of every item of the list, each drawn by the list's adapter as it draws the shown ones. */
	static List<String> items(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.addAll(texts(item(lv, i)));
		return out;
	}

	/** The list's item at position, as its adapter draws it (a clickable row even when scrolled out of sight). */
	static View item(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row, so rows scrolled out of sight
		// can still be read and clicked.
		View v = lv.getAdapter().getView(position, null, lv);
		// Measures the row at the list's exact width, with unbounded height. If the list has no
		// width yet, the row gets width 0.
		v.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return v;
	}

	/** The first TextView under root showing text, or null. */
	static View withText(View root, String text) {
		// contentEquals compares the text as a CharSequence, so styled text also matches. The
		// search is depth-first, in child order.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** The WebView of the activity's SortFragment. */
	static WebView webView(Activity a) {
		// Takes the WebView to be the first child of fl_web_show.
		return (WebView) ((ViewGroup) a.findViewById(R.id.fl_web_show)).getChildAt(0);
	}

	static String loadedUrl(Activity a) {
		return Shadows.shadowOf(webView(a)).getLastLoadedUrl();
	}

	/** Calls the page's JavaScript bridge (the cysatia object) as the page's script does. */
	static void js(Activity web, String method, String arg) throws Exception {
		Object bridge = Shadows.shadowOf(webView(web)).getJavascriptInterface("cysatia");
		// setAccessible lets the public method be called by reflection even when the bridge's
		// class is not public.
		Method m = bridge.getClass().getMethod(method, String.class);
		m.setAccessible(true);
		m.invoke(bridge, arg);
		// Runs what the bridge posted to the main thread before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	/** The simple name of the activity the activity started last (the action when it names none). */
	static String started(Activity from) {
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		// getShortClassName gives ".Name" for a class directly in the app's package, and
		// substring(1) drops the dot. The intent is consumed, and this throws if nothing was
		// started.
		return i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName().substring(1);
	}

	/** The drug whose details page the activity opened (after its drug message). */
	protected Commodity detailsOpened(Activity from) {
		// The details page starts only after the drug's data arrives, so this waits for the start
		// before taking it.
		waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent i = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(DrugDetailsActivity.class.getName(), i.getComponent().getClassName());
		return (Commodity) i.getSerializableExtra("mCommodity");
	}
}
