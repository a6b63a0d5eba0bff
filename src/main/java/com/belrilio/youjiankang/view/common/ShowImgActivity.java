/*
 * Full-screen image gallery: the launching intent supplies image paths and a starting index, each
 * non-empty path becomes a MatrixImageView loaded through the shared ImageLoader, and a ViewPager
 * pages through those views. onCreate reads the extras and builds the loading listener before
 * initView, which needs both to create every view up front. The inner adapter serves pages
 * straight from the imageViews list.
 */
package com.belrilio.youjiankang.view.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.customview.MatrixImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowImgActivity extends BaseActivity{
    /**
     * Intent extra keys: KEY_IMG_LIST holds an ArrayList of strings, and KEY_POSITION holds the
     * page to open, which defaults to 0.
     */
    public static final String KEY_IMG_LIST = "img_list";
    public static final String KEY_POSITION = "currentItem";
    @Bind(R.id.vp_showImg)
    ViewPager vp_showImg;
    private MatrixPagerAdapter adapter;
    private List<MatrixImageView> imageViews = new ArrayList<MatrixImageView>();
    private List<String> img_paths;
    private int currentIndex;
    ImageLoadingListener imageLoadingListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimg);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        img_paths=intent.getStringArrayListExtra(KEY_IMG_LIST);
        currentIndex=intent.getIntExtra(KEY_POSITION,0);
        // One listener is shared by every image, so the light dialog is shown when any load starts
        // and hidden when any load completes, fails or is cancelled.
        imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                showLightDialog();
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                hideLightDialog();
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                hideLightDialog();
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                hideLightDialog();
            }
        };
        initView();
    }

    private void initView()
    {
        if (null!=img_paths&&img_paths.size()>0){
            for (String img_path:img_paths) {
                // Empty paths are skipped, so an index in imageViews can be lower than the
                // matching index in img_paths; with paths a, empty, b, the view for b sits at
                // index 1.
                if (!TextUtils.isEmpty(img_path)){
                    MatrixImageView imageView = new MatrixImageView(this);
                    if (img_path .contains("http://")||img_path .contains("https://")){
                        ImageLoader.getInstance().displayImage(img_path ,imageView,imageLoadingListener);
                    }else{
                        ImageLoader.getInstance().displayImage("file://"+img_path,imageView,imageLoadingListener);
                    }
                    imageViews.add(imageView);
                }
            }
        }

        adapter=new MatrixPagerAdapter();
        vp_showImg.setAdapter(adapter);
        vp_showImg.setCurrentItem(currentIndex);
    }


    private class MatrixPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (imageViews.size() > position)
                container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
