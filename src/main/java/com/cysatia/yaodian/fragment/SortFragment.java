/*
 * Shows a web page inside a fragment and links the page's script to native screens. onCreate
 * builds the page URL from the host activity's intent and the app's shared request data.
 * onCreateView then creates and configures the WebView, registers the script bridge and loads that
 * URL. The bridge methods sharedTypeByJson, gotoPage and sharedType post their JSON to mHandler as
 * messages 0, 1 and 2, which are handled on the handler's thread. The other bridge methods open
 * screens or start network tasks directly. The host activity's type (WebActivity or
 * MainTabActivity) decides how back, forward, sharing and the cart badge behave.
 */
package com.cysatia.yaodian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.MainTabActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.activity.WebActivity;
import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.BaseModelRequest;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.manager.third.UmengSharedManager;
import com.cysatia.yaodian.model.FirstShared;
import com.cysatia.yaodian.model.SubmitOrder;
import com.cysatia.yaodian.model.WebGotoPage;
import com.cysatia.yaodian.model.request.AddShoppingRequest;
import com.cysatia.yaodian.model.request.DrugRequest;
import com.cysatia.yaodian.model.response.AddShoppingResponse;
import com.cysatia.yaodian.model.response.DrugResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every cast of activity to BaseActivity below assumes the host extends BaseActivity; any other
 * host throws ClassCastException.
 */
@SuppressLint("JavascriptInterface")
public class SortFragment extends BaseFragment {
	private ProgressBar pb;
	private Handler mTimeHandler;
	//供网页调用的JS接口
	JavaScriptinterface mJavaScriptinterface = null;
	/**
	 * Title bar container, hidden unless isTitle is "1"; in MainTabActivity it is resized to sit
	 * below the status bar.
	 */
	private ScrollView sc_sort_sc;
	private TextView tv_top_right;
	
	/**
	 * Back and forward arrows; their visibility is driven by onPageStarted and showBackKey, so
	 * they follow the page history.
	 */
	public ImageView iv_sort_advance,iv_sort_back;
	private FrameLayout fl_web_show;
	private WebView webview_web_show;
	/**
	 * Built in onCreate, loaded once in onCreateView and passed on each resume.
	 */
	private String url;
	/**
	 * Never null after onCreate; a missing "sharedDate" extra becomes an empty list.
	 */
	private List<FirstShared> mFirstSharedList = null;
	/**
	 * Error panel that replaces the WebView after a load or SSL error, until onShuaXin hides it
	 * again.
	 */
	private View item_load_empty_lv;
	private Button btn_cata_search;
	private TextView tv_web_name;
	private View ll_sort_back;
	private View ll_sort_advance;
	private LinearLayout ll_sort_gotosearch;
	/**
	 * "1" shows the title bar, any other non-empty value hides it, and a null or empty extra falls
	 * back to "1".
	 */
	private String isTitle ="1";
	private String webName = "";
	/**
	 * When false the top-right text is INVISIBLE rather than GONE, so it still takes its space in
	 * the title bar.
	 */
	private boolean isShowOnLine = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "==fragment onCreate()start");
        
				// Reads the setup from the intent here, so this must run before onCreateView,
				// which uses webName, isShowOnLine, url and isTitle.
				webName = activity.getIntent().getStringExtra("webName");
				//判断标题是否为空
				webName = webName==null?"促销特卖":webName;
				isShowOnLine = activity.getIntent().getBooleanExtra("isShowOnLine", false);
				url = activity.getIntent().getStringExtra("url");
				LogUtils.i(TAG, "==onCreate,url--"+url);
				
				BaseModelRequest baseModelRequest = ((BaseActivity)activity).myApp.getBaseModelRequest();
				// Without a "url" extra the page defaults to the promotion path followed by the
				// current pharmacy id.
				String url2 = MyConstants.MyPath.PROMOTION_URL+baseModelRequest.pharmacy_id;
				url = url!=null?url:url2;

				if(!url.contains("?")){
					url += "?"; 
				}
				if(!url.contains("user_token=")){
					url += "&user_token="+baseModelRequest.user_token;
				}
				if(!url.contains("pharmacy_id=")){
					url += "&pharmacy_id="+baseModelRequest.pharmacy_id;
				}
				// If the package lookup throws, the exception is only printed and the URL goes out
				// without a version_code parameter.
				if(!url.contains("version_code=")){
					int versionCode;
					try {
						versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
						url += "&version_code="+versionCode;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// The token value is masked in the log; everything else in the URL is logged as
				// built.
				LogUtils.i(TAG, "=="+url.replaceAll("user_token=[^&]*", "user_token=***"));
				// Unchecked cast of the serializable extra; a wrong element type would only fail
				// later when items are read.
				mFirstSharedList = (List<FirstShared>) activity.getIntent().getSerializableExtra("sharedDate");
				mFirstSharedList = mFirstSharedList==null?new ArrayList<FirstShared>():mFirstSharedList;
				LogUtils.i(TAG, "==onCreate,mFirstSharedList--"+mFirstSharedList.size());
				
				isTitle = activity.getIntent().getStringExtra("isTitle");
				isTitle = TextUtils.isEmpty(isTitle)?"1":isTitle;
    }

	// 定义各种按钮的响应事件
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by id. The refresh button reloads the current page through
			// onShuaXin, and the top-right text opens the customer service list.
			if (v.getId() == ll_sort_gotosearch.getId()) {
			} else if (btn_cata_search.getId() == v.getId()) {
				onShuaXin();
			}else if(tv_top_right.getId() == v.getId()){
				 GoToActivityUtils.gotoCustomServiceListActivity(activity);
			}
		}
	};

	/**
	 * Runs on touch events rather than clicks and returns false, so the views keep their own touch
	 * handling.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent arg1) {
			if(view.getId() == ll_sort_back.getId()){
				// In WebActivity, back walks the page history and closes the activity once there
				// is none. In MainTabActivity it only goes back, which does nothing on the first
				// page.
				if(activity instanceof WebActivity){
						//后退键监听
					if (webview_web_show.canGoBack()) {
						webview_web_show.goBack();
					}else{
						activity.finish();
					}
				}else if(activity instanceof MainTabActivity){
					webview_web_show.goBack();
				}else{
					MyUtils.showToast("返回键出错");
				}
				
				 
			}else if(view.getId() == ll_sort_advance.getId()){
				webview_web_show.goForward();
				LogUtils.i(TAG, "==返回键监听");
			}
			return false;
		}
	};

	/**
	 * Created with the Looper of the thread that constructs the fragment, so bridge calls made on
	 * the WebView's script thread are handled there instead.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String json = null;
			// Message 0 carries share JSON. shared_type "4" means navigation: off-site links leave
			// through openOutside and site links load in this WebView. Other types go to
			// WebActivity or the share manager, depending on the host.
			if(msg.what==0){
				json = (String)msg.obj;
				LogUtils.i(TAG, "==shared_json-->"+json);
				
				FirstShared fromJson = GsonManager.fromJson(json, FirstShared.class);
				// JSON that fails to parse, or has no shared_type, is dropped without feedback.
				if(fromJson==null || fromJson.shared_type==null){
					return false;
				}
				if(fromJson.shared_type.equals("4")){//跳转
					if(!openOutside(fromJson.shared_url)){
						webview_web_show.loadUrl(fromJson.shared_url);
					}
					return false;
				}
				if(activity instanceof WebActivity){
					LogUtils.i(TAG, "==shared_json-->WebActivity");
					((WebActivity)activity).sharedTypeByJson(fromJson);
				}
				if(activity instanceof MainTabActivity){// 分享
					UmengSharedManager.sharedByType(activity, fromJson);
				}
			}else if(msg.what==1){//跳转页面
				json = (String)msg.obj;
				WebGotoPage mWebGotoPage = GsonManager.fromJson(json, WebGotoPage.class);
				LogUtils.i(TAG, "==gotoPage,mWebGotoPage-->"+mWebGotoPage);
				if(mWebGotoPage!=null){
					if(mWebGotoPage.type.equals("1")){//优惠券
						if(!TextUtils.isEmpty(((BaseActivity)activity).myApp.getBaseModelRequest().user_token)){
							GoToActivityUtils.gotoDiscountCoupon(activity,"1");
						}else{
							GoToActivityUtils.gotoLogin(activity);
						}
					}else if(mWebGotoPage.type.equals("2")){//清单
						GoToActivityUtils.gotoMainTab(activity,4);
					}else if(mWebGotoPage.type.equals("3")){//消息
						if(!TextUtils.isEmpty(((BaseActivity)activity).myApp.getBaseModelRequest().user_token)){
							GoToActivityUtils.gotoMassageList(activity);
						}else{
							GoToActivityUtils.gotoLogin(activity);
						}
					}else if(mWebGotoPage.type.equals("4")){//订单
						if(!TextUtils.isEmpty(((BaseActivity)activity).myApp.getBaseModelRequest().user_token)){
							GoToActivityUtils.gotoSelectOrder(activity);
						}else{
							GoToActivityUtils.gotoLogin(activity);
						}

					}else if(mWebGotoPage.type.equals("5")){//搜索页面
						LogUtils.i(TAG, "==mWebGotoPage,5");
						GoToActivityUtils.gotoCatalogue(activity, "", "search", "");
					}else if(mWebGotoPage.type.equals("6")){//首页
						GoToActivityUtils.gotoMainTab(activity);
					}else if(mWebGotoPage.type.equals("7")){//分类
						GoToActivityUtils.gotoMainTab(activity,1);
					}
				}
			}else if(msg.what==2){//只有分享文字的数据
				 json = (String) msg.obj;
					if(activity instanceof WebActivity){
						((WebActivity)activity).sharedType(json);
					}
			}
			// Returning false lets Handler.handleMessage run as well; its default does nothing.
			return false;
		}
	});


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the base class already returns a view, the existing rootView is reused and none of
		// the setup below runs again.
		if(super.onCreateView(inflater, container, savedInstanceState)!=null){
			return rootView;
		}
		
        rootView = inflater.inflate(R.layout.fragment_sort, null);
        View view = rootView;
        
		tv_web_name = (TextView) view.findViewById(R.id.tv_web_name);
		tv_web_name.setText(webName);
		tv_top_right = (TextView) view.findViewById(R.id.tv_top_right);
		tv_top_right.setOnClickListener(mOnClickListener);
		
		if(isShowOnLine){
			tv_top_right.setVisibility(View.VISIBLE);
		}else{
			tv_top_right.setVisibility(View.INVISIBLE);
		}
        btn_cata_search = (Button) view.findViewById(R.id.btn_cata_search);
		btn_cata_search.setText("刷新");
		btn_cata_search.setOnClickListener(mOnClickListener);
		
		item_load_empty_lv = view.findViewById(R.id.item_load_empty_lv);
		item_load_empty_lv.setVisibility(View.GONE);
		
		ll_sort_back = view.findViewById(R.id.ll_sort_back);
		ll_sort_back.setOnTouchListener(mOnTouchListener);
		
		iv_sort_advance = (ImageView) view.findViewById(R.id.iv_sort_advance);
		iv_sort_advance.setVisibility(View.INVISIBLE);
		iv_sort_back = (ImageView) view.findViewById(R.id.iv_sort_back);
		iv_sort_back.setVisibility(View.INVISIBLE);
		ll_sort_advance = view.findViewById(R.id.ll_sort_advance);
		ll_sort_advance.setOnTouchListener(mOnTouchListener);
		
		ll_sort_gotosearch = (LinearLayout) view.findViewById(R.id.ll_sort_gotosearch);
		ll_sort_gotosearch.setOnClickListener(mOnClickListener);
		
		// 根据webview设置参数
		fl_web_show = (FrameLayout)view.findViewById(R.id.fl_web_show);
		LayoutInflater mInflater = LayoutInflater.from(activity);
		// The WebView comes from its own layout and is added to the frame, so onDestroy can detach
		// it by clearing the frame.
		webview_web_show = (WebView)mInflater.inflate(R.layout.item_fragment_sort_webview, null);
		fl_web_show.addView(webview_web_show);
		
		LogUtils.i(TAG, "==showSoftKeyboard+++" + Thread.currentThread().getName());
		
		sc_sort_sc = (ScrollView) view.findViewById(R.id.sc_sort_sc);
		sc_sort_sc.setVerticalScrollBarEnabled(false);
		// In the tab host, the bar height is the status bar height plus MyUtils.dip2px(activity,
		// 46), with top padding equal to the status bar height. This places the 46-unit bar
		// content below the status bar.
		if (activity instanceof MainTabActivity) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((BaseActivity) activity).getStatusBarHeight()+MyUtils.dip2px(activity, 46)); 
			sc_sort_sc.setLayoutParams(layoutParams); 
			sc_sort_sc.setPadding(0, ((BaseActivity)activity).getStatusBarHeight(), 0, 0); 
		}
		if("1".equals(isTitle)){
			sc_sort_sc.setVisibility(View.VISIBLE);
		}else{
			sc_sort_sc.setVisibility(View.GONE);
		}
		// Only DOWN and UP are handled. On release the WebView takes focus if it lacks it, and
		// returning false leaves the event to the WebView itself.
		webview_web_show.setOnTouchListener(new View.OnTouchListener() {
			float eventY = 0;
			
			 @Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
                     LogUtils.i(TAG, "==event_down-->"+event+",v-->"+v);
                     eventY = event.getY();
                     break;
				case MotionEvent.ACTION_UP:
                     LogUtils.i(TAG, "==event_up-->"+event+",v-->"+v);
                     LogUtils.i(TAG, "==event-->"+event+",v-->"+v);
                     //获取焦点
                     if (!v.hasFocus()) {
                          v.requestFocus();
                     }
                     break;
                }
				 return false;
			 }
		 });
		 webview_web_show.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 // JavaScript must be on for the page to reach the bridge registered below.
		 webview_web_show.getSettings().setJavaScriptEnabled(true);
		 webview_web_show.getSettings().setSaveFormData(true);
		 // 设置可以访问地理位置
		 webview_web_show.getSettings().setGeolocationEnabled(true);
		 //设置可以打开新的窗口
		 webview_web_show.getSettings().setSupportMultipleWindows(true);
		 //不使用缓存
		 webview_web_show.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		 // Used only for pages that declare no encoding of their own.
		 webview_web_show.getSettings().setDefaultTextEncodingName("GB2312");
				 
		 mJavaScriptinterface = new JavaScriptinterface(activity);
		 // Page script reaches the bridge under this name. On API 17 and later, only its
		 // @JavascriptInterface methods can be called.
		 webview_web_show.addJavascriptInterface(mJavaScriptinterface, "cysatia");

		 // 实现滚动条
		 webview_web_show.setScrollbarFadingEnabled(true);
		 webview_web_show.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		 webview_web_show.setDrawingCacheEnabled(false);

		 // Loading starts here, before the clients below are attached. pb must be set before any
		 // callback arrives, because onPageStarted and onProgressChanged use it without a null
		 // check.
		 webview_web_show.loadUrl(url);
		 // 捕获返回键的监听
		 webview_web_show.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webview_web_show.canGoBack()) {
						webview_web_show.goBack();
						return true;
					}
				}
				return false;
			}
		});
				 
		webview_web_show.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtils.i(TAG, "==web-MyWebViewClient->onPageStarted()--");
				
				// Any page whose URL does not contain the promotion path shows the back arrow and
				// hides the forward arrow. The progress bar reappears at every page start.
				if(!url.contains(MyConstants.MyPath.PROMOTION_URL)){//监听返回和前进按钮的变化
					iv_sort_advance.setVisibility(View.GONE);
					iv_sort_back.setVisibility(View.VISIBLE);
				}
				pb.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Refreshes the arrows from the final history and retakes focus once the page has
				// loaded.
				LogUtils.i(TAG, "==web-url-->"+url.replaceAll("user_token=[^&]*", "user_token=***"));
				showBackKey();
				super.onPageFinished(view, url);
				view.requestFocus();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				LogUtils.i(TAG, "==web==onReceivedSslError()");
				webview_web_show.setVisibility(View.GONE);
				item_load_empty_lv.setVisibility(View.VISIBLE);
				showBackKey();
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {//加载错误
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtils.i(TAG, "==web==onReceivedError()");
				webview_web_show.setVisibility(View.GONE);
				item_load_empty_lv.setVisibility(View.VISIBLE);
				showBackKey();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				LogUtils.i(TAG, "==web==url-->"+url);
				showBackKey();
				return openOutside(url);
			}
		});

		pb = (ProgressBar) view.findViewById(R.id.pb);
		// Progress runs from 0 to 100. The bar hides at 100 and is shown again by the next
		// onPageStarted.
		pb.setMax(100);
		webview_web_show.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.INVISIBLE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// Clears any error state and reloads just after the first loadUrl.
		onShuaXin();
        return view;
    }
	
	@Override
	public void onResume() {
		LogUtils.i(TAG, "==onResume()-->");
		super.onResume();
		LogUtils.i(TAG, "==onResume()start");
		
		// Runs on every resume, not only the first, with the URL built in onCreate.
		getOnResumePage().addPageKeyClick("进入页面", url, "4");
		LogUtils.i(TAG, "==onResume()end");
	}

	@Override
	public void onPause() {
		LogUtils.i(TAG, "==onPause()-->");
		super.onPause();
	}

	@Override
	public void onStop() {
		LogUtils.i(TAG, "==onStop()-->");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		LogUtils.i(TAG, "==onDestroy()-->");

		super.onDestroy();
		// Drops bridge messages still queued, so none are handled after the WebView below is
		// destroyed.
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		if(mTimeHandler!=null){
			mTimeHandler.removeCallbacksAndMessages(null);
		}
		//清空Webview
        webview_web_show.removeAllViews();
        // The WebView is destroyed first, and the frame is then cleared so it no longer holds the
        // destroyed view.
        webview_web_show.destroy();
        
		 fl_web_show.removeAllViews();
	}

	/**
	 *@category 刷新
	 */
	private void onShuaXin() {// 清空错误数据
		// Reloads whatever page is current, which after navigation may not be the starting url.
		item_load_empty_lv.setVisibility(View.GONE);
		webview_web_show.setVisibility(View.VISIBLE);
		webview_web_show.reload();
	}

	// 本站以外的网页交给浏览器打开，不在带JS接口的页面里加载
	private boolean openOutside(String url) {
		// A URL counts as on-site only when its host and port both match ROOT_URL, and getPort
		// gives -1 when no port is written. A link to the same host with an explicit port, against
		// a root without one, is therefore opened outside. A failure to start the viewer is
		// printed, but true is still returned, so the WebView does not load that URL either.
		Uri uri = Uri.parse(url), own = Uri.parse(MyConstants.MyPath.ROOT_URL);
		if (own.getHost().equals(uri.getHost()) && own.getPort() == uri.getPort()) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// 根据网页历史显示后退和前进按钮
	private void showBackKey() {
		// In WebActivity the back arrow always shows, since back can close the activity. In
		// MainTabActivity it shows only when there is history. Forward follows canGoForward in
		// both.
		if(activity instanceof WebActivity){
			iv_sort_back.setVisibility(View.VISIBLE);
			if(webview_web_show.canGoForward()){
				iv_sort_advance.setVisibility(View.VISIBLE);
			}else{
				iv_sort_advance.setVisibility(View.GONE);
			}
		}else if(activity instanceof MainTabActivity){
			if(!webview_web_show.canGoBack()){
				iv_sort_back.setVisibility(View.GONE);
			}else{
				iv_sort_back.setVisibility(View.VISIBLE);
			}
			if(webview_web_show.canGoForward()){
				iv_sort_advance.setVisibility(View.VISIBLE);
			}else{
				iv_sort_advance.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Methods called from page script run on a WebView thread rather than the main thread. The
	 * share and navigation calls therefore go through mHandler, while the rest start activities or
	 * tasks directly.
	 */
	class JavaScriptinterface {//跳转页面类
		private Context mContext;

		public JavaScriptinterface(Context c) {
			mContext = c;
		}

		public void showSoftKeyboard() {
			
		}
		
		@JavascriptInterface
		public void sharedTypeByJson(String json) {
			// Message.obtain takes a pooled message; the handler receives the JSON unchanged as
			// msg.obj.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = json;
			mHandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void gotoPage(String json) {
			LogUtils.i(TAG, "==gotoPage,-->方法"+json);
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = json;
			mHandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		public void sharedType(String json) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = json;
			mHandler.sendMessage(msg);
		}
		
		@JavascriptInterface
		 public void showDrugList(String drugName,String cate) {
			// Logs an analytics event, then opens the catalogue in "category" mode with the given
			// name and category.
			mUmengAnalyticsManager.onEvent(activity, "promotion_drug_list");
	        GoToActivityUtils.gotoCatalogue(mContext,drugName,"category",cate);
	    }
		@JavascriptInterface
		 public void showDrugDetails(String drug_id) {
			LogUtils.i(TAG, "==showDrugDetails"+drug_id);
			// Fetches the drug first, with a progress dialog and toast, and opens its details only
			// when the request succeeds.
			new DrugAsyncTask(activity, true, true, drug_id).execute();
	    }
		@JavascriptInterface
		public void addShopping(String drug_id){
			// Adding to the cart needs a logged-in user; an empty token opens login and no request
			// is sent.
			String user_token = ((BaseActivity)activity).myApp.getBaseModelRequest().user_token;
			if(TextUtils.isEmpty(user_token)){
				GoToActivityUtils.gotoLogin(activity);
				return;
			}
			new AddShoppingAsyncTask(activity, true, true,drug_id).execute();
			
		}
		@JavascriptInterface
		public void showOrderDetails(String order_id){
			// Same login check as addShopping before opening the order.
			String user_token = ((BaseActivity)activity).myApp.getBaseModelRequest().user_token;
			if(TextUtils.isEmpty(user_token)){
				GoToActivityUtils.gotoLogin(activity);
				return;
			}
            GoToActivityUtils.gotoOrderDetails(activity,order_id);
	    }
		@JavascriptInterface
		public void showOrderAccount(String orderJson){
			LogUtils.i(TAG, "==showOrderAccount执行");
			String user_token = ((BaseActivity)activity).myApp.getBaseModelRequest().user_token;
			
			if(!TextUtils.isEmpty(user_token)){
				// An order JSON that does not parse gives null and nothing happens; without a
				// token, login opens instead.
				SubmitOrder mSubmitOrder = GsonManager.fromJson(orderJson, SubmitOrder.class);
				LogUtils.i(TAG, "==showOrderAccount执行，，mSubmitOrder"+mSubmitOrder);
				if(mSubmitOrder!=null){
				GoToActivityUtils.gotoSelectPayTypeActivity(activity, mSubmitOrder);
				}
			}else{
				GoToActivityUtils.gotoLogin(activity);
			}
		}
	}
	
	/**
	 * Posts "add_shopping" for one drug. On success it logs analytics, shows a toast and, in the
	 * tab host, sets the cart badge.
	 */
	class AddShoppingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		private String drug_id;
		public AddShoppingAsyncTask(Context context, Boolean isShowDialog, Boolean isShowToastMsg,String drug_id){
			super(context, isShowDialog, isShowToastMsg);
			this.drug_id = drug_id;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			
			AddShoppingRequest addShoppingRequest = new AddShoppingRequest();
			addShoppingRequest.drug_id = drug_id;
			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "add_shopping", addShoppingRequest, AddShoppingResponse.class);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if(this.isSuccess){
				if(result instanceof AddShoppingResponse){
					mUmengAnalyticsManager.onAppTrackAddCart(drug_id);
					mUmengAnalyticsManager.onEvent(activity, "details_add_web");
					MyUtils.showToast("成功加入清单!");
					if(activity instanceof MainTabActivity){
						  MyUtils.showToast("成功加入清单!");
						  String result_json = ((AddShoppingResponse)result).result_json;
						  // A null count shows "0", and three or more characters collapse to
						  // "...". For example, "7" and "99" show as is, while "100" shows "...".
						  result_json = result_json==null?"0":result_json;
						  result_json = result_json.length()>=3?"...":result_json;
						  ((MainTabActivity)activity).tv_main_shop_shuzi.setText(result_json);
						
					}
				}
				
				
			}
		}
	}
	
  /**
   * Posts a "drug" request for one id and opens the details screen with the returned result_json.
   */
  class DrugAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		String drug_id;
		public DrugAsyncTask(Context context, Boolean isShowDialog, Boolean isShowToastMsg,String drug_id){
			super(context, isShowDialog, isShowToastMsg);
			this.drug_id = drug_id;
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DrugRequest drugRequest = new DrugRequest();
			drugRequest.drug_id = drug_id;

			return HttpClientUtils.doPostSubmit(((BaseActivity)activity).myApp, "drug", drugRequest, DrugResponse.class);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Both sides are evaluated. instanceof is false for a null result, so a failed request
			// never reaches the cast.
			if(isSuccess&result instanceof DrugResponse){
				DrugResponse drugResponse = (DrugResponse) result;
				
				mUmengAnalyticsManager.onEvent(activity, "promotion_drug_details");
				GoToActivityUtils.gotoDrugDetails(activity, drugResponse.result_json);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
