/*
 * Shows one of three identity-card upload steps (front, back, held in hand), chosen by the "flag"
 * argument, with instructions and a reference picture. The host must pass a Bundle with "flag"
 * before attach, because onAttach reads it and initView, called from onCreateView, switches on it.
 * After the host picks a photo, it calls setImage to show it and setHasChosen to turn the caption
 * into a green re-upload prompt. From then on, tapping the caption calls reselect on the handler
 * set through setIdentityHandler.
 */
package com.belrilio.youjiankang.view.Certification.Fragment;

import android.content.Context;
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class IdentityFragment extends Fragment {

    /**
     * Values expected in the "flag" argument; each one selects the text and reference image of one
     * step in initView.
     */
    public static final String FLAG_IDENTITY_FRONT = "idCardImage1";//身份证正面
    public static final String FLAG_IDENTITY_BACK = "idCardImage2";//身份证反面
    public static final String FLAG_IDENTITY_IN_HAND = "idCardImage3";//手持身份证

    @Bind(R.id.tv_notice)
    TextView tvNotice;
    @Bind(R.id.iv_identity)
    ImageView ivIdentity;
    @Bind(R.id.tv_pic_notice)
    TextView tvPicNotice;

    private String flag;
    private boolean hasChosen;//是否已经上传过，true:已经上传过，button文字跟颜色出现变化，点击需要重新调用相应模块

    private IdentityHandler identityHandler;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // getArguments must return a Bundle here, so the fragment has to be created with arguments
        // before it is attached.
        flag = getArguments().getString("flag");
    }

    public void setIdentityHandler(IdentityHandler identityHandler) {
        this.identityHandler = identityHandler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_identity_front, container, false);
        ButterKnife.bind(this, view);

        initView();
        return view;
    }

    private void initView() {

        // A flag matching none of the three cases leaves the layout's own text and image
        // unchanged.
        switch (flag) {
            case FLAG_IDENTITY_FRONT:
                tvNotice.setText("第一步: 请上传你的身份证正面照片\n确保身份证四边角完整，姓名和身份证号码清晰可辨");
                ivIdentity.setImageResource(R.mipmap.identity_front);
                tvPicNotice.setText("正面参考照片");
                break;
            case FLAG_IDENTITY_BACK:
                tvNotice.setText("第二步: 请上传你的身份证反面照片\n确保身份证四边角完整，签发机关和有效期限清晰可辨");
                ivIdentity.setImageResource(R.mipmap.identity_back);
                tvPicNotice.setText("反面参考照片");
                break;
            case FLAG_IDENTITY_IN_HAND:
                tvNotice.setText("第三步: 请上传你的手持身份证照片\n确保身份证号码、姓名以及人脸清晰可辨");
                ivIdentity.setImageResource(R.mipmap.identity_in_hand);
                tvPicNotice.setText("手持证件参考照片");
                break;
        }

        tvPicNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Before setHasChosen the caption is only a label and taps do nothing; with no
                // handler set, the tap also does nothing.
                if (hasChosen && identityHandler != null) {
                    identityHandler.reselect();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * 设置显示图片
     *
     * @param imgPath 本地图片路径
     */
    public void setImage(String imgPath) {
        ImageLoader.getInstance().displayImage("file://" + imgPath, ivIdentity);
    }

    /**
     * 是否已经选择过图片，文字变化
     */
    public void setHasChosen() {
        // Writes to tvPicNotice, so it may only be called while the view is bound, between
        // onCreateView and onDestroyView.
        this.hasChosen = true;
        tvPicNotice.setText("重新上传");
        tvPicNotice.setTextColor(getResources().getColor(R.color.main_color_green));
    }

    /**
     * 处理选择按钮的逻辑回调
     */
    public interface IdentityHandler {
        /**
         * Called only from the caption's click listener, and only after setHasChosen has run.
         */
        public void reselect();
    }
}
