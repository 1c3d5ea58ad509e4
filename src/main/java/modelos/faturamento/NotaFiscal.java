/*
 * Builds an outgoing fiscal note from a sales order, from a list of packaging quantities, or from
 * an earlier note, and fills items, taxes, carrier, installments and notes on the inherited note
 * model. Each constructor sets the number and fiscal operation first, then runs one lerDados path,
 * which stores the customer's state sales ICMS rate in _aliquotaICMS before any item is taxed.
 * calcularIPI, calcularICMS(item) and calcularFreteItem read the note-level IPI and ICMS totals,
 * fold in the item's amounts and write the totals back. In the order path, freight is split over
 * the items only after their ICMS is set, and corrigirBaseFrete then adds each taxable item's
 * freight share to its ICMS base.
 */
package modelos.faturamento;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NotaFiscalEmitidaParcela;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Titulo;
import br.com.codigocerto.modelos.faturamento.NotaFiscalVolume;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.EmbalagemMovimento;
import modelos.NotaEmbalagemQuantidade;
import modelos.Produto;

public class NotaFiscal extends br.com.codigocerto.modelos.faturamento.NotaFiscal {

	private final long 	_PORTADOR_PADRAO		   	= 1;
	
    /**
     * Id of the order the note was read from. Only the order paths set it; notes built from
     * packaging or another note keep the default.
     */
    private long		_idPedido;
    /**
     * Sales ICMS rate, as a percentage, of the state in the customer's address. Every lerDados
     * path sets it before items are built, because calcularICMS multiplies item totals by it and
     * would fail while it is still null.
     */
    private BigDecimal	_aliquotaICMS;
    
	/**
	 * Leaves every field for the caller to fill; no lerDados path runs.
	 */
	public NotaFiscal() {
	}
	
	/**
	 * No number is set here, so installment titles copy whatever getNumero returns at this point.
	 * The operation must be set before lerDadosPedido, because items, nature and installments read
	 * it.
	 */
	public NotaFiscal(OperacaoFiscal operacao, Pedido pedido) {
		super();
		
		setOperacaoFiscal(operacao);
		lerDadosPedido(pedido);
	}

	public NotaFiscal(OperacaoFiscal operacao, Pedido pedido, String numero) {
		super();

		// The number arrives as text and is converted to a long. It is set before the order is
		// read because lerDadosPedidoFatura copies getNumero into each installment and title.
		ConversorTipos	conv;
		conv = new ConversorTipos();
		conv.setValorBase(numero);
		setNumero(conv.getLong());

		setOperacaoFiscal(operacao);
		lerDadosPedido(pedido);
	}
	
	/**
	 * Same ordering as above: the number is set first, because lerDadosEmbalagensFatura copies it
	 * into the single installment.
	 */
	public NotaFiscal(OperacaoFiscal operacao, Pedido pedido, ArrayList<NotaEmbalagemQuantidade> embalagens, String numero) {
		super();

		ConversorTipos	conv;
		conv = new ConversorTipos();
		conv.setValorBase(numero);
		setNumero(conv.getLong());

		setOperacaoFiscal(operacao);
		lerDadosPedidoEmbalagens(pedido, embalagens);		
	}

	/**
	 * Builds a note from an earlier one, taking its series, third party, items and carrier. No
	 * installments are created on this path.
	 */
	public NotaFiscal(OperacaoFiscal operacao, NotaFiscal notaOriginal, String numero) {
		super();
		
		ConversorTipos	conv;
		conv = new ConversorTipos();
		conv.setValorBase(numero);
		setNumero(conv.getLong());
		
		setOperacaoFiscal(operacao);
		lerDadosNotaOriginal(notaOriginal);
	}
	
	/**
	 * Packaging note tied to an earlier note. The number comes first so that the installment built
	 * in lerDadosEmbalagensFatura carries it.
	 */
	public NotaFiscal(OperacaoFiscal operacao, NotaFiscal notaOriginal, ArrayList<NotaEmbalagemQuantidade> embalagens, String numero) {
		super();

		ConversorTipos	conv;
		conv = new ConversorTipos();
		conv.setValorBase(numero);		
		setNumero(conv.getLong());
		
		setOperacaoFiscal(operacao);
		lerDadosNotaEmbalagens(notaOriginal, embalagens);		
	}

	
	public long getIdPedido() {
		return _idPedido;
	}

	public void setIdPedido(long id) {
		_idPedido = id;
	}


	/**
	 * Order path. Items are read and taxed first, then freight bases are corrected, then nature,
	 * carrier, installments and volumes follow. The emission date must exist before
	 * lerDadosPedidoFatura, because PRAZO due dates count from it.
	 */
	private void lerDadosPedido(Pedido pedido) {
		setSerie("1");
		
		setIdPedido(pedido.getId());
		
		// infNFE
		setTerceiro(pedido.getCliente());
		setEmissao(new Date());
		
		// salvar aliquota ICMS
		_aliquotaICMS = pedido.getCliente().getEndereco().getEstado().getICMSVenda();
		
		// ler Itens do Pedido
		lerDadosPedidoItens(pedido);

		// corrigir bases de frete
		corrigirBaseFrete(pedido);
		
		// dados natureza de operacao
		setNatureza(getOperacaoFiscal().getNome());
		// Movement "E" gives operation type "0"; any other movement, or none, gives "1".
		if (getOperacaoFiscal().getMovimento().equals("E")) {
			setTipoOperacao("0");
		} else {
			setTipoOperacao("1");
		}

		// lado saida
		lerDadosPedidoTransporte(pedido);
		lerDadosPedidoFatura(pedido);
		lerDadosPedidoVolumes(pedido);

		// informacoes adicionais
		if (pedido.getOrdemCompra() != null) {
			// Only the order's purchase order number goes into the additional info here.
			// isObservacao later treats this text as present when checking licences.
			setInfoAdicional("*** OC " + pedido.getOrdemCompra() + " *** ");	
		}
		
		// valor total
		setValorTotal(pedido.getValorTotal());
		
		// With exactly one item, the note takes that item's fiscal operation.
		if (this.getNumeroItens() == 1) {
			setOperacaoFiscal(this.getItem(0).getOperacaoFiscal());
		}
		
		// The fiscal text always opens with the Simples Nacional sentence. The credit clause is
		// added only when the computed credit is above zero.
		StringBuilder	msgFisco;
		msgFisco = new StringBuilder();
		msgFisco.append("EMPRESA OPTANTE DO SIMPLES NACIONAL ");
		final BigDecimal _ALIQ_ICMS_SIMPLES = new BigDecimal(2.82);
		// The credit is the invoiced value times 2.82 percent, rounded half-down to cents. Invoice
		// 1000.00 gives 28.20; a zero invoice gives 0.00, so the clause is skipped.
		BigDecimal valorCredito = pedido.getValorFatura().multiply(_ALIQ_ICMS_SIMPLES.divide(BigDecimal.valueOf(100))).setScale(2, RoundingMode.HALF_DOWN);
		if ((valorCredito != null) && (valorCredito.compareTo(BigDecimal.ZERO) > 0)) {
			msgFisco.append("Permite o aproveitamento do credito do ICMS no valor de R$");
			msgFisco.append(FormatoNumerico.aplicar(valorCredito, "###,###.##"));
			msgFisco.append(" que corresponde a aliquota de ");
			msgFisco.append(FormatoNumerico.aplicar(_ALIQ_ICMS_SIMPLES, "###.##"));
			msgFisco.append("% nos termos do artigo da LC123 ***** CTRL=0000591");			
		}
		
		setInfoFisco( msgFisco.toString() );
	}

	/**
	 * Creates one note volume per order volume and copies species, brand, numbering, quantity and
	 * both weights, in the order's sequence.
	 */
	private void lerDadosPedidoVolumes(Pedido pedido) {
		int i;
		NotaFiscalVolume vol;
		PedidoVolume pedVol;
		
		for (i = 0; i < pedido.getNumeroVolumes(); i++) {
			vol = new NotaFiscalVolume();
			
			pedVol = pedido.getVolume(i);
			
			vol.setEspecie(pedVol.getEspecie());
			vol.setMarca(pedVol.getMarca());
			vol.setNumeracao(pedVol.getNumeracao());
			vol.setQuantidade(pedVol.getQuantidade());
			vol.setPesoLiquido(pedVol.getPesoLiquido());
			vol.setPesoBruto(pedVol.getPesoBruto());
			adicionaVolume(vol);
		}
	}


	/**
	 * Creates installments only when the operation generates financial entries. Each installment
	 * wraps a receivable title numbered with the note number and with parcel numbers starting at
	 * 1.
	 */
	private void lerDadosPedidoFatura(Pedido pedido) {
		int i;
		int tipoVencimento;
		NotaFiscalEmitidaParcela parcela;
		TituloAReceber titulo;
		
		if ((getOperacaoFiscal() != null) && (getOperacaoFiscal().isGeraFinanceiro())) {
			for (i = 0; i < pedido.getNumeroParcelas(); i++) {
				parcela = new NotaFiscalEmitidaParcela();
				
				titulo = new TituloAReceber();
				
				// tipo vencimento
				tipoVencimento = pedido.getParcela(i).getTipoVencimento();
				// Due type follows the parcel code. VISTA and APRESENTACAO map to "V" and "A" with no
				// date, DATA keeps the parcel's own date, and PRAZO counts prazo days from emission.
				// Any other code leaves the type unset.
				switch (tipoVencimento) {
					case Pedido.TipoVencimento.VISTA: {
						titulo.setTipoVencimento("V");
						break;
					}
					case Pedido.TipoVencimento.APRESENTACAO: {
						titulo.setTipoVencimento("A");
						break;
					}
					case Pedido.TipoVencimento.DATA: {							
						titulo.setTipoVencimento("D");
						titulo.setDataVencimento(pedido.getParcela(i).getDataVencimento());
						break;
					}
					case Pedido.TipoVencimento.PRAZO: {
						DataHora vencto;
						vencto = new DataHora();
						vencto.setData(getEmissao());
						titulo.setTipoVencimento("D");
						// PRAZO counts the parcel's prazo days from the note emission date.
						// Emission 10 days plus prazo 30 gives a due date 30 days after emission.
						titulo.setDataVencimento( vencto.addDias(pedido.getParcela(i).getPrazo()) );
						break;
					}						
				}
				// Title emission always equals the note's, whatever the due type.
				titulo.setEmissao(getEmissao());
				
				
				titulo.setEspecie("DUP");

				titulo.setOrigem(Titulo.Origem.NFE);
				
				titulo.setNumero(String.valueOf(getNumero()));
				titulo.setParcela(i+1);		
				titulo.setTerceiro(pedido.getCliente());
				titulo.setValor(pedido.getParcela(i).getValor());

				parcela.setTitulo(titulo);
				// The note number is narrowed to int for the installment, while the title keeps it
				// as text.
				parcela.setNumero((int)getNumero());
				parcela.setValor(titulo.getValor());				

				adicionaParcela(parcela);
			}
		}
		
		// Other expenses are what remains of the order total after products, IPI and freight.
		// Total 1150.00, products 1000.00, IPI 50.00 and freight 80.00 leave 20.00. A missing IPI
		// or freight counts as zero. They are taken when the order has encargos or other expenses.
		if ((pedido.getEncargos() != null) || (pedido.getDespesas() != null)) {
			BigDecimal valorEncargos;
			valorEncargos = pedido.getValorTotal();
			valorEncargos = valorEncargos.subtract(pedido.getValorProdutos());
			if (pedido.getIPIValor() != null) {
				valorEncargos = valorEncargos.subtract(pedido.getIPIValor());
			}
			if (pedido.getValorFrete() != null) {
				valorEncargos = valorEncargos.subtract(pedido.getValorFrete());
			}
			setOutrasDespesas(valorEncargos);
		}
	}


	/**
	 * For each order item, builds a note product with description, quantities, values, unit and
	 * optional packaging, then taxes it with calcularIPI followed by calcularICMS(item,
	 * itemPedido). IPI must come first because ICMS paths read getIpiValor. Note item i stays
	 * aligned with order item i, which the freight steps depend on.
	 */
	private void lerDadosPedidoItens(Pedido pedido) {
		int i;
		PedidoItem itemPedido;
		NotaFiscalProduto item;
		EmbalagemMovimento emb;
		
		// itens
		if (pedido.getNumeroItens() > 0) {
			for (i = 0; i < pedido.getNumeroItens(); i++) {
				itemPedido = pedido.getItem(i);
				item = new NotaFiscalProduto();
				
				
				item.setOperacaoFiscal( getOperacaoFiscal() );

				// The NCM code is passed with the product so the note item carries the product's
				// classification.
				item.setProduto(itemPedido.getProduto(), itemPedido.getProduto().getCodigoNCM());
				item.setCodigo(String.valueOf(itemPedido.getProduto().getId()));
				item.setDescricao(montarDescricaoItem(itemPedido));
		
				item.setQuantidade(itemPedido.getQuantidade());
				item.setValorUnitario(itemPedido.getValorUnitario());
				item.setValorTotal(itemPedido.getValorTotal());
				
				item.setUnidade(itemPedido.getUnidade());
				
				if (itemPedido.getEmbalagem() != null) {
					// Only items with packaging get a packaging movement, built from the
					// packaging, its capacity and the number of volumes.
					emb = new EmbalagemMovimento();
					emb.setEmbalagem(itemPedido.getEmbalagem(), 
									 itemPedido.getCapacidade(), 
									 itemPedido.getVolumes());
					item.adicionaEmbalagem(emb);
				}

				
				
				calcularIPI(item);
				calcularICMS(item, itemPedido);
				// Lot text is written into the item info after taxes; it does not affect any
				// value.
				inserirLotes(item, itemPedido);

				adicionaItem(item);
			}
			
			// grava valor dos produtos
			setValorProdutos(pedido.getValorProdutos());

			// frete e seguro
			if ((pedido.getValorFrete() != null) && 
				(pedido.getValorFrete().compareTo(BigDecimal.ZERO) > 0) &&
			    (pedido.getTransportadorFrete() == 1) &&
			    !pedido.isFreteIncluso()) {
				// Freight is placed on the note only when the order freight is above zero, the
				// freight code equals 1 and freight is not already included. Otherwise no item
				// receives freight, so calcularFreteItem later never adds a freight share.
				setValorFrete(pedido.getValorFrete());
				
				for (i = 0; i < pedido.getNumeroItens(); i++) {
					itemPedido = pedido.getItem(i);
	
					// Assumes note item i was built from order item i in the loop above.
					item = (NotaFiscalProduto)getItem(i);				
					item.setFrete(valorFreteItem(pedido, i));
				}
			}
		}
	}


	/**
	 * Fills the carrier fields according to who carries the goods. The freight code is copied in
	 * every case, even when no carrier data is written.
	 */
	private void lerDadosPedidoTransporte(Pedido pedido) {
		Endereco	end;
		String 		ie					= "";
		String 		cnpj				= "";
		String		cpf					= "";
		String 		uf 					= "";
		String 		enderecoFormatado 	= "";


		setTransportadorFrete(pedido.getTransportadorFrete());		
		
		// EMITENTE writes the issuer's own fixed data, DESTINATARIO the customer's, and OUTRO the
		// registered carrier's when it and its documents exist. Any other code, or a missing
		// carrier, leaves the carrier fields unset.
		switch (pedido.getTransportadorResponsavel()) {
			case Pedido.Transportador.EMITENTE: {
				setTransportadorDados("Empresa Exemplo Ltda.",
						  			  "0000000000",
						  			  "RS",
						  			  "Rua Exemplo, 100",
						  			  "Cidade Exemplo",
						  			  "00000000000000",
						  			  "");
				
				break;							
			}
			case Pedido.Transportador.DESTINATARIO: {
				// A person type containing "J" supplies state registration and CNPJ. Anything else
				// supplies only the CPF and leaves those two empty.
				if (pedido.getCliente().getDocumentos().getPessoa().contains("J")) {
					ie = pedido.getCliente().getDocumentos().getInscricaoEstadual();							
					cnpj = pedido.getCliente().getDocumentos().getCNPJ().getDocumento();							
				} else {
					cpf = pedido.getCliente().getDocumentos().getCPF().getDocumento();
				}

				end = pedido.getCliente().getEndereco();								
				uf = end.getEstado().getSigla();

				// The address line is street and number joined by a comma, as in "Rua A, 12".
				enderecoFormatado = end.getLogradouro() + ", " + end.getNumero();

				setTransportadorDados(
						pedido.getCliente().getNome(),
						ie,
						uf,
						enderecoFormatado,
						end.getCidade().getNome(),
						cnpj,
						cpf);
				break;								
			}						
			
			case Pedido.Transportador.OUTRO: {
				if ((pedido.getTransportador() != null) && (pedido.getTransportador().getDocumentos() != null)) {
					if (pedido.getTransportador().getDocumentos().getPessoa().contains("J"))  {
						ie = pedido.getTransportador().getDocumentos().getInscricaoEstadual();								
						cnpj = pedido.getTransportador().getDocumentos().getCNPJ().getDocumento();							
					} else {
						cpf = pedido.getTransportador().getDocumentos().getCPF().getDocumento();
					}
					
					end = pedido.getTransportador().getEndereco();
					uf = end.getEstado().getSigla();

					enderecoFormatado = end.getLogradouro() + ", " + end.getNumero();

					// Only this case links the carrier record itself; the other cases write text
					// fields alone.
					setTransportador(pedido.getTransportador());
					
					setTransportadorDados(
							pedido.getTransportador().getNome(),
							ie,
							uf,
							enderecoFormatado,
							end.getCidade().getNome(),
							cnpj,
							cpf);
				}
				break;								
			}						
		}
	}


	/**
	 * Runs the checks in a fixed order and stops at the first failure. Each failure stores a
	 * message and the focus "Terceiro", and the result is false. A note without items passes the
	 * item check.
	 */
	protected boolean verificarConsistencias() {
		boolean 		ok;
		int 			num;
		int 			pos;

		ok = true;
		
		
		// consistir destinatario com endereco
		if ((ok) && (getTerceiro().getNumeroEnderecos() == 0)) {
			ok = false;
			setDescricaoErro("Destinatário da nota sem endereço cadastrado!");
			setFocoComponente("Terceiro");
		}
		
		
		// verificar se parcelas
		if ((ok) && (getOperacaoFiscal().isGeraFinanceiro()) && (getNumeroParcelas() == 0)) {
			ok = false;
			setDescricaoErro("Parcelas não informadas");
			setFocoComponente("Terceiro");
		}
		
		
		// verificar policia federal e se foi informado licenca
		if ((ok) && (isPoliciaFederal()) && (!isObservacao()) && (!getOperacaoFiscal().isEstrangeiro())) {
			ok = false;
			setDescricaoErro("Informar licenças!");
			setFocoComponente("Terceiro");
		}
		

		// consistir itens da nota
		if ((ok) && (getNumeroItens() > 0)) {
			num = getNumeroItens();
			pos = 0;
			// Item positions in the message start at 0, and the loop ends at the first item whose
			// data is inconsistent.
			do {
				ok = getItem(pos).getDadosConsistentes();
				if (!ok) {
					setDescricaoErro("Item " + pos + ", " + getItem(pos).getDescricaoErro());
					setFocoComponente("Terceiro");
				}
				pos++;
			} while ((ok) && (pos < num));
		}

		return ok;
	}


	/**
	 * Only remessa items (Operacao.ST) get values here. Own ICMS is the total at the note rate, the
	 * ST base is the total times MVA percent, and the ST value is own ICMS minus the ST base at
	 * the same rate. Total 100.00, rate 18 and MVA 40 give 18.00, base 40.00 and ST 10.80. Other
	 * items keep zeroed fields and only their CST.
	 */
	public void calcularICMS(NotaFiscalProduto item, PedidoItem itemPedido) {
		final BigDecimal 	CEM 			   	= BigDecimal.valueOf(100);		
		int 				pos;
		BigDecimal 			icmsValor;
		BigDecimal			valor;
		BigDecimal 			percentual;
		BigDecimal			base;
		BigDecimal			valorBase 			= BigDecimal.ZERO;
		// Note-level totals are read once at the start and written back at the end; a null total
		// becomes zero.
		BigDecimal			valorBaseNota	    = getIcmsBase();
		BigDecimal			valorICMSNota		= getIcmsValor();
		GrupoTributario 	grupoTrib;
		String				cst;
		boolean				produtoTributado;
		boolean				produtoComFrete;
		boolean				clienteIsento;
		boolean				substituicao;
		boolean				foraEstado;

		// zerar campos tributacao ICMS
		item.setIcmsBase(BigDecimal.ZERO);
		item.setIcmsPercentual(BigDecimal.ZERO);
		item.setIcmsReducao(BigDecimal.ZERO);
		item.setIcmsValor(BigDecimal.ZERO);

		// zerar campos tributacao ICMS-ST
		item.setIcmsStBase(BigDecimal.ZERO);
		item.setIcmsStPercentual(BigDecimal.ZERO);
		item.setIcmsStValor(BigDecimal.ZERO);

		// zerar bases e valores
		if (valorBaseNota == null) {
			valorBaseNota = BigDecimal.ZERO; 
		}
		if (valorICMSNota == null) {
			valorICMSNota = BigDecimal.ZERO;
		}


		// verificar grupo tributario
		grupoTrib = itemPedido.getProduto().getGrupoTributario();
		// The order item's tax group overrides the product's own group.
		if (itemPedido.getGrupoTributario() != null) {
			grupoTrib = itemPedido.getGrupoTributario();
		}
		
		// verificar variaveis globais
		produtoTributado = false;
		produtoComFrete = false;
		clienteIsento = false;
		substituicao = false;
		foraEstado = false;

		if ((item.getFrete() != null) && (item.getFrete().compareTo(BigDecimal.ZERO) > 0)) {
			produtoComFrete = true;
		}
		if ((item.getOperacaoFiscal().isGeraICMS()) &&
			(!grupoTrib.getTributacaoIcms().getIsento()) &&
			(!grupoTrib.getTributacaoIcms().getNaoTributado())) { 
			produtoTributado = true;
		}
		if ((grupoTrib.getIcmsSTMargem() != null) ||
			(grupoTrib.getIcmsSTMargemFE() != null)) {
			substituicao = true;
		}
		if ((getTerceiro().getDocumentos() != null) &&
			((getTerceiro().getDocumentos().getInscricaoEstadual() == null) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().isEmpty()) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().trim().compareToIgnoreCase("ISENTO") == 0))) {
			clienteIsento = true;
		}
		if ((getTerceiro().getEndereco() != null) && (!getTerceiro().getEndereco().getEstado().getSigla().equalsIgnoreCase("RS"))) {
			foraEstado = true;			
		}

		if (grupoTrib != null) {				
			// base para a redução
			base = CEM;
			// With no reduction the factor is 100/100 = 1.0000.
			base = base.divide(CEM, 4, RoundingMode.HALF_DOWN);				

			// definir CST item
			cst  = grupoTrib.getOrigemMercadoria().getCodigo();
			cst += grupoTrib.getTributacaoIcms().getCodigo();
			item.setSituacaoTributaria(cst);

			// operacao de remessa
			if (itemPedido.getOperacao() == PedidoItem.Operacao.ST) {
				// Own ICMS is the item total times the note rate over 100, rounded half-down to
				// cents.
				icmsValor = item.getValorTotal().multiply(_aliquotaICMS.divide(CEM)).setScale(2, RoundingMode.HALF_DOWN);

				item.setIcmsSTMVA(itemPedido.getMVA());				
				item.setIcmsStBase(item.getValorTotal().multiply((itemPedido.getMVA().divide(CEM))).setScale(2, RoundingMode.HALF_DOWN));
				item.setIcmsStPercentual(_aliquotaICMS);
				
				item.setIcmsStValor(icmsValor.subtract(
									item.getIcmsStBase().multiply(
									_aliquotaICMS.divide(CEM)).setScale(2, RoundingMode.HALF_DOWN)));

				item.setSituacaoTributaria("0201");
			}
			
			// ajustar/salvar novas bases
			setIcmsBase(valorBaseNota);
			setIcmsValor(valorICMSNota);				
		}
	}

	
	/**
	 * Packaging-path ICMS. The rate depends on fabrication, the customer's state and exemption.
	 * The base is the item total after any reduction, plus IPI for exempt customers, and ST adds a
	 * margin over base, IPI and freight. Only the item's own ICMS base and value are added to the
	 * note totals; ST amounts stay on the item.
	 */
	public void calcularICMS(NotaFiscalProduto item) {
		int 				pos;
		BigDecimal 			icmsValor;
		BigDecimal 			valor;
		BigDecimal 			percentual;
		BigDecimal			base;
		BigDecimal			valorBase 			= BigDecimal.ZERO;
		BigDecimal			valorBaseNota	    = getIcmsBase();
		BigDecimal			valorICMSNota		= getIcmsValor();
		GrupoTributario 	grupoTrib;
		String				cst;
		boolean				produtoTributado;
		boolean				produtoComFrete;
		boolean				clienteIsento;
		boolean				substituicao;
		boolean				foraEstado;

		// zerar campos tributacao ICMS
		item.setIcmsBase(BigDecimal.ZERO);
		item.setIcmsPercentual(BigDecimal.ZERO);
		item.setIcmsReducao(BigDecimal.ZERO);
		item.setIcmsValor(BigDecimal.ZERO);

		// zerar campos tributacao ICMS-ST
		item.setIcmsStBase(BigDecimal.ZERO);
		item.setIcmsStPercentual(BigDecimal.ZERO);
		item.setIcmsStValor(BigDecimal.ZERO);

		// zerar bases e valores
		if (valorBaseNota == null) {
			valorBaseNota = BigDecimal.ZERO; 
		}
		if (valorICMSNota == null) {
			valorICMSNota = BigDecimal.ZERO;
		}


		// verificar grupo tributario
		grupoTrib = item.getProduto().getGrupoTributario();
				
		// verificar variaveis globais
		produtoTributado = false;
		produtoComFrete = false;
		clienteIsento = false;
		substituicao = false;
		foraEstado = false;

		if ((item.getFrete() != null) && (item.getFrete().compareTo(BigDecimal.ZERO) > 0)) {
			produtoComFrete = true;
		}
		if ((grupoTrib != null) && (item.getOperacaoFiscal().isGeraICMS()) &&
			(!grupoTrib.getTributacaoIcms().getIsento()) &&
			(!grupoTrib.getTributacaoIcms().getNaoTributado())) { 
			produtoTributado = true;
		}
		if ((grupoTrib != null) && ((grupoTrib.getIcmsSTMargem() != null) ||
			(grupoTrib.getIcmsSTMargemFE() != null))) {
			substituicao = true;
		}
		// A customer counts as exempt when its state registration is null, empty, or "ISENTO" in
		// any case once spaces are trimmed. With no documents at all it does not count as exempt.
		if ((getTerceiro().getDocumentos() != null) &&
			((getTerceiro().getDocumentos().getInscricaoEstadual() == null) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().isEmpty()) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().trim().compareToIgnoreCase("ISENTO") == 0))) {
			clienteIsento = true;
		}
		// Any address state other than RS marks the note as interstate; a missing address keeps it
		// in-state.
		if ((getTerceiro().getEndereco() != null) && (!getTerceiro().getEndereco().getEstado().getSigla().equalsIgnoreCase("RS"))) {
			foraEstado = true;			
		}

		boolean reducao = false;
		if (grupoTrib != null) {				
			// base para a redução
			base = BigDecimal.valueOf(100);		
			if (grupoTrib.getIcmsReducaoBase() != null) {
				reducao = true;
				base = base.subtract(grupoTrib.getIcmsReducaoBase());
			}
			// The reduction factor is (100 - reduction) / 100 at 4 decimals. A 33.33 reduction
			// gives 0.6667.
			base = base.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);				

			// definir CST item
			cst  = grupoTrib.getOrigemMercadoria().getCodigo();
			cst += grupoTrib.getTributacaoIcms().getCodigo();
			item.setSituacaoTributaria(cst);

			// Rates and bases are set only for items with freight, taxed items or exempt
			// customers. Other items keep the zeroed fields and only receive a CST.
			if ( (produtoComFrete) || (produtoTributado) || (clienteIsento) ) {
				item.setIcmsPercentual(_aliquotaICMS);						
	
				// Fabricated products sold inside RS use the tax group's rate instead of the state
				// sales rate.
				if (((item.getProduto() instanceof Produto) && (!foraEstado) && (((Produto)item.getProduto()).isFabricacao()))) {
					item.setIcmsPercentual(grupoTrib.getIcmsAliquota());
				}
	
				// aliquota interestadual
				if ((clienteIsento) && (foraEstado)) {
					// An exempt customer outside RS gets a fixed 17 percent. This step runs after
					// the fabrication rule and overrides it.
					item.setIcmsPercentual(BigDecimal.valueOf(17));					
				}
				
				// calcular base ICMS
				if (produtoTributado) {
					// Only taxed items get a base: total 1000.00 with factor 0.6667 gives 666.70.
					item.setIcmsBase(
						item.getValorTotal().multiply(base).setScale(2, RoundingMode.HALF_DOWN));
				}						
				
				// somar IPI na base do ICMS
				if ((clienteIsento) && (item.getIpiValor() != null) && (!grupoTrib.getTributacaoIcms().getSubsAnterior())) {
					// IPI joins the base for exempt customers unless the taxation is flagged as
					// prior substitution.
					item.setIcmsBase(item.getIcmsBase().add(item.getIpiValor())); 
				}
				
				// verificar valores
				valorBase = valorBase.add(item.getIcmsBase());						
				valorBaseNota = valorBaseNota.add(valorBase);
				// ICMS is stored and added to the note total only when base, item total and
				// computed value are all above zero. A base of 666.70 at 18 percent gives 120.01.
				if ((valorBase.compareTo(BigDecimal.ZERO) > 0) 
						&& (item.getValorTotal().compareTo(BigDecimal.ZERO) > 0)
						&& (item.getIcmsPercentual() != null)) {
					percentual = item.getIcmsPercentual().divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);
					valor = valorBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
					if (valor.compareTo(BigDecimal.ZERO) > 0) {
						item.setIcmsValor(valor);
						valorICMSNota = valorICMSNota.add(valor);
					}														
				}
	
				// calcular ICMS-ST, verificar tipo calculo substituicao
				// cfe. estado destino
				// cfe. estado origem
				if (grupoTrib.getIcmsSTMargemFE() != null) {
					// ST by destination state: the base is the ICMS base plus IPI plus freight,
					// grown by the margin. Base 100.00, IPI 10.00 and margin 40 give 154.00. At an
					// internal rate of 18 percent, 27.72 minus own ICMS 18.00 leaves 9.72.
					BigDecimal baseSubs = BigDecimal.ZERO;
					if (item.getIcmsBase() != null) {
						baseSubs = baseSubs.add(item.getIcmsBase());
					}
					if (item.getIpiValor() != null) {
						baseSubs = baseSubs.add(item.getIpiValor());
					}
					if (item.getFrete() != null) {
						baseSubs = baseSubs.add(item.getFrete());
					} 					
					BigDecimal margem = grupoTrib.getIcmsSTMargemFE();
					margem = margem.divide(BigDecimal.valueOf(100));
					margem = margem.add(BigDecimal.ONE);				
					baseSubs = baseSubs.multiply(margem).setScale(2, RoundingMode.HALF_DOWN);					
					// Requires a delivery address with a state. Without an internal rate, the ST
					// fields stay zero.
					if (getTerceiro().getEnderecoEntrega().getEstado().getICMSInterno() != null) {
						BigDecimal aliquota = getTerceiro().getEnderecoEntrega().getEstado().getICMSInterno();
	
						if (aliquota != null) {
							aliquota = aliquota.divide(BigDecimal.valueOf(100));
							BigDecimal valorSubs = baseSubs.multiply(aliquota).setScale(2, RoundingMode.HALF_DOWN);
							if (item.getIcmsValor() != null) {
								valorSubs = valorSubs.subtract(item.getIcmsValor()); 
							}
							
							// salvar dados icms-st
							item.setIcmsStBase(baseSubs);
							item.setIcmsStPercentual(getTerceiro().getEnderecoEntrega().getEstado().getICMSInterno());
							item.setIcmsStValor(valorSubs);																								
						}
					}
				} else if (grupoTrib.getIcmsSTMargem() != null) {
					// ST by origin starts from the delivery state's sales rate. A base reduction
					// forces 12, and a fabricated product forces the group rate, overriding the
					// item's ICMS percentage as well.
					BigDecimal aliquota = getTerceiro().getEnderecoEntrega().getEstado().getICMSVenda();
					
					// calculo em cima da reducao
					if (reducao) {
						aliquota = new BigDecimal(12);
					}
					
					// produto de fabricacao usa a aliquota do grupo tributario
					if ((item.getProduto() instanceof Produto) && (((Produto)item.getProduto()).isFabricacao())) {
						item.setIcmsPercentual(grupoTrib.getIcmsAliquota());						
						aliquota = item.getIcmsPercentual();
					}
					
					BigDecimal baseSubs = BigDecimal.ZERO;
					if (item.getIcmsBase() != null) {
						// Unlike the branch above, this base starts from the item total, not the
						// reduced ICMS base. It is included whenever an ICMS base is present.
						baseSubs = baseSubs.add(item.getValorTotal());
					}
					if (item.getIpiValor() != null) {
						baseSubs = baseSubs.add(item.getIpiValor());
					}
					if (item.getFrete() != null) {
						baseSubs = baseSubs.add(item.getFrete());
					} 					
					BigDecimal margem = grupoTrib.getIcmsSTMargem();
					margem = margem.divide(BigDecimal.valueOf(100));
					margem = margem.add(BigDecimal.ONE);				
					baseSubs = baseSubs.multiply(margem).setScale(2, RoundingMode.HALF_DOWN);					
					if ((getTerceiro().getEnderecoEntrega().getEstado().getICMSVenda() != null) && (aliquota != null)) {
						aliquota = aliquota.divide(BigDecimal.valueOf(100));
						BigDecimal valorSubs = baseSubs.multiply(aliquota).setScale(2, RoundingMode.HALF_DOWN);
						if (item.getIcmsValor() != null) {
							valorSubs = valorSubs.subtract(item.getIcmsValor()); 
						}
						
						// salvar dados icms-st
						item.setIcmsStBase(baseSubs);						
						// The rate was divided by 100 just above, so it is multiplied back to
						// store a percentage.
						item.setIcmsStPercentual(aliquota.multiply(BigDecimal.valueOf(100)));
						item.setIcmsStValor(valorSubs);																								
					}
				}
			}				
			
			// ajustar/salvar novas bases
			setIcmsBase(valorBaseNota);
			setIcmsValor(valorICMSNota);				
		}
	}
	
	
	/**
	 * Recomputes one order item's ICMS after freight is known. It first removes the item's current
	 * base and value from the note totals, then adds the freight share to the base when the item
	 * has freight, is taxed and has no ST margin, and finally adds the new base and value back.
	 * The ICMS percentage must already be on the item, because it is only read here.
	 */
	public void calcularFreteItem(NotaFiscalProduto item, PedidoItem itemPedido, boolean primeiro, BigDecimal somaTrib, Pedido pedido) {
		int 				pos					= 0;
		BigDecimal			valorBase;
		BigDecimal			valorBaseNota	    = getIcmsBase();
		BigDecimal			valorICMSNota		= getIcmsValor();				
		GrupoTributario 	grupoTrib;		
		BigDecimal 			percentual;
		BigDecimal			valor;
		boolean				produtoTributado;
		boolean				produtoComFrete;
		boolean				clienteIsento;
		boolean				substituicao;
				
		// zerar bases e valores
		if (valorBaseNota == null) {
			valorBaseNota = BigDecimal.ZERO; 
		}
		if (valorICMSNota == null) {
			valorICMSNota = BigDecimal.ZERO;
		}

		// remover valores atuais do item dos totais da nota
		valorBaseNota = valorBaseNota.subtract(item.getIcmsBase());
		valorICMSNota = valorICMSNota.subtract(item.getIcmsValor());

		// verificar grupo tributario
		grupoTrib = itemPedido.getProduto().getGrupoTributario();
		if (itemPedido.getGrupoTributario() != null) {
			grupoTrib = itemPedido.getGrupoTributario();
		}
		
		// verificar variaveis globais
		produtoTributado = false;
		produtoComFrete = false;
		clienteIsento = false;
		substituicao = false;

		if ((item.getFrete() != null) && (item.getFrete().compareTo(BigDecimal.ZERO) > 0)) {
			produtoComFrete = true;
		}
		if ((item.getOperacaoFiscal().isGeraICMS()) &&
			(!grupoTrib.getTributacaoIcms().getIsento()) &&
			(!grupoTrib.getTributacaoIcms().getNaoTributado())) { 
			produtoTributado = true;
		}
		if ((grupoTrib.getIcmsSTMargem() != null) ||
			(grupoTrib.getIcmsSTMargemFE() != null)) {
			substituicao = true;
		}
		if ((getTerceiro().getDocumentos() != null) &&
			((getTerceiro().getDocumentos().getInscricaoEstadual() == null) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().isEmpty()) ||
			 (getTerceiro().getDocumentos().getInscricaoEstadual().trim().compareToIgnoreCase("ISENTO") == 0))) {
			clienteIsento = true;
		}
		
		
		// calcular dados conforme tributacao do item
		if (grupoTrib != null) {
			if ( (produtoComFrete) || (produtoTributado) || (clienteIsento) ) {			
				// calcular frete se houver incidencia
				if ( (produtoComFrete) && (produtoTributado) && (!substituicao) ) {
					// The freight share comes from icmsFreteItem, whose division needs a non-zero
					// somaTrib.
					item.setIcmsBase(
						item.getIcmsBase().add(icmsFreteItem(pos, item.getValorTotal(), somaTrib, primeiro, pedido)));
				}

				// verificar valores
				valorBase = item.getIcmsBase();						
				valorBaseNota = valorBaseNota.add(valorBase);
				// This check uses the order item's total, not the note item's. When the computed
				// value is not above zero, the item keeps its previous ICMS value, but that value
				// is not added back to the note total.
				if ((valorBase.compareTo(BigDecimal.ZERO) > 0) 
						&& (itemPedido.getValorTotal().compareTo(BigDecimal.ZERO) > 0)
						&& (item.getIcmsPercentual() != null)) {
					percentual = item.getIcmsPercentual().divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);
					valor = valorBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
					if (valor.compareTo(BigDecimal.ZERO) > 0) {
						item.setIcmsValor(valor);
						valorICMSNota = valorICMSNota.add(valor);
					}														
				}								
			}
			
			// ajustar/salvar novas bases
			setIcmsBase(valorBaseNota);
			setIcmsValor(valorICMSNota);				
		}
	}
	
	
	/**
	 * Sets the item's IPI only when the operation generates IPI and the tax group's IPI rate is
	 * above zero. The IPI base is the full item total, and the note IPI total is written back even
	 * when nothing is added. Total 200.00 at 10 percent gives 20.00.
	 */
	public void calcularIPI(NotaFiscalProduto item) {
		int 				pos;
		BigDecimal 			valor;
		BigDecimal 			percentual;
		BigDecimal			base;
		BigDecimal			valorBase			= BigDecimal.ZERO;
		BigDecimal			valorIPINota	    = getValorIpi();
		GrupoTributario 	grupoTrib;
		String				cst;
		
		// zerar valor
		if (valorIPINota == null) {
			valorIPINota = BigDecimal.ZERO;
		}


		// verificar grupo tributario (cadastro)
		grupoTrib = item.getProduto().getGrupoTributario();
		
		if (grupoTrib != null) {				
			// base para a redução
			base = BigDecimal.valueOf(100);
			base = base.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);				

			// definir CST item
			cst  = grupoTrib.getOrigemMercadoria().getCodigo();
			cst += grupoTrib.getTributacaoIcms().getCodigo();
			// The CST is set here as well, so in the order path calcularICMS runs afterwards and
			// may overwrite it for remessa items.
			item.setSituacaoTributaria(cst);

			if ( (item.getOperacaoFiscal().isGeraIPI()) 
					&& (grupoTrib.getIpiAliquota() != null) 
					&& (grupoTrib.getIpiAliquota().compareTo(BigDecimal.ZERO) > 0)) {
				item.setIpiPercentual(grupoTrib.getIpiAliquota());						

				item.setIPIBase(
					base.multiply(item.getValorTotal()));

				valorBase = valorBase.add(item.getIPIBase());						

				if ((valorBase.compareTo(BigDecimal.ZERO) > 0) 
						&& (item.getValorTotal().compareTo(BigDecimal.ZERO) > 0)) {
					percentual = item.getIpiPercentual().divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);
					valor = valorBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
					if (valor.compareTo(BigDecimal.ZERO) > 0) {
						item.setIpiValor(valor);
					    valorIPINota = valorIPINota.add(valor);
					}
				}
			}							
			
			// ajustar/salvar novas bases
			setValorIpi(valorIPINota);				
		}
	}
		
	
	/**
	 * Builds the lot line as "L-" followed by lot codes separated by commas. Quantities follow
	 * each code only when there is more than one lot. With no lots the item info becomes empty.
	 */
	public void inserirLotes(NotaFiscalProduto item, PedidoItem itemPedido) {
		int 			 i;
		StringBuilder 	 texto;
		boolean 		 exibirQtd;
		
		texto = new StringBuilder();
		exibirQtd = false;
		if (itemPedido.getNumeroLotes() > 1) {
			exibirQtd = true;
		}

		for (i = 0; i < itemPedido.getNumeroLotes(); i++) {
			if (i > 0) {
				texto.append(", ");
			} else {
				texto.append("L-");
			}
			texto.append(itemPedido.getLote(i).getLote().getCodigo());
			if (exibirQtd) {
				texto.append(" ");				
				texto.append(FormatoNumerico.aplicar(itemPedido.getLote(i).getQuantidade(), "######.##"));
			}
		}
		
		item.setInfo(texto.toString());
	}

	
	/**
	 * Packaging groups GRUPO_I, GRUPO_II and GRUPO_III add " I", " II" and " III"; NENHUM or any
	 * other code adds nothing.
	 */
	public String montarDescricaoItem(PedidoItem item) {
		StringBuilder descricao;

		descricao = new StringBuilder();
		
		descricao.append(item.getProduto().getNome());
		if ((item.getProduto().getDescricaoTecnica() != null) &&
			(item.getProduto().getDescricaoTecnica().trim().length() > 0)) {
			descricao.append(", " + item.getProduto().getDescricaoTecnica());
		}
		
		// The switch runs only when the group differs from NENHUM.
		if (item.getProduto().getGrupoEmbalagem() != Produto.GrupoEmbalagem.NENHUM) {
			switch (item.getProduto().getGrupoEmbalagem()) {
				case Produto.GrupoEmbalagem.GRUPO_I: {
					descricao.append(" I");
					break;
				}
				case Produto.GrupoEmbalagem.GRUPO_II: {
					descricao.append(" II");
					break;				
				}
				case Produto.GrupoEmbalagem.GRUPO_III: {
					descricao.append(" III");
					break;
				}
				default: {
					break;
				}
			}
		}
		
		return descricao.toString();
	}


	/**
	 * Scans every item and returns true if any product of type Produto carries the federal police
	 * flag. Items without a product, or with another product type, are ignored.
	 */
	private boolean isPoliciaFederal() {
		boolean ok;
		int i;
		NotaFiscalProduto item;
		Produto produto;
		
		ok = false;

		i = 0;
		while (i < getNumeroItens()) {
			item = (NotaFiscalProduto)getItem(i);
			if ((item.getProduto() != null) && (item.getProduto() instanceof Produto)) {
				produto = (Produto)item.getProduto();
				if (produto.getPoliciaFederal()) {
					ok = true;
				}
			}
			i++;
		}

		return ok;
	}

	
	/**
	 * True when the additional info holds more than blank text.
	 */
	private boolean isObservacao() {
		boolean ok;
		
		ok = false;
		if ((getInfoAdicional() != null) && (getInfoAdicional().trim().length() > 0)) {
			ok = true;
		}
		return ok;
	}

	
	/**
	 * Packaging notes use Serie.ATACADO, while order notes use "1". No volumes or freight are read
	 * in this path.
	 */
	private void lerDadosPedidoEmbalagens(Pedido pedido, ArrayList<NotaEmbalagemQuantidade> embalagens) {
		// The returned total includes IPI and becomes the value of the single installment.
		BigDecimal	total;
		
		setSerie(Serie.ATACADO);
		setIdPedido(pedido.getId());

		// infNFE
		setTerceiro(pedido.getCliente());
		// Emission is set before packaging items are read, because the installment due date counts
		// from it.
		setEmissao(new Date());
		
		// salvar aliquota ICMS
		_aliquotaICMS = pedido.getCliente().getEndereco().getEstado().getICMSVenda();
		
		// ler embalagens
		total = lerDadosEmbalagens(embalagens, true);

		// dados natureza de operacao
		setNatureza(getOperacaoFiscal().getNome());
		if (getOperacaoFiscal().getMovimento().equals("E")) {
			setTipoOperacao("0");
		} else {
			setTipoOperacao("1");
		}

		// transporte
		lerDadosPedidoTransporte(pedido);

		// lado saida
		lerDadosEmbalagensFatura(total);
	}
	
	
	/**
	 * Packaging note following an earlier note. It takes the earlier note's series, third party
	 * and rate source, skips the remessa text, and reads no carrier data.
	 */
	private void lerDadosNotaEmbalagens(NotaFiscal nota, ArrayList<NotaEmbalagemQuantidade> embalagens) {
		BigDecimal	total;
		
		setSerie(nota.getSerie());
				
		// infNFE
		setTerceiro(nota.getTerceiro());
		setEmissao(new Date());
		
		// salvar aliquota ICMS
		_aliquotaICMS = nota.getTerceiro().getEndereco().getEstado().getICMSVenda();
		
		// ler embalagens
		total = lerDadosEmbalagens(embalagens, false);

		// dados natureza de operacao
		setNatureza(getOperacaoFiscal().getNome());
		if (getOperacaoFiscal().getMovimento().equals("E")) {
			setTipoOperacao("0");
		} else {
			setTipoOperacao("1");
		}

		// lado saida
		lerDadosEmbalagensFatura(total);
				
		// The freight code is the earlier note's code plus one.
		setTransportadorFrete(nota.getTransportadorFrete() + 1);
	}

	
	/**
	 * Each packaging becomes one note item priced at quantity times unit price. IPI runs first,
	 * and only for IPI operations, because calcularICMS(item) reads the IPI value. An empty list
	 * adds no items, leaves products value and total unset, and returns zero.
	 */
	private BigDecimal lerDadosEmbalagens(ArrayList<NotaEmbalagemQuantidade> embalagens, Boolean remessa) {
		int					i;
		NotaFiscalProduto	item;
		BigDecimal			valor;
		BigDecimal			total;
				
		total = BigDecimal.ZERO;

		if (embalagens.size() > 0) {
			item = null;			

			for (i = 0; i < embalagens.size(); i++) {
				item = new NotaFiscalProduto();
				
				item.setOperacaoFiscal(getOperacaoFiscal());
				
				item.setProduto(embalagens.get(i).getEmbalagem());
				item.setCodigo(String.valueOf(embalagens.get(i).getEmbalagem().getId()));
				item.setDescricao(embalagens.get(i).getEmbalagem().getNomeTransporte());
				item.setNCM(embalagens.get(i).getEmbalagem().getCodigoNCM());
				
				item.setQuantidade(embalagens.get(i).getQuantidade());				
				item.setValorUnitario(embalagens.get(i).getEmbalagem().getPreco());

				// A packaging without a price gets a zero total and adds nothing to the sum.
				item.setValorTotal(BigDecimal.ZERO);
				if (embalagens.get(i).getEmbalagem().getPreco() != null) {
					item.setValorTotal(embalagens.get(i).getEmbalagem().getPreco().multiply(embalagens.get(i).getQuantidade()));				
				}
				
				item.setUnidade(embalagens.get(i).getEmbalagem().getUnidade());
				
				if (item.getOperacaoFiscal().isGeraIPI()) {
					// calcularIPI checks the operation again; the outer check only avoids running
					// it.
					calcularIPI(item);
				}
				calcularICMS(item);									
				
				adicionaItem(item);				
				
				// somar total
				if (item.getValorTotal() != null) {
					total = total.add(item.getValorTotal());				
				}
			}
			
			// gravar valor total
			setValorProdutos(total);
			
			// somar ipi ao total
			if (getValorIpi() != null) {
				// The note IPI total already holds the sum built by calcularIPI across these
				// items. Products 500.00 plus IPI 25.00 give 525.00.
				total = total.add(getValorIpi());
			}

			// grava valor total da nota
			setValorTotal(total);

			
			// obs remessa
			if (remessa) {
				// The remessa text is built only after all items exist, because it lists their
				// descriptions.
				gerarObsRemessaEmbalagem();
			}
		}
		
		return total;
	}

	
	/**
	 * Creates exactly one installment, due 28 days after emission, for the full value passed in,
	 * when the operation generates financial entries.
	 */
	private void lerDadosEmbalagensFatura(BigDecimal valor) {
		NotaFiscalEmitidaParcela parcela;
		TituloAReceber titulo;
		DataHora	vencto;
		final int PRAZO_VENDA_EMBALAGEM = 28;
		
		if ((getOperacaoFiscal() != null) && (getOperacaoFiscal().isGeraFinanceiro())) {
			parcela = new NotaFiscalEmitidaParcela();				
			titulo = new TituloAReceber();						

			// tipo vencimento					
			vencto = new DataHora();
			vencto.setData(getEmissao());
			titulo.setTipoVencimento("D");
			titulo.setDataVencimento( vencto.addDias(PRAZO_VENDA_EMBALAGEM) );

			titulo.setEmissao(getEmissao());
			
			
			titulo.setEspecie("DUP");

			titulo.setOrigem(Titulo.Origem.NFE);
			
			titulo.setNumero(String.valueOf(getNumero()));
			titulo.setParcela(1);		
			titulo.setTerceiro(getTerceiro());
			titulo.setValor(valor);

			parcela.setTitulo(titulo);
			parcela.setNumero((int)getNumero());
			parcela.setValor(valor);				

			adicionaParcela(parcela);
		}
	}


	/**
	 * Replaces the additional info, rather than appending to it, and only when the operation id is
	 * 124 or 125.
	 */
	private void gerarObsRemessaEmbalagem() {
		final long REMESSA_DENTRO_ESTADO = 124;
		final long REMESSA_FORA_ESTADO   = 125;
		
		if ( (getOperacaoFiscal().getId() == REMESSA_DENTRO_ESTADO) || 
			 (getOperacaoFiscal().getId() == REMESSA_FORA_ESTADO) ) {
			StringBuilder obs;
			obs = new StringBuilder();
			
			obs.append("Remessa de embalagens (" + nomeEmbalagens() + ") ");
			obs.append("ICMS ISENTO cfe. Livro I Art. IX Inciso XII Decreto 37699/97 ");
			setInfoAdicional(obs.toString());
		}		
	}
		
	
	/**
	 * Joins the descriptions of all note items with ", ".
	 */
	private String nomeEmbalagens() {
		int 			 i;
		StringBuilder 	 texto;
		
		texto = new StringBuilder();

		for (i = 0; i < getNumeroItens(); i++) {
			if (i > 0) {
				texto.append(", ");
			}
			texto.append(getItem(i).getDescricao());
		}
		
		return texto.toString();
	}
	
	
	/**
	 * Assumes the note products value is non-zero. With a zero products value, the divisions here
	 * fail.
	 */
	private BigDecimal valorFreteItem(Pedido pedido, int pos) {
		BigDecimal valor;
		BigDecimal valorFrete;
		BigDecimal fator;
		BigDecimal soma;
		BigDecimal dif;
		int primeiro;
		int i;
		
		valor = BigDecimal.ZERO;
		valorFrete = pedido.getValorFrete();
		fator = BigDecimal.ZERO;
		soma = BigDecimal.ZERO;
		
		// encontrar primeiro item com valor difeerente de ZERO
		primeiro = -1;
		for (i = 0; i < pedido.getNumeroItens(); i++) {
			if ((getItem(i).getValorTotal() != null) && 
					(getItem(i).getValorTotal().compareTo(BigDecimal.ZERO) > 0)) {
					fator = getItem(i).getValorTotal().divide(getValorProdutos(), 4, RoundingMode.HALF_DOWN);					
					soma = soma.add(fator.multiply(valorFrete).setScale(2, RoundingMode.HALF_DOWN));					
					if (primeiro == -1) {
						primeiro = i;
					}
			}
		}

		// dif is the order freight minus the rounded shares of all items with a value, and it can
		// be negative when rounding overshoots.
		dif = valorFrete.subtract(soma);

		// Each item's freight share is its fraction of the products value, at 4 decimals, times
		// the note freight. The rounding remainder from the loop above goes to the first item with
		// a value only. Example: 10.00 freight over three equal items gives 3.33 each, summing to
		// 9.99, so item 0 gets 3.34.
		fator = getItem(pos).getValorTotal().divide(getValorProdutos(), 4, RoundingMode.HALF_DOWN);					
		valor = fator.multiply(valorFrete).setScale(2, RoundingMode.HALF_DOWN);
		
		if (pos == primeiro) {
			valor = valor.add(dif);
		}
		
		return valor;
	}

	
	/**
	 * Returns the item's share of the note freight: itemTotal over somaTrib at 4 decimals, times
	 * the note freight, rounded half-down to cents. Total 600.00 out of 1000.00 with freight 50.00
	 * gives 0.6000 × 50.00 = 30.00.
	 */
	private BigDecimal icmsFreteItem(int pos, BigDecimal itemTotal, BigDecimal somaTrib, boolean primeiro, Pedido pedido) {
		BigDecimal valor;
		BigDecimal valorFrete;
		BigDecimal fator;
		BigDecimal soma;
		NotaFiscalProduto item;
		PedidoItem itemPedido;
		
		valor = BigDecimal.ZERO;
		valorFrete = getValorFrete();
		fator = BigDecimal.ZERO;
		soma = BigDecimal.ZERO;
		
		// somar frete dos itens tributados
		for (int i = 0; i < getNumeroItens(); i++) {					
			item = (NotaFiscalProduto)getItem(i);
			itemPedido = pedido.getItem(i);
			if (((!grupoTributario(itemPedido).getTributacaoIcms().getSubsAnterior()) && 
				 (!grupoTributario(itemPedido).getTributacaoIcms().getSubstituicao()))) {
				fator = itemTotal.divide(somaTrib, 4, RoundingMode.HALF_DOWN);					
				valor = fator.multiply(valorFrete).setScale(2, RoundingMode.HALF_DOWN);
				soma = soma.add(valor);
			}
		}

		// The returned share depends only on itemTotal, somaTrib and the note freight.
		fator = itemTotal.divide(somaTrib, 4, RoundingMode.HALF_DOWN);					
		valor = fator.multiply(valorFrete).setScale(2, RoundingMode.HALF_DOWN);
		
		return valor;
	}

	
	/**
	 * The item's own tax group, or the product's when the item has none.
	 */
	private GrupoTributario grupoTributario(PedidoItem item) {
		GrupoTributario trib = item.getProduto().getGrupoTributario();
		if (item.getGrupoTributario() != null)
			trib = item.getGrupoTributario();
		return trib;
	}

	/**
	 * Sums the order totals of items whose tax group has neither prior substitution nor
	 * substitution, then reprices only those items with calcularFreteItem against that sum. Items
	 * of 600.00 and 400.00 without ST and one of 400.00 with ST give somaTrib 1000.00.
	 */
	private void corrigirBaseFrete(Pedido pedido) {
		BigDecimal somaTrib;
		int primeiro;
		PedidoItem item;
		NotaFiscalProduto itemNota;
		
		somaTrib = BigDecimal.ZERO;

		primeiro = -1;
		// Walks note items and indexes order items at the same position, relying on
		// lerDadosPedidoItens having kept them aligned.
		for (int i = 0; i < getNumeroItens(); i++) {
			item = pedido.getItem(i);

			// verificar se segue formula com frete
			if ((!grupoTributario(item).getTributacaoIcms().getSubsAnterior()) && 
				  (!grupoTributario(item).getTributacaoIcms().getSubstituicao())) {
					somaTrib = somaTrib.add(item.getValorTotal());
					if (primeiro == -1) {
						primeiro = i;
					}
			}
		}

		// completa calculo do frete nos demais
		for (int i = 0; i < getNumeroItens(); i++) {
			item = pedido.getItem(i);
			itemNota = (NotaFiscalProduto)getItem(i);				

			// verificar se segue formula com frete
			if ((!grupoTributario(item).getTributacaoIcms().getSubsAnterior()) && 
				   (!grupoTributario(item).getTributacaoIcms().getSubstituicao())) { 
					calcularFreteItem(itemNota, item, i== primeiro, somaTrib, pedido);
			}
		}
	}
	
	
	/**
	 * Reads an earlier note: series, third party, a fresh emission date, the rate from the third
	 * party's state, the same item objects and the carrier data. Totals, installments and volumes
	 * are not read.
	 */
	private void lerDadosNotaOriginal(NotaFiscal notaOriginal) {
		setSerie(notaOriginal.getSerie());

		// infNFE
		setTerceiro(notaOriginal.getTerceiro());
		setEmissao(new Date());
		
		// salvar aliquota ICMS
		_aliquotaICMS = notaOriginal.getTerceiro().getEndereco().getEstado().getICMSVenda();
				
		// dados natureza de operacao
		setNatureza(getOperacaoFiscal().getNome());
		if (getOperacaoFiscal().getMovimento().equals("E")) {
			setTipoOperacao("0");
		} else {
			setTipoOperacao("1");
		}
		
		// itens
		for (int i = 0; i < notaOriginal.getNumeroItens(); i++) {
			NotaFiscalProduto prod = (NotaFiscalProduto)notaOriginal.getItem(i);
			adicionaItem(prod);
		}
		
		// Transportador
		setTransportador(notaOriginal.getTransportador());
		setTransportadorDados(notaOriginal.getTransportadorNome(), 
							  notaOriginal.getTransportadorIE(), 
							  notaOriginal.getTransportadorUF(), 
							  notaOriginal.getTransportadorEndereco(), 
							  notaOriginal.getTransportadorMunicipio(), 
							  notaOriginal.getTransportadorCNPJ(), 
							  notaOriginal.getTransportadorCPF());
	}
	
	
	/**
	 * Series codes for notes; packaging notes built from an order use ATACADO.
	 */
	public interface Serie {
		String ATACADO  	= "0";
	}
}
