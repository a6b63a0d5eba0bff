/*
 * Lists the user's notices in a PullToRefreshListView and loads them in pages through a
 * NoticeController whose replies arrive at handleMessage. The first request, sent from onCreate
 * with lastRecordId -1, replaces the list; later requests pass the messageId of the last loaded
 * notice and append. Tapping an unread notice asks the server to mark it read. A successful reply
 * flips the notice's status and triggers a red-dot query, whose answer is broadcast to other
 * screens. Tapping also opens a detail screen chosen by the notice type.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.NoticeListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NoticeController;
import com.belrilio.youjiankang.domain.remote.NoticeItem;
import com.belrilio.youjiankang.view.PointsCenter.Activity.PointsDetailActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements Handler.Callback,PullToRefreshBase.OnRefreshListener2<ListView>{

    private List<NoticeItem> mNotices = null;
    private NoticeListAdapter adapter;
    private NoticeController mController;
    /**
     * Paging cursor: -1 before any notice has loaded, then the messageId of the last notice held.
     * For example, if the first page ends with messageId 28, the next request sends 28.
     */
    private long lastRecordId = -1;
    @Bind(R.id.lv_notice)
    PullToRefreshListView lv_notice;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.ll_no_invitation)
    LinearLayout ll_no_notice;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        mController = new NoticeController(this, new Handler(this));
        initView();
        Map<String, Object> params = new HashMap<>();
        params.put("lastRecordId", lastRecordId);
        // The loading dialog is hidden again in handlerInvitationList once the reply arrives.
        mController.sendMessage(BaseController.WHAT_NOTICE_LIST, params);
        showLightDialog();
    }

    private void initView(){
        mNotices = new ArrayList<>();
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("消息中心");
        adapter = new NoticeListAdapter(this, mNotices);
        lv_notice.setAdapter(adapter);
        lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list's own adapter, so position is taken in the same
                // numbering the list reports.
                NoticeItem item = (NoticeItem) parent.getAdapter().getItem(position);
                // The read request is sent only for status 0, and the detail screen opens at once
                // without waiting for the reply.
                if (item.status == 0) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("messageId", item.messageId);
                    mController.sendMessage(BaseController.WHAT_READ_NOTICE, params);
                }
                switch (item.type) {
                    case 1:
                    case 3:
                        Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                        // NoticeItem is passed whole as an extra, so it must be Parcelable or
                        // Serializable. Type 2 opens the points screen with no extra, and other
                        // types open nothing.
                        intent.putExtra("NoticeItem", item);
                        startActivity(intent);
                        break;
                    case 2://积分通知
                        Intent intentPoints = new Intent(NoticeActivity.this, PointsDetailActivity.class);
                        startActivity(intentPoints);
                        break;
                }
            }
        });
        // With the mode DISABLED the pull gestures are off, so further pages load only when
        // onPullUpToRefresh is called.
        lv_notice.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_NOTICE_LIST:
                handlerInvitationList(msg);
                break;
            case BaseController.WHAT_READ_NOTICE:
                handlerReadNotice(msg);
                break;
            case BaseController.WHAT_NOTICE_RED_DOT:
                handlerNoticeRedDot(msg);
                break;
        }
        return false;
    }

    private void handlerInvitationList(Message msg){
        hideLightDialog();
        // Clearing only while the cursor is -1 means a first load replaces the list and later
        // loads append. If the first load returns nothing, the cursor stays -1 and the next reply
        // replaces the list again.
        if(lastRecordId == -1){
            mNotices.clear();
        }
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        if(result.RequestSuccess&&result.LogicSuccess){

            List<NoticeItem> notices = (List<NoticeItem>) result.Data;
            if(notices!=null&&notices.size()>0){
                mNotices.addAll(notices);
                lastRecordId = mNotices.get(mNotices.size()-1).messageId;
                adapter.notifyDataSetChanged();
            }

        }else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
        // The refresh is completed only after at least one notice has loaded.
        if(lastRecordId != -1){
            lv_notice.onRefreshComplete();
        }
        // The empty view is set once, after the first reply, so the no-notice layout does not show
        // while the first request is still pending.
        if(lv_notice.getEmptyView()==null){
            lv_notice.setEmptyView(ll_no_notice);
        }
    }

    private void handlerReadNotice(Message msg){
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        if(result.RequestSuccess&&result.LogicSuccess){
            // The reply must carry the read notice's id as a Long; only the first notice with that
            // id is marked read and redrawn.
            long messageId = (long) result.Data;
            for (NoticeItem noticeItem : mNotices) {
                if (noticeItem.messageId == messageId) {
                    noticeItem.status = 1;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // The red-dot query is sent only after a successful read, so its answer reflects the
            // notice just marked.
            mController.sendMessage(BaseController.WHAT_NOTICE_RED_DOT);
        }else{
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    void handlerNoticeRedDot(Message msg){
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        if (result.RequestSuccess && result.LogicSuccess) {
            // Data must be an Integer; 1 broadcasts FILTER_NEW_NOTICE and any other value
            // broadcasts FILTER_DISMISS_NOTICE_RED_DOT.
            int redDot = (int) result.Data;
            if(redDot == 1){
                sendCustomBroadcast("FILTER_NEW_NOTICE");
            }else{
                sendCustomBroadcast("FILTER_DISMISS_NOTICE_RED_DOT");
            }
        } else {
            Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the page after lastRecordId; once a notice has loaded the cursor is no longer
        // -1, so the reply is appended rather than replacing the list.
        Map<String, Object> params = new HashMap<>();
        params.put("lastRecordId", lastRecordId);
        mController.sendMessage(BaseController.WHAT_NOTICE_LIST, params);
    }
}
