package velviria.util.vo;

import velviria.util.bean.MiscUtilsBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class TipoDocumentoVO.
 */
public class TipoDocumentoVO implements Serializable,
		Comparable<TipoDocumentoVO> {

	private static final long serialVersionUID = 1L;
	private String nome;
	private List<String> indices;
	/**
	 * Starts as an empty map, so getTypeMap returns null only after setTypeMap(null).
	 */
	private Map<String, Integer> typeMap = new HashMap<String, Integer>();
	String label;
	private long quantidadeDocumentos;
	private long quantidadeImagens;

	/**
	 * Instancia um novo tipo documento vo.
	 */
	public TipoDocumentoVO() {
	}

	/**
	 * Instancia um novo tipo documento vo.
	 * 
	 * @param nome
	 *            the nome
	 * @param indices
	 *            the indices
	 */
	public TipoDocumentoVO(String nome, List<String> indices) {
		// The label is built eagerly from the name given here.
		this.nome = nome;
		this.indices = indices;
		this.buildLabel();
	}

	/**
	 * Instancia um novo tipo documento vo.
	 * 
	 * @param nome
	 *            the nome
	 */
	public TipoDocumentoVO(String nome) {
		this.nome = nome;
		this.buildLabel();
	}

	/**
	 * Gets the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		if (MiscUtilsBean.isNull(label)) {
			buildLabel();
		}
		return label;
	}

	/**
	 * Builds the label.
	 */
	private void buildLabel() {
		// Underscores become spaces and the first character is uppercased. A space goes before an
		// uppercase letter only when the previous character is neither a space nor uppercase. For
		// example, "nota_fiscalNFe" becomes "Nota fiscal NFe".
		StringBuilder buf = new StringBuilder();
		label = nome;
		if (MiscUtilsBean.isNotNull(label)) {
			if (label.contains("_")) {
				label = label.replaceAll("_", " ");
			}

			for (int i = 0; i < label.length(); i++) {
				Character c = label.charAt(i);
				if (i == 0) {
					buf.append(Character.toUpperCase(c));
				} else if (i > 0 && Character.isUpperCase(c)) {
					if (label.charAt(i - 1) != ' '
							&& !Character.isUpperCase(label.charAt(i - 1)))
						buf.append(" ");
					buf.append(c);
				} else {
					buf.append(c);
				}
			}
			label = buf.toString();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Names are compared ignoring case, and a null name is never equal, not even to itself.
		// hashCode lowercases to agree with this.
		if (nome == null || !(obj instanceof TipoDocumentoVO))
			return false;
		return nome.equalsIgnoreCase(((TipoDocumentoVO) obj).getNome());
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = 7;
		hash = 79 * hash + (nome != null ? nome.toLowerCase().hashCode() : 0);
		return hash;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return nome;
	}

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
		// Does not rebuild the label, so a label already built keeps the old name.
		this.nome = nome;
	}

	/**
	 * Gets the indices.
	 * 
	 * @return the indices
	 */
	public List<String> getIndices() {
		return indices;
	}

	/**
	 * Sets the indices.
	 * 
	 * @param indices
	 *            the new indices
	 */
	public void setIndices(List<String> indices) {
		this.indices = indices;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(TipoDocumentoVO o) {
		// Ordered by label ignoring case. Any exception, such as a null label on either side,
		// yields -1.
		try {
			return this.getLabel().compareToIgnoreCase(o.getLabel());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Gets the quantidade documentos.
	 * 
	 * @return the quantidade documentos
	 */
	public long getQuantidadeDocumentos() {
		return quantidadeDocumentos;
	}

	/**
	 * Sets the quantidade documentos.
	 * 
	 * @param quantidadeDocumentos
	 *            the new quantidade documentos
	 */
	public void setQuantidadeDocumentos(long quantidadeDocumentos) {
		this.quantidadeDocumentos = quantidadeDocumentos;
	}

	/**
	 * Gets the quantidade imagens.
	 * 
	 * @return the quantidade imagens
	 */
	public long getQuantidadeImagens() {
		return quantidadeImagens;
	}

	/**
	 * Sets the quantidade imagens.
	 * 
	 * @param quantidadeImagens
	 *            the new quantidade imagens
	 */
	public void setQuantidadeImagens(long quantidadeImagens) {
		this.quantidadeImagens = quantidadeImagens;
	}

	/**
	 * Gets the type map.
	 * 
	 * @return the type map
	 */
	public Map<String, Integer> getTypeMap() {
		return typeMap;
	}

	/**
	 * Sets the type map.
	 * 
	 * @param typeMap
	 *            the type map
	 */
	public void setTypeMap(Map<String, Integer> typeMap) {
		this.typeMap = typeMap;
	}

}
