/*
 * Lets the user pick one check center from a list and then continues the booking flow. The
 * inherited type field decides where the list comes from, which booking object the pick fills in
 * and which screen comes next. For type 1 the centers come from a CityCenter passed in the intent
 * and the next screen is BespeakDateActivity. For type 2 the centers are fetched by
 * ChannelListController using vid and cityCode, and the next screen is BespeakTypeEnsureActivity.
 * hasSelected, set by an item click, gates the next button.
 */
package com.belrilio.youjiankang.view.Bespeak;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.BespeakChannelAdapter;
import com.belrilio.youjiankang.adapter.CheckPlanChannelAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.Order.ChannelListController;
import com.belrilio.youjiankang.domain.remote.CityCenter;
import com.belrilio.youjiankang.domain.remote.check.CheckUnits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelListActivity extends BespeakBaseActivity implements Handler.Callback {

    @Bind(R.id.lv_order_list)
    ListView mListView;
    @Bind(R.id.btn_next_step)
    Button mNextStepBtn;
    @Bind(R.id.btn_last_step)
    Button mLastStepBtn;
    @Bind(R.id.tv_selected_channel_name)
    TextView mSelectedTV;
    /**
     * 标题栏控件
     */
    @Bind(R.id.tv_title_right)
    TextView tv_title_right;
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;


    private CheckPlanChannelAdapter checkPlanChannelAdapter;
    private BespeakChannelAdapter bespeakChannelAdapter;
    private ChannelListController mController;
    /**
     * Backing list of the type 2 adapter. It is cleared and refilled in place, so the adapter
     * created in onCreate sees new data after notifyDataSetChanged.
     */
    private ArrayList<CheckUnits> list = new ArrayList<>();
    /**
     * Becomes true on the first item click and never resets. A later click only replaces the
     * stored center.
     */
    private boolean hasSelected = false;
    /**
     * 预约计划获取的中心列表
     */
    private CityCenter cityCenter;
    /**
     * Filled from the picked center in type 1 only.
     */
    private String mnCheckCenterCode;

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

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a pick, the booking object lacks the center fields the next screen
                // relies on.
                if (!hasSelected) {
                    showShortToast("请选择体检中心");
                    return;
                }

                Intent intent = new Intent();
                switch (type) {
                    case 1:
                        intent.setClass(ChannelListActivity.this, BespeakDateActivity.class);
                        break;
                    case 2:
                        intent.setClass(ChannelListActivity.this, BespeakTypeEnsureActivity.class);
                        break;
                }
                startActivity(intent);
            }
        });

        mLastStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });

        // Single choice mode keeps just one row highlighted as the user changes the pick.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked row as checked explicitly, so the highlight follows the row
                // the user touched.
                mListView.setItemChecked(position, true);
                TextView tv = (TextView) view.findViewById(R.id.tv_channel_name);
                // The clicked row's name is inserted into the chosed_channel string resource,
                // which is then rendered as HTML so its markup shows as styling.
                mSelectedTV.setText(Html.fromHtml(getString(R.string.chosed_channel, tv.getText().toString())));

                switch (type) {
                    case 1:
                        // position indexes the same list that backs this type's adapter, so row n
                        // maps to checkCenterList entry n.
                        CityCenter.CheckCenter checkCenter = cityCenter.checkCenterList.get(position);
                        checkPlanBespeakInfo.commCheckCenterCode = checkCenter.commCheckCenterCode;
                        checkPlanBespeakInfo.checkCenterWorkTime = checkCenter.workTime;
                        checkPlanBespeakInfo.checkCenterPhoneNumber = checkCenter.phoneNumber;
                        checkPlanBespeakInfo.checkCenterAddress = checkCenter.address;
                        checkPlanBespeakInfo.checkCenterName = checkCenter.name;
                        mnCheckCenterCode = checkCenter.mnCheckCenterCode;
                        hasSelected = true;
                        break;
                    case 2:
                        CheckUnits checkUnits = list.get(position);
                        bespeakInfo.checkUnitCode = checkUnits.code;
                        bespeakInfo.checkUnitAddress = checkUnits.address;
                        bespeakInfo.checkUnitName = checkUnits.name;
                        bespeakInfo.checkUnitPhoneNumber = checkUnits.phoneNumber;
                        bespeakInfo.checkUnitWorkTime = checkUnits.workTime;
                        hasSelected = true;
                        break;
                }
            }
        });

        switch (type) {
            case 1:
                cityCenter = (CityCenter) getIntent().getSerializableExtra("cityCenter");
                // If the extra or its center list is missing, no adapter is set and the list stays
                // empty, so nothing can be selected.
                if (cityCenter != null && cityCenter.checkCenterList != null) {
                    checkPlanChannelAdapter = new CheckPlanChannelAdapter(this, cityCenter.checkCenterList);
                    mListView.setAdapter(checkPlanChannelAdapter);
                }
                break;
            case 2:
                // The adapter is attached to the still-empty list before the request.
                // handlerChannelList then fills the list and refreshes the rows.
                bespeakChannelAdapter = new BespeakChannelAdapter(this, list);
                mListView.setAdapter(bespeakChannelAdapter);
                mController = new ChannelListController(this, new Handler(this));
                showLightDialog();
                Map<String, Object> params = new HashMap<>();
                params.put("vid", bespeakInfo.vid);
                params.put("cityCode", bespeakInfo.cityCode);
                mController.sendMessage(BaseController.WHAT_GET_CHANNEL_LIST, params);
                break;
        }

    }


    /**
     * Only the channel list reply is handled. Returning false leaves the Handler free to run its
     * own handling too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_GET_CHANNEL_LIST:
                handlerChannelList(msg);
                break;
        }
        return false;
    }

    /**
     * On success the list is replaced with the server's units; on failure the old rows stay and
     * the server's description is shown as a toast.
     */
    private void handlerChannelList(Message msg) {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult requestResult = messageObject.Result;
        if (requestResult.RequestSuccess && requestResult.LogicSuccess) {
            list.clear();
            list.addAll((ArrayList<CheckUnits>) requestResult.Data);
            bespeakChannelAdapter.notifyDataSetChanged();
        } else {
            showShortToast(requestResult.Description);
        }
    }
}
