/*
 * Runs as an activity that sets no content view and turns one incoming intent action into work on
 * the remote protection service. That work covers locking, unlocking, scheduling or cancelling the
 * session-expiry alarm, storing a changed password hash, and handling Tasker and widget commands.
 * onCreate fetches the service, compares the action against each known action, and finishes in
 * every path, including on any throwable. Most handlers end in refreshAll, which redraws the
 * ongoing status notification and every home-screen widget from the service's session and pattern
 * state. The expiry alarm is always built from the same broadcast intent, so a cancel matches
 * whatever was scheduled.
 */
package de.peldevel.apk.protectedapps.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.ConfigProvider;
import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.RemoteProtectionService;
import de.peldevel.apk.protectedapps.help.Xvarious;
import de.peldevel.apk.protectedapps.receiver.Areceiver;
import de.peldevel.apk.protectedapps.receiver.Xreceiver;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Xmessage extends Activity {
	
	/**
	 * Set to this activity in onCreate once an action is present; every helper uses it, so none
	 * may run before that.
	 */
	private Context context;
	/**
	 * Remote settings and session service, fetched in onCreate and reset to null when fetching or
	 * querying it throws, which makes onCreate finish without handling the action.
	 */
	private RemoteProtectionService protection = null;
	/**
	 * Read once per onCreate from the service and used only by logEvent; the Tasker error paths
	 * log directly whatever its value.
	 */
	private boolean loggingEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action=getIntent().getAction();
		// An intent without an action has nothing to dispatch, so the activity ends before
		// touching the service.
		if (action==null) {finishQuietly(); return;}
		context=this;
		try {
			if (protection==null) protection=ConfigProvider.getSettingsService();
			// While protection is disabled only the Tasker action still gets through, so a Tasker
			// enable command can turn it back on.
			if (protection.isProtectionDisabled() && !action.equals(AppConstants.taskerAction)) {finishQuietly(); return;}
			loggingEnabled=protection.isXposedLogEnabled();
		} catch (Throwable e) {
			protection=null;
		}
		try {
			if (protection==null) {finishQuietly(); return;}
			// Each action is compared separately; the boot and notify actions both only redraw.
			if (action.equals("android.intent.action.BOOT_COMPLETED")) handleRefresh();
			if (action.equals(AppConstants.screenAction)) handleScreenLockin();
			if (action.equals(AppConstants.notifyAction)) handleRefresh();
			if (action.equals(AppConstants.holderAction)) handleHolderEvent();
			if (action.equals(AppConstants.unlockAction)) handleUnlockNotify();
			if (action.equals(AppConstants.lockAction)) handleDolockExpired();
			if (action.equals(AppConstants.expireAction)) handleExpired();
			if (action.equals(AppConstants.tooLateAction)) handleTolate();
			if (action.equals(AppConstants.recordAction)) handleRecordSaved();
			if (action.equals(AppConstants.taskerAction)) handleTasker();
			if (action.equals(AppConstants.widgetAction)) handleWidgetAction();
				
			// Finishes in every case, including when a handler below throws.
			finishQuietly();
		} catch (Throwable e) {finishQuietly();}
	}
	
	/**
	 * Swallows any failure of the remote log call so logging never aborts a handler.
	 */
	private void logEvent(String logText) {
		if (loggingEnabled)
			try {protection.xposedLog(logText);} catch (Throwable throwable) {}
	}
	
	/**
	 * Builds the same broadcast PendingIntent as scheduleAlarm (same receiver, expire action,
	 * request code 0); PendingIntent matching compares action and component, not extras, so this
	 * cancels the scheduled expiry.
	 */
	private void cancelAlarm() {
		AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent=new Intent(context,Xreceiver.class);
		intent.setAction(AppConstants.expireAction);
		PendingIntent timeIntent=PendingIntent.getBroadcast(context,0,intent,0);
		alarmManager.cancel(timeIntent);
	}
	
	private void scheduleAlarm(int timeInterval) {
		AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent=new Intent(context,Xreceiver.class);
		intent.setAction(AppConstants.expireAction);
		PendingIntent timeIntent=PendingIntent.getBroadcast(context,0,intent,0);
		// Cancelling first removes an expiry left from an earlier session.
		alarmManager.cancel(timeIntent);
		Calendar calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Example: timeInterval 60 gives one alarm at now plus 77 seconds and then the exact one
		// at now plus 60 seconds, both through the same PendingIntent.
		calendar.add(Calendar.SECOND,timeInterval+17);
		PrefsHelper.scheduleAlarm(alarmManager,AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),timeIntent);
		
		Calendar exactTime=Calendar.getInstance();
		exactTime.setTimeInMillis(System.currentTimeMillis());
		exactTime.add(Calendar.SECOND,timeInterval);
		PrefsHelper.scheduleAlarm(alarmManager,AlarmManager.RTC_WAKEUP,exactTime.getTimeInMillis(),timeIntent);
	}
	
	private void finishQuietly() {
		try {finish();} catch (Throwable throwable) {}
	}
	
	/**
	 * Posts notification 69 when visible and cancels that same ID otherwise, so it is added,
	 * replaced and removed through one ID.
	 */
	private void updateNotification() throws RemoteException {
		int lockDrawable=R.drawable.protectedapps0_locked;
		int unlockDrawable=R.drawable.protectedapps0_unlocked;
		int guardDrawable=R.drawable.protectedapps0_infinite;
		// a negative color means: leave the default color
		int lockColor=0xFFFFFFFF;
		int unlockColor=0xFFFFFFFF;
		int guardColor=0xFFFFFFFF;
		// Visibility needs protection enabled plus, during a session, the notification setting,
		// or, without a session, the always-show setting.
		boolean visible=!protection.isProtectionDisabled();
		if (protection.hasSession()) {
			if (!protection.isNotificationEnabled()) visible=false;
		} else {
			if (!protection.isNotificationAlways()) visible=false;
		}
		if (visible) {
			NotificationCompat.Builder nBuilder=new NotificationCompat.Builder(context)
					.setContentTitle(context.getText(R.string.app_name))
					.setOngoing(true)
					.setAutoCancel(false)
					.setPriority(Notification.PRIORITY_HIGH);
			
			// Icon set 1 also brings tint colors; set 2 keeps the -1 defaults so no color is
			// applied; any other value keeps set 0.
			int theme=ActivityHelper.getIconSet(context);
			switch (theme) {
				case 1:
					lockDrawable=R.drawable.protectedapps1_locked;
					unlockDrawable=R.drawable.protectedapps1_unlocked;
					guardDrawable=R.drawable.protectedapps1_infinite;
					// These have no alpha byte, so they are non-negative and pass the color checks
					// below; 0xFF0000 is 16711680.
					lockColor=0xFF0000; // red
					unlockColor=0xFFFF00; // yellow
					guardColor=0x00FF00; // green
					break;
				case 2:
					lockDrawable=R.drawable.protectedapps2_locked;
					unlockDrawable=R.drawable.protectedapps2_unlocked;
					guardDrawable=R.drawable.protectedapps2_infinite;
					break;
			}
			
			if (!protection.hasSession()) {
				// Without a session the time is 0, and a tap sends touchAction to the receiver
				// only when each-app mode is 0; in other modes the broadcast carries no action.
				nBuilder.setWhen(0L);
				nBuilder.setSmallIcon(lockDrawable);
				if (lockColor>=0) nBuilder.setColor(lockColor);
				Intent intent=new Intent(context,Xreceiver.class);
				if (protection.getEachAppMode()==0) intent.setAction(AppConstants.touchAction);
				PendingIntent pIntent=PendingIntent.getBroadcast(context,0,intent,0);
				nBuilder.setContentIntent(pIntent);
				nBuilder.setContentText(context.getText(R.string.notification_locked));
			} else {
				// During a session the notification shows the session start time and a tap sends
				// lockAction.
				nBuilder.setWhen(protection.getSessionStart());
				Intent intent=new Intent(context,Xreceiver.class);
				intent.setAction(AppConstants.lockAction);
				PendingIntent pIntent=PendingIntent.getBroadcast(context,0,intent,0);
				nBuilder.setContentIntent(pIntent);
				// Pattern mode shows the guard state; otherwise it shows the timed-unlock state,
				// with a holder button that sends holderAction when the holder is enabled.
				if (protection.isPatternEnabled()) {
					nBuilder.setContentText(context.getText(R.string.notification_keeper));
					nBuilder.setSmallIcon(guardDrawable);
					if (guardColor>=0) nBuilder.setColor(guardColor);
				} else {
					nBuilder.setContentText(context.getText(R.string.notification_unlock));
					nBuilder.setSmallIcon(unlockDrawable);
					if (unlockColor>=0) nBuilder.setColor(unlockColor);
					if (protection.isHolderEnabled()) {
						Intent iHolder=new Intent(context,Xreceiver.class);
						iHolder.setAction(AppConstants.holderAction);
						// Request code 0 is reused, but the differing actions make these separate
						// PendingIntents.
						PendingIntent piHolder=PendingIntent.getBroadcast(context,0,iHolder,0);
						nBuilder.addAction(0,getString(R.string.notification_holder),piHolder);
					}
				}
			}
			NotificationManager mNotificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.notify(69,nBuilder.build());
		} else {
			NotificationManager mNotificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(69);
		}
	}
	
	private void updateWidgets() throws RemoteException {
		// Widgets of the provider class in the base package; with none placed, nothing is built.
		ComponentName widgetClass=new ComponentName(AppConstants.basePackage,AppConstants.basePackage+".widget.Wprovider");
		int[] widgetIds=AppWidgetManager.getInstance(context).getAppWidgetIds(widgetClass);
		if (widgetIds==null || widgetIds.length==0) return;
		SharedPreferences mPreference=PreferenceManager.getDefaultSharedPreferences(this);
		// One RemoteViews is reused; each pass overwrites text, image and click intent before
		// updating its widget.
		RemoteViews views=new RemoteViews(getPackageName(),R.layout.widget_layout);
		
		for (int idx=0; idx<widgetIds.length; idx++) {
			String widgetId=String.valueOf(widgetIds[idx]);
			// The label comes from a per-widget key and defaults to ProtectedApps.
			views.setTextViewText(R.id.widget_TextView_text,mPreference.getString(AppConstants.widgetTextKey(widgetId),"ProtectedApps"));
			int lockState=0;
			boolean lockImage=false;
			boolean unlockImage=false;
			boolean guardImage=false;
			int lockDrawable=R.drawable.protectedapps0_locked;
			int unlockDrawable=R.drawable.protectedapps0_unlocked;
			int guardDrawable=R.drawable.protectedapps0_infinite;
			
			// Only icon set 1 has its own widget images; any other value uses set 0.
			int theme=ActivityHelper.getIconSet(context);
			switch (theme) {
				case 1:
					lockDrawable=R.drawable.protectedapps1_locked;
					unlockDrawable=R.drawable.protectedapps1_unlocked;
					guardDrawable=R.drawable.protectedapps1_infinite;
					break;
			}
			
			// A stored value of 1, 2 or 3 pins the lock, unlock or guard image; any other value
			// follows the service state.
			lockState=mPreference.getInt(AppConstants.widgetSwitchKey(widgetId),0);
			switch (lockState) {
				case 1: {
					lockImage=true; unlockImage=false; guardImage=false;
					break;
				}
				case 2: {
					lockImage=false; unlockImage=true; guardImage=false;
					break;
				}
				case 3: {
					lockImage=false; unlockImage=false; guardImage=true;
					break;
				}
				default: {
					if (!protection.hasSession()) {
						lockImage=false; unlockImage=false; guardImage=false;
					} else {
						if (!protection.isPatternEnabled()) {
							lockImage=false; unlockImage=true; guardImage=false;
						} else {
							lockImage=false; unlockImage=false; guardImage=true;
						}
					}
					// Net result of the default case: no session shows the lock image, and a
					// session shows the guard image in pattern mode and the unlock image
					// otherwise.
					lockImage=!protection.hasSession();
					break;
				}
			}
			
			if (lockImage) views.setImageViewResource(R.id.widget_ImageButton_bild,lockDrawable);
			if (unlockImage) views.setImageViewResource(R.id.widget_ImageButton_bild,unlockDrawable);
			if (guardImage) views.setImageViewResource(R.id.widget_ImageButton_bild,guardDrawable);
			
			Intent intent=new Intent(context,Areceiver.class);
			intent.setAction(AppConstants.widgetAction);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,widgetIds[idx]);
			// The widget ID in the data URI keeps each widget's PendingIntent distinct, since
			// extras alone do not separate PendingIntents with the same request code.
			intent.setData(Uri.withAppendedPath(Uri.parse("specialtastywidget://widgetId/"),String.valueOf(widgetIds[idx])));
			views.setOnClickPendingIntent(R.id.widget_ImageButton_bild,PendingIntent.getBroadcast(context,0,intent,0));
			AppWidgetManager.getInstance(context).updateAppWidget(widgetIds[idx],views);
		}
	}
	
	/**
	 * Notification first, then widgets; a RemoteException from either propagates to onCreate,
	 * which finishes.
	 */
	private void refreshAll() throws RemoteException {
		updateNotification();
		updateWidgets();
	}
	
	private void showToast(String text,int length) {
		// The last toast is kept in a shared static so a new one replaces it instead of queueing;
		// only Errors are caught here.
		try {if (AppConstants.toast!=null) AppConstants.toast.cancel();} catch (Error e) {}
		try {
			AppConstants.toast=Toast.makeText(context,text,length);
			AppConstants.toast.show();
		} catch (Error e) {}
	}
	
	private void showToastResource(int resourceID) {
		showToast(context.getString(resourceID),Toast.LENGTH_SHORT);
	}
	
	private void showPasswordSaveError(int versionCode,String versionName) {
		showToast(context.getString(R.string.settings_password_save_uns),Toast.LENGTH_LONG);
	}
	
	private void showLockinToast() {
		showToastResource(R.string.toast_lockin);
	}
	
	private void showScreenLockinToast() {
		showToastResource(R.string.toast_lockin);
	}
	
	private void showDolockToast() {
		showToastResource(R.string.toast_dolock);
	}
	
	private void showUnlockToast() throws RemoteException {
		if (!protection.isPatternEnabled()) {
			showToastResource(R.string.toast_unlock);
		} else {
			showToastResource(R.string.toast_infinite);
		}
	}
	
	@SuppressLint("WorldReadableFiles")
	private void savePreference(int appResume,String deviceID) {
		try {
			SharedPreferences mPreference=PrefsHelper.getPrefs(AppConstants.prefsName,context);
			PrefsHelper.persist(AppConstants.prefsName,context);
			if (deviceID==null)
				mPreference.edit().remove(AppConstants.getUnlockSetting(appResume)).commit();
			else
				mPreference.edit().putString(AppConstants.getUnlockSetting(appResume),deviceID).commit();
			PrefsHelper.persist(AppConstants.prefsName,context);
		} catch (Exception e) {}
	}
	
	private void launchApp(String appExe,String appVersion,Intent appIntent) {
		boolean useFallback=false;
		// A null or empty package means nothing to launch.
		if (appExe==null || appExe.length()==0) return;
		if (appIntent!=null) {
			// NEW_TASK lets the stored intent start in its own task; if starting it throws, the
			// launcher lookup below is used.
			appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				context.startActivity(appIntent);
			} catch (Exception e) {
				useFallback=true;
			}
		} else
			useFallback=true;
		
		if (useFallback) {
			try {
				Intent mainIntent=new Intent(Intent.ACTION_MAIN);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Starts the first launcher activity whose package name matches, ignoring case;
				// with no match nothing is launched.
				List<ResolveInfo>aList=context.getPackageManager().queryIntentActivities(mainIntent,0);
				for (ResolveInfo ri:aList) {
					if (!ri.activityInfo.packageName.equalsIgnoreCase(appExe)) continue;
					Intent aIntent=new Intent(Intent.ACTION_MAIN);
					aIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					aIntent.setComponent(new ComponentName(ri.activityInfo.packageName,ri.activityInfo.name));
					context.startActivity(aIntent);
					return;
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Runs one command from the X extra after the optional password check; errors are logged
	 * directly whatever loggingEnabled is.
	 */
	private void handleTasker() throws RemoteException {
		logEvent("Xtasker/received");
		if (!protection.isTaskerEnabled()) {protection.xposedLog("Tasker is not enabled"); return;}
		SharedPreferences mPreferences=PreferenceManager.getDefaultSharedPreferences(context);
		String pwd=mPreferences.getString("settings__TaskP","");
		// An empty stored password skips the check; otherwise the P or p extra must match exactly,
		// and a missing extra counts as empty.
		if (pwd!=null && pwd.length()>0) {
			String itn=getIntent().getStringExtra("P".toUpperCase(Locale.ENGLISH));
			if (itn==null) itn=getIntent().getStringExtra("P".toLowerCase(Locale.ENGLISH));
			if (itn==null) itn="";
			if (!pwd.equals(itn)) {protection.xposedLog("Tasker password error"); return;}
		}
		long ts=Xvarious.getModuleStamp();
		boolean ok=false;
		String itn=getIntent().getStringExtra("X".toUpperCase(Locale.ENGLISH));
		if (itn==null) itn=getIntent().getStringExtra("X".toLowerCase(Locale.ENGLISH));
		if (itn==null) itn="";
		itn=itn.toLowerCase(Locale.ENGLISH);
		// events are told apart by their first letter only
		String key="lock".substring(0,1).toLowerCase(Locale.ENGLISH);
		if (itn.startsWith(key)) {
			protection.lockApp(ts);
			cancelAlarm();
			ok=true;
			if (protection.isToastEnabled()) showDolockToast();
		}
		key="unlock".substring(0,1).toLowerCase(Locale.ENGLISH);
		if (itn.startsWith(key)) {
			protection.startSession(ts);
			protection.relockApp(ts);
			scheduleAlarm(protection.getLockTimeout());
			ok=true;
			if (protection.isToastEnabled()) showUnlockToast();
		}
		key="infinite".substring(0,1).toLowerCase(Locale.ENGLISH);
		// Like unlock, but uses unlockApp and cancels the expiry alarm instead of scheduling one.
		if (itn.startsWith(key)) {
			protection.startSession(ts);
			protection.unlockApp(ts);
			cancelAlarm();
			ok=true;
			if (protection.isToastEnabled()) showUnlockToast();
		}
		key="enable".substring(0,1).toLowerCase(Locale.ENGLISH);
		if (itn.startsWith(key)) {
			// Acts only when the state changes: the flag is written to the prefs and then reloaded
			// into the service.
			if (protection.isProtectionDisabled()) {
				PrefsHelper.getPrefs(AppConstants.prefsName,context).edit().putBoolean("settings__dsbl",false).commit();
				PrefsHelper.persist(AppConstants.prefsName,context);
				protection.reloadSettings(false);
				if (protection.isToastEnabled()) showToastResource(R.string.toast_enabled);
			}
			ok=true;
		}
		key="disable".substring(0,1).toLowerCase(Locale.ENGLISH);
		if (itn.startsWith(key)) {
			if (!protection.isProtectionDisabled()) {
				PrefsHelper.getPrefs(AppConstants.prefsName,context).edit().putBoolean("settings__dsbl",true).commit();
				PrefsHelper.persist(AppConstants.prefsName,context);
				protection.reloadSettings(false);
				// Disabling also locks and drops any pending expiry.
				protection.lockApp(ts);
				cancelAlarm();
				if (protection.isToastEnabled()) showToastResource(R.string.toast_disabled);
			}
			ok=true;
		}
		key="refresh".substring(0,1).toLowerCase(Locale.ENGLISH);
		if (itn.startsWith(key)) {
			protection.reloadSettings(false);
			ok=true;
		}
		// Any recognised command redraws notification and widgets; an unknown one is only logged.
		if (ok) {
			refreshAll();
			if (protection.isXposedLogEnabled()) protection.xposedLog("Tasker event: "+itn);
		} else
			protection.xposedLog("Tasker unknown event");
	}
	
	private void handleTolate() throws RemoteException {
		logEvent("Xtolate/tolate");
		if (protection.isToastEnabled()) showLockinToast();
	}
	
	private void handleExpired() throws RemoteException {
		// Unlike the lock action, this path does not call lockApp; it clears the alarm, redraws
		// and shows the lock toast.
		logEvent("Xexpire/expired");
		cancelAlarm();
		refreshAll();
		if (protection.isToastEnabled()) showDolockToast();
	}
	
	private void handleDolockExpired() throws RemoteException {
		logEvent("Xdolock/expired");
		long timestamp=Xvarious.getModuleStamp();
		// Locks through the service before the alarm is cleared and the views are redrawn, so the
		// redraw sees the locked state.
		protection.lockApp(timestamp);
		cancelAlarm();
		refreshAll();
		if (protection.isToastEnabled()) showDolockToast();
	}
	
	private void handleUnlockNotify() throws RemoteException {
		logEvent("Xunlock/notify");
		// Only a timed unlock gets an expiry alarm; in pattern mode none is set.
		if (!protection.isPatternEnabled())
			scheduleAlarm(protection.getLockTimeout());
		refreshAll();
		if (protection.isToastEnabled()) showUnlockToast();
		long timestamp=Xvarious.getModuleStamp();
		// The last app recorded by the service is allowed and then relaunched from its stored
		// intent or its launcher entry.
		protection.allowLastApp(timestamp);
		String appExe=protection.getLastApp(timestamp);
		String appVersion=protection.getLastExtra(timestamp);
		Intent appIntent=protection.getLastIntent(timestamp);
		launchApp(appExe,appVersion,appIntent);
	}
	
	private void handleHolderEvent() throws RemoteException {
		logEvent("Xholder/holden");
		// Switches the session to unlockApp and drops the expiry alarm; nothing happens when the
		// holder is disabled.
		if (protection.isHolderEnabled()) {
			long timestamp=Xvarious.getModuleStamp();
			protection.unlockApp(timestamp);
			cancelAlarm();
			refreshAll();
			if (protection.isToastEnabled()) showUnlockToast();
		}
	}
	
	private void handleRefresh() throws RemoteException {
		logEvent("Xnotify/refresh");
		refreshAll();
	}
	
	private void handleRecordSaved() throws RemoteException {
		logEvent("Xrecord/saved");
		// Runs only when the service reports a changed password; the pending hash is stored for
		// the current lock method before the service reloads its settings.
		if (!protection.takePasswordChanged()) return;
		int n=protection.getLockMethod();
		String s=protection.takePendingHash();
		savePreference(n,s);
		protection.reloadSettings(false);
		s=protection.takePendingMessage();
		showPasswordSaveError(n,s);
	}
	
	private void handleScreenLockin() throws RemoteException {
		logEvent("Xscreen/lockin");
		cancelAlarm();
		refreshAll();
		if (protection.isToastEnabled()) showScreenLockinToast();
	}
	
	private void handleWidgetAction() throws RemoteException {
		String id=String.valueOf(0);
		int widgetId=0;
		try {
			widgetId=getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,0);
			id=String.valueOf(widgetId);
		} catch (Exception e) {}
		logEvent("Xwidget/action (ID="+id+")");
		// Widget ID 0, which is also the default when the extra is missing, means no particular
		// widget was tapped, so the widgets are only redrawn.
		if (widgetId==0) {
			updateWidgets();
		} else {
			VibrationSettings.vibrate(context);
			SharedPreferences mPrefs=PreferenceManager.getDefaultSharedPreferences(this);
			// Per-widget toggles: lock and unlock default to on, infinite to off.
			boolean lockon=mPrefs.getBoolean(AppConstants.widgetLockKey(id),true);
			boolean unlockon=mPrefs.getBoolean(AppConstants.widgetUnlockKey(id),true);
			boolean guardon=mPrefs.getBoolean(AppConstants.widgetInfiniteKey(id),false);
			long ts=Xvarious.getModuleStamp();
			// With a session a tap cycles: pattern mode goes to lock if allowed, else to a timed
			// unlock; timed mode goes to infinite if allowed, else to lock. Example: a timed
			// session with infinite off and lock on calls lockApp.
			if (protection.hasSession()) {
				if (protection.isPatternEnabled()) {
					if (lockon) {
						protection.lockApp(ts);
						cancelAlarm();
						if (protection.isToastEnabled()) showDolockToast();
					} else if (unlockon) {
						protection.startSession(ts);
						protection.relockApp(ts);
						scheduleAlarm(protection.getLockTimeout());
						if (protection.isToastEnabled()) showUnlockToast();
					}
				} else {
					if (guardon) {
						protection.startSession(ts);
						protection.unlockApp(ts);
						cancelAlarm();
						if (protection.isToastEnabled()) showUnlockToast();
					} else if (lockon) {
						protection.lockApp(ts);
						cancelAlarm();
						if (protection.isToastEnabled()) showDolockToast();
					}
				}
				refreshAll();
			} else {
				// Without a session a tap only asks the receiver to start an unlock, marked
				// TouchedKEEPER when heading for infinite; touchAction is set only in each-app
				// mode 0.
				if (unlockon) {
					Intent aIntent=new Intent(context,Xreceiver.class);
					if (protection.getEachAppMode()==0) {
						aIntent.setAction(AppConstants.touchAction);
					}
					context.sendBroadcast(aIntent);
				} else if (guardon) {
					Intent aIntent=new Intent(context,Xreceiver.class);
					if (protection.getEachAppMode()==0) {
						aIntent.setAction(AppConstants.touchAction);
					}
					aIntent.putExtra("TouchedKEEPER",true);
					context.sendBroadcast(aIntent);
				}
			}
		}
	}
}
