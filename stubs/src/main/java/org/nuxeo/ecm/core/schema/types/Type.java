// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema.types;

public class Type {

	private final String name;

	public Type(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
