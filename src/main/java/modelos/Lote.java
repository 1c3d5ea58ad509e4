/*
 * Models a stock lot: a quantity of a product with its unit, entry, manufacture and expiry dates,
 * a sequence number and year, and, for externally produced lots, supplier details and invoice
 * notes. Callers fill a lot through the setters and through the add methods for characteristics,
 * packagings and notes. The protected verificarConsistencias then checks the lot in a fixed order
 * and stops at the first broken rule, which it reports through setDescricaoErro and
 * setFocoComponente. The constructor creates the three lists, and every list method and the
 * validation depend on them. getCodigo builds the printable lot code from the sequence number and
 * year.
 */
package modelos;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lot entity. Validation failures are recorded through the inherited setDescricaoErro and
 * setFocoComponente, and the latter is given one of the Campos keys.
 */
public class Lote extends ModeloMovimento {

    /**
     * EXT marks an externally produced lot. Validation requires it to have a supplier, at least
     * one invoice note and a supplier lot, while INT skips those three checks.
     */
    public enum TipoProducao { EXT, INT }

    /**
     * Descriptive text for each field, under the same constant names used in Campos.
     */
    public interface Dicas {
        public final static String ID = "Código";
        public final static String FORNECEDOR = "Fornecedor";
        public final static String ENTRADA = "Data de entrada no estoque";
        public final static String PRODUTO = "Produto";
        public final static String ORIGEM = "Origem";
        public final static String PRODUCAO_TIPO = "Se lote é de produção externa ou interna";
        public final static String UNIDADE = "Unidade de medida";
        public final static String QUANTIDADE = "Quantidade";
        public final static String NUMERO = "Numero sequencial do lote";
        public final static String ANO = "Ano";
        public final static String FABRICANTE = "Nome do fabricante";
        public final static String FABRICACAO = "Data de fabricação";
        public final static String VALIDADE = "Validade";
        public final static String FORNECEDOR_LOTE = "Lote do fornecedor";
        public final static String OBS = "Observação";
        public final static String OBS_EXIBIR = "Exibir observação";
    }

	/**
	 * Field keys that validation passes to setFocoComponente to name the field that failed.
	 */
	public interface Campos {
		public final static String ID = "Id";
		public final static String FORNECEDOR = "Fornecedor";
		public final static String ENTRADA = "Entrada";
		public final static String PRODUTO = "Produto";
		public final static String PRODUTO_MARCA = "ProdutoMarca";
        public final static String PRODUTO_ORIGEM = "ProdutoOrigem";
		public final static String ORIGEM = "Origem";
		public final static String PRODUCAO_TIPO = "ProducaoTipo";
		public final static String UNIDADE = "Unidade";
		public final static String QUANTIDADE = "Quantidade";
		public final static String NUMERO = "Numero";
		public final static String ANO = "Ano";
		public final static String FABRICANTE = "Fabricante";
		public final static String FABRICACAO = "Fabricacao";
		public final static String VALIDADE = "Validade";
		public final static String FORNECEDOR_LOTE = "FornecedorLote";
		public final static String OBS = "Observacao";
		public final static String OBS_EXIBIR = "ObservacaoExibir";
	}

	// Atributos
	private br.com.codigocerto.modelos.Terceiro _fornecedor;
	private String _fabricante;
	private String _fornecedorLote;
	private Date _fabricacao;
	private Date _validade;
	private TipoProducao _producao;
	private Date _entrada;
	private Produto _produto;
	private ProdutoMarca _marca;
    private int _origem;
	private UnidadeMedida _unidade;
	private BigDecimal _quantidade;
	/**
	 * Zero means not yet numbered: getCodigo then returns an empty result and validation rejects
	 * the lot.
	 */
	private long _numeroSequencial;
	/**
	 * Kept as text and appended as it is after the slash in getCodigo; only null counts as
	 * missing.
	 */
	private String _ano;
	/**
	 * This list and the two below are created in configurar and are not null after construction.
	 */
	private ArrayList<CaracteristicaLote> _listaCaracteristicas;
	private ArrayList<EmbalagemMovimento> _listaEmbalagens;
	private ArrayList<String> _listaNotas;
	private String _obs;
	private boolean _obsExibir;

    /**
     * configurar must run here because the list accessors and verificarConsistencias call methods
     * on the lists without null checks.
     */
    public Lote() {
		configurar();
	}

	/**
	 * Validation requires a supplier only for EXT lots.
	 */
	public void setFornecedor(br.com.codigocerto.modelos.Terceiro fornecedor) {
		_fornecedor = fornecedor;
	}
	public br.com.codigocerto.modelos.Terceiro getFornecedor() {
		return _fornecedor;
	}

	public void setFabricante(String nome) {
		_fabricante = nome;
	}
	public String getFabricante() {
		return _fabricante;
	}

	/**
	 * Required for EXT lots; an empty string passes, since only null is checked.
	 */
	public void setFornecedorLote(String lote) {
		_fornecedorLote = lote;
	}
	public String getFornecedorLote() {
		return _fornecedorLote;
	}

	public void setFabricacao(Date data) {
		_fabricacao = data;
	}
	public Date getFabricacao() {
		return _fabricacao;
	}

	public void setValidade(Date data) {
		_validade = data;
	}
	public Date getValidade() {
		return _validade;
	}

    public void setProducao(TipoProducao tipo) {
        _producao = tipo;
    }
    public TipoProducao getProducao() {
        return _producao;
    }

	public void setEntrada(Date data) {
		_entrada = data;
	}
	public Date getEntrada() {
		return _entrada;
	}

	public void setProduto(Produto produto) {
		_produto = produto;
	}
	public Produto getProduto() {
		return _produto;
	}

    public void setOrigem(int origem) {
        _origem = origem;
    }
    public int getOrigem() {
        return _origem;
    }

	public void setQuantidade(BigDecimal quantidade) {
		_quantidade = quantidade;
	}
	public BigDecimal getQuantidade() {
		return _quantidade;
	}

	public void setUnidadeMedida(UnidadeMedida unidade) {
		_unidade = unidade;
	}
	public UnidadeMedida getUnidadeMedida() {
		return _unidade;
	}

	public void setNumeroSequencial(long numero) {
		_numeroSequencial = numero;
	}
	public long getNumeroSequencial() {
		return _numeroSequencial;
	}

	public void setAno(String ano) {
		_ano = ano;
	}
	public String getAno() {
		return _ano;
	}

    public String getObs() {
        return _obs;
    }
    public void setObs(String texto) {
        _obs = texto;
    }

    public boolean isObsExibir() {
        return _obsExibir;
    }
    public void setObsExibir(boolean indicador) {
        _obsExibir = indicador;
    }

    /**
     * Yields "number/year", so number 15 with year text Y gives "15/Y". If the year is null or the
     * number is zero, nothing is appended and the result is empty.
     */
    public String getCodigo() {
        StringBuilder codigo = new StringBuilder();
        if(_ano != null && _numeroSequencial != 0) {
            codigo.append(_numeroSequencial);
            codigo.append("/");
            codigo.append(_ano);
        }
        return codigo.toString();
    }

	/**
	 * Each check is guarded by ok, so only the first failure sets the error text and focused
	 * field, and the method returns false. Later checks rely on earlier ones having passed.
	 */
	protected boolean verificarConsistencias() {
        // Fresh zero for the quantity comparison; compareTo ignores scale, so 0.00 also counts as
        // zero.
        BigDecimal ZERO = new BigDecimal(0);
		boolean ok = true;
        // A missing production type fails at once and the else branch is skipped, so the supplier
        // checks run only for EXT.
        if(_producao == null) {
            ok = false;
            setDescricaoErro("Produção não informada!");
            setFocoComponente(Lote.Campos.PRODUCAO_TIPO);
        }
        else if(_producao.equals(TipoProducao.EXT)) {
            if(ok && _fornecedor == null) {
                ok = false;
                setDescricaoErro("Fornecedor não informado!");
                setFocoComponente(Lote.Campos.FORNECEDOR);
            }
            // An external lot must carry at least one invoice note; this failure focuses the
            // FORNECEDOR key.
            if(ok && _listaNotas.size() == 0) {
                ok = false;
                setDescricaoErro("Número da nota fiscal não informado!");
                setFocoComponente(Lote.Campos.FORNECEDOR);
            }
            if(ok && _fornecedorLote == null) {
                ok = false;
                setDescricaoErro("Lote do fornecedor não informado!");
                setFocoComponente(Lote.Campos.FORNECEDOR_LOTE);
            }
        }
        if(ok && _entrada == null) {
			ok = false;
            setDescricaoErro("Data de entrada não informada!");
            setFocoComponente(Lote.Campos.ENTRADA);
        }
		if(ok && _produto == null) {
			ok = false;
            setDescricaoErro("Produto não informado!");
            setFocoComponente(Lote.Campos.PRODUTO);
        }
		// This null check must come before the next one, because the ok guard keeps compareTo from
		// running on a null quantity.
		if(ok && _quantidade == null) {
			ok = false;
            setDescricaoErro("Quantidade não informada!");
            setFocoComponente(Lote.Campos.QUANTIDADE);
        }
		// Quantity must be strictly positive, so both 0 and negative values fail here.
		if(ok && _quantidade.compareTo(ZERO) <= 0) {
			ok = false;
            setDescricaoErro("Quantidade incorreta!");
            setFocoComponente(Lote.Campos.QUANTIDADE);
        }
		if(ok && _unidade == null) {
			ok = false;
            setDescricaoErro("Unidade de medida não informada!");
            setFocoComponente(Lote.Campos.UNIDADE);
        }
		if(ok && _numeroSequencial == 0) {
			ok = false;
            setDescricaoErro("Número sequencial não informado!");
            setFocoComponente(Lote.Campos.NUMERO);
        }
		if(ok && _ano == null) {
			ok = false;
            setDescricaoErro("Ano não informado!");
            setFocoComponente(Lote.Campos.ANO);
        }
		if(ok && _fabricacao == null) {
			ok = false;
            setDescricaoErro("Fabricação não informada!");
            setFocoComponente(Lote.Campos.FABRICACAO);
        }
		if(ok && _validade == null) {
			ok = false;
            setDescricaoErro("Validade não informada!");
            setFocoComponente(Lote.Campos.VALIDADE);
        }
		// Both dates are non-null here, because an earlier failure would have cleared ok. Equal
		// dates pass, since before is strict.
		if(ok && _validade.before(_fabricacao)) {
			ok = false;
            setDescricaoErro("Data de validade incorreta!");
            setFocoComponente(Lote.Campos.VALIDADE);
        }

		// Consiste características
		if(ok && getNumeroCaracteristicas() > 0) {
			// The do-while is entered only when the count is above zero. It stops at the first
			// characteristic whose getDadosConsistentes is false and copies that item's error
			// text.
			int i = 0;
			do {
				ok = getCaracteristica(i).getDadosConsistentes();
				if(!ok) {
                    setFocoComponente(Lote.Campos.VALIDADE);
                    setDescricaoErro(getCaracteristica(i).getDescricaoErro());
                }
				i++;

			} while(ok && i < getNumeroCaracteristicas());
		}

		// Consiste as embalagens
		if(ok && getNumeroEmbalagens() > 0) {
			// Same scheme as the characteristics: stop at the first inconsistent packaging and
			// copy its error text.
			int i = 0;
			do {
				ok = getEmbalagem(i).getDadosConsistentes();
				if(!ok) {
                    setDescricaoErro(getEmbalagem(i).getDescricaoErro());
                    setFocoComponente(Lote.Campos.VALIDADE);
                }
				i++;
			} while(ok && i < getNumeroEmbalagens());

			// Verifica soma da quantidade das embalagens
			if(ok) {
				// The getSomaVolumes of all packagings must equal the lot quantity under
				// compareTo, so scale is ignored. Quantity 12 with packagings of 5 and 7 passes,
				// while 5 and 6 sum to 11 and fail. A lot with no packaging skips this check.
				BigDecimal soma = new BigDecimal(0);
				for(int j = 0; j < getNumeroEmbalagens(); j++)
					soma = soma.add(getEmbalagem(j).getSomaVolumes());
				ok = _quantidade.compareTo(soma) == 0;
				if(!ok) {
                    setDescricaoErro("Soma das embalagens difere da quantidade!");
                    setFocoComponente(Lote.Campos.VALIDADE);
                }
			}
		}

		return ok;
	}

	// Métodos para controlar a lista de características
	public void adicionaCaracteristica(CaracteristicaLote carac) {
		// Null is ignored and duplicates are accepted.
		if(carac != null)
			_listaCaracteristicas.add(carac);
	}
	public int getNumeroCaracteristicas() {
		return _listaCaracteristicas.size();
	}
	public void eliminaCaracteristica(int numero) {
		// Indexes at or beyond the size are ignored; later items shift down one place.
		if(numero < _listaCaracteristicas.size())
			_listaCaracteristicas.remove(numero);
	}
	public CaracteristicaLote getCaracteristica(int numero) {
		// ArrayList.get throws IndexOutOfBoundsException for an index outside the list.
		return _listaCaracteristicas.get(numero);
	}

	// Métodos para controlar a lista de embalagens
	public void adicionaEmbalagem(EmbalagemMovimento embalagem) {
		// Null is ignored, so every stored packaging can be asked for getSomaVolumes during
		// validation.
		if(embalagem != null)
			_listaEmbalagens.add(embalagem);
	}
	public int getNumeroEmbalagens() {
		return _listaEmbalagens.size();
	}
	public void eliminaEmbalagem(int numero) {
		if(numero < _listaEmbalagens.size())
			_listaEmbalagens.remove(numero);
	}
	public EmbalagemMovimento getEmbalagem(int numero) {
		return _listaEmbalagens.get(numero);
	}

	// Métodos para controlar a lista de notas
	public void adicionaNota(String nota) {
		// Null notes are ignored, so the count used by the EXT check counts only real entries.
		if(nota != null)
			_listaNotas.add(nota);
	}
	public int getNumeroNotas() {
		return _listaNotas.size();
	}
	public void eliminaNota(int numero) {
		// remove(int) picks the index overload, so this removes by position even though the list
		// holds Strings.
		if(numero < _listaNotas.size())
			_listaNotas.remove(numero);
	}
	public String getNota(int numero) {
		return _listaNotas.get(numero);
	}

	// Iniciar avaliações
	public void iniciarAvaliacoes() {
		// Gives the default text "C.E." only to characteristics with no evaluation yet; existing
		// evaluations are left as they are.
		for(int i = 0; i < _listaCaracteristicas.size(); i++) {
			CaracteristicaLote carac = _listaCaracteristicas.get(i);
			if(carac.getAvaliacao() == null)
				carac.setAvaliacao("C.E.");
		}
	}

	/**
	 * Called only from the constructor; calling it again would replace the lists and drop their
	 * items.
	 */
	private void configurar() {
		// Cria listas de características, embalagens e notas
		_listaCaracteristicas = new ArrayList<CaracteristicaLote>();
		_listaEmbalagens = new ArrayList<EmbalagemMovimento>();
		_listaNotas = new ArrayList<String>();
	}
}
