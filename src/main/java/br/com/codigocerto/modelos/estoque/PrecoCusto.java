package br.com.codigocerto.modelos.estoque;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.NotaFiscalRecebidaProduto;
import br.com.codigocerto.modelos.Produto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * The cost of a product: unit cost, cost with freight, average cost and stock value. The plain
 * rule is the purchase value over the quantity; the project refines it.
 */
public class PrecoCusto
{
    private Date                _data;
    private Produto             _produto;
    private NotaFiscalRecebida  _nota;
    private NotaFiscalRecebidaProduto   _item;
    private GrupoTributario     _grupoTributario;
    private BigDecimal          _aliquotaICMS;
    private BigDecimal          _custo;
    private BigDecimal          _custoFinal;
    private BigDecimal          _custoMedio;
    private BigDecimal          _valorEstoque;

    public PrecoCusto()
    {
    }

    public PrecoCusto(NotaFiscalRecebida nota, NotaFiscalRecebidaProduto item)
    {
        _nota = nota;
        _item = item;
        if (item != null)
            _produto = item.getProduto();
    }

    public PrecoCusto(Date data, Produto produto)
    {
        _data = data;
        _produto = produto;
    }

    /**
     * The tax group and the ICMS rate as a fraction (0.1700).
     */
    public void setGrupoTributario(GrupoTributario grupo, BigDecimal aliquotaICMS)
    {
        _grupoTributario = grupo;
        _aliquotaICMS = aliquotaICMS;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    public BigDecimal getAliquotaICMS()
    {
        return _aliquotaICMS;
    }

    public void setCusto(BigDecimal custo, BigDecimal custoFinal, BigDecimal custoMedio, BigDecimal valorEstoque)
    {
        _custo = custo;
        _custoFinal = custoFinal;
        _custoMedio = custoMedio;
        _valorEstoque = valorEstoque;
    }

    public BigDecimal getCusto()
    {
        return _custo;
    }

    public BigDecimal getCustoFinal()
    {
        return _custoFinal;
    }

    public BigDecimal getCustoMedio()
    {
        return _custoMedio;
    }

    public BigDecimal getValorEstoque()
    {
        return _valorEstoque;
    }

    /**
     * valor / quantidade at 4 places, stored as the cost and the final cost, and returned.
     */
    public BigDecimal calcularPrecoCusto(BigDecimal valor, BigDecimal quantidade, BigDecimal icms)
    {
        BigDecimal preco = valor.divide(quantidade, 4, RoundingMode.HALF_DOWN);
        setCusto(preco, preco, _custoMedio, _valorEstoque);
        return preco;
    }
}
