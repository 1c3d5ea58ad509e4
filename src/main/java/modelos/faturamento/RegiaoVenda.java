/*
 * Sales region with a name and a responsible representative (Terceiro). Its validation fails when
 * the name is null or empty, setting a message and focus "Nome"; the representative is never
 * checked.
 */
package modelos.faturamento;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

import modelos.Terceiro;

public class RegiaoVenda extends Modelo {
	private String _nome;
	private Terceiro _representante;
	
	
	public RegiaoVenda() {
	}
	
	/**
	 * A null name is ignored and the earlier value kept; an empty string is still stored and then
	 * fails validation.
	 */
	public void setNome(String nome) {
		if (nome!=null) {
			_nome = nome;
		}
	}
	
	public String getNome() {
		return _nome;
	}
	
	public void setRepresentante(Terceiro terceiro) {
		_representante = terceiro;
	}
	
	public Terceiro getRepresentante() {
		return _representante;
	}


	protected boolean verificarConsistencias() {
		boolean ok = true;

		if (Verificar.isNuloOuVazio(_nome)) {
			ok = false;
			setDescricaoErro("Nome da região não informado!");
			setFocoComponente("Nome");
		}
		return ok;
	}

	
	public interface Dicas {
		String ID = "Código";
		String NOME = "Descrição do região";
		String REPRESENTANTE = "Representante responsável";
	}
	 
	
	public interface Campos {
		String ID				= "Id";
		String NOME 			= "Nome";
		String REPRESENTANTE	= "Representante";
	}

}
