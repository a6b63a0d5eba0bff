/*
 * Shows one image in a MatrixImageView, taking its location from the "img_path" intent extra.
 */
package com.belrilio.youjiankang.view.common;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowSingleImgActivity extends BaseActivity{
    @Bind(R.id.iv_UserImg)
    MatrixImageView iv_UserImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showsingleimg);
        ButterKnife.bind(this);
        String img_path=getIntent().getStringExtra("img_path");
        ImageLoader.getInstance().displayImage(img_path,iv_UserImg);
    }
}
