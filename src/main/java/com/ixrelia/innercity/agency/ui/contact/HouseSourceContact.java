/*
 * Defines the add-listing contract: IHouseSourceApi requests Hq data, saves it, and adds or
 * updates suits, while HouseSourceCallback has a success and a failure method for each step.
 * onGetHqFailed carries an errorType beside the message, so a caller can tell kinds of failure
 * apart. IHouseSourceView shows or hides sale and rent prices and receives the results of adding
 * and updating suits.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;

public class HouseSourceContact extends BaseContact{
    //添加房源api接口
    public interface IHouseSourceApi{
        void getHq(String blockName, String areaId, String stype, String cityId, String haId, String token,String userId,String sign,HouseSourceCallback callback);
        /**
         * saveHq takes userId and cityId twice, as userId and userId1 and as cityId and cityId1,
         * so the caller fills each position separately.
         */
        void saveHq(String cityId, String userId, String houseId, String price, String squarePrice, String leasePrice, String listhaid, String userId1, String cityId1, String lat, String lng, String location, String buildingYear, String contact, String phone, HouseSourceCallback callback);
        void addSuits(String blockName, String areaId, String buildingName, String buildingNumber, String loopNumber, String floorNumber, HouseSourceCallback callback);
        void updateSuits(String id, String blockName, String areaId, String buildingName, HouseSourceCallback callback);
    }
    //添加房源回调接口
    public interface HouseSourceCallback{
        void onGeHqSuccess(String cityId, String districtId, String haId);
        void onGetHqFailed(String error,String errorType);
        void onSaveHqSuccess(String msg);
        void onSaveHqFailed(String error);
        void onAddSuitsSuccess(String houseId);
        void onAddSuitsFailed(String error);
        void onUpdateSuitsSucess(String message);
        void onUpdateSuitsFailed(String error);
        void onReleaseSuitsSuccess();
        void onReleaseSuitsFailed(String error);
    }
    //添加房源
    public interface IHouseSourceView extends BaseContactView{
        void setSaveHqState(boolean isEabled);
        void setRentHq(String price, String priceUnit);
        void setSaleHq(String price, String priceUnit);
        void hideSaleHq();
        void hideRentHq();
        void error(String errorMsg);
        void addSuitSuccess(String houseId);
        void updateSuitSuccess(String message);
        void clearSuitInfo();
    }
}
