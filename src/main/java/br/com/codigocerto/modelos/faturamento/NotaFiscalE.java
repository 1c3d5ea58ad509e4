/*
 * Copies an issued note into a tree of plain objects annotated for XStream. Serialized, the tree
 * gives an NFe element with ide, dest, one det per item and total. The constructor reads the note
 * once; later changes to the note's header fields or its item list do not reach this object.
 */
package br.com.codigocerto.modelos.faturamento;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Terceiro;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The XML mapping of an issued note (NF-e), built from the note: identification, recipient, items
 * and totals.
 */
@XStreamAlias("NFe")
public class NotaFiscalE
{
    @XStreamAlias("ide")
    private Identificacao   _identificacao = new Identificacao();
    @XStreamAlias("dest")
    private Destinatario    _destinatario = new Destinatario();
    /**
     * Implicit collection: each Item is written as a det element directly under NFe, with no
     * wrapping list element.
     */
    @XStreamImplicit(itemFieldName = "det")
    private List<Item>      _itens = new ArrayList<>();
    @XStreamAlias("total")
    private Total           _total = new Total();

    public NotaFiscalE(NotaFiscal nota)
    {
        _identificacao.numero = nota.getNumero();
        _identificacao.serie = nota.getSerie();
        _identificacao.natureza = nota.getNatureza();
        // Without an emission date, emissao stays null. Otherwise the Date goes through DataHora
        // and dEmi receives the string that DataHora's getData returns.
        if (nota.getEmissao() != null)
        {
            DataHora emissao = new DataHora();
            emissao.setData(nota.getEmissao());
            _identificacao.emissao = emissao.getData();
        }
        Terceiro terceiro = nota.getTerceiro();
        // With no Terceiro, the dest object stays with all fields null.
        if (terceiro != null)
        {
            _destinatario.nome = terceiro.getNome();
            Documentos documentos = terceiro.getDocumentos();
            // At most one of CNPJ and CPF is filled. A CNPJ takes precedence, so a recipient with
            // both gets only the CNPJ digits. One with neither, or with null documents, gets only
            // the name.
            if (documentos != null && documentos.getCNPJ() != null)
                _destinatario.cnpj = documentos.getCNPJ().getDigitos();
            else if (documentos != null && documentos.getCPF() != null)
                _destinatario.cpf = documentos.getCPF().getDigitos();
        }
        // nItem is one-based: the item at index 0 becomes nItem 1, and index 2 becomes 3.
        for (int i = 0; i < nota.getNumeroItens(); i++)
            _itens.add(new Item(i + 1, nota.getItem(i)));
        // The totals are copied from the note's stored fields, not summed from the items built
        // above.
        _total.valorProdutos = nota.getValorProdutos();
        _total.valorIpi = nota.getValorIpi();
        _total.icmsBase = nota.getIcmsBase();
        _total.icmsValor = nota.getIcmsValor();
        _total.valorNota = nota.getValorTotal();
    }

    static class Identificacao
    {
        @XStreamAlias("nNF")
        long    numero;
        @XStreamAlias("serie")
        String  serie;
        @XStreamAlias("dEmi")
        String  emissao;
        @XStreamAlias("natOp")
        String  natureza;
    }

    static class Destinatario
    {
        @XStreamAlias("xNome")
        String  nome;
        @XStreamAlias("CNPJ")
        String  cnpj;
        @XStreamAlias("CPF")
        String  cpf;
    }

    static class Item
    {
        @XStreamAlias("nItem")
        int         numero;
        @XStreamAlias("cProd")
        String      codigo;
        @XStreamAlias("xProd")
        String      descricao;
        @XStreamAlias("NCM")
        String      ncm;
        @XStreamAlias("qCom")
        BigDecimal  quantidade;
        @XStreamAlias("vUnCom")
        BigDecimal  valorUnitario;
        @XStreamAlias("vProd")
        BigDecimal  valorTotal;

        /**
         * Reads every value from item, so item must not be null; the note's item list never holds
         * null.
         */
        Item(int numero, NotaFiscalProduto item)
        {
            this.numero = numero;
            codigo = item.getCodigo();
            descricao = item.getDescricao();
            // The product's NCM is brand-aware in the project, so it is read through the product.
            ncm = item.getNCM();
            // The product's NCM code replaces the item's own NCM only when both the product and
            // its code are non-null. For example, an item with NCM A whose product reports B is
            // written as B, while a product with a null code leaves A.
            if (item.getProduto() != null && item.getProduto().getCodigoNCM() != null)
                ncm = item.getProduto().getCodigoNCM();
            quantidade = item.getQuantidade();
            valorUnitario = item.getValorUnitario();
            valorTotal = item.getValorTotal();
        }
    }

    static class Total
    {
        @XStreamAlias("vProd")
        BigDecimal  valorProdutos;
        @XStreamAlias("vIPI")
        BigDecimal  valorIpi;
        @XStreamAlias("vBC")
        BigDecimal  icmsBase;
        @XStreamAlias("vICMS")
        BigDecimal  icmsValor;
        @XStreamAlias("vNF")
        BigDecimal  valorNota;
    }
}
