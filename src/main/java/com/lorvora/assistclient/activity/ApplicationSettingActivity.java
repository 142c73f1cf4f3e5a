/*
 * Settings screen with three actions: clearing cached files, opening the about screen and logging
 * out, with clearing and logging out each confirmed through a CommonDialog first. Clearing empties
 * the internal cache, external cache and external files directories, and logging out clears saved
 * login data through MyApplication before exiting through AppManager. checkVersion and
 * showUpdateDialog wrap the UmengUpdateAgent flow: a check reports through a listener, and a
 * status of 0 with a response opens a dialog offering to upgrade, ignore that version or cancel.
 */
package com.lorvora.assistclient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorvora.assistclient.R;
import com.lorvora.assistclient.application.MyApplication;
import com.lorvora.assistclient.base.AppManager;
import com.lorvora.assistclient.base.BaseActivity;
import com.lorvora.assistclient.dialog.CommonDialog;
import com.lorvora.assistclient.utils.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class ApplicationSettingActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.back_btn)
	private ImageView back_btn;
	@ViewInject(R.id.message_text)
	private TextView message_text;
	@ViewInject(R.id.clear_cache)
	private RelativeLayout clear_cache;
	@ViewInject(R.id.about_bangke)
	private RelativeLayout about_bangke;
	@ViewInject(R.id.leave_btn)
	private Button leave_btn;
	@Override
	protected void onCreateBefore() {
		initSystemBar(Color.parseColor("#39D7E1"), Color.parseColor("#39D7E1"));

	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_applicationsetting);
		ViewUtils.inject(this);
		initView();
	}

	public void initView(){
		back_btn.setImageResource(R.mipmap.weixinsync_back);
		message_text.setTextColor(getResources().getColor(R.color.white));
		message_text.setTextSize(20);
		message_text.setText("设置");
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(this);
		clear_cache.setOnClickListener(this);
		about_bangke.setOnClickListener(this);
		leave_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Nothing is deleted until the user confirms; both callbacks dismiss the dialog
		// themselves.
		case R.id.clear_cache:
			CommonDialog.createDialog(this).show();
			final CommonDialog clearCacheDialog = new CommonDialog(this);
			clearCacheDialog.setMessage("确认要清除缓存").setOnDealListener(new CommonDialog.OnDealClickListener() {
				@Override
				public void onOkCallback() {
					cleanCache();
					ToastUtil.show(ApplicationSettingActivity.this,"缓存已清除");
					clearCacheDialog.dismiss();
				}

				@Override
				public void onCancelCallback() {
					clearCacheDialog.dismiss();
				}
			}).show();
			break;
		case R.id.about_bangke:
			toActivity(AboutBangKeActivity.class);
			break;
		case R.id.leave_btn:
			CommonDialog.createDialog(this).show();
			final CommonDialog leaveDialog = new CommonDialog(this);
			leaveDialog.setMessage("你真要退出邦客么？").setOnDealListener(new CommonDialog.OnDealClickListener() {
				@Override
				public void onOkCallback() {
					// Login data is cleared before appExit is called, while this activity is still
					// available as the context.
					MyApplication.clearLoginAll(ApplicationSettingActivity.this);
					AppManager.getInstance().appExit(ApplicationSettingActivity.this, true);
					leaveDialog.dismiss();
				}

				@Override
				public void onCancelCallback() {
					leaveDialog.dismiss();
				}
			}).show();
			break;
		case R.id.back_btn:
			finish(this);
			break;
		}
	}

	private void cleanCache() {
		// The external directories can be null when external storage is unavailable, and
		// deleteFilesByDirectory skips a null directory.
		deleteFilesByDirectory(this.getCacheDir());
		deleteFilesByDirectory(this.getExternalCacheDir());
		deleteFilesByDirectory(this.getExternalFilesDir(null));
	}

	/**
	 * Deletes the plain files directly inside directory and, for each subdirectory, its direct
	 * children and then the subdirectory itself, keeping the top directory. Example: for
	 * cache/a.txt and cache/img/b.png, both files are removed and then cache/img.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isFile()) {
					item.delete();
				}
				if (item.isDirectory()) {
					File[] childFiles = item.listFiles();
					// An empty or unreadable subdirectory is deleted at once and the loop moves to
					// the next item.
					if (childFiles == null || childFiles.length == 0) {
						item.delete();
						continue;
					}
					for (int i = 0; i < childFiles.length; i++)
						childFiles[i].delete();
					item.delete();
				}
			}
		}
	}

	private void checkVersion() {
		UmengUpdateAgent.setDefault();
		// Checks run on any network, and results go to the listener below instead of a built-in
		// popup.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int statusCode, UpdateResponse updateResponse) {

				Toast.makeText(ApplicationSettingActivity.this,statusCode+"",Toast.LENGTH_SHORT).show();
				// Status 0 with a response is handled as an update being available; any other
				// status only shows the toast.
				if (statusCode == 0 && updateResponse != null) {
					showUpdateDialog(updateResponse);
				}
			}
		});
		UpdateConfig.setDebug(true);
		UmengUpdateAgent.setRichNotification(true);
		UmengUpdateAgent.update(getApplicationContext());
	}

	private void showUpdateDialog(final UpdateResponse updateResponse) {
		AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(this);
		updateAlertDialog.setIcon(R.mipmap.logo_andriod_2);
		updateAlertDialog.setTitle("版本更新提示");
		// The message puts the response's version and its update log on separate lines.
		String showMessage = "最新版本：" + updateResponse.version + "\n更新日志：\n" + updateResponse.updateLog;
		updateAlertDialog.setMessage(showMessage);
		updateAlertDialog.setNegativeButton("立即升级",
						new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// If the package for this response has already been downloaded it is installed
					// directly; otherwise a download is started.
					File file = UmengUpdateAgent.downloadedFile(ApplicationSettingActivity.this, updateResponse);
					if (file == null) {
						UmengUpdateAgent.startDownload(ApplicationSettingActivity.this, updateResponse);
					} else {
						UmengUpdateAgent.startInstall(ApplicationSettingActivity.this, file);
					}
				}
			});
		updateAlertDialog.setNeutralButton("忽略此版本",
						new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Records this version as ignored through the update agent.
					UmengUpdateAgent.ignoreUpdate(ApplicationSettingActivity.this, updateResponse);
				}
		});
		// Cancel has no listener, so it only closes the dialog.
		updateAlertDialog.setPositiveButton("取消", null);
		updateAlertDialog.show();
	}
}
