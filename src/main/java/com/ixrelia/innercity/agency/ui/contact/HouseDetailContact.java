/*
 * Declares house detail operations as an interface, so its nested interfaces are implicitly public
 * and static. IHouseDetailApi offers photo upload plus collect and uncollect requests, and each
 * request is paired with a callback interface. HouseCollectCallback receives an id when a collect
 * succeeds, while HaCollectCallback receives none.
 */
package com.ixrelia.innercity.agency.ui.contact;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface HouseDetailContact {
    //房源详情相关Api
    interface IHouseDetailApi{
        void uploadHaPhoto(String haId, Map<String, String> params, String urlIndex, HaPhotoUploadCallback callback);
        /**
         * This overload holds its callback weakly, unlike the one above, so the caller must keep
         * its own strong reference for the result to be delivered.
         */
        void uploadHaPhoto(String haId, Map<String, String> params, String urlIndex, WeakReference<HaPhotoUploadCallback> callback);
        void collectHouse(Map<String, String> params, WeakReference<HouseCollectCallback> callback);
        void collectHa(Map<String, String> params, WeakReference<HaCollectCallback> callback);
        void unCollectHouse(Map<String, String> params, WeakReference<HouseCollectCallback> callback);
        void unCollectHa(Map<String, String> params, WeakReference<HaCollectCallback> callback);

    }
    //房源照片上传回调
    interface HaPhotoUploadCallback{
        void onHaPhotoUploadSuccess();
        void onHaPhotoUploadFailed(String error);
    }
    //单条房源收藏相关回调
    interface HouseCollectCallback{
        void onCollectSuccess(String id);
        void onCollectFailed(String error);
        void onUnCollectSuccess();
        void onUnCollectFailed(String error);
    }
    interface HaCollectCallback{
        void onCollectSuccess();
        void onCollectFailed(String error);
        void onUnCollectSuccess();
        void onUnCollectFailed(String error);
    }
}
