/*
 * Declares the contracts for editing a user's account details. A model implementing
 * IUpdatUserInfoApi changes the nickname (with a city code), the password (old and new) or the
 * phone number for an account id, and reports through UpdateUserInfoCallback. A view implementing
 * IUpdateUserInfoView shows the outcome and drives the code dialogs.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;

public class UpdateUserInfoContact extends BaseContact {
    public interface IUpdatUserInfoApi{
        void updateNick(String accountId,String nick,String cityCode,UpdateUserInfoCallback callback);
        void updatePwd(String accountId,String oldPwd,String newPwd,UpdateUserInfoCallback callback);
        void updatePhone(String accountId,String phoneNum,UpdateUserInfoCallback callback);
    }

    /**
     * Receives either a success message or an error text for each API call.
     */
    public interface UpdateUserInfoCallback{
        void updateInfoSuccess(String msg);
        void updateInfoError(String error);
    }

    public interface IUpdateUserInfoView extends BaseContactView {
        void showUpdateSuccess(String msg);
        void showUpdateFailed(String msg);
        void showAuthorCodeSendDialog(String title);
        void sendAuthorCodeError(String msg);
        void showPicCodeDialog(String text);
        void reLoginSuccess();
    }
}
