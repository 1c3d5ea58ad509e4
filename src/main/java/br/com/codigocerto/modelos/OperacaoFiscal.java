/*
 * Holds a fiscal operation and its flags, all false until set. The CFOP starts as an empty CFOP
 * and setCFOP ignores null, so getCFOP never returns null, though its code can be null. The
 * movement is free text, and nothing restricts it to "E" or "S".
 */
package br.com.codigocerto.modelos;

/**
 * A fiscal operation: its nature text (nome), movement ("E" or "S"), CFOP and what it generates.
 */
public class OperacaoFiscal extends ModeloNome
{
    private String  _movimento;
    private CFOP    _cfop = new CFOP();
    private boolean _geraFinanceiro;
    private boolean _geraICMS;
    private boolean _geraIPI;
    private boolean _estrangeiro;

    public void setMovimento(String movimento)
    {
        _movimento = movimento;
    }

    public String getMovimento()
    {
        return _movimento;
    }

    public void setCFOP(CFOP cfop)
    {
        if (cfop != null)
            _cfop = cfop;
    }

    public CFOP getCFOP()
    {
        return _cfop;
    }

    public void setGeraFinanceiro(boolean indicador)
    {
        _geraFinanceiro = indicador;
    }

    public boolean isGeraFinanceiro()
    {
        return _geraFinanceiro;
    }

    public void setGeraICMS(boolean indicador)
    {
        _geraICMS = indicador;
    }

    public boolean isGeraICMS()
    {
        return _geraICMS;
    }

    public void setGeraIPI(boolean indicador)
    {
        _geraIPI = indicador;
    }

    public boolean isGeraIPI()
    {
        return _geraIPI;
    }

    public void setEstrangeiro(boolean indicador)
    {
        _estrangeiro = indicador;
    }

    public boolean isEstrangeiro()
    {
        return _estrangeiro;
    }

    /**
     * The CFOP dotted after its first digit: "5102" gives "5.102".
     */
    public String getCodigo()
    {
        // With the default CFOP the code is null and null is returned. A one-character code comes
        // back unchanged, since there is nothing after its first digit.
        String codigo = _cfop.getCodigo();
        if (codigo == null || codigo.length() < 2)
            return codigo;
        return codigo.substring(0, 1) + "." + codigo.substring(1);
    }
}
