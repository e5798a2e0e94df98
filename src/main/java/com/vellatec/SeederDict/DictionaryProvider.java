/*
 * A content provider for search suggestions that maps incoming URIs to numeric codes. getType
 * turns a code into a MIME type, and query checks its arguments and picks a column set for each
 * code. delete reports zero rows, while insert and update throw. The "history" path is registered
 * as code 4, but both getType and query treat it as unknown and throw IllegalArgumentException.
 */
package com.vellatec.SeederDict;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class DictionaryProvider extends ContentProvider {
	public static String authority = "com.vellatec.SeederDict.DictionaryProvider";
	public static final Uri contentUri = Uri.parse("content://" + authority
			+ "/dictionary");

	private static final UriMatcher uriMatcher;

	static {
		// Codes: 0 is the dictionary list, 1 a dictionary entry with a numeric id ("#"), 2 a
		// suggestion query with or without a trailing text segment ("*"), 3 a shortcut refresh,
		// and 4 history.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authority, "dictionary", 0);
		uriMatcher.addURI(authority, "dictionary/#", 1);
		uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
		uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 2);
		uriMatcher.addURI(authority, "history", 4);
		uriMatcher.addURI(authority,
				SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
		uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT
				+ "/*", 3);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		String result = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			// Codes 0 and 1 use custom dir and item MIME types; codes 2 and 3 use the
			// SearchManager types.
			result = "vnd.android.cursor.dir/vnd.yhfu.SeederDict";
			break;

		case 1:
			result = "vnd.android.cursor.item/vnd.yhfu.SeederDict";
			break;
		case 2:
			result = SearchManager.SUGGEST_MIME_TYPE;
			break;

		case 3:
			result = SearchManager.SHORTCUT_MIME_TYPE;
			break;

		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String[] columns = null;
		String query = null;
		switch (uriMatcher.match(uri)) {
		case 0:
			// Codes 0 and 2 require selectionArgs; the first element, lowercased, is the query
			// text.
			if (selectionArgs == null)
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			query = selectionArgs[0].toLowerCase();

			columns = new String[] { BaseColumns._ID,
					SearchManager.SUGGEST_COLUMN_TEXT_1,
					SearchManager.SUGGEST_COLUMN_TEXT_1, };
			break;
		case 1:

			break;

		case 2:

			if (selectionArgs == null)
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			query = selectionArgs[0].toLowerCase();
			columns = new String[] { BaseColumns._ID,
					SearchManager.SUGGEST_COLUMN_TEXT_1,
					SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
			break;
		case 3:

			// For shortcuts the query text is the final path segment, so a URI ending in "/abc"
			// gives "abc".
			query = uri.getLastPathSegment();
			columns = new String[] { BaseColumns._ID,
					SearchManager.SUGGEST_COLUMN_TEXT_1,
					SearchManager.SUGGEST_COLUMN_TEXT_2,
					SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
					SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}

		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
