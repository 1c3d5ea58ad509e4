/*
 * Model that ties a generic product characteristic to a particular standard text and an optional
 * norm. Each setter ignores null and keeps the previous value. Validation requires a non-empty
 * standard and then a characteristic, stopping at the first failure with an error message and the
 * field to focus. getDadosConsistentes exposes only that result, and CaracteristicaLote holds an
 * instance of this type as its chosen characteristic.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

public class CaracteristicaParticularProduto extends Modelo {

  private String _padrao;
  private String _norma;
  private CaracteristicaProduto _caracteristica;
  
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
  
  /**
   * A null argument leaves the current characteristic in place, so once it is set it cannot be
   * unset here.
   */
  public void setCaracteristica(CaracteristicaProduto caracteristica) {
    if (caracteristica != null) {
      _caracteristica = caracteristica;
    }
  }

  public CaracteristicaProduto getCaracteristica() {
    return _caracteristica;
  }

  public boolean getDadosConsistentes() {
    boolean ok = true;

    ok = verificarConsistencias();

    return ok;
  }

  @Override
  protected boolean verificarConsistencias() {
    boolean ok = true;

    // A null or empty standard fails first. The characteristic is checked only after the standard
    // passes, so only one message is ever recorded.
    if (Verificar.isNuloOuVazio(_padrao)) {
      ok = false;
      setDescricaoErro("Padrão não informado!");
      setFocoComponente(Campos.PADRAO);
    }

    if (ok) {
      if (_caracteristica == null) {
        ok = false;
        setDescricaoErro("Característica não informada!");
        setFocoComponente(Campos.CARACTERISTICA);
      }
    }

    return ok;
  }

  /**
   * Column widths keyed like Campos.
   */
  public interface Larguras {

    public final int ID = 6;
    public final int CARACTERISTICA = 240;
    public final int PADRAO = 240;
    public final int NORMA = 120;
  }

  public interface Dicas {

    public final String ID = "Id";
    public final String CARACTERISTICA = "Característica";
    public final String PADRAO = "Característica padrão";
    public final String NORMA = "Norma";
  }

  public interface Campos {

    public final String ID = "Id";
    public final String CARACTERISTICA = "Caracteristica";
    public final String PADRAO = "Padrao";
    public final String NORMA = "Norma";
  }
}
