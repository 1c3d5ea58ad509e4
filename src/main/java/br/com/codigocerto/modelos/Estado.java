/*
 * Holds a state's sigla and three ICMS rates as BigDecimal, with no range check. The two-argument
 * constructor fills only the sigla and sale rate, leaving the purchase and internal rates null;
 * the no-argument one leaves all of them null. Neither sets the inherited name, so
 * getDadosConsistentes fails with "Nome não informado!" until setNome is called, as for
 * Estado("RS", 17).
 */
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

/**
 * A state ("RS", ..., "EX" for abroad) and its ICMS rates in percent.
 */
public class Estado extends ModeloNome
{
    private String      _sigla;
    private BigDecimal  _icmsVenda;
    private BigDecimal  _icmsCompra;
    private BigDecimal  _icmsInterno;

    public Estado()
    {
    }

    public Estado(String sigla, BigDecimal icmsVenda)
    {
        _sigla = sigla;
        _icmsVenda = icmsVenda;
    }

    public void setSigla(String sigla)
    {
        _sigla = sigla;
    }

    public String getSigla()
    {
        return _sigla;
    }

    public void setICMSVenda(BigDecimal aliquota)
    {
        _icmsVenda = aliquota;
    }

    public BigDecimal getICMSVenda()
    {
        return _icmsVenda;
    }

    public void setICMSCompra(BigDecimal aliquota)
    {
        _icmsCompra = aliquota;
    }

    public BigDecimal getICMSCompra()
    {
        return _icmsCompra;
    }

    public void setICMSInterno(BigDecimal aliquota)
    {
        _icmsInterno = aliquota;
    }

    public BigDecimal getICMSInterno()
    {
        return _icmsInterno;
    }
}
