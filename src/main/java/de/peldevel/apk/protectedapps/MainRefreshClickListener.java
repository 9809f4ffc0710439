package de.peldevel.apk.protectedapps;

import android.view.View;

class MainRefreshClickListener implements View.OnClickListener {

  final Main main;

  MainRefreshClickListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final View v) {

    // The click only opens the about screen; nothing is refreshed here.
    main.openAbout();
  }

}
