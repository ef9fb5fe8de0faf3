/*
 * Shows the commodities passed in the launching intent as a read-only list, one row per item with
 * image, badge, name, standard, unit price times count and line total. onCreate runs initData
 * before initView because initData builds the list and the adapter that initView attaches to the
 * ListView. A blank Commodity is always appended, and its row content is hidden, leaving an empty
 * trailing row. The back button opens the new-order form and closes this screen; the modify link
 * opens the shop.
 */
package com.cysatia.yaodian.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.utils.GoToActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 */
public class DrugListActivity extends BaseActivity {

    /**
     * Items from the intent plus one appended blank entry; the adapter reads this same list, so
     * its last index always holds the blank one.
     */
    private List<Commodity> mCommodityList;

    private LinearLayout ll_app_back;
    private ListView lv_drug_list;

    private MyAdapter mMyAdapter;

    private TextView tv_modify_drug_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: it creates mMyAdapter, which initView passes to setAdapter.
        initData();
        initView();
        initControl();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mCommodityList = (List<Commodity>) getIntent().getSerializableExtra("mCommodityList");
        // A missing extra falls back to an empty list, so getCount never reads a null list.
        mCommodityList = mCommodityList == null ? new ArrayList<Commodity>() : mCommodityList;
        // The extra entry becomes the last row, which getView hides; when no items are passed in,
        // the list shows only this one invisible row.
        mCommodityList.add(new Commodity());
        mMyAdapter = new MyAdapter();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by id, so this listener only works once initView has assigned both
            // views; back opens the new-order form before finishing.
            if (v.getId() == ll_app_back.getId()) {//返回
                GoToActivityUtils.gotoNewOrderWriteActivity(mContext);
                finish();
            } else if (v.getId() == tv_modify_drug_list.getId()) {
                GoToActivityUtils.gotoShop(mContext);
            }
        }
    };

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_drug_list);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);

        lv_drug_list = (ListView) findViewById(R.id.lv_drug_list);
        lv_drug_list.setAdapter(mMyAdapter);

        tv_modify_drug_list = (TextView) findViewById(R.id.tv_modify_drug_list);
        tv_modify_drug_list.setOnClickListener(mOnClickListener);

    }

    /**
     * 初始化控制
     */
    private void initControl() {

    }

    /**
     * Binds one row per list entry and recycles rows through the ViewHolder stored in each row's
     * tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommodityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommodityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            Commodity mCommodity = mCommodityList.get(position);

            // Only a freshly inflated row looks up its children; a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_drug_list, null);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                viewHolder.iv_drug = (ImageView) convertView.findViewById(R.id.iv_drug);
                viewHolder.iv_dinggou = (ImageView) convertView.findViewById(R.id.iv_dinggou);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_standard = (TextView) convertView.findViewById(R.id.tv_standard);
                viewHolder.tv_drug_price_count = (TextView) convertView.findViewById(R.id.tv_drug_price_count);
                viewHolder.tv_drug_price_all = (TextView) convertView.findViewById(R.id.tv_drug_price_all);
                viewHolder.ll_item_all = (LinearLayout) convertView.findViewById(R.id.ll_item_all);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //初始化自己的
            viewHolder.iv_dinggou.setVisibility(View.GONE);
            // Each visibility is set in both directions because a recycled row may still carry
            // another position's state; the divider is hidden only on the first row.
            if (position == 0) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }

            // The last row holds the appended blank Commodity, so its content is made invisible
            // while still taking up space.
            if (position == mCommodityList.size() - 1) {
                viewHolder.ll_item_all.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ll_item_all.setVisibility(View.VISIBLE);
            }

            myApp.getImageLoaderUtils().displayImage(mCommodity.pic_path, viewHolder.iv_drug);

            // The badge was reset to GONE above; a purchasing flag of 1 shows the ordering badge,
            // and an attached type of 1 or 2 then swaps in its own image, so the attached type
            // wins when both apply.
            if ("1".equals(mCommodity.is_purchasing)) {
                viewHolder.iv_dinggou.setVisibility(View.VISIBLE);
                viewHolder.iv_dinggou.setImageResource(R.drawable.ic_dinggou);
            }

            if ("1".equals(mCommodity.drug_attached_type)) {
                viewHolder.iv_dinggou.setVisibility(View.VISIBLE);
                viewHolder.iv_dinggou.setImageResource(R.drawable.ic_zengpin);
            } else if ("2".equals(mCommodity.drug_attached_type)) {
                viewHolder.iv_dinggou.setVisibility(View.VISIBLE);
                viewHolder.iv_dinggou.setImageResource(R.drawable.ic_huangou);
            }

            viewHolder.tv_name.setText(mCommodity.show_name);
            viewHolder.tv_standard.setText(mCommodity.standard);

            // Reads as ￥, then the price, then X, then the count; the line total beneath comes
            // from getPriceCount.
            viewHolder.tv_drug_price_count.setText("￥" + mCommodity.getPrice() + "X" + mCommodity.shop_count);

            viewHolder.tv_drug_price_all.setText("￥" + mCommodity.getPriceCount());

            return convertView;
        }

        class ViewHolder {
            View view_line;
            ImageView iv_drug;
            ImageView iv_dinggou;
            TextView tv_name;
            TextView tv_standard;
            TextView tv_drug_price_count;
            TextView tv_drug_price_all;
            LinearLayout ll_item_all;
        }
    }
}
