/*
 * A popup with an OK button above two side-by-side wheels, one of province names and one of the
 * chosen province's city names. Turning the province wheel refills the city wheel through
 * showCity. Pressing OK copies the selected names into provinceData and cityData, then notifies
 * the listener. Both fields stay empty until OK is pressed with a non-empty list.
 */
package com.cysatia.yaodian.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.cysatia.yaodian.model.areainfo.AreaInfo;

import java.util.List;

/**
 * 选择省、市的弹窗：两个滚轮（换省时城市随之更新），点确定后结果在provinceData、cityData
 */
public class PopupWindowAreaWheel extends PopupWindow {

	/** 确定按钮监听 */
	public interface OnQuedingClickListener {
		void onQuedingClick();
	}

	public String provinceData = "";// 选中的省
	public String cityData = "";// 选中的市
	private OnQuedingClickListener mOnQuedingClickListener;
	private final List<AreaInfo> mAreaList;
	private final NumberPicker mNpProvince, mNpCity;

	public PopupWindowAreaWheel(Context context, List<AreaInfo> areaList) {
		super(context);
		mAreaList = areaList;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button btnOk = new Button(context);
		btnOk.setText("确定");
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no provinces both wheels are empty, so the earlier values are kept and only
				// the listener fires.
				if (!mAreaList.isEmpty()) {
					AreaInfo province = mAreaList.get(mNpProvince.getValue());
					provinceData = province.name;
					// A province with no cities gives an empty city name; otherwise the city wheel
					// index picks from this province's list, which showCity keeps in step with the
					// province wheel.
					cityData = province.city.isEmpty() ? "" : province.city.get(mNpCity.getValue()).name;
				}
				if (mOnQuedingClickListener != null) {
					mOnQuedingClickListener.onQuedingClick();
				}
			}
		});
		layout.addView(btnOk);
		LinearLayout wheels = new LinearLayout(context);
		mNpProvince = new NumberPicker(context);
		mNpCity = new NumberPicker(context);
		wheels.addView(mNpProvince, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(mNpCity, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(wheels);
		String[] provinces = new String[mAreaList.size()];
		for (int i = 0; i < provinces.length; i++) {
			provinces[i] = mAreaList.get(i).name;
		}
		setValues(mNpProvince, provinces);
		mNpProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				showCity(newVal);
			}
		});
		// Fills the city wheel for the first province, which setValues has just selected.
		showCity(0);
		setContentView(layout);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/** 显示某省的城市 */
	private void showCity(int provinceIndex) {
		String[] cities = new String[0];
		// An index past the end of the list leaves the city wheel empty.
		if (provinceIndex < mAreaList.size()) {
			List<AreaInfo.City> cityList = mAreaList.get(provinceIndex).city;
			cities = new String[cityList.size()];
			for (int i = 0; i < cities.length; i++) {
				cities[i] = cityList.get(i).name;
			}
		}
		setValues(mNpCity, cities);
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// Displayed names are cleared before the range changes and set again afterward, so the
		// range and the names never disagree in between.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty array still gets a range of 0..0, with no names attached.
		picker.setMaxValue(Math.max(values.length - 1, 0));
		picker.setValue(0);
		picker.setDisplayedValues(values.length == 0 ? null : values);
	}

	public void setOnQuedingClickListener(OnQuedingClickListener l) {
		mOnQuedingClickListener = l;
	}
}
