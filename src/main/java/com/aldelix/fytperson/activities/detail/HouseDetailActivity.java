/*
 * Shows the detail screen for a sale or lease house, and createAdapter picks the protocol, the
 * adapter and the collection list from the item type. The protocol's results are rendered by
 * updateUiByDataChanged through the listener that bindData registers. Tapping the star toggles
 * collection. isCollected chooses between removeFromCollection, which sends the item's
 * myCollectionId, and addToCollection, which sends the deal code. The HouseCollectCallback methods
 * then write the returned collection id into listItem and a SharedPreferences flag keyed by that
 * id.
 */
package com.aldelix.fytperson.activities.detail;

import android.view.View;
import android.widget.ImageView;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.net.api.HouseDetailApiImpl;
import com.ixrelia.innercity.agency.ui.contact.HouseDetailContact;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.aldelix.fytperson.adapters.AbstractDetailAdapter;
import com.aldelix.fytperson.adapters.HouseDetailAdapter;
import com.aldelix.fytperson.adapters.LeaseHouseDetailAdapter;
import com.aldelix.fytperson.adapters.SaleHouseDetailAdapter;
import com.aldelix.fytperson.beans.CollectionsManager;
import com.belvetra.fytperson.Data.HouseSource.HouseContactInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.protocol.Protocol_HouseInfo;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.util.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class HouseDetailActivity extends DetailActivityFactory implements HouseDetailContact.HouseCollectCallback {

    public ImageView iv_shoucang;
    /**
     * Collections of the same type as the shown item, taken from the collection manager in
     * createAdapter; isCollected reads them when listItem has no collection id.
     */
    protected ResultItemList collectionList = null;
    protected CollectionsManager collectionManager = null;
    protected ResultItem listItem = null;
    protected ResultItem item = null;
    /**
     * True for a sale house and false for a lease house; set in createAdapter and read by
     * getDataType.
     */
    boolean flag = true;
    Protocol_HouseInfo protocol = null;
    private WeakReference<HouseDetailContact.HouseCollectCallback> mCallback = null;
    private HouseDetailContact.IHouseDetailApi mApi = null;

    @Override
    public void initView() {
        super.initView();
        setTopBarColorId(R.color.top_bar_bg);

        iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
        iv_shoucang.setVisibility(View.GONE);
        iv_shoucang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-out users only get a toast; otherwise the tap toggles the collection
                // state.
                if (CityApplication.getInstance().isLogin() == false) {
                    ToastUtil.show(HouseDetailActivity.this, "请先登录");
                } else {
                    collectOrUnCollectItem();
                }
            }

        });

        // The callback is given to the API as a WeakReference, so what a pending request keeps
        // does not hold this activity strongly.
        mCallback = new WeakReference<HouseDetailContact.HouseCollectCallback>(this);
        mApi = new HouseDetailApiImpl();
    }

    /**
     * A myCollectionId on listItem counts as collected with no further check. Without one, the
     * item is collected only if collectionList exists and holds an entry with the same cityCode
     * and id. For example, after onUnCollectSuccess empties the id, the answer falls back to that
     * list lookup.
     */
    public boolean isCollected(){
        boolean result = true;
        if(!Util.notEmpty(listItem.myCollectionId)){
            if (collectionList == null) {
                result = false;
            } else {
                if (listItem != null) {
                    result = collectionList.getItem(listItem.cityCode, listItem.id) != null;
                } else {
                    if (item == null || collectionList.getItem(item.cityCode, item.id) == null) {
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    public void collectOrUnCollectItem() {
        if (isCollected() == true) {
            removeFromCollection();
        } else {
            addToCollection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The server removes the entry by myCollectionId, so when it is empty the item is collected again instead.
     * cityCode comes from listItem, or from item if listItem is null.
     */
    protected void removeFromCollection() {
        String cityCode = null;
        if (listItem != null) {
            cityCode = listItem.cityCode;
            String id = listItem.id;
            String name = listItem.name;
        } else if (item != null) {
            cityCode = item.cityCode;
            String id = item.id;
            String name = item.name;
        }
        if(!Util.isEmpty(listItem.myCollectionId)) {

            Map<String, String> params = new HashMap<String, String>();

            params.put("apiKey", "YOUR_API_KEY");
            params.put("cityCode", cityCode);
            params.put("myCollectionID", listItem.myCollectionId);
            params.put("userToken", CityApplication.getInstance().getUserToken());

            // The reply arrives in onUnCollectSuccess or onUnCollectFailed through mCallback.
            mApi.unCollectHouse(params,mCallback);
        } else {
            addToCollection();
        }
    }

    protected void addToCollection() {
        if (listItem != null) {
            String cityCode = listItem.cityCode;
            String id = listItem.id;
            String name = listItem.name;
        } else if (item != null) {
            String cityCode = item.cityCode;
            String id = item.id;
            String name = item.name;
        }
        // Always passes 3, which add sends unchanged as the yyk parameter.
        add(3);
    }
    //收藏房源
    @Override
    void add(int flag) {
        // Maps the item type to saleOrLease: SaleHouse gives forsale, LeaseHouse gives lease, and
        // any other type sends an empty string.
        String saleOrLease = "";
        if (type == DataType.EDataItemType.SaleHouse) {
            saleOrLease = "forsale";
        } else if (type == DataType.EDataItemType.LeaseHouse) {
            saleOrLease = "lease";
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("apiKey", "YOUR_API_KEY");
        params.put("yyk", flag + "");
        params.put("cityCode", cityCode);
        // The house is sent as dealCode using the activity's id; on success the server's
        // collection id comes back through onCollectSuccess.
        params.put("dealCode", id);
        params.put("saleOrLease", saleOrLease);
        params.put("userToken", CityApplication.getInstance().getUserToken());

        mApi.collectHouse(params,mCallback);
    }

    /**
     * Makes the same decision as isCollected and shows it as the filled or the outline star.
     */
    protected void updateCollectionButton() {
        if (isCollected() == true) {
            iv_shoucang.setImageResource(R.drawable.shoucang_p);
        } else {
            iv_shoucang.setImageResource(R.drawable.shoucang);
        }
    }

    @Override
    public HouseContactInfo getContactinfo() {
        // Returns the single contact of the loaded HouseInfo, or null until the protocol holds a
        // HouseInfo.
        HouseContactInfo result = null;
        if (null != protocol) {
            HouseInfo houseInfo = protocol.getHouseInfo();
            if (houseInfo != null) {
                result = houseInfo.contact;
            }
        }
        return result;
    }


    protected DataType.EDataItemType getDataType() {
        // Relies on flag, so it only reflects the type after createAdapter has set flag.
        return flag == true ? DataType.EDataItemType.SaleHouse : DataType.EDataItemType.LeaseHouse;
    }

    @Override
    protected AbstractDetailAdapter createAdapter(String cityCode, String id, DataType.EDataItemType type, Serializable _listItem) {
        collectionManager = app.data.collectionManager;

        // isCollected and the collect callbacks use the field, while the Ha link below captures
        // the local copy of the same item.
        listItem = (ResultItem) _listItem;
        ResultItem listItem = (ResultItem) _listItem;

        HouseDetailAdapter adatpter = null;
        // _listItem must be a HouseItem here. The boolean tells the detail manager to load the
        // sale or the lease variant, and any type other than SaleHouse takes the lease path.
        if (type == DataType.EDataItemType.SaleHouse) {
            protocol = app.data.detailManager.getHouseDetail(cityCode, id, true, (HouseItem) _listItem);
        } else {
            protocol = app.data.detailManager.getHouseDetail(cityCode, id, false, (HouseItem) _listItem);
        }


        if (type == DataType.EDataItemType.SaleHouse) {
            flag = true;
            // Adapters start with no house data; updateUiByDataChanged fills them once the
            // protocol succeeds.
            SaleHouseDetailAdapter result = new SaleHouseDetailAdapter(this.contentList, null, listItem);
            adatpter = result;
            collectionList = collectionManager.getCollectionList(DataType.EDataItemType.SaleHouse);
        } else if (type == DataType.EDataItemType.LeaseHouse) {
            flag = false;
            LeaseHouseDetailAdapter result = new LeaseHouseDetailAdapter(this.contentList, null, listItem);
            adatpter = result;
            collectionList = collectionManager.getCollectionList(DataType.EDataItemType.LeaseHouse);
        }

        // The Ha link opens a detail screen of type Ha with this list item. Because the item is a
        // HouseItem, HaDetailActivity uses its ha.id when uploading photos.
        adatpter.setHouseEventListener(new HouseDetailAdapter.HouseEventListener() {


            @Override
            public void onShowHa(String cityCode, String id) {
                showDetailActivity(HouseDetailActivity.this, cityCode, id,

                        DataType.EDataItemType.Ha, listItem);
            }
        });

        // The starting icon comes from the SharedPreferences flag keyed by the item's
        // myCollectionId, the same key that the collect callbacks write.
        if(SharedPreferencesUtil.getBoolean(this,((HouseItem)listItem).myCollectionId)){
            iv_shoucang.setImageResource(R.drawable.shoucang_p);
        }else{
            iv_shoucang.setImageResource(R.drawable.shoucang);
        }

        return adatpter;
    }

    @Override
    protected void bindData() {

        // The guard lets binding run harmlessly if no protocol has been created yet.
        if (null != protocol) {
            protocol.registExcuteListener(protocolListener);
        }
    }

    @Override
    protected void debindData() {
        if (null != protocol) {
            protocol.unregistExcuteListener(protocolListener);
        }
    }

    @Override
    protected void updateUiByDataChanged() {

        // The adapter is read back from contentList rather than from a field. A running protocol
        // shows the loading dialog, success passes the HouseInfo in, and failure shows errMsg. The
        // contact bar is refreshed in every branch.
        HouseDetailAdapter adapter = (HouseDetailAdapter) this.contentList.getAdapter();
        HouseInfo info = protocol.getHouseInfo();
        ExcuteResultData lastResult = protocol.getLastResult();
        cancelLastDlg();
        if (protocol.isRunning()) {
            showLoaddingDialog();
        } else if (lastResult.success) {
            adapter.setData(info);
        } else {
            showFailedDialog(lastResult.errMsg);
        }

        updateContact();

    }

    @Override
    protected void reLoadData() {
        // Cancelling first drops an in-flight request before refresh starts a new one; the UI
        // update then shows the new state right away.
        if (protocol != null) {
            protocol.cancel();
            protocol.refresh();
        }
        updateUiByDataChanged();

    }

    /**
     * Only onExcuted acts: each finished execution re-renders the screen.
     */
    private Protocol.ExcuteListener protocolListener = new Protocol.ExcuteListener() {

        @Override
        public void onPreExcuted(Protocol protocol, ExcuteResultData result) {

        }

        @Override
        public void onExcutting(Protocol protocol) {

        }

        @Override
        public void onExcuted(Protocol protocol, ExcuteResultData result) {
            updateUiByDataChanged();

        }
    };

    @Override
    public void onCollectSuccess(String id) {
        // Keeping the returned id makes isCollected report true and gives removeFromCollection the
        // id it must send. The flag is also stored under that id.
        listItem.myCollectionId = id ;
        VTToastUtil.show("添加成功");
        iv_shoucang.setImageResource(R.drawable.shoucang_p);
        SharedPreferencesUtil.setBoolean(this, id, true);
    }

    @Override
    public void onCollectFailed(String error) {
        VTToastUtil.show(error);
    }

    @Override
    public void onUnCollectSuccess() {
        iv_shoucang.setImageResource(R.drawable.shoucang);
        // the stored flag is keyed by the collection id, so keep it before clearing
        String collectionId = listItem.myCollectionId;
        // With the id empty, isCollected falls back to the collectionList lookup, and a later tap
        // adds the item again.
        listItem.myCollectionId = "" ;
        VTToastUtil.show("删除成功");
        SharedPreferencesUtil.setBoolean(this, collectionId, false);
    }

    @Override
    public void onUnCollectFailed(String error) {
        VTToastUtil.show(error);
    }

}
