/*
 * Stores a CST code and six boolean flags describing an ICMS treatment. Nothing here links the
 * flags to the code: setting the code changes no flag, and setting a flag leaves the code as it
 * is.
 */
package br.com.codigocerto.modelos;

/**
 * The ICMS treatment of a tax group: its CST code ("00".."90" or "101") and what it implies.
 */
public class TributacaoIcms extends ModeloNome
{
    /**
     * Starts as "00" rather than null, so a new object reports "00" until setCodigo is called.
     * setCodigo accepts any string, null included.
     */
    private String  _codigo = "00";
    /**
     * All six flags start false and are set independently, so any number of them can be true at
     * once.
     */
    private boolean _isento;
    private boolean _naoTributado;
    private boolean _diferimento;
    private boolean _reducao;
    private boolean _subsAnterior;
    private boolean _substituicao;

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public void setIsento(boolean indicador)
    {
        _isento = indicador;
    }

    public boolean getIsento()
    {
        return _isento;
    }

    public void setNaoTributado(boolean indicador)
    {
        _naoTributado = indicador;
    }

    public boolean getNaoTributado()
    {
        return _naoTributado;
    }

    public void setDiferimento(boolean indicador)
    {
        _diferimento = indicador;
    }

    public boolean getDiferimento()
    {
        return _diferimento;
    }

    public void setReducao(boolean indicador)
    {
        _reducao = indicador;
    }

    public boolean getReducao()
    {
        return _reducao;
    }

    public void setSubsAnterior(boolean indicador)
    {
        _subsAnterior = indicador;
    }

    public boolean getSubsAnterior()
    {
        return _subsAnterior;
    }

    public void setSubstituicao(boolean indicador)
    {
        _substituicao = indicador;
    }

    public boolean getSubstituicao()
    {
        return _substituicao;
    }
}
