/*
 * Shows the page named by the intent extra "url" in a WebView, with a progress dialog while it
 * loads. Closes itself when that extra is missing or empty.
 */
package com.aldelix.lib.choose.acitivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldelix.lib.choose.R;
import com.lib.activity.BasicActivity;
import com.lib.util.UIWorker;

public class AdvertisementActivity extends BasicActivity{
    @BindView(R.id.wv_advertise)
    WebView wv_advertise;

    private UIWorker mUiWorker = new UIWorker(this);
	/**
	 * The back button simply closes the activity.
	 */
	@OnClick(R.id.btn_back)
    void backClick() {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
        ButterKnife.bind(this);
		setStatusBarColor_KitKat();
		String adv_url = getIntent().getStringExtra("url");
		// The client is set before loadUrl so the finish callback is ready for the first page.
		// onPageFinished hides the dialog shown just above.
		if(!TextUtils.isEmpty(adv_url)){
            mUiWorker.showProgressDialog();
            wv_advertise.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    mUiWorker.hideProgressDialog();
                }
            });
            wv_advertise.loadUrl(adv_url);
		}else{
            // With no URL there is nothing to show, so the activity ends at once.
            finish();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog in case the activity is destroyed before onPageFinished runs, for
        // example when the back button is pressed mid-load.
        mUiWorker.hideProgressDialog();
    }
}
