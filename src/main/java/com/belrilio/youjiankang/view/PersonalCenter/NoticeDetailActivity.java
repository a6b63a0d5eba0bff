/*
 * Shows one notice passed in through the Intent extra "NoticeItem" and offers a follow-up button
 * whose meaning depends on the notice type. onCreate reads the notice once into item, and onClick
 * reads item again to choose between opening feedback and starting re-certification. When
 * re-certification starts, the activity registers itself with AppManager as the task start
 * activity, and onDestroy withdraws that registration.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.domain.remote.NoticeItem;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.Certification.CertificationEditActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

/**
 * Description:消息详情界面
 */
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title)
    TextView tv_title;

    @Bind(R.id.tv_content)
    TextView tv_content;

    @Bind(R.id.tv_date)
    TextView tv_date;

    @Bind(R.id.tv_date_content)
    TextView tv_date_content;

    @Bind(R.id.btn_response)
    Button btn_response;


    /**
     * 消息对象
     */
    private NoticeItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        // Binding must follow setContentView, because the views are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);

        tv_title_center.setText("反馈回复");
        iv_title_left.setOnClickListener(this);
        btn_response.setOnClickListener(this);

        item = (NoticeItem) getIntent().getSerializableExtra("NoticeItem");

        // Type 3 notices show their title, type 1 notices show referContent in the title slot, and
        // any other type leaves the layout text untouched; the same createDate fills both date
        // views.
        if (item.type==3) {
            tv_title.setText(item.title);
            tv_content.setText(item.content);
            tv_date.setText(item.createDate);
            tv_date_content.setText(item.createDate);
            // A type 3 notice whose content contains 恭喜 hides the button, and any other content
            // shows it with the re-certify label.
            if (item.content.contains("恭喜")){
                btn_response.setVisibility(View.GONE);
            }else {
                btn_response.setVisibility(View.VISIBLE);
                btn_response.setText("重新认证");
            }
        } else if(item.type==1) {
            tv_title.setText(item.referContent);
            tv_content.setText(item.content);
            tv_date.setText(item.createDate);
            tv_date_content.setText(item.createDate);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_title_left:

                finishThis();

                break;

            case R.id.btn_response:

                // The branch follows the same type field as onCreate, so a type 1 notice opens
                // feedback and a type 3 notice checks the user's ID card status.
                if (item.type==1) {
                    Intent intent=new Intent(this,FeedBackActivity.class);
                    startActivity(intent);
                } else if(item.type==3) {
                    // Status 1 opens the certification editor with an empty familyMemberUserId,
                    // statuses 2 and 3 only show a toast, and any other status does nothing.
                    if (UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus == 1) {
                        AppManager.getAppManager().setTaskStartActivity(this);
                        Intent intent = new Intent(this, CertificationEditActivity.class);
                        intent.putExtra("familyMemberUserId","");
                        startActivity(intent);
                    } else if (UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus == 2) {
                        showShortToast("您的证件正在审核中，无需重复提交");
                    } else if (UserInfoManager.shareInstance().getUserInfo().idCardCertificateStatus == 3) {
                        showShortToast("您的证件已经通过审核，无需重复提交");
                    }
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points to this activity, so a later activity
        // that registered itself is left in place.
        if (AppManager.getAppManager().getTaskStartActivity() == this)
            AppManager.getAppManager().setTaskStartActivity(null);
    }



}
