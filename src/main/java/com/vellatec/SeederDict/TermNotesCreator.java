/*
 * Rebuilds TermNotes objects from a Parcel for Android's Parcelable mechanism.
 */
package com.vellatec.SeederDict;

import android.os.Parcel;
import android.os.Parcelable;

final class TermNotesCreator implements Parcelable.Creator {
	
	@Override
	public final TermNotes createFromParcel(Parcel in) {
		// The fields must be read in the same order and with the same types as they were written:
		// type, id, both times, then term, content and comments.
		TermNotes t = new TermNotes();
		t.type = in.readInt();
		t.id = in.readLong();
		t.createTime = in.readLong();
		t.modifyTime = in.readLong();
		t.term = in.readString();
		t.content = in.readString();
		t.comments = in.readString();
		return t;
	}
	@Override
	public final TermNotes[] newArray(int size) {
		return new TermNotes[size];
	}

}
