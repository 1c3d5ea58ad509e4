package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.Date;

import modelos.Lote;

/**
 * Lancamento de uma perda por manuseio ou evaporacao.
 */
public class Perda extends ModeloMovimento {

    /**
     * Either quantity may be null as long as the other is set. Zero values pass validation.
     */
    private BigDecimal _perda; // quantidade perdida
    private BigDecimal _evaporacao; // quantidade evaporada
    private Lote _lote; // lote que sofreu a perda
    private Date _data; // data da perda
    private UnidadeMedida _unidade; // unidade de medida

    /**
     * Define o lote de produto e a data da apuracao da perda.
     * @param lote lote que sofreu a perda.
     * @param data data da apuracao.
     */
    public void setLote(Lote lote, Date data) {
        // Lote and data are always assigned together, so passing only a new lote also overwrites
        // the data, null included.
        _lote = lote;
        _data = data;
    }

    /**
     * @return lote de produto em questao.
     */
    public Lote getLote() {
        return _lote;
    }

    /**
     * @return data da perda.
     */
    public Date getData() {
        return _data;
    }

    /**
     * Atualiza a quantidade de perda por manuseio.
     * @param quantidade quantidade perdida no manuseio.
     */
    public void setQuantidadePerda(BigDecimal quantidade) {
        _perda = quantidade;
    }

    /**
     * @return perda por manuseio
     */
    public BigDecimal getQuantidadePerda() {
        return _perda;
    }

    /**
     * Atualiza a quantidade de evaporacao.
     * @param quantidade quantidade evaporada.
     */
    public void setQuantidadeEvaporacao(BigDecimal quantidade) {
        _evaporacao = quantidade;
    }

    /**
     * @return quantidade de evaporacao do produto.
     */
    public BigDecimal getQuantidadeEvaporacao() {
        return _evaporacao;
    }

    /**
     * Define a unidade de medida em questao.
     * @param unidade unidade de medida.
     */
    public void setUnidade(UnidadeMedida unidade) {
        _unidade = unidade;
    }

    /**
     * @return unidade em questao.
     */
    public UnidadeMedida getUnidade() {
        return _unidade;
    }

    /**
     * Verifica se os dados são consistentes.
     * @return verdadeiro se os dados estiverem consistentes.
     */
    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // lote
        if (_lote == null) {
            ok = false;
            setDescricaoErro("Lote não informado!");
            setFocoComponente("Lote");
        }

        // data
        if (ok) {
            if (_data == null) {
                ok = false;
                setDescricaoErro("Data não informada!");
                setFocoComponente("Data");
            }
        }

        // unidade
        if (ok) {
            if (_unidade == null) {
                ok = false;
                setDescricaoErro("Unidade não informada!");
                setFocoComponente("Unidade");
            }
        }

        // quantidades
        if (ok) {
            // Fails only when both quantities are missing. A loss made only of evaporation is
            // valid.
            if ((_perda == null) && (_evaporacao == null)) {
                ok = false;
                setDescricaoErro("Quantidade incorreta!");
                // The focus goes to the manuseio field even when evaporation is the one the user
                // meant to fill.
                setFocoComponente("QuantidadePerdida");
            }
        }

        return (ok);
    }

    /**
     * Constantes dos campos.
     */
    public interface Campos {

        String ID = "Id";
        String DATA = "Data";
        String LOTE = "Lote";
        String UNIDADE = "Unidade";
        String QUANTIDADE_PERDIDA = "QuantidadePerdida";
        String QUANTIDADE_EVAPORADA = "QuantidadeEvaporada";

    }

    /**
     * Dicas dos campos da perda por manuseio e evaporacao.
     */
    public interface Dicas {

        String ID = "Id";
        String DATA = "Data";
        String LOTE = "Lote";
        String UNIDADE = "Unidade de medida";
        String QUANTIDADE_PERDIDA = "Quantidade perdida no manuseio";
        String QUANTIDADE_EVAPORADA = "Quantidade de evaporação";

    }
}
