package modelos;

import br.com.codigocerto.modelos.Documento;

/**
 * The document must be at least TAMANHO_MINIMO characters long. Formatting always reads the first
 * five characters, so anything shorter fails validation.
 */
public class ONU extends Documento 
{
    // +---------------------------------------------------------------------+
    // | Construtores                                                        |
    // +---------------------------------------------------------------------+

    /**
    * Construtor
    */
    public ONU()
    {
        TAMANHO_MINIMO = 5;
    }

    public ONU(String documento)
    {
        // Runs the no-argument constructor first, so the minimum length is set before the document
        // is stored.
        this();
        setDocumento(documento);
    }

    /**
    * Retorna a versão formatada (com pontuação) do documento.
    *
    * @return          String com o documento formatado (XXXX-X.X).
    */
    public String getDocumentoFormatado()
    {
        StringBuilder documentoFormatado = new StringBuilder();

        // Reads the first five characters without checking, so the document must have passed
        // validation. For example, "123456" becomes "1234-5.6" and "12345" becomes "1234-5".
        documentoFormatado.append(_documento.substring(0,4));
        documentoFormatado.append("-");
        documentoFormatado.append(_documento.substring(4,5));
        // Only a value of exactly six characters gets the dot and the sixth character. Every other
        // length shows just the first five.
        if ( _documento.length() == 6 )
        {
            documentoFormatado.append(".");
            documentoFormatado.append(_documento.substring(5));
        }
        return ( documentoFormatado.toString() );
    }

    // +---------------------------------------------------------------------+
    // | Métodos protegidos                                                  |
    // +---------------------------------------------------------------------+


    /**
    * Validar o documento passado.
    */
    protected boolean validar()
    {   
        // Verifica se possui o tamanho mínimo
        if ( _documento.length() < TAMANHO_MINIMO )
            return false;
        // Retornar verdadeiro
        return true;
    }

}
