package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Almoxarifado;
import modelos.Embalagem;
import modelos.Lote;

/**
 * Inventario de produtos existentes em estoque.
 */
public class Inventario extends ModeloMovimento {

    /**
     * Every field starts as null, and verificarConsistencias reports the first one that is still
     * missing.
     */
    private Lote _lote; // lote dentro do centro
    private Embalagem _embalagem; // embalagem existente
    private BigDecimal _capacidade; // capacidade da embalagem
    private UnidadeMedida _unidade; // unidade de medida do volume
    private BigDecimal _quantidade; // quantidade existente
    private BigDecimal _custo; // custo do produto
    private Almoxarifado _centro; // centro

    /**
     * Atualiza o lote do inventario.
     * @param lote lote existente.
     */
    public void setLote(Lote lote) {
        _lote = lote;
    }

    /**
     * @return lote de produto associado ao inventario.
     */
    public Lote getLote() {
        return _lote;
    }

    /**
     * Define o centro de estoque do inventario. 
     * @param centro local em estoque.
     */
    public void setCentro(Almoxarifado centro) {
        _centro = centro;
    }

    /**
     * @return centro associado ao inventario.
     */
    public Almoxarifado getCentro() {
        return _centro;
    }

    /**
     * Define a embalagem e sua capacidade.
     * @param embalagem embalagem em uso no momento.
     * @param capacidade capacidade do volume.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade) {
        // Embalagem and capacidade are set together, so clearing the embalagem with a null here
        // also clears the capacidade.
        _embalagem = embalagem;
        _capacidade = capacidade;
    }

    /**
     * @return embalagem associada ao inventario.
     */
    public Embalagem getEmbalagem() {
        return _embalagem;
    }

    /**
     * @return capacidade da unidade de medida.
     */
    public BigDecimal getCapacidade() {
        return _capacidade;
    }

    /**
     * Define a unidade de medida contada no inventario.
     * @param unidade unidade de medida.
     */
    public void setUnidade(UnidadeMedida unidade) {
        _unidade = unidade;
    }

    /**
     * @return unidade associada ao inventario.
     */
    public UnidadeMedida getUnidade() {
        return _unidade;
    }

    /**
     * Define a quantidade existente.
     * @param quantidade quantidade total.
     */
    public void setQuantidade(BigDecimal quantidade) {
        _quantidade = quantidade;
    }

    /**
     * @return quantidade contada.
     */
    public BigDecimal getQuantidade() {
        return (_quantidade);
    }

    /**
     * Define o custo do produto.
     * @param valor custo do produto.
     */
    public void setCusto(BigDecimal valor) {
        _custo = valor;
    }

    /**
     * @return custo do produto.
     */
    public BigDecimal getCusto() {
        return (_custo);
    }

    /**
     * Verifica se o inventario esta correto.
     * @return verdadeiro se os dados estiverem consistentes.
     */
    protected boolean verificarConsistencias() {

        // Checks run in a fixed order and stop at the first failure. Only that error text and
        // focus are recorded, so reordering them changes which message the user sees first.
        boolean ok = true;

        // verifica o centro de estoque
        if (ok) {
            // The focus names passed to setFocoComponente match the values in Campos.
            if (_centro == null) {
                ok = false;
                setDescricaoErro("Local de estoque não informado!");
                setFocoComponente("Centro");
            }
        }

        // verifica o lote
        if (ok) {
            if (_lote == null) {
                ok = false;
                setDescricaoErro("Lote não informado!");
                setFocoComponente("Lote");
            }
        }

        // verifica a unidade
        if (ok) {
            if (_unidade == null) {
                ok = false;
                setDescricaoErro("Unidade não informada!");
                setFocoComponente("Unidade");
            }
        }

        // verifica a quantidade
        if (ok) {
            if (_quantidade == null) {
                ok = false;
                setDescricaoErro("Quantidade não informada!");
                setFocoComponente("Quantidade");
            }
        }

        // verifica a capacidade (quando houver embalagem)
        if (ok) {
            // Capacidade is required only when there is an embalagem. With no embalagem the
            // quantity is taken as counted in the unit alone. This error focuses the Capacidade
            // field.
            if ((_embalagem != null) && (_capacidade == null)) {
                ok = false;
                setDescricaoErro("Capacidade não informada!");
                setFocoComponente("Capacidade");
            }
        }

        // verifica o custo
        if (ok) {
            // A zero custo passes. Only a null custo is rejected.
            if (_custo == null) {
                ok = false;
                setDescricaoErro("Custo não informado!");
                setFocoComponente("Custo");
            }
        }

        return (ok);
    }

    /**
     * Campos de um inventario.
     */
    public interface Campos {

        /**
         * These values are the component names used by setFocoComponente, so renaming one breaks
         * the focus on errors.
         */
        String ID = "Id";
        String LOTE = "Lote";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String UNIDADE = "Unidade";
        String CUSTO = "Custo";
        String QUANTIDADE = "Quantidade";
        String CENTRO = "Centro";

    }

    /**
     * Dicas de um inventario.
     */
    public interface Dicas {

        /**
         * Each tip pairs with the constant of the same name in Campos.
         */
        String ID = "Código";
        String LOTE = "Lote";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String UNIDADE = "Unidade";
        String CUSTO = "Custo";
        String QUANTIDADE = "Quantidade";
        String CENTRO = "Centro de estoque";

    }
}
