/*
 * Fragment in the personal-data entry steps that lets the user pick a weight on a horizontal
 * slider ruler. onCreateView inflates and binds the layout only once, then reruns setup on every
 * call. The image follows the shared static tempUserInfo.sex, and the slider starts at any saved
 * positive weight. Slider changes are mirrored as an integer into tv_weight, and
 * preVerifyNextOrLastStep parses that text back into tempUserInfo.weight. The included bar's
 * tv_last and tv_next pass their clicks to the host activity's LastStep and NextStep.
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
import com.belrilio.youjiankang.view.customview.HorizonSliderRuler;

public class WeightFragment extends Fragment {

    @Bind(R.id.slide_weight)
    HorizonSliderRuler slide_weight;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.include_weight)
    View include;
    @Bind(R.id.iv_weight_img)
    ImageView iv_weight_img;

    EntryPersonalDataActivity entryPersonalDataActivity;

    private View rootview;

    private TextView lastStep;
    private TextView nextStep;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        entryPersonalDataActivity = (EntryPersonalDataActivity) getActivity();
        // The root is cached in rootview, so inflation and binding happen on the first call only.
        // Later calls reuse the same views but still rerun initView and initLastAndNext.
        if ( rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_weight, container, false);
            ButterKnife.bind(this, rootview);
        }
        initView();

        initLastAndNext();

        // A cached root can still be attached to an earlier container, and returning a view that
        // already has a parent would make the framework's add fail. Detaching it first avoids
        // that.
        ViewGroup parent = (ViewGroup) rootview.getParent();
        if( parent != null ){
            parent.removeView( rootview);
        }
        return rootview;
    }

    private void initView() {
        // A sex of 0 selects the girl image, and any other value selects the boy image.
        iv_weight_img.setImageResource(EntryPersonalDataActivity.tempUserInfo.sex==0?R.mipmap.girl:R.mipmap.boy);
        if(EntryPersonalDataActivity.tempUserInfo.weight>0){
            slide_weight.resetDefault((int)EntryPersonalDataActivity.tempUserInfo.weight);
        }

        slide_weight.setSliderChangedListener(new HorizonSliderRuler.SliderChangedListener() {
            @Override
            public void OnChanged(float value) {
                // The cast truncates toward zero, so a slider value of 62.8 is shown as "62".
                int temp = (int)value;
                tv_weight.setText(temp+"");
            }
        });
    }

    public void preVerifyNextOrLastStep(){
        // Reads the slider-driven label, so text "63" stores 63. Text that is not an integer
        // string makes Integer.valueOf throw NumberFormatException.
        EntryPersonalDataActivity.tempUserInfo.weight =  Integer.valueOf(tv_weight.getText().toString());
    }

    private void initLastAndNext(){
        lastStep = (TextView) include.findViewById(R.id.tv_last);
        lastStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity)getActivity()).LastStep(view);
            }
        });

        nextStep = (TextView) include.findViewById(R.id.tv_next);
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((EntryPersonalDataActivity)getActivity()).NextStep(view);
            }
        });
    }

}
