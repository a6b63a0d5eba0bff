/*
 * Lists the user's bespeak items and opens OrderInfoActivity for the tapped one. onCreate wires
 * the title bar and the list, then asks OrderListController for WHAT_GET_MY_BESPEAK_LIST and shows
 * a dialog. handleMessage routes the reply to handlerOrderList, which hides the dialog and either
 * fills the list or shows the server's description in a toast. bespeakItems is the list handed to
 * the adapter, so it is changed in place and the adapter is notified rather than replaced.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BespeakListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.OrderListController;
import com.belrilio.youjiankang.domain.remote.BespeakItem;
import com.belrilio.youjiankang.view.Order.OrderInfoActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyBespeakListActivity extends BaseActivity implements Handler.Callback{

    @Bind(R.id.iv_title_left)
    View iv_title_left;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.lv_order_list)
    ListView lv_order_list;
    @Bind(R.id.empty_view)
    View empty_view;

    private OrderListController mController;

    private List<BespeakItem> bespeakItems = new ArrayList<>();
    private BespeakListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        ButterKnife.bind(this);

        tv_title_center.setText("我的预约");
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        mAdapter = new BespeakListAdapter(this, bespeakItems);
        lv_order_list.setAdapter(mAdapter);
        lv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the tapped position, and only its vid travels
                // to the detail screen, under the extra key "vid".
                BespeakItem item = mAdapter.getItem(position);
                Intent intent = new Intent(MyBespeakListActivity.this, OrderInfoActivity.class);
                intent.putExtra("vid", item.vid);
                startActivity(intent);
            }
        });

        mController = new OrderListController(this, new Handler(this));
        mController.sendMessage(BaseController.WHAT_GET_MY_BESPEAK_LIST);
        showDialog();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case BaseController.WHAT_GET_MY_BESPEAK_LIST:
                handlerOrderList(message);
                break;
            default:
                break;
        }
        return false;
    }

    private void handlerOrderList(Message message) {
        hideDialog();
        BaseController.MessageObjectEntity msgObject = (BaseController.MessageObjectEntity)message.obj;
        BaseController.RequestResult result = msgObject.Result;
        if(result.RequestSuccess && result.LogicSuccess){
            List<BespeakItem> items = (List<BespeakItem>)result.Data;
            // Items are appended, not swapped in, so each successful reply adds to what is already
            // shown; onCreate sends a single request.
            bespeakItems.addAll(items);
            mAdapter.notifyDataSetChanged();
            // The empty view is attached only after a successful reply. From here the ListView
            // shows it whenever the adapter has no rows, for example when the server returns zero
            // items.
            lv_order_list.setEmptyView(empty_view);
        }
        else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
