/*
 * Builds an AlertDialog whose body is a WebView under an optional header, with a title, the app
 * icon and one OK button wired to the caller's listener. The three shorter overloads fill in the
 * missing header or replacement strings as empty and call the full one. The content string is used
 * in one of three ways: one containing "://" is loaded as a URL, one containing '<' is wrapped as
 * an HTML body, and any other names a raw resource read through RawResourceReader, with an
 * optional single text replacement. The dialog is created but not shown.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.peldevel.apk.protectedapps.R;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

import java.io.IOException;

public final class DialogFactory {

    public static AlertDialog createDialog(final Context context, final android.content.DialogInterface.OnClickListener listener, final String htmlOrNameFile, final String title) {
        return DialogFactory.createDialog(context, listener, htmlOrNameFile, "", title, "", "");
    }

    public static AlertDialog createDialog(final Context context, final android.content.DialogInterface.OnClickListener listener, final String htmlOrNameFile, final String header, final String title) {
        return DialogFactory.createDialog(context, listener, htmlOrNameFile, header, title, "", "");
    }

    /**
     * Here the title comes fourth, followed by the text to replace and its replacement. The header
     * is left empty.
     */
    public static AlertDialog createDialog(final Context context, final android.content.DialogInterface.OnClickListener listener, final String htmlOrNameFile, final String title, final String toReplaceOld, final String toReplaceNew) {
        return DialogFactory.createDialog(context, listener, htmlOrNameFile, "", title, toReplaceOld, toReplaceNew);
    }

    public static AlertDialog createDialog(final Context context, final android.content.DialogInterface.OnClickListener listener, final String htmlOrNameFile, final String header, final String title, final String toReplaceOld, final String toReplaceNew) {

        final View layout = LayoutInflater.from(context).inflate(R.layout.dialoge, null);
        final WebView wv = (WebView) layout.findViewById(R.id.dialoge_content);
        final TextView txt = (TextView) layout.findViewById(R.id.dialoge_header);

        // A null or empty header collapses the header view to zero height instead of leaving a
        // blank line.
        if (header != null && header.length() > 0)
            txt.setText(header);
        else
            txt.setHeight(0);

        // The URL check runs first, so an HTML string that contains "://" is loaded as a URL.
        if (htmlOrNameFile.contains("://"))
            wv.loadUrl(htmlOrNameFile);
        else if (htmlOrNameFile.contains("<")) {
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            wv.loadDataWithBaseURL(null, "<HINT: Restriced WebView? /><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body>" + htmlOrNameFile + "</body></html>", "text/html", "UTF-8", null);
        } else {

            String rawText;
            // An IOException while reading leaves the WebView empty, and the dialog is still
            // built.
            try {
                // The replacement happens only when both strings are non-empty. Otherwise the
                // resource text is wrapped in a UTF-8 HTML page.
                if (toReplaceOld.length() == 0 || toReplaceNew.length() == 0) {
                    wv.getSettings().setDefaultTextEncodingName("utf-8");
                    // readRawText returns null for an unknown name, and the concatenation then
                    // shows the text null.
                    rawText = RawResourceReader.readRawText(context, htmlOrNameFile);
                    wv.loadDataWithBaseURL("http://www.example.com", "<HINT: Restriced WebView? /><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8' /></head><body>" + rawText + "</body></html>", "text/html", "UTF-8", null);
                } else {
                    rawText = RawResourceReader.readRawText(context, htmlOrNameFile);
                    // replace swaps every occurrence. The result is loaded without the page
                    // wrapper used in the other branch.
                    rawText = rawText.replace(toReplaceOld, toReplaceNew);
                    wv.loadData(rawText, "text/html", "UTF-8");
                }
            } catch (final IOException e) {
            }
        }

        // setView places the inflated header and WebView layout below the title and icon.
        final AlertDialog.Builder dlg = new AlertDialog.Builder(context)
        .setTitle(title)
        .setIcon(ActivityHelper.getAppIcon(context))
        .setView(layout)

        .setPositiveButton(android.R.string.ok, listener);

        return dlg.create();
    }
}
