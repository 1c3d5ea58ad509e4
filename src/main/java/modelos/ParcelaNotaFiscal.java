/*
 * Holds one installment of an invoice: due date, amount and the invoice number as text. Setters
 * store values, with the amount filtered to positive numbers. getDadosConsistentes reports whether
 * the due date and amount are both present, recording an error description for each missing one
 * through the inherited setDescricaoErro.
 */
package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.Date;

public class ParcelaNotaFiscal extends Modelo
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+

    final BigDecimal ZERO = new BigDecimal(0);

    private Date            _vencimento;
    private BigDecimal      _valor;
    /**
     * Invoice number kept as a string and not checked by verificarConsistencias.
     */
    private String          _nf;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+

    public void setVencimento(Date data)
    {
        _vencimento = data;
    }

    public Date getVencimento()
    {
        return _vencimento;
    }

    public void setNotaFiscal(String numero)
    {
        _nf = numero;
    }

    public String getNotaFiscal()
    {
        return _nf;
    }

    public void setValor(BigDecimal valor)
    {
        // Only amounts above zero are kept; zero or negative input leaves the previous value, so a
        // new installment keeps null and fails validation. A null argument throws
        // NullPointerException from compareTo.
        if ( valor.compareTo(ZERO) > 0 )
            _valor = valor;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }

    @Override
    public boolean getDadosConsistentes()
    {
        boolean ok = true;
        // The result is exactly that of this class's verificarConsistencias; the base class
        // version is not called here.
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

        // Vencimento
        if ( _vencimento == null )
        {
            // Both checks always run, so with neither due date nor amount set, setDescricaoErro is
            // called twice, once per missing item.
            ok = false;
            setDescricaoErro("Vencimento não informado!");
        }
        // Valor
        if ( _valor == null )
        {
            ok = false;
            setDescricaoErro("Valor não informado!");
        }
        // Concluído
        return ok;
    }

    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

        /**
     * Interface que lista as diferentes dicas para o usuário.
     */
    public interface Dicas
    {
        String ID = "Código";
        String NOTA_FISCAL = "Número da NF que gerou a parcela";
        String VENCIMENTO = 
        "Vencimento da parcela";
        String VALOR = "Valor da parcela";
    }
    
    /**
     * Interface que lista os diferentes campos (atributos).
     */
    public interface Campos
    {
        String ID = "Id";
        String NOTA_FISCAL = "NotaFiscal";
        String VENCIMENTO = "Vencimento";
        String VALOR = "Valor";
    }
}
