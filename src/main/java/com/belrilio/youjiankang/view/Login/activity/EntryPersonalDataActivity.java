/*
 * Runs a five-step wizard (sex, nickname, age, height, weight) that edits a copy of the signed-in
 * user's info and submits it when the flow is completed or abandoned. The fragment list and
 * currentIndex drive navigation. NextStep, LastStep, the title arrow and the back key each call
 * the current fragment's verify method before moving on or submitting. uploadData compares the
 * copy with the manager's info and either sends a submit message through EntryPersonalController
 * or closes; the reply comes back to handleMessage through the Handler built in onCreate. Camera,
 * album and crop results end up as the nickname fragment's portrait path.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.EntryPersonalController;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.Crop.Crop;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.view.Login.Fragment.AgeFragment;
import com.belrilio.youjiankang.view.Login.Fragment.HeightFragment;
import com.belrilio.youjiankang.view.Login.Fragment.NickNameFragment;
import com.belrilio.youjiankang.view.Login.Fragment.SexFragment;
import com.belrilio.youjiankang.view.Login.Fragment.WeightFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.belrilio.youjiankang.view.customview.GetImagePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 注册流程信息收集Activity
 */

public class EntryPersonalDataActivity extends BaseActivity implements Handler.Callback {


    /**
     * Positions in the fragments list, in the order initFragment adds them; currentIndex holds one
     * of these.
     */
    public static final int INDEX_SEX = 0, INDEX_NICKNAME = 1, INDEX_AGE = 2, INDEX_HEIGHT = 3, INDEX_WEIGHT = 4;
    /**
     * Static working copy of the user info, edited during the flow and sent on submit; initData
     * replaces it each time the activity is created.
     */
    public static UserInfo tempUserInfo;
    /**
     * Sent with tempUserInfo under the "tempPortrait" key when submitting.
     */
    public static String tempPortrait;
    @Bind(R.id.tv_title_center)
    TextView title_center;
    @Bind(R.id.iv_title_left)
    ImageView title_left;

    private EntryPersonalController entryPersonalController;

    private SexFragment sexFragment;
    private NickNameFragment nickFragment;
    private AgeFragment ageFragment;
    private HeightFragment heightFragment;
    private WeightFragment weightFragment;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    /**
     * Set only by loadFragment; it starts at 0, matching the first step that onCreate loads.
     */
    private int currentIndex;

    /**
     * Nickname and portrait URL as they were at creation, compared after a successful submit to
     * decide which broadcasts to send.
     */
    private String originNickName, originPortrait;
    /**
     * Camera picture path restored from saved state; cameraPicPath uses it only when the nickname
     * fragment has none.
     */
    private String tempPicPath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered after recreation can
        // still find its file.
        if (savedInstanceState != null) {
            tempPicPath = savedInstanceState.getString("tempPicPath");
        }
        setContentView(R.layout.activity_entrypersonaldata);
        // Must come before initTitle, which uses the bound title views.
        ButterKnife.bind(this);

        // Handler(this) routes the controller's replies to handleMessage on this activity.
        entryPersonalController = new EntryPersonalController(this, new Handler(this));

        initTitle();

        initData();

        // fragmentManager and the fragment list must both exist before loadFragment runs.
        fragmentManager = getSupportFragmentManager();
        //实例化Fragment和集合
        initFragment();

        //控制第一个Fragment的显示
        loadFragment(0);
    }

    private void initData() {
        // 复制一份用户信息用于编辑，复制失败时使用空的用户信息
        try
        {
            tempUserInfo = (UserInfo) UserInfoManager.shareInstance().getUserInfo().clone();
        }
        catch (CloneNotSupportedException e)
        {
            tempUserInfo = new UserInfo();
        }
        // The originals are read from the manager rather than from tempUserInfo, so they still
        // hold the real values when the clone fell back to an empty UserInfo.
        originNickName = UserInfoManager.shareInstance().getUserInfo().nickName;
        originPortrait = UserInfoManager.shareInstance().getUserInfo().headImgUrl;
    }


    private void initTitle() {
        title_center.setText(R.string.personal_info);
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last step, the current step's input is checked and then the user is
                // asked to confirm leaving; on the last step it submits without asking. The sex
                // step has nothing to verify.
                if (currentIndex != INDEX_WEIGHT) { // 要判断是否已经走完流程
                    switch (currentIndex) {
                        case INDEX_SEX:
                            break;
                        case INDEX_NICKNAME:
                            nickFragment.preVerifyLastStep();
                            break;
                        case INDEX_AGE:
                            ageFragment.preVerifyNextOrLastStep();
                            break;
                        case INDEX_HEIGHT:
                            heightFragment.preVerifyNextOrNextStep();
                            break;
                    }
                    uploadUnFinishedData();
                }
                else
                {   // 收数据（已经走完流程）
                    weightFragment.preVerifyNextOrLastStep();
                    uploadData();
                }
            }
        });
    }


    /**
     * 提交未填写完整的数据
     */
    private void uploadUnFinishedData() {
        // uploadData runs only when the user confirms.
        showConfirmDialog("资料尚未完善，您确定要离开？", "确定", new CustomDialog.OnDialogListener() {
            @Override
            public void OnDialogConfirmListener() {
                uploadData();
            }
        });
    }

    /**
     * 信息有变动时提交个人资料，否则直接关闭
     */
    private void uploadData() {
        // Unchanged info skips the network call and just closes.
        if (judgeChanged(tempUserInfo)) {
            showDialog("正在提交个人资料...");
            Map<String, Object> params = new HashMap<>();
            params.put("tempUserInfo", tempUserInfo);
            params.put("tempPortrait", tempPortrait);
            // The result arrives later in handleMessage, which hides the dialog shown here.
            entryPersonalController.sendMessage(BaseController.WHAT_ENTRYPERSONAL_SUBMIT, params);
        } else {
            finishThis();
        }
    }


    /**
     * 判断用户个人信息是否发生改变
     */
    private boolean judgeChanged(UserInfo tempUserInfo) {
        UserInfo userInfo = UserInfoManager.shareInstance().getUserInfo();
        // Equality is by toString, so only fields that UserInfo.toString writes out count as
        // changes. An edited field it omits leaves this false, and the activity closes without
        // submitting.
        return !userInfo.toString().equals(tempUserInfo.toString());
    }


    /**
     * 实例化Fragment和集合list
     */
    private void initFragment() {
        sexFragment = new SexFragment();
        nickFragment = new NickNameFragment();
        ageFragment = new AgeFragment();
        heightFragment = new HeightFragment();
        weightFragment = new WeightFragment();

        fragments = new ArrayList<Fragment>();
        fragments.add(sexFragment);
        fragments.add(nickFragment);
        fragments.add(ageFragment);
        fragments.add(heightFragment);
        fragments.add(weightFragment);
    }


    /**
     * 加载Fragment
     */
    private void loadFragment(int index) {
        //记录当前Fragment的索引
        currentIndex = index;
        // The loop replaces only when index is within the list. For an index such as 5, nothing is
        // replaced, yet the empty transaction is still committed and currentIndex is already 5.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                fragmentTransaction.replace(R.id.fl_personalData, fragments.get(index));
                break;
            }
        }
        fragmentTransaction.commit();
    }


    /**
     * 下一步按钮
     */
    public void NextStep(View view) {
        switch (currentIndex) {
            case INDEX_SEX:
                loadFragment(INDEX_NICKNAME);
                break;
            case INDEX_NICKNAME:
                // Only the nickname step can block moving forward; the results of the other verify
                // calls are not used here.
                if (nickFragment.preVerifyNextStep())
                {
                    loadFragment(INDEX_AGE);
                }
                break;
            case INDEX_AGE:
                ageFragment.preVerifyNextOrLastStep();
                loadFragment(INDEX_HEIGHT);
                break;
            case INDEX_HEIGHT:
                heightFragment.preVerifyNextOrNextStep();
                loadFragment(INDEX_WEIGHT);
                break;
            case INDEX_WEIGHT:
                weightFragment.preVerifyNextOrLastStep();
                // On the last step, Next submits instead of loading another fragment.
                uploadData();
                break;
        }
    }


    /**
     * 上一步按钮
     */
    public void LastStep(View view) {
        switch (currentIndex) {
            case INDEX_SEX:
                // Going back from the first step means leaving, so it asks for confirmation.
                uploadUnFinishedData();
                break;
            case INDEX_NICKNAME:
                nickFragment.preVerifyLastStep();
                loadFragment(INDEX_SEX);
                break;
            case INDEX_AGE:
                ageFragment.preVerifyNextOrLastStep();
                loadFragment(INDEX_NICKNAME);
                break;
            case INDEX_HEIGHT:
                heightFragment.preVerifyNextOrNextStep();
                loadFragment(INDEX_AGE);
                break;
            case INDEX_WEIGHT:
                weightFragment.preVerifyNextOrLastStep();
                loadFragment(INDEX_HEIGHT);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests are handled only when the result code is RESULT_OK; a crop failure arrives
        // as result code 404 and is handled separately.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GetImagePopup.REQUEST_CAMERA: // 拍照成功
                    // The camera writes to a path chosen earlier; cameraPicPath supplies it,
                    // falling back to the saved one after recreation.
                    Uri source = Uri.fromFile(new File(cameraPicPath()));
                    Crop.beginCrop(source, this);
                    break;
                case GetImagePopup.REQUEST_ALBUM: // 选择图片成功
                    // The album picker returns the file path in the "selectedPath" extra.
                    source = Uri.fromFile(new File(data.getStringExtra("selectedPath")));
                    Crop.beginCrop(source, this);
                    break;
                case Crop.REQUEST_CROP: // 相片裁剪成功
                    Uri uri = Crop.getOutput(data);
                    // The crop output is a Uri, so it is turned into a file path; an empty result
                    // leaves the portrait unchanged.
                    String temp_path_crop = FileUtil.getImageAbsolutePath(this, uri);
                    if (!TextUtils.isEmpty(temp_path_crop)) {
                        nickFragment.setHeaderLocalPath(temp_path_crop);
                    }
                    break;
            }
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == Crop.RESULT_ERROR) { // 相片裁剪失败
            // Crop.getError reads the failure carried in data.
            Toast.makeText(this, Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_ENTRYPERSONAL_SUBMIT:
                hideDialog();
                BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
                BaseController.RequestResult result = messageObject.Result;
                // Both the transport and the server's logic must succeed; otherwise the server's
                // description is shown.
                if (result.RequestSuccess && result.LogicSuccess) {
                    // A null original skips the broadcast even if a nickname was entered. For
                    // example, original "A" and edited "B" send the nickname broadcast.
                    if (originNickName != null && !originNickName.equals(tempUserInfo.nickName))
                    { // 发送广播，更新昵称
                        sendCustomBroadcast("FILTER_USER_NICKNAME_CHANGE");
                    }

                    if (originPortrait != null && !originPortrait.equals(tempUserInfo.headImgUrl))
                    { // 发送广播，更新头像
                        sendCustomBroadcast("FILTER_USER_HEAD_CHANGE");
                    }
                }
                else
                {
                    Toast.makeText(this,result.Description,Toast.LENGTH_SHORT).show();
                }
                // The activity closes whether the submit succeeded or failed.
                finishThis();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, per the
        // Handler.Callback contract.
        return false;
    }


    /**
     * The camera's picture path: the portrait popup's, or the one saved before a recreation.
     */
    private String cameraPicPath() {
        String path = nickFragment.getTempPicPath();
        return path != null ? path : tempPicPath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态, except the camera's picture path for a result that arrives after recreation
        outState.putString("tempPicPath", cameraPicPath());
    }

    @Override
    public void onBackPressed() {
        // Same flow as the title arrow's listener, so keep the two in step. super.onBackPressed is
        // never called, so the back key leaves only through uploadData or finishThis.
        if (currentIndex != INDEX_WEIGHT) { // 要判断是否已经走完流程
            switch (currentIndex) {
                case INDEX_SEX:
                    break;
                case INDEX_NICKNAME:
                    nickFragment.preVerifyLastStep();
                    break;
                case INDEX_AGE:
                    ageFragment.preVerifyNextOrLastStep();
                    break;
                case INDEX_HEIGHT:
                    heightFragment.preVerifyNextOrNextStep();
                    break;
            }
            uploadUnFinishedData();
        }
        else
        {   // 收数据（已经走完流程）
            weightFragment.preVerifyNextOrLastStep();
            uploadData();
        }
    }


}
