/*
 * Holds one item of a received note and gets its unit cost through a PrecoCusto. The calls must
 * come in order: setCusto first, then the total, quantity and ICMS value, then calcularCusto, and
 * only then getPrecoCusto. Without setCusto both cost calls throw NullPointerException, since the
 * cost object starts null. The check looks at the product first and then the quantity, and reports
 * only the first failure.
 */
package br.com.codigocerto.modelos;

import br.com.codigocerto.modelos.estoque.PrecoCusto;

import java.math.BigDecimal;

/**
 * An item of a received note. Its cost object computes the unit cost from the item's total,
 * quantity and ICMS value.
 */
public class NotaFiscalRecebidaProduto extends ModeloMovimento
{
    private Produto         _produto;
    private String          _codigo;
    private String          _descricao;
    private BigDecimal      _quantidade;
    private BigDecimal      _valorUnitario;
    private BigDecimal      _valorTotal;
    private BigDecimal      _icmsValor;
    private UnidadeMedida   _unidade;
    private PrecoCusto      _custo;

    public NotaFiscalRecebidaProduto()
    {
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public void setDescricao(String descricao)
    {
        _descricao = descricao;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public void setQuantidade(BigDecimal quantidade)
    {
        _quantidade = quantidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setValorUnitario(BigDecimal valor)
    {
        _valorUnitario = valor;
    }

    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setIcmsValor(BigDecimal valor)
    {
        _icmsValor = valor;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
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
     * Runs the cost object's rules on this item's total, quantity and ICMS value.
     */
    public void calcularCusto()
    {
        // The total, not the unit value, goes to the cost object, along with the quantity and ICMS
        // value as they are, nulls included. How the unit cost follows from them is decided by
        // PrecoCusto.
        _custo.calcularPrecoCusto(_valorTotal, _quantidade, _icmsValor);
    }

    /**
     * The unit cost that calcularCusto left in the cost object.
     */
    public BigDecimal getPrecoCusto()
    {
        // Reads the cost object's current value, so a call made before calcularCusto returns
        // whatever that object already held.
        return _custo.getCusto();
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;
        // Values are not checked, so a quantity of zero or a null total passes.
        if (_produto == null)
        {
            ok = false;
            setDescricaoErro("Produto não informado!");
            setFocoComponente(Campos.PRODUTO);
        }
        else if (_quantidade == null)
        {
            ok = false;
            setDescricaoErro("Quantidade não informada!");
            setFocoComponente(Campos.QUANTIDADE);
        }
        return ok;
    }

    /**
     * Dicas holds display labels, and Campos holds the keys that verificarConsistencias passes to
     * setFocoComponente.
     */
    public interface Dicas
    {
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";
        String VALOR_UNITARIO = "Valor unitário";
    }

    public interface Campos
    {
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";
        String VALOR_UNITARIO = "ValorUnitario";
    }
}
