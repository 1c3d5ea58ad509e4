package br.com.codigocerto.modelos;

/**
 * The fiscal operation code, four digits ("5102"). Codes starting with 1 or 5 stay inside the
 * state.
 */
public class CFOP extends ModeloNome
{
    private String  _codigo;

    public CFOP()
    {
    }

    public CFOP(String codigo)
    {
        _codigo = codigo;
    }

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public boolean isDentroEstado()
    {
        return _codigo != null && (_codigo.startsWith("1") || _codigo.startsWith("5"));
    }
}
