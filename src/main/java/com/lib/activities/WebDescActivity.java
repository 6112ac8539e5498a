/*
 * Shows a page in a WebView with a title bar, refresh and back buttons. show() packs the title,
 * subtitle, url, zoom flag and cache folder into an Intent, and onCreate reads them from it or
 * from the saved bundle. The url goes to an XmlCacheReader that loads into the cache folder and
 * reports back through a listener, which either loads the local file into the WebView or shows a
 * failure message on the NoticeView. Refresh reuses the same reader, and state is saved under the
 * webDA_* keys and read back in resumeOnRecreate.
 */
package com.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lib.Data.ResourceId;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.XmlCacheReader;
import com.lib.widgets.NoticeView;

import java.io.File;

/**
 * 网页展示类
 */
public class WebDescActivity extends Activity {
	private TextView text_title = null; // 标题
	private TextView text_subTitle = null; // 子标题
	private Button backBtn = null;
	private WebView web = null;
	private NoticeView notice = null;
	private String url = "";
	private String title = "";
	private String subTitle = "";
	/**
	 * Folder for cached pages; when the intent gives none, a "webCache" folder is created through
	 * GeneralToolkit.
	 */
	private String tmpFloder = null;
	private ImageButton refreshBtn = null;
	private XmlCacheReader reader = null;
	private boolean canScale = false;
	/**
	 * Layouts, views and strings are looked up by name strings such as "R.id.title" rather than by
	 * R constants.
	 */
	ResourceId res = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = new ResourceId();
		// Must run before either branch, since setSubTitle and loadFromUrl use the views it finds.
		init();

		if (savedInstanceState != null) {
			resumeOnRecreate(savedInstanceState);
		} else {
			Intent intent = getIntent();
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			subTitle = intent.getStringExtra("subtitle");
			canScale = intent.getBooleanExtra("enableScale", false);
			tmpFloder = intent.getStringExtra("floder");
			if (tmpFloder == null) {
				tmpFloder = GeneralToolkit.createFileUnderApplactionFloderInStorageCard(this, "webCache", true);
			}

			this.setSubTitle(subTitle);
			loadFromUrl(title, url);
		}
		// Runs on both paths; after recreation canScale comes from the bundle.
		this.setScale();
	}

	private void setSubTitle(String sub) {
		// Null or empty hides the subtitle row and stores "", so a null subtitle is never saved.
		if (sub == null || sub.length() == 0) {
			this.subTitle = "";
			text_subTitle.setText("");
			text_subTitle.setVisibility(View.GONE);
		} else {
			this.subTitle = sub;
			text_subTitle.setText(sub);
			text_subTitle.setVisibility(View.VISIBLE);
		}
	}

	private void setScale() {
		WebSettings setting = web.getSettings();
		if (canScale) {
			setting.setSupportZoom(true);
			setting.setBuiltInZoomControls(true);
		} else {
			// Zoom support stays on either way; only the built-in zoom controls depend on
			// canScale.
			setting.setSupportZoom(true);
			setting.setBuiltInZoomControls(false);
		}
	}

	/**
	 * 展示HTML描述框
	 * 
	 * @param con
	 *            Context
	 * @param title
	 *            标题
	 * @param subTitle
	 *            子标题
	 * @param url
	 *            页面地址 file:/// http:/// 或本地地址
	 * @param tmpFolderName
	 *            临时路径名称,为一个文件夹
	 */
	public static void show(Context con, String title, String subTitle, String url, boolean enableScale,
			String tmpFolderName) {
		Intent i = new Intent();
		i.setClass(con, WebDescActivity.class);
		i.putExtra("title", title);
		// A null url becomes ""; a null subtitle or folder is simply left out, so onCreate gets
		// null and hides the subtitle or creates the default folder.
		if (url != null) {
			i.putExtra("url", url);
		} else {
			i.putExtra("url", "");
		}
		if (subTitle != null) {
			i.putExtra("subtitle", subTitle);
		}
		i.putExtra("enableScale", enableScale);
		if (tmpFolderName != null) {
			i.putExtra("floder", tmpFolderName);
		}
		con.startActivity(i);
	}

	private void init() {
		setContentView(res.getId(this, "R.layout.web_notice"));
		text_subTitle = (TextView) findViewById(res.getId(this, "R.id.subText1"));
		text_title = (TextView) findViewById(res.getId(this, "R.id.title"));
		backBtn = (Button) findViewById(res.getId(this, "R.id.backbtn"));
		web = (WebView) findViewById(res.getId(this, "R.id.webView1"));
		refreshBtn = (ImageButton) findViewById(res.getId(this, "R.id.refreshBtn"));
		notice = (NoticeView) findViewById(res.getId(this, "R.id.noticeView"));

		text_subTitle.setText("");
		text_subTitle.setVisibility(View.GONE);

		View.OnClickListener btnListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				// Ids are resolved again at click time and compared against the clicked view.
				if (id == res.getId(WebDescActivity.this, "R.id.backbtn")) {
					finish();
				} else if (id == res.getId(WebDescActivity.this, "R.id.refreshBtn")) {
					reload();
				}
			}
		};

		refreshBtn.setOnClickListener(btnListener);
		backBtn.setOnClickListener(btnListener);

		WebSettings setting = web.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setLoadsImagesAutomatically(true);
	}

	private synchronized void loadFromUrl(String title, String url) {
		// The reader is built once, with the first url and folder; later calls reuse it and return
		// early while a read is running, so overlapping loads are dropped.
		if (reader == null) {
			reader = new XmlCacheReader(url, tmpFloder);
			reader.setLoadResultListener(new XmlCacheReader.OnReadResultListener() {

				@Override
				public void OnReadFailed() {
					notice.show(true);
					notice.showProgress(false);
					notice.setText(getString(res.getId(WebDescActivity.this, "R.string.loadFailedBecauseNetErr")));
				}

				@Override
				public void OnFileRead(File file, String filePath, boolean isCache) {
					notice.showProgress(false);
					notice.show(false);
					// On success the WebView shows the local file path, not the original url.
					web.loadUrl("file://" + filePath);
				}

				@Override
				public void OnResFileReadFinished(File root, String output) {
					// Reloads the already loaded page once the reader reports that its resource
					// files are finished.
					web.reload();
				}
			});
		} else {
			if (reader.isReadding()) {
				return;
			}
		}
		// Clears the WebView before the loading notice is shown.
		web.loadUrl("");
		notice.showProgress(true);
		notice.setText(getString(res.getId(this, "R.string.loaddingPleaseWait")));
		notice.show(true);
		text_title.setText(title);
		reader.load();

	}

	private void reload() {
		// The reader is null only if no load has started yet; otherwise the existing reader
		// reloads, without the isReadding guard used in loadFromUrl.
		if (reader == null) {
			loadFromUrl(title, url);
		} else {
			web.loadUrl("about:blank");
			notice.showProgress(true);
			notice.setText(getString(res.getId(this, "R.string.loaddingPleaseWait")));
			notice.show(true);
			text_title.setText(title);
			reader.reload();
		}
	}

	public void resumeOnRecreate(Bundle status) {
		// Keys must match those written in onSaveInstanceState.
		tmpFloder = status.getString("webDA_cache");
		url = status.getString("webDA_url");
		title = status.getString("webDA_title");
		subTitle = status.getString("webDA_subtitle");
		canScale = status.getBoolean("canScale", false);

		this.setSubTitle(subTitle);
		loadFromUrl(title, url);
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("webDA_cache", tmpFloder);
		outState.putString("webDA_url", url);
		outState.putString("webDA_title", title);
		outState.putString("webDA_subtitle", subTitle);
		outState.putBoolean("canScale", canScale);
		super.onSaveInstanceState(outState);
	}
}
