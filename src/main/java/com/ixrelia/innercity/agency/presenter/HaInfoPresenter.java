/*
 * Fetches a DetailHaEntity for a given id through the detail API, then shows it or the error text
 * on the view while one is attached.
 */
package com.ixrelia.innercity.agency.presenter;

import com.ixrelia.innercity.agency.base.BasePresenter;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.net.api.HaDetailApiImpl;
import com.ixrelia.innercity.agency.ui.contact.IHaDetailContact;
import com.aldelix.fytperson.entity.DetailHaEntity;

public class HaInfoPresenter extends BasePresenter<IHaDetailContact.IHaDetailView> implements IHaDetailContact.HaDetailCallback {

    private IHaDetailContact.IHaDetailApi mApi = null;

    public HaInfoPresenter() {
        mApi = new HaDetailApiImpl();
    }

    public void getHaInfo(String haId) {
        // The city comes from the user's configured city code, not the current map city that
        // HouseSourcePresenter uses. Changing the configured city therefore changes where the
        // lookup runs.
        String cityCode = MapController.getInstance().getUserConfigCityCode();
        mApi.getHaDetail(cityCode, haId, this);
    }

    @Override
    public void onGetHaDetailSuccess(DetailHaEntity entity) {
        if (!isViewAttached())
            return;

        getView().showHaInfo(entity);
    }

    @Override
    public void onGetHaDetailFailed(String error) {
        if (!isViewAttached())
            return;

        getView().error(error);
    }
}
