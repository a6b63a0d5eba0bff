/*
 * Shows three swipeable intro pages with a row of position dots, or goes straight to StartActivity
 * when launched outside the about screen and SharedPreferenceManager reports no new version. The
 * "from" extra picks the mode. FROM_FLAG_ABOUTUS shows a title bar with a back arrow and hides the
 * last page's enter button; any other value wires that button to MainActivity or NewLoginActivity
 * depending on login state. initView inflates the pages once into viewList, which the inner pager
 * adapter serves, and builds dotsList, which the page listener recolors.
 */
package com.belrilio.youjiankang.view.Login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.manager.SharedPreferenceManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Home.MainActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @Bind(R.id.vp_guide)
    ViewPager vp_guide;
    @Bind(R.id.ll_dots)
    LinearLayout ll_dots;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Holds the three inflated pages in display order; the adapter reads from it and the dot loop
     * makes one dot per entry.
     */
    private List<View> viewList = new ArrayList<>();
    private List<View> dotsList = new ArrayList<>();
    /**
     * Launch mode read from the "from" extra; it is 0 when the extra is absent, which takes the
     * normal first-run path.
     */
    private int from;
    /**
     * 来自关于界面,通用
     */
    public static final int FROM_FLAG_ABOUTUS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_activity);
        ButterKnife.bind(this);

        from = getIntent().getIntExtra("from", 0);

        // Launches from the about screen always show the guide; otherwise the guide appears only
        // when IsNewVersion is true.
        if (from != FROM_FLAG_ABOUTUS && !SharedPreferenceManager.getInstance().IsNewVersion()) {
            startActivity(new Intent(this, StartActivity.class));
            finishThis();
        } else {
            initView();
        }
    }

    private void initView() {
        if (from == FROM_FLAG_ABOUTUS){
            rl_title.setVisibility(View.VISIBLE);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_left);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishThis();
                }
            });

            TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
            tv_title.setText("功能介绍");
        }

        View view1 = LayoutInflater.from(this).inflate(R.layout.guide_first, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.guide_second, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.guide_third, null);

        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        // Each guide image becomes a square the width of the screen, for example 1080 by 1080 on a
        // display 1080 pixels wide.
        int pix = ScreenUtils.getScreenWidth(this);

        for (View view : viewList) {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_guide);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = pix;
            params.height = pix;
            imageView.setLayoutParams(params);
        }

        TextView tv_getIn = (TextView) view3.findViewById(R.id.tv_getin);
        if (from == FROM_FLAG_ABOUTUS){
            // INVISIBLE hides the button but keeps its space in the layout.
            tv_getIn.setVisibility(View.INVISIBLE);
        }else{
            tv_getIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Logged-in users skip login and go to the main screen.
                    if (UserInfoManager.shareInstance().getLoginStatus()){
                        intent.setClass(GuideActivity.this, MainActivity.class);
                    }else{
                        intent.setClass(GuideActivity.this, NewLoginActivity.class);
                    }

                    startActivity(intent);
                    finishThis();
                }
            });
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        vp_guide.setAdapter(adapter);

        for (int i = 0; i < viewList.size(); i++) {
            View dotsView = new View(this);
            // These ints are pixel values, so the dots are 10 by 10 pixels with 18-pixel margins
            // at any screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(18, 18, 18, 18);
            dotsView.setLayoutParams(params);
            // The first dot starts dark to match page 0 before any page change is reported.
            if (i == 0) {
                dotsView.setBackgroundResource(R.drawable.bg_dot_dark);
            } else {
                dotsView.setBackgroundResource(R.drawable.bg_dot_light);
            }
            ll_dots.addView(dotsView);
            dotsList.add(dotsView);
        }
        vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot at the selected position is dark; all the others are set light.
                if (!dotsList.isEmpty()) {
                    for (int i = 0; i < dotsList.size(); i++) {
                        if (i == position) {
                            dotsList.get(i).setBackgroundResource(R.drawable.bg_dot_dark);
                        } else {
                            dotsList.get(i).setBackgroundResource(R.drawable.bg_dot_light);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the views already in viewList. Each page's object is the view itself, which is why
     * isViewFromObject is an identity check.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The size check skips removal for positions past the end of the list.
            if (viewList.size() > position)
                container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are reused, not recreated, so each one is added back to the container when its
            // page is instantiated.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
