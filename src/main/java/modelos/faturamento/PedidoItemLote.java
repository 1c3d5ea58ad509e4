/*
 * Models a lot assigned to an order item, with quantity, loss and evaporation.
 * verificarConsistencias reports at most one problem through setDescricaoErro, checking the lot
 * before the quantity. Unlike the other models it sets no focus component.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

import modelos.Lote;

public class PedidoItemLote extends ModeloMovimento
{
	private Lote _lote;
	private BigDecimal _quantidade;
	private BigDecimal _perda;
	private BigDecimal _evaporacao;

	public PedidoItemLote()
	{
	}

	public BigDecimal getEvaporacao()
	{
		return _evaporacao;
	}
	
	public Lote getLote()
	{
		return _lote;
	}

	public void setLote(Lote lote)
	{
		_lote = lote;
	}

	public BigDecimal getPerda()
	{
		return _perda;
	}

	/**
	 * Loss and evaporation can only be set together, in one call.
	 */
	public void setPerda(BigDecimal perda, BigDecimal evaporacao)
	{
		_perda = perda;
		_evaporacao = evaporacao;
	}
	
	public BigDecimal getQuantidade()
	{
		return _quantidade;
	}

	public void setQuantidade(BigDecimal quantidade)
	{
		_quantidade = quantidade;
	}
	
	protected boolean verificarConsistencias()
	{
		boolean ok = true;
		
		if (_lote == null)
		{
			ok = false;
			setDescricaoErro("Lote não informado!");
		}
		
		// The quantity is checked only when a lot exists, so at most one error text is set.
		// compareTo treats 0 and 0.00 alike. The quantity must be non-null once a lot is present.
		if (ok == true)
		{
			if (_quantidade.compareTo(BigDecimal.ZERO) == 0)
			{
				ok = false;
				setDescricaoErro("Quantidade não informada!");
			}
		}
		
		return ok;
	}

	public interface Dicas
	{
		String ID = "Id";
		String LOTE = "Lote";
		String QUANTIDADE = "Quantidade";
		String PERDA = "Perda";
		String EVAPORACAO = "Evaporação";
	}
	
	/**
	 * These are field identifiers without accents, while Dicas holds the accented display labels.
	 */
	public interface Campos
	{
		String ID = "Id";
		String LOTE = "Lote";
		String QUANTIDADE = "Quantidade";
		String PERDA = "Perda";
		String EVAPORACAO = "Evaporacao";
	}
}
