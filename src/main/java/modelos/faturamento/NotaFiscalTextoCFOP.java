/*
 * Pairs a CFOP code with its description. The no-argument constructor leaves both null.
 */
package modelos.faturamento;

public class NotaFiscalTextoCFOP {
	
	String _descricao;
	String _codigo;
	
	public NotaFiscalTextoCFOP(){}
	
	public NotaFiscalTextoCFOP(String codigo, String descricao){
		_codigo = codigo;
		_descricao = descricao;
	}
	
	public String getCodigo(){
		return _codigo;
	}

	public String getDescricao(){
		return _descricao;
	}


}
