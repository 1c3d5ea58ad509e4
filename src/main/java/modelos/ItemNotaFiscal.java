/*
 * Invoice line for a Produto holding a quantity, a unit price, a per-unit discount and a total
 * derived as quantity × (unit price − discount). Each setter that changes quantity, price or
 * discount recomputes the total through ajustaTotal, and the total has no setter of its own.
 * configurar starts every amount at zero, so the arithmetic works on a new item. Validation
 * requires a product, a non-zero quantity and a non-zero unit price, reporting the first failure
 * without a focused field.
 */
package modelos;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

public class ItemNotaFiscal extends ModeloMovimento 
{
    /**
     * Reference zero for the sign checks in the setters and in validation.
     */
    private final BigDecimal ZERO = new BigDecimal(0);
    
    // Relacionamentos
    private Produto _produto;
    private BigDecimal _quantidade;
    private BigDecimal _valorUnitario;
    private BigDecimal _valorDesconto;
    private BigDecimal _valorTotal;

    public interface Dicas
    {
        public static final String ID = "Código";
        public static final String PRODUTO = "Produto";
        public static final String QUANTIDADE = "Quantidade";
        public static final String UNITARIO = "Preço unitário";
        public static final String DESCONTO = "Valor de desconto";
        public static final String TOTAL = "Valor total";
    }

    public interface Campos
    {
        public static final String ID = "Id";
        public static final String PRODUTO = "Produto";
        public static final String QUANTIDADE= "Quantidade";
        public static final String UNITARIO = "ValorUnitário";
        public static final String DESCONTO = "ValorDesconto";
        public static final String TOTAL = "ValorTotal";
    }

    public ItemNotaFiscal()
    {
        configurar();
    }

    public void setProduto(Produto produto)
    {
        _produto = produto;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    /**
     * Any value is stored, with no sign check, and the total is recomputed from it.
     */
    public void setQuantidade(BigDecimal qtd)
    {
        _quantidade = qtd;
        ajustaTotal();
    }

    /**
     * Only positive amounts are added: a quantity of 2 plus 3 gives 5, while zero or a negative
     * amount leaves it unchanged and just returns the current quantity.
     */
    public BigDecimal addQuantidade(BigDecimal qtd)
    {
        if (qtd.compareTo(this.ZERO)>0) {
            _quantidade = _quantidade.add(qtd);
            ajustaTotal();
        }
        return _quantidade;
    }

    public BigDecimal subQuantidade(BigDecimal qtd)
    {
        if (qtd.compareTo(this.ZERO)>0) {
            // The result is not limited at zero, so 2 minus 3 leaves a quantity of -1 and the
            // total follows it.
            _quantidade = _quantidade.subtract(qtd);
            ajustaTotal();
        }
        return _quantidade;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setValorUnitario(BigDecimal valor)
    {
        // The price must be strictly positive; zero or negative input is ignored, keeping the
        // previous price (0 on a new item).
        if (valor.compareTo(this.ZERO)>0) {
            _valorUnitario = valor;
            ajustaTotal();
        }
    }

    public BigDecimal getValorUnitario()
    {
        return _valorUnitario;
    }

    public void setValorDesconto(BigDecimal valor)
    {
        // A discount of zero is accepted; the discount applies to each unit, not to the whole
        // total.
        if (valor.compareTo(this.ZERO)>=0) {
            _valorDesconto = valor;
            ajustaTotal();
        }
    }

    public BigDecimal getValorDesconto()
    {
        return _valorDesconto;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    private void ajustaTotal() {
        // Example: quantity 3, unit price 10.00 and discount 1.50 give 3 × 8.50 = 25.50.
        BigDecimal unitario = this._valorUnitario.subtract(this._valorDesconto);
        this._valorTotal = this._quantidade.multiply(unitario);
    }

    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        if (this._produto == null) {
            ok = false;
            this.setDescricaoErro("Produto não informado!");
        }

        if (ok) {
            // compareTo is used so that zero at any scale, such as 0.00, counts as not informed.
            if (this._quantidade.compareTo(this.ZERO)==0) {
                ok = false;
                this.setDescricaoErro("Quantidade não informada!");
            }
        }

        if (ok) {
            if (this._valorUnitario.compareTo(this.ZERO)==0) {
                ok = false;
                this.setDescricaoErro("Preço unitário não informado!");
            }
        }

        return ok;
    }

    private void configurar()
    {
        this._produto = null;
        // All amounts start at zero rather than null so the arithmetic in ajustaTotal works before
        // any setter is called.
        this._quantidade = new BigDecimal(0);
        this._valorUnitario = new BigDecimal(0);
        this._valorDesconto = new BigDecimal(0);
        this._valorTotal = new BigDecimal(0);
    }

}
