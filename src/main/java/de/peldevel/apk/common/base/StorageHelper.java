package de.peldevel.apk.common.base;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Opens the module's files from inside the hooked process.
 */
public class StorageHelper {

	/**
	 * Takes the hooked process's class loader, as the module's callers hand it over; plain file
	 * streams need nothing from it.
	 */
	public StorageHelper(ClassLoader loader) {
	}

	/**
	 * A writer on the file at path, UTF-8. With append the file's lines are kept and new ones
	 * follow; with autoFlush each println reaches the file at once.
	 */
	public PrintWriter openWriter(String path, boolean append, boolean autoFlush) throws IOException {
		return new PrintWriter(new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8"), autoFlush);
	}

	/**
	 * A stream on the file at path; throws when it is missing or unreadable.
	 */
	public InputStream openInput(String path) throws IOException {
		return new FileInputStream(path);
	}

}
