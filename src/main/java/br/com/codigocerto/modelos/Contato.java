package br.com.codigocerto.modelos;

/**
 * A contact person of a third party. The name is required.
 */
public class Contato extends ModeloNome
{
}
