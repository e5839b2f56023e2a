/*
 * Builds an in-process Nuxeo host for the bundle's tests and for a runnable demo. startHost
 * registers users, document types, a schema, a lifecycle, and event, directory, security and
 * repository services in Framework, then seeds a folder with one deleted and one live process
 * document. pageContext builds the per-user variables a page sees, and component creates the
 * bundle's @Name classes from that map, filling @In fields recursively. startHost must run first,
 * because pageContext looks up UserManager and RepositoryManager through Framework. component
 * reads and writes the same map, so each context also caches the components built for that page.
 */
package velviria.util;

import velviria.util.bean.BaseBean;
import velviria.util.bean.ConstantesBean;
import velviria.util.bean.MiscUtilsBean;
import velviria.util.bean.PermissionUtilsBean;
import velviria.util.core.DefaultSystemSessionQuery;
import velviria.util.security.DocumentRightsUtils;
import velviria.util.vo.IndiceDocumentoVO;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.faces.FacesMessages;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.repository.Repository;
import org.nuxeo.ecm.core.api.repository.RepositoryManager;
import org.nuxeo.ecm.core.event.EventProducer;
import org.nuxeo.ecm.core.lifecycle.LifeCycle;
import org.nuxeo.ecm.core.lifecycle.LifeCycleService;
import org.nuxeo.ecm.core.lifecycle.LifeCycleState;
import org.nuxeo.ecm.core.schema.DocumentType;
import org.nuxeo.ecm.core.schema.SchemaManager;
import org.nuxeo.ecm.core.schema.types.Schema;
import org.nuxeo.ecm.core.security.SecurityPolicy;
import org.nuxeo.ecm.core.security.SecurityService;
import org.nuxeo.ecm.directory.Directory;
import org.nuxeo.ecm.directory.api.DirectoryService;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.api.WebActions;
import org.nuxeo.ecm.platform.usermanager.UserManager;
import org.nuxeo.runtime.api.Framework;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A parte do host: poe um pequeno servidor Nuxeo no substituto de stubs/, registra as politicas que
 * OSGI-INF/security-policy-contrib.xml contribui e cria os componentes Seam do bundle como o Seam os cria.
 */
public class HostExample {

	/** Os componentes @Name do bundle. */
	static final Class<?>[] COMPONENTS = { BaseBean.class, ConstantesBean.class, MiscUtilsBean.class,
			PermissionUtilsBean.class, UserUtils.class, DefaultSystemSessionQuery.class, SelectStringConverter.class };

	/** Monta o host: usuarios, tipos, ciclo de vida, servicos, politicas e o repositorio "default"; devolve o processo aberto. */
	public static DocumentModel startHost() throws Exception {
		// Four principals: the administrator in administrators, one user in juridico only, one in
		// juridico and members, and one in members only; rights and group tests depend on these
		// memberships.
		UserManager users = new UserManager();
		users.createUser(new NuxeoPrincipal("Administrator", "Admin", "Velviria", "administrators"));
		users.createUser(new NuxeoPrincipal("maria", "Maria", "Silva", "juridico"));
		users.createUser(new NuxeoPrincipal("ana", "Ana", "Costa", "juridico", "members"));
		users.createUser(new NuxeoPrincipal("jose", "Jose", "Souza", "members"));
		// Registering here makes this instance what later Framework.getService calls return,
		// including those in pageContext.
		Framework.registerService(UserManager.class, users);

		SchemaManager schemas = new SchemaManager();
		schemas.registerDocumentType(new DocumentType("Root"));
		schemas.registerDocumentType(new DocumentType("Folder", "Folderish"));
		// These three types share the TIPO_DOCUMENTO facet, which getTiposDocumento filters on;
		// Root and Folder do not carry it.
		schemas.registerDocumentType(new DocumentType(ConstantesBean.PARECER, ConstantesBean.TIPO_DOCUMENTO));
		schemas.registerDocumentType(new DocumentType(ConstantesBean.PROCESSO_PJ, ConstantesBean.TIPO_DOCUMENTO));
		schemas.registerDocumentType(new DocumentType(ConstantesBean.CONSIGNADO_BV, ConstantesBean.TIPO_DOCUMENTO));
		// The processopj schema supplies the three fields the tests read as indices: two strings
		// and one date.
		schemas.registerSchema(new Schema("processopj", new org.nuxeo.ecm.core.schema.types.Field("numero", "string"),
				new org.nuxeo.ecm.core.schema.types.Field("cliente", "string"),
				new org.nuxeo.ecm.core.schema.types.Field("dataAbertura", "date")));
		Framework.registerService(SchemaManager.class, schemas);

		// Maps each transition name to its target state; each state below lists which of these
		// transitions it allows.
		Map<String, String> transitions = new HashMap<String, String>();
		transitions.put("aprovar", "approved");
		transitions.put("reprovar", "reprovado");
		transitions.put("delete", "deleted");
		LifeCycleService lifeCycles = new LifeCycleService();
		// The initial state is "aberto", and the lifecycle is attached to PROCESSO_PJ only. From
		// "aberto" three transitions are allowed, from approved and reprovado only delete, and
		// deleted offers none.
		lifeCycles.addLifeCycle(new LifeCycle("processo", "aberto", transitions,
				new LifeCycleState("aberto", "Processo em analise", "aprovar", "reprovar", "delete"),
				new LifeCycleState("approved", "Processo aprovado", "delete"),
				new LifeCycleState("reprovado", "Processo reprovado", "delete"),
				new LifeCycleState("deleted", "Processo excluido")), ConstantesBean.PROCESSO_PJ);
		Framework.registerService(LifeCycleService.class, lifeCycles);

		Framework.registerService(EventProducer.class, new EventProducer());
		DirectoryService directories = new DirectoryService();
		directories.registerDirectory(new Directory("tiposProcesso"));
		Framework.registerService(DirectoryService.class, directories);

		SecurityService security = new SecurityService();
		// Reads the bundle's own contribution file from the classpath, so the host runs whichever
		// policies that file lists instead of a fixed set.
		NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(HostExample.class.getResourceAsStream("/OSGI-INF/security-policy-contrib.xml"))
				.getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element extension = (Element) extensions.item(i);
			// Only extension elements that target SecurityService at the "policies" point are
			// used; any other extension in the file is skipped.
			if (extension.getAttribute("target").equals(SecurityService.class.getName())
					&& extension.getAttribute("point").equals("policies")) {
				NodeList policies = extension.getElementsByTagName("policy");
				for (int j = 0; j < policies.getLength(); j++) {
					String policy = ((Element) policies.item(j)).getAttribute("class");
					// Each policy class is loaded by name and needs a public no-arg constructor; a
					// missing class or a failed instantiation propagates as an exception out of
					// startHost.
					security.addPolicy((SecurityPolicy) Class.forName(policy).newInstance());
				}
			}
		}
		Framework.registerService(SecurityService.class, security);

		Repository repository = new Repository("default");
		RepositoryManager repositories = new RepositoryManager();
		repositories.addRepository(repository);
		Framework.registerService(RepositoryManager.class, repositories);

		// The seeding session runs as the administrator so that document creation and the
		// transition are not limited by rights.
		CoreSession session = new CoreSession(repository, users.getPrincipal("Administrator"));
		session.createDocument(new DocumentModel("/", "processos", "Folder"));
		// p0 is moved to deleted and sits beside the live p1; tests expect the PROCESSO_PJ query
		// to return one document, so p0 is the one that query leaves out.
		DocumentModel excluido = session.createDocument(new DocumentModel("/processos", "p0", ConstantesBean.PROCESSO_PJ));
		session.followTransition(excluido.getRef(), "delete");
		DocumentModel processo = new DocumentModel("/processos", "p1", ConstantesBean.PROCESSO_PJ);
		processo.setPropertyValue("processopj:numero", "2026-001");
		processo.setPropertyValue("processopj:cliente", "ACME Ltda");
		// The month argument of GregorianCalendar is zero-based, so 0 means the first month; tests
		// expect this value back formatted as day/month/year.
		processo.setPropertyValue("processopj:dataAbertura", new GregorianCalendar(2026, 0, 15));
		// The returned model is what tests compare by identity with later lookups, so they rely on
		// the session handing back this same instance.
		return session.createDocument(processo);
	}

	/** As variaveis de contexto que o Nuxeo da a pagina do usuario login. */
	public static Map<String, Object> pageContext(String login) throws Exception {
		// A fresh map per call, and component() caches the components it creates into it, so each
		// page has its own instances.
		Map<String, Object> context = new HashMap<String, Object>();
		NuxeoPrincipal user = Framework.getService(UserManager.class).getPrincipal(login);
		Repository repository = Framework.getService(RepositoryManager.class).getRepository("default");
		// The navigation context is bound to this user and the default repository, and
		// documentManager comes from it, so the page session acts with this user's rights.
		NavigationContext navigationContext = new NavigationContext(repository, user);
		context.put("currentUser", user);
		context.put("userManager", Framework.getService(UserManager.class));
		context.put("navigationContext", navigationContext);
		// WebActions wraps the same navigation context, so current-tab and current-document
		// changes made through BaseBean share state with it.
		context.put("webActions", new WebActions(navigationContext));
		context.put("documentManager", navigationContext.getOrCreateDocumentManager());
		context.put("facesMessages", new FacesMessages());
		return context;
	}

	/**
	 * Cria o componente @Name como o Seam: cada campo @In recebe a variavel de contexto do seu nome,
	 * criando o componente desse nome quando create = true.
	 */
	public static Object component(String name, Map<String, Object> context) throws Exception {
		// Existing variables win, including components built earlier, so each name is built at
		// most once per context and a cycle of create=true fields stops at the cached instance.
		if (context.containsKey(name)) {
			return context.get(name);
		}
		for (Class<?> type : COMPONENTS) {
			// Matches on the @Name value, not the class name; every class in COMPONENTS must carry
			// @Name, otherwise getAnnotation returns null and this line throws.
			if (!type.getAnnotation(Name.class).value().equals(name)) {
				continue;
			}
			Object component = type.newInstance();
			// Stored before its fields are filled so that a recursive lookup of the same name
			// returns this instance instead of recursing without end.
			context.put(name, component);
			// Walks up the superclass chain so that @In fields declared in parent classes are
			// filled too.
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					In in = field.getAnnotation(In.class);
					if (in == null) {
						continue;
					}
					// With create=true the dependency is built on demand by this same method;
					// otherwise only an existing context variable is used, and an absent one gives
					// null.
					Object value = in.create() ? component(field.getName(), context) : context.get(field.getName());
					// A required field with no value fails at once, naming the component and the
					// field; a field that is not required is simply set to null.
					if (value == null && in.required()) {
						throw new IllegalStateException("@In SEM VALOR: " + name + "." + field.getName());
					}
					field.setAccessible(true);
					field.set(component, value);
				}
			}
			return component;
		}
		// A name that is neither in the context nor a listed component gives null, which then
		// trips the required check of any @In that asked for it.
		return null;
	}

	public static void main(String[] args) throws Exception {
		DocumentModel processo = startHost();
		// The page of the user in both juridico and members; the session and component used below
		// come from it.
		Map<String, Object> page = pageContext("ana");
		CoreSession session = (CoreSession) page.get("documentManager");
		PermissionUtilsBean permissionUtils = (PermissionUtilsBean) component("permissionUtils", page);

		System.out.println("Processos PJ (NXQL): " + new DefaultSystemSessionQuery().query(ConstantesBean.NXQL_QUERY_PROCESSO_PJ).size());
		System.out.println("maria pode escrever no processo: " + permissionUtils.canWrite(session, "maria", processo));
		// The write check is false before this grant and true after it, which the two printed
		// lines show.
		permissionUtils.addPermissionsToUser(processo, "maria");
		System.out.println("Permissoes concedidas a maria; pode escrever: " + permissionUtils.canWrite(session, "maria", processo));
		System.out.println("Usuarios com direitos: " + Arrays.toString(DocumentRightsUtils.getDocumentUsersWithRights(processo.getRef(), session)));
		for (IndiceDocumentoVO indice : MiscUtilsBean.getIndices(processo)) {
			System.out.println("Indice " + indice.getLabel() + " (" + indice.getTipo() + "): " + indice.getValor());
		}
		System.out.println("Transicoes do estado " + processo.getCurrentLifeCycleState() + ": "
				+ MiscUtilsBean.getTransitionsFromState(processo));
	}
}
