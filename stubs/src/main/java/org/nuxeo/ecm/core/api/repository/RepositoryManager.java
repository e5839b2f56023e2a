// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.repository;

import java.util.HashMap;
import java.util.Map;

public class RepositoryManager {

	private final Map<String, Repository> repositories = new HashMap<String, Repository>();

	public void addRepository(Repository repository) {
		repositories.put(repository.getName(), repository);
	}

	public Repository getRepository(String name) {
		return repositories.get(name);
	}
}
