/*
 * Collects a property listing for a house passed in by the launching intent, checks it, turns it
 * into a JSON body and hands it to the presenter for release. The listing covers district, sale or
 * lease, price and unit, contact, title, description and photos. onCreate reads the intent extras,
 * fills the district spinner from the province tree in Util.provincelist through getDists, and
 * prefills the contact fields from the logged-in user. submitClick copies the form into the shared
 * houseInfo and calls mPresenter.release. The deal code delivered to the uploadImage callback is
 * posted to mHandler as message 500, where submitImage uploads each photo before the screen
 * finishes. Camera and gallery results are compressed, written to the photo group's cache file and
 * shown as thumbnails through message 1012.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.agency.presenter.ToReleaseHaPresenter;
import com.ixrelia.innercity.agency.ui.contact.ReleaseReadyContact;
import com.aldelix.lib.choose.util.Loger;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.CityInfo;
import com.ixrelia.innercity.aldelix.entity.DistrictInfo;
import com.ixrelia.innercity.aldelix.entity.HaInfo;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.aldelix.fytperson.widget.DistrictSpinner;
import com.aldelix.fytperson.widget.PhotosGridGroupView;
import com.aldelix.fytperson.widget.RentSpinner;
import com.aldelix.fytperson.widget.TradeTypeSpinner;
import com.belvetra.general.Data.DataType;
import com.mivenia.module.net.LC;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * MVP view for the release screen; createPresenter returns the field mPresenter, so calls made
 * through that field go to the same instance the base class is handed.
 */
public class ReleaseReadyActivity extends MVPBaseActivity<ReleaseReadyContact.IReleaseReadyView, ToReleaseHaPresenter> implements ReleaseReadyContact.IReleaseReadyView {
    private static final String TAG = ReleaseReadyActivity.class.getSimpleName();
    /**
     * Request code for the runtime camera permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMEAR_PERMISSION = 98;
    /**
     * Position 0 is the placeholder entry built by getDists, so spinner positions index mDistCode
     * and mDistName directly.
     */
    @BindView(R.id.distSpinner)
    DistrictSpinner district;
    @BindView(R.id.tradeTypeSpinner)
    TradeTypeSpinner tradeTypeSpinner;
    @BindView(R.id.moneyEdit)
    EditText moneyEdit;
    @BindView(R.id.tv_priceUnit)
    TextView tv_priceUnit;
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.customNumEdit)
    EditText customNumEdit;
    /**
     * Read only when the trade type is lease (position 1); its value goes into the body as
     * chummage.
     */
    @BindView(R.id.spr_rent)
    RentSpinner rentSpinner;
    /**
     * Holds the thumbnails and the photo paths; mPhotoCacheFileName is the file each camera or
     * gallery result is written to.
     */
    @BindView(R.id.new_housing_info_id_photos_group)
    PhotosGridGroupView mPhotosGroup;
    /**
     * Row holding the rent spinner, shown only while lease is selected.
     */
    @BindView(R.id.ll_czfs)
    LinearLayout ll_czfs;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.rl_dist)
    RelativeLayout rl_dist;
    /**
     * Hint text that is hidden once a photo has been added.
     */
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;
    /**
     * Set only when not in GPS mode, from the "ha" extra; its name titles the screen and its
     * district id preselects the district.
     */
    private HaInfo haInfo = null;
    /**
     * Listing from the "house" extra; submitClick writes the form values into it and then reads it
     * back field by field to build the JSON body.
     */
    private HouseInfo houseInfo = null;
    private String mType = null;
    private ToReleaseHaPresenter mPresenter = new ToReleaseHaPresenter();
    /**
     * When true, the screen is titled with the street name and the district is preselected from
     * the device location instead of haInfo.
     */
    private boolean mIsGps = false;
    /**
     * Initial trade type from the intent: true selects sale (position 0), false selects lease
     * (position 1).
     */
    private boolean mIsMarket;
    /**
     * City code from the intent; an empty value makes getDists fall back to the configured or
     * current city.
     */
    private String mCityCode;
    private String mDistrict = "";
    private String mStreetName = "";
    private String distname;
    private String mReportquery;
    /**
     * Set to the photo count when an upload batch starts and decremented once per queued upload,
     * so it is back at zero when the loop ends.
     */
    private int mPhotosListSize = 0;
    /**
     * Parallel arrays built in getDists: index 0 is the placeholder and index k+1 holds district k
     * of the matched city.
     */
    private String[] mDistCode;
    private String[] mDistName;
    private int REQUEST_CODE_PHOTO = 100;
    private int REQUEST_CODE_GALLERY = 101;

    // 1012: add photo thumbnail, 1013: delete thumbnail, 1015/1016: progress dialog, 500: release done
    private Handler mHandler = new Handler() {
        // The handler is created with the activity, so posting through sendMessage moves view
        // updates from any callback onto the thread that created it.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1012) {
                // The camera branch can also post a null bitmap here when no data came back.
                mPhotosGroup.updatePhotoGridWithBitmap((Bitmap) msg.obj);
            } else if (msg.what == 1013) {
                if (msg.obj != null) {
                    // msg.obj is the adapter item id of the long-pressed entry, used as the
                    // thumbnail position.
                    mPhotosGroup.deleteThumbnailAt((Integer) msg.obj);
                }
            } else if (msg.what == 1015) {
                showProgressDialog();
            } else if (msg.what == 1016) {
                hideProgressDialog();
                VTToastUtil.show(R.string.string_hint_has_deleted_a_photo);
            } else if (msg.what == 500) {
                // Photos are uploaded only for a non-empty deal code, but the dialog is hidden and
                // the screen finishes either way.
                String dealCode = (String) msg.obj;
                if (Util.notEmpty(dealCode)) {
                    submitImage(dealCode);
                }
                hideProgressDialog();
                VTToastUtil.show("发布成功");
                finish();
            }
        }
    };
    /**
     * Lease price unit chosen in changeUnit, defaulting to the per-month unit; submitClick sends
     * it as priceUnit only for leases, while sales always use 万元.
     */
    private String rentunit = "元/月";

    @OnClick(R.id.tv_priceUnit)
    void onPriceUnitClick() {
        changeUnit();
    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast: district,
     * price, contact, phone, title of 8 to 30 characters, description of at least 15 characters,
     * then a parsable price. The progress dialog is shown only after every check passes, so a
     * failed check never leaves it open.
     */
    @OnClick(R.id.bt_next)
    void submitClick() {

        // Position 0 is the 请选择 placeholder added by getDists, so it means no district was chosen.
        if (district.getSelectedItemPosition() == 0) {
            VTToastUtil.show(R.string.please_select_district);
        } else {
            // The same spinner position indexes mDistName here and mDistCode below, because both
            // arrays carry the placeholder at index 0.
            String distName = mDistName[district.getSelectedItemPosition()];
            int tradeType = tradeTypeSpinner.getSelectedItemPosition();
            String price_ha = moneyEdit.getText().toString();
            String name_ha = et_name.getText().toString();
            String tel_ha = et_tel.getText().toString();
            String housetitle_ha = titleEdit.getText().toString();
            String note_ha = et_note.getText().toString();
            String rentType = null;
            boolean isMarketHouse = true;
            // Position 1 of the trade type spinner is lease; every other position is treated as
            // sale.
            if (tradeType == 1) {
                isMarketHouse = false;
                rentType = rentSpinner.getSelectedItem();
            }
            if (Util.isEmpty(price_ha)) {
                if (isMarketHouse) {
                    VTToastUtil.show("售价不能为空");
                } else {
                    VTToastUtil.show("租金不能为空");
                }
            } else if (Util.isEmpty(name_ha)) {
                VTToastUtil.show("联系人不能为空");
            } else if (Util.isEmpty(tel_ha)) {
                VTToastUtil.show("电话不能为空");
            } else if (Util.isEmpty(housetitle_ha)) {
                VTToastUtil.show("房源标题不能为空");
            } else if (Util.isEmpty(housetitle_ha)) {
                VTToastUtil.show("房源标题不能为空");
            } else if (housetitle_ha.length() < 8) {
                VTToastUtil.show("房源标题最少8个汉字");
            } else if (housetitle_ha.length() > 30) {
                VTToastUtil.show("房源标题最多30个汉字");
            } else if (Util.isEmpty(note_ha)) {
                VTToastUtil.show("详细描述不能为空");
            } else if (note_ha.length() < 15) {
                VTToastUtil.show("详细描述最少15个汉字");
            } else {
                float price;
                try {
                    // Parsing comes after the text checks; "12.5" gives 12.5f, while "12,5" or
                    // "abc" is rejected before anything is sent.
                    price = Float.parseFloat(price_ha);
                } catch (NumberFormatException e) {
                    VTToastUtil.show("价格格式不正确");
                    return;
                }
                showProgressDialog();
                if (isMarketHouse) {
                    // These strings match what getTradeStr returns for the photo upload.
                    houseInfo.setSaleOrLease("forsale");
                } else {
                    houseInfo.setSaleOrLease("lease");
                }
                houseInfo.setDistName(distName);
                houseInfo.setDist(mDistCode[district.getSelectedItemPosition()]);
                houseInfo.setPrice(price);
                houseInfo.setContact(name_ha);
                houseInfo.setTel(tel_ha);
                houseInfo.setNote(note_ha);
                houseInfo.setHeadline(housetitle_ha);
                if (isMarketHouse) {
                    houseInfo.setPriceUnit("万元");
                } else {
                    houseInfo.setPriceUnit(rentunit);
                }
                // The body is read back from houseInfo, so the fields set just above go out
                // together with those the launching screen filled in; originId comes straight from
                // the custom number field and dealcode is sent empty.
                JSONObject jsonGenerate = new JSONObject();
                try {

                    jsonGenerate.put("saleOrLease", houseInfo.getSaleOrLease());
                    jsonGenerate.put("dealcode", "");
                    jsonGenerate.put("originId", customNumEdit.getText().toString());
                    jsonGenerate.put("propType", houseInfo.getPropTyp());
                    jsonGenerate.put("city", houseInfo.getCity());
                    jsonGenerate.put("dist", houseInfo.getDist());
                    jsonGenerate.put("ha", houseInfo.getHa());
                    jsonGenerate.put("street", houseInfo.getAddress());
                    jsonGenerate.put("bldgno", houseInfo.getBuildNo());
                    jsonGenerate.put("unit", houseInfo.getUnit());
                    jsonGenerate.put("roomno", houseInfo.getRoomno());
                    jsonGenerate.put("bldgType", houseInfo.getBldgType());
                    jsonGenerate.put("bldgArea", houseInfo.getBldgArea());
                    jsonGenerate.put("br", houseInfo.getBr());
                    jsonGenerate.put("lr", houseInfo.getLr());
                    jsonGenerate.put("ba", houseInfo.getBa());
                    jsonGenerate.put("cr", houseInfo.getCr());
                    jsonGenerate.put("indostru", houseInfo.getIndostru());
                    jsonGenerate.put("floor", houseInfo.getFloor());
                    jsonGenerate.put("bheight", houseInfo.getBheight());
                    jsonGenerate.put("price", houseInfo.getPrice());
                    jsonGenerate.put("priceUnit", houseInfo.getPriceUnit());
                    // Face and decoration are sent as strings taken from DataType's arrays; an
                    // index that is negative or past the array end leaves that key out of the
                    // body.
                    int index = DataType.getFaceStrArrayIndex(houseInfo.getFace());
                    if (index >= 0 && index < DataType.FacesStr.length) {
                        jsonGenerate.put("face", DataType.FacesStr[index]);
                    }
                    int index_Deco = DataType.getDecoStrArrayIndex(houseInfo.getDecoration());
                    if (index_Deco >= 0 && index_Deco < DataType.DecoStr_csfc.length) {
                        jsonGenerate.put("intdeco", DataType.DecoStr_csfc[index_Deco]);
                    }
                    jsonGenerate.put("buildYear", houseInfo.getBuildYear());
                    jsonGenerate.put("propRight", houseInfo.getPropRigh());
                    jsonGenerate.put("contact", houseInfo.getContact());
                    jsonGenerate.put("tel", houseInfo.getTel());
                    jsonGenerate.put("headline", houseInfo.getHeadline());
                    jsonGenerate.put("note", houseInfo.getNote());
                    // The rent type key is added only for leases, since rentType stays null for
                    // sales.
                    if (!isMarketHouse) {
                        jsonGenerate.put("chummage", rentType);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String requestbody = jsonGenerate.toString();
                Loger.d(TAG, "body:" + requestbody);
                // Results reach this screen through the view callbacks uploadImage and error, and
                // both end by hiding the progress dialog shown above.
                mPresenter.release(requestbody);
            }
        }
    }

    /**
     * Offers camera or gallery. The camera needs the CAMERA permission: on API 23 and up it is
     * requested and onRequestPermissionsResult starts the camera once granted; below that a
     * missing permission only shows a toast.
     */
    @OnClick(R.id.imageAdd)
    void photoClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] cities = {"拍照", "从相册选取"};
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    if (ContextCompat.checkSelfPermission(ReleaseReadyActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        // The result is handled in onActivityResult, which writes the returned
                        // bitmap to mPhotosGroup.mPhotoCacheFileName.
                        startActivityForResult(mPhotosGroup.getTheIntent(), REQUEST_CODE_PHOTO);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMEAR_PERMISSION);
                        } else {
                            com.lib.util.VTToastUtil.show("请赋予拍照权限");
                        }
                    }
                } else if (which == 1) {
                    // The gallery returns a content URI that onActivityResult resolves to a file
                    // path through MediaStore.
                    Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(picture, REQUEST_CODE_GALLERY);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything after this call uses the ButterKnife-bound views, so the binding done in
        // setContentView() has to have happened by this point.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mIsMarket = intent.getBooleanExtra("isMarket", true);
        mIsGps = intent.getBooleanExtra("isGps", false);
        mCityCode = intent.getStringExtra("city");
        // GPS mode titles the screen with the street name; otherwise the community from the "ha"
        // extra supplies the title when present.
        if (mIsGps) {
            mDistrict = intent.getStringExtra("district");
            mStreetName = intent.getStringExtra("street_name");
            initTop(mStreetName);
        } else {
            haInfo = (HaInfo) intent.getSerializableExtra("ha");
            if (haInfo != null) {
                initTop(haInfo.getName());
                Loger.d(TAG, "ha:" + haInfo.toString());
            }
        }
        mType = intent.getStringExtra("type");
        houseInfo = (HouseInfo) intent.getSerializableExtra("house");
        mReportquery = intent.getStringExtra("reportquery");
        // houseInfo is only logged here; it can still be null when the extra is missing.
        if (houseInfo != null) {
            Loger.d(TAG, "houseInfo:" + houseInfo.toString());
            Loger.d(TAG, mReportquery);
        }
        if (mPhotosGroup != null) {
            mPhotosGroup.setHousingParentView(this);
        }
        // In GPS mode no district id is passed, so getDists preselects the location's district
        // code; otherwise haInfo's district id is used, with the same fallback when haInfo is
        // missing.
        if (mIsGps) {
            getDists(TextUtils.isEmpty(mCityCode) ? "" : mCityCode, "");
        } else {
            getDists(TextUtils.isEmpty(mCityCode) ? "" : mCityCode, haInfo == null ? "" : haInfo.getDistrictid());
        }

        UserEntity user = CityApplication.getInstance().getUserEntity();
        // The name field gets empty text when the user name is null or empty; the phone is copied
        // as it is.
        et_name.setText(TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername());
        et_tel.setText(user.getTel());

        if (mIsMarket) {
            tradeTypeSpinner.setSelection(0);
        } else {
            tradeTypeSpinner.setSelection(1);
        }
        tradeTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching trade type clears the price, since a sale price and a rent use
                // different units, and shows the rent row only for lease.
                if (i == 0) {
                    ll_czfs.setVisibility(View.GONE);
                    tv_price_title.setText("售价");
                    tv_priceUnit.setText(getString(R.string.wan_yuan));
                    moneyEdit.setText("");
                } else {
                    tv_price_title.setText("租金");
                    ll_czfs.setVisibility(View.VISIBLE);
                    tv_priceUnit.setText(getString(R.string.yuan_yue));
                    moneyEdit.setText("");

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_release_ready);
        ButterKnife.bind(this);
    }

    @Override
    protected ToReleaseHaPresenter createPresenter() {
        // Returns the instance created at field initialisation rather than a new one.
        return mPresenter;
    }

    @Override
    public void close() {
        // The "com.aldelix.clear.housesource" broadcast goes out before this screen closes.
        Intent intent = new Intent();
        intent.setAction("com.aldelix.clear.housesource");
        sendBroadcast(intent);
        // Hides the progress dialog so finishing does not leave it showing.
        hideProgressDialog();
        finish();
    }

    /**
     * Only lease (position 1) offers a unit choice; for sale a tap does nothing and the unit stays
     * 万元. The chosen string is both shown and stored in rentunit, which submitClick sends as
     * priceUnit.
     */
    private void changeUnit() {
        int tradeType = tradeTypeSpinner.getSelectedItemPosition();
        if (tradeType == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String[] cities = {"元/月", "万元/年", "元/天/㎡"};
            builder.setItems(cities, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    rentunit = cities[which];
                    tv_priceUnit.setText(cities[which]);
                }
            });
            builder.show();
        }
    }

    @Override
    public void error(String error) {
        // Closes the progress dialog opened by submitClick before showing the message.
        hideProgressDialog();
        VTToastUtil.show(error);
    }

    @Override
    public void uploadImage(String dealcode) {
        // Posts the deal code as message 500, so the upload and finish run on the handler's thread
        // whichever thread calls this.
        sendMessage(500, dealcode);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Builds the district arrays for a city and preselects a district. The city code falls back
     * from the argument to the user's configured city, then the current city, and to "qd" if
     * either lookup throws. The district id falls back to the location's district code.
     */
    void getDists(String citycod, String distcode) {
        String citycode;
        try {
            citycode = citycod;
            if (Util.isEmpty(citycode))
                citycode = MapController.getInstance()
                        .getUserConfigCityCode();

            if (Util.isEmpty(citycode))
                citycode = MapController.getInstance().getCurrCityCode();
        } catch (Exception e) {
            e.printStackTrace();
            citycode = "qd";
        }

        String distid;
        distid = distcode;
        if (Util.isEmpty(distid)) {
            distid = MapController.getInstance().getLocationInfo()
                    .getDistrictcode();

        }
        // The tree is searched only when it holds more than one province; otherwise the arrays are
        // not rebuilt and the spinner keeps its items.
        if (Util.provincelist != null && Util.provincelist.size() > 1) {

            for (int i = 0; i < Util.provincelist.size(); i++) {
                ArrayList<CityInfo> cityList = Util.provincelist.get(i)
                        .getCitylist();
                for (int j = 0; j < cityList.size(); j++) {
                    // City codes match ignoring case, so "QD" and "qd" select the same city.
                    if (cityList.get(j).getJm()
                            .equalsIgnoreCase(citycode)) {

                        ArrayList<DistrictInfo> distlist = cityList.get(j)
                                .getDistlist();
                        // A city with 3 districts gives arrays of length 4: index 0 holds "-1" and
                        // 请选择, and indexes 1 to 3 hold the districts in list order.
                        int size = distlist.size();
                        // index 0 is the "please select" placeholder
                        mDistCode = new String[size + 1];
                        mDistName = new String[size + 1];
                        mDistCode[0] = "-1";
                        mDistName[0] = "请选择";
                        int currIndex = 0;
                        for (int k = 0; k < size; k++) {

                            mDistCode[k + 1] = distlist.get(k).getId();
                            mDistName[k + 1] = distlist.get(k).getName();
                            if (distid
                                    .equalsIgnoreCase(mDistCode[k])) {
                                Loger.d(TAG, "dist__index:" + currIndex);
                                currIndex = k;
                            }
                        }
                        // The arrays go to the spinner for each city whose code matches.
                        setDistrictSpannerData(mDistName, mDistCode);
                    }
                }
            }
        }
        // Preselection is by district id and is left to the spinner, whether or not a matching
        // city was found.
        district.setIndex(distid);
    }

    public void setDistrictSpannerData(String[] name, String[] code) {
        // The null check covers calls made before the views are bound.
        if (district != null)
            district.setItems(name, code);
    }

    /**
     * Callbacks route their UI updates through here so that they run in mHandler.handleMessage.
     */
    public void sendMessage(int what, Object obj) {
        mHandler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles both photo sources; any exception, such as a failed query or file write, is
        // logged through LC.e instead of closing the screen.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == REQUEST_CODE_PHOTO) {

                if (data != null) {
                    // The camera's image arrives as the "data" extra. It is saved at full JPEG
                    // quality to the cache file, then read back through Compressor with an 800 by
                    // 800 cap before it is shown.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    if (!Util.isEmpty(mPhotosGroup.mPhotoCacheFileName)) {
                        File outFile = new File(mPhotosGroup.mPhotoCacheFileName);
                        FileOutputStream fos = new FileOutputStream(outFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.close();
                        Compressor compressor = new Compressor.Builder(this)
                                .setMaxWidth(800)
                                .setMaxHeight(800)
                                .setQuality(100)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .build();
                        bitmap =  compressor.compressToBitmap(new File(mPhotosGroup.mPhotoCacheFileName));
                        sendMessage(1012, bitmap);
                        mPhotosGroup.setVisibility(View.VISIBLE);
                        tv_tip.setVisibility(View.GONE);
                        fos.close();

                    }

                } else {
                    // With no data, a thumbnail update carrying a null bitmap is posted, but only
                    // when external storage is present.
                    if (Util.hasSDCard()) {
                        mPhotosGroup.setVisibility(View.VISIBLE);
                        tv_tip.setVisibility(View.GONE);
                        sendMessage(1012, null);
                    } else {
                        VTToastUtil.show(R.string.string_tips_no_sdcard);
                    }
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                if (data != null) {
                    tv_tip.setVisibility(View.GONE);

                    // The picked URI is resolved to a file path through the MediaStore DATA
                    // column; the finally block closes the cursor even when reading the column
                    // throws.
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                    String imagePath;
                    try {
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        imagePath = c.getString(columnIndex);
                    } finally {
                        c.close();
                    }
                    if (!Util.isEmpty(imagePath)) {
                        // The picked image is decoded with an 800 by 800 cap before the size check
                        // below.
                        Compressor compressedimage = new Compressor.Builder(this)
                                .setMaxWidth(800)
                                .setMaxHeight(800)
                                .setQuality(50)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(new File(mPhotosGroup.mPhotoCacheFileName).getAbsolutePath())
                                .build();
                        Bitmap bm = compressedimage.compressToBitmap(new File(imagePath));
                        mPhotosGroup.getFileName();
                        File outFile = new File(mPhotosGroup.mPhotoCacheFileName);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        // shrink the JPEG to about 100 KB when it is larger
                        float maxsize = 100;
                        // Size in whole kilobytes by integer division. Example: a 250 KB encode
                        // gives percent = 100 / 250 * 100 = 40, so the image is encoded again at
                        // quality 40. JPEG size does not scale linearly with quality, so the
                        // result lands near 100 KB rather than exactly on it.
                        int size = (baos.toByteArray().length) / 1024;
                        if (size > maxsize) {
                            float percent = (maxsize / size) * 100;
                            baos.reset();
                            bm.compress(Bitmap.CompressFormat.JPEG, (int) percent, baos);
                        }
                        FileOutputStream outputStream = new FileOutputStream(outFile);
                        outputStream.write(baos.toByteArray());
                        outputStream.close();
                        // The cache path is added to mHousingPhotoList before the thumbnail
                        // message is posted.
                        mPhotosGroup.mHousingPhotoList.add(mPhotosGroup.mPhotoCacheFileName);
                        sendMessage(1012, bm);
                        baos.close();
                    }
                }
            }
        } catch (Exception e) {
            LC.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that a late 500 or 1012 cannot reach views or call finish
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = true;
        final int id = item.getItemId();
        // Context menu item 11 deletes a thumbnail: the adapter id of the long-pressed entry is
        // posted as message 1013.
        if (id == 11) {
            int index =
                    (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
            sendMessage(1013, index);
        } else {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    /**
     * Uploads each photo path for the given deal code through the presenter, tagged with the
     * current city code and the sale or lease string. Nothing is uploaded without external
     * storage. An empty list, or a nonzero counter in mPhotosListSize, posts message 1111 instead.
     */
    void submitImage(String dealCode) {
        if (Util.hasSDCard()) {
            String citycode = MapController.getInstance().getCurrCityCode();
            String tradeStr = getTradeStr();
            ArrayList<String> imageList = mPhotosGroup.getHousingPhotosList();
            if (imageList == null || imageList.size() <= 0 || mPhotosListSize > 0) {
                sendMessage(1111, 0);
            } else {
                mPhotosListSize = imageList.size();
                if (mPhotosListSize > 0) {
                    showProgressDialog("正在上传");
                    for (String photoPath : imageList) {
                        // Example: with 3 photos the counter starts at 3 and is logged as 2, 1 and
                        // 0 as each upload is queued.
                        mPhotosListSize--;
                        LC.i("mPhotosListSize:" + mPhotosListSize);
                        mPresenter.uploadImage(citycode, tradeStr, dealCode, photoPath);
                    }
                }
            }
        }
    }

    /**
     * Position 1 maps to "lease" and every other position to "forsale", the same values
     * submitClick puts in saleOrLease.
     */
    public String getTradeStr() {
        String tradeStr;
        if (tradeTypeSpinner.getSelectedItemPosition() == 1){
            tradeStr = "lease";
        } else {
            tradeStr = "forsale";
        }
        return tradeStr;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked again rather than read from grantResults; if it is granted,
        // the camera starts just as in photoClick.
        if (requestCode == REQUEST_CAMEAR_PERMISSION) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(mPhotosGroup.getTheIntent(), REQUEST_CODE_PHOTO);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A false rationale flag after a refusal means the system prompt will not be
                    // shown again, so the dialog sends the user to this app's details page in
                    // system settings.
                    boolean brtn = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    // permission permanently denied: offer to open the app settings
                    if (!brtn)
                    {
                        getUIWorker().showAlert("", "程序运行需要相应的权限,请设置程序获得这些权限后,在进行操作", "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent localIntent = new Intent();
                                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // API 9 and up use the application details settings action with a
                                // package URI; older versions open the settings app's
                                // installed-app screen by class name.
                                if (Build.VERSION.SDK_INT >= 9) {
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= 8) {
                                    localIntent.setAction(Intent.ACTION_VIEW);
                                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                }
                                startActivity(localIntent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            // Cancel only dismisses the dialog; the camera is not started.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });

                    }
                }
            }
        }
    }
}
