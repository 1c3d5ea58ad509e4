package br.com.codigocerto.conversores;

import java.text.Normalizer;

/**
 * Text conversions.
 */
public class Texto
{
    /**
     * Accents and cedilla become plain ASCII letters; null gives "".
     */
    public static String converteTextoSimples(String texto)
    {
        if (texto == null)
            return "";
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
