// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.model;

import org.nuxeo.ecm.core.schema.DocumentType;

/** O documento como a politica de seguranca o recebe. */
public class Document {

	private final DocumentType type;

	public Document(DocumentType type) {
		this.type = type;
	}

	public DocumentType getType() {
		return type;
	}
}
