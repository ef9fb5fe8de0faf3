/*
 * Screen with one switch that shows and saves an evaluation-invite setting kept by the app's
 * setting manager; touching the back area closes it.
 */
package com.cysatia.yaodian.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.weiget.switchbutton.CheckSwitchButton;

/**
 * 我的评价，开关设置
 * 
 */
public class InviteEvaluateActivity extends BaseActivity{
	
	private LinearLayout ll_app_back;
	private CheckSwitchButton csb_invite_switch;
	boolean isInvite;//开关状态
	
	/**
	 * Finishes on the first touch event of any kind on the back area. It returns false, so the
	 * event is not marked as consumed.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return false;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first so that isInvite holds the saved state before initView applies
		// it to the switch.
		initData();
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_invite_evaluate);
		ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
		ll_app_back.setOnTouchListener(mOnTouchListener);
		
		csb_invite_switch = (CheckSwitchButton) findViewById(R.id.csb_invite_switch);
		// Set before the listener is attached, so restoring the saved state neither logs a click
		// nor saves again.
		csb_invite_switch.setChecked(isInvite);
		csb_invite_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each change logs a page key click with value 1 for on or 0 for off, and then
				// saves the new state.
				if(isChecked){
					getOnResumePage().addPageKeyClick("评价开关", "1", "10");
				}else{
					getOnResumePage().addPageKeyClick("评价开关", "0", "10");
				}
				myApp.getSettingManager().saveInviteState(isChecked);
			}
		});
	}

	private void initData() {
		isInvite = myApp.getSettingManager().getInviteState();
	}
}
