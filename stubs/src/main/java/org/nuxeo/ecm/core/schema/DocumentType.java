// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DocumentType {

	private final String name;

	private final Set<String> facets;

	public DocumentType(String name, String... facets) {
		this.name = name;
		this.facets = new HashSet<String>(Arrays.asList(facets));
	}

	public String getName() {
		return name;
	}

	public Set<String> getFacets() {
		return facets;
	}
}
