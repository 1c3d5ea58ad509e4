package br.com.codigocerto.simbolos;

/**
 * Text symbols used by the fixed-layout files.
 */
public class Texto
{
    /** Record terminator, CR LF. */
    public static final String FINAL_LINHA = "\r\n";
}
