// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

public class IdRef implements DocumentRef {

	private static final long serialVersionUID = 1L;

	private final String value;

	public IdRef(String value) {
		this.value = value;
	}

	public Object reference() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
