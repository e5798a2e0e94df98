/*
 * Keeps saved words and user notes in one SQLite table, wordlist, where type 0 marks a word and
 * type 1 marks a note; a second table, wordaccess, holds view records keyed by term id. upsertWord
 * adds or revives entries and queryWordsByType lists them. Words are removed outright together
 * with their access records. Notes are only soft-deleted: isdeleted becomes 1 and content is
 * cleared, so the row and its term remain. The list queries skip soft-deleted rows, but
 * queryWordById does not, and every returned cursor belongs to the caller, who must close it.
 */
package com.vellatec.SeederDict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WordDatabaseHelper extends SQLiteOpenHelper {
	public static final String BMDBNAME = "bmdb";
	public static final String TBWORDLST = "wordlist";
	public static final String TBWORDLST_ID = "_id";
	public static final String TBWORDLST_TERM = "term";
	public static final String TBWORDLST_TYPE = "type";
	public static final String TBWORDLST_ISDELETED = "isdeleted";
	public static final String TBWORDLST_CONTENT = "content";
	public static final String TBWORDLST_COMMENTS = "comments";
	public static final String TBWORDLST_TIME_CRAT = "createtime";
	public static final String TBWORDLST_TIME_MOD = "modifytime";

	public static final String TBWORDACCESS = "wordaccess";
	public static final String TBWORDACCESS_ID = "_id";
	public static final String TBWORDACCESS_TERMID = "termid";
	public static final String TBWORDACCESS_VIEWEVENT = "viewevent";
	public static final String TBWORDACCESS_VIEWACCTIME = "acctime";
	public static final String TBWORDACCESS_VIEWTIMESPAN = "visitduring";

    public WordDatabaseHelper(Context context) {
        // The schema version is 4; when an existing database has a lower version, SQLiteOpenHelper
        // calls onUpgrade.
        super(context, BMDBNAME, null, 4);
    }

    /*
     * override
     */

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Create table wordlist
        db.execSQL("CREATE TABLE " + TBWORDLST + "("
                +TBWORDLST_ID        + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +TBWORDLST_TERM      + " TEXT NOT NULL , "
                +TBWORDLST_TYPE      + " INTEGER , "
                +TBWORDLST_ISDELETED + " INTEGER , "
                +TBWORDLST_CONTENT   + " TEXT , "
                +TBWORDLST_COMMENTS  + " TEXT , "
                +TBWORDLST_TIME_CRAT + " INTEGER , "
                +TBWORDLST_TIME_MOD  + " INTEGER "
                +");" );

        // Create table wordaccess; viewevent 0 means a visit
        db.execSQL("CREATE TABLE " + TBWORDACCESS + "("
                +TBWORDACCESS_ID         + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                +TBWORDACCESS_TERMID     + " INTEGER NOT NULL , "
                +TBWORDACCESS_VIEWEVENT  + " INTEGER NOT NULL , "
                +TBWORDACCESS_VIEWACCTIME+ " INTEGER NOT NULL , "
                +TBWORDACCESS_VIEWTIMESPAN+ " INTEGER "
                +");" );
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them, so all saved words, notes and
        // access records are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TBWORDLST);
        db.execSQL("DROP TABLE IF EXISTS " + TBWORDACCESS);
        onCreate(db);
    }

    /* 
     * Utility query for database
     */

    public final long addNote(String term, String content, boolean iscfm) {
        // Notes pass iscfm through, so an existing live note is overwritten only when the caller
        // confirms.
        return this.upsertWord(1, term, content, iscfm);
    }

    public final long addWord(String term, String content) {
        // Words always pass confirmation, yet upsertWord still never turns a live note into a
        // word.
        return this.upsertWord(0, term, content, true);
    }

    /**
     * Returns the row id after an insert or update. Adding a word over a live note returns that
     * note's id and leaves it untouched. Replacing a live note without confirmation returns -2,
     * and a null database or an SQLException gives -1.
     */
    private long upsertWord(int btype, String term, String content, boolean iscfm) {
        SQLiteDatabase mDb = this.getWritableDatabase();
        long newid = -1;
        String[] lstfield = new String[] {
                TBWORDLST_ID,
                TBWORDLST_TERM,
                TBWORDLST_TYPE,
                TBWORDLST_ISDELETED,
                TBWORDLST_CONTENT,
                TBWORDLST_COMMENTS,
        };
        String[] lstArg1 = new String[] {
                term
        };

        if (null == mDb)
            return newid;

        Cursor c = null;
    	try {
            // The lookup matches the term across both types and across deleted rows, and only the
            // first match is used.
            c = mDb.query(TBWORDLST, lstfield, TBWORDLST_TERM + "=?", lstArg1, null, null, null);

            // The update and the insert share these values: isdeleted 0 revives a soft-deleted
            // note, and type is set to btype, so an existing row can switch kind.
            ContentValues value = new ContentValues();
            value.put(TBWORDLST_ISDELETED, 0);
            value.put(TBWORDLST_CONTENT, content);
            value.put(TBWORDLST_TIME_MOD, System.currentTimeMillis());
            value.put(TBWORDLST_TYPE, btype);
            if (c.getCount() > 0) {
                int vidx = c.getColumnIndex(TBWORDLST_ID);
                c.moveToFirst();
                newid = c.getLong(vidx);
                // Only a live non-word row, that is a note not soft-deleted, is protected.
                // Example: term "cat" is note 7; addWord("cat", x) returns 7 unchanged,
                // addNote("cat", y, false) returns -2, and addNote("cat", y, true) falls through
                // and rewrites row 7.
                if (1 != c.getInt(c.getColumnIndex(TBWORDLST_ISDELETED))
                && c.getInt(c.getColumnIndex(TBWORDLST_TYPE)) != 0) {
                    if (btype==0) {
                        // keep the existing note
                        return newid;
                    }
                    if (!iscfm) {
                        // existing note, needs confirmation to overwrite
                        return -2;
                    }
                }

                // The update leaves the existing term, create time and comments as they are.
                int rt = mDb.update(TBWORDLST, value, TBWORDLST_ID+"="+newid, null);
                if (rt < 0)
                    newid = -1;
            } else {
                // Only new rows get the term, a create time and empty comments, because the update
                // path never sets them.
                value.put(TBWORDLST_TERM, term);
                value.put(TBWORDLST_TIME_CRAT, System.currentTimeMillis());
                value.put(TBWORDLST_COMMENTS, "");
                newid = mDb.insertOrThrow(TBWORDLST, null, value);
            }
    	} catch (SQLException e) {
            e.printStackTrace();
            newid = -1;
    	} finally {
            // The finally block also runs for the early returns above, so the cursor is closed on
            // every path.
            if (null != c && !c.isClosed()) {
                c.close();
            }
    	}
        return newid;
    }

    public final Cursor queryWords(boolean sortByTime) {
        return this.queryWordsByType(0, sortByTime);
    }
    public final Cursor queryNotes(boolean sortByTime) {
        return this.queryWordsByType(1, sortByTime);
    }
    /**
     * Returns only the id, term and both times of the rows of btype whose isdeleted is not 1; the
     * caller must close the cursor.
     */
    private Cursor queryWordsByType(int btype, boolean sortByTime) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        String[] lstfield = new String[] {
                TBWORDLST_ID,
                TBWORDLST_TERM,
                TBWORDLST_TIME_CRAT,
                TBWORDLST_TIME_MOD,
                };

        String strOrder = null;
        // With sortByTime the most recently modified rows come first; otherwise the terms are
        // sorted in ascending order.
        if (sortByTime) {
            strOrder = TBWORDLST_TIME_MOD + " DESC";
        } else {
            strOrder = TBWORDLST_TERM + " ASC";
        }

        String[] lstArg2 = new String[] {
                "" + btype, "1"
                };
        cursor = db.query(TBWORDLST, lstfield, TBWORDLST_TYPE + "=? AND " + TBWORDLST_ISDELETED + "<>?", 
                lstArg2, null, null, strOrder);

        return cursor;
    }

    /**
     * Returns the row, with its content and comments, whatever its type or deleted state; an
     * unknown id gives an empty cursor.
     */
    public final Cursor queryWordById(long id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        String[] lstfield = new String[] {
                TBWORDLST_ID,
                TBWORDLST_TERM,
                TBWORDLST_TIME_CRAT,
                TBWORDLST_TIME_MOD,
                TBWORDLST_CONTENT,
                TBWORDLST_COMMENTS,
                };
        
        String[] lstArg1 = new String[] {
            "" + id
            };
        cursor = db.query(TBWORDLST, lstfield, TBWORDLST_ID+"=?", lstArg1, null, null, null);

        return cursor;
    }

    /**
     * Removes one row by id. A note is soft-deleted, so its term remains for upsertWord to revive;
     * a row of any other type is deleted along with its access records. An unknown id does
     * nothing, and any SQLException is swallowed.
     */
    public final void deleteWordById(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] lstfield = new String[] {
                TBWORDLST_ID,
                TBWORDLST_TYPE,
                };
        String[] lstArg1 = new String[] {
            "" + id
            };

        Cursor c = null;
    	try {
                c = db.query(TBWORDLST, lstfield, TBWORDLST_ID+"=?", lstArg1, null, null, null);

            	if (c.getCount() > 0) {
                int fldType = c.getColumnIndex(TBWORDLST_TYPE);
                c.moveToFirst();
                switch(c.getInt(fldType)) {
                case 1: {
                	// note type
                        ContentValues value = new ContentValues();
                        value.put(TBWORDLST_ISDELETED, 1);
                        value.put(TBWORDLST_TIME_MOD, System.currentTimeMillis());
                        
                    value.put(TBWORDLST_CONTENT, "");
                    
                    db.update(TBWORDLST, value, TBWORDLST_ID+"=?", lstArg1);
                	} break;
                default:
                    db.delete(TBWORDLST, TBWORDLST_ID+"=?", lstArg1);
                    db.delete(TBWORDACCESS, TBWORDACCESS_TERMID+"=?", lstArg1);
                }
            }
    	} catch (SQLException e) {
    	} finally {
    		if (null != c && !c.isClosed()) {
    			c.close();
    		}
    	}

    }

    public final void deleteNotes() {
        this.deleteByType(1);
    }

    public final void deleteWords() {
        this.deleteByType(0);
    }

    /**
     * Does what deleteWordById does, but for every row of btype, with the same soft delete for
     * notes; the access records of notes are kept.
     */
    private void deleteByType(int btype) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] lstArg1 = new String[] {
            "" + btype
            };
        try {
            switch(btype) {
            case 1: {
                ContentValues value = new ContentValues();
                value.put(TBWORDLST_ISDELETED, 1);
                value.put(TBWORDLST_TIME_MOD, System.currentTimeMillis());
                value.put(TBWORDLST_CONTENT, "");

                db.update(TBWORDLST, value, TBWORDLST_TYPE+"=?", lstArg1);
            } break;
            default:
                // remove the access records of the terms of this type before the terms
                db.delete(TBWORDACCESS, TBWORDACCESS_TERMID + " IN (SELECT " + TBWORDLST_ID + " FROM " + TBWORDLST
                        + " WHERE " + TBWORDLST_TYPE + "=?)", lstArg1);
                // The access records must be deleted first, because deleting these rows earlier
                // would leave the subquery with no ids to match.
                db.delete(TBWORDLST, TBWORDLST_TYPE+"=?", lstArg1);
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Overwrites the term, content, comments and modify time of the row with note.id, whatever its
     * type; type, isdeleted and create time stay unchanged. Returns the number of rows changed,
     * which is 0 for an unknown id.
     */
    public final int updateNote(TermNotes note) {

        SQLiteDatabase db = this.getWritableDatabase();
        String[] argidxs = new String[] {"" + note.id};

        ContentValues value = new ContentValues();
        value.put(TBWORDLST_TERM, note.term);
        value.put(TBWORDLST_CONTENT, note.content);
        value.put(TBWORDLST_COMMENTS, note.comments);
        value.put(TBWORDLST_TIME_MOD, note.modifyTime);

        int rows = db.update(TBWORDLST, value, TBWORDLST_ID + "=?", argidxs);

        return rows;
    }

    /**
     * Records one visit with viewevent 0 and stores its length as leaveTime minus accessTime; for
     * example, 5000 and 8000 give 3000. The insert returns the new row id, or -1 on failure.
     */
    public final long insertAccess(long termid, long accessTime, long leaveTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(TBWORDACCESS_TERMID, termid);
        value.put(TBWORDACCESS_VIEWEVENT, 0);
        value.put(TBWORDACCESS_VIEWACCTIME, accessTime);
        value.put(TBWORDACCESS_VIEWTIMESPAN, leaveTime - accessTime);

        return db.insert(TBWORDACCESS, null, value);
    }

}
