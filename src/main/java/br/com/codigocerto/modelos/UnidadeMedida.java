package br.com.codigocerto.modelos;

/**
 * A unit of measure. The stock code compares its id with 2 (kg) and 3 (L).
 */
public class UnidadeMedida extends ModeloNome
{
    private String  _sigla;

    public void setSigla(String sigla)
    {
        _sigla = sigla;
    }

    public String getSigla()
    {
        return _sigla;
    }
}
