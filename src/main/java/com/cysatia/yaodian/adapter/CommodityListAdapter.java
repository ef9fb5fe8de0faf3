/*
 * Binds a list of Commodity items to catalogue rows and handles the row's two click paths. getView
 * reuses row views through a ViewHolder, hides every optional badge and label, then shows only
 * those the current item calls for. Tapping the row or its image fetches the drug by id in
 * DrugAsyncTask and opens its detail page. Tapping the cart button, when a user token exists,
 * posts the drug to the cart in AddShoppingAsyncTask, plays the cart animation and writes the
 * returned count into the host's cart label. Positions travel from getView to the click listeners
 * through view tags.
 */
package com.cysatia.yaodian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.ImageLoaderManager;
import com.cysatia.yaodian.manager.third.UmengAnalyticsManager;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.utils.ShoppingCartAnim;

import java.util.List;

public class CommodityListAdapter extends BaseAdapter {
	/**
	 * Host context; the constructor casts it to BaseActivity to borrow its image loader and
	 * analytics manager, and AddShoppingAsyncTask casts it to CatalogueActivity.
	 */
	private Context mContext;
	private ImageLoaderManager mImageLoaderUtils;
	private UmengAnalyticsManager mUmengAnalyticsManager;
	// 记录最上一个显示的position
	public int minPosition = 0;

	private LayoutInflater mLayoutInflater;
	private List<Commodity> commodityList;
	/**
	 * Cart count label owned by the host screen, overwritten after each successful add.
	 */
	private TextView tv_cata_gouwu;
	// 购物车动画
	private ShoppingCartAnim mShoppingCartAnim;

	public CommodityListAdapter(Context context, List<Commodity> listData, ShoppingCartAnim anim,
			TextView tv_cata_gouwu) {
		mContext = context;
		BaseActivity activity = ((BaseActivity) mContext);
		mImageLoaderUtils = activity.mImageLoaderUtils;
		mUmengAnalyticsManager = activity.mUmengAnalyticsManager;

		mShoppingCartAnim = anim;
		// The list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		commodityList = listData;
		this.tv_cata_gouwu = tv_cata_gouwu;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return commodityList.size();
	}

	@Override
	public Object getItem(int position) {
		return commodityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (minPosition > position) {
			minPosition = position;
		}
		ViewHolder holder;
		Commodity data = commodityList.get(position);
		// A row is inflated only when no recycled view is given. Click listeners are attached once
		// here because they read the position from tags that are refreshed on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_lv_catalogue, null);

			holder.ll_item_cata_content = (LinearLayout) convertView.findViewById(R.id.ll_item_cata_content);
			holder.ll_item_cata_content.setOnClickListener(mOnClickDetails);
			holder.iv_item_cata_img = (ImageView) convertView.findViewById(R.id.iv_item_cata_img);
			holder.iv_item_cata_img.setOnClickListener(mOnClickDetails);

			holder.iv_item_tata_gouwu = (ImageView) convertView.findViewById(R.id.iv_item_tata_gouwu);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			holder.tv_item_indication = (TextView) convertView.findViewById(R.id.tv_item_indication);

			holder.tv_item_priceda = (TextView) convertView.findViewById(R.id.tv_item_priceda);
			holder.ll_drug_tag = (LinearLayout) convertView.findViewById(R.id.ll_drug_tag);
			holder.tv_item_yuanjia = (TextView) convertView.findViewById(R.id.tv_item_yuanjia);
			holder.tv_item_sales_volume = (TextView) convertView.findViewById(R.id.tv_item_sales_volume);
			holder.tv_item_standard = (TextView) convertView.findViewById(R.id.tv_item_standard);
			holder.iv_item_left_up = (ImageView) convertView.findViewById(R.id.iv_item_left_up);
			holder.iv_item_right_down = (ImageView) convertView.findViewById(R.id.iv_item_right_down);
			holder.iv_item_quehuo = (ImageView) convertView.findViewById(R.id.iv_item_quehuo);
			holder.iv_item_center = (ImageView) convertView.findViewById(R.id.iv_item_center);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row keeps the previous item's visibility, so every optional view is hidden
		// first and shown again below only when this item needs it.
		holder.iv_item_left_up.setVisibility(View.GONE);
		holder.iv_item_right_down.setVisibility(View.GONE);
		holder.iv_item_quehuo.setVisibility(View.GONE);
		holder.iv_item_center.setVisibility(View.GONE);
		holder.tv_item_yuanjia.setVisibility(View.GONE);
		holder.tv_item_sales_volume.setVisibility(View.GONE);

		// mOnClickDetails reads this position tag to find the item, so it must be set on every
		// bind, not only when the row is inflated.
		holder.ll_item_cata_content.setTag(position);
		holder.iv_item_cata_img.setTag(position);

		// Drug tags get three fifths of the screen width, e.g. 648 px on a 1080 px wide screen;
		// this is done only inside CatalogueActivity.
		if (mContext instanceof CatalogueActivity) {
			((CatalogueActivity) mContext).showDrugTag(data.drug_activity_arr, holder.ll_drug_tag,
					MyUtils.getScreenWidth(mContext) * 3 / 5);
		}
		// The cart button carries the image view rather than the position. Its listener uses that
		// view to start the cart animation and reads the position from the view's own tag.
		holder.iv_item_tata_gouwu.setTag(holder.iv_item_cata_img);
		// Stock state wins over the add-to-cart flag: "1" (delisted) and "2" (out of stock) both
		// show the greyed cart icon with a toast-only listener, and isAddShopping is checked only
		// for other states. The listener is replaced on each bind because a recycled row may have
		// held a different state.
		if (data.lack_state.equals("1")) {
			// 1为下架，2为缺货
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickXiaJia);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou2);
		} else if (data.lack_state.equals("2")) {
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickQueHuo);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou2);
			holder.iv_item_quehuo.setVisibility(View.VISIBLE);
			mImageLoaderUtils.displayImage(data.lack_state_pic, holder.iv_item_quehuo);
		} else if (data.isAddShopping()) {
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickListener);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou1);
		} else {
			holder.iv_item_tata_gouwu.setVisibility(View.GONE);
		}
		// The literal text "null" is treated as empty so it is not displayed, and the cleaned
		// value is written back into the item.
		if ("null".equals(data.indication)) {
			data.indication = "";
		}
		holder.tv_item_indication.setText(data.indication);

		if ("null".equals(data.standard)) {
			data.standard = "";
		}
		holder.tv_item_standard.setText(data.standard);
		if (mContext instanceof CatalogueActivity) {
			((CatalogueActivity) mContext).showDrugName(data, holder.tv_item_name);
		}

		mImageLoaderUtils.displayImage(data.pic_path, holder.iv_item_cata_img);

		// 大图下方的大图片
		if (!TextUtils.isEmpty(data.drug_show_image_center_second)) {
			holder.iv_item_center.setVisibility(View.VISIBLE);
			mImageLoaderUtils.displayImage(data.drug_show_image_center_second, holder.iv_item_center);
		}

		holder.tv_item_priceda.setText("￥" + data.getPrice());
		// The struck-through original price appears only when it is set and differs from the
		// selling price. For example, price 12.00 with cost 15.00 shows ￥15.00 struck out, while a
		// cost of 0.00 or 12.00 keeps it hidden.
		if (!"0.00".equals(data.getCostPrice()) && !data.getCostPrice().equals(data.getPrice())) {
			holder.tv_item_yuanjia.setText("￥" + data.getCostPrice());
			holder.tv_item_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_item_yuanjia.setVisibility(View.VISIBLE);
		}
		// 显示已售多少件
		if (!TextUtils.isEmpty(data.sales_volume) && !"0".equals(data.sales_volume)
				&& !"null".equals(data.sales_volume)) {
			// Shown only for a real count, e.g. "23" becomes 已售23件; an empty value, "0" or "null"
			// leaves it hidden.
			holder.tv_item_sales_volume.setVisibility(View.VISIBLE);
			holder.tv_item_sales_volume.setText("已售" + data.sales_volume + "件");
		}

		// 图片1的位置
		if (data != null && !TextUtils.isEmpty(data.drug_show_image_big)) {
			holder.iv_item_left_up.setVisibility(View.VISIBLE);
			// Corner badges are sized to 2.5/16 of the screen width, e.g. 1080 px gives 168 px
			// after truncation, and their height wraps the image.
			holder.iv_item_left_up.setLayoutParams(
					new RelativeLayout.LayoutParams((int) (2.5 / 16 * MyUtils.getScreenWidth(mContext)),
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			mImageLoaderUtils.displayImage(data.drug_show_image_big, holder.iv_item_left_up);
		}
		// 图片2的位置
		if (data != null && !TextUtils.isEmpty(data.drug_show_image_small)) {

			holder.iv_item_right_down.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(int) (2.5 / 16 * MyUtils.getScreenWidth(mContext)), RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The second badge is pinned to the bottom right of the row's RelativeLayout, while
			// the first keeps the default top-left placement.
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.iv_item_right_down.setLayoutParams(rlp);
			mImageLoaderUtils.displayImage(data.drug_show_image_small, holder.iv_item_right_down);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views on the row through setTag so rebinding skips repeated
	 * findViewById lookups.
	 */
	class ViewHolder {

		LinearLayout ll_item_cata_content;
		// 商品图片
		ImageView iv_item_cata_img;
		// 加入购物车按钮
		ImageView iv_item_tata_gouwu;
		// 商品名字
		TextView tv_item_name;
		// 真实价格
		TextView tv_item_priceda;
		// 标准：规格
		TextView tv_item_standard;
		// 原价
		TextView tv_item_yuanjia;
		// 销量
		TextView tv_item_sales_volume;
		// 具体描述
		TextView tv_item_indication;

		ImageView iv_item_left_up;
		ImageView iv_item_right_down;
		// 行商品附加标签
		LinearLayout ll_drug_tag;
		// 缺货、下架状态
		ImageView iv_item_quehuo;

		ImageView iv_item_center;
	}

	/**
	 * Row and image click: the position tag set in getView selects the item, the click is recorded
	 * against the drug id, and DrugAsyncTask loads the full record before navigating. A missing or
	 * wrong tag ends in the catch, which shows a toast.
	 */
	private View.OnClickListener mOnClickDetails = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mUmengAnalyticsManager.onEvent(mContext, "list_item_img");
			try {
				int tag = (Integer) v.getTag();
				Commodity data = commodityList.get(tag);
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).getOnResumePage().addPageKeyClick("跳转药品详情", data.drug_id,"3");
				}
				new DrugAsyncTask(mContext, true, true).execute(data.drug_id);
			} catch (Exception e) {
				MyUtils.showToast(mContext, "列表项单击异常");
				e.printStackTrace();
			}
		}
	};
	/**
	 * Both stock-state listeners only show a message and make no request.
	 */
	private View.OnClickListener mOnClickXiaJia = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyUtils.showToast(mContext, "抱歉，商品已下架");
		}
	};

	private View.OnClickListener mOnClickQueHuo = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MyUtils.showToast("抱歉，暂时缺货");
		}
	};
	/**
	 * 添加到购物车点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// Without a user token the login screen opens and nothing is added. Otherwise the image
		// view comes from the button's tag and the position from that view's tag. The request and
		// the animation start together, so the animation plays before the server answers, and it
		// still plays if the add later fails.
		@Override
		public void onClick(View v) {
			try {
				if (TextUtils.isEmpty(((BaseActivity) mContext).myApp.getBaseModelRequest().user_token)) {
					GoToActivityUtils.gotoLogin(mContext);
					return;
				}
				mUmengAnalyticsManager.onEvent(mContext, "list_item_add");

				ImageView iv_cata_img = (ImageView) v.getTag();
				int tag = (Integer) iv_cata_img.getTag();
				Commodity data = commodityList.get(tag);
				String drug_id = data.drug_id;
				if (mContext instanceof BaseActivity) {
					((BaseActivity) mContext).getOnResumePage().addPageKeyClick("加入购物车", drug_id,"3");
				}
				new AddShoppingAsyncTask(mContext, true, true, drug_id).execute();
				mShoppingCartAnim.setAnim(iv_cata_img);
			} catch (Exception e) {
				MyUtils.showToast(mContext, "添加清单失败");
				e.printStackTrace();
			}
		}
	};

	/**
	 * Posts a single drug id to the cart; on success it updates the shared cart label with the
	 * count returned in result_json.
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		private String drug_id;

		public AddShoppingAsyncTask(Context context, Boolean isStartLoadding, Boolean iscanble, String drug_id) {
			super(context, isStartLoadding, iscanble);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			AddShoppingRequest request = new AddShoppingRequest();
			request.drug_id = drug_id;
			// The context is cast to CatalogueActivity here, so this task works only when the
			// adapter lives in that screen.
			return HttpClientUtils.doPostSubmit(((CatalogueActivity) CommodityListAdapter.this.mContext).myApp, "add_shopping", request,
					AddShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof AddShoppingResponse) {
				// Add-to-cart analytics fire only after the server confirms the add.
				mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
				AddShoppingResponse resp = (AddShoppingResponse) result;
				// A missing count shows as 0, and any count three or more characters long shows as
				// "...". For example, "7" and "99" are shown as they are, while "100" becomes
				// "...".
				String result_json = resp.result_json == null ? "0" : resp.result_json;
				result_json = result_json.length() >= 3 ? "..." : result_json;
				tv_cata_gouwu.setText(result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * Loads one drug by the id passed to execute and opens its detail page with the returned
	 * record; a failed request opens nothing.
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public DrugAsyncTask(Context context, Boolean isStartLoadding, Boolean iscanble) {
			super(context, isStartLoadding, iscanble);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest request = new DrugRequest();
			// The id arrives as params[0], as passed by mOnClickDetails.
			request.drug_id = params[0].toString();
			return HttpClientUtils.doPostSubmit(((BaseActivity) CommodityListAdapter.this.mContext).myApp, "drug", request, DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof DrugResponse) {
				DrugResponse resp = (DrugResponse) result;
				GoToActivityUtils.gotoDrugDetails(CommodityListAdapter.this.mContext, resp.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
