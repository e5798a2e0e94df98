/*
 * Persists dictionary directories, scanned dictionaries and dictionary groups in one
 * SharedPreferences object. Each list is stored as a count key plus one key per item with the
 * index appended. Groups live under group0, group1 and so on, each holding its file count, with
 * its name, selection and file names under suffixed keys; group_total and group_current cover the
 * whole list. Every write commits before returning.
 */
package com.vellatec.SeederDict;

import android.content.SharedPreferences;

public final class SettingsStore {
    private SharedPreferences prefs;
    
    public SettingsStore(SharedPreferences prefs_) {
	this.prefs = prefs_;
    }

    /**
     * Writes the new count and items, then removes leftovers past the new length, using the count
     * stored before the call. Saving three strings over five removes prefix3 and prefix4. A
     * missing old count reads as -1, so nothing is removed.
     */
    private boolean saveStringArray(final String key, final String itemPrefix, final String[] strings) {
	int count = prefs.getInt(key, -1);
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt(key, strings.length);
	int i = 0;
	for(i = 0; i < strings.length; i++) {
	    editor.putString(itemPrefix + i, strings[i]);
	}
	if(count > i) {
	    for(; i < count; i++) {
		editor.remove(itemPrefix + i);
	    }
	}
	editor.commit();
	return true;
    }
    
    /**
     * Returns null when the count is missing or not positive, and an empty string for any absent
     * item.
     */
    private String[] loadStringArray(final String key, final String itemPrefix) {
	String[] strings = null;
	int count = prefs.getInt(key, -1);
	if(count > 0) {
	    strings = new String[count];
	    for(int i = 0; i < count; i++) {
		strings[i] = prefs.getString(itemPrefix+i, "");
	    }
	}
	return strings;
    }

    /**
     * Works like saveStringArray, with file names under key plus .file_name and the group name
     * under key plus .name. A null array is saved as count zero, so every old file name is
     * removed.
     */
    private boolean saveFileGroup(final String key, final String groupName,
	    final String[] files) {
	int origFileCount = prefs.getInt(key, -1);
	SharedPreferences.Editor editor = prefs.edit();
	int i = 0;
	if(files==null){
	    editor.putInt(key, 0);
	} else {
	    editor.putInt(key, files.length);
	    for(i = 0; i < files.length; i++) {
		editor.putString(key+".file_name"+i, files[i]);
	    }
	}
	if(origFileCount > i) {
	    for(; i < origFileCount; i++) {
		editor.remove(key+".file_name"+i);
	    }
	}
	editor.putString(key+".name", groupName);
	editor.commit();
	return true;
    }

    /**
     * Returns -1 for a group that was never saved.
     */
    public final int getGroupFileCount(final int groupIndex) {
	return prefs.getInt("group"+groupIndex, -1);
    }

    /**
     * Store the content scale
     * @param newContentScale The new content scale setting
     */
    public final void setContentScale(final float newContentScale) {
	SharedPreferences.Editor editor = prefs.edit();
	editor.putFloat("content_scale", newContentScale);
	editor.commit();
    }

    public final void setQuitConfirm(final boolean quitConfirm) {
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("quit_confirm", quitConfirm);
	editor.commit();
    }

    public final boolean isQuitConfirm() {
	return prefs.getBoolean("quit_confirm", true);
    }

    /**
     * Only the upper bound is checked: an index at or past group_total returns false without
     * writing.
     */
    public final boolean setGroupSelected(final int groupIndex, final int fileIndex) {
	if(this.getGroupTotal() <= groupIndex) {
	    return false;
	}
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt("group"+groupIndex+".selected", fileIndex);
	editor.commit();
	return true;
    }

    /**
     * Overwrites an existing group, or appends at index group_total, which then grows by one; any
     * later index returns false, so no gaps form. With two groups, setGroup(2, ...) creates group2
     * and sets the total to 3, while setGroup(3, ...) fails.
     */
    public final boolean setGroup(final int groupIndex, final String groupName, final String[] files) {
	boolean ret = false;
	int total = getGroupTotal();
	if(total<0) total = 0;
	if(total >= groupIndex) {
	    saveFileGroup("group"+groupIndex, groupName, files);
	    if(total == groupIndex) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("group_total", total+1);
		editor.commit();
	    }
	    ret = true;
	}
	return ret;
    }

    public final boolean saveScanedDictTypes(final int[] types) {
	int origCount = prefs.getInt("scaned_dicts", -1);
	SharedPreferences.Editor editor = prefs.edit();
	
	editor.putInt("scaned_dicts", types.length);
	int i = 0;
	for(i = 0; i < types.length; i++) {
	    editor.putInt("scaned_dict_type"+i, types[i]);
	}
	if(origCount > i) {
	    for(; i < origCount; i++) {
		editor.remove("scaned_dict_type"+i);
	    }
	}
	
	editor.commit();
	return true;
    }

    public final boolean setDictDirs(final String[] dirs) {
	return saveStringArray("dict_dirs", "dict_dir_name", dirs);
    }

    public final String getGroupName(final int groupIndex) {
	if(this.getGroupTotal() > groupIndex) {
	    return prefs.getString("group"+groupIndex+".name", null);
	}
	else return null;
    }

    public final void setShowContentToolbar(final boolean showToolbar) {
	SharedPreferences.Editor editor = prefs.edit();
	editor.putBoolean("show_content_toolbar", showToolbar);
	editor.commit();
    }

    /**
     * @return true if fullscreen is enabled, false otherwise
     */
    public final boolean isFullscreenEnabled() {
	return prefs.getBoolean("fullscreen_enabled", false);
    }

    /**
     * Uses the same index rule as setGroup. The new group gets selection 0, and group_current
     * moves up if it pointed at or after the inserted slot. With three groups, current 1 and an
     * insert at 1, groups 1 and 2 move to 2 and 3 and current becomes 2.
     */
    public final boolean insertGroup(final int groupIndex, final String groupName, final String[] files) {
	boolean ret = false;
	int total = getGroupTotal();
	if(total<0)
	    total=0;
	if(total >= groupIndex) {
	    // Copies from the end backwards so no group is overwritten before it moves. The first copy
	    // appends and raises group_total, which lets the setGroupSelected that follows pass its
	    // bounds check.
	    for(int i = total; i > groupIndex; i--) {
		setGroup(i, getGroupName(i-1), getGroupFiles(i-1));
		setGroupSelected(i, getGroupSelected(i-1));
	    }
	    setGroup(groupIndex, groupName, files);
	    setGroupSelected(groupIndex, 0);
	    int groupCurrent = getGroupCurrent();
	    if(groupIndex<=groupCurrent && groupCurrent<total) {
		setGroupCurrent(groupCurrent+1);
	    }
	    ret = true;
	}
	return ret;
    }

    /**
     * Shifts the file names after fileIndex down one slot, drops the last slot and lowers the
     * count; removing index 1 from a, b, c leaves a, c. A group without files is left unchanged.
     */
    public final boolean removeGroupFile(final int groupIndex, final int fileIndex) {
	int total = getGroupFileCount(groupIndex);
	if(total > 0) {
	    SharedPreferences.Editor editor = prefs.edit();
	    int i;
	    for(i=fileIndex;i<total-1;i++) {
		String fileName = prefs.getString("group"+groupIndex
			+".file_name"+(i+1), null);
		editor.putString("group"+groupIndex+".file_name"+i, fileName);
	    }
	    editor.remove("group"+groupIndex+".file_name"+i);
	    editor.putInt("group"+groupIndex, total-1);
	    editor.commit();
	    return true;
	}
	return true;
    }

    public final boolean setScanedDictPaths(final String[] paths) {
	return saveStringArray("scaned_dicts", "scaned_dict_path", paths);
    }

    /**
     * Returns 0 both for an unset selection and for an index past the group total.
     */
    public final int getGroupSelected(final int groupIndex) {
	if(this.getGroupTotal() > groupIndex) {
	    return prefs.getInt("group"+groupIndex+".selected", 0);
	}
	return 0;
    }

    /**
     * @return true if the content toolbar must be displayed.
     */
    public final boolean isShowContentToolbar() {
	return prefs.getBoolean("show_content_toolbar", true);
    }

    public final boolean setScanedDictNames(final String[] names) {
	return saveStringArray("scaned_dicts", "scaned_dict_name", names);
    }

    public final float getContentScale() {
	return prefs.getFloat("content_scale", 0f);
    }

    public final boolean setScanedDictDescs(final String[] descs) {
	return saveStringArray("scaned_dicts", "scaned_dict_desc", descs);
    }

    /**
     * Returns null for an index at or past group_total, or when the group has no files.
     */
    public final String[] getGroupFiles(final int groupIndex) {
	if(this.getGroupTotal() <= groupIndex) {
	    return null;
	}
	return loadStringArray("group"+groupIndex, "group"+groupIndex+".file_name");
    }

    public final int getDictDirCount() {
	return prefs.getInt("dict_dirs", -1);
    }

    public final boolean setGroupCurrent(final int groupIndex) {
	if(this.getGroupTotal() <= groupIndex) {
	    return false;
	}
	SharedPreferences.Editor editor = prefs.edit();
	editor.putInt("group_current", groupIndex);
	editor.commit();
	return true;
    }

    public final int getScanedDictCount() {
	return prefs.getInt("scaned_dicts", -1);
    }

    /**
     * Adjusts group_current before shifting, while group_total still includes the removed group so
     * that setGroupCurrent's check passes. Removing the last group while it is current moves
     * current back one slot, unless it is group 0. Removing a group below current lowers current
     * by one, so with three groups and current 2, removing group 0 leaves current 1.
     */
    public final boolean removeGroup(final int index) {
	boolean ret = false;
	int total = getGroupTotal();
	if(total > index) {
	    int i = index;
	    int groupCurrent = getGroupCurrent();
	    
	    if(index==groupCurrent && index+1 == getGroupTotal()) {
		if(index>0) {
		    setGroupCurrent(index-1);
		}
	    }
	    groupCurrent = getGroupCurrent();
	    if(index < groupCurrent) {
		setGroupCurrent(groupCurrent-1);
	    }
	    
	    // Each later group moves down one slot, which leaves a duplicate in the last slot; that
	    // duplicate is deleted below.
	    for(; i < total-1; i++) {
		setGroup(i, getGroupName(i+1), getGroupFiles(i+1));
		setGroupSelected(i, getGroupSelected(i+1));
	    }
	    // After the loop i is total-1, whose files, name, selection and count are removed.
	    int fileCount = prefs.getInt("group"+i, -1);
	    SharedPreferences.Editor editor = prefs.edit();
	    for(int j = 0; j < fileCount; j++) {
		editor.remove("group"+i+".file_name"+j);
	    }
	    editor.remove("group"+i+".name");
	    editor.remove("group"+i+".selected");
	    editor.remove("group"+i);
	    editor.putInt("group_total", total-1);
	    editor.commit();
	    ret = true;
	}
	return ret;
    }

    /**
     * Moves the name, path, description and type of each later dictionary down one slot, then
     * deletes the last slot and lowers scaned_dicts. With nothing stored, only the count key is
     * removed.
     */
    public final boolean removeScanedDict(final int index) {
	int total = prefs.getInt("scaned_dicts", -1);
	SharedPreferences.Editor editor = prefs.edit();

	if(total > 0) {
	    int i = 0;
	    for(i = index; i < total-1; i++) {
		String nameItem = prefs.getString("scaned_dict_name" + (i+1), null);
		editor.putString("scaned_dict_name" + i, nameItem);
		String pathItem = prefs.getString("scaned_dict_path" + (i+1), null);
		editor.putString("scaned_dict_path" + i, pathItem);
		String descItem = prefs.getString("scaned_dict_desc" + (i+1), null);
		editor.putString("scaned_dict_desc" + i, descItem);
		int typeItem = prefs.getInt("scaned_dict_type" + (i+1), -1);
		editor.putInt("scaned_dict_type" + i, typeItem);
	    }
	    editor.remove("scaned_dict_name" + i);
	    editor.remove("scaned_dict_path" + i);
	    editor.remove("scaned_dict_desc" + i);
	    editor.remove("scaned_dict_type" + i);
	    editor.putInt("scaned_dicts", total-1);
	} else {
	    editor.remove("scaned_dicts");
	}

	editor.commit();
	return true;
    }

    public final String[] getScanedDictPaths() {
	return loadStringArray("scaned_dicts", "scaned_dict_path");
    }

    public final String[] getScanedDictNames() {
	return loadStringArray("scaned_dicts", "scaned_dict_name");
    }

    public final String[] getScanedDictDescs() {
	return loadStringArray("scaned_dicts", "scaned_dict_desc");
    }


    /**
     * Mirrors loadStringArray for the type list: it returns null when none are stored and -1 for a
     * missing entry.
     */
    public final int[] getScanedDictTypes() {
	int[] scanedTypes = null;
	int scanedCount = prefs.getInt("scaned_dicts", -1);
	if(scanedCount > 0) {
	    scanedTypes = new int[scanedCount];
	    for(int i = 0; i < scanedCount; i++) {
		scanedTypes[i] = prefs.getInt("scaned_dict_type"+i, -1);
	    }
	}
	return scanedTypes;
    }

    public final int getGroupCurrent() {
	return prefs.getInt("group_current", -1);
    }

    /**
     * Defaults to 0, while getGroupNames reads the same key with a -1 default; both treat a
     * missing total as no groups.
     */
    public final int getGroupTotal() {
	return prefs.getInt("group_total", 0);
    }

    /**
     * Returns null when there are no groups and an empty string for a missing name.
     */
    public final String[] getGroupNames() {
	String[] groupNames = null;
	int total = prefs.getInt("group_total", -1);
	if(total > 0) {
	    groupNames = new String[total];
	    for(int i = 0; i < total; i++) {
		groupNames[i] = prefs.getString("group"+i+".name", "");
	    }
	}
	return groupNames;
    }


    /**
     * Removes every item of all four scanned lists up to the stored count, then the count itself;
     * with no count the loop is skipped.
     */
    public final boolean clearScanedDicts() {
	int total = prefs.getInt("scaned_dicts", -1);
	SharedPreferences.Editor editor = prefs.edit();

	for(int i = 0; i < total; i++) {
	    editor.remove("scaned_dict_name" + i);
	    editor.remove("scaned_dict_path" + i);
	    editor.remove("scaned_dict_desc" + i);
	    editor.remove("scaned_dict_type" + i);
	}
	editor.remove("scaned_dicts");

	editor.commit();
	return true;
    }

    /**
     * Removes scanned dictionaries, then every group from the last down so no shifting is needed,
     * then the group keys and dictionary directories. Content scale, quit confirmation, fullscreen
     * and toolbar keys are kept.
     */
    public final boolean clearAll() {
	clearScanedDicts();

	int total = prefs.getInt("group_total", -1);
	for(int i = total; i > 0; i--) {
	    removeGroup(i-1);
	}
	SharedPreferences.Editor editor = prefs.edit();
	editor.remove("group_total");
	editor.remove("group_current");
	editor.commit();

	total = prefs.getInt("dict_dirs", -1);
	editor = prefs.edit();
	for(int i = 0; i < total; i++) {
	    editor.remove("dict_dir_name" + i);
	}
	editor.remove("dict_dirs");
	editor.commit();

	return true;
    }
}
