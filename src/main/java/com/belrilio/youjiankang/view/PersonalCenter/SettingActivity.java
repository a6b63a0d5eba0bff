/*
 * Settings screen that shows the user's phone number and the binding state of three social
 * accounts, and starts logout, phone change, about, feedback, store rating, app sharing and
 * image-cache clearing. onCreate binds the views, wires their listeners, creates the Umeng API and
 * a SettingController whose replies come back through handleMessage on a Handler tied to this
 * activity. The first reply fills bindStatus, and the binding rows ignore clicks until it does. A
 * binding click runs OAuth, fetches the platform profile, builds a params map with a type code (1
 * QQ, 2 WEIXIN, 3 SINA) and sends it to the controller. The controller's reply then updates the
 * matching label and flag.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.SettingController;
import com.belrilio.youjiankang.domain.remote.BindStatus;
import com.belrilio.youjiankang.manager.FamilyManager;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.util.FileUtil;
import com.belrilio.youjiankang.view.Login.activity.NewLoginActivity;
import com.belrilio.youjiankang.view.common.BaseActivity;
import com.belrilio.youjiankang.view.customview.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the Handler.Callback for the controller, so every server reply is handled on the main
 * thread of this activity.
 */
public class SettingActivity extends BaseActivity implements Handler.Callback{


	@Bind(R.id.tv_exit)
	TextView tv_exit;
	@Bind(R.id.tv_bindPhone)
	TextView tv_bindPhone;
	@Bind(R.id.ll_update_phoneNum)
	LinearLayout ll_update_phoneNum;
	@Bind(R.id.iv_title_left)
	ImageView iv_title_left;
	@Bind(R.id.tv_title_center)
	TextView tv_title_center;
	@Bind(R.id.ll_aboutus)
	LinearLayout ll_aboutUs;
	@Bind(R.id.ll_feedback)
	LinearLayout ll_feedback;
	@Bind(R.id.ll_evaluate)
	LinearLayout ll_evaluate;
	@Bind(R.id.ll_application_share)
	LinearLayout ll_application_share;
	@Bind(R.id.ll_clearcache)
	LinearLayout ll_clearCache;


	@Bind(R.id.ll_bindQQ)
	LinearLayout ll_bindQQ;
	@Bind(R.id.ll_bindWeiBo)
	LinearLayout ll_bindWeiBo;
	@Bind(R.id.ll_bindWX)
	LinearLayout ll_bindWX;
	@Bind(R.id.tv_bindQQ)
	TextView tv_bindQQ;
	@Bind(R.id.tv_bindWX)
	TextView tv_bindWX;
	@Bind(R.id.tv_bindWeiBo)
	TextView tv_bindWeiBo;


	/**
	 * Request code for UpdatePhoneNumActivity. onActivityResult matches it before re-reading the
	 * phone number.
	 */
	public static final int REQUEST_UPDATE_PHONE = 2016;

	private SettingController settingController;
	/**
	 * Stays null until a WHAT_SETTING_GETBINDINFO reply succeeds. It also stays null if that
	 * request fails, which keeps the three binding rows inert for the rest of this screen.
	 */
	private BindStatus bindStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		initView();
		// Must be set before any binding click or activity result, since thirdPartLogin and
		// onActivityResult both call it.
		mUMShareAPI = UMShareAPI.get(this);
		settingController = new SettingController(this,new Handler(this));
		// The dialog is shown before the request and hidden by getBindStatus when the reply
		// arrives.
		showLightDialog();
		settingController.sendMessage(BaseController.WHAT_SETTING_GETBINDINFO);

	}

	private void initView() {

		// Taken from UserInfoManager once at start. It is refreshed only through onActivityResult
		// after a successful phone change.
		tv_bindPhone.setText(UserInfoManager.shareInstance().getUserInfo().phoneNumber);
		ll_update_phoneNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,UpdatePhoneNumActivity.class);
				startActivityForResult(intent,REQUEST_UPDATE_PHONE);
			}
		});


		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog("您确定要退出登录吗？",new CustomDialog.OnDialogListener() {
					@Override
					public void OnDialogConfirmListener() {
						// Clears both cached managers and the saved login flag before leaving, so
						// the login screen starts with no user state.
						UserInfoManager.shareInstance().clear();
						FamilyManager.shareInstance().clear();
						UserInfoManager.shareInstance().saveLoginStatus(false);
						Intent logoutIntent = new Intent(SettingActivity.this, NewLoginActivity.class);
						// CLEAR_TASK together with NEW_TASK removes every activity in the task, so
						// pressing back cannot return to a logged-in screen.
						logoutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(logoutIntent);
					}
				});
			}
		});

		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finishThis();
			}
		});
		tv_title_center.setText("设置");

		ll_bindQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guarded because the type code and the flag update in bindThirdPartyLogin depend
				// on bind info having loaded.
				if(bindStatus!=null){
					thirdPartLogin(SHARE_MEDIA.QQ);
				}

			}
		});
		ll_bindWeiBo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bindStatus!=null){
					thirdPartLogin(SHARE_MEDIA.SINA);
				}
			}
		});
		ll_bindWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bindStatus!=null){
					thirdPartLogin(SHARE_MEDIA.WEIXIN);
				}
			}
		});

		ll_aboutUs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,AboutUsActivity.class));
			}
		});

		ll_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingActivity.this,FeedBackActivity.class));
			}
		});

		ll_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no app handles the market scheme, startActivity throws and the catch opens a
				// web page instead.
				try {
					Uri uri = Uri.parse("market://details?id=" +getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});

		ll_application_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});

		ll_clearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageLoader.getInstance().clearDiskCache();
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
				// The folder size is measured before deletion so the toast can report how much was
				// freed. If measuring throws, folderSize stays 0 and the toast says there was
				// nothing to clean.
				File file = new File(FileUtil.DIR_IMAGE);
				long folderSize = 0;
				try
				{
					folderSize = FileUtil.getFolderSize(file);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				boolean deleteSuccess = FileUtil.deleteDir(file);
				if(deleteSuccess){
					String strat = FileUtil.getFormatSize(folderSize);
					// The test is on the formatted text, so any size that formats as "0K" counts
					// as empty.
					if (strat.equals("0K"))
					{
						Toast.makeText(SettingActivity.this, "很干净，无需清理~", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(SettingActivity.this, "已成功清理" + strat + "缓存文件", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(SettingActivity.this, "很干净，无需清理~", Toast.LENGTH_SHORT).show();
				}
				FileUtil.initImg();

			}
		});
	}
	/**
	 * 设置要分享的平台、标题、文字、链接、图片和结果回调，并打开分享面板。
	 */
	private void share() {
		// Limits the share panel to these five platforms. Each result is reported only as a short
		// toast.
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
				SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
		};
		new ShareAction(SettingActivity.this)
				.setDisplayList(displaylist)
				.withTitle("推荐应用优健康给你")
				.withText("我在用优健康，你也来试试！")
				.withTargetUrl("http://www.sample-health.example/")
				.withMedia(new UMImage(SettingActivity.this, BitmapFactory.decodeResource(getResources(), R.mipmap.logo)))
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA share_media) {
						showShortToast("分享成功！");
					}
					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						showShortToast("分享失败");
					}
					@Override
					public void onCancel(SHARE_MEDIA share_media) {
						showShortToast("分享取消");
					}
				}).open();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on the what code the controller echoes back. Codes other than these two are
		// ignored.
		switch (msg.what){
			case BaseController.WHAT_SETTING_GETBINDINFO:
				getBindStatus(msg);
				break;
			case BaseController.WHAT_SETTING_BINDTHIRDPARTY:
				bindThirdPartyLogin(msg);
				break;

		}

		return false;
	}

	private void bindThirdPartyLogin(Message msg) {
		hideLightDialog();

		// Params carries the map sent from thirdPartLogin, so "type" is the code put there: 1, 2
		// or 3.
		BaseController.MessageObjectEntity resultEntity = (BaseController.MessageObjectEntity)msg.obj;
		int type = (Integer)resultEntity.Params.get("type");
		BaseController.RequestResult result = resultEntity.Result;
		// Success requires both transport success and logical success. Otherwise the server's
		// Description is shown.
		if(result.RequestSuccess&&result.LogicSuccess){
			Toast.makeText(this, "绑定成功！", Toast.LENGTH_SHORT).show();
			// Example: a reply with type 2 marks WEIXIN as bound in both the label and bindStatus.
			// Any other code changes nothing but still shows the success toast.
			switch (type){
				case 1: tv_bindQQ.setText("已绑定");
					bindStatus.isQQBinded = true;
					break;
				case 2: tv_bindWX.setText("已绑定");
					bindStatus.isWeixinBinded = true;
					break;
				case 3: tv_bindWeiBo.setText("已绑定");
					bindStatus.isWeiboBinded = true;
					break;

			}
		}else {
			Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
		}
	}

	private UMShareAPI mUMShareAPI = null;

	private void thirdPartLogin(final SHARE_MEDIA platform) {
		// Two steps: OAuth first, then a profile fetch inside its onComplete. Errors and cancels
		// in the outer step do nothing because no dialog has been shown yet.
		mUMShareAPI.doOauthVerify(SettingActivity.this, platform, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				// From here the dialog is hidden on a profile error or cancel, on a SINA parse
				// failure, or by bindThirdPartyLogin when the controller replies.
				showLightDialog();
				mUMShareAPI.getPlatformInfo(SettingActivity.this, share_media, new UMAuthListener() {
					@Override
					public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
						Map<String,Object> params = new HashMap<String,Object>();
						// Each platform returns its profile under different keys, so each branch
						// maps them onto the same headImgUrl, openID and nickName params.
						if(share_media.equals(SHARE_MEDIA.QQ)){
							params.put("headImgUrl", map.get("profile_image_url"));
							params.put("openID", map.get("openid"));
							params.put("nickName", map.get("screen_name"));
							params.put("type",1);
						}else if(share_media.equals(SHARE_MEDIA.SINA)){
							// The SINA profile arrives as a JSON string under "result". If it
							// cannot be parsed, the method returns without contacting the server.
							String result = map.get("result");
							try {
								JSONObject jsonObject = new JSONObject(result);
								String profile_image_url = jsonObject.getString("profile_image_url");
								String idstr = jsonObject.getString("idstr");
								String screen_name = jsonObject.getString("screen_name");
								params.put("headImgUrl", profile_image_url);
								params.put("openID", idstr);
								params.put("nickName", screen_name);
								params.put("type",3);
							} catch (JSONException e) {
								e.printStackTrace();
								hideLightDialog();
								return;
							}

						}else if(share_media.equals(SHARE_MEDIA.WEIXIN)){
							params.put("headImgUrl", map.get("headimgurl"));
							params.put("openID", map.get("openid"));
							params.put("nickName", map.get("nickname"));
							params.put("type",2);
						}
						settingController.sendMessage(BaseController.WHAT_SETTING_BINDTHIRDPARTY,params);//绑定第三方登录账号
					}
					@Override
					public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
						hideLightDialog();
					}
					@Override
					public void onCancel(SHARE_MEDIA share_media, int i) {
						hideLightDialog();
					}
				});
			}
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

			}
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {

			}
		});
	}

	/**
	 * Stores the server's BindStatus and sets each label to bound or unbound. On failure
	 * bindStatus is left null.
	 */
	private void getBindStatus(Message msg) {
		hideLightDialog();
		BaseController.MessageObjectEntity resultEntity = (BaseController.MessageObjectEntity)msg.obj;
		BaseController.RequestResult result = resultEntity.Result;
		if(result.RequestSuccess&&result.LogicSuccess){
			bindStatus = (BindStatus) result.Data;
			tv_bindQQ.setText(bindStatus.isQQBinded?"已绑定":"未绑定");
			tv_bindWX.setText(bindStatus.isWeixinBinded?"已绑定":"未绑定");
			tv_bindWeiBo.setText(bindStatus.isWeiboBinded?"已绑定":"未绑定");
		}else {
			Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to Umeng so OAuth flows started in thirdPartLogin can
		// complete.
		mUMShareAPI.onActivityResult(requestCode, resultCode, data);
		// The phone label is re-read only when the phone-change screen reports RESULT_OK.
		if(resultCode==RESULT_OK){
			if(requestCode==REQUEST_UPDATE_PHONE){
				tv_bindPhone.setText(UserInfoManager.shareInstance().getUserInfo().phoneNumber);
			}
		}
	}
}
