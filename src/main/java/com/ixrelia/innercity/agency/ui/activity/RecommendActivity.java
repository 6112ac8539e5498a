/*
 * Lists several recommended apps, each with one label. If the app is installed, the label opens
 * it; if not, it opens a download link once a network is available. onResume re-checks which
 * packages are installed and caches the answers in boolean flags. onClick reads those flags to
 * choose between launching and downloading. The activity itself is the click listener for the five
 * labels, and failures during setup or when starting an activity are logged rather than rethrown.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseActivity;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.LC;
import com.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action labels, one per recommended app; they are found in onCreate and relabelled by
     * changeState.
     */
    private TextView tv_download_csfc, tv_download_zgfj, tv_download_fjgj, tv_download_fythqb, tv_download_fytzjb;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Any exception while finding or wiring the labels is printed and logged, and the screen
        // stays up with whatever was wired so far.
        try {
            super.onCreate(savedInstanceState);
            tv_download_csfc = (TextView) findViewById(R.id.tv_download_csfc);
            tv_download_zgfj = (TextView) findViewById(R.id.tv_download_zgfj);
            tv_download_fjgj = (TextView) findViewById(R.id.tv_download_fjgj);
            tv_download_fythqb = (TextView) findViewById(R.id.tv_download_fythqb);
            tv_download_fytzjb = (TextView) findViewById(R.id.tv_download_fytzjb);

            tv_download_csfc.setOnClickListener(this);
            tv_download_zgfj.setOnClickListener(this);
            tv_download_fjgj.setOnClickListener(this);
            tv_download_fythqb.setOnClickListener(this);
            tv_download_fytzjb.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            LC.e(e);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.acticity_recommend);
        initTop(R.string.recommend_product);
    }

    /**
     * Install flags from the latest changeState; all of them are false until the first onResume.
     */
    private boolean csfcflg, zgfjflg, fjgjflg, fythqbflg, fytzjbflg, sjlpflg;
    /**
     * Package names matched against the installed list. Note that the tv_download_fytzjb label
     * uses cwyhb_packageName.
     */
    private String csfc_packageName = "cn.ixrelia.fytpersonal";
    private String zgfj_packageName = "cn.ixrelia.creprice";
    private String fjgj_packageName = "com.belvetra.housekeeper";
    private String fythqb_packageName = "com.ixrelia.fytmobile";
    private String cwyhb_packageName = "cn.ixrelia.bank";
    private String sjlp_packageName = "com.commCapture";

    /**
     * Refreshes every flag and switches the label of each installed app to the open text. Labels
     * of apps that are not installed are left unchanged here.
     */
    void changeState() {
        csfcflg = isAvilible(csfc_packageName);
        zgfjflg = isAvilible(zgfj_packageName);
        fjgjflg = isAvilible(fjgj_packageName);
        fythqbflg = isAvilible(fythqb_packageName);
        fytzjbflg = isAvilible(cwyhb_packageName);
        sjlpflg = isAvilible(sjlp_packageName);
        if (csfcflg)
            tv_download_csfc.setText("打开");
        if (zgfjflg)
            tv_download_zgfj.setText("打开");
        if (fjgjflg)
            tv_download_fjgj.setText("打开");
        if (fythqbflg)
            tv_download_fythqb.setText("打开");
        if (fytzjbflg)
            tv_download_fytzjb.setText("打开");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so an app installed from its download link shows as openable
        // when the user comes back.
        changeState();
    }

    /**
     * 推荐的App是否已安装
     */
    private boolean isAvilible(String packagename) {
        // Reads the full installed list on every call, so changeState scans it six times. An
        // exception from the package manager counts as not installed.
        try {
            final PackageManager packageManager = getPackageManager();// 获取packagemanager
            final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名

            // 从pinfo中将包名字逐一取出，压入pName list中
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    final String tempname = pinfo.get(i).packageName;
                    pName.add(tempname);
                }
            }
            // An exact string match against each installed package name; a null pinfo leaves the
            // list empty and gives false.
            return pName.contains(packagename);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(final View v) {
        try {
            final Intent intent;
            // Each app label follows one pattern: if its flag is set, launch the app; otherwise
            // check the network, then hand the download address to whatever handles ACTION_VIEW.
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.tv_download_zgfj:
                    if (zgfjflg) {
                        // getLaunchIntentForPackage returns null for a package without a launcher
                        // entry; the failure that startActivity then raises is caught at the end
                        // of this method.
                        intent = getPackageManager().getLaunchIntentForPackage(zgfj_packageName);
                        startActivity(intent);

                    } else {
                        if (!Util.checkNetwork(RecommendActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            // This break leaves the whole switch, so without a network no download
                            // is attempted and only the toast shows.
                            break;
                        }
                        final String zgfjUrl = "http://www.estate.example/estate.apk";
                        // ACTION_VIEW on the address lets the system pick a handler. If none
                        // exists, the resulting exception is caught at the end of this method.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(zgfjUrl));
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_download_fjgj:
                    if (fjgjflg) {
                        intent = getPackageManager().getLaunchIntentForPackage(fjgj_packageName);
                        startActivity(intent);
                    } else {
                        if (!Util.checkNetwork(RecommendActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            break;
                        }
                        final String fjgjUrl = "http://image.example/housekeeper/housekeeper.apk";
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fjgjUrl));
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_download_csfc:

                    if (csfcflg) {
                        intent = getPackageManager().getLaunchIntentForPackage(csfc_packageName);
                        startActivity(intent);
                    } else {
                        if (!Util.checkNetwork(RecommendActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            break;
                        }
                        final String csfcUrl = "http://image.example/fytclient/csfc.apk";
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(csfcUrl));
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_download_fythqb:
                    if (fythqbflg) {
                        intent = getPackageManager().getLaunchIntentForPackage(fythqb_packageName);
                        startActivity(intent);
                    } else {
                        if (!Util.checkNetwork(RecommendActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            break;
                        }
                        final String fythqbUrl = "http://image.example/fytclient/fangyitonghangqingban.apk";
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fythqbUrl));
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_download_fytzjb:
                    if (fytzjbflg) {
                        intent = getPackageManager().getLaunchIntentForPackage(cwyhb_packageName);
                        startActivity(intent);
                    } else {
                        if (!Util.checkNetwork(RecommendActivity.this)) {
                            ToastUtil.show(R.string.no_active_network);
                            break;
                        }
                        final String fytzjbUrl = "http://image.example/fytclient/bank.apk";
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fytzjbUrl));
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
            LC.e(e);
        }
    }

}
