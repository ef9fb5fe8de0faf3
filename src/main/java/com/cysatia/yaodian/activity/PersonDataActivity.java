/*
 * Shows the signed-in user's stored profile (avatar, nickname, sex, birthday, area) and lets each
 * be edited before one save sends them all to the server. onCreate copies the stored LoginModel
 * into local fields and on-screen labels. Each editor (head-image activity, nickname dialog, sex
 * and area wheels, date picker) writes only into those fields or labels, and sets isQuit. Saving
 * reads the labels back in a background task, posts them as "personal_setting", and only on
 * success writes them into the stored LoginModel and closes the screen. Backing out after opening
 * any editor asks for confirmation first.
 */
package com.cysatia.yaodian.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.base.BaseDialog;
import com.cysatia.yaodian.base.NetWorkAsyncTask;
import com.cysatia.yaodian.manager.third.GsonManager;
import com.cysatia.yaodian.model.LoginModel;
import com.cysatia.yaodian.model.areainfo.AreaInfo;
import com.cysatia.yaodian.model.request.PersonalSettingRequest;
import com.cysatia.yaodian.model.response.PersonalSettingResponse;
import com.cysatia.yaodian.utils.GoToActivityUtils;
import com.cysatia.yaodian.utils.HttpClientUtils;
import com.cysatia.yaodian.weiget.PopupWindowAreaWheel;
import com.cysatia.yaodian.weiget.PopupWindowSexWheel;
import com.cysatia.yaodian.weiget.datepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonDataActivity extends BaseActivity {

    private View rootView;
    private LinearLayout ll_app_back;

    private RelativeLayout rl_head;
    private ImageView iv_head;
    private RelativeLayout rl_nickname;
    private TextView tv_nickname;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private RelativeLayout rl_area;
    private TextView tv_area;

    private Dialog mNicknameDialog;
    private Dialog mQuitDialog;
    private PopupWindowSexWheel mPopupWindowSexWheel;
    private PopupWindowAreaWheel mPopupWindowAreaWheel;
    private CustomDatePicker mCustomDatePicker;

    private Button btn_save;

    private LoginModel mLoginModel;

    /**
     * Set to true as soon as any editor is opened, whether or not a value ends up changing; back
     * then shows the confirm dialog instead of finishing straight away.
     */
    private boolean isQuit = false;

    /**
     * Working copies of the avatar id and URL: the head-image result changes these, and the stored
     * LoginModel gets them only after a successful save.
     */
    private String img_id;
    private String user_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because initView fills the labels from mLoginModel
        // and would otherwise read a null model.
        initData();
        initView();
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are cancelled so their windows are not left attached to an
        // activity that is being destroyed.
        if (mNicknameDialog != null && mNicknameDialog.isShowing()) {
            mNicknameDialog.cancel();
        }
        if (mQuitDialog != null && mQuitDialog.isShowing()) {
            mQuitDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled. A missing or empty extra keeps the
        // previous value: with img_id "12" and no "img_id" extra, img_id stays "12".
        if (1 == requestCode && 1 == resultCode) {
            String img_id_new = data.getStringExtra("img_id");
            img_id = TextUtils.isEmpty(img_id_new) ? img_id : img_id_new;

            String user_img_new = data.getStringExtra("img_url");
            user_img = TextUtils.isEmpty(user_img_new) ? user_img : user_img_new;

            // The avatar falls back to the default drawable whenever no URL is held, including
            // when both the old and the new URL are empty.
            if (TextUtils.isEmpty(user_img)) {
                iv_head.setImageResource(R.drawable.ic_head_default);
            } else {
                mImageLoaderUtils.displayImage(user_img, iv_head);
            }
        }
    }

    private View.OnClickListener mOnExitClick = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };

    /**
     * One listener serves every row and the save button, telling them apart by comparing view ids.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (ll_app_back.getId() == v.getId()) {
                if (isQuit) {
                    mQuitDialog.show();
                } else {
                    finish();
                }
            } else if (rl_head.getId() == v.getId()) {
                isQuit = true;
                // The current img_id goes to the head-image screen, whose reply comes back through
                // onActivityResult.
                GoToActivityUtils.gotoHeadImgSelectActivity(PersonDataActivity.this, img_id);
            } else if (rl_nickname.getId() == v.getId()) {
                isQuit = true;
                mNicknameDialog.show();
            } else if (rl_sex.getId() == v.getId()) {
                isQuit = true;
                // rootView is the anchor, so the wheel appears along the bottom edge of the whole
                // content view.
                mPopupWindowSexWheel.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (rl_birthday.getId() == v.getId()) {
                isQuit = true;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);// 设置日期格式
                String nowTime = df.format(new Date());
                // The picker opens at today's date; the chosen date reaches tv_birthday through
                // the handler set in initDialog.
                mCustomDatePicker.show(nowTime);
            } else if (rl_area.getId() == v.getId()) {
                isQuit = true;
                mPopupWindowAreaWheel.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (btn_save.getId() == v.getId()) {
                // Every field is sent, changed or not. The flags passed are false for showing a
                // progress dialog and true for cancelling by it.
                new PersonalSettingAsyncTask(mContext, false, true).execute();
            }
        }
    };

    private void initData() {
        mLoginModel = myApp.getSettingManager().getLoginModel();
        // With no stored model, a blank one is used so the field reads below never meet null and
        // the labels start empty.
        mLoginModel = mLoginModel == null ? new LoginModel() : mLoginModel;

        img_id = mLoginModel.user_img_id;
        user_img = mLoginModel.user_img;
    }

    private void initView() {
        // The inflated root is kept in a field because the sex and area popups need it as their
        // showAtLocation anchor.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_person_data, null);
        setContentView(rootView);

        ll_app_back = (LinearLayout) findViewById(R.id.ll_app_back);
        ll_app_back.setOnClickListener(mOnClickListener);

        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_head.setOnClickListener(mOnClickListener);

        iv_head = (ImageView) findViewById(R.id.iv_head);

        if (TextUtils.isEmpty(mLoginModel.user_img)) {
            iv_head.setImageResource(R.drawable.ic_head_default);
        } else {
            mImageLoaderUtils.displayImage(mLoginModel.user_img, iv_head);
        }


        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        rl_nickname.setOnClickListener(mOnClickListener);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);

        if (TextUtils.isEmpty(mLoginModel.user_name)) {
            tv_nickname.setText("");
        } else {
            tv_nickname.setText(mLoginModel.user_name);
        }

        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(mOnClickListener);

        tv_sex = (TextView) findViewById(R.id.tv_sex);
        // Sex text comes from getUserSex rather than the raw user_sex field, which the save task
        // fills with a code.
        tv_sex.setText(mLoginModel.getUserSex());

        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        rl_birthday.setOnClickListener(mOnClickListener);

        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        if (TextUtils.isEmpty(mLoginModel.user_birthday)) {
            tv_birthday.setText("");
        } else {
            tv_birthday.setText(mLoginModel.user_birthday);
        }

        rl_area = (RelativeLayout) findViewById(R.id.rl_area);
        rl_area.setOnClickListener(mOnClickListener);

        tv_area = (TextView) findViewById(R.id.tv_area);

        if (TextUtils.isEmpty(mLoginModel.user_area)) {
            tv_area.setText("");
        } else {
            tv_area.setText(mLoginModel.user_area);
        }


        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(mOnClickListener);
    }

    /**
     * Builds every editor once. Each confirm callback writes only to its label, so the labels hold
     * the pending values that the save task reads.
     */
    public void initDialog() {
        mNicknameDialog = BaseDialog.getDialog(this, R.layout.dialog_nickname);
        // Final so the OK listener below can read it; the trimmed text replaces the nickname even
        // when it is empty.
        final EditText et_nickname = (EditText) mNicknameDialog.findViewById(R.id.et_nickname);
        TextView tv_cancel = (TextView) mNicknameDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNicknameDialog.dismiss();
            }
        });
        TextView tv_ok = (TextView) mNicknameDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_nickname.setText(et_nickname.getText().toString().trim());
                mNicknameDialog.dismiss();
            }
        });


        mQuitDialog = BaseDialog.getDialog(this, R.layout.dialog_person_quit);
        mQuitDialog.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves without saving, dropping every pending edit.
                finish();
            }
        });
        mQuitDialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuitDialog.dismiss();
            }
        });


        mPopupWindowSexWheel = new PopupWindowSexWheel(mContext);
        mPopupWindowSexWheel.setOnQuedingClickListener(new PopupWindowSexWheel.OnQuedingClickListener() {
            @Override
            public void onQuedingClick() {
                tv_sex.setText(mPopupWindowSexWheel.sexData);
                mPopupWindowSexWheel.dismiss();
            }
        });


        // Province and city lists are loaded once here and handed to the area wheel.
        List<AreaInfo> mListProvince = GsonManager.getAreaInfo();
        mPopupWindowAreaWheel = new PopupWindowAreaWheel(mContext, mListProvince);
        mPopupWindowAreaWheel.setOnQuedingClickListener(new PopupWindowAreaWheel.OnQuedingClickListener() {
            @Override
            public void onQuedingClick() {
                // Province and city are joined with no separator, and that joined string is saved
                // as user_area.
                tv_area.setText(mPopupWindowAreaWheel.provinceData + mPopupWindowAreaWheel.cityData);
                mPopupWindowAreaWheel.dismiss();
            }
        });
        mPopupWindowAreaWheel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);// 设置日期格式
        String nowTime = df.format(new Date());
        // Allowed range runs from 1900-01-01 00:00 up to the current minute. The handler keeps
        // only the part before the first space, so "1990-05-12 00:00" becomes "1990-05-12".
        mCustomDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv_birthday.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", nowTime);
        mCustomDatePicker.showSpecificTime(false); // 不显示时和分
        mCustomDatePicker.setIsLoop(true); // 允许循环滚动
    }


    /**
     * Posts the edited profile and, only on success, copies the same values into the stored
     * LoginModel.
     */
    class PersonalSettingAsyncTask extends NetWorkAsyncTask<Object, Void, Object> {

        /**
         * Kept as a field so onPostExecute stores exactly the values that were sent, not the
         * labels as they are when the reply arrives.
         */
        PersonalSettingRequest mPersonalSettingRequest;

        public PersonalSettingAsyncTask(Context context, Boolean isShowProgressDialog, Boolean isCanCancelByProgressDialog) {
            super(context, isShowProgressDialog, isCanCancelByProgressDialog);
        }

        @Override
        protected Object doInBackground(Object... args) {
            super.doInBackground(args);
            mPersonalSettingRequest = new PersonalSettingRequest();

            mPersonalSettingRequest.user_img_id = img_id;
            mPersonalSettingRequest.user_img = user_img;

            mPersonalSettingRequest.user_name = tv_nickname.getText().toString().trim();
            // The sex label is mapped to a code: the female label to "0", the male label to "1",
            // and anything else, such as an unset label, to an empty string.
            if ("女".equals(tv_sex.getText().toString().trim())) {
                mPersonalSettingRequest.user_sex = "0";
            } else if ("男".equals(tv_sex.getText().toString().trim())) {
                mPersonalSettingRequest.user_sex = "1";
            } else {
                mPersonalSettingRequest.user_sex = "";
            }
            mPersonalSettingRequest.user_birthday = tv_birthday.getText().toString().trim();
            mPersonalSettingRequest.user_area = tv_area.getText().toString().trim();

            return HttpClientUtils.doPostSubmit(myApp, "personal_setting", mPersonalSettingRequest, PersonalSettingResponse.class);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only a successful PersonalSettingResponse updates storage and closes the screen; on
            // any other result the activity stays open with its edits.
            if (isSuccess && result instanceof PersonalSettingResponse) {
                LoginModel mLoginModel = myApp.getSettingManager().getLoginModel();
                mLoginModel.user_img_id = mPersonalSettingRequest.user_img_id;
                mLoginModel.user_img = mPersonalSettingRequest.user_img;
                mLoginModel.user_name = mPersonalSettingRequest.user_name;
                mLoginModel.user_sex = mPersonalSettingRequest.user_sex;
                mLoginModel.user_birthday = mPersonalSettingRequest.user_birthday;
                mLoginModel.user_area = mPersonalSettingRequest.user_area;

                // The updated model is written back through the setting manager so other screens
                // reading it see the new profile.
                myApp.getSettingManager().saveLoginModel(mLoginModel);

                finish();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }


}
