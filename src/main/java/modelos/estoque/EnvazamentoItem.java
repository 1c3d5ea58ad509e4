/*
 * Holds one item of an envazamento stage: an amount in some unit and, optionally, a package with
 * its capacity, together with checks that these are filled in.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;

/**
 * Modelo EnvazamentoItem.
 *
 */
public class EnvazamentoItem extends ModeloMovimento {

    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;

    public interface Dicas {

        String ID = "Código";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String UNIDADE = "Unidade";
        String QUANTIDADE = "Quantidade";
    }

    public interface Campos {

        String ID = "Id";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String UNIDADE = "Unidade";
        String QUANTIDADE = "Quantidade";
    }

    /**
     * Package and capacity are set together; when a package is present, Envazamento.totalizar
     * rounds entry amounts up to whole multiples of this capacity.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade) {

        _embalagem = embalagem;
        _capacidade = capacidade;
    }

    public Embalagem getEmbalagem() {

        return (_embalagem);
    }

    public BigDecimal getCapacidade() {

        return _capacidade;
    }

    public void setUnidade(UnidadeMedida unidade) {

        _unidade = unidade;
    }

    public UnidadeMedida getUnidade() {

        return (_unidade);
    }

    public void setQuantidade(BigDecimal quantidade) {

        _quantidade = quantidade;
    }

    public BigDecimal getQuantidade() {

        return (_quantidade);
    }

    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // The null check comes first and the ok guard skips compareTo when the amount is null;
        // zero and negative amounts are rejected.
        if (ok && _quantidade == null) {
            ok = false;
            setDescricaoErro("Quantidade não informada!");
            setFocoComponente("Quantidade");
        }
        if (ok && _quantidade.compareTo(BigDecimal.ZERO) <= 0) {
            ok = false;
            setDescricaoErro("Quantidade inválida!");
            setFocoComponente("Quantidade");
        }
        if (ok && _unidade == null) {
            ok = false;
            setDescricaoErro("Unidade de medida não informada!");
            setFocoComponente("Unidade");
        }
        // Capacity is required only when a package is set; without a package it may stay null.
        if (ok && _embalagem != null && _capacidade == null) {
            ok = false;
            setDescricaoErro("Capacidade não informada!");
            setFocoComponente("Capacidade");
        }

        return ok;
    }
}
