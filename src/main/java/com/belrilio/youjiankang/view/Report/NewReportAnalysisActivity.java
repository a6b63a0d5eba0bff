/*
 * Lets the user write a health question for themselves or a family member and submit it with
 * optional photos. initData builds parallel lists of subject names and ids and reads the launch
 * extras, pre-filling text or photo paths when a "from" extra is present; initView then wires the
 * title bar, the two import buttons and the photo grid. Imports return through onActivityResult,
 * which resets the form and loads the chosen report lines or photos. Submit hands a parameter map
 * to NewReportAnalysisController, whose reply reaches handleMessage through the Handler this
 * activity backs. The fields familyMemberUserId, healthArchiveId and img_paths carry state between
 * these paths.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CustomUGCGridViewAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.NewReportAnalysisController;
import com.belrilio.youjiankang.domain.remote.FamilyMember;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.common.ShowImgActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.SingleWheelPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewReportAnalysisActivity extends BaseActivity implements Handler.Callback{

    @Bind(R.id.tv_title_left)
    TextView tv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.ll_setTarget)
    LinearLayout ll_setTarget;
    @Bind(R.id.tv_target)
    TextView tv_target;
    @Bind(R.id.tv_get_report)
    TextView tv_get_report;
    @Bind(R.id.tv_get_disease_photo)
    TextView tv_get_disease_photo;
    @Bind(R.id.et_new_report_analysis)
    EditText et_new_report_analysis;
    @Bind(R.id.gv_new_report_anaylysis)
    GridView gv_new_report_anaylysis;

    /**
     * Sends requests and delivers replies through the Handler built in onCreate, whose callback is
     * this activity.
     */
    NewReportAnalysisController newReportAnalysisController;

    /**
     * Passed to startActivityForResult; onActivityResult compares the returned result code, not
     * the request code, against these two values.
     */
    public static final int REQUEST_SELECT_REPORT = 1001;
    public static final int REQUEST_SELECT_DISEASEPHOTO = 1002;
    /**
     * Values of the "from" launch extra: FROM_REPORT fills the text box from report items,
     * FROM_PHOTO_REPORT fills the photo grid.
     */
    public static final int FROM_REPORT = 1;
    public static final int FROM_PHOTO_REPORT = 2;

    private CustomUGCGridViewAdapter gridViewAdapter;
    /**
     * Photo paths shown in the grid and sent as photoList. The adapter is given this same list, so
     * the code only changes it in place.
     */
    private List<String> img_paths;


    /**
     * Id of the chosen subject. Null means no subject has been chosen and blocks submit and both
     * imports; the value paired with the user's own nickname is non-null, so picking it passes
     * those checks.
     */
    String familyMemberUserId;

    private SingleWheelPopup pop_setTarget;
    /**
     * Parallel lists: index i holds the display name and the id of the same subject. The logged-in
     * user is at index 0, followed by each family member.
     */
    private List<String> relationshipTextList;
    private List<String> relationshipValueList;

    /**
     * Id of the health archive the imported content came from; -1 means none, and submit then
     * leaves the key out of the request.
     */
    long healthArchiveId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newreportanalysis);
        // bind must come before initData, which writes tv_target and hides buttons. initData must
        // come before initView, because the grid adapter is built over img_paths after that list
        // has been filled.
        newReportAnalysisController = new NewReportAnalysisController(this, new Handler(this));
        ButterKnife.bind(this);
        initData();
        initView();


    }

    private void initView(){
        tv_title_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });
        tv_title_center.setText("健康咨询");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("提交");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs a chosen subject and at least one of trimmed text or a photo. For
                // example, blank text with two photos passes and sends content as an empty string.
                String content = et_new_report_analysis.getText().toString().trim();
                if (familyMemberUserId == null) {
                    Toast.makeText(NewReportAnalysisActivity.this, "请选择解读对象。", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (StringUtil.isTrimEmpty(content) && img_paths.size() == 0) {
                    Toast.makeText(NewReportAnalysisActivity.this, "内容和图片至少要上传一个哦！", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("familyMemberUserId", familyMemberUserId);
                params.put("content", content);
                params.put("photoList", img_paths);
                if (healthArchiveId != -1) {
                    params.put("healthArchiveId", healthArchiveId);
                }

                // The progress dialog opened here is closed in handleCreateQuestion whether the
                // request succeeds or fails.
                showDialog();
                newReportAnalysisController.sendMessage(BaseController.WHAT_HEALTH_CREATEQUESTION,params);

            }
        });
        tv_get_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (familyMemberUserId == null) {
                    Toast.makeText(NewReportAnalysisActivity.this, "请选择解读对象。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Importing a report replaces the typed text, so confirmation is asked only when
                // the box is non-empty. Both branches pass the current archive id and subject to
                // the chooser.
                if (StringUtil.isEmpty(et_new_report_analysis.getText().toString())) {
                    Intent i = new Intent(NewReportAnalysisActivity.this,ChooseReportActivity.class);
                    i.putExtra("currenthealthArchiveId", healthArchiveId);
                    i.putExtra("familyMemberUserId",familyMemberUserId);
                    startActivityForResult(i,REQUEST_SELECT_REPORT);
                } else {
                    showConfirmDialog("您确定要调用体检报告吗？该操作会清除已编辑的文案。", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Intent i = new Intent(NewReportAnalysisActivity.this,ChooseReportActivity.class);
                            i.putExtra("currenthealthArchiveId", healthArchiveId);
                            i.putExtra("familyMemberUserId",familyMemberUserId);
                            startActivityForResult(i,REQUEST_SELECT_REPORT);
                        }
                    });

                }

            }

        });
        tv_get_disease_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (familyMemberUserId == null) {
                    Toast.makeText(NewReportAnalysisActivity.this, "请选择解读对象。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same pattern for photos: confirmation is asked only when photos are already
                // selected, because the import clears them.
                if (img_paths.size() <= 0) {
                    Intent i = new Intent(NewReportAnalysisActivity.this,ChoosePhotoReportActivity.class);
                    i.putExtra("currenthealthArchiveId", healthArchiveId);
                    i.putExtra("familyMemberUserId",familyMemberUserId);
                    startActivityForResult(i,REQUEST_SELECT_DISEASEPHOTO);
                } else {
                    showConfirmDialog("您确定要调用照片病例吗？该操作会清除已选择的照片。", new CustomDialog.OnDialogListener() {
                        @Override
                        public void OnDialogConfirmListener() {
                            Intent i = new Intent(NewReportAnalysisActivity.this,ChoosePhotoReportActivity.class);
                            i.putExtra("currenthealthArchiveId", healthArchiveId);
                            i.putExtra("familyMemberUserId",familyMemberUserId);
                            startActivityForResult(i,REQUEST_SELECT_DISEASEPHOTO);
                        }
                    });
                }
            }
        });


        // Four columns share the grid's inner width. For example, a 1080-pixel screen with 20
        // pixels of padding on each side gives (1080-20-20)/4 = 260 pixels per item.
        int item_width = (ScreenUtils.getScreenWidth(this) - gv_new_report_anaylysis.getPaddingLeft() -
                gv_new_report_anaylysis.getPaddingRight()) / 4;
        gridViewAdapter = new CustomUGCGridViewAdapter(this, img_paths, item_width);
        gv_new_report_anaylysis.setAdapter(gridViewAdapter);
        gv_new_report_anaylysis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer gets the whole list plus the tapped position so it can open on that
                // photo.
                Intent intent = new Intent(NewReportAnalysisActivity.this, ShowImgActivity.class);
                intent.putExtra("img_list", (Serializable) img_paths);
                intent.putExtra("currentItem", position);
                startActivity(intent);
            }
        });



    }

    /**
     * Index of the last confirmed subject in the parallel lists. It starts at 0, the user's own
     * entry, so picking the user first does not clear the form.
     */
    int currentIndex = 0;
    void initData(){
        img_paths = new ArrayList<>();
        relationshipTextList = new ArrayList<>();
        relationshipValueList = new ArrayList<>();

        relationshipTextList.add(UserInfoManager.shareInstance().getUserInfo().nickName);
        relationshipValueList.add("");

        // A null or empty family list leaves only the user's own entry.
        if (FamilyManager.shareInstance().getFamilyMemberList() != null && FamilyManager.shareInstance().getFamilyMemberList().size() > 0) {
            for (FamilyMember f : FamilyManager.shareInstance().getFamilyMemberList()) {
                relationshipTextList.add(f.getShowName());
                relationshipValueList.add(f.familyMemberUserId);
            }
        }

        // The loop shows the name whose id matches the launch extra. When the extra is absent the
        // id stays null, nothing matches, and the user has to pick a subject.
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        for (int i = 0; i < relationshipValueList.size(); i++) {
            if (relationshipValueList.get(i).equals(familyMemberUserId)) {
                String famalyName = relationshipTextList.get(i);
                tv_target.setText(famalyName);
                break;
            }
        }
        // Without a "from" extra the subject can be changed through the popup. With one, the
        // content is preset: both import buttons are hidden and the target row gets no click
        // listener, so the subject stays fixed.
        if(getIntent().getExtras() == null || !getIntent().getExtras().containsKey("from")){
            ll_setTarget.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    showPop();
                }
            });
        }else{
            tv_get_report.setVisibility(View.GONE);
            tv_get_disease_photo.setVisibility(View.GONE);

            healthArchiveId = getIntent().getLongExtra("healthArchiveId",-1);

            if(getIntent().getIntExtra("from",0) == FROM_PHOTO_REPORT){
                String[] selectItems = getIntent().getStringArrayExtra("checkedList");
                if(selectItems != null) {
                    List<String> imgList = Arrays.asList(selectItems);
                    img_paths.addAll(imgList);
                }
            }
            if(getIntent().getIntExtra("from",0) == FROM_REPORT){
                String[] selectItems = getIntent().getStringArrayExtra("checkedList");
                if(selectItems != null){
                    // Items are joined with newlines, but no separator is added while the text so
                    // far is blank: {"A","B"} becomes A, newline, B, and {"","B"} becomes just B.
                    String content = "";
                    for (String i : selectItems) {
                        if (StringUtil.isNotTrimEmpty(content)) {
                            content += "\n";
                        }
                        content += i;
                    }
                    et_new_report_analysis.setText(content);
                }
            }
        }
    }

    private void showPop(){
        if(relationshipTextList == null || relationshipTextList.size() <= 0){
            return;
        }

        // The popup is built once and reused, so its listener reads the selected index when the
        // user confirms rather than capturing it at creation.
        if (pop_setTarget == null) {
            pop_setTarget = new SingleWheelPopup(this, relationshipTextList, new SingleWheelPopup.OnConfirmListener() {
                @Override
                public void OnConfirm() {
                    familyMemberUserId = relationshipValueList.get(pop_setTarget.getSelectedIndex());
                    String famalyName = relationshipTextList.get(pop_setTarget.getSelectedIndex());
                    tv_target.setText(famalyName);
                    // Choosing a different subject clears text, photos and archive id, since they
                    // belonged to the previous subject; confirming the same index again keeps
                    // them.
                    if (currentIndex != pop_setTarget.getSelectedIndex()) { //与上次选择对象不同
                        clear();
                        currentIndex = pop_setTarget.getSelectedIndex();
                    }

                }
            });
        }

        pop_setTarget.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims the window while the popup is open.
        ScreenUtils.setWindowBrightness(this,0.7f);
    }


    /**
     * Resets everything tied to an import. notifyDataSetChanged is needed because the adapter
     * shares img_paths and would otherwise keep drawing removed photos. This relies on initView
     * having created the adapter.
     */
    void clear(){
        et_new_report_analysis.setText("");
        healthArchiveId = -1;
        img_paths.clear();
        gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open subject popup when the activity is paused.
        if (pop_setTarget != null && pop_setTarget.isShowing()) {
            pop_setTarget.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_CREATEQUESTION:
                handleCreateQuestion(msg);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
    public void handleCreateQuestion(Message msg){
        // Success needs both the request and logic flags. On success, a local broadcast with
        // action action_refresh_report_analysis is sent before this screen closes; otherwise the
        // returned description is shown.
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity)msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        if(result.RequestSuccess && result.LogicSuccess){
            Toast.makeText(this, "创建成功！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent("action_refresh_report_analysis");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finishThis();
        }else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        hideDialog();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser's result code decides which import arrived. Each import first clears the
        // form so report text and photos never mix, then reads the archive id and checkedList from
        // the returned intent.
        if(resultCode == REQUEST_SELECT_REPORT){
            clear();
            healthArchiveId = data.getLongExtra("healthArchiveId",-1);
            String[] selectItems = data.getStringArrayExtra("checkedList");
            if(selectItems != null){
                String content = "";
                for (String i : selectItems) {
                    if (StringUtil.isNotTrimEmpty(content)) {
                        content += "\n";
                    }
                    content += i;
                }
                et_new_report_analysis.setText(content);
            }
        }

        if(resultCode == REQUEST_SELECT_DISEASEPHOTO){
            clear();
            healthArchiveId = data.getLongExtra("healthArchiveId",-1);
            String[] selectItems = data.getStringArrayExtra("checkedList");
            if(selectItems != null){
                // Photo paths are appended to the shared list in place, then the grid is
                // refreshed.
                List<String> imgList = Arrays.asList(selectItems);
                img_paths.addAll(imgList);
                gridViewAdapter.notifyDataSetChanged();
            }
        }
    }
}
