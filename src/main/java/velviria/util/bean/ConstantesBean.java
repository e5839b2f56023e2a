/*
 * An application-scoped holder for shared string and integer constants: repository paths, an NXQL
 * query, document type and schema names, event identifiers and field-type keys. The static fields
 * serve Java code directly. The instance getters expose the field-type keys to expressions, which
 * read bean properties rather than static fields. The class keeps no per-instance state, so one
 * application-wide instance is enough.
 */
package velviria.util.bean;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;

@Scope(ScopeType.APPLICATION)
@Name("constantesBean")
@Install(precedence=30)
public class ConstantesBean {

	/**
	 * The trailing slash lets callers append a child name directly to this path.
	 */
	public static String PATH_TO_CREATE_PROCESSO_PJ = "/default-domain/workspaces/Processos/CREA Processo PJ/Processos/";
	/**
	 * NXQL that selects every ProcessoPJ document whose lifecycle state is not deleted. The
	 * trailing space allows further clauses to be appended.
	 */
	public static String NXQL_QUERY_PROCESSO_PJ = "SELECT * FROM Document WHERE ecm:primaryType = 'ProcessoPJ' AND ecm:currentLifeCycleState <> 'deleted' ";
	
	/**
	 * Document type names used in queries and creation.
	 */
	public static final String TIPO_DOCUMENTO = "TipoDocumento";
	public static final String DOCUMENTO_PADRAO = "DocumentoPadrao";
    public static final String SCHEDULE_DOCUMENT = "ScheduleDocumentoPadrao";
	public static final String PASTA_FUNCIONAL = "PastaFuncional";
	public static final String PROCESSO_PJ = "ProcessoPJ";
	public static final String CONSIGNADO_BV = "ConsignadoBV";
	public static final String PARECER = "Parecer";
    
	/**
	 * A schema name, written in lower case unlike the type name above.
	 */
	public static final String SCHEMA_TIPO_DOCUMENTO = "tipodocumento";
	
    /**
     * Integer codes for the two event channels; code that compares them relies on the values
     * differing.
     */
    public static final int SMS_EVENT_TYPE = 1;
    public static final int MAIL_EVENT_TYPE = 2;

    public static final String OVERDUE_DATE_EVENT = "OverdueDate";
    public static final String EXPIRATION_DATE_EVENT = "ExpirationDate";

    public static final String DOCUMENT_NOTIFICATION_EVENT = "DocumentNotification";
    public static final String DOCUMENT_NOTIFICATION_EMAIL_EVENT = "DocumentNotificationEmail";
    public static final String PROCESS_BV_NOTIFICATION_EMAIL_EVENT = "ProcessBVNotificationEmail";
    public static final String FINALIZED_PROCESS_BV_NOTIFICATION_EMAIL_EVENT = "FinalizedProcessBVNotificationEmail";

    public static final String WORKSPACES_PATH = "/default-domain/workspaces";
    /**
     * Resolves to "/default-domain/workspaces/schedule/", with a trailing slash so a child name
     * can be appended.
     */
    public static final String SCHEDULE_PATH = WORKSPACES_PATH + "/schedule/";
    /**
     * Unlike SCHEDULE_PATH, this is not built on WORKSPACES_PATH.
     */
    public static final String CONFIGS_PATH = "/configuracoes";

    /**
     * Field-type keys; the getters below return them one for one, covering all nine keys.
     */
    public static final String FIELD_TYPE_BOOLEAN = "boolean";
    public static final String FIELD_TYPE_DATE = "date";
    public static final String FIELD_TYPE_OVERDUE_DATE = "overdue_date";
    public static final String FIELD_TYPE_EXPIRATION_DATE = "expiration_date";
    public static final String FIELD_TYPE_DECIMAL = "decimal";
    public static final String FIELD_TYPE_INTEGER = "integer";
    public static final String FIELD_TYPE_STRING = "string";
    public static final String FIELD_TYPE_STRING_TEXTAREA = "string_txtarea";
    public static final String FIELD_TYPE_SUGGESTION = "suggestion";

    public static final int FIRST_NOTIFICATION = 3;
    public static final int SECOND_NOTIFICATION = 1;
	
	/**
	 * Getters exist so expressions can reach the static keys through the bean instance.
	 */
	public String getFieldTypeBoolean(){
		return FIELD_TYPE_BOOLEAN;
	}
	public String getFieldTypeDate(){
		return FIELD_TYPE_DATE;
	}
	public String getFieldTypeDecimal(){
		return FIELD_TYPE_DECIMAL;
	}
	
	public String getFieldTypeInteger(){
		return FIELD_TYPE_INTEGER;
	}
	
	public String getFieldTypeString(){
		return FIELD_TYPE_STRING;
	}
	
	public String getFieldTypeStringTextarea(){
		return FIELD_TYPE_STRING_TEXTAREA;
	}
	public String getFieldTypeOverdueDate() {
		return FIELD_TYPE_OVERDUE_DATE;
	}

	public String getFieldTypeExpirationDate() {
		return FIELD_TYPE_EXPIRATION_DATE;
	}

	public String getFieldTypeSuggestion() {
		return FIELD_TYPE_SUGGESTION;
	}

}
