/*
 * Models a packaging product on top of the library's Produto, holding a price, a type code, a
 * transport name, the weight of the finished package and an ordered list of EmbalagemComponente
 * entries. The constructor creates the empty component list, so adding, counting, reading and
 * removing components all work right after construction. Validation runs the parent's checks first
 * and only then requires a transport name.
 */
package modelos;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Embalagem extends br.com.codigocerto.modelos.Produto {

    private final BigDecimal ZERO = new BigDecimal(0);
    
    private BigDecimal _custo = null;
    /**
     * The type starts as the EMBALAGEM constant and is only changed through setTipo.
     */
    private int _tipo = Produto.Tipo.EMBALAGEM;
    
    private ArrayList<EmbalagemComponente> _listaComponentes;
    private String _nomeTransporte;
    private BigDecimal _peso;       // para indicar o peso da embalagem pronta

    public Embalagem()
    {
        configurarComp();
    }

    public void setTipo(int tipo)
    {
        this._tipo = tipo;
    }

    public int getTipo()
    {
        return this._tipo;
    }

    public String getNomeTransporte()
    {
        return this._nomeTransporte;
    }

    public void setNomeTransporte(String nome)
    {
        this._nomeTransporte = nome;
    }

    public BigDecimal getPeso() {
        return this._peso;
    }

    public void setPeso(BigDecimal peso) {
        this._peso = peso;
    }

    /**
     * The price lives in _custo, which stays null until setPreco is called.
     */
    public BigDecimal getPreco()
    {
        return this._custo;
    }

    public void setPreco(BigDecimal preco)
    {        
        this._custo = preco;
    }
  
    @Override
    protected boolean verificarConsistencias()
    {
        // If the parent's checks fail, their error text and focus are kept and the transport name
        // is not checked.
        boolean ok = super.verificarConsistencias();
        
        if (ok) {
            if (this._nomeTransporte == null)
            {
               ok = false;
               this.setDescricaoErro("Nome de transporte não informado");
               this.setFocoComponente("Nome");
            }
        }
        
        return ok;
    }
    
    // define um componente da embalagem 
    public void adicionaComponenteEmbalagem(EmbalagemComponente comp) {
        // Null components are ignored, so the count only includes real entries.
        if (comp!=null) 
            this._listaComponentes.add(comp);
    }
    
    // retorna o número de componentes da embalagem
    public int getNumeroComponentes() {
        return this._listaComponentes.size();
    }
    
    // remove um componente da lista pelo seu índice (0 - N)
    public void eliminaComponente(int numero) {
        // Only the upper bound is tested: an index equal to or beyond the size, such as 2 on a
        // two-item list, does nothing.
        if (numero<_listaComponentes.size())
            this._listaComponentes.remove(numero);
    }
    
    public EmbalagemComponente getComponente (int numero) {
        // There is no bounds test here, so an index outside the list makes ArrayList.get throw.
        return this._listaComponentes.get(numero);
    }
    
    private void configurarComp() {
        _listaComponentes = new ArrayList<EmbalagemComponente>();
    }

}
