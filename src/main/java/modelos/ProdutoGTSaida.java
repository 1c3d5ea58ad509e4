/*
 * Associates a usage text with a GrupoTributario; Produto keeps a list of these. Validation
 * requires both, checking the usage text first and the group only if the usage passes. It sets the
 * error text and focus field for the first failure, using focus names from Campos.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;

public class ProdutoGTSaida extends Modelo
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+

    private GrupoTributario _grupoTrib = null;
    private String          _uso;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+

    public void setUso(String uso)
    {
        // Stored as given, with no check until validation.
        _uso = uso;
    }

    public String getUso()
    {
        return _uso;
    }

    public void setGrupoTriburario(GrupoTributario grupo)
    {
        // Null is ignored, so once a group is set this setter cannot clear it; before any call it
        // is null and validation fails.
        if ( grupo != null )
            _grupoTrib = grupo;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTrib;
    }

    @Override
    public boolean getDadosConsistentes()
    {
        boolean ok = true;
        // The result comes only from this class's checks; the base class version is not called.
        ok = verificarConsistencias();
        return ok;
    }

    // +---------------------------------------------------------------------+
    // | Métodos protegidos                                                  |
    // +---------------------------------------------------------------------+

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        // Usage is tested with Verificar.isNuloOuVazio before the group, so with both missing only
        // the usage error is reported.
        if ( Verificar.isNuloOuVazio(_uso) )
        {
            ok = false;
            setDescricaoErro("Uso não informado!");
            setFocoComponente("Uso");
        }
        else if ( _grupoTrib == null )
        {
            ok = false;
            setDescricaoErro("Grupo não informado!");
            // The focus name matches Campos.GRUPO_TRIBUTARIO.
            setFocoComponente("GrupoTributario");
        }
        // Concluído
        return ok;
    }

    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

    /**
     * Interface que lista as diferentes dicas para o usuário.
     */
    public interface Dicas
    {
        String ID = "Id";
        String USO = "Uso";
        String GRUPO_TRIBUTARIO = "Grupo tributário";
    }
    
    /**
     * Interface que lista os diferentes campos (atributos).
     */
    public interface Campos
    {
        String ID = "Id";
        String USO = "Uso";
        String GRUPO_TRIBUTARIO = "GrupoTributario";
    }
}
