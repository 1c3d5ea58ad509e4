/*
 * Adds no check of its own, so TAMANHO_MINIMO stays 0 and any non-null number passes.
 */
package br.com.codigocerto.modelos;

/**
 * A person's CPF, 11 digits.
 */
public class CPF extends Documento
{
    public CPF()
    {
    }

    public CPF(String documento)
    {
        this();
        setDocumento(documento);
    }
}
