/*
 * Configures the Tasker hook: onCreate binds an enable checkbox stored in the module preferences
 * and a password field stored in the default preferences. The checkbox listener is given the
 * password field, and the field starts enabled only when the box is checked. The note text is
 * formatted with AppConstants.taskerAction and fixed command tokens, and a long press on it goes
 * to ClipboardCopyListener. The home menu item vibrates and finishes the activity.
 */
package de.peldevel.apk.protectedapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

// ##########################################################################################################
//
// Activity
//
// ##########################################################################################################

public class Tasker extends Activity
   {

   // ===================================================================================
   // A T T R I B U T E S
   // ===================================================================================

   Context context = null;


   // ===================================================================================
   // M E T H O D S
   // ===================================================================================

// ### L I F E     C Y C L E #################################################################

   @Override
   public void onBackPressed()
      {
      // Simply closes this screen.
      finish();
      }


   @Override
   @SuppressLint("WorldReadableFiles")
   public void onCreate(Bundle savedInstanceState)
      {
      super.onCreate(savedInstanceState);

      context = this; // context

      ActivityHelper.setup(this);

      setContentView(R.layout.tasker);

      SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Enable flag lives in the module preferences and is persisted here; the password lives in
      // the default preferences.
      SharedPreferences prefs = PrefsHelper.getPrefs(AppConstants.prefsName, context);
      PrefsHelper.persist(AppConstants.prefsName, context);

      CheckBox ch_TaskEnable  = (CheckBox) Tasker.this.findViewById(R.id.checkBox__tasker);
      EditText ed_TaskPassword= (EditText) Tasker.this.findViewById(R.id.editText__password);
      TextView tv_TaskInfo    = (TextView) Tasker.this.findViewById(R.id.textView__tasker_note);

      ch_TaskEnable.setChecked(prefs.getBoolean("settings__TaskE", false));
      // The listener receives both the preferences and the password field.
      ch_TaskEnable.setOnCheckedChangeListener(new TaskEnableCheckedListener(Tasker.this, prefs, ed_TaskPassword));

      // The empty-string default shows an empty field when no password is stored.
      ed_TaskPassword.setText(String.valueOf(appPrefs.getString("settings__TaskP", "")));
      ed_TaskPassword.addTextChangedListener(new TaskPasswordWatcher(this, ed_TaskPassword, appPrefs));
      // Starts enabled only when the stored enable flag is true.
      ed_TaskPassword.setEnabled(ch_TaskEnable.isChecked());

      // The lock, unlock and infinite tokens go into the first note and the enable and disable
      // tokens into the second, joined by a newline.
      tv_TaskInfo.setText(String.format(getString(R.string.tasker_note), AppConstants.taskerAction, "X:lock", "X:unlock", "X:infinite")
            + "\n"
            + String.format(getString(R.string.tasker_noteED), "X:enable", "X:disable"));
      tv_TaskInfo.setOnLongClickListener(new ClipboardCopyListener(Tasker.this));

      ((TextView) Tasker.this.findViewById(R.id.textView__tasker_pass)).setText(String.format(getString(R.string.tasker_pass), "P:" + getString(R.string.tasker_your_pass), AppConstants.basePackage));
      }


      /**
       * Vibrates for every item; home finishes through onBackPressed, and other items go to the
       * superclass.
       */
      @Override
	public boolean onOptionsItemSelected(MenuItem item)
         {
         boolean ret = false;

         VibrationSettings.vibrate(context);
         switch (item.getItemId())
            {
            case android.R.id.home :
               {
               onBackPressed();
               ret = true;
               }  break;
            default :
               ret = super.onOptionsItemSelected(item);
            }
         return ret;
         }

   }

// ##########################################################################################################
//
// EOF
//
// ##########################################################################################################
