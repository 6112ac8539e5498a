/*
 * Lists the signed-in user's saved house-search orders for the selected city and turns a tapped
 * order into a search Condition that opens HouseListActivity. onResume calls getOrderList, whose
 * network callback replaces orderlist and refreshes MyAdapter; getView then builds each row's
 * condition summary from the OrderInfo fields with the getTitle, getDistNames and
 * getName_from_title lookups. The edit button flips isShow so rows show their delete buttons, and
 * a delete both sends delorder and drops the row from orderlist at once. onCreate first fills the
 * LocationManager's selected city and district from the located ones when empty, since the
 * requests and district lookups read the selected city code.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.belvetra.general.Data.DataType;
import com.lib.entity.CityInfo;
import com.lib.entity.Condition;
import com.lib.entity.DistrictInfo;
import com.lib.entity.OrderInfo;
import com.lib.entity.OrderListInfo;
import com.aldelix.fytperson.entity.ResultInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationManager;
import com.lib.net.Network;
import com.lib.util.Constants;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.lib.util.ToastUtil;
import com.lib.util.Util;
import com.lib.view.ProgressView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 选房单列表界面
 */
public class XFDActivity extends BasicActivity {
    private ListView lv_xfd;
    private MyAdapter adapter;
    /**
     * Backing list shared by the adapter, the list-click handler, the network callback that
     * replaces its contents and the delete buttons that remove from it; rows are read from here by
     * position, not through the adapter's getItem.
     */
    private ArrayList<OrderInfo> orderlist = new ArrayList<>();
    private boolean isShow;// 是否处于编辑状态（显示删除按钮）
    /**
     * Rebuilt by initCondition on every row tap and passed to HouseListActivity as the "condition"
     * extra.
     */
    private Condition currentCondi;
    private ProgressView mLoadingView;
    private Button btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_xfd);
        super.onCreate(savedInstanceState);

        // When no city has been chosen in this screen yet, the located city is used, so
        // getOrderList, delorder and getDists have a city code to send or match.
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose())) {
            LocationManager.mLocationInfo.setSelectCityCode_choose(LocationManager.mLocationInfo.getCityCode());
            LocationManager.mLocationInfo.setSelectCityName_choose(LocationManager.mLocationInfo.getCityName());
        }

        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectDistCode_choose())) {
            LocationManager.mLocationInfo.setSelectDistCode_choose(LocationManager.mLocationInfo.getDistCode());
            LocationManager.mLocationInfo.setSelectDistName_choose(LocationManager.mLocationInfo.getDistName());
        }

        lv_xfd = (ListView) findViewById(R.id.lv_xfd);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);

        mLoadingView = (ProgressView) findViewById(R.id.xfd_progress);
        // The loading view is started only if the layout provides it; both network callbacks later
        // call stopProgress on it.
        if (mLoadingView != null) {
            mLoadingView.startProgress(getResources().getString(R.string.string_load));
        }
        adapter = new MyAdapter(XFDActivity.this);
        lv_xfd.setAdapter(adapter);

        lv_xfd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // The condition is built from the tapped order, but its city code and name come
                // from the currently selected city rather than from the order.
                initCondition(orderlist.get(position));
                intent.putExtra("condition", currentCondi);
                currentCondi.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                currentCondi.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());

                intent.setClass(XFDActivity.this, HouseListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps one saved order onto a fresh Condition. The location is taken from exactly one source
     * in priority order: coordinates, then housing area plus district, then district only; an
     * order with none of these leaves location unset.
     */
    void initCondition(OrderInfo oi) {
        currentCondi = new Condition();
        currentCondi.setId_xfd(oi.getId());
        currentCondi.setTitle_xfd(oi.getTitle());

        if (Util.notEmpty(oi.getX())) {
            float lat = Util.pareFloat(oi.getX());
            float lon = Util.pareFloat(oi.getY());
            // The smaller of the two parsed numbers is stored as latitude, whatever field it came
            // from. For x "121.4" and y "31.2", lat 121.4 is not below 31.2, so latitude becomes
            // 31.2 and longitude 121.4.
            if (lat < lon) {
                currentCondi.setLatitude(lat);
                currentCondi.setLongitude(lon);
            } else {
                currentCondi.setLatitude(lon);
                currentCondi.setLongitude(lat);
            }

        } else if (Util.notEmpty(oi.getHa())) {
            currentCondi.setHaName(oi.getHaname());
            currentCondi.setHaCode(oi.getHa());

            currentCondi.setDistName(oi.getDistrictName());
            currentCondi.setDistCode(oi.getDistrict());
        } else if (Util.notEmpty(oi.getDistrict())) {
            currentCondi.setDistName(oi.getDistrictName());
            currentCondi.setDistCode(oi.getDistrict());
        }

        currentCondi.setPropType(oi.getProptype());
        currentCondi.setTotalPrice1(Util.pareFloat(oi.getPrice1()));
        currentCondi.setTotalPrice2(Util.pareFloat(oi.getPrice2()));

        // A null, empty or "出售" (sale) deal marks a sale search; any other value is a rental, and
        // the shared-rent code becomes "0" for "整租", "1" for "合租", "2" for "转租" and empty for
        // anything else.
        String deal = oi.getDeal();

        if (deal == null || deal.equals("") || deal.equals("出售")) {
            currentCondi.setSale(true);
        } else {
            currentCondi.setSale(false);
            currentCondi.setOffer(oi.getOffercls());

            if (oi.getDeal() != null) {
                if (oi.getDeal().equals("整租")) {
                    currentCondi.setChummage("0");
                } else if (oi.getDeal().equals("合租")) {
                    currentCondi.setChummage("1");
                } else if (oi.getDeal().equals("转租")) {
                    currentCondi.setChummage("2");
                } else {
                    currentCondi.setChummage("");
                }
            } else {
                currentCondi.setChummage("");
            }
        }

        currentCondi.setFace(oi.getFace());
        currentCondi.setIndostru(oi.getIndostru());
        currentCondi.setIntdeco(oi.getIntdeco());
        currentCondi.setBldgType(oi.getBldgcode());
        currentCondi.setBldgArea1(Util.pareDouble(oi.getBldgarea1()));
        currentCondi.setBldgArea2(Util.pareDouble(oi.getBldgarea2()));

        currentCondi.setBr(oi.getBr());

        currentCondi.setFloor1(Util.pareDouble(oi.getFloor1()));
        currentCondi.setFloor2(Util.pareDouble(oi.getFloor2()));

    }

    /**
     * Fetches the user's orders for the selected city. The city code is captured before the
     * request so the cache key below uses the city the request was sent for, even if the selection
     * changes before the reply.
     */
    void getOrderList() {
        final UserInfo userInfo = AccountManager.getInstance(XFDActivity.this).getUserInfo();
        RequestParams params = new RequestParams();
        params.put("apiKey", "YOUR_API_KEY");
        params.put("uid", userInfo.getUserId());

        final String cityCode = LocationManager.mLocationInfo.getSelectCityCode_choose();
        Network.getData(params, cityCode, Network.RequestID.getorder, new Network.IDataListener() {
            @Override
            public void onAchieved(Object resultInfo) {
                mLoadingView.stopProgress();
                OrderListInfo result = (OrderListInfo) resultInfo;
                // Only a result with success 1 replaces the list; a null or failed result leaves
                // the previous rows in place. An empty successful list still clears the rows and
                // shows a toast asking the user to add an order first.
                if (result != null && result.getSuccess() == 1) {
                    orderlist.clear();
                    if (result.getOrderlist() != null && result.getOrderlist().size() > 0) {
                        orderlist.addAll(result.getOrderlist());
                    } else {
                        ToastUtil.show("暂无选房单，请先添加选房单");
                    }
                    adapter.notifyDataSetChanged();
                }
                // The result is cached under "xfd-" + user id + the city code the request was
                // sent for. This happens whatever the outcome, so a null or failed result is stored too.
                SharedPreferencesUtil.setObj(XFDActivity.this, "xfd-" + userInfo.getUserId() + cityCode, result);
            }
        });
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    public final class ViewHolder {
        public TextView tv_title, tv_date, tv_tj;
        public ImageView iv_icon;
        public ImageButton itemDeleltebtn;
    }

    class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return orderlist.size();
        }

        /**
         * getItem and getItemId return fixed placeholders; the click and delete handlers read
         * orderlist directly by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.lv_item_xfd, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                holder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
                holder.itemDeleltebtn = (ImageButton) convertView.findViewById(R.id.itemDeleltebtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Delete buttons follow the edit mode; since recycled rows keep their old visibility,
            // it is set on every bind.
            if (isShow) {
                holder.itemDeleltebtn.setVisibility(View.VISIBLE);
            } else {
                holder.itemDeleltebtn.setVisibility(View.GONE);
            }

            OrderInfo oi = orderlist.get(position);

            String title = oi.getTitle();
            // An order without a title is shown as "选房单".
            if (Util.isEmpty(title)) {
                title = "选房单";
            }
            holder.tv_title.setText(title);

            // 显示日期
            String updatetime = oi.getUpdatetime();
            if (Util.notEmpty(updatetime)) {
                holder.tv_date.setText(updatetime);
            } else {
                holder.tv_date.setText("");
            }

            // 显示条件
            String con = "";

            // A missing property type is written back into the OrderInfo as "11", so a later tap
            // on this row also passes "11" to initCondition.
            if (Util.isEmpty(oi.getProptype())) {
                oi.setProptype("11");
            }

            // The summary text starts with the property type description, resolved by parsing the
            // type code and looking it up in DataType.
            if (Util.notEmpty(DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(oi.getProptype()))))) {
                if (Util.notEmpty(con)) {
                    con = con + " , " + DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(oi.getProptype())));
                } else {
                    con = DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(oi.getProptype())));
                }
            }

            // The location part follows the same priority as initCondition: "附近" (nearby) for
            // coordinates, the housing-area name, the district names, or "全市" (whole city) when
            // none is set.
            if (Util.notEmpty(oi.getX())) {
                con = con + "," + "附近";
            } else if (Util.notEmpty(oi.getHa())) {
                con = con + "," + oi.getHaname();
            } else if (Util.notEmpty(oi.getDistrict())) {
                con = con + "," + getDistNames(oi.getDistrict());
            } else {
                con = con + "," + "全市";
            }

            String price_str1 = oi.getPrice1() + "";
            String price_str2 = oi.getPrice2() + "";

            String deal = oi.getDeal();
            // In this summary only a null or "出售" deal counts as a sale and gets the resale icon;
            // sale prices are parsed to whole numbers with the 万 unit, while rental prices are
            // shown as stored with 元/月.
            if (deal == null || deal.equals("出售")) {
                holder.iv_icon.setImageResource(R.drawable.s_ershoufang);
                // With both bounds present a range is written, e.g. sale prices "100" and "200"
                // give ",100~200万元"; with one bound, "以上" (above) or "以下" (below) is appended to
                // it.
                if (!Util.isEmpty(price_str1) || !Util.isEmpty(price_str2)) {
                    if (Util.notEmpty(price_str1) && Util.isEmpty(price_str2)) {
                        con = con + "," + Util.pareInt(price_str1) + "万以上";
                    } else if (Util.isEmpty(price_str1) && Util.notEmpty(price_str2)) {
                        con = con + "," + Util.pareInt(price_str2) + "万以下";
                    } else if (Util.notEmpty(price_str1) && Util.notEmpty(price_str2)) {
                        con = con + "," + Util.pareInt(price_str1) + "~" + Util.pareInt(price_str2) + "万元";
                    }
                }
            } else {
                holder.iv_icon.setImageResource(R.drawable.s_chuzu);
                if (!Util.isEmpty(price_str1) || !Util.isEmpty(price_str2)) {
                    if (Util.notEmpty(price_str1) && Util.isEmpty(price_str2)) {
                        con = con + "," + price_str1 + "元/月以上";
                    } else if (Util.isEmpty(price_str1) && Util.notEmpty(price_str2)) {
                        con = con + "," + price_str2 + "元/月以下";
                    } else if (Util.notEmpty(price_str1) && Util.notEmpty(price_str2)) {
                        con = con + "," + price_str1 + "~" + price_str2 + "元/月";
                    }
                }
            }

            String area1 = oi.getBldgarea1() + "";
            String area2 = oi.getBldgarea2() + "";
            if (!Util.isEmpty(area1) || !Util.isEmpty(area2)) {
                if (Util.notEmpty(area1) && Util.isEmpty(area2)) {
                    con = con + "," + area1 + "㎡以上";
                } else if (Util.isEmpty(area1) && Util.notEmpty(area2)) {
                    con = con + "," + area2 + "㎡以下";
                } else if (Util.notEmpty(area1) && Util.notEmpty(area2)) {
                    con = con + "," + area1 + "~" + area2 + "㎡";
                }
            }

            if (Util.notEmpty(oi.getBr())) {
                // Property types "21" and "22" count rooms with "间"; every other type uses "室".
                if (oi.getProptype().equals("21") || oi.getProptype().equals("22")) {
                    con = con + "," + getTitle(oi.getBr(), "间");
                } else {
                    con = con + "," + getTitle(oi.getBr(), "室");
                }
            }

            String floor1 = oi.getFloor1();
            String floor2 = oi.getFloor2();

            // An upper bound alone reads "低于" (below) before the floor number, unlike the other
            // ranges where the word comes after it.
            if (!Util.isEmpty(floor1) || !Util.isEmpty(floor2)) {
                if (Util.notEmpty(floor1) && Util.isEmpty(floor2)) {
                    con = con + "," + floor1 + "层以上";
                } else if (Util.isEmpty(floor1) && Util.notEmpty(floor2)) {
                    con = con + "," + "低于" + floor2 + "层";
                } else if (Util.notEmpty(floor1) && Util.notEmpty(floor2)) {
                    con = con + "," + floor1 + "~" + floor2 + "层";
                }
            }

            // Deal values other than sale and rent, such as "合租", are appended as text, subject to
            // Util.notEmptyZero.
            if (deal != null && !deal.equals("出售") && !deal.equals("出租")) {
                if (Util.notEmptyZero(oi.getDeal())) {
                    con = con + "," + oi.getDeal();
                }
            }

            // Offer class codes "0" to "3" map to individual, agency, developer and bank; any
            // other code adds nothing.
            if (Util.notEmpty(oi.getOffercls())) {
                if (oi.getOffercls().equals("0")) {
                    con = con + "," + "个人";
                } else if (oi.getOffercls().equals("1")) {
                    con = con + "," + "中介";
                } else if (oi.getOffercls().equals("2")) {
                    con = con + "," + "开发商";
                } else if (oi.getOffercls().equals("3")) {
                    con = con + "," + "银行";
                }
            }

            // Each coded field may hold several comma-separated codes, which getTitle turns into
            // names using the matching DataType name and id arrays.
            String cod = oi.getFace();
            if (Util.notEmpty(cod)) {
                con = con + "," + getTitle(cod, DataType.Face_names_choose, DataType.Face_ids_choose, "朝向");
            }

            cod = oi.getIntdeco();
            if (Util.notEmpty(cod)) {
                con = con + "," + getTitle(cod, DataType.Deco_names_choose, DataType.Deco_ids_choose, "装修");
            }

            cod = oi.getBldgcode();
            if (Util.notEmpty(cod)) {
                con = con + "," + getTitle(cod, DataType.bldgType_names_choose, DataType.bldgType_ids_choose, "建筑类型");
            }

            cod = oi.getIndostru();
            if (Util.notEmpty(cod)) {
                con = con + "," + getTitle(cod, DataType.JieGou_names_chooose, DataType.JieGou_ids_chooose, "房屋结构");
            }

            // The summary is only set when non-empty, so a recycled row could otherwise keep its
            // previous text.
            if (Util.notEmpty(con)) {
                holder.tv_tj.setText(con);
            }

            // The listener is replaced on every bind so it captures this row's current position.
            holder.itemDeleltebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!Util.checkNetwork(XFDActivity.this)) {
                        ToastUtil.show(R.string.no_active_network);
                    } else {
                        // The row is removed and the list refreshed right after the request is
                        // sent, without waiting for the server reply; the network check only
                        // guards the send.
                        delorder(orderlist.get(position).getId());
                        orderlist.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, such
        // as after coming back from HouseListActivity.
        getOrderList();
        MobclickAgent.onPageStart("选房单列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选房单列表");
        MobclickAgent.onPause(this);
    }

    /**
     * Sends a delete for one order id under the selected city. The row itself was already removed
     * by the caller.
     */
    void delorder(String orderid) {
        final UserInfo userInfo = AccountManager.getInstance(XFDActivity.this).getUserInfo();
        RequestParams params = new RequestParams();
        params.put("apiKey", "YOUR_API_KEY");
        params.put("uid", userInfo.getUserId());
        params.put("id", orderid);

        Network.getData(params, LocationManager.mLocationInfo.getSelectCityCode_choose(), Network.RequestID.delorder, new Network.IDataListener() {
            @Override
            public void onAchieved(Object resultInfo) {
                mLoadingView.stopProgress();
                ResultInfo result = (ResultInfo) resultInfo;
                // Here success is compared as the string "1", unlike the integer check in
                // getOrderList; on success a Constants.LOGIN_IN broadcast is sent.
                if (result != null && result.getSuccess().equals("1")) {
                    adapter.notifyDataSetChanged();
                    ToastUtil.show(XFDActivity.this, "删除成功");
                    sendBroadcast(new Intent(Constants.LOGIN_IN));
                }
            }
        });
    }

    /**
     * Turns a comma-separated list of district ids into names joined by commas. An id with no
     * match contributes an empty name, so "a,b" with only "a" known gives the name of "a" followed
     * by a comma.
     */
    String getDistNames(String value) {
        String children = "";
        String[] arr_dist = value.split(",");
        if (arr_dist == null) {
            return "";
        } else {
            for (int i = 0; i < arr_dist.length; i++) {

                // The separator is added after every element but the last.
                if (i == arr_dist.length - 1) {
                    children += getDistName(arr_dist[i]);
                } else {
                    children += getDistName(arr_dist[i]) + ",";
                }

            }
        }
        return children;
    }

    /**
     * Finds a district name by a case-insensitive id match in the selected city's district list;
     * the province list is scanned again for each id.
     */
    String getDistName(String id) {
        String ret = "";
        ArrayList<DistrictInfo> dists = getDists(LocationManager.mLocationInfo.getSelectCityCode_choose());
        if (dists != null) {
            for (int ii = 0; ii < dists.size(); ii++) {
                if (id.equalsIgnoreCase(dists.get(ii).getId())) {
                    ret = dists.get(ii).getName();
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns the district list of the first city whose code matches the selected city code
     * ignoring case. The lookup runs only when Util.provincelist holds more than one province;
     * otherwise, or with no match, it returns null.
     */
    ArrayList<DistrictInfo> getDists(String cityCode) {
        if (Util.isEmpty(LocationManager.mLocationInfo.getSelectCityCode_choose()))
            return null;

        if (Util.provincelist != null && Util.provincelist.size() > 1) {
            for (int i = 0; i < Util.provincelist.size(); i++) {
                ArrayList<CityInfo> cityinfolist = Util.provincelist.get(i).getCityList();
                for (int ii = 0; ii < cityinfolist.size(); ii++) {
                    if (cityinfolist.get(ii).getJm().equalsIgnoreCase(LocationManager.mLocationInfo.getSelectCityCode_choose())) { // 循环所有城市对比当前城市
                        return cityinfolist.get(ii).getDistlist();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the room-count label for "室" or "间" only: "0" gives "户型未提供" (layout not provided),
     * while e.g. "3" with "室" gives "3室". Any other unit yields an empty string.
     */
    String getTitle(String ids, String unit) {
        String name = "";

        if (unit.equals("室") || unit.equals("间")) {
            if (ids.equals("0")) {
                name = "户型未提供";
            } else {
                name = ids + unit;
            }
        }
        return name;
    }

    /**
     * Splits comma-separated codes, maps each through getName_from_title and joins the names with
     * commas in the same order.
     */
    String getTitle(String ids, String names[], String[] codes, String unit) {
        String name = "";
        String val[] = ids.split(",");
        if (val == null) {
            return "";
        } else {
            for (int i = 0; i < val.length; i++) {
                if (i == val.length - 1) {
                    name += getName_from_title(val[i], names, codes, unit);
                } else {
                    name += getName_from_title(val[i], names, codes, unit) + ",";
                }
            }
        }
        return name;
    }

    /**
     * Code "00" gives the unit followed by "未提供" (not provided), e.g. "朝向未提供". Otherwise the
     * code's index in codes picks the name at the same index in names, so both arrays must be
     * parallel; an unknown code gives an empty string.
     */
    String getName_from_title(String type, String names[], String codes[], String unit) {
        if (type.equals("00")) {
            String str = unit + "未提供";
            return str;
        } else {
            for (int i = 0; i < codes.length; i++) {
                if (codes[i].equals(type)) {
                    return names[i];
                }
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The edit button flips between edit mode, labelled "完成" (done), and normal mode, labelled
        // "编辑" (edit).
        if (id == R.id.btnEdit) {
            if (isShow) {
                isShow = false;
                btnEdit.setText("编辑");
            } else {
                isShow = true;
                btnEdit.setText("完成");
            }
            // Rebinding every visible row is what applies the new isShow value to the delete
            // buttons.
            adapter.notifyDataSetChanged();
        } else if (id == R.id.ll_back) {
            finish();
        }
    }
}
