/*
 * Unit tests for the registration models. Each test starts from a blank entity and checks that
 * getDadosConsistentes is false with an exact getDescricaoErro message. It then fills the reported
 * field and checks again, so every fix exposes the next message the model reports. The tests cover
 * name rules, the risk group's ficha, a client's free-zone and headquarters flags, a third party's
 * child lists, history defaults, ONU formatting, invoice item totals and installments.
 */
package modelos;

import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.Contato;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Email;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.Telefone;
import br.com.codigocerto.modelos.Usuario;
import br.com.codigocerto.modelos.financeiro.ContaBancaria;
import modelos.faturamento.RegiaoVenda;
import modelos.faturamento.Representante;
import modelos.faturamento.Segmento;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class CadastroTest
{
    @Test
    void cadastrosPorNome()
    {
        // An empty Almoxarifado fails on its name, and setting a name alone is enough to make it
        // consistent.
        Almoxarifado almoxarifado = new Almoxarifado();
        assertFalse(almoxarifado.getDadosConsistentes());
        assertEquals("Nome do almoxarifado não informado!", almoxarifado.getDescricaoErro());
        almoxarifado.setNome("Central");
        assertTrue(almoxarifado.getDadosConsistentes());

        // DespesaPadrao, Grupo, Segmento and RegiaoVenda are checked only for their empty-name
        // message. Each wording differs, so the strings must match exactly.
        DespesaPadrao despesa = new DespesaPadrao();
        assertFalse(despesa.getDadosConsistentes());
        assertEquals("Nome da despesa não informada!", despesa.getDescricaoErro());

        Grupo grupo = new Grupo();
        assertFalse(grupo.getDadosConsistentes());
        assertEquals("Nome do grupo não informado!", grupo.getDescricaoErro());

        Segmento segmento = new Segmento();
        assertFalse(segmento.getDadosConsistentes());
        assertEquals("Nome do segmento não informado!", segmento.getDescricaoErro());

        RegiaoVenda regiao = new RegiaoVenda();
        assertFalse(regiao.getDadosConsistentes());
        assertEquals("Nome da região não informado!", regiao.getDescricaoErro());

        // Representante follows the same rule: the name message first, then consistent once a name
        // is set.
        Representante representante = new Representante();
        assertFalse(representante.getDadosConsistentes());
        assertEquals("Nome do representante não informado!", representante.getDescricaoErro());
        representante.setNome("Ana");
        assertTrue(representante.getDadosConsistentes());
    }

    @Test
    void grupoDeRiscoFichaERegraDasCincoLetras()
    {
        GrupoRisco grupo = new GrupoRisco();
        // setFicha normalises case, so "VERMELHA" is stored and read back as "Vermelha".
        grupo.setFicha("VERMELHA");
        assertEquals("Vermelha", grupo.getFicha());
        // Both checks fail: the ficha message comes last and wins.
        grupo.setFicha("azul");
        // An unrecognised colour such as "azul" is not stored. The ficha becomes null instead of
        // keeping the earlier "Vermelha".
        assertNull(grupo.getFicha());
        assertFalse(grupo.getDadosConsistentes());
        assertEquals("Nome precisa ter 5 letras ou mais!", grupo.getDescricaoErro());
        // The test expects the name-length message paired with focus on Campos.FICHA, so message
        // and focus can come from different checks.
        assertEquals(GrupoRisco.Campos.FICHA, grupo.getFocoComponente());
        // A name of five or more letters plus a recognised colour given in lower case makes the
        // group consistent.
        grupo.setNome("Inflamáveis");
        grupo.setFicha("verde");
        assertTrue(grupo.getDadosConsistentes());
    }

    @Test
    void clienteZonaFrancaMatrizEValidacao()
    {
        Cliente cliente = new Cliente();
        // A new client is not in the free zone, and any SUFRAMA value, here "123", turns
        // isZonaFranca true.
        assertFalse(cliente.isZonaFranca());
        cliente.setSuframa("123");
        assertTrue(cliente.isZonaFranca());

        // isMatriz is false with no documents. It is true for branch /0001 and false for /0002.
        assertFalse(cliente.isMatriz());
        Documentos documentos = new Documentos();
        documentos.setCNPJ(new CNPJ("12.345.678/0001-95"));
        cliente.setDocumentos(documentos);
        assertTrue(cliente.isMatriz());
        // The CNPJ is swapped on the same Documentos object and the answer changes, so the client
        // reads the object it was given.
        documentos.setCNPJ(new CNPJ("12.345.678/0002-76"));
        assertFalse(cliente.isMatriz());

        assertFalse(cliente.getDadosConsistentes());
        assertEquals("Nome não informado!", cliente.getDescricaoErro());
        cliente.setNome("Química Sul");
        // Marking a rural producer makes the rural IE required, and setIERural then satisfies it.
        cliente.setProdutorRural(true);
        assertFalse(cliente.getDadosConsistentes());
        assertEquals("IE obrigatória para produtor rural!", cliente.getDescricaoErro());
        cliente.setIERural("0960012345");
        assertTrue(cliente.getDadosConsistentes());
    }

    @Test
    void terceiroContasEFilhos()
    {
        Terceiro terceiro = new Terceiro();
        // Adding null is ignored, so two calls leave one account. With that one account present,
        // eliminaContaBancaria() empties the list.
        terceiro.adicionaContaBancaria(new ContaBancaria());
        terceiro.adicionaContaBancaria(null);
        assertEquals(1, terceiro.getNumeroContasBancarias());
        terceiro.eliminaContaBancaria();
        assertEquals(0, terceiro.getNumeroContasBancarias());

        assertFalse(terceiro.getDadosConsistentes());
        assertEquals("Nome não informado!", terceiro.getDescricaoErro());
        terceiro.setNome("Fornecedor Alfa");

        // Each child added in turn (address, phone, email, contact) makes the party inconsistent
        // until the child's own required field is filled. Validation therefore descends into these
        // child lists.
        Endereco endereco = new Endereco();
        endereco.setEstado(new Estado("RS", new BigDecimal("17")));
        terceiro.adicionaEndereco(endereco);
        assertFalse(terceiro.getDadosConsistentes());
        assertEquals("Logradouro não informado!", terceiro.getDescricaoErro());
        endereco.setLogradouro("Rua A");

        terceiro.adicionaFone(new Telefone());
        assertFalse(terceiro.getDadosConsistentes());
        assertEquals("Telefone não informado!", terceiro.getDescricaoErro());
        terceiro.getFone(0).setNumero("33334444");

        terceiro.adicionaEmail(new Email());
        assertFalse(terceiro.getDadosConsistentes());
        assertEquals("E-mail não informado!", terceiro.getDescricaoErro());
        terceiro.getEmail(0).setEndereco("a@b.com");

        terceiro.adicionaContato(new Contato());
        assertFalse(terceiro.getDadosConsistentes());
        // The contact's empty name gives the same "Nome não informado!" as the party's own, so the
        // message alone does not show which object failed.
        assertEquals("Nome não informado!", terceiro.getDescricaoErro());
        terceiro.getContato(0).setNome("Rui");
        assertTrue(terceiro.getDadosConsistentes());
    }

    @Test
    void fornecedorPadroesEValidacao()
    {
        Fornecedor fornecedor = new Fornecedor();
        // A new Fornecedor starts with category MP, type 2 and no bank accounts, and needs only a
        // name.
        assertEquals(Fornecedor.Categoria.MP, fornecedor.getCategoria());
        assertEquals(2, fornecedor.getTipo());
        assertEquals(0, fornecedor.getNumeroContasBancarias());
        assertFalse(fornecedor.getDadosConsistentes());
        assertEquals("Nome não informado!", fornecedor.getDescricaoErro());
        fornecedor.setNome("Alfa");
        assertTrue(fornecedor.getDadosConsistentes());
    }

    @Test
    void historicoDoSistema()
    {
        Terceiro terceiro = new Terceiro();
        // The three-argument constructor sets type Sistema, an HH:mm time and a date within a
        // minute of the current clock, and that is enough to be consistent.
        Historico historico = new Historico(terceiro, "Cadastro criado", new Usuario());
        assertEquals(Historico.Tipo.Sistema, historico.getTipo());
        assertTrue(historico.getHora().matches("\\d\\d:\\d\\d"));
        assertTrue(Math.abs(historico.getData().getTime() - System.currentTimeMillis()) < 60000);
        assertTrue(historico.getDadosConsistentes());

        // Built empty, with only a party and a date and time, a history still fails for lack of a
        // user.
        Historico vazio = new Historico();
        vazio.setTerceiro(terceiro);
        vazio.setData(new Date(), "10:00");
        assertFalse(vazio.getDadosConsistentes());
        assertEquals("Usuário não informado!", vazio.getDescricaoErro());
    }

    @Test
    void onuFormatoEValidacao()
    {
        // Six digits format as "1234-5.6" and five as "1234-5". Four digits are rejected as an
        // invalid document.
        assertEquals("1234-5.6", new ONU("123456").getDocumentoFormatado());
        assertEquals("1234-5", new ONU("12345").getDocumentoFormatado());
        assertTrue(new ONU("12345").getDadosConsistentes());
        ONU curto = new ONU("1234");
        assertFalse(curto.getDadosConsistentes());
        assertEquals("Documento inválido!", curto.getDescricaoErro());
    }

    @Test
    void itemDaNotaTotalEValidacao()
    {
        ItemNotaFiscal item = new ItemNotaFiscal();
        item.setProduto(new Produto());
        assertFalse(item.getDadosConsistentes());
        // Quantity is checked before unit price.
        assertEquals("Quantidade não informada!", item.getDescricaoErro());
        item.setQuantidade(new BigDecimal("3"));
        assertFalse(item.getDadosConsistentes());
        assertEquals("Preço unitário não informado!", item.getDescricaoErro());
        item.setValorUnitario(new BigDecimal("10.00"));
        item.setValorDesconto(new BigDecimal("1.50"));
        // The total is 3 × 10.00 − 1.50 = 25.50. BigDecimal.equals compares scale too, so the
        // result must come back at two decimals.
        assertEquals(new BigDecimal("25.50"), item.getValorTotal());
        assertTrue(item.getDadosConsistentes());
    }

    @Test
    void parcelas()
    {
        // ParcelaPedido needs only a value. ParcelaNotaFiscal also needs a due date, which is
        // checked after the value.
        ParcelaPedido parcelaPedido = new ParcelaPedido();
        assertFalse(parcelaPedido.getDadosConsistentes());
        assertEquals("Valor não informado!", parcelaPedido.getDescricaoErro());
        parcelaPedido.setValor(BigDecimal.TEN);
        assertTrue(parcelaPedido.getDadosConsistentes());

        ParcelaNotaFiscal parcela = new ParcelaNotaFiscal();
        assertFalse(parcela.getDadosConsistentes());
        assertEquals("Valor não informado!", parcela.getDescricaoErro());
        parcela.setValor(BigDecimal.TEN);
        assertFalse(parcela.getDadosConsistentes());
        assertEquals("Vencimento não informado!", parcela.getDescricaoErro());
        parcela.setVencimento(new Date());
        assertTrue(parcela.getDadosConsistentes());
    }
}
