// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api;

public abstract class UnrestrictedSessionRunner {

	protected CoreSession session;

	private String originatingUsername;

	protected UnrestrictedSessionRunner(CoreSession session) {
		this.session = session;
	}

	public void setOriginatingUsername(String originatingUsername) {
		this.originatingUsername = originatingUsername;
	}

	/** Roda run() numa sessao do sistema sobre o mesmo repositorio e devolve a sessao de quem chamou. */
	public void runUnrestricted() throws ClientException {
		CoreSession callerSession = session;
		session = new CoreSession(callerSession.repository, new NuxeoPrincipal("system", null, null));
		try {
			run();
		} finally {
			session = callerSession;
		}
	}

	public abstract void run() throws ClientException;
}
