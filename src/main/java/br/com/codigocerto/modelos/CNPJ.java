package br.com.codigocerto.modelos;

/**
 * A company's CNPJ, 14 digits; the branch digits 9 to 12 are "0001" for the head office.
 */
public class CNPJ extends Documento
{
    public CNPJ()
    {
        TAMANHO_MINIMO = 14;
    }

    public CNPJ(String documento)
    {
        this();
        setDocumento(documento);
    }

    @Override
    protected boolean validar()
    {
        return getDigitos().length() >= TAMANHO_MINIMO;
    }

    public boolean isMatriz()
    {
        String digitos = getDigitos();
        return digitos.length() >= 12 && digitos.substring(8, 12).equals("0001");
    }
}
