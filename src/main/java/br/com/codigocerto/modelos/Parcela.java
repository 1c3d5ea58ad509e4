/*
 * The number and day count are fixed by the constructor and have no setters; only the value can
 * change later, through setValor. Modelo's check is kept, so any values pass.
 */
package br.com.codigocerto.modelos;

import java.math.BigDecimal;

/**
 * An installment of a payment condition: its number, day count and value.
 */
public class Parcela extends Modelo
{
    private int         _numero;
    private int         _dias;
    private BigDecimal  _valor;

    public Parcela(int numero, int dias, BigDecimal valor)
    {
        _numero = numero;
        _dias = dias;
        _valor = valor;
    }

    public int getNumero()
    {
        return _numero;
    }

    public int getDias()
    {
        return _dias;
    }

    public void setValor(BigDecimal valor)
    {
        _valor = valor;
    }

    public BigDecimal getValor()
    {
        return _valor;
    }
}
