/*
 * Fetches and shows the pickup code for one order, and lets the user share it. The order id comes
 * from the "mOrderId" intent extra, and onCreate starts a request to "claim_goods_code" with it. A
 * successful reply is stored in mClaimGoodsCode and shown as text, info and an image. Sharing uses
 * the title, description, image and link from that same object, so it does nothing until the reply
 * has arrived.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.ClaimGoodsCode;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.request.ClaimGoodsCodeRequest;
import com.cysatia.yaodian.model.response.ClaimGoodsCodeResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;

public class PickUpCodeActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_code;
    private TextView tv_info;
    private ImageView iv_code;
    private TextView tv_share;

    private String mOrderId;
    /**
     * Stays null until a successful reply arrives; the share handler and showCode both depend on
     * it being set.
     */
    private ClaimGoodsCode mClaimGoodsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initControl();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == iv_back.getId()) {
                finish();
            } else if (v.getId() == tv_share.getId()) {
                // nothing to share until the code has been loaded
                if (mClaimGoodsCode == null) {
                    return;
                }
                // The share payload is built from the loaded code's share fields, with shared_type
                // set to "0".
                FirstShared firstShared = new FirstShared();
                firstShared.shared_type = "0";
                firstShared.shared_content = mClaimGoodsCode.claim_goods_share_describe;
                firstShared.shared_img_url = mClaimGoodsCode.claim_goods_share_image;
                firstShared.shared_title = mClaimGoodsCode.claim_goods_title;
                firstShared.shared_url = mClaimGoodsCode.claim_goods_share_url;
                UmengSharedManager.sharedByType(PickUpCodeActivity.this, firstShared);
            }
        }
    };

    private void initData() {
        mOrderId = getIntent().getStringExtra("mOrderId");
        // A missing extra becomes an empty string, so the request always sends a non-null
        // order_id.
        mOrderId = mOrderId == null ? "" : mOrderId;
    }

    private void initView() {
        setContentView(R.layout.activity_pickupcode);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mOnClickListener);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_info = (TextView) findViewById(R.id.tv_info);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(mOnClickListener);
    }

    private void initControl() {
        // The request starts as soon as the screen is built; true is passed for both the
        // progress-dialog flag and the cancel-by-dialog flag.
        new ClaimGoodsCodeAsyncTask(this, true, true).execute();
    }

    /**
     * Called only from onPostExecute after mClaimGoodsCode has been assigned; the code image is
     * loaded from its URL.
     */
    private void showCode() {
        tv_code.setText(mClaimGoodsCode.claim_goods_code);
        tv_info.setText(mClaimGoodsCode.claim_goods_text);
        mImageLoaderUtils.displayImage(mClaimGoodsCode.claim_goods_image, iv_code);
    }


    class ClaimGoodsCodeAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        public ClaimGoodsCodeAsyncTask(Context context, Boolean isShowProgressDialog, Boolean isCanCancelByProgressDialog) {
            super(context, isShowProgressDialog, isCanCancelByProgressDialog);
        }

        @Override
        protected Object doInBackground(Object... args) {
            super.doInBackground(args);
            ClaimGoodsCodeRequest mClaimGoodsCodeRequest = new ClaimGoodsCodeRequest();

            mClaimGoodsCodeRequest.order_id = mOrderId;

            return HttpClientUtils.doPostSubmit(myApp, "claim_goods_code", mClaimGoodsCodeRequest, ClaimGoodsCodeResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only a successful ClaimGoodsCodeResponse fills the screen; on any other result the
            // views stay blank and sharing stays disabled.
            if (isSuccess && result instanceof ClaimGoodsCodeResponse) {
                ClaimGoodsCodeResponse mClaimGoodsCodeResponse = (ClaimGoodsCodeResponse) result;
                mClaimGoodsCode = mClaimGoodsCodeResponse.result_json;

                showCode();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

}
