package br.com.codigocerto.dispositivos;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A text printer. Its port is a path: a file name, or a device path such as a printer port, and
 * the text is written to it in ISO-8859-1, one byte a character.
 */
public class Impressora
{
    private String  _porta;

    public void setPorta(String porta)
    {
        _porta = porta;
    }

    public void imprimirTexto(String texto)
    {
        try
        {
            Files.write(Paths.get(_porta), texto.getBytes(StandardCharsets.ISO_8859_1));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
