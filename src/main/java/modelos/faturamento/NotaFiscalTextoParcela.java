/*
 * Holds one installment as text: number, sequence, amount and due date.
 */
package modelos.faturamento;

public class NotaFiscalTextoParcela 
{
	private String _numero;
	private String _sequencia;
	private String _valor;
	private String _vencimento;
	
	public void setNumero(String numero)
	{
		// Splits the input by position. Characters 0 to 5 are the number, index 6 is skipped and 7
		// to 8 are the sequence, so "123456/01" gives "123456" and "01". Input shorter than nine
		// characters throws StringIndexOutOfBoundsException.
		_numero = numero.substring(0, 6);
		_sequencia = numero.substring(7, 9);
	}
	
	public void setValor(String valor)
	{
		_valor = valor;
	}
	
	public void setVencimento(String vencimento)
	{
		_vencimento = vencimento;
	}
	
	public String getNumero()
	{
		return _numero;
	}
	
	public String getSequencia()
	{
		return _sequencia;
	}
	
	public String getValor()
	{
		return _valor;
	}
	
	public String getVencimento()
	{
		return _vencimento;
	}
}
