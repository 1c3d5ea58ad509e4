package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.util.ArrayList;
import java.util.Date;

/**
 * Movimento de produtos dentro do estoque.
 */
public class MovimentoInterno extends ModeloMovimento {

    /**
     * Centre numbers follow the codes used by EstoqueSaldo (1 atacado, 2 varejo, 3 reserva, 4
     * envasamento). A value of 0 means not informed.
     */
    private int _origem; // centro de origem
    private int _destino; // centro de destino
    private Date _data; // data da movimentacao
    private String _hora; // hora da movimentacao
    /**
     * A value of 0 means not informed and fails validation.
     */
    private long _numero; // numero de identificacao
    private ArrayList<MovimentoInternoProduto> _listaProdutos; // produtos que compoe a movimentacao

    /**
     * Gera uma movimentação interna a ser transferida de um centro para outro.
     */
    public MovimentoInterno() {
        // The product list must exist before adicionaProduto or getNumeroProdutos is called.
        configurar();
    }

    /**
     * Define a data da transferência.
     * @param data data da transferência.
     */
    public void setData(Date data) {
        _data = data;
    }

    /**
     * @return a data da transferência.
     */
    public Date getData() {
        return _data;
    }

    /**
     * Define a hora da transferência.
     * @param hora hora da transferência.
     */
    public void setHora(String hora) {
        _hora = hora;
    }

    /**
     * @return a hora da transferência.
     */
    public String getHora() {
        return _hora;
    }

    /**
     * Define o numero de identificacao da transferência.
     * @param numero número sequencial.
     */
    public void setNumero(long numero) {
        _numero = numero;
    }

    /**
     * @return número da transferência.
     */
    public long getNumero() {
        return _numero;
    }

    /**
     * Define o centro de origem.
     * @param numero número do centro de origem.
     */
    public void setOrigem(int numero) {
        _origem = numero;
    }

    /**
     * @return centro de origem
     */
    public int getOrigem() {
        return _origem;
    }

    /**
     * Define o centro de destino.
     * @param numero número do centro de destino.
     */
    public void setDestino(int numero) {
        _destino = numero;
    }

    /**
     * @return centro de destino
     */
    public int getDestino() {
        return _destino;
    }

    /**
     * Verifica consistencias dos valores.
     * @return verdadeiro se os dados estiverem consistentes.
     */
    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // data
        if (_data == null) {
            // This check needs no if (ok) guard because ok starts true. Later checks run only
            // while everything before them has passed, so only the first error is reported.
            ok = false;
            setDescricaoErro("Data de entrada não informada!");
            setFocoComponente("Data");
        }

        // numero
        if (ok) {
            // Zero is the default value of the field, so a transfer whose number was never set is
            // rejected.
            if (_numero == 0) {
                ok = false;
                setDescricaoErro("Número sequencial não informado!");
                setFocoComponente("Numero");
            }
        }

        // origem
        if (ok) {
            if (_origem == 0) {
                ok = false;
                setDescricaoErro("Origem não informada!");
                setFocoComponente("Origem");
            }
        }

        // destino
        if (ok) {
            if (_destino == 0) {
                ok = false;
                setDescricaoErro("Destino não informada!");
                setFocoComponente("Destino");
            }
        }

        // origem, destino
        if (ok) {
            // Reached only with both centres non-zero, so two unset centres report Origem rather
            // than this error.
            if (_destino == _origem) {
                ok = false;
                setDescricaoErro("Origem igual a destino!");
                setFocoComponente("Destino");
            }
        }

        // The product list is not checked here, so a transfer with no products passes.
        return (ok);
    }

    /**
     * Adiciona um produto à transferência.
     * @param produto produto a ser adicionado; ignorado se nulo.
     */
    public void adicionaProduto(MovimentoInternoProduto produto) {
        // Null products are dropped, so getNumeroProdutos counts only real items.
        if (produto != null) {
            _listaProdutos.add(produto);
        }
    }

    /**
     * @return número de produtos na tabela.
     */
    public int getNumeroProdutos() {
        return (_listaProdutos.size());
    }

    /**
     * Exclui um produto específico da tabela.
     * @param numero posição do produto na lista.
     */
    public void eliminaProduto(int numero) {
        // Positions past the end are ignored. A negative position still reaches ArrayList.remove,
        // which throws IndexOutOfBoundsException.
        if (numero < _listaProdutos.size()) {
            // Removing shifts the later items down one position, so stored positions after this
            // one change.
            _listaProdutos.remove(numero);
        }
    }

    /**
     * Retorna um item em especifico de acordo com sua posicao na lista.
     * @param numero posição do produto na lista.
     * @return produto da transferência.
     */
    public MovimentoInternoProduto getProduto(int numero) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getNumeroProdutos() - 1.
        return (_listaProdutos.get(numero));
    }

    /**
     * Aloca e configura estruturas.
     */
    private void configurar() {
        _listaProdutos = new ArrayList<>();
    }

    /**
     * Constantes dos campos de movimentacao interna do estoque.
     */
    public interface Campos {

        String ID = "Id";
        String NUMERO = "Numero";
        String DATA = "Data";
        String HORA = "Hora";
        String ORIGEM = "Origem";
        String DESTINO = "Destino";

    }

    /**
     * DICAS sobre os campos da movimentacao interna.
     */
    public interface Dicas {

        String ID = "Código";
        String NUMERO = "Número da movimentação interna";
        String DATA = "Data da movimentação";
        String HORA = "Hora da movimentação";
        String ORIGEM = "Origem do movimento";
        String DESTINO = "Destino do movimento";

    }
}
