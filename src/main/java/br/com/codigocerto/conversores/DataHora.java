package br.com.codigocerto.conversores;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A date and hour, "now" until setData is called, shown in the fixed layouts that the records
 * read by position. After setData(null) the text getters return "".
 */
public class DataHora
{
    private Date    _data = new Date();

    public void setData(Date data)
    {
        _data = data;
    }

    /** "yyyy-MM-dd". */
    public String getData()
    {
        return formatar("yyyy-MM-dd");
    }

    /** "dd/MM/yyyy". */
    public String getDataFormatada()
    {
        return formatar("dd/MM/yyyy");
    }

    /** "dd/MM/yyyy", the four-digit year. */
    public String getDataFormatadaSeculo()
    {
        return formatar("dd/MM/yyyy");
    }

    /** "ddMMyy". */
    public String getDataFormatadaCurta()
    {
        return formatar("ddMMyy");
    }

    /** "HH:mm". */
    public String getHora()
    {
        return formatar("HH:mm");
    }

    /**
     * The date plus the given calendar days.
     */
    public Date addDias(int dias)
    {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(_data);
        calendario.add(Calendar.DAY_OF_MONTH, dias);
        return calendario.getTime();
    }

    private String formatar(String padrao)
    {
        if (_data == null)
            return "";
        return new SimpleDateFormat(padrao).format(_data);
    }
}
