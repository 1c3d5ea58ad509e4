/*
 * Segment identified only by a name. setNome ignores null, and validation fails on a null or empty
 * name with focus "Nome".
 */
package modelos.faturamento;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

public class Segmento extends Modelo {
	private String _nome;
	
	
	public Segmento() {
	}
	
	/**
	 * Passing null keeps the current name, so it cannot be cleared this way.
	 */
	public void setNome(String nome) {
		if (nome!=null) {
			_nome = nome;
		}
	}
	
	public String getNome() {
		return _nome;
	}
	
	
	protected boolean verificarConsistencias() {
		boolean ok = true;
		
		if (Verificar.isNuloOuVazio(_nome)) {
			ok = false;
			setDescricaoErro("Nome do segmento não informado!");
			setFocoComponente("Nome");
		}
		return ok;
	}
	
	
	public interface Dicas {
		String ID 	 = "Código";
		String NOME  = "Descrição do grupo";
	}
	 
	
	public interface Campos {
		String ID	 = "Id";
		String NOME  = "Nome";
	}
}
