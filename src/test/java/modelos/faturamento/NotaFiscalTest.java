/*
 * Checks how an invoice is built from an order, from an earlier invoice, or from a list of
 * packagings. It also checks what the invoice derives: number and series, item texts, IPI, ICMS
 * and substitution values, freight shares, carrier choice, installments and consistency messages.
 * The static helpers assemble inputs on top of Fixtures: a sales operation whose id selects series
 * and texts, documents carrying both a company and a personal id, an acid product with a packing
 * group, and installments. The nota and itemNota helpers instead build an invoice without items
 * and feed it standalone items through calcularICMS, isolating the tax arithmetic from the order
 * path.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import modelos.Embalagem;
import modelos.Lote;
import modelos.NotaEmbalagemQuantidade;
import modelos.ParcelaPedido;
import modelos.Produto;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import static modelos.faturamento.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

class NotaFiscalTest
{
    /**
     * Financial, ICMS and IPI generation are always on; only the id varies between tests. The
     * assertions tie id 124 to series "0" and to a packaging remittance text that id 1 does not
     * produce.
     */
    static OperacaoFiscal operacao(long id)
    {
        OperacaoFiscal operacao = new OperacaoFiscal();
        operacao.setId(id);
        operacao.setNome("Venda de mercadoria");
        operacao.setMovimento("S");
        operacao.setCFOP(new CFOP("5102"));
        operacao.setGeraFinanceiro(true);
        operacao.setGeraICMS(true);
        operacao.setGeraIPI(true);
        return operacao;
    }

    /**
     * Both a CNPJ and a CPF are set, so the pessoa code alone decides which one is shown: "J"
     * yields the CNPJ and "F" the CPF in the carrier test.
     */
    static Documentos documentos(String pessoa, String ie)
    {
        Documentos documentos = new Documentos();
        documentos.setPessoa(pessoa);
        documentos.setInscricaoEstadual(ie);
        documentos.setCNPJ(new CNPJ("12.345.678/0001-95"));
        documentos.setCPF(new CPF("123.456.789-09"));
        return documentos;
    }

    /**
     * The technical description and the packing group are joined into the item text "ACIDO, 98%
     * II", and the NCM code is carried to the invoice item.
     */
    static Produto acido(GrupoTributario grupo)
    {
        Produto produto = produto(7, grupo);
        produto.setDescricaoTecnica("98%");
        produto.setGrupoEmbalagem(Produto.GrupoEmbalagem.GRUPO_II);
        produto.setCodigoNCM("28070010");
        return produto;
    }

    /**
     * tipo is the maturity type index. The first test expects 0 to 3 to become titles of type V,
     * A, D and D: type 0 carries no date, type 2 keeps the given date, and type 3 falls due prazo
     * days after emission.
     */
    static ParcelaPedido parcela(int tipo, int prazo, Date data)
    {
        ParcelaPedido parcela = new ParcelaPedido();
        parcela.setTipoVencimento(tipo);
        parcela.setPrazo(prazo);
        parcela.setDataVencimento(data);
        return parcela;
    }

    @Test
    void notaDoPedidoItensImpostosLotesTitulosETextos()
    {
        // 25 units at 10 give 250.00, and the group's 10 percent IPI gives the 25.00 expected both
        // on the item and on the invoice total.
        PedidoItem item = item(acido(grupo("10")), "25", "10");
        Lote lote = new Lote();
        // Sequential number 15 and year "24" surface on the invoice item as the info text
        // "L-15/24".
        lote.setNumeroSequencial(15);
        lote.setAno("24");
        PedidoItemLote itemLote = new PedidoItemLote();
        itemLote.setLote(lote);
        item.adicionaLote(itemLote);
        Pedido pedido = pedido(item);
        pedido.getCliente().setDocumentos(documentos("J", "0960012345"));
        // A fixed instant lets the type 2 due date be compared for exact equality below.
        Date data = new Date(0);
        for (int tipo = 0; tipo < 4; tipo++)
            pedido.adicionaParcela(parcela(tipo, 30, data));
        pedido.setValorFrete(BigDecimal.ZERO);
        pedido.setOrdemCompra("4500");
        pedido.setTransportadorResponsavel(0);

        // The number string is parsed into the invoice number 123 and also reused, as text, for
        // every title number.
        NotaFiscal nota = new NotaFiscal(operacao(1), pedido, "123");
        assertEquals(123, nota.getNumero());
        assertEquals("1", nota.getSerie());
        assertEquals("1", nota.getTipoOperacao());
        assertEquals(1, nota.getNumeroItens());
        NotaFiscalProduto itemNota = (NotaFiscalProduto) nota.getItem(0);
        assertEquals("ACIDO, 98% II", itemNota.getDescricao());
        assertEquals("28070010", itemNota.getNCM());
        assertEquals(new BigDecimal("25.00"), itemNota.getIpiValor());
        assertEquals(new BigDecimal("25.00"), nota.getValorIpi());
        assertEquals("L-15/24", itemNota.getInfo());
        assertEquals("Empresa Exemplo Ltda.", nota.getTransportadorNome());
        // The purchase order set on the order is the whole additional info text, wrapped in
        // asterisks.
        assertEquals("*** OC 4500 *** ", nota.getInfoAdicional());

        assertEquals(4, nota.getNumeroParcelas());
        String[] tipos = {"V", "A", "D", "D"};
        for (int i = 0; i < 4; i++)
        {
            TituloAReceber titulo = nota.getParcela(i).getTitulo();
            assertEquals(tipos[i], titulo.getTipoVencimento());
            assertEquals("123", titulo.getNumero());
            // Title installment numbers start at 1, while getParcela indexes from 0.
            assertEquals(i + 1, titulo.getParcela());
            assertEquals(123, nota.getParcela(i).getNumero());
        }
        assertNull(nota.getParcela(0).getTitulo().getDataVencimento());
        assertEquals(data, nota.getParcela(2).getTitulo().getDataVencimento());
        // 30 days of 86400000 ms each after emission, with one hour of tolerance so a daylight
        // saving shift between the two instants does not fail the check.
        assertEquals(nota.getEmissao().getTime() + 30L * 86400000L, nota.getParcela(3).getTitulo().getDataVencimento().getTime(), 3600000L);

        // 275.00 invoiced at 2.82 percent, rounded half down, gives 7.75 of credit.
        assertTrue(nota.getInfoFisco().startsWith("EMPRESA OPTANTE DO SIMPLES NACIONAL Permite"));
        assertTrue(nota.getInfoFisco().contains("R$7,75 que corresponde a aliquota de 2,82%"));
        // Without the number argument the invoice number stays 0.
        assertEquals(0, new NotaFiscal(operacao(1), pedido).getNumero());
    }

    @Test
    void notaComFreteRateadoEntreItensSemGrupoProprio()
    {
        // Three equal items share the 10.00 freight: 10 / 3 rounds to 3.33 each, and the leftover
        // 0.01 goes to the first item, so 3.34 + 3.33 + 3.33 = 10.00.
        Pedido pedido = pedido(item(acido(grupo(null)), "1", "100"), item(acido(grupo(null)), "1", "100"),
                item(acido(grupo(null)), "1", "100"));
        pedido.setTransportadorFrete(1);
        pedido.setValorFrete(new BigDecimal("10.00"));
        NotaFiscal nota = new NotaFiscal(operacao(1), pedido, "5");
        assertEquals(new BigDecimal("10.00"), nota.getValorFrete());
        assertEquals(new BigDecimal("3.34"), ((NotaFiscalProduto) nota.getItem(0)).getFrete());
        assertEquals(new BigDecimal("3.33"), ((NotaFiscalProduto) nota.getItem(1)).getFrete());
        assertEquals(new BigDecimal("3.33"), ((NotaFiscalProduto) nota.getItem(2)).getFrete());
        // Order items carry no own ICMS base, so each base is its freight share alone.
        assertEquals(new BigDecimal("3.33"), ((NotaFiscalProduto) nota.getItem(0)).getIcmsBase());
        assertEquals(new BigDecimal("9.99"), nota.getIcmsBase());
    }

    @Test
    void transportadorPorResponsabilidadeEOutrasDespesas()
    {
        Pedido pedido = pedido(item(acido(grupo("5")), "1", "1000"));
        pedido.getCliente().setDocumentos(documentos("J", "0960012345"));
        pedido.getCliente().getEndereco().setNumero("10");
        // Responsibility 1 makes the customer the carrier, so name, CNPJ and address come from the
        // customer; the address joins street and number with a comma.
        pedido.setTransportadorResponsavel(1);
        pedido.setValorFrete(new BigDecimal("80"));
        pedido.setEncargos(new BigDecimal("2"));
        NotaFiscal nota = new NotaFiscal(operacao(1), pedido, "9");
        assertEquals("Química Sul Ltda", nota.getTransportadorNome());
        assertEquals("12.345.678/0001-95", nota.getTransportadorCNPJ());
        assertEquals("Rua A, 10", nota.getTransportadorEndereco());
        // 1000 + 80 + 50 = 1130, plus 2 percent is 1152.60: other expenses are 22.60.
        assertEquals(new BigDecimal("22.60"), nota.getOutrasDespesas());

        Terceiro transportador = new Terceiro();
        transportador.setNome("Transportes Beta");
        transportador.setDocumentos(documentos("F", null));
        Endereco endereco = new Endereco();
        endereco.setEstado(new Estado("SC", new BigDecimal("12")));
        transportador.adicionaEndereco(endereco);
        pedido.setTransportador(transportador);
        // Responsibility 2 takes the carrier object set on the order itself. With pessoa "F" its
        // CPF is shown, and its UF comes from its own address.
        pedido.setTransportadorResponsavel(2);
        nota = new NotaFiscal(operacao(1), pedido, "10");
        assertSame(transportador, nota.getTransportador());
        assertEquals("123.456.789-09", nota.getTransportadorCPF());
        assertEquals("SC", nota.getTransportadorUF());
        // Responsibility 3 leaves the invoice without any carrier name.
        pedido.setTransportadorResponsavel(3);
        assertNull(new NotaFiscal(operacao(1), pedido, "11").getTransportadorNome());
    }

    @Test
    void remessaComSubstituicao()
    {
        PedidoItem item = item(acido(grupo(null)), "1", "100.00");
        item.setOperacao(PedidoItem.Operacao.ST);
        item.setValorST(new BigDecimal("40"), null);
        Pedido pedido = new Pedido();
        // Built without Fixtures.pedido so the customer sits in a state with an 18 percent rate,
        // which is the ST rate expected on the item.
        pedido.setTerceiro(cliente("RS", "18"));
        pedido.adicionaItem(item);
        // The item's ST value of 40 becomes the invoice item's ST base of 40.00.
        NotaFiscalProduto itemNota = (NotaFiscalProduto) new NotaFiscal(operacao(1), pedido, "1").getItem(0);
        assertEquals(new BigDecimal("40.00"), itemNota.getIcmsStBase());
        assertEquals(new BigDecimal("18"), itemNota.getIcmsStPercentual());
        assertEquals(new BigDecimal("10.80"), itemNota.getIcmsStValor());
        assertEquals("0201", itemNota.getSituacaoTributaria());
    }

    /**
     * Builds an invoice with no items whose customer state has a purchase rate equal to icms and
     * an internal rate of 18. itemNota can then run the ICMS rules for one state and one document
     * set at a time.
     */
    static NotaFiscal nota(String uf, String icms, Documentos documentos)
    {
        Pedido pedido = new Pedido();
        pedido.setTerceiro(cliente(uf, icms));
        pedido.getCliente().setDocumentos(documentos);
        pedido.getCliente().getEndereco().getEstado().setICMSCompra(new BigDecimal(icms));
        pedido.getCliente().getEndereco().getEstado().setICMSInterno(new BigDecimal("18"));
        return new NotaFiscal(operacao(1), pedido, "1");
    }

    /**
     * Operation, product, total and IPI must all be set before calcularICMS. That call also adds
     * the item's base to the invoice totals, as the first check in icmsDoItem shows.
     */
    static NotaFiscalProduto itemNota(NotaFiscal nota, GrupoTributario grupo, String total, String ipi)
    {
        NotaFiscalProduto item = new NotaFiscalProduto();
        item.setOperacaoFiscal(nota.getOperacaoFiscal());
        item.setProduto(produto(1, grupo), null);
        item.setValorTotal(new BigDecimal(total));
        if (ipi != null)
            item.setIpiValor(new BigDecimal(ipi));
        nota.calcularICMS(item);
        return item;
    }

    @Test
    void icmsDoItem()
    {
        NotaFiscal nota = nota("RS", "17", documentos("J", "0960012345"));
        GrupoTributario reduzido = grupo(null);
        reduzido.setIcmsReducaoBase(new BigDecimal("33.33"));
        // 200.00 reduced by 33.33 percent is 200 × 0.6667 = 133.34. 17 percent of that is 22.6678,
        // rounded to 22.67.
        NotaFiscalProduto item = itemNota(nota, reduzido, "200.00", null);
        assertEquals(new BigDecimal("133.34"), item.getIcmsBase());
        assertEquals(new BigDecimal("22.67"), item.getIcmsValor());
        assertEquals(new BigDecimal("133.34"), nota.getIcmsBase());

        NotaFiscal isento = nota("SC", "12", documentos("J", "ISENTO"));
        // A customer whose state registration reads "ISENTO" is expected at 17 percent, although
        // its state's rate is 12.
        assertEquals(new BigDecimal("17"), itemNota(isento, grupo(null), "100.00", null).getIcmsPercentual());

        NotaFiscal fora = nota("SC", "18", documentos("J", "0960012345"));
        GrupoTributario margemFE = grupo(null);
        margemFE.setIcmsSTMargemFE(new BigDecimal("40"));
        // Own ICMS is 18 percent of 100.00 = 18.00. The ST base adds the IPI and the 40 percent
        // margin: (100 + 10) × 1.40 = 154.00. The ST value is 154 × 0.18 − 18 = 9.72.
        NotaFiscalProduto st = itemNota(fora, margemFE, "100.00", "10.00");
        assertEquals(new BigDecimal("18.00"), st.getIcmsValor());
        assertEquals(new BigDecimal("154.00"), st.getIcmsStBase());
        assertEquals(new BigDecimal("9.72"), st.getIcmsStValor());

        GrupoTributario margem = grupo(null);
        margem.setIcmsSTMargem(new BigDecimal("40"));
        // The ordinary ST margin is expected to yield the same base and value as the FE margin
        // above.
        NotaFiscalProduto porMargem = itemNota(fora, margem, "100.00", "10.00");
        assertEquals(new BigDecimal("154.00"), porMargem.getIcmsStBase());
        // compareTo ignores scale, so the rate may carry any number of decimals here.
        assertEquals(0, porMargem.getIcmsStPercentual().compareTo(new BigDecimal("18")));
        assertEquals(new BigDecimal("9.72"), porMargem.getIcmsStValor());
    }

    /**
     * Two drums at 50.00 and three jerrycans at 20.00 add up to 100 + 60 = 160.00, the remittance
     * total asserted below.
     */
    static ArrayList<NotaEmbalagemQuantidade> embalagens()
    {
        Embalagem tambor = new Embalagem();
        tambor.setId(31);
        tambor.setNomeTransporte("Tambor");
        tambor.setPreco(new BigDecimal("50.00"));
        tambor.setGrupoTributario(grupo(null));
        Embalagem bombona = new Embalagem();
        bombona.setId(32);
        bombona.setNomeTransporte("Bombona");
        bombona.setPreco(new BigDecimal("20.00"));
        bombona.setGrupoTributario(grupo(null));
        ArrayList<NotaEmbalagemQuantidade> lista = new ArrayList<>();
        lista.add(new NotaEmbalagemQuantidade(tambor, new BigDecimal("2"), null, null));
        lista.add(new NotaEmbalagemQuantidade(bombona, new BigDecimal("3"), null, null));
        return lista;
    }

    @Test
    void notasDeEmbalagensEDaNotaOriginal()
    {
        Pedido pedido = pedido(item(acido(grupo(null)), "1", "100"));
        pedido.getCliente().setDocumentos(documentos("J", "0960012345"));
        pedido.setTransportadorResponsavel(0);
        // Operation 124 with a packaging list gives series "0" and one item per packaging. It also
        // gives a single installment of the full total, due 28 days after emission and numbered
        // with the given string.
        NotaFiscal remessa = new NotaFiscal(operacao(124), pedido, embalagens(), "77");
        assertEquals("0", remessa.getSerie());
        assertEquals(2, remessa.getNumeroItens());
        assertEquals("Tambor", remessa.getItem(0).getDescricao());
        assertEquals(new BigDecimal("160.00"), remessa.getValorTotal());
        assertEquals(1, remessa.getNumeroParcelas());
        assertEquals("77", remessa.getParcela(0).getTitulo().getNumero());
        assertEquals(new BigDecimal("160.00"), remessa.getParcela(0).getValor());
        assertEquals(remessa.getEmissao().getTime() + 28L * 86400000L,
                remessa.getParcela(0).getTitulo().getDataVencimento().getTime(), 3600000L);
        assertTrue(remessa.getInfoAdicional().startsWith("Remessa de embalagens (Tambor, Bombona) "));
        // The same list under operation 1 produces no additional info text.
        assertNull(new NotaFiscal(operacao(1), pedido, embalagens(), "78").getInfoAdicional());

        // Packagings without a tax group, with an ST margin, and without a price.
        Embalagem saco = new Embalagem();
        saco.setPreco(new BigDecimal("5.00"));
        Embalagem caixa = new Embalagem();
        caixa.setPreco(new BigDecimal("10.00"));
        caixa.setGrupoTributario(grupo(null));
        caixa.getGrupoTributario().setIcmsSTMargem(new BigDecimal("40"));
        Embalagem palete = new Embalagem();
        palete.setGrupoTributario(grupo(null));
        ArrayList<NotaEmbalagemQuantidade> outras = new ArrayList<>();
        outras.add(new NotaEmbalagemQuantidade(saco, BigDecimal.ONE, null, null));
        outras.add(new NotaEmbalagemQuantidade(caixa, new BigDecimal("2"), null, null));
        outras.add(new NotaEmbalagemQuantidade(palete, BigDecimal.ONE, null, null));
        // All three packagings become items even without a tax group or a price: 5.00 + 2 × 10.00
        // + 0 = 25.00.
        NotaFiscal diversas = new NotaFiscal(operacao(1), pedido, outras, "79");
        assertEquals(3, diversas.getNumeroItens());
        assertEquals(new BigDecimal("25.00"), diversas.getValorTotal());

        NotaFiscal original = new NotaFiscal(operacao(1), pedido, "80");
        original.setTransportadorFrete(1);
        // Built from an earlier invoice, the return note has series "1" and freight responsibility
        // 2 where the original had 1.
        NotaFiscal retorno = new NotaFiscal(operacao(2), original, embalagens(), "81");
        assertEquals("1", retorno.getSerie());
        assertEquals(2, retorno.getTransportadorFrete());
        assertEquals(2, retorno.getNumeroItens());
        assertNull(retorno.getInfoAdicional());

        NotaFiscal copia = new NotaFiscal(operacao(1), original, "82");
        assertEquals(82, copia.getNumero());
        // A copy made from an invoice holds the very same item objects as the original and keeps
        // its carrier.
        assertSame(original.getItem(0), copia.getItem(0));
        assertEquals("Empresa Exemplo Ltda.", copia.getTransportadorNome());
    }

    @Test
    void validacaoDaNotaEDoItem()
    {
        GrupoTributario isento = grupo(null);
        isento.getTributacaoIcms().setCodigo("40");
        Pedido pedido = pedido(item(acido(isento), "1", "100"));
        pedido.getCliente().setDocumentos(documentos("J", "0960012345"));
        NotaFiscal nota = new NotaFiscal(operacao(1), pedido, "1");
        // Checks report one error at a time in a fixed order, so each step below clears the
        // reported error and exposes the next. Missing installments come first, then licences for
        // a federal police product, which setting a purchase order satisfies in these assertions.
        assertFalse(nota.getDadosConsistentes());
        assertEquals("Parcelas não informadas", nota.getDescricaoErro());

        pedido.adicionaParcela(parcela(1, 0, null));
        ((Produto) pedido.getItem(0).getProduto()).setPoliciaFederal(true);
        nota = new NotaFiscal(operacao(1), pedido, "1");
        assertFalse(nota.getDadosConsistentes());
        assertEquals("Informar licenças!", nota.getDescricaoErro());

        pedido.setOrdemCompra("1");
        nota = new NotaFiscal(operacao(1), pedido, "1");
        assertTrue(nota.getDadosConsistentes());
        NotaFiscalProduto item = (NotaFiscalProduto) nota.getItem(0);
        // Consistency is evaluated on every call from the current values, so editing an item after
        // construction changes the result; the message names the item by its zero-based index.
        item.setSituacaoTributaria("000");
        assertFalse(nota.getDadosConsistentes());
        assertEquals("Item 0, ICMS incorreto!", nota.getDescricaoErro());
        item.setIcmsValor(BigDecimal.ONE);
        assertTrue(nota.getDadosConsistentes());
        // Codes "060" and "010" both fail with an ICMS value but no ST value, and "010" passes
        // once an ST value is set.
        item.setSituacaoTributaria("060");
        assertFalse(item.getDadosConsistentes());
        item.setSituacaoTributaria("010");
        assertFalse(item.getDadosConsistentes());
        item.setIcmsStValor(BigDecimal.ONE);
        assertTrue(item.getDadosConsistentes());
        // Clearing the product makes the item fail before any tax check is reported.
        item.setProduto(null);
        assertFalse(item.getDadosConsistentes());
        assertEquals("Produto não informado!", item.getDescricaoErro());

        // A bare customer has no address, which the invoice check reports.
        nota.setTerceiro(new Terceiro());
        assertFalse(nota.getDadosConsistentes());
        assertEquals("Destinatário da nota sem endereço cadastrado!", nota.getDescricaoErro());
    }
}
