package br.com.codigocerto.modelos;

/**
 * A person's CPF, 11 digits.
 */
public class CPF extends Documento
{
    public CPF()
    {
        TAMANHO_MINIMO = 11;
    }

    public CPF(String documento)
    {
        this();
        setDocumento(documento);
    }

    @Override
    protected boolean validar()
    {
        return getDigitos().length() >= TAMANHO_MINIMO;
    }
}
