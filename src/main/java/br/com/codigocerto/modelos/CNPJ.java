package br.com.codigocerto.modelos;

/**
 * A company's CNPJ, 14 digits; the branch digits 9 to 12 are "0001" for the head office.
 */
public class CNPJ extends Documento
{
    public CNPJ()
    {
    }

    public CNPJ(String documento)
    {
        this();
        setDocumento(documento);
    }

    public boolean isMatriz()
    {
        String digitos = getDigitos();
        return digitos.length() >= 12 && digitos.substring(8, 12).equals("0001");
    }
}
