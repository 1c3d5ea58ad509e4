package br.com.codigocerto.modelos;

/**
 * The Mercosur nomenclature code of a product, shown as "2914.11.00".
 */
public class NCM extends Documento
{
    public NCM()
    {
        TAMANHO_MINIMO = 8;
    }

    @Override
    public String getDocumentoFormatado()
    {
        if (_documento == null || _documento.length() < 8)
            return "";
        return _documento.substring(0, 4) + "." + _documento.substring(4, 6) + "." + _documento.substring(6, 8);
    }
}
