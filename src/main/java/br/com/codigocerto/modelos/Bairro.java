package br.com.codigocerto.modelos;

/**
 * A district of an address.
 */
public class Bairro extends ModeloNome
{
}
