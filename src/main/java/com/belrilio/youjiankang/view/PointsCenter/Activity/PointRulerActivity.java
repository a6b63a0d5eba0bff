/*
 * Shows the points rules page: three lists of point items (one-time, daily and activity), each
 * under a text header. onCreate sets the layout, creates a PointItemController with a Handler
 * bound to this activity and asks it for the point item list, then binds the views and builds
 * headers and adapters in initView. The reply comes back through handleMessage, which passes it to
 * handleItemList. That method sorts the items by type into the three list fields and notifies the
 * adapters, or shows the error description as a toast.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.PointListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.PointItemController;
import com.belrilio.youjiankang.domain.remote.PointItem;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.AdapterLinearLayout.AdapterLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看积分规则
 */
public class PointRulerActivity extends BaseActivity implements Handler.Callback
{
    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;        //返回按钮
    @Bind(R.id.tv_title_center)
    TextView tv_title_center;        //标题

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.all_active_point)
    AdapterLinearLayout all_active_point;   //活动积分

    @Bind(R.id.all_onece_point)
    AdapterLinearLayout all_onece_point;    //一次性积分

    @Bind(R.id.all_daily_point)
    AdapterLinearLayout all_daily_point;    //每日积分

    /**
     * These three lists are never reassigned; they are the objects handed to the adapters in
     * initView, and handleItemList clears and refills them in place.
     */
    private List<PointItem> mOncePoints = new ArrayList<>();
    private List<PointItem> mDailyPoints = new ArrayList<>();
    private List<PointItem> mActivePoints = new ArrayList<>();

    private PointListAdapter mOnceAdapter,mDailyAdapter,mActiveAdapter;
    private PointItemController pointItemController;
    @Override
    @Nullable
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pointitem);

        // The Handler is created on the UI thread, so replies posted to it run handleMessage on
        // that thread, where touching the views is allowed.
        pointItemController = new PointItemController(PointRulerActivity.this,new Handler(this));
        pointItemController.sendMessage(BaseController.WHAT_POINTSCENTER_GETPOINTITEMLIST);

        ButterKnife.bind(this);
        initView(getLayoutInflater());
    }

    private void initView(LayoutInflater inflater) {

        //返回
        iv_title_left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finishThis();
            }
        });

        tv_title_center.setText("积分规则");

        // Each header is inflated with its list as parent so its layout parameters fit that
        // container, but with attachToRoot false so it is added only through addHeaderView.
        TextView header_once = (TextView) inflater.inflate(R.layout.header_point_list,all_onece_point,false);
        header_once.setText("一次性积分项目");
        all_onece_point.addHeaderView(header_once);

        TextView header_daily = (TextView) inflater.inflate(R.layout.header_point_list,all_daily_point,false);
        header_daily.setText("每日积分项目");
        all_daily_point.addHeaderView(header_daily);

        TextView header_active = (TextView) inflater.inflate(R.layout.header_point_list,all_active_point,false);
        header_active.setText("活动积分项目");
        all_active_point.addHeaderView(header_active);


        mOnceAdapter = new PointListAdapter(this,mOncePoints);
        mDailyAdapter = new PointListAdapter(this,mDailyPoints);
        mActiveAdapter = new PointListAdapter(this,mActivePoints);

        all_onece_point.setAdapter(mOnceAdapter);
        all_daily_point.setAdapter(mDailyAdapter);
        all_active_point.setAdapter(mActiveAdapter);

    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case BaseController.WHAT_POINTSCENTER_GETPOINTITEMLIST:
                handleItemList(msg);
                break;
            default:
                break;
        }

        // Returning false tells the Handler the message was not fully consumed, so the Handler's
        // own handleMessage also runs after this one.
        return false;
    }

    private void handleItemList(Message msg)
    {
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        // Both flags must hold: the request reached the server and the server accepted it. On
        // failure the three lists keep their old items and only a toast with Description appears.
        if ((result.RequestSuccess) && (result.LogicSuccess))
        {
            List<PointItem> pointRecords = (List<PointItem>) result.Data;

            // Clearing first means a successful reply with null or empty Data empties all three
            // lists instead of leaving old items.
            mOncePoints.clear();
            mDailyPoints.clear();
            mActivePoints.clear();

            if ((pointRecords != null))
            {
                for (PointItem item : pointRecords)
                {
                    // Type 1 goes to the one-time list, 2 to daily and 3 to activity; any other
                    // type is dropped. For items typed 1, 3, 2, 5, each list gets one item and the
                    // type 5 item is shown nowhere.
                    switch (item.getType())
                    {
                        case 1:
                            mOncePoints.add(item);
                            break;
                        case 2:
                            mDailyPoints.add(item);
                            break;
                        case 3:
                            mActivePoints.add(item);
                            break;
                        default:
                            break;
                    }
                }
            }


            mOnceAdapter.notifyDataSetChanged();
            mDailyAdapter.notifyDataSetChanged();
            mActiveAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }
}
