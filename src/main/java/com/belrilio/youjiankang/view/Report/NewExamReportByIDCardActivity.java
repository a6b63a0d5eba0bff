/*
 * Looks up a person's exam reports by name and ID card number, then lists the results. onCreate
 * binds the views, creates a ReportController that answers through a Handler whose callback is
 * this activity, and fills the tip and the name from the intent. A confirm click validates the
 * input and sends the request, and handleMessage routes the reply to handlerLoginByIdCard. That
 * method either offers a feedback dialog or copies the results into the static items list and adds
 * SimpListFragment, which builds its rows from that list and sends taps to certification.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.ReportController;
import com.belrilio.youjiankang.domain.remote.SimpleReportItem;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.IDCardUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Certification.CertificationNoticeActivity;
import com.belrilio.youjiankang.view.PersonalCenter.FeedBackActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewExamReportByIDCardActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    @Bind(R.id.et_idCard)
    EditText mIdCardET;
    @Bind(R.id.et_name)
    EditText mNameET;
    @Bind(R.id.btn_sure)
    Button mSureBtn;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    @Bind(R.id.tv_tips)
    TextView tv_tips;

    private ReportController mController;
    /**
     * Overwritten from the input fields on every confirm click, before validation, and later
     * reused in the feedback text and the fragment arguments.
     */
    private String idCardNumber = "";
    private String userName = "";
    private String familyMemberUserId;
    private String lastParamCustomerName;
    /**
     * Static so that the static SimpListFragment can read the latest results directly; it is
     * shared by all instances of this activity and refilled on each non-empty reply.
     */
    private static ArrayList<SimpleReportItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newexamreport_id_card);
        ButterKnife.bind(this);
        // Because this activity is the Handler's callback, controller replies arrive in
        // handleMessage on the thread that created the Handler, here the main thread.
        mController = new ReportController(this, new Handler(this));
        mSureBtn.setOnClickListener(this);
        iv_title_left.setOnClickListener(this);
        tv_title_center.setText("体检报告");
        // Missing extras read as null; setText treats a null name as empty text.
        familyMemberUserId=this.getIntent().getStringExtra("familyMemberUserId");
        lastParamCustomerName=this.getIntent().getStringExtra("lastParamCustomerName");
        String  showName;
        // The tip addresses the reader as 你 when the id is the current user and otherwise uses the
        // member's display name, inserted into an HTML string resource.
        if( FamilyManager.shareInstance().judgeUserId(familyMemberUserId)==FamilyManager.USERID_MYSELF){
            showName="你";
        }else{
            showName= FamilyManager.shareInstance().getMemberShowName(familyMemberUserId);
        }
        tv_tips.setText(Html.fromHtml(getString(R.string.get_report_by_idcard_tip,showName)));

        mNameET.setText(lastParamCustomerName);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_GETREPORTBYIDCARD:
                handlerLoginByIdCard(msg);
                break;
        }

        // Returning false lets the Handler still run its own handleMessage after this callback.
        return false;
    }

    private void handlerLoginByIdCard(Message msg) {

        // Undoes the disabled button and loading dialog from onClick on every reply, success or
        // failure, so the user can retry.
        mSureBtn.setEnabled(true);
        hideLightDialog();

        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObjectEntity.Result;

        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {

            // On success Data must be an Object array whose first element is the report list; the
            // casts rely on the controller packing it that way.
            Object[] resultObject = (Object[]) requestResult.Data;
            ArrayList<SimpleReportItem> itemArrayList = (ArrayList<SimpleReportItem>) resultObject[0];
            // A null or empty list counts as no match, and the feedback text uses the name and ID
            // number stored by the click that sent this request.
            if (itemArrayList == null || itemArrayList.size() <= 0) {
                showConfirmDialog("系统未能查询与该身份证匹配的体检报告，请确认在体检中心预留的身份信息是否匹配；若确认无误则说明体检报告正在生成中，请于体检结束36小时后再查询。", "去反馈", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {
                        Intent intent = new Intent(NewExamReportByIDCardActivity.this, FeedBackActivity.class);
                        String content = "姓名:"+userName+"\n身份证号："+idCardNumber+"\n无法查询到体检报告";
                        intent.putExtra("content", content);
                        startActivity(intent);
                    }
                });
            } else {
                // Clearing first keeps the results of an earlier search from mixing with this one.
                items.clear();
                items.addAll(itemArrayList);

                Fragment fragment = new SimpListFragment();

                Bundle b = new Bundle();
                // The fragment reads the member id and credentials from these arguments but builds
                // its rows from the static items.
                b.putSerializable("list", items);
                b.putString("familyMemberUserId",familyMemberUserId);
                b.putString("idCardNumber", idCardNumber  );
                b.putString("userName", userName  );

                fragment.setArguments(b);

                // The add is not put on the back stack; the fragment's own back-key listener
                // removes it.
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        } else {
            // Status 400 shows the server's description with a feedback option, and any other
            // failure only shows the description in a toast.
            if (requestResult.StatusCode == 400) {

                showConfirmDialog(requestResult.Description, "去反馈", new CustomDialog.OnDialogListener() {
                    @Override
                    public void OnDialogConfirmListener() {

                        Intent intent = new Intent(NewExamReportByIDCardActivity.this, FeedBackActivity.class);
                        // This path reads the fields when the dialog is confirmed, trimmed, so
                        // edits made after sending appear in the feedback text.
                        String Name = mNameET.getText().toString().trim();
                        String IDCard = mIdCardET.getText().toString().trim();
                        String content = "姓名:"+Name+"\n身份证号："+IDCard+"\n无法查询到体检报告";
                        intent.putExtra("content", content);
                        startActivity(intent);
                        // The lookup screen closes once feedback opens, so leaving feedback does
                        // not return here.
                        finishThis();
                    }
                });
            } else {
                Toast.makeText(this, requestResult.Description, Toast.LENGTH_SHORT).show();
            }

        }


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sure:
                idCardNumber = mIdCardET.getText().toString();
                userName = mNameET.getText().toString();

                // Checks run in the order name, ID present, ID format; the first one that fails
                // shows a toast and returns without sending.
                if (StringUtil.isTrimEmpty(userName)) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isTrimEmpty(idCardNumber)) {
                    Toast.makeText(this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!IDCardUtils.isIDCardRight(idCardNumber)) {
                    Toast.makeText(this, "身份证号码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until handlerLoginByIdCard re-enables it, which stops
                // duplicate requests while one is pending.
                v.setEnabled(false);
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("customerName", userName);
                params.put("idCardNumber", idCardNumber);
                // The reply comes back as a Message with this same what code, which handleMessage
                // matches.
                mController.sendMessage(BaseController.WHAT_HEALTH_GETREPORTBYIDCARD, params);
                break;
            case R.id.iv_title_left:
                finishThis();
                break;
        }
    }


    /**
     * Being static, it holds no reference to the activity and reaches the results only through the
     * outer class's static items.
     */
    public static  class SimpListFragment extends ListFragment{

        private CustomDialog  confirmDialog;
        private String          familyMemberUserId;
        private String          idCardNumber;
        private String          userName;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The activity sets these arguments before it adds the fragment, so they are present
            // here.
            familyMemberUserId=getArguments().getString("familyMemberUserId");
            idCardNumber= getArguments().getString("idCardNumber");
            userName= getArguments().getString("userName");

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Each report becomes a map with the keys name and date, which the SimpleAdapter
            // copies into the row's two text views in the order given by from.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();

            for (SimpleReportItem item : items) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", item.healthCompanyName);
                map.put("date", item.healthCheckDate);
                list.add(map);
            }

            String[] from = new String[]{"name", "date"};

            SimpleAdapter adapter = new SimpleAdapter(getActivity(), list, R.layout.item_simple_idcard_report, from, new int[]{R.id.tv_checkUnitName, R.id.tv_check_date});

            setListAdapter(adapter);

            getListView().setBackgroundColor(Color.WHITE);

            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is built on the first tap and reused; every row opens the same
                    // prompt because the position is not used.
                    if (confirmDialog == null) {
                        confirmDialog = new CustomDialog(getActivity(), new CustomDialog.OnDialogListener() {
                            @Override
                            public void OnDialogConfirmListener() {
                                // Confirming opens certification with the member id, ID number,
                                // name and FROM_REPORT as the origin.
                                Intent intent = new Intent(getActivity(), CertificationNoticeActivity.class);
                                intent.putExtra("familyMemberUserId",familyMemberUserId);
                                intent.putExtra("idCard", idCardNumber);
                                intent.putExtra("userName", userName);
                                intent.putExtra("from", CertificationNoticeActivity.FROM_REPORT);
                                startActivity(intent);
                            }
                        });

                        confirmDialog.setContentText("该体检报告通过身份证号码获取，通过实名认证后即可查看报告");
                        confirmDialog.setConfirmText("去认证");
                    }

                    confirmDialog.show();
                }
            });

           getListView().setOnKeyListener(new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                   // Back removes this fragment to reveal the lookup form and returns true to
                   // consume the key; other keys return false and pass on. The listener fires only
                   // while the list view has focus.
                   if (keyCode == KeyEvent.KEYCODE_BACK) {

                     getFragmentManager().beginTransaction() .remove(SimpListFragment.this).commit();

                       return true;
                   }
                   return false;
               }
           });

        }




    }
}
