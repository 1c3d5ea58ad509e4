/*
 * Plain holder that links an installment's number and value to its TituloAReceber. It keeps
 * Modelo's check, which always returns true, so a number of 0 or a null value or title is never
 * reported.
 */
package br.com.codigocerto.modelos;

import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;

/**
 * An installment of an issued note, with the title it generated.
 */
public class NotaFiscalEmitidaParcela extends Modelo
{
    private TituloAReceber  _titulo;
    private int             _numero;
    private BigDecimal      _valor;

    public NotaFiscalEmitidaParcela()
    {
    }

    public void setTitulo(TituloAReceber titulo)
    {
        _titulo = titulo;
    }

    public TituloAReceber getTitulo()
    {
        return _titulo;
    }

    public void setNumero(int numero)
    {
        _numero = numero;
    }

    public int getNumero()
    {
        return _numero;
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
