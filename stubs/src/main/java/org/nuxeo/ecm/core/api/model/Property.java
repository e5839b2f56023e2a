// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.model;

import java.io.Serializable;
import java.util.Calendar;

public class Property {

	private final Serializable value;

	public Property(Serializable value) {
		this.value = value;
	}

	public Serializable getValue() {
		return value;
	}

	public <T> T getValue(Class<T> type) {
		if (type == String.class) {
			return type.cast(String.valueOf(value));
		}
		return type.cast(value instanceof Calendar ? ((Calendar) value).getTime() : value);
	}
}
