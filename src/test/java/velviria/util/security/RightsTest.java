/*
 * Checks PermissionUtilsBean's grants and checks, and DocumentRightsUtils, on a fresh host for
 * each test, acting through the page session of the juridico-and-members user. Grants add named
 * ACLs to the document's ACP, and the asserted counts fix how many entries each kind of grant
 * writes. The last test covers the policy loaded from the bundle's contribution file, under which
 * any user may read the root but not write it.
 */
package velviria.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import velviria.util.HostExample;
import velviria.util.bean.PermissionUtilsBean;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.security.SecurityConstants;
import org.nuxeo.ecm.platform.usermanager.UserManager;
import org.nuxeo.runtime.api.Framework;

/** Conceder e verificar direitos, quem os tem, e a politica de seguranca registrada no host. */
public class RightsTest {

	private DocumentModel processo;

	private CoreSession session;

	private PermissionUtilsBean permissionUtils;

	@Before
	public void startHost() throws Exception {
		processo = HostExample.startHost();
		Map<String, Object> page = HostExample.pageContext("ana");
		session = (CoreSession) page.get("documentManager");
		// Built in the page context, so hasRight answers for the page's user.
		permissionUtils = (PermissionUtilsBean) HostExample.component("permissionUtils", page);
	}

	@Test
	public void grantsRightsOnce() throws Exception {
		// Before any grant, the juridico-only user cannot write the new document.
		assertFalse(permissionUtils.canWrite(session, "maria", processo));
		permissionUtils.addPermissionsToUser(processo, "maria");
		assertTrue(permissionUtils.canWrite(session, "maria", processo));
		// A full grant writes one ACL named ADD_<login>_RESPONS with 10 entries, and a read grant
		// writes ADD_<login>_READ with 7.
		assertEquals(10, session.getACP(processo.getRef()).getACL("ADD_maria_RESPONS").getACEs().length);
		permissionUtils.addReadPermissionsToUser(processo, "jose");
		assertTrue(permissionUtils.canRead(session, "jose", processo));
		assertFalse(permissionUtils.canWrite(session, "jose", processo));

		// Repeating the grants, through either overload, adds no ACL and no entry: there are still
		// two ACLs with the same counts.
		permissionUtils.addPermissionsToUser(session, processo, "maria");
		permissionUtils.addReadPermissionsToUser(processo, "jose");
		assertEquals(2, session.getACP(processo.getRef()).getACLs().length);
		assertEquals(10, session.getACP(processo.getRef()).getACL("ADD_maria_RESPONS").getACEs().length);
		assertEquals(7, session.getACP(processo.getRef()).getACL("ADD_jose_READ").getACEs().length);
	}

	@Test
	public void checksRightsOfUsersAndGroups() throws Exception {
		assertFalse(permissionUtils.hasRight(processo));
		assertFalse(permissionUtils.canRead(session, "maria", processo));
		// A grant to a group reaches its members: the page user and the juridico-only user gain
		// rights, while the members-only user does not.
		permissionUtils.addPermissionsToUser(processo, "juridico");
		assertTrue(permissionUtils.hasRight(processo));
		assertTrue(permissionUtils.canRead(session, "maria", processo));
		assertTrue(permissionUtils.canWrite(session, "maria", processo));
		assertFalse(permissionUtils.canRead(session, "jose", processo));
		// For the administrator's component hasRight is true, but canRead and canWrite look at the
		// named user, not the page's user.
		PermissionUtilsBean ofAdministrator = (PermissionUtilsBean) HostExample.component("permissionUtils",
				HostExample.pageContext("Administrator"));
		assertTrue(ofAdministrator.hasRight(processo));
		assertFalse(ofAdministrator.canRead(session, "jose", processo));
		assertFalse(ofAdministrator.canWrite(session, "jose", processo));
		// The administrator can write with no explicit grant.
		assertTrue(permissionUtils.canWrite(session, "Administrator", processo));
	}

	@Test
	public void listsUsersAndGroupMembersWithRights() throws Exception {
		permissionUtils.addReadPermissionsToUser(processo, "jose");
		permissionUtils.addPermissionsToUser(processo, "juridico");
		// A group grant is expanded into member logins, and the result holds direct users together
		// with group members; it is sorted so the assertion does not depend on the returned order.
		String[] users = DocumentRightsUtils.getDocumentUsersWithRights(processo.getRef(), session);
		Arrays.sort(users);
		assertEquals("[ana, jose, maria]", Arrays.toString(users));
	}

	@Test
	public void policyLetsAnyoneReadTheRootOnly() throws Exception {
		// The root is found by querying its type, since this test holds no other reference to it.
		DocumentModel root = session.query("SELECT * FROM Root").get(0);
		// The policy lets the members-only user read the root but not write it, and a plain
		// READ_WRITE check on the session agrees.
		assertTrue(permissionUtils.canRead(session, "jose", root));
		assertFalse(permissionUtils.canWrite(session, "jose", root));
		NuxeoPrincipal jose = Framework.getService(UserManager.class).getPrincipal("jose");
		assertFalse(session.hasPermission(jose, root.getRef(), SecurityConstants.READ_WRITE));
		// An explicit grant on the root then allows writing there, while a different user still
		// cannot read the process beneath it.
		permissionUtils.addPermissionsToUser(root, "jose");
		assertTrue(permissionUtils.canWrite(session, "jose", root));
		assertFalse(permissionUtils.canRead(session, "maria", processo));
	}
}
