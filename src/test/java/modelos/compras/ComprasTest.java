/*
 * Exercises the purchasing models with JUnit. It covers unit cost with ICMS substitution computed
 * by PrecoCusto, which tax group a quotation uses among product, brand and supplier, and the
 * validation messages of quotations, received-note items, purchase orders and their history. It
 * also checks the taxes and totals of an import item. Each test builds plain objects through
 * setters and compares exact BigDecimal values, so the expected scale matters as much as the
 * amount. The helpers grupoST and custo share one fixed group (ST base 100, margin 40, ICMS 17)
 * and one fixed call of 1000 over 10 units, and the worked numbers below rely on them.
 */
package modelos.compras;

import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import modelos.Cotacao;
import modelos.Embalagem;
import modelos.EmbalagemMovimento;
import modelos.Lote;
import modelos.NotaFiscalRecebidaProduto;
import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.estoque.PrecoCusto;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class ComprasTest
{
    /**
     * Only the IPI rate varies between groups, so a test can tell from the resulting cost which
     * group was chosen.
     */
    static GrupoTributario grupoST(String ipi)
    {
        GrupoTributario grupo = new GrupoTributario();
        grupo.setIcmsBaseCalculoST(new BigDecimal("100"));
        grupo.setIpiAliquota(new BigDecimal(ipi));
        grupo.setIcmsSTMargem(new BigDecimal("40"));
        grupo.setIcmsAliquota(new BigDecimal("17"));
        return grupo;
    }

    static BigDecimal custo(GrupoTributario grupo, String aliquota)
    {
        PrecoCusto preco = new PrecoCusto();
        // A null rate string passes a null rate, and together with a null group this gives the
        // case with no tax at all.
        preco.setGrupoTributario(grupo, aliquota == null ? null : new BigDecimal(aliquota));
        // A total of 1000 over a quantity of 10, with null as the third argument in every call
        // here.
        return preco.calcularPrecoCusto(new BigDecimal("1000"), BigDecimal.TEN, null);
    }

    @Test
    void precoCustoComSubstituicaoDiferimentoESemGrupo()
    {
        // With IPI 10 the ST base is 1000 x 1.1 x 1.4 = 1540, and 1540 x 0.17 - 120 = 141.80;
        // (1000 + 141.80) / 10 = 114.18, so the expected value leaves the 100 of IPI out of the
        // sum.
        assertEquals(new BigDecimal("114.1800"), custo(grupoST("10"), "0.12"));
        // The group's own internal rate: 1540 x 0.18 - 120 = 157.20.
        GrupoTributario dezoito = grupoST("10");
        dezoito.setIcmsAliquota(new BigDecimal("18"));
        assertEquals(new BigDecimal("115.7200"), custo(dezoito, "0.12"));
        GrupoTributario diferido = grupoST("10");
        diferido.getTributacaoIcms().setDiferimento(true);
        diferido.setIcmsReducaoBase(new BigDecimal("20"));
        // 116.58 fits (1000 + 261.80 - 96) / 10: the ST amount of 261.80 stays, while the 120
        // credit shrinks by the 20% base reduction to 96.
        assertEquals(new BigDecimal("116.5800"), custo(diferido, "0.12"));
        // No group and no rate give just 1000 / 10.
        assertEquals(new BigDecimal("100.0000"), custo(null, null));
    }

    @Test
    void freteInclusoDentroEForaDoEstado()
    {
        OperacaoFiscal dentro = new OperacaoFiscal();
        // The test treats CFOP 1102 as an operation inside the state and 2102 as one outside it.
        dentro.setCFOP(new CFOP("1102"));
        OperacaoFiscal fora = new OperacaoFiscal();
        fora.setCFOP(new CFOP("2102"));
        PrecoCusto preco = new PrecoCusto();
        assertEquals(new BigDecimal("90.7500"), preco.incluirFreteIncluso(new BigDecimal("100"), dentro, null));
        // Outside the state with rate 12, the result is 12 points lower than inside: 90.75 - 12 =
        // 78.75.
        assertEquals(new BigDecimal("78.7500"), preco.incluirFreteIncluso(new BigDecimal("100"), fora, new BigDecimal("12")));
        assertEquals(new BigDecimal("100.0000"), preco.calcularPrecoCusto(new BigDecimal("1000"), BigDecimal.TEN, null));
        // The final cost read from the same instance after the freight calls is 107.8750, not the
        // 100.0000 unit cost returned just before.
        assertEquals(new BigDecimal("107.8750"), preco.getCustoFinal());
    }

    /**
     * The supplier's state rate is the one credited in the quotation tests below: 170 out of 1000
     * at 17.
     */
    static Terceiro fornecedor(String icmsCompra)
    {
        Terceiro fornecedor = new Terceiro();
        Endereco endereco = new Endereco();
        endereco.getEstado().setICMSCompra(new BigDecimal(icmsCompra));
        fornecedor.adicionaEndereco(endereco);
        return fornecedor;
    }

    @Test
    void cotacaoEscolheOGrupoEAAliquotaDoFornecedor()
    {
        Produto produto = new Produto();
        Cotacao cotacao = new Cotacao();
        cotacao.setProduto(produto);
        cotacao.setTerceiro(fornecedor("17"));
        BigDecimal valor = new BigDecimal("1000");
        // No group at all: the plain purchase value.
        assertEquals(new BigDecimal("1000.0000"), cotacao.calcularCusto(valor));

        produto.setGrupoTributario(grupoST("30"));
        // Product group with IPI 30: 1000 x 1.3 x 1.4 = 1820, and 1820 x 0.17 - 170 = 139.40 is
        // added to 1000.
        assertEquals(new BigDecimal("1139.4000"), cotacao.calcularCusto(valor));
        ProdutoMarca marca = new ProdutoMarca();
        marca.setId(1);
        marca.setGrupoTriburario(grupoST("20"));
        produto.adicionaMarca(marca);
        produto.setMarcaEmUso(1);
        // A brand in use that has its own group overrides the product group: IPI 20 gives 1680 x
        // 0.17 - 170 = 115.60.
        assertEquals(new BigDecimal("1115.6000"), cotacao.calcularCusto(valor));
        produto.setGrupoTributarioEntrada(grupoST("10"));
        // The product's entry group outranks the brand's plain group: IPI 10 gives 1540 x 0.17 -
        // 170 = 91.80.
        assertEquals(new BigDecimal("1091.8000"), cotacao.calcularCusto(valor));
        marca.setGrupoTriburarioEntrada(grupoST("0"));
        // The brand's entry group outranks all of the above: with no IPI, 1400 x 0.17 - 170 = 68.
        assertEquals(new BigDecimal("1068.0000"), cotacao.calcularCusto(valor));

        // Out of state (12%) the FE margin of 50 applies: 1000 x 1.5 x 0.17 - 120 = 135.
        marca.getGrupoTributarioEntrada().setIcmsSTMargemFE(new BigDecimal("50"));
        cotacao.setTerceiro(fornecedor("12"));
        assertEquals(new BigDecimal("1135.0000"), cotacao.calcularCusto(valor));
        // A null purchase value yields null, not zero.
        assertNull(cotacao.calcularCusto(null));
    }

    @Test
    void validacaoDaCotacao()
    {
        Cotacao cotacao = new Cotacao();
        // The message names the first missing field in a fixed order: supplier before cost.
        assertFalse(cotacao.getDadosConsistentes());
        assertEquals("Fornecedor não informado!", cotacao.getDescricaoErro());
        cotacao.setTerceiro(new Terceiro());
        cotacao.setCondicao("30");
        cotacao.setFrete("CIF");
        cotacao.setValor(BigDecimal.TEN);
        assertFalse(cotacao.getDadosConsistentes());
        assertEquals("Custo não informado!", cotacao.getDescricaoErro());
        // With condition, freight and value already set, the cost is the last field the check asks
        // for.
        cotacao.setCusto(BigDecimal.TEN);
        assertTrue(cotacao.getDadosConsistentes());
    }

    @Test
    void itemRecebidoPedeLoteDestinoEEmbalagens()
    {
        NotaFiscalRecebidaProduto item = new NotaFiscalRecebidaProduto();
        // Checked in order: product, lot, destination, then whether the package quantities add up
        // to the item quantity.
        assertFalse(item.getDadosConsistentes());
        assertEquals("Produto não informado!", item.getDescricaoErro());
        item.setProduto(new Produto());
        item.setQuantidade(BigDecimal.TEN);
        assertFalse(item.getDadosConsistentes());
        assertEquals("Informar lote para o produto!", item.getDescricaoErro());
        item.adicionaLote(new Lote());
        assertFalse(item.getDadosConsistentes());
        assertEquals("Informar destino para o produto!", item.getDescricaoErro());
        item.setDestino(1);
        item.adicionaEmbalagem(new EmbalagemMovimento(new Embalagem(), new BigDecimal("4"), BigDecimal.ONE));
        item.adicionaEmbalagem(new EmbalagemMovimento(new Embalagem(), new BigDecimal("5"), BigDecimal.ONE));
        // Packages of 4 and 5 sum to 9 against the quantity of 10; adding 1 makes 10, and the item
        // passes.
        assertFalse(item.getDadosConsistentes());
        assertEquals("Soma das embalagens difere da quantidade!", item.getDescricaoErro());
        item.adicionaEmbalagem(new EmbalagemMovimento(new Embalagem(), BigDecimal.ONE, BigDecimal.ONE));
        assertTrue(item.getDadosConsistentes());
    }

    @Test
    void ordemDaCotacaoEValidacao()
    {
        Produto produto = new Produto();
        produto.setId(42);
        produto.setNome("Acetona");
        Cotacao cotacao = new Cotacao();
        cotacao.setProduto(produto);
        cotacao.setTerceiro(new Terceiro());
        cotacao.setValor(new BigDecimal("300.00"));
        cotacao.setUnidade(new UnidadeMedida());
        // Irregular spacing around the slashes still yields three installments.
        cotacao.setCondicao("30 / 60/90");

        // Building the order from the quotation turns the product id into the item code text and
        // the name into its description. It also splits the condition into installments numbered
        // from 1, each with its day count.
        OrdemCompra ordem = new OrdemCompra(cotacao);
        assertEquals(1, ordem.getNumeroItens());
        assertEquals("42", ordem.getItem(0).getCodigo());
        assertEquals("Acetona", ordem.getItem(0).getDescricao());
        assertEquals(3, ordem.getNumeroParcelas());
        for (int i = 0; i < 3; i++)
        {
            assertEquals(i + 1, ordem.getParcela(i).getNumero());
            assertEquals(30 * (i + 1), ordem.getParcela(i).getDias());
        }

        // FOB freight, with false as the second argument, makes the carrier the first missing
        // field.
        ordem.setFreteTipo("FOB", false);
        assertFalse(ordem.getDadosConsistentes());
        assertEquals("Transportadora não informada!", ordem.getDescricaoErro());
        ordem.setFreteTransportador(new Terceiro());
        assertFalse(ordem.getDadosConsistentes());
        assertEquals("Valor das parcelas incorreto!", ordem.getDescricaoErro());
        // Three installments of 100 match the quotation value of 300.00; with no installment
        // values, the sum check fails.
        ordem.getParcela(0).setValor(new BigDecimal("100"));
        ordem.getParcela(1).setValor(new BigDecimal("100"));
        ordem.getParcela(2).setValor(new BigDecimal("100"));
        assertTrue(ordem.getDadosConsistentes());
        // A null total fails the same installment check, so the sum is compared against the total
        // rather than skipped.
        ordem.setValorTotal(null);
        assertFalse(ordem.getDadosConsistentes());
        assertEquals("Valor das parcelas incorreto!", ordem.getDescricaoErro());
    }

    @Test
    void produtoDaOrdemAtendidoEPendente()
    {
        OrdemCompraProduto item = new OrdemCompraProduto();
        item.setQuantidade(BigDecimal.TEN);
        OrdemCompraProdutoHistorico entrada = new OrdemCompraProdutoHistorico();
        entrada.setQuantidade(new BigDecimal("12"));
        // Receiving 12 against 10 ordered leaves the pending quantity at zero, not negative.
        item.addQuantidadeAtendida(entrada);
        assertEquals(new BigDecimal("12"), item.getQuantidadeAtendida());
        assertEquals(0, item.getQuantidadePendente().signum());

        OrdemCompraProdutoHistorico estorno = new OrdemCompraProdutoHistorico();
        estorno.setQuantidade(new BigDecimal("4"));
        // A reversal of 4 brings the received quantity to 8 and the pending quantity to 2.
        item.addQuantidadeEstornada(estorno);
        assertEquals(new BigDecimal("8"), item.getQuantidadeAtendida());
        assertEquals(new BigDecimal("2"), item.getQuantidadePendente());
        // Reversing the 12 again would take received to -4, yet pending stays at the ordered 10.
        // Each add call counts as one history entry, even with a reused record.
        item.addQuantidadeEstornada(entrada);
        assertEquals(BigDecimal.TEN, item.getQuantidadePendente());
        assertEquals(3, item.getNumeroHistoricos());

        // History validation asks for the document first, then the movement type.
        assertFalse(entrada.getDadosConsistentes());
        assertEquals("Documento não informado!", entrada.getDescricaoErro());
        entrada.setDocumento(5);
        assertFalse(entrada.getDadosConsistentes());
        assertEquals("Tipo de movimento não informado!", entrada.getDescricaoErro());
        entrada.setTipoMovimento(OrdemCompraProdutoHistorico.TipoMovimento.ENT);
        assertTrue(entrada.getDadosConsistentes());
    }

    @Test
    void importacaoBasesImpostosETotais()
    {
        OrdemImportacaoItem item = new OrdemImportacaoItem();
        item.setValorTotal(new BigDecimal("2000.00"));
        item.setTaxaCambialMoeda(new BigDecimal("5.00"));
        // Foreign total times exchange rate: 2000 x 5 = 10000 reais.
        assertEquals(new BigDecimal("10000.00"), item.getValorTotalReais());
        assertEquals(new BigDecimal("10520.00"), item.getPISBase());
        assertEquals(new BigDecimal("10520.00"), item.getCOFINSBase());
        BigDecimal icmsBase = item.getICMSBase();
        BigDecimal icmsValor = item.getICMSValor();
        // A dispatch fee of 100 raises the ICMS base by 100 and the ICMS value by 17, which is 17%
        // of it.
        item.setTaxaExpedicao(new BigDecimal("100.00"));
        assertEquals(icmsBase.add(new BigDecimal("100.00")), item.getICMSBase());
        assertEquals(icmsValor.add(new BigDecimal("17.00")), item.getICMSValor());
        // An explicit PIS base replaces the computed one, and 82.50 is 1.65% of 5000.
        item.setPISBase(new BigDecimal("5000.00"));
        assertEquals(new BigDecimal("5000.00"), item.getPISBase());
        assertEquals(new BigDecimal("82.50"), item.getPISValor());

        OrdemImportacaoItem totais = new OrdemImportacaoItem();
        totais.setValorTotal(new BigDecimal("1000.00"));
        totais.setQuantidade(BigDecimal.TEN);
        totais.setFrete(new BigDecimal("520.00"));
        totais.setICMSSTValor(new BigDecimal("300.00"));
        totais.setTaxaCambialMoeda(new BigDecimal("5.20"));
        // 1000 x 5.2 = 5200, plus freight 520 and ST 300, gives 6020; over 10 units that is 602
        // reais.
        assertEquals(new BigDecimal("602.0000"), totais.getCustoUnitarioReais());
        // The foreign-currency unit cost of 110 fits (1000 + 520 / 5.2) / 10, which leaves the ST
        // value out.
        assertEquals(new BigDecimal("110.0000"), totais.getCustoUnitario());

        // Once the values are set, only the product is still asked for.
        assertFalse(totais.getDadosConsistentes());
        assertEquals("Produto não informado!", totais.getDescricaoErro());
        totais.setProduto(new Produto());
        assertTrue(totais.getDadosConsistentes());
    }
}
