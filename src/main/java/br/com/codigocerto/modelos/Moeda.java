/*
 * Adds a sigla to the inherited name; only the name is validated, so the sigla may stay null.
 */
package br.com.codigocerto.modelos;

/**
 * A currency: name and sigla.
 */
public class Moeda extends ModeloNome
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
