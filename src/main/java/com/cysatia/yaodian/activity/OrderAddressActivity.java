/*
 * Edits or creates a delivery address, then makes it the default and returns to the main tab. On
 * create, the activity reads the passed SelectAddress (or an empty one) and the cached area list,
 * fills the form, and fetches the area list if the cache is empty. Saving validates the form and
 * posts either an insert or an update, depending on whether add_id is set. The pharmacy id in the
 * response decides whether a confirm dialog is shown before the default-address call. Success then
 * chains into fetching the default address, caching it, closing the address screens in the app's
 * activity list and finishing this one.
 */
package com.cysatia.yaodian.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.BaiduLocation;
import com.cysatia.yaodian.model.NewAreaListItem;
import com.cysatia.yaodian.model.SelectAddress;
import com.cysatia.yaodian.model.request.DefaultAddressRequest;
import com.cysatia.yaodian.model.request.DefaultUpdateAddressRequest;
import com.cysatia.yaodian.model.request.InsertAddressRequest;
import com.cysatia.yaodian.model.request.NewAreaListRequest;
import com.cysatia.yaodian.model.request.UpdateAddressRequest;
import com.cysatia.yaodian.model.response.DefaultAddressResponse;
import com.cysatia.yaodian.model.response.DefaultUpdateAddressResponse;
import com.cysatia.yaodian.model.response.InsertAddressResponse;
import com.cysatia.yaodian.model.response.NewAreaListResponse;
import com.cysatia.yaodian.model.response.UpdateAddressResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.LogUtils;
import com.cysatia.yaodian.utils.MyUtils;

/**
 * 订单寄送地址 新增或者编辑页面
 * mSelectAddress 带有 add_id 表示修改信息，否则表示需要添加收货信息
 * */
public class OrderAddressActivity extends BaseActivity {
	/**
	 * Area list from the settings cache. The address picker is blocked while this is null or has
	 * no letter_area_arr entries; NewAreaListAsyncTask replaces it and writes it back to the
	 * cache.
	 */
	private NewAreaListItem mNewAreaListItem;
	/**
	 * Joined with quyuStr as city-district for the area field of both insert and update requests.
	 * It is set from mSelectAddress in initData and overwritten by a picker result.
	 */
	private String cityStr;// 城市
	private String quyuStr;// 区域
	private View rootView;
	private ImageView iv_sex_male;
	private ImageView iv_sex_female;
	private TextView tv_address_home;
	private TextView tv_address_company;
	private TextView tv_address_school;
	private TextView tv_address_add;
	private TextView tv_order_address_name; //标题字段
	private Button btn_address_save;
	private EditText et_address_menpai;
	private EditText et_address_name;
	private EditText et_address_phone;
	private ImageView iv_order_delete;
	/**
	 * Held so onDestroy can dismiss the pharmacy-change confirm dialog if it is still showing.
	 */
	private Dialog clearDialog;
	/**
	 * Never null after initData. An empty add_id switches the title, the phone prefill and the
	 * save request to the new-address path.
	 */
	private SelectAddress mSelectAddress;//如果带有 add_id 则表示修改

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initControl();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is ignored entirely. Request code 1 carries the picked place: city
		// and district go to the fields used for the area string, name becomes the detail address
		// text, and the position and area id are stored on mSelectAddress for the next save. Any
		// other request code only replaces area_pos when a non-empty point is returned, then
		// triggers a save immediately.
		if (data != null) {
			if (requestCode == 1) {
				Bundle mBundle = data.getExtras();
				cityStr = mBundle.getString("city");
				quyuStr = mBundle.getString("district");
				String name = mBundle.getString("name");
				tv_address_add.setText(name);
				String mLonLat = mBundle.getString("mLonLat");
				String mAreaId = mBundle.getString("mAreaId");
				mSelectAddress.area_pos = mLonLat;
				mSelectAddress.area_id = mAreaId;
			} else {
				String point = data.getStringExtra("point");
				if (!TextUtils.isEmpty(point)) {
					mSelectAddress.area_pos = point;
				}
				btnAddressSaveClick();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the window it belongs to.
		if (clearDialog != null && clearDialog.isShowing()) {
			clearDialog.dismiss();
		}
	}

	private void initControl(){
		// Fetches only when the cached list is missing or empty, with no progress dialog or hint,
		// so a filled cache costs no request.
		if(mNewAreaListItem == null || mNewAreaListItem.letter_area_arr.size() == 0){
			exeAsyncTask(new NewAreaListAsyncTask(mContext, false, false));
		}
	}

	/**
	 * 将保存的地址设为默认收货地址，药店不同时先弹窗确认
	 *
	 * @param add_id
	 * @param pharmacy_id
	 */
	private void updateAddress(final String add_id, final String pharmacy_id) {
		LogUtils.i(TAG, "==add_id-->" + add_id + ",pharmacy_id-->" + pharmacy_id);
		LogUtils.i(TAG, "==add_id-->" + add_id +
				",pharmacy_id-->" + myApp.getBaseModelRequest().pharmacy_id);
		// Compares the pharmacy id returned for the saved address with the one in the shared base
		// request. A match goes straight to setting the default. Otherwise the dialog from
		// MyUtils.showChangeAddDialog must be confirmed first, and nothing is sent unless its
		// listener is clicked.
		if (pharmacy_id.equals(myApp.getBaseModelRequest().pharmacy_id)) {
			exeAsyncTask(new DefaultUpdateAddressAsyncTask(mContext, true, true, add_id));
		} else {
			clearDialog = MyUtils.showChangeAddDialog((Activity) mContext,
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							exeAsyncTask(new DefaultUpdateAddressAsyncTask(mContext, true, true,
									 add_id));
						}
					});
		}
	}

	/**
	 * Posts the edited address to update_address. On success it shows a toast and hands the
	 * existing add_id, plus the pharmacy id from the response, to updateAddress.
	 */
	class UpdateAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		UpdateAddressRequest mUpdateAddressRequest;

		public UpdateAddressAsyncTask(Context mContext, Boolean showProgressDialog, Boolean showHint,
									  UpdateAddressRequest mUpdateAddressRequest) {
			super(mContext, showProgressDialog, showHint, true);
			this.mUpdateAddressRequest = mUpdateAddressRequest;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			return HttpClientUtils.doPostSubmit(myApp, "update_address", this.mUpdateAddressRequest,
					UpdateAddressResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof UpdateAddressResponse) {
				MyUtils.showToast("更新成功");
				UpdateAddressResponse mUpdateAddressResponse = (UpdateAddressResponse) result;
				updateAddress(mUpdateAddressRequest.add_id, mUpdateAddressResponse.result_json.pharmacy_id);
			}
		}
	}

	/**
	 * Posts a new address to insert_address. The add_id comes from the response, since the request
	 * has none yet, and goes with the response pharmacy id to updateAddress.
	 */
	class InsertAddressAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {
		InsertAddressRequest mInsertAddressRequest;

		public InsertAddressAsyncTask(Context mContext, Boolean showProgressDialog, Boolean showHint,
									  InsertAddressRequest mInsertAddressRequest) {
			super(mContext, showProgressDialog, showHint, true);
			this.mInsertAddressRequest = mInsertAddressRequest;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			return HttpClientUtils.doPostSubmit(myApp, "insert_address", this.mInsertAddressRequest,
					InsertAddressResponse.class);

		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof InsertAddressResponse) {
				InsertAddressResponse mInsertAddressResponse = (InsertAddressResponse) result;
				updateAddress(mInsertAddressResponse.result_json.add_id, mInsertAddressResponse.result_json.pharmacy_id);
			}
		}
	}

	/* 点击保存地址
	 * */
	private void btnAddressSaveClick() {
		// 下边是详细地址
		String area_add_detil = tv_address_add.getText().toString();
		// Checks run in this order and stop at the first failure with a toast: detail address,
		// receiver name, then phone. The phone must be exactly 11 characters, so a 10-character
		// entry is rejected. The house number may be empty.
		if (TextUtils.isEmpty(area_add_detil)) {
			MyUtils.showToast("请输入详情地址");
			return;
		}
		String userName = et_address_name.getText().toString();
		if (TextUtils.isEmpty(userName)) {
			MyUtils.showToast("请输入收货人姓名");
			return;
		}
		String userPhone = et_address_phone.getText().toString();
		if (TextUtils.isEmpty(userPhone) || userPhone.length() != 11) {
			MyUtils.showToast("请输入正确的手机号码");
			return;
		}

		// No add_id means a new address, so an insert request is built. Otherwise the update
		// branch below fills the same fields plus add_id.
		if (TextUtils.isEmpty(mSelectAddress.add_id)) {
			InsertAddressRequest mInsertAddressRequest = new InsertAddressRequest();
			// With cityStr "A" and quyuStr "B", the area sent is "A-B".
			mInsertAddressRequest.area = cityStr + "-" + quyuStr;
			mInsertAddressRequest.detail_add = area_add_detil;
			mInsertAddressRequest.user_name =userName;
			mInsertAddressRequest.user_phone = userPhone;
			mInsertAddressRequest.area_pos = mSelectAddress.area_pos;
			mInsertAddressRequest.house_number = et_address_menpai.getText().toString();
			mInsertAddressRequest.area_id = mSelectAddress.area_id;
			// Sex is read from the image: if iv_sex_female currently shows the same drawable
			// constant state as ic_address_sex_yes, the value is "1"; anything else gives "0".
			// This works because the click handler and initView always swap both images between
			// the yes and no drawables.
			Drawable.ConstantState maleDrawableState = iv_sex_female.getDrawable().getCurrent().getConstantState();
			Drawable.ConstantState femaleDrawableState = getResources().getDrawable(R.drawable.ic_address_sex_yes).getConstantState();
			if (maleDrawableState.equals(femaleDrawableState)) {
				mInsertAddressRequest.user_sex = "1";// 女
			} else {
				mInsertAddressRequest.user_sex = "0";// 男
			}
			// The label comes from whichever tag view is activated, checking company first, then
			// school, and falling back to "0" for home. The click handler keeps exactly one
			// activated.
			if (tv_address_company.isActivated()) {
				mInsertAddressRequest.user_label = "1";// 公司
			} else if (tv_address_school.isActivated()) {
				mInsertAddressRequest.user_label = "2";// 学校
			} else {
				mInsertAddressRequest.user_label = "0";// 家
			}
			exeAsyncTask(new InsertAddressAsyncTask(mContext, true, true, mInsertAddressRequest));
		}else {
			// Mirrors the insert branch field for field, adding add_id so the request targets the
			// existing record.
			UpdateAddressRequest mUpdateAddressRequest = new UpdateAddressRequest();
			mUpdateAddressRequest.add_id = mSelectAddress.add_id;
			mUpdateAddressRequest.area = cityStr + "-" + quyuStr;
			mUpdateAddressRequest.detail_add = area_add_detil;
			mUpdateAddressRequest.user_name =userName;
			mUpdateAddressRequest.user_phone = userPhone;
			mUpdateAddressRequest.area_pos = mSelectAddress.area_pos;
			mUpdateAddressRequest.house_number = et_address_menpai.getText().toString();
			mUpdateAddressRequest.area_id = mSelectAddress.area_id;
			Drawable.ConstantState maleDrawableState = iv_sex_female.getDrawable().getCurrent().getConstantState();
			Drawable.ConstantState femaleDrawableState = getResources().getDrawable(R.drawable.ic_address_sex_yes).getConstantState();
			if (maleDrawableState.equals(femaleDrawableState)) {
				mUpdateAddressRequest.user_sex = "1";// 女
			} else {
				mUpdateAddressRequest.user_sex = "0";// 男
			}
			if (tv_address_company.isActivated()) {
				mUpdateAddressRequest.user_label = "1";// 公司
			} else if (tv_address_school.isActivated()) {
				mUpdateAddressRequest.user_label = "2";// 学校
			} else {
				mUpdateAddressRequest.user_label = "0";// 家
			}
			exeAsyncTask(new UpdateAddressAsyncTask(mContext, true, true,mUpdateAddressRequest));
		}

	}

	private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Moves the hint into the view's tag while focused, so the field looks blank, and
			// restores it on blur. Restoring reads the tag, so it depends on the same view having
			// gained focus first.
			EditText et = (EditText) v;
			if (hasFocus) {
				et.setTag(et.getHint().toString());
				et.setHint("");
			} else {
				et.setHint(et.getTag().toString());
			}

		}
	};
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shared by the phone, house number and name fields, but it always checks the phone
			// field, so an edit in any of them refreshes the visibility of the phone's clear icon.
			if (et_address_phone.getText().toString().equals("")) {
				iv_order_delete.setVisibility(View.INVISIBLE);
			} else {
				iv_order_delete.setVisibility(View.VISIBLE);
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(v.getId() == tv_address_add.getId()) {
				// Without a loaded area list the picker is not opened. GPS being off only shows a
				// toast; the code still goes on to the map picker with the stored location's
				// coordinates.
				if (mNewAreaListItem == null || mNewAreaListItem.letter_area_arr.size() == 0) {
					MyUtils.showToast("当前网络出错，请稍后再试");
					return;
				}
				if (!MyUtils.isOPenGps(mContext)) {
					MyUtils.showToast("请打开GPS定位开关");
				}
				/**
				 * 跳转到 百度地图选择页面
				 * */
				BaiduLocation mBaiduLocation = myApp.getSettingManager().getLocation();
				GoToActivityUtils.gotoSelectBaiduSuggAddress(mContext,mBaiduLocation.getLatLon());
			} else if (btn_address_save.getId() == v.getId()) {
				btnAddressSaveClick();
			} else if (iv_order_delete.getId() == v.getId()) {
				et_address_phone.setText("");
			} else if (iv_sex_male.getId() == v.getId()) {
				iv_sex_male.setImageResource(R.drawable.ic_address_sex_yes);
				iv_sex_female.setImageResource(R.drawable.ic_address_sex_no);
			} else if (iv_sex_female.getId() == v.getId()) {
				iv_sex_female.setImageResource(R.drawable.ic_address_sex_yes);
				iv_sex_male.setImageResource(R.drawable.ic_address_sex_no);
			} else if (tv_address_home.getId() == v.getId()) {
				tv_address_home.setActivated(true);
				tv_address_home.setTextColor(Color.parseColor("#ffffff"));
				tv_address_company.setActivated(false);
				tv_address_company.setTextColor(getResources().getColor(R.color.text_gray_999));
				tv_address_school.setActivated(false);
				tv_address_school.setTextColor(getResources().getColor(R.color.text_gray_999));
			} else if (tv_address_company.getId() == v.getId()) {
				tv_address_company.setActivated(true);
				tv_address_company.setTextColor(Color.parseColor("#ffffff"));
				tv_address_home.setActivated(false);
				tv_address_home.setTextColor(getResources().getColor(R.color.text_gray_999));
				tv_address_school.setActivated(false);
				tv_address_school.setTextColor(getResources().getColor(R.color.text_gray_999));
			} else if (tv_address_school.getId() == v.getId()) {
				tv_address_school.setActivated(true);
				tv_address_school.setTextColor(Color.parseColor("#ffffff"));
				tv_address_company.setActivated(false);
				tv_address_company.setTextColor(getResources().getColor(R.color.text_gray_999));
				tv_address_home.setActivated(false);
				tv_address_home.setTextColor(getResources().getColor(R.color.text_gray_999));
			}
		}
	};

	private void initView() {
		// Inflated without a parent before setContentView; every findViewById below relies on this
		// content view.
		rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_order_address, null);
		setContentView(rootView);
		tv_order_address_name = (TextView) findViewById(R.id.tv_order_address_name);

		if(TextUtils.isEmpty(mSelectAddress.add_id)){
			tv_order_address_name.setText("新建收货地址");
		}else {
			tv_order_address_name.setText("编辑收货地址");
		}

		iv_order_delete = (ImageView) findViewById(R.id.iv_order_delete);
		iv_order_delete.setOnClickListener(mOnClickListener);
		et_address_phone = (EditText) findViewById(R.id.et_address_phone);

		// New addresses prefill the logged-in user's phone, and any exception while reading the
		// login model leaves the field empty. Edits show the stored phone.
		if(TextUtils.isEmpty(mSelectAddress.add_id)){
			String user_phone = "";
			try {
				user_phone = myApp.getSettingManager().getLoginModel().user_phone;
			} catch (Exception e) {
				e.printStackTrace();
			}
			et_address_phone.setText(user_phone);
		}else {
			et_address_phone.setText(mSelectAddress.user_phone);
		}
		et_address_phone.addTextChangedListener(mTextWatcher);
		et_address_phone.setOnFocusChangeListener(mOnFocusChangeListener);
		// The watcher was added after setText, so it did not fire for the prefill; the initial
		// icon visibility is therefore set here by hand.
		if (et_address_phone.getText().toString().equals("")) {
			iv_order_delete.setVisibility(View.INVISIBLE);
		} else {
			iv_order_delete.setVisibility(View.VISIBLE);
		}
		btn_address_save = (Button) findViewById(R.id.btn_address_save);
		btn_address_save.setOnClickListener(mOnClickListener);
		tv_address_add = (TextView) findViewById(R.id.tv_address_add);
		tv_address_add.setOnClickListener(mOnClickListener);
		if(!TextUtils.isEmpty(mSelectAddress.detail_add)){
			tv_address_add.setText(mSelectAddress.detail_add);
		}
		et_address_menpai = (EditText) findViewById(R.id.et_address_menpai);
		et_address_menpai.addTextChangedListener(mTextWatcher);
		et_address_menpai.setOnFocusChangeListener(mOnFocusChangeListener);
		et_address_menpai.setText(mSelectAddress.house_number);
		et_address_name = (EditText) findViewById(R.id.et_address_name);
		et_address_name.addTextChangedListener(mTextWatcher);
		et_address_name.setOnFocusChangeListener(mOnFocusChangeListener);
		et_address_name.setText(mSelectAddress.user_name);
		// Puts the cursor after the prefilled name; this needs user_name to be non-null.
		et_address_name.setSelection(mSelectAddress.user_name.length());
		// Any touch event on the back area finishes the activity. Returning false leaves the event
		// unconsumed.
		findViewById(R.id.ll_app_back).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						finish();
						return false;
					}
				});
		iv_sex_male = (ImageView) findViewById(R.id.iv_sex_male);
		iv_sex_male.setOnClickListener(mOnClickListener);
		iv_sex_female = (ImageView) findViewById(R.id.iv_sex_female);
		iv_sex_female.setOnClickListener(mOnClickListener);
		// Only "1" shows female as selected; any other value, including null for a new address,
		// selects male.
		if("1".equals(mSelectAddress.user_sex)){
			iv_sex_female.setImageResource(R.drawable.ic_address_sex_yes);
			iv_sex_male.setImageResource(R.drawable.ic_address_sex_no);
		}else {
			iv_sex_male.setImageResource(R.drawable.ic_address_sex_yes);
			iv_sex_female.setImageResource(R.drawable.ic_address_sex_no);
		}
		tv_address_home = (TextView) findViewById(R.id.tv_address_home);
		tv_address_home.setOnClickListener(mOnClickListener);
		tv_address_company = (TextView) findViewById(R.id.tv_address_company);
		tv_address_company.setOnClickListener(mOnClickListener);
		tv_address_school = (TextView) findViewById(R.id.tv_address_school);
		tv_address_school.setOnClickListener(mOnClickListener);

		// Restores the saved label with the same activated and color pattern the click handler
		// uses: "1" is company, "2" is school, and anything else is home.
		if("1".equals(mSelectAddress.user_label)){//公司
			tv_address_company.setActivated(true);
			tv_address_company.setTextColor(Color.parseColor("#ffffff"));
			tv_address_home.setActivated(false);
			tv_address_home.setTextColor(getResources().getColor(R.color.text_gray_999));
			tv_address_school.setActivated(false);
			tv_address_school.setTextColor(getResources().getColor(R.color.text_gray_999));
		}else if("2".equals(mSelectAddress.user_label)){
			tv_address_school.setActivated(true);
			tv_address_school.setTextColor(Color.parseColor("#ffffff"));
			tv_address_home.setActivated(false);
			tv_address_home.setTextColor(getResources().getColor(R.color.text_gray_999));
			tv_address_company.setActivated(false);
			tv_address_company.setTextColor(getResources().getColor(R.color.text_gray_999));
		}else {
			tv_address_home.setActivated(true);
			tv_address_home.setTextColor(Color.parseColor("#ffffff"));
			tv_address_company.setActivated(false);
			tv_address_company.setTextColor(getResources().getColor(R.color.text_gray_999));
			tv_address_school.setActivated(false);
			tv_address_school.setTextColor(getResources().getColor(R.color.text_gray_999));
		}

	}

	private void initData() {
		mNewAreaListItem = myApp.getSettingManager().getNewAreaList();
		// The extra is optional; when it is absent a fresh SelectAddress is used instead, so later
		// code can read its fields without null checks.
		mSelectAddress = (SelectAddress) getIntent().getSerializableExtra("mSelectAddress");
		mSelectAddress = mSelectAddress == null ? new SelectAddress() : mSelectAddress;
		LogUtils.i(TAG,"==mSelectAddress-->" + mSelectAddress);
		// City and district come from the two halves of the stored area, and they are what gets
		// sent if the picker is not used.
		cityStr = mSelectAddress.getAreaLeft();
		quyuStr = mSelectAddress.getAreaRight();
		LogUtils.i(TAG, "==initData,cityStr" + cityStr + ",quyuStr-->" + quyuStr);
	}

	/**
	 * Fetches the default address and makes it the app-wide delivery address and pharmacy. With
	 * isHasToken false, the given detail_add and pos_index replace the response's fields before
	 * caching; the call in this file passes true and empty strings.
	 */
	class DefaultAddressAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {
		Boolean isHasToken;
		private String  detail_add = "";
		private String  pos_index = "";

		public DefaultAddressAsyncTask(Context mContext,
				Boolean showProgressDialog, Boolean showHint,
				Boolean isHasToken , String detail_add ,String pos_index) {
			super(mContext, showProgressDialog, showHint);
			this.isHasToken = isHasToken;
			this.detail_add = detail_add;
			this.pos_index = pos_index;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DefaultAddressRequest mAddressRequest = new DefaultAddressRequest();
			return HttpClientUtils.doPostSubmit(myApp, "default_address",
					mAddressRequest, DefaultAddressResponse.class,isHasToken,
					pos_index);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Success and failure both end in onCancelled, so the screen leaves either way. Only
			// success caches the address and updates the shared pharmacy_id.
			if (isSuccess && result instanceof DefaultAddressResponse) {
				DefaultAddressResponse mAddressResponse = (DefaultAddressResponse) result;
				if(!isHasToken){
					mAddressResponse.result_json.pos_index = pos_index;
					mAddressResponse.result_json.detail_add = detail_add;
				}
				myApp.getSettingManager().saveDeliveryAddress(mAddressResponse.result_json);
				myApp.getBaseModelRequest().pharmacy_id =mAddressResponse.result_json.pharmacy_id;
				if(TextUtils.isEmpty(mAddressResponse.result_json.pharmacy_id)){

				}
				onCancelled();
			} else {
				onCancelled();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Closes every SelectAddressActivity and AddressActivity tracked in myApp.list.
			// Decrementing i after each remove keeps the next entry from being skipped: with [X,
			// select, address], removing index 1 shifts address down to index 1, and i returns to
			// 1 to check it. Then it opens the main tab and finishes this activity.
			for (int i = 0; i < myApp.list.size(); i++) {
				Activity activity = myApp.list.get(i);
				if (activity instanceof SelectAddressActivity) {
					activity.finish();
					myApp.list.remove(i);
					i--;
				} else if (activity instanceof AddressActivity) {
					activity.finish();
					myApp.list.remove(i);
					i--;
				}
			}
			GoToActivityUtils.gotoMainTab(mContext);
			finish();
		}
	}

	// 修改默认收货地址
	class DefaultUpdateAddressAsyncTask extends
			NetWorkAsyncTask<Object, Void, Object> {
		public String add_id = "";

		/**
		 * Sets add_id as the default address on the server. Its result is used here only to
		 * trigger the follow-up fetch.
		 */
		public DefaultUpdateAddressAsyncTask(Context mContext,
											 Boolean showProgressDialog, Boolean showHint, String add_id) {
			super(mContext, showProgressDialog, showHint);
			this.add_id = add_id;
		}

		@Override
		protected Object doInBackground(Object... params) {
			super.doInBackground(params);
			DefaultUpdateAddressRequest mUpdateAddressRequest = new DefaultUpdateAddressRequest();
			mUpdateAddressRequest.add_id = add_id;

			return HttpClientUtils.doPostSubmit(
					myApp,
					"default_update_address",
					mUpdateAddressRequest,
					DefaultUpdateAddressResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// On success the default address is re-fetched with the token and empty detail and
			// position strings. That fetch leads on to caching the address and closing the address
			// screens.
			if (isSuccess && result instanceof DefaultUpdateAddressResponse) {
				// 获取默认地址信息
				new DefaultAddressAsyncTask(mContext,true, false, true
				,"","").execute();
			}
		}

	}

	/**
	 * Loads the area list. On success it updates mNewAreaListItem in memory and in settings, so
	 * the picker check in the click handler passes.
	 */
	class NewAreaListAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

		public NewAreaListAsyncTask(Context mContext, Boolean showProgressDialog,
									Boolean showHint) {
			super(mContext, showProgressDialog, showHint);
		}

		@Override
		protected Object doInBackground(Object... params) {
			NewAreaListRequest mListRequest = new NewAreaListRequest();
			return HttpClientUtils.doPostSubmit(
					myApp,
					"new_area_list_new",
					mListRequest,
					NewAreaListResponse.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (isSuccess && result instanceof NewAreaListResponse) {
			   NewAreaListResponse mNewAreaListResponse = (NewAreaListResponse) result;
				mNewAreaListItem = mNewAreaListResponse.result_json;
				myApp.getSettingManager().saveNewAreaList(mNewAreaListItem);//保存城市选择列表
			}
		}
	}
}
