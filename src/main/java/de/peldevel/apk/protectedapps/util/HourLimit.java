/*
 * Builds a four-digit clock code from the current time plus a numeric offset, optionally reversed.
 * The constructor taking a Context reads the device's 24-hour setting and records it as a marker
 * file under the app's data directory; the file exists only in 12-hour mode. The other constructor
 * infers the mode from that file's existence, so it sees the setting only after a Context
 * constructor has run. getLimit formats the current minute and getPreviousLimit the minute before.
 */
package de.peldevel.apk.protectedapps.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HourLimit {

	String offsetText = null;
	boolean reversed = false;
	boolean use24Hour = true;

	public HourLimit(String offsetText, boolean reverse, Context context) {

		this.offsetText = offsetText;
		this.reversed = reverse;

		use24Hour = DateFormat.is24HourFormat(context);
		try {

			// Any failure, such as missing write access, is ignored and leaves use24Hour as read
			// from the system setting.
			File f = new File(getFilePath());
			if (use24Hour) {

				f.delete();
			}
			else {
				// The parent directories are created first because createNewFile fails when the
				// parent is missing. setReadable(true, false) grants read access to everyone, not
				// only the owner.
				f.getParentFile().mkdirs();
				if (f.createNewFile()) {
					f.setReadable(true, false);
				}
			}
		}
		catch (Throwable anything) {
		}
	}

	private String getFilePath() {

		return Environment.getDataDirectory() + "/data/"
				+ AppConstants.basePackage
				+ "/files/ProtectedApps.hours";
	}

	public HourLimit(String offsetText, boolean reverse) {

		this.offsetText = offsetText;
		this.reversed = reverse;

		try {

			File f = new File(getFilePath());
			// A missing file means 24-hour mode; any failure while checking falls back to 24-hour
			// as well.
			use24Hour = !f.exists();
		}
		catch (Throwable anything) {

			use24Hour = true;
		}
	}

	private String formatCurrent(String offsetText, boolean reverse) {

		// The "hhmm" pattern yields hours 01 to 12, so 13:05 formats as "0105" and 00:30 as
		// "1230".
		return (use24Hour
				? formatHours(offsetText, reverse,
						new SimpleDateFormat("HHmm").format(new Date()))
				: formatHours(offsetText, reverse,
						new SimpleDateFormat("hhmm").format(new Date())));
	}

	private String formatPrevious(String offsetText, boolean reverse) {

		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls over correctly, so at 00:00 the previous minute is 23:59 of the day
		// before.
		cal.add(Calendar.MINUTE, -1);
		Date dt = new Date(cal.getTimeInMillis());

		return (use24Hour
				? formatHours(offsetText, reverse,
						new SimpleDateFormat("HHmm").format(dt))
				: formatHours(offsetText, reverse,
						new SimpleDateFormat("hhmm").format(dt)));
	}

	public String getLimit() {

		return formatCurrent(offsetText, reversed);
	}

	/**
	 * offsetText is the offset and timeText is the time. Unparsable input counts as 0. For
	 * example, time "0930" with offset "15" gives "0945", or "5490" when reversed.
	 */
	public String formatHours(String offsetText, boolean reverse,
			String timeText) {

		Integer hour = null;
		try {

			hour = Integer.parseInt(timeText);
		}
		catch (Throwable anything) {
		}

		if (hour == null)
			hour = 0;

		timeText = Integer.toString(hour);
		while (timeText.length() < 4)
			timeText = "0" + timeText;

		Integer offset = null;
		try {

			offset = Integer.parseInt(offsetText);
		}
		catch (Throwable anything) {
		}

		String result = Integer.toString(hour
				+ (offset == null ? 0 : offset));
		// A negative sum loses its sign: time "0010" with offset "-30" gives -20, which becomes
		// "20" and then "0020".
		if (result.startsWith("-"))
			result = result.substring(1);

		// Padding only lengthens the text; a sum of five or more digits is kept whole.
		while (result.length() < 4)
			result = "0" + result;

		if (reverse) {

			String reverseResult = "";
			// Builds the reversed copy one character at a time, from the last index down to 0.
			for (int n = result.length() - 1; n >= 0; n--)
				reverseResult += result.substring(n, n + 1);
			return reverseResult;
		}
		else
			return result;
	}

	public String getPreviousLimit() {

		return formatPrevious(offsetText, reversed);
	}
}
