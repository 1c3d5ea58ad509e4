/*
 * Plain holder rather than a Modelo, so it has no id and no check. A new instance is a legal
 * person, "J", with registration, CNPJ and CPF null until set. Nothing keeps the person kind
 * matching the document that is filled.
 */
package br.com.codigocerto.modelos;

/**
 * The documents of a third party: person kind ("J" or "F"), state registration, CNPJ and CPF.
 */
public class Documentos
{
    private String  _pessoa = "J";
    private String  _inscricaoEstadual;
    private CNPJ    _cnpj;
    private CPF     _cpf;

    public void setPessoa(String pessoa)
    {
        _pessoa = pessoa;
    }

    public String getPessoa()
    {
        return _pessoa;
    }

    public void setInscricaoEstadual(String inscricao)
    {
        _inscricaoEstadual = inscricao;
    }

    public String getInscricaoEstadual()
    {
        return _inscricaoEstadual;
    }

    public void setCNPJ(CNPJ cnpj)
    {
        _cnpj = cnpj;
    }

    public CNPJ getCNPJ()
    {
        return _cnpj;
    }

    public void setCPF(CPF cpf)
    {
        _cpf = cpf;
    }

    public CPF getCPF()
    {
        return _cpf;
    }
}
