// Host stand-in: Nuxeo Platform 5.x replacement for velviria-util, in memory, written from its callers; not Nuxeo's code.
package org.nuxeo.ecm.platform.ui.web.api;

import org.nuxeo.ecm.core.api.DocumentModel;

public class WebActions {

	private final NavigationContext navigationContext;

	private String currentTabId;

	public WebActions(NavigationContext navigationContext) {
		this.navigationContext = navigationContext;
	}

	public String getCurrentTabId() {
		return currentTabId;
	}

	public void setCurrentTabId(String currentTabId) {
		this.currentTabId = currentTabId;
	}

	public String setCurrentTabAndNavigate(DocumentModel doc, String tabId) {
		currentTabId = tabId;
		return navigationContext.navigateToDocument(doc);
	}
}
