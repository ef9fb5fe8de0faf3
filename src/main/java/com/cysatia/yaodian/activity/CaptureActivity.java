/*
 * Takes a photo with the system camera and looks for a barcode such as a QR code in it, using
 * ZXing's MultiFormatReader. The camera opens once on first creation, and the capture button can
 * open it again. onActivityResult reads the photo from the URI held in
 * MyConstants.ImageConstant.imageuri and decodes it. On success it returns the text under the
 * extra "result" with RESULT_OK; on failure it stays open with a toast so the user can retry. Any
 * non-OK camera result closes the screen without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * @Description:扫一扫，用系统相机拍下二维码，识别出的内容以"result"返回
 */
public class CaptureActivity extends BaseActivity {
    private LinearLayout ll_app_back;
    private Button btn_capture;

    /**
     * Shared by both clickable views, which it tells apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                finish();
            } else if (btn_capture.getId() == v.getId()) {
                GoToActivityUtils.gotoTakePhoto(mContext, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);
        btn_capture = (Button) findViewById(R.id.btn_capture);
        btn_capture.setOnClickListener(mOnClickListener);
        // Only on first creation, so a recreated instance (saved state present) does not open the
        // camera a second time.
        if (savedInstanceState == null) {
            GoToActivityUtils.gotoTakePhoto(mContext, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != 10) {
            return;
        }
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // decode returns null on any failure, so an unreadable photo and a photo without a code
        // both end in the toast below.
        String result = decode(MyConstants.ImageConstant.imageuri);
        if (TextUtils.isEmpty(result)) {
            MyUtils.showToast(mContext, "未识别到二维码，请重新扫描");
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 识别照片中的二维码，识别不到返回null
    private String decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel: a 4000×3000 photo needs 12,000,000 ints, about 48 MB on top of
            // the bitmap. Running out of memory is caught below and also yields null.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET tells ZXing how to
            // read the code's bytes as text.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            LogUtils.e(TAG, "==二维码识别失败", e);
            return null;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "==二维码识别失败", e);
            return null;
        }
    }
}
