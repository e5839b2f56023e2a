// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.event.impl;

import java.security.Principal;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.Event;

/** O contexto de um evento de documento; os ouvintes do host leem o documento. */
public class DocumentEventContext {

	private final DocumentModel sourceDocument;

	public DocumentEventContext(CoreSession coreSession, Principal principal, DocumentModel sourceDocument) {
		this.sourceDocument = sourceDocument;
	}

	public DocumentModel getSourceDocument() {
		return sourceDocument;
	}

	public Event newEvent(String name) {
		return new Event(name, this);
	}
}
