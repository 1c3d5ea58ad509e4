/*
 * Holds the volume count, the description and the gross and net weights as text. Every getter
 * returns an empty string in place of null, so callers can print the values without null checks.
 */
package modelos.faturamento;

public class NotaFiscalTextoVolume 
{
	private String _numero;
	private String _descricao;
	private String _pesoBruto;
	private String _pesoLiquido;
	
	public void setNumeroVolumes(String numero)
	{
		_numero = numero;
	}
	
	public void setPesos(String bruto, String liquido)
	{
		_pesoBruto = bruto;
		_pesoLiquido = liquido;
	}

	public void setDescricaoVolumes(String descricao)
	{
		_descricao = descricao;
	}

	public String getDescricaoVolumes()
	{
		// Starting from an empty builder turns a missing value into "" rather than null. The other
		// three getters follow the same pattern.
		StringBuilder texto = new StringBuilder("");
		
		if (_descricao != null)
			texto.append(_descricao);
		
		return texto.toString();
	}

	public String getNumeroVolumes()
	{
		StringBuilder texto = new StringBuilder("");
		
		if (_numero != null)
			texto.append(_numero);
		
		return texto.toString();
	}

	public String getPesoBruto()
	{
		StringBuilder texto = new StringBuilder("");
		
		if (_pesoBruto != null)
			texto.append(_pesoBruto);
		
		return texto.toString();
	}
	
	public String getPesoLiquido()
	{
		StringBuilder texto = new StringBuilder("");
		
		if (_pesoLiquido != null)
			texto.append(_pesoLiquido);
		
		return texto.toString();
	}
}
