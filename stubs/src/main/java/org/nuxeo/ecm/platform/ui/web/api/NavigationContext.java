// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.platform.ui.web.api;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.repository.Repository;

/** A navegacao da pagina de um usuario: o documento corrente e a sessao desse usuario. */
public class NavigationContext {

	private final Repository repository;

	private final NuxeoPrincipal user;

	private CoreSession documentManager;

	private DocumentModel currentDocument;

	public NavigationContext(Repository repository, NuxeoPrincipal user) {
		this.repository = repository;
		this.user = user;
	}

	public CoreSession getOrCreateDocumentManager() throws ClientException {
		if (documentManager == null) {
			documentManager = new CoreSession(repository, user);
		}
		return documentManager;
	}

	public DocumentModel getCurrentDocument() {
		return currentDocument;
	}

	/**
	 * Only stores the document; Nuxeo's navigation context also raises navigation events.
	 */
	public String navigateToDocument(DocumentModel doc) {
		currentDocument = doc;
		return "view_documents";
	}

	public String goHome() {
		currentDocument = null;
		return "home";
	}
}
