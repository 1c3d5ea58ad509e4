package br.com.codigocerto.modelos;

/**
 * A person of the company known by name.
 */
public class Funcionario extends ModeloNome
{
}
