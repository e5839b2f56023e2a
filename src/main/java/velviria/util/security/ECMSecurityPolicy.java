/*
 * Security policy that adds read grants on the repository root and otherwise defers.
 * checkPermission lowercases the permission and the document type and logs each check at warn
 * level. It returns GRANT only for a root document; every other case returns UNKNOWN, which leaves
 * the decision to the ACLs and any other policies. Queries pass through the identity transformer
 * unchanged.
 */
package velviria.util.security;

import java.security.Principal;

import org.apache.log4j.Logger;
import org.nuxeo.ecm.core.api.security.ACP;
import org.nuxeo.ecm.core.api.security.Access;
import org.nuxeo.ecm.core.api.security.SecurityConstants;
import org.nuxeo.ecm.core.model.Document;
import org.nuxeo.ecm.core.query.sql.model.SQLQuery;
import org.nuxeo.ecm.core.security.AbstractSecurityPolicy;
import org.nuxeo.ecm.core.security.SecurityPolicy;

/**
 * The Class ECMSecurityPolicy.
 */
public class ECMSecurityPolicy extends AbstractSecurityPolicy implements SecurityPolicy, SecurityConstants {

	static Logger log = Logger.getLogger(ECMSecurityPolicy.class);

	/* (non-Javadoc)
	 * @see org.nuxeo.ecm.core.security.AbstractSecurityPolicy#checkPermission(org.nuxeo.ecm.core.model.Document, org.nuxeo.ecm.core.api.security.ACP, java.security.Principal, java.lang.String, java.lang.String[], java.lang.String[])
	 */
	public Access checkPermission(Document doc, ACP mergedAcp, Principal user, String permission, String[] resolvedPermissions, String[] additionalPrincipals) {
		permission = permission.toLowerCase();
		String type = doc.getType().getName().toLowerCase();
		log.warn("ECMSecurityPolicy :: "+user.getName()+" "+permission +"   "+type );

		if(type.equalsIgnoreCase("root")){
			
			// Example: "ReadProperties" lowercases to "readproperties", starts with "read" and is
			// granted. "ReadWrite" and "ReadRemove" are excluded by the contains checks. The next
			// branch still grants Browse, compared case-insensitively.
			if (permission.startsWith(READ.toLowerCase()) && !permission.contains("write") && !permission.contains("remove")) {
				return Access.GRANT;
			} else if (permission.equalsIgnoreCase(BROWSE) || permission.equalsIgnoreCase(READ_CHILDREN)|| permission.equalsIgnoreCase(READ)) {
				return Access.GRANT;
			} 	
		}


		return Access.UNKNOWN;
	}

	/* (non-Javadoc)
	 * @see org.nuxeo.ecm.core.security.AbstractSecurityPolicy#isRestrictingPermission(java.lang.String)
	 */
	public boolean isRestrictingPermission(String permission) {
		// Only a permission that contains the READ constant, matched case-sensitively, or that
		// equals Browse counts as non-restricting; all others return true.
		if(permission.contains(READ) || permission.equalsIgnoreCase(BROWSE))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see org.nuxeo.ecm.core.security.AbstractSecurityPolicy#isExpressibleInQuery(java.lang.String)
	 */
	public boolean isExpressibleInQuery(String repositoryName) {
		return true;
	}

	/* (non-Javadoc)
	 * @see org.nuxeo.ecm.core.security.AbstractSecurityPolicy#getQueryTransformer(java.lang.String)
	 */
	public SQLQuery.Transformer getQueryTransformer(String repositoryName) {
		return SQLQuery.Transformer.IDENTITY;
	}


}
