/*
 * A stateless Seam component that answers questions about the injected current principal for other
 * beans and views. Each method reads the currentUser field directly.
 */
package velviria.util;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;

@Name("userUtils")
@Scope(ScopeType.STATELESS)
@Install(precedence = 10)
public class UserUtils implements Serializable {

	private static final long serialVersionUID = -4539281445209754L;

	public static Logger log = Logger.getLogger(UserUtils.class);

	@In(create = true)
	protected NuxeoPrincipal currentUser;

	/**
	 * True when the platform flags the principal as an administrator, or when its login equals
	 * Administrator in any letter case, so that account counts even without the flag.
	 */
	public boolean isAdministrator() {
		return currentUser.isAdministrator()
				|| currentUser.getName().equalsIgnoreCase("Administrator");
	}

	public String getCurrentUserName() {
		return currentUser.getName();
	}
}
