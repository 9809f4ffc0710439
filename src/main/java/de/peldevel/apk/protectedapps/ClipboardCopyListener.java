package de.peldevel.apk.protectedapps;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class ClipboardCopyListener implements View.OnLongClickListener {

  final Tasker tasker;

  ClipboardCopyListener(Tasker tasker) {
    this.tasker = tasker;
  }

  /**
   * Copies the Tasker note (action and commands) to the clipboard, so it can be pasted into
   * Tasker. Returns true so the press is consumed.
   */
  @Override
  public boolean onLongClick(final View view) {

    VibrationSettings.vibrate(tasker.context);
    final ClipboardManager clipboard = (ClipboardManager) tasker.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(tasker.getString(R.string.app_name), ((TextView) view).getText()));
    return true;
  }

}
