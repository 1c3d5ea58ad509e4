/*
 * Holds a bank account's bank, agency and account number as plain strings on top of the name
 * inherited from ModeloNome. The setters store each value as given and the getters hand it back
 * unchanged.
 */
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.ModeloNome;

/**
 * A bank account: name, bank, agency and account number.
 */
public class ContaBancaria extends ModeloNome
{
    /**
     * All three fields stay null until their setter is called.
     */
    private String  _banco;
    private String  _agencia;
    private String  _conta;

    public void setBanco(String banco)
    {
        _banco = banco;
    }

    public String getBanco()
    {
        return _banco;
    }

    public void setAgencia(String agencia)
    {
        _agencia = agencia;
    }

    public String getAgencia()
    {
        return _agencia;
    }

    public void setConta(String conta)
    {
        _conta = conta;
    }

    public String getConta()
    {
        return _conta;
    }
}
