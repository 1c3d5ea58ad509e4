package br.com.codigocerto.modelos;

/**
 * A document number, stored as given. It is valid when present and at least TAMANHO_MINIMO
 * characters long; subclasses refine validar().
 */
public class Documento extends Modelo
{
    protected String    _documento;
    protected int       TAMANHO_MINIMO = 0;

    public Documento()
    {
    }

    public void setDocumento(String documento)
    {
        _documento = documento;
    }

    public String getDocumento()
    {
        return _documento;
    }

    public String getDocumentoFormatado()
    {
        return _documento;
    }

    protected boolean validar()
    {
        return _documento.length() >= TAMANHO_MINIMO;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = _documento != null && validar();
        if (!ok)
        {
            setDescricaoErro("Documento inválido!");
            setFocoComponente("Documento");
        }
        return ok;
    }

    /**
     * The stored value without punctuation.
     */
    public String getDigitos()
    {
        if (_documento == null)
            return "";
        return _documento.replaceAll("\\D", "");
    }
}
