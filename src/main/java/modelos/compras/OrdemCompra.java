/*
 * Models a purchase order: supplier, dates, product, freight, insurance and total values, a list
 * of items, a list of installments and a status that starts as PENDENTE. An order can be built
 * empty or from a Cotacao. In that case the quotation's date, supplier, value and observation are
 * copied, one item is created for the quoted product, and installments are parsed from the
 * quotation's payment condition. verificarConsistencias checks the header, freight and
 * installments in a fixed order and stops at the first problem, leaving its message and field key
 * in the inherited error state.
 */
package modelos.compras;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.Parcela;
import br.com.codigocerto.modelos.Terceiro;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import modelos.Cotacao;
import modelos.estoque.PrecoCusto;

public class OrdemCompra extends ModeloMovimento {

    /**
     * This class sets only PENDENTE, as the initial value in configurar; any other value comes
     * through setSituacao.
     */
    public enum Situacao {
        PENDENTE, ATENDIDA
    }

    public interface Dicas {
        String ID = "Código";
        String TERCEIRO = "Terceiro";
        String EMISSAO = "Emissão";
        String FATURAMENTO = "Data de faturamento";
        String ENTREGA = "Data de entrega";
        String VALOR_PRODUTOS = "Valor total dos produtos";
        String FRETE_TIPO = "Tipo do frete";
        String FRETE_VALOR = "Valor do frete";
        String FRETE_TRANSPORTADOR = "Transportador";
        String FRETE_SOMAR_TOTAL = "Indica se frete deve somar no total";
        String VALOR_SEGURO = "Valor do seguro";
        String VALOR_TOTAL = "Valor total";
        String COTACAO = "Cotação que originou a ordem de compra";
        String OBSERVACAO = "Observacao";
        String COMENTARIO = "Comentário interno";
        String SITUACAO = "Situação";
        String CONTATO = "Contato";
        String USUARIO = "Responsável pela emissão da OC";
    }

    /**
     * Field keys passed to setFocoComponente so the form can move focus to the field that failed
     * validation.
     */
    public interface Campos {
        String ID = "Id";
        String TERCEIRO = "Terceiro";
        String EMISSAO = "Emissao";
        String FATURAMENTO = "Faturamento";
        String ENTREGA = "Entrega";
        String VALOR_PRODUTOS = "ValorProdutos";
        String FRETE_TIPO = "TipoFrete";
        String FRETE_VALOR = "ValorFrete";
        String FRETE_TRANSPORTADOR = "Transportador";
        String FRETE_SOMAR_TOTAL = "FreteSomarTotal";
        String VALOR_SEGURO = "ValorSeguro";
        String VALOR_TOTAL = "ValorTotal";
        String COTACAO = "Cotacao";
        String OBSERVACAO = "Observacao";
        String COMENTARIO = "Comentario";
        String SITUACAO = "Situacao";
        String CONTATO = "Contato";
        String USUARIO = "Usuario";
    }

    private Terceiro _terceiro;
    private Date _emissao;

    private Date _faturamento;

    private Date _entrega;

    private BigDecimal _valorProdutos;

    private String _freteTipo;

    private BigDecimal _freteValor;

    private Terceiro _freteTransportador;

    /**
     * Stays false until setFreteTipo sets it together with the freight type.
     */
    private boolean _freteSomarTotal = false;

    private BigDecimal _valorSeguro;

    private BigDecimal _valorTotal;

    private ArrayList<OrdemCompraProduto> _itens;

    private ArrayList<Parcela> _parcelas;

    private Situacao _situacao;

    private Cotacao _cotacao;

    private String _obs;

    private String _comentario;

    private String _usuario;

    private String _contato;


    /**
     * configurar has to run right after super() so the item and installment lists exist before any
     * other call.
     */
    public OrdemCompra() {
        super();
        configurar();
    }

    public OrdemCompra(Cotacao cotacao) {
        super();
        configurar();
        // Needs the lists created by configurar, since it adds an item and installments.
        inserirDadosCotacao(cotacao);
    }


    public Cotacao getCotacaoOrigem() {
        return this._cotacao;
    }

    public void setCotacaoOrigem(Cotacao cotacao) {
        this._cotacao = cotacao;
    }

    public Date getEmissao() {
        return _emissao;
    }

    public void setEmissao(Date data) {
        this._emissao = data;
    }

    public String getUsuario() {
        return _usuario;
    }

    public void setUsuario(String nome) {
        this._usuario = nome;
    }

    public String getContato() {
        return _contato;
    }

    public void setContato(String nome) {
        this._contato = nome;
    }

    public Date getEntrega() {
        return _entrega;
    }

    public void setEntrega(Date data) {
        this._entrega = data;
    }

    public String getObservacao() {
        return _obs;
    }

    public void setObservacao(String texto) {
        this._obs = texto;
    }

    public String getComentario() {
        return _comentario;
    }

    public void setComentario(String texto) {
        this._comentario = texto;
    }

    public Date getFaturamento() {
        return _faturamento;
    }

    public void setFaturamento(Date data) {
        this._faturamento = data;
    }

    public Terceiro getTerceiro() {
        return _terceiro;
    }

    public void setTerceiro(Terceiro terceiro) {
        this._terceiro = terceiro;
    }

    public BigDecimal getFreteValor() {
        return this._freteValor;
    }

    public void setFreteValor(BigDecimal valor) {
        this._freteValor = valor;
    }

    public String getFreteTipo() {
        return _freteTipo;
    }

    public boolean isFreteSomarTotal() {
        return _freteSomarTotal;
    }

    /**
     * The type and the add-to-total flag are always set together; there is no separate setter for
     * the flag.
     */
    public void setFreteTipo(String tipo, boolean somar) {
        this._freteTipo = tipo;
        this._freteSomarTotal = somar;
    }

    public Terceiro getFreteTransportador() {
        return _freteTransportador;
    }

    public void setFreteTransportador(Terceiro terceiro) {
        this._freteTransportador = terceiro;
    }

    public BigDecimal getValorProdutos() {
        return _valorProdutos;
    }

    public void setValorProdutos(BigDecimal valor) {
        this._valorProdutos = valor;
    }

    public BigDecimal getValorSeguro() {
        return _valorSeguro;
    }

    public void setValorSeguro(BigDecimal valor) {
        this._valorSeguro = valor;
    }

    public BigDecimal getValorTotal() {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valor) {
        _valorTotal = valor;
    }

    public Situacao getSituacao() {
        return this._situacao;
    }

    public void setSituacao(Situacao situacao) {
        _situacao = situacao;
    }

    public int getNumeroItens() {
        return this._itens.size();
    }

    public OrdemCompraProduto getItem(int numero) {
        return this._itens.get(numero);
    }

    /**
     * Returns false for a null item; otherwise it returns the list's own add result.
     */
    public boolean adicionaItem(OrdemCompraProduto item) {
        boolean ok = false;
        if (item != null) {
            ok = this._itens.add(item);
        }
        return ok;
    }

    /**
     * Returns false for an empty list or a position at or past the size; on success later items
     * shift down one index.
     */
    public boolean eliminaItem(int pos) {
        boolean ok = false;
        if (this._itens.size() > 0 && pos < this._itens.size()) {
            if (this._itens.remove(pos) != null) {
                ok = true;
            }
        }
        return ok;
    }

    public void eliminaItens() {
        this._itens.clear();
    }

    public void eliminaParcelas() {
        this._parcelas.clear();
    }

    public int getNumeroParcelas() {
        return this._parcelas.size();
    }

    public Parcela getParcela(int numero) {
        return this._parcelas.get(numero);
    }

    /**
     * Same contract as adicionaItem: a null installment is refused and false is returned.
     */
    public boolean adicionaParcela(Parcela parcela) {
        boolean ok = false;
        if (parcela != null) {
            ok = this._parcelas.add(parcela);
        }
        return ok;
    }

    /**
     * Returns false for an empty list or a position at or past the size; on success later
     * installments shift down one index.
     */
    public boolean eliminaParcela(int pos) {
        boolean ok = false;
        if (this._parcelas.size() > 0 && pos < this._parcelas.size()) {
            if (this._parcelas.remove(pos) != null) {
                ok = true;
            }
        }
        return ok;
    }


    /**
     * Starts from zero, so with no installments the sum is 0; each installment's getValor is added
     * in list order.
     */
    private BigDecimal getSomaParcelas() {
        BigDecimal soma = new BigDecimal(0);
        for (int i = 0; i < this._parcelas.size(); i++) {
            soma = soma.add(this._parcelas.get(i).getValor());
        }
        return soma;
    }


    protected boolean verificarConsistencias() {
        boolean ok = true;
        // Each check runs only while ok is still true, so only the first failing rule sets the
        // message and focus.
        if (ok == true && _terceiro == null) {
            ok = false;
            setDescricaoErro("Emissor/Destinatário da ordem não informado!");
            setFocoComponente(Campos.TERCEIRO);
        }
        if (ok == true && _emissao == null) {
            ok = false;
            setDescricaoErro("Data de emissão da ordem não informada!");
            setFocoComponente(Campos.EMISSAO);
        }
        if (ok == true && _freteTipo == null) {
            ok = false;
            setDescricaoErro("Tipo de frete não informado!");
            setFocoComponente(Campos.FRETE_TIPO);
        }
        // _freteTipo is non-null here because the previous check would already have cleared ok;
        // only the exact text "FOB" requires a carrier.
        if (ok == true && _freteTipo.equals("FOB") && _freteTransportador == null) {
            ok = false;
            setDescricaoErro("Transportadora não informada!");
            setFocoComponente(Campos.FRETE_TRANSPORTADOR);
        }
        // This failure sets an error message but no focus field.
        if (ok == true && _parcelas.size() == 0) {
            ok = false;
            setDescricaoErro("Parcelas não informadas!");
        }
        // compareTo ignores scale, so 10.0 and 10.00 count as equal. The sum of the installments
        // must match the total exactly, and a total never set matches nothing.
        if (ok == true && (getValorTotal() == null || getSomaParcelas().compareTo(getValorTotal()) != 0)) {
            ok = false;
            setDescricaoErro("Valor das parcelas incorreto!");
        }

        return ok;
    }

    /**
     * Called by both constructors before any other setup.
     */
    private void configurar() {
        _itens = new ArrayList<OrdemCompraProduto>();
        _parcelas = new ArrayList<Parcela>();
        _situacao = Situacao.PENDENTE;
    }

    /**
     * The products value and the total both take the quotation value, and the single item gets
     * that same value as its unit price, with a new PrecoCusto as its cost.
     */
    private void inserirDadosCotacao(Cotacao cotacao) {
        this._cotacao = cotacao;
        if (_cotacao != null) {
            setEmissao(_cotacao.getData());
            setTerceiro(_cotacao.getFornecedor());
            setValorProdutos(_cotacao.getValor());
            setValorTotal(_cotacao.getValor());
            setObservacao(_cotacao.getObservacao());
            // The item code is the product id turned into text, and its description is the product
            // name.
            OrdemCompraProduto item = new OrdemCompraProduto();
            item.setCusto(new PrecoCusto());
            item.setProduto(_cotacao.getProduto());
            item.setCodigo(String.valueOf(_cotacao.getProduto().getId()));
            item.setDescricao(_cotacao.getProduto().getNome());
            item.setValorUnitario(_cotacao.getValor());
            item.setUnidade(_cotacao.getUnidade());
            adicionaItem(item);
            // Runs last, after the item has been added, and only when a quotation was given.
            converterParcelasCotacao();
        }
    }

    private void converterParcelasCotacao() {
        String DIVISAO_PARCELA = "/";
        // A null or empty condition leaves the order with no installments.
        if (_cotacao.getCondicao() != null && !_cotacao.getCondicao().isEmpty()) {
            String condicao = _cotacao.getCondicao();
            criarParcelas(condicao, DIVISAO_PARCELA);
        }
    }

    /**
     * Splits condicao one character at a time on separador and trims each piece; e.g. "30 / 60/90"
     * gives "30", "60" and "90". The text after the last separator is always added, so a condition
     * with no separator yields one piece.
     */
    private void criarParcelas(String condicao, String separador) {
        int numParcelas = 0;
        StringBuilder dias = new StringBuilder();
        ArrayList<String> parcelas = new ArrayList<String>();
        for (int i = 0; i < condicao.length(); i++) {
            String carac = condicao.substring(i, i + 1);
            if (carac.equals(separador)) {
                parcelas.add(dias.toString().trim());
                dias = new StringBuilder();
            } else {
                dias.append(carac);
            }
        }
        parcelas.add(dias.toString().trim());
        // One converter serves every piece; its base value is reset before each read.
        ConversorTipos conv = new ConversorTipos();
        for (int i = 0; i < parcelas.size(); i++) {
            conv.setValorBase(parcelas.get(i));
            // Each installment gets position i + 1, the integer read from its piece and a zero
            // amount.
            Parcela parcela = new Parcela(i + 1, conv.getInteger(), BigDecimal.ZERO);
            this.adicionaParcela(parcela);
        }
    }
}
