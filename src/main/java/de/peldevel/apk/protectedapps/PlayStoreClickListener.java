/*
 * Opens the store page for this app. It vibrates, builds the Play Store details URL from the
 * running package name and starts a view intent for that URL.
 */
package de.peldevel.apk.protectedapps;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.peldevel.apk.protectedapps.util.VibrationSettings;

class PlayStoreClickListener implements View.OnClickListener {

  final About about;

  PlayStoreClickListener(About about) {
    this.about = about;
  }

  @Override
  public void onClick(final View v) {
    VibrationSettings.vibrate(about.context);
    final String url = "https://play.google.com/store/apps/details?id=" + about.getPackageName();
    about.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

}
