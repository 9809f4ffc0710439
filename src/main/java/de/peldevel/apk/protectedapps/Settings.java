/*
 * Builds and drives the protection settings screen. onCreate loads the module preferences, applies
 * the theme and reads the logging-database flag, then initViews inflates the layout, copies each
 * stored value into its checkbox, radio group or text field and attaches a listener object built
 * with this activity. The helpers updateMethodUi, updateLoggingNote and the applyChanges family
 * keep the widgets, the stored values and the reload state in step after a change. A change
 * applied without an immediate reload only sets restartPending, and onPause then calls
 * Main.reloadSettings once for all such changes.
 */
package de.peldevel.apk.protectedapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.peldevel.apk.common.prefs.PrefsHelper;
import de.peldevel.apk.common.tools.ThemeApplier;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

// ##########################################################################################################
//
// Settings Activity
//
// ##########################################################################################################

public class Settings extends Activity
   {

   // ===================================================================================
   // A T T R I B U T E S
   // ===================================================================================

   SharedPreferences prefs;

   /**
    * Last toast shown, kept so the next hint can cancel it first; it starts null, so the first
    * cancel throws and the exception is swallowed.
    */
   Toast  toast     = null;

   /**
    * Set to this in onCreate and used for toasts, vibration and persisting the preferences.
    */
   Context context = null;
   boolean debugToggleArmed = false;

   /**
    * Lock for the cancel-then-replace of toast, so two hint updates cannot interleave their cancel
    * and show steps.
    */
   Object toastLock = new Object();

   /**
    * Set by applyChangesFull when no reload was asked for; onPause reads and clears it.
    */
   boolean restartPending = false;


   // ===================================================================================
   // M E T H O D S
   // ===================================================================================

   final void refresh()
      {
      // Marks a change as pending without a reload or background thread; it still vibrates,
      // because applyChanges passes vibrate as true.
      applyChanges(false);
      }


   /**
    * method is the stored lock method id and newGuard selects the Android branch (true) or the
    * custom branch (false). Relabels the method widgets, may rewrite stored values, and shows a
    * hint when no unlock code is stored for the method.
    */
   final void updateMethodUi(int method, boolean newGuard)
      {
      // Every method except 3 drops the stored time pin entry and persists the file; only method 3
      // keeps it.
      if (method != 3)
         {
         prefs.edit().remove("settings__time_pin_APP").commit();
         PrefsHelper.persist(AppConstants.prefsName, context);
         }
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__custom_header)).setEnabled(method != 6);

      if (! newGuard) // CUSTOM
         {
         CharSequence methodText = "";
         // Ids 0, 4 and any other id without a case leave the label part empty; ids 2 and 6 share
         // the password text.
         switch (method)
            {
            case 0 : methodText = "";                                  break;
            case 1 : methodText = getString(R.string.method__pattern); break;
            case 2 : methodText = getString(R.string.method__password);break;
            case 3 : methodText = getString(R.string.method__pin);     break;
            case 5 : methodText = getString(R.string.method__kcode);   break;
            case 6 : methodText = getString(R.string.method__password);break;
            }
         ((Button) Settings.this.findViewById(R.id.button__password_set_C)).setText(String.format(getString(R.string.settings_password_set), methodText));

         // getUnlockSetting gives the preference key for this method; the empty default means no
         // code is stored, which leads to the toast.
         String pwMethod = prefs.getString(AppConstants.getUnlockSetting(method), "");
         if (pwMethod.length() > 0)
            {
            // nothing to do ..
            }
         else
            {
            // The previous toast is cancelled before the new one is shown, so quick changes don't
            // queue hints; any exception just skips the hint.
            synchronized (toastLock)
               {
               try { toast.cancel();                              } catch (Exception e) {}
               try { toast = Toast.makeText(context, String.format(getString(R.string.method__toast), methodText), Toast.LENGTH_SHORT); toast.show(); } catch (Exception e2) { }
               }
            }
         }
      else // ANDROID
         {
         // Android branch: the own-code checkbox decides whether the user's own code is used and
         // whether the set button is enabled.
         CheckBox ch_pwOwn = (CheckBox)Settings.this.findViewById(R.id.checkBox__password_own);

         // the own method selection is only used from API 17 on
         if (PrefsHelper.sdkVersion() < 17)
            {
            // Below API 17 any method is forced to 0 and saved, so the rest of this branch runs
            // with 0.
            if (method != 0)
               {
               method = 0;
               prefs.edit().putInt("settings__methd", method).commit();
               PrefsHelper.persist(AppConstants.prefsName, context);
               }
            }
         // The own-code checkbox stays editable only for a non-zero method on API 17 to 23.
         // Otherwise, for example method 2 on API 26, settings__other is stored as true and the
         // box is locked checked.
         if (method != 0 && PrefsHelper.sdkVersion() <= 23)
            {
            // allowed
            ch_pwOwn.setEnabled(true);
            }
         else
            {
            prefs.edit().putBoolean("settings__other", true).commit();
            PrefsHelper.persist(AppConstants.prefsName, context);

            ch_pwOwn.setChecked(true);
            ch_pwOwn.setEnabled(false);
            }

         CharSequence methodText = "";
         // default covers 0 and any unknown id with the all-methods label, unlike the custom
         // branch, where 0 gives an empty label.
         switch (method)
            {
            default : methodText = getString(R.string.method__all);        break;
            case 1 : methodText = getString(R.string.method__pattern);    break;
            case 2 : methodText = getString(R.string.method__password);   break;
            case 3 : methodText = getString(R.string.method__pin);        break;
            case 4 : methodText = getString(R.string.method__biometric);  break;
            }
         ((Button) Settings.this.findViewById(R.id.button__password_set_A)).setEnabled(ch_pwOwn.isChecked());
         ((Button) Settings.this.findViewById(R.id.button__password_set_A)).setText(String.format(getString(R.string.settings_password_set), methodText));
         ch_pwOwn.setText(String.format(getString(R.string.settings_password_own), methodText));


         String pwMethod = prefs.getString(AppConstants.getUnlockSetting(method), "");
         // The hint appears only when own code is checked and no code is stored for this method.
         if ((! ch_pwOwn.isChecked()) || pwMethod.length() > 0)
            {
            // nothing to do ..
            }
         else
            {
            synchronized (toastLock)
               {
               try { toast.cancel();                              } catch (Exception e) {}
               try { toast = Toast.makeText(context, String.format(getString(R.string.method__toast), methodText), Toast.LENGTH_SHORT); toast.show(); } catch (Exception e2) { }
               }
            }
         }
      }


   /**
    * Same as applyChangesWithThread with no background thread and no long wait.
    */
   final void applyChanges(boolean reload)
      {
      applyChangesWithThread(reload, false, false);
      }


   /**
    * Always vibrates; the threading choice is passed through unchanged.
    */
   final void applyChangesWithThread(boolean reload, boolean withThread, boolean longWait)
      {
      applyChangesFull(reload, withThread, longWait, true);
      }


   /**
    * With reload the settings are reloaded at once and the pending flag is cleared; without it the
    * flag stays set until onPause. withThread starts a DelayedBroadcastRunnable on a new thread,
    * with longWait passed on.
    */
   final void applyChangesFull(boolean reload, boolean withThread, boolean longWait, boolean vibrate)
      {
      // Set first, so every call without reload leaves a reload pending.
      restartPending = true;

      if (reload)
         {
         restartPending = false;
         Main.reloadSettings();
         }

      if (withThread)
         (new Thread(new DelayedBroadcastRunnable(Settings.this, longWait))).start();

      if (vibrate)
         VibrationSettings.vibrate(context);
      }


   /**
    * Three outcomes: all three boxes unchecked gives the centred off text; OK or NO checked gives
    * the on text plus the speed line; only XX checked gives the on text alone.
    */
   final void updateLoggingNote()
      {
      boolean logging = ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_OK)).isChecked() ||
                        ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_NO)).isChecked();

      // Gravity is set to CENTER only in this branch and is never reset by the other branches.
      if (! ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_XX)).isChecked() && ! logging)
         {
         ((TextView) Settings.this.findViewById(R.id.textView__logging_note)).setText(getString(R.string.settings_logging_off));
         ((TextView) Settings.this.findViewById(R.id.textView__logging_note)).setGravity(Gravity.CENTER);
         }
      else
         {
         if (logging)
            ((TextView) Settings.this.findViewById(R.id.textView__logging_note)).setText(getString(R.string.settings_logging_on) + "\n" + getString(R.string.settings_logging_speed));
         else
            ((TextView) Settings.this.findViewById(R.id.textView__logging_note)).setText(getString(R.string.settings_logging_on));
         }
      }


   /**
    * Needs prefs and context, which onCreate sets before calling it; ActivityHelper.setup runs
    * before setContentView.
    */
   final void initViews()
      {
      ActivityHelper.setup(this);

      setContentView(R.layout.settings);

      // The default preferences hold the icon search, version code, vibration, header and portrait
      // options, apart from the module prefs.
      SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this);


      // Only on API 15: a stored guard of true is switched to custom input with method 3 and
      // persisted, and the Android radio button is hidden. The reads below run after this and see
      // the new values.
      if (PrefsHelper.sdkVersion() == 15)
         {
         if (prefs.getBoolean("settings__guard", true))
            {
            prefs.edit().putBoolean("settings__guard", false).putBoolean("settings__other", false).putInt("settings__methd", 3).commit();
            PrefsHelper.persist(AppConstants.prefsName, context);
            }
         ((RadioButton) Settings.this.findViewById(R.id.radio__input_android)).setVisibility(RelativeLayout.GONE);
         }


      ((CheckBox) Settings.this.findViewById(R.id.checkBox__icon_hide)).setChecked(ActivityHelper.isIconHidden(this));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__icon_hide)).setOnCheckedChangeListener(new IconHideListener(Settings.this));


      ((CheckBox) Settings.this.findViewById(R.id.checkBox_searchr)).setChecked(appPrefs.getBoolean("settings__searchr", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox_searchr)).setOnCheckedChangeListener(new SearchRestrictToggleListener(Settings.this, appPrefs));


      ((CheckBox) Settings.this.findViewById(R.id.checkBox_changel)).setChecked(appPrefs.getLong("settings__version_code", 0L) != 12345L);
      ((CheckBox) Settings.this.findViewById(R.id.checkBox_changel)).setOnCheckedChangeListener(new VersionCodeListener(Settings.this, appPrefs));


      // ### icon switching only with more than one icon
      if (ActivityHelper.iconCount() > 1)
         {
         ((Button) Settings.this.findViewById(R.id.checkBox__icon_set)).setOnClickListener(new IconSetClickListener(Settings.this));
         }
      else
         {
         (Settings.this.findViewById(R.id.llayout__icon_set)).setVisibility(RelativeLayout.GONE);
         }


      ((CheckBox) Settings.this.findViewById(R.id.checkBox__vibrating)).setChecked(appPrefs.getBoolean("settings__vibra", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__vibrating)).setOnCheckedChangeListener(new VibraListener(Settings.this, appPrefs));


      // ### [master switch] enabled / disabled
      CheckBox disabled = (CheckBox) Settings.this.findViewById(R.id.checkBox__disabled);
      // The original text colors are kept before the label may turn red, and are passed to the
      // listener.
      ColorStateList state  = disabled.getTextColors();
      boolean        dNow   = prefs.getBoolean("settings__dsbl", false);
      if (dNow)
         disabled.setTextColor(Color.RED);
      disabled.setChecked(dNow);
      disabled.setOnCheckedChangeListener(new DisabledListener(Settings.this, state));


      // ### [master switch] question
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__question)).setChecked(prefs.getBoolean("settings__quest", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__question)).setOnCheckedChangeListener(new QuestListener(this));
      // The question label depends on the guard mode.
      if (prefs.getBoolean("settings__guard", true))
         ((CheckBox)Settings.this.findViewById(R.id.checkBox__question)).setText(getString(R.string.settings_module_question));
      else
         ((CheckBox)Settings.this.findViewById(R.id.checkBox__question)).setText(getString(R.string.settings_module_question2));


      // ### [master switch] Toast messages on/off
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__toasts)).setChecked(prefs.getBoolean("settings__toast", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__toasts)).setOnCheckedChangeListener(new ToastListener(this));


      // ### [master switch] lights
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__lights)).setChecked(prefs.getBoolean("settings__light", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__lights)).setOnCheckedChangeListener(new LightListener(this));


      // ### [settings] open notification on ...
      int notif = prefs.getInt("settings__notif", 1); // default ->
      RadioGroup radio = ((RadioGroup) Settings.this.findViewById(R.id.notif_GROUP));
      // default falls through to case 1, so any unknown stored value selects the unlock button.
      switch (notif)
         {
         case  0 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__notif_noever)).getId());  break;
         default :
         case  1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__notif_unlock)).getId());  break;
         case  2 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__notif_always)).getId());  break;
         }
      // The listener is attached after check() is called.
      radio.setOnCheckedChangeListener(new NotifGroupListener(this));

      // hold checkbox
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__notif_hold)).setChecked(prefs.getBoolean("settings__holde", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__notif_hold)).setOnCheckedChangeListener(new HoldToggleListener(this));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__notif_hold)).setEnabled(prefs.getInt("settings__notif", 1) != 0);
      // The hold box is hidden on API 15 and lower; otherwise it is enabled only when the
      // notification mode is not 0.
      if (PrefsHelper.sdkVersion() <= 15)
         (Settings.this.findViewById(R.id.checkBox__notif_hold)).setVisibility(CheckBox.GONE);

      // ### [settings] locking again after ...
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__lockit)).setChecked(prefs.getBoolean("settings__locki", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__lockit)).setOnCheckedChangeListener(new LockingToggleListener(this));


      // ### [settings] slide menu shows up
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__slider)).setChecked(prefs.getBoolean("settings__slide", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__slider)).setOnCheckedChangeListener(new SlideToggleListener(this));
      // The slider is hidden below API 17 and again further down in custom mode.
      if (PrefsHelper.sdkVersion() < 17)
         (Settings.this.findViewById(R.id.checkBox__slider)).setVisibility(CheckBox.GONE);


      // ###
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__password_own)).setChecked(prefs.getBoolean("settings__other", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__password_own)).setOnCheckedChangeListener(new OtherToggleListener(this));
      ((Button) Settings.this.findViewById(R.id.button__password_set_C)).setOnClickListener(new ConfigureClickListener(this));
      ((Button) Settings.this.findViewById(R.id.button__password_set_A)).setOnClickListener(new DeviceAdminClickListener(this));

      // ###
      ((Button) Settings.this.findViewById(R.id.button__password_pin_C)).setOnClickListener(new SettingsModifiersClickListener(this));
      ((Button) Settings.this.findViewById(R.id.button__password_pin_A)).setOnClickListener(new SettingsModifiersClickListener(this));

      // ### [settings] time frame
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__tframe)).setChecked(prefs.getBoolean("settings__frame", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__tframe)).setOnCheckedChangeListener(new SettingsFrameToggleListener(Settings.this));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__tframe)).setText(String.format(getString(R.string.settings_module_tframe), getString(R.string.method__all)));


      // ### [settings] wrong code
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__cwrong)).setChecked(prefs.getBoolean("settings__wrong", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__cwrong)).setOnCheckedChangeListener(new WrongSettingCheckListener(Settings.this));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__cwrong)).setText(String.format(getString(R.string.settings_code_wrong), getString(R.string.method__all)));

      // ### [settings] input method
      radio = ((RadioGroup) Settings.this.findViewById(R.id.input_GROUP));
      // The input group mirrors the guard flag: true selects Android input, false selects custom
      // input.
      if (prefs.getBoolean("settings__guard", true))
         radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__input_android)).getId());
      else
         radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__input_custom)).getId());
      radio.setOnCheckedChangeListener(new SettingsInputGroupListener(Settings.this));


      // [settings] additional hooks
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__nhook)).setChecked(prefs.getBoolean("settings__nhook", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__nhook)).setOnCheckedChangeListener(new NhookCheckedListener(this));

      // A checked nhook disables the Android input button; this and the shook rule below run only
      // once, when the screen is built.
      if (((CheckBox) Settings.this.findViewById(R.id.checkBox__nhook)).isChecked())
         ((RadioButton) Settings.this.findViewById(R.id.radio__input_android)).setEnabled(false);


      //[settings] additional hooks
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__shook)).setChecked(prefs.getBoolean("settings__shook", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__shook)).setOnCheckedChangeListener(new ShookCheckedListener(this));

      if (((CheckBox) Settings.this.findViewById(R.id.checkBox__shook)).isChecked())
         ((CheckBox) Settings.this.findViewById(R.id.checkBox__nhook)).setEnabled(false);


      // ### [settings] control
      radio = ((RadioGroup) Settings.this.findViewById(R.id.control_GROUP));
      // The stored default 0 and any unknown value select both.
      switch (prefs.getInt("settings__cntrl", 0))
         {
         default:
         case 0 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__control_both  )).getId()); break;
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__control_create)).getId()); break;
         case 2 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__control_resume)).getId()); break;
         }
      radio.setOnCheckedChangeListener(new ControlGroupCheckedListener(this));


      // ### [settings] each
      radio = ((RadioGroup) Settings.this.findViewById(R.id.each_GROUP));
      // The stored default 0 selects all, but an unknown value falls to last.
      switch (prefs.getInt("settings__eacha", 0))
         {
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__each_singl)).getId()); break;
         case 0 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__each_all)).getId());   break;
         default:
         case 2 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__each_last)).getId());  break;
         }
      radio.setOnCheckedChangeListener(new EachGroupCheckedListener(this));


      // ### [settings] boot protection
      radio = ((RadioGroup) Settings.this.findViewById(R.id.boot_GROUP));
      // -1, the stored default, and any unknown value select ask.
      switch (prefs.getInt("settings__wboot", -1))
         {
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__boot_allow)).getId()); break;
         case 0 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__boot_denie)).getId()); break;
         default:
         case -1: radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__boot_doask)).getId()); break;
         }
      radio.setOnCheckedChangeListener(new BootModeListener(this));


      // ### [settings] device locking protection
      radio = ((RadioGroup) Settings.this.findViewById(R.id.lock_GROUP));
      // Same mapping as boot protection: 1 allow, 0 deny, anything else ask.
      switch (prefs.getInt("settings__wlook", -1))
         {
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__lock_allow)).getId()); break;
         case 0 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__lock_denie)).getId()); break;
         default:
         case -1: radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__lock_doask)).getId()); break;
         }
      radio.setOnCheckedChangeListener(new LockGroupListener(this));


      // ### [settings] selecting your lock method
      radio = ((RadioGroup) Settings.this.findViewById(R.id.method_GROUP_C));
      // The custom group has no case for 0, so the stored default 0, as well as 4 and unknown ids,
      // selects pin.
      switch (prefs.getInt("settings__methd", 0))
         {
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_pattern_C)).getId()); break;
         default:
         case 3 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_pin_C  )).getId()); break;
         case 2 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_password_C)).getId()); break;
         case 5 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_kcode_C)).getId());    break;
         case 6 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_crash_C)).getId());    break;
         }
      radio.setOnCheckedChangeListener(new MethodGroupCListener(this));


      // ### [settings] selecting your lock method
      radio = ((RadioGroup) Settings.this.findViewById(R.id.method_GROUP_A));
      // Reads the same key as the custom group; 0, 5, 6 and unknown ids select the default button.
      switch (prefs.getInt("settings__methd", 0))
         {
         default:
         case -1: radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_default_A)).getId()); break;
         case 3 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_pin_A     )).getId()); break;
         case 1 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_pattern_A )).getId()); break;
         case 2 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_password_A)).getId()); break;
         case 4 : radio.check(((RadioButton) Settings.this.findViewById(R.id.radio__method_biometric_A)).getId()); break;
         }
      radio.setOnCheckedChangeListener(new MethodGroupAListener(this));
      // Below API 17 each method button is disabled one by one, because disabling a RadioGroup
      // does not disable its children; the default button stays enabled.
      if (PrefsHelper.sdkVersion() < 17)
         {
         radio.setEnabled(false);
         ((RadioButton) Settings.this.findViewById(R.id.radio__method_pattern_A)).setEnabled(false);
         ((RadioButton) Settings.this.findViewById(R.id.radio__method_password_A)).setEnabled(false);
         ((RadioButton) Settings.this.findViewById(R.id.radio__method_pin_A    )).setEnabled(false);
         ((RadioButton) Settings.this.findViewById(R.id.radio__method_biometric_A)).setEnabled(false);
         }


      // ### [settings] time protection frame
      ((EditText) Settings.this.findViewById(R.id.editText__time_min)).setText(String.valueOf(prefs.getInt("settings__t_min", 0)));
      ((EditText) Settings.this.findViewById(R.id.editText__time_min)).addTextChangedListener(new MinTimeWatcher(this));

      // ### [settings] time protection frame
      ((EditText) Settings.this.findViewById(R.id.editText__time_max)).setText(String.valueOf(prefs.getInt("settings__t_max", 60)));
      ((EditText) Settings.this.findViewById(R.id.editText__time_max)).addTextChangedListener(new MaxTimeWatcher(this));

      // ### [settings] time protection frame
      ((EditText) Settings.this.findViewById(R.id.editText__time_len)).setText(String.valueOf(prefs.getInt("settings__t_len", 300)));
      ((EditText) Settings.this.findViewById(R.id.editText__time_len)).addTextChangedListener(new TimeLengthWatcher(this));

      // ### update labels
      ((TextView) Settings.this.findViewById(R.id.textView__time_min)).setText(String.format(getString(R.string.settings_time_min), Integer.valueOf(90)));
      ((TextView) Settings.this.findViewById(R.id.textView__time_max)).setText(String.format(getString(R.string.settings_time_max), Integer.valueOf(5)));
      ((TextView) Settings.this.findViewById(R.id.textView__time_len)).setText(String.format(getString(R.string.settings_time_len), Integer.valueOf(20)));


      // ### logging
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_OK)).setChecked(prefs.getBoolean("settings__logOK", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_OK)).setOnCheckedChangeListener(new LogOkListener(this));

      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_NO)).setChecked(prefs.getBoolean("settings__logNO", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_NO)).setOnCheckedChangeListener(new LogNoListener(this));

      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_XX)).setChecked(prefs.getBoolean("settings__logXX", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_XX)).setOnCheckedChangeListener(new LogXposedListener(this));
      // loggingDbEnabled is read in onCreate before initViews; when false, the XX and BL boxes are
      // hidden.
      if (! loggingDbEnabled)
         ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_XX)).setVisibility(CheckBox.GONE);

      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_BL)).setChecked(prefs.getBoolean("settings__logBL", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_BL)).setOnCheckedChangeListener(new LogLoadingListener(this));
      if (! loggingDbEnabled)
         ((CheckBox) Settings.this.findViewById(R.id.checkBox__logging_BL)).setVisibility(CheckBox.GONE);

      // ### [settings] set header on / off
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__custom_header)).setChecked(appPrefs.getBoolean("settings__headi", true));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__custom_header)).setOnCheckedChangeListener(new HeaderToggleListener(this, appPrefs));

      ((CheckBox) Settings.this.findViewById(R.id.checkBox__only_portrait)).setChecked(appPrefs.getBoolean("settings__portr", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__only_portrait)).setOnCheckedChangeListener(new PortraitListener(this, appPrefs));

      ((CheckBox) Settings.this.findViewById(R.id.checkBox__hider)).setChecked(prefs.getBoolean("settings__hider", false));
      ((CheckBox) Settings.this.findViewById(R.id.checkBox__hider)).setOnCheckedChangeListener(new HiderListener(this));


      // A long press on the logging note is handled by DebugToggleListener.
      final TextView debug = (TextView) Settings.this.findViewById(R.id.textView__logging_note);
      debug.setOnLongClickListener(new DebugToggleListener(Settings.this));

      // Runs after all logging boxes are set, so the note matches the stored flags.
      updateLoggingNote();


      // Runs after the widgets are bound, because updateMethodUi reads the own-code checkbox and
      // may rewrite stored values. The guard is read again below to hide the panel of the other
      // mode.
      boolean guard = prefs.getBoolean("settings__guard", true);
      int     mthod = prefs.getInt("settings__methd", 0);
      updateMethodUi(mthod, guard);


      // ### GUI
      if (! prefs.getBoolean("settings__guard", true)) // CUSTOM
         {
         ((CheckBox) Settings.this.findViewById(R.id.checkBox__slider)).setVisibility(CheckBox.GONE);
         ((LinearLayout) Settings.this.findViewById(R.id.llayout_guard_android)).setVisibility(LinearLayout.GONE);
         }
      else // ANDROID
         ((LinearLayout) Settings.this.findViewById(R.id.llayout_guard_custom)).setVisibility(LinearLayout.GONE);
      }


// ### L I F E     C Y C L E #################################################################


      @Override
      public void onBackPressed()
         {
         // Ends the screen; pending changes are then flushed by onPause.
         finish();
         }

      /**
       * Order matters: context before prefs, prefs before the logging flag, and the flag before
       * initViews, which reads both.
       */
      @Override
      @SuppressLint("WorldReadableFiles")
	public void onCreate(Bundle savedInstanceState)
         {
         super.onCreate(savedInstanceState);

         context = this; // context
         prefs = PrefsHelper.getPrefs(AppConstants.prefsName, context);
         PrefsHelper.persist(AppConstants.prefsName, context);

         new ThemeApplier().apply((Activity) context);
         // Stored flag, default false, that controls whether the XX and BL logging boxes are
         // shown.
         loggingDbEnabled = prefs.getBoolean("settings__logDB", false);

         initViews();
         }


   /**
    * Every menu item vibrates first; home goes through onBackPressed and the rest go to the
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


      /**
       * Flushes pending changes with a single reload and clears the flag, so a later pause doesn't
       * reload again.
       */
      @Override
      public void onPause()
         {
         super.onPause();

         if (restartPending)
            {
            restartPending = false;
            Main.reloadSettings();
            }
         }


      /**
       * Default false until onCreate reads settings__logDB.
       */
      boolean loggingDbEnabled = false;


   }

// ##########################################################################################################
//
// EOF
//
// ##########################################################################################################
