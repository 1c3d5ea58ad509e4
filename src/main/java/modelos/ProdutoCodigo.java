/*
 * Links a product to one third party's own code for it: a third-party id and a code string.
 * Validation reports only the first problem found, checking the third party before the code. It
 * names the field to focus with the same strings as Campos.
 */
package modelos;

import br.com.codigocerto.modelos.Modelo;

public class ProdutoCodigo extends Modelo
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+

    private long            _terceiro;
    private String          _codigo;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public void setTerceiro(long id)
    {
        _terceiro = id;
    }

    public long getTerceiro()
    {
        return _terceiro;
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

        // Only zero is rejected, so a negative id passes this check.
        if ( _terceiro == 0 )
        {
            ok = false;
            setDescricaoErro("Terceiro não informado!");
            setFocoComponente("Terceiro");
        }
        else if ( (_codigo == null) || (_codigo.isEmpty()) )
        {
            // Reached only when the third party is set; an empty string fails, but a
            // whitespace-only code such as "  " passes, since isEmpty does not trim.
            ok = false;
            setDescricaoErro("Código não informado!");
            setFocoComponente("Codigo");
        }
        return ok;
    }

    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

    public interface Larguras 
    {
        /**
         * Integer widths for id, third party and code, keyed like the Campos constants.
         */
        int ID = 6;
        int TERCEIRO = 240;
        int CODIGO = 13;
    }


    /**
     * Interface que lista as diferentes dicas para o usuário.
     */
    public interface Dicas
    {
        String ID = "Id";
        String TERCEIRO = "Terceiro";
        String CODIGO = "Codigo";
    }
    
    /**
     * Interface que lista os diferentes campos (atributos).
     */
    public interface Campos
    {
        String ID = "Id";
        String TERCEIRO = "Terceiro";
        String CODIGO = "Codigo";
    }
}
