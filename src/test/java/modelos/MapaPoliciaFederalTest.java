/*
 * End-to-end test of the monthly map file. It sets period, company, responsible person and
 * contacts, adds one product entry and one received-invoice movement, and generates the file. The
 * file is then read back to check the record count, the widths and fixed-position fields.
 */
package modelos;

import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Terceiro;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.*;

class MapaPoliciaFederalTest
{
    /**
     * Builds a third party whose documents hold the given CNPJ and CPF, either of which may be
     * null.
     */
    static Terceiro terceiro(CNPJ cnpj, CPF cpf)
    {
        Terceiro terceiro = new Terceiro();
        Documentos documentos = new Documentos();
        documentos.setCNPJ(cnpj);
        documentos.setCPF(cpf);
        terceiro.setDocumentos(documentos);
        return terceiro;
    }

    @Test
    void mapaDoMesComEmpresaProdutosEMovimentos() throws Exception
    {
        MapaPoliciaFederal mapa = new MapaPoliciaFederal();
        // GregorianCalendar months count from zero, so 2 is March, and the file name carries
        // "2024MAR" after the company CNPJ.
        mapa.setPeriodo(new GregorianCalendar(2024, 2, 5).getTime(), new GregorianCalendar(2024, 2, 31).getTime());
        mapa.setEmpresa("12345678000195", "Química Exemplo", "CLF1", "2029100");
        mapa.setGrupoI(true);
        mapa.setGrupoIX(false, "");
        mapa.setInformacoes("");
        mapa.setGrupoPrincipal("I");
        mapa.setResponsavel("Ana", "12345678909", "123", "SSP", "RS");
        mapa.setTelefones("51", "36630000", "");
        mapa.setEmail("a@b.com");

        Produto produto = new Produto();
        produto.setNome("Acetona");
        produto.setCodigoNCM("29141100");
        produto.setConcentracaoMinima(new BigDecimal("99.5"));
        produto.setDensidadeMinima(new BigDecimal("0.79"));
        ProdutoMarca marca = new ProdutoMarca();
        marca.setId(1);
        marca.setDensidadeMinima(new BigDecimal("0.8"));
        produto.adicionaMarca(marca);
        // With brand 1 in use, the brand's density 0.8 replaces the product's 0.79 and shows in
        // the product record as "000.80".
        produto.setMarcaEmUso(1);
        mapa.incluirEntradaProduto(produto, "L", new BigDecimal("12.5"));

        NotaFiscalRecebida nota = new NotaFiscalRecebida();
        nota.setNumero(4321);
        nota.setEmissao(new GregorianCalendar(2024, 2, 12).getTime());
        OperacaoFiscal operacao = new OperacaoFiscal();
        operacao.setCFOP(new CFOP("1102"));
        nota.setOperacaoFiscal(operacao);
        nota.setTerceiro(terceiro(null, new CPF("12345678909")));
        nota.setTransportador(terceiro(new CNPJ("98765432000110"), null));
        mapa.incluirNotaEntradaProduto(nota, produto, "L", new BigDecimal("12.5"));

        mapa.gerarArquivo();
        assertEquals("M2024MAR12345678000195.txt", mapa.getNomeArquivo());
        // One byte a character, so each record keeps its width in bytes.
        String texto = new String(Files.readAllBytes(Paths.get(mapa.getNomeArquivo())), StandardCharsets.ISO_8859_1);
        assertTrue(texto.endsWith("\r\n"));
        // Records are split on CR LF into four: company (543 chars), map header, product (421
        // chars) and movement.
        String[] linhas = texto.split("\r\n");
        assertEquals(4, linhas.length);
        assertEquals(543, linhas[0].length());
        assertTrue(linhas[0].startsWith("EM12345678000195Química Exemplo"));
        assertEquals("ME123456780001952024MAR", linhas[1]);
        assertEquals(421, linhas[2].length());
        assertTrue(linhas[2].startsWith("PR123456780001952024MAR099.50000.80"));
        // The NCM "29141100" is written in dotted form "2914.11.00" before the product name.
        assertTrue(linhas[2].contains("00000000000000012.50L     2914.11.00Acetona"));
        // The movement carries day 12, CFOP 1102, the concentration, quantity 12.50 L, invoice
        // 4321, then the supplier's CPF and the carrier's CNPJ, each in its fixed-width slot.
        assertTrue(linhas[3].startsWith("MV123456780001952024MAR121102099.5000000000000000012.50L     4321      12345678909   98765432000110"));
        assertTrue(linhas[3].endsWith("2914.11.00Acetona" + " ".repeat(63)));
    }
}
