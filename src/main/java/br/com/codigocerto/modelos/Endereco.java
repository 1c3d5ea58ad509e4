/*
 * Holds one address. The district, city and state start as empty objects, so callers can fill them
 * through the getters or replace them with the setters. Validation reports only the first failure:
 * the street is checked before the state, so an address missing both names the street. The type is
 * a plain int with PRINCIPAL as its default.
 */
package br.com.codigocerto.modelos;

/**
 * An address of a third party. Logradouro and estado are required; the state is never null.
 */
public class Endereco extends Modelo
{
    /**
     * New addresses are principal unless setTipo says otherwise; setTipo accepts any int, not just
     * the Tipo constants.
     */
    private int     _tipo = Tipo.PRINCIPAL;
    private String  _logradouro;
    private String  _numero;
    private String  _complemento;
    private Bairro  _bairro = new Bairro();
    private Cidade  _cidade = new Cidade();
    private Estado  _estado = new Estado();
    private String  _cep;

    /**
     * 1 = principal, 2 = entrega.
     */
    public void setTipo(int tipo)
    {
        _tipo = tipo;
    }

    public int getTipo()
    {
        return _tipo;
    }

    public void setLogradouro(String logradouro)
    {
        _logradouro = logradouro;
    }

    public String getLogradouro()
    {
        return _logradouro;
    }

    public void setNumero(String numero)
    {
        _numero = numero;
    }

    public String getNumero()
    {
        return _numero;
    }

    public void setComplemento(String complemento)
    {
        _complemento = complemento;
    }

    public String getComplemento()
    {
        return _complemento;
    }

    public void setBairro(Bairro bairro)
    {
        _bairro = bairro;
    }

    public Bairro getBairro()
    {
        return _bairro;
    }

    public void setCidade(Cidade cidade)
    {
        _cidade = cidade;
    }

    public Cidade getCidade()
    {
        return _cidade;
    }

    public void setEstado(Estado estado)
    {
        _estado = estado;
    }

    public Estado getEstado()
    {
        return _estado;
    }

    public void setCEP(String cep)
    {
        _cep = cep;
    }

    public String getCEP()
    {
        return _cep;
    }

    @Override
    protected boolean verificarConsistencias()
    {
        boolean ok = true;
        // No trim is done, so a street made only of spaces passes.
        if (_logradouro == null || _logradouro.isEmpty())
        {
            ok = false;
            setDescricaoErro("Logradouro não informado!");
            setFocoComponente("Logradouro");
        }
        else if (_estado == null || _estado.getSigla() == null)
        {
            // The state fails when the object is null, which setEstado(null) can produce, or when
            // it has no sigla. Its name and rates are not looked at.
            ok = false;
            setDescricaoErro("Estado não informado!");
            setFocoComponente("Estado");
        }
        return ok;
    }

    public interface Tipo
    {
        int PRINCIPAL = 1;
        int ENTREGA = 2;
    }
}
