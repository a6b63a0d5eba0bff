/*
 * Runs the points centre screen: the member's point total, a short list of point records that can
 * be expanded, and links to rules, details, point transfer and the credits market. onCreate binds
 * the views, creates a PointsCenterController whose replies arrive through this activity as
 * Handler.Callback, wires the clicks in initView and calls requestData. handlerGetPointList stores
 * the reply in memberPointInfo and copies at most DEFAULT_SHOW_COUNT records into memberPointList,
 * which the adapter displays. The expand toggle and the transfer button both read memberPointInfo,
 * so they do nothing until a successful reply arrives.
 */
package com.belrilio.youjiankang.view.PointsCenter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.HomePointListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.PointsCenterController;
import com.belrilio.youjiankang.domain.remote.MemberPointInfo;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PointsCenterActivity extends BaseActivity implements Handler.Callback
{
    PointsCenterController pointsCenterController;

    @Bind(R.id.iv_title_left)
    ImageView     iv_title_left;        //返回按钮
    @Bind(R.id.tv_title_center)
    TextView      tv_title_center;      //标题

    @Bind(R.id.tv_title_right)
    TextView      tv_title_right;      //规则

    @Bind(R.id.tv_my_points)
    TextView      tv_my_points;         //我的积分

    @Bind(R.id.bt_sendPoint)
    Button        bt_sendPoint;         //转增积分

    @Bind(R.id.lv_member_pointlist)
    ListView      lv_member_pointlist;   //积分流水

    @Bind(R.id.iv_point_detail)
    ImageView     iv_point_detail;      //查看更多

    @Bind(R.id.ll_getMorePoints)
    LinearLayout  ll_getMorePoints;     //赚更多积分

    @Bind(R.id.homePoint)
    LinearLayout  homePoint;            //积分交易记录

    @Bind(R.id.ll_point_market)
    LinearLayout  ll_point_market;    //积分商城

    @Bind(R.id.ll_my_point)
    LinearLayout  ll_my_point;          //我的积分



    /**
     * This holds the last successful reply. It is null until then, and also null if a successful
     * reply carried no Data.
     */
    MemberPointInfo memberPointInfo;

    /**
     * These are only the rows currently displayed: the first rows of
     * memberPointInfo.memberPointList, or all of them when expanded. The list is refilled in place
     * and never reassigned.
     */
    private List<MemberPointInfo.MemberPointItem> memberPointList = new ArrayList<>();
    private HomePointListAdapter adapter;

    /**
     * This is the number of rows shown while collapsed.
     */
    int DEFAULT_SHOW_COUNT = 3;
    /**
     * This is used both as the request code when starting SendPointsActivity and as the result
     * code onActivityResult checks for.
     */
    int SENDPOINT_CODE = 1000;
    private String marketUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointscenter);
        ButterKnife.bind(this);

        pointsCenterController = new PointsCenterController(this, new Handler(this));
        initView();
        requestData();
    }

    private void initView()
    {
        //点击返回
        iv_title_left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finishThis();
            }
        });

        //设置标题
        tv_title_center.setText("积分中心");
        tv_title_right.setText("规则");
        tv_title_right.setVisibility(View.VISIBLE);
        //点击规则
        tv_title_right.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                Intent intent = new Intent(PointsCenterActivity.this,PointRulerActivity.class);
                startActivity(intent);
            }
        });

        ll_my_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PointsCenterActivity.this,PointsDetailActivity.class));
            }
        });


        //跳转到转增积分
        bt_sendPoint.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Without a loaded reply there is no point total to pass, so the click is ignored.
                if (memberPointInfo != null)
                {
                    Intent intent = new Intent(PointsCenterActivity.this,SendPointsActivity.class);
                    intent.putExtra("myPointNumber",memberPointInfo.myPointNumber);
                    startActivityForResult(intent,SENDPOINT_CODE);
                }
            }
        });

        iv_point_detail.setVisibility(View.GONE);
        // The tag holds the toggle state, 0 for collapsed and 1 for expanded. The button stays
        // hidden until a reply has more than DEFAULT_SHOW_COUNT rows.
        iv_point_detail.setTag(0);
        iv_point_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (memberPointInfo != null)
                {
                    // Example with 5 records: collapsed shows 3. A tap copies all 5 and points the
                    // arrow up; a second tap copies back the first 3 and points it down.
                    int isMore = (int) view.getTag();
                    if (isMore == 0)
                    {
                        view.setTag(1);
                        iv_point_detail.setImageResource(R.mipmap.arrow_toup_gray);
                        if (memberPointInfo.memberPointList != null)
                        {
                            memberPointList.clear();
                            for (int i=0;i<memberPointInfo.memberPointList.size();i++)
                            {
                                memberPointList.add(memberPointInfo.memberPointList.get(i));
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        view.setTag(0);
                        iv_point_detail.setImageResource(R.mipmap.arrow_todown_gray);
                        if (memberPointInfo.memberPointList != null)
                        {
                            // len is the smaller of DEFAULT_SHOW_COUNT and the record count, so a
                            // list of 2 records copies both without reading past its end.
                            int len = DEFAULT_SHOW_COUNT;
                            if (memberPointInfo.memberPointList.size() < len)
                            {
                                len = memberPointInfo.memberPointList.size();
                            }
                            memberPointList.clear();
                            for (int i=0;i<len;i++)
                            {
                                memberPointList.add(memberPointInfo.memberPointList.get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        adapter = new HomePointListAdapter(this,memberPointList);
        lv_member_pointlist.setAdapter(adapter);

        ll_getMorePoints.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PointsCenterActivity.this,PointsDetailActivity.class));
            }
        });
        ll_point_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PointsCenterActivity.this, CreditActivity.class);
                intent.putExtra("navColor","#4DD363");//导航栏颜色
                intent.putExtra("titleColor","#ffffff");//标题颜色
                startActivity(intent);

                // The listener is stored in a static field of CreditActivity, so it is replaced on
                // each market click and cleared in onDestroy. Only onLocalRefresh acts: it fetches
                // the point data again so the total shown here is reloaded.
                CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                    @Override
                    public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {

                    }

                    @Override
                    public void onLoginClick(WebView webView, String currentUrl) {

                    }

                    @Override
                    public void onCopyCode(WebView mWebView, String code) {

                    }

                    @Override
                    public void onLocalRefresh(WebView mWebView, String credits) {
                        //通过重新拉接口获取积分
                        requestData();
                    }
                };
            }
        });

    }

    void requestData()
    {
        // The loading dialog is shown for every request. handlerGetPointList hides it before
        // checking the result, so it closes on failure as well.
        showLightDialog();
        pointsCenterController.sendMessage(BaseController.WHAT_POINTSCENTER_GETMEMBERPOINTLIST);
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case BaseController.WHAT_POINTSCENTER_GETMEMBERPOINTLIST:
                handlerGetPointList(msg);
                break;
            default:
                break;
        }
        // As with any Handler.Callback, returning false lets the Handler's own handleMessage run
        // too.
        return false;
    }

    void handlerGetPointList(Message msg)
    {
        hideLightDialog();
        BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageObject.Result;

        // On failure, memberPointInfo keeps its previous value and the displayed rows are
        // untouched; only a toast with Description appears.
        if ((result.RequestSuccess) && (result.LogicSuccess))
        {
            memberPointInfo = (MemberPointInfo) result.Data;
            // A successful reply with null Data changes nothing on screen but leaves
            // memberPointInfo null, which disables the transfer and toggle clicks.
            if(memberPointInfo != null)
            {
                tv_my_points.setText(String.valueOf(memberPointInfo.myPointNumber));

                if (memberPointInfo.memberPointList != null)
                {
                    if (memberPointInfo.memberPointList.size() > 0)
                    {
                        // The record section is hidden for an empty list. A null list leaves both
                        // the section and the rows as they were.
                        homePoint.setVisibility(View.VISIBLE);
                    } else {
                        homePoint.setVisibility(View.GONE);
                    }
                    // A reload shows the collapsed rows, so the toggle is reset to collapsed.
                    iv_point_detail.setTag(0);
                    iv_point_detail.setImageResource(R.mipmap.arrow_todown_gray);
                    int len = DEFAULT_SHOW_COUNT;
                    // With 3 or fewer records all are copied; with more, only the first 3 are
                    // copied and the expand arrow is made visible.
                    if (memberPointInfo.memberPointList.size() <= len)
                    {
                        len = memberPointInfo.memberPointList.size();
                    } else {
                        iv_point_detail.setVisibility(View.VISIBLE);
                    }

                    memberPointList.clear();
                    for (int i=0;i<len;i++)
                    {
                        memberPointList.add(memberPointInfo.memberPointList.get(i));
                    }

                    adapter.notifyDataSetChanged();
                }
            }

        } else {

            Toast.makeText(PointsCenterActivity.this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The refresh is keyed on resultCode, not requestCode, matching SENDPOINT_CODE, so
        // SendPointsActivity has to finish with result code 1000 for the total to reload.
        if (resultCode == SENDPOINT_CODE)
        {
            requestData();
        }
    }

    @Override
    protected void onDestroy()
    {
        // This is cleared before the activity goes away so the static field no longer holds a
        // listener that refers to this activity.
        CreditActivity.creditsListener = null;
        super.onDestroy();
    }
}
