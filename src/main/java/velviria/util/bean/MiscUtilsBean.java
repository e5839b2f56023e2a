/*
 * Gathers string cleanup, null and empty checks, date and number conversion, and Nuxeo document
 * and lifecycle helpers into one Seam component, together with PDF building, merging and stamping
 * done with iText. Dates move between two text forms: dd/MM/yyyy for display and yyyy-MM-dd for
 * search. Each form has a per-thread formatter, shared by the static methods. Document values are
 * read through a property path built from the lower-cased document type name and a field name.
 * Instance methods rely on Seam-injected user, navigation and session objects, and the system
 * session is built lazily and kept in a field. Many methods catch failures and return an empty
 * string, null or a default instead of throwing.
 */
package velviria.util.bean;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import velviria.util.core.DefaultSystemSessionQuery;
import velviria.util.vo.IndiceDocumentoVO;
import velviria.util.vo.TipoDocumentoVO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.apache.commons.lang.WordUtils;
import org.apache.log4j.Logger;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Install;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.faces.FacesMessages;
import org.nuxeo.ecm.core.NXCore;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.ClientException;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.IdRef;
import org.nuxeo.ecm.core.api.NuxeoPrincipal;
import org.nuxeo.ecm.core.api.impl.blob.ByteArrayBlob;
import org.nuxeo.ecm.core.api.model.Property;
import org.nuxeo.ecm.core.event.Event;
import org.nuxeo.ecm.core.event.EventProducer;
import org.nuxeo.ecm.core.event.impl.DocumentEventContext;
import org.nuxeo.ecm.core.lifecycle.LifeCycle;
import org.nuxeo.ecm.core.lifecycle.LifeCycleService;
import org.nuxeo.ecm.core.lifecycle.LifeCycleState;
import org.nuxeo.ecm.core.schema.DocumentType;
import org.nuxeo.ecm.core.schema.NXSchema;
import org.nuxeo.ecm.core.schema.types.Field;
import org.nuxeo.ecm.core.schema.types.Schema;
import org.nuxeo.ecm.platform.ui.web.api.NavigationContext;
import org.nuxeo.ecm.platform.ui.web.api.WebActions;
import org.nuxeo.ecm.platform.usermanager.UserManager;
import org.nuxeo.runtime.api.Framework;

/**
 * Registered under the name miscUtils with one instance per HTTP session; Seam uses the install
 * precedence to choose among components that share this name.
 */
@Name("miscUtils")
@Scope(ScopeType.SESSION)
@Install(precedence = 30)
public class MiscUtilsBean implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Brazilian Portuguese locale used by the currency and decimal formatters, so decimals use a
     * comma and thousands use a dot.
     */
    public final static Locale LOCAL = new Locale("pt", "BR");

    public static Logger log = Logger.getLogger(MiscUtilsBean.class);

    public static final String CHAR_TO_CLEAN = "[]{}()-_=+/\\;:<>,.*&\u00a8%$#@!";

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance, created on its
     * first get(); this one parses and prints the display form dd/MM/yyyy.
     */
    public static ThreadLocal<SimpleDateFormat> inSdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd/MM/yyyy"));

    /**
     * Per-thread formatter for the yyyy-MM-dd form that the search conversions produce and that
     * parseDateValue accepts when the text contains a dash.
     */
    public static ThreadLocal<SimpleDateFormat> outSdf = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

    /**
     * Per-thread currency formatter in the pt-BR locale, kept per thread for the same reason as
     * the date formatters.
     */
    public static ThreadLocal<NumberFormat> nf = ThreadLocal.withInitial(() -> NumberFormat.getCurrencyInstance(LOCAL));

    /**
     * Always prints two decimals with pt-BR symbols: 1234.5 becomes "1.234,50". Because the
     * integer part is all optional digits, 0.5 becomes ",50" with no leading zero.
     */
    public static ThreadLocal<DecimalFormat> df = ThreadLocal.withInitial(() -> new DecimalFormat("#,###.00", new DecimalFormatSymbols(LOCAL)));

    /**
     * Lower-case lifecycle state names that isAproved treats as approved. The string is split on
     * single spaces, so each entry must be one word with no inner spaces.
     */
    public static final String APROVED_VALUES = "approved validado aprovado deferido finalizado ok assinado signed liberado";

    /**
     * Lower-case state names that isDisapproved matches, split on single spaces in the same way as
     * the approved list.
     */
    public static final String DISAPPROVED_VALUES = "disapproved invalido reprovado rejeitado indeferido";

    @In(create = true)
    protected transient UserManager userManager;

    @In(create = true, required = false)
    protected transient FacesMessages facesMessages;
   
    @In(create = true)
    protected transient WebActions webActions;

    @In(create = true)
    protected transient NavigationContext navigationContext;
    
    @In(create = true)
    protected transient NuxeoPrincipal currentUser;
    
    
    /**
     * Not required at injection time. getDocument fills it from the navigation context when Seam
     * left it null, and keeps it for later calls.
     */
    @In(create=true, required = false)
    protected CoreSession documentManager;


    /**
     * Created on the first getSystemSession call and reused for the bean's lifetime.
     */
    private DefaultSystemSessionQuery systemQuery;

    /**
     * Static, so one value is shared by every session and thread; isDebug and isDesenvMode both
     * read it.
     */
    private static boolean debug = false;

    /**
     * Cached by getLifeCycleService after the first successful lookup. If that lookup fails it
     * stays null, so the next call tries again.
     */
    private static LifeCycleService lifecycle;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDesenvMode() {
        return debug;
    }

    public static void setDebug(boolean aDebug) {
        debug = aDebug;
    }

    /**
     * Remove character especiais de uma palavra
     */
    public static String removerAcentos(String palavra) {
        // The two arrays are paired by index: each character in comAcento is replaced by the entry
        // at the same position in semAcento, so "Ação" becomes "Acao". Both lists must keep the
        // same order.
        String[] comAcento = "\u00c1,\u00c0,\u00c3,\u00c2,\u00c4,\u00aa,\u00e1,\u00e0,\u00e3,\u00e2,\u00c9,\u00ca,\u00c8,\u00cb,\u00ea,\u00e9,\u00e8,\u00eb,\u00cc,\u00cd,\u00ce,\u00cf,\u00ed,\u00d6,\u00d4,\u00d3,\u00d5,\u00d2,\u00f4,\u00f3,\u00f5,\u00f2,\u00da,\u00dc,\u00d9,\u00db,\u00f9,\u00fa,\u00fb,\u00fc,\u00c7,\u00e7".split(",");
        String[] semAcento = "A,A,A,A,A,a,a,a,a,a,E,E,E,E,e,e,e,e,I,I,I,I,i,O,O,O,O,O,o,o,o,o,U,U,U,U,u,u,u,u,C,c".split(",");
        String novaPalavra = palavra;
        // A null or empty word is returned as given; any other text goes through every replacement
        // pair in turn.
        if (palavra == null || palavra.equals("")) {
            return palavra;
        }
        for (int i = 0; i < comAcento.length; i++) {
            novaPalavra = novaPalavra.replace(comAcento[i], semAcento[i]);
        }
        return novaPalavra;
    }

    public static String cleanString(String palavra) {
        // Uses the same accent pairs as removerAcentos, then maps brackets, parentheses, dashes,
        // slashes, backslash and the other listed symbols to underscore, so "Nota (1)/2" becomes
        // "Nota _1__2". Commas are the split separator and dots are not listed, so both survive.
        // The loop length comes from comAcento, so semAcento needs at least as many entries.
        String[] comAcento = "\u00c1,\u00c0,\u00c3,\u00c2,\u00c4,\u00aa,\u00e1,\u00e0,\u00e3,\u00e2,\u00c9,\u00ca,\u00c8,\u00cb,\u00ea,\u00e9,\u00e8,\u00eb,\u00cc,\u00cd,\u00ce,\u00cf,\u00ed,\u00d6,\u00d4,\u00d3,\u00d5,\u00d2,\u00f4,\u00f3,\u00f5,\u00f2,\u00da,\u00dc,\u00d9,\u00db,\u00f9,\u00fa,\u00fb,\u00fc,\u00c7,\u00e7,[,],{,},(,),-,_,=,+,/,\\,;,:,<,>,*,&,\ufffd,%,$,#,@,!,".split(",");
        String[] semAcento = "A,A,A,A,A,a,a,a,a,a,E,E,E,E,e,e,e,e,I,I,I,I,i,O,O,O,O,O,o,o,o,o,U,U,U,U,u,u,u,u,C,c,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_,_".split(",");
        String novaPalavra = palavra;
        if (palavra == null || palavra.equals("")) {
            return palavra;
        }
        for (int i = 0; i < comAcento.length; i++) {
            novaPalavra = novaPalavra.replace(comAcento[i], semAcento[i]);
        }
        return novaPalavra;
    }
    
    
    /**
     * Works in two modes. If toRemove contains a semicolon, it is read as a list of whole
     * substrings, each removed: clean("R$ 10,00", "R$;,") gives " 1000". Otherwise every single
     * character of toRemove is removed: clean("a-b.c", "-.") gives "abc". Blank or "null" text in
     * either argument returns null, so " " cannot be used to strip spaces.
     */
    public static String clean(String input, String toRemove) {
        if (isNull(input)) {
            return null;
        }
        if (isNull(toRemove)) {
            return null;
        }
        
        if (toRemove.indexOf(";") >= 0) {
            String[] to = toRemove.split(";");
            for (String s : to) {
                input = input.replace(s, "");
            }
            return input;
        }
        char[] chars = toRemove.toCharArray();
        
        for (char c : chars) {
            input = input.replace(String.valueOf(c), "");
        }
        return input;    
    }
    
    /**
     * Spaces become underscores before cleanString runs, so "Nota Fiscal (1)" becomes
     * "Nota_Fiscal__1_".
     */
    public static String cleanName(String s) {
        if (isNull(s)) {
            return s;
        }
        s = s.replace(" ", "_");
        s = cleanString(s);
        return s;
    }

    /**
     * Object overload: null gives "". A Date is formatted directly; anything else is turned into
     * text and parsed as dd/MM/yyyy, then printed as yyyy-MM-dd. SimpleDateFormat is lenient by
     * default, so an out-of-range day rolls into the next month instead of failing. Any other
     * parse failure returns null.
     */
    public static String convertDateToSearch(Object date) {
        try {

            if (isNull(date)) {
                return "";
            }

            Date d = date instanceof Date ? (Date) date : inSdf.get().parse(date + "");
            return outSdf.get().format(d);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only the three date-like type names produce a value, and any other type gives "". The
     * conditional argument has static type Object, so the Object overload of convertDateToSearch
     * is the one called. tipoDado must not be null.
     */
    public static String convertValueToSearch(Object value, String tipoDado) {
        if (tipoDado.equals("date") || tipoDado.equals("expiration_date") || tipoDado.equals("overdue_date")) {
            return convertDateToSearch(value instanceof Date ? value : value + "");
        }
        return "";
    }

    /**
     * Date overload, picked when the caller's static type is Date. Unlike the Object overload, a
     * null date returns null, not "".
     */
    public static String convertDateToSearch(Date date) {
        try {

            if (isNull(date)) {
                return null;
            }

            return outSdf.get().format(date);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Text containing a dash is read as yyyy-MM-dd, then printed and parsed again as dd/MM/yyyy,
     * so only day, month and year remain. Any other text is parsed as dd/MM/yyyy directly. Parse
     * errors propagate to the caller, and a null value throws.
     */
    public static Date parseDateValue(String value) throws Exception {

        Date d = null;

        if (value.contains("-")) {
            d = outSdf.get().parse(value);
            d = inSdf.get().parse(inSdf.get().format(d));

        } else {
            d = inSdf.get().parse(value);
        }

        return d;

    }

    /**
     * A Date is returned as is. Other values go through their text form, so a null value becomes
     * "null", which has no dash and fails the dd/MM/yyyy parse. Non-date types return null.
     */
    public static Date parseDateValue(Object value, String tipoDado) throws Exception {
        if (tipoDado.equals("date") || tipoDado.equals("expiration_date") || tipoDado.equals("overdue_date")) {
            if (value instanceof Date) {
                return (Date) value;
            }

            return parseDateValue(value + "");
        }
        return null;
    }

    /**
     * Blank input throws IllegalArgumentException. A "#D[" marker followed by a "]" counts as a
     * date expression. Otherwise the text is only split, never parsed: it splits on "-" if a dash
     * appears after the first character, else on "/". Exactly three pieces gives true, so "x/y/z"
     * passes and "a/b/" fails, because split drops trailing empty pieces.
     */
    public static boolean isDate(String exp) {

        if (isNull(exp)) {
            throw new IllegalArgumentException("Expressao de Data Invalida - Sem Palavra Chave: date[COLUNA] OU dd/MM/yyyy OU dd-MM-yyyy");
        }

        if (exp.indexOf("#D[") >= 0 && exp.indexOf("]") > 0) {
            return true;
        }

        if ((!exp.contains("/")) && (!exp.contains("-"))) {
            return false;
        }
        String token = "/";
        if (exp.indexOf("-") > 0) {
            token = "-";
        }
        String[] spl = exp.split(token);
        if (spl.length == 3) {
            return true;
        }
        return false;
    }

    /**
     * Needs non-blank text and is true only when it contains the "#I[" marker and a "]".
     */
    public static boolean isIndiceExpression(String exp) {
        if (isNull(exp)) {
            throw new IllegalArgumentException("Expressao de Data Invalida - Sem Palavra Chave: date[COLUNA] OU dd/MM/yyyy OU dd-MM-yyyy");
        }

        if (exp.indexOf("#I[") >= 0 && exp.indexOf("]") > 0) {
            return true;
        }
        return false;
    }

    /**
     * null gives "". A Date uses formatDate(Date) with minutes, and a Calendar uses the date-only
     * dd/MM/yyyy form. Numbers use the JVM default locale's NumberFormat, not the pt-BR one.
     */
    public static String toString(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof Date) {
            return formatDate((Date) o);
        }
        if (o instanceof Calendar) {
            return formatDate((Calendar) o);
        }

        if (o instanceof Number) {
            return NumberFormat.getInstance().format(o);
        }

        return o.toString();
    }

    /**
     * A new formatter is built for each call, so any pattern can be used. An invalid pattern or an
     * unformattable input prints the stack trace and returns "".
     */
    public static String formatDate(Date input, String format) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat(format);
            return sdfOut.format(input);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * SimpleDateFormat.format(Object) takes a Date or a Number, which it reads as epoch
     * milliseconds. Other types fail, and the input's own text form is returned instead.
     */
    public static String formatDate(Serializable input, String format) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat(format);
            return sdfOut.format(input);
        } catch (Exception e) {
            e.printStackTrace();
            return input.toString();
        }

    }

    /**
     * Reads the property value converted to Date and prints it with the given pattern. A missing
     * value or a failed conversion gives "".
     */
    public static String formatDate(Property input, String format) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat(format);
            return sdfOut.format(input.getValue(Date.class));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Prints only the day, month and year of the calendar, using the shared per-thread display
     * formatter; null gives "".
     */
    public static String formatDate(Calendar input) {
        if (isNull(input)) {
            return "";
        }
        try {
            return inSdf.get().format(input.getTime());
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Same conversion as the pattern overload, with a fixed pattern that includes seconds.
     */
    public static String formatDate(Property input) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return sdfOut.format(input.getValue(Date.class));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
    
    /**
     * The only non-static formatDate. It accepts a Date or epoch milliseconds and prints them with
     * seconds; other types give "".
     */
    public String formatDate(Serializable input) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return sdfOut.format(input);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Minute precision, with no seconds. A null input fails inside format and returns "".
     */
    public static String formatDate(Date input) {
        try {
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            return sdfOut.format(input);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Appends the time elapsed from the input until now: three days ago gives "... (3d)", and five
     * hours ago gives "... (5h)". A future time, or one less than an hour ago, adds nothing.
     */
    public static String formatDateComplete(Date input) {

        try {
            if (input == null || input.equals("")) {
                return "";
            }
            SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            String result = sdfOut.format(input);
            result += getDifetenceString(input, new Date());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Whitespace-only text and the literal word "null" in any case count as absent, so "  NULL "
     * makes this false.
     */
    public static boolean isNotNull(String s) {
        if (s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    /**
     * Exact opposite of isNotNull(String): null, blank, or the text "null" after trimming are all
     * true.
     */
    public static boolean isNull(String s) {
        if (s == null || s.trim().length() == 0 || s.trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public static boolean isNull(char s) {
        if (s < 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotNull(char s) {
        if (s > -1) {
            return true;
        }
        return false;
    }

    /**
     * The overload is chosen at compile time. A String held in an Object variable gets only this
     * reference check, not the blank and "null"-text checks of the String version.
     */
    public static boolean isNotNull(Object s) {
        if (s != null) {
            return true;
        }
        return false;
    }

    public static boolean isNull(Object s) {
        if (s == null) {
            return true;
        }
        return false;
    }

    /**
     * A null collection and an empty collection both count as void.
     */
    public static boolean isVoid(Collection c) {
        if (c != null && !c.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isVoid(byte[] c) {
        if (c != null && c.length > 0) {
            return false;
        }
        return true;
    }

    public static boolean isVoid(int[] c) {
        if (c != null && c.length > 0) {
            return false;
        }
        return true;
    }

    public static boolean isVoid(long[] c) {
        if (c != null && c.length > 0) {
            return false;
        }
        return true;
    }

    public static boolean isNotVoid(byte[] c) {
        return (!isVoid(c));
    }

    public static boolean isNotVoid(int[] c) {
        return (!isVoid(c));
    }

    public static boolean isNotVoid(long[] c) {
        return (!isVoid(c));
    }

    /**
     * Length is measured after trimming, so isVoid("ab ", 3) is true because the trimmed length is
     * 2. With minLen 0, only null and the text "null" count as void.
     */
    public static boolean isVoid(String s, int minLen) {
        if (s == null || s.trim().length() < minLen || s.trim().equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    public static boolean isNotVoid(String s, int minLen) {
        if (s == null || s.trim().length() < minLen || s.trim().equalsIgnoreCase("null")) {
            return false;
        }
        return true;
    }

    public static boolean isVoid(Object[] c) {
        if (c != null && c.length > 0) {
            return false;
        }
        return true;
    }

    public static boolean isNotVoid(Object[] c) {
        if (c != null && c.length > 0) {
            return true;
        }
        return false;
    }

    public static boolean isNotVoid(Collection c) {
        if (c != null && !c.isEmpty()) {
            return true;
        }
        return false;
    }

    public static boolean isVoid(Map c) {
        if (c != null && !c.isEmpty()) {
            return false;
        }
        return true;
    }

    public static boolean isNotVoid(Map c) {
        if (c != null && !c.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Days from now until a: positive when a is in the future, negative when it is in the past.
     */
    public static long getDifferenceDaysSimple(Date a) {
        
        return getDifferenceDays(new Date(), a);
        
    }
    
    /**
     * Returns b minus a in whole 24-hour blocks, truncated toward zero: 36 hours later gives 1 and
     * 36 hours earlier gives -1. These are elapsed-time blocks, not calendar days, so 23:00 to
     * 01:00 the next day gives 0. Either date null gives 0.
     */
    public static long getDifferenceDays(Date a, Date b) {

        if (a == null || b == null) {
            return 0;
        }

        Calendar cal1;
        Calendar cal2;

        cal1 = Calendar.getInstance();
        cal2 = Calendar.getInstance();
        cal1.setTime(a);
        cal2.setTime(b);


        long milis1 = cal1.getTimeInMillis();
        long milis2 = cal2.getTimeInMillis();

        long diff = milis2 - milis1;
        return diff / (24 * 60 * 60 * 1000);
    }
    
    /**
     * Same subtraction as getDifferenceDays, divided into whole hours: 90 minutes gives 1. Either
     * date null gives 0.
     */
    public static long getDifferenceHours(Date a, Date b) {

        if (a == null || b == null) {
            return 0;
        }

        Calendar cal1;
        Calendar cal2;

        cal1 = Calendar.getInstance();
        cal2 = Calendar.getInstance();
        cal1.setTime(a);
        cal2.setTime(b);


        long milis1 = cal1.getTimeInMillis();
        long milis2 = cal2.getTimeInMillis();

        long diff = milis2 - milis1;
        return diff / (60 * 60 * 1000);
    }

    /**
     * Whole days are preferred; the hours are used only when less than one day has passed. For
     * example, 30 hours gives " (1d)" and 5 hours gives " (5h)". Under one hour, or b before a,
     * gives "".
     */
    public static String getDifetenceString(Date a, Date b) {
        String s = "";
        long d = getDifferenceDays(a, b);
        if (d >= 1) {
            s = " (" + d + "d)";
        } else {
            d = getDifferenceHours(a, b);
            if (d > 0) {
                s = " (" + d + "h)";
            }
        }
        return s;
    }
    
    /**
     * Same choice as getDifetenceString, with Portuguese singular and plural words: 1 gives "1
     * dia", 2 gives "2 dias", 3 hours gives "3 horas".
     */
    public static String getDiferenceSimple(Date a, Date b) {
        String s = "";
        long d = getDifferenceDays(a, b);
        if (d >= 1) {
            s = d + (d == 1 ? " dia" : " dias");
        } else {
            d = getDifferenceHours(a, b);
            if (d > 0) {
                s = d + (d == 1 ? " hora" : " horas");
            }
        }
        return s;
    }

    /**
     * Elapsed time from a until the current moment.
     */
    public static String getDiferenceSimple(Date a) {
        return getDiferenceSimple(a, new Date());
    }
    
    
    /**
     * Looks up the parent through the system session from getSystemSession, not the injected user
     * session. It returns null when the document is null or no session can be obtained.
     */
    public DocumentModel getParentDocument(DocumentModel doc) throws ClientException {
        if (isNull(doc)) {
            return null;
        }
        CoreSession session = getSystemSession();
        if(isNull(session)) return null;
        return session.getParentDocument(doc.getRef());
    }
    
    /**
     * ref is a document id. The lookup uses the user's session, which is fetched from the
     * navigation context the first time it is missing.
     */
    public DocumentModel getDocument(String ref) throws ClientException {
        if(isNull(ref)) {
            return null;
        }
        if(documentManager == null) {
            documentManager = navigationContext.getOrCreateDocumentManager();
        }
        return documentManager.getDocument(new IdRef(ref));
    }
    
    /**
     * Builds the property path from the lower-cased type name plus ":" and the field, so type
     * "Contrato" with field "numero" reads "contrato:numero". A missing or null value gives a
     * single space. A collection is joined as " a | b | ", with a leading space and a trailing
     * separator. Any other value is converted to String.
     */
    public static String getValue(DocumentModel doc, String indice) throws ClientException {

        if ((doc == null) || (isNull(indice))) {
            return " ";
        }

        String r = " ";
        Property pro = doc.getProperty(doc.getType().toLowerCase() + ":" + indice);

        if (pro == null || pro.getValue() == null) {
            return r;
        }

        if (pro.getValue() instanceof Collection) {
            for (Object o : ((Collection) pro.getValue()).toArray()) {
                r += o.toString() + " | ";
            }
            return r;
        }

        r = pro.getValue(String.class);

        return r;
    }

    /**
     * Date-like values print as dd/MM/yyyy. Collections join as " a | b | ". Array elements are
     * appended and followed by " | " only when their text is not blank, so ["a","","b"] gives " a
     * | b | ". A null array element throws inside the try and the result is "". Each call logs the
     * value's class at WARN level.
     */
    public static String getValue(Serializable v) throws ClientException {

        if (v == null) {
            return " ";
        }
        
        log.warn("UTILS getValue(Serializable) :: " + v.getClass().getName());
        
        if(v instanceof Date) {
           return  formatDate((Date)v, "dd/MM/yyyy");
        }
        if(v instanceof Calendar) {
           return  formatDate(((Calendar)v).getTime(), "dd/MM/yyyy");
        }
        if(v instanceof GregorianCalendar) {
           return  formatDate(((GregorianCalendar)v).getTime(), "dd/MM/yyyy");
        }
        if (v instanceof Timestamp) {
           return formatDate((((Timestamp)v).getTime()), "dd/MM/yyyy");
        }

        if (v instanceof Collection || v.getClass().isAssignableFrom(Collection.class) ) {
            String r = " ";

            for (Object o : ((Collection) v).toArray()) {
                r += o.toString() + " | ";
            }
            return r;
        }

        if (v instanceof Object[]) {
            try {
              String r = " ";

                for (Object o : (Object[]) v) {
                    r += o.toString();
                    if(isNotNull(o.toString())) {
                        r += " | ";
                    }
                }
                r = r.replace("| | |", "");
                return r;
            } catch (Exception e) {
                return "";
            }
        }
        
        if (v instanceof String[]) {
            try {
              String r = " ";
              
                for (String o : (String[]) v) {
                    r += o;
                    if(isNotNull(o)) {
                     r += " | ";
                    }
                }   
                r = r.replace("| | |", "");
                return r;
            } catch (Exception e) {
                return "";
            }
        }

        return v.toString();
    }

    /**
     * Uses the same property path as getValue. It is false for a missing or null property, and for
     * one whose String form is empty after trimming.
     */
    public static boolean hasValue(DocumentModel doc, String indice) throws ClientException {

        if ((doc == null) || (isNull(indice))) {
            return false;
        }

        Property pro = doc.getProperty(doc.getType().toLowerCase() + ":" + indice);

        if (pro == null || pro.getValue() == null || pro.getValue(String.class).trim().length() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Creates one entry per field name listed by the type, each filled through getValue, then
     * sorts them by IndiceDocumentoVO's own ordering. A failure keeps the entries built so far,
     * and the error is logged only when debug logging is on. An empty result gets a single
     * placeholder entry so that callers never receive an empty list.
     */
    public static List<IndiceDocumentoVO> getIndices(DocumentModel doc, TipoDocumentoVO tipo) throws ClientException {

        List<IndiceDocumentoVO> list = new ArrayList<IndiceDocumentoVO>();

        try {

            for (String indice : tipo.getIndices()) {
                IndiceDocumentoVO coluna = new IndiceDocumentoVO(tipo.getNome(), indice, getValue(doc, indice));
                list.add(coluna);
            }

            Collections.sort(list);


        } catch (Exception ex) {
            if (log.isDebugEnabled()) {
                log.error("Erro no getIndicesRepeater() ", ex);

            }
        }

        if (isVoid(list)) {
            list.add(new IndiceDocumentoVO("Imagem", "Documento", ""));
        }

        return list;
    }

    /**
     * Reads the schema named after the lower-cased document type. For each field it records the
     * field's type name, local name and value, with the value formatted by getValue(Serializable).
     * When a value read fails, the entry is still added with no value. A null doc throws before
     * the try block.
     */
    public static List<IndiceDocumentoVO> getIndices(DocumentModel doc) throws ClientException {

        List<IndiceDocumentoVO> list = new ArrayList<IndiceDocumentoVO>();
        DocumentType nxType = NXSchema.getSchemaManager().getDocumentType(doc.getType());

        try {
            Schema shm = NXSchema.getSchemaManager().getSchema(nxType.getName().toLowerCase());
            for (Field f : shm.getFields()) {
                String indice = f.getName().getLocalName();
                IndiceDocumentoVO ind = new IndiceDocumentoVO();
                ind.setTipo(f.getType().getName());
                ind.setIndice(indice);

                try {
                    ind.setValor(getValue(doc.getPropertyValue(indice)));
                } catch (Exception e) {
                }
                list.add(ind);

            }

            Collections.sort(list);

            return list;


        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.error("Erro ao resgatar indices Utils.getIndices() ");
            }
        }

        return list;
    }

    /**
     * Inserts a space at camel-case boundaries and between a letter and a following non-letter,
     * then upper-cases the first character. So "numeroContrato" becomes "Numero Contrato",
     * "HTMLParser" becomes "HTML Parser", and "valor2" becomes "Valor 2". The input must be
     * non-null and non-empty.
     */
    public String capitalize(String str) {
        str = str.replaceAll(String.format("%s|%s|%s",
                "(?<=[A-Z])(?=[A-Z][a-z])",
                "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])"),
                " ");
        str = str.replaceFirst(str.substring(0, 1), str.substring(0, 1).toUpperCase());

        return str;
    }

    /**
     * Keys are the schema field names, kept sorted by the TreeMap, and the map is wrapped for
     * synchronized access. A value that is not a String, or that cannot be read, is stored as "".
     */
    public static Map<String, String> getIndicesValued(DocumentModel doc) throws ClientException {

        Map<String, String> map = Collections.synchronizedSortedMap(new TreeMap<String, String>());

        DocumentType nxType = NXSchema.getSchemaManager().getDocumentType(doc.getType());

        try {

            Schema shm = NXSchema.getSchemaManager().getSchema(nxType.getName().toLowerCase());
            for (Field f : shm.getFields()) {

                String indice = f.getName().getLocalName();

                String valor = "";
                try {
                    valor = (String) doc.getPropertyValue(indice);
                } catch (Exception e) {
                }

                map.put(indice, valor);

            }

            return map;


        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.error("Erro ao resgatar indices Utils.getIndices() ");
            }
        }

        return map;
    }

    /**
     * Underscores become spaces. A space is inserted before an upper-case letter that follows a
     * non-space, non-upper-case character. WordUtils then capitalizes every word, so
     * "data_vencimentoFinal" becomes "Data Vencimento Final" and "CPF" stays "CPF". Blank input is
     * returned unchanged.
     */
    public static String buildLabel(String nome) {
        StringBuilder buf = new StringBuilder();

        String label = nome;
        if (isNotNull(label)) {

            if (label.contains("_")) {
                label = label.replaceAll("_", " ");
            }

            for (int i = 0; i < label.length(); i++) {
                Character c = label.charAt(i);

                if (i == 0) {
                    buf.append(Character.toUpperCase(c));
                } else if (i > 0 && Character.isUpperCase(c)) {

                    if (label.charAt(i - 1) != ' ' && !Character.isUpperCase(label.charAt(i - 1))) {
                        buf.append(" ");
                    }
                    buf.append(c);
                } else {
                    buf.append(c);
                }
            }
            label = WordUtils.capitalize(buf.toString());
        } else {
            label = nome;
        }

        return label;
    }

    /**
     * Scans every registered document type and keeps those whose name equals name exactly. Each
     * kept type gets its field names, read from the schema named after the lower-cased type and
     * sorted alphabetically. A schema failure leaves that type with an empty field list.
     */
    public static List<TipoDocumentoVO> getTiposDocumentoByName(String name) {
        DocumentType[] types = NXSchema.getSchemaManager().getDocumentTypes();
        List<TipoDocumentoVO> tipos = new ArrayList<TipoDocumentoVO>();
        for (DocumentType nxTipo : types) {

            if (!nxTipo.getName().equals(name)) {
                continue;
            }

            TipoDocumentoVO newTipo = new TipoDocumentoVO();
            newTipo.setNome(nxTipo.getName());

            List<String> campos = new ArrayList<String>();

            try {

                Schema shm = NXSchema.getSchemaManager().getSchema(nxTipo.getName().toLowerCase());
                for (Field f : shm.getFields()) {
                    String indice = f.getName().getLocalName();
                    campos.add(indice);

                }

            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.error("Erro no Esquema ", e);
                }
            }

            Collections.sort(campos);
            newTipo.setIndices(campos);

            tipos.add(newTipo);

        }

        Collections.sort(tipos);

        return tipos;
    }

    public static List<TipoDocumentoVO> getTiposDocumento(String faceta) {
        DocumentType[] types = NXSchema.getSchemaManager().getDocumentTypes();
        List<TipoDocumentoVO> tipos = new ArrayList<TipoDocumentoVO>();

        for (DocumentType nxTipo : types) {

            // Arrays.asList wraps the single facet, so this keeps only types whose facet set
            // contains that facet.
            if (!nxTipo.getFacets().containsAll(Arrays.asList(faceta))) {
                continue;
            }

            TipoDocumentoVO newTipo = new TipoDocumentoVO();
            newTipo.setNome(nxTipo.getName());

            List<String> campos = new ArrayList<String>();

            try {

                Schema shm = NXSchema.getSchemaManager().getSchema(nxTipo.getName().toLowerCase());
                for (Field f : shm.getFields()) {
                    String indice = f.getName().getLocalName();
                    campos.add(indice);

                }

            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.error("Erro no Esquema ", e);
                }
            }

            Collections.sort(campos);
            newTipo.setIndices(campos);

            tipos.add(newTipo);

        }

        Collections.sort(tipos);

        return tipos;
    }

    /**
     * Filters by facet like the one-argument version. When loadFields is false, the schema lookup
     * is skipped and every type gets an empty field list.
     */
    public static List<TipoDocumentoVO> getTiposDocumento(String faceta, boolean loadFields) {
        DocumentType[] types = NXSchema.getSchemaManager().getDocumentTypes();
        List<TipoDocumentoVO> tipos = new ArrayList<TipoDocumentoVO>();

        for (DocumentType nxTipo : types) {

            if (!nxTipo.getFacets().containsAll(Arrays.asList(faceta))) {
                continue;
            }

            TipoDocumentoVO newTipo = new TipoDocumentoVO();
            newTipo.setNome(nxTipo.getName());

            List<String> campos = new ArrayList<String>();

            try {
                
                if (loadFields) {

                    Schema shm = NXSchema.getSchemaManager().getSchema(nxTipo.getName().toLowerCase());
                    for (Field f : shm.getFields()) {
                        String indice = f.getName().getLocalName();
                        campos.add(indice);

                    }

                }

            } catch (Exception e) {
                if (log.isDebugEnabled()) {
                    log.error("Erro no Esquema ", e);
                }
            }

            Collections.sort(campos);
            newTipo.setIndices(campos);

            tipos.add(newTipo);

        }

        Collections.sort(tipos);

        return tipos;
    }

    /**
     * Parsing as long removes leading zeros, so "000123" becomes "123" and "-0012" becomes "-12".
     * Non-numeric text throws NumberFormatException, and blank text is returned as given.
     */
    public static String clearLeftZero(String in) {
        if (isNotNull(in)) {
            long n = Long.parseLong(in);
            return n+"";

        }

        return in;
    }

    /**
     * Pads on the left only when toMin is non-blank. Input up to min characters is padded with
     * toMin and cut to min: "7" with "000" and min 3 gives "007". Input longer than min and
     * shorter than max uses toMax: "1234" with "000000" and max 6 gives "001234". Each padding
     * must be long enough to reach its target length.
     */
    public static String fillLeft(String in, String toMin, String toMax, int min, int max) {


        if (isNotNull(in)) {

            if (isNotNull(toMin)) {
                if (in.length() <= min) {
                    in = toMin + in;
                    in = in.substring(in.length() - min);
                } else if (in.length() > min && in.length() < max) {
                    in = toMax + in;
                    in = in.substring(in.length() - max);
                }
            }

        }



        return in;
    }

    /**
     * Prepends the padding, then keeps the last max characters: "42" with "0000" and max 6 gives
     * "000042". Longer input is cut from the left, so "12345" with max 3 gives "345". The padding
     * plus the input must reach max characters.
     */
    public static String fillLeft(String in, String to, int max) {


        if (isNotNull(in)) {
            if (isNotNull(to)) {
                if (max > 0) {
                    in = to + in;
                    in = in.substring(in.length() - max);
                }
            }

        }

        return in;
    }

    /**
     * Appends the padding, then keeps the first `from` characters: "AB" with four spaces and 4
     * gives "AB  ". Longer input is cut on the right, so "ABCDE" with 3 gives "ABC".
     */
    public static String fillRight(String in, String to, int from) {


        if (isNotNull(in)) {
            if (isNotNull(to)) {
                if (from > 0) {
                    in = in + to;
                    in = in.substring(0, from);
                }
            }

        }

        return in;
    }

    /**
     * Joins the items with "' , '" and adds no outer quotes, so ["a","b"] gives "a' , 'b"; the
     * caller wraps the whole result in single quotes. A null or empty list gives "".
     */
    public static String listToQueryString(List<String> list) {
        if (isVoid(list)) {
            return "";
        }

        StringBuilder bil = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String us = list.get(i);
            bil.append(us);

            if (i < list.size() - 1) {
                bil.append("' , '");
            }
        }

        return bil.toString().trim();
    }

    /**
     * True only for "true" in any case; null and any other text give false.
     */
    public static boolean getBoolean(String s) {

        return Boolean.parseBoolean(s);

    }

    /**
     * Creates the query helper once and asks it for a session on every call. Failures are logged
     * and return null, which callers such as getParentDocument check for.
     */
    public CoreSession getSystemSession() throws ClientException {
        try {
            if (systemQuery == null) {
                systemQuery = new DefaultSystemSessionQuery();
            }
            return systemQuery.getSystemSession();
        } catch (Exception e) {

            log.error("ERRO AO RESGATAR SESSAO DO SISTEMA " + e.getLocalizedMessage(), e);
            return null;

        }

    }

    /**
     * Exact, case-sensitive match. The array and its elements must be non-null.
     */
    public static boolean arrayHasString(String[] array, String str) {

        for (String s : array) {
            if (s.equals(str)) {
                return true;
            }
        }

        return false;

    }

    /**
     * The local df is a new date formatter and hides the static decimal formatter of the same
     * name. It prints the current time in the default time zone.
     */
    public String getDate() {

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return df.format(Calendar.getInstance().getTime());

    }

    /**
     * A null value gives "". Dates print as dd/MM/yyyy with no time, and every other value uses
     * its own string form.
     */
    public static String convertToString(Object value, String type) {

        if (value == null) {
            return "";
        }

        if (value instanceof Date) {
            return inSdf.get().format(value);
        }

        if (value instanceof Integer) {
            return String.valueOf(value);
        }

        if (value instanceof Double) {
            return String.valueOf(value);
        }

        if (value instanceof Boolean) {
            return String.valueOf(value);
        }
        return value.toString();
    }

    /**
     * "date" parses dd/MM/yyyy and returns null after printing the error on failure. "decimal"
     * returns formatted text rather than a number: "1234.5" becomes "1.234,50", and comma input
     * such as "1234,5" throws. "integer" returns an Integer and throws on non-digits. Blank input
     * gives null.
     */
    public static Object convertStrToObject(String str, String tipoDado) {
        if (isNull(str)) {
            return null;
        }

        if (tipoDado.equals("date")) {
            Date date = null;
            try {
                date = inSdf.get().parse(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return date;
        }

        if (tipoDado.equals("decimal")) {
            return df.get().format(Double.parseDouble(str));
        }

        if (tipoDado.equals("integer")) {
            return Integer.parseInt(str);
        }

        return str;
    }

    /**
     * Date-like strings containing a dash are rewritten from yyyy-MM-dd to dd/MM/yyyy, and other
     * strings pass through unchanged. "decimal" reads the value's text as a double: 1234.5 becomes
     * "1.234,50". "boolean" requires a Boolean and gives "1" or "0". Any failure is logged and
     * yields "", as do blank results and "null" text.
     */
    public static String convertObjectToStr(Object obj, String tipoDado) {

        String str = "";
        if (obj == null || tipoDado == null) {
            return str;
        }

        try {

            if (tipoDado.equals("date") && obj instanceof Date) {
                str = inSdf.get().format((Date) obj);
            } else if ((tipoDado.equals("date") || tipoDado.equals("expiration_date") || tipoDado.equals("overdue_date")) && obj instanceof String) {

                if (obj.toString().contains("-")) {
                    Date d = outSdf.get().parse(obj + "");
                    str = inSdf.get().format(d);
                } else {

                    str = obj + "";
                }

            } else if (tipoDado.equals("decimal")) {
                str = df.get().format(new Double(obj.toString()));
            } else if (tipoDado.equals("integer")) {
                str = obj + "";
            } else if (tipoDado.equals("boolean")) {
                str = (Boolean) obj ? "1" : "0";
            } else {

                str = obj + "";
            }

        } catch (Exception e) {
            log.error("ERRO AO EXECUTAR CONVERSAO convertObjectToStr");
        }

        if (isNull(str)) {
            return "";
        }

        return str;
    }

    /**
     * The current lifecycle state is lower-cased and matched against whole entries of the approved
     * list, so "Approved" matches and "approved_partial" does not. A null document or a
     * ClientException gives false.
     */
    public static boolean isAproved(DocumentModel d) {
        try {

            if (d == null) {
                return false;
            }

            if (Arrays.asList(APROVED_VALUES.split(" ")).contains(d.getCurrentLifeCycleState().toLowerCase())) {
                return true;
            }

        } catch (ClientException ex) {
        }

        return false;
    }

    /**
     * Same whole-word, lower-cased match against the disapproved list. A null document or a
     * ClientException gives false.
     */
    public static boolean isDisapproved(DocumentModel d) {
        try {

            if (d == null) {
                return false;
            }

            if (Arrays.asList(DISAPPROVED_VALUES.split(" ")).contains(d.getCurrentLifeCycleState().toLowerCase())) {
                return true;
            }

        } catch (ClientException ex) {
        }

        return false;
    }

    /**
     * Converte uma Blob para um PDF
     */
    public static Blob convertBlobToPDF(Blob blob) {
        // Any MIME type outside "application/" is treated as an image. Everything else, including
        // an existing PDF, is returned unchanged, and a null blob comes back as null. An image
        // that ImageIO cannot decode raises IOException and the result is null.
        try {

            if (blob != null && !blob.getMimeType().startsWith("application/")) {

                BufferedImage img = ImageIO.read(blob.getStream());
                if (img == null) {
                    throw new IOException("Blob nao e uma imagem: " + blob.getMimeType());
                }
                //Instancio o utilitario para criar o PDF
                Document document = new Document(new Rectangle(img.getWidth() + 100f, img.getHeight() + 100f));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The writer must be attached before open, so that the content added to the
                // document is written into baos.
                PdfWriter.getInstance(document, baos);
                document.open();
                document.setPageSize(new Rectangle(img.getWidth() + 100f, img.getHeight() + 100f));

                // An AWT image is placed at one point per pixel. An 800x600 image therefore sits
                // inside the 36-point default margins of a 900x700 page.
                Image pdfImage = Image.getInstance(img, null);
                document.add(pdfImage);

                document.setPageSize(pdfImage);

                document.close();

                return new ByteArrayBlob(baos.toByteArray());
            }

            return blob;
        } catch (IOException e) {
            log.error("Erro ao converter Blob para PDF", e);
            e.printStackTrace();
        } catch (DocumentException e) {
            log.error("Erro ao converter Blob para PDF", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converte uma Blob para um PDF
     */
    public static Blob convertBlobToA4PDF(Blob blob) {
        try {

            // A4 with zero margins, so the image starts at the page corner.
            Document document = new Document(PageSize.A4, 0, 0, 0, 0);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PdfWriter.getInstance(document, baos);
            document.open();

            // iText detects the image format from the bytes. Unreadable data ends in the catch
            // blocks and the method returns null.
            Image pdfImage = Image.getInstance(blob.getByteArray());
            document.add(pdfImage);

            document.close();

            return new ByteArrayBlob(baos.toByteArray());

        } catch (IOException e) {
            log.error("Erro ao converter Blob para PDF", e);
            e.printStackTrace();
        } catch (DocumentException e) {
            log.error("Erro ao converter Blob para PDF", e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plain + concatenation, so a null argument becomes the text "null": concat(null, "x") gives
     * "nullx".
     */
    public static String concat(String i, String z) {
        return i + z;
    }

    /**
     * Usage MergePdf
     *
     * @param streamOfPDFFiles Files to merge
     * @param outputStream     Output file
     */
    public static int mergePDFs(List<InputStream> streamOfPDFFiles, OutputStream outputStream) {
        // Same merge without the page-number footer.
        return mergePDFs(streamOfPDFFiles, outputStream, false);
    }

    /**
     * All readers are opened first so that the total page count is known before writing; the
     * footer needs it to print "3 de 10". Each source page is copied at scale 1 onto a new page of
     * the Document's default size and is not resized. The result is the total page count, or 1
     * after any exception. The output stream is closed in every case.
     */
    public static int mergePDFs(List<InputStream> streamOfPDFFiles, OutputStream outputStream, boolean paginate) {
        int pages = 1;
        Document document = new Document();
        try {
            List<PdfReader> readers = new ArrayList<PdfReader>();
            int totalPages = 0;
            Iterator<InputStream> iteratorPDFs = streamOfPDFFiles.iterator();

            // Create Readers for the pdfs.
            while (iteratorPDFs.hasNext()) {
                InputStream pdf = iteratorPDFs.next();
                PdfReader pdfReader = new PdfReader(pdf);
                readers.add(pdfReader);
                totalPages += pdfReader.getNumberOfPages();
            }
            // Create a writer for the outputstream
            PdfWriter writer = PdfWriter.getInstance(document, outputStream);

            document.open();
            // Helvetica Bold with the CP1252 encoding, not embedded, used only for the footer.
            BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
            PdfContentByte cb = writer.getDirectContent(); // Holds the PDF
            // data

            PdfImportedPage page;
            int currentPageNumber = 0;
            // One-based page index inside the current source file. currentPageNumber keeps
            // counting across all files.
            int pageOfCurrentReaderPDF = 0;
            Iterator<PdfReader> iteratorPDFReader = readers.iterator();

            // Loop through the PDF files and add to the output.
            while (iteratorPDFReader.hasNext()) {
                PdfReader pdfReader = iteratorPDFReader.next();

                // Create a new page in the target for each source page.
                while (pageOfCurrentReaderPDF < pdfReader.getNumberOfPages()) {
                    document.newPage();
                    pageOfCurrentReaderPDF++;
                    currentPageNumber++;
                    // Imports the page just counted; PdfReader page numbers start at 1, which is
                    // why the index is incremented first.
                    page = writer.getImportedPage(pdfReader, pageOfCurrentReaderPDF);
                    cb.addTemplate(page, AffineTransform.getScaleInstance(1.0, 1.0));

                    // Code for pagination.
                    if (paginate) {
                        cb.beginText();
                        cb.setFontAndSize(bf, 9);
                        // The footer is centred at x=520, y=5 points, near the bottom right of the
                        // page.
                        cb.showTextAligned(PdfContentByte.ALIGN_CENTER, ""
                                + currentPageNumber + " de " + totalPages, 520,
                                5, 0);
                        cb.endText();
                    }
                }
                // Reset so that the next file starts again from its first page.
                pageOfCurrentReaderPDF = 0;
            }
            outputStream.flush();
            document.close();
            outputStream.close();
            
            return totalPages;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            document.close();
            try {
                outputStream.close();
            } catch (IOException ioe) {
                log.warn(ioe);
            }
        }
        
        return pages;
    }

    public void addPagesToPDF(InputStream pdfAssinado, List<String> pareceresList, OutputStream mergeOut) {
        try {

            PdfReader reader = new PdfReader(pdfAssinado);
            // Append mode writes the changes as an incremental update after the original bytes.
            // This leaves the existing content, including any signatures, unchanged.
            PdfStamper stamp = new PdfStamper(reader, mergeOut, '\000', true);

            // Each text gets a new A4 page inserted at position 1, 2 and so on, so the texts come
            // first, in list order, before the original pages.
            int pageNumber = 1;
            for (String textoToAdd : pareceresList) {
                stamp.insertPage(pageNumber, PageSize.A4);
                PdfContentByte over = stamp.getOverContent(pageNumber);
                over.beginText();

                BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, true);
                over.setFontAndSize(bf, 13f);
                over.endText();

                ColumnText ct = new ColumnText(over);
                Phrase text = new Phrase(textoToAdd);
                // The text box spans x 34 to 580 and y 317 to 750 points, with 15-point leading
                // and justified lines. Text that does not fit in this box is not written on any
                // page.
                ct.setSimpleColumn(text, 34, 750, 580, 317, 15, Element.ALIGN_JUSTIFIED);
 
                ct.go();

                pageNumber++;
            }

            stamp.close();
        } catch (Exception e) {
            // Failures are only logged; mergeOut may be left with partial output.
            log.error("Erro ao incluir Pagina no PDF", e);
        }
    }

    /**
     * overPage -1 means the last page; any other value is a one-based page number. The image is
     * scaled to exactly width by height points, with no aspect ratio kept. Its lower-left corner
     * is placed at absoluteX, absoluteY, measured from the bottom-left of the page. The stamper
     * works in append mode, and errors are only logged.
     */
    public void addImageToPDF(InputStream pdfAssinado, OutputStream pdfOut, byte[] imgB, int absoluteX, int absoluteY, int width, int height, int overPage) {
        try {

            PdfReader reader = new PdfReader(pdfAssinado);
            PdfStamper stamp = new PdfStamper(reader, pdfOut, '\000', true);

            int page = reader.getNumberOfPages();
            if (overPage != -1) {
                page = overPage;
            }
            PdfContentByte over = stamp.getOverContent(page);
            Image img = Image.getInstance(imgB);
            img.scaleAbsolute(width, height);
            img.setAbsolutePosition(absoluteX, absoluteY);
            over.addImage(img);

            stamp.close();
            reader.close();

        } catch (Exception e) {
            log.error("Erro ao executar addImageToPDF.", e);
        }
    }

    /**
     * Applies the same stamping steps as addImageToPDF with fixed values: an image scaled to
     * 400x62 points at (27, 10) on the last page of a PDF read from disk, written to a new file.
     */
    public static void main(String[] args) {
        try {
            File pdf = new File("/Users/usuario/Desktop/CCB.pdf");
            InputStream isPDF = new FileInputStream(pdf);
            PdfReader reader = new PdfReader(isPDF);
            OutputStream outputStream = new FileOutputStream("/Users/usuario/Desktop/CCB_W2.pdf");
            PdfStamper stamp = new PdfStamper(reader, outputStream, '\000', true);
            PdfContentByte over = stamp.getOverContent(reader.getNumberOfPages());
            Image img = Image.getInstance("/Users/usuario/Desktop/seloCCBNN.png");
            img.scaleAbsolute(400, 62);
            img.setAbsolutePosition(27, 10);
            over.addImage(img);
            stamp.close();
        } catch (Exception e) {
            log.error("ERRO", e);
        }
    }

    /**
     * Looked up once and then cached in the static field. A failed lookup is logged and returns
     * null, and the next call retries.
     */
    public static LifeCycleService getLifeCycleService() {
        if (lifecycle == null) {
            try {
                lifecycle = NXCore.getLifeCycleService();

            } catch (Exception ex) {
                log.error("Erro ao iniciar LifeCycleService", ex);
            }
        }
        return lifecycle;
    }

    /**
     * Resolves the document's lifecycle policy to its lifecycle definition, then lists the
     * transitions allowed from the current state. Any failure, including a null service, is logged
     * at WARN level and leaves the list empty. A null doc also gives an empty list.
     */
    public static List<String> getTransitionsFromState(DocumentModel doc) {

        List<String> sts = new ArrayList<String>();

        if (doc == null) {
            return sts;
        }

        try {
            LifeCycle lc = getLifeCycleService().getLifeCycleByName(doc.getLifeCyclePolicy());

            Collection<String> trans = lc.getAllowedStateTransitionsFrom(doc.getCurrentLifeCycleState());

            sts.addAll(trans);

            return sts;

        } catch (Exception ex) {
            log.warn("Erro ao ler LifeCycle " + ex.getMessage());
        }


        return sts;
    }

    /**
     * Looks up the service on every call instead of using the cache. Any failure along the chain
     * is logged and returns null.
     */
    public String getCurrentLifeCycleStrateDescription(DocumentModel doc) {
        try {
            LifeCycleService lcs = NXCore.getLifeCycleService();
            String lfcp = doc.getLifeCyclePolicy();
            LifeCycle lf = lcs.getLifeCycleByName(lfcp);
            LifeCycleState lfe = lf.getStateByName(doc.getCurrentLifeCycleState());
            return lfe.getDescription();
        } catch (Exception e) {
            log.error("Erro ao recuperar a descricao do ciclo de vida corrent do documento.");
        }
        return null;
    }

    /**
     * The event carries the given session, that session's principal and the document. Without an
     * EventProducer, nothing is fired; an error while firing is logged and not rethrown.
     */
    public void fireEvent(DocumentModel doc, CoreSession session, String evt) {

        EventProducer eventProducer;
        try {
            eventProducer = Framework.getService(EventProducer.class);
        } catch (Exception e) {
            log.error("Impossivel acessar o EventProducer", e);
            return;
        }
        DocumentEventContext ctx = new DocumentEventContext(session, session.getPrincipal(), doc);
        Event event = ctx.newEvent(evt);
        try {
            eventProducer.fireEvent(event);
        } catch (Exception e) {
            log.error("Impossivel lancar Evento", e);
        }

    }

    /**
     * Only line feeds change: "a\nb" becomes "a<br/>b". A "\r" before a "\n" stays in place. Blank
     * input is returned as given.
     */
    public static String convertToHTML(String s) {
        if (isNull(s)) {
            return s;
        }

        s = s.replace("\n", "<br/>");

        return s;
    }
    
    /**
     * Builds a quoted, comma-separated list of all the current user's groups, for example
     * "'g1','g2'", with the trailing comma removed. A user with no groups gives "".
     */
    public String getGroupsString() {
        String res = "";

        for (String group : currentUser.getAllGroups()) {
            res += "'" + group + "',";
        }

        res = res.trim();
        if (res.endsWith(",")) {
            res = res.substring(0, res.length() - 1);
        }

        return res;
        
    }

    /**
     * Each group is wrapped in spaces and only the outer ends are trimmed, so groups g1 and g2
     * give "g1  g2", with two spaces between them.
     */
    public String getGroupsString(boolean plain) {
        String res = "";

        for (String group : currentUser.getAllGroups()) {
            res += " " + group + " ";
        }

        res = res.trim();
        return res;
        
    }
   
  
}
