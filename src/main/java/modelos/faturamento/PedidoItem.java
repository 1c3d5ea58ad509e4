/*
 * Models one order line (product, quantity, unit price, discount, packaging, lots, costs and
 * taxes) and keeps its derived values in step as inputs change. The setters for quantity, unit
 * price, discount and ICMS call ajustaTotal, which recomputes the line total, the IPI and the
 * margin. Quantity changes also run ajustaQuantidade, which derives the volume count and the open
 * quantity. When the unit is flagged as altered, the conversion getters express values in a second
 * unit through UnidadeMedidaConversao. incluirFreteIncluso and eliminarFreteIncluso work as a
 * pair: the first saves the pre-freight values that the second restores.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.Embalagem;
import modelos.Produto;
import modelos.ProdutoMarca;
import modelos.estoque.UnidadeMedidaConversao;

public class PedidoItem extends ModeloMovimento {
	
	/**
	 * Codes for the kind of operation held in _operacao; a new item starts as VENDA.
	 */
	public interface Operacao {
		int VENDA = 0;
		int AMOSTRA = 1;
		int ST = 2;		
	}

	public static enum Situacao {
		ABERTO, ENTREGUE, PARCIAL
	}

	/**
	 * Human-readable labels, paired by constant name with the keys in Campos.
	 */
	public static interface Dicas {
		String ID = "Código";
		String PRODUTO = "Produto";
		String PRODUTO_DESCRICAO = "Descrição completa do produto";
		String ENTREGA = "Data para entrega";
		String QUANTIDADE = "Quantidade";
		String QUANTIDADE_ABERTO = "Quantidade em aberto";
		String QUANTIDADE_ATENDIDA = "Quantidade atendida";
		String EMBALAGEM = "Embalagem";
		String CAPACIDADE = "Capacidade";
		String VOLUMES = "Volumes";
		String UNITARIO = "Preço unitário";
		String UNITARIO_CONVERSAO = "Valor unitário para unidade de conversão";
		String DESCONTO = "Valor de desconto";
		String OBS = "Observação";
		String TOTAL = "Valor total";
		String PRECO_LISTA = "Preço de lista";
		String UNITARIO_ORIGINAL = "Preço unitário sem rateios";
		String TOTAL_ORIGINAL = "Valor total sem rateios";
		String PRECO_CUSTO_ORIGINAL = "PrecoCustoOriginal";
		String PRECO_CUSTO = "Preço de custo";
		String PRECO_CUSTO_GRANEL = "Preço de custo sem embalagem";
		String IPI_PERCENTUAL = "Alíquota de IPI";
		String IPI_VALOR = "Valor de IPI";
		String MARGEM =	"Margem";
		String UNIDADE = "Unidade";
		String UNIDADE_ORIGINAL = "Unidade padrão do item";
		String SITUACAO = "Situação do item";
		String PRECO_SEM_FRETE = "Preço unitário sem frete";
		String VALOR_SEM_FRETE = "Valor total sem frete";
		String MODALIDADE_EMBALAGENS = "Modalidade das embalagens";
		String PIS_ISENTO = "Isenção de PIS";
		String COFINS_ISENTO = "Isenção de COFINS";
		String GRUPO_TRIBUTARIO = "Grupo Tributário";
		String UNIDADE_ALTERADA = "Unidade de medida alterada";
		String UNIDADE_CONVERSAO = "Unidade utilizada na conversão";
		String OPERACAO = "Operação";
		String MVA = "Margem valor agregado";
		String VALOR_ST = "Valor de ST";
	}

	public static interface Campos {
		String ID = "Id";
		String PRODUTO = "Produto";
		String PRODUTO_DESCRICAO = "ProdutoDescricao";
		String ENTREGA = "Entrega";
		String QUANTIDADE = "Quantidade";
		String QUANTIDADE_ABERTO = "QuantidadeAberto";
		String QUANTIDADE_ATENDIDA = "QuantidadeAtendida";
		String EMBALAGEM = "Embalagem";
		String CAPACIDADE = "Capacidade";
		String VOLUMES = "Volumes";
		String UNITARIO = "ValorUnitário";
		String UNITARIO_CONVERSAO = "ValorUnitarioConversao";
		String DESCONTO = "ValorDesconto";
		String OBS = "Observacao";
		String TOTAL = "ValorTotal";
		String PRECO_LISTA = "PrecoLista";
		String IPI_PERCENTUAL = "IpiPercentual";
		String IPI_VALOR = "IpiValor";
		String UNITARIO_ORIGINAL = "ValorUnitarioOriginal";
		String TOTAL_ORIGINAL = "ValorTotalOriginal";
		String PRECO_CUSTO_ORIGINAL = "PrecoCustoOriginal";
		String PRECO_CUSTO = "PrecoCusto";
		String PRECO_CUSTO_GRANEL = "PrecoCustoGranel";
		String MARGEM = "Margem";
		String UNIDADE = "Unidade";
		String UNIDADE_ORIGINAL = "UnidadeOriginal";
		String SITUACAO = "Situacao";
		String PRECO_SEM_FRETE = "PrecoSemFrete";
		String VALOR_SEM_FRETE = "ValorSemFrete";
		String MODALIDADE_EMBALAGENS = "ModalidadeEmbalagens";
		String PIS_ISENTO = "PISIsento";
		String COFINS_ISENTO = "COFINSIsento";
		String GRUPO_TRIBUTARIO = "GrupoTributario";
		String UNIDADE_ALTERADA = "UnidadeAlterada";
		String UNIDADE_CONVERSAO = "UnidadeConversao";
		String OPERACAO = "Operacao";
		String MVA = "MVA";
		String VALOR_ST = "ValorST";
	}

	/**
	 * Threshold for isMargemOk: a margin below -2 fails, and exactly -2 still passes.
	 */
	private final BigDecimal MARGEM_MINIMA = BigDecimal.valueOf(-2);

	private Produto _produto;
	private ProdutoMarca _produtoMarca;
	private String _produtoDescricao;
	private Date _entrega;
	private Embalagem _embalagem;
	private BigDecimal _capacidade;
	private BigDecimal _quantidade;
	private BigDecimal _quantidadeAtendida;
	private BigDecimal _quantidadeAberto;
	private BigDecimal _volumes;
	private BigDecimal _valorUnitario;
	private BigDecimal _valorUnitarioConversao;
	private BigDecimal _valorDesconto;
	private BigDecimal _valorTotal;
	private String _obs;
	private BigDecimal _precoLista;
	private BigDecimal _valorUnitarioOriginal;
	private BigDecimal _valorTotalOriginal;
	private BigDecimal _precoCustoOriginal;
	/**
	 * Each cost field has an ST twin that is set in the same call and stored without its own
	 * check.
	 */
	private BigDecimal _precoCustoOriginalST;
	private BigDecimal _precoCusto;
	private BigDecimal _precoCustoST;
	private BigDecimal _precoCustoGranel;
	private BigDecimal _precoCustoGranelST;
	private BigDecimal _margem;
	private MargemVenda _margemVenda;
	private UnidadeMedida _unidade;
	private UnidadeMedida _unidadeOriginal;
	private Situacao _situacao = Situacao.ABERTO;
	private boolean _utilizarPrecoGranel = false;
	private BigDecimal _precoSemFrete;
	private BigDecimal _valorSemFrete;
	/**
	 * Lots are kept in insertion order and addressed by their position in this list.
	 */
	private ArrayList<PedidoItemLote> _lotes;
	/**
	 * Starts as INCLUSA from Pedido.Embalagens.
	 */
	private int _modalidadeEmbalagens = Pedido.Embalagens.INCLUSA;
	private BigDecimal _ipiPercentual;
	private BigDecimal _ipiValor;
	private GrupoTributario _grupoTributario;
	private boolean _pisIsento;
	private boolean _cofinsIsento;
	private boolean _unidadeAlterada;
	private UnidadeMedida _unidadeConversao;
	private int _operacao = Operacao.VENDA;
	private BigDecimal _mva;
	private BigDecimal _valorST;

	/**
	 * configurar must run first, because the recalculating methods do arithmetic on the quantity,
	 * price, discount and total fields and would fail on null.
	 */
	public PedidoItem() {
		configurar();
	}

	/**
	 * The product must be non-null, since its unit is read at once into _unidadeOriginal. Call
	 * this before any quantity or price setter, because ajustaTotal reads the product's tax group.
	 */
	public void setProduto(Produto produto, String descricao) {
		_produto = produto;
		_produtoDescricao = descricao;
		_unidadeOriginal = produto.getUnidade();
	}
	
	public void setValorST(BigDecimal margem, BigDecimal valor) {
		_mva = margem;
		_valorST = valor;
	}
	
	public BigDecimal getValorST() {
		return _valorST;
	}
	
	public BigDecimal getMVA() {
		return _mva;
	}
	
	public void setUnidadeAlterada( boolean indicador ) {
		_unidadeAlterada = indicador;
	}
	
	public boolean isUnidadeAlterada() {
		return _unidadeAlterada;
	}
	
	public void setUnidadeConversao( UnidadeMedida unidade ) {
		_unidadeConversao = unidade;
	}
	
	public UnidadeMedida getUnidadeConversao() {
		return _unidadeConversao;
	}

	public void setOperacao(int operacao) {
		_operacao = operacao;
	}

	public int getOperacao() {
		return _operacao;
	}
	
	private void setProduto(Produto produto, String descricao, BigDecimal custo, BigDecimal custoST, BigDecimal aliquotaICMS) {
		setProduto(produto, descricao);
		_precoCusto = custo;
		_precoCustoST = custoST;
		_margemVenda.setICMS(aliquotaICMS);
	}

	public void setPISIsento(boolean indicador) {
		_pisIsento = indicador;
	}

	public boolean isPISIsento() {
		return _pisIsento;
	}

	public void setCOFINSIsento(boolean indicador) {
		_cofinsIsento = indicador;
	}

	public boolean isCOFINSIsento() {
		return _cofinsIsento;
	}

	public void setIpiPercentual(BigDecimal percentual) {
		_ipiPercentual = percentual;
	}

	public BigDecimal getIpiPercentual() {
		return _ipiPercentual;
	}

	public void setIpiValor(BigDecimal valor) {
		_ipiValor = valor;
	}

	public BigDecimal getIpiValor() {
		return _ipiValor;
	}

	public void setPrecoCustoGranel(BigDecimal preco, BigDecimal precoST) {
		_precoCustoGranel = preco;
		_precoCustoGranelST = precoST;
	}

	public BigDecimal getPrecoCustoGranel() {
		return _precoCustoGranel;
	}
	
	public BigDecimal getPrecoCustoGranelST() {
		return _precoCustoGranelST;
	}

	public void setPrecoSemFrete(BigDecimal unitario, BigDecimal valor) {
		_precoSemFrete = unitario;
		_valorSemFrete = valor;
	}
	
	public BigDecimal getPrecoSemFrete() {
		return _precoSemFrete;
	}	
	
	/**
	 * Same conversion as getQuantidadeConversao, applied to the pre-freight unit price; without
	 * the altered flag the stored value is returned unchanged.
	 */
	public BigDecimal getPrecoSemFreteConversao() {
		BigDecimal preco = _precoSemFrete;
		if( isUnidadeAlterada() ) {
			UnidadeMedidaConversao unidConv = new UnidadeMedidaConversao();
			unidConv.setEntrada(_produto, _unidade, preco);
			unidConv.setSaida(_unidadeConversao);
			preco = unidConv.getQuantidade();			
		}
		return preco;
	}	

	public BigDecimal getValorSemFrete() {
		return _valorSemFrete;
	}	

	public Produto getProduto() {
		return _produto;
	}

	public void setEmbalagem(Embalagem embalagem, BigDecimal capacidade) {
		_embalagem = embalagem;
		_capacidade = capacidade;
	}

	public void setUnidade(UnidadeMedida unidade) {
		_unidade = unidade;
	}

	public Embalagem getEmbalagem() {
		return _embalagem;
	}

	public BigDecimal getCapacidade() {
		return _capacidade;
	}
	
	/**
	 * Converts the packaging capacity from the item unit into the conversion unit when the unit is
	 * altered.
	 */
	public BigDecimal getCapacidadeConversao() {
		BigDecimal capacidade = _capacidade;
		if( isUnidadeAlterada() ) {
			UnidadeMedidaConversao unidConv = new UnidadeMedidaConversao();
			unidConv.setEntrada(_produto, _unidade, capacidade);
			unidConv.setSaida(_unidadeConversao);
			capacidade = unidConv.getQuantidade();			
		}
		return capacidade;
	}	

	public BigDecimal getVolumes() {
		return _volumes;
	}

	/**
	 * Null, zero or negative volume counts are ignored. Quantity becomes volumes × capacity, so
	 * _capacidade must already be set; setScale(4) has no rounding mode and throws if the product
	 * has more than four decimals. setQuantidade then runs ajustaQuantidade, which recomputes
	 * _volumes (3 volumes × capacity 20 = 60, and 60/20 gives 3 again).
	 */
	public void setVolumes(BigDecimal volumes) {
		if (volumes != null && volumes.compareTo(BigDecimal.ZERO) > 0) {
			_volumes = volumes;
			setQuantidade(_volumes.multiply(_capacidade).setScale(4));
		}
	}

	/**
	 * A margin that has never been computed (null) counts as acceptable.
	 */
	public boolean isMargemOk() {
		boolean ok = true;

		if (_margem != null && _margem.compareTo(MARGEM_MINIMA) < 0)
			ok = false;

		return ok;
	}

	public UnidadeMedida getUnidade() {
		return _unidade;
	}

	/**
	 * Gives the unit the values are expressed in for display: the conversion unit when altered,
	 * otherwise the item unit.
	 */
	public UnidadeMedida getUnidadeUtilizada() {
		UnidadeMedida unidade = _unidade;
		if( isUnidadeAlterada() )
			unidade = _unidadeConversao;
		return unidade;
	}
	
	public UnidadeMedida getUnidadeOriginal() {
		return _unidadeOriginal;
	}

	public String getDescricao() {
		return _produtoDescricao;
	}

	public void setUtilizarPrecoGranel(boolean indicador) {
		_utilizarPrecoGranel = indicador;
	}

	public boolean isUtilizarPrecoGranel() {
		return _utilizarPrecoGranel;
	}

	public void setEntrega(Date dias) {
		_entrega = dias;
	}

	public Date getEntrega() {
		return _entrega;
	}

	public void setModEmbalagens(int modalidade) {
		_modalidadeEmbalagens = modalidade;
	}

	public int getModEmbalagens() {
		return _modalidadeEmbalagens;
	}

	/**
	 * Replacing the quantity recomputes the total, IPI and margin first, then the volumes and the
	 * open quantity.
	 */
	public void setQuantidade(BigDecimal qtd) {
		_quantidade = qtd;
		ajustaTotal();
		ajustaQuantidade();
	}

	/**
	 * Only positive amounts are applied; zero or a negative amount leaves the quantity as it is
	 * and simply returns it.
	 */
	public BigDecimal addQuantidade(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidade = _quantidade.add(qtd);
			ajustaTotal();
			ajustaQuantidade();
		}
		return _quantidade;
	}

	public BigDecimal subQuantidade(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidade = _quantidade.subtract(qtd);
			ajustaTotal();
			ajustaQuantidade();
		}
		return _quantidade;
	}

	public BigDecimal getQuantidade() {
		return _quantidade;
	}
	
	/**
	 * Passes the quantity through UnidadeMedidaConversao from the item unit to the conversion
	 * unit. incluirFreteIncluso and eliminarFreteIncluso divide by this result, so it must not be
	 * zero there.
	 */
	public BigDecimal getQuantidadeConversao() {
		BigDecimal quantidade = _quantidade;
		if( isUnidadeAlterada() ) {
			UnidadeMedidaConversao unidConv = new UnidadeMedidaConversao();
			unidConv.setEntrada(_produto, _unidade, quantidade);
			unidConv.setSaida(_unidadeConversao);
			quantidade = unidConv.getQuantidade();			
		}
		return quantidade;
	}

	/**
	 * Whatever is set here is overwritten right away, because ajustaQuantidade recomputes the open
	 * quantity as quantity minus quantity attended.
	 */
	public void setQuantidadeAberto(BigDecimal qtd) {
		_quantidadeAberto = qtd;
		ajustaQuantidade();
	}

	/**
	 * As with the other add and sub methods, non-positive amounts are ignored. ajustaQuantidade
	 * then replaces the result with quantity minus attended, so the adjustment here does not
	 * survive.
	 */
	public BigDecimal addQuantidadeAberto(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidadeAberto = _quantidadeAberto.add(qtd);
			ajustaQuantidade();
		}
		return _quantidadeAberto;
	}

	public BigDecimal subQuantidadeAberto(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidadeAberto = _quantidadeAberto.subtract(qtd);
			ajustaQuantidade();
		}
		return _quantidadeAberto;
	}

	public BigDecimal getQuantidadeAberto() {
		return _quantidadeAberto;
	}

	/**
	 * Changing the attended quantity changes the open quantity, recomputed as quantity minus
	 * attended and floored at zero.
	 */
	public void setQuantidadeAtendida(BigDecimal qtd) {
		_quantidadeAtendida = qtd;
		ajustaQuantidade();
	}

	public BigDecimal addQuantidadeAtendida(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidadeAtendida = _quantidadeAtendida.add(qtd);
			ajustaQuantidade();
		}
		return _quantidadeAtendida;
	}

	public BigDecimal subQuantidadeAtendida(BigDecimal qtd) {
		if (qtd.compareTo(BigDecimal.ZERO) > 0) {
			_quantidadeAtendida = _quantidadeAtendida.subtract(qtd);
			ajustaQuantidade();
		}
		return _quantidadeAtendida;
	}

	public BigDecimal getQuantidadeAtendida() {
		return _quantidadeAtendida;
	}

	public void setPrecoLista(BigDecimal valor) {
		_precoLista = valor;
	}

	private BigDecimal ajustaPercentual(BigDecimal valor) {
		return BigDecimal.ONE.subtract(valor.divide(BigDecimal.valueOf(100), RoundingMode.HALF_UP));
	}

	public BigDecimal getPrecoLista() {
		return _precoLista;
	}
	
	public BigDecimal getPrecoListaConversao() {
		BigDecimal preco = _precoLista;
		if( isUnidadeAlterada() ) {
			UnidadeMedidaConversao unidConv = new UnidadeMedidaConversao();
			unidConv.setEntrada(_produto, _unidade, preco);
			unidConv.setSaida(_unidadeConversao);
			preco = unidConv.getQuantidade();			
		}
		return preco;
	}
	
	public BigDecimal getPrecoOriginal() {
		return _valorUnitarioOriginal;
	}

	/**
	 * The ICMS rate lives in MargemVenda, and the total is recomputed so the margin reflects it.
	 */
	public void setAliquotaICMS(BigDecimal aliquota) {
		_margemVenda.setICMS(aliquota);
		ajustaTotal();
	}

	/**
	 * The call is ignored unless valor is positive; valorST is stored alongside without a check of
	 * its own.
	 */
	public void setPrecoCusto(BigDecimal valor, BigDecimal valorST) {
		if (valor.compareTo(BigDecimal.ZERO) > 0) {
			_precoCusto = valor;
			_precoCustoST = valorST;
		}
	}
	
	/**
	 * The original cost and its ST twin are what calcularMargem passes to
	 * MargemVenda.getPrecoPadrao to get the base price.
	 */
	public void setPrecoCustoOriginal(BigDecimal valor, BigDecimal valorST) {
		if (valor.compareTo(BigDecimal.ZERO) > 0) {
			_precoCustoOriginal = valor;
			_precoCustoOriginalST = valorST;
		}
	}	

	public BigDecimal getPrecoCusto() {
		return _precoCusto;
	}
	
	public BigDecimal getPrecoCustoST() {
		return _precoCustoST;
	}

	public BigDecimal getPrecoCustoOriginal() {
		return _precoCustoOriginal;
	}

	public BigDecimal getPrecoCustoOriginalST() {
		return _precoCustoOriginalST;
	}

	public void setMargem(BigDecimal valor) {
		_margem = valor;
	}

	public BigDecimal getMargem() {
		return _margem;
	}

	/**
	 * Null, zero and negative prices are ignored. Without an altered unit, the price is stored at
	 * four decimals (HALF_DOWN) and the conversion price is reset to zero. With an altered unit,
	 * the given value is kept as the conversion price, and _valorUnitario becomes that value
	 * converted from _unidade to _unidadeConversao. Either way the total is then recomputed.
	 */
	public void setValorUnitario(BigDecimal valor) {
		if (valor != null && valor.compareTo(BigDecimal.ZERO) > 0) {
			if( !isUnidadeAlterada() ) {
				_valorUnitario = valor.setScale(4, RoundingMode.HALF_DOWN);
				_valorUnitarioConversao = BigDecimal.ZERO;
			}
			else {
				UnidadeMedidaConversao unidConv = new UnidadeMedidaConversao();
				unidConv.setEntrada(_produto, _unidade, valor);
				unidConv.setSaida(_unidadeConversao);
				_valorUnitario = unidConv.getQuantidade().setScale(4, RoundingMode.HALF_DOWN);
				_valorUnitarioConversao = valor.setScale(4, RoundingMode.HALF_DOWN);
			}				
			ajustaTotal();
		}
	}

	public BigDecimal getValorUnitario() {
		return _valorUnitario;
	}
	
	public BigDecimal getValorUnitarioConversao() {
		return _valorUnitarioConversao;
	}
	
	/**
	 * Zero is accepted, so a discount can be cleared; negative values are ignored. The discount is
	 * per unit and is subtracted from the unit price in ajustaTotal.
	 */
	public void setValorDesconto(BigDecimal valor) {
		if (valor.compareTo(BigDecimal.ZERO) >= 0) {
			_valorDesconto = valor;
			ajustaTotal();
		}
	}

	public BigDecimal getValorDesconto() {
		return _valorDesconto;
	}

	public void setObs(String texto) {
		_obs = texto;
	}

	public String getObs() {
		return _obs;
	}

	public void setGrupoTributario(GrupoTributario grupo) {
		_grupoTributario = grupo;
	}

	public GrupoTributario getGrupoTributario() {
		return _grupoTributario;
	}

	public BigDecimal getValorTotal() {
		return _valorTotal;
	}
	
	public BigDecimal getValorTotalOriginal() {
		return _valorTotalOriginal;
	}

	/**
	 * Saves the current unit price and total as pre-freight values so eliminarFreteIncluso can
	 * restore them. Example: line total 100.00, freight 20.00, order total 400.00 gives a share of
	 * 100 × 20 / 400 = 5.00 and a total of 105.00; with quantity 10 the unit price becomes
	 * 10.5000. A zero totalPedido makes the division throw.
	 */
	public void incluirFreteIncluso(BigDecimal totalPedido, BigDecimal valorFrete) {
		_precoSemFrete = BigDecimal.ZERO;
		_valorSemFrete = BigDecimal.ZERO;

		_precoSemFrete = _precoSemFrete.add(_valorUnitario);
		_valorSemFrete = _valorSemFrete.add(_valorTotal);

		// valor do rateio = (valor do item x frete) / valor total
		BigDecimal valorRateio = _valorTotal.multiply(valorFrete);
		valorRateio = valorRateio.divide(totalPedido, 2, RoundingMode.HALF_DOWN);

		_valorTotal = _valorTotal.add(valorRateio);		
		// setValorUnitario runs ajustaTotal again, so the final total is qty × rounded unit minus
		// discount, not exactly the sum computed above. It takes the price in the conversion unit
		// when the unit was altered, so the total is divided by the quantity in that unit.
		setValorUnitario(_valorTotal.divide(getQuantidadeConversao(), 4, RoundingMode.HALF_DOWN));
	}

	/**
	 * Must follow incluirFreteIncluso, since it relies on the pre-freight price and total that
	 * call saved.
	 */
	public void eliminarFreteIncluso() {
		setValorUnitario(new BigDecimal(0));
		_valorTotal = new BigDecimal(0);

		// The saved price is in the item's unit; with the unit altered, setValorUnitario takes it
		// in the conversion unit.
		BigDecimal preco = _precoSemFrete;
		if (isUnidadeAlterada())
			preco = _precoSemFrete.multiply(_quantidade).divide(getQuantidadeConversao(), 4, RoundingMode.HALF_DOWN);
		setValorUnitario(preco);
		// Assigned after setValorUnitario so that the exact saved total replaces the one
		// ajustaTotal just recomputed from the rounded price.
		_valorTotal = _valorSemFrete;

		// Clearing the saved values means a second call restores a zero price, which
		// setValorUnitario ignores.
		_precoSemFrete = new BigDecimal(0);
		_valorSemFrete = new BigDecimal(0);
	}

	public int getNumeroLotes() {
		return _lotes.size();
	}

	public void adicionaLote(PedidoItemLote lote) {
		if (lote != null)
			_lotes.add(lote);
	}

	/**
	 * Removing a lot shifts the lots after it down by one position.
	 */
	public void eliminaLote(int numero) {
		if (numero < _lotes.size())
			_lotes.remove(numero);
	}

	public void eliminaLotes() {
		_lotes.clear();
	}

	/**
	 * Replaces a lot in place; a null lot, or an index at or past the end, leaves the list
	 * unchanged.
	 */
	public void alteraLote(int numero, PedidoItemLote lote) {
		if (numero < _lotes.size() && lote != null)
			_lotes.set(numero, lote);
	}

	/**
	 * Unlike the other lot methods, an index out of range is not checked here, so ArrayList
	 * throws.
	 */
	public PedidoItemLote getLote(int numero) {
		return _lotes.get(numero);
	}

	/**
	 * Subtracts the per-unit discount from the unit price at four decimals, then multiplies by the
	 * quantity at two. Example: price 10.5, discount 0.5 and quantity 3 give 10.0000 × 3 = 30.00.
	 * The original total always mirrors this value. The item's own tax group, when set, overrides
	 * the product's; with an IPI rate of 10, IPI is 30.00 × 0.1 = 3.00. With no IPI rate, the
	 * earlier IPI fields are kept as they were.
	 */
	private void ajustaTotal() {
		BigDecimal unitario = getValorUnitario().subtract(_valorDesconto).setScale(4, RoundingMode.HALF_DOWN);
		_valorTotal = getQuantidade().multiply(unitario).setScale(2, RoundingMode.HALF_DOWN);

		_valorTotalOriginal = new BigDecimal(0);
		_valorTotalOriginal = _valorTotalOriginal.add(_valorTotal).setScale(2, RoundingMode.HALF_DOWN);

		GrupoTributario trib = _produto.getGrupoTributario();
		if (getGrupoTributario() != null)
			trib = getGrupoTributario();

		if (trib.getIpiAliquota() != null) {
			BigDecimal aliquota = trib.getIpiAliquota().divide(BigDecimal.valueOf(100));
			setIpiPercentual(trib.getIpiAliquota());
			setIpiValor(_valorTotal.multiply(aliquota).setScale(2, RoundingMode.HALF_DOWN));
		}

		calcularMargem(trib);
	}

	private void ajustaQuantidade() {
		_volumes = BigDecimal.ZERO;
		// Volumes are counted only when a packaging is set and the quantity is at least one full
		// capacity and an exact multiple of it. Quantity 60 with capacity 20 gives 3, while 50
		// leaves a remainder of 10 and gives 0.
		if (_embalagem != null && _quantidade.compareTo(_capacidade) >= 0) {
			BigDecimal[] resultado = _quantidade.divideAndRemainder(_capacidade);

			if (resultado[1].compareTo(BigDecimal.ZERO) == 0) {
				_volumes = resultado[0];
			}
		}

		// Open quantity is quantity minus quantity attended, floored at zero, so over-delivery
		// never produces a negative open balance.
		BigDecimal emAberto = new BigDecimal(0);
		emAberto = emAberto.add(_quantidade);
		emAberto = emAberto.subtract(_quantidadeAtendida);
		if (emAberto.compareTo(BigDecimal.ZERO) < 0)
			emAberto = new BigDecimal(0);
		_quantidadeAberto = emAberto;
	}

	/**
	 * Checks run in order and stop at the first failure, whose message is recorded with
	 * setDescricaoErro. A line with packaging needs a positive volume count, which
	 * ajustaQuantidade gives only for exact multiples of the capacity.
	 */
	protected boolean verificarConsistencias() {
		boolean ok = true;

		if (_produto == null) {
			ok = false;
			setDescricaoErro("Produto não informado!");
		}

		if (ok && _quantidade.compareTo(BigDecimal.ZERO) == 0) {
			ok = false;
			setDescricaoErro("Quantidade não informada!");
		}

		if (ok && _valorUnitario.compareTo(BigDecimal.ZERO) == 0) {
			ok = false;
			setDescricaoErro("Preço unitário não informado!");
		}

		if (ok && _embalagem != null && (_volumes == null || _volumes.compareTo(BigDecimal.ZERO) <= 0)) {
			ok = false;
			setDescricaoErro("Quantidade incorreta!");
		}

		return ok;
	}

	/**
	 * Quantities, price, discount and total start at zero, and the lot list and MargemVenda are
	 * created here. Capacity and cost fields stay null until they are set.
	 */
	private void configurar() {
		_produto = null;
		_produtoMarca = null;
		_quantidade = new BigDecimal(0);
		_quantidadeAberto = new BigDecimal(0);
		_quantidadeAtendida = new BigDecimal(0);
		_valorUnitario = new BigDecimal(0);
		_valorDesconto = new BigDecimal(0);
		_valorTotal = new BigDecimal(0);
		_margemVenda = new MargemVenda();
		_lotes = new ArrayList<PedidoItemLote>();
	}

	/**
	 * Recomputes the margin without touching the totals, using the same choice of tax group as
	 * ajustaTotal.
	 */
	public void calcularMargem() {
		GrupoTributario trib = _produto.getGrupoTributario();
		if (getGrupoTributario() != null)
			trib = getGrupoTributario();
		calcularMargem(trib);
	}

	/**
	 * The base price comes from MargemVenda using the original cost. When the item unit differs by
	 * id from the product's unit, that base is converted from the item unit to the product's unit.
	 * Margin = (unit price / base − 1) × 100; for example, 12.00 over a base of 10.00 gives 0.2000
	 * − 1 → 20.0000. If the base or the unit price is null or not positive, the previous margin is
	 * left as it was.
	 */
	private void calcularMargem(GrupoTributario grupoTrib) {
		BigDecimal precoBase = _margemVenda.getPrecoPadrao(grupoTrib, isPISIsento(), isCOFINSIsento(), _precoCustoOriginal, _precoCustoOriginalST);

		System.out.println("Custo Original " + _precoCustoOriginal);
		System.out.println("Grupo " + grupoTrib.getId());
		System.out.println("PIS " + isPISIsento());
		System.out.println("COFINS " + isCOFINSIsento());
		System.out.println("Preco Base " + precoBase);			
		
		if( _unidade != null ) {
			System.out.println("Unidade " + _unidade.getSigla());
			if( getUnidade().getId() != _produto.getUnidade().getId() ) {
				UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
				conv.setEntrada(_produto, _unidade, precoBase);
				conv.setSaida(_produto.getUnidade());
				precoBase = conv.getQuantidade();
				System.out.println("Unidade Conv" + precoBase);
			}
		}

		if (precoBase != null 
				&& precoBase.compareTo(BigDecimal.ZERO) > 0 
				&& _valorUnitario != null
				&& _valorUnitario.compareTo(BigDecimal.ZERO) > 0 ) {
			System.out.println("Valor unitario " + _valorUnitario);
			_margem = _valorUnitario.divide(precoBase, 4, RoundingMode.HALF_DOWN);
			_margem = _margem.subtract(BigDecimal.ONE);
			_margem = _margem.multiply(BigDecimal.valueOf(100));
			System.out.println("Margem " + _margem);
		}			
	}
}
