// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.core.api.security;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACP implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<ACL> acls = new ArrayList<ACL>();

	private final List<String> owners = new ArrayList<String>();

	public ACL getACL(String name) {
		for (ACL acl : acls) {
			if (acl.getName().equals(name)) {
				return acl;
			}
		}
		return null;
	}

	public ACL getOrCreateACL(String name) {
		ACL acl = getACL(name);
		if (acl == null) {
			acl = new ACL(name);
			acls.add(acl);
		}
		return acl;
	}

	/** Substitui a ACL de mesmo nome, ou a junta ao fim. */
	public void addACL(ACL acl) {
		ACL old = getACL(acl.getName());
		if (old == null) {
			acls.add(acl);
		} else {
			acls.set(acls.indexOf(old), acl);
		}
	}

	public ACL[] getACLs() {
		return acls.toArray(new ACL[acls.size()]);
	}

	public void addOwner(String user) {
		owners.add(user);
	}

	public ACP copy() {
		ACP copy = new ACP();
		for (ACL acl : acls) {
			ACL aclCopy = new ACL(acl.getName());
			aclCopy.addAll(acl);
			copy.acls.add(aclCopy);
		}
		copy.owners.addAll(owners);
		return copy;
	}
}
