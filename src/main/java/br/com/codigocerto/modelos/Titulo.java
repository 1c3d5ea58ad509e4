/*
 * Holds one title's data as plain fields that are set and read through accessors. There are no
 * checks and no derived values, so every reference field stays null and the installment number
 * stays 0 until its setter runs.
 */
package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A financial title (a duplicate of a note): number, installment, series, dates, kind, payer and
 * value.
 */
public class Titulo extends Modelo
{
    private Origem      _origem;
    private String      _numero;
    /**
     * The installment number within the title. It is an int, so it defaults to 0 rather than null
     * when never set.
     */
    private int         _parcela;
    private String      _serie;
    private Date        _emissao;
    private Date        _dataVencimento;
    private String      _tipoVencimento;
    private String      _especie;
    /**
     * Kept by reference, so later changes to that Terceiro object, such as added addresses, show
     * through getTerceiro.
     */
    private Terceiro    _terceiro;
    private BigDecimal  _valor;

    public void setOrigem(Origem origem)
    {
        _origem = origem;
    }

    public void setNumero(String numero)
    {
        _numero = numero;
    }

    public String getNumero()
    {
        return _numero;
    }

    public void setParcela(int parcela)
    {
        _parcela = parcela;
    }

    public int getParcela()
    {
        return _parcela;
    }

    public void setSerie(String serie)
    {
        _serie = serie;
    }

    public String getSerie()
    {
        return _serie;
    }

    /**
     * The Date is stored as passed, not copied, so a caller that later mutates it also changes
     * this title's emission date.
     */
    public void setEmissao(Date data)
    {
        _emissao = data;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setDataVencimento(Date data)
    {
        _dataVencimento = data;
    }

    public Date getDataVencimento()
    {
        return _dataVencimento;
    }

    /**
     * "V" (fixed date), "A" (cash) or "D" (days after emission).
     */
    public void setTipoVencimento(String tipo)
    {
        _tipoVencimento = tipo;
    }

    public String getTipoVencimento()
    {
        return _tipoVencimento;
    }

    public void setEspecie(String especie)
    {
        _especie = especie;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        _terceiro = terceiro;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    /**
     * Returned exactly as set, with no scale or rounding applied here.
     */
    public BigDecimal getValor()
    {
        return _valor;
    }

    public enum Origem { NFE, NFR, AVULSO }
}
