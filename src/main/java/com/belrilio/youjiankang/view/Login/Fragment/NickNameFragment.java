/*
 * Nickname and portrait step of the personal-data flow driven by EntryPersonalDataActivity. Each
 * time its view is created, it fills the nickname field and the portrait from the shared statics
 * tempUserInfo and tempPortrait. Tapping the portrait or its label opens a GetImagePopup over a
 * dimmed window. The activity passes a chosen picture back through setHeaderLocalPath. It calls
 * the preVerify methods when the user leaves the step, and they copy the trimmed nickname into
 * tempUserInfo.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.util.StringUtil;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;
import com.belrilio.youjiankang.view.customview.GetImagePopup;
import com.belrilio.youjiankang.view.customview.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import static com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity.tempPortrait;
import static com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity.tempUserInfo;

public class NickNameFragment extends Fragment {

    @Bind(R.id.iv_set_portrait)
    public RoundImageView iv_setportrait;

    @Bind(R.id.tv_setportrait)
    public TextView textSetPortrait;

    @Bind(R.id.et_personal_nickname)
    public EditText editNickName;

    private GetImagePopup pop_setPortrait;

    private View rootview;
    @Bind(R.id.include_nick)
    View include;
    private TextView lastStep,nextStep;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding happen once. The cached root view is detached from any earlier
        // parent before it is returned, because a view can belong to only one parent.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_nickname, container, false);
            ButterKnife.bind(this, rootview);
        }
        initView();
        initLastAndNext();
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initView(){

        if(!StringUtil.isTrimEmpty(tempUserInfo.nickName)){
            editNickName.setText(tempUserInfo.nickName);
        }

        if(!StringUtil.isTrimEmpty(tempUserInfo.headImgUrl)){
            ImageLoader.getInstance().displayImage(tempUserInfo.headImgUrl, iv_setportrait);
        }else if(!StringUtil.isTrimEmpty(tempPortrait)){
            ImageLoader.getInstance().displayImage("file://" + tempPortrait, iv_setportrait);
        }else{
            iv_setportrait.setImageResource(tempUserInfo.sex == 0x00? R.mipmap.girl_portrait_unchecked : R.mipmap.boy_portrait_unchecked);
        }

        iv_setportrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on every tap, so getTempPicPath reports the most recently
                // opened one.
                pop_setPortrait = new GetImagePopup(getActivity(), GetImagePopup.SingleOrMulti.single);
                pop_setPortrait.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                //设置Activity的亮度
                ScreenUtils.setWindowBrightness(getActivity(), 0.5f);
            }
        });

        textSetPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label repeats the portrait's click and opens the same popup.
                iv_setportrait.performClick();
            }
        });

    }

    /**
     * Null until the portrait has been tapped once.
     */
    public String getTempPicPath(){
        return pop_setPortrait != null ? pop_setPortrait.getTempPicPath() : null;
    }

    private void initLastAndNext(){
        lastStep = (TextView)include.findViewById(R.id.tv_last);
        lastStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity)getActivity()).LastStep(view);
            }
        });
        nextStep = (TextView)include.findViewById(R.id.tv_next);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity)getActivity()).NextStep(view);
            }
        });
    }

    public void setHeaderLocalPath(String localPath) {
        // Before the view is made (the steps start again after a recreation) initView shows it.
        if (iv_setportrait != null)
            ImageLoader.getInstance().displayImage("file://" + localPath, iv_setportrait);
        // The path is stored in the shared static, so later view creations show the same picture.
        EntryPersonalDataActivity.tempPortrait = localPath;
    }

    /**
     * Returns true only when a nickname remains after trimming, and stores it in tempUserInfo.
     * Otherwise a toast asks for one and the stored nickname stays unchanged. For example, "  abc
     * " is saved as "abc", while "   " fails.
     */
    public boolean preVerifyNextStep(){
        boolean result = false;
        String nickName = editNickName.getText().toString().trim();
        if(StringUtil.isEmpty(nickName)){
            Toast.makeText(getActivity(), "请输入昵称", Toast.LENGTH_SHORT).show();
        }else{
            tempUserInfo.nickName = nickName;
            result = true;
        }
        return result;
    }

    public void preVerifyLastStep(){
        // Going back skips the check, so whatever was typed, even an empty string, is kept for
        // when the step is shown again.
        tempUserInfo.nickName = editNickName.getText().toString().trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that is still open, so its window does not outlive the fragment.
        if(pop_setPortrait!=null && pop_setPortrait.isShowing())
            pop_setPortrait.dismiss();
    }

}
