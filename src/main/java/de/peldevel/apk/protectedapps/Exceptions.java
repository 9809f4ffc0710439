/*
 * Reads the exception set when the screen is created and shows it as a sorted list through
 * ActivityListAdapter. Item clicks, the add button and the reset button each get a listener that
 * holds this activity. saveExceptions writes the set, asks the module to reload and redraws the
 * list. The shared state is exceptionSet, which holds the entries, plus pendingItem and
 * scrollPosition, which populateList reads once to decide where the list is scrolled.
 */
package de.peldevel.apk.protectedapps;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import de.peldevel.apk.protectedapps.adapter.ActivityListAdapter;
import de.peldevel.apk.protectedapps.util.AppConstants;
import de.peldevel.apk.protectedapps.util.VibrationSettings;
import de.peldevel.apk.protectedapps.util.ui.ActivityHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The activities ("package/activity") the module lets through without asking. The set is stored
 * serialized in Main.dataPrefix+"exceptions", where the module's loadExceptions reads it; with no
 * file the defaults from AppConstants.exemptActivities apply.
 */
public class Exceptions extends ListActivity {

	Context context = this;
	/**
	 * A TreeSet keeps the entries sorted and free of duplicates, so adding an entry twice leaves
	 * the list unchanged; loadExceptions replaces the whole set.
	 */
	TreeSet<String> exceptionSet = new TreeSet<String>();
	List<String> items = new ArrayList<String>();
	/**
	 * Entry to scroll to on the next populateList; it is cleared there after one use.
	 */
	String pendingItem = null;
	/**
	 * Position to restore on the next populateList; -1 means none.
	 */
	int scrollPosition = -1;
	ListView listView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.setup(this);

		setContentView(R.layout.exceptions);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnItemClickListener(new ExceptionItemClickListener(this, listView));
		findViewById(R.id.button_exceptions_add).setOnClickListener(new AddExceptionClickListener(this));
		findViewById(R.id.button_exceptions_reset).setOnClickListener(new ExceptionsResetClickListener(this));

		loadExceptions();
		populateList();
	}

	@SuppressWarnings("unchecked")
	private void loadExceptions() {

		InputStream input = null;
		TreeSet<String> loaded = null;

		try {
			// A missing file, an unreadable stream or a wrong object type all end in the catch and
			// leave loaded null, so the defaults apply.
			input = new FileInputStream(Main.dataPrefix + "exceptions");
			ObjectInputStream ois = new ObjectInputStream(input);
			loaded = (TreeSet<String>) ois.readObject();
			ois.close();
		} catch (Exception ignored) {}

		try {
			// Closed on its own so the stream is released even when reading failed; if opening
			// failed, input is null and that exception is ignored too.
			input.close();
		} catch (Exception ignored) {}

		if (loaded == null) {
			loaded = new TreeSet<String>();
			for (int i = 0; i < AppConstants.exemptActivities.length; i++) {
				loaded.add(AppConstants.exemptActivities[i]);
			}
		}

		exceptionSet = loaded;
	}

	/**
	 * Writes the set where the module reads it, asks for a reload and shows the list again.
	 */
	void saveExceptions() {

		OutputStream output = null;

		try {
			// dataPrefix is a file-name prefix, so its parent is the directory the exceptions file
			// is written into.
			new File(Main.dataPrefix).getParentFile().mkdirs();
			output = new FileOutputStream(Main.dataPrefix + "exceptions");
			ObjectOutputStream oos = new ObjectOutputStream(output);
			oos.writeObject(exceptionSet);
			oos.close();
		} catch (Exception ignored) {}

		try {
			output.close();
		} catch (Exception ignored) {}

		// Runs after the file is closed, so the reload sees the new set.
		Main.reloadSettings();
		populateList();
	}

	final void populateList() {

		// A list copy gives the adapter index positions, which the TreeSet lacks.
		items = new ArrayList<String>(exceptionSet);
		setListAdapter(new ActivityListAdapter(this, R.layout.exceptions_items, (ArrayList<String>) items));

		// A newly added entry is scrolled to; otherwise the position kept before a delete is
		// restored.
		if (pendingItem != null) {
			// indexOf gives -1 for an entry that is not in the list, and Math.max turns that into
			// the top, e.g. -1 becomes 0.
			listView.setSelection(Math.max(items.indexOf(pendingItem), 0));
			pendingItem = null;
		} else if (scrollPosition >= 0 && scrollPosition < items.size()) {
			listView.setSelection(scrollPosition);
		}
		// Cleared on every path so an old position is not applied to a later redraw.
		scrollPosition = -1;
	}

	/**
	 * Asks before the list goes back to the defaults.
	 */
	final void confirmReset() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.exceptions__reset_question));
		builder.setPositiveButton(getString(R.string.yes), new ResetExceptionsListener(this));
		builder.setCancelable(true);
		builder.setOnCancelListener(new ExceptionsCancelListener(this));

		// If the dialog cannot be shown, the error is dropped and the list stays as it is.
		try {
			builder.create().show();
		} catch (Throwable ignored) {}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item vibrates, including the ones passed on to the superclass.
		VibrationSettings.vibrate(context);
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
