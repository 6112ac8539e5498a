/*
 * Declares push registration: IPushApi registers a device, sends a test push and unregisters, and
 * each call has its own callback interface. Unlike most contacts here, PushContact does not extend
 * BaseContact. onPushUnResistFailed takes no argument, so an unregister failure carries no
 * message, unlike the other two failure methods.
 */
package com.ixrelia.innercity.agency.ui.contact;

public class PushContact {
    //Push Api接口
    public interface IPushApi{
        //注册推送
        void registDevice(String xUserId, String xToken, String appid, String channelId,String cityId, PushRegistCallback registCallback);
        //测试推送
        void testSend(String xtoken, String title, String desc, String url, String price,String priceChange, PushTestSendCallback sendCallback);
        //取消注册推送
        void unRegistDevice(String deleteBindUid, String deleteBindToken, String disBindUrl, String disBindUrl2, PushUnRegistCallback callback);
    }
    //注册推送回调
    public interface PushRegistCallback{
        void onPushRegistSuccess();
        void onPushRegistFailed(String error);
    }
    //测试推送回调
    public interface PushTestSendCallback{
        void onPushTestSendSuccess();
        void onPushTestSendFailed(String error);
    }
    //取消注册推送回调
    public interface PushUnRegistCallback{
        void onPushUnRegistSuccess();
        void onPushUnResistFailed();
    }
}
