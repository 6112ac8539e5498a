/*
 * A detail screen for a listing: a base activity that subclasses complete by supplying the
 * adapter, data binding, reload logic and contact info. The static showDetailActivity checks its
 * arguments, picks HaDetailActivity for Ha and HouseDetailActivity for every other type, and packs
 * city code, id, type and an optional source item into the Intent. createByIntent or onRestore
 * read those values back into fields; initViewAfterDataIniter then builds the adapter once, routes
 * its location events to PeripheryEnvironmentActivity and refreshes the UI. The dial, loading and
 * download-failed dialogs are raised through showStatusDialog with short codes and built lazily in
 * onCreateDialog from state that is also saved across recreation.
 */
package com.aldelix.fytperson.activities.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.utils.GCJ2WGS;
import com.aldelix.fytperson.activities.PeripheryEnvironmentActivity;
import com.aldelix.fytperson.adapters.AbstractDetailAdapter;
import com.aldelix.fytperson.core.Data.DetailManager;
import com.belvetra.fytperson.Data.HouseSource.HouseContactInfo;
import com.belvetra.general.Data.DataType;
import com.belvetra.general.Data.LocationInfo;
import com.syreLio.R;
import com.lib.activities.ActivityFramework;
import com.lib.toolkit.Graphics.ImageLoadAndDownloader;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.SystemFunctionToolkit;
import activities.dialogs.DialDialog;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.Vector;

public abstract class DetailActivityFactory extends ActivityFramework  
        implements ImageLoadAndDownloader.EventListener {
    
    //===========  对话码  =======================
    private static final short DLG_DOWNLOAD = 0;
    /**
     * Dialog codes passed to showStatusDialog and matched in onCreateDialog; any other code falls
     * through to the superclass.
     */
    private static final short DLG_DOWNLOAD_FAILED = 1;
    private static final short DLG_DIAL = 2;
    //===========  参数定义码  =======================
    protected static final String PARAM_CITY = "dac_city";
    /**
     * Extra and Bundle keys shared by showDetailActivity, createByIntent, onSaveStatus and
     * onRestore, so the same four values travel the same way on first launch and on recreation.
     */
    protected static final String PARAM_ID = "dac_id";
    protected static final String PARAM_SRC = "dac_listitem";
    protected static final String PARAM_TYPE = "dac_type";
    
    //================  私有变量
    private String errorText = null;
    /**
     * Dialog inputs: onCreateDialog reads them when it builds a dialog, so they must be set before
     * showStatusDialog is called, and they are saved and restored with the instance state so
     * recreated dialogs get their content back.
     */
    private String dialDlgText = null;
    private Vector<String> dialTels = null;
    
    //================= 可访问对象
    protected ImageButton backBtn = null;  
    
    /**
     * Views and application handle filled in initView; the rest of the class dereferences them
     * without null checks, so initView has to run first.
     */
    protected TextView title = null;    
    protected ListView    contentList = null;
    protected CityApplication app = null;
    //================= 从intent获得参数
    protected DataType.EDataItemType type = null;
    /**
     * Values copied from the launching Intent or the restored Bundle; listItem may be null because
     * showDetailActivity only adds it when non-null.
     */
    protected Serializable listItem = null;
    protected String id = null;
    protected String cityCode = null;
      
    //================ 私有变量
    private ViewGroup contactGroup = null;
    /**
     * Views inside the contact bar; contactName and dialButton both open the dial dialog.
     */
    private ImageView iv_fenxiang=null;
	private ImageButton dialButton = null; 
	 private TextView contactName = null;
     
    /**
     * Created at most once, in initViewAfterDataIniter; onDestroy releases it and sets it back to
     * null.
     */
    protected AbstractDetailAdapter adapter = null;

    /**
     * Taken from the shared application data in initView, so every detail screen uses the same
     * manager.
     */
    protected DetailManager detailManager = null;
	
    @Override
    public void initView() {
    	
        // The content view is set before any findViewById call, because every lookup below depends
        // on it.
        setTopBarColorId(R.color.top_bar_bg);
        app = (CityApplication) getApplication();
        setContentView(R.layout.layout_detail);
        title = (TextView) findViewById(R.id.titleText);
        backBtn = (ImageButton) this.findViewById(R.id.leftTitleBtn);   
        // get contact info
        contactGroup = (ViewGroup) findViewById(R.id.contact);
        contactName = (TextView) contactGroup.findViewById(R.id.nameText); 
        iv_fenxiang=(ImageView) contactGroup.findViewById(R.id.iv_fenxiang);
        dialButton = (ImageButton) contactGroup.findViewById(R.id.dialBtn);              

        // One listener shared by four views: the back button exits and the dial button or name
        // text opens the dial dialog. iv_fenxiang is attached as well but matches no branch, so a
        // click on it does nothing.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if ( id == R.id.leftTitleBtn) {
                    exit();
                } 
                else if (id == R.id.dialBtn 
                        || id == R.id.nameText) {
                    showDialDialog();
                }
            }
        };
        iv_fenxiang.setOnClickListener(clickListener);
        backBtn.setOnClickListener(clickListener);  
        dialButton.setOnClickListener(clickListener);
        contactName.setOnClickListener(clickListener);  
        
        contentList = (ListView) this.findViewById(R.id.contentList);
        // detailManager is only read here, after app has been taken from getApplication.
        detailManager = app.data.detailManager;
    }   

    /**
     * Called by the Retry button of the download-failed dialog after that dialog is dismissed.
     */
    protected abstract void reLoadData();
    
    /**
     * bindData runs on every initViewAfterDataIniter call; debindData runs once, in onDestroy,
     * after the adapter is released.
     */
    protected abstract void bindData();
    protected abstract void debindData();
    
    /**
     * Called once per activity instance with the values read from the Intent or Bundle; the result
     * becomes the ListView adapter.
     */
    protected abstract AbstractDetailAdapter createAdapter(String cityCode, String id, 
            DataType.EDataItemType type, Serializable listItem);

    /**
     * Returns no dialog; the dialogs this class uses are built in onCreateDialog.
     */
    @Override
    protected Dialog createDialog(int code) {
        return null;
    }
    
    protected ListView getContentList() {
        return this.contentList;
    }
    
    /**
     * Mirrors onSaveStatus. Keys that were skipped because their value was null come back as null,
     * which matches the fields' default values.
     */
    @Override
    protected void onRestore(Bundle savedInstanceState) {
        cityCode = savedInstanceState.getString(PARAM_CITY);
        id = savedInstanceState.getString(PARAM_ID);
        type = (DataType.EDataItemType) savedInstanceState.getSerializable(PARAM_TYPE);
        
        listItem = savedInstanceState.getSerializable(PARAM_SRC);
        // dialDlgText is stored with putSerializable, but since it is a String, getString reads it
        // back.
        dialDlgText = savedInstanceState.getString("dac_dialText");
        dialTels = (Vector<String>) savedInstanceState.getSerializable("dac_tels");
        errorText = savedInstanceState.getString("dac_error");
    }

    @Override
    protected void onSaveStatus(Bundle outState) {
        outState.putString(PARAM_CITY, cityCode);
        outState.putString(PARAM_ID, id);
        outState.putSerializable(PARAM_TYPE, type);
        // Optional values are written only when non-null, so a missing key means null on restore.
        if (listItem != null) {
            outState.putSerializable(PARAM_SRC, listItem);
        }
        // 保存对话框相关数据
        if (dialTels != null) {
            outState.putSerializable("dac_tels", dialTels);
        }
        if (dialDlgText != null) {
            outState.putSerializable("dac_dialText", dialDlgText);
        }
        if (errorText != null) {
            outState.putString("dac_error", errorText);
        }
    }

    /**
     * Reads the extras written by showDetailActivity; listItem is null when the caller passed no
     * source item.
     */
    @Override
    protected void createByIntent(Intent intent) {
        cityCode = intent.getStringExtra(PARAM_CITY);
        id = intent.getStringExtra(PARAM_ID);
        type = (DataType.EDataItemType) intent.getSerializableExtra(PARAM_TYPE);
        
        listItem = intent.getSerializableExtra(PARAM_SRC);
    }
     
    @Override
    protected void initViewAfterDataIniter(boolean bIsRestore, Bundle savedInstanceState, Intent intent) {
        
        // The null check means that a second call on the same instance keeps the existing adapter
        // and listener and only rebinds and refreshes.
        if (adapter == null) {
            adapter = createAdapter(cityCode, id, type, listItem);
            contentList.setAdapter(adapter);
            adapter.setEventListener(new AbstractDetailAdapter.EventListener() {
                
                // Each of the three callbacks returns early on an empty city code or id. When a
                // LocationInfo is given it is run through GCJ2WGS.transform and the
                // latitude_WGS2000/longitude_WGS2000 of the result are passed on; otherwise 0f, 0f
                // are sent. Only the first int argument differs: 3 here, 0 in showEnv, 1 in
                // showStation.
                @Override
                public void showLocation(String cityCode, String haId,
                        LocationInfo keyFY) {
                    if (cityCode == null || cityCode.length() == 0) {
                        return;
                    }
                    
                    if (haId == null || haId.length() == 0) {
                        return;
                    }
                    
                    // For example, a null keyFY with city "a" and id "b" starts
                    // PeripheryEnvironmentActivity with (3, "a", "b", 0f, 0f).
                    if (keyFY != null) {
                        LocationInfo keyBD = GCJ2WGS.transform(keyFY);
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                3, 
                                cityCode, haId, keyBD.latitude_WGS2000, keyBD.longitude_WGS2000);
                    } 
                    else {
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                3,
                                cityCode, haId, 0f, 0f); 
                    }
                }
                
                 
                @Override
                public void showEnv(String cityCode, String haId, LocationInfo keyFY) {
                    if (cityCode == null || cityCode.length() == 0) {
                        return;
                    }
                    
                    if (haId == null || haId.length() == 0) {
                        return;
                    }
                    
                    if (keyFY != null) {
                        LocationInfo keyBD = GCJ2WGS.transform(keyFY);
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                0, 
                                cityCode, haId, keyBD.latitude_WGS2000, keyBD.longitude_WGS2000);
                    } 
                    else {
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                0,
                                cityCode, haId, 0f, 0f); 
                    }
                }
                
                @Override
                public void showStation(String cityCode, String haId, LocationInfo keyFY) {
                    if (cityCode == null || cityCode.length() == 0) {
                        return;
                    }
                    
                    if (haId == null || haId.length() == 0) {
                        return;
                    }
                    
                    if (keyFY != null) {
                        LocationInfo keyBD = GCJ2WGS.transform(keyFY);
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                1, 
                                cityCode, haId, keyBD.latitude_WGS2000, keyBD.longitude_WGS2000);
                    } 
                    else {
                        PeripheryEnvironmentActivity.showEnviroment(DetailActivityFactory.this, 
                                1,
                                cityCode, haId, 0f, 0f); 
                    }
                }

                // Left empty, so adapter updates do not trigger updateUiByDataChanged here.
                @Override
                public void onDataUpdated() {
                }
            });
        }
     
        // Binding comes before the title and UI refresh so that subclasses update from current
        // data; getTitleText gives null for types other than Ha, SaleHouse and LeaseHouse.
        bindData();
        title.setText(getTitleText());
        updateUiByDataChanged();
    }
    
    
    
	void add(int appraiseCount)
    {
       // saleOrLease takes the literal "forsale" or "lease " depending on the type, and stays
       // empty for any other type.
       String esfortype = "";
       if (type == DataType.EDataItemType.SaleHouse)
           esfortype = "forsale";
       else if (type == DataType.EDataItemType.LeaseHouse)
           esfortype = "lease ";
       
       // Builds a request holding the count, the city code, the id as dealCode, the sale/lease
       // value and the current user token.
       RequestParams params = new  RequestParams();
       params.put("apiKey", "YOUR_API_KEY");
       params.put("yyk", appraiseCount);

       params.put("cityCode", cityCode);
       params.put("dealCode", id);
       params.put("saleOrLease", esfortype);
       params.put("userToken", CityApplication.getInstance().getUserToken());
    }

    /**
     * Called after bindData in initViewAfterDataIniter to refresh the screen from bound data.
     */
    protected abstract void updateUiByDataChanged();
    
    /**
     * Without a contact or with an empty phone list it shows a toast and stops. Otherwise it sets
     * the dialog label and the phone list, then asks for DLG_DIAL.
     */
    public void showDialDialog() { 
         //---电话 
        HouseContactInfo contact = getContactinfo();
        if (contact == null || contact.tel == null || contact.tel.isEmpty()) {
              Toast.makeText(this, getString(R.string.contactNoPhonesAlert),
                  Toast.LENGTH_SHORT).show();
              return;
          }
          // Label fallback: a contact with empty name and caption "Agent" gives "<makedial>:
          // Agent"; if both are empty, only the makedial string is used.
          String name = contact.name;
          if (name == null || name.length() == 0) {
              name = contact.caption;
          }
          if (name != null && name.length() != 0) {
              dialDlgText = getString(R.string.makedial) + ": " + name;
          }
          else {
              dialDlgText = getString(R.string.makedial);
          }
          // The contact's own phone Vector is kept as is and later handed to DialDialog.setPhones.
          dialTels = contact.tel; 
          showStatusDialog(DLG_DIAL);  
      
        
        if (type != null) {
            if (type == DataType.EDataItemType.SaleHouse) {
            }
            else if (type == DataType.EDataItemType.LeaseHouse) {
            }
        }
        
        
    }
    
    /**
     * Maps the three known item types to their title strings; any other type yields null.
     */
    public String getTitleText() {
        if (type == DataType.EDataItemType.Ha) {
            return getString(R.string.haDetail);
        } 
        else if (type == DataType.EDataItemType.SaleHouse) {
            return getString(R.string.saleDetail);
        }
        else if (type == DataType.EDataItemType.LeaseHouse) {
            return getString(R.string.leaseDetail);
        }
        
        return null;
    }
    /**
     * The adapter resumes after super.onResume, and the contact bar is refreshed on every resume
     * so that it shows contact data loaded while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.onResume();
        }
        updateContact(); 
    }
    
    @Override
    protected void onPause() {
        // The adapter is paused before super.onPause, the reverse of the order used in onResume.
        if (adapter != null) {
            adapter.onPause();
        }
        
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        // app is fetched again if it is null, because the downloader calls below dereference it.
        if (app == null) {
            app = (CityApplication) getApplication();
        }
        
        // Only the current contact's image is released, and only when both the contact and the
        // downloader exist.
        HouseContactInfo info = getContactinfo();
        if (info != null && app.data.contactImageDownloader != null) {
            // 释放掉联系人图片
            app.data.contactImageDownloader.removeImage(info.imageUrl, true);
        }
        
        // Unregisters this activity so that onImageEvent is no longer called on the destroyed
        // screen.
        if (app.data.contactImageDownloader != null) {
            app.data.contactImageDownloader.removeEventListener(this);
        }
        
        // Cleanup order: release the adapter, let the subclass unbind, then drop the adapter
        // reference before super.onDestroy.
        if (adapter != null) {
            adapter.release();
        }
        debindData();
        adapter = null;
        super.onDestroy();
    }
    
   
    /**
     * May return null; every caller in this class checks for that before reading the name, phone
     * numbers or image URL.
     */
    public abstract HouseContactInfo getContactinfo();
    
    /**
     * 更新联系人图像
     */
    private void updateContactImage() { 
       
    }
    
    /**
     * Re-runs on every onResume. The contact bar is always shown, while the dial button is hidden
     * when there is no contact.
     */
    public void updateContact() { 
    
        HouseContactInfo info = getContactinfo();
      
        updateContactImage();;
        
        contactGroup.setVisibility(View.VISIBLE);;
        if (info == null) { 
            dialButton.setVisibility(View.GONE);
        }
        else { 
            dialButton.setVisibility(View.VISIBLE);
            // An empty name gets a single space instead of an empty string; otherwise the text is
            // "联系 " followed by the name.
            if (info.name == null || info.name.length() == 0) {
                contactName.setText(" ");
            }
            else {
                contactName.setText("联系 " + info.name);
            }
            
            if (info.tel == null || info.tel.isEmpty()) {
                
            }
            else {
                StringBuffer sb = new StringBuffer();
                for (String item : info.tel) {
                    sb.append(item);
                    sb.append(" ");
                }
            }
        }
    }
    
    /**
     * 显示详情activity
     * 
     * @param context
     * @param cityCode
     * @param id
     * @param type
     * @param param
     */
    public static void showDetailActivity(Context context, String cityCode, String id, 
            DataType.EDataItemType type, Serializable param) {
        // Empty strings are rejected like null ones, and both throw NullPointerException with a
        // message naming the parameter.
        if (context == null) {
            throw new NullPointerException("can not create DetailActivityFactory, param context is empty!");
        }
        if (cityCode == null || cityCode.length() == 0) {
            throw new NullPointerException("can not create DetailActivityFactory, param cityCode is empty!");
        }
        if (id == null || id.length() == 0) {
            throw new NullPointerException("can not create DetailActivityFactory, param id is empty!");
        }
        if (type == null) {
            throw new NullPointerException("can not create DetailActivityFactory, param type is empty!");
        }
         
        Intent intent = new Intent();
        Class<?> aim = null;
        /**
         * 根据类别选择详情页面
         */
        if (type == DataType.EDataItemType.Ha) {
            // Only Ha opens HaDetailActivity; SaleHouse, LeaseHouse and any other type open
            // HouseDetailActivity.
            aim = HaDetailActivity.class; 
        }
        else {
            aim = HouseDetailActivity.class; 
        }
         
        intent.setClass(context, aim);
        intent.putExtra(PARAM_CITY, cityCode);
        intent.putExtra(PARAM_ID, id);
        intent.putExtra(PARAM_TYPE, type);
         
        // The source item is optional; the receiving createByIntent then reads null for it.
        if (param != null) {
            intent.putExtra(PARAM_SRC, param);
        }
        
        // Starts the activity with the context as given; the Intent gets no extra flags.
        context.startActivity(intent);
    }
     
    /**
     * Shows the loading dialog; its Cancel button and the back key both leave the screen.
     */
    protected void showLoaddingDialog() {
        showStatusDialog(DLG_DOWNLOAD);
    }
    
    /**
     * errorText is stored first because onCreateDialog reads it when it builds the failure
     * message.
     */
    protected void showFailedDialog(String text) {
        errorText = text;
        showStatusDialog(DLG_DOWNLOAD_FAILED);
    }
    
    @Override
    protected Dialog onCreateDialog(int code) {
        Dialog dialog = null;
        // Progress dialog titled with the library app name.
        if (code == DLG_DOWNLOAD) {
            ProgressDialog dlg = new ProgressDialog(this);
            dlg.setTitle(getString(com.lib.R.string.app_name));
            dlg.setMessage(getString(R.string.loaddingText));   
            dialog = dlg;    
            
            // The back key calls exit() but returns false, so the event is not marked as handled.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        exit();
                    }
                    return false;
                }
            });
            // 添加取消按钮
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(com.fytlib.R.string.cancel), 
                    new DialogInterface.OnClickListener() {
                         
                        // The positive button, labelled with the cancel string, dismisses the
                        // dialog through cancelLastDlg and then leaves the screen.
                        @Override
                        public void onClick(DialogInterface dialog, int which) { 
                            cancelLastDlg();
                            // 返回前一个界面
                            exit(); 
                        }
                    }); 
            
            dialog = dlg;
        }
        else if (code == DLG_DOWNLOAD_FAILED) {
            // The failure dialog is passed to SystemFunctionToolkit.shieldDialogBackKey, so it is
            // closed through its two buttons: Retry reloads and Back exits.
            AlertDialog dlg = new AlertDialog.Builder(this)
                           .create();
            dialog = dlg;  
            dlg.setTitle(getString(com.lib.R.string.app_name));
            SystemFunctionToolkit.shieldDialogBackKey(dlg);
            // For example, errorText "timeout" gives "<downloadFaied>: timeout", while a null or
            // empty errorText gives "<downloadFaied>!".
            if (errorText != null && errorText.length() != 0) {
                dlg.setMessage(getString(R.string.downloadFaied) + ": " + errorText); 
            }
            else {
                dlg.setMessage(getString(R.string.downloadFaied) + "!"); 
            }
            dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.retry), 
                    new DialogInterface.OnClickListener() {
                         
                        @Override
                        public void onClick(DialogInterface dialog, int which) { 
                            cancelLastDlg();
                            // 重新加载
                            reLoadData(); 
                        }
                    });
              
            dlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(com.fytlib.R.string.back), 
                    new DialogInterface.OnClickListener() {
                         
                        @Override
                        public void onClick(DialogInterface dialog, int which) { 
                            cancelLastDlg();
                            // 返回前一个界面
                            exit(); 
                        }
                    });   
        } 
        else if (code == DLG_DIAL) { 
            // The phone list set by showDialDialog, or restored from the Bundle, is given to the
            // dialog when it is built.
            DialDialog dlg = new DialDialog(this);
            dialog = dlg; 
            
            dlg.setPhones(dialTels);
        } 
        else {
            dialog = super.onCreateDialog(code);
        }
        return dialog;
    }
    
    /**
     * Image events for other URLs are ignored; the contact image is refreshed only when the event
     * URL equals the current contact's imageUrl, as compared by StringToolkit.stringEquals.
     */
    @Override
    public void onImageEvent(ImageLoadAndDownloader.ImageInfo info) {
        HouseContactInfo hcinfo = getContactinfo();
        if (hcinfo != null 
                && hcinfo.imageUrl != null 
                && StringToolkit.stringEquals(hcinfo.imageUrl, info.url)) {
            updateContactImage();
        }
    }
    
    /**
     * Listener callbacks this screen does not act on.
     */
    @Override
    public void onClear() {
        
    }
    
    @Override
    public void onImageRemoved(ImageLoadAndDownloader.ImageInfo info) {
        
    }
}
