/*
 * Checks order arithmetic and rules, comparing with compareTo wherever scale may vary. The
 * arithmetic covers item totals with discount and IPI; order totals with discount, freight,
 * expenses, charges and ST; installment splits; samples left out of the billed amount; and
 * margins. The rules cover freight folded into unit prices and taken back out, aggregation of
 * quantities, packagings and weights, unit conversion, lots, volumes, cancellation and validation
 * messages.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.Usuario;
import modelos.Embalagem;
import modelos.Lote;
import modelos.ParcelaPedido;
import modelos.Produto;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static modelos.faturamento.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

class PedidoTest
{
    @Test
    void totaisDoPedido()
    {
        PedidoItem item = item(produto(1, grupo("10")), "3", "10");
        item.setValorDesconto(new BigDecimal("1.5"));
        // 3 × 10 = 30, less a discount of 1.5 per unit (4.50), gives 25.50; 10 percent IPI on it
        // gives 2.55.
        assertEquals(new BigDecimal("25.50"), item.getValorTotal());
        assertEquals(new BigDecimal("2.55"), item.getIpiValor());

        Pedido pedido = pedido(item);
        // The order total adds the item's IPI: 25.50 + 2.55 = 28.05.
        assertEquals(new BigDecimal("28.05"), pedido.getValorTotal());
        pedido.setValorDesconto(new BigDecimal("0.05"));
        pedido.setValorFrete(new BigDecimal("10"));
        // 28.05 − 0.05 discount + 10 freight = 38.00; the expenses then add 2.00 for 40.00.
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("38.00")));
        pedido.setDespesas(new BigDecimal("2.00"));
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("40.00")));
        pedido.setEncargos(new BigDecimal("2.5"));
        // Charges act as a percentage of the running total, 40 × 1.025 = 41.00, and ST then adds 4
        // for 45.00.
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("41.00")));
        pedido.setICMSST(new BigDecimal("4"));
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("45.00")));
    }

    @Test
    void ipiDoGrupoDoItemEParcelasSemAmostra()
    {
        PedidoItem comGrupoProprio = item(produto(1, grupo(null)), "1", "100");
        // The item's own tax group overrides the product's, whose IPI rate is null: 5 percent of
        // 100 = 5.00.
        comGrupoProprio.setGrupoTributario(grupo("5"));
        comGrupoProprio.setQuantidade(BigDecimal.ONE);
        assertEquals(new BigDecimal("5.00"), comGrupoProprio.getIpiValor());

        Pedido pedido = pedido();
        for (int i = 0; i < 3; i++)
            pedido.adicionaParcela(new ParcelaPedido());
        pedido.adicionaItem(item(produto(1, grupo(null)), "1", "100"));
        // Installments added before the item are recalculated when it arrives: 100 / 3 = 33.33
        // each, with the leftover 0.01 on the first.
        assertEquals(new BigDecimal("33.34"), pedido.getParcela(0).getValor());
        assertEquals(new BigDecimal("33.33"), pedido.getParcela(2).getValor());

        PedidoItem amostra = item(produto(2, grupo(null)), "1", "20");
        amostra.setOperacao(PedidoItem.Operacao.AMOSTRA);
        pedido.adicionaItem(amostra);
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("120")));
        // A sample counts in the order total (100 + 20) but not in the billed amount.
        assertEquals(0, pedido.getValorFatura().compareTo(new BigDecimal("100")));
    }

    @Test
    void margemDoPedidoContaOCustoDosItens()
    {
        PedidoItem item = item(produto(1, grupo(null)), "2", "75");
        item.setPrecoCusto(new BigDecimal("50"), null);
        Pedido pedido = pedido(item);
        // Two units at 75 against a unit cost of 50 are expected to give a margin of 50.00, which
        // passes the margin check.
        assertEquals(new BigDecimal("50.00"), pedido.getMargem());
        assertTrue(pedido.isMargemOk());
    }

    @Test
    void margemDoItem()
    {
        PedidoItem item = item(produto(1, grupo(null)), "1", "12");
        item.setPISIsento(true);
        item.setCOFINSIsento(true);
        item.setPrecoCustoOriginal(new BigDecimal("9.625"), null);
        item.calcularMargem();
        // With PIS and COFINS exempt, the expected values match price × 0.9625 / cost − 1. For
        // example, 12 × 0.9625 / 9.625 = 1.20 is a margin of 20, and the same at 9.8 gives 0.98, a
        // margin of −2.
        assertEquals(new BigDecimal("20.0000"), item.getMargem());
        assertTrue(item.isMargemOk());
        item.setValorUnitario(new BigDecimal("9.8"));
        assertEquals(0, item.getMargem().compareTo(new BigDecimal("-2")));
        // A margin of −2 still passes; at 9.7 the same arithmetic gives −3, which fails both for
        // the item and for an order holding it.
        assertTrue(item.isMargemOk());
        item.setValorUnitario(new BigDecimal("9.7"));
        assertFalse(item.isMargemOk());
        assertFalse(pedido(item).isMargemOk());
    }

    @Test
    void freteInclusoEspalhadoERestaurado()
    {
        PedidoItem item = item(produto(1, grupo(null)), "4", "50");
        PedidoItem outro = item(produto(2, grupo(null)), "1", "370");
        Pedido pedido = pedido(item, outro);
        pedido.setValorFrete(new BigDecimal("30.00"));
        // 4 × 50 + 370 + 30 freight = 600.00.
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("600.00")));

        pedido.setFreteIncluso(true);
        // Folding the freight in raises each item by 30 / 600 = 5 percent: 200 becomes 210.00,
        // with unit 50 becoming 52.5000, and 370 becomes 388.50.
        assertEquals(new BigDecimal("210.00"), item.getValorTotal());
        assertEquals(new BigDecimal("52.5000"), item.getValorUnitario());
        assertEquals(new BigDecimal("388.50"), outro.getValorTotal());
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("598.50")));

        pedido.setFreteIncluso(false);
        // Turning the flag off brings every item back to its value before the freight was folded
        // in.
        assertEquals(0, item.getValorTotal().compareTo(new BigDecimal("200.00")));
        assertEquals(0, outro.getValorTotal().compareTo(new BigDecimal("370.00")));
        assertEquals(0, pedido.getValorTotal().compareTo(new BigDecimal("600.00")));
    }

    @Test
    void quantidadesEmbalagensEPesos()
    {
        Embalagem tambor = new Embalagem();
        tambor.setId(9);
        tambor.setPeso(new BigDecimal("1.5"));
        Produto acido = produto(1, grupo(null));
        PedidoItem quilos = item(acido, "0", "10");
        // The second argument is the quantity per package, set before the real quantity; 200 kg in
        // packages of 20 is 10 drums.
        quilos.setEmbalagem(tambor, new BigDecimal("20"));
        quilos.setQuantidade(new BigDecimal("200"));
        Produto alcool = produto(2, grupo(null));
        alcool.setDensidadeMinima(new BigDecimal("0.8"));
        alcool.setDensidadeMedia(new BigDecimal("0.8"));
        alcool.setUnidade(LITRO);
        PedidoItem litros = item(alcool, "0", "10");
        litros.setEmbalagem(tambor, new BigDecimal("50"));
        // 100 L in packages of 50 is 2 drums, and at density 0.8 it weighs 80 kg.
        litros.setQuantidade(new BigDecimal("100"));
        PedidoItem semEmbalagem = item(acido, "5", "10");

        Pedido pedido = pedido(quilos, litros, semEmbalagem);
        Pedido.PedidoProdutoQuantidade[] produtos = pedido.getProdutosQuantidade();
        assertEquals(2, produtos.length);
        // The two acid items merge into one product line: 200 + 5 = 205.
        assertEquals(0, produtos[0].getQuantidade().compareTo(new BigDecimal("205")));
        Pedido.PedidoEmbalagemQuantidade[] embalagens = pedido.getEmbalagensQuantidade();
        assertEquals(1, embalagens.length);
        // Both packed items use the same drum id, so they form a single line of 10 + 2 = 12 drums.
        assertEquals(0, embalagens[0].getQuantidade().compareTo(new BigDecimal("12")));
        assertEquals(0, pedido.getPesoLiquido().compareTo(new BigDecimal("280")));
        // Gross weight adds 12 drums × 1.5 = 18 to the net 280.
        assertEquals(0, pedido.getPesoBruto().compareTo(new BigDecimal("298")));
        // An order without items returns null rather than an empty array for packagings, and a
        // zero gross weight.
        assertNull(pedido().getEmbalagensQuantidade());
        assertEquals(BigDecimal.ZERO, pedido().getPesoBruto());
    }

    @Test
    void cancelamentoEValidacaoDoPedido()
    {
        Pedido pedido = new Pedido();
        // An empty reason is refused; a non-empty one cancels the order and is stored.
        assertFalse(pedido.cancelar(""));
        assertTrue(pedido.cancelar("Cliente desistiu"));
        assertEquals(Pedido.Situacao.CANCELADO, pedido.getSituacao());
        assertEquals("Cliente desistiu", pedido.getMotivoCancelamento());

        // Validation reports one error at a time in a fixed order: items first, then the payment
        // condition. A sample order is expected to skip the payment condition and ask for the
        // salesperson instead, and an item with zero quantity fails after that.
        assertFalse(pedido.getDadosConsistentes());
        assertEquals("Produtos não informados!", pedido.getDescricaoErro());
        pedido = pedido(item(produto(1, grupo(null)), "1", "10"));
        assertFalse(pedido.getDadosConsistentes());
        assertEquals("Condição de pagamento não informada!", pedido.getDescricaoErro());
        pedido.setAmostra(true);
        assertFalse(pedido.getDadosConsistentes());
        assertEquals("Vendedor não informado!", pedido.getDescricaoErro());
        pedido.setRepresentante(new Usuario());
        assertTrue(pedido.getDadosConsistentes());
        pedido.adicionaItem(item(produto(2, grupo(null)), "0", "10"));
        assertFalse(pedido.getDadosConsistentes());
        assertEquals("Quantidade não informada!", pedido.getDescricaoErro());
    }

    @Test
    void itemVolumesConversaoELotes()
    {
        PedidoItem item = item(produto(1, grupo(null)), "0", "10");
        item.setEmbalagem(new Embalagem(), new BigDecimal("5"));
        item.setQuantidade(new BigDecimal("20"));
        // 20 in packages of 5 is 4 volumes.
        assertEquals(new BigDecimal("4"), item.getVolumes());
        assertTrue(item.getDadosConsistentes());
        item.setQuantidade(new BigDecimal("22"));
        // 22 is not a multiple of 5, so volumes drop to zero and the item becomes inconsistent.
        assertEquals(BigDecimal.ZERO, item.getVolumes());
        assertFalse(item.getDadosConsistentes());
        assertEquals("Quantidade incorreta!", item.getDescricaoErro());
        item.setVolumes(new BigDecimal("3"));
        // Setting volumes recomputes the quantity: 3 × 5 = 15.0000.
        assertEquals(new BigDecimal("15.0000"), item.getQuantidade());

        Produto alcool = produto(2, grupo(null));
        alcool.setDensidadeMinima(new BigDecimal("0.8"));
        PedidoItem convertido = item(alcool, "1", "1");
        convertido.setUnidadeConversao(LITRO);
        convertido.setUnidadeAlterada(true);
        convertido.setValorUnitario(new BigDecimal("8"));
        // With the unit changed, a price of 8 per litre is held as 8 / 0.8 = 10.0000 per kg, while
        // the litre price is kept for conversion.
        assertEquals(new BigDecimal("10.0000"), convertido.getValorUnitario());
        assertEquals(new BigDecimal("8.0000"), convertido.getValorUnitarioConversao());
        assertEquals(LITRO, convertido.getUnidadeUtilizada());
        // Freight of 2.00 on a 10.00 total makes 12.00 a kg; removing it gives back 10.00 a kg.
        convertido.incluirFreteIncluso(new BigDecimal("10.00"), new BigDecimal("2.00"));
        assertEquals(new BigDecimal("12.0000"), convertido.getValorUnitario());
        convertido.eliminarFreteIncluso();
        assertEquals(new BigDecimal("10.0000"), convertido.getValorUnitario());

        PedidoItemLote lote = new PedidoItemLote();
        convertido.adicionaLote(lote);
        // The null lot is ignored, so only one lot is counted.
        convertido.adicionaLote(null);
        assertEquals(1, convertido.getNumeroLotes());
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Lote não informado!", lote.getDescricaoErro());
        lote.setLote(new Lote());
        // With the lot present, a zero quantity is the next error reported.
        lote.setQuantidade(BigDecimal.ZERO);
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Quantidade não informada!", lote.getDescricaoErro());

        PedidoVolume volume = new PedidoVolume();
        assertFalse(volume.getDadosConsistentes());
        assertEquals("Quantidade não informada", volume.getDescricaoErro());
        // A volume with quantity 0 fails and one with quantity 2 passes.
        volume.setQuantidade(2);
        assertTrue(volume.getDadosConsistentes());
    }
}
