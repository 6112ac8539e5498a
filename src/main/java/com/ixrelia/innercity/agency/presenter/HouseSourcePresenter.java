/*
 * Handles suit records and the market prices shown with them: adding and updating a suit, fetching
 * sale and rent market prices, and saving those prices against a suit. Each call goes through the
 * house source API with this presenter as the callback. User type and uid come from the logged-in
 * user in CityApplication. The city used for saving comes from the current city in MapController.
 * Sale and rent share one path and are told apart by a flag, "1" for sale and "2" for rent. The
 * API hands that flag back to the price callbacks, so each result reaches the matching view slot.
 */
package com.ixrelia.innercity.agency.presenter;

import android.text.TextUtils;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.net.api.HouseSourceApiImpl;
import com.ixrelia.innercity.agency.ui.contact.HouseSourceContact;

public class HouseSourcePresenter extends BasePresenter<HouseSourceContact.IHouseSourceView> implements HouseSourceContact.HouseSourceCallback {

    private HouseSourceContact.IHouseSourceApi mHouseSourceApi = null;

    public HouseSourcePresenter() {
        mHouseSourceApi = new HouseSourceApiImpl();
    }

    public void addASuit(String cityCode, String buyId, String reportquery, String name, String code) {
        String userType = CityApplication.getInstance().getUserEntity().getUserType();
        // The user type is read from the logged-in user rather than taken as a parameter, so a
        // user must be logged in first.
        mHouseSourceApi.addSuits(cityCode, userType, buyId, reportquery, name, code, this);
    }

    public void updateSuitInfo(String suitcode, String reportquery) {

        UserEntity user = CityApplication.getInstance().getUserEntity();
        mHouseSourceApi.updateSuits(suitcode, user.getUid(), reportquery, user.getUserType(), this);
    }


    public void getSellMarket(String city, String producttype, String ha, String location, String region) {
        getMarket(city, producttype, "1", ha, location, region);
    }

    public void getRentMarket(String city, String producttype, String ha, String location, String region) {
        getMarket(city, producttype, "2", ha, location, region);
    }

    private void getMarket(String city, String producttype, String flag, String ha, String location, String region) {
        String apiKey = "YOUR_API_KEY";


        // The leading "price" argument and the fixed API key are the same for sale and rent, and
        // only the flag differs.
        mHouseSourceApi.getHq("price", apiKey, producttype, city, flag, ha, location, region, this);
    }

    /**
     * Saving by area code sends empty lon and lat, and saving by GPS sends an empty hacode. This
     * way only one form of location is filled in.
     */
    public void saveHqByHacode(String suitname, String reportquery, String hacode, String sprice, String rprice, String suitcode) {
        saveHq(suitname, reportquery, hacode, "", "", sprice, rprice, suitcode);
    }

    public void saveHqByGPS(String suitname, String reportquery, String lon, String lat, String sprice, String rprice, String suitcode) {
        saveHq(suitname, reportquery, "", lon, lat, sprice, rprice, suitcode);
    }

    private void saveHq(String suitname, String reportquery, String hacode, String lon, String lat, String sprice, String rprice, String suitcode) {

        String cityCode = MapController.getInstance().getCurrCityCode();
        String apiKey = "YOUR_API_KEY";
        String uid = CityApplication.getInstance().getUserEntity().getUid();

        // The branch depends on which price is present. With no sale price, only the rent label,
        // price and unit are sent, and the sale fields are empty. With no rent price, only the
        // sale ones are sent. When both are present, both are sent. If both are empty the first
        // branch runs, and an empty rent price is sent with the rent label.
        if (TextUtils.isEmpty(sprice)) {
            mHouseSourceApi.saveHq(uid, apiKey, cityCode, suitname, reportquery, hacode, lon, lat, "", "", "", "附近500米住宅平均租金", rprice, "元/月/㎡", suitcode, this);

        } else if (TextUtils.isEmpty(rprice)) {
            mHouseSourceApi.saveHq(uid, apiKey, cityCode, suitname, reportquery, hacode, lon, lat, "住宅平均房价", sprice, "元/㎡", "", "", "", suitcode, this);

        } else {
            mHouseSourceApi.saveHq(uid, apiKey, cityCode, suitname, reportquery, hacode, lon, lat, "住宅平均房价", sprice, "元/㎡", "附近500米住宅平均租金", rprice, "元/月/㎡", suitcode, this);

        }
    }

    @Override
    public void onAddSuitsSuccess(String houseid) {
        if (!isViewAttached())
            return;
        getView().addSuitSuccess(houseid);
    }

    @Override
    public void onAddSuitsFailed(String response) {
        if (!isViewAttached())
            return;
        // A failed add shows the error first and then clears the suit info in the view.
        getView().error(response);
        getView().clearSuitInfo();
    }

    @Override
    public void onUpdateSuitsSucess(String houseId) {
        if (!isViewAttached())
            return;
        getView().updateSuitSuccess(houseId);
    }

    @Override
    public void onUpdateSuitsFailed(String response) {
        if (!isViewAttached())
            return;
        getView().error(response);
    }

    @Override
    public void onGeHqSuccess(String month, String price, String flag) {
        if (!isViewAttached())
            return;
        // A flag of "1" goes to the sale slot and any other value to the rent slot. The flag must
        // not be null, because equals is called on it.
        if (flag.equals("1"))
            getView().setSaleHq(month, price);
        else
            getView().setRentHq(month, price);
    }

    @Override
    public void onGetHqFailed(String error, String flag) {
        if (!isViewAttached())
            return;
        if (flag.equals("1"))
            getView().hideSaleHq();
        else
            getView().hideRentHq();
    }

    @Override
    public void onSaveHqSuccess(String suitId) {
        if (!isViewAttached())
            return;
        getView().setSaveHqState(true);
    }

    @Override
    public void onSaveHqFailed(String error) {
        if (!isViewAttached())
            return;
        // The save outcome is reported as a boolean state. On failure the state is set to false
        // before the error text is shown.
        getView().setSaveHqState(false);
        getView().error(error);
    }

    @Override
    public void onReleaseSuitsSuccess() {
        if (!isViewAttached())
            return;
    }

    @Override
    public void onReleaseSuitsFailed(String response) {
        if (!isViewAttached())
            return;
        getView().error(response);
    }


}
