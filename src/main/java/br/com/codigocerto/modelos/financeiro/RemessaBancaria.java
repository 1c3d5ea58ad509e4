package br.com.codigocerto.modelos.financeiro;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.Texto;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;

/**
 * A bank remittance file of titles to receive: the bank's subclass builds the header, one detail
 * per title and the trailer, and gerarArquivo writes them to <pasta>/<arquivo>.txt. The field
 * helpers give each value its fixed width.
 */
public abstract class RemessaBancaria
{
    private ArrayList<TituloAReceber>   _titulos;
    private String  _arquivo;
    private String  _pasta;
    private boolean _emissorCedente = false;

    public RemessaBancaria()
    {
    }

    public RemessaBancaria(ArrayList<TituloAReceber> titulos)
    {
        _titulos = titulos;
    }

    public void setTitulos(ArrayList<TituloAReceber> titulos)
    {
        _titulos = titulos;
    }

    public TituloAReceber getTitulo(int numero)
    {
        return _titulos.get(numero);
    }

    public int getQuantidadeTitulos()
    {
        if (_titulos == null)
            return 0;
        return _titulos.size();
    }

    public BigDecimal getSomaTitulos()
    {
        BigDecimal soma = BigDecimal.ZERO;
        for (int i = 0; i < getQuantidadeTitulos(); i++)
            soma = soma.add(getTitulo(i).getValor());
        return soma;
    }

    public void setArquivo(String arquivo)
    {
        _arquivo = arquivo;
    }

    public void setPasta(String pasta)
    {
        _pasta = pasta;
    }

    /**
     * True when the company itself issues the payment slips.
     */
    public boolean isEmissorCedente()
    {
        return _emissorCedente;
    }

    public void setEmissorCedente(boolean indicador)
    {
        _emissorCedente = indicador;
    }

    /**
     * Null when there are no titles. Otherwise the header is line 1, the details follow, and the
     * trailer receives the last detail's line number; the text is written to the file and
     * returned.
     */
    public String gerarArquivo()
    {
        String texto = null;
        if (getQuantidadeTitulos() > 0)
        {
            StringBuilder textoCompleto = new StringBuilder();
            gerarCabecalho(textoCompleto);
            int linha = gerarDetalhe(textoCompleto);
            gerarTrailer(textoCompleto, linha);
            texto = textoCompleto.toString();
            gravar(texto);
        }
        return texto;
    }

    protected abstract void gerarCabecalho(StringBuilder texto);

    /**
     * Returns the line number of the last detail; details start at 2.
     */
    protected abstract int gerarDetalhe(StringBuilder texto);

    protected abstract void gerarTrailer(StringBuilder texto, int linha);

    protected String brancos(int tamanho)
    {
        return " ".repeat(tamanho);
    }

    /**
     * Trimmed and left-padded with zeros to the mask's length; null gives all zeros. A longer
     * number is not cut.
     */
    protected String zeros(String numero, String mascara)
    {
        StringBuilder texto = new StringBuilder();
        if (numero != null)
            texto.append(numero.trim());
        while (texto.length() < mascara.length())
            texto.insert(0, '0');
        return texto.toString();
    }

    /**
     * ddMMyy; null gives six blanks.
     */
    protected String data(Date data)
    {
        if (data == null)
            return brancos(6);
        DataHora dataHora = new DataHora();
        dataHora.setData(data);
        return dataHora.getDataFormatadaCurta();
    }

    /**
     * The value in cents, dropping the fraction, in 13 digits: 12.345 gives 0000000001234.
     */
    protected String valor(BigDecimal valor)
    {
        return zeros(valor.movePointRight(2).toBigInteger().toString(), "#############");
    }

    /**
     * 14 characters, zero-left-padded or cut.
     */
    protected String documento(String documento)
    {
        return zeros(documento, "##############").substring(0, 14);
    }

    protected String nome(String nome)
    {
        return tamanhoFixo(Texto.converteTextoSimples(nome), 35);
    }

    protected String endereco(String endereco)
    {
        return tamanhoFixo(Texto.converteTextoSimples(endereco), 40);
    }

    protected String cep(String cep)
    {
        return tamanhoFixo(Texto.converteTextoSimples(cep), 8);
    }

    protected String cidade(String cidade)
    {
        return tamanhoFixo(Texto.converteTextoSimples(cidade), 15);
    }

    protected String uf(String uf)
    {
        return tamanhoFixo(Texto.converteTextoSimples(uf), 2);
    }

    private String tamanhoFixo(String texto, int tamanho)
    {
        return (texto + brancos(tamanho)).substring(0, tamanho);
    }

    private void gravar(String texto)
    {
        try
        {
            Path pasta = Paths.get(_pasta);
            Files.createDirectories(pasta);
            Files.write(pasta.resolve(_arquivo + ".txt"), texto.getBytes(StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
