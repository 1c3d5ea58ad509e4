package modelos.financeiro;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.conversores.Texto;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;

import modelos.faturamento.NotaFiscal;

/**
 * Builds the remittance text: one header line, one detail line per title, then a trailer. Every
 * line ends in CR LF.
 */
public class RemessaBB {
	private final char CR = 13;
	private final char LF = 10;
	private final char[] _NOVA_LINHA  = {CR,LF};
	private final String _PASTA = "d:\\banco\\";
	private final String _ARQUIVO = "bbrasil";

	private ArrayList<TituloAReceber> _titulos;
	private int _lote = 1;

	
	public RemessaBB() {
	}
	
	public RemessaBB(ArrayList<TituloAReceber> titulos) {
		_titulos = titulos;
	}
	
	public void setTitulos(ArrayList<TituloAReceber> titulos) {
		_titulos = titulos;
	}
	
	public void setLote(int lote) {
		_lote = lote;
	}
	

	/**
	 * Returns null, not a header-only file, when the title list is null or empty.
	 */
	public String gerarArquivo() {
		String texto = null;
		
		if (_titulos!=null && _titulos.size()>0) {
			StringBuilder textoCompleto = new StringBuilder();
			int linha = 1;
			
			gerarCabecalho(textoCompleto);
			// The header counts as line 1, so gerarDetalhe returns the number of the last detail
			// line and the trailer adds one. With 3 titles, details are 2 to 4 and the trailer
			// writes 000005.
			linha = gerarDetalhe(textoCompleto);
			gerarTrailer(textoCompleto,linha);

			texto = textoCompleto.toString();
		}
		return texto;
	}
	
	
	/* montagem do conteúdo */
	
	private void gerarCabecalho(StringBuilder texto) {
		// The header date is the moment of generation, not a title date.
		DataHora data = new DataHora();
		data.setData(new Date());
	
		// identificacao do registro
		texto.append("01");
		// identificacao completa do arquivo
		texto.append("REMESSA01COBRANCA       ");
		// agencia mais conta corrente mais grupo
		texto.append("34150000537551024684");
		texto.append("EMPRESA FICTICIA DE EXEMPLO SA");
		// identificacao do banco
		texto.append("001BANCO DO BRASIL");
		// data de gravacao
		texto.append(data.getDataFormatadaCurta());
		// sequencial (numero do lote)
		texto.append(FormatoNumerico.aplicarZeros(String.valueOf(_lote), "#######"));
		// complemento do registro
		for (int i=0; i<287; i++)
			texto.append(" ");
		// complemento final
		texto.append("000001");

		texto.append(_NOVA_LINHA);
	}


	private void gerarTrailer(StringBuilder texto, int linha) {
		// identificacao do registro
		texto.append("9");
		// complemento
		for (int i=0; i<240; i++)
			texto.append(" ");
		// Together with the previous loop this writes 393 blanks.
		for (int i=0; i<153; i++)
			texto.append(" ");
		// total de linhas do arquivo
		texto.append(FormatoNumerico.aplicarZeros(String.valueOf(linha+1), "######"));

		texto.append(_NOVA_LINHA);
	}


	private int gerarDetalhe(StringBuilder texto) {
		int linhaDetalhe = 1;
	
		// The counter is incremented before writing, so detail lines are numbered from 2.
		for (int i=0; i<_titulos.size(); i++) {
			linhaDetalhe++;
			TituloAReceber tit = _titulos.get(i);
			
			// identificacao do registro
			texto.append("1");
			// complemento
			texto.append("02");
			// identificacao da empresa emitente dos boletos
			texto.append("94464914000157");
			// agencia mais conta corrente mais grupo
			texto.append("3415"); // agencia
			texto.append("0"); // conta
			texto.append("00053755");
			texto.append("1"); // grupo
			// identificacao do boleto
			texto.append("024684");
			for (int j=0; j<25; j++)
				texto.append(" ");
			// codigo do banco
			texto.append("00000000000");
			// codigo da carteira
			texto.append("0");
			// tipo de especie
			texto.append("00");
			// instrucao
			texto.append("00");
			// complemento
			texto.append("    ");
			// especie do titulo
			texto.append("SD ");
			// complemento
			texto.append("019");
			texto.append("0");
			texto.append("00000");
			texto.append("0");
			texto.append("000000");
			texto.append("00000");
			// codigo carteira banco
			texto.append("31");
			// numero sequencial do registro
			texto.append("01");
			// numero do documento de trabalho
			texto.append(zeros(tit.getNumero(),"#######") +
			             zeros(String.valueOf(tit.getParcela()), "##") +
			             zeros(serie(tit.getSerie()), "#"));
			// data do vencimento
			texto.append(data(tit.getDataVencimento()));
			// valor do boleto
			texto.append(valor(tit.getValor()));
			// complemento
			texto.append("001");
			texto.append("0000");
			texto.append("0");
			texto.append("01");
			texto.append("N");
			// data emissao do titulo
			texto.append(data(tit.getEmissao()));
			// instrucao
			texto.append("01");
			// instrucao
			texto.append("03");
			// valor do juro de um dia de atraso
			texto.append(valor(juros(tit.getValor())));
			// data do desconto
			texto.append("000000");
			// Three 13-digit zero amounts follow the zero discount date.
			texto.append(valor(BigDecimal.ZERO));
			texto.append(valor(BigDecimal.ZERO));
			texto.append(valor(BigDecimal.ZERO));
			// tipo de inscricao
			texto.append("02");
			// numero da inscricao
			texto.append(documento(tit.getDocumento()));
			// nome do sacado
			texto.append(nome(tit.getTerceiro().getNome()));
			// uma mensagem s/c
			texto.append("   ");
			// endereco do sacado
			texto.append(endereco(tit.getEndereco()));
			// complemento
			texto.append("               ");
			// cep do sacado
			texto.append(cep(tit.getCep()));
			texto.append(cidade(tit.getCidade()));
			texto.append(uf(tit.getUf()));
			// observacao
			texto.append(obs(""));
			// complemento
			texto.append("   ");
			// numero linha registro - contador
			texto.append(FormatoNumerico.aplicarZeros(String.valueOf(linhaDetalhe), "######"));

			// controle
			texto.append(_NOVA_LINHA);
		}
		
		return linhaDetalhe;
	}


	/**
	 * Reorders the text as characters 8 onward, then 5 and 6, then 2 and 3. For year-month-day
	 * text with dashes, this gives day, month and two-digit year.
	 */
	private String data(Date data) {
		DataHora dataFormatada = new DataHora();
		dataFormatada.setData(data);

		String dt = dataFormatada.getData();
		return dt.substring(8) + dt.substring(5,7) + dt.substring(2,4);
	}
	
	
	/**
	 * Converts to cents, dropping the fraction rather than rounding, then pads to 13 digits. For
	 * example, 12.345 gives 1234 and then 0000000001234. A null value throws.
	 */
	private String valor(BigDecimal valor) {
		BigInteger valorMod = valor.multiply(BigDecimal.valueOf(100)).toBigInteger();

		return zeros(valorMod.toString(), "#############");
	}
		
	
	/**
	 * The daily interest is 9% spread over 30 days. For example, 100.00 gives 9.0000 / 30 =
	 * 0.3000, then 0.30. divide has no scale, so the division must terminate. It does here only
	 * because 0.09 carries the factor 3 of 30; a rate without it can throw ArithmeticException.
	 */
	private BigDecimal juros(BigDecimal valor) {
		final BigDecimal TAXA = BigDecimal.valueOf(0.09);
		final BigDecimal DIAS = BigDecimal.valueOf(30);

		//  juro 30 dias / dias
		return valor.multiply(TAXA).
					 divide(DIAS).
					 setScale(2,RoundingMode.HALF_DOWN);			 
	}
	
	
	private String documento(String doc) {
		return zeros(doc, "##############");
	}
	

	private String nome(String nome) {
		final int TAMANHO = 37;
	
		return tamanhoFixo(Texto.converteTextoSimples(nome), TAMANHO);
	}
	

	private String endereco(String end) {
		final int TAMANHO = 37;
		
		return tamanhoFixo(Texto.converteTextoSimples(end),TAMANHO);
	}
	
	
	private String cep(String cep) {
		final int TAMANHO = 8;
			
		return tamanhoFixo(cep, TAMANHO);
	}

	
	private String cidade(String cidade) {
		final int TAMANHO = 15;
		
		return tamanhoFixo(Texto.converteTextoSimples(cidade),TAMANHO);
	}
	
	
	private String uf(String uf) {
		final int TAMANHO = 2;
		
		return tamanhoFixo(uf,TAMANHO);
	}

	
	private String obs(String obs) {
		final int TAMANHO = 40;
		
		return tamanhoFixo(Texto.converteTextoSimples(obs),TAMANHO);	
	}
	
	
	/**
	 * Pads with spaces and then cuts, so the result is always exactly tamanho characters. Null
	 * gives all spaces, and longer text is truncated.
	 */
	private String tamanhoFixo(String texto, int tamanho) {
		// formata a String numa mascara de tamanho exato
		StringBuilder espacos = new StringBuilder("");
		for (int i=0; i<tamanho; i++)
			espacos.append(" ");
		
		StringBuilder textoFixo = new StringBuilder("");
		if (texto!=null) {
			textoFixo.append(texto);
		}
		textoFixo.append(espacos);
		
		return textoFixo.toString().substring(0,tamanho);
	}


	/**
	 * Trims, then left-pads with zeros to the mask's length; the mask's characters are not used.
	 * Null gives all zeros. Longer input is never cut, so it widens the line.
	 */
	private String zeros(String numero, String mascara) {
		StringBuilder numeroFinal = new StringBuilder("");
		if (numero!=null) {
			numeroFinal.append(numero.trim());
		}
		while (numeroFinal.length()<mascara.length()) {
			numeroFinal.insert(0,"0");
		}
		
		return numeroFinal.toString();
	}
	
	
	/**
	 * Null maps to 0, "0" to A and "1" to V. Any other value gives an empty string, which zeros
	 * then turns into 0.
	 */
	private String serie(String serie) {
		StringBuilder texto = new StringBuilder("");
		
		if (serie==null) {
			texto.append("0");
		} else if (serie.equals(NotaFiscal.Serie.ATACADO)) {
				texto.append("A");
			} else if (serie.equals("1")) {
					texto.append("V");
				}
		
		return texto.toString();
	}
}
