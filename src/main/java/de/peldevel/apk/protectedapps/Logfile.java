package de.peldevel.apk.protectedapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Shows the module's log, newest line first. A pull refreshes it; the clear button empties the
 * log after a confirmation. The log is read and cleared through the module's service.
 */
public class Logfile extends Activity {

	Context context = this;
	String appName;
	boolean loading = false;
	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setup(this);

		setContentView(R.layout.logfile);
		appName = getString(R.string.app_name);

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) findViewById(R.id.logfile_swipe);
		swipe.setOnRefreshListener(new LogfileRefreshListener(this, swipe));
		findViewById(R.id.button_logfile_clear).setOnClickListener(new LogfileClearClickListener(this));

		startLoad();
	}

	/**
	 * The service reads the log file (logPrefix+"log") for us; without the service this throws,
	 * and the load task shows only the info line.
	 */
	InputStream openLogStream() throws RemoteException {
		return new ByteArrayInputStream(ConfigProvider.getSettingsService().readModuleFile("log"));
	}

	/**
	 * A load already running is not started again. The task reads its parameters as Void[].
	 */
	void startLoad() {
		if (!loading) {
			new LogfileLoadTask(this).execute(new Void[0]);
		}
	}

	void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Throwable ignored) {}
	}

	final void confirmClear() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.logfile__clear_question));
		builder.setPositiveButton(getString(R.string.yes), new LogfileClearConfirmListener(this));
		builder.setCancelable(true);
		builder.setOnCancelListener(new LogfileCancelListener(this));

		try {
			builder.create().show();
		} catch (Throwable ignored) {}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		VibrationSettings.vibrate(context);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
