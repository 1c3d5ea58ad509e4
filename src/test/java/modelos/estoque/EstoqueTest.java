/*
 * Tests the stock models: bottling, production and transfer runs with their start and end stages,
 * stock movements, balances, inventory, internal moves, losses, and unit conversion by product
 * density. The unit helpers give the kilogram and litre units fixed ids 2 and 3, and the
 * conversion test shows that id 1 is refused, so tests that mix units depend on those ids. Each
 * validation test sets fields one at a time and checks that the reported message moves to the next
 * missing field in order. Totals are compared with compareTo where the scale may vary, and with
 * equals where the scale is asserted too.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.estoque.EstoqueMovimento.TipoMovimento;
import modelos.Almoxarifado;
import modelos.Embalagem;
import modelos.Lote;
import modelos.Produto;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class EstoqueTest
{
    static UnidadeMedida unidade(long id)
    {
        UnidadeMedida unidade = new UnidadeMedida();
        unidade.setId(id);
        return unidade;
    }

    /**
     * Ids 2 and 3 are the units that convert into each other by density in the tests below; id 1
     * does not convert.
     */
    static final UnidadeMedida QUILO = unidade(2);
    static final UnidadeMedida LITRO = unidade(3);

    /**
     * The product's minimum density, when given, is the factor used to convert between kilograms
     * and litres.
     */
    static Lote lote(UnidadeMedida unidade, String densidade)
    {
        Produto produto = new Produto();
        produto.setUnidade(unidade);
        if (densidade != null)
            produto.setDensidadeMinima(new BigDecimal(densidade));
        Lote lote = new Lote();
        lote.setProduto(produto);
        return lote;
    }

    static EnvazamentoItem envazamentoItem(String quantidade, UnidadeMedida unidade, String capacidade)
    {
        EnvazamentoItem item = new EnvazamentoItem();
        item.setQuantidade(new BigDecimal(quantidade));
        item.setUnidade(unidade);
        // Without a capacity the item has no package, so its quantity counts as it stands.
        if (capacidade != null)
            item.setEmbalagem(new Embalagem(), new BigDecimal(capacidade));
        return item;
    }

    @Test
    void envazamentoTotalizaComEmbalagensInteirasEConversao()
    {
        Envazamento envazamento = new Envazamento();
        envazamento.setLote(lote(LITRO, "0.8"));
        // The run is not complete while neither stage has items.
        assertFalse(envazamento.isCompleto());
        envazamento.getInicio().adicionaItem(envazamentoItem("25", LITRO, "10"));
        envazamento.getFim().adicionaItem(envazamentoItem("21.6", QUILO, null));
        Perda perda = new Perda();
        perda.setQuantidadePerda(new BigDecimal("2"));
        perda.setQuantidadeEvaporacao(new BigDecimal("1"));
        envazamento.adicionaPerda(perda);

        // Index 0 holds the start total and index 1 the end total; index 2 holds what remains
        // after losses.
        BigDecimal[] totais = envazamento.totalizar();
        // 25 litres in packages of 10 count as three whole packages, which makes 30.
        assertEquals(0, totais[0].compareTo(new BigDecimal("30")));
        // 21.6 kg over density 0.8 gives 27 litres, and 30 - 27 minus a loss of 2 and evaporation
        // of 1 leaves 0.
        assertEquals(0, totais[1].compareTo(new BigDecimal("27")));
        assertEquals(0, totais[2].compareTo(BigDecimal.ZERO));
        assertFalse(envazamento.isDiferenca());
        assertTrue(envazamento.isCompleto());
    }

    @Test
    void envazamentoSemConversaoContaZero()
    {
        Envazamento envazamento = new Envazamento();
        // Without a density, kilogram items cannot convert to the lot's litres and add nothing.
        envazamento.setLote(lote(LITRO, null));
        envazamento.getInicio().adicionaItem(envazamentoItem("10", QUILO, null));
        envazamento.getInicio().adicionaItem(envazamentoItem("5", LITRO, null));
        envazamento.getFim().adicionaItem(envazamentoItem("4", QUILO, null));
        BigDecimal[] totais = envazamento.totalizar();
        // Only the 5 litres count at the start and nothing counts at the end, so a difference is
        // flagged.
        assertEquals(new BigDecimal("5"), totais[0]);
        assertEquals(BigDecimal.ZERO, totais[1]);
        assertTrue(envazamento.isDiferenca());
    }

    @Test
    void validacaoDoEnvazamento()
    {
        Envazamento envazamento = new Envazamento();
        envazamento.setNumero(1);
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Lote não informado!", envazamento.getDescricaoErro());
        envazamento.setLote(new Lote());
        // A start stage with no end stage reports the missing exit.
        envazamento.setEtapas(new EnvazamentoEtapa(), null);
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Saída não informada!", envazamento.getDescricaoErro());
    }

    static ProducaoItem producaoItem(Lote lote, String quantidade, String capacidade)
    {
        ProducaoItem item = new ProducaoItem();
        item.setLote(lote);
        item.setQuantidade(new BigDecimal(quantidade));
        item.setUnidade(lote.getProduto().getUnidade());
        item.setEmbalagem(new Embalagem(), new BigDecimal(capacidade));
        return item;
    }

    @Test
    void producaoTotalizaEValida()
    {
        Lote lote = lote(QUILO, null);
        ProducaoEtapa inicio = new ProducaoEtapa();
        ProducaoEtapa fim = new ProducaoEtapa();
        Producao producao = new Producao();
        producao.setEtapas(inicio, fim);
        // 3 and 12 in packages of 5 round up to 5 and 15, which matches the 20 at the end.
        inicio.adicionaItem(producaoItem(lote, "3", "5"));
        inicio.adicionaItem(producaoItem(lote, "12", "5"));
        // The run stays incomplete until the end stage has items.
        assertFalse(producao.isCompleto());
        fim.adicionaItem(producaoItem(lote, "20", "5"));
        assertTrue(producao.isCompleto());
        BigDecimal[] totais = producao.totalizar();
        assertEquals(0, totais[0].compareTo(new BigDecimal("20")));
        assertFalse(producao.isDiferenca());

        // The number is still checked after the totals balance, and setting it makes the run
        // valid.
        assertFalse(producao.getDadosConsistentes());
        assertEquals("Número não informado!", producao.getDescricaoErro());
        producao.setNumero(3);
        assertTrue(producao.getDadosConsistentes());

        Transferencia transferencia = new Transferencia();
        transferencia.setNumero(4);
        // A transfer without a start stage reports the missing entry.
        transferencia.setEtapas(null, new TransferenciaEtapa());
        assertFalse(transferencia.getDadosConsistentes());
        assertEquals("Entrada não informada!", transferencia.getDescricaoErro());
    }

    @Test
    void etapasValidamDataLocalItensECadaItem()
    {
        // A stage checks date, location and item list before it validates each item.
        EnvazamentoEtapa envazamento = new EnvazamentoEtapa();
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Data não informada!", envazamento.getDescricaoErro());
        envazamento.setData(new Date());
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Origem/Destino não informado!", envazamento.getDescricaoErro());
        envazamento.setAlmoxarifado(new Almoxarifado());
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Itens não informados!", envazamento.getDescricaoErro());
        // A zero quantity is present but invalid.
        envazamento.adicionaItem(envazamentoItem("0", LITRO, null));
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Quantidade inválida!", envazamento.getDescricaoErro());

        ProducaoEtapa producao = new ProducaoEtapa();
        producao.setData(new Date());
        producao.setAlmoxarifado(new Almoxarifado());
        // An empty production item fails first on its lot.
        producao.adicionaItem(new ProducaoItem());
        assertFalse(producao.getDadosConsistentes());
        assertEquals("Lote não informado!", producao.getDescricaoErro());

        TransferenciaEtapa transferencia = new TransferenciaEtapa();
        transferencia.setData(new Date());
        transferencia.setAlmoxarifado(new Almoxarifado());
        TransferenciaItem item = new TransferenciaItem();
        item.setLote(new Lote());
        item.setQuantidade(BigDecimal.ONE);
        item.setUnidade(LITRO);
        // A package with a null capacity fails; a capacity of 10 passes.
        item.setEmbalagem(new Embalagem(), null);
        transferencia.adicionaItem(item);
        assertFalse(transferencia.getDadosConsistentes());
        assertEquals("Capacidade não informada!", transferencia.getDescricaoErro());
        item.setEmbalagem(new Embalagem(), BigDecimal.TEN);
        assertTrue(transferencia.getDadosConsistentes());
    }

    @Test
    void itensValidamLoteQuantidadeEUnidade()
    {
        // Bottling items ask for the quantity and then the unit; no missing-lot message comes
        // before them.
        EnvazamentoItem envazamento = new EnvazamentoItem();
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Quantidade não informada!", envazamento.getDescricaoErro());
        envazamento.setQuantidade(BigDecimal.ONE);
        assertFalse(envazamento.getDadosConsistentes());
        assertEquals("Unidade de medida não informada!", envazamento.getDescricaoErro());

        ProducaoItem producao = new ProducaoItem();
        producao.setLote(new Lote());
        // A negative quantity is invalid.
        producao.setQuantidade(new BigDecimal("-1"));
        assertFalse(producao.getDadosConsistentes());
        assertEquals("Quantidade inválida!", producao.getDescricaoErro());

        TransferenciaItem transferencia = new TransferenciaItem();
        // Transfer items ask for the lot first.
        assertFalse(transferencia.getDadosConsistentes());
        assertEquals("Lote não informado!", transferencia.getDescricaoErro());
    }

    @Test
    void movimentosPedemTipoDeMovimento()
    {
        EstoqueMovimentoCentro centro = new EstoqueMovimentoCentro();
        centro.setProduto(new Produto());
        // With the document type and number set, the movement type is the first missing field, and
        // the focus names the matching component.
        centro.setDocumento("NFE", 10);
        assertFalse(centro.getDadosConsistentes());
        assertEquals("Tipo de movimento não informado!", centro.getDescricaoErro());
        assertEquals("TipoMovimento", centro.getFocoComponente());
        centro.setTipoMovimento(TipoMovimento.ENTRADA);
        assertFalse(centro.getDadosConsistentes());
        assertEquals("Quantidade não informada!", centro.getDescricaoErro());
        // A quantity with null second and third arguments plus a unit is enough for a valid
        // movement.
        centro.setQuantidade(BigDecimal.ONE, null, null, LITRO);
        assertTrue(centro.getDadosConsistentes());

        EstoqueMovimentoLote lote = new EstoqueMovimentoLote();
        lote.setLote(new Lote());
        lote.setDocumento("NFE", 10);
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Tipo de movimento não informado!", lote.getDescricaoErro());
        assertEquals("TipoMovimento", lote.getFocoComponente());
        // For a lot movement, a null document type is reported before the movement type.
        lote.setDocumento(null, 10);
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Tipo de documento não informado!", lote.getDescricaoErro());
    }

    @Test
    void saldosPorCentroEQuantidadePorVolumes()
    {
        // The balance quantity is 12 x 3 = 36 with a package. With no package and a null second
        // value, the quantity is just the 3.
        EstoqueSaldoCentro centro = new EstoqueSaldoCentro(new Embalagem(), new BigDecimal("12"), LITRO, new BigDecimal("3"));
        assertEquals(new BigDecimal("36"), centro.getQuantidade());
        EstoqueSaldoLote lote = new EstoqueSaldoLote(new Embalagem(), new BigDecimal("12"), LITRO, new BigDecimal("3"));
        assertEquals(new BigDecimal("36"), lote.getQuantidade());
        assertEquals(new BigDecimal("3"), new EstoqueSaldoLote(null, null, LITRO, new BigDecimal("3")).getQuantidade());

        EstoqueSaldo saldo = new EstoqueSaldo(new Produto(), new BigDecimal("36"));
        // Codes 1 to 4 each keep their own array, and the array for code n has n entries.
        for (int codigo = 1; codigo <= 4; codigo++)
        {
            EstoqueSaldoCentro[] saldos = new EstoqueSaldoCentro[codigo];
            for (int i = 0; i < codigo; i++)
                saldos[i] = centro;
            saldo.setCentro(codigo, saldos);
        }
        for (int codigo = 1; codigo <= 4; codigo++)
            assertEquals(codigo, saldo.getCentro(codigo).length);
        // A null array leaves the stored one in place, while an empty array replaces it.
        saldo.setCentro(2, null);
        assertEquals(2, saldo.getCentro(2).length);
        saldo.setCentro(2, new EstoqueSaldoCentro[0]);
        assertEquals(0, saldo.getCentro(2).length);
    }

    @Test
    void inventarioMovimentoInternoEPerda()
    {
        Inventario inventario = new Inventario();
        inventario.setCentro(new Almoxarifado());
        inventario.setLote(new Lote());
        inventario.setUnidade(LITRO);
        inventario.setQuantidade(BigDecimal.ONE);
        // With centre, lot, unit and quantity set, the cost is still required.
        assertFalse(inventario.getDadosConsistentes());
        assertEquals("Custo não informado!", inventario.getDescricaoErro());
        inventario.setCusto(BigDecimal.TEN);
        assertTrue(inventario.getDadosConsistentes());

        MovimentoInterno movimento = new MovimentoInterno();
        movimento.setData(new Date());
        movimento.setNumero(1);
        movimento.setOrigem(2);
        movimento.setDestino(2);
        assertFalse(movimento.getDadosConsistentes());
        // Equal origin and destination codes are rejected.
        assertEquals("Origem igual a destino!", movimento.getDescricaoErro());
        movimento.setDestino(3);
        assertTrue(movimento.getDadosConsistentes());

        MovimentoInternoProduto produto = new MovimentoInternoProduto();
        produto.setProduto(new Produto());
        assertFalse(produto.getDadosConsistentes());
        assertEquals("Quantidade não informada!", produto.getDescricaoErro());

        Perda perda = new Perda();
        perda.setLote(new Lote(), new Date());
        perda.setUnidade(LITRO);
        // With neither loss nor evaporation set, the quantity is reported as incorrect; an
        // evaporation of 1 alone is enough.
        assertFalse(perda.getDadosConsistentes());
        assertEquals("Quantidade incorreta!", perda.getDescricaoErro());
        perda.setQuantidadeEvaporacao(BigDecimal.ONE);
        assertTrue(perda.getDadosConsistentes());
    }

    @Test
    void conversaoDeUnidades()
    {
        Produto produto = new Produto();
        produto.setDensidadeMinima(new BigDecimal("0.8"));
        UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
        // 10 kg over density 0.8 gives 12.5 litres.
        assertTrue(conv.setEntrada(produto, QUILO, new BigDecimal("10")));
        assertTrue(conv.setSaida(LITRO));
        assertEquals(new BigDecimal("12.5000"), conv.getQuantidade());

        EstoqueMovimento movimento = new EstoqueMovimento();
        PrecoCusto custo = new PrecoCusto();
        custo.setCusto(new BigDecimal("4"), new BigDecimal("4"), BigDecimal.ONE, BigDecimal.TEN);
        movimento.setCusto(custo);
        // A cost of 4 per kilogram becomes 4 x 0.8 = 3.2 per litre, while the stock value of 10 is
        // unchanged.
        conv.acertarCustos(movimento);
        assertEquals(0, custo.getCusto().compareTo(new BigDecimal("3.2")));
        assertEquals(BigDecimal.TEN, custo.getValorEstoque());

        produto.setDensidadeMinima(new BigDecimal("0.80"));
        UnidadeMedidaConversao volta = new UnidadeMedidaConversao();
        volta.setEntrada(produto, LITRO, new BigDecimal("2.5"));
        volta.setSaida(QUILO);
        // 2.5 litres x 0.80 = 2.000 kg; the scale of 3 matches a BigDecimal product of scales 1
        // and 2.
        assertEquals(new BigDecimal("2.000"), volta.getQuantidade());

        UnidadeMedidaConversao invalida = new UnidadeMedidaConversao();
        // Entry returns false and sets a message for an unsupported unit or for a product without
        // a density.
        assertFalse(invalida.setEntrada(produto, unidade(1), BigDecimal.ONE));
        assertEquals("Unidade inválida para conversão!", invalida.getDescricaoErro());
        assertFalse(invalida.setEntrada(new Produto(), QUILO, BigDecimal.ONE));
        assertEquals("Produto sem densidade informada!", invalida.getDescricaoErro());
    }
}
