/*
 * Sex step of the personal-data flow hosted by EntryPersonalDataActivity. Two images act as a
 * toggle that writes the choice straight into the shared static tempUserInfo.sex, 0x01 for man and
 * 0x00 for woman. HeightFragment and NickNameFragment read this value to pick their pictures. The
 * last and next buttons in the included bar forward to the activity's LastStep and NextStep.
 */
package com.belrilio.youjiankang.view.Login.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity;

import static com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity.tempUserInfo;

public class SexFragment extends Fragment {

    @Bind(R.id.iv_sex_man)
    ImageView iv_man;

    @Bind(R.id.iv_sex_woman)
    ImageView iv_woman;

    @Bind(R.id.include_sex)
    View include;
    private TextView lastStep,nextStep;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding happen only the first time, and later creations reuse the root
        // view. The images and listeners are set up again from tempUserInfo each time, and the
        // view is detached from any old parent.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_sex, container, false);
            ButterKnife.bind(this, rootview);
        }
        initNext();
        initLastAndNext();
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initNext(){

        // The checked picture follows the stored value. For any other value, both images keep
        // their layout pictures.
        if(tempUserInfo.sex == 0x01){
            iv_man.setImageResource(R.mipmap.boy_portrait_checked);
            iv_woman.setImageResource(R.mipmap.girl_portrait_unchecked);
        }else if(tempUserInfo.sex == 0x00) {
            iv_woman.setImageResource(R.mipmap.girl_portrait_checked);
            iv_man.setImageResource(R.mipmap.boy_portrait_unchecked);
        }

        iv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap acts only when the other sex is selected, so tapping the image already
                // chosen does nothing. A value other than 0x00 or 0x01 makes both taps do nothing.
                if(tempUserInfo.sex == 0x00) {
                    iv_man.setImageResource(R.mipmap.boy_portrait_checked);
                    iv_woman.setImageResource(R.mipmap.girl_portrait_unchecked);
                    tempUserInfo.sex = 0x01;
                }
            }
        });
        iv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tempUserInfo.sex == 0x01) {
                    iv_woman.setImageResource(R.mipmap.girl_portrait_checked);
                    iv_man.setImageResource(R.mipmap.boy_portrait_unchecked);
                    tempUserInfo.sex = 0x00;
                }
            }
        });
    }

    private void initLastAndNext(){
        // Both buttons cast the host to EntryPersonalDataActivity, so the fragment must be hosted
        // by that activity.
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
}
