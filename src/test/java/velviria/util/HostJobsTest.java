/*
 * Exercises MiscUtilsBean, BaseBean, UserUtils and DefaultSystemSessionQuery against the host that
 * HostExample builds. Before each test a fresh host is started, and a page context is built for
 * the user in juridico and members. The miscUtils and baseBean components are then created from
 * that context with their @In fields filled. The group, user and rights expectations below depend
 * on that user's memberships.
 */
package velviria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import velviria.util.bean.BaseBean;
import velviria.util.bean.ConstantesBean;
import velviria.util.bean.MiscUtilsBean;
import velviria.util.core.DefaultSystemSessionQuery;
import velviria.util.vo.IndiceDocumentoVO;
import velviria.util.vo.TipoDocumentoVO;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginContext;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventProducer;
import org.nuxeo.ecm.platform.ui.web.api.WebActions;
import org.nuxeo.runtime.api.Framework;

/** Tipos e indices, ciclo de vida, eventos, sessoes do sistema, documentos, usuarios e diretorios no host. */
public class HostJobsTest {

	/**
	 * The live process returned by startHost; several lookups are compared with this instance by
	 * identity.
	 */
	private DocumentModel processo;

	private Map<String, Object> page;

	private MiscUtilsBean miscUtils;

	private BaseBean baseBean;

	@Before
	public void startHost() throws Exception {
		processo = HostExample.startHost();
		page = HostExample.pageContext("ana");
		// Both components are built in the same page map, so any dependency they both inject is
		// the same instance.
		miscUtils = (MiscUtilsBean) HostExample.component("miscUtils", page);
		baseBean = (BaseBean) HostExample.component("baseBean", page);
	}

	/**
	 * Renders each index as indice/tipo=valor followed by a semicolon, so a single string
	 * assertion checks order, types and formatted values together.
	 */
	private static String describe(List<IndiceDocumentoVO> indices) {
		StringBuilder buf = new StringBuilder();
		for (IndiceDocumentoVO indice : indices) {
			buf.append(indice.getIndice()).append('/').append(indice.getTipo()).append('=').append(indice.getValor()).append(';');
		}
		return buf.toString();
	}

	@Test
	public void listsTypesWithTheirIndicesAndValues() throws Exception {
		List<TipoDocumentoVO> tipos = MiscUtilsBean.getTiposDocumento(ConstantesBean.TIPO_DOCUMENTO);
		// Types with the TIPO_DOCUMENTO facet come back sorted by name, so index 2 is ProcessoPJ,
		// and its indices are the schema fields in alphabetical order.
		assertEquals("[ConsignadoBV, Parecer, ProcessoPJ]", tipos.toString());
		assertEquals(Arrays.asList("cliente", "dataAbertura", "numero"), tipos.get(2).getIndices());
		// The flag decides whether indices are loaded: false leaves them empty, true gives the
		// three schema fields, and the one-argument form behaves like true here.
		assertTrue(MiscUtilsBean.getTiposDocumento(ConstantesBean.TIPO_DOCUMENTO, false).get(2).getIndices().isEmpty());
		assertEquals(3, MiscUtilsBean.getTiposDocumento(ConstantesBean.TIPO_DOCUMENTO, true).get(2).getIndices().size());
		TipoDocumentoVO tipo = MiscUtilsBean.getTiposDocumentoByName(ConstantesBean.PROCESSO_PJ).get(0);
		assertEquals(tipos.get(2).getIndices(), tipo.getIndices());
		// Date fields are formatted as day/month/year, while string fields come through unchanged.
		assertEquals("cliente/string=ACME Ltda;dataAbertura/date=15/01/2026;numero/string=2026-001;",
				describe(MiscUtilsBean.getIndices(processo)));
		assertEquals("ACME Ltda", MiscUtilsBean.getIndices(processo, tipo).get(0).getValor());
		assertEquals("2026-001", MiscUtilsBean.getValue(processo, "numero"));
		assertTrue(MiscUtilsBean.hasValue(processo, "numero"));
		assertFalse(MiscUtilsBean.hasValue(processo, "observacao"));
		assertEquals("2026-001", MiscUtilsBean.getIndicesValued(processo).get("numero"));
		// A list value is joined into one string with a pipe after each element, the last one
		// included, after a leading space.
		assertEquals(" a | b | ", MiscUtilsBean.getValue(new java.util.ArrayList<String>(Arrays.asList("a", "b"))));
	}

	@Test
	public void typeWithNoIndicesGivesImagemDocumento() throws Exception {
		TipoDocumentoVO parecer = MiscUtilsBean.getTiposDocumentoByName(ConstantesBean.PARECER).get(0);
		// A type with no indices yields one placeholder index, with indice Documento, tipo Imagem
		// and an empty value, instead of an empty list.
		assertEquals("Documento/Imagem=;", describe(MiscUtilsBean.getIndices(processo, parecer)));
	}

	@Test
	public void followsTheLifecycle() throws Exception {
		// Transitions come back in the order the initial state declares them.
		assertEquals(Arrays.asList("aprovar", "reprovar", "delete"), MiscUtilsBean.getTransitionsFromState(processo));
		assertEquals("Processo em analise", miscUtils.getCurrentLifeCycleStrateDescription(processo));
		assertFalse(MiscUtilsBean.isAproved(processo));
		((CoreSession) page.get("documentManager")).followTransition(processo.getRef(), "aprovar");
		assertTrue(MiscUtilsBean.isAproved(processo));
		assertFalse(MiscUtilsBean.isDisapproved(processo));
		assertEquals(Arrays.asList("delete"), MiscUtilsBean.getTransitionsFromState(processo));
		assertEquals("Processo aprovado", miscUtils.getCurrentLifeCycleStrateDescription(processo));
		// Null documents are tolerated: both checks give false and the transition list is empty,
		// with no exception.
		assertFalse(MiscUtilsBean.isAproved(null) || MiscUtilsBean.isDisapproved(null));
		assertTrue(MiscUtilsBean.getTransitionsFromState(null).isEmpty());
	}

	@Test
	public void handsTheEventToTheHost() throws Exception {
		// fireEvent hands the event to the registered EventProducer, which records it, and the
		// event's context carries this very document as its source.
		miscUtils.fireEvent(processo, (CoreSession) page.get("documentManager"), ConstantesBean.DOCUMENT_NOTIFICATION_EVENT);
		List<Event> events = Framework.getService(EventProducer.class).getEvents();
		assertEquals(1, events.size());
		assertEquals(ConstantesBean.DOCUMENT_NOTIFICATION_EVENT, events.get(0).getName());
		assertSame(processo, events.get(0).getContext().getSourceDocument());
	}

	@Test
	public void opensSystemSessionsAndQueries() throws Exception {
		DefaultSystemSessionQuery query = new DefaultSystemSessionQuery();
		CoreSession system = query.getSystemSession();
		// The no-arg query object opens its own session on the default repository as the system
		// principal, independent of the page user.
		assertEquals("default", system.getRepositoryName());
		assertEquals("system", system.getPrincipal().getName());
		List<DocumentModel> processos = query.query(ConstantesBean.NXQL_QUERY_PROCESSO_PJ);
		assertEquals(1, processos.size());
		assertEquals(processo.getId(), processos.get(0).getId());
		// The second argument caps the result size: the repository holds root, folder and two
		// processes, but only two come back.
		assertEquals(2, query.query("SELECT * FROM Document", 2).size());
		assertEquals(processo.getId(), query.getDocument(processo.getId()).getId());
		assertEquals("maria", query.getSystemSession("maria").getPrincipal().getName());
		// An unknown login gives null rather than a session.
		assertNull(new DefaultSystemSessionQuery().getSystemSession("desconhecido"));
		assertEquals("system", miscUtils.getSystemSession().getPrincipal().getName());

		CoreSession ofAdministrator = (CoreSession) HostExample.pageContext("Administrator").get("documentManager");
		// Passing an existing session makes the queries run through that session.
		assertEquals(1, new DefaultSystemSessionQuery(ofAdministrator).query(ConstantesBean.NXQL_QUERY_PROCESSO_PJ).size());
		assertSame(processo, ofAdministrator.getDocument(processo.getRef()));
		// Logs in as the members-only user; getDocument on a new query object must leave the
		// current principal unchanged, which the next assertion checks before logout ends that
		// login.
		LoginContext jose = Framework.loginAs("jose");
		new DefaultSystemSessionQuery().getDocument(processo.getId());
		assertEquals("jose", Framework.getPrincipal().getName());
		jose.logout();
	}

	@Test
	public void findsAndNavigatesDocuments() throws Exception {
		assertSame(processo, baseBean.getDocumentById(processo.getId()));
		// An unknown id gives null instead of throwing.
		assertNull(baseBean.getDocumentById("inexistente"));
		assertSame(page.get("documentManager"), baseBean.getCoreSession());
		assertSame(processo, miscUtils.getDocument(processo.getId()));
		DocumentModel pasta = miscUtils.getParentDocument(processo);
		assertEquals("Folder", pasta.getType());
		// A null document gives a null outcome, with no navigation.
		assertNull(baseBean.returnToCurrentDocOrHome(null));
		// Navigating sets the document as current and returns the view_documents outcome.
		assertEquals("view_documents", baseBean.returnToCurrentDocOrHome(processo));
		assertSame(processo, baseBean.getCurrentDocument());
		WebActions webActions = (WebActions) page.get("webActions");
		// A tab is selected before navigating so the check after it can show that navigation keeps
		// the tab the user was on.
		webActions.setCurrentTabId("TAB_CONTENT");
		assertEquals("view_documents", baseBean.returnToCurrentDocOrHome(pasta));
		assertSame(pasta, baseBean.getCurrentDocument());
		assertEquals("TAB_CONTENT", webActions.getCurrentTabId());
	}

	@Test
	public void answersForUsersAndGroups() throws Exception {
		assertEquals("Maria Silva", baseBean.getUserNameByLogin("maria"));
		// A blank login gives an empty name, and an unknown login falls back to the login itself.
		assertEquals("", baseBean.getUserNameByLogin(" "));
		assertEquals("desconhecido", baseBean.getUserNameByLogin("desconhecido"));
		UserUtils userUtils = (UserUtils) HostExample.component("userUtils", page);
		assertFalse(userUtils.isAdministrator());
		assertEquals("ana", userUtils.getCurrentUserName());
		// isAdministrator follows the page's user, so it is true only for the page built for the
		// administrators-group principal.
		assertTrue(((UserUtils) HostExample.component("userUtils", HostExample.pageContext("Administrator"))).isAdministrator());
		// The current user's groups come back quoted and comma-joined, the form of an NXQL IN
		// list; with true they are joined by two spaces instead.
		assertEquals("'juridico','members'", miscUtils.getGroupsString());
		assertEquals("juridico  members", miscUtils.getGroupsString(true));
	}

	@Test
	public void givesTheHostsDirectories() {
		assertEquals("tiposProcesso", baseBean.getDirectory("tiposProcesso").getName());
		// An unknown directory name gives null.
		assertNull(baseBean.getDirectory("inexistente"));
	}
}
