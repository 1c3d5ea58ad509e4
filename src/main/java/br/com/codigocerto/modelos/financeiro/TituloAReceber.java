package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.modelos.Documento;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Titulo;

/**
 * A title to receive. The payer's data come from its third party; an absent value is "".
 */
public class TituloAReceber extends Titulo
{
    /**
     * Digits of the CNPJ, else of the CPF, else "".
     */
    public String getDocumento()
    {
        Documentos documentos = getTerceiro() == null ? null : getTerceiro().getDocumentos();
        if (documentos == null)
            return "";
        Documento documento = documentos.getCNPJ() != null ? documentos.getCNPJ() : documentos.getCPF();
        return documento == null ? "" : documento.getDigitos();
    }

    /**
     * "logradouro, numero" of the main address.
     */
    public String getEndereco()
    {
        Endereco endereco = endereco();
        if (endereco == null || endereco.getLogradouro() == null)
            return "";
        return endereco.getNumero() == null ? endereco.getLogradouro()
                : endereco.getLogradouro() + ", " + endereco.getNumero();
    }

    public String getCep()
    {
        Endereco endereco = endereco();
        return endereco == null ? "" : texto(endereco.getCEP());
    }

    public String getCidade()
    {
        Endereco endereco = endereco();
        return endereco == null || endereco.getCidade() == null ? "" : texto(endereco.getCidade().getNome());
    }

    public String getUf()
    {
        Endereco endereco = endereco();
        return endereco == null ? "" : texto(endereco.getEstado().getSigla());
    }

    private Endereco endereco()
    {
        return getTerceiro() == null ? null : getTerceiro().getEndereco();
    }

    private static String texto(String valor)
    {
        return valor == null ? "" : valor;
    }
}
