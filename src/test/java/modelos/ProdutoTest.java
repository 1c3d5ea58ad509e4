/*
 * Tests products with their brands, third-party codes, components and output tax groups. The
 * central behaviour is the brand in use. Once a brand is chosen, its own NCM and density override
 * the product's, but only where the brand sets them. Choosing a brand without them brings the
 * product's values back.
 */
package modelos;

import br.com.codigocerto.modelos.GrupoTributario;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

class ProdutoTest
{
    /**
     * Builds a brand with id, name and origin and leaves every other field at its default.
     */
    static ProdutoMarca marca(long id, String nome, int origem)
    {
        ProdutoMarca marca = new ProdutoMarca();
        marca.setId(id);
        marca.setMarca(nome);
        marca.setOrigem(origem);
        return marca;
    }

    @Test
    void marcaEmUsoTrocaNcmEDensidade()
    {
        Produto produto = new Produto();
        produto.setCodigoNCM("29141100");
        produto.setDensidadeMinima(new BigDecimal("0.79"));
        ProdutoMarca alfa = marca(7, "Alfa", Produto.Origem.NACIONAL);
        alfa.setCodigoNCM("28000000");
        alfa.setDensidadeMinima(new BigDecimal("0.81"));
        produto.adicionaMarca(alfa);
        produto.adicionaMarca(marca(8, "Beta", Produto.Origem.IMPORTADO));

        assertEquals("29141100", produto.getCodigoNCM());
        // An id not among the brands makes setMarcaEmUso return false, and no brand is in use.
        assertFalse(produto.setMarcaEmUso(99));
        assertNull(produto.getMarcaEmUso());
        assertTrue(produto.setMarcaEmUso(7));
        assertSame(alfa, produto.getMarcaEmUso());
        // Brand 7 has its own NCM and density, so they replace 29141100 and 0.79 while it is in
        // use.
        assertEquals("28000000", produto.getCodigoNCM());
        assertEquals(new BigDecimal("0.81"), produto.getDensidadeMinima());

        // Brand 8 sets neither, so the product's own NCM and density come back.
        produto.setMarcaEmUso(8);
        assertEquals("29141100", produto.getCodigoNCM());
        assertEquals(new BigDecimal("0.79"), produto.getDensidadeMinima());
        // getMarca must match both name and origin, so Beta under NACIONAL gives null.
        assertEquals("Beta", produto.getMarca("Beta", Produto.Origem.IMPORTADO).getMarca());
        assertNull(produto.getMarca("Beta", Produto.Origem.NACIONAL));
    }

    @Test
    void codigoPorTerceiro()
    {
        Produto produto = new Produto();
        assertNull(produto.getCodigo(5L));
        ProdutoCodigo codigo = new ProdutoCodigo();
        codigo.setTerceiro(5);
        codigo.setCodigo("X-1");
        // The blank code does not match terceiro 5, and the lookup returns the very object that
        // was added.
        produto.adicionaCodigo(new ProdutoCodigo());
        produto.adicionaCodigo(codigo);
        assertSame(codigo, produto.getCodigo(5L));
    }

    @Test
    void validacaoDeDensidadeEConcentracao()
    {
        Produto produto = new Produto();
        assertFalse(produto.getDadosConsistentes());
        assertEquals("Nome não informado!", produto.getDescricaoErro());

        produto.setNome("Acetona");
        produto.setDensidadeMinima(new BigDecimal("0.80"));
        // The bounds 0.80 and 0.800 are accepted as equal, so the comparison ignores scale. Only a
        // maximum below the minimum is rejected.
        produto.setDensidadeMaxima(new BigDecimal("0.800"));
        assertTrue(produto.getDadosConsistentes());
        produto.setDensidadeMaxima(new BigDecimal("0.79"));
        assertFalse(produto.getDadosConsistentes());
        assertEquals("Densidade máxima inferior a mínima!", produto.getDescricaoErro());

        // With the density maximum cleared, the check reaches concentration, where 97 below 98
        // fails with its own message.
        produto.setDensidadeMaxima(null);
        produto.setConcentracaoMinima(new BigDecimal("98"));
        produto.setConcentracaoMaxima(new BigDecimal("97"));
        assertFalse(produto.getDadosConsistentes());
        assertEquals("Concentração máxima inferior a mínima!", produto.getDescricaoErro());
    }

    @Test
    void marcaDescricaoEValidacao()
    {
        // The description is "[N]" or "[I]" by origin 0 or 1, a space, then the brand name, which
        // is empty when unset.
        assertEquals("[N] Alfa", marca(1, "Alfa", 0).getDescricao());
        assertEquals("[I] ", new ProdutoMarca() {{ setOrigem(1); }}.getDescricao());
        ProdutoMarca vazia = new ProdutoMarca();
        assertFalse(vazia.getDadosConsistentes());
        assertEquals("Marca não informada!", vazia.getDescricaoErro());
        assertTrue(marca(1, "Alfa", 0).getDadosConsistentes());
    }

    @Test
    void codigoComponenteEGrupoDeSaida()
    {
        ProdutoCodigo codigo = new ProdutoCodigo();
        // A product code requires the third party first, then the code.
        assertFalse(codigo.getDadosConsistentes());
        assertEquals("Terceiro não informado!", codigo.getDescricaoErro());
        codigo.setTerceiro(3);
        assertFalse(codigo.getDadosConsistentes());
        assertEquals("Código não informado!", codigo.getDescricaoErro());

        ProdutoComponente componente = new ProdutoComponente();
        assertFalse(componente.getDadosConsistentes());
        assertEquals("Produto componente não informado!", componente.getDescricaoErro());
        componente.setIdProduto(2);
        assertFalse(componente.getDadosConsistentes());
        // Before a quantity is set the focus names "Quantidade". A zero quantity is rejected and
        // one is accepted.
        assertEquals("Quantidade", componente.getFocoComponente());
        componente.setQuantidade(BigDecimal.ZERO);
        assertFalse(componente.getDadosConsistentes());
        assertEquals("Quantidade incorreta!", componente.getDescricaoErro());
        componente.setQuantidade(BigDecimal.ONE);
        assertTrue(componente.getDadosConsistentes());

        ProdutoGTSaida saida = new ProdutoGTSaida();
        saida.setUso("Revenda");
        // An output group with only a use set fails until its tax group is given.
        assertFalse(saida.getDadosConsistentes());
        assertEquals("Grupo não informado!", saida.getDescricaoErro());
        saida.setGrupoTriburario(new GrupoTributario());
        assertTrue(saida.getDadosConsistentes());
    }
}
