/*
 * Builds the shared billing test objects and chains them. item takes its name and unit from the
 * product, and pedido gives every order the same customer before adding the given items in
 * argument order. That customer has a single address in state RS with an ICMS rate of 17.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import modelos.Produto;

import java.math.BigDecimal;

/**
 * Shared builders of the billing tests: units, tax groups, customers, products and order items.
 */
class Fixtures
{
    static UnidadeMedida unidade(long id, String sigla)
    {
        UnidadeMedida unidade = new UnidadeMedida();
        unidade.setId(id);
        unidade.setSigla(sigla);
        return unidade;
    }

    /**
     * Shared single instances: every product built by produto points at QUILO, so a change made to
     * it in one test is seen by all the others.
     */
    static final UnidadeMedida QUILO = unidade(2, "KG");
    static final UnidadeMedida LITRO = unidade(3, "L");

    static GrupoTributario grupo(String ipi)
    {
        GrupoTributario grupo = new GrupoTributario();
        // A null rate leaves the IPI rate null rather than zero; a non-null string must parse as a
        // decimal or the constructor throws.
        grupo.setIpiAliquota(ipi == null ? null : new BigDecimal(ipi));
        return grupo;
    }

    static Terceiro cliente(String uf, String icms)
    {
        Terceiro cliente = new Terceiro();
        cliente.setNome("Química Sul Ltda");
        Endereco endereco = new Endereco();
        endereco.setLogradouro("Rua A");
        // The ICMS rate string is parsed here, so callers must pass a valid decimal, never null.
        endereco.setEstado(new Estado(uf, new BigDecimal(icms)));
        cliente.adicionaEndereco(endereco);
        return cliente;
    }

    static Produto produto(long id, GrupoTributario grupo)
    {
        Produto produto = new Produto();
        produto.setId(id);
        produto.setNome("ACIDO");
        produto.setUnidade(QUILO);
        produto.setGrupoTributario(grupo);
        return produto;
    }

    static PedidoItem item(Produto produto, String quantidade, String unitario)
    {
        PedidoItem item = new PedidoItem();
        item.setProduto(produto, produto.getNome());
        item.setUnidade(produto.getUnidade());
        item.setQuantidade(new BigDecimal(quantidade));
        item.setValorUnitario(new BigDecimal(unitario));
        return item;
    }

    static Pedido pedido(PedidoItem... itens)
    {
        Pedido pedido = new Pedido();
        // Called with no items it returns an order that has a customer but no items, which some
        // tests then fill by hand.
        pedido.setTerceiro(cliente("RS", "17"));
        for (PedidoItem item : itens)
            pedido.adicionaItem(item);
        return pedido;
    }
}
