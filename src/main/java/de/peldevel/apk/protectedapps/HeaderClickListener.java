package de.peldevel.apk.protectedapps;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

  final Main main;

  HeaderClickListener(Main main) {
    this.main = main;
  }

  @Override
  public void onClick(final View v) {

    // The click only opens the about screen.
    main.openAbout();
  }

}
