/*
 * Holds a cost price, a cost price with ST and a margin for one packaging (Embalagem) and its
 * capacity, as a movement model. Callers fill it through the setters, and verificarConsistencias
 * then checks the record, setting an error message and the component to focus when it fails. Dicas
 * gives display labels and Campos gives field names for each property.
 */
package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

import modelos.Embalagem;

public class PrecoVendaMarcaEmbalagem extends ModeloMovimento {
	Embalagem _embalagem;
	BigDecimal _capacidade;
	BigDecimal _margem;
	BigDecimal _precoCusto;
	BigDecimal _precoCustoST;
	
	
	public PrecoVendaMarcaEmbalagem() {	}
		
	public PrecoVendaMarcaEmbalagem(Embalagem emb, BigDecimal capacidade) {
		setEmbalagem(emb, capacidade);
	}
		
	/**
	 * Packaging and capacity are always set together, and neither is null-checked here; validation
	 * checks only the packaging.
	 */
	public void setEmbalagem(Embalagem emb, BigDecimal capacidade) {
		_embalagem  = emb;
		_capacidade = capacidade;
	}
	
	
	public Embalagem getEmbalagem() {
		return _embalagem;
	}
	
	public BigDecimal getCapacidade() {
		return _capacidade;
	}
	
	
	public void setPrecoCusto(BigDecimal valor) {
		_precoCusto = valor;
	}
	
	public BigDecimal getPrecoCusto() {
		return _precoCusto;
	}
	

	public void setPrecoCustoST(BigDecimal valor) {
		_precoCustoST = valor;
	}
	
	public BigDecimal getPrecoCustoST() {
		return _precoCustoST;
	}
	
	public void setMargem(BigDecimal valor) {
		_margem = valor;
	}
	
	public BigDecimal getMargem() {
		return _margem;
	}
	
	
	/**
	 * The checks run in order, and the second only runs while ok is still true, so only the first
	 * failure's message and focus are set. For example, with cost, margin and packaging all null,
	 * the result is false with focus "Margem".
	 */
	protected boolean verificarConsistencias() {
		boolean ok = true;
		
		// Only one of cost or margin is needed: a cost with a null margin passes.
		if (_precoCusto==null && _margem==null) {
			ok = false;
			setDescricaoErro("Valor ou margem não informados!");
			setFocoComponente("Margem");
		}
		
		if (ok && _embalagem==null) {
			ok = false;
			setDescricaoErro("Embalagem não informada!");
			setFocoComponente("Embalagem");
		}
		return ok;
	}
	
	
	public interface Dicas {
		public String ID		   = "Identificação do preço";
		public String EMBALAGEM    = "Embalagem";
		public String CAPACIDADE   = "Capacidade";
		public String MARGEM       = "Margem";
		public String PRECO_CUSTO  = "PrecoCusto";
		public String PRECO_CUSTOST = "Preço de custo com ST";
	}
	
	
	public interface Campos {
		public String ID		   = "Id";
		public String EMBALAGEM    = "Embalagem";
		public String CAPACIDADE   = "Capacidade";
		public String MARGEM       = "Margem";
		public String PRECO_CUSTO  = "PrecoCusto";
		public String PRECO_CUSTOST= "PrecoCustoST";
	}
	
}
