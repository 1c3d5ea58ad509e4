package br.com.codigocerto.modelos;

/**
 * The origin of goods, one character "0".."8", the first digit of the CST.
 */
public class OrigemMercadoria extends ModeloNome
{
    private String  _codigo = "0";

    public void setCodigo(String codigo)
    {
        _codigo = codigo;
    }

    public String getCodigo()
    {
        return _codigo;
    }
}
