/*
 * Extends the library's received-invoice item with a destination code, a list of lots and a list
 * of packaging movements. getDadosConsistentes adds its own checks after the parent's in a fixed
 * order: a lot must exist, the destination must be non-zero, each packaging must be consistent,
 * and the packaging volumes must sum to the item quantity. The first failing check records its
 * message and stops the later ones.
 */
package modelos;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.estoque.PrecoCusto;

public class NotaFiscalRecebidaProduto extends br.com.codigocerto.modelos.NotaFiscalRecebidaProduto
{
	private int _destino;
	private ArrayList<Lote> _lotes = new ArrayList<Lote>();
	private ArrayList<EmbalagemMovimento> _listaEmbalagens = new ArrayList<EmbalagemMovimento>();

	/**
	 * Starts every item with an empty PrecoCusto as its cost.
	 */
	public NotaFiscalRecebidaProduto()
	{
		setCusto(new PrecoCusto());
	}

	public void setProduto(Produto produto)
	{
		super.setProduto(produto);
	}
	
	@Override
	public Produto getProduto()
	{
		// The cast assumes the stored product is this package's Produto, which setProduto ensures
		// when it is used.
		return (Produto)super.getProduto();
	}

	public void setDestino(int destino)
	{
		_destino = destino;
	}
	
	public int getDestino()
	{
		return _destino;
	}
	
	public int getNumeroLotes()
	{
		return _lotes.size();
	}

	/**
	 * Returns null for an index at or past the end; a negative index throws from ArrayList.get.
	 */
	public Lote getLote(int numero)
	{
		Lote lote = null;
		if(numero < getNumeroLotes())
			lote = _lotes.get(numero);
		return lote;
	}
	
	public boolean adicionaLote(Lote lote)
	{
		boolean ok = false;
		if(lote != null)
		{
			ok = _lotes.add(lote);
		}
		return ok;
	}

	/**
	 * False when the list is empty or pos is at or past the end; a negative pos throws from
	 * ArrayList.remove.
	 */
	public boolean eliminaLote(int pos)
	{
		boolean ok = false;
		if(_lotes.size() > 0)
		{
			if(pos < _lotes.size())
			{
				if(_lotes.remove(pos) != null)
					ok = true;
			}			
		}
		return ok;
	}
	
	public void adicionaEmbalagem(EmbalagemMovimento embalagem)
	{
		if(embalagem != null)
			_listaEmbalagens.add(embalagem);		
	}
	public int getNumeroEmbalagens()
	{
		return _listaEmbalagens.size();
	}
	public void eliminaEmbalagem(int numero)
	{
		if(numero < _listaEmbalagens.size())
			_listaEmbalagens.remove(numero);
	}
	/**
	 * No bounds check: an index out of range throws IndexOutOfBoundsException.
	 */
	public EmbalagemMovimento getEmbalagem(int numero)
	{
		return _listaEmbalagens.get(numero);
	}
	
	/**
	 * The embalagem loop stops at the first inconsistent packaging and copies its message.
	 */
	@Override
	public boolean getDadosConsistentes()
	{
		boolean ok = super.getDadosConsistentes();		
		if(getProduto() != null)
		{
			if(getNumeroLotes() == 0)
			{
				ok = false;
				setDescricaoErro("Informar lote para o produto!");
			}
			if(ok)
			{
				if(getDestino() == 0)
				{
					ok = false;
					setDescricaoErro("Informar destino para o produto!");
					setFocoComponente(Campos.DESTINO);
				}
			}
			if(ok)
			{
				// embalagens (opcional)
				if(getNumeroEmbalagens() > 0)
				{
					int i = 0;
					do
					{
						ok = getEmbalagem(i).getDadosConsistentes();
						if(!ok)
						{
							setDescricaoErro(getEmbalagem(i).getDescricaoErro());
							setFocoComponente("Quantidade");
						}
						i++;
					}
					while(ok && i < getNumeroEmbalagens());
					if(ok)
					{
						// conferir soma total com a quantidade
						BigDecimal soma = new BigDecimal(0);
						for(int j=0;j<getNumeroEmbalagens();j++)
							soma = soma.add(getEmbalagem(j).getSomaVolumes());
						// compareTo ignores scale, so a quantity of 10.0 matches a packaging sum
						// of 10.00, where equals would not.
						ok = getQuantidade().compareTo(soma) == 0;
						if(!ok)
						{
							setDescricaoErro("Soma das embalagens difere da quantidade!");
							setFocoComponente("Quantidade");
						}
					}
				}
			}
		}
		return ok;
	}

    public static interface Dicas extends br.com.codigocerto.modelos.NotaFiscalRecebidaProduto.Dicas
    {
    	final public static String DESTINO = "Almoxarifado de destino";    	
    }

    public static interface Campos extends br.com.codigocerto.modelos.NotaFiscalRecebidaProduto.Campos
    {
    	final public static String DESTINO = "Destino";    	
    }
	
}
