/*
 * FileInputStream over a descriptor that jumps to absolute byte offsets by moving its file
 * channel's position.
 */
package com.vellatec.jni;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public final class SeekableFileInputStream extends FileInputStream {
	
	public SeekableFileInputStream(FileDescriptor fd) {
		super(fd);
	}
	
	public final void seek(long pos) throws IOException {
		super.getChannel().position(pos);
	}
}
