/*
 * Shows one check item's name and explanation and lists its indices below them. The caller must
 * supply a Serializable CheckItem under the "CheckItem" extra. Views are bound first because every
 * later step writes into them.
 */
package com.belrilio.youjiankang.view.Check;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckItemExplainListAdapter;
import com.belrilio.youjiankang.domain.remote.check.CheckItem;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

/**
 * 项目详情
 */
public class CheckItemExplainActivity extends BaseActivity {

    @Bind(R.id.tv_project_name)
    TextView tv_project_name;

    @Bind(R.id.tv_project_meaning)
    TextView tv_project_meaning;

    @Bind(R.id.all_item)
    AdapterLinearLayout all_item;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    private CheckItemExplainListAdapter mAdatper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem_explain);

        ButterKnife.bind(this);

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("项目详情");

        CheckItem checkItem = (CheckItem) getIntent().getSerializableExtra("CheckItem");

        // The screen depends on the "CheckItem" extra; without it checkItem is null when its
        // fields are read here.
        tv_project_meaning.setText(checkItem.explain);
        tv_project_name.setText(checkItem.checkItemName);

        // checkIndexList is shown through CheckItemExplainListAdapter inside the all_item
        // container rather than in a ListView.
        mAdatper = new CheckItemExplainListAdapter(CheckItemExplainActivity.this, checkItem.checkIndexList);

        all_item.setAdapter(mAdatper);
    }
}
