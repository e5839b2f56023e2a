// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.repository;

import java.util.LinkedHashMap;
import java.util.Map;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.runtime.api.Framework;

public class Repository {

	private final String name;

	/** Os documentos do repositorio, por id, compartilhados por todas as sessoes. */
	private final Map<String, DocumentModel> documents = new LinkedHashMap<String, DocumentModel>();

	public Repository(String name) {
		this.name = name;
		new CoreSession(this, null).createDocument(new DocumentModel(null, "", "Root"));
	}

	public String getName() {
		return name;
	}

	public Map<String, DocumentModel> getDocuments() {
		return documents;
	}

	public CoreSession open() {
		return new CoreSession(this, Framework.getPrincipal());
	}

	public static void close(CoreSession session) {
		session.closed = true;
	}
}
