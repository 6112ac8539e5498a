/*
 * Drives account editing: changing the nickname or password, changing the phone number through an
 * SMS code, and logging in again, each through its own API object with this presenter as the
 * callback. A phone change takes two rounds: getAuthorCode asks for a code, then updatePhone
 * verifies it. Only a successful verification sends the actual phone update, with the returned
 * pinToken. Results are passed to the attached view; without one they are dropped, and the phone
 * update is not sent at all. The nickname update reads the uid and token of the user held by
 * CityApplication.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;
import com.ixrelia.innercity.agency.net.api.LoginApiImpl;
import com.ixrelia.innercity.agency.net.api.SendSmsApiImpl;
import com.ixrelia.innercity.agency.net.api.UpdateUserInfoApiImpl;
import com.ixrelia.innercity.agency.ui.contact.LoginContact;
import com.ixrelia.innercity.agency.ui.contact.RegistContact;
import com.ixrelia.innercity.agency.ui.contact.UpdateUserInfoContact;

public class UpdateUserInfoPresenter extends BasePresenter<UpdateUserInfoContact.IUpdateUserInfoView>
		implements UpdateUserInfoContact.UpdateUserInfoCallback, RegistContact.SendSmsCallback, RegistContact.VerifySmsCallback,LoginContact.LoginCallback {
	
	private LoginApiImpl mLoginApi = null;
	private String mPhone = null;

	/**
	 * Field initializers run before this body, so the null initial value of mSendSmsApi declared
	 * further down is replaced here; mApi gets its instance from its own initializer.
	 */
	public UpdateUserInfoPresenter() {
		mSendSmsApi = new SendSmsApiImpl();
		mLoginApi = new LoginApiImpl();
	}

	public void updateNickName(String nick) {
		UserEntity user = CityApplication.getInstance().getUserEntity();
		String uuid = user.getUnionUid();
		String token = user.getUserToken();
		mApi.updateNick(uuid, token, nick, this);
	}
	
	/**
	 * Only the SMS code is verified here; the phone change itself is sent from onVerifySmsSuccess
	 * once the server accepts the code.
	 */
	public void updatePhone(String phone,String pinToken,String authorCode){
		mPhone = phone;
		mSendSmsApi.verifySms(pinToken, authorCode, this);
	}

	public void getAuthorCode(String phone) {
		// The reply comes back in onSendSuccess with a pinToken, in onSendError, or in
		// onSmsRobotDetect, which opens a picture-code dialog.
		mSendSmsApi.sendSms(phone, "verify", this);
	}

	public void updatePwd(String userToken,String opwd,String npwd){
		// Unlike updateNickName, the caller supplies the user token here.
		mApi.updatePwd(userToken, opwd, npwd, this);
	}

	private String mPinToken;
	private SendSmsApiImpl mSendSmsApi = null;
	private UpdateUserInfoContact.IUpdatUserInfoApi mApi = new UpdateUserInfoApiImpl();

	
	public void login(String phone,String pwd,String cityCode){
		mLoginApi.login(phone, pwd, cityCode, this);
	}
	
	
	@Override
	public void updateInfoSuccess(String result) {
		if(isViewAttached()){
			getView().showUpdateSuccess(result);
		}
		
	}

	@Override
	public void updateInfoError(String result) {
		if(isViewAttached()){
			getView().showUpdateFailed(result);
		}
	}

	@Override
	public void onSendSuccess(String pinToken) {
		if(isViewAttached()){
			getView().showAuthorCodeSendDialog(pinToken);
		}
	}

	@Override
	public void onSendError(String errorMsg) {
		if(isViewAttached()){
			getView().sendAuthorCodeError(errorMsg);
		}
	}

	@Override
	public void onSmsRobotDetect(String title) {
		if(isViewAttached()){
			getView().showPicCodeDialog(title);
		}
	}

	@Override
	public void onVerifySmsSuccess(String pinToken) {
		// The update is chained only while a view is attached. It uses the pinToken returned by
		// verification, together with the current user's token from CityApplication.
		if(isViewAttached()){
			mPinToken = pinToken;
			String user = CityApplication.getInstance().getUserToken();
			mApi.updatePhone(user, pinToken, this);
		}
	}

	@Override
	public void onVerifySmsError(String errorMsg) {
		if(isViewAttached()){
			// A rejected code is shown through the same failure path as a failed update, so the
			// view cannot tell the two apart.
			getView().showUpdateFailed(errorMsg);
		}
	}

	@Override
	public void onLoginSuccess(UserEntity entity) {
		
	}

	@Override
	public void onLoginError(String err_msg) {
		
	}

	@Override
	public void onGetUserInfoSucess(UserIdentityEntity entity) {
		if(isViewAttached()){
			getView().reLoginSuccess();
		}		
	}

	@Override
	public void onGetUserInfoError(String err_msg) {
		
	}

	@Override
	public void onGetUserInfoNewSuccess() {
		
		
	}

	@Override
	public void onGetUserInfoNewFailed(String err_msg) {
		
		
	}

}
