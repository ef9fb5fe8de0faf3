/*
 * Drives the exchange-code scan end to end on Robolectric. The coupon page's exchange dialog
 * starts CaptureActivity for a result, and CaptureActivity starts the camera for a result.
 * photograph answers the camera by writing a PNG to the file the camera intent names. A blank
 * image must raise the retry toast and leave the scanner open. A real QR code finishes the
 * scanner, whose result code and intent are then handed to the coupon page with receiveResult.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.cysatia.yaodian.YkdTestBase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CaptureActivity: a QR code photographed with the system camera, its text returned to the coupon page's exchange dialog. */
public class CaptureActivityTest extends YkdTestBase {

	/** Answers the camera intent that the activity started last with a photo of text as a QR code (blank if null). */
	private void photograph(Activity a, String text) throws Exception {
		// Takes the intent the activity most recently started for a result, so photograph must
		// follow whatever opened the camera: setup for the first call, the capture-button click
		// for the second.
		Intent camera = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		// A 240-by-240 BitMatrix built without encoding has no set modules, so the null case
		// paints an all-white image with nothing to decode.
		BitMatrix m = text == null ? new BitMatrix(240) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
		// The photo is saved at the path the activity put in EXTRA_OUTPUT, as a camera app would,
		// and the parent directories are created first so the write has a directory to land in.
		File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
		// The result carries no data intent, so the test relies on the activity reading the photo
		// back from the file it named.
		Shadows.shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void scannedExchangeCodeFillsTheExchangeDialog() throws Exception {
		login("13900000005");
		// 我的 → 优惠券: gotoDiscountCoupon(activity, "1")
		DiscountCouponActivity coupons = Robolectric.buildActivity(DiscountCouponActivity.class,
				new Intent(app, DiscountCouponActivity.class).putExtra("type", "1").putExtra("drug_id", "")).setup().get();
		coupons.findViewById(R.id.tv_discount_exchangeCode).performClick();
		Dialog exchange = ShadowDialog.getLatestDialog();
		exchange.findViewById(R.id.ll_scan_code).performClick();
		Intent toCapture = Shadows.shadowOf(coupons).getNextStartedActivityForResult().intent;
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup().get();
		photograph(capture, null);
		assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
		capture.findViewById(R.id.btn_capture).performClick();
		photograph(capture, "YKD2025EXCHANGE");
		assertTrue(capture.isFinishing());
		// Forwarding the scanner's result to the coupon page is what puts the decoded text into
		// the exchange dialog, which is still open.
		Shadows.shadowOf(coupons).receiveResult(toCapture, Shadows.shadowOf(capture).getResultCode(),
				Shadows.shadowOf(capture).getResultIntent());
		assertEquals("YKD2025EXCHANGE", ((EditText) exchange.findViewById(R.id.et_exchange_code)).getText().toString());
	}
}
