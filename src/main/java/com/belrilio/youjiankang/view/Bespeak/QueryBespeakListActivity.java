/*
 * Shows a list of booking query results that the caller has already fetched. onCreate reads a
 * QueryBespeakInfo list from the "list" parcelable extra and the "idCard" and "name" strings, then
 * gives all three to QueryBespeakListAdapter, which backs the ListView. The left title image
 * closes the screen.
 */
package com.belrilio.youjiankang.view.Bespeak;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.QueryBespeakListAdapter;
import com.belrilio.youjiankang.domain.remote.bespeak.bespeakLocal.QueryBespeakInfo;

import java.util.ArrayList;

public class QueryBespeakListActivity extends BespeakBaseActivity {
    @Bind(R.id.lv_bespeak_list)
    ListView mListView;
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;
    private QueryBespeakListAdapter mAdapter;
    /**
     * Copied from the intent extras in onCreate and passed on to the adapter.
     */
    private String idCard;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_bespeak_list);
        ButterKnife.bind(this);
        // When the "list" extra is absent this is null, and the null is passed to the adapter as
        // is.
        ArrayList<QueryBespeakInfo> data = getIntent().getParcelableArrayListExtra("list");
        idCard = getIntent().getStringExtra("idCard");
        name = getIntent().getStringExtra("name");
        tv_title_center.setText("体检预约");
        // An anonymous listener is used because the activity does not implement
        // View.OnClickListener itself.
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        mAdapter = new QueryBespeakListAdapter(this, data, idCard, name);
        mListView.setAdapter(mAdapter);
    }

}
