/*
 * Shows one family member's profile header above four tabbed pages: report list, photo report
 * list, check plan and health task. Each page is a fragment that receives the member's user id in
 * its arguments. A ViewPager and a RadioGroup are kept in step: a page change checks the matching
 * radio button and shows or hides the title's add button, and a radio check moves the pager. An
 * indicator view under the tabs slides by following scroll offsets. The title's right button
 * starts a create flow chosen by the current page, and broadcasts about nickname or portrait
 * changes refresh the header.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.adapter.MemberPageAdapter;
import com.belrilio.youjiankang.framework.AppManager;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.util.ScreenUtils;
import com.belrilio.youjiankang.view.Check.NewCheckPlanStartActivity;
import com.belrilio.youjiankang.view.PersonalCenter.Fragment.CheckPlanFragment;
import com.belrilio.youjiankang.view.PersonalCenter.Fragment.HealthTaskFragment;
import com.belrilio.youjiankang.view.PersonalCenter.Fragment.PhotoReportListFragment;
import com.belrilio.youjiankang.view.PersonalCenter.Fragment.ReportListFragment;
import com.belrilio.youjiankang.view.Report.NewExamReportActivity;
import com.belrilio.youjiankang.view.Report.NewExamReportAuthActivity;
import com.belrilio.youjiankang.view.Report.NewPhotoReportActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员健康信息页
 */
public class MemberHealthInfoActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {

	// 左侧按钮
	@Bind(R.id.iv_title_left)
	ImageView iv_title_left;

	// 标题栏文本
	@Bind(R.id.tv_title_center)
	TextView tv_title_center;

	// 右侧按钮
	@Bind(R.id.iv_title_right)
	ImageView iv_title_right;

	// 成员信息
	@Bind(R.id.ll_member_info)
	LinearLayout ll_member_info;

	// 成员头像
	@Bind(R.id.iv_portrait)
	ImageView iv_portrait;

	// 显示名
	@Bind(R.id.tv_show_name)
	TextView tv_show_name;

	// 昵称
	@Bind(R.id.tv_nickname)
	TextView tv_nickname;

	// 小导航条
	@Bind(R.id.rg_member_info)
	RadioGroup rg_member_info;

	// 内容
	@Bind(R.id.vp_member_info)
	ViewPager vp_member_info;

	// 成员userID
	private String familyMemberUserId = "";

	// 头像显示控制器
	private DisplayImageOptions options;

	// 初始页面位置
	private int pageIndex = 0;

	// Fragment列表
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	// 可移动指示器
	@Bind(R.id.view_indicator)
	View view_indicator;

	// 指示器宽度
	private int itemWidth;

	// 指示器布局
	private LinearLayout.LayoutParams layoutParams;

	// 上次参数
	private String lastParamCustomerName;
	/**
	 * Together with lastParamCustomerName, decides whether creating a report on page 0 opens the
	 * authorization screen, which is the case when this number equals the member's phone.
	 */
	private String lastParamPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_health_info);

		ButterKnife.bind(this);

		// Rounds the portrait with a corner radius of 360 and caches it in memory and on disk. The
		// default boy image is shown while loading, for an empty url and on failure.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(360)).cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.mipmap.main_card_default_boy)
				.showImageForEmptyUri(R.mipmap.main_card_default_boy).showImageOnFail(R.mipmap.main_card_default_boy).build();

		// initData fills fragmentList before initView builds the adapter from it and divides the
		// screen width by its size. In the other order that divisor would be zero.
		initData();
		initView();

		// 注册广播
		registerCustomReceiver(new String[] {
				"FILTER_USER_NICKNAME_CHANGE",
				"FILTER_USER_HEAD_CHANGE" });
	}

	private void initData() {
		// Null if the extra is missing, and in that case null is what the fragments and
		// FamilyManager lookups receive.
		familyMemberUserId = getIntent().getStringExtra("familyMemberUserId");
		// Defaults to page 0; initView selects this page at its end.
		pageIndex = getIntent().getIntExtra("pageIndex", 0);
		// The same Bundle instance is given to all four fragments as their arguments.
		Bundle bundle = new Bundle();
		bundle.putString("familyMemberUserId", familyMemberUserId);

		ReportListFragment reportListFragment = new ReportListFragment();
		PhotoReportListFragment photoReportListFragment = new PhotoReportListFragment();
		CheckPlanFragment checkPlanFragment = new CheckPlanFragment();
		HealthTaskFragment healthTaskFragment = new HealthTaskFragment();

		reportListFragment.setArguments(bundle);
		photoReportListFragment.setArguments(bundle);
		checkPlanFragment.setArguments(bundle);
		healthTaskFragment.setArguments(bundle);

		// This insertion order fixes the page indices used by onClick, onPageSelected and
		// onCheckedChanged: 0 reports, 1 photo reports, 2 check plan, 3 health task.
		fragmentList.add(reportListFragment);
		fragmentList.add(photoReportListFragment);
		fragmentList.add(checkPlanFragment);
		fragmentList.add(healthTaskFragment);
	}

	private void initView() {
		setTitle("成员信息");
		iv_title_left.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
		ll_member_info.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(
				FamilyManager.shareInstance().getHeadImageUrl(
						familyMemberUserId), iv_portrait, options);
		String showName;
		// The signed-in user is labelled 我 instead of by a show name.
		if (FamilyManager.shareInstance().judgeUserId(familyMemberUserId) == FamilyManager.USERID_MYSELF) {
			showName = "我";
		} else {
			showName = FamilyManager.shareInstance().getMemberShowName(
					familyMemberUserId);
		}
		tv_show_name.setText(showName);
		tv_nickname.setText("昵称："
				+ FamilyManager.shareInstance().getMemberNickName(
				familyMemberUserId));

		MemberPageAdapter adapter = new MemberPageAdapter(
				getSupportFragmentManager(), fragmentList);
		vp_member_info.setAdapter(adapter);
		// The offscreen limit equals the page count, so all four fragments stay alive while the
		// user swipes between them.
		vp_member_info.setOffscreenPageLimit(fragmentList.size());
		vp_member_info.addOnPageChangeListener(this);
		rg_member_info.setOnCheckedChangeListener(this);
		layoutParams = (LinearLayout.LayoutParams) view_indicator.getLayoutParams();
		// Each tab takes an equal share of the screen width. For example, a 1080-pixel screen with
		// four fragments gives an indicator 270 pixels wide.
		itemWidth = ScreenUtils.getScreenWidth(this) / fragmentList.size();
		layoutParams.width = itemWidth;

		// The page and radio listeners are attached above, before this jump to the page from the
		// intent.
		vp_member_info.setCurrentItem(pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:// 返回键
			finishThis();
			break;
		case R.id.iv_title_right:// 按当前页新建
			// The index follows fragmentList order. Page 3 has no case here, and onPageSelected
			// hides this button on that page.
			int index = vp_member_info.getCurrentItem();
			switch (index) {
			case 0:
				// Records this activity as the start of the create flow; onDestroy clears that
				// record only while it still points here.
				AppManager.getAppManager().setTaskStartActivity(this);

				// 上次参数的手机号与成员一致时进入授权页
				Intent intent;
				// If a setter stored a number equal to the member's phone from FamilyManager, the
				// authorization screen opens with the saved name and number. With no stored
				// number, or a different one, the plain new-report screen opens instead.
				if (lastParamPhoneNumber != null
						&& lastParamPhoneNumber.equals(FamilyManager
						.shareInstance().getMemberPhone(familyMemberUserId))) {
					intent = new Intent(this,
							NewExamReportAuthActivity.class);
					intent.putExtra("lastParamCustomerName",
							lastParamCustomerName);
					intent.putExtra("lastParamPhoneNumber",
							lastParamPhoneNumber);
					intent.putExtra("familyMemberUserId", familyMemberUserId);
					intent.putExtra("from", 2);// 标示是从哪个页面跳转，这里是MemberHealthInfoActivity.class
				} else {
					intent = new Intent(this, NewExamReportActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("familyMemberUserId", familyMemberUserId);
				}
				startActivity(intent);
				break;
			case 1:
				Intent intent1 = new Intent(this, NewPhotoReportActivity.class);
				intent1.putExtra("familyMemberUserId", familyMemberUserId);
				startActivity(intent1);
				break;
			case 2:
				AppManager.getAppManager().setTaskStartActivity(this);
				Intent intent2 = new Intent(this,
						NewCheckPlanStartActivity.class);
				intent2.putExtra("from", NewCheckPlanStartActivity.FROM_HEALTH_INFO);
				startActivity(intent2);
				break;
			}
			break;
		case R.id.ll_member_info:// 成员信息
			Intent intent3 = new Intent(this, MoreInfoActivity.class);
			intent3.putExtra("familyMemberUserId", familyMemberUserId);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * The empty body skips the superclass call, so nothing, including fragment state, is written
	 * into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	// 页面滚动时
	@Override
	public void onPageScrolled(int position, float positionOffset,
	                           int positionOffsetPixels) {
		// For example, with itemWidth 270, position 1 and offset 0.5 the margin is 270 + 135 = 405
		// pixels, halfway between tabs 1 and 2.
		layoutParams.leftMargin = (int) ((itemWidth * position) + (itemWidth * positionOffset));
		view_indicator.setLayoutParams(layoutParams);
	}

	// 页面选择时
	@Override
	public void onPageSelected(int position) {
		// Positions 0 to 2 show the title's create button. Position 3 hides it, matching onClick,
		// which has no action for that page.
		switch (position) {
		case 0:
			rg_member_info.check(R.id.rb_report);
			iv_title_right.setVisibility(View.VISIBLE);
			break;
		case 1:
			rg_member_info.check(R.id.rb_photo_report);
			iv_title_right.setVisibility(View.VISIBLE);
			break;
		case 2:
			rg_member_info.check(R.id.rb_checkPlan);
			iv_title_right.setVisibility(View.VISIBLE);
			break;
		case 3:
			rg_member_info.check(R.id.rb_healthTask);
			iv_title_right.setVisibility(View.GONE);
			break;
		}
	}

	// 页面滚动状态变化时
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	// 检查改变时
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// When onPageSelected checks a button, this runs and sets the pager to the page already
		// showing. Checking an already checked button raises no new change, so the two listeners
		// do not loop.
		switch (checkedId) {
		case R.id.rb_report:
			vp_member_info.setCurrentItem(0);
			break;
		case R.id.rb_photo_report:
			vp_member_info.setCurrentItem(1);
			break;
		case R.id.rb_checkPlan:
			vp_member_info.setCurrentItem(2);
			break;
		case R.id.rb_healthTask:
			vp_member_info.setCurrentItem(3);
			break;
		}
	}

	@Override
	protected void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		String filterAction = intent.getAction();
		// Only the two actions registered in onCreate are handled; any other action matches no
		// case and is ignored.
		switch (filterAction) {
		case "FILTER_USER_NICKNAME_CHANGE":// 昵称改变
			// Uses getMemberShowNameWithMe here, whereas initView chooses 我 itself for the
			// signed-in user.
			String showName = FamilyManager.shareInstance()
					.getMemberShowNameWithMe(familyMemberUserId);
			tv_show_name.setText(showName);
			tv_nickname.setText("昵称："
					+ FamilyManager.shareInstance().getMemberNickName(
					familyMemberUserId));
			break;
		case "FILTER_USER_HEAD_CHANGE":// 头像改变
			ImageLoader.getInstance().displayImage(
					FamilyManager.shareInstance().getHeadImageUrl(
							familyMemberUserId), iv_portrait, options);
			break;
		}
	}

	/**
	 * These public setters are the only writers of the two last-parameter fields, which onClick
	 * reads for page 0.
	 */
	public void setLastParamCustomerName(String lastParamCustomerName) {
		this.lastParamCustomerName = lastParamCustomerName;
	}

	public void setLastParamPhoneNumber(String lastParamPhoneNumber) {
		this.lastParamPhoneNumber = lastParamPhoneNumber;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flow start only if it is still this activity, so a later activity recorded in
		// AppManager is not erased.
		if (AppManager.getAppManager().getTaskStartActivity() == this) {
			AppManager.getAppManager().setTaskStartActivity(null);
		}
	}
}
