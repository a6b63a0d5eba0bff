/*
 * Height step of the personal-data flow hosted by EntryPersonalDataActivity. The ruler's position
 * is mirrored into the height label. The shared static tempUserInfo seeds the ruler and the
 * portrait image, and preVerifyNextOrNextStep copies the label back into tempUserInfo.height. The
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
import com.belrilio.youjiankang.view.customview.VerticalSliderRuler;

import static com.belrilio.youjiankang.view.Login.activity.EntryPersonalDataActivity.tempUserInfo;

public class HeightFragment extends Fragment {

    @Bind(R.id.tv_height)
    TextView tv_height;

    @Bind(R.id.ruler_height)
    VerticalSliderRuler ruler_height;

    @Bind(R.id.iv_height_img)
    ImageView iv_height_img;

    @Bind(R.id.include_height)
    View include;
    private TextView lastStep,nextStep;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound once and then reused. The image, ruler and buttons are
        // set up again on every call, so they reflect the current tempUserInfo.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_height, container, false);
            ButterKnife.bind(this, rootview);
        }
        // A sex of 0x00 shows the girl picture, and any other value shows the boy picture.
        iv_height_img.setImageResource(tempUserInfo.sex == 0x00? R.mipmap.girl : R.mipmap.boy);
        initRuler();
        initLastAndNext();
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if (parent != null) {
            parent.removeView(rootview);
        }
        return rootview;
    }

    private void initRuler(){
        // A height of zero or less leaves the ruler at its own default.
        if(tempUserInfo.height > 0){
            ruler_height.resetDefault((int) tempUserInfo.height);
        }

        ruler_height.setSliderChangedListener(new VerticalSliderRuler.SliderChangedListener() {
            @Override
            public void OnChanged(float currentOffset) {
                // The offset is truncated, not rounded, so 170.8 shows as 170.
                int value = (int)currentOffset;
                tv_height.setText(""+value);
            }
        });
    }

    public void preVerifyNextOrNextStep(){
        // Reads the label, not the ruler, so the stored height is the last whole number shown.
        // Integer.valueOf throws NumberFormatException if the label is empty or not numeric.
        tempUserInfo.height = Integer.valueOf(tv_height.getText().toString());
    }

    private void initLastAndNext(){
        include = rootview.findViewById(R.id.include_height);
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
