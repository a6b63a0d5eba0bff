/*
 * Shows one step of a form that collects name, ID number, phone, sex, marital state and birth date
 * into one of two inherited info objects, chosen by the inherited type field. Type 1 fills the
 * form from checkPlanBespeakInfo and locks sex and marital state. Type 2 fills it from
 * bespeakInfo, derives sex and birth date from the ID-card number and wires listeners that write
 * later picks back. The next-step button checks both radio groups and the phone number in turn,
 * writes the phone into the object matching type and opens ChooseCityActivity. A type other than 1
 * or 2 fills nothing and stores no phone.
 */
package com.belrilio.youjiankang.view.Bespeak;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.customview.SelectDateWheelPop;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

public class EnterBespeakPersonInfoActivity extends BespeakBaseActivity {

    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.et_phone)
    EditText mPhoneET;
    @Bind(R.id.tv_birth_date)
    TextView mBirthDateTV;
    @Bind(R.id.et_name)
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

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    /**
     * Created on the first birth-date tap and reused on later taps, so a single confirm listener
     * writes into bespeakInfo.birthday.
     */
    private SelectDateWheelPop pop_birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ensure_personal_info);
        // Binding must follow setContentView, because every view is looked up as required and the
        // lookup fails before the layout exists.
        ButterKnife.bind(this);

        // Both initializers read the views bound just above, so this switch has to stay after
        // ButterKnife.bind.
        switch (type){
            case 1:
                initCheckPlanBespeakInfo();
                break;
            case 2:
                initBespeakInfo();
                break;
        }

        tv_title_center.setText("体检预约");

        // The title's left icon goes through showExitDlg rather than finishing the screen
        // directly.
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCheckedRadioButtonId returns -1 when no button in the group is checked. The
                // checks run sex, then marital state, then phone, and only the first failure is
                // toasted. For type 1 the groups are pre-checked and disabled, so these checks
                // pass only if the stored values matched a case in initCheckPlanBespeakInfo.
                if (mSexRG.getCheckedRadioButtonId() == -1) {
                    showShortToast("请选择性别");
                } else
                if (mMerryRG.getCheckedRadioButtonId() == -1) {
                    showShortToast("请选择婚否");
                } else {
                    //检验手机号码
                    String phoneNumber = mPhoneET.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneNumber)) {
                        showShortToast("请填写手机号码");
                    } else if (!StringUtil.isMobile(phoneNumber)) {
                        showShortToast("手机号码不正确");
                    } else {

                        // Only the phone is written here; the other fields were already set by the
                        // initializers and change listeners.
                        switch (type){
                            case 1:
                                checkPlanBespeakInfo.phoneNumber = phoneNumber;
                                break;
                            case 2:
                                bespeakInfo.mobile = phoneNumber;
                                break;
                        }

                        // The intent carries no extras; the collected values travel only in the
                        // inherited info objects written above.
                        Intent intent = new Intent(EnterBespeakPersonInfoActivity.this, ChooseCityActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        // INVISIBLE hides the previous-step button but keeps its space in the layout, unlike GONE.
        mLastStepBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Sex 0 checks the female button and 1 the male one; marryState 1 checks married and 2 not
     * married. Any other value leaves that group unchecked. The phone stays editable, and the
     * birth date gets no click handler on this path.
     */
    private void initCheckPlanBespeakInfo(){
        mNameTV.setText(checkPlanBespeakInfo.checkUserName);
        mIdCardNum.setText(checkPlanBespeakInfo.checkUserIdCard);

        switch (checkPlanBespeakInfo.sex){
            case 0:
                mFamaleRB.setChecked(true);
                break;
            case 1:
                mMaleRB.setChecked(true);
                break;
        }

        switch (checkPlanBespeakInfo.marryState){
            case 1:
                mMerriedRB.setChecked(true);
                break;
            case 2:
                mNotMerriedRB.setChecked(true);
                break;
        }

        // Disabling a RadioGroup does not disable its child buttons, so each RadioButton is
        // disabled separately as well.
        mSexRG.setEnabled(false);
        mMerryRG.setEnabled(false);

        mMaleRB.setEnabled(false);
        mFamaleRB.setEnabled(false);

        mMerriedRB.setEnabled(false);
        mNotMerriedRB.setEnabled(false);

        mPhoneET.setText(checkPlanBespeakInfo.phoneNumber);

        mBirthDateTV.setText(checkPlanBespeakInfo.birthday);
    }

    /**
     * Writes sex and birthday, derived from the ID-card number, back into bespeakInfo. It then
     * attaches listeners that keep bespeakInfo in step with later edits. marryState is set only
     * once the user picks a marital button.
     */
    private void initBespeakInfo() {
        mNameTV.setText(bespeakInfo.customerName);
        mIdCardNum.setText(bespeakInfo.idCardNumber);

        // The change listeners are attached only further down, so these programmatic setChecked
        // calls do not reach them; that is why sex is also assigned directly in each case. If
        // getSex yields neither case, no button is checked and sex keeps its earlier value.
        switch (IDCardUtils.getSex(bespeakInfo.idCardNumber)) {
            case MALE:
                mMaleRB.setChecked(true);
                bespeakInfo.sex = 1;
                break;
            case FAMALE:
                mFamaleRB.setChecked(true);
                bespeakInfo.sex = 0;
                break;
        }

        // Any birthday already in bespeakInfo is replaced with the one derived from the ID card
        // each time this path runs.
        bespeakInfo.birthday = IDCardUtils.getDate(bespeakInfo.idCardNumber);
        mBirthDateTV.setText(bespeakInfo.birthday);

        mBirthDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop_birthday == null) {
                    pop_birthday = new SelectDateWheelPop(EnterBespeakPersonInfoActivity.this, new SingleWheelPopup.OnConfirmListener() {
                        @Override
                        public void OnConfirm() {
                            String day = pop_birthday.getSelectDay();
                            String month = pop_birthday.getSelectMonth();
                            String year = pop_birthday.getSelectYear();
                            // Pads single-character month and day values with a leading zero. For
                            // example, year "1990", month "3" and day "7" give "1990-03-07", while
                            // a two-character "12" is kept as is.
                            bespeakInfo.birthday = year + "-" + (month.length() != 2 ? "0" + month : month)
                                    + "-" + (day.length() != 2 ? "0" + day : day);

                            mBirthDateTV.setText(bespeakInfo.birthday);
                        }
                    });
                }

                // The wheel is reset to the ID card's date on every open, so it does not start
                // from the last confirmed pick.
                pop_birthday.setDefaultDate(IDCardUtils.getYear(bespeakInfo.idCardNumber),
                        IDCardUtils.getMonth(bespeakInfo.idCardNumber),
                        IDCardUtils.getDay(bespeakInfo.idCardNumber));
                pop_birthday.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // Dims the window to 0.7 while the popup is shown at the bottom of the decor view.
                ScreenUtils.setWindowBrightness(EnterBespeakPersonInfoActivity.this, 0.7f);
            }
        });


        mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked ID other than the male button's is stored as sex 0.
                if (checkedId == mMaleRB.getId()) {
                    bespeakInfo.sex = 1;
                } else {
                    bespeakInfo.sex = 0;
                }
            }
        });

        mMerryRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any ID other than the married button's maps to marryState 2, the same value
                // initCheckPlanBespeakInfo reads as not married.
                if (checkedId == mMerriedRB.getId()) {
                    bespeakInfo.marryState = 1;
                } else {
                    bespeakInfo.marryState = 2;
                }
            }
        });
    }
}
