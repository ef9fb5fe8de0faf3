/*
 * Shows one flash-sale time slot's drugs as a paged pull-to-refresh list, with the slot id passed
 * in through the constructor. Each resume, pull-down and load-more sends the shared
 * mSeckillingDrugRequest through SeckillingDrugAsyncTask. Its handler appends rows to
 * mCommodityList, toggles load-more and recomputes isSoonStart, which the adapter reads for every
 * row. On a pull-down it clears the list first and asks the host activity to redraw its tabs. Row
 * taps fetch drug details and then navigate. The row button sets or cancels a reminder, or adds
 * the drug to the list, and each of these needs a non-empty user token.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.SeckillingDrugListActivity;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.SeckillingTime;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.SeckillingDrugRemindRequest;
import com.cysatia.yaodian.model.request.SeckillingDrugRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.SeckillingDrugRemindResponse;
import com.cysatia.yaodian.model.response.SeckillingDrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The slot id arrives through a constructor with an argument rather than through fragment
 * arguments, which lint flags; this annotation silences that check.
 */
@SuppressLint("ValidFragment")
public class SeckillingDrugFragment extends BaseFragment {

	/**
	 * Pull-to-refresh list view; its listener drives refresh and paging.
	 */
	private XListView xlv_secklling_drug;
	/**
	 * True only for a pull-down refresh; tells the list response handler to clear the old rows and
	 * redraw the tabs instead of appending.
	 */
	private boolean isOnRefresh = false;
	/**
	 * Recomputed from every list response; every row reads it to choose the "starting soon"
	 * layout.
	 */
	private boolean isSoonStart = false;
	/**
	 * Backing data for the adapter, shared by the list, remind and click handlers.
	 */
	private List<Commodity> mCommodityList;
	private SeckllingDrugAdapter mSeckllingDrugAdapter;
	/**
	 * One request object reused for every list call, so its page_index carries the paging position
	 * between calls.
	 */
	private SeckillingDrugRequest mSeckillingDrugRequest;
    /**
     * Time slot id; copied into the list request and also sent with each reminder request.
     */
    private String mSeckllingId;
	
	/**
	 * Only stores the id; the request that uses it is built later in onCreate.
	 */
	public SeckillingDrugFragment(String seckllingId){
		mSeckllingId = seckllingId;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the request, list and adapter before super.onCreate, so they exist before any
		// view or task touches them; mSeckllingId is already set by the constructor.
		initData();
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("ShowToast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base call returns a view, the existing rootView is reused and initView is
		// skipped, so the list view and adapter are not rebuilt.
		if(super.onCreateView(inflater, container, savedInstanceState)!=null){
			return rootView;
		}
		
		initView(inflater);
	
		return rootView;
	}
	@Override
	public void onResume() {
		// Runs on every resume with isOnRefresh false, so the response is appended unless its
		// first drug is already listed; page_index is left as it was.
		initControl();
		super.onResume();
	}
    private void initData(){
    	mSeckillingDrugRequest = new SeckillingDrugRequest();
    	mSeckillingDrugRequest.seckilling_time_id = mSeckllingId;
    	mCommodityList = new ArrayList<Commodity>();
    	mSeckllingDrugAdapter = new SeckllingDrugAdapter();
    }
	private void initView(LayoutInflater inflater) {
		// Inflated without a parent; the fragment container attaches it.
		rootView = inflater.inflate(R.layout.fragment_secklling, null);
		xlv_secklling_drug = (XListView) rootView.findViewById(R.id.xlv_secklling_drug);
		xlv_secklling_drug.setXListViewListener(mIXListViewListener);
		xlv_secklling_drug.setAdapter(mSeckllingDrugAdapter);
		// Load-more starts enabled; each list response turns it on or off.
		xlv_secklling_drug.setPullLoadEnable(true);
	}

	private void initControl() {
		isOnRefresh = false;
	    // Arguments are the context, then no progress dialog, then cancellable.
	    new SeckillingDrugAsyncTask(activity,false,true).execute();
	}
	/**
	 * 下拉刷新，上啦更多
	 */
	private XListView.IXListViewListener mIXListViewListener=new XListView.IXListViewListener(){

		@Override
		public void onRefresh() {
			// Marks this response as a full reload for onPostExecute.
			isOnRefresh = true;
			// A refresh always restarts at the first page.
			mSeckillingDrugRequest.page_index = "1";
		    new SeckillingDrugAsyncTask(activity,false,true).execute();
		}
		@Override
		public void onLoadMore() {
			isOnRefresh = false;
			// Advances the page as a string, e.g. "2" becomes "3"; if page_index cannot be parsed,
			// the trace is printed and the same page is requested again.
			try {
				mSeckillingDrugRequest.page_index = (Integer.parseInt(mSeckillingDrugRequest.page_index)+1)+"";
			} catch (Exception e) {
				e.printStackTrace();
			}
		    new SeckillingDrugAsyncTask(activity,false,true).execute();
		}
	};
   /**
    * 跳转到详情界面
    */
	private View.OnClickListener mOnDrudDetailListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the drug_id that getView sets on the row.
			String drug_id = (String) v.getTag();
			new DrugAsyncTask(activity, false, true,drug_id).execute();
		}
	};
	
	private View.OnClickListener mOnAddShoppingListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			String drug_id = (String) v.getTag();
			// A non-empty user_token counts as logged in; otherwise the login screen opens and
			// nothing is sent.
			if(!TextUtils.isEmpty(((BaseActivity)activity).myApp.getBaseModelRequest().user_token)){
				TextView tv1 = (TextView) v;
				// Chooses the action from the label getView wrote: "设置提醒" sends remind type "1",
				// "取消提醒" sends "2", and any other label (getView's "加入清单") adds to the list with a
				// progress dialog.
				if(tv1.getText().equals("设置提醒")){
					new SeckillingDrugRemindAsyncTask(activity, false,true, "1",drug_id).execute();
				}else if(tv1.getText().equals("取消提醒")){
					new SeckillingDrugRemindAsyncTask(activity, false,true, "2",drug_id).execute();
				}else{
					new AddShoppingAsyncTask(activity, true, true,drug_id).execute();
				}
			}else{
				GoToActivityUtils.gotoLogin(activity);
			}
		
		}
	};
	
	/**
	 * Closes both the refresh and load-more indicators and updates the refresh time; called after
	 * every list response and on cancel.
	 */
	private void onLoad(){
		xlv_secklling_drug.stopRefresh();
		xlv_secklling_drug.stopLoadMore();
		xlv_secklling_drug.setRefreshTime(true);
	}
	
	/**
     * Secklling Drug
     */
	class SeckillingDrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{

		public SeckillingDrugAsyncTask(Context context, Boolean IsShowProgress,
				Boolean IsCanBack) {
			super(context, IsShowProgress, IsCanBack);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Posts the shared request, so whatever page_index the listener set is what the server
			// receives.
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "seckilling_drug_list", mSeckillingDrugRequest, SeckillingDrugResponse.class);
		}
		
        @Override
        protected void onPostExecute(Object obj) {
        	
       	 	super.onPostExecute(obj);
       	 	// isSuccess comes from the base task and is read after super.onPostExecute has run.
       	 	if(isSuccess){
       	 		if(obj instanceof SeckillingDrugResponse){
       	 			SeckillingDrugResponse response = (SeckillingDrugResponse) obj;
      				String seckilling_time_id_now = response.result_json.seckilling_time_id_now;
       	 			List<SeckillingTime> seckilling_time_list = response.result_json.seckilling_time_list;

					//判断列表是否可以继续加载更多
					int page = 0;
				try {
					page = Integer.parseInt(mSeckillingDrugRequest.page);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
					// Fewer rows than the page size means no more pages, e.g. page "10" with 7
					// rows disables load-more; with page 0 the count is never lower, so load-more
					// stays enabled.
					if(response.result_json.seckilling_drug_list.size()<page){
						xlv_secklling_drug.setPullLoadEnable(false);
					}else {
						xlv_secklling_drug.setPullLoadEnable(true);
					}

					// Only a pull-down clears the rows and hands the slot list to the host, which
					// must be a SeckillingDrugListActivity for the cast to hold.
					if(isOnRefresh){
				     	mCommodityList.clear();
				     	LogUtils.i(TAG, "==mCurrentSeckllingId,isOnLoadMore -->"+seckilling_time_id_now);
				     	//再次加载秒杀时间列表
				     	((SeckillingDrugListActivity)activity).showTabLayout(seckilling_time_list, seckilling_time_id_now);
				    }
				     //判断是否有即将开始的
				     isSoonStart = false;
				     // isSoonStart becomes true only when the slot whose id matches
				     // seckilling_time_id_now has state "3"; every slot is checked.
				     for(int i=0;i<seckilling_time_list.size();i++ ){
				    	 SeckillingTime srcillingTime = seckilling_time_list.get(i);
				    	 if(seckilling_time_id_now.equals(srcillingTime.seckilling_time_id)){
				    		 if("3".equals(srcillingTime.seckilling_state))
				    			 isSoonStart = true;
				    	 }
				     }
				     
				     // Appends and redraws only when the first new drug is not already listed;
				     // otherwise the page is dropped, as when a resume returns rows already shown.
				     if(!isContainsList(mCommodityList,response.result_json.seckilling_drug_list)){
						 mCommodityList.addAll(response.result_json.seckilling_drug_list);
						 mSeckllingDrugAdapter.notifyDataSetChanged();
				     }
       	 		}
       	 		
       	 	} else if (!"1".equals(mSeckillingDrugRequest.page_index)) {
       	 		mSeckillingDrugRequest.page_index = (Integer.parseInt(mSeckillingDrugRequest.page_index) - 1) + "";
       	 	}
       	    // Runs for success and failure alike, so the indicators always stop.
       	    onLoad();
        }
		
        /**
         * 防止list重复添加数据
         */
	private boolean isContainsList(List<Commodity> oldCommodity,List<Commodity> newCommodity){
		// Returns false when either list is empty, so the first page is always added.
		if(oldCommodity.size() == 0 || newCommodity.size() == 0)
			return false;
		for(int i=0;i<oldCommodity.size();i++){
			// Only the first new item's drug_id is compared, against every existing row.
			if(oldCommodity.get(i).drug_id.equals(newCommodity.get(0).drug_id))
				return true;
		}
		return false;
	}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled request still stops the indicators.
			onLoad();
		}
	}
	class SeckllingDrugAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads mCommodityList live, so callers must call notifyDataSetChanged after changing
			// it.
			return mCommodityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommodityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Commodity commodity = mCommodityList.get(position);
		    ViewHolder holder;
			// Inflates a row and caches its child views in a ViewHolder tag only when there is no
			// recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_drug_seckilling, null);
				holder.ll_item_drug_all = (LinearLayout) convertView.findViewById(R.id.ll_item_drug_all);
				holder.iv_item_drug_img = (ImageView) convertView.findViewById(R.id.iv_item_drug_img);
				holder.iv_item_seckilling_null = (ImageView) convertView.findViewById(R.id.iv_item_seckilling_null);
				holder.tv_item_drug_name = (TextView) convertView.findViewById(R.id.tv_item_drug_name);
				holder.tv_item_drug_indication = (TextView) convertView.findViewById(R.id.tv_item_drug_indication);
				holder.iv_item_drug_residue = (TextView) convertView.findViewById(R.id.iv_item_drug_residue);
				holder.rl_progress = (RelativeLayout) convertView.findViewById(R.id.rl_progress);
				holder.view_progress = convertView.findViewById(R.id.view_progress);
				holder.ll_price = (LinearLayout) convertView.findViewById(R.id.ll_price);
				holder.tv_price_tag = (TextView) convertView.findViewById(R.id.tv_price_tag);
				holder.tv_price_yuan = (TextView) convertView.findViewById(R.id.tv_price_yuan);
				holder.tv_price_dot = (TextView) convertView.findViewById(R.id.tv_price_dot);
				holder.tv_price_fen = (TextView) convertView.findViewById(R.id.tv_price_fen);
				holder.tv_item_gouwu = (TextView) convertView.findViewById(R.id.tv_item_gouwu);
				holder.tv_drug_cost = (TextView) convertView.findViewById(R.id.tv_drug_cost);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			//初始化view显示
			holder.iv_item_seckilling_null.setVisibility(View.INVISIBLE);
			holder.view_progress.setVisibility(View.INVISIBLE);
			holder.iv_item_drug_residue.setVisibility(View.INVISIBLE);
			holder.rl_progress.setVisibility(View.INVISIBLE);
			holder.tv_item_gouwu.setVisibility(View.INVISIBLE);
			holder.tv_drug_cost.setVisibility(View.GONE);
			
			// The drug_id tags are what both click listeners read back.
			holder.ll_item_drug_all.setTag(commodity.drug_id);
			holder.tv_item_gouwu.setTag(commodity.drug_id);
			holder.ll_item_drug_all.setOnClickListener(mOnDrudDetailListener);
			holder.tv_item_gouwu.setOnClickListener(mOnAddShoppingListener);
			//小图
			((BaseActivity)activity).mImageLoaderUtils.displayImage(commodity.pic_path, holder.iv_item_drug_img);
			//产品数据
			holder.tv_item_drug_name.setText(commodity.show_name);
			// The literal text "null" is blanked in the commodity itself, so later binds see "".
			if("null".equals(commodity.standard)){
				commodity.standard = "";
			}
			holder.tv_item_drug_indication.setText(commodity.standard);
			holder.tv_price_yuan.setText(commodity.getPriceDa());
			holder.tv_price_fen.setText(commodity.getPriceXiao());
			//价格UI效果
			holder.tv_item_drug_name.setTextColor(Color.parseColor("#3b3b3b"));
			holder.tv_price_tag.setTextColor(Color.parseColor("#cd3636"));
			holder.tv_price_yuan.setTextColor(Color.parseColor("#cd3636"));
			holder.tv_price_dot.setTextColor(Color.parseColor("#cd3636"));
			holder.tv_price_fen.setTextColor(Color.parseColor("#cd3636"));
			// The struck-through original price shows only when it is not "0.00" and differs from
			// getPrice().
			if(!"0.00".equals(commodity.getCostPrice()) && !commodity.getCostPrice().equals(commodity.getPrice())){
				holder.tv_drug_cost.setText("￥"+commodity.getCostPrice());
				holder.tv_drug_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
				holder.tv_drug_cost.setVisibility(View.VISIBLE);
			}
			
			// The bar is reset to 1 px wide, pinned left; the scale animation below stretches it
			// from its left edge to a final width of scale px.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			holder.view_progress.setLayoutParams(layoutParams);
			// Three row states: starting soon (reminder button), sold out (seckilling_state "1",
			// greyed with an overlay image), and on sale (sold text, progress bar, add button).
			if(isSoonStart){
				//即将开始
				holder.iv_item_drug_residue.setVisibility(View.VISIBLE);
				holder.iv_item_drug_residue.setText("即将开始");
				holder.iv_item_drug_residue.setTextColor(Color.parseColor("#53B981"));
				holder.tv_item_gouwu.setVisibility(View.VISIBLE);
				// remind_state "1" shows the cancel label, which the click listener maps to remind
				// type "2".
				if("1".equals(commodity.remind_state)){
					holder.tv_item_gouwu.setText("取消提醒");
					holder.tv_item_gouwu.setTextColor(Color.parseColor("#ff7068"));
					holder.tv_item_gouwu.setBackgroundResource(R.drawable.tv_biankuang_yuan_pink);
				}else{
					holder.tv_item_gouwu.setText("设置提醒");
					holder.tv_item_gouwu.setTextColor(getResources().getColor(R.color.color_white));
					holder.tv_item_gouwu.setBackgroundResource(R.drawable.btn_select_bg_pink);
				}
			}else{
				//1.1sold
				if("1".equals(commodity.seckilling_state)){
					holder.iv_item_seckilling_null.setVisibility(View.VISIBLE);
					holder.tv_item_drug_name.setTextColor(Color.parseColor("#878787"));
					holder.tv_price_tag.setTextColor(Color.parseColor("#878787"));
					holder.tv_price_yuan.setTextColor(Color.parseColor("#878787"));
					holder.tv_price_dot.setTextColor(Color.parseColor("#878787"));
					holder.tv_price_fen.setTextColor(Color.parseColor("#878787"));
				}else{
					//1.2正常
					holder.iv_item_drug_residue.setVisibility(View.VISIBLE);
					holder.iv_item_drug_residue.setText("已售"+commodity.gerSoldPercentage()+"%");
					holder.iv_item_drug_residue.setTextColor(Color.parseColor("#878787"));
					holder.rl_progress.setVisibility(View.VISIBLE);
					holder.tv_item_gouwu.setVisibility(View.VISIBLE);
					holder.tv_item_gouwu.setText("加入清单");
					holder.tv_item_gouwu.setTextColor(getResources().getColor(R.color.color_white));
					holder.tv_item_gouwu.setBackgroundResource(R.drawable.btn_select_bg);
					// Server-supplied colours are parsed when present; otherwise fixed defaults
					// are used.
					if(!TextUtils.isEmpty(commodity.drug_seckilling_bg_color)){
						holder.rl_progress.setBackgroundColor(Color.parseColor(commodity.drug_seckilling_bg_color));
					}else{
						holder.rl_progress.setBackgroundColor(Color.parseColor("#cdcdcd"));
					}
					if(!TextUtils.isEmpty(commodity.drug_seckilling_color)){
						holder.view_progress.setBackgroundColor(Color.parseColor(commodity.drug_seckilling_color));
					}else{
						holder.view_progress.setBackgroundColor(Color.parseColor("#ff7068"));
					}
					
					//1.3未售完状态
					if(!"10000".equals(commodity.sold_percentage)){
						float scale = 0f;
	
						holder.view_progress.setVisibility(View.VISIBLE);
						// Before layout, getWidth() is 0, so 480 is used as the track width; e.g.
						// a 300 px track and a value of 0.25 give scale 75, a 75 px bar.
						if(holder.rl_progress.getWidth() == 0){
							scale = (float) (480 * commodity.gerSoldPercentageDouble());
						}else{
							scale = (float) (holder.rl_progress.getWidth() * commodity.gerSoldPercentageDouble());
						}
						LogUtils.i(TAG,"==scale-->"+scale);
						ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1,1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0);
							scaleAnimation.setDuration(1000);
							// Keeps the stretched size after the one-second animation ends instead
							// of snapping back to 1 px.
							scaleAnimation.setFillAfter(true);
							holder.view_progress.startAnimation(scaleAnimation);
						}
				}
			}
			return convertView;
		}
		
		 /**
		  * Holds one row's child views so recycled rows skip findViewById.
		  */
		 class ViewHolder{
		 LinearLayout ll_item_drug_all;
		 ImageView iv_item_drug_img;
		 ImageView iv_item_seckilling_null;
		 TextView tv_item_drug_name;
		 TextView tv_item_drug_indication;
		 TextView iv_item_drug_residue;
		 RelativeLayout rl_progress;
		 View view_progress;
		 LinearLayout ll_price;
		 TextView tv_price_tag;
		 TextView tv_price_yuan;
		 TextView tv_price_dot;
		 TextView tv_price_fen;
		 TextView tv_item_gouwu;
		 TextView tv_drug_cost;
	     }
	}
	
	/**
	 * 加入购物车
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{

		/**
		 * The drug to add, captured at click time.
		 */
		private String drug_id;
		public AddShoppingAsyncTask(Context context, Boolean IsShowProgress,
				Boolean IsCanBack,String drug_id) {
			super(context, IsShowProgress, IsCanBack);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			AddShoppingRequest request = new AddShoppingRequest();
			request.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "add_shopping", request, AddShoppingResponse.class);
		}
		
        @Override
        protected void onPostExecute(Object obj) {
       	 	super.onPostExecute(obj);
       	 	if(isSuccess && obj instanceof AddShoppingResponse){
				// On success, records the add-to-cart event with the drug id and shows a toast; no
				// list state changes.
				mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
				MyUtils.showToast("成功加入清单!");
       	 	}
        }
	}
	
	
	/**
	 * 提醒设置
	 */
	class SeckillingDrugRemindAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{

		/**
		 * "1" to set a reminder, "2" to cancel it, as chosen by the click listener.
		 */
		private String reminder_type;
		private String drug_id;
		public SeckillingDrugRemindAsyncTask(Context context, Boolean IsShowProgress,
				Boolean IsCanBack,String reminder_type,String drug_id) {
			super(context, IsShowProgress, IsCanBack);
			this.reminder_type = reminder_type;
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			SeckillingDrugRemindRequest request = new SeckillingDrugRemindRequest();
			request.setting_remind_type = reminder_type;
			request.drug_id = drug_id;
			// The fragment's slot id goes with each reminder request.
			request.seckilling_time_id = mSeckllingId;
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "seckilling_drug_remind", request, SeckillingDrugRemindResponse.class);
		}
		
        @Override
        protected void onPostExecute(Object obj) {
       	 	super.onPostExecute(obj);
       	 	if(isSuccess && obj instanceof SeckillingDrugRemindResponse){
       	 		SeckillingDrugRemindResponse response = (SeckillingDrugRemindResponse) obj;
				// The server's message is shown for every successful reply.
				MyUtils.showToast(response.result_json.remind_message);
			   	// Only when remind_type is "0" is the first row with this drug_id flipped between
			   	// remind_state "1" and "0", which swaps its button label.
			   	if("0".equals(response.result_json.remind_type)){
			   		for(int i=0;i<mCommodityList.size();i++){
			   			if(drug_id.equals(mCommodityList.get(i).drug_id)){
			   				if("1".equals(mCommodityList.get(i).remind_state)){
			   					mCommodityList.get(i).remind_state = "0";
			   				}else{
			   					mCommodityList.get(i).remind_state = "1";
			   				}
			   				break;
			   			}
			   		}
			   	}
			   	// Redraws on every success, so the button label follows the updated remind_state.
			   	mSeckllingDrugAdapter.notifyDataSetChanged();
       	 	}
        }
	}
	
	/**
	 * 获取药品详情并跳转
	 */
	class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{
		/**
		 * Drug whose details are fetched before opening the detail screen.
		 */
		String drug_id;
		public DrugAsyncTask(Context context, Boolean IsShowProgress,
				Boolean IsCanBack,String drug_id) {
			super(context, IsShowProgress, IsCanBack);
			this.drug_id = drug_id;
		}
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest request = new DrugRequest();
			request.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "drug", request, DrugResponse.class);
		}
		
        @Override
        protected void onPostExecute(Object obj) {
       	 	super.onPostExecute(obj);
       	 	// The non-short-circuit & evaluates both sides, which gives the same result as &&
       	 	// here.
       	 	if(isSuccess & obj instanceof DrugResponse){
       	 		DrugResponse response = (DrugResponse) obj;
       	 		// Opens the detail screen with the fetched result_json only after a successful
       	 		// response.
       	 		GoToActivityUtils.gotoDrugDetails(activity, response.result_json);
       	 	}
        }

		@Override
		protected void onCancelled() {
			// Cancelling only runs the base behaviour; no navigation happens.
			super.onCancelled();
			
		}
	}
}
