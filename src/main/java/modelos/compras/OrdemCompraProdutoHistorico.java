/*
 * Records one movement against a purchase order item: the document id, date, quantity and movement
 * type. verificarConsistencias requires, in order, a non-zero document id, a type and a quantity.
 * It stops at the first one missing and records its message and the matching field key.
 */
package modelos.compras;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.util.Date;

public class OrdemCompraProdutoHistorico extends ModeloMovimento {

	public enum TipoMovimento {
		ENT, EST
	}

	public interface Dicas {
        String ID = "Código";
		String DOCUMENTO = "Documento";
		String DATA = "Data do histórico";
		String TIPO_MOVIMENTO = "Tipo de movimento";
		String QUANTIDADE = "Quantidade";
	}

	public interface Campos {
        String ID = "Id";
		String DOCUMENTO = "Documento";
		String DATA = "Data";
		String TIPO_MOVIMENTO = "TipoMovimento";
		String QUANTIDADE = "Quantidade";
	}


	/**
	 * Validation treats zero as not informed, so a document id must be non-zero to pass.
	 */
	private long _idDocumento;

	private Date _data;

	private BigDecimal _quantidade;

	private TipoMovimento _tipo;

	public void setDocumento(long documento) {
		this._idDocumento = documento;
	}

	public long getDocumento() {
		return this._idDocumento;
	}

	public void setTipoMovimento(TipoMovimento tipo) {
		this._tipo = tipo;
	}

	public TipoMovimento getTipoMovimento() {
		return this._tipo;
	}

	public void setData(Date data) {
		this._data = data;
	}

	public Date getData() {
		return this._data;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this._quantidade = quantidade;
	}

	public BigDecimal getQuantidade() {
		return this._quantidade;
	}

	/**
	 * The date is not checked here; only the document, type and quantity are.
	 */
	protected boolean verificarConsistencias() {
		boolean ok = true;
		if ( ok == true && this._idDocumento == 0 ) {
			ok = false;
			setDescricaoErro("Documento não informado!");
			setFocoComponente(Campos.DOCUMENTO);
		}
		if ( ok == true && this._tipo == null ) {
			ok = false;
			setDescricaoErro("Tipo de movimento não informado!");
			setFocoComponente(Campos.TIPO_MOVIMENTO);
		}
		if ( ok == true && this._quantidade == null ) {
			ok = false;
			setDescricaoErro("Quantidade não informada!");
			setFocoComponente(Campos.QUANTIDADE);
		}
		return ok;
	}
}
