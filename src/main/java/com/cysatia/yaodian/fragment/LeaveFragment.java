/*
 * Runs a leave-message form. Five inputs hold the name, mobile phone, fixed phone, email and
 * address, a popup list chooses the message type, and a content box is capped at 60 characters.
 * The chosen type lives only as the tag of ll_leave_type, which the popup writes and which both
 * submit validation and the async task read. The submit button checks the required fields, then
 * LeaveMessageAsyncTask posts everything under "leave_message" and clears the form when the call
 * succeeds.
 */
package com.cysatia.yaodian.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cysatia.yaodian.activity.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseFragment;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.model.request.LeaveMessageRequest;
import com.cysatia.yaodian.model.response.LeaveMessageResponse;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.utils.MyUtils;

/**
 * Input arrays are built once in onCreateView and then shared by every listener and by the async
 * task.
 */
public class LeaveFragment extends BaseFragment {

    private ImageView iv_leave_showtype;
    private TextView tv_leave_type, tv_leave_0, tv_leave_1, tv_leave_2;
    private PopupWindow mPopupWindowAddress;
    /**
     * Index order matters: 0 name, 1 mobile, 2 fixed phone, 3 email, 4 address, matching the
     * fields set in doInBackground, and index i pairs with iv_leave_delete_arr[i].
     */
    private EditText[] et_leave_arr;
    private ImageView[] iv_leave_delete_arr;
    private LinearLayout ll_leave_type;
    private EditText et_leave_content;
    private Button btn_leave_submit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base call yields a view, the existing rootView is returned, so nothing is
        // inflated or wired a second time.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_leave, null);
        iv_leave_showtype = (ImageView) rootView.findViewById(R.id.iv_leave_showtype);
        tv_leave_type = (TextView) rootView.findViewById(R.id.tv_leave_type);
        btn_leave_submit = (Button) rootView.findViewById(R.id.btn_leave_submit);
        btn_leave_submit.setOnClickListener(mOnClickListener);
        et_leave_arr = new EditText[5];
        for (int i = 0; i < et_leave_arr.length; i++) {
            // Views are found by the layout tags et_leave_0 to et_leave_4, so this lookup must
            // happen before any focus change replaces those tags with hints.
            et_leave_arr[i] = (EditText) rootView.findViewWithTag("et_leave_" + i);
            // One watcher serves all five fields and rechecks every delete icon on each change.
            et_leave_arr[i].addTextChangedListener(mTextWatcher);
            et_leave_arr[i].setOnFocusChangeListener(mOnFocusChangeListener);
        }
        iv_leave_delete_arr = new ImageView[5];
        for (int i = 0; i < iv_leave_delete_arr.length; i++) {
            // Delete icons keep their iv_leave_delete_i tags, which mOnDeleteClick matches to find
            // the field to clear.
            iv_leave_delete_arr[i] = (ImageView) rootView.findViewWithTag("iv_leave_delete_" + i);
            iv_leave_delete_arr[i].setOnClickListener(mOnDeleteClick);
        }
        ll_leave_type = (LinearLayout) rootView.findViewById(R.id.ll_leave_type);
        // An empty tag means no type is chosen yet, and submit refuses to send until the popup
        // sets one.
        ll_leave_type.setTag("");
        ll_leave_type.setOnClickListener(mOnClickListener);
        et_leave_content = (EditText) rootView.findViewById(R.id.et_leave_content);
        // The 60-character cap applies only to the content box, not to the five contact fields.
        et_leave_content.addTextChangedListener(mTWatcherMax60);
        et_leave_content.setOnFocusChangeListener(mOnFocusChangeListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes the popup so its window does not stay attached after the fragment is gone.
        if (mPopupWindowAddress != null) {
            mPopupWindowAddress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 显示留言类型选择窗口
     */
    private void showPopWinAddress() {
        // 一个自定义的布局，作为显示的内容
        if (null == mPopupWindowAddress) {
            // Built on the first open only and reused afterwards. The tags "0", "1" and "2" on the
            // options become the type value that is sent.
            View contentView = LayoutInflater.from(activity).inflate(
                    R.layout.popwin_order_leave_fragment, null);
            tv_leave_0 = (TextView) contentView.findViewById(R.id.tv_leave_0);
            tv_leave_0.setTag("0");
            tv_leave_0.setOnClickListener(mPopOnClickListener);
            tv_leave_1 = (TextView) contentView.findViewById(R.id.tv_leave_1);
            tv_leave_1.setTag("1");
            tv_leave_1.setOnClickListener(mPopOnClickListener);
            tv_leave_2 = (TextView) contentView.findViewById(R.id.tv_leave_2);
            tv_leave_2.setTag("2");
            tv_leave_2.setOnClickListener(mPopOnClickListener);

            mPopupWindowAddress = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopupWindowAddress.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 关闭PopupWindow，将箭头向下
                    iv_leave_showtype.setImageResource(R.drawable.ic_fast_down);
                }
            });
            // The window takes no focus, so the soft keyboard stays usable. The transparent
            // background plus outside touch lets a tap elsewhere dismiss it, which fires the
            // listener that turns the arrow back down.
            mPopupWindowAddress.setFocusable(false);
            mPopupWindowAddress.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindowAddress.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mPopupWindowAddress.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置PopupWindow中内容部分的高
            mPopupWindowAddress.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置PopupWindow中内容部分的宽
            mPopupWindowAddress.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mPopupWindowAddress.setOutsideTouchable(true);
            mPopupWindowAddress.update();
        }
        // Shown below the type row on every open, and the arrow flips up to match.
        mPopupWindowAddress.showAsDropDown(ll_leave_type);
        // 显示PopupWindow，箭头向上
        iv_leave_showtype.setImageResource(R.drawable.ic_fast_up);
    }

    /**
     * 提交留言
     */
    class LeaveMessageAsyncTask extends
            NetWorkAsyncTask<Object, Void, Object> {

        public LeaveMessageAsyncTask(Context context, Boolean showInDialog,
                                     Boolean cancelable) {
            super(context, showInDialog, cancelable);
        }

        @Override
        protected Object doInBackground(Object... params) {
            super.doInBackground(params);
            LeaveMessageRequest leaveMessageRequest = new LeaveMessageRequest();
            leaveMessageRequest.leave_name = et_leave_arr[0].getText().toString();
            leaveMessageRequest.move_phone = et_leave_arr[1].getText().toString();
            leaveMessageRequest.fixation_phone = et_leave_arr[2].getText().toString();
            leaveMessageRequest.leave_email = et_leave_arr[3].getText().toString();
            leaveMessageRequest.leave_address = et_leave_arr[4].getText().toString();
            // Sends "0", "1" or "2" as chosen in the popup.
            leaveMessageRequest.leave_type = ll_leave_type.getTag().toString();
            leaveMessageRequest.leave_content = et_leave_content.getText().toString();
            // Posts the request under the "leave_message" action and parses the reply as
            // LeaveMessageResponse. The returned object is what onPostExecute checks.
            return HttpClientUtils.doPostSubmit((((BaseActivity) activity).myApp), "leave_message", leaveMessageRequest, LeaveMessageResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The form resets only when the base task marks success and the reply has the expected
            // type. Otherwise every entry stays for another try.
            if (isSuccess && result instanceof LeaveMessageResponse) {
            	MyUtils.showToast(activity, "提交成功！");
                for (int i = 0; i < et_leave_arr.length; i++) {
                    et_leave_arr[i].setText("");
                }
                // Clearing the tag forces a fresh type choice before the next submit, and the
                // label goes back to its grey prompt.
                ll_leave_type.setTag("");
                tv_leave_type.setText("请选择留言类型");
                tv_leave_type.setTextColor(Color.parseColor("#555354"));
                et_leave_content.setText("");
            }
        }

    }

    private View.OnClickListener mPopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The tapped option's tag becomes the form's type. All options are set dark first,
                // then the tapped one red, so only the current choice stands out. For example,
                // tapping tv_leave_1 stores "1", shows the complaint label and colours tv_leave_1
                // red.
                String tag = (String) v.getTag();
                ll_leave_type.setTag(tag);
                tv_leave_type.setTextColor(Color.parseColor("#454545"));
                tv_leave_0.setTextColor(Color.parseColor("#454545"));
                tv_leave_1.setTextColor(Color.parseColor("#454545"));
                tv_leave_2.setTextColor(Color.parseColor("#454545"));
                TextView tv = (TextView) v;
                tv.setTextColor(Color.parseColor("#ff0000"));
                if (tag.equals("0")) {
                    tv_leave_type.setText("咨询类型留言");
                } else if (tag.equals("1")) {
                    tv_leave_type.setText("投诉类型留言");
                } else if (tag.equals("2")) {
                    tv_leave_type.setText("建议类型留言");
                }

                if (mPopupWindowAddress != null) {
                    mPopupWindowAddress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus the hint is moved into the view's tag and cleared, so it does not show
            // while typing. On losing focus it is put back from that tag, which relies on focus
            // having been gained first.
            EditText et = (EditText) v;
            if (hasFocus) {
                et.setTag(et.getHint().toString());
                et.setHint("");
            } else {
                et.setHint(et.getTag().toString());
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both the submit button and the type row share this listener, and the branch is
            // chosen by view id. Checks run in order name, mobile, type, content, and the first
            // failure shows a toast and stops. Fixed phone, email and address may be empty.
            if (btn_leave_submit.getId() == v.getId()) {
                if (et_leave_arr[0].getText().toString().equals("")) {
                	MyUtils.showToast(activity, "请输入您的姓名");
                    return;
                }
                if (et_leave_arr[1].getText().toString().equals("")) {
                	MyUtils.showToast(activity, "请输入您的手机号码");
                    return;
                }
                String leaveType = "";
                // A null tag would throw here, so leaveType stays "" and the missing-type toast is
                // shown.
                try {
                    leaveType = ll_leave_type.getTag().toString();
                } catch (Exception e) {

                }
                if (TextUtils.isEmpty(leaveType)) {
                    MyUtils.showToast(activity, "请选择你的留言类型");
                    return;
                }
                if (et_leave_content.getText().toString().equals("")) {
                	MyUtils.showToast(activity, "请输入您的留言内容");
                    return;
                }
                // A new task is built for each submit.
                new LeaveMessageAsyncTask(activity, true, true).execute();
            } else if (ll_leave_type.getId() == v.getId()) {
                showPopWinAddress();
            }
        }
    };

    /**
     * 监听各个删除点击事件
     */
    private View.OnClickListener mOnDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Compares the clicked icon's tag with each iv_leave_delete_i. Clearing the matching
            // field then triggers mTextWatcher, which hides that icon.
            for (int i = 0; i < et_leave_arr.length; i++) {
                String deleteId = "iv_leave_delete_" + i;
                if (v.getTag().toString().equals(deleteId)) {
                    et_leave_arr[i].setText(""); // 清空对应输入框
                    break;
                }
            }
        }
    };

    private TextWatcher mTWatcherMax60 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Pasting 75 characters, for example, keeps the first 60. setText calls this watcher
            // again, but the length is then 60, so it stops. The cursor moves to the end and a
            // toast explains the limit.
            if (et_leave_content.getText().toString().length() > 60) {
                String et = et_leave_content.getText().toString().substring(0, 60);
                et_leave_content.setText(et);
                et_leave_content.setSelection(et.length());
                MyUtils.showToast(activity, "输入内容60字以内");
            }
        }
    };

    /**
     * 监听各个输入框状况
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // All five icons are recomputed whichever field changed. An empty field hides its icon
            // with INVISIBLE, which keeps its layout space, and any text shows it.
            for (int i = 0; i < et_leave_arr.length; i++) {
                if (et_leave_arr[i].getText().toString().equals("")) {
                    iv_leave_delete_arr[i].setVisibility(View.INVISIBLE); // 未激活时隐藏删除图标
                } else {
                    iv_leave_delete_arr[i].setVisibility(View.VISIBLE); // 激活时显示删除图标
                }
            }
        }
    };

}
