// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.runtime.api;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.platform.usermanager.UserManager;

public class Framework {

	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	private static final ThreadLocal<NuxeoPrincipal> principal = new ThreadLocal<NuxeoPrincipal>();

	/** O host registra aqui a sua unica instancia de cada servico. */
	public static <T> void registerService(Class<T> type, T service) {
		services.put(type, service);
	}

	public static <T> T getService(Class<T> type) {
		return type.cast(services.get(type));
	}

	public static <T> T getLocalService(Class<T> type) {
		return getService(type);
	}

	/** O usuario logado nesta thread, para quem Repository.open() abre a sessao. */
	public static NuxeoPrincipal getPrincipal() {
		return principal.get();
	}

	public static LoginContext loginAs(String username) throws LoginException {
		NuxeoPrincipal user;
		try {
			user = "system".equals(username) ? new NuxeoPrincipal("system", null, null)
					: getService(UserManager.class).getPrincipal(username);
		} catch (ClientException e) {
			throw new LoginException(e.getMessage());
		}
		if (user == null) {
			throw new LoginException("USUARIO DESCONHECIDO: " + username);
		}
		final NuxeoPrincipal previous = principal.get();
		principal.set(user);
		Subject subject = new Subject();
		subject.getPrincipals().add(user);
		return new LoginContext("nuxeo", subject, null, new Configuration() {
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[0];
			}
		}) {
			/** Volta ao usuario logado antes deste login. */
			public void logout() {
				// Only restores the earlier thread principal; no JAAS login module logout runs
				// here.
				principal.set(previous);
			}
		};
	}
}
