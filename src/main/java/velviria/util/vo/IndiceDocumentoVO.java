package velviria.util.vo;

import velviria.util.bean.MiscUtilsBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The Class IndiceDocumentoVO.
 */
public class IndiceDocumentoVO implements Serializable, Comparable<IndiceDocumentoVO> {
	private static final long serialVersionUID = 1L;
	private String tipo;
	private String indice;
	private String valor;
	private Date dataInicio;
	private Date dataFim;
	private String label;
	/**
	 * Matching is ilike unless it is switched off.
	 */
	private boolean ilike = true;
	private List<String> dicionario;

	/**
	 * Instancia um novo indice documento vo.
	 */
	public IndiceDocumentoVO() {
	}

	/**
	 * Instancia um novo indice documento vo.
	 * 
	 * @param tipo
	 *            the tipo
	 * @param indice
	 *            the indice
	 * @param valor
	 *            the valor
	 * @param label
	 *            the label
	 * @param dicionario
	 *            the dicionario
	 */
	public IndiceDocumentoVO(String tipo,String indice, String valor, String label,List<String> dicionario) {
		this.tipo = tipo;
		this.indice = indice;
		this.valor = valor;
		this.label = label;
		this.dicionario = dicionario;
		
		// When MiscUtilsBean.isNotNull(indice) holds, buildIndice overwrites the label passed in.
		buildIndice();
	}
	

	/**
	 * Instancia um novo indice documento vo.
	 * 
	 * @param tipo
	 *            the tipo
	 * @param indice
	 *            the indice
	 * @param valor
	 *            the valor
	 */
	public IndiceDocumentoVO(String tipo,String indice, String valor) {
		this.tipo = tipo;
		this.indice = indice;
		this.valor = valor;
		buildIndice();
	}

	
	/**
	 * Capitalises the first character and puts a space before every later uppercase letter. For
	 * example, "numeroCPF" becomes "Numero C P F". Names of three characters or fewer are kept as
	 * is, and the label is untouched when indice is null.
	 */
	private void buildIndice() {
		StringBuilder buf = new StringBuilder();
		if (MiscUtilsBean.isNotNull(indice)) {
			if (indice.length() > 3) {
				for (int i = 0; i < indice.length(); i++) {
					Character c = indice.charAt(i);
					if (i == 0) {
						buf.append(Character.toUpperCase(c));
					} else if (i > 0 && Character.isUpperCase(c)) {
						buf.append(" ").append(c);
					} else {
						buf.append(c);
					}
				}
				label = buf.toString();
			} else
				label = indice;
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality, hash and ordering all use only indice, ignoring case. hashCode lowercases so
		// that it agrees with equalsIgnoreCase.
		return obj instanceof IndiceDocumentoVO && indice.equalsIgnoreCase(((IndiceDocumentoVO) obj).getIndice());
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 5;
		hash = 59 * hash + (this.indice != null ? this.indice.toLowerCase().hashCode() : 0);
		return hash;
	}

	/**
	 * Gets the tipo.
	 * 
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * Sets the tipo.
	 * 
	 * @param tipo
	 *            the new tipo
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Gets the indice.
	 * 
	 * @return the indice
	 */
	public String getIndice() {
		return indice;
	}

	/**
	 * Sets the indice.
	 * 
	 * @param ind
	 *            the new indice
	 */
	public void setIndice(String ind) {
		// Does not rebuild the label, so a label already set keeps the old index name.
		this.indice = ind;
	}

	/**
	 * Gets the valor.
	 * 
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}

	/**
	 * Sets the valor.
	 * 
	 * @param valor
	 *            the new valor
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * Gets the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		// Built lazily; the label stays null when indice is null too.
		if(MiscUtilsBean.isNull(label)){
			buildIndice();
		}
		return label;
	}

	/**
	 * Sets the label.
	 * 
	 * @param label
	 *            the new label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(IndiceDocumentoVO o) {
		return this.indice.compareToIgnoreCase(o.getIndice());
	}

	/**
	 * Verifica se eh date.
	 * 
	 * @return true, if is date
	 */
	public boolean isDate() {
		// tipo must be set. Both the Portuguese and the English spellings are accepted, ignoring
		// case.
		return tipo.equalsIgnoreCase("data") || tipo.equalsIgnoreCase("date");

	}

	/**
	 * Verifica se eh date interval.
	 * 
	 * @return true, if is date interval
	 */
	public boolean isDateInterval() {
		return tipo.equalsIgnoreCase("interval") || tipo.equalsIgnoreCase("intervalo");

	}

	/**
	 * Verifica se eh text.
	 * 
	 * @return true, if is text
	 */
	public boolean isText() {
		// Any tipo that is not recognised, including unknown values, counts as text.
		return !isDate() && !isList() && !isDateInterval();
	}

	/**
	 * Verifica se eh list.
	 * 
	 * @return true, if is list
	 */
	public boolean isList() {
		return tipo.equalsIgnoreCase("list") || tipo.equalsIgnoreCase("lista");
	}

	/**
	 * Gets the dicionario.
	 * 
	 * @return the dicionario
	 */
	public List<String> getDicionario() {
		return dicionario;
	}

	/**
	 * Sets the dicionario.
	 * 
	 * @param dicionario
	 *            the new dicionario
	 */
	public void setDicionario(List<String> dicionario) {
		this.dicionario = dicionario;
	}

	/**
	 * Gets the data inicio.
	 * 
	 * @return the data inicio
	 */
	public Date getDataInicio() {
		return dataInicio;
	}

	/**
	 * Sets the data inicio.
	 * 
	 * @param dataInicio
	 *            the new data inicio
	 */
	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Gets the data fim.
	 * 
	 * @return the data fim
	 */
	public Date getDataFim() {
		return dataFim;
	}

	/**
	 * Sets the data fim.
	 * 
	 * @param dataFim
	 *            the new data fim
	 */
	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * Gets the ilike.
	 * 
	 * @return the ilike
	 */
	public boolean getIlike() {
		return ilike;
	}

	/**
	 * Sets the ilike.
	 * 
	 * @param ilike the new ilike
	 */
	public void setIlike(boolean ilike) {
		this.ilike = ilike;
	}

}
