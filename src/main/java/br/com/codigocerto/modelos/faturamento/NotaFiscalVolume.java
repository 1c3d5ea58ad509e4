/*
 * Holds one group of volumes carried by a note as independent fields with no checks. NotaFiscal
 * collects these in the order they are added.
 */
package br.com.codigocerto.modelos.faturamento;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

/**
 * The volumes carried by a note: kind, brand, numbering, count and weights.
 */
public class NotaFiscalVolume extends Modelo
{
    private String      _especie;
    private String      _marca;
    private String      _numeracao;
    /**
     * An int, so an unset count reads as 0 rather than null.
     */
    private int         _quantidade;
    /**
     * Both weights stay null until set. Nothing here checks that the net weight does not exceed
     * the gross weight.
     */
    private BigDecimal  _pesoLiquido;
    private BigDecimal  _pesoBruto;

    /**
     * Does nothing beyond the field defaults: null strings and weights, and a count of 0.
     */
    public NotaFiscalVolume()
    {
    }

    public void setEspecie(String especie)
    {
        _especie = especie;
    }

    public String getEspecie()
    {
        return _especie;
    }

    public void setMarca(String marca)
    {
        _marca = marca;
    }

    public String getMarca()
    {
        return _marca;
    }

    public void setNumeracao(String numeracao)
    {
        _numeracao = numeracao;
    }

    public String getNumeracao()
    {
        return _numeracao;
    }

    public void setQuantidade(int quantidade)
    {
        _quantidade = quantidade;
    }

    public int getQuantidade()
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
}
