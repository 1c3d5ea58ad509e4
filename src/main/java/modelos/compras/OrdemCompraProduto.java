/*
 * Extends the received-invoice item with the quantities already received and still pending, a
 * packaging and a movement history. setQuantidade resets both counters. Each receipt or reversal
 * record then moves quantity between them and is appended to the history, with pending kept
 * between zero and what remains to receive.
 */
package modelos.compras;

import br.com.codigocerto.modelos.NotaFiscalRecebidaProduto;

import java.math.BigDecimal;
import java.util.ArrayList;

import modelos.Embalagem;
import modelos.estoque.PrecoCusto;

public class OrdemCompraProduto extends NotaFiscalRecebidaProduto {

	private BigDecimal _quantidadeAtendida;

	private BigDecimal _quantidadePendente;

	private Embalagem _embalagem ;

	private BigDecimal _embalagemCapacidade ;

	private ArrayList<OrdemCompraProdutoHistorico> _historico;

	public interface Dicas extends NotaFiscalRecebidaProduto.Dicas {
		String QUANTIDADE_ATENDIDA = "Quantidade já atendida";
		String QUANTIDADE_PENDENTE = "Quantidade pendente";
        String EMBALAGEM = "Embalagem";
        String EMBALAGEM_CAPACIDADE = "Capacidade da embalagem";
	}

	public interface Campos extends NotaFiscalRecebidaProduto.Campos {
		String QUANTIDADE_ATENDIDA = "QuantidadeAtendida";
		String QUANTIDADE_PENDENTE = "QuantidadePendente";
        String EMBALAGEM = "Embalagem";
        String EMBALAGEM_CAPACIDADE = "EmbalagemCapacidade";
	}

	public OrdemCompraProduto() {
		super();
		configurar();
	}

	public void setEmbalagem(Embalagem embalagem) {
		this._embalagem = embalagem;
	}

	public Embalagem getEmbalagem() {
		return this._embalagem;
	}

	public void setEmbalagemCapacidade(BigDecimal numero) {
		this._embalagemCapacidade = numero;
	}

	public BigDecimal getEmbalagemCapacidade() {
		return this._embalagemCapacidade;
	}

	@Override
	public void setQuantidade(BigDecimal quantidade) {
		super.setQuantidade(quantidade);
		// Setting the ordered quantity discards earlier progress: pending becomes the full
		// quantity and received goes back to zero, so it has to come before any receipts are
		// recorded.
		this._quantidadePendente = quantidade;
		this._quantidadeAtendida = new BigDecimal(0);
	}

	/**
	 * Received grows by the record's quantity while pending shrinks, floored at zero; e.g. with
	 * quantity 10, receiving 4 leaves 4 received and 6 pending, and then receiving 8 gives 12
	 * received and 0 pending.
	 */
	public void addQuantidadeAtendida(OrdemCompraProdutoHistorico historico) {
		this._quantidadeAtendida = this._quantidadeAtendida.add(historico.getQuantidade());
		this.subtraiQuantidadePendente(historico.getQuantidade());
		this._historico.add(historico);
	}

	public void addQuantidadeEstornada(OrdemCompraProdutoHistorico historico) {
		// Received is lowered before pending is updated, so the limit in
		// adicionaQuantidadePendente is computed from the already reduced value.
		this._quantidadeAtendida = this._quantidadeAtendida.subtract(historico.getQuantidade());
		this.adicionaQuantidadePendente(historico.getQuantidade());
		this._historico.add(historico);
	}

	public BigDecimal getQuantidadeAtendida() {
		return this._quantidadeAtendida;
	}

	public BigDecimal getQuantidadePendente() {
		return this._quantidadePendente;
	}

	public int getNumeroHistoricos() {
		return this._historico.size();
	}

	public void eliminaHistorico(int numero) {
		if (numero < this._historico.size()) {
			this._historico.remove(numero);
		}
	}

	public OrdemCompraProdutoHistorico getHistorico(int numero) {
		return this._historico.get(numero);
	}

	private void subtraiQuantidadePendente(BigDecimal quantidade) {
		// When the amount exceeds what is pending, pending becomes zero instead of going negative.
		if (quantidade.compareTo(this._quantidadePendente) <= 0) {
			this._quantidadePendente = this._quantidadePendente.subtract(quantidade);
		} else {
			this._quantidadePendente = new BigDecimal(0);
		}
	}

	/**
	 * Pending grows by the reversal, but never past what is still to receive: the quantity less
	 * the received, kept between zero and the whole quantity.
	 */
	private void adicionaQuantidadePendente(BigDecimal quantidade) {
		BigDecimal limite = this.getQuantidade().subtract(this._quantidadeAtendida).max(BigDecimal.ZERO).min(this.getQuantidade());
		// E.g. quantity 10, received 12, reversal 3: received drops to 9, the limit is 10 − 9 = 1,
		// and 0 + 3 exceeds it, so pending becomes 1.
		if (this._quantidadePendente.add(quantidade).compareTo(limite) > 0) {
			this._quantidadePendente = limite;
		} else {
			this._quantidadePendente = this._quantidadePendente.add(quantidade);
		}
	}

	private void configurar() {
		this._historico = new ArrayList<OrdemCompraProdutoHistorico>();
		this._quantidadeAtendida = new BigDecimal(0);
		this._quantidadePendente = new BigDecimal(0);
		// Each item starts with its own empty PrecoCusto as its cost.
		this.setCusto(new PrecoCusto());
	}
}
