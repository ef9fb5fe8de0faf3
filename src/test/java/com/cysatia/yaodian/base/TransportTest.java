/*
 * Tests call HttpClientUtils.doPostSubmit directly against the test server and assert the
 * result_code it returns. They cover the signing key, the renewal of a stale key, the
 * position-based default address and the user token. Each test starts from the base class's state,
 * in which the stored version key is accepted ("100") until the test changes it.
 */
package com.cysatia.yaodian.base;

import com.cysatia.yaodian.YkdTestBase;
import com.cysatia.yaodian.model.request.CheckAppRequest;
import com.cysatia.yaodian.model.request.ListShoppingRequest;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.response.CheckAppResponse;
import com.cysatia.yaodian.model.response.UpdateShoppingResponse;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's signed transport (BaseModelRequest + HttpClientUtils) against the replacement server. */
public class TransportTest extends YkdTestBase {

	/**
	 * The response must not be null, so a post that yields nothing fails here rather than as a
	 * NullPointerException in the caller.
	 */
	private String checkApp() {
		CheckAppResponse r = HttpClientUtils.doPostSubmit(app, "check_app", new CheckAppRequest(), CheckAppResponse.class);
		assertNotNull(r);
		return r.result_code;
	}

	@Test
	public void signedRequestAcceptedAndOtherKeyRefused() {
		assertEquals("100", checkApp());
		// With another key stored, the same request is signed differently, and the server answers
		// "107" instead of "100".
		app.getSettingManager().saveVersionKey("not-the-key");
		assertEquals("107", checkApp());
	}

	@Test
	public void staleKeyMakesTheAppFetchTheNewOne() {
		// The server moves to key "k2" while the app still holds the old one. The request runs
		// inside a NetWorkAsyncTask with both flags false. The test waits until the settings hold
		// "k2", after which a plain request is accepted again.
		server.store.rotateKey("k2");
		NetWorkAsyncTask<Object, Object, Object> task = new NetWorkAsyncTask<Object, Object, Object>(app, false, false) {
			@Override
			protected Object doInBackground(Object... params) {
				return HttpClientUtils.doPostSubmit(app, "check_app", new CheckAppRequest(), CheckAppResponse.class);
			}
		};
		task.execute();
		waitUntil(() -> "k2".equals(app.getSettingManager().getVersionkey()));
		assertEquals("100", checkApp());
	}

	@Test
	public void defaultAddressPicksThePharmacyWhoseAreaHoldsThePosition() {
		// The last argument, "lon,lat", is the position sent with the request. Inside pharmacy 1's
		// area the answer carries its id.
		DefaultAddressResponse in = HttpClientUtils.doPostSubmit(app, "default_address", new DefaultAddressRequest(),
				DefaultAddressResponse.class, false, LON + "," + LAT);
		assertEquals("100", in.result_code);
		assertEquals("1", in.result_json.pharmacy_id);
		DefaultAddressResponse out = HttpClientUtils.doPostSubmit(app, "default_address", new DefaultAddressRequest(),
				DefaultAddressResponse.class, false, "121.47,31.23");
		// Outside every area the answer still succeeds, and pharmacy_id is the empty string rather
		// than missing.
		assertEquals("", out.result_json.pharmacy_id);
	}

	@Test
	public void messageForAUserNeedsAValidToken() {
		bindPharmacy();
		// Without a login, list_shopping is answered "106". After login, the same request with the
		// user's token gets "100".
		assertEquals("106", HttpClientUtils.doPostSubmit(app, "list_shopping", new ListShoppingRequest(),
				UpdateShoppingResponse.class).result_code);
		login("13800000001");
		assertEquals("100", HttpClientUtils.doPostSubmit(app, "list_shopping", new ListShoppingRequest(),
				UpdateShoppingResponse.class).result_code);
	}
}
