/*
 * Seam conversation-scoped component that runs NXQL queries and id lookups under a privileged
 * login. Each query or getDocument call gets its session from getSystemSession. That method reuses
 * the held session when it already runs as system or an administrator. Otherwise it logs in
 * through Framework.loginAs, looks up the repository by name once, and opens a new session. A
 * session opened for one call is closed in closeCoreSession, which also logs out the held login; a
 * reused session stays open. The session, login context and repository are instance state that
 * every method here reads or replaces.
 */
package velviria.util.core;

import velviria.util.bean.MiscUtilsBean;

import java.io.Serializable;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.DocumentModelList;
import org.nuxeo.ecm.core.api.IdRef;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.repository.Repository;
import org.nuxeo.ecm.core.api.repository.RepositoryManager;
import org.nuxeo.runtime.api.Framework;

/**
 * The Class DefaultSystemSessionQuery.
 */
@Name("defaultSystemSession")
@Scope(ScopeType.CONVERSATION)
@Install(precedence = 30)
public class DefaultSystemSessionQuery implements Serializable {
	private static final long serialVersionUID = 993587583500014444L;
	private static final Log log = LogFactory.getLog(DefaultSystemSessionQuery.class);
	/**
	 * Repository looked up by getSystemSession. It is read only while repository is still null, so
	 * changing it after the first lookup has no effect.
	 */
	private String repositoryName = "default";
	/**
	 * Session the query methods run against; it is replaced by each newly opened session and set
	 * to null by closeCoreSession.
	 */
	private CoreSession session;
	/**
	 * Login from the last successful loginAs, kept until closeCoreSession logs it out and clears
	 * it.
	 */
	private LoginContext loginContext;
	private Repository repository;

	/**
	 * Instancia um novo default system session query.
	 */
	public DefaultSystemSessionQuery() {
	}

	/**
	 * Instancia um novo default system session query.
	 * 
	 * @param rep
	 *            the rep
	 */
	public DefaultSystemSessionQuery(String rep) {
		// A rep rejected by MiscUtilsBean.isNotNull falls back to "default", as the no-argument
		// constructor does.
		if (MiscUtilsBean.isNotNull(rep)) {
			repositoryName = rep;
		} else {
			repositoryName = "default";
		}
	}

	/**
	 * Instancia um novo default system session query.
	 * 
	 * @param session
	 *            the session
	 */
	public DefaultSystemSessionQuery(CoreSession session) {
		// If this session already runs as system or an administrator, getSystemSession returns it
		// as is, so the query methods use it and never close it.
		this.session = session;
		if (session != null) {
			this.repositoryName = session.getRepositoryName();
		} else {
			this.repositoryName = "default";
		}
	}

	/**
	 * Query.
	 * 
	 * @param nxql
	 *            the nxql
	 * @param max
	 *            the max
	 * @return the document model list
	 * @throws Exception
	 *             the exception
	 */
	public DocumentModelList query(String nxql, int max) throws Exception {
		// Only a session opened inside this call differs from previous, and only that one is
		// closed. Example: a held admin session is used and left open, while a plain user session
		// is replaced by a new one that is then closed, after which the field is null.
		CoreSession previous = session;
		session = getSystemSession();
		try {
			return session.query(nxql, max);
		} finally {
			if (session != previous)
				closeCoreSession(session);
		}

	}

	/**
	 * Query.
	 * 
	 * @param nxql
	 *            the nxql
	 * @return the document model list
	 * @throws Exception
	 *             the exception
	 */
	public DocumentModelList query(String nxql) throws Exception {
		CoreSession previous = session;
		try {
			// Unlike query(String,int), this call sits inside try; if it throws, session still
			// equals previous and nothing is closed.
			session = getSystemSession();
			return session.query(nxql);
		} finally {
			if (session != previous)
				closeCoreSession(session);
		}
	}

	/**
	 * Recupera documento.
	 * 
	 * @param id
	 *            the id
	 * @return the document model
	 * @throws Exception
	 *             the exception
	 */
	public DocumentModel getDocument(String id) throws Exception {
		CoreSession previous = session;
		try {
			session = getSystemSession();
			return session.getDocument(new IdRef(id));
		} finally {
			if (session != previous)
				closeCoreSession(session);
		}
	}

	/**
	 * Recupera sessao do sistema:.
	 * 
	 * @return the system session
	 * @throws ClientException
	 *             the client exception
	 */
	public CoreSession getSystemSession() throws ClientException {
		if (log.isDebugEnabled())
			log.debug("DefaultSystemSessionQuery  getSystemSession()");
		// Reuse path: when the held session is already privileged, no login happens and no new
		// session is opened.
		if (session != null && isUnrestricted(session)) {
			return session;
		}
		
		// Accounts are tried in order: system, then Administrator, then a third account, each only
		// after the one before throws. If all three fail, only warnings are logged, loginContext
		// keeps its earlier value, and a session is still opened.
		try {
			loginContext = Framework.loginAs("system");
		} catch (LoginException e) {
			if (log.isWarnEnabled())
				log.warn("ERRO AO LOGAR COMO System " + e.getMessage());
			
			try {
				loginContext = Framework.loginAs("Administrator");
			} catch (LoginException ee) {
				if (log.isWarnEnabled())
					log.warn("ERRO AO LOGAR COMO ADMIN " + ee.getMessage());
				
				try {
					loginContext = Framework.loginAs("suporte.velviria");
				} catch (LoginException eee) {
					log.warn("ERRO AO LOGAR COMO suporte.velviria " + eee.getMessage());
				}

			}

		}
		// Any exception here, including the ClientException for an unknown name, is only logged.
		// Repository then stays null, and the open step below fails and is rethrown as
		// ClientException.
		if (repository == null) {
			try {
				repository = Framework
						.getService(RepositoryManager.class)
						.getRepository(repositoryName);
				if (repository == null) {
					throw new ClientException("Impossivel Conectar Repositorio: "+ repositoryName);
				}
			} catch (Exception e) {
				log.fatal(e.getMessage(), e);
			}
		}
		try {
			// Each call that gets this far opens a new session and overwrites the field without
			// closing the one it held.
			session = repository.open();
		} catch (Exception e) {
			log.fatal(e.getMessage(), e);
			throw new ClientException(e);
		}

		return session;
	}
	
	
	
	/**
	 * Recupera sessao do sistema:.
	 * 
	 * @return the system session
	 * @throws ClientException
	 *             the client exception
	 */
	public CoreSession getSystemSession(String userlogin) throws ClientException {
		if (log.isDebugEnabled())
			log.debug("DefaultSystemSessionQuery  getSystemSession(userlogin)");
		// A login rejected by MiscUtilsBean.isNull, or one that fails, returns the held session
		// unchanged, which may be null.
		if(MiscUtilsBean.isNull(userlogin)){
			return session;
		}
		
		try {
			// Unlike the no-argument variant, there is no privilege check and no reuse: a
			// successful login always opens a new session.
			loginContext = Framework.loginAs(userlogin);
		} catch (LoginException e) {
			if (log.isWarnEnabled())
				log.warn("ERRO AO LOGAR COMO  " + e.getMessage());
			return session;

		}
		if (repository == null) {
			try {
				repository = Framework.getService(RepositoryManager.class).getRepository(repositoryName);
				if (repository == null) {
					throw new ClientException("Impossivel Conectar Repositorio: "+ repositoryName);
				}
			} catch (Exception e) {
				log.fatal(e.getMessage(), e);
			}
		}
		try {
			session = repository.open();
		} catch (Exception e) {
			log.fatal(e.getMessage(), e);
			throw new ClientException(e);
		}

		return session;
	}

	/**
	 * Close core session.
	 * 
	 * @param session
	 *            the session
	 */
	public void closeCoreSession(CoreSession session) {
		try {
			if (session != null) {
				if (log.isDebugEnabled())
					log.debug("DefaultSystemSessionQuery  closeCoreSession(session)");
				// Pending changes are saved only when the session's state is not shared by all
				// thread sessions.
				if (!session.isStateSharedByAllThreadSessions()) {
					session.save();
				}
				try {
					// A failure to close is logged and does not stop the logout below.
					Repository.close(session);
				} catch (Exception e) {
					log.error("ERRO AO FECHAR SESSAO DO SISTEMA --->  Repository.close(session); "
							+ e.getMessage());
				}
			}
			// The field is cleared even when the argument is a different session, so the next
			// getSystemSession call opens a new one.
			this.session = null;
			if (loginContext != null) {
				loginContext.logout();
				loginContext = null;
			}
		} catch (Exception e) {
			log.error("ERRO AO FECHAR SESSAO DO SISTEMA " + e.getMessage());
		}
	}

	/**
	 * verifica se é sessao de usuario administrador.
	 * 
	 * @param session
	 *            the session
	 * @return true, if is unrestricted
	 */
	protected boolean isUnrestricted(CoreSession session) {
		// Privileged means the principal is named system, or is a NuxeoPrincipal whose
		// isAdministrator is true; any other principal leads to a new login.
		return ("system".equals(session.getPrincipal().getName())
				|| (session.getPrincipal() instanceof NuxeoPrincipal) && (((NuxeoPrincipal) session.getPrincipal()).isAdministrator()));
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}
}
