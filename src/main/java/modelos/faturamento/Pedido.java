/*
 * Models a sales order: header data, a list of items and a list of payment installments, plus
 * totals, margin, IPI and per-product and per-packaging summaries that are derived from the items.
 * Changes to items, discount, freight, expenses, encargos, ICMS ST or freight mode all end in
 * ajustaTotal. Item changes first rebuild the product value and IPI in ajustaValorProdutos, and
 * afterwards regroup quantities and weights in ajustaListaProdutos and ajustaListaEmbalagens.
 * ajustaTotal also recomputes the margin and, when the total changes, splits the billable amount
 * evenly across the installments. The client must be set before items are added.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.UnidadeMedida;
import br.com.codigocerto.modelos.Usuario;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.Embalagem;
import modelos.ParcelaPedido;
import modelos.Produto;
import modelos.estoque.UnidadeMedidaConversao;

public class Pedido extends ModeloMovimento {
	/**
	 * Instance copy of zero, used only with compareTo, which ignores scale, so a value of 0.00
	 * also counts as not greater than it.
	 */
	private final BigDecimal ZERO = new BigDecimal(0);
	private Date _data;
	private Date _faturamento, _entrega;
	private Terceiro _terceiro;
	private BigDecimal _valorProdutos, _valorDesconto, _valorFrete, _valorTotal;
	private String _obs;
	/**
	 * Starts as ABERTO, and configurar assigns the same value again.
	 */
	private int _situacao = Situacao.ABERTO;
	private int _origem, _expedicao;
	/**
	 * Overwritten by ajustaMargem on every ajustaTotal run, so a value from setMargem lasts only
	 * until the next recalculation.
	 */
	private BigDecimal _margem;
	private ArrayList<PedidoItem> _listaItens;
	private ArrayList<ParcelaPedido> _listaParcelas;
	/**
	 * Derived summaries, cleared and rebuilt from _listaItens after every item change; no other
	 * method here adds to them.
	 */
	private ArrayList<PedidoProdutoQuantidade> _listaProdutosQuantidades;
	private ArrayList<PedidoEmbalagemQuantidade> _listaEmbalagensQuantidades;
	/**
	 * Initialized here rather than in configurar, and independent of the items: no total or weight
	 * calculation reads this list.
	 */
	private ArrayList<PedidoVolume> _listaVolumes = new ArrayList<PedidoVolume>();
	private int _transportadorFrete;
	private boolean _freteIncluso;
	private int _transportadorResponsavel;
	private Terceiro _transportador;
	private boolean _freteSomadoTotal = false;
	private Usuario _representante;
	private Representante _representanteExterno;
	private BigDecimal _representanteExtComissao;
	/**
	 * Sum of the item IPI values, recomputed by ajustaValorProdutos and added to the total in
	 * ajustaTotal; there is no setter.
	 */
	private BigDecimal _ipiValor;
	private BigDecimal _fretePago;
	private String _motivoCancelamento;
	private boolean _enviarLaudo = false;
	private String _ordemCompra;
	private Terceiro _vendaOrdem;
	private BigDecimal _encargos;
	private BigDecimal _despesas;
	private BigDecimal _icmsst;
	private boolean _amostra;

	/**
	 * Order status codes; setSituacao stores any int without checking it against these.
	 */
	public static interface Situacao {
		public static final int ORCAMENTO = 0;
		public static final int ABERTO = 1;
		public static final int LIBERADO = 2;
		public static final int CANCELADO = 3;
		public static final int EXPEDIDO = 4;
		public static final int PARCIAL = 5;
		public static final int ATENDIDO = 6;
	}

	/**
	 * Portuguese descriptions kept under the same constant names as Campos.
	 */
	public static interface Dicas {
		public static final String ID = "Código";
		public static final String DATA = "Data e hora de abertura do orçamento";
		public static final String FATURAMENTO = "Faturamento";
		public static final String ENTREGA = "Entrega";
		public static final String TERCEIRO = "Cliente do orçamento";
		public static final String VALOR_PRODUTOS = "Valor dos produtos";
		public static final String VALOR_DESCONTO = "Valor de desconto";
		public static final String VALOR_FRETE = "Valor de frete";
		public static final String VALOR_TOTAL = "Valor total do orçamento";
		public static final String CONDICAO_PAGAMENTO = "Condição de Pagamento";
		public static final String SITUACAO = "Situacao do pedido";
		public static final String OBS = "Observação";
		public static final String ORIGEM = "Centro que originou o pedido";
		public static final String EXPEDICAO = "Expedição responsável pelo pedido";
		public static final String MARGEM = "Margem do pedido";
		public static final String TRANSPORTADOR_FRETE = "Modalidade de cobrança do frete";
		public static final String TRANSPORTADOR_RESPONSAVEL = "Responsável pelo transporte das mercadorias";
		public static final String TRANSPORTADOR = "Terceiro responsável pelo transporte";
		public static final String REPRESENTANTE = "Representante";
		public static final String REPRESENTANTE_EXTERNO = "Representante externo";
		public static final String REPRESENTANTE_EXTERNO_COMISSAO = "Percentual de comissão para representante externo";
		public static final String MOTIVO_CANCELAMENTO = "Motivo de cancelamento";
		public static final String FRETE_INCLUSO = "Frete incluído no valor dos produtos";
		public static final String FRETE_PAGO = "Frete pago pela Empresa Exemplo";
		public static final String ENVIAR_LAUDO = "Enviar acompanhado do laudo";
		public static final String IPI_VALOR = "Valor total de IPI";
		public static final String ORDEM_COMPRA = "Ordem de compra";
		public static final String VENDA_ORDEM = "Venda A Ordem";
		public static final String ENCARGOS = "Alíquota de encargos financeiros";
		public static final String DESPESAS = "Valor de outras despesas";
		public static final String ICMSST = "Valor do ICMS ST";
		public static final String AMOSTRA = "Amostra";
	}

	public static interface Campos {
		public static final String ID = "Id";
		public static final String DATA = "DataHora";
		public static final String FATURAMENTO = "Faturamento";
		public static final String ENTREGA = "Entrega";
		public static final String TERCEIRO = "Terceiro";
		public static final String VALOR_PRODUTOS = "ValorProdutos";
		public static final String VALOR_DESCONTO = "ValorDesconto";
		public static final String VALOR_FRETE = "ValorFrete";
		public static final String VALOR_TOTAL = "ValorTotal";
		public static final String CONDICAO_PAGAMENTO = "CondicaoPagamento";
		public static final String SITUACAO = "Situacao";
		public static final String OBS = "Observacao";
		public static final String ORIGEM = "Origem";
		public static final String EXPEDICAO = "Expedicao";
		public static final String MARGEM = "Margem";
		public static final String TRANSPORTADOR_FRETE = "TransportadorFrete";
		public static final String TRANSPORTADOR_RESPONSAVEL = "TransportadorResponsavel";
		public static final String TRANSPORTADOR = "Transportador";
		public static final String FRETE_INCLUSO = "FreteIncluso";
		public static final String FRETE_PAGO = "FretePago";
		public static final String REPRESENTANTE = "Representante";
		public static final String REPRESENTANTE_EXTERNO = "RepresentanteExterno";
		public static final String REPRESENTANTE_EXTERNO_COMISSAO = "RepresentanteExternoComissao";
		public static final String MOTIVO_CANCELAMENTO = "MotivoCancelamento";
		public static final String ENVIAR_LAUDO = "EnviarLaudo";
		public static final String IPI_VALOR = "IPIValor";
		public static final String ORDEM_COMPRA = "OrdemCompra";
		public static final String VENDA_ORDEM = "VendaAOrdem";
		public static final String ENCARGOS = "Encargos";
		public static final String DESPESAS = "Despesas";
		public static final String ICMSST = "ICMSST";
		public static final String AMOSTRA = "Amostra";
	}

	/**
	 * ajustaMargem compares the freight mode with the literal 1, which is the number given to
	 * DESTINATARIO here.
	 */
	public static interface Transportador {
		public static final int EMITENTE = 0;
		public static final int DESTINATARIO = 1;
		public static final int OUTRO = 2;
	}

	public static interface TipoVencimento {
		public static final int VISTA = 0;
		public static final int APRESENTACAO = 1;
		public static final int DATA = 2;
		public static final int PRAZO = 3;
	}

	/**
	 * Packaging modes read through PedidoItem.getModEmbalagens: TROCA turns on bulk pricing in
	 * adicionaItem, and TROCA or FATURADA lets ajustaMargem use the bulk cost price.
	 */
	public static interface Embalagens {
		public static final int EMPRESTIMO = 0;
		public static final int FATURADA = 1;
		public static final int TROCA = 2;
		public static final int INCLUSA = 3;
	}

	public Pedido() {
		// configurar sets the dates to now, the money fields to zero and the status to ABERTO, and
		// creates the lists; ajustaTotal relies on _valorProdutos and _ipiValor not being null.
		configurar();
	}

	////////////////////////////////////////
	/////VOLUMES/////
	////////////////////////////////////////

	public int getNumeroVolumes() {
		return _listaVolumes.size();
	}

	public PedidoVolume getVolume(int numero) {
		// Zero-based index; an index out of range throws IndexOutOfBoundsException from
		// ArrayList.get.
		return _listaVolumes.get(numero);
	}

	public boolean adicionaVolume(PedidoVolume volume) {
		boolean ok = false;
		// ArrayList.add always returns true, so this method does as well.
		ok = _listaVolumes.add(volume);
		return ok;
	}

	public void alteraVolume(int indice, PedidoVolume volume) {
		// No bounds check, so an invalid index throws from ArrayList.set.
		_listaVolumes.set(indice, volume);
	}

	public boolean eliminaVolume(int pos) {
		boolean ok = false;
		// Only the upper bound is checked: a negative pos reaches remove and throws, while a pos
		// at or past the end returns false.
		if (_listaVolumes.size() > 0 && pos < _listaVolumes.size()) {
			if (_listaVolumes.remove(pos) != null) {
				ok = true;
			}
		}
		return ok;
	}

	////////////////////////////////////////
	/////ENVIAR LAUDO/////
	////////////////////////////////////////

	public void setEnviarLaudo(boolean indicador) {
		_enviarLaudo = indicador;
	}

	public boolean isEnviarLaudo() {
		return _enviarLaudo;
	}

	////////////////////////////////////////
	/////AMOSTRA/////
	///////////////////////////////////////

	public void setAmostra(boolean indicador) {
		_amostra = indicador;
	}

	public boolean isAmostra() {
		return _amostra;
	}

	////////////////////////////////////////
	/////ENCARGOS/////
	////////////////////////////////////////

	public void setEncargos(BigDecimal valor) {
		_encargos = valor;
		// Encargos are a percentage applied in ajustaTotal to the running total, so the total is
		// recomputed at once.
		ajustaTotal();
	}

	public BigDecimal getEncargos() {
		return _encargos;
	}

	////////////////////////////////////////
	/////DESPESAS/////
	////////////////////////////////////////

	public void setDespesas(BigDecimal valor) {
		// Expenses are added after IPI and before encargos, so the encargos percentage also
		// applies to them.
		_despesas = valor;
		ajustaTotal();
	}

	public BigDecimal getDespesas() {
		return _despesas;
	}

	////////////////////////////////////////
	/////ICMS ST/////
	////////////////////////////////////////

	public void setICMSST(BigDecimal valor) {
		// ICMS ST is added last, after encargos, so the encargos percentage does not apply to it.
		_icmsst = valor;
		ajustaTotal();
	}

	public BigDecimal getICMSST() {
		return _icmsst;
	}

	////////////////////////////////////////
	/////MARGEM/////
	////////////////////////////////////////

	public void setMargem(BigDecimal margem) {
		_margem = margem;
	}

	public BigDecimal getMargem() {
		return _margem;
	}

	////////////////////////////////////////
	/////FRETE PAGO/////
	////////////////////////////////////////

	public void setFretePago(BigDecimal valor) {
		_fretePago = valor;
		// Freight paid is not part of the total, but ajustaTotal is rerun so that ajustaMargem
		// counts it as cost, which lowers the margin.
		ajustaTotal();
	}

	public BigDecimal getFretePago() {
		return _fretePago;
	}

	////////////////////////////////////////
	/////MARGEM OK/////
	////////////////////////////////////////

	public boolean isMargemOk() {
		// True for an order with no items; every item is checked, because the loop has no early
		// exit.
		boolean ok = true;
		for (int i = 0; i < getNumeroItens(); i++) {
			PedidoItem item = getItem(i);
			if (item.isMargemOk() == false) {
				ok = false;
			}
		}
		return ok;
	}

	///////////////////////////////////////////
	/////// Venda À Odem  ///////
	///////////////////////////////////////////

	public void setVendaAOrdem(Terceiro terceiro) {
		_vendaOrdem = terceiro;
	}

	public Terceiro getVendaAOrdem() {
		return _vendaOrdem;
	}

	////////////////////////////////////////
	/////IPI VALOR/////
	////////////////////////////////////////

	public BigDecimal getIPIValor() {
		return _ipiValor;
	}

	////////////////////////////////////////
	/////FRETE INCLUSO/////
	////////////////////////////////////////

	public void setFreteIncluso(boolean incluso) {
		// The flag is set before spreading, so the ajustaTotal that follows no longer adds
		// _valorFrete. incluirRateioFrete passes each item the total as it stood before this call.
		_freteIncluso = incluso;
		if (_freteIncluso == true) {
			incluirRateioFrete(_valorFrete);
		} else {
			// Turning the flag off removes each item's share and recomputes, after which
			// ajustaTotal adds _valorFrete back into the total.
			eliminarRateioFrete();
		}
	}

	public boolean isFreteIncluso() {
		return _freteIncluso;
	}

	////////////////////////////////////////
	/////Responsavel pelo transportador/////
	////////////////////////////////////////

	public void setTransportadorResponsavel(int responsavel) {
		_transportadorResponsavel = responsavel;
	}

	public int getTransportadorResponsavel() {
		return _transportadorResponsavel;
	}

	////////////////////////////////////////
	/////ORDEM DE COMPRA/////
	////////////////////////////////////////

	public void setOrdemCompra(String numero) {
		_ordemCompra = numero;
	}

	public String getOrdemCompra() {
		return _ordemCompra;
	}

	////////////////////////////////////////
	/////TRANSPORTADOR/////
	////////////////////////////////////////

	public void setTransportador(Terceiro transportador) {
		_transportador = transportador;
	}

	public Terceiro getTransportador() {
		return _transportador;
	}

	////////////////////////////////////////
	/////DATA DE ABERTURA/////
	////////////////////////////////////////
	public void setData(Date data) {
		_data = data;
	}

	public Date getData() {
		return _data;
	}

	////////////////////////////////////////
	/////DATA DE FATURAMENTO/////
	////////////////////////////////////////
	public void setFaturamento(Date data) {
		_faturamento = data;
	}

	public Date getFaturamento() {
		return _faturamento;
	}

	////////////////////////////////////////
	/////DATA DE ENTREGA/////
	////////////////////////////////////////
	public void setEntrega(Date data) {
		_entrega = data;
	}

	public Date getEntrega() {
		return _entrega;
	}

	////////////////////////////////////////
	/////ORIGEM DA VENDA/////
	////////////////////////////////////////
	public void setOrigem(int centro) {
		_origem = centro;
	}

	public int getOrigem() {
		return _origem;
	}

	////////////////////////////////////////
	/////EXPEDICAO RESPONSAVEL/////
	////////////////////////////////////////
	public void setExpedicao(int centro) {
		_expedicao = centro;
	}

	public int getExpedicao() {
		return _expedicao;
	}

	////////////////////////////////////////
	/////OBSERVACAO/////
	////////////////////////////////////////
	public void setObs(String texto) {
		_obs = texto;
	}

	public String getObs() {
		return _obs;
	}

	////////////////////////////////////////
	/////CLIENTE DO PEDIDO/////
	////////////////////////////////////////
	public void setTerceiro(Terceiro cliente) {
		_terceiro = cliente;
	}

	public Terceiro getCliente() {
		return _terceiro;
	}

	////////////////////////////////////////
	/////REPRESENTANTE/////
	////////////////////////////////////////
	public void setRepresentante(Usuario representante) {
		_representante = representante;
	}

	public Usuario getRepresentante() {
		return _representante;
	}

	public void setRepresentanteExterno(Representante representante) {
		_representanteExterno = representante;
	}

	public void setRepresentanteExtComissao(BigDecimal comissao) {
		_representanteExtComissao = comissao;
	}

	public Representante getRepresentanteExterno() {
		return _representanteExterno;
	}

	public BigDecimal getRepresentanteExtComissao() {
		return _representanteExtComissao;
	}

	////////////////////////////////////////
	/////CANCELAMENTO DO PEDIDO/////
	////////////////////////////////////////
	public boolean cancelar(String texto) {
		boolean ok = false;
		// A null text throws NullPointerException from isEmpty. An empty text returns false and
		// leaves status and reason unchanged, and a text of only spaces is accepted.
		if (!texto.isEmpty()) {
			this.setSituacao(Situacao.CANCELADO);
			_motivoCancelamento = texto;
			ok = true;
		}
		return ok;
	}

	public String getMotivoCancelamento() {
		return _motivoCancelamento;
	}

	////////////////////////////////////////
	//ITENS DO PEDIDO/////
	////////////////////////////////////////
	public int getNumeroItens() {
		return _listaItens.size();
	}

	public void adicionaItem(PedidoItem item) {
		if (item != null) {
			// Items with packaging mode TROCA use the bulk price.
			item.setUtilizarPrecoGranel((item.getModEmbalagens() == Embalagens.TROCA));
			_listaItens.add(item);
			// Needs the client set beforehand: _terceiro is dereferenced here, and a null client
			// throws NullPointerException after the item is already in the list.
			item.setAliquotaICMS(_terceiro.aliquotaICMS());
			// The order matters: ajustaTotal reads _valorProdutos and _ipiValor set by
			// ajustaValorProdutos, and the two summary lists are rebuilt from the updated item
			// list.
			ajustaValorProdutos();
			ajustaTotal();
			ajustaListaProdutos();
			ajustaListaEmbalagens();
		}
	}

	public void eliminaItem(int numeroItem) {
		// Only the upper bound is checked, so a negative index throws from ArrayList.remove, while
		// an index at or past the end is ignored.
		if (numeroItem < _listaItens.size()) {
			_listaItens.remove(numeroItem);
			ajustaValorProdutos();
			ajustaTotal();
			ajustaListaProdutos();
			ajustaListaEmbalagens();
		}
	}

	public void alteraItem(int numeroItem, PedidoItem item) {
		// Unlike adicionaItem, this does not set the replacement's bulk-price flag or ICMS rate;
		// the item keeps whatever its caller gave it.
		if (numeroItem < _listaItens.size() && item != null) {
			_listaItens.set(numeroItem, item);
			ajustaValorProdutos();
			ajustaTotal();
			ajustaListaProdutos();
			ajustaListaEmbalagens();

		}
	}

	public PedidoItem getItem(int numero) {
		return _listaItens.get(numero);
	}

	////////////////////////////////////////
	//PARCELAS DO PEDIDO/////
	////////////////////////////////////////
	public int getNumeroParcelas() {
		return _listaParcelas.size();
	}

	public void adicionaParcela(ParcelaPedido parcela) {
		if (parcela != null) {
			// Adding or removing installments does not re-split values, because ajustaTotal
			// re-splits only when the total changes.
			_listaParcelas.add(parcela);
		}
	}

	public void eliminaParcela(int numero) {
		if (numero < _listaParcelas.size()) {
			_listaParcelas.remove(numero);
		}
	}

	public void eliminaParcelas() {
		_listaParcelas.clear();
	}

	public void alteraParcela(int numero, ParcelaPedido parcela) {
		if (numero < _listaParcelas.size() && parcela != null) {
			_listaParcelas.set(numero, parcela);
		}
	}

	public ParcelaPedido getParcela(int numero) {
		return _listaParcelas.get(numero);
	}

	////////////////////////////////////////
	/////VALOR DOS PRODUTOS/////
	////////////////////////////////////////
	public BigDecimal getValorProdutos() {
		return _valorProdutos;
	}

	/**
	 * Amount to bill, which is the total less every item whose operation is AMOSTRA. Mirrors the
	 * valorFatura computed in ajustaTotal.
	 */
	public BigDecimal getValorFatura() {
		BigDecimal valor = _valorTotal;
		for (int i = 0; i < getNumeroItens(); i++) {
			PedidoItem item = getItem(i);
			if (item.getOperacao() == PedidoItem.Operacao.AMOSTRA) {
				valor = valor.subtract(item.getValorTotal());
			}
		}
		return valor;
	}

	////////////////////////////////////////
	/////VALOR DE DESCONTO/////
	////////////////////////////////////////
	public void setValorDesconto(BigDecimal valor) {
		// A null discount is skipped by ajustaTotal, as are null freight, expenses, encargos and
		// ICMS ST.
		_valorDesconto = valor;
		ajustaTotal();
	}

	public BigDecimal getValorDesconto() {
		return _valorDesconto;
	}

	////////////////////////////////////////
	/////VALOR DE FRETE/////
	////////////////////////////////////////
	public void setValorFrete(BigDecimal valor) {
		// With freight marked as included, ajustaTotal skips _valorFrete and the items keep the
		// share spread by the earlier incluirRateioFrete; only setFreteIncluso spreads it again.
		_valorFrete = valor;
		ajustaTotal();
	}

	public BigDecimal getValorFrete() {
		return _valorFrete;
	}

	////////////////////////////////////////
	/////SITUACAO/////
	////////////////////////////////////////
	public void setSituacao(int situacao) {
		_situacao = situacao;
	}

	public int getSituacao() {
		return _situacao;
	}

	////////////////////////////////////////
	/////VALOR TOTAL/////
	////////////////////////////////////////
	public BigDecimal getValorTotal() {
		return _valorTotal;
	}

	/**
	 * Each item receives the current total and the freight to work out its own share, then the
	 * product value, IPI and total are recomputed from the updated items. It is public and does
	 * not touch _freteIncluso itself.
	 */
	public void incluirRateioFrete(BigDecimal valorFrete) {
		for (PedidoItem elem : _listaItens) {
			elem.incluirFreteIncluso(_valorTotal, valorFrete);
		}
		ajustaValorProdutos();
		ajustaTotal();
	}

	/**
	 * Asks each item to drop its freight share, then recomputes the product value, IPI and total.
	 */
	public void eliminarRateioFrete() {
		for (PedidoItem elem : _listaItens) {
			elem.eliminarFreteIncluso();
		}
		ajustaValorProdutos();
		ajustaTotal();
	}

	////////////////////////////////////////
	/////PRODUTOS E QUANTIDADE/////
	////////////////////////////////////////
	public PedidoProdutoQuantidade[] getProdutosQuantidade() {
		// Returns null, not an empty array, when there are no items. The array holds the same
		// objects as the internal list, so changing an element changes the order's summary until
		// the next rebuild.
		PedidoProdutoQuantidade[] produtosQtd = null;
		if (_listaProdutosQuantidades.size() > 0) {
			produtosQtd = new PedidoProdutoQuantidade[_listaProdutosQuantidades.size()];
			int i = 0;
			for (PedidoProdutoQuantidade item : _listaProdutosQuantidades) {
				produtosQtd[i] = item;
				i++;
			}
		}
		return produtosQtd;
	}

	////////////////////////////////////////
	/////EMBALAGENS E QUANTIDADE/////
	////////////////////////////////////////
	public PedidoEmbalagemQuantidade[] getEmbalagensQuantidade() {
		// Same contract as getProdutosQuantidade: null when no item has packaging, with elements
		// shared with the internal list.
		PedidoEmbalagemQuantidade[] embalagensQtd = null;
		if (_listaEmbalagensQuantidades.size() > 0) {
			embalagensQtd = new PedidoEmbalagemQuantidade[_listaEmbalagensQuantidades.size()];
			int i = 0;
			for (PedidoEmbalagemQuantidade item : _listaEmbalagensQuantidades) {
				embalagensQtd[i] = item;
				i++;
			}
		}
		return embalagensQtd;
	}

	////////////////////////////////////////
	/////FRETE POR CONTA/////
	////////////////////////////////////////
	public int getTransportadorFrete() {
		return _transportadorFrete;
	}

	public void setTransportadorFrete(int fretePorConta) {
		// The freight mode feeds ajustaMargem, which counts freight as cost only for mode 1, so
		// the total and margin are recalculated.
		_transportadorFrete = fretePorConta;
		ajustaTotal();
	}

	/**
	 * Retorna o peso liquido total do movimento de acordo com o peso liquido de
	 * cada embalagem que foi definida pela quantidade de volumes
	 */
	public BigDecimal getPesoLiquido() {
		// Zero when no item has packaging, since getEmbalagensQuantidade then returns null.
		BigDecimal peso = BigDecimal.ZERO;
		PedidoEmbalagemQuantidade[] embs = getEmbalagensQuantidade();
		if (embs != null) {
			for (int i = 0; i < embs.length; i++) {
				PedidoEmbalagemQuantidade pedEmb = embs[i];
				peso = peso.add(pedEmb.getPesoLiquido());
			}
		}
		return peso;
	}

	/**
	 * Retorna o peso bruto total do movimento de acordo com o peso bruto de cada
	 * embalagem que foi calculado com a conversao para Kg.
	 */
	public BigDecimal getPesoBruto() {
		// Each entry's gross weight is its net weight plus packaging weight times volumes, as
		// built in ajustaListaEmbalagens.
		BigDecimal peso = BigDecimal.ZERO;
		PedidoEmbalagemQuantidade[] embs = getEmbalagensQuantidade();
		if (embs != null) {
			for (int i = 0; i < embs.length; i++) {
				PedidoEmbalagemQuantidade pedEmb = embs[i];
				peso = peso.add(pedEmb.getPesoBruto());
			}
		}
		return peso;
	}

	/**
	 * Sums the item totals into _valorProdutos and the non-null item IPI values into _ipiValor,
	 * both rebuilt from zero; a null item total would throw NullPointerException from add.
	 */
	private void ajustaValorProdutos() {
		BigDecimal valor = new BigDecimal(0);
		_ipiValor = BigDecimal.ZERO;
		for (PedidoItem item : _listaItens) {
			valor = valor.add(item.getValorTotal());
			if (item.getIpiValor() != null) {
				_ipiValor = _ipiValor.add(item.getIpiValor());
			}
		}
		_valorProdutos = valor;
	}

	/**
	 * Rebuilds _valorTotal as products minus discount, plus freight unless included, plus IPI and
	 * expenses, then adds encargos as a percentage of that running sum, then ICMS ST. Example:
	 * products 1000, freight 50, IPI 100, encargos 2, no discount or expenses: 1150 × 0.02 =
	 * 23.00, so the total is 1173.00 plus any ICMS ST.
	 */
	private void ajustaTotal() {
		// The previous total, with null treated as zero, is kept to decide below whether the
		// installments need re-splitting.
		BigDecimal valorTotalAnterior = this.getValorTotal();
		BigDecimal valorFatura = BigDecimal.ZERO;
		if (valorTotalAnterior == null) {
			valorTotalAnterior = BigDecimal.ZERO;
		}
		_valorTotal = new BigDecimal(0);
		_valorTotal = _valorTotal.add(_valorProdutos);
		if (_valorDesconto != null) {
			_valorTotal = _valorTotal.subtract(_valorDesconto);
		}
		_freteSomadoTotal = false;
		if (_valorFrete != null && this.isFreteIncluso() == false) {
			_valorTotal = _valorTotal.add(_valorFrete);
			_freteSomadoTotal = true;
		}
		// ajustaMargem reads products, freight and freight paid but not _valorTotal, so its
		// position among these steps does not change the margin.
		ajustaMargem();
		_valorTotal = _valorTotal.add(_ipiValor);
		if (_despesas != null) {
			_valorTotal = _valorTotal.add(_despesas);
		}
		if (_encargos != null) {
			// Dividing by 100 always terminates, so the divide without a scale cannot throw; only
			// the increase is rounded, to 2 places HALF_DOWN.
			BigDecimal acrescimo = _valorTotal.multiply(_encargos.divide(BigDecimal.valueOf(100)));
			_valorTotal = _valorTotal.add(acrescimo.setScale(2, RoundingMode.HALF_DOWN));
		}
		if (_icmsst != null) {
			_valorTotal = _valorTotal.add(_icmsst);
		}
		// Same rule as getValorFatura: items with operation AMOSTRA are left out of the amount split
		// into installments. Keep both in step.
		valorFatura = valorFatura.add(_valorTotal);
		for (int i = 0; i < getNumeroItens(); i++) {
			PedidoItem item = getItem(i);
			if (item.getOperacao() == PedidoItem.Operacao.AMOSTRA) {
				valorFatura = valorFatura.subtract(item.getValorTotal());
			}
		}
		// A re-split happens only when installments exist and the total changed; an unchanged
		// total leaves installment values set elsewhere untouched.
		if (getNumeroParcelas() > 0 && valorTotalAnterior.compareTo(_valorTotal) != 0) {
			BigDecimal soma = BigDecimal.ZERO;
			// Example: a billable 100.00 over 3 installments gives 33.33 each (2 places,
			// HALF_DOWN) and a sum of 99.99, and the 0.01 left over goes to the first installment,
			// making it 33.34.
			BigDecimal valor = valorFatura.divide(BigDecimal.valueOf(getNumeroParcelas()), 2,
					RoundingMode.HALF_DOWN);
			for (int i = 0; i < getNumeroParcelas(); i++) {
				soma = soma.add(valor);
				this.getParcela(i).setValor(valor);
			}
			// The difference is negative when rounding went up. For example, 100.00 over 6 gives
			// 16.67 each, summing to 100.02, so the first installment drops to 16.65.
			BigDecimal dif = valorFatura.subtract(soma);
			this.getParcela(0).setValor(this.getParcela(0).getValor().add(dif));
		}
	}

	/**
	 * Runs the checks in a fixed order, and only the first failure sets its message through
	 * setDescricaoErro: items present, each item consistent, client, installments, then
	 * salesperson. Returns true only when every check passes.
	 */
	protected boolean verificarConsistencias() {
		boolean ok = true;
		if (_listaItens.size() == 0) {
			ok = false;
			setDescricaoErro("Produtos não informados!");
		}
		if (ok == true) {
			int numItens = getNumeroItens();
			int i = 0;
			// Reached only when the list is non-empty, so getItem(0) is in range; the loop stops
			// at the first inconsistent item.
			do {
				PedidoItem item = getItem(i);
				ok = item.getDadosConsistentes();
				if (ok == false) {
					setDescricaoErro(item.getDescricaoErro());
				}
				i++;
			} while (i < numItens && ok == true);
		}
		if (ok == true && _terceiro == null) {
			ok = false;
			setDescricaoErro("Cliente não informado!");
		}
		// An order flagged through setAmostra may have no installments.
		if (ok == true && _listaParcelas.size() == 0 && !_amostra) {
			ok = false;
			setDescricaoErro("Condição de pagamento não informada!");
		}
		if (ok == true && _representante == null) {
			ok = false;
			setDescricaoErro("Vendedor não informado!");
		}
		return ok;
	}

	/**
	 * Margin as a percentage markup of revenue over cost. Revenue is the product value, less
	 * freight when freight is included. Cost is each item's cost price times its quantity, plus
	 * freight when it is not included and the freight mode is 1, plus freight paid. Example:
	 * revenue 1200 and cost 1000 give 1.2000, minus 1 is 0.2000, times 100 is 20.00. The margin
	 * stays zero when the cost is zero.
	 */
	private void ajustaMargem() {
		BigDecimal valorProdutos = getValorProdutos();
		BigDecimal valorCustoProdutos = BigDecimal.ZERO;
		_margem = BigDecimal.ZERO;
		BigDecimal custoItem = BigDecimal.ZERO;
		BigDecimal precoCusto = BigDecimal.ZERO;

		for (int i = 0; i < this.getNumeroItens(); i++) {
			PedidoItem item = this.getItem(i);
			precoCusto = item.getPrecoCusto();
			// TROCA and FATURADA items use the bulk cost price when it is positive; otherwise the
			// item's own cost price is kept.
			if ((item.getModEmbalagens() == Embalagens.TROCA || item.getModEmbalagens() == Embalagens.FATURADA) && item.getPrecoCustoGranel() != null
					&& item.getPrecoCustoGranel().compareTo(ZERO) > 0) {
				precoCusto = item.getPrecoCustoGranel();
			}
			// When the item's unit differs from the product's unit, the cost price is passed to
			// UnidadeMedidaConversao as the input amount and converted to the product's unit; it
			// is then multiplied by the item's quantity as given.
			if (item.getUnidade().getId() != item.getProduto().getUnidade().getId()) {
				UnidadeMedidaConversao conversao = new UnidadeMedidaConversao();
				conversao.setEntrada(item.getProduto(), item.getUnidade(), precoCusto);
				conversao.setSaida(item.getProduto().getUnidade());
				precoCusto = conversao.getQuantidade();
			}
			// An item whose cost price ends up null adds nothing to the cost.
			if (precoCusto != null) {
				custoItem = precoCusto.multiply(item.getQuantidade());
				valorCustoProdutos = valorCustoProdutos.add(custoItem);
			}
		}
		if (this.isFreteIncluso() == false) {
			if (this.getValorFrete() != null && this.getValorFrete().compareTo(ZERO) > 0
					&& getTransportadorFrete() == 1) {
				valorCustoProdutos = valorCustoProdutos.add(this.getValorFrete());
			}
		} else {
			if (this.getValorFrete() != null && this.getValorFrete().compareTo(ZERO) > 0) {
				if (valorProdutos != null) {
					// With freight included, freight is taken off the revenue side instead of
					// being added to cost.
					valorProdutos = valorProdutos.subtract(this.getValorFrete());
				}
			}
		}
		if (getFretePago() != null && getFretePago().compareTo(ZERO) > 0) {
			valorCustoProdutos = valorCustoProdutos.add(getFretePago());
		}
		if (valorProdutos != null && valorCustoProdutos != null && valorCustoProdutos.compareTo(ZERO) > 0) {
			// The ratio is kept at 4 places before conversion, so the margin moves in steps of
			// 0.01 percent.
			_margem = valorProdutos.divide(valorCustoProdutos, 4, RoundingMode.HALF_DOWN);
			_margem = _margem.subtract(BigDecimal.ONE);
			_margem = _margem.multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_DOWN);
		}
	}

	private void configurar() {
		// All three dates start at the moment of construction.
		_data = new Date();
		_faturamento = new Date();
		_entrega = new Date();
		_valorProdutos = new BigDecimal(0);
		_valorDesconto = new BigDecimal(0);
		_valorFrete = new BigDecimal(0);
		_valorTotal = new BigDecimal(0);
		_ipiValor = BigDecimal.ZERO;
		_situacao = Situacao.ABERTO;
		_listaItens = new ArrayList<PedidoItem>();
		_listaParcelas = new ArrayList<ParcelaPedido>();
		_listaProdutosQuantidades = new ArrayList<PedidoProdutoQuantidade>();
		_listaEmbalagensQuantidades = new ArrayList<PedidoEmbalagemQuantidade>();
	}

	/**
	 * Rebuilds the per-product totals from scratch, merging items with the same product id and
	 * unit id, so one product in two units gives two entries. Example: items of 10 kg and 5 kg of
	 * one product become one entry of 15 kg.
	 */
	private void ajustaListaProdutos() {
		_listaProdutosQuantidades.clear();
		for (PedidoItem itemPedido : _listaItens) {
			int pos = localizarProdutoQuantidade(itemPedido.getProduto(), itemPedido.getUnidade());
			if (pos == -1) {
				PedidoProdutoQuantidade produtoQtd = new PedidoProdutoQuantidade(itemPedido.getProduto(),
						itemPedido.getQuantidade(), itemPedido.getUnidade());
				_listaProdutosQuantidades.add(produtoQtd);
			} else {
				PedidoProdutoQuantidade produtoQtd = _listaProdutosQuantidades.get(pos);
				produtoQtd.addQuantidade(itemPedido.getQuantidade());
			}
		}
	}

	/**
	 * Linear search that returns the first matching index, or -1 when nothing matches or the list
	 * is empty.
	 */
	private int localizarProdutoQuantidade(Produto produto, UnidadeMedida unidade) {
		int pos = -1;
		if (_listaProdutosQuantidades.size() > 0) {
			int i = 0;
			do {
				if (_listaProdutosQuantidades.get(i).isProdutoIgual(produto, unidade)) {
					pos = i;
				}
				i++;
			} while (pos == -1 && i < _listaProdutosQuantidades.size());
		}
		return pos;
	}

	/**
	 * Rebuilds the per-packaging totals from items that have packaging: volumes are summed, net
	 * weight comes from calcularPesoItem and gross weight is net plus packaging weight times
	 * volumes. Example: 50 kg in a packaging weighing 0.5 over 2 volumes gives net 50 and gross
	 * 51.
	 */
	private void ajustaListaEmbalagens() {
		_listaEmbalagensQuantidades.clear();
		for (PedidoItem itemPedido : _listaItens) {
			if (itemPedido.getEmbalagem() != null) {
				BigDecimal peso = calcularPesoItem(itemPedido);
				BigDecimal pesoEmbalagem = calcularPesoEmbalagem(itemPedido);
				int pos = localizarEmbalagemQuantidade(itemPedido.getEmbalagem());
				if (pos == -1) {
					PedidoEmbalagemQuantidade embalagemQtd = new PedidoEmbalagemQuantidade(itemPedido.getEmbalagem(),
							itemPedido.getVolumes(), peso, peso.add(pesoEmbalagem));
					_listaEmbalagensQuantidades.add(embalagemQtd);
				} else {
					PedidoEmbalagemQuantidade embalagemQtd = _listaEmbalagensQuantidades.get(pos);
					embalagemQtd.addQuantidade(itemPedido.getVolumes(), peso, peso.add(pesoEmbalagem));
				}
			}
		}
	}

	/**
	 * Same search as localizarProdutoQuantidade, matching by packaging id.
	 */
	private int localizarEmbalagemQuantidade(Embalagem embalagem) {
		int pos = -1;
		if (_listaEmbalagensQuantidades.size() > 0) {
			int i = 0;
			do {
				if (_listaEmbalagensQuantidades.get(i).isEmbalagemIgual(embalagem)) {
					pos = i;
				}
				i++;
			} while (pos == -1 && i < _listaEmbalagensQuantidades.size());
		}
		return pos;
	}

	/**
	 * Running quantity of one product in one unit; as a non-static inner class, each instance
	 * belongs to an enclosing Pedido.
	 */
	public class PedidoProdutoQuantidade {
		private Produto _produto;
		private BigDecimal _quantidade;
		private UnidadeMedida _unidade;

		public PedidoProdutoQuantidade() {
		}

		public PedidoProdutoQuantidade(Produto produto, BigDecimal quantidade, UnidadeMedida unidade) {
			_produto = produto;
			_quantidade = quantidade;
			_unidade = unidade;
		}

		public void setProduto(Produto produto) {
			_produto = produto;
		}

		public Produto getProduto() {
			return _produto;
		}

		public void setQuantidade(BigDecimal quantidade) {
			_quantidade = quantidade;
		}

		public BigDecimal getQuantidade() {
			return _quantidade;
		}

		public void setUnidade(UnidadeMedida unidade) {
			_unidade = unidade;
		}

		public UnidadeMedida getUnidade() {
			return _unidade;
		}

		/**
		 * False when either side's product or unit is null, so such entries never merge with
		 * others.
		 */
		public boolean isProdutoIgual(Produto produto, UnidadeMedida unidade) {
			boolean ok = false;
			if (_produto != null && _unidade != null && produto != null && unidade != null) {
				if (produto.getId() == _produto.getId() && unidade.getId() == _unidade.getId()) {
					ok = true;
				}
			}
			return ok;
		}

		/**
		 * A null current quantity takes the added value as it is.
		 */
		public void addQuantidade(BigDecimal quantidade) {
			if (_quantidade == null) {
				_quantidade = quantidade;
			} else {
				_quantidade = _quantidade.add(quantidade);
			}
		}
	}

	/**
	 * Running volumes and net and gross weights for one packaging, built by ajustaListaEmbalagens.
	 */
	public class PedidoEmbalagemQuantidade {
		private Embalagem _embalagem;
		private BigDecimal _quantidade;
		private BigDecimal _pesoLiquido;
		private BigDecimal _pesoBruto;

		public PedidoEmbalagemQuantidade() {
		}

		public PedidoEmbalagemQuantidade(Embalagem embalagem, BigDecimal quantidade, BigDecimal liquido,
				BigDecimal bruto) {
			_embalagem = embalagem;
			_quantidade = quantidade;
			_pesoLiquido = liquido;
			_pesoBruto = bruto;
		}

		public void setEmbalagem(Embalagem embalagem) {
			_embalagem = embalagem;
		}

		public Embalagem getEmbalagem() {
			return _embalagem;
		}

		public void setQuantidade(BigDecimal quantidade) {
			_quantidade = quantidade;
		}

		public BigDecimal getQuantidade() {
			return _quantidade;
		}

		public void setPesoLiquido(BigDecimal peso) {
			_pesoLiquido = peso;
		}

		public BigDecimal getPesoLiquido() {
			return _pesoLiquido;
		}

		public void setPesoBruto(BigDecimal peso) {
			_pesoBruto = peso;
		}

		public BigDecimal getPesoBruto() {
			return _pesoBruto;
		}

		/**
		 * Matches by id, and returns false when either packaging is null.
		 */
		public boolean isEmbalagemIgual(Embalagem embalagem) {
			boolean ok = false;
			if (_embalagem != null && embalagem != null) {
				if (embalagem.getId() == _embalagem.getId()) {
					ok = true;
				}
			}
			return ok;
		}

		/**
		 * Each of the three sums starts from the first value given while it is still null.
		 */
		public void addQuantidade(BigDecimal quantidade, BigDecimal liquido, BigDecimal bruto) {
			if (_quantidade == null) {
				_quantidade = quantidade;
			} else {
				_quantidade = _quantidade.add(quantidade);
			}
			if (this._pesoLiquido == null) {
				this._pesoLiquido = liquido;
			} else {
				this._pesoLiquido = this._pesoLiquido.add(liquido);
			}
			if (this._pesoBruto == null) {
				this._pesoBruto = bruto;
			} else {
				this._pesoBruto = this._pesoBruto.add(bruto);
			}
		}
	}

	/**
	 * Faz a conversão do item para quilos
	 */
	private BigDecimal calcularPesoItem(PedidoItem item) {
		final long UNIDADE_LITRO = 3;
		final long UNIDADE_KG = 2;
		BigDecimal peso = BigDecimal.ZERO;
		// Zero for an item without packaging, though ajustaListaEmbalagens calls this only for
		// items that have one.
		if (item.getEmbalagem() != null) {
			peso = item.getQuantidade();
			// The quantity is used as the weight unchanged unless the unit id is UNIDADE_LITRO and
			// the product has a positive average density. It is then converted to UNIDADE_KG, and
			// the quantity is kept if setSaida fails.
			if (item.getUnidade().getId() == UNIDADE_LITRO) {
				if (item.getProduto().getDensidadeMedia() != null
						&& item.getProduto().getDensidadeMedia().compareTo(BigDecimal.ZERO) > 0) {
					UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
					conv.setEntrada(item.getProduto(), item.getUnidade(), item.getQuantidade());
					if (conv.setSaida(UNIDADE_KG) == true) {
						peso = conv.getQuantidade();
					}
				}
			}
		}
		return peso;
	}

	/**
	 * Retorna o peso total das embalagens de acordo com a quantidade de volume
	 * informada no item.
	 */
	private BigDecimal calcularPesoEmbalagem(PedidoItem item) {
		BigDecimal peso = BigDecimal.ZERO;
		if (item.getEmbalagem() != null) {
			// Zero when the packaging has no weight set.
			if (item.getEmbalagem().getPeso() != null) {
				BigDecimal pesoEmbalagem = item.getEmbalagem().getPeso();
				pesoEmbalagem = pesoEmbalagem.multiply(item.getVolumes());
				peso = peso.add(pesoEmbalagem);
			}
		}
		return peso;
	}
}
