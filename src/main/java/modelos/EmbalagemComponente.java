/*
 * Ties one Componente to a GrupoRisco with a quantity, forming one entry of a packaging's
 * component list. The nested interfaces give each field a width, a hint text and a field name, and
 * the field names are what validation passes to setFocoComponente. The setters keep the old value
 * when given null or a non-positive quantity, so a field that was never set is only caught by
 * validation. getDadosConsistentes simply runs verificarConsistencias.
 */
package modelos;

import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

public class EmbalagemComponente extends Modelo 
{	
    private Componente _componente;
    private GrupoRisco _grupoRisco;
    private BigDecimal _quantidade;
    
    public interface Larguras
    {
        public static final int ID = 6;
        public static final int GRUPO_RISCO = 240;
        public static final int COMPONENTE = 240;
        public static final int QUANTIDADE = 24;
    }

    public interface Dicas
    {
        public static final String ID = "Código";
        public static final String GRUPO_RISCO = "Grupo de risco";
        public static final String COMPONENTE = "Componente presente na embalagem";
        public static final String QUANTIDADE = "Quantidade necessária do componente";
    }

    public interface Campos
    {
        public static final String ID = "Id";
        public static final String GRUPO_RISCO = "GrupoRisco";
        public static final String COMPONENTE = "Componente";
        public static final String QUANTIDADE = "Quantidade";
    }

    public EmbalagemComponente()
    {
    }

    public void setGrupoRisco(GrupoRisco grupo)
    {
        if (grupo!=null)
            _grupoRisco = grupo;
    }
    
    public GrupoRisco getGrupoRisco()
    {
        return _grupoRisco;
    }
    
    public void setComponente(Componente comp)
    {
        if (comp!=null)
            _componente = comp;
    }
    
    public Componente getComponente()
    {
        return _componente;
    }
    
    public void setQuantidade(BigDecimal quantidade)
    {
        // Zero and negative values are ignored: setQuantidade(-1) on a new object leaves the
        // quantity null.
        if (quantidade.compareTo(BigDecimal.ZERO)>0)
             _quantidade = quantidade;
       
    }
    
    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }
        
    public boolean getDadosConsistentes()
    {
        boolean ok = true;

        // The check also leaves its error text and focused field on the object for the caller to
        // read.
        ok = verificarConsistencias();

        return ok;
    }

    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        // Checks run in the order component, risk group, quantity, and each later one runs only
        // while ok is still true, so only the first missing field is reported and focused.
        if (this._componente==null)
        {
           ok = false;
           this.setDescricaoErro("Componente não informado!");
           this.setFocoComponente(EmbalagemComponente.Campos.COMPONENTE);
        }
        if (ok)
        {
            if (this._grupoRisco==null)
            {
                ok = false;
                this.setDescricaoErro("Grupo de risco não informado!");
                this.setFocoComponente(EmbalagemComponente.Campos.GRUPO_RISCO);
            }
        }
        if (ok)
        {
            // The null test covers a quantity that was never set; setQuantidade never stores zero,
            // but a zero value is rejected here as well.
            if (this._quantidade==null || this._quantidade.compareTo(BigDecimal.ZERO)==0)
            {
                ok = false;
                this.setDescricaoErro("Quantidade não informada!");
                this.setFocoComponente(EmbalagemComponente.Campos.QUANTIDADE);
            }
        }

        return ok;
    }
}
