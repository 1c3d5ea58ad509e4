/*
 * Shared mask constant: four digit placeholders for capacity values.
 */
package modelos;

public interface Mascaras 
{
	public final String CAPACIDADE = "####";

}
