package com.ixrelia.innercity.agency.entity;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * The logged-in user. Filled by Gson from the login answer and kept as JSON in the preferences
 * (SharedPreferencesUtil.saveUserInfo), so the field names are those of the server's answer.
 * account and passwd are what the user logged in with, for the automatic login.
 */
public class UserEntity extends BaseEntity {
    private String uid;
    private String userToken;
    private String unionUid;
    private String userType;
    private String nickName;
    private String phone;
    private String userName;
    private String account;
    private String passwd;
    /**
     * True for an agent who serves residential areas: the trade and community tabs then show
     * their lists instead of the web page and the nearby market.
     */
    private boolean ha;

    public UserEntity() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUnionUid() {
        return unionUid;
    }

    public String getUserType() {
        return userType;
    }

    public String getNick() {
        return nickName;
    }

    public void setNick(String nick) {
        this.nickName = nick;
    }

    public String getTel() {
        return phone;
    }

    public void setTel(String tel) {
        this.phone = tel;
    }

    public String getUsername() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public boolean isHa() {
        return ha;
    }

    public void setHa(boolean ha) {
        this.ha = ha;
    }

    /**
     * The name to greet the user with: the nickname, else the user name, else the phone, else the
     * account.
     */
    public String getAUseName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else if (!TextUtils.isEmpty(userName)) {
            return userName;
        } else if (!TextUtils.isEmpty(phone)) {
            return phone;
        }
        return account;
    }
}
