/*
 * Shows a released house listing for editing and sends the changes through EditHousePresenter.
 * onCreate reads the listing and the type ("lease" or "forsale") from the intent. It seeds the
 * equipment flags in SharedPreferences from the listing, then fills the form. The two facility
 * dialogs flip those same preference flags on each icon tap, and their dismiss listeners rebuild
 * the comma-separated summary text from the flags. onSubmitClick checks three required fields,
 * collects the values and calls editHouse. The presenter answers through editHaFinish or
 * showEditErrorTip, and each of these closes the progress dialog shown at submit.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.MVPBaseActivity;
import com.ixrelia.innercity.agency.controller.MapController;
import com.ixrelia.innercity.agency.presenter.EditHousePresenter;
import com.ixrelia.innercity.agency.ui.contact.EditHouseContact;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.entity.HouseInfo;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.aldelix.fytperson.widget.BuildingTypeSpinner;
import com.aldelix.fytperson.widget.DistrictSpinner;
import com.lib.fyt.HouseSource.widget.MeetTimeSpanner;
import com.aldelix.fytperson.widget.RentSpinner;
import com.belvetra.general.Data.DataType;
import com.ixrelia.innercity.aldelix.utils.Util;

public class EditReleasedHouseActivity extends MVPBaseActivity<EditHouseContact.IEditHaView, EditHousePresenter>
        implements EditHouseContact.IEditHaView {

    /**
     * Intent extra key under which the caller must put a Serializable HouseInfo; onCreate casts it
     * and dereferences it at once, so it may not be missing.
     */
    public static final String KEY_HA = "ha";
    /**
     * Intent extra key for the listing type; it must hold a non-null string, because equals is
     * called on mType. Only TYPE_SELL is checked, so any other value is treated as a rental.
     */
    public static final String KEY_TYPE = "type";
    public static final String TYPE_RENT_OUT = "lease"; //出租
    public static final String TYPE_SELL = "forsale"; //出售

    @BindView(R.id.customNumEdit)
    EditText custNoEdit;
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.et_note)
    EditText et_note;
    @BindView(R.id.moneyEdit)
    EditText moneyEdit;
    @BindView(R.id.tv_priceUnit)
    TextView tv_priceUnit;
    @BindView(R.id.tv_price_title)
    TextView tv_price_title;

    @BindView(R.id.buildTypeSpinner)
    BuildingTypeSpinner buildType;
    @BindView(R.id.visitTimeSpinner)
    MeetTimeSpanner visitTimeSpinner;
    @BindView(R.id.basicEdit)
    TextView basicDev;
    @BindView(R.id.ll_czfs)
    LinearLayout ll_czfs;
    @BindView(R.id.spr_rent)
    RentSpinner spr_rent;
    @BindView(R.id.tv_decoSpinner)
    TextView tv_decoSpinner;
    @BindView(R.id.tv_buildTypeSpinner)
    TextView tv_buildTypeSpinner;
    @BindView(R.id.tv_fwpt)
    TextView tv_fwpt;
    @BindView(R.id.rl_fwpt)
    View rl_fwpt;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_tel)
    EditText et_tel;


    @BindView(R.id.tv_faceSpinner)
    TextView tv_faceSpinner;

    @BindView(R.id.tv_spinnerBuildingYear)
    TextView tv_spinnerBuildingYear;

    @BindView(R.id.tv_spinnerProp)
    TextView tv_spinnerProp;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_dong)
    EditText et_dong;
    @BindView(R.id.et_danyuan)
    EditText et_dangyuan;
    @BindView(R.id.buildRoomEdit)
    EditText buildRoomEdit;
    @BindView(R.id.sizeEdit)
    EditText size;
    @BindView(R.id.tv_shi)
    TextView tv_shi;
    @BindView(R.id.tv_ting)
    TextView tv_ting;
    @BindView(R.id.tv_chu)
    TextView tv_chu;
    @BindView(R.id.tv_wei)
    TextView tv_wei;
    @BindView(R.id.floorEdit)
    EditText floor;
    @BindView(R.id.floorHeiEdit)
    EditText floorTotal;
    @BindView(R.id.tv_jchshsh_title)
    TextView tv_jchshsh_title;

    @BindView(R.id.distSpinner)
    DistrictSpinner district;
    @BindView(R.id.commNameEdit)
    EditText haName;

    /**
     * Listing being edited, taken from the intent in onCreate; its getDealCode() identifies the
     * listing in the edit request.
     */
    private HouseInfo mHouseInfo = null;

    /**
     * Created along with the activity and handed back by createPresenter, so the base class and
     * onSubmitClick use the same instance.
     */
    private EditHousePresenter mPresenter = new EditHousePresenter();

    /**
     * Replaced in onCreate by the KEY_TYPE extra; the empty default only matters before onCreate
     * runs.
     */
    private String mType = "";

    /**
     * Opens the JCHSHSH dialog, whose icons read and write the flags mq, nq, chw, dt, yxds and kd.
     * On dismiss it rebuilds the basicDev text from those flags, so closing the dialog is what
     * updates the form.
     */
    @OnClick(R.id.tv_jchshsh)
    void onJcshshClick() {
        JCHSHSH_Dialog jchshsh_dialog = new JCHSHSH_Dialog(this);
        jchshsh_dialog.show();
        final Context activity = this;
        // The listener reads the preferences only when the dialog closes; each icon tap inside the
        // dialog has already stored its flag, so the text matches the last state of the icons.
        jchshsh_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                String jchshsh = "";

                if (SharedPreferencesUtil.getBoolean(activity, "mq")) {
                    jchshsh += ",煤气/天然气";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "nq")) {
                    jchshsh += ",暖气";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "chw")) {
                    jchshsh += ",车位/车库";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "dt")) {
                    jchshsh += ",电梯";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "yxds")) {
                    jchshsh += ",有线电视";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "kd")) {
                    jchshsh += ",宽带网";
                }

                // Each set flag adds a leading comma plus its label, so the result is either empty
                // or starts with a comma. For example, with nq and dt set it is ",暖气,电梯", which
                // becomes "暖气,电梯" once the first character is cut. With no flags set, the
                // placeholder "请选择" is shown instead, and onSubmitClick turns it back into "".
                if (Util.notEmpty(jchshsh)) {

                    if (jchshsh.startsWith(",")) {
                        jchshsh = jchshsh.substring(1);
                    }

                } else {
                    jchshsh = "请选择";
                }


                basicDev.setText(jchshsh);

            }
        });
    }


    /**
     * Works like onJcshshClick, but for the FWPT dialog and its eight flags (ch, jj, dh, rshq,
     * dsh, kt, xyj, bx). On dismiss it writes the joined labels, or the "请选择" placeholder, into
     * tv_fwpt.
     */
    @OnClick(R.id.rl_fwpt)
    void onFwptClick() {
        FWPT_Dialog fwpt_dialog = new FWPT_Dialog(this);
        fwpt_dialog.show();
        final Context activity = this;
        fwpt_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                String fwpt = "";

                if (SharedPreferencesUtil.getBoolean(activity, "ch")) {
                    fwpt += ",床";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "jj")) {
                    fwpt += ",家具";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "dh")) {
                    fwpt += ",电话";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "rshq")) {
                    fwpt += ",热水器";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "dsh")) {
                    fwpt += ",电视机";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "kt")) {
                    fwpt += ",空调";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "xyj")) {
                    fwpt += ",洗衣机";
                }
                if (SharedPreferencesUtil.getBoolean(activity, "bx")) {
                    fwpt += ",冰箱";
                }

                // Same trimming as the JCHSHSH summary: with only kt set, the text ",空调" becomes
                // "空调". With nothing set, the placeholder is shown.
                if (Util.notEmpty(fwpt)) {

                    if (fwpt.startsWith(",")) {
                        fwpt = fwpt.substring(1);
                    }

                } else {
                    fwpt = "请选择";
                }


                tv_fwpt.setText(fwpt);
            }
        });
    }

    /**
     * Checks price, then title, then note, in that order. The first empty one gets a toast and the
     * method returns without sending anything. Only when all three have text does it collect the
     * rest of the form and start the presenter request.
     */
    @OnClick(R.id.edit_submit)
    void onSubmitClick() {

        // The city code comes from MapController's current city, not from the listing, so the
        // request goes out with whatever city the map has selected right now.
        String city = MapController.getInstance().getCurrCityCode();
        String price = moneyEdit.getText().toString().trim();
        String originId = custNoEdit.getText().toString().trim();
        // Sale prices go out with the unit "万元". The rental branch below replaces it with "元/月",
        // matching the unit label that setHouseInfo shows for rentals.
        String payUnits = "万元";
        if (TextUtils.isEmpty(price)) {
            VTToastUtil.show(R.string.please_input_money);
        } else {
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                VTToastUtil.show(R.string.please_input_house_title);
            } else {
                String note = et_note.getText().toString().trim();
                if (TextUtils.isEmpty(note)) {
                    VTToastUtil.show(R.string.please_input_house_detail);
                } else {
                    String chummag = "";
                    String fwpt = "";

                    // Rent mode, the FWPT text and the per-month unit are collected only for
                    // non-sale listings; a sale listing sends chummag and fwpt as empty strings.
                    if (!mType.equals(TYPE_SELL)) {
                        chummag = spr_rent.getCurrentText();
                        fwpt = tv_fwpt.getText().toString().trim();
                        // tv_fwpt shows the placeholder when nothing is picked, so that text is
                        // turned back into an empty value before it is sent.
                        if ("请选择".equals(fwpt)) {
                            fwpt = "";
                        }
                        payUnits = "元/月";
                    }

                    // basicDev carries the JCHSHSH summary, or the placeholder that is stripped
                    // below; it is sent as the goods value for both listing types.
                    String goods = basicDev.getText().toString();
                    if ("请选择".equals(goods)) {
                        goods = "";
                    }
                    String pay = "";


                    String meetingtime = "";
                    // The spinner's current item is turned into a meeting-time code through
                    // DataType. A result of -1 means no code matched, and the field is then sent
                    // as "".
                    int code = DataType.getMeetingTimeCode(visitTimeSpinner.getMeetTimeAt(visitTimeSpinner.getSelectedItemPosition()));

                    if (-1 != code) {
                        meetingtime = String.valueOf(code);
                    }

                    // The progress dialog stays up until the presenter calls back. Both
                    // editHaFinish and showEditErrorTip hide it.
                    showProgressDialog();
                    mPresenter.editHouse(city, mType, mHouseInfo.getDealCode(), originId, price, payUnits,
                            title, note, goods, pay, meetingtime, chummag, fwpt);

                }
            }
        }
    }


    /**
     * Order matters here. The intent is read first, then initEuqipShare resets and seeds the
     * equipment flags, then setHouseInfo fills the views. The views are used right after
     * super.onCreate, so they must already be bound by then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mHouseInfo = (HouseInfo) intent.getSerializableExtra(KEY_HA);
        mType = intent.getStringExtra(KEY_TYPE);

        // Seeding the flags here makes both dialogs open with the listing's current equipment
        // already selected. fwpt comes from getFwpt() and the JCHSHSH set from getGoods().
        initEuqipShare(this, mHouseInfo.getFwpt(), mHouseInfo.getGoods());

        setHouseInfo(mHouseInfo);

        // The hint dialog appears on every open until the user taps its never-display-again
        // button, which stores this same key as true.
        if (!SharedPreferencesUtil.getBoolean(getApplicationContext(), "aldelix_edit_released_ha_dialg_never_show")) {
            showCanEditItemDialog(this, mType.equals(TYPE_SELL));
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_released_ha);
        ButterKnife.bind(this);
        initTop(R.string.edit_released_ha);
    }

    /**
     * Returns the field instance rather than a new presenter, so the object used in onSubmitClick
     * is the one the base class manages.
     */
    @Override
    protected EditHousePresenter createPresenter() {
        return mPresenter;
    }

    /**
     * Copies the listing into the form. Sale listings hide the FWPT row and its divider. Rentals
     * show the rent-mode row, relabel the price as rent in 元/月, and preselect the rent spinner.
     * Most text fields are set only when the source value is non-empty, so the layout's default
     * text stays in place otherwise.
     */
    private void setHouseInfo(HouseInfo houseInfo) {
        if (mType.equals(TYPE_SELL)) {
            rl_fwpt.setVisibility(View.GONE);
            findViewById(R.id.line_fwpt).setVisibility(View.GONE);

        } else {
            ll_czfs.setVisibility(View.VISIBLE);
            tv_price_title.setText("租金");
            tv_priceUnit.setText("元/月");
            rl_fwpt.setVisibility(View.VISIBLE);
            // Rent spinner position 0 is chosen only when the stored mode is exactly "整租"; any
            // other non-empty value selects position 1. An empty value leaves the spinner as it
            // is.
            String chummage = houseInfo.getChummag();
            if (!TextUtils.isEmpty(chummage)) {
                if (chummage.equals("整租")) {
                    spr_rent.setSelection(0);
                } else {
                    spr_rent.setSelection(1);
                }
            }

        }
        String propTyp = houseInfo.getPropTyp();
        if (!TextUtils.isEmpty(propTyp)) {
            tv_spinnerProp.setText(propTyp);
        }

        // Street and house number are joined with no separator. For example, street "Main St" and
        // number "12" give "Main St12".
        if (Util.notEmpty(houseInfo.getStreet())) {
            et_address.setText(houseInfo.getStreet() + houseInfo.getStno());
        }

        if (Util.notEmpty(houseInfo.getBldgno())) {
            et_dong.setText("" + houseInfo.getBldgno());
        }

        // The value is turned into text by concatenating it with "" before the emptiness check, so
        // non-string getters can go through the same Util.notEmpty test.
        if (Util.notEmpty("" + houseInfo.getUnit())) {
            et_dangyuan.setText("" + houseInfo.getUnit());
        }

        if (Util.notEmpty("" + houseInfo.getRoomno())) {
            buildRoomEdit.setText("" + houseInfo.getRoomno());
        }

        if (Util.notEmpty("" + houseInfo.getBldgArea())) {
            size.setText("" + houseInfo.getBldgArea());
        }

        // Bedroom and living-room values are also kept in the shi and ting fields. The four room
        // labels append a unit character, so getBr() = 3 shows "3室".
        shi = houseInfo.getBr();
        ting = houseInfo.getLr();
        tv_shi.setText(houseInfo.getBr() + "室");
        tv_ting.setText(houseInfo.getLr() + "厅");
        tv_chu.setText(houseInfo.getCr() + "厨");
        tv_wei.setText(houseInfo.getBa() + "卫");


        floor.setText("" + houseInfo.getFloor());
        floorTotal.setText("" + houseInfo.getBheight());


        // The price is shown as stored, with no unit conversion; onSubmitClick sends back whatever
        // number is in this field.
        moneyEdit.setText("" + houseInfo.getPrice());

        if (Util.notEmpty("" + houseInfo.getContact())) {
            et_name.setText("" + houseInfo.getContact());
        }

        // The phone field is cleared outright when the listing has no number, unlike the other
        // fields, which keep their layout default.
        if (com.ixrelia.innercity.aldelix.utils.Util.notEmpty(houseInfo.getTel())) {
            et_tel.setText(houseInfo.getTel());
        } else {
            et_tel.setText("");
        }

        if (Util.notEmpty(houseInfo.getHeadline())) {
            titleEdit.setText("" + houseInfo.getHeadline());
        }

        if (Util.notEmpty(houseInfo.getOriginId())) {
            custNoEdit.setText("" + houseInfo.getOriginId());
        }

        if (Util.notEmpty(houseInfo.getNote())) {
            et_note.setText("" + houseInfo.getNote());
        }

        if (Util.notEmpty(houseInfo.getBldgType())) {
            tv_buildTypeSpinner.setText("" + houseInfo.getBldgType());
        }


        if (Util.notEmpty(houseInfo.getFac())) {
            tv_faceSpinner.setText("" + houseInfo.getFac());
        }

        // The orientation label ends up holding getFac() whether or not it passed the check above,
        // and the decoration label is likewise set without a check.
        tv_faceSpinner.setText(houseInfo.getFac());

        tv_decoSpinner.setText(houseInfo.getIntdeco());

        // The build year is shown with the suffix "年", for example 2005 becomes "2005年"; with no
        // year the label is cleared.
        if (Util.notEmpty(houseInfo.getBuildYear())) {
            tv_spinnerBuildingYear.setText(houseInfo.getBuildYear() + "年");
        } else {
            tv_spinnerBuildingYear.setText("");
        }

        // The stored description is mapped to a DataType meeting-time value and then to its array
        // index. The spinner is set one position past that index, so array index 0 selects spinner
        // position 1.
        String meetingTime = houseInfo.getMeetingTime();
        if (Util.notEmpty(meetingTime)) {
            DataType.EMeetTime type = DataType.getMeetingTimeByDesc(meetingTime);
            int index_meettime = DataType.getMeetTimeArrayIndex(type);
            visitTimeSpinner.setSelection(index_meettime + 1);
        }


        // basicDev may already hold the same goods text from initEuqipShare; this sets it again
        // only when goods is non-empty.
        if (Util.notEmpty(houseInfo.getGoods())) {
            basicDev.setText("" + houseInfo.getGoods());
        }

        if (com.ixrelia.innercity.aldelix.utils.Util.notEmpty(houseInfo.getHa())) {
            haName.setText(houseInfo.getHa());
        }
        // The district is shown as the spinner's prompt rather than as a selection, and it is
        // cleared when the listing has none.
        if (com.ixrelia.innercity.aldelix.utils.Util.notEmpty(houseInfo.getDist())) {
            district.setPrompt(houseInfo.getDist());
        } else {

            district.setPrompt("");
        }
        if (Util.notEmpty(houseInfo.getStreet())) {
            et_address.setText("" + houseInfo.getStreet() + houseInfo.getStno());
        }

        if (Util.notEmpty(houseInfo.getBldgno())) {
            et_dong.setText("" + houseInfo.getBldgno());
        }

        if (Util.notEmpty("" + houseInfo.getUnit())) {
            et_dangyuan.setText("" + houseInfo.getUnit());
        }

        if (Util.notEmpty("" + houseInfo.getRoomno())) {
            buildRoomEdit.setText("" + houseInfo.getRoomno());
        }

        if (Util.notEmpty("" + houseInfo.getBldgArea())) {
            size.setText("" + houseInfo.getBldgArea());
        }

        shi = houseInfo.getBr();
        ting = houseInfo.getLr();
        tv_shi.setText(houseInfo.getBr() + "室");
        tv_ting.setText(houseInfo.getLr() + "厅");
        tv_chu.setText(houseInfo.getCr() + "厨");
        tv_wei.setText(houseInfo.getBa() + "卫");

        floor.setText("" + houseInfo.getFloor());
        floorTotal.setText("" + houseInfo.getBheight());
    }

    /**
     * Builds a non-cancelable hint whose text depends on the listing type: the sale text when
     * isSale is true, the rent text otherwise. The OK button only closes the dialog. The
     * never-display-again button also stores the flag that onCreate checks.
     */
    private void showCanEditItemDialog(final Context context, boolean isSale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.can_edit_item));
        String msg;
        if (isSale) {
            msg = getString(R.string.can_edit_item_content);
        } else {
            msg = getString(R.string.can_edit_item_content_rent);
        }

        builder.setMessage(msg);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNegativeButton(R.string.never_display_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stored through the context passed in (this activity), while onCreate reads the
                // key through the application context.
                SharedPreferencesUtil.setBoolean(context, "aldelix_edit_released_ha_dialg_never_show", true);
            }
        });
        // Not cancelable, so back and outside taps cannot close it; the user has to pick one of
        // the two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Presenter success callback: closes the progress dialog, reports RESULT_OK to the activity
     * that started this one, and closes this screen.
     */
    @Override
    public void editHaFinish() {
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Presenter failure callback: closes the progress dialog and shows the given text as a toast.
     * The form stays open with its values so the user can submit again.
     */
    @Override
    public void showEditErrorTip(String tip) {
        hideProgressDialog();
        VTToastUtil.show(tip);
    }


    /**
     * Frameless picker for the eight FWPT items. Each icon mirrors one boolean preference, and
     * every tap writes the new value straight away. The activity's dismiss listener builds tv_fwpt
     * from these same preferences, not from the dialog's views.
     */
    public class FWPT_Dialog extends Dialog {
        /**
         * The one-argument form is the one the activity uses; it applies the dialog_noframe style.
         * Every constructor ends in init, so the icons are set up however the dialog is built.
         */
        public FWPT_Dialog(Context context) {
            super(context, R.style.dialog_noframe);
            init(context);
        }

        public FWPT_Dialog(Context context, int theme) {
            super(context, theme);
            init(context);
        }

        protected FWPT_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        /**
         * Inflates the layout, draws each icon from its flag's current value, then attaches a
         * toggle listener per icon. Each icon's view id, preference key and drawable pair share a
         * single base name.
         */
        private void init(final Context context) {
            setContentView(R.layout.dialog_chushou_fwpt);

            final ImageView iv_ch = (ImageView) findViewById(R.id.iv_ch);
            final ImageView iv_jj = (ImageView) findViewById(R.id.iv_jj);
            final ImageView iv_dh = (ImageView) findViewById(R.id.iv_dh);
            final ImageView iv_rshq = (ImageView) findViewById(R.id.iv_rshq);
            final ImageView iv_dsh = (ImageView) findViewById(R.id.iv_dsh);
            final ImageView iv_kt = (ImageView) findViewById(R.id.iv_kt);
            final ImageView iv_xyj = (ImageView) findViewById(R.id.iv_xyj);
            final ImageView iv_bx = (ImageView) findViewById(R.id.iv_bx);


            // The _p drawable is shown when the flag is true and the _q drawable when it is false
            // or not yet stored. The toggle listeners below keep to the same mapping.
            if (SharedPreferencesUtil.getBoolean(context, "ch")) {
                iv_ch.setImageResource(R.drawable.ch_p);
            } else {
                iv_ch.setImageResource(R.drawable.ch_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "jj")) {
                iv_jj.setImageResource(R.drawable.jj_p);
            } else {
                iv_jj.setImageResource(R.drawable.jj_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "dh")) {
                iv_dh.setImageResource(R.drawable.dh_p);
            } else {
                iv_dh.setImageResource(R.drawable.dh_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "rshq")) {
                iv_rshq.setImageResource(R.drawable.rshq_p);
            } else {
                iv_rshq.setImageResource(R.drawable.rshq_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "dsh")) {
                iv_dsh.setImageResource(R.drawable.dsh_p);
            } else {
                iv_dsh.setImageResource(R.drawable.dsh_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "kt")) {
                iv_kt.setImageResource(R.drawable.kt_p);
            } else {
                iv_kt.setImageResource(R.drawable.kt_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "xyj")) {
                iv_xyj.setImageResource(R.drawable.xyj_p);
            } else {
                iv_xyj.setImageResource(R.drawable.xyj_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "bx")) {
                iv_bx.setImageResource(R.drawable.bx_p);
            } else {
                iv_bx.setImageResource(R.drawable.bx_q);
            }


            // Each tap reads the flag, stores its opposite, and switches the icon to match. Two
            // taps bring both the flag and the icon back to where they started.
            iv_ch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "ch")) {

                        SharedPreferencesUtil.setBoolean(context, "ch", false);

                        iv_ch.setImageResource(R.drawable.ch_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "ch", true);

                        iv_ch.setImageResource(R.drawable.ch_p);
                    }

                }
            });
            iv_jj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "jj")) {

                        SharedPreferencesUtil.setBoolean(context, "jj", false);

                        iv_jj.setImageResource(R.drawable.jj_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "jj", true);

                        iv_jj.setImageResource(R.drawable.jj_p);
                    }

                }
            });
            iv_dh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "dh")) {

                        SharedPreferencesUtil.setBoolean(context, "dh", false);

                        iv_dh.setImageResource(R.drawable.dh_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "dh", true);

                        iv_dh.setImageResource(R.drawable.dh_p);
                    }

                }
            });

            iv_rshq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "rshq")) {

                        SharedPreferencesUtil.setBoolean(context, "rshq", false);

                        iv_rshq.setImageResource(R.drawable.rshq_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "rshq", true);

                        iv_rshq.setImageResource(R.drawable.rshq_p);
                    }

                }
            });
            iv_dsh.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "dsh")) {

                        SharedPreferencesUtil.setBoolean(context, "dsh", false);

                        iv_dsh.setImageResource(R.drawable.dsh_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "dsh", true);

                        iv_dsh.setImageResource(R.drawable.dsh_p);
                    }

                }
            });
            iv_kt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "kt")) {

                        SharedPreferencesUtil.setBoolean(context, "kt", false);

                        iv_kt.setImageResource(R.drawable.kt_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "kt", true);

                        iv_kt.setImageResource(R.drawable.kt_p);
                    }

                }
            });

            iv_xyj.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "xyj")) {

                        SharedPreferencesUtil.setBoolean(context, "xyj", false);

                        iv_xyj.setImageResource(R.drawable.xyj_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "xyj", true);

                        iv_xyj.setImageResource(R.drawable.xyj_p);
                    }

                }
            });

            iv_bx.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "bx")) {

                        SharedPreferencesUtil.setBoolean(context, "bx", false);

                        iv_bx.setImageResource(R.drawable.bx_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "bx", true);

                        iv_bx.setImageResource(R.drawable.bx_p);
                    }

                }
            });


        }
    }


    /**
     * Frameless picker for the six JCHSHSH items (mq, nq, chw, dt, yxds, kd). It uses the same
     * flag-per-icon toggling as FWPT_Dialog, and onJcshshClick reads the result into basicDev when
     * it closes.
     */
    public class JCHSHSH_Dialog extends Dialog {
        public JCHSHSH_Dialog(Context context) {
            super(context, R.style.dialog_noframe);
            init(context);
        }

        public JCHSHSH_Dialog(Context context, int theme) {
            super(context, theme);
            init(context);
        }

        protected JCHSHSH_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            init(context);
        }

        /**
         * Draws each of the six icons from its stored flag, then wires a toggle listener. Each tap
         * writes to SharedPreferences at once, so the flags hold the choice even if the dialog is
         * closed without a confirm step.
         */
        private void init(final Context context) {
            setContentView(R.layout.dialog_chushou_jchshsh);

            final ImageView iv_mq = (ImageView) findViewById(R.id.iv_mq);
            final ImageView iv_nq = (ImageView) findViewById(R.id.iv_nq);
            final ImageView iv_chw = (ImageView) findViewById(R.id.iv_chw);
            final ImageView iv_dt = (ImageView) findViewById(R.id.iv_dt);
            final ImageView iv_yxds = (ImageView) findViewById(R.id.iv_yxds);
            final ImageView iv_kd = (ImageView) findViewById(R.id.iv_kd);


            if (SharedPreferencesUtil.getBoolean(context, "mq")) {
                iv_mq.setImageResource(R.drawable.mq_p);
            } else {
                iv_mq.setImageResource(R.drawable.mq_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "nq")) {
                iv_nq.setImageResource(R.drawable.nq_p);
            } else {
                iv_nq.setImageResource(R.drawable.nq_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "chw")) {
                iv_chw.setImageResource(R.drawable.chw_p);
            } else {
                iv_chw.setImageResource(R.drawable.chw_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "dt")) {
                iv_dt.setImageResource(R.drawable.dt_p);
            } else {
                iv_dt.setImageResource(R.drawable.dt_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "yxds")) {
                iv_yxds.setImageResource(R.drawable.yxds_p);
            } else {
                iv_yxds.setImageResource(R.drawable.yxds_q);
            }

            if (SharedPreferencesUtil.getBoolean(context, "kd")) {
                iv_kd.setImageResource(R.drawable.kd_p);
            } else {
                iv_kd.setImageResource(R.drawable.kd_q);
            }

            // The toggle flips the mq flag and swaps mq_p and mq_q to match; the five listeners
            // after it do the same for their own keys.
            iv_mq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (SharedPreferencesUtil.getBoolean(context, "mq")) {

                        SharedPreferencesUtil.setBoolean(context, "mq", false);
                        iv_mq.setImageResource(R.drawable.mq_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "mq", true);
                        iv_mq.setImageResource(R.drawable.mq_p);
                    }

                }
            });
            iv_nq.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (SharedPreferencesUtil.getBoolean(context, "nq")) {

                        SharedPreferencesUtil.setBoolean(context, "nq", false);
                        iv_nq.setImageResource(R.drawable.nq_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "nq", true);
                        iv_nq.setImageResource(R.drawable.nq_p);
                    }

                }
            });
            iv_chw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (SharedPreferencesUtil.getBoolean(context, "chw")) {

                        SharedPreferencesUtil.setBoolean(context, "chw", false);
                        iv_chw.setImageResource(R.drawable.chw_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "chw", true);
                        iv_chw.setImageResource(R.drawable.chw_p);
                    }

                }
            });

            iv_dt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (SharedPreferencesUtil.getBoolean(context, "dt")) {

                        SharedPreferencesUtil.setBoolean(context, "dt", false);
                        iv_dt.setImageResource(R.drawable.dt_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "dt", true);
                        iv_dt.setImageResource(R.drawable.dt_p);
                    }

                }
            });
            iv_yxds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (SharedPreferencesUtil.getBoolean(context, "yxds")) {

                        SharedPreferencesUtil.setBoolean(context, "yxds", false);
                        iv_yxds.setImageResource(R.drawable.yxds_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "yxds", true);
                        iv_yxds.setImageResource(R.drawable.yxds_p);
                    }

                }
            });

            iv_kd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (SharedPreferencesUtil.getBoolean(context, "kd")) {

                        SharedPreferencesUtil.setBoolean(context, "kd", false);
                        iv_kd.setImageResource(R.drawable.kd_q);
                    } else {

                        SharedPreferencesUtil.setBoolean(context, "kd", true);
                        iv_kd.setImageResource(R.drawable.kd_p);
                    }

                }
            });


        }
    }


    /**
     * Resets both flag groups, then sets to true each key that matches a comma-separated label in
     * the listing's fwpt or goods text. It also puts that raw text into tv_fwpt or basicDev.
     * Labels with no code from DataType.getEquipCode are skipped without error.
     */
    private void initEuqipShare(Context context, String fwpt, String jchshsh) {

        // Clearing first stops flags left over from an earlier listing, or from an earlier visit
        // to this screen, from showing up as selected.
        SharedPreferencesUtil.cleanFWPT(context);

        SharedPreferencesUtil.cleanJCHSHSH(context);

        // A null or empty fwpt leaves the FWPT flags cleared and tv_fwpt unchanged.
        if (!TextUtils.isEmpty(fwpt)) {


            tv_fwpt.setText(fwpt);

            // Labels are split on plain commas, the separator the dismiss listeners use when
            // building the text. For example, "床,空调" yields two labels, and each one's code is set
            // to true.
            String[] arr = fwpt.split(",");

            for (String ep : arr) {

                String code = DataType.getEquipCode(ep);

                if (!TextUtils.isEmpty(code)) {
                    SharedPreferencesUtil.setBoolean(context, code, true);
                }
            }
        }

        // Goods text feeds the same flag store, so a label that getEquipCode maps to a JCHSHSH key
        // makes that icon open selected.
        if (!TextUtils.isEmpty(jchshsh)) {

            basicDev.setText(jchshsh);

            String[] arr = jchshsh.split(",");

            for (String ep : arr) {

                String code = DataType.getEquipCode(ep);

                if (!TextUtils.isEmpty(code)) {
                    SharedPreferencesUtil.setBoolean(context, code, true);
                }
            }
        }

    }


    /**
     * Sets all six JCHSHSH keys to false through the application context; the trailing comma in
     * the array adds no extra element.
     */
    private void reset_JCSHSH_Share() {
        String[] key = {"mq", "nq", "chw", "dt", "yxds", "kd",};

        for (String s : key) {

            SharedPreferencesUtil.setBoolean(getApplicationContext(), s, false);
        }

    }

    /**
     * 重置房屋配套
     */
    private void reset_FWPT_Share() {
        // Sets all eight FWPT keys to false, the same keys that FWPT_Dialog reads and toggles.
        String[] key = {"ch", "jj", "dh", "rshq", "dsh", "kt", "xyj", "bx"};

        for (String s : key) {

            SharedPreferencesUtil.setBoolean(getApplicationContext(), s, false);
        }

    }

    /**
     * Given the values of getBr() and getLr() each time setHouseInfo runs.
     */
    private int shi, ting;

}
