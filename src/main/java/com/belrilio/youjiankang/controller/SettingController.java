/*
 * Handles the settings screen's two account requests: reading which third-party logins are bound,
 * and binding a new third-party login. dispatchRequest picks the handler from the message's What
 * code. Each handler calls AccountModel asynchronously. Its callback turns the model's positional
 * reply array into a RequestResult and passes it to handleResponse together with the original
 * message entity.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.domain.remote.BindStatus;
import com.belrilio.youjiankang.domain.remote.UserInfo;
import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.manager.UserInfoManager;
import com.belrilio.youjiankang.model.AccountModel;

/**
 * 系统设置
 */
public class SettingController extends BaseController {

	/**
	 * Created once in the constructor and shared by both handlers.
	 */
	private AccountModel accountModel;

	public SettingController(Context context, Handler responseHandler) {
		super(context, responseHandler);

		this.accountModel = new AccountModel(context);
	}

	@Override
	protected void dispatchRequest(Message msg) {
		MessageEntity messageEntity = MessageEntity.convertFrom(msg);

		int what = messageEntity.What;

		switch (what) {
			case WHAT_SETTING_GETBINDINFO:
				this.getThirdPartyBindInfo(messageEntity);

				break;
			case WHAT_SETTING_BINDTHIRDPARTY:
				this.bindThirdPartyLogin(messageEntity);

				break;
			// Any other What code is ignored here and gets no response.
			default:
				break;
		}
	}

	private void bindThirdPartyLogin(final MessageEntity messageEntity) {
		String headImgUrl = (String) messageEntity.Params.get("headImgUrl");
		String nickName = (String) messageEntity.Params.get("nickName");
		String openID = (String) messageEntity.Params.get("openID");
		// The cast unboxes an Integer. A missing "type" key makes the unboxing throw
		// NullPointerException, and a value boxed as any other type throws ClassCastException.
		int type = (int) messageEntity.Params.get("type");

		this.accountModel.bindThirdPartLogin(headImgUrl, nickName, openID, type, new OnAsyncCallbackListener<Object[]>() {
			@Override
			public void onSuccess(Object[] resultData) {
				// resultData is read by position: index 0 is the status code, 1 the server message
				// and 2 the payload. The payload is cast before the code is checked.
				int code = (int) resultData[0];
				String msg = (String) resultData[1];
				UserInfo userInfo = (UserInfo) resultData[2];

				RequestResult result = new RequestResult();
				// A reply arrived, so RequestSuccess is true even when the code is not 200;
				// LogicSuccess carries that distinction.
				result.RequestSuccess = true;
				result.StatusCode = code;

				if (code == 200) {
					result.LogicSuccess = true;

					//更新userInfo
					UserInfoManager.shareInstance().setUserInfo(userInfo);
					UserInfoManager.shareInstance().localize();
				} else {
					result.LogicSuccess = false;
					// For any other code, such as 400, the server message becomes the Description
					// and no user data changes.
					result.Description = msg;
				}

				SettingController.this.handleResponse(messageEntity, result);
			}

			@Override
			public void onError(int code, String msg) {
				// Failures reach the result only through the code-only constructor, so neither
				// Description nor Data is set here.
				RequestResult result = new RequestResult(code);

				SettingController.this.handleResponse(messageEntity, result);
			}
		});
	}

	private void getThirdPartyBindInfo(final MessageEntity messageEntity) {
		this.accountModel.getThirdPartyBindInfo(new OnAsyncCallbackListener<Object[]>() {
			@Override
			public void onSuccess(Object[] resultData) {
				int code = (int) resultData[0];
				String msg = (String) resultData[1];
				BindStatus bindStatus = (BindStatus) resultData[2];

				RequestResult result = new RequestResult();
				result.RequestSuccess = true;
				result.StatusCode = code;

				if (code == 200) {
					result.LogicSuccess = true;
					// Unlike the bind path, the payload is handed back to the caller as Data
					// rather than stored in the shared manager.
					result.Data = bindStatus;
				} else {
					result.LogicSuccess = false;
					result.Description = msg;
				}

				SettingController.this.handleResponse(messageEntity, result);
			}

			@Override
			public void onError(int code, String msg) {
				RequestResult result = new RequestResult(code);

				SettingController.this.handleResponse(messageEntity, result);
			}
		});
	}
}
