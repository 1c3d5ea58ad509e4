package br.com.codigocerto.modelos;

/**
 * A country, known by name.
 */
public class Pais extends ModeloNome
{
    public Pais()
    {
    }

    public interface Dicas extends ModeloNome.Dicas
    {
    }

    public interface Campos extends ModeloNome.Campos
    {
    }
}
