/*
 * Holds one tax group's rates as nullable BigDecimals, with no range check in the setters, plus
 * its ICMS treatment and origin objects. Only the inherited name is validated, so a group that has
 * rates but no name fails getDadosConsistentes.
 */
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

/**
 * A tax group: ICMS and IPI rates in percent (0 to 100, null when not applicable), its ICMS
 * treatment and the origin of goods. The treatment and origin are never null.
 */
public class GrupoTributario extends ModeloNome
{
    /**
     * The ICMS fields start null and none is derived from another, so each must be set on its own.
     */
    private BigDecimal  _icmsAliquota;
    private BigDecimal  _icmsReducaoBase;
    private BigDecimal  _icmsBaseCalculoST;
    private BigDecimal  _icmsSTMargem;
    private BigDecimal  _icmsSTMargemFE;
    private BigDecimal  _ipiAliquota;
    /**
     * Both objects exist from construction and their setters ignore null, so getTributacaoIcms and
     * getOrigemMercadoria can be dereferenced without a null test. The default origin code is "0".
     */
    private TributacaoIcms      _tributacaoIcms = new TributacaoIcms();
    private OrigemMercadoria    _origemMercadoria = new OrigemMercadoria();

    public void setIcmsAliquota(BigDecimal aliquota)
    {
        _icmsAliquota = aliquota;
    }

    public BigDecimal getIcmsAliquota()
    {
        return _icmsAliquota;
    }

    public void setIcmsReducaoBase(BigDecimal reducao)
    {
        _icmsReducaoBase = reducao;
    }

    public BigDecimal getIcmsReducaoBase()
    {
        return _icmsReducaoBase;
    }

    public void setIcmsBaseCalculoST(BigDecimal base)
    {
        _icmsBaseCalculoST = base;
    }

    public BigDecimal getIcmsBaseCalculoST()
    {
        return _icmsBaseCalculoST;
    }

    public void setIcmsSTMargem(BigDecimal margem)
    {
        _icmsSTMargem = margem;
    }

    public BigDecimal getIcmsSTMargem()
    {
        return _icmsSTMargem;
    }

    public void setIcmsSTMargemFE(BigDecimal margem)
    {
        _icmsSTMargemFE = margem;
    }

    public BigDecimal getIcmsSTMargemFE()
    {
        return _icmsSTMargemFE;
    }

    public void setIpiAliquota(BigDecimal aliquota)
    {
        _ipiAliquota = aliquota;
    }

    public BigDecimal getIpiAliquota()
    {
        return _ipiAliquota;
    }

    /**
     * A null argument keeps the current treatment instead of clearing it.
     */
    public void setTributacaoIcms(TributacaoIcms tributacao)
    {
        if (tributacao != null)
            _tributacaoIcms = tributacao;
    }

    public TributacaoIcms getTributacaoIcms()
    {
        return _tributacaoIcms;
    }

    public void setOrigemMercadoria(OrigemMercadoria origem)
    {
        if (origem != null)
            _origemMercadoria = origem;
    }

    public OrigemMercadoria getOrigemMercadoria()
    {
        return _origemMercadoria;
    }
}
