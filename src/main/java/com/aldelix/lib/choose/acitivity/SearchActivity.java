/*
 * Lets the user search housing communities by keyword, then either returns the picked community to
 * the caller or, in home-page mode, opens a listing screen for the current category. Intent extras
 * set the city code, the category type and the mode. Searches go through searchHaApi, which
 * answers through the SearchHaCallback methods held by a weak reference. Search results and nearby
 * communities share haList, which the list adapter draws directly, so each change to haList is
 * followed by notifyDataSetChanged. In home-page mode a drop-down PopMenu switches the type, and
 * the type steers item clicks, the no-result link text and that link's target screen.
 */
package com.aldelix.lib.choose.acitivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.api.SearchHaApiImpl;
import com.aldelix.lib.choose.api.SearchHaContact;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.entity.EntranceItemView.Type;
import com.lib.activity.BasicActivity;
import com.lib.entity.Condition;
import com.lib.entity.HaInfo;
import com.lib.map.LocationManager;
import com.mivenia.module.net.LC;
import com.lib.util.SoftKeyBoard;
import com.lib.util.ToastUtil;
import com.lib.util.UIWorker;
import com.lib.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasicActivity implements SearchHaContact.SearchHaCallback {
    private EditText et_search;
    private ImageView iv_cancel;
    private SearchHaApiImpl searchHaApi = new SearchHaApiImpl();
    private TextView tv_cancle;
    private LinearLayout ll_left;
    private LinearLayout ll_search_top;
    private ImageView imageView2;
    private TextView tv_title;
    private boolean homePage;//是否是从首页过来的默认搜索
    private TextView tv_city_data;//查看更多城市数据
    /**
     * Default city code. onCreate overwrites it with the cityCode extra, which is null when the
     * caller passes none. It is sent with each search and returned with a picked community.
     */
    private String mCityCode = "qd";//城市编码
    /**
     * searchHaApi receives the activity only through this weak reference, never as a direct
     * argument.
     */
    private WeakReference<SearchHaContact.SearchHaCallback> callBack = new WeakReference<SearchHaContact.SearchHaCallback>(
            this);
    /**
     * Owns the progress dialog. Both search callbacks and onDestroy hide it.
     */
    private UIWorker mUiWoker = new UIWorker(this);
    private LinearLayout linear_no_result;
    private ListView lv_ha;
    /**
     * Rows the list shows. searchAdapter keeps this same list object, so it is always cleared and
     * refilled in place and never reassigned.
     */
    private ArrayList<HaInfo> haList = new ArrayList<>();
    private myBaseAdapter searchAdapter = new myBaseAdapter(false, haList);
    /**
     * Own copy of the nearby communities, used to refill haList when the clear icon empties the
     * search box.
     */
    private ArrayList<HaInfo> nearHaList = new ArrayList<>();
    /**
     * Category that drives clicks and links. It stays Second_Hand unless the type extra or PopMenu
     * changes it.
     */
    private EntranceItemView.Type type = Type.Second_Hand;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityCode = getIntent().getStringExtra("cityCode");
        // A missing type extra yields null here and keeps the Second_Hand default.
        Type type_tmp = (EntranceItemView.Type) getIntent().getSerializableExtra("type");
        if (type_tmp != null) {
            type = type_tmp;
        }
        setContentView(R.layout.activity_vt_search);
        setStatusBarColor_KitKat();
        et_search = (EditText) findViewById(R.id.et_search_search);
        iv_cancel = (ImageView) findViewById(R.id.iv_search_cancel);
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        tv_city_data = (TextView) findViewById(R.id.tv_city_data);
        tv_city_data.setOnClickListener(this);
        ll_search_top = (LinearLayout) findViewById(R.id.ll_search_top);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        homePage = getIntent().getBooleanExtra("homePage", false);
        // Home-page mode shows the left switcher that opens PopMenu and hides imageView2. Picker
        // mode does the reverse, so the category can only be switched from the home page.
        if (homePage) {
            ll_left.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
        } else {
            ll_left.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
        }
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clearing the box restores the nearby communities, hides the no-result panel and
                // shows the list again, returning the screen to its pre-search state.
                et_search.setText("");
                haList.clear();
                if (nearHaList != null) {
                    haList.addAll(nearHaList);
                    searchAdapter.notifyDataSetChanged();
                    linear_no_result.setVisibility(View.GONE);
                    lv_ha.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });
        linear_no_result = (LinearLayout) findViewById(R.id.linear_no_result);
        lv_ha = (ListView) findViewById(R.id.lv_ha);
        lv_ha.setAdapter(searchAdapter);
        lv_ha.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In home-page mode a tap opens a listing filtered to the tapped community for the
                // current type. position indexes haList because the adapter draws that same list.
                if (homePage) {
                    if (type == Type.Second_Hand) {
                        Intent intent = new Intent(SearchActivity.this, HouseListActivity.class);
                        Condition mCondition = new Condition();
                        // The city comes from the shared LocationManager selection, not from
                        // mCityCode. The tapped community supplies the name, id and district code.
                        mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                        mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                        HaInfo hainfo = haList.get(position);
                        // setSale(true) marks the second-hand case. The Rent branch below is the
                        // same except that it passes false.
                        mCondition.setSale(true);
                        mCondition.setHaName(hainfo.getName());
                        mCondition.setHaCode(hainfo.getId());
                        mCondition.setLatitude(0.0);
                        mCondition.setLongitude(0.0);
                        mCondition.setDistCode(hainfo.getDistrictid());
                        mCondition.setSale(true);
                        intent.putExtra("condition", mCondition);
                        startActivity(intent);
                    } else if (type == Type.Rent) {
                        Intent intent = new Intent(SearchActivity.this, HouseListActivity.class);
                        Condition mCondition = new Condition();
                        mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                        mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                        HaInfo hainfo = haList.get(position);
                        mCondition.setSale(false);
                        mCondition.setHaName(hainfo.getName());
                        mCondition.setHaCode(hainfo.getId());
                        mCondition.setLatitude(0.0);
                        mCondition.setLongitude(0.0);
                        mCondition.setDistCode(hainfo.getDistrictid());
                        mCondition.setSale(false);
                        intent.putExtra("condition", mCondition);
                        startActivity(intent);
                    } else if (type == Type.New) {
                        Intent intent = new Intent(SearchActivity.this, RealEstateActivity.class);
                        Condition mCondition = new Condition();
                        mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                        mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                        HaInfo hainfo = haList.get(position);
                        mCondition.setHaName(hainfo.getName());
                        mCondition.setHaCode(hainfo.getId());
                        mCondition.setLatitude(0.0);
                        mCondition.setLongitude(0.0);
                        mCondition.setDistCode(hainfo.getDistrictid());
                        intent.putExtra("condition", mCondition);
                        startActivity(intent);
                    }
                } else {
                    // Picker mode returns the community and the city code to the caller. The
                    // result code -1 equals Activity.RESULT_OK, and the keyboard is hidden before
                    // the screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("haInfo", (Parcelable) haList.get(position));
                    intent.putExtra("city", mCityCode);
                    setResult(-1, intent);
                    SoftKeyBoard.hideInputKeyboard(et_search);
                    finish();
                }
            }
        });
        // Any change in scroll state hides the keyboard; see onScrollListener.
        lv_ha.setOnScrollListener(onScrollListener);
        //搜索监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s:变化后的所有字符
                //start:开始调用时的光标位置
                //count:新的改变的字符串个数
                if (Util.notEmpty(s.toString())) {
                    iv_cancel.setVisibility(View.VISIBLE);
                } else {
                    iv_cancel.setVisibility(View.INVISIBLE);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        //edittext搜索监听
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // With IME_ACTION_SEARCH set, the keyboard's action key fires onEditorAction with that
        // action. A hardware Enter key is also accepted by the check below.
        et_search.setInputType(InputType.TYPE_CLASS_TEXT);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only key-up (action 1, ACTION_UP) or the search action without a key event starts
                // a search. The key-down event is still consumed, so one Enter press sends one request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (
                        event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    if (event == null || event.getAction() == 1) {
                        // Empty text and a missing network each only show a toast. Both still
                        // consume the event, so no API call is made.
                        if (Util.isEmpty(et_search.getText().toString())) {
                            ToastUtil.show("请输入小区或房产位置");
                            return true;
                        }
                        if (!Util.checkNetwork(SearchActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            return true;
                        }
                        //隐藏键盘
                        SoftKeyBoard.hideInputKeyboard(et_search);
                        // The trimmed text is sent with the city code. The answer arrives in
                        // onSearchHaSuccess or onSearchHaFailed.
                        searchHaApi.searchHa("11", et_search.getText().toString().trim(), mCityCode, 1, 1000,
                                callBack);
                        return true;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Replaces haList with the results, treating a null list as empty. With no results the list is
     * hidden and the no-result panel shows a link whose text matches the type; for example, Rent
     * gets the rental text. Tapping that link runs the tv_city_data branch of onClick.
     */
    @Override public void onSearchHaSuccess(List<HaInfo> list) {
        mUiWoker.hideProgressDialog();
        haList.clear();
        if (list != null) {
            haList.addAll(list);
        }
        searchAdapter.notifyDataSetChanged();
        if (haList.size() == 0) {
            linear_no_result.setVisibility(View.VISIBLE);
            if (type == Type.Second_Hand) {
                tv_city_data.setText("查看全市二手房列表 >");
            } else if (type == Type.Rent) {
                tv_city_data.setText("查看全市租房列表 >");
            } else if (type == Type.New) {
                tv_city_data.setText("查看全市楼盘列表 >");
            }
            lv_ha.setVisibility(View.GONE);
        } else {
            linear_no_result.setVisibility(View.GONE);
            lv_ha.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On failure the current list stays as it is, and the tip is shown as a toast.
     */
    @Override public void onSearchHaFailed(String tip) {
        mUiWoker.hideProgressDialog();
        ToastUtil.show(tip);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // ll_left is visible only in home-page mode, so the category menu opens only there. The
        // menu drops down under the search bar.
        if (v == ll_left) {
            PopMenu popMenu = new PopMenu(this);
            popMenu.showAsDropDown(ll_search_top);
        } else if (v == tv_city_data) {
            // Opens the city-wide listing for the current type with no community filter. Only city
            // and sale flag are set, unlike the item-click path.
            if (type == Type.Second_Hand) {
                Intent intent = new Intent(SearchActivity.this, HouseListActivity.class);
                Condition mCondition = new Condition();
                mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                mCondition.setSale(true);
                mCondition.setLatitude(0.0);
                mCondition.setLongitude(0.0);
                mCondition.setSale(true);
                intent.putExtra("condition", mCondition);
                startActivity(intent);
            } else if (type == Type.Rent) {
                Intent intent = new Intent(SearchActivity.this, HouseListActivity.class);
                Condition mCondition = new Condition();
                mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                mCondition.setSale(false);
                mCondition.setLatitude(0.0);
                mCondition.setLongitude(0.0);
                mCondition.setSale(false);
                intent.putExtra("condition", mCondition);
                startActivity(intent);
            } else if (type == Type.New) {
                Intent intent = new Intent(SearchActivity.this, RealEstateActivity.class);
                Condition mCondition = new Condition();
                mCondition.setCityCode(LocationManager.mLocationInfo.getSelectCityCode_choose());
                mCondition.setCityName(LocationManager.mLocationInfo.getSelectCityName_choose());
                mCondition.setLatitude(0.0);
                mCondition.setLongitude(0.0);
                intent.putExtra("condition", mCondition);
                startActivity(intent);
            }
            // Closes this screen whichever branch ran.
            finish();
        }
    }

    @Override public void onGetNearHaSuccess(List<HaInfo> list) {
        // Nearby communities fill the list only while haList is empty, so they never replace
        // search results already on screen. Each call stores a fresh copy in nearHaList for the
        // clear icon.
        if (haList != null && haList.size() == 0) {
            if (list != null) {
                nearHaList = new ArrayList<>();
                nearHaList.addAll(list);
                haList.addAll(list);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides any progress dialog and the keyboard so neither stays up after the screen is gone.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        mUiWoker.hideProgressDialog();
        SoftKeyBoard.hideInputKeyboard(et_search);
    }

    /**
     * 滑动隐藏键盘
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        //跟随手指移动做出的反应,在这个方法里面做快速隐藏输入法弹窗,当一滑动，输入法弹窗就隐藏
        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Runs on every scroll state change, including the start of a drag, so the keyboard
            // drops as soon as the user scrolls. HIDE_NOT_ALWAYS leaves a keyboard that was opened
            // with SHOW_FORCED.
            InputMethodManager inputMethodManager = (InputMethodManager) SearchActivity.this.getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        //当滑动到底部还是滑动的过程中，能做出一些反应
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * 触摸时隐藏键盘
     */
    View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
        // Returns false so the touch still reaches the view's own handling after the keyboard is
        // hidden.
        @Override public boolean onTouch(View v, MotionEvent event) {
            Util.hideInputKeyboard(v);
            return false;
        }
    };

    /**
     * Caches a search row's two text views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_ha;
        TextView tv_addr;
    }

    /**
     * Draws one row per community in infos, showing the name and an address line. For
     * searchAdapter, infos is haList itself.
     */
    class myBaseAdapter extends BaseAdapter {
        ArrayList<HaInfo> infos;
        boolean needdistance = false;

        public myBaseAdapter(boolean nd, ArrayList<HaInfo> ifs) {
            needdistance = nd;
            infos = ifs;
        }

        @Override public int getCount() {

            return infos.size();
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            // A binding exception is printed and the row is returned as it is, possibly still
            // showing an earlier community's text.
            try {
                    if (convertView == null) {
                        LayoutInflater vi = LayoutInflater.from(SearchActivity.this);
                        convertView = vi.inflate(R.layout.search_item_choose, null);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.tv_ha = (TextView) convertView.findViewById(R.id.tv_ha);
                        viewHolder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
                        convertView.setTag(viewHolder);
                    }
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    HaInfo haInfo = infos.get(position);
                    viewHolder.tv_ha.setText(haInfo.getName());
                    String distanceStr = "";
                    if (needdistance) {
                        double distance = Util.pareFloat(haInfo.getDistance());
                    }
                    String distStr = "";
                    if (!Util.isEmpty(haInfo.getDistrict())) {
                        distStr = haInfo.getDistrict();
                    }
                    String addrStr = "";
                    if (!Util.isEmpty(haInfo.getAddress())) {
                        addrStr = haInfo.getAddress();
                    }
                    // The address line joins district and street address with no separator, and
                    // missing parts add empty strings. For example, only a district gives just the
                    // district.
                    String Address = distStr + addrStr + distanceStr;
                    if (Util.isEmpty(Address)) {

                    }
                    viewHolder.tv_addr.setText(Address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Drop-down menu of the three categories. A tap sets the activity's type and title and hides
     * the no-result panel but does not run the search again.
     */
    public class PopMenu {
        private PopupWindow popupWindow;

        public PopMenu(Context context) {
            try{
                LinearLayout ll_add_firend = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_popmenu_choose, null);
                ListView lv_select = (ListView) ll_add_firend.findViewById(R.id.lv_select);
                lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PopMenu.this.dismiss();
                        // Positions follow the order of the inner adapter's items array: 0
                        // second-hand, 1 rent, 2 new.
                        switch (position) {
                            case 0:
                                type = Type.Second_Hand;
                                tv_title.setText("二手房");
                                linear_no_result.setVisibility(View.GONE);
                                break;
                            case 1:
                                type = Type.Rent;
                                tv_title.setText("租房");
                                linear_no_result.setVisibility(View.GONE);
                                break;
                            case 2:
                                type = Type.New;
                                tv_title.setText("楼盘");
                                linear_no_result.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                });
                // This is PopMenu's own myBaseAdapter, which shadows the activity's search adapter
                // of the same name.
                myBaseAdapter baseAdapter = new myBaseAdapter();
                lv_select.setAdapter(baseAdapter);
                // Full screen width, with the height wrapped to the menu's content.
                popupWindow = new PopupWindow(ll_add_firend, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override public void onDismiss() {

                    }
                });
            }catch (Exception e){
                // A failure here is logged and leaves popupWindow null, so the later show call
                // throws and is caught there.
                e.printStackTrace();
                LC.e(e);
            }

        }

        /**
         * 显示popupWindow
         *
         * @param parent
         */
        public void showAsDropDown(View parent) {
            try {
                // Focusable and outside-touchable are set after showing, so update() is needed to
                // apply them to the window already on screen.
                popupWindow.showAsDropDown(parent);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭popupWindow
         */
        public void dismiss() {
            popupWindow.dismiss();
        }

        class myBaseAdapter extends BaseAdapter {
            /**
             * The click handler maps positions 0 to 2 onto types, so these labels must keep this
             * order.
             */
            String[] items = { "二手房", "租房", "楼盘" };

            @Override public int getCount() {
                return items.length;
            }

            @Override public Object getItem(int position) {
                return position;
            }

            @Override public long getItemId(int position) {
                return position;
            }

            @Override public View getView(int position, View convertView, ViewGroup parent) {

                try {
                    if (convertView == null) {
                        LayoutInflater vi = LayoutInflater.from(SearchActivity.this);
                        convertView = vi.inflate(R.layout.pop_item_search, null);
                        ViewHolder viewHolder = new ViewHolder();
                        viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                        viewHolder.iv_item_icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                        convertView.setTag(viewHolder);
                    }
                    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                    viewHolder.title.setText(items[position]);
                } catch (Exception e) {
                    e.printStackTrace();
                    LC.e(e);
                }
                return convertView;
            }

        }

        /**
         * Holds a menu row's title and icon. getView looks up the icon but sets only the title.
         */
        class ViewHolder {
            TextView title;
            ImageView iv_item_icon;
        }
    }

}
