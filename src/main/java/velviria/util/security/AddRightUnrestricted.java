package velviria.util.security;

import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentRef;
import org.nuxeo.ecm.core.api.UnrestrictedSessionRunner;
import org.nuxeo.ecm.core.api.security.ACP;

/**
 * The Class AddRightUnrestricted.
 */
public class AddRightUnrestricted extends UnrestrictedSessionRunner {
	private DocumentRef docRef;
	private ACP acp;

	/**
	 * Instancia um novo adds the right unrestricted.
	 * 
	 * @param session
	 *            the session
	 * @param userCall
	 *            the user call
	 * @param docRef
	 *            the doc ref
	 * @param acp
	 *            the acp
	 */
	public AddRightUnrestricted(CoreSession session, String userCall,
			DocumentRef docRef, ACP acp) {
		// The originating user is recorded, while run() itself works with unrestricted rights.
		super(session);
		super.setOriginatingUsername(userCall);
		this.docRef = docRef;
		this.acp = acp;
	}

	/*
	 * (non-Javadoc)
	 * @see org.nuxeo.ecm.core.api.UnrestrictedSessionRunner#run()
	 */
	public void run() throws ClientException {
		try {

			// With overwrite set to true, the ACLs in acp replace the document's existing ones.
			// Saving the document and then the session persists the change.
			session.setACP(docRef, acp, true);
			session.saveDocument(session.getDocument(docRef));
			session.save();

		} catch (Exception e) {
			// Any failure reaches the caller as a ClientException.
			throw new ClientException(e);
		}
	}
}
