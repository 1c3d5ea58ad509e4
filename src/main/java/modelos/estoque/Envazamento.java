/*
 * Records a movement that runs a lot's product through an entry stage and an exit stage, each
 * holding a list of items, and reconciles the two. totalizar walks both stages and converts every
 * item amount into the unit of the lot's product. It rounds packaged entry items up to whole
 * packages. It then stores entry, exit and difference, taking off any recorded loss and
 * evaporation. isDiferenca reads the difference left by the last totalizar call, so it is only
 * meaningful after that call. verificarConsistencias checks the header fields in order and stops
 * at the first one missing.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

import modelos.Lote;

/**
 * Modelo Movimentação do Envazamento.
 *
 */
public class Envazamento extends ModeloMovimento {

    /**
     * Zero counts as not informed in verificarConsistencias.
     */
    private long _numero;
    private Funcionario _funcionario;
    private Lote _lote;
    /**
     * Both stages are created empty by the constructor; setEtapas may replace them with null,
     * which totalizar and isCompleto tolerate but verificarConsistencias rejects.
     */
    private EnvazamentoEtapa _inicio;
    private EnvazamentoEtapa _fim;
    private Perda _perda;

    /**
     * These totals are cached by totalizar; before the first call all three are zero, so
     * isDiferenca returns false.
     */
    private BigDecimal _entrada = BigDecimal.ZERO;
    private BigDecimal _saida = BigDecimal.ZERO;
    private BigDecimal _diferenca = BigDecimal.ZERO;

    public Envazamento() {

        configurar();
    }

    public void setNumero(long numero) {

        _numero = numero;
    }

    public long getNumero() {

        return _numero;
    }

    public void setLote(Lote lote) {

        _lote = lote;
    }

    public Lote getLote() {

        return (_lote);
    }

    public void setEtapas(EnvazamentoEtapa inicio, EnvazamentoEtapa fim) {

        _inicio = inicio;
        _fim = fim;
    }

    public EnvazamentoEtapa getInicio() {

        return _inicio;
    }

    public EnvazamentoEtapa getFim() {

        return _fim;
    }

    /**
     * Complete means both stages exist and the exit stage has at least one item; the entry stage
     * may still be empty.
     */
    public boolean isCompleto() {

        boolean ok = false;
        if (_inicio != null && _fim != null && _fim.getNumeroItens() > 0) {
            ok = true;
        }
        return ok;
    }

    public void setFuncionario(Funcionario funcionario) {

        _funcionario = funcionario;
    }

    public Funcionario getFuncionario() {

        return _funcionario;
    }

    /**
     * Only one loss is held: a second call replaces the first, and eliminaPerda clears it.
     */
    public void adicionaPerda(Perda perda) {

        _perda = perda;
    }

    public void eliminaPerda() {

        _perda = null;
    }

    public Perda getPerda() {

        return _perda;
    }

    /**
     * Calcula entrada, saída e diferença na unidade do produto do lote.
     * Na entrada, itens com embalagem são arredondados para embalagens inteiras.
     *
     * @return {entrada, saida, diferenca}
     */
    public BigDecimal[] totalizar() {

        // Entry and exit are reset on each call, so repeated calls do not accumulate; the
        // difference is recomputed further down.
        _entrada = BigDecimal.ZERO;
        _saida = BigDecimal.ZERO;

        if (_inicio != null) {
            for (int i = 0; i < _inicio.getNumeroItens(); i++) {
                EnvazamentoItem item = _inicio.getItem(i);
                BigDecimal qtd;
                // Without a package the amount is used as is. Below one package capacity it counts
                // as a full package, e.g. 7 with capacity 10 gives 10. Otherwise it is rounded up
                // to whole packages: 25 with capacity 10 splits into 2 remainder 5, giving
                // (2+1)*10 = 30, while 20 stays 20. A packaged item needs a non-null capacity
                // here.
                if (item.getEmbalagem() == null) {
                    qtd = item.getQuantidade();
                } else if (item.getQuantidade().compareTo(item.getCapacidade()) < 0) {
                    qtd = item.getCapacidade();
                } else {
                    BigDecimal[] divisao = item.getQuantidade().divideAndRemainder(item.getCapacidade());
                    if (divisao[1].compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal quantidade = divisao[0];
                        quantidade = quantidade.add(BigDecimal.ONE);
                        quantidade = quantidade.multiply(item.getCapacidade());
                        qtd = quantidade;
                    } else {
                        qtd = item.getQuantidade();
                    }
                }
                // Items in another unit are converted to the product's unit; if either conversion
                // step fails, the item adds zero rather than an unconverted amount. This needs
                // _lote and its product set whenever a stage has items.
                if (_lote.getProduto().getUnidade().getId() != item.getUnidade().getId()) {
                    UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                    if (conv.setEntrada(_lote.getProduto(), item.getUnidade(), qtd)
                            && conv.setSaida(_lote.getProduto().getUnidade())) {
                        qtd = conv.getQuantidade();
                    } else {
                        qtd = BigDecimal.ZERO;
                    }
                }
                _entrada = _entrada.add(qtd);
            }
        }
        if (_fim != null) {
            for (int i = 0; i < _fim.getNumeroItens(); i++) {
                EnvazamentoItem item = _fim.getItem(i);
                // Exit items are not rounded to packages; only the unit conversion applies.
                BigDecimal qtd = item.getQuantidade();
                if (_lote.getProduto().getUnidade().getId() != item.getUnidade().getId()) {
                    UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                    if (conv.setEntrada(_lote.getProduto(), item.getUnidade(), qtd)
                            && conv.setSaida(_lote.getProduto().getUnidade())) {
                        qtd = conv.getQuantidade();
                    } else {
                        qtd = BigDecimal.ZERO;
                    }
                }
                _saida = _saida.add(qtd);
            }
        }
        // Example: entry 30, exit 26, loss 2 and evaporation 1 give 30 - 26 - 2 - 1 = 1. A null
        // loss, or a null loss or evaporation amount, is skipped.
        _diferenca = _entrada.subtract(_saida);
        if (getPerda() != null) {
            if (getPerda().getQuantidadePerda() != null) {
                _diferenca = _diferenca.subtract(getPerda().getQuantidadePerda());
            }
            if (getPerda().getQuantidadeEvaporacao() != null) {
                _diferenca = _diferenca.subtract(getPerda().getQuantidadeEvaporacao());
            }
        }
        return new BigDecimal[]{_entrada, _saida, _diferenca};
    }

    /**
     * Compares against the difference stored by the last totalizar call.
     */
    public boolean isDiferenca() {

        return (_diferenca.compareTo(BigDecimal.ZERO) != 0);
    }

    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // Each check is guarded by ok, so only the first failure sets the error message and the
        // focus.
        if (ok && _numero == 0) {
            ok = false;
            setDescricaoErro("Número não informado!");
            setFocoComponente("Numero");
        }
        if (ok && _lote == null) {
            ok = false;
            setDescricaoErro("Lote não informado!");
            setFocoComponente("Lote");
        }
        if (ok && _inicio == null) {
            ok = false;
            setDescricaoErro("Entrada não informada!");
            setFocoComponente("Lote");
        }
        if (ok && _fim == null) {
            ok = false;
            setDescricaoErro("Saída não informada!");
            setFocoComponente("Lote");
        }

        return ok;
    }

    private void configurar() {

        _inicio = new EnvazamentoEtapa();
        _fim = new EnvazamentoEtapa();
    }

    /**
     * Dicas holds labels shown to the user; Campos holds field identifiers, and the focus names
     * used in verificarConsistencias equal these values.
     */
    public interface Dicas {

        String ID = "Código";
        String NUMERO = "Número";
        String LOTE = "Lote";
        String FUNCIONARIO = "Funcionário";
    }

    public interface Campos {

        String ID = "Id";
        String NUMERO = "Numero";
        String LOTE = "Lote";
        String FUNCIONARIO = "Funcionario";
    }
}
