/*
 * Shows a family list: row 0 stands for the logged-in user and each later row for one
 * FamilyManager member. A tapped row is routed by the "from" extra. From the main page, a tap
 * opens health info, the right title opens invitations, and a long press unbinds a member through
 * MoreInfoController. From consult or risk flows, a tap starts a report chooser for a result, and
 * a RESULT_OK reply is passed back with setResult before this screen finishes. Both controllers
 * post their replies to handleMessage. A successful family-list reply runs initView again.
 */
package com.belrilio.youjiankang.view.Home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.FamilyMemberListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.HomeController;
import com.belrilio.youjiankang.controller.MoreInfoController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.PersonalCenter.MemberHealthInfoActivity;
import com.belrilio.youjiankang.view.Report.ChoosePhotoReportActivity;
import com.belrilio.youjiankang.view.Report.ChooseReportActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberListActivity extends BaseActivity implements Handler.Callback {

    /**
     * Values of the KEY_FROM extra.
     */
    public final static int FROM_MAIN = 0; //从主页点击进入
    public final static int FROM_CONSULT_REPORT = 1; //从发起咨询过来的.

    public final static int FROM_CONSULT_PHOTO_REPORT = 2; //从发起照片咨询过来的
    public final static int FROM_RISK_WEB = 3; //从H5来的

    /**
     * Request codes for the report choosers. onActivityResult handles all three the same way.
     */
    public final static int REQUEST_GET_REPORT = 100;
    public final static int REQUEST_GET_PHOTO_REPORT = 101;
    public final static int REQUEST_GET_REPORT_ARCHIVEID = 102;
    public final static String KEY_FROM = "from";
    @Bind(R.id.iv_title_left)
    View iv_title_left;
    @Bind(R.id.lv_members)
    ListView lv_members;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * The click handlers read row n at index n-1, because row 0 is the logged-in user.
     */
    private List<FamilyMember> mFamilyMembers;

    private FamilyMemberListAdapter mAdapter;

    private HomeController mHomeController;

    /**
     * Fixed in onCreate. It decides the tap target, whether invite and unbind are offered, and
     * whether onResume refreshes.
     */
    private int from;

    private MoreInfoController moreInfoController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_familymembers);
        ButterKnife.bind(this);
        // A missing extra gives -1, which matches no case: taps do nothing, and no invite or
        // unbind is set up.
        from = getIntent().getIntExtra(KEY_FROM, -1);
        initView();
        // Each controller gets a Handler whose callback is this activity, so its replies reach
        // handleMessage. The listeners set in initView only use moreInfoController on a click,
        // after this line has run.
        mHomeController = new HomeController(this, new Handler(this));
        moreInfoController = new MoreInfoController(this, new Handler(this));
    }

    /**
     * Runs again after each successful family-list reply. It re-reads the list and sets a new
     * adapter. The setOn…Listener calls replace the old listeners rather than adding more.
     */
    private void initView() {
        tv_title_center.setText("我家");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        mFamilyMembers = FamilyManager.shareInstance().getFamilyMemberList();
        mAdapter = new FamilyMemberListAdapter(this, mFamilyMembers);
        lv_members.setAdapter(mAdapter);
        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String familyMemberUserId;
                // Example: tapping row 2 uses mFamilyMembers.get(1).familyMemberUserId; tapping
                // row 0 uses the logged-in user's own id.
                if (position == 0) {
                    familyMemberUserId = UserInfoManager.shareInstance().getUserInfo().userId;
                } else {
                    FamilyMember member = mFamilyMembers.get(position - 1);
                    familyMemberUserId = member.familyMemberUserId;
                }
                Intent intent = new Intent();
                // Every mode passes the id as familyMemberUserId. The consult and risk modes also
                // set ChooseReportActivity's own from value where needed, and they wait for a
                // result.
                switch (from) {
                    case FROM_MAIN:
                        intent.setClass(MemberListActivity.this, MemberHealthInfoActivity.class);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        startActivity(intent);
                        break;
                    case FROM_CONSULT_REPORT:
                        intent.setClass(MemberListActivity.this, ChooseReportActivity.class);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        intent.putExtra("from", ChooseReportActivity.FROM_CONSULT);
                        startActivityForResult(intent, REQUEST_GET_REPORT);
                        break;
                    case FROM_CONSULT_PHOTO_REPORT:
                        intent.setClass(MemberListActivity.this, ChoosePhotoReportActivity.class);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        startActivityForResult(intent, REQUEST_GET_PHOTO_REPORT);
                        break;
                    case FROM_RISK_WEB:
                        intent.setClass(MemberListActivity.this, ChooseReportActivity.class);
                        intent.putExtra("familyMemberUserId", familyMemberUserId);
                        intent.putExtra("from", ChooseReportActivity.FROM_RISK_WEB);
                        startActivityForResult(intent, REQUEST_GET_REPORT_ARCHIVEID);
                        break;
                    default:
                        break;
                }
            }
        });
        // Only the main-page mode gets the invite action and long-press unbinding.
        switch (from) {
            case FROM_MAIN:
                tv_title_right.setText("邀请");
                tv_title_right.setVisibility(View.VISIBLE);
                tv_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MemberListActivity.this, InviteOthersActivity.class);
                        startActivity(intent);
                    }
                });
                lv_members.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row 0 is the user and cannot be unbound. Returning false leaves the long
                        // press unconsumed.
                        if (position == 0) {
                            return false;
                        }
                        final FamilyMember member = mFamilyMembers.get(position - 1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(MemberListActivity.this);
                        // The dialog is shown before its window content is set, so dialog_unbind
                        // replaces whatever the dialog lays out when it shows. tv_unBind is then
                        // found in that layout.
                        final Dialog dlg = builder.create();
                        dlg.show();
                        Window window = dlg.getWindow();
                        window.setContentView(R.layout.dialog_unbind);

                        window.findViewById(R.id.tv_unBind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the choice dialog and opens the light dialog that
                                // handleMission hides. It then sends this member's id; the reply
                                // comes back as WHAT_MOREINFO_DISMISS.
                                dlg.dismiss();
                                showLightDialog();
                                Map<String, Object> params = new HashMap<>();
                                params.put("familyMemberUserId", member.familyMemberUserId);
                                moreInfoController.sendMessage(BaseController.WHAT_MOREINFO_DISMISS, params);
                            }
                        });
                        return true;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The reply returns to handleMessage as WHAT_HOME_GETFAMILYMEMBER.
     */
    private void requestData() {
        mHomeController.sendMessage(BaseController.WHAT_HOME_GETFAMILYMEMBER);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HOME_GETFAMILYMEMBER:
                getFamilyMemberList(msg);
                break;
            case BaseController.WHAT_MOREINFO_DISMISS:
                handleMission(msg);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Reads only the result flags from the message. On success, initView takes the list from
     * FamilyManager again.
     */
    private void getFamilyMemberList(Message msg) {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Both the request and its logic must succeed. Otherwise the result's description is shown
        // as a toast.
        if (result.RequestSuccess && result.LogicSuccess) {
            initView();
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only main-page mode refreshes. This runs on the first show and on every return to this
        // screen.
        switch (from) {
            case FROM_MAIN:
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the light dialog first, whether or not unbinding succeeded.
     */
    void handleMission(Message msg) {
        hideLightDialog();

        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            showShortToast("解绑成功!");
            // Broadcasts the family and card change filters, then asks for the list again. The
            // reply reaches initView through getFamilyMemberList.
            sendCustomBroadcast("FILTER_Family_CHANGE");
            sendCustomBroadcast("FILTER_CARD_CHANGE");
            requestData();
        } else {
            showShortToast(result.Description);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three report requests ending in RESULT_OK passes the chooser's data on
        // unchanged as this activity's result and finishes it. A cancelled chooser leaves the list
        // open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GET_REPORT:
                case REQUEST_GET_PHOTO_REPORT:
                case REQUEST_GET_REPORT_ARCHIVEID:
                    setResult(RESULT_OK, data);
                    finishThis();
                    break;
                default:
                    break;
            }
        }
    }
}
