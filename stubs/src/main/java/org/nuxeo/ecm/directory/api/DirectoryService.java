// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.directory.api;

import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.directory.Directory;

public class DirectoryService {

	private final Map<String, Directory> directories = new HashMap<String, Directory>();

	public void registerDirectory(Directory directory) {
		directories.put(directory.getName(), directory);
	}

	public Directory getDirectory(String name) {
		return directories.get(name);
	}
}
