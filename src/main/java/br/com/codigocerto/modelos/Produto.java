/*
 * Holds the product's NCM as a plain String, not as the NCM document type, so nothing here checks
 * its length or formats it. The unit and both tax groups start null. The output and input groups
 * are separate, and setting one does not fill the other. Only the inherited name is validated.
 */
package br.com.codigocerto.modelos;

/**
 * A product of the registry: name, NCM, stock unit and its output and input tax groups.
 */
public class Produto extends ModeloNome
{
    private String          _codigoNCM;
    private UnidadeMedida   _unidade;
    private GrupoTributario _grupoTributario;
    private GrupoTributario _grupoTributarioEntrada;

    public Produto()
    {
    }

    public void setCodigoNCM(String codigo)
    {
        _codigoNCM = codigo;
    }

    public String getCodigoNCM()
    {
        return _codigoNCM;
    }

    public void setUnidade(UnidadeMedida unidade)
    {
        _unidade = unidade;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setGrupoTributario(GrupoTributario grupo)
    {
        _grupoTributario = grupo;
    }

    public GrupoTributario getGrupoTributario()
    {
        return _grupoTributario;
    }

    public void setGrupoTributarioEntrada(GrupoTributario grupo)
    {
        _grupoTributarioEntrada = grupo;
    }

    public GrupoTributario getGrupoTributarioEntrada()
    {
        return _grupoTributarioEntrada;
    }

    /**
     * Extends the base labels and keys with those for NCM, unit and tax group, so
     * Produto.Campos.NOME still gives "Nome".
     */
    public interface Dicas extends ModeloNome.Dicas
    {
        String NCM = "Código NCM";
        String UNIDADE = "Unidade de medida";
        String GRUPO_TRIBUTARIO = "Grupo tributário";
    }

    public interface Campos extends ModeloNome.Campos
    {
        String NCM = "NCM";
        String UNIDADE = "Unidade";
        String GRUPO_TRIBUTARIO = "GrupoTributario";
    }
}
