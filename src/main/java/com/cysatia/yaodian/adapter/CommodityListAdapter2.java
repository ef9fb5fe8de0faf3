/*
 * Displays a flat list of commodities as list rows of two items each, with row p showing items 2p
 * and 2p+1. getView binds both halves through a ViewHolder and stores each item's list index in
 * view tags, so one shared set of click listeners can find the tapped commodity. A detail tap runs
 * DrugAsyncTask, which fetches the drug and opens its detail screen. An add-to-cart tap first
 * requires a user token, then runs AddShoppingAsyncTask and plays the cart animation; on success
 * the task updates the cart count view and may broadcast a cart refresh. The Context must be a
 * BaseActivity, because the constructor and both tasks cast it.
 */
package com.cysatia.yaodian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysatia.yaodian.activity.CatalogueActivity;
import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.OrderSuccActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.ShopActivity;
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

/**
 * Tab1列表适配器，每行显示两个商品
 */
public class CommodityListAdapter2 extends BaseAdapter {

	/**
	 * Held as a plain Context but cast at use sites to BaseActivity and to four concrete activity
	 * types, which supply tag and name rendering.
	 */
	private Context mContext;// 上下文
	private LayoutInflater mLayoutInflater;// 布局加载器
	private ImageLoaderManager mImageLoaderUtils;
	private UmengAnalyticsManager mUmengAnalyticsManager;
	private List<Commodity> commodityList;// 商品列表
	/**
	 * May be null; AddShoppingAsyncTask checks it before writing the new cart count.
	 */
	private TextView tv_cata_gouwu;// 购物车中的药品数
	private ShoppingCartAnim mShoppingCartAnim;// 购物车动画

	/**
	 * Public and only ever lowered by getView, to the smallest row position requested; it starts
	 * at 0 and list positions are not negative, so it changes only after outside code raises it.
	 */
	public int minPosition = 0;// 记住滑动的位置

	/**
	 * The list is kept by reference, not copied, so getCount and getView always read its current
	 * contents.
	 */
	public CommodityListAdapter2(Context context, List<Commodity> list,
			ShoppingCartAnim shoppingCartAnim, TextView tv_cata_gouwu) {
		this.mContext = context;
		// Throws ClassCastException unless the context is a BaseActivity; the image loader and
		// analytics manager are borrowed from it.
		this.mImageLoaderUtils = ((BaseActivity) context).mImageLoaderUtils;
		this.mUmengAnalyticsManager = ((BaseActivity) context).mUmengAnalyticsManager;
		this.mShoppingCartAnim = shoppingCartAnim;
		this.commodityList = list;
		this.tv_cata_gouwu = tv_cata_gouwu;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Number of rows is half the item count rounded up: 5 items give 2 + 1 = 3 rows, 4 give 2,
		// and 0 give 0.
		return commodityList.size() / 2 + (commodityList.size() % 2 == 0 ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat list directly with the row position, so for row 1 it returns item 1
		// while that row shows items 2 and 3.
		return commodityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Tracks the lowest row position seen; see the field comment.
		if (minPosition > position) {
			minPosition = position;
		}
		// Index 2p always exists because position is below getCount; with 5 items, row 2 gives
		// left index 4, and index 5 is out of range, so commodity2 becomes null.
		final Commodity commodity = commodityList.get(position * 2);// 左边的商品信息
		final Commodity commodity2;// 右边的商品信息
		if (position * 2 + 1 < commodityList.size()) {
			commodity2 = commodityList.get(position * 2 + 1);
		} else {
			commodity2 = null;
		}

		final ViewHolder holder;
		// View lookups and listener wiring happen only when a view is first inflated; the
		// listeners are shared and read tags at click time, so recycled views need no rewiring.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout parameters are not applied
			// from the parent.
			convertView = mLayoutInflater.inflate(
					R.layout.item_lv_catalogue_double, null);
			// 左边
			holder.ll_item_cata_content = (LinearLayout) convertView
					.findViewById(R.id.ll_item_cata_content);// 左整个商品
			// Like the image listener, this reads the list index that getView stores in the tag on
			// every bind.
			holder.ll_item_cata_content.setOnClickListener(mOnClickDetails);// 左整个商品点击监听
			holder.ll_img = (LinearLayout) convertView
					.findViewById(R.id.ll_img);// 左图片区域
			holder.iv_item_cata_img = (ImageView) convertView
					.findViewById(R.id.iv_item_cata_img);// 左商品图片
			holder.iv_item_cata_img.setOnClickListener(mOnClickDetails);// 左图片点击监听
			holder.iv_item_tata_gouwu = (ImageView) convertView
					.findViewById(R.id.iv_item_tata_gouwu);// 添加购物车
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);// 商品名
			holder.tv_item_indication = (TextView) convertView
					.findViewById(R.id.tv_item_indication);// 功效
			holder.tv_item_standard = (TextView) convertView
					.findViewById(R.id.tv_item_standard);// 规格
			holder.tv_item_priceda = (TextView) convertView
					.findViewById(R.id.tv_item_priceda);// 价格
			holder.tv_item_yuanjia = (TextView) convertView
					.findViewById(R.id.tv_item_yuanjia);// 原价
			holder.tv_item_sales_volume = (TextView) convertView
					.findViewById(R.id.tv_item_sales_volume);// 已售
			holder.ll_sales_tag = (LinearLayout) convertView.findViewById(R.id.ll_sales_tag);// 左活动标签列表
			holder.iv_item_left_up_1= (ImageView) convertView
					.findViewById(R.id.iv_item_left_up_1);// 左上角
			holder.iv_item_right_down_1 = (ImageView) convertView
					.findViewById(R.id.iv_item_right_down_1);// 右下角
			holder.iv_item_quehuo_1 = (ImageView) convertView
					.findViewById(R.id.iv_item_quehuo_1);// 缺货图标
			holder.iv_item_center_1 = (ImageView) convertView
					.findViewById(R.id.iv_item_center_1);// 中间图标
			// 右边
			holder.ll_item_cata_content_two = (LinearLayout) convertView
					.findViewById(R.id.ll_item_cata_content_two);// 右整个商品
			holder.ll_item_cata_content_two.setOnClickListener(mOnClickDetails);// 右整个商品点击监听
			holder.ll_img_two = (LinearLayout) convertView
					.findViewById(R.id.ll_img_two);// 右图片区域
			holder.iv_item_cata_img_two = (ImageView) convertView
					.findViewById(R.id.iv_item_cata_img_two);// 右商品图片
			holder.iv_item_cata_img_two.setOnClickListener(mOnClickDetails);// 右图片点击监听
			holder.iv_item_tata_gouwu_two = (ImageView) convertView
					.findViewById(R.id.iv_item_tata_gouwu_two);// 添加购物车
			holder.tv_item_name_two = (TextView) convertView
					.findViewById(R.id.tv_item_name_two);// 商品名
			holder.tv_item_indication_two = (TextView) convertView
					.findViewById(R.id.tv_item_indication_two);// 功效
			holder.tv_item_standard_two = (TextView) convertView
					.findViewById(R.id.tv_item_standard_two);// 规格
			holder.tv_item_priceda_two = (TextView) convertView
					.findViewById(R.id.tv_item_priceda_two);// 价格
			holder.tv_item_yuanjia_two = (TextView) convertView
					.findViewById(R.id.tv_item_yuanjia_two);// 原价
			holder.tv_item_sales_volume_two = (TextView) convertView
					.findViewById(R.id.tv_item_sales_volume_two);// 已售
			holder.ll_sales_tag_two = (LinearLayout) convertView.findViewById(R.id.ll_sales_tag_two);// 右活动标签列表
			holder.iv_item_left_up_2= (ImageView) convertView
					.findViewById(R.id.iv_item_left_up_2);// 左上角
			holder.iv_item_right_down_2 = (ImageView) convertView
					.findViewById(R.id.iv_item_right_down_2);// 右下角
			holder.iv_item_quehuo_2 = (ImageView) convertView
					.findViewById(R.id.iv_item_quehuo_2);// 缺货图标
			holder.iv_item_center_2 = (ImageView) convertView
					.findViewById(R.id.iv_item_center_2);// 中间图标

			// The holder travels with the view, so the recycled branch below can skip all
			// findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled views keep the previous row's visibility, so every optional badge and label is
		// hidden first and the code below shows only what the current pair needs; sales labels use
		// INVISIBLE so their space stays reserved.
		holder.iv_item_left_up_1.setVisibility(View.GONE);
		holder.iv_item_right_down_1.setVisibility(View.GONE);
		holder.iv_item_left_up_2.setVisibility(View.GONE);
		holder.iv_item_right_down_2.setVisibility(View.GONE);
		holder.iv_item_quehuo_1.setVisibility(View.GONE);
		holder.iv_item_center_1.setVisibility(View.GONE);
		holder.iv_item_quehuo_2.setVisibility(View.GONE);
		holder.iv_item_center_2.setVisibility(View.GONE);
		holder.tv_item_yuanjia.setVisibility(View.GONE);
		holder.tv_item_sales_volume.setVisibility(View.INVISIBLE);
		holder.tv_item_yuanjia_two.setVisibility(View.GONE);
		holder.tv_item_sales_volume_two.setVisibility(View.INVISIBLE);

		// 左边
		holder.ll_item_cata_content.setTag(position * 2);// 与商品跳转有关
		// Both mOnClickDetails and mOnClickListener read this index; the cart listener reaches it
		// through the cart button's tag.
		holder.iv_item_cata_img.setTag(position * 2);// 点击的话使用到，获取商品id
		// 图片区域高度为屏幕宽度的一半
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int)(MyUtils.getScreenWidth(mContext)*1.0/2));
		// The image area height is half the screen width (1080 px gives 540); the same params
		// object is applied to both halves.
		holder.ll_img.setLayoutParams(lp);
		holder.ll_img_two.setLayoutParams(lp);

		/********************* 设置控件显示和加载图片 *******************/
		// 左边，上下角图片（有些一般没有，有默认图片的话就换成默认图片）
		if (commodity != null
				&& !TextUtils.isEmpty(commodity.drug_show_image_big_double)) {
			// Top-left badge width is 3/16 of the screen width, so 1080 px gives 202 px, with
			// height wrapping the image.
			holder.iv_item_left_up_1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(int)((MyUtils.getScreenWidth(mContext) * 3.0 / 16)),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.iv_item_left_up_1.setLayoutParams(rlp);
			mImageLoaderUtils.displayImage(commodity.drug_show_image_big_double,
					holder.iv_item_left_up_1);
		}
		if (commodity != null
				&& !TextUtils.isEmpty(commodity.drug_show_image_small_double)) {
			// Same 3/16 width as the top-left badge, but pinned to the bottom-right corner of its
			// RelativeLayout parent.
			holder.iv_item_right_down_1.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(int)((MyUtils.getScreenWidth(mContext) * 3.0 / 16)),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.iv_item_right_down_1.setLayoutParams(rlp);
			mImageLoaderUtils.displayImage(commodity.drug_show_image_small_double,
					holder.iv_item_right_down_1);
		}
		
		// 右边，上下角图片（有些一般没有，有默认图片的话就换成默认图片）
		if (commodity2 != null
				&& !TextUtils.isEmpty(commodity2.drug_show_image_big_double)) {
			// Mirrors the left top-left badge for the right item, only when that item exists.
			holder.iv_item_left_up_2.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(int)((MyUtils.getScreenWidth(mContext) * 3.0 / 16)),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			holder.iv_item_left_up_2.setLayoutParams(rlp);
			mImageLoaderUtils.displayImage(commodity2.drug_show_image_big_double,
					holder.iv_item_left_up_2);
		}
		if (commodity2 != null
				&& !TextUtils.isEmpty(commodity2.drug_show_image_small_double)) {
			// Mirrors the left bottom-right badge, pinned to the bottom-right corner.
			holder.iv_item_right_down_2.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					(int)((MyUtils.getScreenWidth(mContext) * 3.0 / 16)),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.iv_item_right_down_2.setLayoutParams(rlp);
			mImageLoaderUtils.displayImage(commodity2.drug_show_image_small_double,
					holder.iv_item_right_down_2);
		}

		// The whole right half is bound only when a second item exists; otherwise it is made
		// INVISIBLE, not GONE, so the left item keeps half the row width.
		if (commodity2 != null) {// 有右药品
			holder.ll_item_cata_content_two.setTag(position * 2 + 1);// 右整个商品
			holder.iv_item_cata_img_two.setTag(position * 2 + 1);// 图片
			// The cart button's tag is the image view, and the image view's tag holds the list
			// index; mOnClickListener follows both steps and also uses the image as the animation
			// source.
			holder.iv_item_tata_gouwu_two.setTag(holder.iv_item_cata_img_two);// 把图片控件传过去

			// 添加右购物车按钮事件
			if (commodity2.lack_state.equals("1"))// 已下架，不能加入购物车
			{
				// lack_state "1" means off shelf: the cart button shows the disabled icon and only
				// toasts on tap. lack_state is dereferenced, so it must not be null.
				holder.iv_item_tata_gouwu_two.setVisibility(View.VISIBLE);
				holder.iv_item_tata_gouwu_two.setOnClickListener(mOnClickXiaJia);
				holder.iv_item_tata_gouwu_two
						.setImageResource(R.drawable.ic_jagou2);
			} else if (commodity2.lack_state.equals("2"))// 缺货，不能加入购物车
			{
				holder.iv_item_tata_gouwu_two.setVisibility(View.VISIBLE);
				holder.iv_item_tata_gouwu_two.setOnClickListener(mOnClickQueHuo);
				holder.iv_item_tata_gouwu_two
						.setImageResource(R.drawable.ic_jagou2);
				// lack_state "2" means out of stock, which additionally overlays lack_state_pic on
				// the image area.
				holder.iv_item_quehuo_2.setVisibility(View.VISIBLE);
				mImageLoaderUtils.displayImage(commodity2.lack_state_pic,
						holder.iv_item_quehuo_2);
			} else if (commodity2.isAddShopping()) {// 能添加购物车
				// Only items that pass isAddShopping get the real add-to-cart listener; any other
				// state hides the button.
				holder.iv_item_tata_gouwu_two.setVisibility(View.VISIBLE);
				holder.iv_item_tata_gouwu_two.setOnClickListener(mOnClickListener);
				holder.iv_item_tata_gouwu_two
						.setImageResource(R.drawable.ic_jagou1);
			} else
				holder.iv_item_tata_gouwu_two.setVisibility(View.GONE);

			// A literal "null" string from the data is replaced by empty text and written back
			// into the model, so later binds of the same item skip this step.
			if ("null".equals(commodity2.indication)) {
				commodity2.indication = "";
			}
			holder.tv_item_indication_two.setText(commodity2.indication);

			if ("null".equals(commodity2.standard)) {
				commodity2.standard = "";
			}
			holder.tv_item_standard_two.setText(commodity2.standard);

			// 活动标签由各Activity自己显示
			if (mContext instanceof CatalogueActivity) {
				((CatalogueActivity) mContext).showDrugTag(commodity2.drug_activity_arr,
						holder.ll_sales_tag_two, MyUtils.getScreenWidth(mContext) / 2 - 50);
			} else if (mContext instanceof OrderSuccActivity) {
				((OrderSuccActivity) mContext).showDrugTag(commodity2.drug_activity_arr,
						holder.ll_sales_tag_two, MyUtils.getScreenWidth(mContext) / 2 - 50);
			} else if (mContext instanceof MainTabActivity) {
				((MainTabActivity) mContext).showDrugTag(commodity2.drug_activity_arr,
						holder.ll_sales_tag_two, MyUtils.getScreenWidth(mContext) / 2 - 50);
			} else if (mContext instanceof ShopActivity) {
				((ShopActivity) mContext).showDrugTag(commodity2.drug_activity_arr,
						holder.ll_sales_tag_two, MyUtils.getScreenWidth(mContext) / 2 - 50);
			}
			// Name rendering is delegated to whichever of the four activities hosts the list; for
			// any other context, the name and tags are not touched and keep a recycled row's text.
			// Tag rows get half the screen width minus 50 (1080 px gives 490).
			if (mContext instanceof CatalogueActivity) {// 把方法放在不同的Activity的重写的showDrugName中，背景颜色使用
				((CatalogueActivity) mContext).showDrugName(commodity2,
						holder.tv_item_name_two);
			} else if (mContext instanceof OrderSuccActivity) {
				((OrderSuccActivity) mContext).showDrugName(commodity2,
						holder.tv_item_name_two);
			} else if (mContext instanceof MainTabActivity) {
				((MainTabActivity) mContext).showDrugName(commodity2,
						holder.tv_item_name_two);
			} else if (mContext instanceof ShopActivity) {
				((ShopActivity) mContext).showDrugName(commodity2,
						holder.tv_item_name_two);
			}

			// 添加右图片，可能为空
			mImageLoaderUtils.displayImage(commodity2.pic_path,
					holder.iv_item_cata_img_two);
			
			// The center overlay is shown only when that item's image path is non-empty; it was
			// hidden during the reset above.
			if (!TextUtils.isEmpty(commodity2.drug_show_image_center_second)) {
				holder.iv_item_center_2.setVisibility(View.VISIBLE);
				mImageLoaderUtils.displayImage(commodity2.drug_show_image_center_second,
						holder.iv_item_center_2);
			}

			// Price text is prefixed with the yuan sign, so a price of "12.50" shows as "￥12.50".
			holder.tv_item_priceda_two.setText("￥" + commodity2.getPrice());// 售价
			// 原价处理
			if (!"0.00".equals(commodity2.getCostPrice())
					&& !commodity2.getCostPrice().equals(commodity2.getPrice())) {
				// The original price appears, struck through, only when it is not "0.00" and
				// differs from the sale price as a string; for example, price "12.50" and cost
				// "15.00" show "￥15.00".
				holder.tv_item_yuanjia_two.setText("￥" + commodity2.getCostPrice());
				holder.tv_item_yuanjia_two.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_item_yuanjia_two.setVisibility(View.VISIBLE);
			}
			// 已售处理
			if (!TextUtils.isEmpty(commodity2.sales_volume)
					&& !"0".equals(commodity2.sales_volume)
					&& !"null".equals(commodity2.sales_volume)) {
				// The sales label is shown only for a non-empty value other than "0" or "null";
				// "35" becomes "已售35件".
				holder.tv_item_sales_volume_two.setVisibility(View.VISIBLE);
				holder.tv_item_sales_volume_two.setText("已售" + commodity2.sales_volume
						+ "件");
			}
			// Must be re-shown explicitly, because this recycled view may have held a row without
			// a right item.
			holder.ll_item_cata_content_two.setVisibility(View.VISIBLE);

		} else {// 没有右药品
			// Keeps the right column's space so the single remaining item stays in the left half.
			holder.ll_item_cata_content_two.setVisibility(View.INVISIBLE);
		}

		/************************* 左边商品显示 ************************/
		// 活动标签由各Activity自己显示
		if (mContext instanceof CatalogueActivity) {
			((CatalogueActivity) mContext).showDrugTag(commodity.drug_activity_arr,
					holder.ll_sales_tag, MyUtils.getScreenWidth(mContext) / 2 - 50);
		} else if (mContext instanceof OrderSuccActivity) {
			((OrderSuccActivity) mContext).showDrugTag(commodity.drug_activity_arr,
					holder.ll_sales_tag, MyUtils.getScreenWidth(mContext) / 2 - 50);
		} else if (mContext instanceof MainTabActivity) {
			((MainTabActivity) mContext).showDrugTag(commodity.drug_activity_arr,
					holder.ll_sales_tag, MyUtils.getScreenWidth(mContext) / 2 - 50);
		} else if (mContext instanceof ShopActivity) {
			((ShopActivity) mContext).showDrugTag(commodity.drug_activity_arr,
					holder.ll_sales_tag, MyUtils.getScreenWidth(mContext) / 2 - 50);
		}

		// Same two-step tag chain as the right side: button, then image view, then list index.
		holder.iv_item_tata_gouwu.setTag(holder.iv_item_cata_img);// 把图片控件传过去

		// 添加左购物车按钮事件
		if (commodity.lack_state.equals("1"))// 已下架，不能加入购物车
		{
			// Off-shelf state, handled the same way as on the right side.
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickXiaJia);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou2);
		} else if (commodity.lack_state.equals("2"))// 缺货，不能加入购物车
		{
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickQueHuo);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou2);
			// Out-of-stock overlay; iv_item_quehuo_1 was hidden in the reset above.
			holder.iv_item_quehuo_1.setVisibility(View.VISIBLE);
			mImageLoaderUtils.displayImage(commodity.lack_state_pic,
					holder.iv_item_quehuo_1);

		} else if (commodity.isAddShopping()) {// 能添加购物车
			// The left item is never null here, so its cart button state is always set.
			holder.iv_item_tata_gouwu.setVisibility(View.VISIBLE);
			holder.iv_item_tata_gouwu.setOnClickListener(mOnClickListener);
			holder.iv_item_tata_gouwu.setImageResource(R.drawable.ic_jagou1);
		} else
			holder.iv_item_tata_gouwu.setVisibility(View.GONE);

		// Same "null"-string cleanup as the right item, written back into the model.
		if ("null".equals(commodity.indication)) {
			commodity.indication = "";
		}
		holder.tv_item_indication.setText(commodity.indication);

		if ("null".equals(commodity.standard)) {
			commodity.standard = "";
		}
		holder.tv_item_standard.setText(commodity.standard);

		// If the context is none of these four activities, the name view keeps whatever text the
		// recycled view held.
		if (mContext instanceof CatalogueActivity) {// 把方法放在不同的Activity的重写的showDrugName中，背景颜色使用
			((CatalogueActivity) mContext).showDrugName(commodity, holder.tv_item_name);
		} else if (mContext instanceof OrderSuccActivity) {
			((OrderSuccActivity) mContext).showDrugName(commodity, holder.tv_item_name);
		} else if (mContext instanceof MainTabActivity) {
			((MainTabActivity) mContext).showDrugName(commodity, holder.tv_item_name);
		} else if (mContext instanceof ShopActivity) {
			((ShopActivity) mContext).showDrugName(commodity, holder.tv_item_name);
		}
		
		// 添加左图片，可能为空
		mImageLoaderUtils.displayImage(commodity.pic_path,holder.iv_item_cata_img);
				
		// Center overlay for the left item; hidden by default from the reset.
		if (!TextUtils.isEmpty(commodity.drug_show_image_center_second)) {
			holder.iv_item_center_1.setVisibility(View.VISIBLE);
			mImageLoaderUtils.displayImage(commodity.drug_show_image_center_second,
					holder.iv_item_center_1);
		}

		// The sale price is always shown; only the original price and sales count are conditional.
		holder.tv_item_priceda.setText("￥" + commodity.getPrice());// 售价
		// 原价处理
		if (!"0.00".equals(commodity.getCostPrice())
				&& !commodity.getCostPrice().equals(commodity.getPrice())) {
			// Same rule as the right item: the cost is shown only when non-zero and different from
			// the price.
			holder.tv_item_yuanjia.setText("￥" + commodity.getCostPrice());
			holder.tv_item_yuanjia.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tv_item_yuanjia.setVisibility(View.VISIBLE);
		}
		// 已售处理
		if (!TextUtils.isEmpty(commodity.sales_volume)
				&& !"0".equals(commodity.sales_volume)
				&& !"null".equals(commodity.sales_volume)) {
			// Same non-empty, not "0", not "null" check as the right side.
			holder.tv_item_sales_volume.setVisibility(View.VISIBLE);
			holder.tv_item_sales_volume.setText("已售" + commodity.sales_volume
					+ "件");
		}

		// The returned view carries the holder tag, so the next recycle takes the fast path.
		return convertView;
	}

	// 跳到商品详情：点击整个商品或商品图片
	private View.OnClickListener mOnClickDetails = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The analytics event is sent before the lookup, so it is logged even if the lookup
			// then fails.
			mUmengAnalyticsManager.onEvent(mContext, "list_item_img");
			try {
				// The tag is the flat list index set in getView; a missing or stale tag throws,
				// and the catch below turns that into a toast.
				int index = (Integer) v.getTag();
				Commodity commodity = commodityList.get(index);// 获取药品列表中的商品
				// A page click record is added only when the context is a BaseActivity.
				if(mContext instanceof BaseActivity) {
					((BaseActivity)mContext).getOnResumePage().addPageKeyClick("跳转药品详情", commodity.drug_id, "3");
				}
				// The drug id is passed as the single execute argument, which DrugAsyncTask reads
				// as params[0].
				new DrugAsyncTask(mContext, true, true).execute(commodity.drug_id);
			} catch (Exception e) {
				MyUtils.showToast("列表项单击异常");
				e.printStackTrace();
			}
		}
	};

	// 列表项的添加购物车监听
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Logged before the login check, so taps by logged-out users are counted too.
				mUmengAnalyticsManager.onEvent(mContext, "list_item_add");
				// 获取token
				if (TextUtils.isEmpty(((BaseActivity) mContext).myApp
						.getBaseModelRequest().user_token)) {
					// With an empty user token the user is sent to login and nothing is added.
					GoToActivityUtils.gotoLogin(mContext);
					return;
				}
				// v is the cart button, whose tag is the item's image view; the image view's tag
				// holds the list index.
				ImageView iv = (ImageView) v.getTag();// 获取图片
				int index = (Integer) iv.getTag();// 图片所在标签
				Commodity commodity = commodityList.get(index);// 获取药品列表中的商品

				if(mContext instanceof BaseActivity) {
					((BaseActivity)mContext).getOnResumePage().addPageKeyClick("加入购物车", commodity.drug_id, "3");
				}

				String drug_id = commodity.drug_id;// 获取药品id
				// The request runs asynchronously, with a dialog, and is cancelable; the animation
				// below starts at once without waiting for the server.
				new AddShoppingAsyncTask(mContext, true, true, drug_id)
						.execute();

				// 加入购物车动画
				if (mShoppingCartAnim != null) {
					// The animation starts from the tapped item's image and is skipped when no
					// animator was given.
					mShoppingCartAnim.setAnim(iv);
				}
			} catch (Exception e) {
				// Any failure in the lookup chain or the casts lands here and shows a toast
				// instead of crashing.
				Toast.makeText(mContext, "添加清单失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	};

	// 列表项的已下架点击监听
	private View.OnClickListener mOnClickXiaJia = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Set on off-shelf items' cart buttons, so the tap only shows a message.
			MyUtils.showToast("抱歉，商品已下架");
		}
	};

	// 列表项的缺货点击监听
	private View.OnClickListener mOnClickQueHuo = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Set on out-of-stock items' cart buttons; it only shows a message.
			MyUtils.showToast("抱歉，暂时缺货");
		}
	};

	/**
	 * @Description 控件类
	 * 
	 */
	class ViewHolder {
		// 左边
		LinearLayout ll_item_cata_content;// 点击整个商品处理
		LinearLayout ll_img;// 图片区域
		ImageView iv_item_cata_img;// 商品图像
		ImageView iv_item_tata_gouwu;// 加入购物车
		TextView tv_item_name;// 商品名称
		TextView tv_item_indication;// 主治功效
		TextView tv_item_standard;// 商品规格
		TextView tv_item_priceda;// 价格
		TextView tv_item_yuanjia;// 原价
		TextView tv_item_sales_volume;// 销售量
		ImageView iv_item_left_up_1;// 左上角图片
		ImageView iv_item_right_down_1;// 右下角图片
		ImageView iv_item_quehuo_1;// 缺货图片
		ImageView iv_item_center_1;// 中间图片

		// 右边
		LinearLayout ll_item_cata_content_two;// 点击
		LinearLayout ll_img_two;// 图片区域
		ImageView iv_item_cata_img_two;// 商品图像
		ImageView iv_item_tata_gouwu_two;// 加入购物车
		TextView tv_item_name_two;// 商品名称
		TextView tv_item_indication_two;// 主治功效
		TextView tv_item_standard_two;// 商品规格
		TextView tv_item_priceda_two;// 价格
		TextView tv_item_yuanjia_two;// 原价
		TextView tv_item_sales_volume_two;// 销售量
		LinearLayout ll_sales_tag;// 活动标签
		LinearLayout ll_sales_tag_two;// 活动标签
		ImageView iv_item_left_up_2;// 左上角图片
		ImageView iv_item_right_down_2;// 右下角图片
		ImageView iv_item_quehuo_2;// 缺货图片
		ImageView iv_item_center_2;// 中间图片
	}

	/**
	 * @ClassName DrugAsyncTask
	 * @Description 药品详情的异步方法
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * The two flags are passed to NetWorkAsyncTask as showDialog and cancelable.
		 */
		public DrugAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable) {
			super(context, showDialog, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Calls the base implementation before building the request.
			super.doInBackground(params);
			DrugRequest request1 = new DrugRequest();
			// Expects the drug id as the first execute argument; calling execute with no arguments
			// would throw.
			request1.drug_id = params[0].toString();
			// Posts to the "drug" action and parses the reply into a DrugResponse.
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) mContext).myApp, "drug", request1,
					DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// isSuccess is a NetWorkAsyncTask field; when it is false, no navigation happens.
			if (!isSuccess) {
				return;
			}
			if (result instanceof DrugResponse) {
				DrugResponse response = (DrugResponse) result;
				// The response's result_json is handed as-is to the detail screen.
				GoToActivityUtils.gotoDrugDetails(mContext, response.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			// Only defers to the base implementation.
			super.onCancelled();
		}
	}

	/**
	 * @ClassName AddShoppingAsyncTask
	 * @Description 添加清单的异步方法
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		/**
		 * Fixed at construction, so execute needs no parameters; also reused for the analytics
		 * call on success.
		 */
		private String drug_id;

		public AddShoppingAsyncTask(Context context, Boolean showDialog,
				Boolean cancelable, String drug_id) {
			super(context, showDialog, cancelable);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Calls the base implementation before building the request.
			super.doInBackground(params);
			AddShoppingRequest addShoppingRequest = new AddShoppingRequest();
			addShoppingRequest.drug_id = drug_id;
			// Posts to the "add_shopping" action and parses the reply into an AddShoppingResponse.
			return HttpClientUtils.doPostSubmit(
					((BaseActivity) mContext).myApp, "add_shopping",
					addShoppingRequest, AddShoppingResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Without success the cart count and toast are left unchanged, although the animation
			// may already have played.
			if (!isSuccess) {
				return;
			}

			if (result instanceof AddShoppingResponse) {
				// The add-to-cart event is tracked only after the server confirms success.
				mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
				AddShoppingResponse addShoppingResponse = (AddShoppingResponse) result;
				// result_json holds the new cart count; null becomes "0", and three or more
				// characters become "...", so "120" shows "..." while "99" shows as is.
				String countStr = addShoppingResponse.result_json;// 获取添加购物车之后的数量
				if (countStr == null)
					countStr = "0";
				if (countStr.length() >= 3)
					countStr = "...";
				// The count view is optional and may be null.
				if (tv_cata_gouwu != null)// 购物车tab上的哪个数字
					tv_cata_gouwu.setText(countStr);// 设置购物车中的药品数量

				MyUtils.showToast("成功加入购物车");
				// 通知刷新购物车
				if (mContext instanceof MainTabActivity || mContext instanceof ShopActivity) {
					// The refresh broadcast is sent only when the host is MainTabActivity or
					// ShopActivity.
					Intent intent = new Intent();
					intent.setAction("com.cysatia.activity.shop.refresh");
					// Sent through LocalBroadcastManager, so only receivers registered with it
					// inside this app get the refresh.
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							intent);
				}
			}

		}

		@Override
		protected void onCancelled() {
			// Only defers to the base implementation.
			super.onCancelled();
		}
	}
}
