/*
 * Lets the user place a special order for one drug, with an optional prescription photo. onCreate
 * reads drug_id from the intent and loads the drug, pharmacy time, freight and total through
 * ListSpecialOrderShowAsyncTask. onResume re-reads the saved delivery address each time the page
 * comes to the front, and onActivityResult stores a returned photo in mPhotoBitmap. Submitting
 * chains two tasks: SubmitSpecialOrderAsyncTask stores the returned order in mSubmitOrder, then
 * UpdateImageAsyncTask uploads the photo under that order's number if a photo is attached. Both
 * paths end in gotoOrderSucc.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.DefaultAddress;
import com.cysatia.yaodian.model.ListSpecialOrderShow;
import com.cysatia.yaodian.model.OrderDrugItem;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.ListSpecialOrderShowRequest;
import com.cysatia.yaodian.model.request.SubmitSpecialOrderRequest;
import com.cysatia.yaodian.model.request.UpdateImageRequest;
import com.cysatia.yaodian.model.response.ListSpecialOrderShowResponse;
import com.cysatia.yaodian.model.response.SubmitSpecialOrderResponse;
import com.cysatia.yaodian.model.response.UpdateImageResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 提交需求（特殊订单）页面：药品详情咨询"提交需求"进入，可附处方照片
 */
public class SubmitOrderRequirementActivity extends BaseActivity {
    private LinearLayout ll_app_back, ll_req_address;
    private TextView tv_req_address_name, tv_req_address_detail, tv_req_drug_name, tv_req_drug_price, tv_req_pharmacy_time;
    private TextView tv_req_freight, tv_req_reality_price;
    private ImageView iv_req_drug, iv_req_photo;
    private EditText et_req_phone, et_req_remark;
    private Button btn_req_submit;

    /**
     * Never null after onCreate: an absent intent extra becomes the empty string, which is also
     * what goes into both requests.
     */
    private String drug_id = "";
    /**
     * Refreshed in every onResume; both the submit check and the submit request read its add_id.
     */
    private DefaultAddress mDeliveryAddress; // 当前收货地址
    /**
     * Non-null means a photo is attached: it decides whether the submit flow uploads, and whether
     * tapping the photo opens the take/choose dialog or the delete dialog.
     */
    private Bitmap mPhotoBitmap; // 处方照片
    /**
     * Must be set before UpdateImageAsyncTask is constructed, because that constructor reads
     * order_number from it.
     */
    private SubmitOrder mSubmitOrder; // 提交成功的订单
    /**
     * Kept as fields so onDestroy can dismiss them, and so the dialogs' own buttons can close
     * them.
     */
    private Dialog mTakePhotoDialog, mDeletePhotoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drug_id = getIntent().getStringExtra("drug_id") == null ? "" : getIntent().getStringExtra("drug_id");
        initView();
        // Runs after initView because its onPostExecute writes into the views that initView looks
        // up.
        exeAsyncTask(new ListSpecialOrderShowAsyncTask(mContext, true, true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so that returning from the address selection started
        // in the click handler shows the newly chosen address.
        mDeliveryAddress = myApp.getSettingManager().getDeliveryAddress();
        OrderWriteNewActivity.showDeliveryAddress(mDeliveryAddress, tv_req_address_name, tv_req_address_detail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android reports a leaked window if a dialog is still showing when its activity is
        // destroyed, so any open dialog is closed here.
        if (mTakePhotoDialog != null && mTakePhotoDialog.isShowing()) {
            mTakePhotoDialog.dismiss();
        }
        if (mDeletePhotoDialog != null && mDeletePhotoDialog.isShowing()) {
            mDeletePhotoDialog.dismiss();
        }
    }

    /**
     * 拍照(10)、相册(11)返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for request codes 10 and 11 are handled; a cancelled pick or any other
        // code leaves the current photo unchanged.
        if (resultCode != RESULT_OK || (requestCode != 10 && requestCode != 11)) {
            return;
        }
        // Defaults to the fixed file uri from MyConstants.ImageConstant, used for code 10; for
        // code 11 the uri returned in data replaces it, and the fixed file is used only when data
        // carries none.
        Uri uri = MyConstants.ImageConstant.imageuri;
        if (requestCode == 11 && data != null && data.getData() != null) {
            uri = data.getData();
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            mPhotoBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            LogUtils.e(TAG, "==读取照片失败", e);
        }
        // decodeStream returns null for data it cannot decode, so this catches unreadable images
        // as well as a failed read.
        if (mPhotoBitmap == null) {
            MyUtils.showToast("读取照片失败");
        } else {
            iv_req_photo.setImageBitmap(mPhotoBitmap);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_submit_order_requirement);
        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_req_address = (LinearLayout) findViewById(R.id.ll_req_address);
        tv_req_address_name = (TextView) findViewById(R.id.tv_req_address_name);
        tv_req_address_detail = (TextView) findViewById(R.id.tv_req_address_detail);
        iv_req_drug = (ImageView) findViewById(R.id.iv_req_drug);
        tv_req_drug_name = (TextView) findViewById(R.id.tv_req_drug_name);
        tv_req_drug_price = (TextView) findViewById(R.id.tv_req_drug_price);
        tv_req_pharmacy_time = (TextView) findViewById(R.id.tv_req_pharmacy_time);
        et_req_phone = (EditText) findViewById(R.id.et_req_phone);
        et_req_phone.setText(myApp.getSettingManager().getLoginModel().user_phone);
        et_req_remark = (EditText) findViewById(R.id.et_req_remark);
        iv_req_photo = (ImageView) findViewById(R.id.iv_req_photo);
        tv_req_freight = (TextView) findViewById(R.id.tv_req_freight);
        tv_req_reality_price = (TextView) findViewById(R.id.tv_req_reality_price);
        btn_req_submit = (Button) findViewById(R.id.btn_req_submit);
        // All four clickable views share one listener, which tells them apart by view id.
        View[] clickViews = {ll_app_back, ll_req_address, iv_req_photo, btn_req_submit};
        for (View view : clickViews) {
            view.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ll_app_back.getId()) {
                finish();
            } else if (v.getId() == ll_req_address.getId()) {
                // Passes the current address id to the address selection; the new choice is picked
                // up in onResume.
                GoToActivityUtils.gotoSelectAddress(mContext, mDeliveryAddress.add_id);
            } else if (v.getId() == iv_req_photo.getId()) {
                if (mPhotoBitmap == null) { // 拍照或相册选择
                    mTakePhotoDialog = MyUtils.showTakePhotoDialog(SubmitOrderRequirementActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTakePhotoDialog.dismiss();
                            GoToActivityUtils.gotoTakePhoto(mContext, null);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTakePhotoDialog.dismiss();
                            GoToActivityUtils.gotoAlbum(mContext, null);
                        }
                    });
                } else { // 删除照片
                    mDeletePhotoDialog = MyUtils.showIsDeletePhotoDialog(SubmitOrderRequirementActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDeletePhotoDialog.dismiss();
                            // Clearing the field both drops the upload from the submit flow and
                            // makes the next tap on the photo open the take/choose dialog again.
                            mPhotoBitmap = null;
                            iv_req_photo.setImageBitmap(null);
                        }
                    });
                }
            } else if (v.getId() == btn_req_submit.getId()) {
                // Address is checked first, then phone; the submit task runs only when both pass.
                // The phone is trimmed, so a phone field of only spaces counts as empty.
                if (TextUtils.isEmpty(mDeliveryAddress.add_id)) {
                    MyUtils.showToast("请选择收货地址");
                } else if (TextUtils.isEmpty(et_req_phone.getText().toString().trim())) {
                    MyUtils.showToast("请填写联系电话");
                } else {
                    exeAsyncTask(new SubmitSpecialOrderAsyncTask(mContext, true, true));
                }
            }
        }
    };

    /**
     * 下单成功页
     */
    private void gotoOrderSucc() {
        GoToActivityUtils.gotoOrderSucc(mContext, mSubmitOrder, false);
        // Finishing here means pressing back on the success page does not return to this form.
        finish();
    }

    /**
     * 获取需求订单展示信息
     */
    class ListSpecialOrderShowAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public ListSpecialOrderShowAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            ListSpecialOrderShowRequest request = new ListSpecialOrderShowRequest();
            request.drug_id = drug_id;
            // Count is fixed at one unit, matching the single drug item sent on submit.
            request.count = "1";
            return HttpClientUtils.doPostSubmit(myApp, "list_special_order_show", request, ListSpecialOrderShowResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (isSuccess && result instanceof ListSpecialOrderShowResponse) {
                ListSpecialOrderShow show = ((ListSpecialOrderShowResponse) result).result_json;
                // The drug block is filled only when the server returns at least one drug, and
                // only the first is shown; the other fields are set either way.
                if (show.drug_arr.size() > 0) {
                    Commodity commodity = show.drug_arr.get(0);
                    mImageLoaderUtils.displayImage(commodity.pic_path, iv_req_drug);
                    tv_req_drug_name.setText(commodity.show_name + " " + commodity.standard);
                    tv_req_drug_price.setText("￥" + commodity.getPrice());
                }
                tv_req_pharmacy_time.setText(show.pharmacy_time);
                // Html.fromHtml is used so any markup in distribution_info is rendered rather than
                // shown as text.
                tv_req_freight.setText(Html.fromHtml("￥" + show.getDistributionPrice() + " " + show.distribution_info));
                tv_req_reality_price.setText("合计：￥" + show.getRealityPrice());
            }
        }
    }

    /**
     * 提交需求订单，成功后上传处方照片
     */
    class SubmitSpecialOrderAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        /**
         * The request is filled in the constructor, which runs on the UI thread, so the EditTexts
         * are read there and not in doInBackground.
         */
        private SubmitSpecialOrderRequest request = new SubmitSpecialOrderRequest();

        public SubmitSpecialOrderAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
            request.address_id = mDeliveryAddress.add_id;
            request.order_phone = et_req_phone.getText().toString().trim();
            request.remarks = et_req_remark.getText().toString().trim();
            // Constant codes are sent as strings, and the single drug item always has count "1".
            request.pattern = "1";
            request.order_type = "2";
            request.time_type = "1";
            request.drug = new OrderDrugItem();
            request.drug.drug_id = drug_id;
            request.drug.drug_count = "1";
            request.drug.drug_type = "0";
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            return HttpClientUtils.doPostSubmit(myApp, "submit_special_order", request, SubmitSpecialOrderResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // If the submit fails, nothing further runs here and the user stays on the form.
            if (isSuccess && result instanceof SubmitSpecialOrderResponse) {
                mSubmitOrder = ((SubmitSpecialOrderResponse) result).result_json;
                // With a photo, leaving the page waits until the upload finishes; without one, the
                // success page opens at once.
                if (mPhotoBitmap != null) {
                    exeAsyncTask(new UpdateImageAsyncTask(mContext, true, true));
                } else {
                    gotoOrderSucc();
                }
            }
        }
    }

    /**
     * 上传处方照片（Base64的JPEG）
     */
    class UpdateImageAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        private UpdateImageRequest request = new UpdateImageRequest();

        public UpdateImageAsyncTask(Context context, Boolean isToastShow, Boolean isDialogShow) {
            super(context, isToastShow, isDialogShow);
            // Safe to read only because this task is created from the submit task's onPostExecute
            // after mSubmitOrder has been assigned.
            request.order_id = mSubmitOrder.order_number;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG compression at quality 80 runs here, off the UI thread. NO_WRAP makes the
            // Base64 text a single line with no newlines.
            mPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            request.img_data = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            return HttpClientUtils.doPostSubmit(myApp, "update_image", request, UpdateImageResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The order already exists, so a failed upload only shows a toast and the success page
            // still opens.
            if (!isSuccess) {
                MyUtils.showToast("处方照片上传失败");
            }
            gotoOrderSucc();
        }
    }
}
