package br.com.codigocerto.conversores;

/**
 * Reads a number from text: the trimmed text's value ("01" gives 1); null, "" or text that is
 * not a number ("28 dias") give 0.
 */
public class ConversorTipos
{
    private String  _valorBase;

    public void setValorBase(String valor)
    {
        _valorBase = valor;
    }

    public long getLong()
    {
        try
        {
            return Long.parseLong(_valorBase.trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }

    public int getInteger()
    {
        return (int) getLong();
    }
}
