package br.com.codigocerto.modelos;

/**
 * A city of an address, with its IBGE code.
 */
public class Cidade extends ModeloNome
{
    private String  _codigoIBGE;

    public void setCodigoIBGE(String codigo)
    {
        _codigoIBGE = codigo;
    }

    public String getCodigoIBGE()
    {
        return _codigoIBGE;
    }
}
