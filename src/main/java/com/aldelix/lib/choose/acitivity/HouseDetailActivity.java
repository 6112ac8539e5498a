/*
 * Shows one sale or rental listing on a single scrolling screen: price summary, sale or rental
 * detail block, photos, contacts, a small map and a collect toggle. requestNet asks
 * mHouseDetailApi for the listing, and the reply comes back through onShowHouseDetail. That method
 * stores the entity in mHouseInfo and then calls displayHouseInfo, displayHouseContact,
 * displayImages and displayMap, each of which reads from mHouseInfo. When started with a list and
 * a position, the previous and next buttons swap mHouseInfo and request again. Collect, subscribe
 * and call actions go to their APIs or the dialer, and their results return through the callback
 * methods, which update isCollected and the views.
 */
package com.aldelix.lib.choose.acitivity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.aldelix.lib.choose.adapter.ImagePagerAdapter;
import com.aldelix.lib.choose.adapter.InfoGridAdapter;
import com.aldelix.lib.choose.api.DetailInfoContact;
import com.aldelix.lib.choose.api.HouseCollectApiImpl;
import com.aldelix.lib.choose.api.HouseDetailApiImpl;
import com.aldelix.lib.choose.api.HouseDetailContact;
import com.aldelix.lib.choose.entity.EntranceItemView;
import com.aldelix.lib.choose.util.DevicesUtil;
import com.aldelix.lib.choose.util.MapUtil;
import com.aldelix.lib.choose.util.ShareUtil;
import com.aldelix.lib.choose.util.VTStringUtils;
import com.aldelix.lib.choose.view.FixedHeightGridView;
import com.fytlib.R;
import com.lib.account.AccountManager;
import com.lib.activity.BasicActivity;
import com.lib.entity.CommunityOffer;
import com.lib.entity.DetailHaEntity;
import com.lib.entity.DetailHaItemEntity;
import com.lib.entity.HaInfo;
import com.lib.entity.HouseInfo;
import com.lib.entity.UserInfo;
import com.lib.map.LocationCorrect;
import com.lib.receiver.LoginStateReceiver;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;
import com.lib.user.LoginActivity;
import com.lib.util.UIWorker;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;
import com.lib.widgets.PopGridView;
import com.umeng.analytics.MobclickAgent;
import com.vincent.module.image.ImageController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HouseDetailActivity extends BasicActivity implements DetailInfoContact.HouseDetailCallback, HouseDetailContact.HouseCollectCallback {
  /**
   * Alpha for the page counter's background in displayImages, on Drawable's 0 to 255 scale.
   */
  private final static int ALPHA_VALUE = 130;

  /**
   * Passed to requestPermissions in call(). onRequestPermissionsResult reacts only to this code.
   */
  private final static int REQUEST_CODE = 10;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  @BindView(2131427833)
  ViewPager vp_detail_photo;

  @BindView(2131427835)
  TextView tx_detail_photo_page;

  @BindView(2131427834)
  ImageView img_empty;

  /* 中介相关控件 */
  @BindView(2131427822)
  View inclue_community_offer;

  @BindView(2131427994)
  TextView tx_community_offer_call;

  @BindView(2131427995)
  TextView tx_community_offer_subscribe;

  @BindView(2131427987)
  TextView tx_community_offer_name;

  @BindView(2131427991)
  RelativeLayout rl_community_offer_agent;
  @BindView(2131427992)
  TextView tx_community_offer_agent;
  @BindView(2131427993)
  ImageView img_community_offer_agent;

  @BindView(2131427988)
  RelativeLayout rl_community_offer_bank;
  @BindView(2131427989)
  TextView tx_community_offer_bank;
  @BindView(2131427990)
  ImageView img_community_offer_bank;

  /* 二手房租房信息 */

  @BindView(com.aldelix.lib.choose.R.id.top_title)
  TextView top_title;

  @BindView(2131427818)
  View img_pre_house;
  @BindView(2131427817)
  View img_next_house;

  /* 详情提要 */

  @BindView(2131427949)
  TextView tx_house_top_info_title;

  @BindView(2131427950)
  TextView tx_house_top_info_total_price;

  @BindView(2131427951)
  TextView tx_house_top_info_price_unit;

  @BindView(2131427952)
  TextView tx_house_top_info_av_price;

  @BindView(2131427953)
  TextView tx_house_top_info_update_time;

  @BindView(2131427954)
  TextView tx_house_top_info_huxing;

  @BindView(2131427955)
  TextView tx_house_top_info_area;

  @BindView(2131427956)
  TextView tx_house_top_info_face;

  @BindView(2131427957)
  TextView tx_house_top_info_floor;

  @BindView(2131427958)
  TextView tx_house_top_info_indeco;

  @BindView(2131427959)
  TextView tx_house_top_info_chummage;

  /* 中间部分-二手房 */

  @BindView(2131427823)
  View include_house_middle_sale_info;
  @BindView(2131427928)
  FixedHeightGridView grid_middle_info_sale;
  @BindView(2131427930)
  TextView tx_house_middle_info_purpose;
  @BindView(2131427927)
  TextView tx_house_middle_info_code;
  @BindView(2131427925)
  View re_house_middle_info_code_parent;
  @BindView(2131427931)
  TextView tx_house_middle_info_building_type;
  @BindView(2131427932)
  TextView tx_house_middle_info_built_year;
  @BindView(2131427933)
  TextView tx_house_middle_info_inner_structure;
  @BindView(2131427934)
  TextView tx_house_middle_info_indeco;
  @BindView(2131427935)
  TextView tx_house_middle_info_property;

  /* 中间部分-租房 */
  @BindView(2131427824)
  View include_house_middle_rent_info;
  @BindView(2131427939)
  FixedHeightGridView grid_middle_info_rent;
  @BindView(2131427941)
  TextView tx_house_middle_rent_info_purpose;
  @BindView(2131427938)
  TextView tx_house_middle_rent_info_code;
  @BindView(2131427936)
  View re_house_middle_info_code_parent_rent;
  @BindView(2131427942)
  TextView tx_house_middle_rent_info_building_type;
  @BindView(2131427943)
  TextView tx_house_middle_rent_info_built_year;
  @BindView(2131427944)
  TextView tx_house_middle_rent_info_floor;
  @BindView(2131427946)
  TextView tx_house_middle_rent_info_pay;
  @BindView(2131427945)
  TextView tx_house_middle_rent_info_property;
  @BindView(2131427947)
  View rl_house_middle_rent_info_goods;
  @BindView(2131427948)
  TextView tx_house_middle_rent_info_goods;

  @BindView(2131427828)
  View include_house_detail_describe;
  @BindView(2131427924)
  TextView tx_house_detail_describe;

  private BaiduMap mBaiduMap;
  private Marker mHaMarker;
  @BindView(2131427907)
  TextureMapView detailSmallMap;

  @BindView(2131427826)
  TextView tx_haname_pre;
  @BindView(2131427827)
  TextView tx_haname;
  @BindView(2131427825)
  LinearLayout ll_ha_name_container;
  @BindView(2131427821)
  View include_ha_location;

  @BindView(2131427905)
  TextView tx_lcaotion_haname;

  @BindView(2131427836)
  TextView tx_collect;

  /* 工具 */
  private LoginStateReceiver mLoginStateReceiver = null;

  /**
   * Null until onCreate points it at this activity. requestNet and the subscribe click hand it to
   * mHouseDetailApi, so onCreate must set it before the first requestNet. Being weak, it does not
   * keep the activity alive while a request is pending.
   */
  private WeakReference<DetailInfoContact.HouseDetailCallback> mCallback = null;
  /**
   * Weak callback handed to mCollectApi. Replies arrive at onCollectHouseSuccess,
   * onUnCollectHouseSuccess, onHouseCollectError and showCollectHouses.
   */
  private WeakReference<HouseDetailContact.HouseCollectCallback> mCollectCallback = new WeakReference<>(this);

  private DetailInfoContact.HouseDetailInfoApi mHouseDetailApi = new HouseDetailApiImpl();
  private HouseDetailContact.HouseCollectApi mCollectApi = new HouseCollectApiImpl();

  /**
   * The listing on screen. It comes from the launch intent, is replaced by the server's entity in
   * onShowHouseDetail, and is replaced by a list item when stepping to the previous or next
   * listing.
   */
  private HouseInfo mHouseInfo = null;
  /**
   * Drives the collect button's background and chooses collect or uncollect on tap. It is reset to
   * false on every request and recomputed from the collection ID when the listing arrives.
   */
  private boolean isCollected = false;
  private PopGridView popGridView;
  private LinearLayoutManager mLayoutManager;
  private UIWorker mUIWorker = new UIWorker(this);
  /**
   * Set only when launched with a list. In the single-listing case the previous and next buttons
   * are hidden, so the step handlers never read it.
   */
  private ArrayList<HouseInfo> mHouses;
  private int mPosition = 0;

  /**
   * Number shown in the call confirmation and dialed by call(). It is the first agent's phone, or
   * the listing's own tel when there are no agents.
   */
  private String mContactTel;

  @OnClick(2131427609)
  void backClick() {
    finish();
  }

  /**
   * Logged-in users toggle the listing. Uncollect sends the stored collection ID with -1. Collect
   * sends the listing's collection yyk value, or the literal "3" when that is empty, plus the deal
   * code and sale/lease type. Logged-out users are sent to log in.
   */
  @OnClick(2131427836)
  void collectClick() {
    if (AccountManager.getInstance(this).isLogin()) {
      String userToken = AccountManager.getInstance(this).getUserInfo().getUserToken();
      if (this.isCollected) {
        mCollectApi.unCollectHouse(userToken, mHouseInfo.getCityCode(), mHouseInfo.getMyCollectionID(), -1, mCollectCallback);
      } else {
        mCollectApi.collectHouse(userToken, mHouseInfo.getCityCode(), TextUtils.isEmpty(mHouseInfo.getMyCollectionyyk()) ? "3" : mHouseInfo.getMyCollectionyyk(), mHouseInfo.getDealCode(), mHouseInfo.getSaleOrLease(), mCollectCallback);
      }
    } else {
      goLogin();
    }
  }

  /**
   * The login-state receiver registered in onCreate calls requestNet after a successful login, so
   * the listing reloads with the user's token.
   */
  private void goLogin() {
    VTToastUtil.show("请先登录");
    Intent intent = new Intent(this, LoginActivity.class);
    startActivity(intent);
  }

  /**
   * Shares the listing's web URL, using the contact section view as the anchor.
   */
  @OnClick(2131427837)
  void shareClick() {
    ShareUtil share = new ShareUtil(this);
    share.show(this, inclue_community_offer, mHouseInfo.getWebUrl());
  }

  @OnClick(2131427952)
  void goTocaculator() {
    Intent intent = new Intent(this, CalculateActivity.class);
    startActivity(intent);
  }

  /**
   * Opens the community detail only when getHaconfirmid() is 2. For any other value the tap does
   * nothing.
   */
  @OnClick(2131427827)
  void goToHaDetail() {
    if(mHouseInfo.getHaconfirmid()==2){
      Intent intent=new Intent(this, HaDetailActivity.class);
      intent.putExtra("houseInfo", (Parcelable) mHouseInfo);
      startActivity(intent);
    }
  }

  /**
   * Does nothing at position 0. Otherwise it moves back one item and reloads. For example, with
   * three items at position 1, it moves to item 0.
   */
  @OnClick(2131427818)
  void showListPreHouse() {
    if (mPosition > 0) {
      mPosition--;
      mHouseInfo = mHouses.get(mPosition);
      requestNet();
    }
  }

  /**
   * The bound is size - 1. With three items, position 2 is the last one, so tapping there is
   * ignored.
   */
  @OnClick(2131427817)
  void showListNextHouse() {
    if (mPosition < mHouses.size() - 1) {
      mPosition++;
      mHouseInfo = mHouses.get(mPosition);
      requestNet();
    }
  }

  /**
   * Each environment button opens the surroundings screen with a type tag. This one passes an
   * empty tag; the others pass "jt", "xx", "yl", "gw" or "cy".
   */
  @OnClick(2131427918)
  void moreLocationClick() {
    openEnvironment("");
  }

  @OnClick(2131427908)
  void jtClick() {
    openEnvironment("jt");
  }

  @OnClick(2131427910)
  void xxClick() {
    openEnvironment("xx");
  }

  @OnClick(2131427912)
  void ylClick() {
    openEnvironment("yl");
  }

  @OnClick(2131427914)
  void gwClick() {
    openEnvironment("gw");
  }

  @OnClick(2131427916)
  void cyClick() {
    openEnvironment("cy");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The layout must be set before ButterKnife.bind so the bound views exist. The photo-area
    // collect and share buttons are hidden because this screen uses its own.
    super.onCreate(savedInstanceState);
    setContentView(com.aldelix.lib.choose.R.layout.houstdetail_activity);
    setStatusBarColor_KitKat();
    ButterKnife.bind(this);
    findViewById(com.aldelix.lib.choose.R.id.btn_detail_photo_collect).setVisibility(View.GONE);
    findViewById(com.aldelix.lib.choose.R.id.btn_detail_photo_share).setVisibility(View.GONE);
    mLoginStateReceiver = LoginStateReceiver.regist(this, new LoginStateReceiver.LoginStateCallback() {
      @Override
      public void onLoginStateChange(boolean isLogin) {
        if (isLogin) {
          requestNet();
        }
      }
    });
    mCallback = new WeakReference<>(this);

    // A listing in the "houseInfo" extra means single mode, so previous and next are hidden.
    // Otherwise the "list" and "position" extras are required, with position defaulting to 0.
    mHouseInfo = (HouseInfo) getIntent().getSerializableExtra("houseInfo");
    if (mHouseInfo == null){
      mHouses = getIntent().getParcelableArrayListExtra("list");
      mPosition = getIntent().getIntExtra("position", 0);
      mHouseInfo = mHouses.get(mPosition);
    }else{
      img_pre_house.setVisibility(View.GONE);
      img_next_house.setVisibility(View.GONE);
    }
    mUIWorker.showProgressDialog();

    requestNet();
  }

  private void requestNet() {
    // Resets the screen for a new listing before the reply arrives. It scrolls to the top, clears
    // the collect state, sets the title and hides the contact section until displayHouseContact
    // shows it again. The token stays empty when logged out. The reply lands in onShowHouseDetail
    // or onShowHouseError.
    scrollView.scrollTo(0, 0);
    isCollected = false;
    setCollectDisplay();
    String userToken="";
    mUIWorker.showProgressDialog();
    top_title.setText(mHouseInfo.getHaName());
      if (AccountManager.getInstance(this).isLogin()) {
          userToken = AccountManager.getInstance(this).getUserInfo().getUserToken();
      }
      inclue_community_offer.setVisibility(View.GONE);
      mHouseDetailApi.getHouseDetail(mHouseInfo.getSaleOrLease(), mHouseInfo.getCityCode(), userToken, mHouseInfo.getDealCode(), this.mCallback);
  }

  private void displayImages(final List<String> urls) {
    // An empty URL list shows the placeholder image in place of the pager and counter. The counter
    // text starts empty and is first filled by onPageScrolled. For example, page 0 of 5 URLs shows
    // "1/5".
    tx_detail_photo_page.setText("");
    if (urls.size() <= 0) {
      tx_detail_photo_page.setVisibility(View.INVISIBLE);
      img_empty.setVisibility(View.VISIBLE);
      vp_detail_photo.setVisibility(View.INVISIBLE);
    }else{
      tx_detail_photo_page.setVisibility(View.VISIBLE);
      img_empty.setVisibility(View.INVISIBLE);
      vp_detail_photo.setVisibility(View.VISIBLE);
    }
    tx_detail_photo_page.getBackground().setAlpha(ALPHA_VALUE);

    // Four ImageViews are built here and handed, together with the URLs, to ImagePagerAdapter.
    final List<ImageView> views = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      ImageView view = new ImageView(this);
      views.add(view);
    }

    ImagePagerAdapter adapter = new ImagePagerAdapter(this, urls, views);
    vp_detail_photo.setAdapter(adapter);
    // This runs once per loaded listing. Clearing first stops earlier listeners from writing
    // counts for a previous listing's photos.
    vp_detail_photo.clearOnPageChangeListeners();
    vp_detail_photo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tx_detail_photo_page.setText(VTStringUtils.getSring(position + 1, "/", urls.size()));
      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }


    });

  }

  private void setCollectDisplay() {
    if (this.isCollected) {
      tx_collect.setBackgroundResource(com.aldelix.lib.choose.R.drawable.collect_click);
    } else {
      tx_collect.setBackgroundResource(com.aldelix.lib.choose.R.drawable.collect_normal);
    }
  }

  /**
   * Before replacing mHouseInfo, a non-empty local collection ID is copied onto the server entity
   * so the known collect state survives the reload. mHouseInfo must be assigned before displayMap
   * and the other display calls, because they read mHouseInfo and not the argument. The collect
   * state is then derived from whether the ID is non-empty.
   */
  @Override
  public void onShowHouseDetail(HouseInfo entity) {
    if (!TextUtils.isEmpty(mHouseInfo.getMyCollectionID())) {
      entity.setMyCollectionID(mHouseInfo.getMyCollectionID());
    }
    this.mHouseInfo = entity;
    displayHouseInfo(entity);
    displayHouseContact(entity);
    if (entity.getImgUrls() != null && entity.getImgUrls().length > 0) {
      displayImages(Arrays.asList(entity.getImgUrls()));
    } else {
      displayImages(Collections.<String>emptyList());
    }

    displayMap();
    isCollected = !TextUtils.isEmpty(mHouseInfo.getMyCollectionID());
    setCollectDisplay();
    mUIWorker.hideProgressDialog();
  }

  private void displayHouseInfo(HouseInfo entity) {
    // Fills the summary and then branches on saleOrLease. Only "forsale" takes the sale path;
    // every other value is laid out as a rental.
    tx_house_top_info_title.setText(entity.getHeadline());
    tx_house_top_info_total_price.setText(Util.form(entity.getTotalPrice()));
    tx_house_top_info_price_unit.setText(entity.getTotalPriceUnit());
    tx_house_top_info_av_price.setText(VTStringUtils.getSring("单价: ", Util.form(entity.getUnitPrice()), entity.getUnitPriceUnit()));
    String flushTime = entity.getFlushTime();
    if (Util.notEmpty(flushTime)) {
      // The refresh time is parsed into a Calendar and rendered as a distance from now. An empty
      // value clears the label.
      String timeFromNow = StringToolkit.getDateDistanceStr(GeneralToolkit.getCalendarFromDateTimeStr(flushTime, null), "-");
      tx_house_top_info_update_time.setText(VTStringUtils.getSring("更新时间:", timeFromNow));
    } else {
      tx_house_top_info_update_time.setText("");
    }
    tx_house_top_info_huxing.setText(Util.getHouseType(entity));
    tx_house_top_info_area.setText(Util.form(entity.getBldgArea()) + "m\u00B2");
    tx_house_top_info_face.setText(entity.getFac());

    String originId = entity.getOriginId();
    // Sale: the floor is shown with the "层" suffix, the rent and decoration summary fields are
    // hidden, and the sale detail block replaces the rental one.
    if (entity.getSaleOrLease().equals("forsale")) {
      tx_house_top_info_floor.setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(entity.getFloorAndHeight())) {
        tx_house_top_info_floor.setText("");
      } else {
        tx_house_top_info_floor.setText(entity.getFloorAndHeight() + "层");
      }

      tx_house_top_info_chummage.setVisibility(View.GONE);
      tx_house_top_info_indeco.setVisibility(View.GONE);

      include_house_middle_sale_info.setVisibility(View.VISIBLE);
      include_house_middle_rent_info.setVisibility(View.GONE);

      // The listing code row appears only when originId is non-empty. The rental branch below does
      // the same with its own row.
      if (TextUtils.isEmpty(originId)) {
        re_house_middle_info_code_parent.setVisibility(View.GONE);
      } else {
        re_house_middle_info_code_parent.setVisibility(View.VISIBLE);
        tx_house_middle_info_code.setText(originId);
      }
      tx_house_middle_info_building_type.setText(entity.getBldgType());
      tx_house_middle_info_built_year.setText(entity.getBuildYear() + "年");
      tx_house_middle_info_inner_structure.setText(entity.getIndostru());
      tx_house_middle_info_indeco.setText(entity.getIntdeco());
      tx_house_middle_info_property.setText(entity.getPropRigh());

      InfoGridAdapter adapter = new InfoGridAdapter(getInfoItemList_Sale(entity));
      grid_middle_info_sale.setAdapter(adapter);

    } else {
      // Rental: the rent and decoration summary fields replace the floor, and the rental detail
      // block is shown. The goods row is hidden when empty.
      tx_house_top_info_floor.setVisibility(View.GONE);
      tx_house_top_info_chummage.setVisibility(View.VISIBLE);
      tx_house_top_info_chummage.setText(entity.getChummag());
      tx_house_top_info_indeco.setVisibility(View.VISIBLE);
      tx_house_top_info_indeco.setText(entity.getIntdeco());

      include_house_middle_sale_info.setVisibility(View.GONE);
      include_house_middle_rent_info.setVisibility(View.VISIBLE);

      if (TextUtils.isEmpty(originId)) {
        re_house_middle_info_code_parent_rent.setVisibility(View.GONE);
      } else {
        re_house_middle_info_code_parent_rent.setVisibility(View.VISIBLE);
        tx_house_middle_rent_info_code.setText(originId);
      }

      tx_house_middle_rent_info_building_type.setText(entity.getBldgType());
      tx_house_middle_rent_info_built_year.setText(entity.getBuildYear() + "年");

      tx_house_middle_rent_info_floor.setText(entity.getFloorAndHeight());
      tx_house_middle_rent_info_pay.setText(entity.getPay());
      tx_house_middle_rent_info_property.setText(entity.getPropRigh());

      if (TextUtils.isEmpty(entity.getGoods())) {
        rl_house_middle_rent_info_goods.setVisibility(View.GONE);
      } else {
        rl_house_middle_rent_info_goods.setVisibility(View.VISIBLE);
        tx_house_middle_rent_info_goods.setText(entity.getGoods());
      }

      InfoGridAdapter adapter = new InfoGridAdapter(getInfoItemList_Rent(entity));
      grid_middle_info_rent.setAdapter(adapter);

    }

    // The label before the community name depends on whether getHaclcode() is "pa".
    if (entity.getHaclcode().equals("pa")) {
      tx_haname_pre.setText("小区:");
    } else {
      tx_haname_pre.setText("坐标:");
    }
    tx_haname.setText(entity.getHaName());
    if (TextUtils.isEmpty(entity.getNote())) {
      include_house_detail_describe.setVisibility(View.GONE);
    } else {
      include_house_detail_describe.setVisibility(View.VISIBLE);
      tx_house_detail_describe.setText(entity.getNote());
    }

    // Without a community code, both the name row and the location section are hidden. Otherwise
    // the location label copies the title.
    if (TextUtils.isEmpty(entity.getHaCode())) {
      ll_ha_name_container.setVisibility(View.GONE);
      include_ha_location.setVisibility(View.GONE);
    } else {
      ll_ha_name_container.setVisibility(View.VISIBLE);
      include_ha_location.setVisibility(View.VISIBLE);
      displayLocationInfo();
    }
  }

  void displayHouseContact(HouseInfo entity) {
    // Only the first agent and the first bank are used. Each shows its logo image when one is
    // present and its name text otherwise.
    final List<CommunityOffer> agents = entity.getAgents();
    final List<CommunityOffer> banks = entity.getBanks();
    if (agents != null && !agents.isEmpty()) {
      mContactTel = agents.get(0).getPhone();
      if (TextUtils.isEmpty(agents.get(0).getLogo())) {
        tx_community_offer_agent.setVisibility(View.VISIBLE);
        tx_community_offer_agent.setText(agents.get(0).getCoName());
        img_community_offer_agent.setVisibility(View.GONE);
      } else {
        tx_community_offer_agent.setVisibility(View.GONE);
        img_community_offer_agent.setVisibility(View.VISIBLE);
        ImageController.getInstance().load(agents.get(0).getLogo(), img_community_offer_agent);
      }

      mContactTel = agents.get(0).getPhone();
      // Subscribing is offered only when the agent's adDeal is 1.
      if (agents.get(0).getAdDeal() == 1) {
        tx_community_offer_subscribe.setVisibility(View.VISIBLE);
      } else {
        tx_community_offer_subscribe.setVisibility(View.GONE);
      }

      tx_community_offer_subscribe.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Subscribing requires login and a phone number on the user's profile. The request's
          // result arrives at onSubscribeHouseSuccess or onSubscribeHouseError.
          if (AccountManager.getInstance(HouseDetailActivity.this).isLogin()) {
            UserInfo userInfo = AccountManager.getInstance(HouseDetailActivity.this).getUserInfo();
            String phone = userInfo.getPhone();
            if (TextUtils.isEmpty(phone)) {
              VTToastUtil.show("请先到个人中心设置联系电话");
            } else {
              mUIWorker.showProgressDialog();
              mHouseDetailApi.subscribeHouse(userInfo.getUserToken(), mHouseInfo.getCityCode(), mHouseInfo.getDealCode(), userInfo.getUserId(), userInfo.showName(), phone, mHouseInfo.getSaleOrLease(), HouseDetailActivity.this.mCallback);
            }
          } else {
            goLogin();
          }
        }
      });

    } else {
      // With no agents, mHouseInfo already holds the loaded entity here, so its tel becomes the
      // call number. The agent slot turns into a link to a recruiting page.
      mContactTel = mHouseInfo.getTel();
      tx_community_offer_subscribe.setVisibility(View.GONE);
      img_community_offer_agent.setVisibility(View.GONE);
      tx_community_offer_agent.setVisibility(View.VISIBLE);
      tx_community_offer_agent.setText("社区中介招商");
      tx_community_offer_agent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(HouseDetailActivity.this, AdvertisementActivity.class);
          intent.putExtra("url", "http://m.househub.example/beijing/coapp.html");
          startActivity(intent);
        }
      });
    }

    if (banks != null && !banks.isEmpty()) {
      if (TextUtils.isEmpty(banks.get(0).getLogo())) {
        tx_community_offer_bank.setVisibility(View.VISIBLE);
        tx_community_offer_bank.setText(banks.get(0).getCoName());
        img_community_offer_bank.setVisibility(View.GONE);
      } else {
        tx_community_offer_bank.setVisibility(View.GONE);
        img_community_offer_bank.setVisibility(View.VISIBLE);
        ImageController.getInstance().load(banks.get(0).getLogo(), img_community_offer_bank);
      }
    } else {
      // With no banks, the bank slot likewise becomes a link to a recruiting page.
      img_community_offer_bank.setVisibility(View.GONE);
      tx_community_offer_bank.setVisibility(View.VISIBLE);
      tx_community_offer_bank.setText("社区银行招商");
      tx_community_offer_bank.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent(HouseDetailActivity.this, AdvertisementActivity.class);
          intent.putExtra("url", "http://m.househub.example/beijing/bankapp.html");
          startActivity(intent);
        }
      });
    }

    tx_community_offer_call.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // mContactTel is read when the button is clicked, so the dialog shows the number set by
        // the latest displayHouseContact.
        mUIWorker.showAlertDialog("提示", "是否拨打" + mContactTel + "?", "确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            call();
          }
        }, "取消", null);
      }
    });

    // Reverses the hiding done in requestNet, now that the slots are filled.
    inclue_community_offer.setVisibility(View.VISIBLE);

  }

  void displayLocationInfo() {
    // Copies the title text, which requestNet set to the community name.
    tx_lcaotion_haname.setText(top_title.getText());
  }

  @Override
  public void onShowHouseError(String response) {
    mUIWorker.hideProgressDialog();
    VTToastUtil.show(response);
      // When the error text contains "下架", the screen closes, because there is no listing left to
      // show.
      if(response.contains("下架")){
          finish();
      }
  }

  @Override
  public void onSubscribeHouseSuccess() {
    mUIWorker.hideProgressDialog();
    // After a successful subscription, "查看" opens the trade list filtered by this listing's
    // sale/lease type.
    mUIWorker.showAlertDialog("提示", "预约成功", "查看", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(HouseDetailActivity.this, TradeListActivity.class);
        intent.putExtra("saleOrLease", mHouseInfo.saleOrLease);
        startActivity(intent);
      }
    }, "继续选房", null);
  }

  @Override
  public void onSubscribeHouseError(String message) {
    mUIWorker.hideProgressDialog();
    VTToastUtil.show(message);
  }

  @Override
  public void onShowHaDetail(DetailHaEntity entity) {
    // Redraws the map from mHouseInfo and hides the progress dialog.
    displayMap();
    mUIWorker.hideProgressDialog();
  }

  @Override
  public void onHouseCollectError(String response) {
    VTToastUtil.show(response);
  }

  @Override
  public void showCollectHouses(List<HouseInfo> list) {
    // Looks for this listing's deal code among the collected listings. The first match marks it
    // collected and copies its collection ID and yyk, which collectClick later needs for
    // uncollect. The progress dialog is hidden whether or not a match is found.
    if (list != null && !list.isEmpty()) {
      for (HouseInfo house : list) {
        if (house.getDealCode().equals(mHouseInfo.getDealCode())) {
          this.isCollected = true;
          mHouseInfo.setMyCollectionID(house.getMyCollectionID());
          mHouseInfo.setMyCollectionyyk(house.getMyCollectionyyk());
          setCollectDisplay();
          break;
        }
      }
    }
    mUIWorker.hideProgressDialog();
  }

  @Override
  public void onCollectHouseSuccess(String id) {
    // Stores the server-issued ID so a later uncollect can refer to it.
    this.isCollected = true;
    mHouseInfo.setMyCollectionID(id);
    setCollectDisplay();
  }

  @Override
  public void onUnCollectHouseSuccess(int po) {
    // Clearing the ID keeps onShowHouseDetail from restoring the collected state on the next
    // reload.
    this.isCollected = false;
    mHouseInfo.setMyCollectionID(null);
    setCollectDisplay();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The map view needs its lifecycle calls forwarded. The receiver is unregistered so it does
    // not trigger requestNet on a finished activity.
    detailSmallMap.onDestroy();
    mUIWorker.hideProgressDialog();
    mLoginStateReceiver.unRegist();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == HouseDetailActivity.REQUEST_CODE) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults != null && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限被授权
        call();
      } else {
        // 权限被拒绝

        VTToastUtil.show("请开启拨打电话的权限");
      }
    }
  }

  private void call() {
    // On Android M and above, the call permission is checked at runtime. If it is missing, the
    // request's answer returns through onRequestPermissionsResult, which retries call(). Below M,
    // the permission is granted at install time, so it dials directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
        == PackageManager.PERMISSION_GRANTED) {
        DevicesUtil.call(getApplication(), mContactTel);
      } else {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
      }
    } else {
      DevicesUtil.call(getApplication(), mContactTel);
    }
  }

  /**
   * Builds label/value rows in a fixed order and skips empty fields. For example, a listing with
   * only a use and a build year yields two rows.
   */
  private List<DetailHaItemEntity> getInfoItemList_Sale(HouseInfo house) {
    List<DetailHaItemEntity> list = new ArrayList<>();
    if (!TextUtils.isEmpty(house.getPropTyp())) {
      list.add(new DetailHaItemEntity("房屋用途:", house.getPropTyp()));
    }
    if (!TextUtils.isEmpty(house.getBldgType())) {
      list.add(new DetailHaItemEntity("建筑类型:", house.getBldgType()));
    }
    if (!TextUtils.isEmpty(house.getBuildYear())) {
      list.add(new DetailHaItemEntity("建筑年代:", house.getBuildYear()));
    }
    if (!TextUtils.isEmpty(house.getIndostru())) {
      list.add(new DetailHaItemEntity("室内结构:", house.getIndostru()));
    }
    if (!TextUtils.isEmpty(house.getIntdeco())) {
      list.add(new DetailHaItemEntity("装修程度:", house.getIntdeco()));
    }
    if (!TextUtils.isEmpty(house.getPropRigh())) {
      list.add(new DetailHaItemEntity("房屋产权:", house.getPropRigh()));
    }

    return list;
  }

  /**
   * Same as the sale list, except floor and payment rows replace structure and decoration.
   */
  private List<DetailHaItemEntity> getInfoItemList_Rent(HouseInfo house) {
    List<DetailHaItemEntity> list = new ArrayList<>();
    if (!TextUtils.isEmpty(house.getPropTyp())) {
      list.add(new DetailHaItemEntity("房屋用途:", house.getPropTyp()));
    }
    if (!TextUtils.isEmpty(house.getBldgType())) {
      list.add(new DetailHaItemEntity("建筑类型:", house.getBldgType()));
    }
    if (!TextUtils.isEmpty(house.getBuildYear())) {
      list.add(new DetailHaItemEntity("建筑年代:", house.getBuildYear()));
    }
    if (!TextUtils.isEmpty(house.getFloorAndHeight())) {
      list.add(new DetailHaItemEntity("所在楼层:", house.getFloorAndHeight()));
    }
    if (!TextUtils.isEmpty(house.getPropRigh())) {
      list.add(new DetailHaItemEntity("房屋产权:", house.getPropRigh()));
    }
    if (!TextUtils.isEmpty(house.getPay())) {
      list.add(new DetailHaItemEntity("付款方式:", house.getPay()));
    }

    return list;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

  }

  private void displayMap() {
    // The first call fetches the map and turns off gestures, zoom and scale controls. Later calls
    // remove the previous marker, so at most one marker is shown.
    if (mBaiduMap == null) {
      mBaiduMap = detailSmallMap.getMap();
      mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
      detailSmallMap.showZoomControls(false);
      detailSmallMap.showScaleControl(false);
    } else {
      if (mHaMarker != null) {
        mHaMarker.remove();
      }
    }
    // The GPS string is "lat,lng". Anything that does not split into two parts returns early,
    // leaving the map without a marker.
    String[] gpsarr = mHouseInfo.getGps().split(",");
    if (gpsarr == null || gpsarr.length != 2) {
      return;
    }
    String lat = gpsarr[0];
    String lng = gpsarr[1];

    // Converts the coordinate in two steps through LocationCorrect, then centers the map at zoom
    // level 17.
    int zoom = 17;
    LocationCorrect.Point po = LocationCorrect.WGS_to_Mars(Util.pareFloat(lat), Util.pareFloat(lng));
    LocationCorrect.Point point = LocationCorrect.google_bd_encrypt(po.getLat(), po.getLng());
    LatLng ll = new LatLng(point.getLat(), point.getLng());
    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, zoom));
    EntranceItemView.Type type = EntranceItemView.Type.Second_Hand;
    // The marker icon is a bitmap of an inflated info-window view showing the community name, with
    // the average-price row hidden.
    View view = LayoutInflater.from(this).inflate(MapUtil.getInfoWindow(type), null);
    LinearLayout ll_avprice = (LinearLayout) view.findViewById(com.aldelix.lib.choose.R.id.ll_avprice);
    ll_avprice.setVisibility(View.GONE);
    TextView tv_ol_title = (TextView) view.findViewById(com.aldelix.lib.choose.R.id.tv_ol_title);
    tv_ol_title.setText(mHouseInfo.getHaName());
    // 将View转换成Bitmap
    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
    // 显示marker覆盖物
    OverlayOptions oo = new MarkerOptions().position(ll).icon(descriptor);

    mHaMarker = (Marker) mBaiduMap.addOverlay(oo);
  }


  /**
   * The location is passed as "lng,lat", the reverse of the stored order. For example,
   * "39.9,116.4" becomes "116.4,39.9". It is left unset when the GPS value is malformed.
   */
  private void openEnvironment(String type) {
    Intent intent = new Intent(HouseDetailActivity.this, EnvironmentActivity.class);
    HaInfo haInfo = new HaInfo();
    haInfo.setId(mHouseInfo.getHaCode());
    haInfo.setCitycode(mHouseInfo.getCityCode());
    String[] gpsarr = mHouseInfo.getGps().split(",");
    if (gpsarr != null && gpsarr.length == 2) {
      String lat = gpsarr[0];
      String lng = gpsarr[1];
      haInfo.setLocation(lng + "," + lat);
    }
    intent.putExtra("haInfo", (Parcelable) haInfo);
    intent.putExtra("type", type);
    intent.putExtra("cityCode",mHouseInfo.getCityCode());
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    detailSmallMap.onResume();
      // An empty saleOrLease or "forsale" counts as a sale page, and anything else as a rental
      // page. onPause uses the same test, so each page start is matched by an end with the same
      // name.
      if (Util.isEmpty(mHouseInfo.saleOrLease) || (!Util.isEmpty(mHouseInfo.saleOrLease) && mHouseInfo.saleOrLease.equals("forsale"))) {
          MobclickAgent.onPageStart("二手房详细");
      } else {
          MobclickAgent.onPageStart("租房详细");
      }
    MobclickAgent.onResume(this);
  }



  @Override
  public void onPause() {
    super.onPause();
    detailSmallMap.onPause();
    if(Util.isEmpty(mHouseInfo.saleOrLease)||(!Util.isEmpty(mHouseInfo.saleOrLease)&&mHouseInfo.saleOrLease.equals("forsale"))){
      MobclickAgent.onPageEnd("二手房详细");
    }else{
      MobclickAgent.onPageEnd("租房详细");
    }
    MobclickAgent.onPause(this);
  }



}
