/*
 * Maps positions through a shared static list of ints. After useCount it instead uses the identity
 * mapping and reports the stored count as its size. initBuffer switches back to list mode with an
 * empty list.
 */
package de.peldevel.apk.protectedapps.util;

import java.util.ArrayList;

public class FilterIndex {

	private static ArrayList buffer = new ArrayList();
	public static Object lock = new Object();

	private static int fallbackCount = 0;

	public static int size() {

		return (buffer == null ? fallbackCount : buffer.size());
	}

	public static void useCount(int count) {

		buffer = null;
		fallbackCount = count;
	}

	public static void initBuffer(int size) {

		buffer = new ArrayList(size);
		fallbackCount = 0;
	}

	public static void add(int i) {

		if (buffer != null)
			buffer.add(i);
	}

	public static int getAt(int i) {

		// In count mode the index is returned unchanged; in list mode an index at or past the end
		// gives -1.
		return (buffer == null ? i : (i >= buffer.size() ? -1
				: (Integer) buffer.get(i)));
	}

}
