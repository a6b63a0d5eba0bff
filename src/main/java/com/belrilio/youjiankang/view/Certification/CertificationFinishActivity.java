/*
 * Final screen of real-name certification: it closes the task and, by broadcast, notifies an
 * earlier screen that is still open. The title back arrow is hidden, so the user leaves only
 * through the complete button or the system back key. Both paths send a broadcast when AppManager
 * reports a matching activity in its stack, then call endTask.
 */
package com.belrilio.youjiankang.view.Certification;

import android.os.Bundle;
import android.view.View;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.PersonalCenter.MoreInfoActivity;
import com.belrilio.youjiankang.view.PersonalCenter.NoticeDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

public class CertificationFinishActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_finish);
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        setTitle("实名认证");
        findViewById(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only MoreInfoActivity is signalled on this path, while onBackPressed also checks
                // two other screens.
                if(AppManager.getAppManager().hasContainActivity(MoreInfoActivity.class)){
                    sendCustomBroadcast("FILTER_CERTIFICATION_MOREINFO");
                }
                AppManager.getAppManager().endTask();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The checks run in order and the first match wins. With MoreInfoActivity and
        // MemberHealthInfoActivity both open, only the MoreInfo broadcast is sent.
        if(AppManager.getAppManager().hasContainActivity(MoreInfoActivity.class)){
            sendCustomBroadcast("FILTER_CERTIFICATION_MOREINFO");
        }else if(AppManager.getAppManager().hasContainActivity(MemberHealthInfoActivity.class)){
            sendCustomBroadcast("FILTER_CERTIFICATION_MEMBERINFO");
        }
        else if(AppManager.getAppManager().hasContainActivity(NoticeDetailActivity.class)){
            sendCustomBroadcast("FILTER_CERTIFICATION_NOTICE");
        }
        // super.onBackPressed is not called, so leaving the screen is left entirely to endTask.
        AppManager.getAppManager().endTask();
    }
}
