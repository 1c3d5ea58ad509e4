/*
 * Converts a product quantity between kilo and liter, identified by the unit ids QUILO and LITRO,
 * using the product's minimum density. Callers call setEntrada with product, unit and quantity,
 * then a setSaida overload, then getQuantidade, as Producao.totalizar does. acertarCustos adjusts
 * a movement's unit costs for the same pair. A failed validation leaves a message readable through
 * getDescricaoErro.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.UnidadeMedida;

import java.math.BigDecimal;
import java.math.RoundingMode;

import modelos.Produto;

public class UnidadeMedidaConversao {
    /**
     * These two ids are the only ones isUnidadeValida accepts.
     */
    private final long QUILO = 2;
    private final long LITRO = 3;
    
    private Produto _produto;
    private UnidadeMedida _unidadeEntrada;
    private UnidadeMedida _unidadeSaida;
    private BigDecimal _quantidadeEntrada;
    private String _descricaoErro;
    private long _idEntrada;
    private long _idSaida;
    
    public UnidadeMedidaConversao() {
        super();
    }

    
    /**
     * The unit is checked before the product. If the unit fails, the product is not checked and
     * only the unit message is recorded. On failure no state is changed.
     */
    public boolean setEntrada(Produto produto, UnidadeMedida unidade, BigDecimal quantidade) {
        boolean ok = false;
        
        if(isUnidadeValida(unidade) && isProdutoValido(produto)) {
            _produto = produto;
            _unidadeEntrada = unidade;
            _idEntrada = unidade.getId();
            _quantidadeEntrada = quantidade;
            ok = true;
        }
        
        return ok;
    }
    
    public boolean setSaida(UnidadeMedida unidade) {
        boolean ok = false;
        
        if(isUnidadeValida(unidade)) {
            _unidadeSaida = unidade;
            _idSaida = unidade.getId();
            ok = true;
        }
        
        return ok;
    }

    /**
     * Stores the id without validation, leaves _unidadeSaida untouched and always returns true.
     */
    public boolean setSaida(long idUnidade) {
        boolean ok = true;
        
            _idSaida = idUnidade;
     
        return ok;
    }
    
    /**
     * Returns null unless the pair is kilo to liter or liter to kilo, including when both ids are
     * equal. Example with density 0.9: 90 kg gives 100.0000 L, and 10 L gives 9.0 kg.
     */
    public BigDecimal getQuantidade() {
        BigDecimal quantidade = null;
       
        if(_idEntrada == QUILO && _idSaida == LITRO) {
            quantidade = conversaoQuiloParaLitro(_quantidadeEntrada);
        }else if(_idEntrada == LITRO && _idSaida == QUILO) {
            quantidade = conversaoLitroParaQuilo(_quantidadeEntrada);
        }
        return quantidade;
    }
    
    /**
     * Unit costs move opposite to quantities. A price per kilo becomes a price per liter by
     * multiplying by density, so kilo to liter uses conversaoLitroParaQuilo; e.g. 5 per kg at
     * density 0.9 gives 4.5 per liter. custoMedio and valorEstoque are written back unchanged.
     * setEntrada must have run first so _produto is set.
     */
    public void acertarCustos(EstoqueMovimento movimento) {
        br.com.codigocerto.modelos.estoque.PrecoCusto custoMovimento = movimento.getCusto();
        
        if(custoMovimento != null) {
            BigDecimal custo = custoMovimento.getCusto();
            BigDecimal custoFinal = custoMovimento.getCustoFinal();
            BigDecimal custoMedio = custoMovimento.getCustoMedio();
            BigDecimal valorEstoque = custoMovimento.getValorEstoque();
            
            // Without a cost nothing is written back to the movement.
            if(custo != null) {
                if(_idEntrada == QUILO && _idSaida == LITRO) {
                    custo = conversaoLitroParaQuilo(custo);
                    custoFinal = conversaoLitroParaQuilo(custoFinal);
                }else if(_idEntrada == LITRO && _idSaida == QUILO) {
                    custo = conversaoQuiloParaLitro(custo);
                    custoFinal = conversaoQuiloParaLitro(custoFinal);
                }
                custoMovimento.setCusto(custo, custoFinal, custoMedio, valorEstoque);
            }
        }    
    }
    
    public String getDescricaoErro() {
        return _descricaoErro;
    }
    
    /**
     * The error message is set on failure but never cleared on success, so getDescricaoErro can
     * show an earlier failure.
     */
    private boolean isUnidadeValida(UnidadeMedida unidade) {
        boolean ok = false;
        
        if(unidade.getId() == QUILO || unidade.getId() == LITRO) {
            ok = true;
        }else {
            _descricaoErro = "Unidade inválida para conversão!";
        }
        
        return ok;
    }

    private boolean isProdutoValido(Produto produto) {
        boolean ok = false;
        
        if(produto.getDensidadeMinima() != null) {
            ok = true;
        }else {
            _descricaoErro = "Produto sem densidade informada!";
        }
        
        return ok;
    }
    
    private BigDecimal conversaoQuiloParaLitro(BigDecimal quantidadeEntrada) {
        BigDecimal quantidade = null;
        // Rounds to scale 4 with HALF_DOWN, e.g. 1 kg at density 0.3 gives 3.3333. A zero density
        // makes divide throw ArithmeticException.
        quantidade = quantidadeEntrada.divide(_produto.getDensidadeMinima(), 4, RoundingMode.HALF_DOWN);
        
        return quantidade;
    }
    
    private BigDecimal conversaoLitroParaQuilo(BigDecimal quantidadeEntrada) {
        BigDecimal quantidade = null;
        
        // No rounding is applied; the result's scale is the sum of both operands' scales.
        quantidade = quantidadeEntrada.multiply(_produto.getDensidadeMinima());

                
        return quantidade;
    }
    
}
