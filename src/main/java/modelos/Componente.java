package modelos;

/**
 * Produto subtype. Its own _tipo field starts at Produto.Tipo.COMPONENTE for every instance.
 */
public class Componente extends br.com.codigocerto.modelos.Produto {

  private int _tipo = Produto.Tipo.COMPONENTE;
}
