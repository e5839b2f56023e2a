// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.security;

import java.security.Principal;

import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.api.security.Access;
import org.nuxeo.ecm.core.model.Document;
import org.nuxeo.ecm.core.query.sql.model.SQLQuery;

public interface SecurityPolicy {

	Access checkPermission(Document doc, ACP mergedAcp, Principal principal, String permission,
			String[] resolvedPermissions, String[] additionalPrincipals);

	boolean isRestrictingPermission(String permission);

	boolean isExpressibleInQuery(String repositoryName);

	SQLQuery.Transformer getQueryTransformer(String repositoryName);
}
