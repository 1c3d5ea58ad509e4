/*
 * Extends Titulo with the payer data a remittance detail needs: document digits, street with
 * number, CEP, city and state. Each of these is read through the title's third party. Most getters
 * return "" when the third party, its address or the value itself is null, so callers can pad the
 * result without their own null checks. The private endereco() and texto() hold those shared
 * guards.
 */
package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Titulo;

/**
 * A title to receive. The payer's data come from its third party; an absent value is "".
 */
public class TituloAReceber extends Titulo
{
    /**
     * Digits of the CNPJ when it has any, else of the CPF, else "".
     */
    public String getDocumento()
    {
        Documentos documentos = null;
        if (getTerceiro() != null)
            documentos = getTerceiro().getDocumentos();
        if (documentos == null)
            return "";
        // A CNPJ wins only when it has digits. A CNPJ whose digits are "" falls through to the
        // CPF, so such a payer with CPF 12345678909 yields "12345678909".
        if (documentos.getCNPJ() != null && !documentos.getCNPJ().getDigitos().isEmpty())
            return documentos.getCNPJ().getDigitos();
        if (documentos.getCPF() != null)
            return documentos.getCPF().getDigitos();
        return "";
    }

    /**
     * "logradouro, numero" of the main address.
     */
    public String getEndereco()
    {
        Endereco endereco = endereco();
        if (endereco == null || endereco.getLogradouro() == null)
            return "";
        // With no number the street comes back alone, "Rua A" rather than "Rua A, null".
        if (endereco.getNumero() == null)
            return endereco.getLogradouro();
        return endereco.getLogradouro() + ", " + endereco.getNumero();
    }

    public String getCep()
    {
        Endereco endereco = endereco();
        if (endereco == null)
            return "";
        return texto(endereco.getCEP());
    }

    public String getCidade()
    {
        Endereco endereco = endereco();
        if (endereco == null || endereco.getCidade() == null)
            return "";
        return texto(endereco.getCidade().getNome());
    }

    public String getUf()
    {
        Endereco endereco = endereco();
        if (endereco == null)
            return "";
        return texto(endereco.getEstado().getSigla());
    }

    /**
     * Gives null when the title has no third party, otherwise that party's address, which may
     * itself be null.
     */
    private Endereco endereco()
    {
        if (getTerceiro() == null)
            return null;
        return getTerceiro().getEndereco();
    }

    /**
     * Turns null into "" and leaves any other value as it is.
     */
    private static String texto(String valor)
    {
        if (valor == null)
            return "";
        return valor;
    }
}
