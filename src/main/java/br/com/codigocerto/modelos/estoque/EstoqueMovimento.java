/*
 * Pairs a stock movement with its product and its cost record, both stored by reference with no
 * checks.
 */
package br.com.codigocerto.modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.Produto;

/**
 * A stock movement of a product, with its cost.
 */
public class EstoqueMovimento extends ModeloMovimento
{
    private Produto     _produto;
    private PrecoCusto  _custo;

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setCusto(PrecoCusto custo)
    {
        _custo = custo;
    }

    public PrecoCusto getCusto()
    {
        return _custo;
    }

    /**
     * TipoMovimento lists the two directions, ENTRADA and SAIDA.
     */
    public enum TipoMovimento { ENTRADA, SAIDA }

    /**
     * Dicas and Campos hold the same two strings, one per field. Unlike Terceiro's interfaces,
     * neither one extends a parent interface.
     */
    public interface Dicas
    {
        String PRODUTO = "Produto";
        String CUSTO = "Custo";
    }

    public interface Campos
    {
        String PRODUTO = "Produto";
        String CUSTO = "Custo";
    }
}
