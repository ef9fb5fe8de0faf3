/*
 * Shows the user's orders under four order-type tabs, with pull-to-refresh, paged loading and a
 * floating promotional button. ListOrderAsyncTask sends the shared mListOrderRequest (order_type,
 * page_index) to "list_order" and fills orderList. MyXListViewAdapter draws that same list, and
 * every row button looks up its order in it by position. Row buttons start smaller tasks (cancel,
 * remind, drug lookup) whose results change orderList entries in place and call
 * notifyDataSetChanged instead of reloading. The floating button is set up by a separate
 * "orderlist_supernatant" request made from onCreate, and list scrolling drives its slide
 * animation.
 */
package com.cysatia.yaodian.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.Commodity;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.PurchasingOrder;
import com.cysatia.yaodian.model.ReminderOrder;
import com.cysatia.yaodian.model.SelectListOrder;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.request.CancelOrderRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.request.FirstSharedRequest;
import com.cysatia.yaodian.model.request.ListOrderRequest;
import com.cysatia.yaodian.model.request.OrderListSupernatantRequest;
import com.cysatia.yaodian.model.request.ReminderOrderRequest;
import com.cysatia.yaodian.model.response.CancelOrderResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.model.response.FirstSharedResponse;
import com.cysatia.yaodian.model.response.ListOrderResponse;
import com.cysatia.yaodian.model.response.OrderListSupernatantResponse;
import com.cysatia.yaodian.model.response.ReminderOrderResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;
import com.cysatia.yaodian.weiget.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its list state in fields shared by the scroll listener, the tab listener, the refresh
 * listener and the async tasks, all of which run on the UI thread apart from the tasks'
 * doInBackground.
 */
public class SelectOrderActivity extends BaseActivity {

	private LinearLayout ll_async;
	private ImageView iv_bottom_invite;
	private RelativeLayout rl_cata_iskongde;
	/**
	 * True while a slide animation of the floating button is running; onScroll starts no new
	 * animation until onAnimationEnd clears it.
	 */
	private boolean	mAnimeShow = false;
	/**
	 * The rows the adapter shows. A page-1 result replaces its contents and a load-more result is
	 * appended to it.
	 */
	private List<SelectListOrder> orderList = new ArrayList<>();
	/**
	 * Single request object reused by every ListOrderAsyncTask; its page_index is overwritten in
	 * each task's constructor, and order_type is set by initData and the tab clicks.
	 */
	private ListOrderRequest mListOrderRequest = new ListOrderRequest();
	private MyXListViewAdapter	mXListViewAdapter;
	/**
	 * Page number asked for by the next list load, kept as a string because it is passed straight
	 * into the request.
	 */
	private String	page_index = "1";
	/**
	 * Set by a tab click so that, once the new data arrives, onPostExecute scrolls the list back
	 * to row 0 and clears the flag.
	 */
	private boolean	clickTop = false;
	/**
	 * Set only by onLoadMore; it tells onPostExecute to append the result instead of only
	 * replacing on page 1.
	 */
	private boolean	loadMore = false;
	/**
	 * The cancel-reason dialog currently shown, kept so CancelOrderAsyncTask can dismiss it
	 * whether the cancel succeeds or fails.
	 */
	private Dialog mCancelDialog;
	private XListView lv_fragment_order_content;
	/**
	 * First visible row seen at the previous onScroll call; comparing it with the current one
	 * gives the scroll direction.
	 */
	private int firstVisibleItemOld;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData has to run first because it creates the adapter that initView attaches to the
		// list.
		initData();
		initView();
		initControl();
	}



	/**
	 * 每次页面显示的时候都要刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Always goes back to page 1, so returning from detail or payment screens shows the first
		// page again instead of keeping appended pages.
		page_index = "1";
		// Passes ll_async and mOrder1 so the base class can use that layout and call mOrder1 to
		// retry when the request fails.
		exeAsyncTask(new ListOrderAsyncTask(mContext, true, false, page_index),ll_async,mOrder1);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.i(TAG, "==>onRestart()执行");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * listview滑动监听事件，规定什么时候显示底部的悬浮按钮
	 */
	AbsListView.OnScrollListener mOnScrollListener = new  AbsListView.OnScrollListener(){
		/**
		 * 该方法在滑动过程中一直调用
		 * @param view
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 * @param totalItemCount
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Direction is tracked only while the floating button is visible, which happens only
			// after the supernatant response brings an image URL.
			if(iv_bottom_invite.getVisibility()==View.VISIBLE){
				if(!mAnimeShow){
					// Scrolling down (first visible row grows, e.g. 3 to 5) slides the button out
					// to the right; scrolling up brings it back.
					if(firstVisibleItemOld < firstVisibleItem){
						handleRightAnime();
					}else if(firstVisibleItemOld > firstVisibleItem){
						handleLeftAnime();
					}
				}
				// Updated even while an animation is running, so the next comparison uses the
				// latest position instead of a stale one.
				firstVisibleItemOld = firstVisibleItem;
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};

	/**
	 * 向右移动动画
	 */
	private void handleRightAnime() {
		// Fades 1 to 0 to 1 over 1000 ms while the 300 ms slide runs. The set ends only when the
		// longer fade ends, so mAnimeShow stays true for about one second.
		ObjectAnimator mObjAnimAlpha = ObjectAnimator.ofFloat(iv_bottom_invite, "alpha", 1,0f,1);
		mObjAnimAlpha.setDuration(1000);
		// Slides from the current offset to 30% of the screen width, e.g. 324 px on a 1080 px
		// screen, so part of the button stays on screen.
		ObjectAnimator mObjAnimTrans = ObjectAnimator.ofFloat(iv_bottom_invite, "translationX", iv_bottom_invite.getTranslationX(),MyUtils.getScreenWidth(mContext)*0.3f);
		mObjAnimTrans.setDuration(300);

		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(mObjAnimAlpha,mObjAnimTrans);
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				mAnimeShow = false;
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		mAnimatorSet.start();
		// Set after start(); the end callback comes later on the UI thread and sets it back to
		// false.
		mAnimeShow = true;
	}

	/**
	 * 向左移动动画
	 */
	private void handleLeftAnime() {
		ObjectAnimator mObjAnimAlpha = ObjectAnimator.ofFloat(iv_bottom_invite, "alpha", 1,0f,1);
		mObjAnimAlpha.setDuration(1000);
				// Returns from wherever the button is to its laid-out position (translationX 0),
				// so calling it while already at 0 only replays the fade.
				ObjectAnimator mObjAnimTrans = ObjectAnimator.ofFloat(iv_bottom_invite, "translationX", iv_bottom_invite.getTranslationX(),0f);
		mObjAnimTrans.setDuration(300);

		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(mObjAnimAlpha,mObjAnimTrans);
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				mAnimeShow = false;
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		mAnimatorSet.start();
		mAnimeShow = true;
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		mXListViewAdapter = new MyXListViewAdapter();
		// order_type is read from the launching intent so callers can open the screen on a chosen
		// tab.
		mListOrderRequest.order_type=getIntent().getStringExtra("order_type");
		// A missing extra falls back to "0", the first tab, so later equals calls on order_type
		// never see null.
		mListOrderRequest.order_type=mListOrderRequest.order_type==null?"0":mListOrderRequest.order_type;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		setContentView(R.layout.activity_select_order);

		LinearLayout	ll_recovery = (LinearLayout) findViewById(R.id.ll_app_back);
		// Tab index i matches order_type code "i"; both the click handler and the highlight loop
		// depend on this order.
		tv_select_order[0] = (TextView) findViewById(R.id.tv_select_order_1);
		tv_select_order[0].setOnClickListener(mOnOrderTypeClick);
		tv_select_order[1] = (TextView) findViewById(R.id.tv_select_order_2);
		tv_select_order[1].setOnClickListener(mOnOrderTypeClick);
		tv_select_order[2] = (TextView) findViewById(R.id.tv_select_order_3);
		tv_select_order[2].setOnClickListener(mOnOrderTypeClick);
		tv_select_order[3] = (TextView) findViewById(R.id.tv_select_order_4);
		tv_select_order[3].setOnClickListener(mOnOrderTypeClick);
		lv_fragment_order_content = (XListView) findViewById(R.id.lv_fragment_order_content);
		lv_fragment_order_content.setOnScrollListener(mOnScrollListener);
		iv_bottom_invite= (ImageView) findViewById(R.id.iv_bottom_invite);
		ll_async = (LinearLayout) findViewById(R.id.ll_async);
		rl_cata_iskongde = (RelativeLayout) findViewById(R.id.rl_cata_iskongde);

		lv_fragment_order_content.setDividerHeight(0);
		// Load-more starts enabled; ListOrderAsyncTask turns it off when a page comes back short.
		lv_fragment_order_content.setPullLoadEnable(true);
		lv_fragment_order_content.setPullRefreshEnable(true);
		// Pull-down and pull-up on the list reach mIXListViewListener, which starts
		// ListOrderAsyncTask with page 1 or the next page.
		lv_fragment_order_content.setXListViewListener(mIXListViewListener);
		lv_fragment_order_content.setAdapter(mXListViewAdapter);
		lv_fragment_order_content.setOnItemClickListener(mOnItemClickListener);

		ll_recovery.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the screen on the first touch event of any kind on the back area (down,
				// not just up); returning false leaves the event for other handlers.
				finish();
				return false;
			}
		});

	}
	/**
	 * 加载底部悬浮按钮的数据
	 */
	private void initControl() {
		// Runs once per creation, unlike the list load in onResume, so the floating button is not
		// rebuilt on every return to the screen.
		exeAsyncTask(new OrderListSupernatantAsyncTask(mContext,false,false));
	}

    //订单类型选择
    private View.OnClickListener mOnOrderTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //判断是选中的哪种类型的订单
            for (int i = 0; i < 4; i++) {
                // Finds which of the four tabs was clicked by view id and stores its index as the
                // order_type code.
                if (v.getId() == tv_select_order[i].getId()) {
                    mListOrderRequest.order_type = "" + i;
                }
            }
            // A tab change always restarts at page 1; onPostExecute then replaces orderList with
            // the first page of that type.
            page_index="1";
            clickTop = true;//点击头部时置为true，数据返回后让listview回到顶部
            exeAsyncTask(new ListOrderAsyncTask(mContext, true, false,page_index),ll_async,mOrder1);
        }
    };
	/**
	 * 底部ListView的item点击事件
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtils.i(TAG, "==position--before> "+position );
			// The header row takes adapter position 0, so tapping the first order gives 1 and maps
			// to orderList index 0.
			position=position-1;//因为listview增加了一个头部，所以会多一个item的偏移量
			LogUtils.i(TAG, "==position--after> "+position );
			SelectListOrder mOrder = orderList.get(position);
			// Records the navigation with the order number before opening the detail screen for
			// that order.
			getOnResumePage().addPageKeyCamera("跳转订单详情", mOrder.order_number,"5");
			GoToActivityUtils.gotoOrderDetails(mContext, mOrder.order_number);
		}
	};

	class OrderListSupernatantAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{

		public OrderListSupernatantAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData) {
			super(mContext, isTouchShow, mIsLoadingNetData);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			OrderListSupernatantRequest mRequest = new OrderListSupernatantRequest();
			// Sends an empty request; everything about the button comes from the response's
			// result_json.
			return HttpClientUtils.doPostSubmit(myApp,"orderlist_supernatant", mRequest,OrderListSupernatantResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Nothing changes unless the call succeeded and returned the expected type; on failure
			// the button keeps its initial visibility.
			if(isSuccess & result instanceof OrderListSupernatantResponse){
				final OrderListSupernatantResponse mOrderListSupernatantResponse = (OrderListSupernatantResponse)result;
				if(!TextUtils.isEmpty(mOrderListSupernatantResponse.result_json.supernatant_image)){
					iv_bottom_invite.setVisibility(View.VISIBLE);
					// Width is 20% of the screen width and height 1.38 times that, e.g. 216 x 298
					// px on a 1080 px wide screen.
					RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams((int)(MyUtils.getScreenWidth(mContext)*0.2),(int)(MyUtils.getScreenWidth(mContext)*0.2*1.38));
					mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					// Pinned bottom-right with a right margin of 25% of the width (270 px on 1080
					// px).
					mLayoutParams.rightMargin=(int)(MyUtils.getScreenWidth(mContext)*0.25);
					iv_bottom_invite.setLayoutParams(mLayoutParams);
					iv_bottom_invite.setScaleType(ImageView.ScaleType.FIT_XY);
					mImageLoaderUtils.displayImage(mOrderListSupernatantResponse.result_json.supernatant_image, iv_bottom_invite);
					iv_bottom_invite.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// supernatant_type "1" opens the returned URL in a web page; any other
							// value asks first_shared for the invite link.
							if("1".equals(mOrderListSupernatantResponse.result_json.supernatant_type)) {//1网页H5分享
								GoToActivityUtils.gotoWeb(mContext,mOrderListSupernatantResponse.result_json.supernatant_url,mOrderListSupernatantResponse.result_json.supernatant_name);
							}else{//其他类型直接跳转到邀请好友页
								exeAsyncTask(new FirstSharedAsyncTask(mContext, false, true));
							}
						}
					});
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	/**
	 * 获取分享链接，然后跳转到邀请好友界面
	 */
	class  FirstSharedAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{

		public FirstSharedAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData) {
			super(mContext, isTouchShow, mIsLoadingNetData);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			FirstSharedRequest mRequest = new FirstSharedRequest();
			return HttpClientUtils.doPostSubmit(myApp,"first_shared", mRequest,FirstSharedResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Opens only the first entry whose shared_type is "4" and stops there; if none
			// matches, nothing happens.
			if(isSuccess & result instanceof FirstSharedResponse){
				FirstSharedResponse mResponse = (FirstSharedResponse)result;
				if(mResponse.result_json==null){
					return;
				}
				for (int i = 0; i < mResponse.result_json.size(); i++) {
					FirstShared mFirstShared = mResponse.result_json.get(i);
					if(mFirstShared.shared_type.equals("4")){
						getOnResumePage().addPageKeyClick("邀请好友", mFirstShared.shared_url, "4");
						// Passes the whole shared list along with the chosen URL so the web screen
						// can offer the other share types.
						GoToActivityUtils.gotoWeb(mContext, mFirstShared.shared_url, "邀请好友", (Serializable) mResponse.result_json);
						break;
					}
				}

			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}



	class DrugAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{
		/**
		 * Id of the drug whose details are fetched; taken from the Commodity stored in the clicked
		 * image's tag.
		 */
		String	drug_id;

		public DrugAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData,String drug_id) {
			super(mContext, isTouchShow, mIsLoadingNetData);
			this.drug_id = drug_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest mRequest = new DrugRequest();
			mRequest.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(myApp,"drug", mRequest,DrugResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(isSuccess & result instanceof DrugResponse){
				DrugResponse	mResponse = (DrugResponse) result;
				// Hands the fetched drug record straight to the details screen; nothing in this
				// activity changes.
				GoToActivityUtils.gotoDrugDetails(mContext, mResponse.result_json);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	class ReminderOrderAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{
		/**
		 * Order number being reminded; used both in the request and to find the row to mark
		 * afterwards.
		 */
		String	order_id = "";

		public ReminderOrderAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData,String order_id) {
			super(mContext, isTouchShow, mIsLoadingNetData);
			this.order_id = order_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			ReminderOrderRequest mRequest = new ReminderOrderRequest();
			mRequest.order_id=order_id;
			return HttpClientUtils.doPostSubmit(myApp,"reminder_order", mRequest,ReminderOrderResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(isSuccess & result instanceof ReminderOrderResponse){
				ReminderOrder mReminderOrder = ((ReminderOrderResponse)result).result_json;
				LogUtils.i(TAG,"==reminder_order_message->"+mReminderOrder.reminder_order_message);
				// reminder_order_type "1" leaves the row untouched. Any other value shows the
				// server message if there is one and marks the order as reminded.
				if(!"1".equals(mReminderOrder.reminder_order_type)){
					if(!TextUtils.isEmpty(mReminderOrder.reminder_order_message)){
						MyUtils.showToast(mReminderOrder.reminder_order_message);
					}
					//将该订单标记为已催单
					for (SelectListOrder oldOrder : orderList) {
						if(order_id.equals(oldOrder.order_number)) {
							// is_reminder "1" makes getView draw the grey "已催单" button and makes
							// later clicks only show a toast.
							oldOrder.is_reminder = "1";
						}
					}
					mXListViewAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	class CancelOrderAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{
		String	order_id = "";
		/**
		 * Cancel reason taken from the tag of the dialog view that was clicked, sent as
		 * order_cancel_info.
		 */
		public String order_cancel_info = "";

		public CancelOrderAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData, String order_id, String order_cancel_info) {
			super(mContext, isTouchShow, mIsLoadingNetData);
			this.order_id = order_id;
			this.order_cancel_info = order_cancel_info;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			CancelOrderRequest mRequest = new CancelOrderRequest();
			mRequest.order_id=order_id;
			mRequest.order_cancel_info=order_cancel_info;
			return HttpClientUtils.doPostSubmit(myApp,"cancel_order", mRequest,CancelOrderResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(isSuccess & result instanceof CancelOrderResponse){
				MyUtils.showToast("订单取消成功！");
				if (mCancelDialog != null) {
					mCancelDialog.dismiss();
				}
				//进行订单类型的置为已取消的操作
				for (SelectListOrder oldOrder : orderList) {
					if(order_id.equals(oldOrder.order_number)) {
						// Sets order_type "4" locally so getView draws the row through its
						// cancelled branch without reloading the list.
						oldOrder.order_type = "4";
					}
				}
				mXListViewAdapter.notifyDataSetChanged();
			}else{
				// The dialog is also closed on failure, so the user is not left with it after an
				// error.
				if (mCancelDialog != null) {
					mCancelDialog.dismiss();
				}
			}
		}
	}
	class ListOrderAsyncTask extends NetWorkAsyncTask<Object,Void,Object>{
		public ListOrderAsyncTask(Context mContext, Boolean isTouchShow, Boolean mIsLoadingNetData,String page_index_now) {
			super(mContext, isTouchShow, mIsLoadingNetData);
			// Writes the page into the shared request when the task is built, not when it runs, so
			// the last task built decides the page sent.
			mListOrderRequest.page_index = page_index_now;
			lv_fragment_order_content.setPullLoadEnable(true);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			return HttpClientUtils.doPostSubmit(myApp,"list_order", mListOrderRequest,ListOrderResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(isSuccess & result instanceof ListOrderResponse){
				ListOrderResponse mResponse = (ListOrderResponse) result;
				// Redraws the tab strip from the request's order_type: the matching tab gets red
				// text and the red underline, the others black text on white.
				for (int i = 0; i < 4; i++) {
					if(mListOrderRequest.order_type.equals(""+i)){

                        tv_select_order[i].setTextColor(getResources().getColor(R.color.text_red));
						tv_select_order[i].setBackgroundResource(R.drawable.tv_bottom_red_line);
					}else{
						tv_select_order[i].setTextColor(getResources().getColor(R.color.color_black));
						tv_select_order[i].setBackgroundColor(Color.parseColor("#ffffff"));
					}
				}

				// A page-1 result replaces the list, so pull-to-refresh, tab changes and onResume
				// all drop appended pages.
				if (mListOrderRequest.page_index.equals("1")) {
					orderList.clear();
					orderList.addAll(mResponse.result_json);
				}
				// Load-more results are appended; the flag is cleared right away so a later page-1
				// load cannot append as well.
				if(loadMore){
					loadMore=false;//重置加载更多的标志
					orderList.addAll(mResponse.result_json);
				}
                int size = mResponse.result_json.size();
                int pageint = 0;
                try {
                    // page is read as the page size; if it does not parse, pageint stays 0, the
                    // size check below is never true and load-more stays enabled.
                    pageint = Integer.parseInt(mListOrderRequest.page);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A page shorter than the page size ends paging, e.g. 7 rows with a page size of
                // 10 hide the load-more footer.
                if (size < pageint) {//获取的数据少于每页条数的时候，说明就没有数据了
					lv_fragment_order_content.setPullLoadEnable(false);
				}else{
					lv_fragment_order_content.setPullLoadEnable(true);
				}
				// An empty result shows the rl_cata_iskongde layout in place of the list.
				if(orderList.size()==0){
					lv_fragment_order_content.setVisibility(View.GONE);
					rl_cata_iskongde.setVisibility(View.VISIBLE);

				}else{
					lv_fragment_order_content.setVisibility(View.VISIBLE);
					rl_cata_iskongde.setVisibility(View.GONE);
				}
				mXListViewAdapter.notifyDataSetChanged();

				//如果进行的是点击头部的操作
				if (clickTop) {
					//让最顶部的数据显示
					lv_fragment_order_content.setSelection(0);
					//恢复点击头部项的值
					clickTop = false;
				}

			} else if (!"1".equals(mListOrderRequest.page_index)) {
				// On failure a later page steps the page number back by one, e.g. a failed page 3
				// leaves "2", so the next load-more asks for page 3 again.
				mListOrderRequest.page_index = (Integer.parseInt(mListOrderRequest.page_index) - 1) + "";
			}

			// Cleared on every path, success or failure, so a failed load-more does not leave the
			// next result being appended.
			loadMore = false;
			// Ends the header or footer spinner that XListView showed for the pull, on success and
			// failure alike.
			onLoad();
		}

		@Override
		protected void onCancelled() {
			loadMore = false;
			onLoad();
			// A cancelled load also turns load-more off until the next ListOrderAsyncTask
			// constructor turns it back on.
			lv_fragment_order_content.setPullLoadEnable(false);
			super.onCancelled();
		}

	}

	/**
	 * Adapter over orderList; its row buttons read orderList through the position stored in their
	 * tags, so they rely on the list not changing between drawing and clicking.
	 */
	class MyXListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the position as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			SelectListOrder mListOrder = orderList.get(position);

			// Row views are recycled; listeners are attached only once when a row is inflated, and
			// each call updates only the tags and content.
			if (convertView == null) {// 判断是不是为页面第一次初始化
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_select_order_daifu, null);
				mHolder.tv_pharmacy_name= (TextView) convertView.findViewById(R.id.tv_pharmacy_name);
				mHolder.tv_order_time= (TextView) convertView.findViewById(R.id.tv_order_time);
				mHolder.ll_drug_list = (LinearLayout) convertView.findViewById(R.id.ll_drug_list);
				mHolder.tv_item_order_id= (TextView) convertView.findViewById(R.id.tv_item_order_id);
				mHolder.tv_item_order_state = (TextView) convertView.findViewById(R.id.tv_item_order_state);
				mHolder.tv_item_order_count = (TextView) convertView.findViewById(R.id.tv_item_order_count);
				mHolder.tv_item_order_price = (TextView) convertView.findViewById(R.id.tv_item_order_price);
				mHolder.rl_item_state= (RelativeLayout) convertView.findViewById(R.id.rl_item_state);
				mHolder.tv_item_state_pickupcode= (TextView) convertView.findViewById(R.id.tv_item_state_pickupcode);
				mHolder.tv_item_state_pickupcode.setOnClickListener(mOnPickupCodeClick);
				mHolder.tv_item_state_reminder = (TextView) convertView.findViewById(R.id.tv_item_state_reminder);
				mHolder.tv_item_state_reminder.setOnClickListener(mOnReminderClick);
				mHolder.tv_item_state_evaluate = (TextView) convertView.findViewById(R.id.tv_item_state_evaluate);
				mHolder.tv_item_state_evaluate.setOnClickListener(mOnPingjiaClick);
				mHolder.tv_item_state_location= (TextView) convertView.findViewById(R.id.tv_item_state_location);
				mHolder.tv_item_state_location.setOnClickListener(mOnTraceLocationClick);
				mHolder.tv_item_state_cancle= (TextView) convertView.findViewById(R.id.tv_item_state_cancle);
				mHolder.tv_item_state_cancle.setOnClickListener(mOnCancelClick);
				mHolder.tv_item_state_pay= (TextView) convertView.findViewById(R.id.tv_item_state_pay);
				mHolder.tv_item_state_pay.setOnClickListener(mOnGotoPayClick);
				convertView.setTag(mHolder);
			}else {
				mHolder = (ViewHolder)convertView.getTag();
			}
			// Each action button carries the row position so its shared listener can find the
			// order in orderList.
			mHolder.tv_item_state_pickupcode.setTag(position);
			mHolder.tv_item_state_reminder.setTag(position);
			mHolder.tv_item_state_evaluate.setTag(position);
			mHolder.tv_item_state_location.setTag(position);
			mHolder.tv_item_state_cancle.setTag(position);
			mHolder.tv_item_state_pay.setTag(position);
			// All buttons are reset first because a recycled row may still show the previous
			// order's buttons; INVISIBLE keeps the row height fixed.
			mHolder.tv_item_state_pickupcode.setVisibility(View.INVISIBLE);//设置成该状态不会影响item高度
			mHolder.tv_item_state_reminder.setVisibility(View.INVISIBLE);
			mHolder.tv_item_state_evaluate.setVisibility(View.INVISIBLE);
			mHolder.tv_item_state_location.setVisibility(View.INVISIBLE);
			mHolder.tv_item_state_cancle.setVisibility(View.INVISIBLE);
			mHolder.tv_item_state_pay.setVisibility(View.INVISIBLE);

			mHolder.tv_pharmacy_name.setText(mListOrder.getPharmacyName());
			mHolder.tv_order_time.setText(mListOrder.place_order_time);
			showDrugList(mHolder.ll_drug_list,mListOrder.order_drug_arr);
			mHolder.tv_item_order_id.setText("NO:"+mListOrder.order_number);
			mHolder.tv_item_order_count.setText("共" + mListOrder.order_drug_count + "件");
			mHolder.tv_item_order_price.setText("￥"+mListOrder.getPriceCount());

			mHolder.tv_item_order_state.setText(mListOrder.order_state_title);

			// Unpaid orders with pattern other than "1" show pay and cancel and skip every
			// order_type branch below.
			if ("0".equals(mListOrder.pay_state)&&!"1".equals(mListOrder.pattern)) {//未付款且pattern不为1时显示付款和取消
				mHolder.rl_item_state.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_pay.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_cancle.setVisibility(View.VISIBLE);
			}else if(mListOrder.order_type.equals("1")){
				mHolder.rl_item_state.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_cancle.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_reminder.setVisibility(View.VISIBLE);
				// is_reminder为1表示已催单
				if("1".equals(mListOrder.is_reminder)){
					mHolder.tv_item_state_reminder.setBackgroundResource(R.drawable.tv_biankuang_hui);
					mHolder.tv_item_state_reminder.setTextColor(getResources().getColor(R.color.text_gray_999));
					mHolder.tv_item_state_reminder.setText("已催单");
				}else{
					mHolder.tv_item_state_reminder.setBackgroundResource(R.drawable.tv_biankuang_bg_red);
					mHolder.tv_item_state_reminder.setTextColor(getResources().getColor(R.color.text_red));
					mHolder.tv_item_state_reminder.setText("催单");
				}

			}else if(mListOrder.order_type.equals("2")){
				mHolder.rl_item_state.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_reminder.setVisibility(View.VISIBLE);
				// is_reminder为1表示已催单
				if("1".equals(mListOrder.is_reminder)){
					mHolder.tv_item_state_reminder.setBackgroundResource(R.drawable.tv_biankuang_hui);
					mHolder.tv_item_state_reminder.setTextColor(getResources().getColor(R.color.text_gray_999));
					mHolder.tv_item_state_reminder.setText("已催单");
				}else{
					mHolder.tv_item_state_reminder.setBackgroundResource(R.drawable.tv_biankuang_bg_red);
					mHolder.tv_item_state_reminder.setTextColor(getResources().getColor(R.color.text_red));
					mHolder.tv_item_state_reminder.setText("催单");
				}
			}else if(mListOrder.order_type.equals("3")){//待评价
				//未完结且未过期时才能评价
				if (mListOrder.is_finish.equals("0") && mListOrder.is_expired.equals("0")) {
					mHolder.rl_item_state.setVisibility(View.VISIBLE);
					mHolder.tv_item_state_evaluate.setVisibility(View.VISIBLE);
				}
			}else if(mListOrder.order_type.equals("4")){//已取消
				// For cancelled orders a non-empty refund_info takes the place of the state title.
				if(!TextUtils.isEmpty(mListOrder.refund_info)) {
					mHolder.tv_item_order_state.setText(mListOrder.refund_info);//退款中的提示信息
				}
			}else if(mListOrder.order_type.equals("5") || mListOrder.order_type.equals("6") || mListOrder.order_type.equals("7")
                    || mListOrder.order_type.equals("8") || mListOrder.order_type.equals("9")
                    || mListOrder.order_type.equals("10")){

			}else if(mListOrder.order_type.equals("11")){
				// Type "11" shows cancel and pickup code, type "12" only the pickup code; types 5
				// to 10 show no buttons. These two do not make rl_item_state visible.
				mHolder.tv_item_state_cancle.setVisibility(View.VISIBLE);
				mHolder.tv_item_state_pickupcode.setVisibility(View.VISIBLE);
			}else if(mListOrder.order_type.equals("12")){
				mHolder.tv_item_state_pickupcode.setVisibility(View.VISIBLE);
			}
			// Checked after the branches, so any row whose horseman_can_track is "1" shows the
			// tracking button whatever its type.
			if("1".equals(mListOrder.horseman_can_track)){//能够查看送货轨迹
				mHolder.tv_item_state_location.setVisibility(View.VISIBLE);
			}else{
				mHolder.tv_item_state_location.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		private void showDrugList(LinearLayout list, List<Commodity> order_drug_arr) {
			if(order_drug_arr.size()==0){
				return;
			}
			// Clears the recycled container so images from the row's previous order are not kept.
			list.removeAllViews();
			for (int i = 0; i < order_drug_arr.size(); i++) {
				ImageView iv_item = new ImageView(mContext);
				// Each drug image is a 60 dp square with a 15 px gap to its right.
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(MyUtils.dip2px(mContext, 60), MyUtils.dip2px(mContext, 60));
				mLayoutParams.rightMargin=15;
				iv_item.setLayoutParams(mLayoutParams);
				mImageLoaderUtils.displayImage(order_drug_arr.get(i).pic_path, iv_item);
				// The Commodity is stored in the tag so the click listener can read its drug_id
				// without looking up the row.
				iv_item.setTag(order_drug_arr.get(i));
				iv_item.setOnClickListener(mOnClickDrugListener);
				list.addView(iv_item);
			}
		}

		/**
		 * 药品图片点击事件，点击跳转到商品详情页
		 */
		private View.OnClickListener mOnClickDrugListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Commodity mDrug = (Commodity) v.getTag();
					// Any failure (missing tag, wrong type) is caught below and shown as a toast.
					new DrugAsyncTask(mContext, false, true,mDrug.drug_id).execute();
				} catch (Exception e) {
					MyUtils.showToast("跳转商品详情异常");
					e.printStackTrace();
				}
			}
		};

		/****************取消******************/
		private View.OnClickListener mOnCancelClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                try {
                    mUmengAnalyticsManager.onEvent(mContext, "order_cancel");
                    // The order is captured as final so the dialog's listener can still use it
                    // after getView reuses this row.
                    final int	position = (Integer)v.getTag();
                    final SelectListOrder mSelectListOrder = orderList.get(position);
                    if(mSelectListOrder!=null){
                        mCancelDialog = MyUtils.showCancelDialog(SelectOrderActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog puts the chosen reason in the clicked view's tag; no
                                // tag or an empty one means no reason was picked, and the task is
                                // not started.
                                if (v.getTag() != null && !TextUtils.isEmpty(v.getTag().toString())) {
                                    String order_cancel_info = v.getTag().toString();
                                    new CancelOrderAsyncTask(mContext, true, true, mSelectListOrder.order_number,order_cancel_info).execute();
                                } else {
                                    MyUtils.showToast("请选择取消原因");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    MyUtils.showToast("取消订单异常!");
                    e.printStackTrace();
                }
            }
        };
		/****************取货码******************/
		private View.OnClickListener mOnPickupCodeClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A missing tag or bad position is caught below and reported with a toast.
					final int position = (Integer) v.getTag();
					SelectListOrder mSelectListOrder = orderList.get(position);
					GoToActivityUtils.gotoPickUpCodeActivity(mContext, mSelectListOrder.order_number);
				} catch (Exception e) {
					MyUtils.showToast("取货码异常");
					e.printStackTrace();
				}
			}
		};
		/****************催单******************/
		private View.OnClickListener mOnReminderClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i(TAG,"==mOnReminderClick点击催单");
				try {
					final int position = (Integer)v.getTag();
                    SelectListOrder mSelectListOrder = orderList.get(position);
					// Rows already marked reminded only show a toast; no request is sent twice for
					// them.
					if("1".equals(mSelectListOrder.is_reminder)){
						LogUtils.i(TAG,"==mOnReminderClick点击催单，已经催单");
						MyUtils.showToast("已经催单");
					}else {
						LogUtils.i(TAG, "==mOnReminderClick点击催单，未催单");
						new ReminderOrderAsyncTask(mContext,false,true,mSelectListOrder.order_number).execute();
					}
				} catch (Exception e) {
					MyUtils.showToast("催单异常");
					e.printStackTrace();
				}
			}
		};
		/****************评价******************/
		private View.OnClickListener mOnPingjiaClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(mContext, "order_assess");
                try {
                    final int position = (Integer) v.getTag();
                    SelectListOrder mSelectListOrder = orderList.get(position);
                    GoToActivityUtils.gotoOrderEvaluate(mContext, mSelectListOrder.order_number);
                } catch (Exception e) {
                    MyUtils.showToast("跳转评价页异常");
                    e.printStackTrace();
                }
            }
        };
		/****************跟踪位置******************/
		private View.OnClickListener mOnTraceLocationClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Sends the same "order_assess" event name as the evaluate button.
                mUmengAnalyticsManager.onEvent(mContext, "order_assess");
                try {
                    final int position = (Integer) v.getTag();
                    SelectListOrder mSelectListOrder = orderList.get(position);
                    // Opens the tracking screen with the order number and the courier's name and
                    // phone from the row.
                    GoToActivityUtils.gotoTraceLoaction(mContext, mSelectListOrder.order_number,mSelectListOrder.horseman_name,mSelectListOrder.horseman_phone);
                } catch (Exception e) {
                    MyUtils.showToast("跳转地图位置异常");
                    e.printStackTrace();
                }
            }
        };
		/****************去付款******************/
		private View.OnClickListener mOnGotoPayClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                mUmengAnalyticsManager.onEvent(mContext, "orderlist_pay_click");
                LogUtils.i(TAG, "==mOnGotoPayClick点击去支付");
                try {
                    final int position = (Integer) v.getTag();
                    SelectListOrder mSelectListOrder = orderList.get(position);
                    // Goes on only if the order supports WeChat pay and the WeChat package is
                    // installed, or it supports Alipay; otherwise a toast says online payment is
                    // not available.
                    if ((mSelectListOrder.isSupportWx() && MyUtils.checkApkExist(mContext, "com.tencent.mm")) || mSelectListOrder.isSupportAliPay()) {//该订单支持的是微信支付，同时手机安装有微信，或者该订单支持的是支付宝
                        MyUtils.showToast("进行在线支付");
                        //跳转到在线支付页面
                        SubmitOrder mSubmitOrder = new SubmitOrder();
                        // Purchasing orders are sent as a single PurchasingOrder list entry;
                        // normal orders use order_number and order_money.
                        if ("1".equals(mSelectListOrder.is_purchasing)) {//是采购订单
                            List<PurchasingOrder> purchasing_order_arr = new ArrayList<>();
                            PurchasingOrder mPurchasingOrder = new PurchasingOrder();
                            mPurchasingOrder.purchasing_number = mSelectListOrder.order_number;
                            mPurchasingOrder.purchasing_price = mSelectListOrder.price_count;
                            purchasing_order_arr.add(mPurchasingOrder);
                            mSubmitOrder.purchasing_order_arr = purchasing_order_arr;
                        } else {
                            mSubmitOrder.order_number = mSelectListOrder.order_number;
                            mSubmitOrder.order_money = mSelectListOrder.price_count;
                        }
                        // pay_money and online_pay_type are set for both kinds of order before
                        // opening the payment-type screen.
                        mSubmitOrder.pay_money = mSelectListOrder.price_count;
                        mSubmitOrder.online_pay_type = mSelectListOrder.online_pay_type;
                        GoToActivityUtils.gotoSelectPayTypeActivity(mContext, mSubmitOrder);
                    } else {
                        MyUtils.showToast("当前不支持在线支付");
                    }
                } catch (Exception e) {
                    MyUtils.showToast("支付异常");
                    e.printStackTrace();
                }
            }
        };

		/**
		 * Caches the row's views so recycled rows skip findViewById.
		 */
		class ViewHolder{
			TextView tv_pharmacy_name;
			TextView tv_order_time;
			LinearLayout ll_drug_list;
			TextView tv_item_order_id;
			TextView tv_item_order_state;
			TextView tv_item_order_count;
			TextView tv_item_order_price;
			RelativeLayout rl_item_state;
			TextView tv_item_state_pickupcode;
			TextView tv_item_state_reminder;
			TextView tv_item_state_evaluate;
			TextView tv_item_state_location;
			TextView tv_item_state_cancle;
			TextView tv_item_state_pay;
		}

	}


    /**
     * 结束刷新并设置刷新时间
     */
    private void onLoad() {
        // Stops both the refresh header and the load-more footer, since the same finish path
        // serves both pulls.
        lv_fragment_order_content.stopRefresh();
        lv_fragment_order_content.stopLoadMore();
        lv_fragment_order_content.setRefreshTime(true);
    }

    /**
     * Retry listener given to exeAsyncTask; it reloads with the current page_index and passes
     * itself again so a failed retry can be retried too.
     */
    private NetWorkAsyncTask.OnClickRefreshListener	mOrder1 = new NetWorkAsyncTask.OnClickRefreshListener(){
        @Override
        public void refreshOnClick(String msg) {
            exeAsyncTask(new ListOrderAsyncTask(mContext, true, false,page_index),ll_async,mOrder1);
        };
    };
	/**
	 * XListView的监听，用来控制刷新和加载更多
	 */
	private XListView.IXListViewListener mIXListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			LogUtils.i(TAG,"==onResume()start");
			page_index = "1";
			// Runs the task directly with execute(), not through exeAsyncTask, so a failure here
			// does not get ll_async or the mOrder1 retry.
			new ListOrderAsyncTask(mContext, true, false,page_index).execute();
			LogUtils.i(TAG,"==onResume()end");
		}
		@Override
		public void onLoadMore() {
			//下一页的页码根据mListOrderRequest.page_index计算
			try {
				// The next page is worked out from the page the request last used, e.g. "2"
				// becomes "3".
				page_index = (Integer.parseInt(mListOrderRequest.page_index)+1)+"";
				if(page_index=="1"){
					lv_fragment_order_content.setFastScrollEnabled(false);
				}else{
					lv_fragment_order_content.setFastScrollEnabled(true);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Set even if the page number fails to parse, in which case page_index keeps its old
			// value for this request.
			loadMore = true;
			new ListOrderAsyncTask(mContext, true, false,page_index).execute();
		}
	};

	/**
	 * The four tab labels, filled in initView; index i is order_type code "i".
	 */
	private TextView[] tv_select_order = new TextView[4];

}
