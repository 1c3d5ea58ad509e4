/*
 * Holds one installment of an order: a due-date type code, an explicit due date, an amount and a
 * term in days. All setters store values as given. Validation only requires that an amount be
 * present, reporting the error text and the field to focus through inherited setters.
 */
package modelos;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.util.Date;

public class ParcelaPedido extends ModeloMovimento
{
    /**
     * Stored as a plain int with no check against any set of allowed codes.
     */
    private int         _vencimentoTipo;
    private Date        _vencimentoData;
    private BigDecimal  _valor;
    /**
     * Term in days; zero until set and not validated.
     */
    private int         _prazo;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+
    public void setTipoVencimento(int tipo)
    {
        _vencimentoTipo = tipo;
    }

    public int getTipoVencimento()
    {
        return _vencimentoTipo;
    }

    public void setDataVencimento(Date data)
    {
        _vencimentoData = data;
    }

    public Date getDataVencimento()
    {
        return _vencimentoData;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    public void setPrazo(int valor)
    {
        _prazo = valor;
    }

    public int getPrazo()
    {
        return _prazo;
    }

    @Override
    public boolean getDadosConsistentes()
    {
        boolean ok = true;
        ok = verificarConsistencias();
        return ok;
    }

    // +---------------------------------------------------------------------+
    // | Métodos protegidos                                                  |
    // +---------------------------------------------------------------------+


    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        // Valor
        if ( ok && (_valor == null) )
        {
            // Due type, date and term are not checked, so an installment with only an amount
            // passes; the focus name Valor matches Campos.VALOR.
            ok = false;
            setDescricaoErro("Valor não informado!");
            setFocoComponente("Valor");
        }
        
        // Concluído
        return ok;
    }


    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

    public interface Dicas
    {
        String VENCIMENTO_TIPO = "Vencimento";
        String VENCIMENTO_DATA = "Data do vencimento";
        String VALOR = "Valor";
        String PRAZO = "Prazo em dias";
    }

    public interface Campos
    {
        /**
         * Campos.VENCIMENTO names the due type attribute, while VENCIMENTO_DATA names the date.
         */
        String VENCIMENTO = "Vencimento";
        String VENCIMENTO_DATA = "VencimentoData";
        String VALOR = "Valor";
        String PRAZO = "Prazo";
    }
}
