/*
 * Represents one line of a transfer stage: a lot, optional packaging with its capacity, a unit of
 * measure and a quantity. It has no loss record. verificarConsistencias checks the fields in a
 * fixed order and stops at the first one that fails.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

import modelos.Embalagem;
import modelos.Lote;

@SuppressWarnings("ucd")
public class TransferenciaItem extends ModeloMovimento {
    private Lote _lote;
    /**
     * _embalagem and _capacidade are set together by setEmbalagem; capacity only matters when
     * packaging is present.
     */
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private UnidadeMedida _unidade;
    private BigDecimal _quantidade;
    
    
    // ###########################################################################################
    // Construtor
    // ###########################################################################################
    public TransferenciaItem() {
    }
    
    
    // ###########################################################################################
    // Propriedades de acesso público
    // ###########################################################################################
    public void setEmbalagem(Embalagem embalagem,
                             BigDecimal capacidade) {
        // Passing null packaging makes the capacity irrelevant to validation.
        _embalagem = embalagem;
        _capacidade = capacidade;
    }
    
    public Embalagem getEmbalagem() {
        return _embalagem;
    }
    
    public BigDecimal getCapacidade() {
        return _capacidade;
    }
    
    public void setUnidade(UnidadeMedida unidade) {
        _unidade = unidade;
    }
    
    public UnidadeMedida getUnidade() {
        return _unidade;
    }
    
    public void setQuantidade(BigDecimal quantidade) {
        _quantidade = quantidade;
    }
    
    public BigDecimal getQuantidade() {
        return _quantidade;
    }
    
    public void setLote(Lote lote) {
        _lote = lote;
    }
    
    public Lote getLote() {
        return _lote;
    }
    
    @Override
    protected boolean verificarConsistencias() {
        // Order is lot, quantity present, quantity positive, unit, then capacity with packaging;
        // each later test is skipped once one fails.
        boolean ok = true;
        
        if (ok && _lote == null) {
            ok = false;
            setDescricaoErro("Lote não informado!");
            setFocoComponente(Campos.LOTE);
        }
        
        if (ok && _quantidade == null) {
            ok = false;
            setDescricaoErro("Quantidade não informada!");
            setFocoComponente(Campos.QUANTIDADE);
        }

        // Runs only after the null check passed, so the quantity is non-null here; zero and
        // negatives are rejected.
        if (ok && _quantidade.compareTo(BigDecimal.ZERO) <= 0) {
            ok = false;
            setDescricaoErro("Quantidade inválida!");
            setFocoComponente(Campos.QUANTIDADE);
        }
        
        if (ok && _unidade == null) {
            ok = false;
            setDescricaoErro("Unidade de medida não informada!");
            setFocoComponente(Campos.UNIDADE);
        }
        
        // Only the presence of the capacity is required; a zero or negative capacity is not
        // rejected here.
        if (ok && _embalagem != null && _capacidade == null) {
            ok = false;
            setDescricaoErro("Capacidade não informada!");
            setFocoComponente(Campos.CAPACIDADE);
        }
        
        return ok;
    }
    
        
    // ###########################################################################################
    // Classes aninhadas
    // ###########################################################################################
    public interface Dicas {
        public static final String ID = "Código";
        public static final String LOTE = "Lote";
        public static final String EMBALAGEM = "Embalagem";
        public static final String CAPACIDADE = "Capacidade";
        public static final String UNIDADE = "Unidade";
        public static final String QUANTIDADE = "Quantidade";
    }
    
    
    public interface Campos {
        public static final String ID = "Id";
        public static final String LOTE = "Lote";
        public static final String EMBALAGEM = "Embalagem";
        public static final String CAPACIDADE = "Capacidade";
        public static final String UNIDADE = "Unidade";
        public static final String QUANTIDADE = "Quantidade";
    }
}
