/*
 * Tests the packaging models: the validation order and messages of Embalagem and
 * EmbalagemComponente, EmbalagemMovimento's volume total and checks, and how
 * NotaEmbalagemQuantidade accumulates figures and matches packaging by id.
 */
package modelos;

import org.junit.jupiter.api.Test;

import java.math.BigDecimal;

import static org.junit.jupiter.api.Assertions.*;

class EmbalagemTest
{
    @Test
    void validacaoDaEmbalagem()
    {
        Embalagem embalagem = new Embalagem();
        embalagem.setNomeTransporte("Tambor");
        // The name is checked before the transport name, so setting only the transport name still
        // gives the name message. The transport message has no exclamation mark.
        assertFalse(embalagem.getDadosConsistentes());
        assertEquals("Nome não informado!", embalagem.getDescricaoErro());
        embalagem.setNome("Tambor 200 L");
        embalagem.setNomeTransporte(null);
        assertFalse(embalagem.getDadosConsistentes());
        assertEquals("Nome de transporte não informado", embalagem.getDescricaoErro());
        embalagem.setNomeTransporte("Tambor");
        assertTrue(embalagem.getDadosConsistentes());
    }

    @Test
    void validacaoDoComponente()
    {
        EmbalagemComponente item = new EmbalagemComponente();
        item.setComponente(new Componente());
        assertFalse(item.getDadosConsistentes());
        // A component reports a missing risk group before a missing quantity.
        assertEquals("Grupo de risco não informado!", item.getDescricaoErro());
        item.setGrupoRisco(new GrupoRisco());
        assertFalse(item.getDadosConsistentes());
        assertEquals("Quantidade não informada!", item.getDescricaoErro());
        item.setQuantidade(BigDecimal.ONE);
        assertTrue(item.getDadosConsistentes());
    }

    @Test
    void movimentoSomaVolumesEValida()
    {
        EmbalagemMovimento movimento = new EmbalagemMovimento(new Embalagem(), new BigDecimal("1.235"), new BigDecimal("3"));
        // The capacity 1.235 times 3 volumes is 3.705, which is expected at two decimals as 3.70.
        assertEquals(new BigDecimal("3.70"), movimento.getSomaVolumes());
        assertTrue(movimento.getDadosConsistentes());
        // A null capacity and a zero quantity each make the movement inconsistent, and each has
        // its own message.
        movimento.setEmbalagem(new Embalagem(), null, BigDecimal.ONE);
        assertFalse(movimento.getDadosConsistentes());
        assertEquals("Capacidade não informada ou incorreta!", movimento.getDescricaoErro());
        movimento.setEmbalagem(new Embalagem(), BigDecimal.ONE, BigDecimal.ZERO);
        assertFalse(movimento.getDadosConsistentes());
        assertEquals("Quantidade incorreta!", movimento.getDescricaoErro());
    }

    @Test
    void quantidadePorEmbalagemDaNota()
    {
        Embalagem tambor = new Embalagem();
        tambor.setId(4);
        Embalagem outra = new Embalagem();
        outra.setId(5);
        NotaEmbalagemQuantidade nota = new NotaEmbalagemQuantidade();
        nota.setEmbalagem(tambor);
        // Two additions accumulate quantity 2 + 1 = 3 and, from the third argument, gross weight
        // 420 + 210 = 630.
        nota.addQuantidade(new BigDecimal("2"), new BigDecimal("400"), new BigDecimal("420"));
        nota.addQuantidade(new BigDecimal("1"), new BigDecimal("200"), new BigDecimal("210"));
        assertEquals(new BigDecimal("3"), nota.getQuantidade());
        assertEquals(new BigDecimal("630"), nota.getPesoBruto());
        // Matching goes by id: id 4 matches, while id 5 and null do not.
        assertTrue(nota.isEmbalagemIgual(tambor));
        assertFalse(nota.isEmbalagemIgual(outra));
        assertFalse(nota.isEmbalagemIgual(null));
    }
}
