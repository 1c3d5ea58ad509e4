/*
 * Keeps the area and number from ever being null: both start as "" and their setters turn null
 * into "", so the check needs only isEmpty. A number made of spaces passes, since there is no
 * trim. The area is not checked, and the type is an unrestricted int starting at 0.
 */
package br.com.codigocerto.modelos;

/**
 * A phone of a third party. The number is required.
 */
public class Telefone extends Modelo
{
    private int     _tipo;
    private String  _area = "";
    private String  _numero = "";

    public void setTipo(int tipo)
    {
        _tipo = tipo;
    }

    public int getTipo()
    {
        return _tipo;
    }

    public void setArea(String area)
    {
        _area = "";
        if (area != null)
            _area = area;
    }

    public String getArea()
    {
        return _area;
    }

    public void setNumero(String numero)
    {
        _numero = "";
        if (numero != null)
            _numero = numero;
    }

    public String getNumero()
    {
        return _numero;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = !_numero.isEmpty();
        if (!ok)
        {
            setDescricaoErro("Telefone não informado!");
            setFocoComponente("Numero");
        }
        return ok;
    }
}
