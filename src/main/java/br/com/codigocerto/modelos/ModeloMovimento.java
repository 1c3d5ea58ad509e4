package br.com.codigocerto.modelos;

/**
 * Base of the models that record a movement (documents, lots, stock and order entries).
 */
public abstract class ModeloMovimento extends Modelo
{
}
