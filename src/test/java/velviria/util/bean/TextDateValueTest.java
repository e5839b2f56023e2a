/*
 * Covers MiscUtilsBean's string, date and typed-value helpers, most of them static, along with the
 * ordering and equality of TipoDocumentoVO and IndiceDocumentoVO. Dates come from at(), built in
 * the JVM's default time zone, and the formatted expectations rely on that same zone. pageOfAna
 * starts a fresh host and returns the page of the juridico-and-members user, for the places that
 * need a miscUtils instance; PdfTest reuses it. One test runs date conversion from four threads to
 * expose any shared formatter state.
 */
package velviria.util.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import velviria.util.HostExample;
import velviria.util.vo.IndiceDocumentoVO;
import velviria.util.vo.TipoDocumentoVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Textos e rotulos, datas, valores tipados e preenchimento. */
public class TextDateValueTest {

	/**
	 * Year and month are fixed, the day and hour are chosen, and minutes are zero, so day and hour
	 * differences come out exact.
	 */
	private static Date at(int day, int hour) {
		return new GregorianCalendar(2026, Calendar.JANUARY, day, hour, 0).getTime();
	}

	/**
	 * Starts a new host on every call, so each caller gets fresh services and documents.
	 */
	static java.util.Map<String, Object> pageOfAna() throws Exception {
		HostExample.startHost();
		return HostExample.pageContext("ana");
	}

	@Test
	public void cleansTextAndBuildsLabels() throws Exception {
		// Accents are stripped letter by letter and case is kept.
		assertEquals("Acao Indio", MiscUtilsBean.removerAcentos("A\u00e7\u00e3o \u00cdndio"));
		// Accents are removed, and the space and the slash are each replaced by an underscore.
		assertEquals("Sao_Paulo_SP", MiscUtilsBean.cleanName("S\u00e3o Paulo/SP"));
		// Without a semicolon the second argument is a set of characters to remove; with one it is
		// a list of words, each removed while its surrounding spaces stay, which gives three
		// spaces here.
		assertEquals("abc", MiscUtilsBean.clean("a-b.c", "-."));
		assertEquals("foo   qux", MiscUtilsBean.clean("foo bar baz qux", "bar;baz"));
		// camelCase and snake_case names both split into capitalized words.
		assertEquals("Data Abertura", MiscUtilsBean.buildLabel("dataAbertura"));
		assertEquals("Nome Do Cliente", MiscUtilsBean.buildLabel("nome_do_cliente"));
		MiscUtilsBean miscUtils = (MiscUtilsBean) HostExample.component("miscUtils", pageOfAna());
		assertEquals("Data Abertura", miscUtils.capitalize("dataAbertura"));
		assertEquals("a<br/>b", MiscUtilsBean.convertToHTML("a\nb"));
		assertEquals("ab", MiscUtilsBean.concat("a", "b"));

		List<TipoDocumentoVO> tipos = new ArrayList<TipoDocumentoVO>(Arrays.asList(
				new TipoDocumentoVO("ProcessoPJ"), new TipoDocumentoVO("nota_fiscal"), new TipoDocumentoVO("Parecer")));
		Collections.sort(tipos);
		// The lower-case name nota_fiscal ends up first, so the order follows labels, ignoring
		// case, not raw names; upper-case runs such as PJ stay together.
		assertEquals("[Nota fiscal, Parecer, Processo PJ]", labels(tipos));
		List<IndiceDocumentoVO> indices = new ArrayList<IndiceDocumentoVO>(Arrays.asList(
				new IndiceDocumentoVO("string", "numero", "1"), new IndiceDocumentoVO("date", "dataAbertura", "2"),
				new IndiceDocumentoVO("string", "cpf", "3")));
		Collections.sort(indices);
		// "cpf" keeps its label unchanged yet sorts before "Data Abertura", so the comparison
		// ignores case.
		assertEquals("[cpf, Data Abertura, Numero]", labels(indices));
		// Type equality ignores the case of the name.
		assertEquals(1, new HashSet<TipoDocumentoVO>(Arrays.asList(new TipoDocumentoVO("Parecer"), new TipoDocumentoVO("parecer"))).size());
		// After sorting, index 2 is the numero entry; a different tipo and valor with "Numero"
		// still counts as equal, so equality looks only at the name, ignoring case.
		assertEquals(1, new HashSet<IndiceDocumentoVO>(Arrays.asList(indices.get(2), new IndiceDocumentoVO("date", "Numero", "4"))).size());
		// Comparing a VO with a plain string is false even when the string equals its label or
		// name.
		assertFalse(tipos.get(0).equals("Nota fiscal") || indices.get(0).equals("cpf"));
	}

	private static String labels(List<?> vos) {
		List<String> labels = new ArrayList<String>();
		for (Object vo : vos) {
			labels.add(vo instanceof TipoDocumentoVO ? ((TipoDocumentoVO) vo).getLabel() : ((IndiceDocumentoVO) vo).getLabel());
		}
		return labels.toString();
	}

	@Test
	public void nullOrEmptyInputReturnsAsItCame() {
		// Null in gives null out, and an empty string gives an empty string.
		assertNull(MiscUtilsBean.removerAcentos(null));
		assertEquals("", MiscUtilsBean.cleanString(""));
		assertNull(MiscUtilsBean.cleanName(null));
		assertNull(MiscUtilsBean.buildLabel(null));
		assertNull(MiscUtilsBean.convertToHTML(null));
	}

	@Test
	public void convertsParsesAndComparesDates() throws Exception {
		// Day/month/year text becomes year-month-day for search; the type argument decides whether
		// to convert, with expiration_date treated as a date and string giving an empty result.
		assertEquals("2026-01-15", MiscUtilsBean.convertDateToSearch((Object) "15/01/2026"));
		assertEquals("2026-01-15", MiscUtilsBean.convertValueToSearch("15/01/2026", "expiration_date"));
		assertEquals("", MiscUtilsBean.convertValueToSearch("15/01/2026", "string"));
		assertEquals("2026-01-15", MiscUtilsBean.convertDateToSearch(at(15, 9)));
		assertEquals("2026-01-15", MiscUtilsBean.convertValueToSearch(at(15, 9), "date"));
		// Parsing yields midnight of that day; with the date type, day/month/year text is accepted
		// too, and a non-date type gives null.
		assertEquals(at(15, 0), MiscUtilsBean.parseDateValue("2026-01-15"));
		assertEquals(at(15, 0), MiscUtilsBean.parseDateValue("15/01/2026", "date"));
		assertNull(MiscUtilsBean.parseDateValue("15/01/2026", "string"));
		// isDate accepts dashed day-month-year and #D[...] expressions, while a bare year does not
		// count.
		assertTrue(MiscUtilsBean.isDate("15-01-2026"));
		assertTrue(MiscUtilsBean.isDate("#D[dataAbertura]"));
		assertFalse(MiscUtilsBean.isDate("2026"));
		// #I[...] marks an index expression.
		assertTrue(MiscUtilsBean.isIndiceExpression("#I[numero]"));
		// Calendars are formatted as a date only, Dates with hour and minute.
		assertEquals("15/01/2026", MiscUtilsBean.toString(new GregorianCalendar(2026, Calendar.JANUARY, 15)));
		assertEquals("15/01/2026 09:00", MiscUtilsBean.toString(at(15, 9)));
		assertEquals("2026", MiscUtilsBean.formatDate(at(15, 9), "yyyy"));
		// Whole days and whole hours between two instants: two days apart at the same hour gives
		// 2, and 08:00 to 13:00 gives 5.
		assertEquals(2, MiscUtilsBean.getDifferenceDays(at(10, 8), at(12, 8)));
		assertEquals(5, MiscUtilsBean.getDifferenceHours(at(10, 8), at(10, 13)));
		// The short form shows days for the two-day gap and hours for the five-hour one; the
		// simple form uses singular "dia" and plural "horas".
		assertEquals(" (2d)", MiscUtilsBean.getDifetenceString(at(10, 8), at(12, 8)));
		assertEquals(" (5h)", MiscUtilsBean.getDifetenceString(at(10, 8), at(10, 13)));
		assertEquals("1 dia", MiscUtilsBean.getDiferenceSimple(at(10, 8), at(11, 8)));
		assertEquals("5 horas", MiscUtilsBean.getDiferenceSimple(at(10, 8), at(10, 13)));
		assertTrue(MiscUtilsBean.formatDateComplete(at(10, 8)).startsWith("10/01/2026 08:00 ("));
		MiscUtilsBean miscUtils = (MiscUtilsBean) HostExample.component("miscUtils", pageOfAna());
		// The instance formatDate includes seconds, unlike the static toString.
		assertEquals("15/01/2026 09:00:00", miscUtils.formatDate((java.io.Serializable) at(15, 9)));
		assertTrue(miscUtils.getDate().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void parsesAndFormatsDatesInManyThreads() throws Exception {
		// Synchronized because four threads may append to it at the same time.
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		List<Thread> threads = new ArrayList<Thread>();
		// One thread per day from 10 to 13, with 2000 conversions each; any result that does not
		// match its own day is collected, so formatter state shared between threads would show up
		// here.
		for (int t = 10; t < 14; t++) {
			final String day = String.valueOf(t);
			threads.add(new Thread() {
				public void run() {
					for (int i = 0; i < 2000; i++) {
						String search = MiscUtilsBean.convertDateToSearch((Object) (day + "/01/2026"));
						if (!("2026-01-" + day).equals(search)) {
							wrong.add(search);
						}
					}
				}
			});
		}
		for (Thread thread : threads) {
			thread.start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(Collections.emptyList(), wrong);
	}

	@Test(expected = IllegalArgumentException.class)
	public void isDateOfAnEmptyExpressionThrows() {
		// A blank expression is rejected with IllegalArgumentException instead of returning false.
		MiscUtilsBean.isDate(" ");
	}

	@Test
	public void badDateGivesNull() throws Exception {
		// Unparseable text gives null from both date conversions.
		assertNull(MiscUtilsBean.convertDateToSearch((Object) "amanha"));
		assertNull(MiscUtilsBean.convertStrToObject("amanha", "date"));
	}

	@Test
	public void convertsTypedValuesAndPads() {
		ConstantesBean constantes = new ConstantesBean();
		assertEquals("15/01/2026", MiscUtilsBean.convertToString(at(15, 9), constantes.getFieldTypeDate()));
		assertEquals("7", MiscUtilsBean.convertToString(7, constantes.getFieldTypeInteger()));
		assertEquals(at(15, 0), MiscUtilsBean.convertStrToObject("15/01/2026", constantes.getFieldTypeDate()));
		// Dot-decimal text becomes grouped comma text, "1.234,50", and integer text becomes an
		// Integer.
		assertEquals("1.234,50", MiscUtilsBean.convertStrToObject("1234.5", constantes.getFieldTypeDecimal()));
		assertEquals(42, MiscUtilsBean.convertStrToObject("42", constantes.getFieldTypeInteger()));
		// true maps to "1", and the overdue-date type rewrites year-month-day text as
		// day/month/year.
		assertEquals("1", MiscUtilsBean.convertObjectToStr(true, constantes.getFieldTypeBoolean()));
		assertEquals("15/01/2026", MiscUtilsBean.convertObjectToStr("2026-01-15", constantes.getFieldTypeOverdueDate()));
		assertEquals("1.234,50", MiscUtilsBean.convertObjectToStr(1234.5, constantes.getFieldTypeDecimal()));
		assertEquals("texto", MiscUtilsBean.convertObjectToStr("texto", constantes.getFieldTypeStringTextarea()));
		assertEquals("42", MiscUtilsBean.clearLeftZero("00042"));
		// The one-mask form pads up to the length: 42 within 5 gives 00042. The two-mask form uses
		// the 4-wide mask when the value fits and the 8-wide one otherwise: 42 gives 0042 and
		// 12345 gives 00012345.
		assertEquals("00042", MiscUtilsBean.fillLeft("42", "00000", 5));
		assertEquals("0042", MiscUtilsBean.fillLeft("42", "0000", "00000000", 4, 8));
		assertEquals("00012345", MiscUtilsBean.fillLeft("12345", "0000", "00000000", 4, 8));
		// Pads on the right: 42 to a length of 5 gives 42000.
		assertEquals("42000", MiscUtilsBean.fillRight("42", "0000", 5));
		// Items are joined with "' , '" and the outer quotes are left to the caller; an empty list
		// gives an empty string.
		assertEquals("a' , 'b", MiscUtilsBean.listToQueryString(Arrays.asList("a", "b")));
		assertEquals("", MiscUtilsBean.listToQueryString(new ArrayList<String>()));
		assertTrue(MiscUtilsBean.arrayHasString(new String[] { "a", "b" }, "b"));
		assertTrue(MiscUtilsBean.getBoolean("true"));
		// The text is trimmed, and the literal word null counts as null.
		assertTrue(MiscUtilsBean.isNull(" null "));
		assertTrue(MiscUtilsBean.isNotNull((Object) 1));
		assertTrue(MiscUtilsBean.isVoid(new HashMap<String, String>()));
		assertTrue(MiscUtilsBean.isNotVoid(new int[] { 1 }));
		// With a length argument, a two-character string counts as void against 3.
		assertTrue(MiscUtilsBean.isVoid("ab", 3));
		// Debug is a static flag shared by every test, so it is set back to false right after;
		// isDesenvMode follows it here.
		MiscUtilsBean.setDebug(true);
		assertTrue(MiscUtilsBean.isDebug() && MiscUtilsBean.isDesenvMode());
		MiscUtilsBean.setDebug(false);
	}

	@Test
	public void nullValueOrTypeGivesEmpty() {
		// A null value or a null type gives an empty string.
		assertEquals("", MiscUtilsBean.convertObjectToStr(null, ConstantesBean.FIELD_TYPE_STRING));
		assertEquals("", MiscUtilsBean.convertObjectToStr("x", null));
		assertEquals("", MiscUtilsBean.convertToString(null, ConstantesBean.FIELD_TYPE_STRING));
	}
}
