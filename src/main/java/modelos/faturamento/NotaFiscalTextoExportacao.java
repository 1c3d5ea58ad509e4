/*
 * Builds the pipe-separated text layout of an NF-e from one NotaFiscal. Each record is a line
 * ending in CR LF and tagged by a letter such as B, C, E, I, N, W, X, Y or Z. gerarXML instead
 * serializes the note through NotaFiscalE and GeradorXML. gerarTXT writes the opening records
 * itself, then calls the section writers in a fixed order, and each writer appends lines through
 * insere to the shared buffer _texto. The transport section sets _transpEstrangeiro for the Z
 * section, and gerarInfoAdicImpostos rewrites the note's additional info just before Z reads it.
 */
package modelos.faturamento;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.NotaFiscalEmitidaParcela;
import br.com.codigocerto.modelos.Telefone;
import br.com.codigocerto.modelos.Terceiro;
import br.com.codigocerto.modelos.faturamento.NotaFiscalE;
import br.com.codigocerto.modelos.faturamento.NotaFiscalVolume;
import br.com.codigocerto.xml.GeradorXML;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * The section writers take no parameters and return nothing: they read _nota and append to _texto.
 * They only work inside a gerarTXT call that has created the buffer and checked the note for null.
 */
public class NotaFiscalTextoExportacao {

	/**
	 * insere(String) appends these two characters after each record, so every line ends with a
	 * carriage return and line feed, which limparTextoArquivo leaves untouched.
	 */
	private final char [] CRLF = {0x0D, 0x0A};
	/**
	 * A carrier whose state equals this value, ignoring case, is handled as foreign: no X03, X04
	 * or X05 record is written, and its name, address and city go into the Z text instead.
	 */
	private final String UF_EXTERIOR = "EX";
	/**
	 * The note that every section writer reads; it is set through the constructor or setNota and
	 * kept between calls.
	 */
	private NotaFiscal _nota;
	/**
	 * Replaced with a new empty builder at the start of gerarTXT and gerarXML; both insere
	 * overloads append to it.
	 */
	private StringBuilder _texto;
	/**
	 * Set to true by dadosTransportador and read later by dadosInformacoes; gerarTXT clears it
	 * first so that a foreign carrier from an earlier note does not carry over into the next file.
	 */
	private boolean _transpEstrangeiro = false;
	/**
	 * Starts at zero when the instance is created, and each dadosItens run adds every item's
	 * packaging quantities to it.
	 */
	private BigDecimal _quantidade = new BigDecimal(0);
	/**
	 * Written verbatim as the emission-process field of the B record; it defaults to code "3" from
	 * ProcessoEmissao.
	 */
	private String _processoEmissao = ProcessoEmissao.CONTRIBUINTE_APLICATIVO_FISCO;
	private boolean _consumidorFinal;

	/**
	 * Leaves _nota null, so gerarTXT returns an empty string until setNota supplies a note.
	 */
	public NotaFiscalTextoExportacao() {
	}

	public NotaFiscalTextoExportacao(NotaFiscal nota) {
		_nota = nota;
	}

	public void setNota(NotaFiscal nota) {
		_nota = nota;
	}

	public void setConsumidorFinal(boolean indicador) {
		_consumidorFinal = indicador;
	}

	//------------------------------------------------------------------------
	public void setProcessoEmissao(String processo) {
		// The value is not checked against ProcessoEmissao; whatever string is set, null included,
		// is concatenated into the B record as text, and null prints as "null".
		_processoEmissao = processo;
	}

	//------------------------------------------------------------------------
	public String gerarTXT() {
		// Each call starts from an empty buffer and no foreign carrier; with a null note the result
		// is an empty string.
		_texto = new StringBuilder("");
		_transpEstrangeiro = false;
		// Apart from dadosEmitente and dadosDestinatario, the section writers called below do not
		// test _nota themselves, so this is the only guard keeping them from a
		// NullPointerException.
		if (_nota != null) {
			// The calls below must keep their order. dadosTransporte sets _transpEstrangeiro,
			// which dadosInformacoes reads, and dadosInformacoes runs gerarInfoAdicImpostos before
			// reading the additional info. Moving the Z section earlier would drop the
			// foreign-carrier text.
			insere("NOTA FISCAL|1|");
			// The B record below writes the emission date twice, as emission and as exit date,
			// tpAmb as Ambiente.PRODUCAO, and the process code exactly as set by
			// setProcessoEmissao.
			insere("A|2.00|NFe|");
			// B - Dados da Nota Fiscal
			insere(	"B|"+
					"43|"+											// cUF - Codigo da UF do fato gerador
					"|"+											// cNF - Código Numérico que compõe a Chave de Acesso
					limparTexto(natureza(_nota.getNatureza()))+"|"+	// natOp - Descrição da Natureza da Operação
					formaPagamento()+"|"+							// ind Pgto - Indicador da forma de pagamento
					"55|"+											// modelo
					_nota.getSerie()+"|"+
					_nota.getNumero()+"|"+
					data(_nota.getEmissao())+"|"+
					data(_nota.getEmissao())+"||"+					// Data de Saída
					tipoNF()+"|"+									// tpNf
					"4313508|"+
					"1|"+											// tpImp
					"1|"+											// tpEmis
					"|"+
					Ambiente.PRODUCAO+"|"+							// tpAmb
					"1|"+											// fin Nfe
					_processoEmissao+"|"+						// Processo Emissao
					"2.0.8||");										// verProc
			// C - Dados do emitente
			dadosEmitente();
			// “E” Identificação do Destinatário da Nota Fiscal
			dadosDestinatario();
			// H - Detalhamento de Produtos e Serviços da NF-e
			// I - Produtos e Serviços da NF-e
			// M - Tributos incidentes no Produto ou Serviço.
			// N - ICMS Normal e ST
			dadosItens();
			// W - Totais referentes ao ICMS e Issqn.
			dadosTotais();
			// X - Informações do Transporte da NF-e
			dadosTransporte();
			// Y - Cobrança
			dadosCobranca();
			// Z - Informações Adicionais da NF
			dadosInformacoes();
		}
		// This whole-file pass runs after text fields were already cleaned by limparTexto. It maps
		// a wider set of accented letters to ASCII and turns tabs into spaces, but it keeps CR and
		// LF, so the record boundaries survive.
		return limparTextoArquivo(_texto.toString());
	}

	/**
	 * Shares only _nota and _texto with the text path: no section writer, cleaner or
	 * foreign-carrier flag is involved, and the XML from GeradorXML.object2XML is returned without
	 * limparTextoArquivo. The annotations of NotaFiscalE are processed on every call, before
	 * serialization.
	 */
	public String gerarXML() {
		_texto = new StringBuilder("");
		NotaFiscalE nota = new NotaFiscalE(_nota);
		GeradorXML xml = new GeradorXML();
		xml.processarAnnotations(NotaFiscalE.class);
		_texto.append(xml.object2XML(nota));
		return _texto.toString();
	}

	//------------------------------------------------------------------------
	// Z - Informacoes Adicionais da NF
	private void dadosInformacoes() {
		// The Z record has two fields: the tax-authority info, then one free-text field. That
		// field concatenates the additional info, the fixed declaration and, for a foreign
		// carrier, its details; the record has no trailing pipe.
		StringBuilder info = new StringBuilder("Z|");
		if (_nota.getInfoFisco() != null) {
			info.append(limparTexto(_nota.getInfoFisco()));
		}
		info.append("|");
		// Gerar informações adicionais relacionadas aos impostos.
		gerarInfoAdicImpostos();
		// Read only after gerarInfoAdicImpostos, which may have replaced the value. For example, a
		// note with a positive PIS total and info "Pedido 5" ends up with the PIS summary, two
		// spaces, then "Pedido 5".
		if (_nota.getInfoAdicional() != null) {
			info.append(limparTexto(_nota.getInfoAdicional()));
		}
		// Appended even when both info values are null, so the free-text field is never empty; its
		// leading and trailing spaces separate it from the text before and after it.
		info.append(mensagemPadrao());
		// The flag comes from dadosTransportador in the same gerarTXT call; the appended text
		// skips limparTexto and goes only through the whole-file pass.
		if (_transpEstrangeiro) {
			info.append(dadosTransportadorEstrangeiro());
		}
		insere(info.toString());	
	}
	
	//------------------------------------------------------------------------
	private String mensagemPadrao() {
		String texto = " Declaramos que os produtos estao adequadamente acondicionados, "+
				"para suportar os riscos normais de carregamento, descarregamento, transbordo "+
				"e  transporte, conforme regulamentacao em vigor. ";
		return texto;
	}
	
	//------------------------------------------------------------------------
	// Y - Cobranca
	private void dadosCobranca() {
		// The bare Y group line is written for every note, even one with no installments, so the
		// file always has a collection section.
		insere("Y|");
		if (_nota.getNumeroParcelas() > 0) {
			for (int i = 0; i < _nota.getNumeroParcelas(); i++) {
				NotaFiscalEmitidaParcela parcela = _nota.getParcela(i);
				// Each installment produces one Y07 line with the duplicate number, the due date
				// and the value with two decimals; an installment of 150.5 is written as "150.50".
				StringBuilder duplicata = new StringBuilder("Y07|");
				// The note number is used for every installment, so the duplicates of one note
				// share a number and differ only by date and value.
				duplicata.append(_nota.getNumero()  + "|");
				// Without a due date on the installment's title, the note's emission date fills
				// the field; a null emission date leaves the field empty, because data returns "".
				if (parcela.getTitulo().getDataVencimento() != null) {
					duplicata.append(data(parcela.getTitulo().getDataVencimento()) + "|");
				}
				else {
					duplicata.append(data(_nota.getEmissao()) + "|");
				}
				duplicata.append(campoNumerico(parcela.getValor(), 15,2) + "|");
				insere(duplicata.toString());
			}
		}
	}
	
	//------------------------------------------------------------------------
	// X - Informacoes do Transporte
	private void dadosTransporte() {
		// The X line carries only the freight modality, printed through String.valueOf, so
		// whatever the note returns is written in its string form.
		StringBuilder texto = new StringBuilder("X|");
		texto.append(String.valueOf(_nota.getTransportadorFrete()));
		insere(texto.toString()+"|");
		// Must run before dadosInformacoes, because this is where a foreign carrier is detected;
		// the volumes are written after it.
		dadosTransportador();
		dadosVeiculo();
		dadosVolumes();
	}

	//------------------------------------------------------------------------
	// X26 - VOLUMES
	private void dadosVolumes() {
		// One X26 line per volume: null strings are written as empty fields and null weights as
		// zero, and a note with no volumes gets no X26 line.
		for (int i = 0; i < _nota.getNumeroVolumes(); i++) {
			NotaFiscalVolume vol = _nota.getVolume(i);
			String quantidade = "";
			String especie = "";
			String marca = "";
			String numero = "";
			BigDecimal pesoLiquido = BigDecimal.ZERO;
			BigDecimal pesoBruto = BigDecimal.ZERO;

			if (vol.getEspecie() != null) {
				especie = vol.getEspecie();			
			}
			if (vol.getMarca() != null) {
				marca = vol.getMarca();
			}
			if (vol.getNumeracao() != null) {
				numero = vol.getNumeracao();
			}
			if (vol.getPesoLiquido() != null) {
				pesoLiquido = vol.getPesoLiquido();	
			}
			if (vol.getPesoBruto() != null) {
				pesoBruto = vol.getPesoBruto();
			}
			// A quantity of zero or less leaves the field empty instead of writing "0".
			if (vol.getQuantidade() > 0) {
				quantidade = String.valueOf(vol.getQuantidade());
			}
			// Text fields are trimmed but not passed through limparTexto. Weights get three
			// decimals, so a gross weight of 12.5 is written as "12.500" and a null one as
			// "0.000".
			insere("X26|"+quantidade+"|"+especie.trim()+"|"+marca.trim()+"|"+numero.trim()+"|"+
						campoNumerico(pesoLiquido,15,3)+"|"+
						campoNumerico(pesoBruto,15,3)+"|");
		}
		
	}

	//------------------------------------------------------------------------
	// X18 - Informacoes do Veiculo
	private void dadosVeiculo() {
	}

	//------------------------------------------------------------------------
	// X03 - Dados do Transportador
	private void dadosTransportador() {
		// The foreign check comes first and wins: an EX carrier produces no X03 line even when it
		// has a name, and only raises the flag that the Z record reads.
		if ((_nota.getTransportadorUF() != null) && (_nota.getTransportadorUF().equalsIgnoreCase(UF_EXTERIOR))) {
			_transpEstrangeiro = true;
		}
		else if ((_nota.getTransportadorNome() != null) && (!_nota.getTransportadorNome().isEmpty())) {
			// Reached only when the carrier has a non-empty name; without one, nothing at all is
			// written for the carrier, not even a CNPJ or CPF line. Builds name, IE, address,
			// state and city in that order, and each null value leaves its field empty.
			StringBuilder texto = new StringBuilder();
			texto.append(limparTexto(_nota.getTransportadorNome())+"|");
			if (_nota.getTransportadorIE() != null) {
				// The IE loses only its slashes through limparDocumento; dots and dashes stay.
				texto.append(limparDocumento(_nota.getTransportadorIE()));
			}
			texto.append("|");
			if (_nota.getTransportadorEndereco() != null) {
				texto.append(limparTexto(_nota.getTransportadorEndereco()));
			}
			texto.append("|");
			if (_nota.getTransportadorUF() != null) {
				texto.append(_nota.getTransportadorUF());
			}
			texto.append("|");
			if (_nota.getTransportadorMunicipio() != null) {
				texto.append(limparTexto(_nota.getTransportadorMunicipio()));
			}
			// The X03 line ends at the city, with no trailing pipe.
			insere("X03|"+texto);
			// The CNPJ takes precedence over the CPF, and at most one of X04 or X05 is written.
			// The number goes out as stored, with no separators removed and no trailing pipe.
			if ((_nota.getTransportadorCNPJ() != null) && (!_nota.getTransportadorCNPJ().isEmpty())) {
				insere("X04|"+_nota.getTransportadorCNPJ());
			}
			else if ((_nota.getTransportadorCPF() != null) && (!_nota.getTransportadorCPF().isEmpty())) {
				insere("X05|"+_nota.getTransportadorCPF());
			}
		}
	}

	//------------------------------------------------------------------------
	// W - Totais referentes ao ICMS
	private void dadosTotais() {
		// W is a bare group line, and W02 carries the totals read from the note rather than summed
		// from the items. The discount, import-tax, PIS and COFINS totals are the fixed text
		// "0.00", and null note values also become "0.00" through campoNumerico.
		insere("W|");
		insere(	"W02|"+
				campoNumerico(_nota.getIcmsBase(), 15,2)+"|"+										// vBC
				campoNumerico(_nota.getIcmsValor(), 15, 2)+"|"+										// vICMS
				campoNumerico(_nota.getIcmsSTBase(), 15,2)+"|"+										// vBCST
				campoNumerico(_nota.getIcmsSTValor(),15,2)+"|"+										// vST
				campoNumerico(_nota.getValorProdutos(), 15, 2)+"|"+									// Valor Produtos
				campoNumerico(_nota.getValorFrete(), 15, 2)+"|"+									// vFrete
				campoNumerico(_nota.getValorSeguro(), 15, 2)+"|"+									// vSeg
				"0.00|"+																			// vDesc
				"0.00|"+																			// vII
				campoNumerico(_nota.getValorIpi(), 15, 2) +"|"+										// vIPI
				"0.00|"+																			// vPis
				"0.00|"+																			// vCOFINS
				campoNumerico(_nota.getOutrasDespesas(), 15, 2)+"|"+								// vOutros
				campoNumerico(_nota.getValorTotal(), 15, 2)+"|");									// vNf
	}

	//------------------------------------------------------------------------
	// I - Itens da Nota Fiscal
	private void dadosItens() {
		String valorFrete;
		NotaFiscalProduto item;

		// For each item the order is H, I, M, the ICMS N group, the IPI O group, the optional
		// import-tax P line, the PIS Q group and the COFINS S group. The cast requires every item
		// to be a NotaFiscalProduto.
		for (int i = 0; i < _nota.getNumeroItens(); i++) {
			item = (NotaFiscalProduto) _nota.getItem(i);
			// H - Detalhe
			dadosItensDetalhamento(i + 1, item);
			// A null freight also formats as "0.00", so both a missing freight and a zero freight
			// leave the item's freight field empty.
			valorFrete = campoNumerico(item.getFrete(), 15, 2);
			if ((valorFrete.equalsIgnoreCase("0.00"))) {
				valorFrete = "";
			}
			// Product code and unit are written as stored, and operacaoFiscal removes the CFOP's
			// second character. Quantities and unit values carry four decimals and the item total
			// two, so a quantity of 3 becomes "3.0000". Unit and quantity repeat for the taxable
			// fields, and the total indicator always holds ItemSomaTotal.SOMA.
			insere(	"I|"+
					item.getCodigo()+"|"+								// cProd
					"|"+												// GTIN (código de barras para a unidade padrão)
					limparTexto(item.getDescricao())+"|"+				// xProd
					limparCampo(item.getNCM())+"|"+						// NCM
					"|"+												// EX_TIPI
					operacaoFiscal(item.getOperacaoFiscal().getCodigo())+"|"+			// CFOP
					item.getUnidade().getSigla()+"|"+								// uCom
					campoNumerico(item.getQuantidade(), 12, 4)+"|"+	// qCom
					campoNumerico(item.getValorUnitario(), 16, 4)+"|"+			// vUnid
					campoNumerico(item.getValorTotal(), 15, 2)+"|"+				// vItem
					"|"+item.getUnidade().getSigla()+"|"+						// GTIN trib e Unidade trib
					campoNumerico(item.getQuantidade(), 12, 4)+"|"+			// QTrib
					campoNumerico(item.getValorUnitario(), 12, 4)+"|"+			// VUnid trib
					valorFrete+"||||"+
					ItemSomaTotal.SOMA+"|||");		// indTot - item soma no total
			// M is a bare group line; the tax writers below must follow in this order to match the
			// record sequence N, O, P, Q, S.
			insere("M|");
			dadosItemICMS(item);
			dadosItemIPI(item);
			dadosItemII(item);
			dadosItemPIS(item);
			dadosItemCOFINS(item);
			// Only adds to _quantidade; nothing written for the item depends on the packaging.
			if (item.getNumeroEmbalagens() > 0) {
				for (int j = 0; j < item.getNumeroEmbalagens(); j++) {
					_quantidade = _quantidade.add(item.getEmbalagem(j).getQuantidade());
				}
			}
		}

	}

	//------------------------------------------------------------------------
	// Dados imposto de importacao
	private void dadosItemII(NotaFiscalProduto item) {
		// The P line is written only when the item has import-tax data; inside it, null amounts
		// become "0.00", and the line ends without a pipe.
		if (item.getII() != null) {
			insere("P|"+
					campoNumerico(item.getII().getBase(), 15, 2)+"|"+					// vBc
					campoNumerico(item.getII().getValorDespesasAduaneiras(), 15, 2)+"|"+	// vDespAdu
					campoNumerico(item.getII().getValor(), 15, 2)+"|"+					// vII
					campoNumerico(item.getII().getValorIOF(), 15, 2));					// IOF
		}
	}
	
	//------------------------------------------------------------------------
	// Dados do PIS
	private void dadosItemPIS(NotaFiscalProduto item) {
		// The choice depends only on the base: a null base writes Q04 with code 07, and otherwise
		// Q02 with code 01 is written. In Q02 a null rate or value still prints "0.00", and a rate
		// of 1.65 is written as "1.65".
		insere("Q|");
		if (item.getPISBase() == null) {
			insere("Q04|07|");
		}
		else {
			insere("Q02|01|"+									// CST 01 Tributada nas 2 bases
				campoNumerico(item.getPISBase(), 15, 2)+"|"+	// vBC
				campoNumerico(item.getPISPercentual(), 5, 2)+"|"+	// Porcentagem
				campoNumerico(item.getPISValor(), 15, 2)+"|");	// Valor PIS
		}
	}
	
	//------------------------------------------------------------------------
	// Dados do COFINS
	private void dadosItemCOFINS(NotaFiscalProduto item) {
		// Follows the same rule as the PIS writer, with S lines: a null COFINS base selects S04
		// with code 07, and anything else selects S02 with code 01, base, rate and value.
		insere("S|");
		if (item.getCOFINSBase() == null) {
			insere("S04|07|");
		}
		else {
			insere("S02|01|"+									// CST 01 Tributada nas 2 bases
				campoNumerico(item.getCOFINSBase(), 15, 2)+"|"+	// vBC
				campoNumerico(item.getCOFINSPercentual(), 5, 2)+"|"+	// Porcentagem
				campoNumerico(item.getCOFINSValor(), 15, 2)+"|");	// Valor COFINS
		}
	}
	
	//------------------------------------------------------------------------
		// O - IPI
	private void dadosItemIPI(NotaFiscalProduto item) {
		// The O line with its fixed fields is written for every item. The branch below depends on
		// the IPI value, not the base, so an item with a value but no base gets an O10 base of
		// "0.00".
		insere("O|||||999|");
		if (item.getIpiValor() == null) {
			insere("O08|52|");
		}
		else {
			// cstIPI
			// 00 Entrada com recuperação de crédito
			// 01 Entrada tributada com alíquota zero
			insere(	"O07|00|"+
					campoNumerico(item.getIpiValor(), 15, 2)+"|");
			// O10 follows O07 only in the taxed branch and carries the base and the rate, both
			// with two decimals.
			insere(	"O10|"+
					campoNumerico(item.getIPIBase(), 15,2)+"|"+
					campoNumerico(item.getIpiPercentual(), 5, 2)+"|");
		}
	}

	//------------------------------------------------------------------------
	// N - ICMS
	private void dadosItemICMS(NotaFiscalProduto item) {
		item.getSituacaoTributaria().substring(1, 3);
		_nota.getTerceiro().getEnderecoEntrega().getEstado();

			// Writes N, then exactly one ICMS line: a positive MVA selects N10e, while a null,
			// zero or negative MVA selects N10c. An item with an MVA of 40 goes to N10e.
			insere("N|");
			if ((item.getIcmsSTMVA() != null) && (item.getIcmsSTMVA().compareTo(BigDecimal.ZERO) > 0)) {
				dadosItemIcms201(item);
			}
			else { 
				dadosItemIcms101(item);
			}
	}

	//------------------------------------------------------------------------
	// N10e - ICMSSN201 Tributada com Permissão de Crédito e cobrança por ST
	private void dadosItemIcms201(NotaFiscalProduto item) {
		// The 2.82 rate is built from a double, so its BigDecimal value is the double's binary
		// approximation. campoNumerico rounds it to "2.82", and dividing it by 100 terminates, so
		// no ArithmeticException arises.
		final BigDecimal _PERCENTUAL_SN = new BigDecimal(2.82);
		// The first character of the tax situation is the origin and the rest is the CST, so
		// "0201" gives "0" and "201". One empty field follows the MVA. The last field is the item
		// total times 2.82/100, rounded to two decimals: 28.20 for a total of 1000.00.
		insere(	"N10e|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+		// CST origem produto
				item.getSituacaoTributaria().substring(1)+"|"+			// CST
				"4|"+													// Modalidade - Cálculo por MVA
				campoNumerico(item.getIcmsSTMVA(), 15, 2)+"||"+			// MVA
				campoNumerico(item.getIcmsStBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsStPercentual(), 15, 2)+"|"+
				campoNumerico(item.getIcmsStValor(), 15, 2)+"|"+
				campoNumerico(_PERCENTUAL_SN, 15, 2)+"|"+
				campoNumerico(	(item.getValorTotal().multiply(_PERCENTUAL_SN.divide(BigDecimal.valueOf(100)))), 5, 2)+"|");
	}

	//------------------------------------------------------------------------
	// N10c - ICMSSN101 Tributada com Permissão de Crédito
	private void dadosItemIcms101(NotaFiscalProduto item) {
		// Uses the same rate and credit formula as N10e, with the CST field fixed at 101, whatever
		// the item's situation holds beyond its first character.
		final BigDecimal _PERCENTUAL_SN = new BigDecimal(2.82);
		insere(	"N10c|"+														
				item.getSituacaoTributaria().substring(0, 1)+"|"+										// CST origem produto
				"101|"+
				campoNumerico(_PERCENTUAL_SN, 15, 2)+"|"+	
				campoNumerico(	(item.getValorTotal().multiply(_PERCENTUAL_SN.divide(BigDecimal.valueOf(100)))), 5, 2)+"|");
	}

	//------------------------------------------------------------------------
	// N02 - ICMS00 Tributada Integralmente
	private void dadosItemIcms00(NotaFiscalProduto item) {
		// These N writers slice the tax situation into its first character for the origin and the
		// next two for the code, so "000" gives "0" and "00". A value shorter than three
		// characters throws StringIndexOutOfBoundsException.
		insere(
				"N02|"+																				// Grupo de Tributação ICMS
				item.getSituacaoTributaria().substring(0, 1)+"|"+									// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+									// Código Tributação
				"3|"+																				// Modelo Cálculo
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|");
	}

	//------------------------------------------------------------------------
	// N03 - ICMS10 Tributação com Cobrança de ICMS por ST
	private void dadosItemIcms10(NotaFiscalProduto item) {
			// The modalities are fixed at 3 for both the own ICMS base and the ST base, and the
			// MVA and reduction fields are left empty.
			insere(
				"N03|"+																				// Grupo de Tributação
				item.getSituacaoTributaria().substring(0, 1)+"|"+									// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+									// Código Tributação
				"3|"+																				// Modelo Cálculo 
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+										// BC ICMS
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+									// Alíquota ICMS
				campoNumerico(_nota.getIcmsValor(), 15, 2)+"|"+										// Valor ICMS
				"3|"+																				// Modalidade BC ST
				"|"+																				// Percentual MVA
				"|"+																				// Percentual Redução
				campoNumerico(_nota.getIcmsSTBase(), 15, 2)+"|"+									// Base Cálculo
				campoNumerico(item.getIcmsStPercentual(), 5, 2)+"|"+								// Percentual ICMS
				campoNumerico(_nota.getIcmsSTValor(), 15, 2)+"|");									// Valor ICMS ST
	}
	
	//------------------------------------------------------------------------
	// N04 - ICMS20 Redução de Base de Cálculo (Álcool)
	private void dadosItemIcms20(NotaFiscalProduto item) {
		// The reduction percentage is the fixed text 29.41 for every item, not a value taken from
		// the item.
		final String REDUCAO_ALCOOL = "29.41";
		insere(	"N04|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+				// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+				// CST 
				"3|"+															// Modelo ICMS
				REDUCAO_ALCOOL+"|"+												// Percentual Redução
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|"+
				"|");
	}
	
	//------------------------------------------------------------------------
	// N05 – ICMS ST
	private void dadosItemIcms30(NotaFiscalProduto item) {
		// Two empty fields follow the modality, then the item's own base, rate and value.
		insere("N05|"+												// Grupo de Tributação ICMS
				item.getSituacaoTributaria().substring(0, 1)+"|"+	// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+	// CST 
				"3|"+												// Modelo ICMS
				"|"+
				"|"+
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|");
	}
	
	//------------------------------------------------------------------------
	// N06 - ICMS40 Isenta, 41 Não Tributada, 50 Suspensão
	private void dadosItemIcms40(NotaFiscalProduto item) {
		// Writes only the origin and the code, with no amounts.
		insere("N06|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+	// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|");
	}

	//------------------------------------------------------------------------
	// N07 - ICMS51 Diferimento
	private void dadosItemIcms51(NotaFiscalProduto item) {
		// The deferral percentage is the fixed text 12.00.
		insere(	"N07|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+			// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+			// CST 
				"3|"+														// Modelo ICMS
				"12.00|"+													// Percentual Diferimento
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|"+
				"|");
	}

	//------------------------------------------------------------------------
	// N08 - ICMS60 ICMS cobrado anteriormente por ST
	private void dadosItemIcms60(NotaFiscalProduto item) {
		// Has no modality field: the base and the value follow the code directly.
		insere("N08|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+	// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|");
	}
	
	//------------------------------------------------------------------------
	// N09 - ICMS70 Com Redução de Base Cálculo e Cobrança ICMS ST
	private void dadosItemIcms70(NotaFiscalProduto item) {
		// The ST amounts come before the item's own ICMS amounts, and the reduction percentage is
		// the fixed text 12.00.
		insere(
				"N09|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+	// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+	// CST 
				"3|"+												// Modalidade BC
				"12.00|"+											// Percentual Redução
				campoNumerico(item.getIcmsStBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsStPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsStValor(), 15, 2)+"|"+

				// ICMS Próprio
				"|"+												// Modalidade BC ICMS Próprio
				"3|"+												// Modalidade BC ST
				"|"+												// Percentual MVA
				"|"+												// Percentual Redução ST
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|");
	}

	//------------------------------------------------------------------------
	// N10 - Outras Situações de Tributação do ICMS CST90
	private void dadosItemIcms90(NotaFiscalProduto item) {
		// Uses the same field order as N09 under the N10 tag, including the fixed 12.00 reduction.
		insere("N10|"+
				item.getSituacaoTributaria().substring(0, 1)+"|"+	// Origem Mercadoria
				item.getSituacaoTributaria().substring(1, 3)+"|"+	// CST
				"3|"+												// Modalidade BC
				"12.00|"+											// Percentual Redução
				campoNumerico(item.getIcmsStBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsStPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsStValor(), 15, 2)+"|"+

				// ICMS Próprio
				"|"+												// Modalidade BC ICMS Próprio
				"3|"+												// Modalidade BC ST
				"|"+												// Percentual MVA
				"|"+												// Percentual Redução ST
				campoNumerico(item.getIcmsBase(), 15, 2)+"|"+
				campoNumerico(item.getIcmsPercentual(), 5, 2)+"|"+
				campoNumerico(item.getIcmsValor(), 15, 2)+"|");
	}
	
	//------------------------------------------------------------------------
	// H - Detalhamento de Produtos e Servicos da NF-e
	private void dadosItensDetalhamento(int pos, NotaFiscalProduto item) {
		// The position passed in is the loop index plus one, so the first item's line starts
		// "H|1|"; a null info leaves the field empty.
		String info = "";
		if (item.getInfo() != null) {
			info = limparTexto(item.getInfo());
		}
		insere("H|"+String.valueOf(pos)+"|"+info+"|");
	}

	//------------------------------------------------------------------------
	// E - Dados do Destinatario
	private void dadosDestinatario() {
		if (_nota != null) {
			String idUf = null;
			String ufIbge = null;
			StringBuilder inscricao = new StringBuilder();
			StringBuilder dados = new StringBuilder();
			StringBuilder texto = new StringBuilder();
			
	// E
			texto.append("E|"+_nota.getTerceiro().getNome().trim()+"|");
			// The IE field is added only when the document type contains "J", and a blank or null
			// IE is written as ISENTO. For any other recipient, the E line ends right after the
			// name.
			if ((_nota.getTerceiro().getDocumentos() != null) &&
				(_nota.getTerceiro().getDocumentos().getPessoa().contains("J"))) {
				if ((_nota.getTerceiro().getDocumentos().getInscricaoEstadual() != null) &&
					(_nota.getTerceiro().getDocumentos().getInscricaoEstadual().trim().length() != 0)) {
					texto.append(limparCampo(_nota.getTerceiro().getDocumentos().getInscricaoEstadual()).trim()+"|");
				}
				else {
					texto.append("ISENTO|");
				}
			}
			insere(texto.toString());

	// E02 - CNPJ
	// E03 - CPF
			if (_nota.getTerceiro().getDocumentos() != null) {
				// With documents present, a type equal to "J" writes the CNPJ in E02 and any other
				// type writes the CPF in E03, both stripped of dots, slashes and dashes. Without
				// documents, a bare E02 line is written.
				if (_nota.getTerceiro().getDocumentos().getPessoa().equals("J")) {
					insere("E02|"+limparCampo(_nota.getTerceiro().getDocumentos().getCNPJ().getDocumento()) + "|");
				}
				else {
					insere("E03|"+limparCampo(_nota.getTerceiro().getDocumentos().getCPF().getDocumento()) + "|");
				}
			}
			else {
				insere("E02|");
			}
	// Gerar Endereço
			Endereco endereco = selecionarEndereco();
			// Selected even for foreign addresses, whose E05 line does not use it; it is an empty
			// string when the recipient has no suitable phone.
			String fone = selecionarFone(_nota.getTerceiro());
			if (endereco != null) {
				// A state of EX marks a foreign address. City code 9999999, city EXTERIOR and
				// state EX are fixed; the complement, CEP, country code and country name are left
				// empty; and a null street, number or district becomes empty.
				if (endereco.getEstado().getSigla().equalsIgnoreCase("EX")) {
					String logradouro = "";
					String numero = "";
					String bairro = "";
					String bacen = "";
					String pais = "";
					if (endereco.getLogradouro() != null) {
						logradouro = endereco.getLogradouro();
					}
					if (endereco.getNumero() != null) {
						numero = endereco.getNumero();
					}
					if (endereco.getBairro() != null) {
						bairro = endereco.getBairro().getNome();
					}
					
					dados.append("E05|"+limparTexto(logradouro)+"|"+limparTexto(numero)+"||"+
								 limparTexto(bairro)+"|9999999|EXTERIOR|EX||"+bacen+"|"+limparTexto(pais)+"|");
				}
				else {
					// Takes the city code and name from the address, fixes country code 1058 and
					// country name Brasil, writes the CEP as stored and appends the phone. Street,
					// number, complement, district and city must be non-null here, because
					// limparTexto reads them directly.
					dados.append("E05|"+limparTexto(endereco.getLogradouro())+"|"+limparTexto(endereco.getNumero())+"|"+limparTexto(endereco.getComplemento())+"|"+
						   limparTexto(endereco.getBairro().getNome())+"|"+endereco.getCidade().getCodigoIBGE()+"|"+
						   limparTexto(endereco.getCidade().getNome())+"|"+endereco.getEstado().getSigla()+"|"+
						   endereco.getCEP()+"|1058|Brasil|"+fone+"|||");
				}
			}
			insere(dados.toString());
		}
	}

	//------------------------------------------------------------------------
	// C - Emitente
	private void dadosEmitente() {
		
		// The three emitter lines are fixed text and take nothing from the note; the municipality
		// code in C05 is the same one written in the B record.
		if (_nota != null) {
		//	C
			insere("C|Empresa Exemplo Ltda||0000000000||||1");
		//	C02
			insere("C02|00000000000000|");
		//	C05
			insere("C05|Rua Exemplo|100||Centro|4313508|Osorio|RS|00000000|1058|Brasil|0000000000|");
		}
	}

	//------------------------------------------------------------------------
	/*  Tipo de Operação da Nota
		0-Entrada
		1-Saída */
	private String tipoNF() {
		// Passed through as stored; the values listed above are not enforced by any check.
		return _nota.getTipoOperacao();
	}

	//------------------------------------------------------------------------
	// Indica Forma Pagamento
	private String formaPagamento() {
		// A note whose operation does not generate financial records gets 2. Otherwise, exactly
		// one installment gives 0, and any other count, zero included, gives 1.
		final String VISTA = "0";
		final String PRAZO = "1";
		final String OUTRO = "2";
		String forma;

		if (!_nota.getOperacaoFiscal().isGeraFinanceiro()) {
			forma = OUTRO;
		}
		else if (_nota.getNumeroParcelas() == 1) {
			forma = VISTA;
		}
		else {
			forma = PRAZO;
		}
		return forma;
	}

	//------------------------------------------------------------------------
	// Formata data para emissao da nota. A NF nao aceita formato DD-MM-AAAA
	private String data(Date data) {
		// Expects getDataFormatadaSeculo to return day, month and four-digit year at positions
		// 0-1, 3-4 and 6-9, and reorders them as year-month-day. A null date yields an empty
		// string, which leaves the field blank.
		StringBuilder dataFormatada = new StringBuilder("");

		// Formato AAAA-MM-DD
		if (data != null) {
			DataHora dataHora = new DataHora();
			dataHora.setData(data);

			String texto = dataHora.getDataFormatadaSeculo();
			dataFormatada.append(texto.substring(6, 10)+"-");
			dataFormatada.append(texto.substring(3, 5)+"-");
			dataFormatada.append(texto.substring(0, 2));
		}
		return dataFormatada.toString();
	}

//------------------------------------------------------------------------
	private void insere(char [] linha) {
		// Appends without CR LF, unlike the String overload.
		_texto.append(linha);
	}

	//------------------------------------------------------------------------
	private void insere(String linha) {
		// Every record line goes through here, so each one ends with CRLF.
		_texto.append(linha);
		_texto.append(CRLF);
	}

	//------------------------------------------------------------------------
	/* Elimina caracteres '.', '/' e '-' de um texto */
	private String limparCampo(String texto) {
		// Drops every '.', '/' and '-' and keeps all other characters: "1.234-5" becomes "12345",
		// and null becomes "".
		StringBuilder campo = new StringBuilder();
		String caracter;
		
		if (texto != null) {
			for (int i = 0; i < texto.length(); i++) {
				caracter = texto.substring(i, i+1);
				if (	(!caracter.equalsIgnoreCase("."))&&
						(!caracter.equalsIgnoreCase("/"))&&
						(!caracter.equalsIgnoreCase("-"))) {
					campo.append(caracter);
				}
			}
		}
		return campo.toString();
	}

	//------------------------------------------------------------------------
	/* Elimina caracteres ',' e '-' de um texto */
	private String limparCampoNumerico(String texto) {
		// Drops ',' and '-' but keeps '.': a negative number loses its sign ("-12.50" becomes
		// "12.50"), and "1,234.50" becomes "1234.50". The argument must be non-null.
		StringBuilder campo = new StringBuilder();
		String caracter;

		for (int i = 0; i < texto.length(); i++) {
			caracter = texto.substring(i, i+1);
			if (	(!caracter.equalsIgnoreCase(",")) &&
					(!caracter.equalsIgnoreCase("-")) ) { // Não permitir numeros negativos
				campo.append(caracter);
			}
		}
		return campo.toString();
	}
	//------------------------------------------------------------------------
	// Formata campo numerico
	private String campoNumerico(BigDecimal numero, int tamanho, int decimais) {
		String texto;

		if (numero != null) {
			// Rounds with HALF_DOWN, so 2.345 becomes 2.34 and 2.346 becomes 2.35; a null number
			// becomes "0.00" before padding.
			texto = numero.setScale(decimais, RoundingMode.HALF_DOWN).toString();
		}
		else {
			texto = "0.00";
		}
		// The sign and commas are removed here, so negative values are written as positive.
		StringBuilder campo = new StringBuilder(limparCampoNumerico(texto.trim()));
		int posPontoDecimal;
		int casasDecimais = 0;
		if (campo.indexOf(".") != campo.lastIndexOf(".")) {		// Existe mais de um separador decimal
			campo.deleteCharAt(campo.indexOf("."));				// Elimino um deles permitindo o cálculo.
		}
		posPontoDecimal = campo.lastIndexOf(".");				// Localiza o 'separador' decimal.
		if ((decimais > 0) && (posPontoDecimal == -1)) {		// Existem casas decimais porém não existe separador decimal.
			campo.append(".");									// Adiciona um separador decimal
			posPontoDecimal = campo.length() - 1;				// Ajusta a posição do separador decimal.
		}
		if (posPontoDecimal > 0) {								// Separador decimal na primeira posição não será considerado.
			casasDecimais = campo.length()-posPontoDecimal-1;	// Existe um caracter após o separador decimal não sendo o ultimo.
		}
		// Verificar se o campo possui o numero de casas decimais solicitadas.
		if (casasDecimais < decimais) {
			// Pads with zeros up to the requested decimals. A null input starts as "0.00", so 3
			// decimals give "0.000" and 4 give "0.0000", while 0 decimals keep "0.00", because
			// nothing is ever removed.
			for (int i = 0; i < decimais-casasDecimais; i++) {
				campo.append("0");
			}
		}
		return campo.toString();
	}
	
	//------------------------------------------------------------------------
	private String multiplicar(String num01, String num02) {
		// Both strings lose commas and minus signs before parsing, so "1,5" is read as 15 and "-2"
		// as 2. The product is rounded to two decimals with HALF_DOWN: "2.5" times "3.333" gives
		// "8.33".
		BigDecimal primeiro = new BigDecimal(limparCampoNumerico(num01.trim()));
		BigDecimal segundo = new BigDecimal(limparCampoNumerico(num02.trim()));
		return (primeiro.multiply(segundo)).setScale(2, RoundingMode.HALF_DOWN).toString();
	}

	//------------------------------------------------------------------------
	private String percentual(String num01, String num02) {
		BigDecimal primeiro = new BigDecimal(limparCampoNumerico(num01.trim()));
		BigDecimal segundo = new BigDecimal(limparCampoNumerico(num02.trim()));
		BigDecimal resultado = BigDecimal.ZERO;
		if ((segundo != null) && (segundo.compareTo(BigDecimal.ZERO) > 0)) {
			// The percentage is cut to two decimals before multiplying, so "1000" with "12.345"
			// uses 0.12 and gives "120.00"; a zero percentage returns "0".
			segundo = segundo.divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_DOWN);
			resultado = primeiro.multiply(segundo).setScale(2, RoundingMode.HALF_DOWN);
		}
		return resultado.toString();
	}
	//------------------------------------------------------------------------
	private String obterNumero(String texto) {
		// Returns the first run of digits and stops at the next non-digit: "Rua A 123 fundos"
		// gives "123". Text with no digits, or empty text, gives "S/N".
		StringBuilder numero = new StringBuilder();
		
		if (!texto.isEmpty()) {
			char [] caracteres = texto.toCharArray();
			int i = 0;
			do {
				if (isDigit(caracteres[i])) {
					numero.append(caracteres[i]);
				}
				// Não aceitar caracteres não-numéricos após número ter sido contruido.
				else if (numero.length() > 0) {
					i = texto.length();
				}
				i++;
			} while (i < texto.length());
			
		}
		if (numero.length() == 0) {
			numero.append("S/N");
		}
		return numero.toString();
	}

	//------------------------------------------------------------------------
	private String obterEndereco(String texto) {
		// Collects the non-digit characters up to the first digit that follows some text, skipping
		// leading digits. "Rua A 123 fundos" gives "Rua A " with its trailing space, and "12 Rua"
		// gives " Rua".
		StringBuilder endereco = new StringBuilder();
		
		if (!texto.isEmpty()) {
			char [] caracteres = texto.toCharArray();
			int i = 0;
			do {
				if (!isDigit(caracteres[i])) {
					endereco.append(caracteres[i]);
				}
				// Não pegar caracteres após os numéricos
				else if (endereco.length() > 0) {
					i = texto.length();
				}
				i++;
			} while (i < texto.length());
		}
		return endereco.toString();
	}
	
	//------------------------------------------------------------------------
	// Captura o texto do endereco.
	// Retorna o conteúdo da primeira letra após número até o final do texto
	private String obterComplemento(String texto) {
		// Returns everything after the last digit in the whole text: "Rua A 123 fundos" gives "
		// fundos", while text that ends in a digit or holds no digit gives "".
		StringBuilder compl = new StringBuilder("");
		
		if (!texto.isEmpty()) {
			char [] caracteres = texto.toCharArray();
			int i = 0;
			int pos = 0;
			do {
				if (this.isDigit(caracteres[i])) {
					pos = i + 1;
				}
				i++;
			} while (i < texto.length());
			if ((pos > 0) && (pos < texto.length())) {
				compl.append(texto.substring(pos));
			}
		}
		return compl.toString();
	}
	
	//------------------------------------------------------------------------
	// Verifica se caracter eh numerico
	private boolean isDigit(char caracter) {
		// Accepts only the ASCII digits '0' to '9', unlike Character.isDigit, which also accepts
		// other Unicode digits.
		boolean ok = false;
		
		if (	(caracter >= '0') &&
				(caracter <= '9')) {
			ok = true;
		}
		return ok;
	}
	
	//------------------------------------------------------------------------
	// Remove acentos e simbolos raros de um texto
	private String limparTexto(String texto) {
		// Maps a set of accented letters to plain ASCII letters, drops CR, and turns LF and tab
		// into spaces, so free text cannot split a record across lines. Every other character is
		// copied, and the argument must be non-null.
		StringBuilder textoFinal = new StringBuilder("");
		char [] caracteres = texto.toCharArray();

		for (int i = 0; i < caracteres.length; i++) {
			if (caracteres[i] == '\u00b0') {
				textoFinal.append("o.");	
			}
			else if (caracteres[i] == '\u00e7') {
				textoFinal.append("c");			
			}
			else if (caracteres[i] == '\u00c7') {
				textoFinal.append("C");			
			}
			else if (caracteres[i] == '\u00e3') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e1') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e0') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00c3') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c1') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c1') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c2') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00f5') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00d5') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00d4') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00e9') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00ea') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00c9') {
				textoFinal.append("E");					
			}
			else if (caracteres[i] == '\u00ed') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u00cd') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u00f3') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00f4') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00d3') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00fa') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u00da') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == 13) {
				textoFinal.append("");					
			}
			else if (caracteres[i] == 10) {
				textoFinal.append(" ");					
			}
			else if (caracteres[i] == 9) {
				textoFinal.append(" ");					
			}
			else {
				textoFinal.append(caracteres[i]);
			}
		}
		return textoFinal.toString();
	}

	//------------------------------------------------------------------------
	// Remove acentos e simbolos raros de um texto
	private String limparTextoArquivo(String texto) {
		// Maps a larger set of accented letters than limparTexto but treats only tabs among
		// control characters, because it runs over the whole file and must keep the CR LF record
		// endings.
		StringBuilder textoFinal = new StringBuilder("");
		char [] caracteres = texto.toCharArray();

		for (int i = 0; i < caracteres.length; i++) {
			if (caracteres[i] == '\u00b0') {
				textoFinal.append("o.");	
			}
			else if (caracteres[i] == '\u00e7') {
				textoFinal.append("c");			
			}
			else if (caracteres[i] == '\u00c7') {
				textoFinal.append("C");			
			}
			else if (caracteres[i] == '\u00e3') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e1') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e0') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e2') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00e4') {
				textoFinal.append("a");					
			}
			else if (caracteres[i] == '\u00c3') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c1') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c0') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c2') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00c2') {
				textoFinal.append("A");					
			}
			else if (caracteres[i] == '\u00f5') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00f3') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00f2') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00f4') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00f6') {
				textoFinal.append("o");					
			}
			else if (caracteres[i] == '\u00d5') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00d3') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00d2') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00d4') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00d6') {
				textoFinal.append("O");					
			}
			else if (caracteres[i] == '\u00e9') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00e8') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00ea') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00eb') {
				textoFinal.append("e");					
			}
			else if (caracteres[i] == '\u00c9') {
				textoFinal.append("E");					
			}
			else if (caracteres[i] == '\u00c8') {
				textoFinal.append("E");					
			}
			else if (caracteres[i] == '\u00ca') {
				textoFinal.append("E");					
			}
			else if (caracteres[i] == '\u00cb') {
				textoFinal.append("E");					
			}
			else if (caracteres[i] == '\u0129') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u00ed') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u00ec') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u00ee') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u00ef') {
				textoFinal.append("i");					
			}
			else if (caracteres[i] == '\u0128') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u00cd') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u00cc') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u00ce') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u00cf') {
				textoFinal.append("I");					
			}
			else if (caracteres[i] == '\u0169') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u00fa') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u00f9') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u00fb') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u00fc') {
				textoFinal.append("u");					
			}
			else if (caracteres[i] == '\u0168') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == '\u00da') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == '\u00d9') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == '\u00db') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == '\u00dc') {
				textoFinal.append("U");					
			}
			else if (caracteres[i] == 9) {
				textoFinal.append(" ");					
			}
			else {
				textoFinal.append(caracteres[i]);
			}
		}
		return textoFinal.toString();
	}

	
	//------------------------------------------------------------------------
	private String reduzir(String num01, String num02) {
		// Applies a percentage reduction: the rate is divided by 100 to four decimals and
		// subtracted from one, so "200" with "29.41" gives 200 × 0.7059 = "141.18". A zero rate
		// returns "0", and both inputs lose signs and commas first.
		BigDecimal primeiro = new BigDecimal(limparCampoNumerico(num01.trim()));
		BigDecimal segundo = new BigDecimal(limparCampoNumerico(num02.trim()));
		BigDecimal resultado = BigDecimal.ZERO;
		if ((segundo != null) && (segundo.compareTo(BigDecimal.ZERO) > 0)) {
			segundo = segundo.divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_DOWN);
			segundo = BigDecimal.ONE.subtract(segundo);
			resultado = primeiro.multiply(segundo).setScale(2, RoundingMode.HALF_DOWN);
		}
		return resultado.toString();
	}

	//------------------------------------------------------------------------
	private String somar(String num01, String num02) {
		// Adds after stripping commas and minus signs, so "-5" plus "10" gives "15.00", rounded to
		// two decimals with HALF_DOWN.
		BigDecimal primeiro = new BigDecimal(limparCampoNumerico(num01.trim()));
		BigDecimal segundo = new BigDecimal(limparCampoNumerico(num02.trim()));
		return (primeiro.add(segundo)).setScale(2, RoundingMode.HALF_DOWN).toString();
	}

	//------------------------------------------------------------------------
	private String operacaoFiscal(String operacao) {
		// Removes the character at index 1, so "5.102" becomes "5102"; the code must have at least
		// two characters.
		StringBuilder cfop = new StringBuilder();
		cfop.append(operacao.substring(0, 1));
		cfop.append(operacao.substring(2));
		return cfop.toString();
	}
	
	//------------------------------------------------------------------------
	private String dadosTransportadorEstrangeiro() {
		// Always returns the header text; the name, address and city are added only when the name
		// is non-null, and none of them goes through limparTexto.
		StringBuilder texto = new StringBuilder();
		
		texto.append(" DADOS TRANSPORTADOR ESTRANGEIRO: ");
		if (_nota.getTransportadorNome() != null) {
			texto.append(_nota.getTransportadorNome());
			if (_nota.getTransportadorEndereco() != null) {
				texto.append(" ENDERECO: "+_nota.getTransportadorEndereco());
			}
			if (_nota.getTransportadorMunicipio() != null) {
				texto.append(" MUNICIPIO: "+_nota.getTransportadorMunicipio());
			}
		}
		return texto.toString();
	}
	
	//------------------------------------------------------------------------
	// Percorre os itens gerando mensagens com base no valor total
	//------------------------------------------------------------------------
	private void gerarInfoAdicImpostos() {
		StringBuilder texto = new StringBuilder();
		BigDecimal cofins = BigDecimal.ZERO;
		BigDecimal pis = BigDecimal.ZERO;
		BigDecimal ii = BigDecimal.ZERO;
		BigDecimal despAdu = BigDecimal.ZERO;
		
		// Totals only the positive values of each item; customs expenses count only for items
		// whose import tax is positive.
		for (int i = 0; i < _nota.getNumeroItens(); i++) {
			NotaFiscalProduto produto = (NotaFiscalProduto) _nota.getItem(i);
			if ((produto.getCOFINSValor() != null) && (produto.getCOFINSValor().compareTo(BigDecimal.ZERO) > 0)) {
				cofins = cofins.add(produto.getCOFINSValor());
			}
// PIS
			if ((produto.getPISValor() != null) && (produto.getPISValor().compareTo(BigDecimal.ZERO) > 0)) {
				pis = pis.add(produto.getPISValor());
			}
// Importacao 
			if ((produto.getII() != null) && (produto.getII().getValor() != null) && 
				(produto.getII().getValor().compareTo(BigDecimal.ZERO) > 0)) {
				ii = ii.add(produto.getII().getValor());
				if (	(produto.getII().getValorDespesasAduaneiras() != null) && 
						(produto.getII().getValorDespesasAduaneiras().compareTo(BigDecimal.ZERO) > 0)) {
					despAdu = despAdu.add(produto.getII().getValorDespesasAduaneiras());
				}
			}
		}
		// Each positive total adds a label, the value formatted by FormatoNumerico with the
		// "######.##" pattern, and one space, in the order COFINS, PIS, import tax, customs
		// expenses.
		if (cofins.compareTo(BigDecimal.ZERO) > 0) {
			texto.append("Valor COFINS "+FormatoNumerico.aplicar(cofins.toString(), "######.##"));
			texto.append(" ");
		}
		if (pis.compareTo(BigDecimal.ZERO) > 0) {
			texto.append("Valor PIS "+FormatoNumerico.aplicar(pis.toString(), "######.##"));
			texto.append(" ");
		}
		if (ii.compareTo(BigDecimal.ZERO) > 0) {
			texto.append("Valor II "+FormatoNumerico.aplicar(ii.toString(), "######.##"));
			texto.append(" ");
		}
		if (despAdu.compareTo(BigDecimal.ZERO) > 0) {
			texto.append("Valor Despesas Aduaneiras "+FormatoNumerico.aplicar(despAdu.toString(), "######.##"));
			texto.append(" ");
		}
		// When any total is positive, the summary comes first and the earlier additional info
		// follows after an extra space; info that already starts with the summary keeps it once.
		if ((texto.length() > 0) && ((_nota.getInfoAdicional() == null) || (!_nota.getInfoAdicional().startsWith(texto.toString())))) {
			String textoIncluido = _nota.getInfoAdicional();
			if (textoIncluido != null) {
				texto.append(" "+textoIncluido);
			}
			// Writes back to the note, so the caller's NotaFiscal keeps the summary after gerarTXT
			// returns, and the Z record reads this new value.
			_nota.setInfoAdicional(texto.toString());
		}
	}

	//------------------------------------------------------------------------
	// Selecionar endereco do cliente priorizando endereco tipo 1
	//------------------------------------------------------------------------
	private Endereco selecionarEndereco() {
		Endereco end = null;
		Terceiro cliente = _nota.getTerceiro();
		// A single address is used whatever its type. Otherwise the first address of type 1 wins,
		// and failing that, the first address; addresses of types 2, 1, 1 select the second one.
		if (cliente.getNumeroEnderecos() != 1) {
			boolean encontrado = false;
			int pos = 0;
			do {
				if (cliente.getEndereco(pos).getTipo() == 1) {
					encontrado = true;
					end = cliente.getEndereco(pos);
				}
				pos++;
			} while ((!encontrado) && (pos < cliente.getNumeroEnderecos()));
		}
		else {
			end = cliente.getEndereco(0);
		}
		// Se não encontrou endereco tipo 1 retorna o primeiro endereco
		if (end == null) {
			end = cliente.getEndereco(0);
		}		
		return end;
	}

	//------------------------------------------------------------------------
	// Selecionar fone do cliente priorizando fone tipo 1
	//------------------------------------------------------------------------
	private String selecionarFone(Terceiro cliente) {
		String fone = null;

		// A single phone is used whatever its type. With several, only the first of type 1 is used
		// and there is no fallback, so the result is "" when none has type 1 or there are no
		// phones.
		if (cliente.getNumeroFones() == 1) {
			fone = formatarFone(cliente.getFone(0));
		}
		else if (cliente.getNumeroFones() > 1) {
			boolean encontrado = false;
			int pos = 0;
			do {
				if (cliente.getFone(pos).getTipo() == 1) {
					encontrado = true;
					fone = formatarFone(cliente.getFone(pos));
				}
				pos++;
			} while ((!encontrado) && (pos < cliente.getNumeroFones()));
		}
		if (fone == null) {
			fone = "";
		}
		return fone;
	}

	//------------------------------------------------------------------------
	// Formata iformacoes de um fone
	//------------------------------------------------------------------------
	private String formatarFone(Telefone fone) {
		// Concatenates area and number with no separator, so area "11" and number "12345678" give
		// "1112345678"; both must be non-null.
		StringBuilder foneFormatado = new StringBuilder("");

		if (!fone.getArea().isEmpty()) {
			foneFormatado.append(fone.getArea());
		}
		if (!fone.getNumero().isEmpty()) {
			foneFormatado.append(fone.getNumero());
		}
		return foneFormatado.toString();
	}
	
	//------------------------------------------------------------------------
// Deve ser truncado considerando no máximo 60 caracteres conforme definicao NFE
	// Deve observar o tipo de caractere na codificação do arquivo.
	//------------------------------------------------------------------------
	private String natureza(String descricao) {
		// Trims and cuts to 60 characters, counted as Java chars, and the description must be
		// non-null. The cut runs before limparTexto is applied in the B record.
		final int TAM_NATUREZA = 60; 
		String natureza = descricao.trim();
		
		if (natureza.length() > TAM_NATUREZA) {
			natureza = natureza.substring(0, TAM_NATUREZA);
		}
		return natureza;
	}
	
	//------------------------------------------------------------------------
	// Limpar texto dos caracteres inválidos
	private String limparDocumento(String texto) {
		// Removes only '/' and keeps dots and dashes, unlike limparCampo: "12.345/67" becomes
		// "12.34567".
		StringBuilder textoFinal = new StringBuilder("");
		char [] caracteres = texto.toCharArray();

		for (int i = 0; i < caracteres.length; i++) {
			if (caracteres[i] == '/') {
				textoFinal.append("");
			}
			else {
				textoFinal.append(caracteres[i]);
			}
		}
		return textoFinal.toString();
	}

	//------------------------------------------------------------------------
	public interface CRT {
		// CRT - Código de Regime Tributário
		public static final String SIMPLES_NACIONAL = "1";
		public static final String SIMPLES_NACIONAL_EXCESSO = "2";
		public static final String NORMAL = "3";
	}
	//---------------------------------------------------------------
	public interface ItemSomaTotal {
		public static final String SOMA = "1";
		public static final String NAO_SOMA = "0";
	}
	//---------------------------------------------------------------
	public interface Ambiente {
		public static final String PRODUCAO = "1";	// Normal - Campo B_tpAmb
		public static final String HOMOLOGACAO = "2";
	}
	//---------------------------------------------------------------
	// Processo Emissao da NF-e
	// 0 - emissao de NF-e com aplicativo do contribuinte
	// 1 - emissao de NF-e avulsa pelo Fisco
	// 2 - emissao de NF-e avulsa, pelo contribuinte com seu certificado digital, atraves do site do Fisco
	// 3 - emissao de NF-e pelo contribuinte com aplicativo fornecido pelo Fisco
	public interface ProcessoEmissao {
		public static final String APLICATIVO_CONTRIBUINTE = "0";
		public static final String AVULSA_FISCO = "1";
		public static final String AVULSA_CONTRIBUINTE_SITE_FISCO = "2";
		public static final String CONTRIBUINTE_APLICATIVO_FISCO = "3";
	}
}
