/*
 * Shows the user's point history as a paged pull-to-refresh list. onCreateView inflates the layout
 * once, attaches an adapter over the shared pointRecords list and starts the first request;
 * pull-down asks again from cursor -1, pull-up asks for the page after lastPointRecordId. Each
 * reply goes through handleMessage to handleRecordList, which reads flag and cursor from the
 * reply's Params to stop the matching progress indicator, clears the list when the request started
 * from -1, appends the page and moves the cursor to the last record's id.
 */
package com.belrilio.youjiankang.view.PointsCenter.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.PointHistoryAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.PointRecordController;
import com.belrilio.youjiankang.domain.remote.PointRecord;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 */
public class PointRecordFragment extends Fragment implements Handler.Callback,
        PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Cached across view recreations so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    private PullToRefreshListView lv_history; // 积分历史列表
    public static final int FIRST_FLAG = 0; // 标识请求数据是刚进页面
    public static final int REFRESH_FLAG = 1; // 标识当前请求数据是刷新
    public static final int LOAD_MORE_FLAG = 2; //标识当前请求数据为加载更多
    private PointRecordController recordController;
    private List<PointRecord> pointRecords = new ArrayList<>(); // 积分记录列表
    private PointHistoryAdapter adapter; // 积分历史适配器
    private long lastPointRecordId = -1; // 最后一条记录的标识（首页时传入-1）


    public PointRecordFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_pointhistory, container, false);
        }
        // A new controller and Handler are made on each view creation while rootView and
        // pointRecords persist, so a recreated view keeps the loaded records and its first request
        // continues from the current cursor rather than -1.
        recordController = new PointRecordController(getActivity(),new Handler(this));
        lv_history = (PullToRefreshListView)rootView.findViewById(R.id.lv_pointHistoryList);
        adapter = new PointHistoryAdapter(getActivity(),pointRecords);
        lv_history.setAdapter(adapter);
        lv_history.setOnRefreshListener(this);
        // 请求积分数据 从开始(刚进此页面)请求数据
        ((BaseActivity)getActivity()).showLightDialog();
        getData(lastPointRecordId,0);
        // The cached rootView may still belong to the container from the previous creation;
        // detaching it lets the caller add it again, since Android rejects adding a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent !=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * lastPointRecordId is a long so it is boxed as Long; handleRecordList casts the Params values
     * back with (long) and (int), which only works if the boxed types match.
     */
    private void getData(long lastPointRecordId,int flag){
        Map<String,Object> params = new HashMap<>();
        params.put("lastPointRecordId",lastPointRecordId);
        params.put("flag",flag);
        recordController.sendMessage(BaseController.WHAT_POINTSCENTER_GETPOINTRECORDLIST,params);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_POINTSCENTER_GETPOINTRECORDLIST:
                handleRecordList(msg);
                break;
        }
        return false;
    }

    /**
     * 处理积分记录列表的回调
     * @param msg
     */
    private void handleRecordList(Message msg) {
        BaseController.MessageObjectEntity objectEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = objectEntity.Result;
        int flag = (int)objectEntity.Params.get("flag");
        long lastPointRecordId = (long)objectEntity.Params.get("lastPointRecordId");
        // The reply can arrive after the fragment has left its activity; returning here avoids
        // casting a null activity and touching a detached view.
        if(getActivity() == null){
            return;
        }
        // 停止刷新的转圈 或者 停止等待框
        switch (flag){
            case FIRST_FLAG:
                ((BaseActivity)getActivity()).hideLightDialog();
                break;
            case LOAD_MORE_FLAG :
            case REFRESH_FLAG :
                lv_history.onRefreshComplete();
                break;
        }
        if (result.RequestSuccess &&
                result.LogicSuccess){
            if(result.Data!=null){
                // 如果请求成功，获取Data数据（一页数据）
                List<PointRecord> newPointRecords = (List<PointRecord>) result.Data;
                // An empty page changes nothing: the cursor stays and even a pull-down refresh
                // leaves the old records in place.
                if(newPointRecords.size() > 0){
                    // 如果list大小大于0，说明能返回数据，刷新列表，更改lastPointRecordId
                    if(lastPointRecordId == -1){ // 是刷新重来，刷新之前先清空一下list
                        pointRecords.clear();
                    }
                    PointRecord pointRecord = newPointRecords.get(newPointRecords.size()-1);
                    // If the page ends with the record whose pointRecordId is 21, the next pull-up
                    // sends 21.
                    this.lastPointRecordId = pointRecord.pointRecordId;
                    pointRecords.addAll(newPointRecords);
                    adapter.notifyDataSetChanged();
                }
            }
        } else{
            // 否则（请求没成功或者“逻辑”没成功）提示返回的错误描述
            Toast.makeText(getActivity(),result.Description,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(-1,REFRESH_FLAG); // 刷新数据
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(lastPointRecordId,LOAD_MORE_FLAG);
    }
}
