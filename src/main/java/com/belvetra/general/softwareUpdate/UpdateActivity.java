/*
 * Shows the state of an update download. onCreate wires the buttons, registers for progress
 * broadcasts and renders the launching intent. After that, each new intent or broadcast goes
 * through showStatus, which derives the percentage, the message and the visible buttons from the
 * extras. showStatus also keeps the saved file path, which install later hands to the package
 * installer. The stop button asks UpdateService to stop and closes the screen.
 */
package com.belvetra.general.softwareUpdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.R;
import com.lib.service.UpdateIntentInfo;

import java.io.File;

/**
 * 更新通知打开的界面：显示下载进度或错误，下载完成后可安装，下载中可停止。
 * 状态取自打开它的 Intent 和 UpdateService 的进度广播。
 */
public class UpdateActivity extends Activity {
	private TextView statusText = null;
	private ProgressBar progressBar = null;
	private Button installBtn = null;
	private Button stopBtn = null;
	private String savedPath = null;

	private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showStatus(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update);
		statusText = (TextView) findViewById(R.id.update_status);
		progressBar = (ProgressBar) findViewById(R.id.update_progress);
		installBtn = (Button) findViewById(R.id.update_install);
		stopBtn = (Button) findViewById(R.id.update_stop);
		installBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				install();
			}
		});
		stopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateService.stopService(UpdateActivity.this);
				finish();
			}
		});
		findViewById(R.id.update_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		UpdateService.restoreInfo(this);
		// The receiver is registered only when this action is non-null, and onDestroy applies the
		// same test so that unregistering matches registering.
		if (UpdateService.UPDATE_PROGRESS != null) {
			registerReceiver(progressReceiver, new IntentFilter(UpdateService.UPDATE_PROGRESS));
		}
		showStatus(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() in step with what the screen shows.
		setIntent(intent);
		showStatus(intent);
	}

	@Override
	protected void onDestroy() {
		if (UpdateService.UPDATE_PROGRESS != null) {
			unregisterReceiver(progressReceiver);
		}
		super.onDestroy();
	}

	private void showStatus(Intent intent) {
		int total = intent.getIntExtra(UpdateIntentInfo.KEY_TOTAL, 0);
		int current = intent.getIntExtra(UpdateIntentInfo.KEY_CURRENT, 0);
		String error = intent.getStringExtra(UpdateIntentInfo.KEY_ERROR);
		String fileName = intent.getStringExtra(UpdateIntentInfo.KEY_FILE_NAME);
		// Every intent or broadcast overwrites this path, so install uses the path from the latest
		// one, which may be null.
		savedPath = intent.getStringExtra(UpdateIntentInfo.KEY_SAVED_PATH);
		// The download counts as complete only when a positive total has been reached or passed;
		// with no total, it never counts as done.
		boolean downloaded = total > 0 && current >= total;
		// The multiplication is widened to long so large byte counts don't overflow: 30,000,000 of
		// 60,000,000 gives 50. A total of 0 gives 0.
		int percent = total > 0 ? (int) ((long) current * 100 / total) : 0;

		progressBar.setProgress(percent);
		String name = fileName == null ? "" : fileName + "：";
		if (error != null && error.length() != 0) {
			statusText.setText(getString(R.string.updateFailed, name, error));
		} else if (downloaded) {
			statusText.setText(getString(R.string.updateDone, name));
		} else {
			statusText.setText(getString(R.string.updateDownloading, name, percent));
		}
		installBtn.setVisibility(downloaded ? View.VISIBLE : View.GONE);
		// The stop button shows only while the download is incomplete and has no error.
		stopBtn.setVisibility(downloaded || (error != null && error.length() != 0) ? View.GONE : View.VISIBLE);
	}

	private void install() {
		// A missing path, or a path that isn't a regular file, produces a toast instead of an
		// install attempt.
		if (savedPath == null || !new File(savedPath).isFile()) {
			Toast.makeText(this, R.string.updateNoFile, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(savedPath)), "application/vnd.android.package-archive");
			// The NEW_TASK flag lets the installer start as a task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.updateCannotInstall, Toast.LENGTH_SHORT).show();
		}
	}
}
