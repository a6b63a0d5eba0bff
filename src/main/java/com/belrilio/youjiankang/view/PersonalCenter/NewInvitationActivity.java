/*
 * Shows the family invitations the user has received and those they have sent, as the two pages of
 * a ViewPager, with two tab labels that switch between the pages. onCreate binds the views and
 * creates a NewInvitationController whose replies come back through a Handler to handleMessage. It
 * then builds both pages in initView and asks for both lists. Each reply clears the matching list
 * and refills it in place, so the adapters built over those lists show the new rows after
 * notifyDataSetChanged. A FILTER_FAMILY_ACCEPT_INVITE broadcast asks again for the received list
 * only.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.InviteListAdapter;
import com.belrilio.youjiankang.adapter.MyInviteListAdapter;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.NewInvitationController;
import com.belrilio.youjiankang.domain.remote.InviteEntity;
import com.belrilio.youjiankang.domain.remote.MyInviteItem;
import com.belrilio.youjiankang.framework.BaseApplication;
import com.belrilio.youjiankang.view.Home.InviteOthersActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewInvitationActivity extends BaseActivity implements Handler.Callback,View.OnClickListener,ViewPager.OnPageChangeListener{


    /**
     * Posts requests and delivers each result as a Message whose what is the request code and
     * whose obj is a MessageObjectEntity.
     */
    private NewInvitationController invitationController;

    @Bind(R.id.iv_title_left)
    ImageView iv_title_left;

    @Bind(R.id.tv_title_center)
    TextView tv_title_center;

    @Bind(R.id.tv_title_right)
    TextView tv_title_right;

    @Bind(R.id.tv_invitation_send)
    TextView tv_invitation_send;//发出的邀请

    @Bind(R.id.tv_invitation_recived)
    TextView tv_invitation_recived;//收到的邀请

    @Bind(R.id.vp_invitation)
    ViewPager vp_invitation;
    /**
     * Both lists are handed to their adapters once in initView, and after that they are only
     * cleared and refilled, never reassigned.
     */
    private List<InviteEntity> inviteEntityList = null;
    private List<MyInviteItem> myInviteItems = null;
    private InviteListAdapter adapter;
    private MyInviteListAdapter mMyInviteAdapter;
    /**
     * Page 0 holds the received invitations and page 1 the sent ones; onClick and onPageSelected
     * rely on this order.
     */
    private List<ListView> pages = new ArrayList<ListView>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        // Binding must come before initView, which uses the bound views, and the controller must
        // exist before requireInvitationList sends through it.
        ButterKnife.bind(this);
        invitationController = new NewInvitationController(this, new Handler(this));
        initView();
        requireInvitationList();
        registerCustomReceiver("FILTER_FAMILY_ACCEPT_INVITE");
    }

    //请求邀请列表
    public void requireInvitationList(){
        // Sends both requests at once; their replies may arrive in either order, and handleMessage
        // handles each one on its own.
        invitationController.sendMessage(BaseController.WHAT_NEWINVITATION_LIST);
        invitationController.sendMessage(BaseController.WHAT_MY_INVITATION_LIST);
    }

    //初始化view
    private void initView(){
        inviteEntityList = new ArrayList<InviteEntity>();
        myInviteItems = new ArrayList<>();
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThis();
            }
        });
        tv_title_center.setText("家人邀请");
        tv_title_right.setText("邀请");
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(NewInvitationActivity.this,InviteOthersActivity.class);
                startActivity(intent);
            }
        });

        //收到的邀请
        adapter = new InviteListAdapter(this, inviteEntityList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_accept_invitation) {
                    Object[] tag= (Object[]) v.getTag();
                    int status= (int) tag[0];
                    if(status==0){
                        Intent intent=new Intent(NewInvitationActivity.this,AcceptInvitationActivity.class);
                        long inviteId= (long) tag[1];
                        intent.putExtra("inviteId",inviteId);
                        startActivity(intent);
                    }
                }
            }
        });

        //发出的邀请
        mMyInviteAdapter = new MyInviteListAdapter(this, myInviteItems);


        for (int i = 0; i < 2; i++) {
            // Inflated with the pager as parent so the page gets layout params, but not attached,
            // because instantiateItem adds each page to the container itself.
            ListView listView=(ListView)getLayoutInflater().inflate(R.layout.page_invite_list,vp_invitation,false);
            pages.add(listView);
        }
        pages.get(0).setAdapter(adapter);
        // Status 1 opens the inviter's health info using inviterUserId, status 2 shows a notice
        // dialog, and any other status does nothing.
        pages.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InviteEntity inviteEntity = inviteEntityList.get(position);
                int status = inviteEntity.getStatus();
                switch (status) {
                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(NewInvitationActivity.this, MemberHealthInfoActivity.class);
                        intent.putExtra("familyMemberUserId", inviteEntity.getInviterUserId());
                        startActivity(intent);
                        break;
                    case 2:
                        new AlertDialog.Builder(NewInvitationActivity.this)
                                .setMessage("该成员已经和你解除了关系")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                        break;
                }
            }
        });
        pages.get(1).setAdapter(mMyInviteAdapter);
        tv_invitation_recived.setOnClickListener(this);
        tv_invitation_send.setOnClickListener(this);
        vp_invitation.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough to match a view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeViewAt(position);
            }
        });
        // The listener is added after the adapter is set, so no selection event fires for the
        // initial page; the tabs start in whatever enabled state the layout gives them.
        vp_invitation.addOnPageChangeListener(this);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Disables the tab of the visible page and enables the other one, so the enabled tab is
        // the one that switches away; with two pages only positions 0 and 1 occur.
        if (position==0){
            tv_invitation_recived.setEnabled(false);
            tv_invitation_send.setEnabled(true);
        }else if (position==1){
            tv_invitation_recived.setEnabled(true);
            tv_invitation_send.setEnabled(false);
        }
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case BaseController.WHAT_NEWINVITATION_LIST:
                handlerInvitationList(msg);
                break;
            case BaseController.WHAT_MY_INVITATION_LIST:
                handlerMyInviteList(msg);
                break;
        }
        // Returning false lets the Handler run its own handleMessage, which does nothing for the
        // plain Handler made in onCreate.
        return false;
    }

    //收到的邀请消息handler
    private void handlerInvitationList(Message msg){
        hideLightDialog();
        // The list is cleared and redrawn before the result is checked, so a failed request leaves
        // page 0 empty and shows only the toast. On success with, for example, three entities, the
        // page shows those three.
        inviteEntityList.clear();
        adapter.notifyDataSetChanged();
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        if(result.RequestSuccess&&result.LogicSuccess){

            List<InviteEntity> inviteEntities = (List<InviteEntity>) result.Data;
            if(inviteEntities!=null&&inviteEntities.size()>0){
                inviteEntityList.addAll(inviteEntities);
                adapter.notifyDataSetChanged();
            }
            // Removed only when the request succeeds; onResume also removes it each time the
            // screen comes back.
            BaseApplication.getContext().removeNotification(1);
        }else{
            Toast.makeText(this,result.Description,Toast.LENGTH_SHORT).show();
        }
    }

    //发出的邀请消息handler
    private void handlerMyInviteList(Message msg){
        hideLightDialog();
        myInviteItems.clear();
        BaseController.MessageObjectEntity obj = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = obj.Result;
        if(result.RequestSuccess&&result.LogicSuccess){

            // A null or empty list adds nothing, but the notification is still removed because the
            // request itself succeeded.
            List<MyInviteItem> items = (List<MyInviteItem>) result.Data;
            if(items!=null&&items.size()>0){
                myInviteItems.addAll(items);
                mMyInviteAdapter.notifyDataSetChanged();
            }
            BaseApplication.getContext().removeNotification(1);
        }else{
            Toast.makeText(this,result.Description,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getContext().removeNotification(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        String filterAction = intent.getAction();
        // Only the received list is requested again; the sent list is left as it is.
        if("FILTER_FAMILY_ACCEPT_INVITE".equals(filterAction)){
            invitationController.sendMessage(BaseController.WHAT_NEWINVITATION_LIST);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab labels only move the pager; onPageSelected then updates their enabled states.
        switch (v.getId()){
            case R.id.tv_invitation_recived:
                vp_invitation.setCurrentItem(0);
                break;
            case R.id.tv_invitation_send:
                vp_invitation.setCurrentItem(1);
                break;
        }
    }

}
