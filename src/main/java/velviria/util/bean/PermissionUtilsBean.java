/*
 * A conversation-scoped helper that grants users access to a document and checks read or write
 * rights. A grant builds a named ACL of granting ACEs on the document's ACP and adds the user as
 * owner. It then hands the ACP to AddRightUnrestricted, which applies it with unrestricted rights.
 * The ACL name encodes the login and the grant kind, so a repeated grant of the same kind is
 * detected and skipped. The checks return true at once for administrators, otherwise ask a core
 * session, and treat any exception as no right.
 */
package velviria.util.bean;

import velviria.util.security.AddRightUnrestricted;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.security.ACE;
import org.nuxeo.ecm.core.api.security.ACL;
import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.api.security.SecurityConstants;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.usermanager.UserManager;

@Name("permissionUtils")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = 30)
public class PermissionUtilsBean implements Serializable {

	private static final long serialVersionUID = -89776768761L;

	private static final Log log = LogFactory
			.getLog(PermissionUtilsBean.class);

	@In(create = true)
	protected NavigationContext navigationContext;
	@In(create = true)
	protected NuxeoPrincipal currentUser;
	@In(create = true)
	protected UserManager userManager;
	
	@In(create = true)
	protected MiscUtilsBean miscUtils;
	

	public PermissionUtilsBean() {
	}

	/**
	 * Takes a session from miscUtils and delegates to the session-taking overload.
	 */
	public void addPermissionsToUser(DocumentModel doc, String userLogin) throws ClientException {
		CoreSession session = miscUtils.getSystemSession();
		addPermissionsToUser(session, doc, userLogin);
	}
	
	/**
	 * Grants read-only access. For login jsilva the ACL is named ADD_jsilva_READ. Any exception is
	 * logged and swallowed, so the caller is not told that the grant failed.
	 */
	public void addReadPermissionsToUser(DocumentModel doc, String userLogin)
			throws ClientException {

		try {
			CoreSession session = miscUtils.getSystemSession();
			ACP acp = session.getACP(doc.getRef());
			String aclName = "ADD_" + userLogin + "_READ";
			// The check uses only the ACL name, not its entries, so an existing ACL with that name
			// blocks the grant whatever it contains.
			if (acp.getACL(aclName) != null) {
				log.warn("USUARIO JA POSSUI PERMISSAO: " + userLogin);
				return;
			}

			// The user also becomes an owner of the document, in addition to the ACL entries
			// below.
			acp.addOwner(userLogin);
			ACL acl = acp.getOrCreateACL(aclName);
			acl.add(new ACE(userLogin, SecurityConstants.READ, true));
			acl.add(new ACE(userLogin, SecurityConstants.BROWSE, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_CHILDREN, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_LIFE_CYCLE, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_PROPERTIES, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_SECURITY, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_VERSION, true));
			acp.addACL(acl);
			// Nothing reaches the repository until this runner applies the modified ACP; the edits
			// above only touch the local copy.
			AddRightUnrestricted runner = new AddRightUnrestricted(session, userLogin, doc.getRef(), acp);
			runner.runUnrestricted();

		} catch (Exception e) {
			log.error("ERRO AO CONCEDER PERMISSOES", e);
		}

	}

	/**
	 * Grants read and write access, covering lifecycle, properties and security, under an ACL
	 * named ADD_<login>_RESPONS. This name differs from the read grant, so a user can hold both
	 * ACLs at once. A repeated call for the same login is skipped.
	 */
	public void addPermissionsToUser(CoreSession session, DocumentModel doc, String userLogin)
			throws ClientException {
		log.warn("DANDO PERMISSAO PARA: " + userLogin);
		try {
			ACP acp = session.getACP(doc.getRef());
			String aclName = "ADD_" + userLogin + "_RESPONS";
			if (acp.getACL(aclName) != null) {
				log.warn("USUARIO JA POSSUI PERMISSAO: " + userLogin);
				return;
			}

			acp.addOwner(userLogin);
			ACL acl = acp.getOrCreateACL(aclName);
			acl.add(new ACE(userLogin, SecurityConstants.READ, true));
			acl.add(new ACE(userLogin, SecurityConstants.BROWSE, true));
			acl.add(new ACE(userLogin, SecurityConstants.WRITE, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_WRITE, true));
			acl.add(new ACE(userLogin, SecurityConstants.WRITE_LIFE_CYCLE, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_LIFE_CYCLE, true));
			acl.add(new ACE(userLogin, SecurityConstants.WRITE_PROPERTIES, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_PROPERTIES, true));
			acl.add(new ACE(userLogin, SecurityConstants.READ_SECURITY, true));
			acl.add(new ACE(userLogin, SecurityConstants.WRITE_SECURITY, true));
			
			acp.addACL(acl);
			AddRightUnrestricted runner = new AddRightUnrestricted(session, userLogin, doc.getRef(), acp);
			runner.runUnrestricted();
				
		} catch (Exception e) {
			log.error("ERRO AO CONCEDER PERMISSOES", e);
		}

		log.info("PERMISSOES CONCEDIDAS...");
	}
	
	/**
	 * Administrators always pass. Others need WRITE on the document, checked through the session
	 * from miscUtils. Any exception, including a null document, yields false.
	 */
	public boolean hasRight(DocumentModel currentDoc) throws ClientException {
		try {
			if (currentUser.isAdministrator()) {
				return true;
			} else {
				CoreSession coreSession = miscUtils.getSystemSession();

				return coreSession.hasPermission(currentUser, currentDoc.getRef(),
						SecurityConstants.WRITE);
			}

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Resolves the login to a principal. A failed lookup, a null principal or a null document ends
	 * in a caught exception and yields false.
	 */
	public boolean canRead(CoreSession coreSession, String user, DocumentModel doc)
			throws ClientException {
		try {
			NuxeoPrincipal nxUser = userManager.getPrincipal(user);

			if (nxUser.isAdministrator())
				return true;

			return coreSession.hasPermission(nxUser, doc.getRef(),
					SecurityConstants.READ);

		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same flow as canRead, but requires WRITE instead of READ.
	 */
	public boolean canWrite(CoreSession coreSession, String user, DocumentModel doc)
			throws ClientException {
		try {
			NuxeoPrincipal nxUser = userManager.getPrincipal(user);

			if (nxUser.isAdministrator())
				return true;

			return coreSession.hasPermission(nxUser, doc.getRef(),
					SecurityConstants.WRITE);
		} catch (Exception e) {
			return false;
		}
	}
}
