/*
 * Records one component of a composite product: the component product's id and the quantity used.
 * Validation checks the id first and the quantity only when the id is valid, so at most one error
 * is reported, with focus names matching Campos. Produto keeps these in its component list.
 */
package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

public class ProdutoComponente extends Modelo
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+

    private long            _idProduto;
    private BigDecimal      _quantidade;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+

    public void setIdProduto(long id)
    {
        // Stored as given; zero or negative values are caught only at validation.
        _idProduto = id;
    }

    public long getIdProduto()
    {
        return _idProduto;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        // Null is accepted here and rejected later by verificarConsistencias.
        _quantidade = quantidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    @Override
    public boolean getDadosConsistentes()
    {
        boolean ok = true;
        // The result comes only from this class's checks; the base class version is not called.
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

        // Ids of zero or below fail, e.g. 0 or -1; id 5 with quantity 2.5 passes both checks,
        // while id 0 fails here whatever the quantity.
        if (_idProduto <= 0)
        {
            ok = false;
            setDescricaoErro("Produto componente não informado!");
            setFocoComponente("Produto");
        }
        else if (_quantidade == null || _quantidade.compareTo(BigDecimal.ZERO) <= 0)
        {
            // A quantity never set is rejected like zero and negatives, and 0.00 compares equal
            // to zero.
            ok = false;
            // The focus name Quantidade equals Campos.QUANTIDADE.
            setDescricaoErro("Quantidade incorreta!");
            setFocoComponente("Quantidade");
        }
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
        String ID = "Id";
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";
    }
    
    /**
     * Interface que lista os diferentes campos (atributos).
     */
    public interface Campos
    {
        String ID = "Id";
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";
    }
}
