// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.event;

import java.util.ArrayList;
import java.util.List;

import org.nuxeo.ecm.core.api.ClientException;

/** Entrega cada evento aos ouvintes do host: aqui, a lista que o host le. */
public class EventProducer {

	private final List<Event> events = new ArrayList<Event>();

	public void fireEvent(Event event) throws ClientException {
		events.add(event);
	}

	public List<Event> getEvents() {
		return events;
	}
}
