/*
 * Represents one stage of a stock transfer: a date, hour, almoxarifado and an INI or FIM marker,
 * plus an ordered list of TransferenciaItem. Items are added, removed and read by index.
 * Validation checks the stage fields first and then asks each item for getDadosConsistentes,
 * reporting the first failing item's message.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.util.ArrayList;
import java.util.Date;

import modelos.Almoxarifado;

@SuppressWarnings("ucd")
public class TransferenciaEtapa extends ModeloMovimento {
    private Date _data;
    private String _hora;
    private Almoxarifado _almoxarifado;
    /**
     * _tipo is stored and returned only; no check links it to the stage's role in Transferencia.
     */
    private Etapa _tipo;
    /**
     * Built by configurar from the constructor, so it is never null.
     */
    private ArrayList<TransferenciaItem> _itens;

    // ###########################################################################################
    // Tipos enumerados
    // ###########################################################################################
    public enum Etapa {
        INI, FIM
    }
    
    
    // ###########################################################################################
    // Construtor
    // ###########################################################################################
    public TransferenciaEtapa() {
        configurar();
    }
    
    
    // ###########################################################################################
    // Propriedades de acesso público
    // ###########################################################################################
    public void setData(Date data) {
        _data = data;
    }
    
    public Date getData() {
        return _data;
    }
    
    public void setTipo(Etapa tipo) {
        _tipo = tipo;
    }
    
    public Etapa getTipo() {
        return _tipo;
    }

    public void setHora(String hora) {
        _hora = hora;
    }
    
    public String getHora() {
        return _hora;
    }
    
    public void setAlmoxarifado(Almoxarifado almoxarifado) {
        _almoxarifado = almoxarifado;
    }
    
    public Almoxarifado getAlmoxarifado() {
        return _almoxarifado;
    }
    
    public void adicionaItem(TransferenciaItem item) {
        // A null item is ignored, so getItem never returns null.
        if (item != null) _itens.add(item);
    }
    
    public int getNumeroItens() {
        return _itens.size();
    }
    
    public void eliminaItem(int numero) {
        // Indexes at or beyond the size are silently ignored. A negative index throws
        // IndexOutOfBoundsException from ArrayList.remove. Items after the removed one move down
        // by one.
        if (numero < _itens.size()) _itens.remove(numero);
    }

    public void eliminaItens() {
        _itens.clear();
    }

    public TransferenciaItem getItem(int numero) {
        // Throws IndexOutOfBoundsException when the index is outside the current list.
        return _itens.get(numero);
    }
    
    @Override
    protected boolean verificarConsistencias() {
        // Date, almoxarifado, a non-empty list and then every item are checked in that order; hour
        // and type are not validated.
        boolean ok = true;
        
        if (_data == null) {
            ok = false;
            setDescricaoErro("Data não informada!");
            setFocoComponente(Campos.DATA);
        }
        
        if (ok && _almoxarifado == null) {
            ok = false;
            setDescricaoErro("Origem/Destino não informado!");
            setFocoComponente(Campos.ALMOXARIFADO);
        }
        
        // Leaves the focus key untouched, since an empty list has no single field to focus.
        if (ok && _itens.size() == 0) {
            ok = false;
            setDescricaoErro("Itens não informados!");
        }
        
        // The do-while accesses index 0 before testing the bound, which relies on the previous
        // check having ensured at least one item.
        if (ok) {
            int i = 0;
            do {
                // The first inconsistent item ends the loop and its message becomes the stage's
                // message; its focus key is not copied.
                if (!_itens.get(i).getDadosConsistentes()) {
                    ok = false;
                    setDescricaoErro(_itens.get(i).getDescricaoErro());
                }
            } while(ok && ++i < _itens.size());
        }
        
        return ok;
    }

    
    // ###########################################################################################
    // Propriedades de acesso privado
    // ###########################################################################################
    private void configurar() {
        _itens = new ArrayList<>();
    }
    
    
    // ###########################################################################################
    // Classes aninhadas
    // ###########################################################################################
    public interface Dicas {
        public static final String ID = "Código";
        public static final String DATA = "Data";
        public static final String HORA = "Hora";
        public static final String TIPO = "Tipo";
        public static final String ALMOXARIFADO = "Centro de onde será movimentado o produto";
    }
    
    
    public interface Campos {
        public static final String ID = "Id";
        public static final String DATA = "Data";
        public static final String HORA = "Hora";
        public static final String TIPO = "Tipo";
        public static final String ALMOXARIFADO = "Almoxarifado";
    }
}
