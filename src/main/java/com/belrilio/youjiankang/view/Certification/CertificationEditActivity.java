/*
 * Collects a name and an ID card number for real-name certification and, once both pass checks,
 * hands them to CertificationActivity. onCreate inflates the layout, binds the views through
 * Butter Knife and reads familyMemberUserId from the launching intent. It then wires two click
 * handlers: the back arrow closes the screen, and confirm validates the input and starts the next
 * activity. The family member id is passed along unchanged.
 */
package com.belrilio.youjiankang.view.Certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.IDCard;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class CertificationEditActivity extends BaseActivity {

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_identity)
    EditText etIdentity;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Read from the launching intent and forwarded unchanged; it is null when the caller set no
     * such extra.
     */
    private String familyMemberUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_edit);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitle("实名认证");
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                // A blank or whitespace-only name stops here with a toast. Otherwise the name is
                // trimmed only when it is put into the intent.
                if (StringUtil.isTrimEmpty(name)) {
                    showShortToast("请输入姓名");
                    return;
                }
                String identity = etIdentity.getText().toString();
                // The identity text goes to IDCard.isIDCardRight exactly as typed, without
                // trimming, so any surrounding spaces reach that check.
                if (IDCard.isIDCardRight(identity)) {
                    Intent intent = new Intent(CertificationEditActivity.this,
                            CertificationActivity.class);
                    intent.putExtra("idCard", identity);
                    intent.putExtra("userName", name.trim());
                    intent.putExtra("familyMemberUserId", familyMemberUserId);
                    // This screen is not finished, so pressing back on CertificationActivity
                    // returns here with the fields still filled.
                    startActivity(intent);
                } else {
                    showShortToast("身份证号码不规范");
                }
            }
        });

    }
}
