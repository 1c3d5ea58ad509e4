/*
 * Holds one packaging type with its quantity and its net and gross weights. addQuantidade sums
 * further amounts into the same holder, and isEmbalagemIgual compares the packaging type by id,
 * for example to find the holder to add into.
 */
package modelos;

import java.math.BigDecimal;

public class NotaEmbalagemQuantidade
{
	private Embalagem _embalagem;
	private BigDecimal _quantidade;
	private BigDecimal _pesoLiquido;
	private BigDecimal _pesoBruto;

	public NotaEmbalagemQuantidade()
	{
		
	}

	public NotaEmbalagemQuantidade(Embalagem embalagem,BigDecimal quantidade,BigDecimal liquido,BigDecimal bruto)
	{
		_embalagem = embalagem;
		_quantidade = quantidade;
		_pesoLiquido = liquido;
		_pesoBruto = bruto;
	}

	public void setEmbalagem(Embalagem embalagem)
	{
		_embalagem = embalagem;
	}

	public Embalagem getEmbalagem()
	{
		return _embalagem;
	}

	public void setQuantidade(BigDecimal quantidade)
	{
		_quantidade = quantidade;
	}

	public BigDecimal getQuantidade()
	{
		return _quantidade;
	}

	public void setPesoLiquido(BigDecimal peso)
	{
		_pesoLiquido = peso;
	}

	public BigDecimal getPesoLiquido()
	{
		return _pesoLiquido;
	}

	public void setPesoBruto(BigDecimal peso)
	{
		_pesoBruto = peso;
	}

	public BigDecimal getPesoBruto()
	{
		return _pesoBruto;
	}

	/**
	 * False when either packaging is null; otherwise true when the getId values match by ==.
	 */
	public boolean isEmbalagemIgual(Embalagem embalagem)
	{
		boolean ok = false;
		if(_embalagem != null && embalagem != null)
		{
			if(embalagem.getId() == _embalagem.getId())
				ok = true;
		}
		return ok;
	}

	/**
	 * A null running field takes the argument as it is; otherwise the argument is added. After a
	 * field is set, a null argument throws NullPointerException from BigDecimal.add.
	 */
	public void addQuantidade(BigDecimal quantidade,BigDecimal liquido,BigDecimal bruto)
	{
		if(_quantidade == null)
			_quantidade = quantidade;
		else
			_quantidade = _quantidade.add(quantidade);
		if(_pesoLiquido == null)
			_pesoLiquido = liquido;
		else
			_pesoLiquido = _pesoLiquido.add(liquido);
		if(_pesoBruto == null)
			_pesoBruto = bruto;
		else
			_pesoBruto = _pesoBruto.add(bruto);
	}
}
