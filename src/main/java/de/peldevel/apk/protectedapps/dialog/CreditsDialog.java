/*
 * Shows a credits dialog whose body is an inline HTML string listing translation languages and
 * their translators. The heading and the word between language and name come from string
 * resources. Because the string contains '<', DialogFactory renders it directly as HTML rather
 * than reading a raw resource. The window is widened to match the parent, and any error from show
 * is ignored.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import de.peldevel.apk.protectedapps.R;

public class CreditsDialog {

    Context context;

    public CreditsDialog(final Context context) {
    	this.context = context;
    }

    public void showCredits() {

        // With five arguments the fourth is the header, so "\n" is set as header text and the
        // header view is not collapsed to zero height. The trailing run of line breaks adds empty
        // space below the list.
        final AlertDialog dialog = DialogFactory.createDialog(context, new CreditsClickListener(this), 
        "<br>"
        + context.getString(R.string.dialoge_credits_html_translations) + ":<br>"
        + "English<br>"
        + "Serbian " + context.getString(R.string.dialoge_credits_html_by) + " sunfox<br>"
        + "Chinese (traditional) " + context.getString(R.string.dialoge_credits_html_by) + " river stone<br>"
        + "Chinese (simplified) " + context.getString(R.string.dialoge_credits_html_by) + " Quill7<br>"
    	+ "Turkish " + context.getString(R.string.dialoge_credits_html_by) + " mapleleaf<br>"
    	+ "Indonesian " + context.getString(R.string.dialoge_credits_html_by) + " tidewalker<br>"
    	+ "French " + context.getString(R.string.dialoge_credits_html_by) + " orbit_42<br>"
        + "Polish " + context.getString(R.string.dialoge_credits_html_by) + " Pinecone88<br>"
    	+ "Spanish " + context.getString(R.string.dialoge_credits_html_by) + " graywolf<br>"
    	+ "Portuguese (Portugal) " + context.getString(R.string.dialoge_credits_html_by) + " lumen<br>"
        + "Vietnamese " + context.getString(R.string.dialoge_credits_html_by) + " starling<br>"
        + "<br><br><br><br><br><br><br>"
        , "\n", context.getString(R.string.dialoge_credits_title));


        // Copying the current attributes first keeps the window's other settings when only width
        // and height change.
        final LayoutParams lp = new LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // If show throws, the error is dropped and no dialog appears.
        try {
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } catch(final Exception e) {}
    }
}
