/*
 * Warehouse model with a single name, which its consistency check requires to be non-null and
 * non-empty. On failure the check records an error message and moves focus to the Campos.NOME
 * field.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

public class Almoxarifado extends Modelo {

  private String _nome;

  /**
   * Null is ignored and the previous name stays, so a name can never be cleared through this
   * setter.
   */
  public void setNome(String nome) {
    if (nome != null) {
      _nome = nome;
    }
  }

  public String getNome() {
    return _nome;
  }

  @Override
  protected boolean verificarConsistencias() {
    boolean ok = true;

    if (Verificar.isNuloOuVazio(_nome)) {
      ok = false;
      setDescricaoErro("Nome do almoxarifado não informado!");
      setFocoComponente(Campos.NOME);
    }

    return ok;
  }

  public interface Dicas {

    public final String ID = "Código";
    public final String NOME = "Descrição do almoxarifado";
  }

  public interface Campos {

    public final String ID = "Id";
    public final String NOME = "Nome";
  }
}
