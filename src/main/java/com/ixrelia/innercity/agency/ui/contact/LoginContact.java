/*
 * Defines login: ILoginApi.login takes a phone, a password and xapp. Identity can then be fetched
 * with getUserInfo or getUserInfo_New, and each has its own success and error pair on
 * LoginCallback. ILoginContactView receives errors, the success of the _New fetch and a city list
 * result passed as a string.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.entity.UserIdentityEntity;

public class LoginContact extends BaseContact {
    //登录Api接口
    public interface ILoginApi{
        void login(String phone, String pwd, String xapp, LoginCallback callback);
        //已经获取用户身份信息则注释掉
        void getUserInfo_New(String fytNo, String fytKey, LoginCallback callback);
        void getUserInfo(String fytNo, String fytKey, LoginCallback callback);
    }
    //登录回调接口
    public interface LoginCallback{
        void onLoginSuccess(UserEntity user);
        void onLoginError(String error);
        //已经获取用户身份信息则注释掉
        /**
         * 获取成功
         */
        void onGetUserInfoSucess(UserIdentityEntity userIdentity);

        void onGetUserInfoError(String error);
        /**
         * @param error 错误信息
         */
        void onGetUserInfoNewFailed(String error);

        /**
         * 保存成功
         */
        void onGetUserInfoNewSuccess();
    }

    //登录View接口
    public interface ILoginContactView extends BaseContactView{
        void error(String errorMsg);
        //已经获取用户身份信息则注释掉
        /** 获取成功并保存*/
        void getUserInfoNewSuccess();

        void getCityListFinish(String result);
    }
}
