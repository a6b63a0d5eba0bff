/*
 * Handles changing the account's phone number through two requests. One request asks AccountModel
 * to send a verification SMS to the new number, and the other submits that number with the
 * received code. Both read their fields from the message and reply through the base class's
 * generic callback. The switch reads msg.what directly rather than the converted entity's What.
 */
package com.belrilio.youjiankang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belrilio.youjiankang.listener.OnAsyncCallbackListener;
import com.belrilio.youjiankang.model.AccountModel;

/**
 * 修改手机号
 */
public class UpdatePhoneNumController extends BaseController {

	private AccountModel accountModel;

	public UpdatePhoneNumController(Context context, Handler responseHandler) {
		super(context, responseHandler);

		this.accountModel = new AccountModel(context);
	}

	@Override
	protected void dispatchRequest(Message msg) {
		MessageEntity messageEntity = MessageEntity.convertFrom(msg);

		switch (msg.what) {
			case WHAT_GET_IDENTITYCODE:
				this.getIdentifyingCode(messageEntity);

				break;
			case WHAT_SETTING_CHANGE_PHONENUM:
				this.changePhoneNumber(messageEntity);

				break;
			// Any other code is ignored here and gets no response.
			default:
				break;
		}
	}

	private void changePhoneNumber(MessageEntity messageEntity) {
		// Both values are passed on as given; a missing key reaches AccountModel as null.
		String phoneNumber = (String) messageEntity.Params.get("phoneNumber");
		String identifyingCode = (String) messageEntity.Params.get("identifyingCode");

		OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

		this.accountModel.changePhoneNumber(phoneNumber, identifyingCode, callbackListener);
	}

	private void getIdentifyingCode(MessageEntity messageEntity) {
		// Only the phone number is read, and it is passed on unchecked.
		String phoneNumber = (String) messageEntity.Params.get("phoneNumber");

		OnAsyncCallbackListener<Object[]> callbackListener = rebuildSimpleCallbackHandler(messageEntity);

		this.accountModel.sendSmsForChangePhoneNumber(phoneNumber, callbackListener);
	}
}
