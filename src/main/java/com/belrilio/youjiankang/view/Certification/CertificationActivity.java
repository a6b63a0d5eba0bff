/*
 * Walks the user through choosing three identity photos, one IdentityFragment per step: front,
 * back, and one held in hand. It then uploads them. loadFragment swaps each step's fragment into
 * the container and colors the step indicator. The bottom button first opens GetImagePopup to take
 * or pick an image, and once hasUpload is set it moves to the next step. Picture results come
 * through onActivityResult into handlePicResult. The first two steps go through a crop, while the
 * third uses the picked path as is. Each path is stored in imgMap under keys matching the
 * fragments' flags. After the third pick, hasFinished switches the button to sending the paths,
 * member id, ID card number and name to CertificationController, which replies through
 * handleMessage.
 */
package com.belrilio.youjiankang.view.Certification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.CertificationController;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.Crop.Crop;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Certification.Fragment.IdentityFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.GetImagePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CertificationActivity extends BaseActivity implements View.OnClickListener,Handler.Callback
{
    @Bind(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @Bind(R.id.view_line1)
    View viewLine1;
    @Bind(R.id.iv_step_2)
    ImageView ivStep2;
    @Bind(R.id.view_line2)
    View viewLine2;
    @Bind(R.id.view_line3)
    View viewLine3;
    @Bind(R.id.iv_step_3)
    ImageView ivStep3;
    @Bind(R.id.view_line4)
    View viewLine4;
    @Bind(R.id.tv_identity_back)
    TextView tvIdentityBack;
    @Bind(R.id.tv_identity_in_hand)
    TextView tvIdentityInHand;
    @Bind(R.id.tv_upload_identity)
    TextView tvUploadIdentity;

    private GetImagePopup getImagePopup;
    private String tempPicPath;


    private ArrayList<IdentityFragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Index of the step on screen, 0 to 2. It is set by loadFragment and read by onClick and
     * onActivityResult.
     */
    private int currentIndex;
    /**
     * Set only once the third image is chosen, and never cleared. From then on the button uploads
     * instead of advancing.
     */
    private boolean hasFinished;
    /**
     * Cleared by every loadFragment and set when the current step gets an image, so each step
     * needs its own pick before the button advances.
     */
    private boolean hasUpload;
    //存储三张照片的访问路径
    private Map<String, String> imgMap = new HashMap<String, String>();
    private CertificationController certificationController;
    private String userName;
    private String familyMemberUserId;
    private String idCard;
    private int from;//来源页面

    /**
     * Values a caller may pass as the "from" extra. When it is absent, onCreate stores -1.
     */
    public static final int FROM_REPORT = 1;
    public static final int FROM_MOREINFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
        {
            tempPicPath = savedInstanceState.getString("tempPicPath");
        }
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        certificationController = new CertificationController(this, new Handler(this));
        familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
        idCard = getIntent().getStringExtra("idCard");
        userName = getIntent().getStringExtra("userName");
        from = getIntent().getIntExtra("from",-1);
        initView();
    }

    private void initView()
    {
        setTitle("实名认证");
        ivTitleLeft.setOnClickListener(this);
        tvUploadIdentity.setOnClickListener(this);

        //初识Fragment的实例化 传递一个Handler,该handler对象是来自于Activity中的
        IdentityFragment.IdentityHandler identityHandler = new IdentityFragment.IdentityHandler()
        {
            //fragment中重选按钮点击事件交给Activity中的来处理
            @Override
            public void reselect()
            {

                showPop();
            }
        };
        //身份证正面
        IdentityFragment identityFragmentFront = new IdentityFragment();
        Bundle bundle_front = new Bundle();
        // The flag values are the same keys handlePicResult uses in imgMap for the front, back and
        // in-hand images.
        bundle_front.putString("flag", "idCardImage1");
        identityFragmentFront.setArguments(bundle_front);
        //身份证反面
        IdentityFragment identityFragmentBack = new IdentityFragment();
        Bundle bundle_back = new Bundle();
        bundle_back.putString("flag", "idCardImage2");
        identityFragmentBack.setArguments(bundle_back);
        //手持身份证
        IdentityFragment identityFragmentInHand = new IdentityFragment();
        Bundle bundle_in_hand = new Bundle();
        bundle_in_hand.putString("flag", "idCardImage3");
        identityFragmentInHand.setArguments(bundle_in_hand);

        // One handler is shared by the three fragments, so a reselect from any step opens the same
        // popup.
        identityFragmentFront.setIdentityHandler(identityHandler);
        identityFragmentBack.setIdentityHandler(identityHandler);
        identityFragmentInHand.setIdentityHandler(identityHandler);

        fragments.add(identityFragmentFront);
        fragments.add(identityFragmentBack);
        fragments.add(identityFragmentInHand);

        // Starts at the front-image step. With index 0, neither indicator branch in loadFragment
        // runs, so the layout's initial indicator state stays.
        loadFragment(0);
    }

    private void loadFragment(int index)
    {
        // The index is stored before the transaction, so results arriving later are routed to this
        // step. The button text and hasUpload are reset for the new step.
        currentIndex = index;
        tvUploadIdentity.setText("上传我的照片");
        hasUpload = false;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.to_left_in, R.anim.to_left_out);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Replaces the container only when index is within the list. For example, index 3 would
        // commit an empty transaction while still updating currentIndex and the text.
        for (int i = 0; i < fragments.size(); i++)
        {
            if (i == index)
            {
                fragmentTransaction.replace(R.id.fl_identity_container, fragments.get(index));
                break;
            }
        }
        fragmentTransaction.commit();
        // Indicators are only ever colored forward. Step 1 colors the first two lines and step 2's
        // icon, and step 2 colors the last two lines and step 3's icon.
        if (currentIndex == 1)
        {
            viewLine1.setBackgroundColor(getResources().getColor(R.color.main_color_green));
            viewLine2.setBackgroundColor(getResources().getColor(R.color.main_color_green));
            ivStep2.setImageResource(R.mipmap.step_2_finished);
            tvIdentityBack.setTextColor(getResources().getColor(R.color.textColor_default));
        }
        if (currentIndex == 2)
        {
            viewLine3.setBackgroundColor(getResources().getColor(R.color.main_color_green));
            viewLine4.setBackgroundColor(getResources().getColor(R.color.main_color_green));
            ivStep3.setImageResource(R.mipmap.step_3_finished);
            tvIdentityInHand.setTextColor(getResources().getColor(R.color.textColor_default));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                finishThis();
                break;
            case R.id.tv_upload_identity:
                // Traced flow: at step 0 with no image, a tap opens the popup. After the crop,
                // hasUpload is true and a tap loads step 1, which resets hasUpload. The same
                // happens at step 1. At step 2 the pick sets hasFinished, so every later tap calls
                // uploadIdentity.
                if (hasFinished)
                    uploadIdentity();
                else
                {
                    if (hasUpload)
                        loadFragment(++currentIndex);
                    else
                        showPop();
                }
                break;
        }
    }

    //upload here
    private void uploadIdentity()
    {
        // Sends only when all three keys are present. With a missing image nothing is sent and no
        // message is shown.
        if (imgMap.size()==3)
        {
            Map<String, Object> params = new HashMap<>();
            params.put("familyMemberUserId",familyMemberUserId);
            params.put("idCard", idCard);
            params.put("idCardImage", imgMap);
            params.put("userName", userName);
            certificationController.sendMessage(BaseController.WHAT_CERTIFICATION, params);
            showLightDialog(false);
        }

    }

    /**
     * The camera's picture path: the popup's, or the one saved before a recreation.
     */
    private String cameraPicPath()
    {
        return getImagePopup != null ? getImagePopup.getTempPicPath() : tempPicPath;
    }

    private void showPop()
    {
        // The popup is created once and reused, so the temp path it set when launching the camera
        // is still there when cameraPicPath reads it.
        if (getImagePopup == null)
            getImagePopup = new GetImagePopup(this, GetImagePopup.SingleOrMulti.single);
        getImagePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving hasUpload and imgMap as they were.
        if (resultCode == Activity.RESULT_OK)
        {
            // Passes the field, so the result is applied to whichever step is currently loaded.
            handlePicResult(currentIndex, requestCode, data);
        }
    }


    private void handlePicResult(int currentIndex, int requestCode, Intent data)
    {
        // For steps 0 and 1 an image takes two round trips. The camera or album result starts a
        // crop, and the crop's own result returns here as Crop.REQUEST_CROP.
        if (currentIndex == 0 || currentIndex == 1)
        {
            switch (requestCode)
            {
                case GetImagePopup.REQUEST_CAMERA:
                    Uri src = Uri.fromFile(new File(cameraPicPath()));
                    // The crop is sized from the screen width and the fixed 214 and 135 values
                    // given to Crop.
                    Crop.beginRectangleCrop(src, this, ScreenUtils.getScreenWidth(this),
                            214, 135);
                    break;
                case GetImagePopup.REQUEST_ALBUM:
                    // The album result carries its file path in the "selectedPath" extra.
                    Uri src2 = Uri.fromFile(new File(data.getStringExtra("selectedPath")));
                    Crop.beginRectangleCrop(src2, this, ScreenUtils.getScreenWidth(this),
                            214, 135);
                    break;

                case Crop.REQUEST_CROP:
                    Uri uri = Crop.getOutput(data);
                    final String temp_path_crop = FileUtil.getImageAbsolutePath(this, uri);
                    // Only a non-empty path is stored. The fragment is still marked chosen and
                    // hasUpload set below either way.
                    if (!TextUtils.isEmpty(temp_path_crop))
                    {
                        switch (currentIndex)
                        {
                            case 0:
                                imgMap.put("idCardImage1", temp_path_crop);
                                break;
                            case 1:
                                imgMap.put("idCardImage2", temp_path_crop);
                                break;
                        }
                    }
                    fragments.get(currentIndex).setImage(temp_path_crop);
                    fragments.get(currentIndex).setHasChosen();
                    hasUpload = true;
                    if (!hasFinished)
                        tvUploadIdentity.setText("下一步");
                    break;
            }
        }
        // The in-hand step skips cropping and takes the camera or album path directly. Any other
        // request code leaves tempUrl null.
        if (currentIndex == 2)
        {
            String tempUrl = null;
            switch (requestCode)
            {
                case GetImagePopup.REQUEST_CAMERA:
                    tempUrl = cameraPicPath();
                    break;
                case GetImagePopup.REQUEST_ALBUM:
                    tempUrl = data.getStringExtra("selectedPath");
                    break;
            }
            if (!TextUtils.isEmpty(tempUrl))
                imgMap.put("idCardImage3", tempUrl);
            fragments.get(currentIndex).setImage(tempUrl);
            fragments.get(currentIndex).setHasChosen();
            hasUpload = true;
            // After this, the next button tap goes to uploadIdentity. The button text is not
            // changed here.
            hasFinished = true;

        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case BaseController.WHAT_CERTIFICATION:
                handleUpload(msg);
                break;
        }
        return false;
    }

    private void handleUpload(Message msg)
    {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObjectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObjectEntity.Result;
        // Both flags must hold for success. The member is then marked certified in FamilyManager
        // and the finish screen is opened over this one. On failure the reply's Description is
        // shown.
        if (result.RequestSuccess && result.LogicSuccess)
        {
            showShortToast("上传成功！");
            FamilyManager.shareInstance().setCertification(familyMemberUserId);
            startActivity(new Intent(CertificationActivity.this, CertificationFinishActivity.class));
        } else
        {
            showShortToast(result.Description);
        }
    }
    /**
     * Not calling super also skips saving fragment state. On recreation, onCreate rebuilds the
     * fragments and starts again at step 0; only the camera's picture path is kept, for a camera
     * result that arrives after the recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("tempPicPath", cameraPicPath());
    }
}
