/*
 * Checks sale price lists. A product's price entry holds brand entries with per-packaging prices,
 * and a list resolves the sale value, margin and average cost flag from product, brand in use,
 * packaging and quantity. Also covered are the validation messages of each level and the
 * MargemVenda arithmetic for factor, margin and standard price.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import modelos.Embalagem;
import modelos.Produto;
import modelos.ProdutoMarca;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;

import static modelos.faturamento.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

class PrecoVendaTest
{
    @Test
    void listaDePrecosPorProdutoMarcaEEmbalagem()
    {
        Produto produto = produto(5, grupo(null));
        ProdutoMarca marca = new ProdutoMarca();
        marca.setId(3);
        marca.setMarca("Alfa");
        produto.adicionaMarca(marca);
        Embalagem tambor = new Embalagem();

        PrecoVenda preco = new PrecoVenda(produto);
        // The entry built from the product holds one brand more than the single brand added to it.
        assertEquals(2, preco.getNumeroMarcas());
        PrecoVendaMarca precoMarca = preco.getMarca(marca);
        precoMarca.setPrecoCusto(new BigDecimal("12"));
        precoMarca.setMargem(new BigDecimal("30"));
        // The packaging price of 11 and margin of 25 apply from a quantity of 200; the brand's own
        // cost is 12.
        precoMarca.incluiEmbalagem(tambor, new BigDecimal("200"), new BigDecimal("11"), new BigDecimal("25"), true);

        ListaPrecos lista = new ListaPrecos();
        lista.inlcuiPreco(preco);
        assertTrue(lista.isIncluido(5));
        assertFalse(lista.isIncluido(6));
        // Before a brand is marked in use the list returns zero; with brand 3 in use it returns
        // the brand cost of 12.
        assertEquals(BigDecimal.ZERO, lista.getValorVenda(produto, null, null));
        produto.setMarcaEmUso(3);
        assertEquals(new BigDecimal("12"), lista.getValorVenda(produto, null, null));
        assertEquals(new BigDecimal("11"), lista.getValorVenda(produto, tambor, new BigDecimal("200")));
        // 50 is below the packaging quantity of 200, so the brand value of 12 is used instead of
        // 11.
        assertEquals(new BigDecimal("12"), lista.getValorVenda(produto, tambor, new BigDecimal("50")));
        assertEquals(new BigDecimal("25"), lista.getMargemVenda(produto, tambor, new BigDecimal("200")));
        assertTrue(lista.isUtilizarMedio(produto, null, null));
        // A product missing from the list yields zero.
        assertEquals(new BigDecimal("0"), lista.getValorVenda(produto(6, grupo(null)), null, null));

        // A brand entry that never had a packaging falls back to its own cost.
        PrecoVendaMarca semEmbalagens = new PrecoVendaMarca(marca);
        semEmbalagens.setPrecoCusto(new BigDecimal("9"));
        assertEquals(new BigDecimal("9"), semEmbalagens.getValorVenda(tambor, new BigDecimal("200")));
    }

    @Test
    void validacoesDosPrecos()
    {
        ListaPrecos lista = new ListaPrecos();
        lista.limpar();
        // An emptied list has no products and fails first on the missing start date.
        assertEquals(0, lista.getTotalProdutos());
        assertFalse(lista.getDadosConsistentes());
        assertEquals("Data inicial deve ser informada!", lista.getDescricaoErro());
        lista.setDataInicial(new Date(2000));
        // The values are milliseconds; an end before the start fails, while a null end is allowed.
        lista.setDataFinal(new Date(1000));
        assertFalse(lista.getDadosConsistentes());
        assertEquals("Data final não pode ser anterior a data inicial!", lista.getDescricaoErro());
        lista.setDataFinal(null);
        assertFalse(lista.getDadosConsistentes());
        assertEquals("Não existem produtos na lista!", lista.getDescricaoErro());
        // Any price entry makes the list non-empty, even one without a product.
        lista.inlcuiPreco(new PrecoVenda());
        assertTrue(lista.getDadosConsistentes());

        PrecoVenda preco = new PrecoVenda();
        assertFalse(preco.getDadosConsistentes());
        assertEquals("Produto não informado!", preco.getDescricaoErro());

        PrecoVendaMarca marca = new PrecoVendaMarca();
        assertFalse(marca.getDadosConsistentes());
        assertEquals("Valor ou margem não informados!", marca.getDescricaoErro());
        // A margin alone is enough for a brand entry to pass.
        marca.setMargem(BigDecimal.TEN);
        assertTrue(marca.getDadosConsistentes());

        PrecoVendaMarcaEmbalagem embalagem = new PrecoVendaMarcaEmbalagem();
        // A packaging entry with a cost still fails without its packaging.
        embalagem.setPrecoCusto(BigDecimal.ONE);
        assertFalse(embalagem.getDadosConsistentes());
        assertEquals("Embalagem não informada!", embalagem.getDescricaoErro());
    }

    @Test
    void margemDeVenda()
    {
        MargemVenda margem = new MargemVenda();
        // Without an ICMS rate the factor is zero; trailing zeros are stripped because its scale
        // is not fixed.
        assertEquals(BigDecimal.ZERO, margem.getFator().stripTrailingZeros());
        margem.setICMS(new BigDecimal("17"));
        // 1 - (0.0165 + 0.076 + 0.0375 + 0.17) = 0.7.
        assertEquals(0, margem.getFator().compareTo(new BigDecimal("0.7")));
        // Inputs 5 and 10 give 10 × 0.7 / 5 = 1.40; a null first value gives zero.
        assertEquals(new BigDecimal("1.40"), margem.getMargem(new BigDecimal("5"), BigDecimal.TEN));
        assertEquals(0, margem.getMargem(null, BigDecimal.TEN).signum());

        GrupoTributario grupo = new GrupoTributario();
        // An empty group with both flags true gives 100 / (1 − 0.0375 − 0.17) = 100 / 0.7925 =
        // 126.1830.
        assertEquals(new BigDecimal("126.1830"), margem.getPrecoPadrao(grupo, true, true, new BigDecimal("100"), null));
        grupo.getTributacaoIcms().setReducao(true);
        // Reduced to 12: 100 / (1 - 0.0375 - 0.12) = 118.6944.
        assertEquals(new BigDecimal("118.6944"), margem.getPrecoPadrao(grupo, true, true, new BigDecimal("100"), null));
        // A null group yields zero whatever the cost.
        assertEquals(BigDecimal.ZERO, margem.getPrecoPadrao((GrupoTributario) null, true, true, BigDecimal.ONE, null));
        // Prior substitution at 17 with no ST cost keeps the average cost: 100 / (1 - 0.0375).
        GrupoTributario anterior = new GrupoTributario();
        anterior.getTributacaoIcms().setSubsAnterior(true);
        assertEquals(new BigDecimal("103.8961"), margem.getPrecoPadrao(anterior, true, true, new BigDecimal("100"), null));

        Produto produto = produto(1, new GrupoTributario());
        produto.getGrupoTributario().getTributacaoIcms().setSubsAnterior(true);
        // Prior substitution: no ICMS, the ST cost at 17%: 90 / (1 - 0.0375 - 0.0925) = 103.4483.
        assertEquals(new BigDecimal("103.4483"),
                margem.getPrecoPadrao(produto, new Estado("RS", new BigDecimal("17")), true, new BigDecimal("100"), new BigDecimal("90")));
        // A state without a sale rate keeps the average cost: 100 / (1 - 0.0375 - 0.0925).
        assertEquals(new BigDecimal("114.9425"),
                margem.getPrecoPadrao(produto, new Estado("AM", null), true, new BigDecimal("100"), new BigDecimal("90")));
    }
}
