/*
 * Lists the check items of a package, taken from the "CheckItems" parcelable list extra, with a
 * back icon that closes the screen.
 */
package com.belrilio.youjiankang.view.Check;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.CheckPackageItemsAdapter;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanPackage;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.List;

/**
 * 套餐项目明细
 */
public class CheckPackageItemsActivity extends BaseActivity {


    @Bind(R.id.listView)
    ListView mListView;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_package_content);

        // Binding must come before the adapter and title setup, which write into the bound views.
        ButterKnife.bind(this);

        // The caller must store the items with putParcelableArrayListExtra under "CheckItems"; the
        // list is handed straight to CheckPackageItemsAdapter.
        List<CheckPlanPackage.CheckItem> list = getIntent().getParcelableArrayListExtra("CheckItems");

        mListView.setAdapter(new CheckPackageItemsAdapter(this,list));

        tv_title_center.setText("套餐项目明细");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }
}
