/*
 * Models a production run as a numbered movement with a responsible employee, a start stage whose
 * items are consumed and an end stage whose items are produced. totalizar walks both stages'
 * items. It rounds packaged inputs up to whole packages and converts each quantity into its
 * product's own unit through UnidadeMedidaConversao. It then stores the input total, the output
 * total and their difference in fields that isDiferenca later reads. Each consistency check
 * records a message and a field key, and only the first failing rule is reported.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;

@SuppressWarnings("ucd")
public class Producao extends ModeloMovimento {
    private long _numero;
    private Funcionario _funcionario;
    /**
     * _inicio holds the consumed items and _fim the produced ones; totalizar sums the first into
     * _entrada and the second into _saida.
     */
    private ProducaoEtapa _inicio;
    private ProducaoEtapa _fim;
    /**
     * _entrada, _saida and _diferenca cache the last totalizar result and stay zero until it runs.
     */
    private BigDecimal _entrada;
    private BigDecimal _saida;
    private BigDecimal _diferenca;

    // ###########################################################################################
    // Construtor
    // ###########################################################################################
    public Producao() {
        // Starting at zero lets isDiferenca be called before any totalizar without comparing a
        // null BigDecimal.
        _entrada = BigDecimal.ZERO;
        _saida = BigDecimal.ZERO;
        _diferenca = BigDecimal.ZERO;
        // configurar gives both stages empty instances, so the null checks in
        // verificarConsistencias only fire after setEtapas was called with null.
        configurar();
    }
    
    
    // ###########################################################################################
    // Propriedades de acesso público
    // ###########################################################################################
    public void setNumero(long numero) {
        _numero = numero;
    }
    
    public long getNumero() {
        return _numero;
    }

    /**
     * Replaces both stages at once; a null stage is skipped by totalizar and makes isCompleto
     * false.
     */
    public void setEtapas(ProducaoEtapa inicio,
                          ProducaoEtapa fim) {
        _inicio = inicio;
        _fim = fim;
    }
    
    public ProducaoEtapa getInicio() {
        return _inicio;
    }
    
    public ProducaoEtapa getFim() {
        return _fim;
    }
    
    /**
     * True only when both stages exist and the end stage holds at least one item; the start stage
     * may still be empty.
     */
    public boolean isCompleto() {
        boolean ok = false;
        
        if (_inicio != null && _fim != null) {
            ok = _fim.getNumeroItens() > 0;
        }
        
        return ok;
    }
    
    public void setFuncionario(Funcionario funcionario) {
        _funcionario = funcionario;
    }
    
    public Funcionario getFuncionario() {
        return _funcionario;
    }
    
    /**
     * Returns a three-element array {entrada, saida, diferenca} and also keeps those values in
     * fields. Both totals are reset first, so repeated calls do not accumulate.
     */
    public BigDecimal[] totalizar() {
        _entrada = BigDecimal.ZERO;
        _saida = BigDecimal.ZERO;
        
        if (_inicio != null) {
            for (int i = 0; i < _inicio.getNumeroItens(); i++) {
                ProducaoItem item = _inicio.getItem(i);

                BigDecimal qtd;

                // Without packaging the typed quantity is used as is; with packaging it is rounded
                // up to a whole number of packages of getCapacidade.
                if (item.getEmbalagem() == null) {
                    qtd = item.getQuantidade();
                } else if (item.getQuantidade().compareTo(item.getCapacidade()) < 0) {
                    qtd = item.getCapacidade();
                } else {
                    // Example: 25 with capacity 10 gives quotient 2 and remainder 5, so (2 + 1) ×
                    // 10 = 30; 20 gives remainder 0 and stays 20. A zero capacity makes
                    // divideAndRemainder throw ArithmeticException.
                    BigDecimal[] divisao = item.getQuantidade().divideAndRemainder(item.getCapacidade());

                    if (divisao[1].compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal quantidade = divisao[0];
                        quantidade = quantidade.add(BigDecimal.ONE);
                        quantidade = quantidade.multiply(item.getCapacidade());

                        qtd = quantidade;
                    } else {
                        qtd = item.getQuantidade();
                    }
                }
                
                //caso a unidade do item seja diferente da unidade do produto, é necessário a conversão
                if(item.getLote().getProduto().getUnidade().getId() != item.getUnidade().getId()) {
                    UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                    // Both calls must succeed: each unit must be kilo or liter and the product
                    // must have a minimum density. Otherwise the item adds zero to the total
                    // instead of an unconverted quantity.
                    if(conv.setEntrada(item.getLote().getProduto(), item.getUnidade(), qtd)
                            && conv.setSaida(item.getLote().getProduto().getUnidade())) {
                        qtd = conv.getQuantidade();
                    }else {
                        qtd = BigDecimal.ZERO;
                    }
                    
                }

                _entrada = _entrada.add(qtd);
            }
        }
        
        if (_fim != null) {
            for (int i = 0; i < _fim.getNumeroItens(); i++) {
                ProducaoItem item = _fim.getItem(i);
                
                // Output items use their typed quantity with no package rounding, unlike input
                // items.
                BigDecimal qtd = item.getQuantidade();
                
                System.out.println(item.getLote().getProduto().getUnidade().getId());
                //caso a unidade do item seja diferente da unidade do produto, é necessário a conversão
                if(item.getLote().getProduto().getUnidade().getId() != item.getUnidade().getId()) {
                    UnidadeMedidaConversao conv = new UnidadeMedidaConversao();
                    // Same conversion rule as the input side; a failed conversion counts the item
                    // as zero.
                    if(conv.setEntrada(item.getLote().getProduto(), item.getUnidade(), qtd)
                            && conv.setSaida(item.getLote().getProduto().getUnidade())) {
                        qtd = conv.getQuantidade();
                    }else {
                        qtd = BigDecimal.ZERO;
                    }
                    
                }
                
                        
                _saida = _saida.add(qtd);
            }
        }
        
        // Positive when more was consumed than produced, e.g. 30 in and 27 out gives 3;
        // isDiferenca reports any nonzero value.
        _diferenca = _entrada.subtract(_saida);
        
        return new BigDecimal[] {
            _entrada, _saida, _diferenca
        };
    }
    
    public boolean isDiferenca() {
        return _diferenca.compareTo(BigDecimal.ZERO) != 0;
    }
    
    /**
     * Checks the number, then the start stage, then the end stage. Each test is skipped once ok is
     * false, so only the first problem's message and focus key are recorded. Items inside the
     * stages are not checked here.
     */
    @Override
    protected boolean verificarConsistencias() {
        boolean ok = true;
        
        if (ok && _numero == 0) {
            ok = false;
            setDescricaoErro("Número não informado!");
            setFocoComponente(Campos.NUMERO);
        }
        
        if (ok && _inicio == null) {
            ok = false;
            setDescricaoErro("Entrada não informada!");
            setFocoComponente(Campos.NUMERO);
        }

        if (ok && _fim == null) {
            ok = false;
            setDescricaoErro("Saída não informada!");
            setFocoComponente(Campos.NUMERO);
        }
        
        return ok;
    }
    
    
    // ###########################################################################################
    // Propriedades de acesso privado
    // ###########################################################################################
    private void configurar() {
        _inicio = new ProducaoEtapa();
        _fim = new ProducaoEtapa();
    }
    
    
    // ###########################################################################################
    // Classes aninhadas
    // ###########################################################################################
    public interface Dicas {
        public static final String ID = "Código";
        public static final String NUMERO = "Número";
        public static final String FUNCIONARIO = "Funcionário";
    }
    
    public interface Campos {
        public static final String ID = "Id";
        public static final String NUMERO = "Numero";
        public static final String FUNCIONARIO = "Funcionario";
    }
}
