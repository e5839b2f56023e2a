package velviria.util.vo;

import java.io.Serializable;

/**
 * The Class IndiceTipoDocumentoVO.
 */
public class IndiceTipoDocumentoVO implements Serializable {

	/**
	 * Plain holder with no validation. obrigatorio is a Boolean wrapper, so it can be null as well
	 * as true or false. valor, de and ate are untyped Objects, so callers must cast them to
	 * whatever the tipo implies.
	 */
	private static final long serialVersionUID = 1L;
	private String nome;
	private String tipo;
	private Boolean obrigatorio;
	private Object valor;
	private Object de;
	private Object ate;

	/**
	 * Gets the nome.
	 * 
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Sets the nome.
	 * 
	 * @param nome
	 *            the new nome
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Gets the obrigatorio.
	 * 
	 * @return the obrigatorio
	 */
	public Boolean getObrigatorio() {
		return obrigatorio;
	}

	/**
	 * Sets the obrigatorio.
	 * 
	 * @param obrigatorio
	 *            the new obrigatorio
	 */
	public void setObrigatorio(Boolean obrigatorio) {
		this.obrigatorio = obrigatorio;
	}

	/**
	 * Gets the valor.
	 * 
	 * @return the valor
	 */
	public Object getValor() {
		return valor;
	}

	/**
	 * Sets the valor.
	 * 
	 * @param valor
	 *            the new valor
	 */
	public void setValor(Object valor) {
		this.valor = valor;
	}

	/**
	 * Gets the de.
	 * 
	 * @return the de
	 */
	public Object getDe() {
		return de;
	}

	/**
	 * Sets the de.
	 * 
	 * @param de
	 *            the new de
	 */
	public void setDe(Object de) {
		this.de = de;
	}

	/**
	 * Gets the ate.
	 * 
	 * @return the ate
	 */
	public Object getAte() {
		return ate;
	}

	/**
	 * Sets the ate.
	 * 
	 * @param ate
	 *            the new ate
	 */
	public void setAte(Object ate) {
		this.ate = ate;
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

}
