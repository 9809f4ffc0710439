/*
 * Reads a raw resource by name as UTF-8 text and joins its lines.
 */
package de.peldevel.apk.protectedapps.dialog;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class RawResourceReader {

    /**
     * A leading '-' is stripped and makes each line end in <br>, so "-license" with lines a and b
     * yields "a<br>b<br>". Without it the lines are joined with no separator, so a and b yield
     * "ab". Returns null when no raw resource has that name.
     */
    public static String readRawText(final Context cx, String resName) throws IOException {

        String paragraph = "";
        if(resName.startsWith("-")) {
            paragraph = "<br>";
            resName = resName.substring(1);
        }

        // getIdentifier returns 0 for a name with no matching raw resource.
        final int resId = cx.getApplicationContext().getResources().getIdentifier(resName, "raw", cx.getApplicationContext().getPackageName());

        if (resId != 0) {

            final InputStream inputStream = cx.getApplicationContext().getResources().openRawResource(resId);

            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            final StringBuffer text = new StringBuffer();

            String nextLine;
            while ((nextLine = reader.readLine()) != null)
                text.append(nextLine + paragraph);

            reader.close();

            return text.toString();
        }

        return null;
    }
}
