// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.nuxeo.ecm.core.NXCore;
import org.nuxeo.ecm.core.api.repository.Repository;
import org.nuxeo.ecm.core.api.security.ACE;
import org.nuxeo.ecm.core.api.security.ACL;
import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.api.security.Access;
import org.nuxeo.ecm.core.api.security.SecurityConstants;
import org.nuxeo.ecm.core.lifecycle.LifeCycle;
import org.nuxeo.ecm.core.lifecycle.LifeCycleService;
import org.nuxeo.ecm.core.model.Document;
import org.nuxeo.ecm.core.schema.NXSchema;
import org.nuxeo.ecm.core.security.SecurityPolicy;
import org.nuxeo.ecm.core.security.SecurityService;
import org.nuxeo.runtime.api.Framework;

/** Uma sessao de um usuario sobre um repositorio; todas as sessoes do repositorio veem os mesmos documentos. */
public class CoreSession {

	private static final Pattern QUERY = Pattern.compile("SELECT \\* FROM (\\w+)(?:\\s+WHERE\\s+(.*))?",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern CONDITION = Pattern.compile("([\\w:]+)\\s*(=|<>|!=)\\s*'(.*)'");

	final Repository repository;

	private final NuxeoPrincipal principal;

	/** Marcada por Repository.close: a sessao nao serve mais. */
	public boolean closed;

	public CoreSession(Repository repository, NuxeoPrincipal principal) {
		this.repository = repository;
		this.principal = principal;
	}

	private Map<String, DocumentModel> documents() {
		if (closed) {
			throw new IllegalStateException("SESSAO FECHADA");
		}
		return repository.getDocuments();
	}

	/** Cria o documento sob o do caminho parentPath, no estado inicial do ciclo de vida do seu tipo. */
	public DocumentModel createDocument(DocumentModel doc) {
		// No permission is checked here, and a parentPath that matches no document leaves parentId
		// null, whereas Nuxeo checks AddChildren on the parent and fails when the parent is
		// missing.
		for (DocumentModel parent : documents().values()) {
			if (parent.getPathAsString().equals(doc.parentPath)) {
				doc.parentId = parent.id;
			}
		}
		doc.id = UUID.randomUUID().toString();
		LifeCycleService lifeCycles = NXCore.getLifeCycleService();
		doc.lifeCyclePolicy = lifeCycles == null ? null : lifeCycles.getLifeCycleNameFor(doc.getType());
		if (doc.lifeCyclePolicy != null) {
			doc.currentLifeCycleState = lifeCycles.getLifeCycleByName(doc.lifeCyclePolicy).getInitialStateName();
		}
		documents().put(doc.id, doc);
		return doc;
	}

	public boolean followTransition(DocumentRef ref, String transition) throws ClientException {
		DocumentModel doc = getDocument(ref);
		LifeCycle lifeCycle = NXCore.getLifeCycleService().getLifeCycleByName(doc.lifeCyclePolicy);
		if (!lifeCycle.getAllowedStateTransitionsFrom(doc.currentLifeCycleState).contains(transition)) {
			throw new ClientException("TRANSICAO NAO PERMITIDA: " + transition);
		}
		doc.currentLifeCycleState = lifeCycle.getDestinationStateName(transition);
		return true;
	}

	public DocumentModel getDocument(DocumentRef ref) throws ClientException {
		// There is no Browse or Read check here; Nuxeo refuses a document that the session's
		// principal may not browse.
		DocumentModel doc = documents().get(ref.reference());
		if (doc == null) {
			throw new ClientException("DOCUMENTO NAO ENCONTRADO: " + ref);
		}
		return doc;
	}

	public DocumentModel getParentDocument(DocumentRef ref) throws ClientException {
		return documents().get(getDocument(ref).parentId);
	}

	/** Uma copia: muda-la nao muda o documento ate setACP. */
	public ACP getACP(DocumentRef ref) throws ClientException {
		return getDocument(ref).acp.copy();
	}

	public void setACP(DocumentRef ref, ACP acp, boolean overwrite) throws ClientException {
		DocumentModel doc = getDocument(ref);
		if (overwrite) {
			doc.acp = acp.copy();
		} else {
			for (ACL acl : acp.getACLs()) {
				doc.acp.addACL(acl);
			}
		}
	}

	public DocumentModel saveDocument(DocumentModel doc) throws ClientException {
		documents().put(doc.id, doc);
		return doc;
	}

	public void save() throws ClientException {
		// em memoria: cada mudanca ja esta gravada
	}

	public String getRepositoryName() {
		return repository.getName();
	}

	public Principal getPrincipal() {
		return principal;
	}

	public boolean isStateSharedByAllThreadSessions() {
		// This stub always returns true; in Nuxeo the answer depends on the repository backend.
		return true;
	}

	public DocumentModelList query(String nxql) throws ClientException {
		return query(nxql, 0);
	}

	/** SELECT * FROM Tipo [WHERE nome = 'v' [AND nome <> 'v']...]; max 0: sem limite. */
	public DocumentModelList query(String nxql, int max) throws ClientException {
		// Only this narrow form of NXQL is parsed, and anything else throws ClientException; Nuxeo
		// accepts full NXQL, such as OR, LIKE, ORDER BY and other select lists.
		Matcher query = QUERY.matcher(nxql.trim());
		if (!query.matches()) {
			throw new ClientException("NXQL NAO SUPORTADO: " + nxql);
		}
		List<Matcher> conditions = new ArrayList<Matcher>();
		if (query.group(2) != null) {
			for (String condition : query.group(2).split("(?i)\\s+AND\\s+")) {
				Matcher matcher = CONDITION.matcher(condition.trim());
				if (!matcher.matches()) {
					throw new ClientException("CONDICAO NAO SUPORTADA: " + condition);
				}
				conditions.add(matcher);
			}
		}
		DocumentModelList result = new DocumentModelList();
		for (DocumentModel doc : documents().values()) {
			boolean matches = query.group(1).equals("Document") || query.group(1).equals(doc.getType());
			for (Matcher condition : conditions) {
				matches &= condition.group(2).equals("=") == condition.group(3).equals(String.valueOf(valueOf(doc, condition.group(1))));
			}
			if (matches && (max <= 0 || result.size() < max)) {
				result.add(doc);
			}
		}
		return result;
	}

	private static Object valueOf(DocumentModel doc, String name) throws ClientException {
		if (name.equals("ecm:primaryType")) {
			return doc.getType();
		} else if (name.equals("ecm:currentLifeCycleState")) {
			return doc.currentLifeCycleState;
		} else if (name.equals("ecm:uuid")) {
			return doc.id;
		} else if (name.equals("ecm:parentId")) {
			return doc.parentId;
		} else if (name.equals("ecm:name")) {
			return doc.name;
		}
		return doc.getPropertyValue(name);
	}

	/**
	 * Administradores e o sistema sempre; senao cada politica registrada (GRANT ou DENY decide);
	 * senao o primeiro ACE do usuario ou de um de seus grupos com essa permissao ou Everything.
	 */
	public boolean hasPermission(NuxeoPrincipal user, DocumentRef ref, String permission) throws ClientException {
		if (user.isAdministrator()) {
			return true;
		}
		DocumentModel doc = getDocument(ref);
		SecurityService security = Framework.getService(SecurityService.class);
		if (security != null) {
			Document document = new Document(NXSchema.getSchemaManager().getDocumentType(doc.getType()));
			String[] groups = user.getAllGroups().toArray(new String[0]);
			for (SecurityPolicy policy : security.getPolicies()) {
				Access access = policy.checkPermission(document, doc.acp, user, permission, new String[] { permission }, groups);
				if (access != Access.UNKNOWN) {
					return access == Access.GRANT;
				}
			}
		}
		// Only the document's own ACLs are read, so no ACL is inherited from parents and no
		// permission group, such as ReadWrite implying Read, is expanded, unlike Nuxeo.
		for (ACL acl : doc.acp.getACLs()) {
			for (ACE ace : acl.getACEs()) {
				if ((ace.getUsername().equals(user.getName()) || user.getAllGroups().contains(ace.getUsername()))
						&& (ace.getPermission().equals(permission) || ace.getPermission().equals(SecurityConstants.EVERYTHING))) {
					return ace.isGranted();
				}
			}
		}
		return false;
	}
}
