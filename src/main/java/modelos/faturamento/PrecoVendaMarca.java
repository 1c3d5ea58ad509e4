/*
 * Holds one brand's cost price, cost with ST and margin, plus optional per-packaging overrides
 * kept in a list of PrecoVendaMarcaEmbalagem. Both lookups start from the brand-level value and
 * replace it with the first packaging entry that matches both packaging and capacity. A missing
 * override therefore falls back to the brand value. Validation requires at least one of cost or
 * margin.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

import modelos.Embalagem;
import modelos.ProdutoMarca;

public class PrecoVendaMarca extends ModeloMovimento 
{
	ProdutoMarca _marca;
	BigDecimal _margem;
	BigDecimal _precoCusto;
	BigDecimal _precoCustoST;
	/**
	 * Null until the first incluiEmbalagem call; getNumeroEmbalagens then reports 0.
	 */
	ArrayList<PrecoVendaMarcaEmbalagem> _embalagens;

	public PrecoVendaMarca()
	{
	}

	public PrecoVendaMarca(ProdutoMarca marca)
	{
		setMarca(marca);
	}
	
	public void setMarca(ProdutoMarca marca)
	{
		_marca = marca;
	}
	
	public ProdutoMarca getMarca()
	{
		return _marca;
	}
	
	public void setPrecoCusto(BigDecimal valor)
	{
		_precoCusto = valor;
	}

	public BigDecimal getPrecoCusto()
	{
		return _precoCusto;
	}

	public void setPrecoCustoST(BigDecimal valor)
	{
		_precoCustoST = valor;
	}

	public BigDecimal getPrecoCustoST()
	{
		return _precoCustoST;
	}

	public void setMargem(BigDecimal valor)
	{
		_margem = valor;
	}
	
	public BigDecimal getMargem()
	{
		return _margem;
	}
	
	public void incluiEmbalagem(Embalagem embalagem, BigDecimal capacidade, BigDecimal valor, BigDecimal margem, boolean utilizar)
	{
		// A null packaging adds nothing, whereas incluiMarca in PrecoVenda accepts a null brand.
		if (embalagem != null)
		{
			PrecoVendaMarcaEmbalagem preco = new PrecoVendaMarcaEmbalagem();
			preco.setEmbalagem(embalagem, capacidade);
			preco.setPrecoCusto(valor);
			preco.setMargem(margem);
			
			if (_embalagens == null)
				_embalagens = new ArrayList<PrecoVendaMarcaEmbalagem>();

			_embalagens.add(preco);
		}
	}

	public void incluiEmbalagem(PrecoVendaMarcaEmbalagem embalagem)
	{
		if (embalagem != null)
		{
			if (_embalagens == null)
				_embalagens = new ArrayList<PrecoVendaMarcaEmbalagem>();

			_embalagens.add(embalagem);
		}
	}

	public int getNumeroEmbalagens()
	{
		int numero;
		
		if (_embalagens == null)
			numero = 0;
		else
			numero = _embalagens.size();
		
		return numero;
	}

	public void eliminaEmbalagem(int numero)
	{
		// Assumes incluiEmbalagem has created the list. Indices at or past the size are ignored.
		if (numero < _embalagens.size())
			_embalagens.remove(numero);
	}

	public PrecoVendaMarcaEmbalagem getEmbalagem(int numero)
	{
		PrecoVendaMarcaEmbalagem embalagem = null;
		
		if (numero < _embalagens.size())
			embalagem = _embalagens.get(numero);
		
		return embalagem;
	}

	public BigDecimal getValorVenda(Embalagem embalagem, BigDecimal capacidade)
	{
		// For example, a brand cost of 10.00 with a matching packaging entry costing 12.50 returns
		// 12.50. With no packaging, or no match, it returns 10.00, which is null if the cost was
		// never set.
		BigDecimal valor = getPrecoCusto();
		
		if (embalagem != null)
		{
			PrecoVendaMarcaEmbalagem precoEmbalagem = localizarEmbalagem(embalagem, capacidade);

			if (precoEmbalagem != null)
				valor = precoEmbalagem.getPrecoCusto();
		}
		
		return valor;
	}

	public BigDecimal getMargemVenda(Embalagem embalagem, BigDecimal capacidade)
	{
		// Same fallback as getValorVenda, applied to margin: the brand margin is used unless a
		// packaging entry matches.
		BigDecimal valor = getMargem();
		
		if (embalagem != null)
		{
			PrecoVendaMarcaEmbalagem precoEmbalagem = localizarEmbalagem(embalagem, capacidade);

			if (precoEmbalagem != null)
				valor = precoEmbalagem.getMargem();
		}
		
		return valor;
	}

	protected boolean verificarConsistencias()
	{
		boolean ok = true;
		
		// Either value alone is enough. Validation fails only when both are null, and then it
		// focuses the Margem component.
		if (_precoCusto == null && _margem == null)
		{
			ok = false;
			setDescricaoErro("Valor ou margem não informados!");
			setFocoComponente(Campos.MARGEM);
		}
		
		return ok;
	}

	/**
	 * Capacity is matched with BigDecimal.equals, which compares scale, so 1.0 does not match
	 * 1.00, and a null capacity matches only a null one. The first match wins, and a brand without
	 * packagings matches nothing.
	 */
	private PrecoVendaMarcaEmbalagem localizarEmbalagem(Embalagem embalagem, BigDecimal capacidade)
	{
		PrecoVendaMarcaEmbalagem preco = null;
		
		if (_embalagens != null && _embalagens.size() > 0)
		{
			boolean encontrado = false;
			for (int pos = 0; pos < _embalagens.size() && !encontrado; pos ++)
			{
				PrecoVendaMarcaEmbalagem precoEmbalagem = _embalagens.get(pos);
				
				// Packaging is compared with Embalagem.equals, whereas brands in PrecoVenda are
				// compared by id.
				if (precoEmbalagem.getEmbalagem().equals(embalagem) && Objects.equals(precoEmbalagem.getCapacidade(), capacidade))
				{
					preco = precoEmbalagem;
					encontrado = true;
				}
			}
		}
		
		return preco;
	}
	
	public interface Dicas
	{
		String ID = "Identificação do preço";
		String MARCA = "Marca";
		String MARGEM = "Margem";
		String PRECO_CUSTO = "Preço de custo";
		String PRECO_CUSTOST = "Preço de custo com ST";
	}

	/**
	 * These are the component names used for focus; PRECO_CUSTOST pairs with the cost-with-ST
	 * field.
	 */
	public interface Campos
	{
		String ID = "Id";
		String MARCA = "Marca";
		String MARGEM = "Margem";
		String PRECO_CUSTO = "PrecoCusto";
		String PRECO_CUSTOST = "PrecoCustoST";
	}
}
