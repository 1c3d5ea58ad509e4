package br.com.codigocerto.conversores;

/**
 * Checks on plain values.
 */
public class Verificar
{
    /**
     * True for null or "", with no trim.
     */
    public static boolean isNuloOuVazio(String texto)
    {
        return texto == null || texto.isEmpty();
    }
}
