package modelos.financeiro;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.modelos.financeiro.RemessaBancaria;
import br.com.codigocerto.modelos.financeiro.TituloAReceber;
import br.com.codigocerto.simbolos.Texto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Bank-specific header, detail and trailer. Both constructors must set the same file name and
 * folder, since the title list constructor does not call the other one.
 */
public class RemessaBanrisul extends RemessaBancaria {
	
	
	public RemessaBanrisul() {
		setArquivo("banrisul");
		setPasta("bancos/banrisul/remessa");
	}
	

	public RemessaBanrisul(ArrayList<TituloAReceber> titulos) {
		super(titulos);

		setArquivo("banrisul");
		setPasta("bancos/banrisul/remessa");
	}


	protected void gerarCabecalho(StringBuilder texto) {
		DataHora data = new DataHora();
		data.setData(new Date());
	
		// identificacao do registro
		texto.append("01");
		// identificacao completa do arquivo
		texto.append("REMESSA                 ");
		// agencia mais conta corrente mais grupo
		texto.append("0300855433013");
		texto.append("       ");
		// nome da empresa
		texto.append("CEDENTE MODELO SA             ");
		// identificacao do banco
		texto.append("041BANRISUL");
		texto.append("       ");
		// data de gravacao
		texto.append(data.getDataFormatadaCurta());
		texto.append("         ");
		// complemento do registro
		texto.append("    ");
		texto.append(" ");
		texto.append(" ");
		texto.append(" ");
		texto.append("          ");

		// Blank fill that completes the header before the final sequence number.
		texto.append(brancos(268));

		// complemento final
		texto.append("000001");

		texto.append(Texto.FINAL_LINHA);
	}


	protected void gerarTrailer(StringBuilder texto, int linha) {
		// identificacao do registro
		texto.append("9");
		// complemento
		texto.append(brancos(26));
		// valor total dos registros
		texto.append(valor(getSomaTitulos()));
		// Blank fill after the 13-digit total of all titles.
		texto.append(brancos(354));	
		// total de linhas do arquivo
		texto.append(FormatoNumerico.aplicarZeros(String.valueOf(linha+1), "######"));

		texto.append(Texto.FINAL_LINHA);
	}


	/**
	 * Numbering matches the header as line 1: details start at 2, and the returned value is the
	 * last detail number.
	 */
	protected int gerarDetalhe(StringBuilder texto) {
		int linhaDetalhe = 1;
	
		for (int i=0; i<getQuantidadeTitulos(); i++) {
			linhaDetalhe++;
			TituloAReceber tit = getTitulo(i);
			
			// identificacao do registro
			texto.append("1");
			// complemento
			texto.append(brancos(16));
			// identificacao da empresa emitente dos boletos
			texto.append("0300855433013");
			// movto
			texto.append(brancos(7));
			// identificacao do boleto
			texto.append(zeros(tit.getNumero(),"#######") +
                         zeros(String.valueOf(tit.getParcela()), "##") +
            		     zeros(tit.getSerie(), "#") +
            		     brancos(15));
			// nosso numero
            if (isEmissorCedente()) { 
				// Eight digits plus two check digits make 10 characters, the same width as the
				// blank branch.
				String nn = montarNossoNumero(tit);
                texto.append(nn);
				texto.append(calculoNC(nn));
            } else {
            	texto.append(brancos(10));
			}
            texto.append(brancos(32)); // uso banco
            // carteira
            texto.append(brancos(3));
            // cedente (emissor) = 1 mesmo banco; blank = outro banco
            texto.append("1");
			// tipo de instrução (protesto, etc.)
            texto.append("01"); // sem instrução
            // identificação alternativa
        	texto.append(zeros(tit.getNumero(),"#######") + zeros(String.valueOf(tit.getParcela()), "##") + zeros(tit.getSerie(), "#"));
		    // data do vencimento
		    texto.append(data(tit.getDataVencimento()));
		    // valor do boleto
		    texto.append(valor(tit.getValor()));
		    // complemento
		    texto.append("041"); // banco e agência
    		texto.append(brancos(5));
    		// tipo de título
            if (isEmissorCedente()) {
        		texto.append(TipoDocumento.COBRANCA_CREDENCIADA_CCB); // CCB Cobrança Certificada por Carteira
            } else {
            	texto.append(TipoDocumento.COBRANCA_ESCRITURAL); // cobrança de títulos de cliente
            }
    		// aceite do titulo
    		texto.append("N");
    		// data emissao do titulo
    		texto.append(data(tit.getEmissao()));
                // plano de cobrança
                texto.append("09");
                texto.append("20");
			// instrucao
			texto.append("1");
			// valor do juro de atraso
			texto.append("000000000500"); // juros mensais
			// data do desconto
			texto.append("000000"); // da dtvencto
			// desconto, descontoDia, iof
			texto.append(valor(BigDecimal.ZERO));
			texto.append(valor(BigDecimal.ZERO));
			texto.append(valor(BigDecimal.ZERO));
			// tipo de inscricao
                    if (tit.getDocumento().length()==14) {
        			// Only a 14-character document gets 02; every other length gets 01. A null
        			// document throws.
        			texto.append("02");
                    } else {
            			texto.append("01");
                    }
			// numero da inscricao
			texto.append(documento(tit.getDocumento()));
			// nome do sacado
			texto.append(nome(tit.getTerceiro().getNome()));
			texto.append(brancos(5));
			// endereco do sacado
			texto.append(endereco(tit.getEndereco()));
			texto.append(brancos(7));
			// cep do sacado
			texto.append("050"); // tipo endereço
			texto.append("00"); // classificação endereço
			texto.append(cep(tit.getCep()));
			texto.append(cidade(tit.getCidade()));
			texto.append(uf(tit.getUf()));
			// centralizador entrega
			texto.append("0000");
			// desconto antecipação
			texto.append(brancos(1));
			texto.append(valor(BigDecimal.ZERO));
			texto.append("03"); // dias protesto
    		texto.append(brancos(23));
			// numero linha registro - contador
			texto.append(FormatoNumerico.aplicarZeros(String.valueOf(linhaDetalhe), "######"));

			// controle
			texto.append(Texto.FINAL_LINHA);
		}
		
		return linhaDetalhe;
	}


    /**
     * Six digits of the title number followed by two of the parcel. A longer number is not cut and
     * widens the field.
     */
    public String montarNossoNumero(TituloAReceber titulo) {
    	String nossoNumero = zeros(titulo.getNumero(),"######");
    	nossoNumero += zeros(String.valueOf(titulo.getParcela()), "##");
    	
    	return nossoNumero;
    }
	
	
	/**
	 * The first digit is mod 10 of the number. The second is mod 11 of the number plus that digit.
	 * When mod 11 leaves remainder 1, the first digit is raised by one, with 9 wrapping to 0, and
	 * mod 11 is recomputed. For example, 00000001 gives first digit 8, then 3, so 83.
	 */
	public String calculoNC(String numero) {
		String primeiroDigito  = mod10(numero);
		String segundoDigito = mod11(numero+primeiroDigito);
		
		if (segundoDigito.equals("-1")) {
			if (primeiroDigito.equals("9")) {
				primeiroDigito = "0";
			} else {
				primeiroDigito = String.valueOf(Integer.valueOf(primeiroDigito).intValue()+1);
			}
			segundoDigito = mod11(numero+primeiroDigito);
		}
		
		return primeiroDigito+segundoDigito;
	}

	/**
	 * From the rightmost digit, every other digit is doubled and 9 is subtracted when the double
	 * exceeds 9. Non-digit characters throw NumberFormatException. The soma below 10 branch gives
	 * the same result as 10 minus remainder.
	 */
	private String mod10(String numero) {
		final int DIVISAO = 10;
		
		boolean par = false;
		int soma = 0;
		for (int i=numero.length()-1; i>=0; i--) {
			if (par) {
				soma += Integer.valueOf(numero.substring(i,i+1)).intValue();
			} else {
				int parcial = Integer.valueOf(numero.substring(i,i+1)).intValue() * 2; 
				if (parcial>9) {
					parcial -= 9;
				}
				soma += parcial;
			}
			
			par = !par;
		}
		
		int resto = soma % DIVISAO;
		String resultado;
		
		if (resto==0) {
			resultado = "0";
		} else if (soma<DIVISAO) {
			resultado = String.valueOf(DIVISAO-soma);
		} else {
			resultado = String.valueOf(DIVISAO-resto); 
		}
		
		return resultado;
	}
	

	/**
	 * Weights run 2 to 7 from the rightmost digit and then repeat. Remainder 1 is returned as "-1"
	 * for calculoNC to handle. Remainder 0 gives 0.
	 */
	private String mod11(String numero) {
		final int DIVISAO = 11;
		
		int soma = 0;
		int fator = 2;
		for (int i=numero.length()-1; i>=0; i--) {
			soma += Integer.valueOf(numero.substring(i,i+1)).intValue() * fator;
			if (++fator>7) { 
				fator = 2;
			}	
		}
		
		int resto = soma % DIVISAO;
		String resultado;
		
		if (resto==0) {
			resultado = "0";
		} else if (resto==1) {
			resultado = "-1";
		} else if (soma<DIVISAO) {
			resultado = String.valueOf(DIVISAO-soma);
		} else {
			resultado = String.valueOf(DIVISAO-resto); 
		}
		
		return resultado;
	}	
	
	
	/**
	 * gerarDetalhe writes the title type from COBRANCA_ESCRITURAL and COBRANCA_CREDENCIADA_CCB.
	 */
	private interface TipoDocumento {
		public final String COBRANCA_DIRETA      = "04";
		public final String COBRANCA_ESCRITURAL  = "06";
		public final String COBRANCA_CREDENCIADA_CCB = "08";
		public final String TITULOS_TERCEIROS    = "09";
			
	}	
}
