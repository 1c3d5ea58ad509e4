/*
 * Holds one issued-note item: the product link, descriptive data, quantities and values, and the
 * base, rate and value of each tax. Every field is stored as set. Nothing here multiplies quantity
 * by unit value or derives a tax value from its base and rate. The only logic is
 * verificarConsistencias, which checks that a product is linked. NotaFiscalE reads the code,
 * description, NCM, quantity and values of each item when it builds a det element.
 */
package br.com.codigocerto.modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.OperacaoFiscal;
import br.com.codigocerto.modelos.Produto;
import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;

/**
 * An item of an issued note: product, quantities and values, and its ICMS, ICMS-ST, IPI, PIS,
 * COFINS and import-tax data. All plain properties; the note computes them.
 */
public class NotaFiscalProduto extends ModeloMovimento
{
    /**
     * Null until setProduto runs. While null, verificarConsistencias fails and NotaFiscalE falls
     * back to the item's own NCM.
     */
    private Produto         _produto;
    /**
     * The item's own NCM. NotaFiscalE writes it only when the product or the product's NCM code is
     * null.
     */
    private String          _ncm;
    private OperacaoFiscal  _operacaoFiscal;
    private String          _codigo;
    private String          _descricao;
    /**
     * Quantity, unit value and total are independent. A quantity of 3 at a unit value of 2.50 does
     * not force a total of 7.50.
     */
    private BigDecimal      _quantidade;
    private BigDecimal      _valorUnitario;
    private BigDecimal      _valorTotal;
    private UnidadeMedida   _unidade;
    private BigDecimal      _frete;
    /**
     * Each tax has its own base, rate and value fields, none computed from the others, and each
     * stays null until set.
     */
    private BigDecimal      _icmsBase;
    private BigDecimal      _icmsPercentual;
    private BigDecimal      _icmsValor;
    private BigDecimal      _icmsReducao;
    private BigDecimal      _icmsStBase;
    private BigDecimal      _icmsStPercentual;
    private BigDecimal      _icmsStValor;
    private BigDecimal      _icmsSTMVA;
    /**
     * Stored as a free string. It is not checked against the code of any TributacaoIcms.
     */
    private String          _situacaoTributaria;
    private BigDecimal      _ipiPercentual;
    private BigDecimal      _ipiValor;
    private BigDecimal      _ipiBase;
    private String          _info;
    /**
     * Stays null unless setII is called. Readers of getII must allow for items without import-tax
     * data.
     */
    private ImpostoImportacao _ii;
    private BigDecimal      _pisBase;
    private BigDecimal      _pisPercentual;
    private BigDecimal      _pisValor;
    private BigDecimal      _cofinsBase;
    private BigDecimal      _cofinsPercentual;
    private BigDecimal      _cofinsValor;

    /**
     * Passing null here makes the next consistency check fail.
     */
    public void setProduto(Produto valor)
    {
        _produto = valor;
    }

    public Produto getProduto()
    {
        return _produto;
    }

    public void setNCM(String valor)
    {
        _ncm = valor;
    }

    /**
     * Returns only the item's own NCM, which may differ from the one NotaFiscalE writes when the
     * product carries an NCM code.
     */
    public String getNCM()
    {
        return _ncm;
    }

    public void setOperacaoFiscal(OperacaoFiscal valor)
    {
        _operacaoFiscal = valor;
    }

    public OperacaoFiscal getOperacaoFiscal()
    {
        return _operacaoFiscal;
    }

    public void setCodigo(String valor)
    {
        _codigo = valor;
    }

    public String getCodigo()
    {
        return _codigo;
    }

    public void setDescricao(String valor)
    {
        _descricao = valor;
    }

    public String getDescricao()
    {
        return _descricao;
    }

    public void setQuantidade(BigDecimal valor)
    {
        _quantidade = valor;
    }

    public BigDecimal getQuantidade()
    {
        return _quantidade;
    }

    public void setValorUnitario(BigDecimal valor)
    {
        _valorUnitario = valor;
    }

    public BigDecimal getValorUnitario()
    {
        return _valorUnitario;
    }

    /**
     * NotaFiscalE writes this as the item's vProd exactly as stored.
     */
    public void setValorTotal(BigDecimal valor)
    {
        _valorTotal = valor;
    }

    public BigDecimal getValorTotal()
    {
        return _valorTotal;
    }

    public void setUnidade(UnidadeMedida valor)
    {
        _unidade = valor;
    }

    public UnidadeMedida getUnidade()
    {
        return _unidade;
    }

    public void setFrete(BigDecimal valor)
    {
        _frete = valor;
    }

    public BigDecimal getFrete()
    {
        return _frete;
    }

    public void setIcmsBase(BigDecimal valor)
    {
        _icmsBase = valor;
    }

    public BigDecimal getIcmsBase()
    {
        return _icmsBase;
    }

    public void setIcmsPercentual(BigDecimal valor)
    {
        _icmsPercentual = valor;
    }

    public BigDecimal getIcmsPercentual()
    {
        return _icmsPercentual;
    }

    public void setIcmsValor(BigDecimal valor)
    {
        _icmsValor = valor;
    }

    public BigDecimal getIcmsValor()
    {
        return _icmsValor;
    }

    public void setIcmsReducao(BigDecimal valor)
    {
        _icmsReducao = valor;
    }

    public void setIcmsStBase(BigDecimal valor)
    {
        _icmsStBase = valor;
    }

    public BigDecimal getIcmsStBase()
    {
        return _icmsStBase;
    }

    public void setIcmsStPercentual(BigDecimal valor)
    {
        _icmsStPercentual = valor;
    }

    public BigDecimal getIcmsStPercentual()
    {
        return _icmsStPercentual;
    }

    public void setIcmsStValor(BigDecimal valor)
    {
        _icmsStValor = valor;
    }

    public BigDecimal getIcmsStValor()
    {
        return _icmsStValor;
    }

    public void setIcmsSTMVA(BigDecimal valor)
    {
        _icmsSTMVA = valor;
    }

    public BigDecimal getIcmsSTMVA()
    {
        return _icmsSTMVA;
    }

    public void setSituacaoTributaria(String valor)
    {
        _situacaoTributaria = valor;
    }

    public String getSituacaoTributaria()
    {
        return _situacaoTributaria;
    }

    public void setIpiPercentual(BigDecimal valor)
    {
        _ipiPercentual = valor;
    }

    public BigDecimal getIpiPercentual()
    {
        return _ipiPercentual;
    }

    public void setIpiValor(BigDecimal valor)
    {
        _ipiValor = valor;
    }

    public BigDecimal getIpiValor()
    {
        return _ipiValor;
    }

    public void setIPIBase(BigDecimal valor)
    {
        _ipiBase = valor;
    }

    public BigDecimal getIPIBase()
    {
        return _ipiBase;
    }

    public void setInfo(String valor)
    {
        _info = valor;
    }

    public String getInfo()
    {
        return _info;
    }

    /**
     * The ImpostoImportacao is kept by reference, so changes made to it later show through getII.
     */
    public void setII(ImpostoImportacao valor)
    {
        _ii = valor;
    }

    public ImpostoImportacao getII()
    {
        return _ii;
    }

    public void setPISBase(BigDecimal valor)
    {
        _pisBase = valor;
    }

    public BigDecimal getPISBase()
    {
        return _pisBase;
    }

    public void setPISPercentual(BigDecimal valor)
    {
        _pisPercentual = valor;
    }

    public BigDecimal getPISPercentual()
    {
        return _pisPercentual;
    }

    public void setPISValor(BigDecimal valor)
    {
        _pisValor = valor;
    }

    public BigDecimal getPISValor()
    {
        return _pisValor;
    }

    public void setCOFINSBase(BigDecimal valor)
    {
        _cofinsBase = valor;
    }

    public BigDecimal getCOFINSBase()
    {
        return _cofinsBase;
    }

    public void setCOFINSPercentual(BigDecimal valor)
    {
        _cofinsPercentual = valor;
    }

    public BigDecimal getCOFINSPercentual()
    {
        return _cofinsPercentual;
    }

    public void setCOFINSValor(BigDecimal valor)
    {
        _cofinsValor = valor;
    }

    public BigDecimal getCOFINSValor()
    {
        return _cofinsValor;
    }

    /**
     * Returns true unless the product is missing. Quantities, values and taxes are not checked.
     */
    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;
        if (_produto == null)
        {
            ok = false;
            // On failure it records the message and names the "Produto" component to focus, then
            // returns false. The first failing check is the only one, so at most one message is
            // set per call.
            setDescricaoErro("Produto não informado!");
            setFocoComponente("Produto");
        }
        return ok;
    }
}
