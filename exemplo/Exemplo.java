/*
 * Builds every model by hand with setters and links them from the bottom up: city into address,
 * address and documents into the customer, unit and tax group into the product, product into the
 * item, and parcel and item into the order. Only then does it pass the order, a sale operation and
 * the number "1001" to NotaFiscal. The export text goes out through print, so nothing is added
 * after the text the exporter returns.
 */
import br.com.codigocerto.modelos.CFOP;
import br.com.codigocerto.modelos.Cidade;
import br.com.codigocerto.modelos.CNPJ;
import br.com.codigocerto.modelos.Documentos;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.UnidadeMedida;
import modelos.Cliente;
import modelos.ParcelaPedido;
import modelos.Produto;
import modelos.faturamento.NotaFiscal;
import modelos.faturamento.NotaFiscalTextoExportacao;
import modelos.faturamento.Pedido;
import modelos.faturamento.PedidoItem;

import java.math.BigDecimal;

/**
 * Builds a customer, a product with its tax group, an order with one item and one parcel, makes
 * the fiscal note from it and prints its NF-e TXT.
 */
public class Exemplo
{
    public static void main(String[] args)
    {
        Cliente cliente = new Cliente();
        cliente.setNome("Química Sul Ltda");
        Documentos documentos = new Documentos();
        documentos.setInscricaoEstadual("0960012345");
        documentos.setCNPJ(new CNPJ("12.345.678/0001-95"));
        cliente.setDocumentos(documentos);
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Avenida Brasil");
        endereco.setNumero("100");
        endereco.setComplemento("");
        endereco.setCEP("95520000");
        Cidade cidade = new Cidade();
        cidade.setNome("Osório");
        cidade.setCodigoIBGE("4313508");
        endereco.setCidade(cidade);
        // No setBairro call is needed here, because Endereco starts with its own Bairro object;
        // getBairro returns it and only its name is filled.
        endereco.getBairro().setNome("Centro");
        // The two-argument Estado sets only the sigla and the sale ICMS rate, 17 percent, so the
        // purchase and internal rates stay null.
        endereco.setEstado(new Estado("RS", new BigDecimal("17")));
        cliente.adicionaEndereco(endereco);

        UnidadeMedida quilo = new UnidadeMedida();
        quilo.setId(2);
        quilo.setSigla("KG");
        GrupoTributario grupo = new GrupoTributario();
        // Only the IPI rate, 10 percent, is set. The ICMS rates stay null, and the ICMS treatment
        // and origin keep their default objects, with origin code "0".
        grupo.setIpiAliquota(new BigDecimal("10"));
        Produto produto = new Produto();
        produto.setId(7);
        produto.setNome("ACIDO SULFURICO");
        produto.setCodigoNCM("28070010");
        produto.setUnidade(quilo);
        produto.setGrupoTributario(grupo);

        Pedido pedido = new Pedido();
        pedido.setTerceiro(cliente);
        ParcelaPedido parcela = new ParcelaPedido();
        parcela.setTipoVencimento(3);
        parcela.setPrazo(28);
        pedido.adicionaParcela(parcela);
        PedidoItem item = new PedidoItem();
        item.setProduto(produto, produto.getNome());
        item.setUnidade(quilo);
        item.setQuantidade(new BigDecimal("25"));
        item.setValorUnitario(new BigDecimal("10.00"));
        pedido.adicionaItem(item);

        OperacaoFiscal venda = new OperacaoFiscal();
        venda.setNome("Venda de mercadoria");
        venda.setMovimento("S");
        // "5102" starts with 5, so isDentroEstado is true, and getCodigo on the operation gives
        // "5.102".
        venda.setCFOP(new CFOP("5102"));
        venda.setGeraFinanceiro(true);
        venda.setGeraIPI(true);
        NotaFiscal nota = new NotaFiscal(venda, pedido, "1001");

        System.out.print(new NotaFiscalTextoExportacao(nota).gerarTXT());
    }
}
