package br.com.codigocerto.modelos;

/**
 * Base of every model: an id, and the validation chain that leaves the first failure's message
 * and field key behind for the caller.
 */
public abstract class Modelo
{
    private long    _id;
    private String  _descricaoErro;
    private String  _focoComponente;

    public Modelo()
    {
    }

    public long getId()
    {
        return _id;
    }

    public void setId(long id)
    {
        _id = id;
    }

    public boolean getDadosConsistentes()
    {
        return verificarConsistencias();
    }

    protected boolean verificarConsistencias()
    {
        return true;
    }

    public String getDescricaoErro()
    {
        return _descricaoErro;
    }

    protected void setDescricaoErro(String descricao)
    {
        _descricaoErro = descricao;
    }

    public String getFocoComponente()
    {
        return _focoComponente;
    }

    protected void setFocoComponente(String componente)
    {
        _focoComponente = componente;
    }
}
