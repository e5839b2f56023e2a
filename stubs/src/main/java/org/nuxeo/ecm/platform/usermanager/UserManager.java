// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.platform.usermanager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;

/**
 * Users live only in an in-memory map by login, unlike Nuxeo's directory-backed user manager.
 */
public class UserManager {

	private final Map<String, NuxeoPrincipal> users = new LinkedHashMap<String, NuxeoPrincipal>();

	public void createUser(NuxeoPrincipal user) {
		users.put(user.getName(), user);
	}

	public NuxeoPrincipal getPrincipal(String login) throws ClientException {
		return users.get(login);
	}

	public List<String> getUsersInGroup(String group) throws ClientException {
		List<String> members = new ArrayList<String>();
		for (NuxeoPrincipal user : users.values()) {
			if (user.getAllGroups().contains(group)) {
				members.add(user.getName());
			}
		}
		return members;
	}
}
