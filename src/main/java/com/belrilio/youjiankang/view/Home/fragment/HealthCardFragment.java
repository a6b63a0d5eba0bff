/*
 * Shows one health card page per family member in a pull-to-refresh ViewPager. The list is
 * requested through HealthCardController when the view is created, on pull-to-refresh, on the
 * listed broadcasts, and when the fragment reappears with a changed member count. Each reply
 * reaches handleMessage and then handlerHealthCardList. That method stores the list, drops cards
 * whose userId judgeUserId maps to 0, and rebuilds every page. Each page is made by
 * CardFragment.getInstance from the whole list and its position.
 */
package com.belrilio.youjiankang.view.Home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.health.HealthCardController;
import com.belrilio.youjiankang.domain.remote.HealthCardList;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.FastBlur;
import com.belrilio.youjiankang.view.common.BaseFragment;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.ILoadingLayout;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshBase;
import com.belrilio.youjiankang.view.customview.PullToRefreshLibrary.View.PullToRefreshViewPager;
import com.belrilio.youjiankang.view.customview.ZoomOutPageTransformer;

import java.util.Iterator;
import java.util.List;

/**
 * 健康卡主界面
 *
 */
public class HealthCardFragment extends BaseFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener {

    private HealthCardController mCardController;
    /**
     * Passed whole to every page. Its healthCardList is the same object as mFamilyMembers, so
     * filtering that list changes this one too.
     */
    private HealthCardList mHealthCardList;
    private List<HealthCardList.HealthCard> mFamilyMembers;
    private FragmentStatePagerAdapter mPagerAdapter;

    @Bind(R.id.fl_vp_container)
    FrameLayout fl_vp_container;
    @Bind(R.id.vp_health_card)
    PullToRefreshViewPager vp_health_card;
    private boolean hasSetAnimation = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_card, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Replies are delivered to handleMessage on the main thread.
        mCardController = new HealthCardController(getActivity(), new Handler(this));

        // 按系统版本设置卡片间距和内边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Margin and padding differ by SDK level. The padding around the wrapper, together
            // with the clipping being switched off below, leaves room for neighbouring cards to
            // show at the edges.
            vp_health_card.setPageMargin(dp2px(8));
            vp_health_card.getRefreshableViewWrapper().setPadding(dp2px(24), dp2px(10), dp2px(24), dp2px(10));
        }
        else
        {
            vp_health_card.setPageMargin(dp2px(0));
            vp_health_card.getRefreshableViewWrapper().setPadding(dp2px(20), dp2px(6), dp2px(20), dp2px(6));
        }

        ILoadingLayout loadingLayout = vp_health_card.getLoadingLayoutProxy();

        loadingLayout.setRefreshingLabel("正在刷新...");
        loadingLayout.setReleaseLabel("松开刷新");
        loadingLayout.setPullLabel("继续右拉刷新");

        vp_health_card.getRefreshableViewWrapper().setClipChildren(false);
        vp_health_card.getRefreshableViewWrapper().setClipToPadding(false);

        vp_health_card.setOnRefreshListener(this);

        // false keeps the pager's normal child drawing order while ZoomOutPageTransformer scales
        // pages during scrolls.
        vp_health_card.getRefreshableView().setPageTransformer(false, new ZoomOutPageTransformer());

        mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Before the first successful reply mHealthCardList is null, and that null is what
                // the page receives.
                return CardFragment.getInstance(mHealthCardList, position);
            }

            @Override
            public int getCount() {
                // Always one page more than the member count; with no data yet there is exactly
                // one page, and three members give four.
                return mFamilyMembers == null ? 1 : mFamilyMembers.size() + 1;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged recreate all pages, which is how
                // new data and new avatars or nicknames reach existing cards.
                return POSITION_NONE;
            }
        };

        vp_health_card.setAdapter(mPagerAdapter);

        vp_health_card.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Redraws the container on every scroll step so card parts drawn outside the
                // pager's bounds follow the movement.
                fl_vp_container.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each action registered here is handled in onReceiveBroadcast.
        this.registerCustomReceiver(
                new String[]
                        {
                                "FILTER_Family_CHANGE",
                                "FILTER_TASK_ITEM_CHANGE",
                                "FILTER_FAMILY_ACCEPT_INVITE",
                                "FILTER_USER_HEAD_CHANGE",
                                "FILTER_USER_NICKNAME_CHANGE",
                                "FILTER_ADD_NEW_REPORT",
                                "FILTER_PLAN_CHANGE",
                                "FILTER_TASK_INFO_CHANGE",
                                "FILTER_REFRESH_REPORT_LIST",
                                "FILTER_DELETE_PHOTO_REPORT",
                                "FILTER_DELETE_REPORT",
                                "FILTER_TASK_STATUS_CHANGE",
                                "FILTER_STEP_TARGET_CHANGE",
                                "FILTER_BP_TARGET_CHANGE",
                                "FILTER_BS_TARGET_CHANGE"



                        }
        );

        // The dialog shown here is hidden when the reply reaches handlerHealthCardList.
        mCardController.sendMessage(BaseController.WHAT_HEALTH_CARD_LIST);
        this.showLightDialog();


    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 8 dp gives 8 * 2.75 + 0.5 = 22.5, so 22.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Draws bkg into a bitmap half its size, scaled by √2/2 and shifted so the centre stays in
     * view, then blurs it with FastBlur at radius 2. A 400x300 source gives a 200x150 overlay
     * shifted by about -29.3.
     */
    private void blur(Bitmap bkg, ImageView imageView) {
        float radius = 2;
        float scaleFactor = 2;
        Bitmap overlay = Bitmap.createBitmap((int) (bkg.getWidth() / scaleFactor),
                (int) (bkg.getHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale((float) (Math.sqrt(2) / scaleFactor), (float) (Math.sqrt(2) / scaleFactor));
        float translation = -(float) ((canvas.getWidth() - canvas.getWidth() / Math.sqrt(2)) / 2);
        canvas.translate(translation, translation);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        imageView.setImageBitmap(overlay);

    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        String filterAction = intent.getAction();

        // Data-changing actions refetch the whole list. Avatar and nickname changes only rebuild
        // the pages from the list already held.
        if ("FILTER_Family_CHANGE".equals(filterAction)
                || "FILTER_TASK_STATUS_CHANGE".equals(filterAction)
                || "FILTER_TASK_ITEM_CHANGE".equals(filterAction)

                || "FILTER_Family_CHANGE".equals(filterAction)
                || "FILTER_FAMILY_ACCEPT_INVITE".equals(filterAction)
                || "FILTER_ADD_NEW_REPORT".equals(filterAction)
                || "FILTER_PLAN_CHANGE".equals(filterAction)
                || "FILTER_TASK_INFO_CHANGE".equals(filterAction)
                || "FILTER_REFRESH_REPORT_LIST".equals(filterAction)
                || "FILTER_DELETE_PHOTO_REPORT".equals(filterAction)
                || "FILTER_DELETE_REPORT".equals(filterAction)
                || "FILTER_STEP_TARGET_CHANGE".equals(filterAction)
                || "FILTER_BP_TARGET_CHANGE".equals(filterAction)
                || "FILTER_BS_TARGET_CHANGE".equals(filterAction)
                )
            mCardController.sendMessage(BaseController.WHAT_HEALTH_CARD_LIST);
        else if ("FILTER_USER_HEAD_CHANGE".equals(filterAction)
                || "FILTER_USER_NICKNAME_CHANGE".equals(filterAction))

            // 刷新一下头像
            mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case BaseController.WHAT_HEALTH_CARD_LIST:
                this.handlerHealthCardList(msg);
                break;
            default:
                break;
        }

        return false;
    }

    private void handlerHealthCardList(Message msg) {
        this.hideLightDialog();

        // Stops the pull indicator when a pull started this request.
        if (vp_health_card.isRefreshing())
            vp_health_card.onRefreshComplete();

        BaseController.MessageObjectEntity messageEntity = (BaseController.MessageObjectEntity) msg.obj;
        BaseController.RequestResult result = messageEntity.Result;

        if (result.RequestSuccess && result.LogicSuccess) {
            mHealthCardList = (HealthCardList) result.Data;

            // A null Data changes neither the pages nor the offscreen limit.
            if (mHealthCardList != null) {
                mFamilyMembers = mHealthCardList.healthCardList;

                if (mFamilyMembers != null) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is edited in place.
                    Iterator<HealthCardList.HealthCard> iterator = mFamilyMembers.iterator();
                    while (iterator.hasNext()) {
                        HealthCardList.HealthCard healthCard = iterator.next();
                        if (FamilyManager.shareInstance().judgeUserId(healthCard.userId) == 0) {
                            iterator.remove();
                        }
                    }
                }

                mPagerAdapter.notifyDataSetChanged();

                // Keeps every page alive by matching the limit to the page count; for example
                // three members give 4.
                vp_health_card.setOffscreenPageLimit(mFamilyMembers == null ? 0 : mFamilyMembers.size() + 1);
            }

        } else
            Toast.makeText(getActivity(), result.Description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 如果家庭成员人数发生改变，就要刷新健康卡
        if (!hidden && (mFamilyMembers == null || mFamilyMembers.size() != FamilyManager.shareInstance().getMemberCountIncludeMe())) {
            mCardController.sendMessage(BaseController.WHAT_HEALTH_CARD_LIST);
            this.showLightDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh shows no dialog; handlerHealthCardList ends the pull indicator when the
        // reply arrives.
        mCardController.sendMessage(BaseController.WHAT_HEALTH_CARD_LIST);
    }
}
