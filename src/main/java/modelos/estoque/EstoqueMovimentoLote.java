/*
 * Records one stock movement of a lot at a numeric stock centre, optionally tied to a third party.
 * It is linked to its source document by a type string and a number, and carries a date, a
 * movement type from the library movement class, an amount, a unit and an optional package. It
 * mirrors the product-keyed centre movement, but is keyed by lot. verificarConsistencias requires
 * lot, document, movement type, amount and unit.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.Date;

import modelos.Embalagem;
import modelos.Lote;
import modelos.Terceiro;

/**
 * Modelo EstoqueMovimentoLote.
 *
 *
 */
public class EstoqueMovimentoLote extends ModeloMovimento {

    private BigDecimal _quantidade;
    private br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento _tipo;
    private UnidadeMedida _unidade;
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    /**
     * Stays 0 until setCentro is called, and validation never looks at it.
     */
    private int _centro;

    private String _tipoDocumento;
    /**
     * Zero means not informed in verificarConsistencias.
     */
    private long _documento;

    private Date _data;

    private Lote _lote;
    /**
     * Optional: validation does not require a third party.
     */
    private Terceiro _terceiro;

    /**
     * Dicas gives labels for the user; Campos gives the field identifiers used as focus names.
     */
    public interface Dicas {

        String DOCUMENTO = "Documento";
        String DOCUMENTO_TIPO = "Tipo de documento que originou o movimento";
        String DATA = "Data";
        String CENTRO = "Centro de estoque";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String QUANTIDADE = "Quantidade";
        String UNIDADE = "Unidade";
        String LOTE = "Lote";
        String TERCEIRO = "Terceiro";
        String TIPO_MOVIMENTO = "Tipo de movimentação";
    }

    public interface Campos {

        String DOCUMENTO = "Documento";
        String DOCUMENTO_TIPO = "DocumentoTipo";
        String DATA = "Data";
        String CENTRO = "Centro";
        String EMBALAGEM = "Embalagem";
        String CAPACIDADE = "Capacidade";
        String QUANTIDADE = "Quantidade";
        String UNIDADE = "Unidade";
        String LOTE = "Lote";
        String TERCEIRO = "Terceiro";
        String TIPO_MOVIMENTO = "TipoMovimento";
    }

    /**
     * Type and number are set in one call, so both always change together.
     */
    public void setDocumento(String tipo, long documento) {

        _tipoDocumento = tipo;
        _documento = documento;
    }

    public long getDocumento() {

        return (_documento);
    }

    public String getTipoDocumento() {

        return (_tipoDocumento);
    }

    public void setTipoMovimento(br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento tipo) {

        _tipo = tipo;
    }

    public br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento getTipoMovimento() {

        return (_tipo);
    }

    public void setData(Date data) {

        _data = data;
    }

    public Date getData() {

        return (_data);
    }

    public void setTerceiro(Terceiro terceiro) {

        _terceiro = terceiro;
    }

    public Terceiro getTerceiro() {

        return (_terceiro);
    }

    public void setCentro(int centro) {

        _centro = centro;
    }

    public int getCentro() {

        return (_centro);
    }

    public Embalagem getEmbalagem() {

        return (_embalagem);
    }

    public BigDecimal getCapacidade() {

        return (_capacidade);
    }

    /**
     * Every call overwrites all four values; passing null for package or capacity removes earlier
     * ones.
     */
    public void setQuantidade(BigDecimal quantidade, Embalagem embalagem, BigDecimal capacidade, UnidadeMedida unidade) {

        _embalagem = embalagem;
        _capacidade = capacidade;
        _unidade = unidade;
        _quantidade = quantidade;
    }

    public BigDecimal getQuantidade() {

        return (_quantidade);
    }

    public UnidadeMedida getUnidadeMedida() {

        return (_unidade);
    }

    public void setLote(Lote lote) {

        _lote = lote;
    }

    public Lote getLote() {

        return (_lote);
    }

    /**
     * Lot, document number, document type, movement type, amount and unit are checked in order,
     * and only the first failure sets message and focus. Centre, date, third party, package,
     * capacity and the amount's sign are left unchecked.
     */
    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        if (_lote == null) {
            ok = false;
            setDescricaoErro("Lote não informado!");
            setFocoComponente("Lote");
        }
        if (ok && _documento == 0) {
            ok = false;
            setDescricaoErro("Documento não informado!");
            setFocoComponente("Documento");
        }
        if (ok && _tipoDocumento == null) {
            ok = false;
            setDescricaoErro("Tipo de documento não informado!");
            setFocoComponente("DocumentoTipo");
        }
        if (ok && _tipo == null) {
            ok = false;
            setDescricaoErro("Tipo de movimento não informado!");
            // Uses the Campos constant; the other focus names here are the same strings as their
            // Campos values, written out.
            setFocoComponente(Campos.TIPO_MOVIMENTO);
        }
        if (ok && _quantidade == null) {
            ok = false;
            setDescricaoErro("Quantidade não informada!");
            setFocoComponente("Quantidade");
        }
        if (ok && _unidade == null) {
            ok = false;
            setDescricaoErro("Unidade não informada!");
            setFocoComponente("Unidade");
        }

        return ok;
    }
}
