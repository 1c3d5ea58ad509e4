/*
 * Carries four import-tax amounts for one note item as independent BigDecimal fields. None is
 * derived from another, and each stays null until its own setter runs.
 */
package br.com.codigocerto.modelos.faturamento;

import java.math.BigDecimal;

/**
 * The import-tax data of a note item: base, customs expenses, tax and IOF values.
 */
public class ImpostoImportacao
{
    /**
     * Stored as given. It is not checked or recomputed against the tax value, the IOF value or the
     * customs expenses.
     */
    private BigDecimal  _base;
    private BigDecimal  _valorDespesasAduaneiras;
    private BigDecimal  _valor;
    private BigDecimal  _valorIOF;

    public void setBase(BigDecimal valor)
    {
        _base = valor;
    }

    public BigDecimal getBase()
    {
        return _base;
    }

    public void setValorDespesasAduaneiras(BigDecimal valor)
    {
        _valorDespesasAduaneiras = valor;
    }

    public BigDecimal getValorDespesasAduaneiras()
    {
        return _valorDespesasAduaneiras;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setValorIOF(BigDecimal valor)
    {
        _valorIOF = valor;
    }

    public BigDecimal getValorIOF()
    {
        return _valorIOF;
    }
}
