/*
 * Shows installed apps as a searchable list in which the user picks packages to protect, with
 * side-menu drawers that open the app's other screens. onCreate first sets the static context
 * fields. It then loads the cached label, system and unnamed data and the saved selection, runs
 * one-time prompts, schedules a broadcast and builds the drawers. onResume either reuses
 * cachedList or starts PackageLoadTask, and populateList turns a list of AppInfo into the adapter
 * plus the position list in AppConstants.protectedApps. loadIcon serves icons from a memory map,
 * then cache files, then the package manager. The flags ending in Opened mark a jump to a child
 * screen, so onPause and onResume skip saving and reloading around it.
 */
package de.peldevel.apk.protectedapps;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.donate.DonateChecker;
import de.peldevel.apk.protectedapps.adapter.AppInfo;
import de.peldevel.apk.protectedapps.adapter.AppListAdapter;
import de.peldevel.apk.protectedapps.receiver.DeviceAdmin;
import de.peldevel.apk.protectedapps.receiver.Xreceiver;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;
import de.peldevel.apk.resources.ui.FeatureCheck;
import de.peldevel.apk.resources.ui.MenuAdapter;
import de.peldevel.apk.resources.ui.ToggleMenuHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Extends ListActivity but finds its list through getItemListView by R.id.list, which exists only
 * after setupSidemenuLayout has inflated the main layout into the stub.
 */
public class Main extends ListActivity {

	final int startValue = 1;
	final int maxValue = 8;
	
    /**
     * Set to this activity in onCreate. The static helpers, the load and save methods and
     * logMessageIf (when its condition is true) read it, so they need onCreate to have run first.
     */
    static Context appContext;
    static Drawable selectableBackground = null, selectableBackgroundAlt = null;
    public static Drawable emptyIcon = null, yellowIcon = null, yellowBlueIcon = null, blueIcon = null;
    public static String packageName, appLabel;
    /**
     * Guard set by reloadSettings before it starts the reload thread, so a second call while it is
     * still true starts no further thread.
     */
    static boolean reloading = false;
    private static boolean xposedHooked = false;
    /**
     * List handed back to populateList on resume. onResume clears it unless the user is coming
     * back from one of the child screens, which forces a fresh PackageLoadTask.
     */
    static ArrayList cachedList = null;
    /**
     * Set to a ConfigSaver in onCreate. runPendingTask runs it only while pendingBlocked is false
     * and it is not null.
     */
    static Runnable pendingTask;
    static boolean pendingBlocked = false;
    /**
     * Package names picked for protection. loadConfig replaces this set from the config file, and
     * populateList maps it to list positions.
     */
    public static TreeSet selectedPackages = new TreeSet();
    static Drawable emptyDrawable = null;

    ListActivity activity;
    ProgressDialog progressDialog;
    EditText searchEditText = null;
    
    /**
     * Fixed path of the app's private files folder plus a name prefix. loadConfig appends "config"
     * to it to find the saved selection.
     */
    static final String dataPrefix = Environment.getDataDirectory()+File.separator+"data"+File.separator+"de.peldevel.apk.protectedapps"+File.separator+"files"+File.separator+"ProtectedApps.";
        
    /**
     * -1 until onPause records a row. populateList scrolls back to it.
     */
    int scrollPosition = -1;

    /**
     * Used as group, id and order of the selected-apps action item, which is why case 0 in
     * onOptionsItemSelected matches that item.
     */
    final int zeroValue = 0;
    
    /**
     * Each flag is set when its child screen is started and cleared in onResume. While any flag is
     * set, onPause does not save and onResume keeps cachedList.
     */
    boolean aboutOpened = false;
    boolean settingsOpened = false;
    boolean exceptionsOpened = false;
    boolean taskerOpened = false;
    boolean logfileOpened = false;
    boolean selectedOpened = false;
    boolean firstMenuPrepare = true;

    private Intent aboutIntent;
    private Intent settingsIntent;
    private Intent exceptionsIntent;
    private Intent taskerIntent;
    private Intent logfileIntent;
    private Intent selectedIntent;
    
    TreeSet pendingSet = new TreeSet();
        	
	/**
	 * Parallel arrays: entry i of each describes one drawer row. removeMenuItem removes the same
	 * index from all three so they stay aligned. menuIndexes keeps each row's original 1-based
	 * number after a removal.
	 */
	private int[] menuTitleIds;
	private int[] menuIconIds;
	int[] menuIndexes;

	private ActionBarDrawerToggle drawerToggle = null;
	/**
	 * Looked up by reflection in setupDrawers. It stays null when ListActivity has no such method.
	 */
	Method invalidateOptionsMenuMethod = null;
	DrawerLayout drawerLayout = null;
	ListView leftMenuList = null, rightMenuList = null;

	private ListView listView = null;
	
	/**
	 * Counts icon decodes and PNG writes in loadIcon. Every 17th of them (17, 34, …) is followed
	 * by a System.gc() request.
	 */
	int gcCounter = 0;
	
	/**
	 * Maps a package name to its loaded Drawable and is the first level checked by loadIcon.
	 */
	Map drawableCache = new HashMap();
	
    public Main() {
    	
    	// Filled in the constructor, before onCreate, so setupDrawers can read the titles and
    	// icons when it builds both menus.
    	menuTitleIds = new int[] { 
				R.string.menu__selected,
				R.string.menu__exceptions,
				R.string.menu__tasker,
				R.string.menu__help,
				R.string.menu__logfile,
				R.string.menu__settings,
				R.string.menu__reload,
				R.string.menu__about,
				R.string.menu__exit	
			};
    	
    	menuIconIds = new int[] { 
    			R.drawable.ic_visibility_white_24dp,
    			R.drawable.ic_assistant_photo_white_24dp,
    			R.drawable.ic_flash_on_white_24dp,
    			R.drawable.ic_help_white_24dp,
    			R.drawable.ic_bug_report_white_24dp,
    			R.drawable.ic_settings_white_24dp,
    			R.drawable.ic_refresh_white_24dp,
    			R.drawable.ic_info_white_24dp,
    			R.drawable.ic_backspace_white_24dp
		};
    	
    	menuIndexes = new int[] { 1,2,3,4,5,6,7,8,9 };
	}


	/**
	 * First makes the files folder readable through fixFilePermissions. The reload thread starts
	 * only after checkXposed has set xposedHooked and no reload is marked as running; otherwise
	 * the method only logs or returns.
	 */
	static void reloadSettings() {
    	
		fixFilePermissions();
		
    	if (!xposedHooked) {
    		logMessageIf("[XPOSED] not well hooked - can't reload settings", false);
    	} else {
    		
    		if (!reloading) {
    			
    			// Set before the thread starts, so a repeat call made while the thread runs sees
    			// true and skips.
    			reloading = true;
    			
    			new Thread(new SettingsReloadRunnable()).start();    			
    		}
    		
    	}
    }

    
    /**
     * Drops index id from all three menu arrays and keeps the rest in order. Example: id 2 on the
     * nine entries removes the tasker row, leaving eight entries with menuIndexes
     * {1,2,4,5,6,7,8,9}. An id outside 0..length-1 changes nothing.
     */
    private void removeMenuItem(int id) {
    	
    	if (id < 0 || id >= menuTitleIds.length) return;
    	
    	int[] newArr = new int[menuTitleIds.length-1];
    	int k=0;
    	
    	for (int i=0; i<menuTitleIds.length; i++) {
    		
    		if (i != id) {
    			newArr[k++] = menuTitleIds[i];
    		}	
    	}

    	menuTitleIds = newArr;
    	
       	int[] newArr2 = new int[menuIconIds.length-1];
    	k=0;
    	
    	for (int i=0; i<menuIconIds.length; i++) {
    		
    		if (i != id) {
    			newArr2[k++] = menuIconIds[i];
    		}	
    	}

    	menuIconIds = newArr2;
    	
       	int[] newArr3 = new int[menuIndexes.length-1];
    	k=0;
    	
    	for (int i=0; i<menuIndexes.length; i++) {
    		
    		if (i != id) {
    			newArr3[k++] = menuIndexes[i];
    		}	
    	}

    	menuIndexes = newArr3;
    }
 
    private void applyConfiguration(Configuration configuration) {
    	updateSidemenu(configuration);
		drawerToggle.onConfigurationChanged(configuration);
    }
    
	private void syncDrawerState(Bundle savedInstanceState) {
		drawerToggle.syncState();
	}


	private void setItemAdapter(ListAdapter listAdapter) {
    	getItemListView().setAdapter(listAdapter);
    }
    
    /**
     * Deletes depth-first, so a directory's children are removed before the directory itself. Any
     * file named appLabel+".log" is kept at every level, and File.delete fails on a directory that
     * still holds it, so that directory stays too.
     */
    void deleteFileTree(File file) {
    	
    	if (file.isDirectory()) {
    		
    		for (File item : file.listFiles()) {
    			deleteFileTree(item);
    		}
    	}
    	
    	// keep the log
    	if (!file.getName().equals(appLabel+".log")) file.delete();
    }

       
    static void logMessage(String message) {
    	logMessageIf(message, false);
    }
    
    /**
     * Writes at verbose level, tagged with the app name, only when condition is true. Because
     * condition is a Boolean object that gets unboxed, it must not be null.
     */
    static void logMessageIf(String message, Boolean condition) {
    	
    	if (condition) {
			Log.v(appContext.getString(R.string.app_name), message);
		}
    }

    final ListAdapter currentAdapter() {
    	return getItemListView().getAdapter();
    }
    
    /**
     * Rebuilds the visible list from itemList. A null list only resets protectedApps. An empty
     * list shows a single placeholder row and asks for a settings reload. Otherwise it records
     * selected positions, sets the adapter, reapplies any search text, restores the scroll
     * position and attaches the click listeners.
     */
    @SuppressWarnings("unchecked")
	void populateList(ArrayList<AppInfo> itemList) {
    	
		// A fresh list on each call, so positions from an earlier, different list never carry
		// over.
		AppConstants.protectedApps = new ArrayList<Integer>();
		
		if (itemList != null) {

			int position = 0;
			
			if (itemList.size() > 0) {

				for (AppInfo appInfo : itemList) {

	    			// Positions follow itemList order. Example: items [a, b, c] with
	    			// selectedPackages {c} give protectedApps [2].
	    			if (selectedPackages.contains(appInfo.packageName)) {
	    				
	    				AppConstants.protectedApps.add(position);
	    				
	    				logMessageIf("[INITIAL] select r"+position+": "+appInfo.label+" ("+appInfo.packageName+")", AppConstants.debugSelect);
	    			
	    			} else {
	    				
	    				AppConstants.protectedApps.remove(Integer.valueOf(position));
	    			}

	    			position++;
	    		}

	    		setItemAdapter(new AppListAdapter(appContext,R.layout.main_items,itemList,true));

    			AppListAdapter currentAdapter = (AppListAdapter) currentAdapter();

    			// searchEditText is set only when onCreateOptionsMenu added the action-bar search,
    			// so a null field lands in this catch and this filter is skipped.
    			try {

    				if (searchEditText.getText().length()>0) {

    					currentAdapter.filter(searchEditText.getText().toString().toLowerCase(Locale.getDefault()));
    					currentAdapter.notifyDataSetChanged();
    				}

    			} catch(Throwable e) {}

    			// The inline search bar is filtered as well. Both filters pass lowercase text in
    			// the default locale.
    			EditText searchr = (EditText) findViewById(R.id.search_edittext);

    			if (searchr.getText().length()>0) {

    				currentAdapter.filter(searchr.getText().toString().toLowerCase(Locale.getDefault()));
    				currentAdapter.notifyDataSetChanged();
    			}

    			final ListView listView = getItemListView();
    			listView.setFastScrollEnabled(true);

    			// Tries the saved row first, then one row earlier, then two rows earlier, stopping
    			// at the first call that does not throw.
    			try {
    				listView.setSelection(scrollPosition);
    			} catch (Exception e) {

    				try {
    					listView.setSelection(scrollPosition-1);
    				} catch (Exception ex) {

    					try {
    						listView.setSelection(scrollPosition-2);
    					} catch (Exception exe) {}
    				}
    			}

    			listView.setLongClickable(true);
    			listView.setOnItemLongClickListener(new LaunchItemLongClickListener(this, itemList));
    			listView.setOnItemClickListener(new ItemClickListener(this, itemList));
			
			} else {
			
				// A single row under a fixed package name carries the no-apps message and the
				// warning icon, so the list is not blank.
				ArrayList<AppInfo> warningAppList = new ArrayList<AppInfo>();	
				AppInfo warningApp = new AppInfo();
				warningApp.packageName = "de.peldevel.apk.warning-no_items";
				warningApp.label = getString(R.string.no_net_apps);
				try {
					warningApp.icon = Main.appContext.getResources().getDrawable(R.drawable.warning);
				} catch (Throwable ignored) {}
				warningAppList.add(warningApp);

				setItemAdapter(new AppListAdapter(appContext,R.layout.main_items,warningAppList,true));
				reloadSettings();
			}
		}
    }

    // Sidemenu pass-off
    private boolean onSidemenuItem (MenuItem item) {
    	
    	// Only the mobile layout has closable drawers
    	if (!FeatureCheck.isTablet(this)) {
    		// On phones, a tap while a drawer is open only closes the drawers. Otherwise the
    		// toggle gets the item, which handles the home icon. On tablets nothing is consumed
    		// here.
    		if (drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
    			drawerLayout.closeDrawers();
    			return true;
    		}

    		if (drawerToggle.onOptionsItemSelected(item)) return true;
    	}

    	return false;
    }

    /**
     * Returns the icon for a package name in three levels. It checks drawableCache first, then the
     * PNG file in the cache folder, then the package's own resources. Every result, including the
     * blank one, goes into drawableCache. Example: a package whose icon id is 0 gets an empty
     * marker file and emptyDrawable, so the next start returns emptyDrawable without asking the
     * package manager.
     */
    Drawable loadIcon(String label) {

		Drawable drawable;

		// See if we already have this drawable cached.
		if (drawableCache.get(label) != null) {

			logMessageIf("[CACHE] Level 1", AppConstants.debugCache);
			drawable = (Drawable) drawableCache.get(label);

		} else {

			// Continue with the icon file in the cache folder.
	    	String filePath = PrefsHelper.getIconPath(Main.appContext, label);
	    	File file = new File(filePath);
	    	
	    	// Built once and shared. Alpha 0 keeps the icon's space in a row while showing
	    	// nothing.
	    	if (emptyDrawable == null) {

	        	try {
					emptyDrawable = getApplicationContext().getResources().getDrawable(R.drawable.empty);
	        	    emptyDrawable.setAlpha(0);
	        	} catch (Throwable ignored) { }
		    }

	    	if (file.exists()) {
	    		
	    		// An empty file marks a package without an icon.
	    		if (file.length() == 0) {

					drawable = emptyDrawable;

	    		} else {

	    			// Starts null so that a failed decode falls through to the package-manager
	    			// path below instead of returning.
	    			drawable = null;

		    		try {

		    			drawable = Drawable.createFromPath(filePath);

		    		} catch (Throwable ignored) { }
		    		
		    		gcCounter++;
			    	
				    if (gcCounter%17 == 0) System.gc();
	    		}
	    		
	    		if (drawable != null) {
					logMessageIf("[CACHE] Level 2", AppConstants.debugCache);
					drawableCache.put(label, drawable);
		    		return drawable;
		    	}    		
	    		
	    		logMessageIf("[CACHE] can not load file", AppConstants.debugCache);
	    	}
	    	
	    	PackageManager packageManager = getPackageManager();
	    	
			// drawableId stays 0 if the lookup throws, and 0 also means the package declares no
			// icon. Both cases end with drawable null.
			int drawableId = 0;
			Resources resources = null;
			
	        try { // Just in case it's been uninstalled since this began running.
	        	
	        	resources = packageManager.getResourcesForApplication(label);
	    		drawableId = packageManager.getApplicationInfo(label, 0).icon;
	    		
	    		if (drawableId != 0) {
	    			drawable = resources.getDrawable(drawableId);
	    		} else {
	    			drawable = null;
	    		}
	        
	        } catch (Throwable e) {
	        	// On any failure a blank icon is shown instead.
	        	drawable = null;
	        }
	        
	        // No icon could be found, so an empty file is left as a marker for the length-0 check
	        // above.
	        if (drawable == null) {
	  
				logMessageIf("[CACHE] !! missing image: " + label, AppConstants.debugCache);
				
		    	try {
		    		file.createNewFile();
		    	} catch (Exception e) { }
		    	
		    	drawable = emptyDrawable;
		    	
	        } else {

				logMessageIf("[CACHE] !! adding new image : " + label, AppConstants.debugCache);

	        	// Writes the icon as PNG at quality 100 into the same file read by
	        	// Drawable.createFromPath on later calls.
	        	try (OutputStream jpos = new FileOutputStream(file)) {
	        		
	    			BitmapFactory.decodeResource(resources, drawableId).compress(Bitmap.CompressFormat.PNG, 100, jpos);
	        		jpos.flush();
	        		
	        	} catch (Throwable e2) {
	        		// An icon that is no bitmap leaves no file, so the next start asks the package again.
	        		file.delete();
	        	}
	        	
	        	gcCounter++;
		    	
			    if (gcCounter%17 == 0) System.gc();
			}

			logMessageIf("[CACHE] read from package", AppConstants.debugCache);
			drawableCache.put(label, drawable);
		}

        return drawable;
    }
    
	/**
	 * Marks every entry directly inside the app's files folder as readable by all users (ownerOnly
	 * false). Subfolders are not walked. If the folder is missing or cannot be listed, the method
	 * returns without changes.
	 */
	static void fixFilePermissions() {
    	
    	String filesPath = Environment.getDataDirectory() + 
								File.separator + "data"+ 
								File.separator + packageName;
    	File file = null;
    	
    	try {
			file = new File(filesPath, "files");
		} catch (Exception ignored) { }
    	
    	if (file == null || file.listFiles() == null) return;
    	
    	File[] list = file.listFiles();
    	int len = list.length;

		for (int i=0; i<len; i++) {
			
			File newFile = list[i];
			
			try {
				newFile.setReadable(true, false);	
			} catch (Exception ignored) { }
		}
    }
    
    // This sets up the content view and handles responsive resource
    // loading between mobile and tablet.
    private void setupSidemenuLayout(int id) {
    	// Picks the tablet or mobile frame, then inflates the given layout into its stub. Views of
    	// that layout, such as R.id.list and the search widgets, exist only after this call.
    	if (FeatureCheck.isTablet(this)) {
    		setContentView(R.layout.sidemenu_layout_tablet);
		} else {
    		setContentView(R.layout.sidemenu_layout_mobile);
		}

    	ViewStub stub = (ViewStub) findViewById(R.id.sidemenu_stub);
    	stub.setLayoutResource(id);
    	stub.inflate();
    }
    
    @SuppressWarnings("deprecation")
    private void updateSidemenu(Configuration configuration) {
		// configuration is null when called from setupDrawers, and the current configuration
		// otherwise.
		boolean isTablet = FeatureCheck.isTablet(this, configuration);

    	if (isTablet) {
			drawerLayout.setScrimColor(getResources().getColor(R.color.sidemenu_scrim_tablet));
			// The lock or unlock runs from a Handler 250 ms later rather than at once.
			new Handler().postDelayed(new DrawerLockRunnable(this), 250);
		} else {
			drawerLayout.setScrimColor(getResources().getColor(R.color.sidemenu_scrim_mobile));
			new Handler().postDelayed(new DrawerUnlockRunnable(this), 250);
		}

		// Tablets hide the drawer indicator because their drawers are not opened and closed by the
		// toggle.
		drawerToggle.setDrawerIndicatorEnabled(!isTablet);
    	drawerToggle.syncState();
    }

    static void runPendingTask() {

		// Runs pendingTask on the calling thread, and only while pendingBlocked is false.
		if (!pendingBlocked && pendingTask != null) {
    		
    		pendingTask.run();
    	}
    }

	// Stays false unless this method is hooked.
	private Boolean checkXposedHook_enabled() {
		return false;
	}

	// Stays 0 unless this method is hooked.
	private Integer checkXposedHook_version() {
		return 0;
	}
	
	final void showSelected() {
		
		// Setting selectedOpened before starting the screen makes onPause skip saving and onResume
		// keep cachedList.
		logMessage("[showSelected]");
		selectedOpened = true;
		selectedIntent = new Intent(getApplicationContext(), Selected.class);
		startActivity(selectedIntent);
	}
	
	/**
	 * Reads the saved package set with Java serialization from dataPrefix+"config". Any failure
	 * (missing file, bad data, wrong type) leaves an empty set, never null.
	 */
	private void loadConfig() {
		
		InputStream jpfis = null;
		selectedPackages = null;
				
		try {
			jpfis = new FileInputStream(dataPrefix+"config");
			ObjectInputStream ois = new ObjectInputStream(jpfis);
			selectedPackages = (TreeSet) ois.readObject();
			ois.close();
			
		} catch (Exception e) {}
		
		if (selectedPackages == null) selectedPackages = new TreeSet();

		try {
			// jpfis is null when the file could not be opened. The resulting exception is caught,
			// like a second close after ois.close().
			jpfis.close();
		} catch (Exception ignored) {}
		
		logMessageIf("[config] count: "+selectedPackages.size(), AppConstants.debugStorage);
	}

	private void saveSystemMap() {
		
		// Serialises systemMap to appLabel+".system" in the cache folder, the file loadSystemMap
		// reads. Errors are dropped, so a failed save leaves the previous file or none.
		logMessageIf("[pkg2sys] save: "+systemMap.size(), AppConstants.debugStorage);
		OutputStream jpos = null;
		
		try {
	
			jpos = new FileOutputStream(appContext.getCacheDir().getAbsolutePath()+File.separator+appLabel+".system");
			ObjectOutputStream oos = new ObjectOutputStream(jpos);
	        oos.writeObject(systemMap);
	        jpos.close();
	        
		} catch (Exception ignored) {}

		try {
			jpos.close();
		} catch (Exception ignored) {}
	}

	final void showLogfile() {

		logMessage("[showLogfile]");
		logfileOpened = true;
		
		// The intent is built once and reused for later openings.
		if (logfileIntent == null) logfileIntent = new Intent(getApplicationContext(), Logfile.class);
		startActivity(logfileIntent);
	}

	final void confirmReload() {

		// Offers only a positive button. Backing out of the dialog goes to MainCancelListener.
		final DialogInterface.OnClickListener dialogListener = new ReloadConfirmListener(this);
		final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.reload_msg));
		builder.setPositiveButton(getString(R.string.yes), dialogListener);
		builder.setCancelable(true);
		builder.setOnCancelListener(finishListener);
		
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Throwable ignored) {}	
	}
	
	
	/**
	 * Reads systemMap back from the ".system" cache file. Unlike loadLabelMap, a failure keeps the
	 * map already in the field, which starts as an empty HashMap.
	 */
	private void loadSystemMap() {
		
		InputStream jpfis = null;
		
		try {
			
			jpfis = new FileInputStream(appContext.getCacheDir().getAbsolutePath()+File.separator+appLabel+".system");
			ObjectInputStream ois = new ObjectInputStream(jpfis);
			systemMap = (Map) ois.readObject();
			ois.close();
			
		} catch (Exception ignored) {}

		try {
			jpfis.close();
		} catch (Exception ignored) {}
		
		logMessageIf("[pkg2sys] load: "+systemMap.size(), AppConstants.debugStorage);
	}
	
	
	final void openSettings() {
		
		logMessage("[openSettings]");
		settingsOpened = true;
		settingsIntent = new Intent(getApplicationContext(), Settings.class);
		startActivity(settingsIntent);
	}


	final void openHelp() {
		
		logMessage("[openHelp]");
		final DialogInterface.OnClickListener dialogListener = new MainConfirmClickListener(this);
		final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
		// Built on appContext, which onCreate sets to this activity. The message joins the head
		// text, a blank line and three help sections.
		final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);

		builder.setTitle(appContext.getString(R.string.app_name));
		builder.setMessage(appContext.getString(R.string.help__head)+"\n"+"\n"+
				appContext.getString(R.string.help__sys)+"\n"+
				appContext.getString(R.string.help__hid)+"\n"+
				appContext.getString(R.string.help__app)+"\n");
		
		builder.setPositiveButton(appContext.getString(R.string.ok), dialogListener);
		builder.setCancelable(true);
		builder.setOnCancelListener(finishListener);
		
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Throwable ignored) {}	
	}


	final void openTasker() {
		
		logMessage("[openTasker]");
		taskerOpened = true;
		taskerIntent = new Intent(getApplicationContext(), Tasker.class);
		startActivity(taskerIntent);
	}
	
	
	final void confirmClose() {
		
		// Confirmation before closing. Yes goes to CloseConfirmListener and cancelling goes to
		// MainCancelListener.
		final DialogInterface.OnClickListener dialogListener = new CloseConfirmListener(this);
		final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.close_question));
		builder.setPositiveButton(getString(R.string.yes), dialogListener);
		builder.setCancelable(true);
		builder.setOnCancelListener(finishListener);
		
		try {
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (Throwable ignored) {}	
	}
	
	

	final void openAbout() {
		
		logMessage("[openAbout]");
		aboutOpened = true;
		aboutIntent = new Intent(getApplicationContext(), About.class);
		startActivity(aboutIntent);
	}


	/**
	 * Runs until a check succeeds, then returns early on later calls. It looks for the installer
	 * package and, if that is absent, for the alternate manager, each with a minimum version code.
	 * With a suitable manager it consults the hook methods: it asks for the module to be enabled,
	 * reports an outdated module, or sets xposedHooked. Without one it shows the version-required
	 * dialog.
	 */
	final void checkXposed() {
		
		if (xposedHooked) return;
		
		xposedHooked = false;
		String v = "";
		boolean ok = false;
		boolean managerVersionOk = false;
		
		try {
			
			// getPackageInfo throws when the package is absent, so ok and managerVersionOk stay false
			// for it.
			if (appContext.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0).packageName.equals("de.robv.android.xposed.installer")) ok = true;
			// An installed manager below this version code leaves managerVersionOk false. That leads to
			// the version dialog at the end, not to the hook check.
			if (getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0).versionCode >= 25) managerVersionOk = true;
			v = appContext.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0).versionName;
			
		} catch (Exception ignored) {}

		if (!ok) {
				
			try {
				
				// Same two checks for the alternate manager, with a threshold of 212.
				if (appContext.getPackageManager().getPackageInfo("pro.burgerz.wsm.manager", 0).packageName.equals("pro.burgerz.wsm.manager")) ok = true;
				if (getPackageManager().getPackageInfo("pro.burgerz.wsm.manager", 0).versionCode >= 212) managerVersionOk = true;
				v = appContext.getPackageManager().getPackageInfo("pro.burgerz.wsm.manager", 0).versionName;


			} catch (Exception ignored) {}
		}
		
		if (ok && managerVersionOk) {
			
			RemoteProtectionService protectedService = null;
			
			try {
				
				// A throw here leaves protectedService null, which only matters in the check below
				// when the hook version equals 310.
				protectedService = ConfigProvider.getSettingsService();
				
			} catch (Throwable e) {
				
				logMessageIf("empty client", true);
			}

			// While checkXposedHook_enabled is not hooked it returns false, so this branch is
			// taken. Example: enabled true with version 300 skips it and reaches the
			// outdated-module dialog, while version 310 with a service reaches the success branch.
			if (!checkXposedHook_enabled() || (protectedService == null && checkXposedHook_version() == 310)) {

				logMessage("[XPOSED] hooking required");

				final DialogInterface.OnClickListener dialogListener = new XposedInstallerLauncher(this);
				final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.xposed_module));
				builder.setPositiveButton(getString(R.string.ok), dialogListener);
				builder.setCancelable(true);
				builder.setOnCancelListener(finishListener);

				final AlertDialog dialog = builder.create();

				// Width and height are set to wrap content, and the attributes are applied after
				// show, once the dialog window exists.
				WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
				wlp.copyFrom(dialog.getWindow().getAttributes());

				wlp.width = WindowManager.LayoutParams.WRAP_CONTENT; 
				wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

				try {
					dialog.show();
					dialog.getWindow().setAttributes(wlp);

				} catch (Exception ignored) {}

			} else if (checkXposedHook_version() < 310) {

				// Hook enabled but its reported version is below 310, so only a notice is shown
				// and xposedHooked stays false.
				logMessage("[XPOSED] abandon hook");

				final DialogInterface.OnClickListener dialogListener = new MainConfirmClickListener(this);
				final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.app_name));
				builder.setMessage(getString(R.string.xposed_oldmod));
				builder.setPositiveButton(getString(R.string.ok), dialogListener);
				builder.setCancelable(true);
				builder.setOnCancelListener(finishListener);

				final AlertDialog dialog = builder.create();

				WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
				wlp.copyFrom(dialog.getWindow().getAttributes());

				wlp.width = WindowManager.LayoutParams.WRAP_CONTENT; 
				wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

				try {
					dialog.show();
					dialog.getWindow().setAttributes(wlp);

				} catch (Exception ignored) {}

			} else {

				logMessage("[XPOSED] hooking well done");
				// The only place that sets xposedHooked, which unlocks reloadSettings and makes
				// later calls return early.
				xposedHooked = true;
			}

		} else {

			// Logs the found version name (empty if no manager) and shows the required-version
			// message.
			logMessage("[XPOSED] version required: "+v);

			final DialogInterface.OnClickListener dialogListener = new MainConfirmClickListener(this);
			final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(String.format(getString(R.string.xposed_missed), "2.4.1"));
			builder.setPositiveButton(getString(R.string.ok), dialogListener);
			builder.setCancelable(true);
			builder.setOnCancelListener(finishListener);

			final AlertDialog dialog = builder.create();
			WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
			wlp.copyFrom(dialog.getWindow().getAttributes());

			wlp.width = WindowManager.LayoutParams.WRAP_CONTENT; 
			wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

			try {

				dialog.show();
				dialog.getWindow().setAttributes(wlp);

			} catch (Exception ignored) {}

		}			
	}


	final void openExceptions() {
		
		logMessage("[openExceptions]");
		exceptionsOpened = true;
		exceptionsIntent = new Intent(getApplicationContext(), Exceptions.class);
		startActivity(exceptionsIntent);
	}	

	
	/**
	 * onPause writes the label and system maps only while this is true, and clears it when it
	 * does.
	 */
	boolean dirty = false;

	/**
	 * Serialises labelMap to appLabel+".label" in the cache folder and drops any error.
	 */
	private void saveLabelMap() {
		
		logMessageIf("[pkg2txt] save: "+labelMap.size(), AppConstants.debugStorage);
		OutputStream jpos = null;
		
		try {
	
			jpos = new FileOutputStream(appContext.getCacheDir().getAbsolutePath()+File.separator+appLabel+".label");
			ObjectOutputStream oos = new ObjectOutputStream(jpos);
	        oos.writeObject(labelMap);
	        jpos.close();
	        
		} catch (Exception ignored) {}

		try {
			jpos.close();
		} catch (Exception ignored) {}
	}


	/**
	 * Reads labelMap from the ".label" cache file. Any failure replaces it with an empty HashMap.
	 */
	private void loadLabelMap() {
		
		InputStream jpfis = null;
		
		try {
			
			jpfis = new FileInputStream(appContext.getCacheDir().getAbsolutePath()+File.separator+appLabel+".label");
			ObjectInputStream ois = new ObjectInputStream(jpfis);
			labelMap = (Map) ois.readObject();
			ois.close();
			
		} catch (Exception e) {
			
			labelMap = new HashMap();
		}

		try {
			jpfis.close();
		} catch (Exception ignored) {}
		
		logMessageIf("[pkg2txt] load: "+labelMap.size(), AppConstants.debugStorage);
	}

	
	/**
	 * labelMap and systemMap round-trip through the ".label" and ".system" cache files. unnamedSet
	 * is read from the settings service.
	 */
	Map labelMap = new HashMap();
	Map systemMap = new HashMap();
	TreeSet unnamedSet = new TreeSet();
	

	/**
	 * Reads the "nonnamed" module file through the settings service and deserialises it. A missing
	 * service, a read error or bad data all give an empty set.
	 */
	private void loadUnnamed() {
		
		InputStream jpfis = null;
		
		try {
			
			jpfis = new ByteArrayInputStream(ConfigProvider.getSettingsService().readModuleFile("nonnamed"));
			ObjectInputStream ois = new ObjectInputStream(jpfis);
			unnamedSet = (TreeSet) ois.readObject();
			ois.close();
			
		} catch (Exception e) {
			
			unnamedSet = new TreeSet();
		}

		try {
			jpfis.close();
		} catch (Exception ignored) {}
		
		logMessageIf("[unnamed] size: "+unnamedSet.size(), AppConstants.debugStorage);
	}
	

	/**
	 * Mirrors onSidemenuItem for the back key. Only the mobile layout closes drawers, and true
	 * means the key press was used up.
	 */
	private boolean closeDrawerIfOpen() {

		if (!FeatureCheck.isTablet(this) && (drawerLayout.isDrawerOpen(Gravity.LEFT) || drawerLayout.isDrawerOpen(Gravity.RIGHT))) {
			drawerLayout.closeDrawers();
			return true;
		}

		return false;
	}

	@SuppressWarnings("deprecation")
	private void setupDrawers() {

		try {
			// Resolved once by name, so later code can call it by reflection when the method
			// exists.
			invalidateOptionsMenuMethod = ListActivity.class.getMethod("invalidateOptionsMenu");
		} catch (Throwable ignored) { }

		drawerLayout = (DrawerLayout) findViewById(R.id.sidemenu_drawer);

		// The activity is passed twice, as context and as host for the toggle.
		drawerToggle = new MainDrawerToggle(
			this, /* host Activity */
			this, /* host Activity */
			drawerLayout, /* DrawerLayout object */
			R.string.sidemenu_open, /* "open drawer" description for accessibility */
			R.string.sidemenu_close /* "close drawer" description for accessibility */
		);

		drawerLayout.setDrawerListener(drawerToggle);

		leftMenuList = (ListView) findViewById(R.id.sidemenu_left);
		rightMenuList = (ListView) findViewById(R.id.sidemenu_right);

		// Headers and footers are added with isSelectable false. Each list therefore has the
		// header at row 0 and its menu rows from 1.
		leftMenuList.addHeaderView(getLayoutInflater().inflate(R.layout.sidemenu_header, leftMenuList, false), null, false);
		rightMenuList.addHeaderView(getLayoutInflater().inflate(R.layout.sidemenu_header, rightMenuList, false), null, false);

		leftMenuList.addFooterView(getLayoutInflater().inflate(R.layout.sidemenu_footer, leftMenuList, false), null, false);
		rightMenuList.addFooterView(getLayoutInflater().inflate(R.layout.sidemenu_footer, rightMenuList, false), null, false);

		if (!AppConstants.screenOn) removeMenuItem(-1);
		
		String[] titles = new String[menuTitleIds.length];

		for (int i=0; i<menuTitleIds.length; i++) {

			titles[i] = getString(menuTitleIds[i]);
		}

		// Both menus get the same titles and icons and differ only in the last flag passed to
		// MenuAdapter.
		leftMenuList.setAdapter(new MenuAdapter(this, android.R.layout.simple_list_item_1, 
				titles, menuIconIds, true));

		rightMenuList.setAdapter(new MenuAdapter(this, android.R.layout.simple_list_item_1, 
				titles, menuIconIds, false));

		DrawerItemClickListener clickListener = new DrawerItemClickListener(this);
		leftMenuList.setOnItemClickListener(clickListener);
		rightMenuList.setOnItemClickListener(clickListener);

		// Applies the tablet or mobile drawer setup once at start. Later changes come through
		// onConfigurationChanged.
		updateSidemenu(null);
	}
	
	
	private ListView getItemListView() {
		
		// Looked up once and then reused. It must not run before setupSidemenuLayout, or the
		// lookup finds no view.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.list);
		}
	    
		return listView;
	}


	// We have to intercept the back button to allow closing the drawer.
	@Override
	public void onBackPressed() {

		// An open drawer is closed first. Only a second back press reaches the default handling.
		if (!closeDrawerIfOpen()) super.onBackPressed();
	}

	// Pass configuration changes to the drawer toggle.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Reapplies the tablet or mobile drawer behaviour and passes the change to the toggle.
		applyConfiguration(newConfig);
	}

	@SuppressLint("WorldReadableFiles")
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		ActivityHelper.setupTheme(this);
		setupSidemenuLayout(R.layout.main);

		// API 14 and above hide the header view, while older releases show it with the header
		// icon.
		if (PrefsHelper.sdkVersion() >= 14) {
			findViewById(R.id.heeeader).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.heeeader)).setCompoundDrawablesWithIntrinsicBounds(ActivityHelper.getHeaderIcon(this), 0, 0, 0);
		}

		// The statics are set before any of the loads below, which build file names from
		// appContext and appLabel.
		activity = this;
		appContext = this;

        // The app's label resource text becomes the base name of the cache files and of the kept
        // log.
        appLabel = appContext.getString(appContext.getApplicationInfo().labelRes);
    	
    	packageName = appContext.getPackageName();
    	
		PrefsHelper.applyTheme(appContext);
		
       	// Only API 11 and above read selectableItemBackground. Below that both backgrounds stay
       	// null.
       	if (PrefsHelper.sdkVersion() >= 11) {
       	    
   	    	TypedArray selectableBg = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
   	    	selectableBackground = selectableBg.getDrawable(0);
    		selectableBg.recycle();
    		
    		TypedArray selectableBgAlt = obtainStyledAttributes(new int[] { android.R.attr.selectableItemBackground });
	    	selectableBackgroundAlt = selectableBgAlt.getDrawable(0);
	    	selectableBgAlt.recycle();
       	}

		cachedList = null;

    	new DonateChecker(appContext).check();
		logMessage("[BUILD] "+PrefsHelper.buildInfo(appContext));
    	
		try {
			
			yellowIcon = appContext.getResources().getDrawable(R.drawable.i_yellow);
			yellowBlueIcon = appContext.getResources().getDrawable(R.drawable.i_yellow_blue);
			blueIcon = appContext.getResources().getDrawable(R.drawable.i_blue);
			emptyIcon = appContext.getResources().getDrawable(R.drawable.empty);
			emptyIcon.setAlpha(0);
			
		} catch (Throwable ignored) {}

        fixFilePermissions();
				
		PrefsHelper.persist(AppConstants.prefsName, appContext);
				
		// Order matters: the cached maps and unnamed set load before loadConfig, and all four run
		// before the list is first filled in onResume.
		loadLabelMap();
		loadSystemMap();
		loadUnnamed();
		loadConfig();
		
    	pendingTask = new ConfigSaver(this);

		// With AppConstants.screenOn the add view is hidden. Otherwise it gets click and
		// long-click handlers and is shown.
		if (AppConstants.screenOn) {

			findViewById(R.id.add_txt).setVisibility(View.GONE);

		} else {

			findViewById(R.id.add_txt).setOnClickListener(new AddClickListener(this));
			findViewById(R.id.add_txt).setOnLongClickListener(new AddLongClickListener(this));
	    }
		
		if (findViewById(R.id.add_txt).getVisibility() != View.GONE) {
			
			findViewById(R.id.add_txt).setVisibility(View.VISIBLE);
		}
		
		final EditText searchr = (EditText) findViewById(R.id.search_edittext);
		searchr.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		findViewById(R.id.search_ibutton).setOnClickListener(
				new SearchFieldClearClickListener(this, searchr));

		searchr.setOnClickListener(
				new SearchCursorClickListener(this, searchr));

		searchr.addTextChangedListener(
				new SearchCursorTextWatcher(this, searchr));

		
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The inline search bar shows only when this preference is true. onCreateOptionsMenu adds
		// the action-bar search in the opposite case, so only one of the two is present.
		if (!prefs.getBoolean("settings__searchr", false)) {
			
			findViewById(R.id.search_llayout).setVisibility(View.GONE);
		}
		
		
		findViewById(R.id.heeeader).setOnClickListener(new HeaderClickListener(this));
    	
			
		// The device-admin prompt appears only when the hook reports itself enabled, the guard
		// setting is on (default true), and this app is not yet an active admin.
		if (checkXposedHook_enabled()) {
			
			final SharedPreferences xprefs = PrefsHelper.getPrefs(AppConstants.prefsName, appContext);
			PrefsHelper.persist(AppConstants.prefsName, appContext);
			final boolean guardOn = xprefs.getBoolean("settings__guard", true);

			final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			final ComponentName mDeviceAdmin = new ComponentName(appContext, DeviceAdmin.class);
			
			if (guardOn && !devicePolicyManager.isAdminActive(mDeviceAdmin)) {
														
				final DialogInterface.OnClickListener dialogListener = new DeviceAdminConfirmListener(this, mDeviceAdmin);
				final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
				final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);

				builder.setTitle(appContext.getString(R.string.app_name));
				builder.setMessage(appContext.getString(R.string.device_admin));
				builder.setPositiveButton(appContext.getString(R.string.ok), dialogListener);
				builder.setCancelable(true);
				builder.setOnCancelListener(finishListener);
				
				try {
					AlertDialog dialog = builder.create();
					dialog.show();
				} catch (Throwable ignored) {}
			}				
		}
		

		// The launcher check runs until the preference is stored. It is stored when home resolves
		// to any launcher except the one package checked below, which gets a hint dialog instead.
		if (!prefs.getBoolean("settings__twcheck", false)) {
		
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory("android.intent.category.HOME");
			ActivityInfo aInfo = getPackageManager().resolveActivity(intent, 0).activityInfo;
						
			// The package "android" is the system chooser shown when no default home is set. In
			// that case nothing is stored and the check repeats on the next start.
			if (aInfo != null && !aInfo.packageName.equals("android")) {
				
				if (!aInfo.packageName.equals("com.sec.android.app.launcher")) {

					prefs.edit().putBoolean("settings__twcheck", true).commit();

				} else {
					
					final DialogInterface.OnClickListener dialogListener = new TouchwizHintListener(this, prefs);
					final DialogInterface.OnCancelListener finishListener = new MainCancelListener(this);
					final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);

					builder.setTitle(appContext.getString(R.string.app_name));
					builder.setMessage(appContext.getString(R.string.touchwiz_hint));
					builder.setPositiveButton(appContext.getString(R.string.ok), dialogListener);
					builder.setCancelable(true);
					builder.setOnCancelListener(finishListener);
					
					try {
						AlertDialog dialog = builder.create();
						dialog.show();
					} catch (Throwable ignored) {}
				}
			}
		}
		
		Intent notifyIntent = new Intent(appContext, Xreceiver.class);
		notifyIntent.setAction(AppConstants.notifyAction);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, notifyIntent, 0);
		AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
		// Cancelling first clears any alarm already set for this broadcast, then one is scheduled
		// one second from now.
		alarmManager.cancel(pendingIntent);
		
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTimeInMillis(System.currentTimeMillis());
		alarmCal.add(Calendar.SECOND, 1);
		
		PrefsHelper.scheduleAlarm(alarmManager, AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pendingIntent);

		// Builds the drawers last, after the layout and static fields are in place.
		setupUi();
    }

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
				
		// The action-bar search item is added only on API above 10 and when the inline search bar
		// is turned off.
		if (PrefsHelper.sdkVersion() > 10 && 
				!prefs.getBoolean("settings__searchr", false)) {
            
			// Id -1 keeps this item apart from the selected-apps item (id 0) in
			// onOptionsItemSelected.
			MenuItem searchItem = menu.add(0, -1, zeroValue, getString(R.string.searcher_menu));
            View searchView = null;
            
			try {
				
            	searchItem.setIcon(R.drawable.ic_search_white_24dp);
               	MenuItemCompat.setActionView(searchItem, R.layout.searcher);
            	MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                MenuItemCompat.setOnActionExpandListener(searchItem, new MainMenuItemListener(this));
                
            } catch (Throwable e) {}

            try {
            	searchView = MenuItemCompat.getActionView(searchItem);
            } catch (Throwable ignored) {}
            
            searchEditText = (EditText) searchView.findViewById(R.id.saction_edittext);
            ImageButton iButton = (ImageButton) searchView.findViewById(R.id.saction_ibutton);
            iButton.setOnClickListener(new SearchClearClickListener(this, searchItem));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            searchEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            
            // Screens above 4.0 inches keep the label next to the field and clear the hint.
            // Smaller screens hide the label instead.
            if (PrefsHelper.screenInches(this) > 4.0f) {
    			
            	searchEditText.setHint("");
    		
            } else {
    			
            	searchView.findViewById(R.id.saction_textview).setVisibility(View.GONE);
            }
		}

		ToggleMenuHelper toggleMenu = new ToggleMenuHelper(PrefsHelper.sdkVersion());

        // Menu entry for the selected apps.
        final MenuItem selectedMenu = menu.add(zeroValue, zeroValue, zeroValue, getString(R.string.menu__selected));
		toggleMenu.setShowAsAction(selectedMenu, toggleMenu.showAction);
		selectedMenu.setIcon(R.drawable.ic_visibility_white_24dp);

		return true;
    }

    @Override
    protected void onDestroy() {
    	
        super.onDestroy();
        
        try {
        	// progressDialog may be null or not showing. Either failure is swallowed.
        	progressDialog.dismiss();
        } catch (Throwable ignored) {}
    }
	
    // Have menu key open and close the drawer.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key toggles the drawer only while the left drawer is unlocked, which is the
		// mobile layout. The toggle is posted to run after this event.
		if (keyCode == KeyEvent.KEYCODE_MENU && drawerLayout.getDrawerLockMode(Gravity.LEFT) == DrawerLayout.LOCK_MODE_UNLOCKED) {
			new Handler().post(new DrawerToggleRunnable(this));
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Action bar item pass-off
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each action-bar selection vibrates first, including taps that only close a drawer.
		VibrationSettings.vibrate(appContext);

		if (onSidemenuItem(item)) return true;

    	switch (item.getItemId()) {

			case 0:
				showSelected();
				return true;
			
			// The home icon opens About. On phones the toggle in onSidemenuItem may consume that
			// tap first.
			case android.R.id.home:
				openAbout();
				return true;

    	    default:
    	        return super.onOptionsItemSelected(item);
    	}
    }
	
    @Override
    protected void onPause() {

    	super.onPause();
    	
    	// Reset first, so a failure in the lookup below leaves -1.
    	scrollPosition = -1;
		
		try {
			
			ListView listView = getItemListView();
			
		    // Example: with 50 rows and rows 40 to 49 on screen, the last visible row is row 49,
		    // so 49 is saved. This brings the list back scrolled to its end. Otherwise the first
		    // visible row is saved.
		    if (listView.getLastVisiblePosition() != listView.getCount()-1) {
		   
		    	scrollPosition = listView.getFirstVisiblePosition();
		   		        	
		    } else {
		    	
		    	scrollPosition = listView.getLastVisiblePosition();
		    }
		    
		} catch (Exception ignored) {}

		// Saving is skipped while heading into a child screen and done only when dirty was set.
		if (!aboutOpened && !settingsOpened && !taskerOpened && !exceptionsOpened && !selectedOpened && !logfileOpened) {
						
			if (dirty) {
				
				dirty = false;
			
				saveLabelMap();
				saveSystemMap();
			}
		}
    }

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);

		// Syncs after the activity's state is restored, so the drawer indicator matches whether a
		// drawer is open.
		syncDrawerState(savedInstanceState);
	}
	
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	// The first prepare happens as the menu is set up, so it does not vibrate. Later prepares
    	// do.
    	if (firstMenuPrepare) {
    		firstMenuPrepare = false;
    	} else {
			VibrationSettings.vibrate(appContext);
    	}
    	
        return true;
    }
    
    
    @Override
    protected void onResume() {

    	super.onResume();
    	    	
    	// A return from a child screen keeps cachedList. Any other resume clears it, so the
    	// package list is loaded again.
    	if (!settingsOpened && !taskerOpened && !exceptionsOpened && !logfileOpened && !selectedOpened && !aboutOpened) {        		
    		cachedList = null;
    	}
    	
    	settingsOpened = false;
	    exceptionsOpened = false;
	    taskerOpened = false;
	    selectedOpened = false;
	    logfileOpened = false;
	    aboutOpened = false;
	    
	    // With a kept list the view is rebuilt directly. Without one, PackageLoadTask is started.
	    if (cachedList != null) {
    		
    		populateList(cachedList);
    		
    	} else {  
    	
    		new PackageLoadTask(this).execute();
    	}
    }
    
    // Generate our side menus!
	protected void setupUi() {
		setupDrawers();
	}
}
