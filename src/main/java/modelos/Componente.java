package modelos;

/**
 * Produto subtype. Its own _tipo field starts at 2 for every instance.
 */
public class Componente extends br.com.codigocerto.modelos.Produto {

  private int _tipo = 2;
}
