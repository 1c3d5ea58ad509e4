/*
 * Holds a product brand record: an origin code, the brand name, an NCM code, sale and purchase tax
 * groups, a minimum density and a list of particular characteristics. Most setters ignore null, so
 * once one of those fields is filled it can't be cleared through them. getDescricao builds a
 * display label from the origin and the brand. getDadosConsistentes runs verificarConsistencias,
 * which only requires a brand and reports failure through the inherited error text and focus
 * field.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.Modelo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ProdutoMarca extends Modelo {

    private int _origem;

    private String _marca;

    private String _codigoNcm = null;

    private GrupoTributario _grupoTrib = null;

    private GrupoTributario _grupoTribEntrada = null;

    /**
     * Created with the object, so the characteristic methods never see a null list; entries keep
     * insertion order and nulls are never added.
     */
    private ArrayList<CaracteristicaParticularProduto> _listaCaracteristicas = new ArrayList<>();

    private BigDecimal _densidadeMinima;


    public void setMarca(String marca) {
        if (marca != null)
            this._marca = marca;
    }

    public String getMarca() {
        return _marca;
    }


    public void setOrigem(int origem) {
        _origem = origem;
    }

    public int getOrigem() {
        return _origem;
    }

    /**
     * The prefix is "[N] " only when the origin equals Produto.Origem.NACIONAL and "[I] " for any
     * other value; e.g. NACIONAL with brand "Acme" gives "[N] Acme", and a null brand leaves just
     * "[N] ".
     */
    public String getDescricao() {
        StringBuilder descricao = new StringBuilder("");
        if (_origem == Produto.Origem.NACIONAL)
            descricao.append("[N] ");
        else
            descricao.append("[I] ");
        if (_marca != null)
            descricao.append(_marca);
        return descricao.toString();
    }

    public void setCodigoNCM(String codigo) {
        if (codigo != null)
            this._codigoNcm = codigo;
    }

    public String getCodigoNCM() {
        return this._codigoNcm;
    }

    public void setGrupoTriburario(GrupoTributario grupo) {
        if (grupo != null)
            this._grupoTrib = grupo;
    }

    public void setGrupoTriburarioEntrada(GrupoTributario grupo) {
        if (grupo != null)
            this._grupoTribEntrada = grupo;
    }

    public GrupoTributario getGrupoTributario() {
        return this._grupoTrib;
    }

    public GrupoTributario getGrupoTributarioEntrada() {
        return this._grupoTribEntrada;
    }

    /**
     * The result comes only from verificarConsistencias, so a subclass overriding that method
     * changes what this reports.
     */
    public boolean getDadosConsistentes() {
        boolean ok = true;
        ok = verificarConsistencias();
        return ok;
    }

    public void adicionaCaracteristicaParticular(CaracteristicaParticularProduto carac) {
        if (carac != null)
            _listaCaracteristicas.add(carac);
    }

    public int getNumeroCaracteristicas() {
        return this._listaCaracteristicas.size();
    }

    /**
     * An index at or past the list size is ignored instead of throwing; removal shifts later
     * entries down one index.
     */
    public void eliminaCaracteristicaParticular(int numero) {
        if (numero < _listaCaracteristicas.size())
            _listaCaracteristicas.remove(numero);
    }

    /**
     * Unlike the removal method, this does no bounds check, so an index outside the list raises
     * the list's IndexOutOfBoundsException.
     */
    public CaracteristicaParticularProduto getCaracteristicaParticular(int numero) {
        return this._listaCaracteristicas.get(numero);
    }

    public void setDensidadeMinima(BigDecimal densidade) {
        this._densidadeMinima = densidade;
    }

    public BigDecimal getDensidadeMinima() {
        return this._densidadeMinima;
    }

    protected boolean verificarConsistencias() {
        boolean ok = true;
        // Fails for both a null and an empty brand; the focus key comes from Campos so the form
        // can select the brand field.
        if (Verificar.isNuloOuVazio(_marca)) {
            ok = false;
            setDescricaoErro("Marca não informada!");
            setFocoComponente(Campos.MARCA);
        }
        return ok;
    }

    public interface Larguras {
        int ID = 6;
        int ORIGEM = 50;
        int MARCA = 240;
    }

    public interface Dicas {
        String ID = "Id";
        String ORIGEM = "Origem do produto";
        String CODIGO_NCM = "Código NCM";
        String GRUPO_TRIBUTARIO = "Grupo tributário";
        String GRUPO_TRIBUTARIO_ENTRADA = "Grupo tributário para compra";
        String MARCA = "Marca";
    }

    public interface Campos {
        String ID = "Id";
        String ORIGEM = "Origem";
        String CODIGO_NCM = "CodigoNCM";
        String GRUPO_TRIBUTARIO = "GrupoTributario";
        String GRUPO_TRIBUTARIO_ENTRADA = "GrupoTributarioEntrada";
        String MARCA = "Marca";
    }
}
