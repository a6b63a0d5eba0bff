/*
 * Shows the my-points page: a titled screen whose body is a PointRecordFragment placed in
 * fm_point_container. onCreate binds the views, takes the support fragment manager, builds the
 * fragment list in initView and then shows the first entry with loadFragment(0). That order
 * matters, because loadFragment reads both fragmentManager and fragments.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.view.PointsCenter.Fragment.PointRecordFragment;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的积分页面
 */
public class PointsDetailActivity extends BaseActivity
{
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;     //返回
    @Bind(R.id.tv_title_center)
    TextView  tv_title_center;  //标题
    FragmentManager fragmentManager;

    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointdetail);
        ButterKnife.bind(this);
        fragmentManager = this.getSupportFragmentManager();
        initView();
        loadFragment(0);
    }

    private void initView() {

        tv_title_center.setText("我的积分");

        fragments = new ArrayList<>();
        fragments.add(new PointRecordFragment());


        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishThis();
            }
        });

    }


    /**
     * In one transaction every fragment except pos is hidden. The one at pos is added to the
     * container the first time and only shown afterwards. With the single fragment here,
     * loadFragment(0) just adds and shows it.
     */
    private void loadFragment(int pos) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i != pos) {
                transaction.hide(fragments.get(i));
            } else {
                if (!fragments.get(pos).isAdded()) {
                    transaction.add(R.id.fm_point_container, fragments.get(pos)).show(fragments.get(pos));
                } else {
                    transaction.show(fragments.get(pos));
                }
            }
        }
        transaction.commit();
    }

    /**
     * With super skipped, the fragment manager's state is not written to the bundle, so a
     * recreated activity does not restore an old fragment next to the new one loadFragment adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存状态
    }
}
