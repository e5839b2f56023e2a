// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.event;

import org.nuxeo.ecm.core.event.impl.DocumentEventContext;

public class Event {

	private final String name;

	private final DocumentEventContext context;

	public Event(String name, DocumentEventContext context) {
		this.name = name;
		this.context = context;
	}

	public String getName() {
		return name;
	}

	public DocumentEventContext getContext() {
		return context;
	}
}
