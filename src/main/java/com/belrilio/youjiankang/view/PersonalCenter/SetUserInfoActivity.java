/*
 * Lets the user edit one profile value in a single text box and returns it to the caller. onCreate
 * reads a title, the current value and a request code from the starting intent, then initView
 * fills the box, chooses input limits by request code and wires up the title-bar buttons and the
 * clear icon. The confirm button trims the text and rejects empty input, and for height, weight or
 * waistline it also rejects numbers outside a range. On success it puts the value into the same
 * intent as "updateInfo" with RESULT_OK; the left button and an unchanged value finish without
 * setting a result.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.CustormerInputFilter;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class SetUserInfoActivity extends BaseActivity {
    @Bind(R.id.et_setuserinfo)
    EditText et_setUersInfo;
    @Bind(R.id.iv_clear_edittext)
    ImageView iv_clear_edittext;
    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    /**
     * Copied from the intent extras in onCreate; the intent itself is kept so the confirm handler
     * can send it back as the result.
     */
    private String title;
    private String info;
    private int requestCode;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        ButterKnife.bind(this);
        intent = getIntent();
        title = intent.getStringExtra("title");
        info = intent.getStringExtra("info");
        // The request code falls back to 0 when the extra is absent.
        requestCode = intent.getIntExtra("requestCode", 0);
        initView();

    }

    private void initView() {
        et_setUersInfo.setText(info);
        // info comes from the "info" extra and is used without a null check, so the caller must
        // supply it; the caret is placed after the existing text.
        et_setUersInfo.setSelection(info.length());

        //设置输入内容不同的限制
        if(requestCode==MoreInfoActivity.REQUEST_CODE_NICKNAME){
            et_setUersInfo.setMaxEms(20);
        }
        if(requestCode==MoreInfoActivity.REQUEST_CODE_HEIGHT||requestCode==MoreInfoActivity.REQUEST_CODE_WEIGHT||requestCode==MoreInfoActivity.REQUEST_CODE_WAISTLINE){
            et_setUersInfo.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置输入数字包括小数
            // Only digits and '.' can be typed here, and the filters below further limit what may
            // be entered.
            et_setUersInfo.setKeyListener(DigitsKeyListener.getInstance("1234567890."));//只允许输入数字和点号

            InputFilter[] filters = {new CustormerInputFilter.FloatFilter(1), new CustormerInputFilter.LengthFilter(5)};
            et_setUersInfo.setFilters(filters);

        }else {
            et_setUersInfo.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        tv_title_center.setText(title);
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String updateInfo = "";
                if(et_setUersInfo.getText()!=null) {
                    updateInfo = et_setUersInfo.getText().toString().trim();
                }
                // The comparison uses the trimmed text, so "abc " typed over an info of "abc"
                // counts as unchanged and the screen closes with no result set.
                if(info.equals(updateInfo)){
                    Toast.makeText(SetUserInfoActivity.this,"未作修改",Toast.LENGTH_SHORT).show();
                    finishThis();
                }else {
                    if(TextUtils.isEmpty(updateInfo)){
                        Toast.makeText(SetUserInfoActivity.this,"请输入修改内容",Toast.LENGTH_SHORT).show();
                    }else {
                        // Each range check is inclusive: for height, 100 and 300 pass, but 99.5
                        // shows a toast and the return keeps the screen open so the user can try
                        // again.
                        if(requestCode==MoreInfoActivity.REQUEST_CODE_HEIGHT){
                            float infoTmp= Float.parseFloat(updateInfo);
                            if(infoTmp>300 || infoTmp<100){
                                Toast.makeText(SetUserInfoActivity.this,"输入的身高应介于100-300cm之间",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else if(requestCode==MoreInfoActivity.REQUEST_CODE_WEIGHT){
                            float infoTmp= Float.parseFloat(updateInfo);
                            if(infoTmp>200 || infoTmp<30){
                                Toast.makeText(SetUserInfoActivity.this,"输入的体重应介于30-200kg之间",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }else if(requestCode==MoreInfoActivity.REQUEST_CODE_WAISTLINE){
                            float infoTmp= Float.parseFloat(updateInfo);
                            if(infoTmp>150.0 || infoTmp<30.0){
                                Toast.makeText(SetUserInfoActivity.this,"输入的腰围应介于30-150cm之间",Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The caller's own intent is returned, so it still carries title, info and
                        // requestCode alongside updateInfo.
                        intent.putExtra("updateInfo",updateInfo);
                        setResult(Activity.RESULT_OK,intent);
                        finishThis();
                    }
                }
            }
        });

        iv_clear_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box leaves info unchanged, so pressing confirm afterwards reaches
                // the empty-input toast instead of saving.
                et_setUersInfo.setText("");
            }
        });
    }
}
