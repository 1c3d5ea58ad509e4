/*
 * Extends the base product model with chemical and regulatory attributes plus five owned lists:
 * particular characteristics, brands, output tax groups, components and third-party codes. Each
 * list is created in the constructor and managed by index through add, count, remove and get
 * methods, with searches for codes and brands. A brand can be marked as in use by id; the minimum
 * density and NCM code getters then prefer that brand's value over the product's own. Validation
 * extends the inherited checks with minimum-versus-maximum tests for density and concentration.
 */
package modelos;

import java.math.BigDecimal;
import java.util.ArrayList;

public class Produto extends br.com.codigocerto.modelos.Produto
{
    // +---------------------------------------------------------------------+
    // | Atributos                                                           |
    // +---------------------------------------------------------------------+

    private Grupo   _grupo = null;
    private ONU     _onu = null;
    private String  _descricaoTecnica = null;
    private BigDecimal  _estoqueMinimo = null;
    private boolean     _policiaFederal = false;
    private boolean     _exercito = false;
    /**
     * Only minimum and maximum densities are validated against each other; the average is not
     * checked.
     */
    private BigDecimal  _densidadeMinima = null;
    private BigDecimal  _densidadeMaxima = null;
    private BigDecimal  _densidadeMedia = null;
    private BigDecimal  _concentracaoMinima = null;
    private BigDecimal  _concentracaoMaxima = null;
    /**
     * Starts at GrupoEmbalagem.NENHUM, value 3; setGrupoEmbalagem accepts any int.
     */
    private int         _grupoEmbalagem = GrupoEmbalagem.NENHUM;
    /**
     * Starts at Tipo.PRODUTO_QUIMICO, value 0; setTipo accepts any int.
     */
    private int         _tipo = Tipo.PRODUTO_QUIMICO;
    private String      _obs;
    private GrupoRisco  _grupoRisco;
    /**
     * Id of the brand in use, not a list index; 0 means none, and the brand object is looked up
     * again in _listaMarcas on every read.
     */
    private long        _marcaEmUso = 0;
    private String      _infoAdicional;
    private boolean     _fabricacao;
    private ArrayList<CaracteristicaParticularProduto>  _listaCaracteristicas;
    /**
     * Brands owned by this product; the in-use brand must be in this list to be found.
     */
    private ArrayList<ProdutoMarca>  _listaMarcas;
    private ArrayList<ProdutoGTSaida>  _listaGTSaida;
    private ArrayList<ProdutoComponente> _listaComponentes;
    private ArrayList<ProdutoCodigo>    _listaCodigos;
    private boolean     _lote;

    // +---------------------------------------------------------------------+
    // | Métodos públicos                                                    |
    // +---------------------------------------------------------------------+
    public Produto()
    {
        // The lists must exist before any add or count call, which would otherwise throw
        // NullPointerException.
        configurarCarac();
    }

    public void setLote(boolean indicador)
    {
        _lote = indicador;
    }

    public boolean isLote()
    {
        return _lote;
    }

    public void setGrupo(Grupo grupo)
    {
        _grupo = grupo;
    }

    public Grupo getGrupo()
    {
        return _grupo;
    }

    public void setFabricacao(boolean indicador)
    {
        _fabricacao = indicador;
    }

    public boolean isFabricacao()
    {
        return _fabricacao;
    }

    public void setGrupoRisco(GrupoRisco grupo)
    {
        _grupoRisco = grupo;
    }

    public GrupoRisco getGrupoRisco()
    {
        return _grupoRisco;
    }

    public void setONU(ONU codigo)
    {
        _onu = codigo;
    }

    public ONU getONU()
    {
        return _onu;
    }

    public void setDescricaoTecnica(String descricao)
    {
        _descricaoTecnica = descricao;
    }

    public String getDescricaoTecnica()
    {
        return _descricaoTecnica;
    }

    public void setEstoqueMinimo(BigDecimal quantidade)
    {
        _estoqueMinimo = quantidade;
    }

    public BigDecimal getEstoqueMinimo()
    {
        return _estoqueMinimo;
    }

    public void setPoliciaFederal(boolean indicador)
    {
        _policiaFederal = indicador;
    }

    public boolean getPoliciaFederal()
    {
        return _policiaFederal;
    }

    public void setExercito(boolean indicador)
    {
        _exercito = indicador;
    }

    public boolean getExercito()
    {
        return _exercito;
    }

    public void setDensidadeMinima(BigDecimal densidade)
    {
        _densidadeMinima = densidade;
    }

    public BigDecimal getDensidadeMinima()
    {
        // Falls back to the product's own minimum when no brand is in use or the brand has none;
        // e.g. product 1.10 with in-use brand 1.05 gives 1.05. The maximum and average getters do
        // not consult the brand.
        BigDecimal  densidade = _densidadeMinima;

        // Verifica se tem a marca em uso
        if (getMarcaEmUso() != null)
        {
            ProdutoMarca    marca = getMarcaEmUso();
            // Verifica se possui a densidade mínima na marca
            if ( marca.getDensidadeMinima() != null )
                densidade = marca.getDensidadeMinima();
        }
        return densidade;
    }

    public void setDensidadeMaxima(BigDecimal densidade)
    {
        _densidadeMaxima = densidade;
    }

    public BigDecimal getDensidadeMaxima()
    {
        return _densidadeMaxima;
    }

    public void setDensidadeMedia(BigDecimal densidade)
    {
        _densidadeMedia = densidade;
    }

    public BigDecimal getDensidadeMedia()
    {
        return _densidadeMedia;
    }

    public void setConcentracaoMinima(BigDecimal concentracao)
    {
        _concentracaoMinima = concentracao;
    }

    public BigDecimal getConcentracaoMinima()
    {
        return ( _concentracaoMinima );
    }

    public void setConcentracaoMaxima(BigDecimal concentracao)
    {
        _concentracaoMaxima = concentracao;
    }

    public BigDecimal getConcentracaoMaxima()
    {
        return ( _concentracaoMaxima );
    }

    public void setGrupoEmbalagem(int grupo)
    {
        _grupoEmbalagem = grupo;
    }

    public int getGrupoEmbalagem()
    {
        return _grupoEmbalagem;
    }

    public void setTipo(int tipo)
    {
        _tipo = tipo;
    }

    public int getTipo()
    {
        return _tipo;
    }

    public void setObs(String texto)
    {
        _obs = texto;
    }

    public String getObs()
    {
        return _obs;
    }

    /**
     * Null entries are skipped, so this path never puts null in the list; every adiciona method
     * here follows the same rule.
     */
    public void adicionaCaracteristicaParticular(CaracteristicaParticularProduto carac)
    {
        if ( carac != null )
            _listaCaracteristicas.add(carac);
    }

    public int getNumeroCaracteristicas()
    {
        return _listaCaracteristicas.size();
    }

    public void eliminaCaracteristicaParticular(int numero)
    {
        // Indexes at or past the end are ignored; a negative index reaches ArrayList.remove, which
        // throws IndexOutOfBoundsException. eliminaCodigo, eliminaMarca, eliminaGTSaida and
        // eliminaComponente use the same guard.
        if ( numero < _listaCaracteristicas.size() )
            _listaCaracteristicas.remove(numero);
    }

    public CaracteristicaParticularProduto getCaracteristicaParticular(int numero)
    {
        // No bounds check: an out-of-range index throws IndexOutOfBoundsException, as in the other
        // index getters.
        return _listaCaracteristicas.get(numero);
    }

    public void adicionaCodigo(ProdutoCodigo codigo)
    {
        if ( codigo != null )
            _listaCodigos.add(codigo);
    }

    public int getNumeroCodigos()
    {
        return _listaCodigos.size();
    }

    public void eliminaCodigo(int numero)
    {
        if ( numero < _listaCodigos.size() )
            _listaCodigos.remove(numero);
    }

    public ProdutoCodigo getCodigo(int numero)
    {
        return _listaCodigos.get(numero);
    }

    /**
     * The overload is chosen by argument type: getCodigo(2) returns the element at index 2, while
     * getCodigo(2L) searches for the code whose third-party id is 2.
     */
    public ProdutoCodigo getCodigo(long terceiro)
    {
        ProdutoCodigo produtoCodigo = null;
        int i=0;

        // The guard is needed because the do-while body runs once before testing its condition;
        // the loop stops at the first match, and null is returned when none matches.
        if ( getNumeroCodigos() > 0 )
        {
            do
            {
                if ( getCodigo(i).getTerceiro() == terceiro )
                    produtoCodigo = getCodigo(i);
                i++;
            } while ((produtoCodigo == null) && (i<getNumeroCodigos()));
        }
        return produtoCodigo;
    }

    public void adicionaMarca(ProdutoMarca marca)
    {
        if ( marca != null )
            _listaMarcas.add(marca);
    }

    public int getNumeroMarcas()
    {
        return _listaMarcas.size();
    }

    public void eliminaMarca(int numero)
    {
        if ( numero < _listaMarcas.size() )
            _listaMarcas.remove(numero);
    }

    public ProdutoMarca getMarca(int numero)
    {
        return _listaMarcas.get(numero);
    }

    public ProdutoMarca getMarca(String marca, int origem)
    {
        ProdutoMarca produtoMarca = null;
        int i=0;

        if ( getNumeroMarcas() > 0 )
        {
            do
            {
                // Matching is exact and case-sensitive through String.equals on the brand text,
                // and the origin code must be equal too (see Origem).
                if (getMarca(i).getMarca().equals(marca) && getMarca(i).getOrigem() == origem)
                    produtoMarca = getMarca(i);
                i++;
            } while ((produtoMarca == null) && (i<getNumeroMarcas()));
        }
        return produtoMarca;
    }

    public boolean setMarcaEmUso(long id)
    {
        boolean     ok = false;
        // Clearing first means a failed lookup leaves no brand in use rather than keeping the old
        // one; true is returned only when the id is found.
        _marcaEmUso = 0;
        ProdutoMarca    marca = buscarMarca(id);

        if (marca != null)
        {
            // Stores the id read back from the found brand, which equals the argument.
            _marcaEmUso = marca.getId();
            ok = true;
        }

        return ok;
    }

    public ProdutoMarca getMarcaEmUso()
    {
        ProdutoMarca    marca = null;
        // Only positive ids are looked up; if the brand was later removed from the list,
        // buscarMarca finds nothing and null is returned.
        if ( _marcaEmUso > 0 )
            marca = buscarMarca(_marcaEmUso);
        return marca;
    }

    public void adicionaGTSaida(ProdutoGTSaida grupo)
    {
        if ( grupo != null )
            _listaGTSaida.add(grupo);
    }

    public int getNumeroGTSaida()
    {
        return _listaGTSaida.size();
    }

    public void eliminaGTSaida(int numero)
    {
        if ( numero < _listaGTSaida.size() )
            _listaGTSaida.remove(numero);
    }

    public ProdutoGTSaida getGTSaida(int numero)
    {
        return _listaGTSaida.get(numero);
    }

    public void adicionaComponente(ProdutoComponente componente)
    {
        if ( componente != null )
            _listaComponentes.add(componente);
    }

    public int getNumeroComponentes()
    {
        return _listaComponentes.size();
    }

    public void eliminaComponente(int numero)
    {
        if ( numero < _listaComponentes.size() )
            _listaComponentes.remove(numero);
    }

    public ProdutoComponente getComponente(int numero)
    {
        return _listaComponentes.get(numero);
    }

    private ProdutoMarca buscarMarca(long id)
    {
        ProdutoMarca    marca = null;
        int             i=0;

        if ( getNumeroMarcas() > 0 )
        {
            do
            {
                // Linear search by brand id, returning the first match or null; both brand-in-use
                // methods rely on it.
                if ( getMarca(i).getId() == id )
                    marca = getMarca(i);
                i++;
            } while ((marca == null) && (i<getNumeroMarcas()));
        }
        return marca;
    }

    @Override
    public String getCodigoNCM()
    {
        // Starts from the inherited NCM and replaces it with the in-use brand's code only when
        // that code is non-null and not blank after trimming; e.g. a brand code of "  " keeps the
        // product's own.
        String ncm = super.getCodigoNCM();
        ProdutoMarca    marca;

        // Verifica se tem a marca em uso
        if ( getMarcaEmUso() != null )
        {
            // Faz o processamento
            marca = getMarcaEmUso();
            if ( (marca.getCodigoNCM() != null) && (!marca.getCodigoNCM().trim().isEmpty()) )
                ncm = marca.getCodigoNCM();
        }

        return ncm;
    }

    public void setInfoAdicional(String texto)
    {
        _infoAdicional = texto;
    }

    public String getInfoAdicional()
    {
        return _infoAdicional;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        // The domain checks run only when the inherited checks pass, and each is skipped after an
        // earlier failure, so at most one error is set here.
        boolean ok = super.verificarConsistencias();

        // Faz a validação específica desse domínio
        // Densidade mínima x densidade máxima
        if ( ok && (_densidadeMinima != null) && (_densidadeMaxima != null) )
        {
            // Equal values pass; BigDecimal.compareTo ignores scale, so minimum 1.0 and maximum
            // 1.00 are equal, while minimum 1.2 with maximum 1.1 fails. The focus name matches
            // Campos.DENSIDADE_MAXIMA.
            if (ok && (_densidadeMaxima.compareTo(_densidadeMinima) < 0) )
            {
                ok = false;
                setDescricaoErro ("Densidade máxima inferior a mínima!");
                setFocoComponente ("DensidadeMaxima");
            }
        }

        // Concentração mínima e máxima
        if ( ok && (_concentracaoMinima != null) && (_concentracaoMaxima != null) )
        {
            // Only reached when the density check passed; same rule, with the focus name matching
            // Campos.CONCENTRACAO_MAXIMA.
            if (ok && (_concentracaoMaxima.compareTo(_concentracaoMinima) < 0) )
            {
                ok = false;
                setDescricaoErro ("Concentração máxima inferior a mínima!");
                setFocoComponente ("ConcentracaoMaxima");
            }
        }

        // Concluído
        return ok;
    }

    // Configura as listas
    private void configurarCarac()
    {
        _listaCaracteristicas = new ArrayList<>();
        _listaMarcas = new ArrayList<>();
        _listaGTSaida = new ArrayList<>();
        _listaComponentes = new ArrayList<>();
        _listaCodigos = new ArrayList<>();
    }

    // +---------------------------------------------------------------------+
    // | Interfaces auxiliares                                               |
    // +---------------------------------------------------------------------+

    public interface Origem
    {
        /**
         * Origin codes compared against ProdutoMarca.getOrigem in getMarca(String, int).
         */
        static final int NACIONAL = 0;
        static final int IMPORTADO = 1;
    }

    /**
     * Product type codes; a new product starts as PRODUTO_QUIMICO.
     */
    public interface  Tipo
    {
        static final int PRODUTO_QUIMICO = 0;
        static final int EMBALAGEM       = 1;
        static final int COMPONENTE      = 2;

    }
    
    public interface  GrupoEmbalagem
    {
        static final int GRUPO_I = 0;
        static final int GRUPO_II = 1;
        static final int GRUPO_III = 2;
        static final int NENHUM = 3;
    }

    /**
     * User-facing labels; most constants share their name with one in Campos.
     */
    public interface Dicas extends br.com.codigocerto.modelos.Produto.Dicas
    {
        String GRUPO = "Grupo de classificação";
        String ONU = "Código de segurança ONU";
        String DESCRICAO_TECNICA = "Descrição técnica";
        String ESTOQUE_MINIMO = "Estoque mínimo";
        String POLICIA_FEDERAL = "Controlado pela Polícia Federal";
        String EXERCITO = "Controlado pelo Exército";
        String DENSIDADE_MINIMA = "Densidade mínima";
        String DENSIDADE_MAXIMA = "Densidade máxima";
        String DENSIDADE_MEDIA = "Densidade média";
        String CONCENTRACAO_MINIMA = "Concentração Mínima";
        String CONCENTRACAO_MAXIMA = "Concentração Máxima";
        String GRUPO_EMBALAGEM = "Código do grupo de embalagens";
        String TIPO = "Tipo do produto";
        String OBSERVACAO = "Comentários gerais sobre o produto";
        String GRUPO_RISCO = "Grupo de risco";
        String FABRICACAO = "Fabricação";
        String LOTE = "Controlado por lote";
        String INFO_ADICIONAL = "Informação adicional";
    }

    /**
     * Attribute names used as focus targets; DensidadeMaxima and ConcentracaoMaxima equal the
     * strings passed to setFocoComponente in verificarConsistencias.
     */
    public interface Campos extends br.com.codigocerto.modelos.Produto.Campos
    {
        String GRUPO = "Grupo";
        String ONU = "ONU";
        String DESCRICAO_TECNICA = "DescricaoTecnica";
        String ESTOQUE_MINIMO = "EstoqueMinimo";
        String POLICIA_FEDERAL = "PoliciaFederal";
        String EXERCITO = "Exercito";
        String DENSIDADE_MINIMA = "DensidadeMinima";
        String DENSIDADE_MAXIMA = "DensidadeMaxima";
        String DENSIDADE_MEDIA = "DensidadeMedia";
        String CONCENTRACAO_MINIMA = "ConcentracaoMinima";
        String CONCENTRACAO_MAXIMA = "ConcentracaoMaxima";
        String GRUPO_EMBALAGEM = "GrupoEmbalagem";
        String TIPO = "Tipo";
        String OBSERVACAO = "Observacao";
        String GRUPO_RISCO = "GrupoRisco";
        String INFO_ADICIONAL = "InfoAdicional";
        String FABRICACAO = "Fabricacao";
        String LOTE = "Lote";
        String DESCRICAO_TRIBUTARIA_PADRAO = "DescricaoTribPadrao";
    }
}
