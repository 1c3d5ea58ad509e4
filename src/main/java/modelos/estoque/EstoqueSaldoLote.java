package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;

/**
 * Controle de um saldo em um lote de produto.
 */
public class EstoqueSaldoLote {

    private Embalagem _embalagem; // embalagem do produto
    private BigDecimal _capacidade; // capacidade de cada unidade de medida nesta embalagem
    private UnidadeMedida _unidade; // unidade de medida em uso neste lote
    private BigDecimal _volumes; // volumes existente do lote no centro/unidade de medida selecionada
    private BigDecimal _quantidade; // quantidade total do lote no centro/unidade de medida selecionada

    /**
     * Cria um objeto referente ao saldo no lote.
     * @param embalagem embalagem em uso do produto neste lote.
     * @param capacidade capacidade de medida dentro da embalagem.
     * @param unidade unidade de medida do lote no centro.
     * @param volumes quantidade de volumes do produto no lote.
     */
    public EstoqueSaldoLote(Embalagem embalagem, BigDecimal capacidade, UnidadeMedida unidade, BigDecimal volumes) {
        // Volumes, embalagem and capacidade must be set before calcularQuantidade runs, because
        // the total is taken from them only once, here.
        _volumes = volumes;
        _embalagem = embalagem;
        _capacidade = capacidade;
        _unidade = unidade;
        calcularQuantidade();
    }

    /**
     * @return quantidade total.
     */
    public BigDecimal getQuantidade() {
        return _quantidade;
    }

    /**
     * @return quantidade de volumes.
     */
    public BigDecimal getVolumes() {
        return _volumes;
    }

    /**
     * @return unidade em uso no centro.
     */
    public UnidadeMedida getUnidade() {
        return _unidade;
    }

    /**
     * @return capacidade de medida dentro da embalagem.
     */
    public BigDecimal getCapacidade() {
        return _capacidade;
    }

    /**
     * @return embalagem em uso no centro.
     */
    public Embalagem getEmbalagem() {
        return _embalagem;
    }

    /**
     * Determina a quantidade total a partir da capacidade do volume.
     */
    private void calcularQuantidade() {
        // With an embalagem the total is volumes times capacidade, e.g. 3 volumes of 12 give 36.
        // Without one, the total equals the volumes. Null volumes, or a null capacidade when there
        // is an embalagem, make BigDecimal throw NullPointerException.
        _quantidade = new BigDecimal(0);
        _quantidade = _quantidade.add(_volumes); // volumes
        if (_embalagem != null) {
            _quantidade = _quantidade.multiply(_capacidade); // total volume
        }
    }
}
