/*
 * A term note holding type, id, creation and modification times, term text, content and comments,
 * passed between components as a Parcelable. Its toString shows only the term.
 */
package com.vellatec.SeederDict;

import android.os.Parcel;
import android.os.Parcelable;

public class TermNotes implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new TermNotesCreator();
	
	int type;
	
	long id;
	
	long createTime;
	
	long modifyTime;
	
	String term;
	
	String content;
	
	String comments;

	
	@Override
	public int describeContents() {
		return 0;
	}

	
	@Override
	public String toString()
	{
		return term;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as one int, three longs, then three strings; a reader must use exactly this
		// order.
		dest.writeInt(type);
		dest.writeLong(id);
		dest.writeLong(createTime);
		dest.writeLong(modifyTime);
		dest.writeString(term);
		dest.writeString(content);
		dest.writeString(comments);
	}

}
