/*
 * Holds the header of a received note. The operation and the issuer start as new objects and their
 * setters ignore null, so getOperacaoFiscal and getTerceiro never return null. The carrier has no
 * default and may be null. The number starts at 0 and the emission date at null. No check is
 * added, so getDadosConsistentes always returns true.
 */
package br.com.codigocerto.modelos;

import java.util.Date;

/**
 * A received fiscal note: number, emission, operation, issuer and carrier.
 */
public class NotaFiscalRecebida extends ModeloMovimento
{
    private long            _numero;
    private Date            _emissao;
    private OperacaoFiscal  _operacaoFiscal = new OperacaoFiscal();
    private Terceiro        _terceiro = new Terceiro();
    private Terceiro        _transportador;

    public void setNumero(long numero)
    {
        _numero = numero;
    }

    public long getNumero()
    {
        return _numero;
    }

    public void setEmissao(Date data)
    {
        _emissao = data;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setOperacaoFiscal(OperacaoFiscal operacao)
    {
        if (operacao != null)
            _operacaoFiscal = operacao;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setTerceiro(Terceiro terceiro)
    {
        if (terceiro != null)
            _terceiro = terceiro;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    /**
     * Unlike the issuer, null is stored here, meaning no carrier.
     */
    public void setTransportador(Terceiro transportador)
    {
        _transportador = transportador;
    }

    public Terceiro getTransportador()
    {
        return _transportador;
    }
}
