/*
 * Defines trade records: fetchTradeInfo pages by xpage and xsize over a date range and a status,
 * and fetchTradeDetail looks up one trade. Both report through TradeCallback with a
 * TradeResultEntity. changeTradeStatus reports through its own ChangeTradeStatusCallback, whose
 * success method carries no payload.
 */
package com.ixrelia.innercity.agency.ui.contact;

import com.ixrelia.innercity.agency.base.BaseContact;
import com.ixrelia.innercity.agency.entity.TradeResultEntity;

public class TradeContact extends BaseContact {
    //获取成交房源信息
    public interface ITradeApi{
        void fetchTradeInfo(String xtoken, String dateFrom, String dateEnd, int status, int xpage, int xsize, TradeCallback tradeCallback);
        void fetchTradeDetail(String id, String token, String xkey, TradeCallback tradeCallback);
        /**
         * The contact price is passed twice, once as text and once as a float, so callers supply
         * both forms.
         */
        void changeTradeStatus(String tradeId, String token, int status, String key, String str_contactPrice, float contactPrice, ChangeTradeStatusCallback callback);
    }
    //获取成交房源信息
    public interface TradeCallback{
        void onFetchTradeSuccess(TradeResultEntity trades);
        void onFetchTradeError(String error);
    }
    //修改成交状态回调接口
    public interface ChangeTradeStatusCallback{
        void onChangeTradeStatusSuccess();
        void onChangeTradeStatusError(String error);
    }
    //获取成交房源信息
    public interface ITradeView {
        void showTradeInfo(TradeResultEntity trades);
        void showChangeStatusResult(String result);
    }
}
