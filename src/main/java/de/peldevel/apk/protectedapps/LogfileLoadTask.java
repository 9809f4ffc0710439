/*
 * Loads a log in the background and shows it in the Logfile screen as HTML, newest line first,
 * with an info line on top. onPreExecute sets the Logfile's loading flag and shows a progress
 * dialog. doInBackground runs loadLog off the main thread. onPostExecute passes the text to
 * showLog, which fills text view tv1, dismisses the dialog and clears the flag.
 */
package de.peldevel.apk.protectedapps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import de.peldevel.apk.common.prefs.PrefsHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Raw AsyncTask, so doInBackground and onPostExecute take Object and cast it to Void[] and
 * StringBuilder.
 */
class LogfileLoadTask extends AsyncTask {
    final Logfile logfile;

    LogfileLoadTask(Logfile logfile) {
        super();
        this.logfile = logfile;
    }

    /**
     * Example with appName X: the line "  [X] allows: foo" loses its leading spaces and then the
     * [X] prefix, leaving " allows: foo". That becomes an allows label in colour #00AF00 followed
     * by ": foo".
     */
    protected StringBuilder loadLog(Void ... params) {
        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        StringBuilder lines = new StringBuilder();
        String prefix = "[" + this.logfile.appName + "]";
        int prefixLength = prefix.length();
        try {
            streamReader = new InputStreamReader(this.logfile.openLogStream());
            reader = new BufferedReader(streamReader);
            String line = reader.readLine();
            while (line != null) {
                while (line.startsWith(" ")) {
                    line = line.substring(1);
                }
                if (line.startsWith(prefix)) {
                    line = line.substring(prefixLength);
                }
                if (line.trim().length() > 0) {
                    // Angle brackets are escaped before the font tags are inserted; in the other
                    // order the new tags would be escaped too and show up as text.
                    line = line.replace("<", "&lt;");
                    line = line.replace(">", "&gt;");
                    line = line.replace("except: ", " <font color=\'#5050FF\'>except</font>: ");
                    line = line.replace("allows: ", " <font color=\'#00AF00\'>allows</font>: ");
                    line = line.replace("unlock: ", " <font color=\'#E0E000\'>unlock</font>: ");
                    line = line.replace("denies: ", " <font color=\'#EF0000\'>denies</font>: ");
                    // each line is stored reversed; the final reverse restores it and puts the newest line first
                    lines.append(new StringBuilder(line).append("<br>").reverse());
                }

                line = reader.readLine();
            }
        } catch (Exception e) {
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
            }
            try {
                streamReader.close();
            } catch (Exception e) {
            }
        }

        // the info line is appended reversed so that it ends up at the top
        return lines.append(new StringBuilder(PrefsHelper.getInfo(this.logfile.context)).append("<br>").reverse()).reverse();
    }

    protected void showLog(StringBuilder text) {
        TextView view = ((TextView) this.logfile.findViewById(R.id.tv1));
        if (text.length() <= 0) {
            view.setText("");
        }
        else {
            view.setText(Html.fromHtml(text.toString()));
        }

        this.logfile.dismissProgress();
        this.logfile.loading = false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadLog(((Void[]) params));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showLog(((StringBuilder) result));
    }

    @Override
    protected void onPreExecute() {
        this.logfile.loading = true;
        try {
            this.logfile.progressDialog = ProgressDialog.show(this.logfile.context, "", this.logfile.getString(R.string.logfile__loading_data), true, false);
        }
        catch (Exception e) {
        }
    }
}
