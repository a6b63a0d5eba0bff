/*
 * Shows a feedback form whose text box may be prefilled from the launching intent's "content"
 * extra. The submit button sends the trimmed text, the user's phone number and an empty QQ number
 * through a FeedBackController. The controller replies through a Handler whose callback is this
 * activity, so handleMessage routes the WHAT_FEEDBACK reply to handleFeedBack. That method closes
 * the loading dialog, then either finishes the screen on success or shows the returned
 * description. Views must be bound before initView reads them, and the controller is created
 * before any click can reach it.
 */
package com.belrilio.youjiankang.view.PersonalCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.BaseController;
import com.belrilio.youjiankang.controller.FeedBackController;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.view.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements Handler.Callback {

	@Bind(R.id.et_advice)
	EditText et_advice;

	@Bind(R.id.bt_submit)
	Button bt_submit;

	/** 标题左侧按钮 */
	@Bind(R.id.tv_title_left)
	TextView tv_title_left;
	/** 标题中间内容 */
	@Bind(R.id.tv_title_center)
	TextView tv_title_center;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		// Binding has to come before initView, which reads all four view fields.
		ButterKnife.bind(this);

		// Null when the extra is absent; initView then leaves the text box empty.
		content = getIntent().getStringExtra("content");

		// 初始化UI
		initView();

		// 初始化Controller
		// 设置Handler处理器
		feedBackController = new FeedBackController(this, new Handler(this));
	}

	private String content;

	private void initView() {

		if (!TextUtils.isEmpty(content)) {
			et_advice.setText(content);
		}

		tv_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishThis();

			}
		});

		tv_title_center.setText("意见反馈");

		bt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes an entry of only spaces count as empty, so it shows the prompt
				// instead of sending.
				String content = et_advice.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(FeedBackActivity.this, "请输入内容。", Toast.LENGTH_SHORT).show();
				} else {
					// A missing phone number is sent as an empty string rather than null.
					String phone = UserInfoManager.shareInstance().getUserInfo().phoneNumber;
					if (TextUtils.isEmpty(phone)) {
						phone = "";
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("content", content);
					params.put("phoneNumber", phone);
					params.put("qqNumber", "");
					// The dialog opened here is closed in handleFeedBack when the controller's
					// reply arrives.
					showLightDialog();
					feedBackController.sendMessage(BaseController.WHAT_FEEDBACK, params);
				}
			}
		});
	}

	/** 意见反馈Controller */
	private FeedBackController feedBackController;

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case BaseController.WHAT_FEEDBACK:
			handleFeedBack(msg);
			break;

		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	/** 处理发送意见反馈请求结果 */
	private void handleFeedBack(Message msg) {
		hideLightDialog();
		BaseController.MessageObjectEntity messageObject = (BaseController.MessageObjectEntity) msg.obj;
		BaseController.RequestResult result = messageObject.Result;
		// Success needs both flags: the request must complete and the logic check must pass. Any
		// other outcome toasts the returned Description and keeps the screen open with the text
		// still in place, so it can be sent again.
		if (result.RequestSuccess && result.LogicSuccess) {
			Toast.makeText(this, "您已成功反馈，感谢您的参与！", Toast.LENGTH_SHORT).show();
			finishThis();
		} else {
			Toast.makeText(this, result.Description, Toast.LENGTH_SHORT).show();
		}
	}
}
