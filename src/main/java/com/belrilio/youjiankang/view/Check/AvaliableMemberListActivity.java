/*
 * Lets the user pick one member from a list passed in by the caller and returns the chosen
 * position as the activity result. onCreate binds the views, sets the title, then fills the list
 * from the "list" extra. A tap sets RESULT_OK with "index" and closes the screen, while the back
 * icon closes it without setting a result.
 */
package com.belrilio.youjiankang.view.Check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.PlanMemerListAdapter;
import com.belrilio.youjiankang.domain.remote.check.CheckPlanAvailableMember;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.List;

public class AvaliableMemberListActivity extends BaseActivity {

    @Bind(R.id.iv_title_left)
    View iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.lv_members)
    ListView lv_members;
    private PlanMemerListAdapter mAdapter;
    private List<CheckPlanAvailableMember> mFamilyMembers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_familymembers);
        ButterKnife.bind(this);

        initTitle();
        initList();
    }

    private void initTitle() {
        tv_title_center.setText("选择成员");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
    }

    private void initList() {

        // The caller must put a Serializable List of CheckPlanAvailableMember under "list"; the
        // unchecked cast is not verified at runtime.
        mFamilyMembers = (List<CheckPlanAvailableMember>) getIntent().getSerializableExtra("list");

        mAdapter = new PlanMemerListAdapter(this, mFamilyMembers);
        lv_members.setAdapter(mAdapter);

        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Only the position is returned, e.g. tapping the third row gives index 2, so the
                // caller resolves it against the same list it sent.
                intent.putExtra("index", position);
                setResult(RESULT_OK, intent);
                finishThis();
            }
        });
    }
}
