// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.schema.types;

public class Schema {

	private final String name;

	private final Field[] fields;

	public Schema(String name, Field... fields) {
		this.name = name;
		this.fields = fields;
	}

	public String getName() {
		return name;
	}

	public Field[] getFields() {
		return fields;
	}
}
