/*
 * Opens streams by path: read-only for bundled assets, read and write for files; each may throw
 * IOException.
 */
package com.RalvoNix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
	public InputStream readAsset(String path) throws IOException;
	public InputStream readFile(String path) throws IOException;	
	public OutputStream writeFile(String path) throws IOException;
}
