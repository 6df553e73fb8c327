/*
 * Serves a fixed list of people through the contacts authority, so code that queries the device's
 * contacts gets one row per person. install fills the static people table and registers the
 * provider. query then builds a MatrixCursor over that table, honouring the projection, a
 * display-name search and a LIMIT/OFFSET page in the sort clause. The write methods change
 * nothing.
 */
package com.calsalix.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/** Test helper: the device's address book, one email row per person, as the contacts provider. */
public class FakeAddressBook extends ContentProvider {
	/**
	 * Columns line up by index with the person arrays. photo_thumb_uri has no entry in those
	 * arrays, so it always comes back null.
	 */
	private static final List<String> COLUMNS = Arrays.asList("_id", "display_name", "data1", "account_type_and_data_set",
			"photo_thumb_uri");
	/**
	 * Static, so every instance shares it and each install replaces it; install must run before
	 * any query.
	 */
	private static String[][] people;

	/** Installs the address book with the given name and email pairs. */
	public static void install(String... nameEmail) {
		// Integer division drops an unpaired trailing name.
		people = new String[nameEmail.length / 2][];
		for (int i = 0; i < people.length; i++) {
			people[i] = new String[] {"" + i, nameEmail[2 * i], nameEmail[2 * i + 1], "com.google"};
		}
		Robolectric.buildContentProvider(FakeAddressBook.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		// A name search ("display_name LIKE ?") keeps the names holding its text; "LIMIT n OFFSET m" in the sort
		// clause gives one page.
		Matcher page = Pattern.compile("LIMIT (\\d+) OFFSET +(\\d+)").matcher(sort == null ? "" : sort);
		boolean paged = page.find();
		int skip = paged ? Integer.parseInt(page.group(2)) : 0, limit = paged ? Integer.parseInt(page.group(1)) : people.length;
		for (String[] person : people) {
			// The search is a case-sensitive substring test of the name against the argument with
			// its % signs removed.
			boolean searched = selection != null && selection.contains("display_name LIKE") && !person[1].contains(args[0].replace("%", ""));
			// Rows rejected by the search use up neither skip nor limit, and limit counts down
			// only once skip is spent. For example, with two people and LIMIT 1 OFFSET 1, the
			// first row moves skip from 1 to 0 and is dropped. The second row is added as limit
			// goes from 1 to 0.
			if (searched || skip-- > 0 || limit-- <= 0) continue;
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				// Projection columns unknown to COLUMNS get null.
				int column = COLUMNS.indexOf(columns[i]);
				row[i] = column >= 0 && column < person.length ? person[column] : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
