package br.com.codigocerto.conversores;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Numbers shown through a mask ("###,###.##", "######").
 */
public class FormatoNumerico
{
    /**
     * The mask as a DecimalFormat pattern with Brazilian symbols (decimal comma, dot grouping),
     * rounded half up to its decimals: (2.82, "###.##") gives "2,82".
     */
    public static String aplicar(BigDecimal valor, String mascara)
    {
        DecimalFormatSymbols simbolos = new DecimalFormatSymbols();
        simbolos.setDecimalSeparator(',');
        simbolos.setGroupingSeparator('.');
        DecimalFormat formato = new DecimalFormat(mascara, simbolos);
        formato.setRoundingMode(RoundingMode.HALF_UP);
        return formato.format(valor);
    }

    public static String aplicar(String valor, String mascara)
    {
        return aplicar(new BigDecimal(valor), mascara);
    }

    /**
     * The number with the mask's decimals and a '.' separator, left-padded with '0' to the
     * mask's length: ("5", "######") gives "000005", ("12.5", "##0.00") gives "012.50".
     */
    public static String aplicarZeros(String numero, String mascara)
    {
        int ponto = mascara.indexOf('.');
        int decimais = 0;
        if (ponto >= 0)
            decimais = mascara.length() - ponto - 1;
        StringBuilder texto = new StringBuilder(
                new BigDecimal(numero.trim()).setScale(decimais, RoundingMode.HALF_UP).toPlainString());
        while (texto.length() < mascara.length())
            texto.insert(0, '0');
        return texto.toString();
    }
}
