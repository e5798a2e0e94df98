package com.vellatec.SeederDict;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of a dictionary entry. writeToParcel writes mode, path, name and description in
 * that order, and FileInfoCreator must read them back in the same order.
 */
public class FileInfo implements Parcelable
{
    int 	mode;
    String 	path;
    String 	name;
    String 	description;
    
    public final static Parcelable.Creator CREATOR = new FileInfoCreator();
    
	/**
	 * @return the mode
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * @param mode the mode to set
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * @param path the path to set
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * @param string the description to set
	 */
	public final void setDescription(String string) {
		description = string;
	}

	public final String getDescription() {
		return description;
	}

	public int describeContents()
    {
    	return 0;
    }

	@Override
	public String toString()
    {
    	// The list shows the name; this returns null if no name was set.
    	return name;
    }
    
	public void writeToParcel(Parcel dest, int flag)
	{
		dest.writeInt(mode);
		dest.writeString(path);
		dest.writeString(name);
		dest.writeString(description);
	}
}
