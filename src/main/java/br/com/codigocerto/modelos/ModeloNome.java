/*
 * Gives subclasses a name and the check that it is neither null nor empty. There is no trim, so "
 * " passes.
 */
package br.com.codigocerto.modelos;

/**
 * A registry model known by its name, which is required.
 */
public abstract class ModeloNome extends Modelo
{
    private String  _nome;

    public void setNome(String nome)
    {
        _nome = nome;
    }

    public String getNome()
    {
        return _nome;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;
        if (_nome == null || _nome.isEmpty())
        {
            ok = false;
            setDescricaoErro("Nome não informado!");
            setFocoComponente("Nome");
        }
        return ok;
    }

    /**
     * Dicas holds display labels, and Campos holds the keys passed to setFocoComponente.
     */
    public interface Dicas
    {
        String ID = "Código";
        String NOME = "Nome";
    }

    public interface Campos
    {
        String ID = "Id";
        String NOME = "Nome";
    }
}
