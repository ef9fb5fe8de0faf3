/*
 * Shows a four-column grid of portrait images fetched from the server and returns the tapped one
 * to the caller. onCreate reads the current portrait id from the launching intent, builds the
 * grid, then starts a network task whose result fills the grid adapter. The adapter marks the row
 * whose id matches the current id. On a tap it finishes with result code 1 and the extras img_id
 * and img_url.
 */
package com.cysatia.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.PortraitInfoItem;
import com.cysatia.yaodian.model.request.ChangePortraitRequest;
import com.cysatia.yaodian.model.response.ChangePortraitResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;

import java.util.List;

/**
 * 头像选择
 * 
 */
public class HeadImgSelectActivity extends BaseActivity{
	
	private LinearLayout ll_app_back;
	
	private RecyclerView rcv_head_img;
	private HeadImgAdapter mHeadImgAdapter;
	
	/**
	 * Holds the id passed in by the caller until a tap replaces it with the chosen item, just
	 * before the activity finishes.
	 */
	private PortraitInfoItem mCurrentPortraitInfoItem;
		
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(ll_app_back.getId() == v.getId()){
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initControl();
	}
	
	@Override
	protected void onResume() {
		super .onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super .onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == 1 ){
			String img_id = data.getStringExtra("img_id");
			String img_url = data.getStringExtra("img_url");
		}
	}

	private void initData(){
		mCurrentPortraitInfoItem = new PortraitInfoItem();
		mCurrentPortraitInfoItem.portrait_id = getIntent().getStringExtra("img_id");
		// Defaults a missing id to the empty string so the equals call in onBindViewHolder never
		// runs on null. With an empty id, no row is marked unless an item's id is also empty.
		mCurrentPortraitInfoItem.portrait_id = mCurrentPortraitInfoItem.portrait_id==null?"":mCurrentPortraitInfoItem.portrait_id;
	}
	
	private void initView(){
		setContentView(R.layout.activity_head_img_select);
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnClickListener(mOnClickListener);
		
		rcv_head_img = (RecyclerView) findViewById(R.id.rcv_head_img);
		// Four columns per row.
		final GridLayoutManager manager = new GridLayoutManager(mContext, 4);
		rcv_head_img.setLayoutManager(manager);
	}
	
	private void initControl(){
		// Must run after initView because onPostExecute sets the adapter on rcv_head_img. The
		// flags go to the base task as isCanShowLoading false and cancelable true.
		new ChangePortraitAsyncTask(mContext, false, true).execute();
	}
	
	//请求头像列表
	class ChangePortraitAsyncTask extends NetWorkAsyncTask<Object, Void, Object>{

		public ChangePortraitAsyncTask(Context context, Boolean isCanShowLoading, Boolean cancelable) {
			super(context, isCanShowLoading, cancelable);
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			ChangePortraitRequest request = new ChangePortraitRequest();
			return HttpClientUtils.doPostSubmit(myApp, "change_portrait", request, ChangePortraitResponse.class);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// When the base task reports failure, or the list is null or empty, no adapter is set
			// and the grid stays blank.
			if(isSuccess){
				if(result instanceof ChangePortraitResponse){
					ChangePortraitResponse response = (ChangePortraitResponse)result;
					//返回数据处理
					if(response.result_json.portrait_arr!=null && response.result_json.portrait_arr.size()>0){
						mHeadImgAdapter = new HeadImgAdapter(response.result_json.portrait_arr);
						rcv_head_img.setAdapter(mHeadImgAdapter);
					}
				}
			}
		}
		
		/**
		 * Overrides cancellation with an empty body and does not call the base implementation, so
		 * a cancelled request leaves the screen as it is.
		 */
		@Override
		protected void onCancelled() {
		}
	}
	
	
	class HeadImgAdapter extends RecyclerView.Adapter<HeadImgAdapter.MyViewHolder> {
		
		List<PortraitInfoItem> mImgList;
		
		public HeadImgAdapter(List<PortraitInfoItem> imgList) {
			this.mImgList = imgList;
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rcv_headimg,
					parent, false));
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			final PortraitInfoItem portraitInfoItem = mImgList.get(position);
			mImageLoaderUtils.displayImage(portraitInfoItem.portrait_url, holder.iv_head);
			// The else branch is needed because recycled holders keep the visibility set for an
			// earlier row. Only the row whose id equals the current id shows the tag.
			if(mCurrentPortraitInfoItem.portrait_id.equals(portraitInfoItem.portrait_id)){
				holder.iv_tag.setVisibility(View.VISIBLE);
			}else{
				holder.iv_tag.setVisibility(View.GONE);
			}
			
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records the choice, returns its id and url with result code 1, and closes.
					// The caller gets the two strings, not the whole item.
					mCurrentPortraitInfoItem = portraitInfoItem;
					Intent intent = new Intent();
					intent.putExtra("img_id", mCurrentPortraitInfoItem.portrait_id);
					intent.putExtra("img_url", mCurrentPortraitInfoItem.portrait_url);
					setResult(1, intent);
					finish();
				}
			});
		}

		@Override
		public int getItemCount() {
			return mImgList.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView iv_head;
			ImageView iv_tag;

			public MyViewHolder(View view) {
				super(view);
				iv_head = (ImageView) view.findViewById(R.id.iv_head);
				iv_tag = (ImageView) view.findViewById(R.id.iv_tag);
			}
		}
	}
}
