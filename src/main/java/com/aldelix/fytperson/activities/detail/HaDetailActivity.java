/*
 * Shows the detail screen for an Ha record and lets the user collect it or upload a photo for it.
 * createAdapter fetches a Protocol_HaInfo from the shared detail manager, and bindData subscribes
 * a listener to it. Each finished execution is then rendered by updateUiByDataChanged into the
 * adapter, the dialogs and the contact bar. The star icon sends a collect request whose outcome
 * arrives through the HaCollectCallback methods, which set the icon and a SharedPreferences flag
 * keyed by the Ha id. An OK result for request 1001 uploads the cached photo file, with its EXIF
 * time, through the same API, and only the first onResume triggers a load.
 */
package com.aldelix.fytperson.activities.detail;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.net.api.HouseDetailApiImpl;
import com.ixrelia.innercity.agency.ui.contact.HouseDetailContact;
import com.aldelix.lib.choose.util.Loger;
import com.lib.util.VTToastUtil;
import com.ixrelia.innercity.aldelix.utils.SharedPreferencesUtil;
import com.aldelix.fytperson.adapters.AbstractDetailAdapter;
import com.aldelix.fytperson.adapters.HaDetailAdapter;
import com.aldelix.fytperson.parse.HousingInfoDetailParser;
import com.belvetra.fytperson.Data.HouseSource.HaInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseContactInfo;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.protocol.Protocol_HaInfo;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.Logger;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;
import com.lib.view.ProgressView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HaDetailActivity extends DetailActivityFactory implements HouseDetailContact.HaCollectCallback,HouseDetailContact.HaPhotoUploadCallback {

    private static final String TAG = HaDetailActivity.class.getSimpleName();

    public ImageView iv_shoucang;

    private HousingInfoDetailParser mHousingDetailParser;

    private ProgressView mLoadingView;

    //照片列表大小
    private int mPhotosListSize = 0;
    /**
     * Set only in createAdapter. bindData, debindData and updateUiByDataChanged dereference it
     * without a null check, so they rely on createAdapter having run first.
     */
    private Protocol_HaInfo protocol = null;

    private WeakReference<HouseDetailContact.HaCollectCallback> mNetCallback = null;
    private WeakReference<HouseDetailContact.HaPhotoUploadCallback> mHaPhotoUpCallback = null;
    private HouseDetailContact.IHouseDetailApi mApi = null;

    /**
     * Makes onResume load data only the first time the activity resumes; later resumes keep the
     * current content.
     */
    private boolean mIsFirst = true;

    @Override
    public void initView() {
        setTopBarColorId(R.color.top_bar_bg);
        // Below API 24 only, the thread policy logs disk and network access on the calling thread.
        // The VM policy's penaltyDeath ends the process when a leaked SQLite or closable object is
        // detected.
        if (Build.VERSION.SDK_INT < 24) {
            // enable StrictMode
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()   // or .detectAll() for all detectable problems
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        super.initView();

        iv_shoucang = (ImageView) findViewById(R.id.iv_shoucang);
        iv_shoucang.setVisibility(View.GONE);

        iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users only get a toast. Otherwise the stored flag for this Ha id
                // picks the direction: true, set by onCollectSuccess, leads to deleteHa, and false
                // or absent leads to add.
                if (!CityApplication.getInstance().isLogin()) {
                    ToastUtil.show(HaDetailActivity.this, "请先登录");
                } else {
                    if (SharedPreferencesUtil.getBoolean(HaDetailActivity.this, id)) {
                        deleteHa();
                    } else {
                        add();
                    }
                }

            }
        });
        // Both callbacks are handed to the API wrapped in WeakReferences, so what the API keeps
        // for a pending request does not hold this activity strongly.
        mNetCallback = new WeakReference<HouseDetailContact.HaCollectCallback>(this);
        mHaPhotoUpCallback = new WeakReference<HouseDetailContact.HaPhotoUploadCallback>(this);
        mApi = new HouseDetailApiImpl();
    }

    //收藏小区
    void add() {
        // The Ha is identified by the activity's cityCode and id, and the reply goes to
        // onCollectSuccess or onCollectFailed through mNetCallback.
        Map<String, String> params = new HashMap<String, String>();

        params.put("apiKey", "YOUR_API_KEY");
        params.put("cityCode", cityCode);
        params.put("haCode", id);
        params.put("userToken", CityApplication.getInstance().getUserToken());

        mApi.collectHa(params, mNetCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFirst) {
            reLoadData();
            mIsFirst = false;
        }
    }
    //取消收藏小区
    void deleteHa() {
        try {
            JSONObject params = new JSONObject();

            String token = CityApplication.getInstance().getUserToken();

            params.put("apiKey", "YOUR_API_KEY");
            params.put("cityCode", cityCode);
            params.put("haCode", id);
            params.put("userToken", token);

        } catch (Exception e) {
            // Any exception while building the object is logged through LC and swallowed.
            LC.e(e);
        }
    }

    @Override
    public HouseContactInfo getContactinfo() {
        // Returns the first contact of the loaded HaInfo, or null when the protocol, its HaInfo or
        // the contact list is missing, or when the list is empty.
        HouseContactInfo result = null;
        if (null != protocol) {
            HaInfo haInfo = protocol.getHaInfo();
            if (null != haInfo) {
                if (null != haInfo.contacts) {
                    if (haInfo.contacts.size() > 0) {
                        result = haInfo.contacts.get(0);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void bindData() {
        protocol.registExcuteListener(protocolListener);
    }

    @Override
    protected void debindData() {
        protocol.unregistExcuteListener(protocolListener);
    }

    @Override
    protected void updateUiByDataChanged() {
        // The previous dialog is cancelled first so it does not linger under a new one. A running
        // protocol then shows the loading dialog, and success passes the HaInfo to the adapter, or
        // only stops the progress view when there is no adapter. A failure shows the result's
        // errMsg.
        HaDetailAdapter adapter = (HaDetailAdapter) this.adapter;
        HaInfo info = protocol.getHaInfo();
        ExcuteResultData lastResult = protocol.getLastResult();
        cancelLastDlg();
        if (protocol.isRunning()) {
            showLoaddingDialog();
        }else {
            if (lastResult.success) {
                if (adapter == null) {
                    showOrHideLoading(false, "");
                    cancelLastDlg();
                } else {
                    adapter.setData(info);
                }
            } else {
                showFailedDialog(lastResult.errMsg);
            }
        }

        // Runs in every branch, so the contact bar follows getContactinfo while loading and after
        // a failure too.
        updateContact();
    }

    @Override
    protected void reLoadData() {
        // Cancelling first drops an in-flight request before refresh starts a new one. The UI
        // update that follows shows the protocol's state at once, for example the loading dialog
        // while the refresh runs.
        if (protocol != null) {
            protocol.cancel();
            protocol.refresh();
        }
        updateUiByDataChanged();
    }
    /**
     * Only onExcuted acts: every finished execution re-renders the screen through
     * updateUiByDataChanged.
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
    protected AbstractDetailAdapter createAdapter(String cityCode, String id, DataType.EDataItemType type, Serializable _listItem) {
        ResultItem listItem = (ResultItem) _listItem;
        Logger.v(this, "create ha adapter: " + app + " , " + app.data + " , " + app.data.detailManager);
        // Fetches the protocol for this cityCode and Ha id from the shared detail manager; its
        // current HaInfo seeds the adapter before any reload.
        protocol = app.data.detailManager.getHaDetail(cityCode, id);
        HaDetailAdapter result = new HaDetailAdapter(this.contentList, protocol.getHaInfo(), listItem);

        // The icon mirrors the same per-id SharedPreferences flag that the click handler reads and
        // the collect callbacks write.
        if(SharedPreferencesUtil.getBoolean(this,id)){
            iv_shoucang.setImageResource(R.drawable.shoucang_p);
        }else{
            iv_shoucang.setImageResource(R.drawable.shoucang);
        }

        return result;
    }

    /**
     * Does nothing while mLoadingView is null, which it stays until doUploadingAPhoto looks it up.
     */
    public void showOrHideLoading(boolean isShow,String msg) {
        if (mLoadingView != null){
            if (isShow) {
                mLoadingView.startProgress(msg);
            } else {
                mLoadingView.stopProgress();
            }
        }
    }

    private void doUploadingAPhoto(String pFilePath, String pHaCode) {
        try {
            // The progress view is looked up again on each upload, so showOrHideLoading has no
            // effect before the first upload.
            mLoadingView = (ProgressView) findViewById(com.fytlib.R.id.account_login_id_login_progress);
            mHousingDetailParser = new HousingInfoDetailParser();
            File file = new File(pFilePath);
            // A missing file is only logged: no request is sent and no progress is shown.
            if(file.exists()) {
                try {
                    Map<String,String> params = new HashMap<String, String>();
                    try {
                        // The EXIF DateTime tag becomes photo_time. If the file cannot be read,
                        // the IOException is logged and the upload goes ahead without that field.
                        ExifInterface exifInterface = new ExifInterface(pFilePath);
                        String photo_time = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                        params.put("photo_time",photo_time);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LC.e(e);
                    }

                    // listItem must be a ResultItem; its cityCode is passed to uploadHaPhoto apart
                    // from the params map.
                    ResultItem ha = (ResultItem) listItem;
                    showOrHideLoading(true, "正在上传...");

                    // The token here comes from getUserEntity, while the collect requests use
                    // getUserToken.
                    params.put("userToken",CityApplication.getInstance().getUserEntity().getUserToken());

                    params.put("hacode",pHaCode);
                    params.put("key","YOUR_API_KEY");
                    params.put("matchrand","a0b92382");

                    showOrHideLoading(true, "正在上传...");
                    Loger.d(TAG, "正在上传----" + pFilePath);
                    // The reply arrives in onHaPhotoUploadSuccess or onHaPhotoUploadFailed, and
                    // both stop the progress view.
                    mApi.uploadHaPhoto(ha.cityCode,params,file.getAbsolutePath(),mHaPhotoUpCallback);
                } catch (Exception e) {
                    LC.e(e);
                    e.printStackTrace();
                }

            }else{
                Loger.d(TAG, "上传----" + pFilePath + "不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result with request code 1001 is handled; any other result code is just
            // logged.
            if (resultCode == RESULT_OK) {
                if(requestCode == 1001) {
                    // Without a network connection this returns before the cached photo path is
                    // read or cleared.
                    if(!Util.checkNetwork(this)){
                        ToastUtil.show(com.fytlib.R.string.no_active_network);
                        return;
                    }
                    if (Util.hasSDCard()) {
                        // The file uploaded is the one named in Util.mPhotoCacheFileName; without
                        // an SD card nothing is sent and that path is left as it is.
                        String currentPhotoName = Util.mPhotoCacheFileName;

                        ResultItem ha = (ResultItem) listItem;
                        // When this screen was opened from a house detail, listItem is a HouseItem
                        // and its ha.id becomes the haCode; otherwise the item's own id is used.
                        if(ha instanceof HouseItem){
                            doUploadingAPhoto(currentPhotoName,((HouseItem)ha).ha.id);
                        }else {
                            doUploadingAPhoto(currentPhotoName, ha.id);
                        }
                        // Resets the shared path once the upload has been handed off, so a later
                        // result does not read it again.
                        Util.mPhotoCacheFileName = "";
                    }
                }
            }else {
                Loger.d(TAG, "result 返回码----" + resultCode);
            }
        }catch (Exception e){
            e.printStackTrace();
            LC.e(e);
        }
    }

    @Override
    public void onCollectSuccess() {
        iv_shoucang.setImageResource(R.drawable.shoucang_p);
        ToastUtil.show(this, "添加成功");
        // Storing true under the Ha id makes the next tap go to deleteHa and keeps the filled icon
        // the next time createAdapter runs.
        SharedPreferencesUtil.setBoolean(this,id,true);
    }

    @Override
    public void onCollectFailed(String error) {
        VTToastUtil.show(error);
    }

    @Override
    public void onUnCollectSuccess() {
        iv_shoucang.setImageResource(R.drawable.shoucang);
        // Storing false makes the next tap call add again.
        SharedPreferencesUtil.setBoolean(this,id,false);
        ToastUtil.show(this, "删除成功");
    }

    @Override
    public void onUnCollectFailed(String error) {
        VTToastUtil.show(error);
    }

    /**
     * An upload only affects the progress view and a toast; the Ha data is not reloaded.
     */
    @Override
    public void onHaPhotoUploadSuccess() {
        showOrHideLoading(false, "");
        Toast.makeText(this,"上传成功",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHaPhotoUploadFailed(String error) {
        showOrHideLoading(false, "");
        Toast.makeText(this,"上传失败",Toast.LENGTH_SHORT).show();
    }
}
