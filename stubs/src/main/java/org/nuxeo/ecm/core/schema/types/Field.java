// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema.types;

public class Field {

	private final QName name;

	private final Type type;

	public Field(String localName, String typeName) {
		this.name = new QName(localName);
		this.type = new Type(typeName);
	}

	public QName getName() {
		return name;
	}

	public Type getType() {
		return type;
	}
}
