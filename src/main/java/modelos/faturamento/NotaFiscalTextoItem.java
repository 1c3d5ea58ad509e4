/*
 * Holds one invoice line item as text fields that are filled by setters and read back by getters.
 * The setters overlap: setProdutoLinha02 and setProdutoLinha03 write the same fields as setFiscal,
 * setQuantidade and setValor, so the last call wins. The name is built up in steps: setProduto
 * creates it, and each setNome call appends another piece, so setProduto must come first.
 */
package modelos.faturamento;

public class NotaFiscalTextoItem 
{
	private String _codigo;
	private StringBuilder _nome;
	private String _classificaoFiscal;
	private String _situacaoTributaria;
	private String _unidade;
	private String _quantidade;
	private String _unitario;
	private String _total;
	private String _icms;
	private String _icmsBase;
	private String _ipi;
	private String _ipiValor;
	private String _lote;
	private String _valorFrete;

	public void setProduto(String codigo, String nome)
	{
		_codigo = codigo;
		_nome = new StringBuilder(nome.trim());
	}

	public void setProdutoLinha02(String classIPI, String classICMS, String unidade)
	{
		_classificaoFiscal = classIPI;
		_situacaoTributaria = classICMS;
		_unidade = unidade;
	}
	
	public void setProdutoLinha03(String quantidade, String unitario, String total, String icms, String ipi, String ipiValor)
	{
		_quantidade = quantidade;
		_unitario = unitario;
		_total = total;
		_icms = icms;
		_ipi = ipi;
		_ipiValor = ipiValor;
	}

	public void setFiscal(String classificacao, String situacao, String icms, String ipi, String ipiValor)
	{
		_classificaoFiscal = classificacao;
		_situacaoTributaria = situacao;
		_icms = icms;
		_ipi = ipi;
		_ipiValor = ipiValor;
	}
	
	public void setQuantidade(String unidade, String quantidade)
	{
		_unidade = unidade;
		_quantidade = quantidade;
	}
	
	public void setValor(String unitario, String total)
	{
		_unitario = unitario;
		_total = total;
	}

	public void setValorFrete(String valor)
	{
		_valorFrete = valor;
	}
	
	public String getValorFrete()
	{
		return _valorFrete;
	}
	
	public String getClassificaoFiscal()
	{
		return _classificaoFiscal;
	}
	
	public String getCodigo()
	{
		return _codigo;
	}
	
	public String getIcms()
	{
		return _icms;
	}

	public void setIcmsBase(String valor)
	{
		_icmsBase = valor;
	}
	
	public String getIcmsBase(String valor)
	{
		return _icmsBase;
	}
	
	public String getIpi()
	{
		return _ipi;
	}
	
	public String getIpiValor()
	{
		return _ipiValor;
	}
	
	public String getNome()
	{
		return _nome.toString();
	}
	
	public String getQuantidade()
	{
		return _quantidade;
	}
	
	public String getSituacaoTributaria()
	{
		StringBuilder st = new StringBuilder();
		
		// Pads with at most one trailing zero: "00" becomes "000" and "0" becomes "00", while a
		// three-character value is returned trimmed. The field must first be set by
		// setProdutoLinha02 or setFiscal.
		if (_situacaoTributaria.trim().length() == 3)
			st.append(_situacaoTributaria.trim());
		else
			st.append(_situacaoTributaria.trim() + "0");
		
		return st.toString();
	}
	
	public String getTotal()
	{
		return _total;
	}

	public String getUnidade()
	{
		return _unidade;
	}

	public String getUnitario()
	{
		return _unitario;
	}
	
	public String getLote()
	{
		return _lote;
	}
	
	public void setLote(String lote)
	{
		_lote = lote;
	}
	
	public void setNome(String nome)
	{
		// Appends with a single space, so "PARAFUSO" followed by " 10MM " gives "PARAFUSO 10MM".
		// It needs the builder that setProduto creates.
		_nome.append(" " + nome.trim());
	}
}
