package modelos.faturamento;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Produto;

/**
 * Computes margin factors and cost-based sale prices from the ICMS rate and the fixed PIS, COFINS
 * and safety rates.
 */
public class MargemVenda {
	
	private final BigDecimal PIS = BigDecimal.valueOf(0.0165);
	private final BigDecimal COFINS = BigDecimal.valueOf(0.076);
	private final BigDecimal SEGURANCA = BigDecimal.valueOf(0.0375);
	private final BigDecimal ICMS_ORIGEM = BigDecimal.valueOf(17L);
	private final BigDecimal ICMS_REDUCAO = BigDecimal.valueOf(12L);
	private BigDecimal _aliquotaICMS;
	
	public MargemVenda(){}
	
	public void setICMS(BigDecimal aliquota){
		_aliquotaICMS = aliquota;
	}
	
	/**
	 * Retorna o Fator de Margem.<br>
	 * Este valor servira para calcular se o preco de venda de um produto<br>
	 * esta correto ou não.<br>
	 * Os parametros utilizados para o calculo da margem sao:<br>
	 * Aliquota ICMS, Aliquota PIS, Aliquota COFINS e Aliquota de Seguranca.<br>
	 * @return	Fator de Margem ou ZERO se a aliquota do ICMS não foi definida
	 * */
	public BigDecimal getFator(){
		// The ICMS percent becomes a fraction like the other rates: with ICMS 17, the sum is 0.3000
		// and the factor is 1 - 0.3000 = 0.7000. Without an ICMS rate, the result is zero.
		BigDecimal fator = new BigDecimal(0);
		if (_aliquotaICMS != null){
			fator = PIS.add(COFINS).add(SEGURANCA).add(_aliquotaICMS.divide(BigDecimal.valueOf(100L)));
			fator = BigDecimal.ONE.subtract(fator);
		}
		return fator;
	}
	
	public BigDecimal getMargem(BigDecimal custo, BigDecimal venda){
		BigDecimal margem = new BigDecimal(0);
		// Returns zero without an ICMS rate or with a cost that is null or not positive, so
		// division by zero never happens. For example, sale 10, factor 0.7000 and cost 5 give
		// 7 / 5 = 1.40, with 2 places, HALF_DOWN.
		if (_aliquotaICMS != null && custo != null && custo.compareTo(BigDecimal.ZERO) > 0)
			margem = venda.multiply(getFator()).divide(custo, 2, RoundingMode.HALF_DOWN);
		return margem;
	}

	public BigDecimal getPrecoPadrao(GrupoTributario grupo, boolean pis, boolean cofins, BigDecimal custoMedio, BigDecimal custoMedioST){
		BigDecimal precoPadrao = BigDecimal.ZERO;
		if(grupo != null && custoMedio !=  null){
			precoPadrao = calcularPrecoVenda(grupo, pis, cofins, custoMedio, custoMedioST);
		}
		return precoPadrao;
	}
	
	public BigDecimal getPrecoPadrao(Produto produto, Estado uf, boolean impostos, BigDecimal custoMedio, BigDecimal custoMedioST){
		BigDecimal precoPadrao = BigDecimal.ZERO;
		if(produto != null && uf != null && custoMedio !=  null){			
			precoPadrao = calcularPrecoVenda(produto ,uf, impostos, custoMedio, custoMedioST);
		}
		return precoPadrao;
	}
	
	
	/**
	 * Price = cost / (1 - fator). For example, with PIS and COFINS flagged, ICMS 17 and cost 100:
	 * fator = 0.0375 + 0.17 = 0.2075, and the price is 100 / 0.7925 = 126.1830.
	 */
	private BigDecimal calcularPrecoVenda(GrupoTributario grupo, boolean pis, boolean cofins, BigDecimal custoMedio, BigDecimal custoMedioST){
		BigDecimal precoPadrao = BigDecimal.ZERO;
		BigDecimal fator = BigDecimal.ZERO;
		BigDecimal custo = custoMedio;
		fator = fator.add(SEGURANCA);
		System.out.println("Margem Seg.: " + fator);
		// The flags work in reverse: PIS and COFINS are added to the factor only when their flag
		// is false.
		if (!pis){
			fator = fator.add(PIS);
			System.out.println("PIS.: " + fator);
		}
		if (!cofins){
			fator = fator.add(COFINS);
			System.out.println("COFINS.: " + fator);
		}
		
		BigDecimal aliquotaICMS = BigDecimal.ZERO;
		if(_aliquotaICMS != null){
			aliquotaICMS = _aliquotaICMS;
		}
		if (!grupo.getTributacaoIcms().getIsento() && !grupo.getTributacaoIcms().getDiferimento() && aliquotaICMS != null){
			//Pegar o Valor do ICMS conforme o indicado no Grupo Tributario
			if (grupo.getTributacaoIcms().getReducao() && aliquotaICMS.compareTo(ICMS_ORIGEM) == 0){
				aliquotaICMS = ICMS_REDUCAO;
				System.out.println("ICMS Red%.: " + aliquotaICMS);
			}
			System.out.println(grupo.getTributacaoIcms().getSubsAnterior());
			// Under prior substitution, ICMS is not added to the factor.
			if (aliquotaICMS.compareTo(BigDecimal.ZERO) > 0 && !grupo.getTributacaoIcms().getSubsAnterior()){
				System.out.println("ICMS%.: " + aliquotaICMS);
				fator = fator.add(aliquotaICMS.divide(BigDecimal.valueOf(100L), 4, RoundingMode.HALF_DOWN));
			}
		}
		
		if (grupo.getTributacaoIcms().getSubsAnterior()){
			// The comparison sees the rate after any reduction, so a reduced rate keeps
			// custoMedio, and so does a missing ST cost.
			if (aliquotaICMS.compareTo(ICMS_ORIGEM) == 0 && custoMedioST != null){
				custo = custoMedioST;
			}else{
				custo = custoMedio;
			}
		}
		
		System.out.println("Fator.: " + fator);
		fator = BigDecimal.ONE.subtract(fator);
		
		precoPadrao = custo.divide(fator, 4, RoundingMode.HALF_DOWN);
		
		System.out.println("Custo.: " + custo);
		System.out.println("Preco.: " + precoPadrao);
		
		return precoPadrao;
	}

	
	private BigDecimal calcularPrecoVenda(Produto produto, Estado uf, boolean impostos, BigDecimal custoMedio, BigDecimal custoMedioST){
		BigDecimal precoPadrao = BigDecimal.ZERO;
		BigDecimal fator = BigDecimal.ZERO;
		BigDecimal custo = custoMedio;		
		fator = fator.add(SEGURANCA);
		System.out.println("Margem Seg.: " + fator);
		// Here a single flag adds both PIS and COFINS when it is true, the reverse of the group
		// overload.
		if (impostos){
			fator = fator.add(PIS);
			System.out.println("PIS.: " + fator);
			
			fator = fator.add(COFINS);
			System.out.println("COFINS.: " + fator);
		}
		
		BigDecimal aliquotaICMS = uf.getICMSVenda();
		if (!produto.getGrupoTributario().getTributacaoIcms().getIsento() && !produto.getGrupoTributario().getTributacaoIcms().getDiferimento() && aliquotaICMS != null){
			//Pegar o Valor do ICMS conforme o indicado no Grupo Tributario
			if (produto.getGrupoTributario().getTributacaoIcms().getReducao() && aliquotaICMS.compareTo(ICMS_ORIGEM) == 0){
				aliquotaICMS = ICMS_REDUCAO;
				System.out.println("ICMS Red%.: " + aliquotaICMS);
			}
			if (aliquotaICMS.compareTo(BigDecimal.ZERO) > 0 && !produto.getGrupoTributario().getTributacaoIcms().getSubsAnterior()){
				System.out.println("ICMS%.: " + aliquotaICMS);
				fator = fator.add(aliquotaICMS.divide(BigDecimal.valueOf(100L), 4, RoundingMode.HALF_DOWN));
			}
		}
		
		if (produto.getGrupoTributario().getTributacaoIcms().getSubsAnterior()){
			// The ST cost is used only for an unreduced ICMS_ORIGEM rate and only when it is
			// present; otherwise, a state without a sale rate included, custoMedio is kept.
			if (aliquotaICMS != null && aliquotaICMS.compareTo(ICMS_ORIGEM) == 0 && custoMedioST != null){
				custo = custoMedioST;
			}else{
				custo = custoMedio;
			}
		}
		
		System.out.println("Fator.: " + fator);
		fator = BigDecimal.ONE.subtract(fator);
		
		precoPadrao = custo.divide(fator, 4, RoundingMode.HALF_DOWN);
		
		System.out.println("Custo.: " + custo);
		System.out.println("Preco.: " + precoPadrao);
		
		return precoPadrao;
	}

}
