/*
 * Shows the combos of one sales activity as an accordion of rows, and lets the user open a drug's
 * details or add a whole combo to the cart. initData reads the SalesActivity from the intent extra
 * "mSalesActivity" into comboList. initView then inflates one row per combo into ll_favorable and
 * records each row in viewList in the same order. The shared listener mOnIsShow walks viewList and
 * switches rows between an expanded state (drug list and price block) and a collapsed state
 * (thumbnail strip and compact price). Drug taps and cart taps each start a NetWorkAsyncTask that
 * posts to the server and acts on the typed response.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Combo;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.SalesActivity;
import com.cysatia.yaodian.model.request.AddSalesActivityRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.AddSalesActivityResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class FavorableListActivity extends BaseActivity {
    /**
     * Never null after initData: it is an empty list when the extra or its affiliation_arr is
     * missing, and initView then adds no rows.
     */
    private List<Combo> comboList;
    private LinearLayout ll_favorable;
    /**
     * Inflated combo rows, index-aligned with comboList; mOnIsShow compares a tapped view's tag
     * against these entries by reference.
     */
    private List<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView iterates comboList and appends to viewList,
        // and initData creates both.
        initData();
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_favorable_list);
        findViewById(R.id.ll_app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavorableListActivity.this.finish();
            }
        });
        this.ll_favorable = (LinearLayout) findViewById(R.id.ll_favorable);
        int i = 0;
        while (i < this.comboList.size()) {
            final Combo mCombo = this.comboList.get(i);
            View convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_lv_favorable, null);
            // Registered before the row is filled, so viewList index i always corresponds to
            // comboList index i.
            this.viewList.add(convertView);
            final LinearLayout ll_item_favorable_jiage = (LinearLayout) convertView.findViewById(R.id.ll_item_favorable_jiage);
            final ImageView iv_favorable_zhankai = (ImageView) convertView.findViewById(R.id.iv_favorable_zhankai);
            Button btn_item_favorable_jiarugouwu = (Button) convertView.findViewById(R.id.btn_item_favorable_jiarugouwu);
            btn_item_favorable_jiarugouwu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a user token the tap only opens login: no request is sent and no
                    // click is logged. The cast expects mContext to be a BaseActivity so that
                    // myApp can be reached.
                    if (TextUtils.isEmpty(((BaseActivity) FavorableListActivity.this.mContext).myApp.getBaseModelRequest().user_token)) {
                        GoToActivityUtils.gotoLogin(FavorableListActivity.this.mContext);
                        return;
                    }
                    // mCombo is the final local of this loop pass, so each row's button logs and
                    // posts its own combo_id rather than the last combo's.
                    FavorableListActivity.this.getOnResumePage().addPageKeyClick("加入购物车", mCombo.combo_id, "12");
                    new AddSalesActivityAsyncTask(FavorableListActivity.this.mContext, true, true, mCombo.combo_id).execute(new Object[0]);
                }
            });
            TextView tv_item_favorable_lisheng = (TextView) convertView.findViewById(R.id.tv_item_favorable_lisheng);
            tv_item_favorable_lisheng.setText("已省￥" + mCombo.getProvincePrice());
            TextView tv_item_favorable_yuanjia = (TextView) convertView.findViewById(R.id.tv_item_favorable_yuanjia);
            // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG; setFlags replaces the paint's whole flag
            // set, so the original price is drawn struck through.
            tv_item_favorable_yuanjia.getPaint().setFlags(16);
            tv_item_favorable_yuanjia.setText("原价:￥" + mCombo.getPrice());
            TextView tv_item_favorable_taozhuang = (TextView) convertView.findViewById(R.id.tv_item_favorable_taozhuang);
            tv_item_favorable_taozhuang.setText("￥" + mCombo.getSuitPrice());
            final TextView tv_item_favorable_price = (TextView) convertView.findViewById(R.id.tv_item_favorable_price);
            // The suit price appears twice; this compact copy is visible only while the row is
            // collapsed, as set in the state block below.
            tv_item_favorable_price.setText("￥" + mCombo.getSuitPrice());
            HorizontalScrollView hsv_item_favorable_pic_list = (HorizontalScrollView) convertView.findViewById(R.id.hsv_item_favorable_pic_list);
            // The tag is the row itself, so mOnIsShow can tell which row was tapped whether the
            // title, the strip or the picture list received the click.
            hsv_item_favorable_pic_list.setTag(convertView);
            hsv_item_favorable_pic_list.setOnClickListener(this.mOnIsShow);
            LinearLayout ll_item_favorable_title = (LinearLayout) convertView.findViewById(R.id.ll_item_favorable_title);
            ll_item_favorable_title.setTag(convertView);
            ll_item_favorable_title.setOnClickListener(this.mOnIsShow);
            TextView tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
            // Titles are 1-based: the combo at index 0 is labelled "优惠套餐1", index 1 "优惠套餐2", and
            // so on.
            tv_item_title.setText("优惠套餐" + (i + 1));
            final LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_favorable_list);
            int j = 0;
            // Each drug adds a row tagged with its drug_id; tapping that row goes through
            // mOnIntentDetails to fetch the drug and open its details.
            while (j < mCombo.combo_drug_arr.size()) {
                Commodity mCommodity = mCombo.combo_drug_arr.get(j);
                LinearLayout linearLayout_item = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_item_ll_favorable, null);
                linearLayout_item.setTag(mCommodity.drug_id);
                linearLayout_item.setOnClickListener(this.mOnIntentDetails);
                ImageView iv_item_item_favorable_img = (ImageView) linearLayout_item.findViewById(R.id.iv_item_item_favorable_img);
                this.mImageLoaderUtils.displayImage(mCommodity.pic_path, iv_item_item_favorable_img);
                TextView tv_item_item_name = (TextView) linearLayout_item.findViewById(R.id.tv_item_item_name);
                tv_item_item_name.setText(mCommodity.show_name);
                linearLayout.addView(linearLayout_item);
                j++;
            }
            final LinearLayout ll_item_favorable_pic_list = (LinearLayout) convertView.findViewById(R.id.ll_item_favorable_pic_list);
            // The picture list is clickable as well, so tapping the thumbnails toggles the row
            // just like tapping the title.
            ll_item_favorable_pic_list.setTag(convertView);
            ll_item_favorable_pic_list.setOnClickListener(this.mOnIsShow);
            // the picture strip always shows at least four slots
            int k = mCombo.combo_drug_arr.size();
            // Example: a combo of 2 drugs gives k = 4, so slots 0 and 1 get the drugs' pic_path,
            // while slots 2 and 3 take the padding branch below with no drug of their own.
            if (k < 4) {
                k = 4;
            }
            for (int j2 = 0; j2 < k; j2++) {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.item_ll_details1_youhui_2, null);
                TextView tv_details1_title = (TextView) layout.findViewById(R.id.tv_dtails1_title);
                // 8 is View.GONE; the per-slot title is removed so each slot shows only its
                // picture.
                tv_details1_title.setVisibility(8);
                if (j2 >= mCombo.combo_drug_arr.size()) {
                    ImageView iv_item_item_details1_img = (ImageView) layout.findViewById(R.id.iv_item_item_details1_img);
                    this.mImageLoaderUtils.displayImage("", iv_item_item_details1_img);
                } else {
                    Commodity mCommodity3 = mCombo.combo_drug_arr.get(j2);
                    ImageView iv_item_item_details12_img = (ImageView) layout.findViewById(R.id.iv_item_item_details1_img);
                    this.mImageLoaderUtils.displayImage(mCommodity3.pic_path, iv_item_item_details12_img);
                }
                ll_item_favorable_pic_list.addView(layout);
            }
            // The first combo starts expanded (drug list and price block visible, down arrow), and
            // every other combo starts collapsed (strip and compact price, right arrow). These are
            // the same two states that mOnIsShow switches between.
            if (i == 0) {
                linearLayout.setVisibility(0);
                ll_item_favorable_jiage.setVisibility(0);
                hsv_item_favorable_pic_list.setVisibility(8);
                tv_item_favorable_price.setVisibility(8);
                iv_favorable_zhankai.setImageResource(R.drawable.ic_down);
            } else {
                linearLayout.setVisibility(8);
                ll_item_favorable_jiage.setVisibility(8);
                hsv_item_favorable_pic_list.setVisibility(0);
                tv_item_favorable_price.setVisibility(0);
                iv_favorable_zhankai.setImageResource(R.drawable.ic_right);
            }
            this.ll_favorable.addView(convertView);
            i++;
        }
    }

    // expands the tapped combo and collapses all others
    private View.OnClickListener mOnIsShow = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tag is the row view set in initView for the title, the strip and the picture
                // list, so this one listener serves all three.
                View tag = (View) v.getTag();
                for (int i = 0; i < FavorableListActivity.this.viewList.size(); i++) {
                    View view = (View) FavorableListActivity.this.viewList.get(i);
                    ImageView iv_favorable_zhankai = (ImageView) view.findViewById(R.id.iv_favorable_zhankai);
                    LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item_favorable_list);
                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.hsv_item_favorable_pic_list);
                    TextView tv_item_favorable_price = (TextView) view.findViewById(R.id.tv_item_favorable_price);
                    LinearLayout ll_item_give_jiage = (LinearLayout) view.findViewById(R.id.ll_item_favorable_jiage);
                    // Rows are matched by identity. The tapped row toggles and every other row is
                    // forced collapsed, so at most one row is open, and tapping the open row
                    // leaves none open.
                    if (view == tag) {
                        // The drug list's visibility (8 is View.GONE) decides the current state;
                        // the other four views are kept in step with it.
                        if (linearLayout.getVisibility() == 8) {
                            linearLayout.setVisibility(0);
                            ll_item_give_jiage.setVisibility(0);
                            horizontalScrollView.setVisibility(8);
                            tv_item_favorable_price.setVisibility(8);
                            iv_favorable_zhankai.setImageResource(R.drawable.ic_down);
                        } else {
                            linearLayout.setVisibility(8);
                            ll_item_give_jiage.setVisibility(8);
                            horizontalScrollView.setVisibility(0);
                            tv_item_favorable_price.setVisibility(0);
                            iv_favorable_zhankai.setImageResource(R.drawable.ic_right);
                        }
                    } else {
                        linearLayout.setVisibility(8);
                        ll_item_give_jiage.setVisibility(8);
                        horizontalScrollView.setVisibility(0);
                        tv_item_favorable_price.setVisibility(0);
                        iv_favorable_zhankai.setImageResource(R.drawable.ic_right);
                    }
                }
            } catch (Exception e) {
                // An exception shows a toast instead of ending the activity; rows handled before
                // the failure keep their new state.
                MyUtils.showToast(FavorableListActivity.this.mContext, "展开异常");
                e.printStackTrace();
            }
        }
    };
    /**
     * Attached to each drug row, whose tag is its drug_id. It fetches that drug's record and
     * navigates only once the response arrives. Both listeners are field initializers, so they
     * already exist when onCreate calls initView and attaches them.
     */
    View.OnClickListener mOnIntentDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String drug_id = (String) v.getTag();
                new DrugAsyncTask(FavorableListActivity.this.mContext, true, true, drug_id).execute(new Object[0]);
            } catch (Exception e) {
                MyUtils.showToast(FavorableListActivity.this.mContext, "添加详情页失败");
                e.printStackTrace();
            }
        }
    };

    private void initData() {
        this.viewList = new ArrayList();
        SalesActivity mSalesActivity = (SalesActivity) getIntent().getSerializableExtra("mSalesActivity");
        // Guards both a missing extra and a SalesActivity without affiliation_arr, so initView
        // never iterates a null list.
        if (mSalesActivity == null || mSalesActivity.affiliation_arr == null) {
            this.comboList = new ArrayList();
        } else {
            this.comboList = mSalesActivity.affiliation_arr;
        }
    }

    /**
     * Posts drug_id to the "drug" endpoint and opens the drug details screen with the returned
     * result_json. Its super call passes a fourth argument, true, which AddSalesActivityAsyncTask
     * does not pass.
     */
    class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public String drug_id;

        public DrugAsyncTask(Context context, Boolean isshowdialog, Boolean iscancel, String drug_id) {
            super(context, isshowdialog, iscancel, true);
            this.drug_id = "";
            this.drug_id = drug_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            DrugRequest drugRequest = new DrugRequest();
            drugRequest.drug_id = this.drug_id;
            return HttpClientUtils.doPostSubmit(FavorableListActivity.this.myApp, "drug", drugRequest, DrugResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only the response type is checked here, not isSuccess; any other result, including
            // null, ends the task without navigating.
            if (!(result instanceof DrugResponse)) {
                return;
            }
            DrugResponse mResponse = (DrugResponse) result;
            GoToActivityUtils.gotoDrugDetails(FavorableListActivity.this.mContext, mResponse.result_json);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Posts the chosen combo_id to the "add_sales_activity" endpoint. It is started only after the
     * login check in the row's cart button.
     */
    class AddSalesActivityAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
        public String combo_id;

        public AddSalesActivityAsyncTask(Context context, Boolean isshowdialog, Boolean iscancel, String combo_id) {
            super(context, isshowdialog, iscancel);
            this.combo_id = "";
            this.combo_id = combo_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            AddSalesActivityRequest mRequest = new AddSalesActivityRequest();
            mRequest.combo_id = this.combo_id;
            return HttpClientUtils.doPostSubmit(FavorableListActivity.this.myApp, "add_sales_activity", mRequest, AddSalesActivityResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A toast appears only when NetWorkAsyncTask reports isSuccess and the result has the
            // expected type; otherwise nothing more happens here.
            if (this.isSuccess && (result instanceof AddSalesActivityResponse)) {
                MyUtils.showToast("套餐加入成功！");
            }
        }
    }
}
