/*
 * Collects the names of users listed in a document's access control entries and expands group
 * entries into their members through the UserManager service. The names go into a HashSet, so a
 * user listed directly and through a group appears once, in no set order.
 */
package velviria.util.security;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentRef;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.security.ACE;
import org.nuxeo.ecm.core.api.security.ACL;
import org.nuxeo.ecm.platform.usermanager.UserManager;
import org.nuxeo.runtime.api.Framework;

public class DocumentRightsUtils implements Serializable {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(DocumentRightsUtils.class);

	public static String[] getDocumentUsersWithRights(DocumentRef docRef,
			CoreSession session) {
		Set<String> usernames = new HashSet<String>();

		try {
			ACL[] acls = session.getACP(docRef).getACLs();
			UserManager um = Framework
					.getService(UserManager.class);

			// For each ACL
			for (ACL acl : acls) {

				// For each Access Control Element (ACE)
				for (ACE ace : acl.getACEs()) {
					// A name that resolves to a principal counts as a user; otherwise it is
					// expanded as a group, and an entry that cannot be expanded is skipped.
					// Entries are taken whether they grant or deny.
					NuxeoPrincipal principal = um.getPrincipal(ace
							.getUsername());

					if (principal != null) {
						usernames.add(ace.getUsername());
					} else {
						// try to explode to get users as the ace can be a group
						try {
							usernames.addAll(um.getUsersInGroup(ace.getUsername()));
						} catch (Exception e) {
							// impossible to explode
						}
					}
				}
			}

			return usernames.toArray(new String[usernames.size()]);

		} catch (ClientException e) {
			log.error("ERRO AO EXECUTAR getDocumentUsersWithRights", e);

		} catch (Exception e) {
			log.error("ERRO AO RECUPERAR SERVICES", e);

		}

		// Any failure reading the ACP or getting the service gives an empty array, not null.
		return new String[0];
	}

}
