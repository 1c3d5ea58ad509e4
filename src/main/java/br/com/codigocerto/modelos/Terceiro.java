package br.com.codigocerto.modelos;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A third party (customer or supplier): name, documents, and its lists of addresses, phones,
 * e-mails and contacts. The four lists are created in the constructor, so they are never null.
 */
public class Terceiro extends ModeloNome
{
    private int         _tipo;
    private Documentos  _documentos;
    private ArrayList<Endereco> _listaEnderecos;
    private ArrayList<Telefone> _listaFones;
    private ArrayList<Email>    _listaEmails;
    private ArrayList<Contato>  _listaContatos;

    public Terceiro()
    {
        _listaEnderecos = new ArrayList<>();
        _listaFones = new ArrayList<>();
        _listaEmails = new ArrayList<>();
        _listaContatos = new ArrayList<>();
    }

    /**
     * 1 = cliente, 2 = fornecedor.
     */
    public void setTipo(int tipo)
    {
        _tipo = tipo;
    }

    public int getTipo()
    {
        return _tipo;
    }

    public void setDocumentos(Documentos documentos)
    {
        _documentos = documentos;
    }

    public Documentos getDocumentos()
    {
        return _documentos;
    }

    public void adicionaEndereco(Endereco endereco)
    {
        if (endereco != null)
            _listaEnderecos.add(endereco);
    }

    public int getNumeroEnderecos()
    {
        return _listaEnderecos.size();
    }

    public Endereco getEndereco(int numero)
    {
        return _listaEnderecos.get(numero);
    }

    /**
     * The first address of tipo 1 (principal), else the first one, else null.
     */
    public Endereco getEndereco()
    {
        Endereco endereco = buscarEndereco(Endereco.Tipo.PRINCIPAL);
        if (endereco == null && !_listaEnderecos.isEmpty())
            endereco = _listaEnderecos.get(0);
        return endereco;
    }

    /**
     * The first address of tipo 2 (entrega), else the main one.
     */
    public Endereco getEnderecoEntrega()
    {
        Endereco endereco = buscarEndereco(Endereco.Tipo.ENTREGA);
        if (endereco == null)
            endereco = getEndereco();
        return endereco;
    }

    public void adicionaFone(Telefone fone)
    {
        if (fone != null)
            _listaFones.add(fone);
    }

    public int getNumeroFones()
    {
        return _listaFones.size();
    }

    public Telefone getFone(int numero)
    {
        return _listaFones.get(numero);
    }

    public void adicionaEmail(Email email)
    {
        if (email != null)
            _listaEmails.add(email);
    }

    public int getNumeroEmails()
    {
        return _listaEmails.size();
    }

    public Email getEmail(int numero)
    {
        return _listaEmails.get(numero);
    }

    public void adicionaContato(Contato contato)
    {
        if (contato != null)
            _listaContatos.add(contato);
    }

    public int getNumeroContatos()
    {
        return _listaContatos.size();
    }

    public Contato getContato(int numero)
    {
        return _listaContatos.get(numero);
    }

    /**
     * The sales ICMS rate (percent) of the main address' state; null without an address.
     */
    public BigDecimal aliquotaICMS()
    {
        Endereco endereco = getEndereco();
        if (endereco == null)
            return null;
        return endereco.getEstado().getICMSVenda();
    }

    private Endereco buscarEndereco(int tipo)
    {
        for (Endereco endereco : _listaEnderecos)
            if (endereco.getTipo() == tipo)
                return endereco;
        return null;
    }

    public interface Dicas extends ModeloNome.Dicas
    {
        String DOCUMENTOS = "Documentos";
    }

    public interface Campos extends ModeloNome.Campos
    {
        String DOCUMENTOS = "Documentos";
    }
}
