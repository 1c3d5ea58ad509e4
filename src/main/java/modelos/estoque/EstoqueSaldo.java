package modelos.estoque;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.Produto;

/**
 * Saldo de um produto com separacao de posicao: tem a quantidade calculada e a posicao nos diversos centros.
 */
public class EstoqueSaldo {

    private Produto _produto;    // produto em questao
    private BigDecimal _quantidade; // posicao consolidada
    private ArrayList<EstoqueSaldoCentro> _atacado; // centro atacado
    private ArrayList<EstoqueSaldoCentro> _varejo;  // centro varejo
    private ArrayList<EstoqueSaldoCentro> _reserva; // centro reserva
    private ArrayList<EstoqueSaldoCentro> _envazamento; // centro envasamento

    /**
     * Cria a posicao consolidada do produto.
     * @param produto produto que compoe o estoque.
     * @param quantidade quantidade total.
     */
    public EstoqueSaldo(Produto produto, BigDecimal quantidade) {
        // configurar() must run before any setCentro or getCentro call, since both use the four
        // lists without a null check.
        _produto = produto;
        // The consolidated quantity is stored as given and is never recomputed from the centre
        // balances.
        _quantidade = quantidade;
        configurar();
    }

    /**
     * @return produto do saldo.
     */
    public Produto getProduto() {
        return _produto;
    }

    /**
     * @return quantidade consolidada.
     */
    public BigDecimal getQuantidade() {
        return _quantidade;
    }

    /**
     * Faz a carga do estoque de um produto em um dos locais de estoque.
     * @param centro centro a ser atualizado: 1 - atacado, 2 - varejo, 3 - reserva e 4 - envasamento.
     * @param saldos vetor com a posicao do estoque no centro selecionado.
     */
    public void setCentro(int centro, EstoqueSaldoCentro saldos[]) {

        // A null array leaves the current balances of that centre untouched. An empty array clears
        // them.
        if (saldos != null) {
            // Codes outside 1 to 4 are ignored silently, so a wrong code loses the load without
            // any error.
            switch (centro) {

                // atacado
                case EstoqueMovimento.Centro.ATACADO:

                    // Each load replaces the previous contents of the centre. Loading the same
                    // centre twice keeps only the last array.
                    _atacado.clear();
                    for (int i = 0; i < saldos.length; i++) {
                        _atacado.add(saldos[i]);
                    }
                    break;

                // varejo
                case EstoqueMovimento.Centro.VAREJO:
                    _varejo.clear();
                    for (int i = 0; i < saldos.length; i++) {
                        _varejo.add(saldos[i]);
                    }
                    break;

                // reserva
                case EstoqueMovimento.Centro.RESERVA:
                    _reserva.clear();
                    for (int i = 0; i < saldos.length; i++) {
                        _reserva.add(saldos[i]);
                    }
                    break;

                // envazamento
                case EstoqueMovimento.Centro.ENVAZAMENTO:
                    _envazamento.clear();
                    for (int i = 0; i < saldos.length; i++) {
                        _envazamento.add(saldos[i]);
                    }
                    break;

            } // fim switch
        }
    }

    /**
     * Prepara o vetor de saldo no centro.
     * @param centro centro a ser utilizado: 1 - atacado, 2 - varejo, 3 - reserva e 4 - envasamento.
     * @return o vetor com os saldos do produto no centro, ou null se o centro for desconhecido.
     */
    public EstoqueSaldoCentro[] getCentro(int centro) {

        // Stays null for codes outside 1 to 4, so callers must check for null before reading the
        // length.
        EstoqueSaldoCentro saldos[] = null;

        switch (centro) {

            // atacado
            case EstoqueMovimento.Centro.ATACADO:

                // A new array is built on each call, so changing it does not alter the stored
                // list. The elements themselves are shared with this object.
                saldos = new EstoqueSaldoCentro[_atacado.size()];
                for (int i = 0; i < _atacado.size(); i++) {
                    saldos[i] = _atacado.get(i);
                }

                break;

            // varejo
            case EstoqueMovimento.Centro.VAREJO:
                saldos = new EstoqueSaldoCentro[_varejo.size()];
                for (int i = 0; i < _varejo.size(); i++) {
                    saldos[i] = _varejo.get(i);
                }
                break;

            // reserva
            case EstoqueMovimento.Centro.RESERVA:
                saldos = new EstoqueSaldoCentro[_reserva.size()];
                for (int i = 0; i < _reserva.size(); i++) {
                    saldos[i] = _reserva.get(i);
                }
                break;

            // envazamento
            case EstoqueMovimento.Centro.ENVAZAMENTO:
                saldos = new EstoqueSaldoCentro[_envazamento.size()];
                for (int i = 0; i < _envazamento.size(); i++) {
                    saldos[i] = _envazamento.get(i);
                }
                break;

        } // fim switch

        return(saldos);
    }

    /**
     * Configuracao das estruturas de apoio aos centros.
     */
    private void configurar() {
        _varejo = new ArrayList<>();
        _atacado = new ArrayList<>();
        _reserva = new ArrayList<>();
        _envazamento = new ArrayList<>();
    }

}
