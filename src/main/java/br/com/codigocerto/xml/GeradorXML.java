package br.com.codigocerto.xml;

import com.thoughtworks.xstream.XStream;

/**
 * Turns annotated objects into XML through one XStream instance.
 */
public class GeradorXML
{
    private final XStream   _xstream = new XStream();

    public void processarAnnotations(Class<?> classe)
    {
        _xstream.processAnnotations(classe);
    }

    public String object2XML(Object objeto)
    {
        return _xstream.toXML(objeto);
    }
}
