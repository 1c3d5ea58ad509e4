/*
 * Extends the base country model with an import tax rate held as a BigDecimal. It adds an IMPOSTO
 * entry to the inherited label (Dicas) and field-name (Campos) constant interfaces, so the new
 * attribute can be shown and addressed like the inherited ones.
 */
package modelos;

import java.math.BigDecimal;

public class Pais extends br.com.codigocerto.modelos.Pais
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+
    private BigDecimal  _imposto = new BigDecimal(0);

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+
    public void setImposto(BigDecimal aliquota)
    {
        // No check is made here, so null or negative rates are stored as given; until this is
        // called the rate is zero.
        _imposto = aliquota;
    }

    public BigDecimal getImposto()
    {
        return _imposto;
    }

    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

    public interface Dicas extends br.com.codigocerto.modelos.Pais.Dicas
    {
        String IMPOSTO = "Imposto de importação";
    }

    public interface Campos extends br.com.codigocerto.modelos.Pais.Campos
    {
        String IMPOSTO = "Imposto";
    }
}
