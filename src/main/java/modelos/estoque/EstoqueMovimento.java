/*
 * Extends the library stock movement of the same name with a lot, a list of package movements,
 * numeric centre codes and document type codes.
 */
package modelos.estoque;

import java.util.ArrayList;

import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.Produto;

/**
 * Modelo EstoqueMovimento.
 *
 */
public class EstoqueMovimento extends br.com.codigocerto.modelos.estoque.EstoqueMovimento {

    private Lote _lote;
    private PrecoCusto _custo;

    public interface Centro {

        int ATACADO = 1;
        int VAREJO = 2;
        int RESERVA = 3;
        int ENVAZAMENTO = 4;
    }

    public enum TipoDocumento {

        NFR, NFE, ENV, INV, PRO, PRD, EVA
    }

    public interface Dicas extends br.com.codigocerto.modelos.estoque.EstoqueMovimento.Dicas {

        String LOTE = "Lote";
    }

    public interface Campos extends br.com.codigocerto.modelos.estoque.EstoqueMovimento.Campos {

        String LOTE = "Lote";
    }

    private ArrayList<EmbalagemMovimento> _listaEmbalagens = new ArrayList<>();

    public void setLote(Lote lote) {

        _lote = lote;
    }

    public Lote getLote() {

        return (_lote);
    }

    /**
     * Narrows the return type to this package's Produto; the cast throws ClassCastException if the
     * stored product is of another type.
     */
    @Override
    public Produto getProduto() {

        return (Produto) super.getProduto();
    }

    /**
     * Null entries are skipped; getEmbalagem reads by position, from 0 to getNumeroEmbalagens()-1.
     */
    public void adicionaEmbalagem(EmbalagemMovimento embalagem) {

        if (embalagem != null) {
            _listaEmbalagens.add(embalagem);
        }
    }

    public int getNumeroEmbalagens() {

        return (_listaEmbalagens.size());
    }

    public EmbalagemMovimento getEmbalagem(int numero) {

        return (_listaEmbalagens.get(numero));
    }

}
