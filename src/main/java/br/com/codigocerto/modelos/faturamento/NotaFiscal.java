/*
 * Holds an issued note as header fields, totals, carrier data and three child lists: items,
 * installments and volumes. Callers fill it through setters and the adiciona methods. NotaFiscalE
 * then reads it once to build the XML tree. The list fields are created at declaration and never
 * replaced, so the count and indexed getters work on a new note and report 0 until something is
 * added.
 */
package br.com.codigocerto.modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.NotaFiscalEmitidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * An issued fiscal note: header, recipient, carrier, totals and its lists of items, installments
 * and volumes. Totals are stored as given and never recomputed from the items.
 */
public class NotaFiscal extends ModeloMovimento
{
    private OperacaoFiscal  _operacaoFiscal;
    /**
     * A long, so it defaults to 0 until set; NotaFiscalE copies it into nNF as is.
     */
    private long            _numero;
    private String          _serie;
    private String          _natureza;
    private String          _tipoOperacao;
    private String          _infoAdicional;
    private String          _infoFisco;
    private Terceiro        _terceiro;
    private Date            _emissao;
    /**
     * Each total is stored as set, with no sum taken over the items. A note with two items of
     * vProd 10.00 and 5.00 keeps whatever valorProdutos was given, even 0 or null.
     */
    private BigDecimal      _valorTotal;
    private BigDecimal      _valorProdutos;
    private BigDecimal      _valorFrete;
    private BigDecimal      _outrasDespesas;
    private BigDecimal      _valorSeguro;
    private BigDecimal      _valorIpi;
    private BigDecimal      _icmsBase;
    private BigDecimal      _icmsValor;
    private BigDecimal      _icmsSTBase;
    private BigDecimal      _icmsSTValor;
    /**
     * An int code for the freight arrangement, defaulting to 0; no range is enforced here.
     */
    private int             _transportadorFrete;
    /**
     * The carrier as a Terceiro, kept apart from the seven carrier strings below. Setting one does
     * not fill or clear the other.
     */
    private Terceiro        _transportador;
    /**
     * These seven strings change only through setTransportadorDados, which assigns all of them
     * together.
     */
    private String          _transportadorNome;
    private String          _transportadorIE;
    private String          _transportadorUF;
    private String          _transportadorEndereco;
    private String          _transportadorMunicipio;
    private String          _transportadorCNPJ;
    private String          _transportadorCPF;
    /**
     * Starting empty and filled only through the adiciona methods, each list keeps insertion
     * order, and that order is the index used by the matching getter.
     */
    private ArrayList<NotaFiscalProduto>        _listaItens = new ArrayList<>();
    private ArrayList<NotaFiscalEmitidaParcela> _listaParcelas = new ArrayList<>();
    private ArrayList<NotaFiscalVolume>         _listaVolumes = new ArrayList<>();

    public void setOperacaoFiscal(OperacaoFiscal valor)
    {
        _operacaoFiscal = valor;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setNumero(long valor)
    {
        _numero = valor;
    }

    public long getNumero()
    {
        return _numero;
    }

    public void setSerie(String valor)
    {
        _serie = valor;
    }

    public String getSerie()
    {
        return _serie;
    }

    public void setNatureza(String valor)
    {
        _natureza = valor;
    }

    public String getNatureza()
    {
        return _natureza;
    }

    public void setTipoOperacao(String valor)
    {
        _tipoOperacao = valor;
    }

    public String getTipoOperacao()
    {
        return _tipoOperacao;
    }

    public void setInfoAdicional(String valor)
    {
        _infoAdicional = valor;
    }

    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    public void setInfoFisco(String valor)
    {
        _infoFisco = valor;
    }

    public String getInfoFisco()
    {
        return _infoFisco;
    }

    public void setTerceiro(Terceiro valor)
    {
        _terceiro = valor;
    }

    public Terceiro getTerceiro()
    {
        return _terceiro;
    }

    public void setEmissao(Date valor)
    {
        _emissao = valor;
    }

    public Date getEmissao()
    {
        return _emissao;
    }

    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setValorProdutos(BigDecimal valor)
    {
        _valorProdutos = valor;
    }

    public BigDecimal getValorProdutos()
    {
        return _valorProdutos;
    }

    public void setValorFrete(BigDecimal valor)
    {
        _valorFrete = valor;
    }

    public BigDecimal getValorFrete()
    {
        return _valorFrete;
    }

    public void setOutrasDespesas(BigDecimal valor)
    {
        _outrasDespesas = valor;
    }

    public BigDecimal getOutrasDespesas()
    {
        return _outrasDespesas;
    }

    public void setValorSeguro(BigDecimal valor)
    {
        _valorSeguro = valor;
    }

    public BigDecimal getValorSeguro()
    {
        return _valorSeguro;
    }

    public void setValorIpi(BigDecimal valor)
    {
        _valorIpi = valor;
    }

    public BigDecimal getValorIpi()
    {
        return _valorIpi;
    }

    public void setIcmsBase(BigDecimal valor)
    {
        _icmsBase = valor;
    }

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsValor(BigDecimal valor)
    {
        _icmsValor = valor;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsSTBase(BigDecimal valor)
    {
        _icmsSTBase = valor;
    }

    public BigDecimal getIcmsSTBase()
    {
        return _icmsSTBase;
    }

    public void setIcmsSTValor(BigDecimal valor)
    {
        _icmsSTValor = valor;
    }

    public BigDecimal getIcmsSTValor()
    {
        return _icmsSTValor;
    }

    public void setTransportadorFrete(int valor)
    {
        _transportadorFrete = valor;
    }

    public int getTransportadorFrete()
    {
        return _transportadorFrete;
    }

    public void setTransportador(Terceiro valor)
    {
        _transportador = valor;
    }

    public Terceiro getTransportador()
    {
        return _transportador;
    }

    /**
     * Overwrites all seven carrier strings in one call. Any argument passed as null clears that
     * field, so changing only the name means passing the other six again.
     */
    public void setTransportadorDados(String nome, String ie, String uf, String endereco, String municipio, String cnpj, String cpf)
    {
        _transportadorNome = nome;
        _transportadorIE = ie;
        _transportadorUF = uf;
        _transportadorEndereco = endereco;
        _transportadorMunicipio = municipio;
        _transportadorCNPJ = cnpj;
        _transportadorCPF = cpf;
    }

    public String getTransportadorNome()
    {
        return _transportadorNome;
    }

    public String getTransportadorIE()
    {
        return _transportadorIE;
    }

    public String getTransportadorUF()
    {
        return _transportadorUF;
    }

    public String getTransportadorEndereco()
    {
        return _transportadorEndereco;
    }

    public String getTransportadorMunicipio()
    {
        return _transportadorMunicipio;
    }

    public String getTransportadorCNPJ()
    {
        return _transportadorCNPJ;
    }

    public String getTransportadorCPF()
    {
        return _transportadorCPF;
    }

    /**
     * Null items are dropped silently. Because of this, the item list never holds null, which
     * NotaFiscalE relies on when it builds one det per item.
     */
    public void adicionaItem(NotaFiscalProduto item)
    {
        if (item != null)
            _listaItens.add(item);
    }

    public int getNumeroItens()
    {
        return _listaItens.size();
    }

    /**
     * The index is zero-based. An index below 0 or at least getNumeroItens() makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public NotaFiscalProduto getItem(int numero)
    {
        return _listaItens.get(numero);
    }

    /**
     * Like items, null installments are dropped, so getNumeroParcelas counts only real entries.
     */
    public void adicionaParcela(NotaFiscalEmitidaParcela parcela)
    {
        if (parcela != null)
            _listaParcelas.add(parcela);
    }

    public int getNumeroParcelas()
    {
        return _listaParcelas.size();
    }

    public NotaFiscalEmitidaParcela getParcela(int numero)
    {
        return _listaParcelas.get(numero);
    }

    /**
     * Null volumes are dropped. Volumes are kept in the order they were added.
     */
    public void adicionaVolume(NotaFiscalVolume volume)
    {
        if (volume != null)
            _listaVolumes.add(volume);
    }

    public int getNumeroVolumes()
    {
        return _listaVolumes.size();
    }

    public NotaFiscalVolume getVolume(int numero)
    {
        return _listaVolumes.get(numero);
    }
}
