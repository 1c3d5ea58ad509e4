/*
 * Models one shipping volume of an order: count, kind, brand, numbering and gross and net weights.
 * Validation requires only a non-zero count. On failure it sets the error text and moves focus to
 * the Quantidade component.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

public class PedidoVolume extends ModeloMovimento
{
	/**
	 * A primitive int defaults to 0, so a new volume fails validation until setQuantidade is
	 * called with a non-zero value.
	 */
	private int _quantidade;
	private String _especie;
	private String _marca;
	private String _numeracao;
	private BigDecimal _pesoBruto;
	private BigDecimal _pesoLiquido;

	public PedidoVolume()
	{
	}

	public String getEspecie()
	{
		return _especie;
	}

	public void setEspecie(String especie)
	{
		_especie = especie;
	}
	
	public String getMarca()
	{
		return _marca;
	}

	public void setMarca(String marca)
	{
		_marca = marca;
	}

	public String getNumeracao()
	{
		return _numeracao;
	}

	public void setNumeracao(String numeracao)
	{
		_numeracao = numeracao;
	}
	
	public BigDecimal getPesoBruto()
	{
		return _pesoBruto;
	}

	public void setPesoBruto(BigDecimal pesoBruto)
	{
		_pesoBruto = pesoBruto;
	}

	public BigDecimal getPesoLiquido()
	{
		return _pesoLiquido;
	}

	public void setPesoLiquido(BigDecimal pesoLiquido)
	{
		_pesoLiquido = pesoLiquido;
	}
	
	public int getQuantidade()
	{
		return _quantidade;
	}

	public void setQuantidade(int quantidade)
	{
		_quantidade = quantidade;
	}

	protected boolean verificarConsistencias()
	{
		boolean ok = true;
		
		// Only zero is rejected; a negative count passes.
		if (_quantidade == 0)
		{
			ok = false;
			setDescricaoErro("Quantidade não informada");
			setFocoComponente(Campos.QUANTIDADE);
		}
		
		return ok;
	}

	public interface Dicas
	{
		String QUANTIDADE = "Quantidade";
		String ESPECIE = "Espécie";
		String MARCA = "Marca";
		String NUMERACAO = "Numeração";
		String PESO_BRUTO = "Peso bruto";
		String PESO_LIQUIDO = "Peso líquido";
	}
	
	/**
	 * These values name the components used for focus, as setFocoComponente does above. Dicas
	 * holds the accented labels.
	 */
	public interface Campos
	{
		String QUANTIDADE = "Quantidade";
		String ESPECIE = "Especie";
		String MARCA = "Marca";
		String NUMERACAO = "Numeracao";
		String PESO_BRUTO = "PesoBruto";
		String PESO_LIQUIDO = "PesoLiquido";
	}
	

}
