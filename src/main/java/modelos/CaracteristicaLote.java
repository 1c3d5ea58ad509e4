/*
 * Movement model that links a lot to a particular product characteristic, adding an evaluation, a
 * standard, a norm and a flag for using the brand's characteristics. setCaracteristica stores the
 * characteristic, the flag and a display name together, and getDescricao returns that name.
 * Validation checks the name first and then the evaluation, stopping at the first one missing and
 * recording a message and a focus field. getDadosConsistentes returns only the result of that
 * check.
 */
package modelos;

import br.com.codigocerto.modelos.ModeloMovimento;

/**
 * Características do lote.
 */
public class CaracteristicaLote extends ModeloMovimento {

  private String  _avaliacao;
  private String  _caracteristicaNome;
  private CaracteristicaParticularProduto _caracteristica;
  private String  _padrao;
  private String  _norma;
  private boolean _marca;
  
  public void setPadrao(String padrao) {
    if (padrao != null) {
      _padrao = padrao;
    }
  }

  public String getPadrao() {
    return _padrao;
  }
  
  public void setNorma(String norma) {
    if (norma != null) {
      _norma = norma;
    }
  }

  public String getNorma() {
    return _norma;
  }
  
  public void setAvaliacao(String avaliacao) {
    if (avaliacao != null) {
      _avaliacao = avaliacao;
    }
  }

  public String getAvaliacao() {
    return _avaliacao;
  }

  /**
   * The characteristic and flag change only when caracteristica is non-null, but the name is
   * always overwritten, null included. Passing null with a name therefore keeps the old
   * characteristic and flag while replacing the name that validation looks at.
   */
  public void setCaracteristica(CaracteristicaParticularProduto caracteristica, boolean marca, String nome) {
    if (caracteristica != null) {
      _caracteristica = caracteristica;
      _marca = marca;
    }
    
    _caracteristicaNome = nome;
  }

  public CaracteristicaParticularProduto getCaracteristica() {
    return _caracteristica;
  }

  public String getDescricao() {
    return _caracteristicaNome;
  }
  public boolean isMarca() {
    return _marca;
  }

  @Override
  public boolean getDadosConsistentes() {
    boolean ok = true;

    ok = verificarConsistencias();

    return ok;
  }

  @Override
  protected boolean verificarConsistencias() {
    boolean ok = true;

    // Only null fails here, so an empty name or empty evaluation passes; the sibling models use
    // Verificar.isNuloOuVazio instead.
    if (_caracteristicaNome == null) {
      ok = false;
      setDescricaoErro("Característica não informada!");
      setFocoComponente(Campos.CARACTERISTICA);
    }

    // The evaluation is checked only when the name passed, so a single message and focus field is
    // set at most.
    if (ok) {
      if (_avaliacao == null) {
        ok = false;
        setDescricaoErro("Avaliação não informada!");
        setFocoComponente(Campos.AVALIACAO);
      }
    }

    return ok;
  }

  /**
   * Widths share keys with Campos but cover only the id, characteristic, evaluation and flag
   * columns.
   */
  public interface Larguras {

    public final int ID = 6;
    public final int CARACTERISTICA = 240;
    public final int AVALIACAO = 240;
		public final int MARCA = 10;
  }

  public interface Dicas {

    public final String ID = "Id";
    public final String CARACTERISTICA = "Característica";
    public final String CARACTERISTICA_NOME = "Descrição da característica";
    public final String AVALIACAO = "Avaliação do produto";
    public final String PADRAO = "Característica padrão";
    public final String NORMA = "Norma";
    public final String MARCA = "Lote utiliza características da marca";
  }

  public interface Campos {

    public final String ID = "Id";
    public final String CARACTERISTICA = "Caracteristica";
    public final String CARACTERISTICA_NOME = "CaracteristicaNome";
    public final String AVALIACAO = "Avaliacao";
    public final String PADRAO = "Padrao";
    public final String NORMA = "Norma";
    public final String MARCA = "Marca";
  }
}
