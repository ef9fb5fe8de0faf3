/*
 * Builds centered dialogs without a title from a layout resource, sized to a fixed fraction of
 * screen width and closed by a tap outside.
 */
package com.cysatia.yaodian.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.utils.MyUtils;

public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity, R.style.Translucent_NoTitle);
    }
	
	/**
	 * Holds only the most recently built dialog; every getDialog call replaces it.
	 */
	private static BaseDialog baseDialog;
	/**
	 * 设置弹窗窗体宽度
	 */
	public static BaseDialog getDialog(Activity activity, int layoutID) {
		baseDialog = null;
		baseDialog = new BaseDialog(activity);
		baseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseDialog.setCanceledOnTouchOutside(true);
		baseDialog.setContentView(layoutID);
		Window w = baseDialog.getWindow();
		w.setGravity(Gravity.CENTER);
		// Integer arithmetic with the multiplication first: a 1080 px screen gives 1080*25/34 =
		// 27000/34 = 794 px.
		int width = MyUtils.getScreenWidth(activity) * 25 / 34;
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = width;
		w.setAttributes(lp);
		return baseDialog;
	}
	
}
