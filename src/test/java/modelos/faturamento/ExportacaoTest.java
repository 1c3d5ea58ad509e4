/*
 * Tests the invoice export: the pipe-separated text layout, the XML, and the helper classes that
 * hold invoice text fields. Notes are built from the Fixtures and NotaFiscalTest helpers.
 * pedidoCompleto fills in the customer name, documents, address, phone, one installment and the
 * carrier choice that the exporters read. The text checks rely on CRLF line ends and on each line
 * opening with its record tag before the first pipe.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.Bairro;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Telefone;
import modelos.ParcelaPedido;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static modelos.faturamento.Fixtures.*;
import static modelos.faturamento.NotaFiscalTest.*;
import static org.junit.jupiter.api.Assertions.*;

class ExportacaoTest
{
    static NotaFiscal nota()
    {
        // One item of 25 x 10 = 250.00 under note number 123, with a group argument of 10 that
        // matches the 25.00 IPI in the XML.
        return new NotaFiscal(operacao(1), pedidoCompleto(item(acido(grupo("10")), "25", "10")), "123");
    }

    static Pedido pedidoCompleto(PedidoItem... itens)
    {
        Pedido pedido = pedido(itens);
        pedido.getCliente().setNome("Química São João");
        pedido.getCliente().setDocumentos(documentos("J", "0960012345"));
        Endereco endereco = pedido.getCliente().getEndereco();
        endereco.setNumero("10");
        endereco.setCEP("95520000");
        endereco.setComplemento("");
        Bairro bairro = new Bairro();
        bairro.setNome("Centro");
        endereco.setBairro(bairro);
        Cidade cidade = new Cidade();
        cidade.setNome("Osório");
        cidade.setCodigoIBGE("4313508");
        endereco.setCidade(cidade);
        Telefone fone = new Telefone();
        fone.setArea("51");
        fone.setNumero("36630000");
        pedido.getCliente().adicionaFone(fone);
        ParcelaPedido parcela = parcela(3, 30, null);
        pedido.adicionaParcela(parcela);
        pedido.setTransportadorResponsavel(0);
        return pedido;
    }

    @Test
    void textoDaNotaComRegistrosEmOrdem()
    {
        String texto = new NotaFiscalTextoExportacao(nota()).gerarTXT();
        assertTrue(texto.endsWith("\r\n"));
        assertFalse(texto.replace("\r\n", "").contains("\n"));
        String[] linhas = texto.split("\r\n");
        List<String> registros = new ArrayList<>();
        for (String linha : linhas)
        {
            assertFalse(linha.isEmpty());
            registros.add(linha.substring(0, linha.indexOf('|')));
        }
        // The records must appear in exactly this order.
        assertEquals(List.of("NOTA FISCAL", "A", "B", "C", "C02", "C05", "E", "E02", "E05", "H", "I", "M", "N", "N10c",
                "O", "O07", "O10", "Q", "Q04", "S", "S04", "W", "W02", "X", "X03", "X04", "Y", "Y07", "Z"), registros);
        // The text output strips accents, so the customer and city names appear without them.
        assertTrue(texto.contains("E|Quimica Sao Joao|0960012345|\r\n"));
        assertTrue(texto.contains("E05|Rua A|10||Centro|4313508|Osorio|RS|95520000|1058|Brasil|5136630000|||\r\n"));
        assertTrue(texto.contains("I|7||ACIDO, 98% II|28070010||5102|KG|25.0000|10.0000|250.00|"));
        assertTrue(texto.contains("O10|250.00|10.00|"));
        // An exporter with no note yields an empty string.
        assertEquals("", new NotaFiscalTextoExportacao().gerarTXT());

        // A foreign carrier goes into the Z record of its own note only.
        NotaFiscal estrangeira = nota();
        estrangeira.setTransportadorDados("Carrier SA", null, "EX", null, null, null, null);
        NotaFiscalTextoExportacao exportacao = new NotaFiscalTextoExportacao(estrangeira);
        assertTrue(exportacao.gerarTXT().contains("DADOS TRANSPORTADOR ESTRANGEIRO: Carrier SA"));
        // Replacing the note drops the foreign carrier text from the next export.
        exportacao.setNota(nota());
        assertFalse(exportacao.gerarTXT().contains("TRANSPORTADOR ESTRANGEIRO"));

        // Other expenses reach the note without encargos, so W02's parts add up to its vNF.
        Pedido pedido = pedidoCompleto(item(acido(grupo("5")), "50", "10"), item(acido(grupo(null)), "30", "10"));
        pedido.setTransportadorFrete(1);
        pedido.setValorFrete(new BigDecimal("25.00"));
        pedido.setDespesas(new BigDecimal("15.50"));
        NotaFiscal nota = new NotaFiscal(operacao(1), pedido, "124");
        assertEquals(new BigDecimal("15.50"), nota.getOutrasDespesas());
        // Products total 500 + 300 = 800, and 800 + 25.00 + 25.00 + 15.50 = 865.50.
        assertTrue(new NotaFiscalTextoExportacao(nota).gerarTXT().contains("|800.00|25.00|0.00|0.00|0.00|25.00|0.00|0.00|15.50|865.50|\r\n"));
    }

    @Test
    void xmlDaNota()
    {
        NotaFiscal nota = nota();
        modelos.Produto produto = (modelos.Produto) nota.getItem(0).getProduto();
        modelos.ProdutoMarca marca = new modelos.ProdutoMarca();
        marca.setId(2);
        marca.setCodigoNCM("28070090");
        produto.adicionaMarca(marca);
        // The brand in use supplies the NCM, replacing the 28070010 seen in the text export of the
        // same fixture.
        produto.setMarcaEmUso(2);
        String xml = new NotaFiscalTextoExportacao(nota).gerarXML();
        assertTrue(xml.startsWith("<NFe>"));
        assertTrue(xml.contains("<nNF>123</nNF>"));
        assertTrue(xml.contains("<serie>1</serie>"));
        // The XML keeps the accents that the text export strips.
        assertTrue(xml.contains("<xNome>Química São João</xNome>"));
        assertTrue(xml.contains("<CNPJ>12345678000195</CNPJ>"));
        assertTrue(xml.contains("<xProd>ACIDO, 98% II</xProd>"));
        assertTrue(xml.contains("<NCM>28070090</NCM>"));
        assertTrue(xml.contains("<vIPI>25.00</vIPI>"));
        // vNF 275.00 = 250.00 of products plus 25.00 of IPI.
        assertTrue(xml.contains("<vNF>275.00</vNF>"));
    }

    @Test
    void partesDoTextoDaNota()
    {
        NotaFiscalTexto texto = new NotaFiscalTexto();
        texto.setObsItens("a");
        // Observations are appended to each other, and a blank value is skipped.
        texto.setObsItens("  ");
        texto.setObsItens(" b ");
        assertEquals("a b ", texto.getObsItens());
        // Blank totals become 0.00, and values with spaces are trimmed.
        texto.setTotais(" ", "12.00", "", "", " 100.00 ", "", "", "", "", "112.00");
        assertEquals("0.00", texto.getIcmsBase());
        assertEquals("12.00", texto.getIcmsValor());
        assertEquals("100.00", texto.getValorProdutos());
        assertEquals("0.00", texto.getValorSeguro());

        texto.insereClFiscal(new NotaFiscalTextoClFiscal("A", "2807.00.10"));
        texto.insereClFiscal(new NotaFiscalTextoClFiscal("a ", "2807.00.90"));
        // The key matches regardless of case and surrounding spaces, so the later entry wins; an
        // unknown key gives a single space.
        assertEquals("2807.00.90", texto.codigoNCM("A"));
        assertEquals(" ", texto.codigoNCM("B"));

        NotaFiscalTextoParcela parcela = new NotaFiscalTextoParcela();
        // The number is split at the hyphen into the number and the sequence.
        parcela.setNumero("123456-01");
        assertEquals("123456", parcela.getNumero());
        assertEquals("01", parcela.getSequencia());
        parcela.setVencimento("A VISTA");
        texto.insereParcela(parcela);
        // One installment due A VISTA marks the note as cash; a second installment does not.
        assertTrue(texto.isAVista());
        texto.insereParcela(parcela);
        assertFalse(texto.isAVista());

        NotaFiscalTextoItem item = new NotaFiscalTextoItem();
        item.setFiscal("A", "04", "17", "10", "2.55");
        // A two-character tax situation gets a trailing 0; three characters stay as given.
        assertEquals("040", item.getSituacaoTributaria());
        item.setFiscal("A", "010", "17", "10", "2.55");
        assertEquals("010", item.getSituacaoTributaria());

        NotaFiscalTextoTerceiro terceiro = new NotaFiscalTextoTerceiro();
        terceiro.setDocumento("12.345.678/0001-95", "0960012345");
        // A formatted document with 14 digits reads as a CNPJ, while one with 11 digits does not.
        assertTrue(terceiro.isCnpj());
        terceiro.setDocumento("123.456.789-09", null);
        assertFalse(terceiro.isCnpj());
    }
}
