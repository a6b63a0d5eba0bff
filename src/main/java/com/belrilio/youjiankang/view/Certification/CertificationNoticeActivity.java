/*
 * Shows the real-name certification notice with an agreement checkbox and routes the user onward
 * depending on where they came from. onCreate reads from and familyMemberUserId from the intent,
 * plus the ID card and name when from is FROM_REPORT, then Butter Knife wires the click handlers.
 * isChecked starts true, and toggleStatus flips it together with the icon. Confirm does nothing
 * while it is false.
 */
package com.belrilio.youjiankang.view.Certification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.PersonalCenter.ServiceItemActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class CertificationNoticeActivity extends BaseActivity {

    public static final int FROM_MORE_INFO = 1; //从更多入口进入
    public static final int FROM_REPORT = 2; //从检查结果进入

    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.tv_title_center)
    TextView tvTitleCenter;
    @Bind(R.id.tv_title_right)
    TextView tvTitleRight;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;

    /**
     * toggleStatus only swaps the icon after a tap, so before any tap the checkbox image comes
     * from the layout.
     */
    private boolean isChecked = true;

    private int from;
    private String familyMemberUserId;
    private String idCard;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_notice);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // from is -1 when the extra is absent, which matches neither FROM_ constant.
        from = intent.getIntExtra("from", -1);
        familyMemberUserId = intent.getStringExtra("familyMemberUserId");
        // For any other origin, idCard and userName stay null.
        if (from == FROM_REPORT) {
            idCard = intent.getStringExtra("idCard");
            userName = intent.getStringExtra("userName");
        }
        initView();
    }

    private void initView() {
        setTitle("实名认证");
    }

    @OnClick(R.id.iv_title_left)
    void close() {
        finishThis();
    }

    @OnClick(R.id.iv_status)
    void toggleStatus() {
        // Two taps return to the starting state: true becomes false and shows unchecked, then
        // becomes true and shows checked.
        isChecked = !isChecked;
        if (isChecked) {
            ivStatus.setImageResource(R.mipmap.checked);
        } else {
            ivStatus.setImageResource(R.mipmap.unchecked);
        }
    }

    @OnClick(R.id.tv_agreement)
    void ShowAgreement() {
        Intent intent = new Intent(this, ServiceItemActivity.class);
        // FROM_IDENTITY tells ServiceItemActivity that it was opened from this notice.
        intent.putExtra("from", ServiceItemActivity.FROM_IDENTITY);
        startActivity(intent);
    }

    @OnClick(R.id.tv_confirm)
    void Confirm() {
        // With the agreement unticked, the tap is ignored without a toast.
        if (isChecked) {
            Intent intent=new Intent();
            intent.putExtra("familyMemberUserId", familyMemberUserId);
            // The stored ID and name are forwarded straight to CertificationActivity with from
            // set to 1, skipping the edit screen.
            if(from == FROM_REPORT){
                intent.putExtra("idCard", idCard);
                intent.putExtra("from",1);
                intent.putExtra("userName", userName);
                intent.setClass(this, CertificationActivity.class);
            }
            // The user still has to enter their details on the edit screen.
            // Both branches pass familyMemberUserId.
            if(from == FROM_MORE_INFO){
                intent.setClass(this, CertificationEditActivity.class);
            }
            // This notice is not finished, so back on the next screen returns here.
            startActivity(intent);
        }
    }
}
