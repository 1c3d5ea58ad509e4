package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

import modelos.Produto;

/**
 * Produto que compoe um movimento de transferencia dentro de um estoque.
 */
public class MovimentoInternoProduto extends ModeloMovimento {

    private Produto _produto; // produto requisitado
    private BigDecimal _quantidade; // quantidade do produto requisitado

    /**
     * Define o produto selecionado para requisicao
     * @param produto produto requisitado; ignorado se nulo.
     */
    public void setProduto(Produto produto) {
        // A null is ignored, so once a product is set it cannot be cleared through this setter.
        if (produto != null) {
            _produto = produto;
        }
    }

    /**
     * @return o produto selecionado da requisicao.
     */
    public Produto getProduto() {
        return _produto;
    }

    /**
     * Define a quantidade do produto no almoxarifado de origem a ser requisitada.
     * @param quantidade quantidade requisitada; ignorada se nula.
     */
    public void setQuantidade(BigDecimal quantidade) {
        // A null is ignored, so the last non-null quantity stays. A zero or negative quantity is
        // accepted.
        if (quantidade != null) {
            _quantidade = quantidade;
        }
    }

    /**
     * @return quantidade requisitada.
     */
    public BigDecimal getQuantidade() {
        return _quantidade;
    }

    /**
     * Valida os dados relativos ao produto do movimento interno.
     * @return verdadeiro se os dados estiverem todos consistentes.
     */
    @Override
    public boolean getDadosConsistentes() {

        // This override runs only verificarConsistencias, so the result depends solely on the
        // product and quantity checks below.
        boolean ok = true; // resposta

        // verifica os dados root dos campos
        ok = verificarConsistencias();

        // retorna a situacao
        return (ok);
    }

    /**
     * Validador dos campos.
     * @return verdadeiro caso os dados do produto do movimento interno estejam consistentes.
     */
    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // produto
        if (_produto == null) {
            ok = false;
            setDescricaoErro("Produto não informado!");
            setFocoComponente("Produto");
        }

        // quantidade
        if (ok) {
            if (_quantidade == null) {
                ok = false;
                setDescricaoErro("Quantidade não informada!");
                setFocoComponente("Quantidade");
            }
        }

        return (ok);
    }

    /**
     * Larguras dos campos de um produto em movimentacao interna.
     */
    public interface Larguras {

        /**
         * Column widths per field, keyed like the constants in Campos.
         */
        int ID = 6;
        int PRODUTO = 240;
        int QUANTIDADE = 60;

    }

    /**
     * Constantes dos campos de produto movimentado internamente.
     */
    public interface Campos {

        /**
         * These values are the component names used by setFocoComponente.
         */
        String ID = "Id";
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";

    }

    /**
     * Dicas sobre os campos de produto movimentados internamente.
     */
    public interface Dicas {

        String ID = "Id";
        String PRODUTO = "Produto";
        String QUANTIDADE = "Quantidade";

    }
}
