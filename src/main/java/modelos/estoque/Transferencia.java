/*
 * Models a numbered stock transfer with a responsible employee and two TransferenciaEtapa
 * instances, a start stage and an end stage. Unlike Producao it keeps no totals. It only stores
 * the stages and validates its own number and their presence.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.Funcionario;
import br.com.codigocerto.modelos.ModeloMovimento;

@SuppressWarnings("ucd")
public class Transferencia extends ModeloMovimento {
    private long _numero;
    private Funcionario _funcionario;
    private TransferenciaEtapa _inicio;
    private TransferenciaEtapa _fim;

    
    // ###########################################################################################
    // Construtor
    // ###########################################################################################
    public Transferencia() {
        // Both stages start as empty instances, so they are null only after setEtapas is given
        // null.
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
     * Replaces both stages at once; null values are stored as given.
     */
    public void setEtapas(TransferenciaEtapa inicio,
                          TransferenciaEtapa fim) {
        _inicio = inicio;
        _fim = fim;
    }
    
    public TransferenciaEtapa getInicio() {
        return _inicio;
    }
    
    public TransferenciaEtapa getFim() {
        return _fim;
    }
    
    public void setFuncionario(Funcionario funcionario) {
        _funcionario = funcionario;
    }
    
    public Funcionario getFuncionario() {
        return _funcionario;
    }
    
    @Override
    protected boolean verificarConsistencias() {
        // A number of zero counts as missing; then the start and end stages are checked. Once ok
        // is false later tests are skipped, so only the first message is kept. Stage contents are
        // not validated here.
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
        _inicio = new TransferenciaEtapa();
        _fim = new TransferenciaEtapa();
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
