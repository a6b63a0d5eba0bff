/*
 * Shows the customer's name and ID number from the cached OrderInfo and prefills sex and birth
 * date derived from that ID number. The user can change sex, marital state, birth date and phone,
 * then go on to ChooseCityActivity. The listeners set up in init write every edit straight into
 * the shared OrderInfo object. The next button only validates and stores the phone number. The
 * birth-date picker is created on first tap and reused afterwards.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.customview.SelectDateWheelPop;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

public class EnterOrderPersonInfoActivity extends OrderBaseActivity {
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;



    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.et_phone)
    EditText mPhoneET;
    @Bind(R.id.tv_birth_date)
    TextView mBirthDateTV;
    @Bind(R.id.tv_name)
    TextView mNameTV;
    @Bind(R.id.tv_idcard_number)
    TextView mIdCardNum;
    @Bind(R.id.rg_sex)
    RadioGroup mSexRG;
    @Bind(R.id.rg_merry)
    RadioGroup mMerryRG;
    @Bind(R.id.rb_merried)
    RadioButton mMerriedRB;
    @Bind(R.id.rb_not_merried)
    RadioButton mNotMerriedRB;
    @Bind(R.id.rb_male)
    RadioButton mMaleRB;
    @Bind(R.id.rb_famale)
    RadioButton mFamaleRB;

    private SelectDateWheelPop pop_birthday;

    /**
     * Read when the activity object is constructed, before onCreate, so the cache entry must
     * already exist. Every listener here changes this same object.
     */
    private OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ensure_personal_info);
        ButterKnife.bind(this);
        // init runs after binding because it writes into the bound views.
        init();
        tv_title_center.setText("体检预约");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });
        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no button in the group is checked. Sex is prechecked only when
                // IDCardUtils yields MALE or FAMALE; otherwise the user must pick.
                if(mSexRG.getCheckedRadioButtonId() == -1){
                    Toast.makeText(EnterOrderPersonInfoActivity.this,"请选择性别",Toast.LENGTH_SHORT).show();
                }else if(mMerryRG.getCheckedRadioButtonId() == -1){
                    Toast.makeText(EnterOrderPersonInfoActivity.this,"请选择婚否",Toast.LENGTH_SHORT).show();
                }else{
                    // Only emptiness is checked; any non-empty text is accepted as the mobile
                    // number.
                    String phoneNumber = mPhoneET.getText().toString();
                    if(TextUtils.isEmpty(phoneNumber)){
                        Toast.makeText(EnterOrderPersonInfoActivity.this,"请填写手机号码",Toast.LENGTH_SHORT).show();
                    }else{
                        // Sex, marital state and birthday are already in info through the
                        // listeners, so the phone is the only value copied here.
                        info.mobile= phoneNumber;
                        Intent intent = new Intent(EnterOrderPersonInfoActivity.this,ChooseCityActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });



        // INVISIBLE keeps the button's layout space but hides it and stops it from taking taps.
        mLastStepBtn.setVisibility(View.INVISIBLE);
    }

    private void init(){
        mNameTV.setText(info.customerName);
        mIdCardNum.setText(info.idCardNumber);
        // Sets both the radio button and info.sex (0 male, 1 female); any other result leaves both
        // untouched. info.sex is assigned directly because the group's listener is registered only
        // afterwards, so setChecked does not reach it.
        switch(IDCardUtils.getSex(info.idCardNumber)){
            case MALE:mMaleRB.setChecked(true);info.sex = 0;
                break;
            case FAMALE:mFamaleRB.setChecked(true);info.sex = 1;
                break;
        }

        // Overwrites whatever birthday info held with the date taken from the ID number.
        info.birthday = IDCardUtils.getDate(info.idCardNumber);
        mBirthDateTV.setText(info.birthday);
        mBirthDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日期选择器
                if (pop_birthday == null) {
                    // Built on the first tap only; later taps reuse this popup and its confirm
                    // listener.
                    pop_birthday = new SelectDateWheelPop(EnterOrderPersonInfoActivity.this, new SingleWheelPopup.OnConfirmListener() {
                        @Override
                        public void OnConfirm() {
                            String day = pop_birthday.getSelectDay();
                            String month = pop_birthday.getSelectMonth();
                            String year = pop_birthday.getSelectYear();
                            // Month and day are padded to two characters. For example, year
                            // "1990", month "3" and day "15" give "1990-03-15".
                            info.birthday = year + "-"+ (month.length() == 2 ? month : ("0" + month)) + "-" + (day.length() == 2 ? day : ("0" + day));
                            mBirthDateTV.setText(info.birthday);
                        }
                    });
                }
                // Every opening resets the wheels to the ID-number date, not to a date picked
                // earlier.
                pop_birthday.setDefaultDate(IDCardUtils.getYear(info.idCardNumber),
                IDCardUtils.getMonth(info.idCardNumber),IDCardUtils.getDay(info.idCardNumber));
                pop_birthday.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // Dims the window to 0.7 brightness while the popup is showing.
                ScreenUtils.setWindowBrightness(EnterOrderPersonInfoActivity.this, 0.7f);
            }
        });

        mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.RadioGroup radioGroup,int i) {
                // Any checked id other than the male button's is stored as female (1).
                if(i == mMaleRB.getId()){
                    info.sex = 0;
                }else{
                    info.sex = 1;
                }
            }
        });

        mMerryRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.RadioGroup radioGroup,int i) {
                // Married stores 1; any other checked id stores 2.
                if(i == mMerriedRB.getId()){
                    info.marryState = 1;
                }else{
                    info.marryState = 2;
                }
            }
        });
    }
}
