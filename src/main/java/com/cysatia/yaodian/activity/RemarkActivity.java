/*
 * Lets the user type a free-text remark and pick one of two tags in each of up to three remark
 * groups, then returns both to the calling screen. onCreate reads the caller's extras, inflates
 * the layout and wires the listeners, then shows one row per remark group. A tag click highlights
 * that tag, clears its partner and stores the chosen label in the matching RemarkInfo. The OK
 * button joins every group's title and chosen label into one string and returns it, together with
 * the trimmed typed text, as the activity result.
 */
package com.cysatia.yaodian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysatia.yaodian.R;
import com.cysatia.yaodian.base.BaseActivity;
import com.cysatia.yaodian.model.RemarkInfo;

import java.util.ArrayList;
import java.util.List;

public class RemarkActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_remark;
    private TextView tv_input_number;
    private TextView tv_ok;
    private RelativeLayout rl_remark_1;
    private TextView tv_remark_1;
    private TextView tv_remark_1_tag_1;
    private TextView tv_remark_1_tag_2;
    private RelativeLayout rl_remark_2;
    private TextView tv_remark_2;
    private TextView tv_remark_2_tag_1;
    private TextView tv_remark_2_tag_2;
    private RelativeLayout rl_remark_3;
    private TextView tv_remark_3;
    private TextView tv_remark_3_tag_1;
    private TextView tv_remark_3_tag_2;

    /**
     * Shared by initControl and the click listener. Index 0, 1 and 2 map to rows rl_remark_1,
     * rl_remark_2 and rl_remark_3.
     */
    private List<RemarkInfo> mRemarkInfoArr; // 备注信息数组
    private String mInputText; // 初始化文本框内容
    /**
     * Lives as long as the activity and is appended to on every OK click, with no reset in
     * between.
     */
    private StringBuilder mSelectText = new StringBuilder(); // 保存选中的备注信息

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initView needs mInputText to fill the edit box, and initControl needs
        // both the list and the bound views.
        initData();
        initView();
        initControl();
    }

    private void initControl() {
        // The list size picks how many rows are visible. For example, size 2 shows rows 1 and 2
        // and hides row 3. Any size of 3 or more takes the last branch, so only the first three
        // items are displayed.
        if(mRemarkInfoArr.size() == 0){ // 没备注选项
            rl_remark_1.setVisibility(View.GONE);
            rl_remark_2.setVisibility(View.GONE);
            rl_remark_3.setVisibility(View.GONE);
        }else if(mRemarkInfoArr.size() == 1) { // 只有1个备注选项
            rl_remark_1.setVisibility(View.VISIBLE);
            rl_remark_2.setVisibility(View.GONE);
            rl_remark_3.setVisibility(View.GONE);
            tv_remark_1.setText(mRemarkInfoArr.get(0).remark_title);
            tv_remark_1_tag_1.setText(mRemarkInfoArr.get(0).remark_btn_1);
            tv_remark_1_tag_2.setText(mRemarkInfoArr.get(0).remark_btn_2);
        }else if(mRemarkInfoArr.size() == 2) { // 有2个备选项
            rl_remark_1.setVisibility(View.VISIBLE);
            rl_remark_2.setVisibility(View.VISIBLE);
            rl_remark_3.setVisibility(View.GONE);
            tv_remark_1.setText(mRemarkInfoArr.get(0).remark_title);
            tv_remark_1_tag_1.setText(mRemarkInfoArr.get(0).remark_btn_1);
            tv_remark_1_tag_2.setText(mRemarkInfoArr.get(0).remark_btn_2);
            tv_remark_2.setText(mRemarkInfoArr.get(1).remark_title);
            tv_remark_2_tag_1.setText(mRemarkInfoArr.get(1).remark_btn_1);
            tv_remark_2_tag_2.setText(mRemarkInfoArr.get(1).remark_btn_2);
        }else{ // 有3个备选项
            rl_remark_1.setVisibility(View.VISIBLE);
            rl_remark_2.setVisibility(View.VISIBLE);
            rl_remark_3.setVisibility(View.VISIBLE);
            tv_remark_1.setText(mRemarkInfoArr.get(0).remark_title);
            tv_remark_1_tag_1.setText(mRemarkInfoArr.get(0).remark_btn_1);
            tv_remark_1_tag_2.setText(mRemarkInfoArr.get(0).remark_btn_2);
            tv_remark_2.setText(mRemarkInfoArr.get(1).remark_title);
            tv_remark_2_tag_1.setText(mRemarkInfoArr.get(1).remark_btn_1);
            tv_remark_2_tag_2.setText(mRemarkInfoArr.get(1).remark_btn_2);
            tv_remark_3.setText(mRemarkInfoArr.get(2).remark_title);
            tv_remark_3_tag_1.setText(mRemarkInfoArr.get(2).remark_btn_1);
            tv_remark_3_tag_2.setText(mRemarkInfoArr.get(2).remark_btn_2);
        }
    }

    private void initData () {
        // A missing extra becomes an empty string, so the later setText and length count always
        // get non-null text.
        mInputText = getIntent().getStringExtra("inputText") == null ? "" : getIntent().getStringExtra("inputText");
        // If the extra is missing, an empty list is used so the size checks and the OK loop run
        // without a null list. Otherwise the Serializable is cast unchecked to a List of
        // RemarkInfo.
        mRemarkInfoArr = getIntent().getSerializableExtra("remarkInfoArr") == null ? new ArrayList() : (List) getIntent().getSerializableExtra("remarkInfoArr");
    }

    private void initView () {
        // Must run before any findViewById call, because the lookups search this inflated layout.
        setContentView(R.layout.activity_remark);
        // Every clickable view shares mOnClicklistener, which tells them apart by view id.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mOnClicklistener);
        rl_remark_1 = (RelativeLayout) findViewById(R.id.rl_remark_1);
        tv_remark_1 = (TextView) findViewById(R.id.tv_remark_1);
        tv_remark_1_tag_1 = (TextView) findViewById(R.id.tv_remark_1_tag_1); tv_remark_1_tag_1.setOnClickListener(mOnClicklistener);
        tv_remark_1_tag_2 = (TextView) findViewById(R.id.tv_remark_1_tag_2); tv_remark_1_tag_2.setOnClickListener(mOnClicklistener);
        rl_remark_2 = (RelativeLayout) findViewById(R.id.rl_remark_2);
        tv_remark_2 = (TextView) findViewById(R.id.tv_remark_2);
        tv_remark_2_tag_1 = (TextView) findViewById(R.id.tv_remark_2_tag_1); tv_remark_2_tag_1.setOnClickListener(mOnClicklistener);
        tv_remark_2_tag_2 = (TextView) findViewById(R.id.tv_remark_2_tag_2); tv_remark_2_tag_2.setOnClickListener(mOnClicklistener);
        rl_remark_3 = (RelativeLayout) findViewById(R.id.rl_remark_3);
        tv_remark_3 = (TextView) findViewById(R.id.tv_remark_3);
        tv_remark_3_tag_1 = (TextView) findViewById(R.id.tv_remark_3_tag_1); tv_remark_3_tag_1.setOnClickListener(mOnClicklistener);
        tv_remark_3_tag_2 = (TextView) findViewById(R.id.tv_remark_3_tag_2); tv_remark_3_tag_2.setOnClickListener(mOnClicklistener);
        tv_input_number = (TextView) findViewById(R.id.tv_input_number);
        // The watcher is attached before the initial setText, so the counter already matches any
        // prefilled text. For example, a prefilled "abc" shows "3/100".
        et_remark = (EditText) findViewById(R.id.et_remark); et_remark.addTextChangedListener(mTextWatcher);
        et_remark.setText(mInputText);
        tv_ok = (TextView) findViewById(R.id.tv_ok); tv_ok.setOnClickListener(mOnClicklistener);
    }

    // 显示已输入字数
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the full new length after each change. A 12-character remark shows "12/100".
            tv_input_number.setText(s.length() + "/100");
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    // 控制tab标签点击
    private View.OnClickListener mOnClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch compares the clicked id with one bound view's id, so at most one branch
            // runs per click.
            if(v.getId() == iv_back.getId()){
                finish();
            }else if (v.getId() == tv_ok.getId()){
                Intent data =new Intent();
                Bundle bundle = new Bundle();
                // Leading and trailing spaces are dropped from the returned remark.
                bundle.putString("inputText", et_remark.getText().toString().trim());
                // Covers every list item, including items beyond the three rows and groups the
                // user never tapped, which keep whatever current_text they arrived with. An item
                // titled "Temp" with current_text "Hot" adds "Temp : Hot;".
                for (int i = 0; i < mRemarkInfoArr.size(); i++) {
                    mSelectText.append(mRemarkInfoArr.get(i).remark_title + " : " + mRemarkInfoArr.get(i).current_text + ";");
                }
                bundle.putString("selectText", mSelectText.toString());
                data.putExtras(bundle);
                // Result code 1 carries the bundle back to the caller's onActivityResult. The back
                // button finishes without setting a result.
                setResult(1, data);
                finish();
            }else if(v.getId() == tv_remark_1_tag_1.getId()){
                // The activated state and the white text mark the chosen tag, and its partner is
                // reset to gray. Together this makes each pair a single choice. Item 0's
                // current_text then holds the chosen label for the OK summary.
                tv_remark_1_tag_1.setActivated(true);
                tv_remark_1_tag_1.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_1_tag_2.setActivated(false);
                tv_remark_1_tag_2.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(0).current_text = mRemarkInfoArr.get(0).remark_btn_1;
            }else if(v.getId() == tv_remark_1_tag_2.getId()){
                // Mirror of the first tag's branch. It selects the second label for item 0.
                tv_remark_1_tag_2.setActivated(true);
                tv_remark_1_tag_2.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_1_tag_1.setActivated(false);
                tv_remark_1_tag_1.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(0).current_text = mRemarkInfoArr.get(0).remark_btn_2;
            }else if(v.getId() == tv_remark_2_tag_1.getId()){
                // Same toggle for row 2, writing to item 1, which exists whenever row 2 is
                // visible.
                tv_remark_2_tag_1.setActivated(true);
                tv_remark_2_tag_1.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_2_tag_2.setActivated(false);
                tv_remark_2_tag_2.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(1).current_text = mRemarkInfoArr.get(1).remark_btn_1;
            }else if(v.getId() == tv_remark_2_tag_2.getId()){
                tv_remark_2_tag_2.setActivated(true);
                tv_remark_2_tag_2.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_2_tag_1.setActivated(false);
                tv_remark_2_tag_1.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(1).current_text = mRemarkInfoArr.get(1).remark_btn_2;
            }else if(v.getId() == tv_remark_3_tag_1.getId()){
                // Same toggle for row 3, writing to item 2, which exists whenever row 3 is
                // visible.
                tv_remark_3_tag_1.setActivated(true);
                tv_remark_3_tag_1.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_3_tag_2.setActivated(false);
                tv_remark_3_tag_2.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(2).current_text = mRemarkInfoArr.get(2).remark_btn_1;
            }else if(v.getId() == tv_remark_3_tag_2.getId()){
                tv_remark_3_tag_2.setActivated(true);
                tv_remark_3_tag_2.setTextColor(getResources().getColor(R.color.color_white));
                tv_remark_3_tag_1.setActivated(false);
                tv_remark_3_tag_1.setTextColor(getResources().getColor(R.color.text_gray_666));
                mRemarkInfoArr.get(2).current_text = mRemarkInfoArr.get(2).remark_btn_2;
            }
        }
    };


}
