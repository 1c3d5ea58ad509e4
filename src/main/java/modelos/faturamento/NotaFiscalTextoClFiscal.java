/*
 * Pairs a code with its official code. There are no setters, so both values come only from the
 * two-argument constructor, and the no-argument constructor leaves both null.
 */
package modelos.faturamento;

public class NotaFiscalTextoClFiscal 
{
	private String _codigo;
	private String _codigoOficial;

	public NotaFiscalTextoClFiscal()
	{	}
	
	public NotaFiscalTextoClFiscal(String codigo, String oficial)
	{
		_codigo = codigo;
		_codigoOficial = oficial;
	}
	
	public String getCodigo()
	{
		return _codigo;
	}

	public String getCodigoOficial()
	{
		return _codigoOficial;
	}
}
