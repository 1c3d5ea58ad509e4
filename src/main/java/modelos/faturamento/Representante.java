/*
 * Sales representative with a name and a default commission percentage. Validation fails only on a
 * null or empty name, with focus "Nome".
 */
package modelos.faturamento;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;

public class Representante extends Modelo {
	private String _nome;
	private BigDecimal _comissaoPercentual;
	
	
	public Representante() {
	}
	
	/**
	 * Unlike the region and segment setters, a null is stored here and clears the name.
	 */
	public void setNome(String nome) {
		_nome = nome;
	}
	
	public String getNome() {
		return _nome;
	}
	
	/**
	 * No range or null check is applied, and validation ignores this value.
	 */
	public void setComissaoPercentual(BigDecimal percentual) {
		_comissaoPercentual = percentual;
	}
	
	public BigDecimal getComissaoPercentual() {
		return _comissaoPercentual;
	}
	

	protected boolean verificarConsistencias() {
		boolean ok = true;

		if (Verificar.isNuloOuVazio(_nome)) {
			ok = false;
			setDescricaoErro("Nome do representante não informado!");
			setFocoComponente("Nome");
		}
		return ok;
	}

	
	public interface Dicas {
		String ID = "Identificação";
		String NOME = "Nome do vendedor";
		String COMISSAO_PERCENTUAL = "Percentual padrão de comissão";
	}


	public interface Campos {
		String ID = "Id";
		String NOME = "Nome";
		String COMISSAO_PERCENTUAL = "ComissaoPercentual";
	}

}
