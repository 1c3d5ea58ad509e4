/*
 * Holds a product's sale prices per brand as a list of PrecoVendaMarca entries, plus flags for
 * average cost and foreign currency. When built from a product, it first adds one entry with no
 * brand, then one per product brand, all with zero cost and zero margin. Price and margin lookups
 * find the entry by brand id and delegate to it, and that entry prefers a matching packaging
 * value. A null or unknown brand yields zero.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.Embalagem;
import modelos.Produto;
import modelos.ProdutoMarca;

public class PrecoVenda extends ModeloMovimento
{
	Produto _produto;
	/**
	 * Average cost is on by default and foreign currency is off.
	 */
	boolean _utilizarMedio = true;
	boolean _utilizarMoedaEstrangeira = false;
	/**
	 * Created on the first incluiMarca call. While it is null, getNumeroMarcas reports 0.
	 */
	ArrayList<PrecoVendaMarca> _marcas;

	public PrecoVenda()
	{	
	}
	
	public PrecoVenda(Produto produto)
	{
		setProduto(produto);
		incluirTodasMarcas(produto);
	}
	
	public void setProduto(Produto produto)
	{
		_produto = produto;
	}
	
	public Produto getProduto()
	{
		return _produto;
	}
	
	public void setUtilizarMedio(boolean indicador)
	{
		_utilizarMedio = indicador;
	}
	
	public boolean isUtilizarMedio()
	{
		return _utilizarMedio;
	}

	public void setUtilizarMoedaEstrangeira(boolean indicador)
	{
		_utilizarMoedaEstrangeira = indicador;
	}
	
	public boolean isUtilizarMoedaEstrangeira()
	{
		return _utilizarMoedaEstrangeira;
	}

	/**
	 * Always appends, so adding a brand twice gives two entries, and localizarMarca returns the
	 * first. The brand itself may be null.
	 */
	public void incluiMarca(ProdutoMarca marca, BigDecimal valor, BigDecimal margem, boolean utilizar)
	{
		PrecoVendaMarca preco = new PrecoVendaMarca();
		preco.setMarca(marca);
		preco.setPrecoCusto(valor);
		preco.setMargem(margem);
		
		if (_marcas == null)
			_marcas = new ArrayList<PrecoVendaMarca>();

		_marcas.add(preco);
	}
	
	public void incluiMarca(PrecoVendaMarca preco)
	{
		if (preco != null)
		{
			if (_marcas == null)
				_marcas = new ArrayList<PrecoVendaMarca>();

			_marcas.add(preco);
		}
	}

	public int getNumeroMarcas()
	{
		int numero;
		
		if (_marcas == null)
			numero = 0;
		else
			numero = _marcas.size();
		
		return numero;
	}

	public PrecoVendaMarca getMarca(int numero)
	{
		PrecoVendaMarca marca = null;
		
		// Only the upper bound is checked: an index at or past the size returns null.
		if (numero < _marcas.size())
			marca = _marcas.get(numero);
		
		return marca;
	}
	
	public PrecoVendaMarca getMarca(ProdutoMarca marca)
	{
		PrecoVendaMarca produtoMarca = null;
		
		if (marca != null)
			produtoMarca = localizarMarca(marca);
		
		return produtoMarca;
	}

	public void eliminaMarca(int numero)
	{
		if (numero < _marcas.size())
			_marcas.remove(numero);
	}
	
	public BigDecimal getValorVenda(ProdutoMarca marca, Embalagem embalagem, BigDecimal capacidade)
	{
		BigDecimal valor = BigDecimal.ZERO;
		
		// A null brand, or one with no entry, returns BigDecimal.ZERO rather than null.
		if (marca != null)
		{
			PrecoVendaMarca precoMarca = localizarMarca(marca);

			if (precoMarca != null)
				valor = precoMarca.getValorVenda(embalagem, capacidade);
		}
		
		return valor;
	}

	public BigDecimal getMargemVenda(ProdutoMarca marca, Embalagem embalagem, BigDecimal capacidade)
	{
		BigDecimal valor = BigDecimal.ZERO;
		
		if (marca != null)
		{
			PrecoVendaMarca precoMarca = localizarMarca(marca);

			if (precoMarca != null)
				valor = precoMarca.getMargemVenda(embalagem, capacidade);
		}
		
		return valor;
	}

	/**
	 * Brand, packaging and capacity are not consulted; the answer is the single product-wide flag.
	 */
	public boolean isUtilizarMedio(ProdutoMarca marca, Embalagem embalagem, BigDecimal capacidade)
	{
		return isUtilizarMedio();
	}

	protected boolean verificarConsistencias()
	{
		boolean ok = true;
		
		if (_produto == null)
		{
			ok = false;
			setDescricaoErro("Produto não informado!");
			setFocoComponente(Campos.PRODUTO);
		}
		
		return ok;
	}

	private PrecoVendaMarca localizarMarca(ProdutoMarca marca)
	{
		PrecoVendaMarca preco = null;
		
		// Needs the list to exist, that is, at least one incluiMarca call before any lookup.
		if (_marcas.size() > 0)
		{
			boolean encontrado = false;
			for (int pos = 0; pos < _marcas.size() && !encontrado; pos ++)
			{
				PrecoVendaMarca precoMarca = _marcas.get(pos);
				
				// Entries with no brand, such as the one seeded first, are skipped, so that entry
				// can only be reached by index.
				if (precoMarca.getMarca() != null)
				{
					if (precoMarca.getMarca().getId() == marca.getId())
					{
						preco = precoMarca;
						encontrado = true;
					}
				}
			}
		}
		
		return preco;
	}

	private void incluirTodasMarcas(Produto produto)
	{
		// Prepara a marca 'sem marca...'
		incluiMarca(null, BigDecimal.ZERO, BigDecimal.ZERO, false);
		// The no-brand entry is added before this loop, so it sits at index 0 and the product's
		// brands start at index 1.
		for (int i = 0; i < produto.getNumeroMarcas(); i++)
		{
			incluiMarca(produto.getMarca(i), BigDecimal.ZERO, BigDecimal.ZERO, false);
		}
	}

	public interface Dicas
	{
		String ID = "Identificação do preço";
		String PRODUTO = "Produto";
		String UTILIZAR_CUSTO_MÉDIO = "Utilizar custo médio calculado pelo sistema";
	}

	public interface Campos
	{
		String ID = "Id";
		String PRODUTO = "Produto";
		String UTILIZAR_CUSTO_MEDIO = "UtilizarCustoMedio";
	}
}
