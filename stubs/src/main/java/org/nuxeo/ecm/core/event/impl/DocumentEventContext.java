// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.event.impl;

import java.security.Principal;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.Event;

public class DocumentEventContext {

	private final CoreSession coreSession;

	private final Principal principal;

	private final DocumentModel sourceDocument;

	public DocumentEventContext(CoreSession coreSession, Principal principal, DocumentModel sourceDocument) {
		this.coreSession = coreSession;
		this.principal = principal;
		this.sourceDocument = sourceDocument;
	}

	public CoreSession getCoreSession() {
		return coreSession;
	}

	public Principal getPrincipal() {
		return principal;
	}

	public DocumentModel getSourceDocument() {
		return sourceDocument;
	}

	public Event newEvent(String name) {
		return new Event(name, this);
	}
}
