/*
 * Fetches a listing's state: getHouseState takes an id, a token and a userId, and reports either
 * an int status or an error message.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;

public class HouseStateContact extends BaseContact{
    //房源状态Api接口
    public interface IHouseStateApi{
        void getHouseState(String id,String token,String userId,HouseStateCallback callback);
    }
    //房源状态回调
    public interface HouseStateCallback{
        void onGetHouseStateSuccess(int status);
        void onGetHouseStateFailed(String errorMsg);
    }
}
