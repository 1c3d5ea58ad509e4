/*
 * Extends the library invoice line with a list of package movements and an ICMS check.
 * verificarConsistencias runs the parent's checks first. Only if they pass does it compare the tax
 * situation code with whether ICMS and ICMS ST values are present, and on a mismatch it focuses
 * IcmsBase.
 */
package modelos.faturamento;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.EmbalagemMovimento;
import modelos.Produto;

public class NotaFiscalProduto extends br.com.codigocerto.modelos.faturamento.NotaFiscalProduto {
	
private ArrayList <EmbalagemMovimento> _listaEmbalagens = new ArrayList <EmbalagemMovimento> ();

	public void setProduto(Produto produto, String ncm){
		super.setProduto(produto);
		super.setNCM(ncm);
	}

	public void adicionaEmbalagem(EmbalagemMovimento embalagem){
		if (embalagem != null)
			_listaEmbalagens.add(embalagem);
	}

	public int getNumeroEmbalagens(){
		return _listaEmbalagens.size();
	}
	
	/**
	 * Positions at or beyond the list size are ignored instead of being removed.
	 */
	public void eliminaEmbalagem(int numero){
		if (numero < _listaEmbalagens.size()){
			_listaEmbalagens.remove(numero);
		}
	}
	
	public EmbalagemMovimento getEmbalagem(int numero){
		return _listaEmbalagens.get(numero);
	}
	
	@Override
	protected boolean verificarConsistencias() {
		
		boolean ok = super.verificarConsistencias();

		if (ok){
			ok = verificarICMS();
			if (!ok){
				setDescricaoErro("ICMS incorreto!");
				setFocoComponente("IcmsBase");
			}
		}

		return ok;
	}

	/**
	 * Returns true whenever the fiscal operation does not generate ICMS. Otherwise each rule below
	 * can only turn ok false, so a later rule never undoes an earlier failure.
	 */
	private boolean verificarICMS(){
		
		boolean ok = true;
		
		if (getOperacaoFiscal().isGeraICMS()){
			
			// Drops the first character of the situation code, so "010" is checked as "10". Codes
			// outside the listed ones, such as "90", pass both rules.
			String st = getSituacaoTributaria().substring(1);
			boolean icms = false;
			if (getIcmsValor() != null && getIcmsValor().compareTo(BigDecimal.ZERO) > 0)
				icms = true; 
			boolean icmsst = false;
			if (getIcmsStValor() != null && getIcmsStValor().compareTo(BigDecimal.ZERO) > 0)
				icmsst = true; 
			
			//00, 10 ou 20 = valor do ICMS obrigatorio
			//30, 40 ou 60 = valor do ICMS não deve existir
			if ((st.equals("00") || st.equals("10") || st.equals("20")) && !icms){
				ok = false;
			}else{
				if ((st.equals("30") || st.equals("40") || st.equals("60")) && icms){
					ok = false;
				}
			}
			
			//Verificar ICMS S.T.
			if ((st.equals("10") || st.equals("30")) && !icmsst){
				ok = false;
			}else{
				if ((st.equals("00") || st.equals("20") || st.equals("40")) && icmsst){
					ok = false;
				}
			}
		}

		return ok;
	}
	

}
