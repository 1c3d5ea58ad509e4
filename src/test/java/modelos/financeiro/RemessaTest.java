/*
 * Tests two bank remittance generators, Banco do Brasil and Banrisul, by building titles for one
 * sample payer and checking fixed positions of the 400-column records they produce. The helpers
 * build the input data, and each test splits the output on CRLF, expecting a header, one detail
 * per title and a trailer.
 */
package modelos.financeiro;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.CPF;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class RemessaTest
{
    /**
     * Builds a company payer with a CNPJ and one address. The accented name and city let the tests
     * check that the output drops accents.
     */
    static Terceiro sacado()
    {
        Terceiro terceiro = new Terceiro();
        terceiro.setNome("Química Sul Ltda");
        Documentos documentos = new Documentos();
        documentos.setCNPJ(new CNPJ("12.345.678/0001-95"));
        terceiro.setDocumentos(documentos);
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Avenida Brasil");
        endereco.setNumero("100");
        endereco.setCEP("95520000");
        Cidade cidade = new Cidade();
        cidade.setNome("Osório");
        endereco.setCidade(cidade);
        endereco.setEstado(new Estado("RS", new BigDecimal("17")));
        terceiro.adicionaEndereco(endereco);
        return terceiro;
    }

    /**
     * Makes one title per value string, all numbered 123 with series 1. The parcela is the 1-based
     * position, so three values give parcelas 1, 2 and 3.
     */
    static ArrayList<TituloAReceber> titulos(String... valores)
    {
        ArrayList<TituloAReceber> titulos = new ArrayList<>();
        for (String valor : valores)
        {
            TituloAReceber titulo = new TituloAReceber();
            titulo.setNumero("123");
            titulo.setParcela(titulos.size() + 1);
            titulo.setSerie("1");
            titulo.setValor(new BigDecimal(valor));
            titulo.setEmissao(new Date());
            titulo.setDataVencimento(new Date());
            // Each title gets its own payer object, so changing one title's documents leaves the
            // others untouched.
            titulo.setTerceiro(sacado());
            titulos.add(titulo);
        }
        return titulos;
    }

    @Test
    void remessaBancoDoBrasil()
    {
        // Both a missing title list and an empty one make gerarArquivo return null rather than an
        // empty file.
        assertNull(new RemessaBB().gerarArquivo());
        assertNull(new RemessaBB(new ArrayList<>()).gerarArquivo());
        String texto = new RemessaBB(titulos("100.00", "50.00", "25.00")).gerarArquivo();
        String[] linhas = texto.split("\r\n");
        assertEquals(5, linhas.length);
        for (String linha : linhas)
            assertEquals(400, linha.length());
        assertTrue(linhas[1].contains("000012301V"));
        // The value 100.00 appears in cents, zero-padded to 13 digits.
        assertTrue(linhas[1].contains("0000000010000"));
        assertTrue(linhas[1].contains("0000000000030"));
        assertTrue(linhas[1].contains("12345678000195Quimica Sul Ltda"));
        assertTrue(linhas[1].endsWith("000002"));
        assertTrue(linhas[4].endsWith("000005"));
    }

    @Test
    void remessaBanrisulGravaOArquivo() throws Exception
    {
        RemessaBanrisul remessa = new RemessaBanrisul(titulos("100.00", "12.345", "1234.56"));
        String texto = remessa.gerarArquivo();
        // The path is relative to the working directory. The generated text must match the file's
        // content exactly, so generating must have written the file there first.
        assertEquals(texto, new String(Files.readAllBytes(Paths.get("bancos/banrisul/remessa/banrisul.txt")), StandardCharsets.UTF_8));
        String[] linhas = texto.split("\r\n");
        assertEquals(5, linhas.length);
        for (String linha : linhas)
            assertEquals(400, linha.length());
        String detalhe = linhas[1];
        assertTrue(detalhe.contains("000012301" + "1" + " ".repeat(15) + " ".repeat(10)));
        // A CNPJ payer is tagged 02 before its 14 digits; the CPF case at the end of this test
        // expects 01 instead.
        assertTrue(detalhe.contains("0212345678000195Quimica Sul Ltda"));
        assertTrue(detalhe.contains("Avenida Brasil, 100" + " ".repeat(21)));
        assertTrue(detalhe.contains("0500095520000Osorio         RS0000"));
        // The trailer total is 100.00 + 12.345 + 1234.56 = 1346.905, shown as 134690 cents, so the
        // third decimal does not carry into the total.
        assertEquals("9" + " ".repeat(26) + "0000000134690", linhas[4].substring(0, 40));
        assertTrue(linhas[4].endsWith("000005"));

        // With the issuer flag set, the first detail carries the nosso numero 00012301 (numero
        // 123, parcela 01) followed by its check digits.
        remessa.setEmissorCedente(true);
        texto = remessa.gerarArquivo();
        TituloAReceber titulo = remessa.getTitulo(0);
        String nossoNumero = remessa.montarNossoNumero(titulo);
        assertEquals("00012301", nossoNumero);
        assertTrue(texto.split("\r\n")[1].contains(nossoNumero + remessa.calculoNC(nossoNumero)));
        assertEquals("83", remessa.calculoNC("00000001"));
        assertNull(new RemessaBanrisul().gerarArquivo());

        // A CNPJ with no digits gives way to the CPF.
        ArrayList<TituloAReceber> pessoa = titulos("10.00");
        pessoa.get(0).getTerceiro().getDocumentos().setCNPJ(new CNPJ(""));
        pessoa.get(0).getTerceiro().getDocumentos().setCPF(new CPF("123.456.789-09"));
        assertTrue(new RemessaBanrisul(pessoa).gerarArquivo().split("\r\n")[1].contains("0100012345678909Quimica Sul"));
    }
}
