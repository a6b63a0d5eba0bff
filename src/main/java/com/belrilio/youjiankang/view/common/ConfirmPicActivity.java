/*
 * Preview screen that loads the image file named by the "img_path" extra into a MatrixImageView
 * and lets the user confirm it. The image loader's callbacks keep resultCode in step with loading,
 * and it becomes RESULT_OK only once loading completes. The title bar's right button returns that
 * code and finishes; the left button finishes without setting a result.
 */
package com.belrilio.youjiankang.view.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ConfirmPicActivity extends BaseActivity {

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_UserImg)
    MatrixImageView iv_UserImg;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * Starts at 0, the same value as RESULT_CANCELED; for example, tapping confirm before the
     * image finishes loading, or after loading fails, returns RESULT_CANCELED.
     */
    private int resultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_pic);
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });
        tv_title_center.setText("图片");

        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("确定");
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns whatever the loader callbacks last set, then finishes with the shared
                // exit animation.
                setResult(resultCode);
                finishThis();
            }
        });

        String path = getIntent().getStringExtra("img_path");
        ImageLoader.getInstance().displayImage("file://" + path, iv_UserImg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                resultCode = RESULT_CANCELED;
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                resultCode = RESULT_CANCELED;
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                resultCode = RESULT_OK;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                resultCode = RESULT_CANCELED;
            }
        });


    }

}
