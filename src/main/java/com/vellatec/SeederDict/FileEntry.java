package com.vellatec.SeederDict;

public final class FileEntry implements Comparable {
	public final String name;
	public final long size;
	public final boolean isFile;
	public final boolean isParent;

	public FileEntry(FileListView fileListView,
			String name,
			boolean isFile,
			boolean isParent) {
		this.owner = fileListView;
		this.name = name;
		this.size = 0;
		this.isFile = isFile;
		this.isParent = isParent;
	}

	/**
	 * The parent entry compares less than any other, so ".." comes first; then entries whose isFile
	 * is false (folders) come before the others (files), and same-kind entries compare by name.
	 */
	@Override
	public final int compareTo(Object another) {
		FileEntry e = (FileEntry) another;
		int c = 0;
		if (isParent) {
			c = -1;
		} else if (e.isParent) {
			c = 1;
		} else {
			// ..以外はディレクトリとファイルであわせる
			if (isFile)
				c = e.isFile ? 0 : 1;
			else
				c = e.isFile ? -1 : 0;
			// 同じ種類のエントリで名前合わせる
			if (c == 0) {
				c = this.name.compareTo(e.name);
			}
		}
		return c;
	}
	final FileListView owner;
}
