/*
 * Booking step for choosing the exam center. It asks ChannelListController for the centers that
 * match the order's vid and cityCode, and shows them in a single-choice list. The chosen center's
 * fields are copied into the cached OrderInfo, and the next button only proceeds once a choice is
 * made. The controller answers through a Handler built in onCreate on the main thread. Its replies
 * reach handleMessage, and handlerChannelList replaces the list contents.
 */
package com.belrilio.youjiankang.view.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.ChannelListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.ChannelListController;
import com.belrilio.youjiankang.domain.remote.CheckUnits;
import com.belrilio.youjiankang.domain.remote.OrderInfo;
import com.belrilio.youjiankang.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelListActivity extends OrderBaseActivity implements Handler.Callback{

    @Bind(R.id.lv_order_list)
    ListView mListView;

    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;

    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;

    @Bind(R.id.tv_selected_channel_name)
    TextView mSeletedTV;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    /**
     * The adapter is given this same instance, so the result handler refills it in place rather
     * than assigning a new list.
     */
    private ArrayList<CheckUnits> list = new ArrayList<CheckUnits>();
    private ChannelListAdapter mAdapter;
    private ChannelListController mController;
    /**
     * Set on the first row tap and never reset; it gates the next-step button.
     */
    private boolean hasSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_list);
        ButterKnife.bind(this);
        tv_title_center.setText("体检预约");

        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDlg();
            }
        });
        // The Handler is created on the main thread with this activity as callback, so controller
        // replies run handleMessage on the UI thread.
        mController = new ChannelListController(this, new Handler(this));
        mAdapter = new ChannelListAdapter(this, list);
        mListView.setAdapter(mAdapter);

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasSelected) {
                    Toast.makeText(ChannelListActivity.this, "请选择体检中心", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ChannelListActivity.this, OrderTypeEnsureActivity.class);
                    startActivity(intent);
                }

            }
        });

        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        final OrderInfo info = (OrderInfo) BaseApplication.cache.get("OrderInfo");
        // Single-choice mode makes setItemChecked uncheck the previous row.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListView.setItemChecked(position, true);
                TextView tv = (TextView) view.findViewById(R.id.tv_channel_name);
                // The label is taken from the tapped row's tv_channel_name text and inserted into
                // the chosed_channel string, which is rendered as HTML.
                mSeletedTV.setText(Html.fromHtml(getString(R.string.chosed_channel, tv.getText().toString())));
                // Position indexes list directly, which matches the rows because the adapter was
                // built on this list.
                CheckUnits checkUnits = list.get(position);
                info.checkUnitCode = checkUnits.code;
                info.checkUnitAddress = checkUnits.address;
                info.checkUnitName = checkUnits.name;
                info.checkUnitPhoneNumber = checkUnits.phoneNumber;
                info.checkUnitWorkTime = checkUnits.workTime;
                hasSelected = true;
            }
        });

        // The progress dialog stays up until handlerChannelList hides it, on success and on
        // failure alike.
        showDialog();
        Map<String , Object> params = new HashMap<String, Object>();
        params.put("vid", info.vid);
        params.put("cityCode", info.cityCode);
        mController.sendMessage(BaseController.WHAT_GET_CHANNEL_LIST, params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CHANNEL_LIST:
                handlerChannelList(msg);
                break;
            default:
                break;
        }
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // runs.
        return false;
    }

    private void handlerChannelList(Message msg) {
        hideDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;
        // Both flags must be true to replace the list. If RequestSuccess is true but LogicSuccess
        // is false, the Description is toasted and the old rows stay.
        if (result.RequestSuccess && result.LogicSuccess) {
            list.clear();
            // Data must be an ArrayList of CheckUnits; the cast is unchecked.
            list.addAll((ArrayList<CheckUnits>) result.Data);
            mAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(ChannelListActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
