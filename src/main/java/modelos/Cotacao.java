/*
 * Supplier quotation for a product: date, supplier, unit, quoted value, cost, freight, payment
 * terms, notes and optional foreign-currency data. calcularCusto turns a quoted value into a cost.
 * It builds a throwaway NotaFiscalRecebidaProduto with quantity 1 and picks a tax group from the
 * product or its brand in use. It then takes the ICMS rate from the state of the supplier's first
 * address and lets the item compute its cost price. Validation checks supplier, terms, freight,
 * value and cost in that order and stops at the first missing one.
 */
package modelos;

import br.com.codigocerto.modelos.Estado;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.Moeda;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import modelos.estoque.PrecoCusto;

public class Cotacao extends ModeloMovimento {
  // Quantidade de casas decimais usada no cálculo do custo
  private final int        CASAS_DECIMAIS_CUSTO = 4;
  
  private Date             _data;
  private br.com.codigocerto.modelos.Terceiro _fornecedor;
  private Produto          _produto;
  private UnidadeMedida    _unidade;
  private BigDecimal       _valor;
  private BigDecimal       _custo;
  private Moeda            _moeda;
  private BigDecimal       _moedaEstrangeiraValor;
  private BigDecimal       _moedaEstrangeiraTaxa;
  /**
   * Set only through setValorMoedaEstrangeira, together with the currency, value and rate.
   */
  private boolean          _moedaEstrangeiraTaxaFornecedor;
  private String           _frete;
  private String           _condicao;
  private String           _obs;
  /**
   * Becomes true once setValorMoedaEstrangeira runs; nothing in this class sets it back to false.
   */
  private boolean          _utilizaMoedaEstrangeira = false;

  /**
   * configurar stamps the current date, so a new quotation is dated when it is created.
   */
  public Cotacao() {
    configurar();
  }

  public void setData(Date data) {
    _data = data;
  }
  
  public Date getData() {
    return _data;
  }
  
  /**
   * The supplier set here is what getFornecedor returns, what validation requires and where
   * buscarAliquotaICMS reads the state from.
   */
  public void setTerceiro(br.com.codigocerto.modelos.Terceiro forn) {
    _fornecedor = forn;
  }
  
  public br.com.codigocerto.modelos.Terceiro getFornecedor() {
    return _fornecedor;
  }
  
  public void setUnidade(UnidadeMedida unidade) {
    _unidade = unidade;
  }
  
  public UnidadeMedida getUnidade() {
    return _unidade;
  }
  
  public void setCondicao(String condicao) {
    _condicao = condicao;
  }
  
  public String getCondicao() {
    return _condicao;
  }
  
  public void setObservacao(String texto) {
    _obs = texto;
  }
  
  public String getObservacao() {
    return _obs;
  }
  
  public void setFrete(String frete) {
    _frete = frete;
  }
  
  public String getFrete() {
    return _frete;
  }
  
  public void setValor(BigDecimal valor) {
    _valor = valor;
  }
  
  public BigDecimal getValor() {
    return _valor;
  }
  
  public void setCusto(BigDecimal valor) {
    _custo = valor;
  }
  
  public BigDecimal getCusto() {
    return _custo;
  }
  
  /**
   * Sets all four foreign-currency values at once and turns the usage flag on, even when the
   * values are null.
   */
  public void setValorMoedaEstrangeira(Moeda moeda, BigDecimal valor, BigDecimal taxa, boolean taxaFornecedor) {
    _moeda = moeda;
    _moedaEstrangeiraValor = valor;
    _moedaEstrangeiraTaxa = taxa;
    _moedaEstrangeiraTaxaFornecedor = taxaFornecedor;
    _utilizaMoedaEstrangeira = true;
  }

  public boolean isUtilizaMoedaEstrangeira() {
    return _utilizaMoedaEstrangeira;
  }
  
  public Moeda getMoedaEstrangeira() {
    return _moeda;
  }
  
  public BigDecimal getValorMoedaEstrangeira() {
    return _moedaEstrangeiraValor;
  }

  public BigDecimal getMoedaEstrangeiraTaxa() {
    return _moedaEstrangeiraTaxa;
  }

  public boolean isTaxaFornecedor() {
    return _moedaEstrangeiraTaxaFornecedor;
  }

  public void setProduto(Produto produto) {
    _produto = produto;
  }
  
  public Produto getProduto() {
    return _produto;
  }
  
  /**
   * Returns null for a null value. A product must be set beforehand, because its tax groups are
   * read without a null check.
   */
  public BigDecimal calcularCusto(BigDecimal valor) {
    BigDecimal custo = null;
    
    if (valor != null) {
      NotaFiscalRecebidaProduto item = new NotaFiscalRecebidaProduto();
      PrecoCusto precoCusto = new PrecoCusto();
      // The PrecoCusto is attached before the tax group is set, so the later calls on precoCusto
      // configure the same object that the item uses.
      item.setCusto(precoCusto);
      item.setProduto(_produto);

      // Para a função de Custo na Entrada utilizo a quantidade como sendo igual a 1
      BigDecimal qtd = BigDecimal.ONE.setScale(CASAS_DECIMAIS_CUSTO);
      item.setQuantidade(qtd);
      // Scales the value to four places with HALF_DOWN. For example, 10.123456 becomes 10.1235,
      // because the dropped 56 is above half.
      item.setValorTotal(valor.setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN));
      // The tax group is chosen in this order: the brand's entry group, then the product's entry
      // group, then the brand's general group, then the product's general group. A brand group
      // wins only when it is non-null.
      GrupoTributario trib = _produto.getGrupoTributarioEntrada();
      if (_produto.getMarcaEmUso() != null) {
        if (_produto.getMarcaEmUso().getGrupoTributarioEntrada() != null) {
          trib = _produto.getMarcaEmUso().getGrupoTributarioEntrada();
        }
      }
      if (trib == null) {
        trib = _produto.getGrupoTributario();
        if (_produto.getMarcaEmUso() != null) {
          if (_produto.getMarcaEmUso().getGrupoTributario() != null) {
            trib = _produto.getMarcaEmUso().getGrupoTributario();
          }
        }
      }
      // The rate is looked up twice, once here and once for the in-state test. Both lookups read
      // the same supplier state.
      precoCusto.setGrupoTributario(trib, buscarAliquotaICMS());
      BigDecimal aliquotaICMS = buscarAliquotaICMS();
      if (aliquotaICMS != null) {
        // Any rate other than 0.17 marks the purchase as out of state; compareTo ignores scale, so
        // 0.1700 counts as equal. A zero rate also marks it out of state, and zero is what comes
        // back when there is no supplier, no address or no state rate.
        if (aliquotaICMS.compareTo(BigDecimal.valueOf(0.17)) != 0) {
          precoCusto.setDentroEstado(false);
        }
      }
      // The ICMS value is set on the item only when there is a group and it is not deferred, not
      // exempt and not untaxed.
      if (trib != null && !trib.getTributacaoIcms().getDiferimento()) {
        if (!trib.getTributacaoIcms().getIsento()) {
          if (!trib.getTributacaoIcms().getNaoTributado()) {
            try {
              // For example, a value of 100 at rate 0.1200 gives 12.0000. Any exception is printed
              // and the item is left without an ICMS value set here.
              BigDecimal valorIcms = valor.multiply(aliquotaICMS).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);
              item.setIcmsValor(valorIcms);
            } catch (Exception e) {
              System.out.println(e);
            }
          }
        }
      }

      // Cost computation is delegated to the item, and its cost price is returned as is.
      item.calcularCusto();

      custo = item.getPrecoCusto();
    }
    
    return custo;
  }

  @Override
  protected boolean verificarConsistencias() {
    // Checks stop at the first null and set no focus field; empty strings pass.
    boolean ok = true;

    if (_fornecedor == null) {
      ok = false;
      setDescricaoErro("Fornecedor não informado!");
    }

    if (ok) {
      if (_condicao == null) {
        ok = false;
        setDescricaoErro("Condição de pagamento não informada!");
      }

      if (ok) {
        if (_frete == null) {
          ok = false;
          setDescricaoErro("Frete não informado!");
        }

        if (ok) {
          if (_valor == null) {
            ok = false;
            setDescricaoErro("Valor não informado!");
          }

          if (ok) {
            if (_custo == null) {
              ok = false;
              setDescricaoErro("Custo não informado!");
            }
          }
        }
      }
    }

    return ok;
  }

  /**
   * Takes the purchase ICMS percentage of the first address's state and divides it by 100 to four
   * places, so 12 becomes 0.1200. Only the first address is used, even when the supplier has
   * several.
   */
  private BigDecimal buscarAliquotaICMS() {
    BigDecimal aliquota = new BigDecimal(0);
    Estado uf;
    if (getFornecedor() != null && getFornecedor().getNumeroEnderecos() > 0) {
      uf = getFornecedor().getEndereco(0).getEstado();
      if (uf.getICMSCompra() != null) {
        aliquota = uf.getICMSCompra().divide(BigDecimal.valueOf(100L), CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);
      }
    }

    return aliquota;
  }
  
  /**
   * Only the date is initialized; every other field starts null or false.
   */
  private void configurar() {
    _data = new Date();
  }

  public interface Dicas {

    public final String ID = "Código";
    public final String DATA = "Data da cotação";
    public final String FORNECEDOR = "Fornecedor";
    public final String PRODUTO = "Produto";
    public final String UNIDADE = "Unidade";
    public final String VALOR = "Valor cotado";
    public final String CUSTO = "Preço de custo";
    public final String MOEDA_ESTRANGEIRA = "Moeda estrangeira";
    public final String MOEDA_ESTRANGEIRA_VALOR = "Valor em moeda estrangeira";
    public final String MOEDA_ESTRANGEIRA_TAXA = "Taxa praticada";
    public final String MOEDA_ESTRANGEIRA_TAXA_FORNECEDOR = "Taxa praticada pelo fornecedor";
    public final String FRETE = "Tipo do frete";
    public final String CONDICAO_PAGAMENTO = "Condição de pagamento";
    public final String OBSERVACAO = "Observação";
  }

  public interface Campos {

    public final String ID = "Id";
    public final String DATA = "Data";
    public final String FORNECEDOR = "Fornecedor";
    public final String PRODUTO = "Produto";
    public final String UNIDADE = "Unidade";
    public final String VALOR = "Valor";
    public final String CUSTO = "Custo";
    public final String MOEDA_ESTRANGEIRA = "MoedaEstrangeira";
    public final String MOEDA_ESTRANGEIRA_VALOR = "MoedaEstrangeiraValor";
    public final String MOEDA_ESTRANGEIRA_TAXA = "MoedaEstrangeiraTaxa";
    public final String MOEDA_ESTRANGEIRA_TAXA_FORNECEDOR = "MoedaEstrangeiraTaxaFornecedor";
    public final String FRETE = "Frete";
    public final String CONDICAO_PAGAMENTO = "CondicaoPagamento";
    public final String OBSERVACAO = "Observacao";
  }
}
