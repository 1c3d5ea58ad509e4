/*
 * Tests lot rules: the code built from sequence and year, default evaluation of characteristics,
 * and the consistency checks for external production, dates, characteristics and packages.
 * loteValido builds a lot that passes validation, and each test breaks one thing in it and reads
 * the message. A field that Lote newly requires must therefore also be set in loteValido, or every
 * test built on it fails at that field.
 */
package modelos;

import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class LoteTest
{
    static Lote loteValido()
    {
        Lote lote = new Lote();
        lote.setProducao(Lote.TipoProducao.INT);
        lote.setEntrada(new Date());
        lote.setProduto(new Produto());
        lote.setQuantidade(new BigDecimal("10"));
        lote.setUnidadeMedida(new UnidadeMedida());
        lote.setNumeroSequencial(15);
        lote.setAno("24");
        // Fabrication at 1000 ms and validity at 2000 ms after the epoch keep validity later than
        // fabrication. datasDoLote moves validity to 500 to break that.
        lote.setFabricacao(new Date(1000));
        lote.setValidade(new Date(2000));
        return lote;
    }

    static EmbalagemMovimento volumes(String quantidade)
    {
        // Capacity 1 makes the movement's volume equal the given quantity, so a test can make the
        // package sum match or miss the lot quantity.
        return new EmbalagemMovimento(new Embalagem(), BigDecimal.ONE, new BigDecimal(quantidade));
    }

    @Test
    void codigoEAvaliacoes()
    {
        Lote lote = new Lote();
        // With no sequence or year the code is "", and sequence 15 with year "24" gives "15/24".
        assertEquals("", lote.getCodigo());
        lote.setNumeroSequencial(15);
        lote.setAno("24");
        assertEquals("15/24", lote.getCodigo());

        CaracteristicaLote semAvaliacao = new CaracteristicaLote();
        CaracteristicaLote avaliada = new CaracteristicaLote();
        avaliada.setAvaliacao("OK");
        lote.adicionaCaracteristica(semAvaliacao);
        lote.adicionaCaracteristica(avaliada);
        // iniciarAvaliacoes fills blank evaluations with "C.E." and keeps existing ones such as
        // "OK".
        lote.iniciarAvaliacoes();
        assertEquals("C.E.", semAvaliacao.getAvaliacao());
        assertEquals("OK", avaliada.getAvaliacao());
    }

    @Test
    void loteExternoPedeFornecedorNotaELote()
    {
        Lote lote = loteValido();
        // Switching to external production adds three requirements, reported in order: supplier,
        // invoice number, supplier lot.
        lote.setProducao(Lote.TipoProducao.EXT);
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Fornecedor não informado!", lote.getDescricaoErro());
        lote.setFornecedor(new Terceiro());
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Número da nota fiscal não informado!", lote.getDescricaoErro());
        lote.adicionaNota("1234");
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Lote do fornecedor não informado!", lote.getDescricaoErro());
        lote.setFornecedorLote("F-9");
        assertTrue(lote.getDadosConsistentes());
    }

    @Test
    void datasDoLote()
    {
        Lote lote = loteValido();
        // A missing validity date and a validity before fabrication give different messages.
        lote.setValidade(null);
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Validade não informada!", lote.getDescricaoErro());
        lote.setValidade(new Date(500));
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Data de validade incorreta!", lote.getDescricaoErro());
    }

    @Test
    void caracteristicasEEmbalagensDoLote()
    {
        Lote lote = loteValido();
        lote.adicionaCaracteristica(new CaracteristicaLote());
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Característica não informada!", lote.getDescricaoErro());
        // Each faulty child is removed before the next check so that only one error is active at a
        // time.
        lote.eliminaCaracteristica(0);

        lote.adicionaEmbalagem(volumes("0"));
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Quantidade incorreta!", lote.getDescricaoErro());
        lote.eliminaEmbalagem(0);

        // Packages of 4 + 6 = 10 match quantity 10. Raising the quantity to 11 makes the sum
        // differ.
        lote.adicionaEmbalagem(volumes("4"));
        lote.adicionaEmbalagem(volumes("6"));
        assertTrue(lote.getDadosConsistentes());
        lote.setQuantidade(new BigDecimal("11"));
        assertFalse(lote.getDadosConsistentes());
        assertEquals("Soma das embalagens difere da quantidade!", lote.getDescricaoErro());
    }

    @Test
    void validacaoDasCaracteristicas()
    {
        CaracteristicaLote doLote = new CaracteristicaLote();
        doLote.setCaracteristica(new CaracteristicaParticularProduto(), false, "Cor");
        // A lot characteristic with no evaluation fails until setAvaliacao fills it.
        assertFalse(doLote.getDadosConsistentes());
        assertEquals("Avaliação não informada!", doLote.getDescricaoErro());
        doLote.setAvaliacao("Incolor");
        assertTrue(doLote.getDadosConsistentes());

        CaracteristicaParticularProduto particular = new CaracteristicaParticularProduto();
        // A particular characteristic reports a missing standard before a missing characteristic.
        assertFalse(particular.getDadosConsistentes());
        assertEquals("Padrão não informado!", particular.getDescricaoErro());
        particular.setPadrao("Incolor");
        assertFalse(particular.getDadosConsistentes());
        assertEquals("Característica não informada!", particular.getDescricaoErro());

        CaracteristicaProduto caracteristica = new CaracteristicaProduto();
        assertFalse(caracteristica.getDadosConsistentes());
        assertEquals("Nome da característica não informado!", caracteristica.getDescricaoErro());
        caracteristica.setNome("Cor");
        assertTrue(caracteristica.getDadosConsistentes());
    }
}
