/*
 * Handles a swipe-to-refresh on the log screen: the spinner is hidden at once and the reload is
 * posted through RefreshRunnable.
 */
package de.peldevel.apk.protectedapps;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class LogfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Logfile logfile;
    private final SwipeRefreshLayout refreshLayout;

    LogfileRefreshListener(Logfile logfile, SwipeRefreshLayout swipeRefreshLayout) {
        super();
        this.logfile = logfile;
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public void onRefresh() {
        this.refreshLayout.setRefreshing(false);
        // A delay of 0 still defers the load until after onRefresh returns.
        new Handler().postDelayed(new RefreshRunnable(this), 0);
    }
}
