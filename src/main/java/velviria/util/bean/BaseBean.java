/*
 * A conversation-scoped base bean that gathers injected platform services and offers helpers for
 * loading documents, navigating, resolving user display names and obtaining core sessions and
 * directories. Subclasses can use the protected injected fields directly. Session lookup prefers
 * the injected documentManager and otherwise falls back to a system session from a lazily built
 * DefaultSystemSessionQuery. The directoryService is also cached on first use. Most helpers log
 * failures and return null or a fallback value instead of throwing.
 */
package velviria.util.bean;

import velviria.util.UserUtils;
import velviria.util.core.DefaultSystemSessionQuery;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.faces.FacesMessages;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.IdRef;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.directory.Directory;
import org.nuxeo.ecm.directory.api.DirectoryService;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.api.WebActions;
import org.nuxeo.ecm.platform.usermanager.UserManager;
import org.nuxeo.runtime.api.Framework;

@Name("baseBean")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = 30)
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 879658L;
	private static final Log log = LogFactory.getLog(BaseBean.class);
	
	@In(create = true)
	protected UserManager userManager;
	@In(create = true)
	protected UserUtils userUtils;
	@In(create = true)
	protected NuxeoPrincipal currentUser;
	/**
	 * Not required, so it may be null at injection time; getCoreSession fills it on demand, and
	 * getSystemSession(false) returns it when present.
	 */
	@In(create = true, required = false)
	protected CoreSession documentManager;
	@In(create = true, required = false)
	protected FacesMessages facesMessages;
	@In(create = true)
	protected WebActions webActions;
	@In(create = true)
	protected NavigationContext navigationContext;
	@In(create = true)
	protected PermissionUtilsBean permissionUtils;
	
	/**
	 * Created on the first system-session request and reused for later calls on this bean.
	 */
	protected DefaultSystemSessionQuery systemQuery;
	
	protected ConstantesBean constantes;

	/**
	 * Not injected; getDirectoryService looks it up and caches it here.
	 */
	private DirectoryService directoryService;

	/**
	 * Resolves the id through documentManager. A ClientException is logged and yields null, so
	 * callers must check for null.
	 */
	public DocumentModel getDocumentById(String id) {
		try {
			return this.documentManager.getDocument(new IdRef(id));
		} catch (ClientException e) {
			log.error("ERRO AO RECUPERAR DOCUMENTO PELO ID.", e);
			return null;
		}
	}
	
	/**
	 * Returns a navigation outcome. A null doc returns null and does not navigate. If a tab is
	 * currently selected, the document opens on that same tab; otherwise it opens in the default
	 * view. Any exception is logged at warn level and falls through to the home page.
	 */
	public String returnToCurrentDocOrHome( DocumentModel doc )
    {
		try {
			if(doc == null) 
				return null;
		
	        String currentTabId = webActions.getCurrentTabId();
	        if (MiscUtilsBean.isNotNull(currentTabId))
	        {
	            return webActions.setCurrentTabAndNavigate(doc, currentTabId);
	        } 
	        else
	        {
	            return navigationContext.navigateToDocument(doc);
	        }
		} catch (Exception e) {
			 if (log.isWarnEnabled()) {
				 log.warn(new StringBuilder("Erro ao Redirecionar para o Documento Alvo (CurrentDocOrHome). ")
		            .append(e.getLocalizedMessage()));
		        }
		}
		// Reached only when navigation threw, because every successful branch above has already
		// returned.
		return navigationContext.goHome();
    }
	
	/**
	 * A blank login gives "". An unknown principal, or a lookup failure, gives the login itself.
	 * Otherwise the result is "first last". A null name part is rendered as "null", so first name
	 * Ana with no last name gives "Ana null".
	 */
	public String getUserNameByLogin(String login) {
		if(StringUtils.isBlank(login)) return "";
		
		try {
			NuxeoPrincipal np = userManager.getPrincipal( login );
			if(np == null) return login;
			
			return new StringBuilder( String.valueOf( np.getFirstName() ) )
				.append(" ")
				.append( np.getLastName() ).toString();
		} catch (ClientException ce) {
			if (log.isWarnEnabled()) {
	            log.error(new StringBuilder("Erro ao Resgatar Nome do usuario ")
	            	.append(login).append(" ::  ")
	            	.append(ce.getMessage()));
	        }
	        
		}
		
		return login;
		
	}
	
	/**
	 * Saves the session only when its state is shared by all thread sessions. A null session, or
	 * an unshared one, is left untouched. A save failure is logged through java.util.logging, not
	 * the class logger.
	 */
	protected void closeCoreSession(CoreSession session) {
        if (session != null && session.isStateSharedByAllThreadSessions()) {
            try {
				session.save();
			} catch (ClientException ex) {
				Logger.getLogger(BaseBean.class.getName()).log(Level.SEVERE, null, ex);
			}
        }
    }
	
	protected CoreSession getSystemSession() throws ClientException {
        return getSystemSession( false );
	}
	
	/**
	 * With system false, the injected documentManager is returned if present. With system true, or
	 * when no manager exists, a system session is returned instead. Any failure is logged and
	 * returns null.
	 */
	protected CoreSession getSystemSession(boolean system) throws ClientException {
		try {
			if(!system && documentManager != null)
				return documentManager;
			if(systemQuery == null)
				systemQuery = new DefaultSystemSessionQuery();
			return systemQuery.getSystemSession();
		} catch (Exception e) {
			 log.error(new StringBuilder("ERRO AO RESGATAR SESSAO DO SISTEMA ")
			 	.append(e.getLocalizedMessage()).toString(),e);
		}
		return null;
	}
	
	/**
	 * Fills documentManager from the navigation context on first use. On failure it logs and
	 * returns whatever the field holds, possibly null.
	 */
	public CoreSession getCoreSession() {
		try {
			if( this.documentManager == null )
				this.documentManager = navigationContext.getOrCreateDocumentManager();
		} catch (ClientException e) {
			log.error("Erro ao resgatar CoreSession", e);
		}

		return this.documentManager;
	}
	
	public DocumentModel getCurrentDocument( )
            throws ClientException
    {
        return navigationContext.getCurrentDocument();
    }
	
	/**
	 * Looks up the local DirectoryService once and caches it. After a failed lookup the field
	 * stays null, so the next call tries again.
	 */
	public DirectoryService getDirectoryService() {
		try {
			if (this.directoryService == null)
				this.directoryService = Framework
						.getLocalService(DirectoryService.class);
		} catch (Exception e) {
			log.error("Erro ao resgatar DiretoryServide", e);
		}

		return this.directoryService;
	}

	/**
	 * Any failure, including a null service from getDirectoryService, is caught and logged, and
	 * the method returns null.
	 */
	public Directory getDirectory(String name) {
		Directory directory = null;
		try {
			directory = this.getDirectoryService().getDirectory(
					name);
		} catch (Exception e) {
			log.error(new StringBuilder("Erro ao resgatar Diretory ")
					.append(name).toString(), e);
		}

		return directory;
	}
}
