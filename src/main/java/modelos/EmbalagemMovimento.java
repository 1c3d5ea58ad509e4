/*
 * Records a movement of one packaging: which Embalagem, a capacity and a quantity, always set
 * together through the constructor or setEmbalagem. getSomaVolumes multiplies quantity by capacity
 * and rounds the result to two decimals, returning zero while either value is missing. Validation
 * checks the packaging, capacity and quantity in that order and reports only the first problem,
 * focusing the matching field from Campos.
 */
package modelos;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class EmbalagemMovimento extends ModeloMovimento 
{
    // Relacionamentos
    private Embalagem _embalagem;
    private BigDecimal _capacidade;
    private BigDecimal _quantidade;
    
    
    public interface Dicas
    {
        public static final String ID = "Código";
        public static final String EMBALAGEM = "Embalagem";
        public static final String CAPACIDADE = "Capacidade";
        public static final String QUANTIDADE= "Quantidade";
    }

    public interface Campos
    {
        public static final String ID = "Id";
        public static final String EMBALAGEM = "Embalagem";
        public static final String CAPACIDADE = "Capacidade";
        public static final String QUANTIDADE= "Quantidade";
    }

    public EmbalagemMovimento()
    {
    }
    
    public EmbalagemMovimento(Embalagem embalagem, BigDecimal capacidade, BigDecimal quantidade)
    {
        _embalagem = embalagem;
        _capacidade = capacidade;
        _quantidade = quantidade;
    }
    
    /**
     * All three values are replaced at once without checks; nulls are stored and left for
     * verificarConsistencias to report.
     */
    public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade, BigDecimal quantidade)
    {
        _embalagem = embalagem;
        _capacidade = capacidade;
        _quantidade = quantidade;
    }
    
    public Embalagem getEmbalagem()
    {
        return _embalagem;
    }
    
    public BigDecimal getCapacidade()
    {
        return _capacidade;
    }
    
    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }
    
    public BigDecimal getSomaVolumes() {
        BigDecimal soma = BigDecimal.ZERO;
        // A missing value gives zero instead of an exception; this zero has scale 0, not the two
        // decimals of a computed sum.
        if ((this._quantidade==null) || (this._capacidade==null))
            return soma;
        soma = this._quantidade.multiply(this._capacidade);
        // HALF_DOWN rounds a tie toward zero: 3 × 1.125 = 3.375 becomes 3.37, while 3 × 1.126 =
        // 3.378 becomes 3.38, and 2 × 5 becomes 10.00.
        soma = soma.setScale(2, RoundingMode.HALF_DOWN);
        return soma;
    }

    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        if (this._embalagem == null)
        {
            ok = false;
            this.setDescricaoErro("Embalagem não informada!");
            this.setFocoComponente(EmbalagemMovimento.Campos.EMBALAGEM);
        }
        // Each brace-less if is guarded by ok, so a later check runs only when every earlier one
        // passed.
        if (ok)
        if (this._capacidade == null)
        {
            ok = false;
            this.setDescricaoErro("Capacidade não informada ou incorreta!");
            this.setFocoComponente(EmbalagemMovimento.Campos.CAPACIDADE);
        }
        if (ok)
        if (this._quantidade == null)
        {
            ok = false;
            this.setDescricaoErro("Quantidade não informada!");
            this.setFocoComponente(EmbalagemMovimento.Campos.QUANTIDADE);
        }
        // A null quantity was already caught above, so compareTo here always has a value; zero and
        // negative quantities are rejected.
        if (ok)
        if (this._quantidade.compareTo(BigDecimal.ZERO)<=0)
        {
            ok = false;
            this.setDescricaoErro("Quantidade incorreta!");
            this.setFocoComponente(EmbalagemMovimento.Campos.QUANTIDADE);
        }
        
        return ok;
    }
}
