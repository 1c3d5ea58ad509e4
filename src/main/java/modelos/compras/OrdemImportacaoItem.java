/*
 * Keeps one import-order item's tax bases, tax values and landed costs up to date as its fields
 * change. Setters for tax rates and for charges that enter the ICMS base call calcularBaseImpostos
 * and then calcularValorTotal. Setters for other expenses call only calcularValorTotal, and
 * setters for a tax base call calcularImpostos. The two main calculations share fields:
 * calcularValorTotal writes valorTotalReais, calcularBaseImpostos builds every base from it, and
 * the tax values it produces reach the totals on the next calcularValorTotal run. valorTotal is
 * written only through setValorTotal, and nothing is derived from it until it and the exchange
 * rate are both positive.
 */
package modelos.compras;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import modelos.Produto;

public class OrdemImportacaoItem extends ModeloMovimento                  
{
    private Produto _produto;
    private UnidadeMedida _unidade;
    /**
     * Item quantity. When positive, calcularValorTotal divides the totals by it to get both unit
     * costs, and verificarConsistencias rejects a null value.
     */
    private BigDecimal _quantidade;
    private BigDecimal _valorUnitario;
    private String     _licenca;
    private Date       _licencaValidade;
    private String     _di;
    private Date       _diData;
    private String     _notaEntrada;
    private String     _obs;
    private BigDecimal _frete;
    /**
     * Rate from the foreign currency to reais. calcularValorTotal multiplies valorTotal by it and
     * divides expenses by it, and skips all its work while the rate is null or not positive.
     */
    private BigDecimal _taxaCambialMoeda;
    /**
     * Rates such as _ipi, _ii, _icms, _pis and _cofins are percentages, where 17.00 means 17%, and
     * each is divided by 100 before use. The matching *Base and *Valor fields are derived by
     * calcularBaseImpostos and calcularImpostos.
     */
    private BigDecimal _ipi;
    private BigDecimal _ipiValor;
    private BigDecimal _ipiBase;
    private BigDecimal _ii;
    private BigDecimal _iiValor;
    private BigDecimal _iiBase;
    private BigDecimal _despesasBancarias;
    private BigDecimal _seguros;
    private BigDecimal _despesasLI;
    private BigDecimal _freteInterno;
    private BigDecimal _afrmm;
    private BigDecimal _comissao;
    private BigDecimal _armazenagem;
    private BigDecimal _thc;
    private BigDecimal _taxaExpedicao;
    private BigDecimal _taxaSISCOMEX;
    private BigDecimal _liberacaoBL;
    private BigDecimal _demurragem;
    private BigDecimal _despesasDPF;
    /**
     * Item total in the foreign currency. calcularValorTotal acts only while it is above zero.
     */
    private BigDecimal _valorTotal;
    /**
     * valorTotal converted to reais at two decimals, without expenses or taxes.
     * calcularBaseImpostos starts all five tax bases from this value.
     */
    private BigDecimal _valorTotalReais;
    private BigDecimal _valorTotalSICMSReais;
    private BigDecimal _despesasPercentual;
    private BigDecimal _custoUnitarioReais;
    private BigDecimal _custoUnitario;
    private BigDecimal _icmsValor;
    private BigDecimal _icmsBase;
    private BigDecimal _icms;
    private BigDecimal _pis;
    private BigDecimal _pisBase;
    private BigDecimal _pisValor;
    private BigDecimal _cofins;
    private BigDecimal _cofinsBase;
    private BigDecimal _cofinsValor;
    private BigDecimal _adiantamentoDespachante;
    private BigDecimal _adiantamentoIITaxa;
    private BigDecimal _adiantamentoICMS;
    private BigDecimal _adiantamentoPIS;
    private BigDecimal _adiantamentoCOFINS;
    private BigDecimal _icmsSTValor;
    private BigDecimal _icmsCreditoTrans;
    private BigDecimal _icmsSC;
    private BigDecimal _comissaoTrust;
    
    public OrdemImportacaoItem()
    {
        // Every item starts with ICMS, PIS and COFINS rates, so fatorPIS and the tax chain have
        // rates before any setter runs, while II and IPI start null.
        configurar();
    }

    public BigDecimal getAdiantamentoCOFINS() {
        return _adiantamentoCOFINS;
    }

    public void setAdiantamentoCOFINS(BigDecimal adiantamentoCOFINS) {
        this._adiantamentoCOFINS = adiantamentoCOFINS;
    }

    public BigDecimal getAdiantamentoDespachante() {
        return _adiantamentoDespachante;
    }

    public void setAdiantamentoDespachante(BigDecimal adiantamentoDespachante) {
        this._adiantamentoDespachante = adiantamentoDespachante;
    }

    public BigDecimal getAdiantamentoICMS() {
        return _adiantamentoICMS;
    }

    public void setAdiantamentoICMS(BigDecimal adiantamentoICMS) {
        this._adiantamentoICMS = adiantamentoICMS;
    }

    public BigDecimal getAdiantamentoIITaxa() {
        return _adiantamentoIITaxa;
    }

    public void setAdiantamentoIITaxa(BigDecimal adiantamentoIITaxa) {
        this._adiantamentoIITaxa = adiantamentoIITaxa;
    }

    public BigDecimal getAdiantamentoPIS() {
        return _adiantamentoPIS;
    }

    public void setAdiantamentoPIS(BigDecimal adiantamentoPIS) {
        this._adiantamentoPIS = adiantamentoPIS;
    }

    public BigDecimal getAFRMM()
    {
        return this._afrmm;
    }

    public void setAFRMM(BigDecimal value)
    {
        this._afrmm = value;
        // AFRMM joins the ICMS base, so the bases are rebuilt first and the totals then use the
        // new tax values. Each charge or tax rate that calcularBaseImpostos reads has a setter
        // that makes this same pair of calls in this order.
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getArmazenagem()
    {
        return this._armazenagem;
    }

    public void setArmazenagem(BigDecimal value)
    {
        this._armazenagem = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getCOFINS() {
        return _cofins;
    }

    public void setCOFINS(BigDecimal cofins) {
        // The COFINS rate sets the COFINS value and also enters fatorPIS, so the PIS and COFINS
        // bases change with it.
        this._cofins = cofins;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getCOFINSBase() {
        return _cofinsBase;
    }

    public void setCOFINSBase(BigDecimal cofinsBase) {
        this._cofinsBase = cofinsBase;
        // A base set here is kept by calcularImpostos. The next setter that calls
        // calcularBaseImpostos rebuilds it from valorTotalReais and the hand-set base is lost. The
        // II, IPI, ICMS and PIS base setters behave the same way.
        calcularImpostos();
        calcularValorTotal();
    }

    public BigDecimal getCOFINSValor() {
        return _cofinsValor;
    }

    public void setCOFINSValor(BigDecimal cofinsValor) {
        // Triggers no recalculation. calcularCOFINS overwrites this value whenever the COFINS base
        // and rate are both non-null. Until then, calcularBaseImpostos still adds it to the ICMS
        // base.
        this._cofinsValor = cofinsValor;
    }

    public BigDecimal getComissao()
    {
        return this._comissao;
    }

    public void setComissao(BigDecimal value)
    {
        this._comissao = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getComissaoTrust() {
        return _comissaoTrust;
    }

    public void setComissaoTrust(BigDecimal comissaoTrust) {
        this._comissaoTrust = comissaoTrust;
        // This commission counts as an expense in somarDespesas but is not part of the ICMS base,
        // so only the totals are rerun. The setters for demurragem, liberacaoBL, despesasDPF,
        // despesasBancarias and seguros follow the same pattern.
        calcularValorTotal();
    }

    public BigDecimal getCustoUnitario() {
        return _custoUnitario;
    }

    public void setCustoUnitario(BigDecimal custoUnitario) {
        // calcularValorTotal overwrites this whenever valorTotal, the exchange rate and the
        // quantity are all positive. The same holds for custoUnitarioReais, despesasPercentual and
        // valorTotalSemICMSReais.
        this._custoUnitario = custoUnitario;
    }

    public BigDecimal getCustoUnitarioReais() {
        return _custoUnitarioReais;
    }

    public void setCustoUnitarioReais(BigDecimal custoUnitarioReais) {
        this._custoUnitarioReais = custoUnitarioReais;
    }

    public BigDecimal getDemurragem() {
        return _demurragem;
    }

    public void setDemurragem(BigDecimal demurragem) {
        this._demurragem = demurragem;
        calcularValorTotal();
    }

    public BigDecimal getDespesasBancarias()
    {
        return _despesasBancarias;
    }
    
    public void setDespesasBancarias(BigDecimal value)
    {
        _despesasBancarias = value;
        calcularValorTotal();
    }

    public BigDecimal getDespesasDPF() {
        return _despesasDPF;
    }

    public void setDespesasDPF(BigDecimal despesasDPF) {
        this._despesasDPF = despesasDPF;
        calcularValorTotal();
    }

    public BigDecimal getDespesasLI()
    {
        return _despesasLI;
    }
    
    public void setDespesasLI(BigDecimal value)
    {
        _despesasLI = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getDespesasPercentual() {
        return _despesasPercentual;
    }

    public void setDespesasPercentual(BigDecimal despesasPercentual) {
        this._despesasPercentual = despesasPercentual;
    }

    public String getDI()
    {
        return _di;
    }
    
    public void setDI(String value)
    {
        _di = value;
    }

    public Date getDIData() {
        return _diData;
    }

    public void setDIData(Date diData) {
        this._diData = diData;
    }

    public BigDecimal getFrete()
    {
        return _frete;
    }
    
    public void setFrete(BigDecimal value)
    {
        _frete = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getFreteInterno()
    {
        return this._freteInterno;
    }

    public void setFreteInterno(BigDecimal value)
    {
        this._freteInterno = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getICMSCreditoTrans() {
        return _icmsCreditoTrans;
    }

    public void setICMSCreditoTrans(BigDecimal icmsCreditoTrans) {
        this._icmsCreditoTrans = icmsCreditoTrans;
        // somarImpostos subtracts this credit, so a larger value lowers valorReais, the unit cost
        // in reais and the total without ICMS.
        calcularValorTotal();
    }

    public BigDecimal getICMSSC() {
        return _icmsSC;
    }

    public void setICMSSC(BigDecimal icmsSC) {
        this._icmsSC = icmsSC;
        // Added to the taxes in somarImpostos. It is not part of any base, so only the totals are
        // rerun.
        calcularValorTotal();
    }

    public BigDecimal getICMSSTValor() {
        return _icmsSTValor;
    }

    public void setICMSSTValor(BigDecimal icmsSTValor) {
        // somarImpostos reads this value, but setting it triggers no recalculation. The totals
        // reflect it only after the next setter that calls calcularValorTotal.
        this._icmsSTValor = icmsSTValor;
    }

    public BigDecimal getICMS() {
        return _icms;
    }

    public void setICMS(BigDecimal icms) {
        // The ICMS rate appears in both the numerator and the denominator of fatorPIS. It
        // therefore moves the PIS and COFINS bases as well as the ICMS value.
        this._icms = icms;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getICMSBase() {
        return _icmsBase;
    }

    public void setICMSBase(BigDecimal icmsBase) {
        this._icmsBase = icmsBase;
        calcularImpostos();
        calcularValorTotal();
    }

    public BigDecimal getICMSValor() {
        return _icmsValor;
    }

    public void setICMSValor(BigDecimal icmsValor) {
        this._icmsValor = icmsValor;
    }

    public BigDecimal getII()
    {
        return _ii;
    }
    
    public void setII(BigDecimal value)
    {
        // II is added to the IPI and ICMS bases and enters fatorPIS, so every base changes with
        // it.
        _ii = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getIIValor()
    {
        return _iiValor;
    }
    
    public void setIIValor(BigDecimal value)
    {
        // A value set here while the II rate is null survives calcularBaseImpostos. It is still
        // added to the IPI and ICMS bases and counted by somarImpostos.
        _iiValor = value;
    }

    public BigDecimal getIPI()
    {
        return _ipi;
    }
    
    public void setIPI(BigDecimal value)
    {
        _ipi = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getIPIValor()
    {
        return _ipiValor;
    }
    
    public void setIPIValor(BigDecimal value)
    {
        _ipiValor = value;
    }

    public BigDecimal getLiberacaoBL() {
        return _liberacaoBL;
    }

    public void setLiberacaoBL(BigDecimal liberacaoBL) {
        this._liberacaoBL = liberacaoBL;
        calcularValorTotal();
    }

    public String getLicenca()
    {
        return _licenca;
    }
    
    public void setLicenca(String value)
    {
        _licenca = value;
    }

    public Date getLicencaValidade()
    {
        return _licencaValidade;
    }
    
    public void setLicencaValidade(Date value)
    {
        _licencaValidade = value;
    }

    public String getNotaEntrada()
    {
        return _notaEntrada;
    }
    
    public void setNotaEntrada(String value)
    {
        _notaEntrada = value;
    }

    public String getObs()
    {
        return _obs;
    }
    
    public void setObs(String value)
    {
        _obs = value;
    }

    public BigDecimal getPIS() {
        return _pis;
    }

    public void setPIS(BigDecimal pis) {
        // The PIS rate enters the denominator of fatorPIS and so changes both the PIS and COFINS
        // bases.
        this._pis = pis;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }
    
    public void setQuantidade(BigDecimal value)
    {
        _quantidade = value;
        // Quantity enters only the unit costs in calcularValorTotal. A null or zero quantity
        // leaves those costs, the expense percentage and the total without ICMS at their previous
        // values.
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getSeguros()
    {
        return _seguros;
    }
    
    public void setSeguros(BigDecimal value)
    {
        _seguros = value;
        calcularValorTotal();
    }

    public BigDecimal getTaxaCambialMoeda()
    {
        return _taxaCambialMoeda;
    }
    
    public void setTaxaCambialMoeda(BigDecimal value)
    {
        _taxaCambialMoeda = value;
        // calcularValorTotal runs first so valorTotalReais reflects the new rate before
        // calcularBaseImpostos builds every base from it. The second run folds the resulting II
        // and ICMS values into the totals. For example, with valorTotal 1000.00 and rate 5.00, the
        // first run gives valorTotalReais 5000.00, the bases start from 5000.00, and the second
        // run adds the new II value to valorReais.
        calcularValorTotal();
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getTaxaExpedicao()
    {
        return this._taxaExpedicao;
    }

    public void setTaxaExpedicao(BigDecimal value)
    {
        this._taxaExpedicao = value;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getTaxaSISCOMEX() {
        return _taxaSISCOMEX;
    }

    public void setTaxaSISCOMEX(BigDecimal taxaSISCOMEX) {
        this._taxaSISCOMEX = taxaSISCOMEX;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public BigDecimal getTHC() {
        return _thc;
    }

    public void setTHC(BigDecimal thc) {
        this._thc = thc;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }
    
    public void setUnidade(UnidadeMedida value)
    {
        _unidade = value;
    }

    public BigDecimal getValorTotal() 
    {
        return _valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) 
    {
        // Triggers no recalculation. After changing it, a caller must call a recalculating setter,
        // such as setTaxaCambialMoeda, before valorTotalReais and the costs follow.
        _valorTotal = valorTotal;
    }

    public BigDecimal getValorTotalReais() 
    {
        return _valorTotalReais;
    }

    public void setValorTotalReais(BigDecimal valorTotalReais) 
    {
        // calcularValorTotal overwrites this while valorTotal and the exchange rate are positive.
        // Otherwise the value set here is what calcularBaseImpostos builds the bases from.
        _valorTotalReais = valorTotalReais;
    }

    public BigDecimal getValorTotalSemICMSReais() 
    {
        return _valorTotalSICMSReais;
    }

    public void setValorTotalSemICMSReais(BigDecimal valorTotalSICMSReais) 
    {
        _valorTotalSICMSReais = valorTotalSICMSReais;
    }

    public BigDecimal getValorUnitario() 
    {
        return _valorUnitario;
    }

    public void setValorUnitario(BigDecimal valorUnitario) 
    {
        _valorUnitario = valorUnitario;
        calcularBaseImpostos();
        calcularValorTotal();
    }

    public Produto getProduto() 
    {
        return _produto;
    }

    public void setProduto(Produto produto) 
    {
        _produto = produto;
    }    

    public BigDecimal getIIBase() {
        return _iiBase;
    }

    public void setIIBase(BigDecimal iiBase) {
        // Only the II value uses this base directly. calcularImpostos does not carry a changed II
        // value into the IPI or ICMS bases, because those bases are not rebuilt.
        this._iiBase = iiBase;
        calcularImpostos();
        calcularValorTotal();
    }

    public BigDecimal getIPIBase() {
        return _ipiBase;
    }

    public void setIPIBase(BigDecimal ipiBase) {
        this._ipiBase = ipiBase;
        calcularImpostos();
        calcularValorTotal();
    }

    public BigDecimal getPISBase() {
        return _pisBase;
    }

    public void setPISBase(BigDecimal pisBase) {
        this._pisBase = pisBase;
        calcularImpostos();
        calcularValorTotal();
    }
    
    public BigDecimal getPISValor() {
        return _pisValor;
    }

    public void setPISValor(BigDecimal pisValor) {
        this._pisValor = pisValor;
    }

    @Override
    protected boolean verificarConsistencias() {
        // Checks produto before quantidade and stops at the first failure, so each call sets only
        // one message and one focus. The focus names equal Campos.PRODUTO and Campos.QUANTIDADE.
        boolean ok = true;
        
        if (_produto == null) {
            ok = false; setDescricaoErro("Produto não informado!"); setFocoComponente("Produto");        
        }
        else if (_quantidade == null) {
            ok = false; setDescricaoErro("Quantidade não informada!"); setFocoComponente("Quantidade");
        }
        
        return ok;
    }
    
    private void calcularII() {
        // Turns the percentage into a fraction and rounds the value to cents. For example, base
        // 10000.00 at rate 14 gives 0.14 and 1400.00. Dividing by 100 always terminates, so divide
        // without a scale cannot throw here. When the base or rate is null, the previous value
        // stays as it was. The IPI, ICMS, PIS and COFINS methods below follow the same pattern.
        if (_iiBase != null && _ii != null) {
            BigDecimal percentual = _ii.divide(BigDecimal.valueOf(100));
            _iiValor = _iiBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
        }
    }
    
    private void calcularIPI() {
        if (_ipiBase != null && _ipi != null) {
            BigDecimal percentual = _ipi.divide(BigDecimal.valueOf(100));
            _ipiValor = _ipiBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
        }
    }
    
    private void calcularICMS() {
        if (_icmsBase != null && _icms != null) {
            BigDecimal percentual = _icms.divide(BigDecimal.valueOf(100));
            // HALF_DOWN drops an exact half cent, so 12.345 becomes 12.34, while 12.3451 becomes
            // 12.35.
            _icmsValor = _icmsBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
        }
    }
    
    private void calcularPIS() {
        if (_pisBase != null && _pis != null) {
            BigDecimal percentual = _pis.divide(BigDecimal.valueOf(100));
            _pisValor = _pisBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
        }
    }
    
    private void calcularCOFINS() {
        if (_cofinsBase != null && _cofins != null) {
            BigDecimal percentual = _cofins.divide(BigDecimal.valueOf(100));
            _cofinsValor = _cofinsBase.multiply(percentual).setScale(2, RoundingMode.HALF_DOWN);
        }
    }
    
    private void calcularBaseImpostos() {
        // All five bases are reset on every call. If valorTotalReais is null, they stay at zero
        // and no tax value is recomputed.
        _iiBase = BigDecimal.ZERO;
        _ipiBase = BigDecimal.ZERO;
        _icmsBase = BigDecimal.ZERO;
        _pisBase = BigDecimal.ZERO;
        _cofinsBase = BigDecimal.ZERO;
        
        if (_valorTotalReais != null) {
            _iiBase = _iiBase.add(_valorTotalReais);
            _ipiBase = _ipiBase.add(_valorTotalReais);
            _icmsBase = _icmsBase.add(_valorTotalReais);
            _pisBase = _pisBase.add(_valorTotalReais);
            _cofinsBase = _cofinsBase.add(_valorTotalReais);
        
            // II must be computed before the IPI and ICMS bases can include it.
            calcularII();
            
            // Reads the stored II value. When the II rate is null, that value may come from an
            // earlier run or from setIIValor.
            if (_iiValor != null) {
                _ipiBase = _ipiBase.add(_iiValor);
                _icmsBase = _icmsBase.add(_iiValor);
            }
            
            // IPI is taxed on the goods value plus II. It runs after the II step and before the
            // ICMS base takes in the IPI value.
            calcularIPI();
            
            if (_ipiValor != null) {
                _icmsBase = _icmsBase.add(_ipiValor);
            }
            
            // fatorPIS never returns null, so the PIS and COFINS bases are always valorTotalReais
            // times the factor. For example, 10000.00 × 1.0520 = 10520.00 with the default rates
            // and no II or IPI.
            BigDecimal fatorPIS = fatorPIS();
            
            if (fatorPIS != null) {
                _pisBase = _pisBase.multiply(fatorPIS).setScale(2, RoundingMode.HALF_DOWN);
                _cofinsBase = _cofinsBase.multiply(fatorPIS).setScale(2, RoundingMode.HALF_DOWN);
            }
            
            // COFINS and PIS must be computed before ICMS, because their values join the ICMS
            // base.
            calcularCOFINS();
            
            if (_cofinsValor != null) {
                _icmsBase = _icmsBase.add(_cofinsValor);
            }
            
            calcularPIS();
            
            if (_pisValor != null) {
                _icmsBase = _icmsBase.add(_pisValor);
            }
            
            // Only these nine charges join the ICMS base. despesasBancarias, seguros, liberacaoBL,
            // demurragem, comissaoTrust and despesasDPF count only as expenses in somarDespesas.
            if (_despesasLI != null) {
                _icmsBase = _icmsBase.add(_despesasLI);
            }

            if (_taxaSISCOMEX != null) {
                _icmsBase = _icmsBase.add(_taxaSISCOMEX);
            }

            if (_frete != null) {
                _icmsBase = _icmsBase.add(_frete);
            }

            if (_freteInterno != null) {
                _icmsBase = _icmsBase.add(_freteInterno);
            }

            if (_afrmm != null) {
                _icmsBase = _icmsBase.add(_afrmm);
            }

            if (_comissao != null) {
                _icmsBase = _icmsBase.add(_comissao);
            }

            if (_armazenagem != null) {
                _icmsBase = _icmsBase.add(_armazenagem);
            }

            if (_thc != null) {
                _icmsBase = _icmsBase.add(_thc);
            }

            if (_taxaExpedicao != null) {
                _icmsBase = _icmsBase.add(_taxaExpedicao);
            }
            
            // With the default rates and no II, IPI or charges, valorTotalReais 10000.00 gives
            // COFINS 10520.00 × 0.076 = 799.52 and PIS 10520.00 × 0.0165 = 173.58. The ICMS base
            // is then 10973.10 and ICMS is 1865.43.
            calcularICMS();
        }
    }
    
    /**
     * Recomputes the tax values from the bases as they stand, without rebuilding them, so a base
     * set through its setter (setIIBase, setIPIBase, setICMSBase, setPISBase, setCOFINSBase) is
     * kept. Nothing happens while valorTotalReais is null.
     */
    private void calcularImpostos() {
        if (_valorTotalReais != null) {
            calcularII();
            calcularIPI();
            calcularCOFINS();
            calcularPIS();
            calcularICMS();
        }
    }
    
    private void calcularValorTotal() {
        // valorReais is the converted goods value plus expenses plus somarImpostos.
        // custoUnitarioReais divides it by the quantity. custoUnitario stays in the foreign
        // currency by converting the expenses back with the rate and leaving taxes out. Each stage
        // is skipped when valorTotal, the rate or the quantity is null or not positive, and
        // earlier results stay in place.
        if (_valorTotal != null && _valorTotal.compareTo(BigDecimal.ZERO) > 0) {
            // despesas
            BigDecimal somaDespesas = somarDespesas();

            // impostos 
            BigDecimal somaImpostos = somarImpostos();

            // ICMS 
            BigDecimal somaICMS = somarICMS();

            // taxa cambial
            BigDecimal taxaMoeda = getTaxaCambialMoeda();

            if (taxaMoeda != null && taxaMoeda.compareTo(BigDecimal.ZERO) > 0) {
                // For example, valorTotal 1000.00 at rate 5.00 gives 5000.00. Adding 250.00 of
                // expenses and no taxes makes valorReais 5250.00.
                BigDecimal valorReais = _valorTotal.multiply(taxaMoeda).setScale(2, RoundingMode.HALF_DOWN);
                valorReais = valorReais.add(somaDespesas);
                valorReais = valorReais.add(somaImpostos);

                // Only the converted goods value is stored here. Expenses and taxes go into
                // valorReais alone, because calcularBaseImpostos starts every base from this
                // field.
                setValorTotalReais(taxaMoeda.multiply(_valorTotal).setScale(2, RoundingMode.HALF_DOWN));

                if (_quantidade != null && _quantidade.compareTo(BigDecimal.ZERO) > 0) {
                   // Continuing the example with quantity 10, custoUnitarioReais is 5250.00 / 10 =
                   // 525.0000. custoUnitario is (1000.00 + 250.00 / 5.00) / 10 = 105.0000.
                   setCustoUnitarioReais(valorReais.divide(_quantidade, 4, RoundingMode.HALF_DOWN)); 
                   setCustoUnitario((_valorTotal.add(somaDespesas.divide(taxaMoeda, 2, RoundingMode.HALF_DOWN))).divide(_quantidade, 4, RoundingMode.HALF_DOWN));
                   
                   // A positive icmsValor is subtracted: with icmsValor 1000.00, 5250.00 gives
                   // 4250.00. Otherwise valorReais is stored unchanged.
                   if (somaICMS.compareTo(BigDecimal.ZERO) > 0) {
                        setValorTotalSemICMSReais(valorReais.subtract(somaICMS));
                    }
                    else {
                        setValorTotalSemICMSReais(valorReais);
                    }

                   // In the example, 250.00 / 5250.00 rounds to 0.0476, and multiplying by 100.00
                   // gives 4.760000 at scale 6. A valorReais of zero makes this divide throw
                   // ArithmeticException, which can happen when the transfer credit offsets
                   // everything else.
                   BigDecimal percentualDespesas = somaDespesas.divide(valorReais, 4, RoundingMode.HALF_DOWN);
                   percentualDespesas = percentualDespesas.multiply(BigDecimal.valueOf(100).setScale(2));
                   setDespesasPercentual(percentualDespesas);
                }
            }
        }
    }

    /**
     * Adds the fifteen expense fields, skipping nulls, and returns zero when all of them are null.
     */
    private BigDecimal somarDespesas()
    {
        BigDecimal somaDespesas = BigDecimal.ZERO;

        // despesas
        if (_frete != null) {
            somaDespesas = somaDespesas.add(_frete);
        }
        if (_freteInterno != null) {
            somaDespesas = somaDespesas.add(_freteInterno);
        }
        if (_despesasBancarias != null) {
            somaDespesas = somaDespesas.add(_despesasBancarias);
        }
        if (_seguros != null) {
            somaDespesas = somaDespesas.add(_seguros);
        }
        if (_despesasLI != null) {
            somaDespesas = somaDespesas.add(_despesasLI);
        }
        if (_afrmm != null) {
            somaDespesas = somaDespesas.add(_afrmm);
        }
        if (_comissao != null) {
            somaDespesas = somaDespesas.add(_comissao);
        }
        if (_armazenagem != null) {
            somaDespesas = somaDespesas.add(_armazenagem);
        }
        if (_thc != null) {
            somaDespesas = somaDespesas.add(_thc);
        }
        if (_taxaExpedicao != null) {
            somaDespesas = somaDespesas.add(_taxaExpedicao);
        }
        if (_taxaSISCOMEX != null) {
            somaDespesas = somaDespesas.add(_taxaSISCOMEX);
        }
        if (_liberacaoBL != null) {
            somaDespesas = somaDespesas.add(_liberacaoBL);
        }
        if (_demurragem != null) {
            somaDespesas = somaDespesas.add(_demurragem);
        }
        if (_comissaoTrust != null) {
            somaDespesas = somaDespesas.add(_comissaoTrust);
        }        
        if (_despesasDPF != null) {
            somaDespesas = somaDespesas.add(_despesasDPF);
        }
        
        return somaDespesas;
    }
    
    /**
     * Returns the computed ICMS value, or zero when it is null. calcularValorTotal uses it only
     * for valorTotalSemICMSReais.
     */
    private BigDecimal somarICMS()
    {
        // impostos 
        BigDecimal soma = BigDecimal.ZERO;

        if (_icmsValor != null) soma = soma.add(_icmsValor);
        
        return soma;
    }
    
    /**
     * Adds II, ICMS SC and ICMS ST and subtracts the transfer credit. IPI, PIS, COFINS and the
     * computed ICMS value are not counted. The result is negative when the credit exceeds the
     * rest.
     */
    private BigDecimal somarImpostos() {
        // impostos 
        BigDecimal soma = BigDecimal.ZERO;

        if (_iiValor != null) soma = soma.add(_iiValor);
        if (_icmsSC != null) soma = soma.add(_icmsSC);
        if (_icmsSTValor != null) soma = soma.add(_icmsSTValor);
        if (_icmsCreditoTrans != null) soma = soma.subtract(_icmsCreditoTrans);
        
        return soma;
    }
    
    /**
     * Computes (1 + icms × (ii + ipi × (1 + ii))) / (1 − (cofins − pis) × (1 − icms)) and rounds
     * it to four decimals. Each rate is used as a fraction, and a null rate counts as zero.
     * calcularBaseImpostos multiplies the PIS and COFINS bases by the result.
     */
    private BigDecimal fatorPIS() {
        BigDecimal fator = BigDecimal.ZERO;
        
        final BigDecimal cem = BigDecimal.valueOf(100);
        final BigDecimal um = BigDecimal.ONE;

        BigDecimal icms = BigDecimal.ZERO;
        // Rates become exact fractions, so the defaults 17.00, 1.65 and 7.60 give 0.17, 0.0165 and
        // 0.076.
        if (_icms != null) icms = _icms.divide(cem);

        BigDecimal ii = BigDecimal.ZERO;
        if (_ii != null) ii = _ii.divide(cem);

        BigDecimal ipi = BigDecimal.ZERO;
        if (_ipi != null) ipi = _ipi.divide(cem);        

        BigDecimal cofins = BigDecimal.ZERO;
        if (_cofins != null) cofins = _cofins.divide(cem);        
        
        BigDecimal pis = BigDecimal.ZERO;
        if (_pis != null) pis = _pis.divide(cem);        
        
        // With II 14 and IPI 10, the numerator is 1 + 0.17 × (0.14 + 0.10 × 1.14) = 1.04318. Over
        // the default denominator this gives a factor of 1.0974.
        fator = um.add(icms.multiply(ii.add(ipi.multiply(um.add(ii)))));
        // With those defaults and no II or IPI, the denominator is 1 − 0.0595 × 0.83 = 0.950615,
        // giving 1.0520 at four decimals. A zero denominator throws ArithmeticException.
        fator = fator.divide(um.subtract(cofins.subtract(pis).multiply(um.subtract(icms))), 4, RoundingMode.HALF_DOWN);
        return fator;
    }
    
    /**
     * The float literals widen to double with binary error, so 1.65f becomes just under 1.65.
     * setScale(2) brings the three rates back to 17.00, 1.65 and 7.60.
     */
    private void configurar() {
        float ICMS = 17.0f;
        float PIS = 1.65f;
        float COFINS = 7.6f;
        
        // inicializar alíquotas de PIS, COFINS e ICMS
        _icms = BigDecimal.valueOf(ICMS).setScale(2, RoundingMode.HALF_DOWN);
        _pis = BigDecimal.valueOf(PIS).setScale(2, RoundingMode.HALF_DOWN);
        _cofins = BigDecimal.valueOf(COFINS).setScale(2, RoundingMode.HALF_DOWN);
    }
    
    /**
     * Portuguese display labels, stored under the same constant names that Campos uses.
     */
    public interface Dicas
    {
        String ID = "Id";
        String PRODUTO = "Produto";
        String UNIDADE = "Unidade";
        String QUANTIDADE = "Quantidade";
        String VALOR_UNITARIO = "Valor unitário";
        String LICENCA = "Licença";
        String LICENCA_VALIDADE = "Licença validade";
        String DI = "DI";
        String DI_DATA = "Data da DI";
        String NOTAENTRADA = "Nota de entrada";
        String OBS = "Observação";
        String FRETE = "Frete";
        String TAXA_CAMBIAL_MOEDA = "Taxa cambial da moeda estrangeira";
        String IPI = "IPI";
        String IPI_VALOR = "Valor do IPI";
        String II = "II";
        String II_VALOR = "Valor do II";
        String DESPESAS_BANCARIAS = "Despesas bancárias";
        String SEGUROS = "Seguros";
        String DESPESAS_LI = "Despesas de LI";
        String FRETE_INTERNO = "Frete interno";
        String AFRMM = "AFRMM";
        String COMISSAO = "Comissão";
        String ARMAZENAGEM = "Armazenagem";
        String THC = "THC";
        String TAXA_EXPEDICAO = "Taxa de expedição";
        String TAXA_SISCOMEX = "Taxa SISCOMEX";
        String LIBERACAO_BL = "Liberação BL";
        String DEMURRAGEM = "Demurragem";
        String DESPESAS_DPF = "Despesas DPF";
        String VALOR_TOTAL = "Valor total";
        String VALOR_TOTAL_REAIS = "Valor total em reais";
        String VALOR_TOTAL_SICMS_REAIS = "Valor total sem ICMS em reais";
        String DESPESAS_PERCENTUAL = "Percentual de despesas";
        String CUSTO_UNITARIO_REAIS = "Custo unitário em reais";
        String CUSTO_UNITARIO = "Custo unitário";
        String ICMS_VALOR = "Valor do ICMS";
        String PIS = "PIS";
        String COFINS = "COFINS";
        String ADIANTAMENTO_DESPACHANTE = "Adiantamento do despachante";
        String ADIANTAMENTO_II_TAXA = "Adiantamento da taxa de II";
        String ADIANTAMENTO_ICMS = "Adiantamento de ICMS";
        String ADIANTAMENTO_PIS = "Adiantamento de PIS";
        String ADIANTAMENTO_COFINS = "Adiantamento de COFINS";
        String ICMSST_VALOR = "Valor do ICMS por ST";
        String ICMS_CREDITO_TRANS = "Valor do ICMS por crédito de transferência";
        String ICMS_SC = "Valor ICMS por SC";
        String COMISSAO_TRUST = "Comissao de Trust";
    }
    
    /**
     * ID and OBS aside, each value is the suffix of this class's getter for that field, such as
     * ValorTotalSemICMSReais for getValorTotalSemICMSReais. OBS is Observacao, while the getter is
     * getObs.
     */
    public interface Campos
    {
        String ID = "Id";
        String PRODUTO = "Produto";
        String UNIDADE = "Unidade";
        String QUANTIDADE = "Quantidade";
        String VALOR_UNITARIO = "ValorUnitario";
        String LICENCA = "Licenca";
        String LICENCA_VALIDADE = "LicencaValidade";
        String DI = "DI";
        String DI_DATA = "DIData";
        String NOTAENTRADA = "NotaEntrada";
        String OBS = "Observacao";
        String FRETE = "Frete";
        String TAXA_CAMBIAL_MOEDA = "TaxaCambialMoeda";
        String IPI = "IPI";
        String IPI_VALOR = "IPIValor";
        String IPI_BASE = "IPIBase";
        String II = "II";
        String II_VALOR = "IIValor";
        String II_BASE = "IIBase";
        String DESPESAS_BANCARIAS = "DespesasBancarias";
        String SEGUROS = "Seguros";
        String DESPESAS_LI = "DespesasLI";
        String FRETE_INTERNO = "FreteInterno";
        String AFRMM = "AFRMM";
        String COMISSAO = "Comissao";
        String ARMAZENAGEM = "Armazenagem";
        String THC = "THC";
        String TAXA_EXPEDICAO = "TaxaExpedicao";
        String TAXA_SISCOMEX = "TaxaSISCOMEX";
        String LIBERACAO_BL = "LiberacaoBL";
        String DEMURRAGEM = "Demurragem";
        String DESPESAS_DPF = "DespesasDPF";
        String VALOR_TOTAL = "ValorTotal";
        String VALOR_TOTAL_REAIS = "ValorTotalReais";
        String VALOR_TOTAL_SICMS_REAIS = "ValorTotalSemICMSReais";
        String DESPESAS_PERCENTUAL = "DespesasPercentual";
        String CUSTO_UNITARIO_REAIS = "CustoUnitarioReais";
        String CUSTO_UNITARIO = "CustoUnitario";
        String ICMS_VALOR = "ICMSValor";
        String ICMS_BASE = "ICMSBase";
        String ICMS = "ICMS";
        String PIS = "PIS";
        String PIS_VALOR = "PISValor";
        String PIS_BASE = "PISBase";
        String COFINS = "COFINS";
        String COFINS_VALOR = "COFINSValor";
        String COFINS_BASE = "COFINSBase";
        String ADIANTAMENTO_DESPACHANTE = "AdiantamentoDespachante";
        String ADIANTAMENTO_II_TAXA = "AdiantamentoIITaxa";
        String ADIANTAMENTO_ICMS = "AdiantamentoICMS";
        String ADIANTAMENTO_PIS = "AdiantamentoPIS";
        String ADIANTAMENTO_COFINS = "AdiantamentoCOFINS"; 
        String ICMSST_VALOR = "ICMSSTValor";
        String ICMS_CREDITO_TRANS = "ICMSCreditoTrans";
        String ICMS_SC = "ICMSSC";
        String COMISSAO_TRUST = "ComissaoTrust";
    }
}
