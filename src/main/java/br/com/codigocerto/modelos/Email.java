/*
 * Extends Modelo directly, so its only check is that the address is neither null nor empty. On
 * failure it leaves the message and the key "Endereco" for the caller.
 */
package br.com.codigocerto.modelos;

/**
 * An e-mail address of a third party. The address is required.
 */
public class Email extends Modelo
{
    private String  _endereco;

    public void setEndereco(String endereco)
    {
        _endereco = endereco;
    }

    public String getEndereco()
    {
        return _endereco;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = _endereco != null && !_endereco.isEmpty();
        if (!ok)
        {
            setDescricaoErro("E-mail não informado!");
            setFocoComponente("Endereco");
        }
        return ok;
    }
}
