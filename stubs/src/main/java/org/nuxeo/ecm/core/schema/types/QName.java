// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema.types;

public class QName {

	private final String localName;

	public QName(String localName) {
		this.localName = localName;
	}

	public String getLocalName() {
		return localName;
	}
}
