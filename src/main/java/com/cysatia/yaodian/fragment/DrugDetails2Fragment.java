/*
 * Displays a drug's details as a list of label/value rows inside DrugDetailsActivity. In onCreate
 * the fragment hands its listener to that activity, and each later setItemList call swaps in a new
 * list of maps and redraws the list. Each map supplies a "key" label and a "value" text. The
 * precautions row ("注意事项") is rendered as HTML and every other value is converted from full-width
 * to half-width characters; either path falls back to the raw text if it throws.
 */
package com.cysatia.yaodian.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cysatia.yaodian.activity.DrugDetailsActivity;
import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DrugDetails2Fragment extends BaseFragment {
	public List<Map<String, String>> detailsList = new ArrayList<Map<String, String>>();

	public ListView lv_drug_details_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The cast after this call requires the host activity to be a DrugDetailsActivity, since
		// the listener is stored in that activity's field.
		super.onCreate(savedInstanceState);

		((DrugDetailsActivity) activity).mMyDrugDetails2FragmentListener = mMyDrugDetails2Listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base class's onCreateView returns a view, the existing rootView is returned, so
		// the list and adapter are wired only on the first inflation.
		if (super.onCreateView(inflater, container, savedInstanceState) != null)
			return rootView;
		rootView = inflater.inflate(R.layout.fragment_drug_details_2, null);

		lv_drug_details_2 = (ListView) rootView.findViewById(R.id.lv_drug_details_2);
		lv_drug_details_2.setAdapter(mBaseAdapter);
		// Position 1 is the second row, so the list opens scrolled past the first entry;
		// setUserVisibleHint reapplies this whenever the page becomes visible.
		lv_drug_details_2.setSelection(1);
		return rootView;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// The null check covers visibility changes that arrive before onCreateView has looked
			// up the list.
			if(lv_drug_details_2 != null)
				lv_drug_details_2.setSelection(1);
		}
	}


	DrugDetailsActivity.MyDrugDetails2FragmentListener mMyDrugDetails2Listener = new DrugDetailsActivity.MyDrugDetails2FragmentListener() {
		@Override
		public void setItemList(List<Map<String, String>> detailsList) {
			// The caller's list object itself is kept, so the adapter reads whatever that list
			// holds at draw time.
			DrugDetails2Fragment.this.detailsList = detailsList;
			mBaseAdapter.notifyDataSetChanged();
		}
	};

	BaseAdapter mBaseAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return detailsList.size();
		}

		@Override
		public Object getItem(int position) {
			return detailsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_lv_details2, null);
			}

			String key = detailsList.get(position).get("key");
			String value = detailsList.get(position).get("value");

			((TextView) convertView.findViewById(R.id.textView1)).setText(key
					+ ":");
			TextView tv2 = (TextView) convertView.findViewById(R.id.textView2);

			// Only the precautions row is parsed as HTML; if parsing throws, the raw string is
			// shown instead.
			if (key.equals("注意事项")) {
				LogUtils.i(TAG,"==注意事项");
				try {
					tv2.setText(Html.fromHtml(value));
				} catch (Exception e) {
					e.printStackTrace();
					tv2.setText(value);
				}
			} else {
				try {
					// Other values go through toDBC so full-width letters, digits and punctuation
					// display as their ASCII forms.
					tv2.setText(toDBC(value));
				} catch (Exception e) {
					e.printStackTrace();
					tv2.setText(value);
				}
			}
			
			return convertView;
		}
	};

	/**
	 * Maps the full-width 【, 】 and ！ to ASCII [, ] and !, deletes 『 and 』 entirely, then trims;
	 * e.g. "【用法】『注』 " becomes "[用法]注".
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!");
		String regEx = "[『』]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	// 全角字符转半角
	public String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the full-width ideographic space U+3000, which is turned into an ordinary
			// space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms U+FF01 to U+FF5E sit exactly 65248 above their ASCII counterparts;
			// e.g. '！' is 65281, and 65281 − 65248 = 33, which is '!'. Both bounds are exclusive,
			// so 65280 and 65375 are left unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

}
