/*
 * Ties the detail fetch together: IHaDetailApi.getHaDetail takes a token and an id,
 * HaDetailCallback receives a DetailHaEntity or an error string, and IHaDetailView gets the same
 * two outcomes from a presenter.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.base.BaseContactView;
import com.aldelix.fytperson.entity.DetailHaEntity;

public class IHaDetailContact extends BaseContact {
    //房源详情相关Api接口
    public interface IHaDetailApi{
        void getHaDetail(String token, String id, HaDetailCallback callback);
    }
    //房源详情回调接口
    public interface HaDetailCallback{
        void onGetHaDetailSuccess(DetailHaEntity detailHa);
        void onGetHaDetailFailed(String error);
    }
    //房源详情
    public interface IHaDetailView extends BaseContactView{
        void showHaInfo(DetailHaEntity detailHa);
        void error(String error);
    }
}
