/*
 * Shows a product recommendation page in a WebView. setContentView inflates the layout, sets the
 * top bar title, binds the views through ButterKnife and then loads a fixed remote page.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.base.BaseActivity;

public class AldeLixProductsActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_city_re_products);
       initTop(R.string.recommend_product);
        // Binding must come after the layout is set, because mWebView is looked up in it, and
        // before loadUrl, which needs the field filled.
        ButterKnife.bind(this);
        mWebView.loadUrl("http://www.housing-portal.example/ad/geren/app-list/ios.php?type=7");

    }
}
