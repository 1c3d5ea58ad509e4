/*
 * Holds transport data as text fields: party, freight responsibility, vehicle plate and plate
 * state. The setters overlap: setLinha01 writes name, freight, plate, plate state and document,
 * and setEndereco also writes the plate state. setDocumento and setLinha03 both write the
 * registration, so the later call wins. isCnpj applies the same rule as elsewhere: a trimmed
 * document length of exactly 18.
 */
package modelos.faturamento;

public class NotaFiscalTextoTransporte 
{
	private String _codigo;
	private String _nome;
	private String _documento;
	private String _endereco;
	private String _cidade;
	private String _uf;
	private String _inscricaoEstadual;
	private String _fretePorConta;
	private String _ufPlaca;
	private String _placa;

	public void setNome(String nome)
	{
		_nome = nome;
	}

	public void setCodigo(String codigo)
	{
		_codigo = codigo;
	}
	
	public String getCodigo()
	{
		return _codigo;
	}
	
	public void setFrete(String frete)
	{
		_fretePorConta = frete;
	}
	
	public void setDocumento(String documento, String inscricao)
	{
		_documento = documento;
		_inscricaoEstadual = inscricao;
	}

	public boolean isCnpj()
	{
		boolean ok = false;
		if (_documento != null)
		{
			// Length check only: 18 trimmed characters gives true, and null or any other length
			// gives false.
			if (_documento.trim().length() == 18)
				ok = true;
		}
		return ok;
	}
	
	public void setEndereco(String endereco, String cidade, String uf, String ufPlaca)
	{
		_endereco = endereco;
		_cidade = cidade;
		_uf = uf;
		_ufPlaca = ufPlaca;
	}

	public void setLinha01(String nome, String porConta, String placa, String ufPlaca, String documento)
	{
		_nome = nome;
		_fretePorConta = porConta;
		_placa = placa;
		_ufPlaca = ufPlaca;
		// Leaves the registration untouched; only setLinha03 or setDocumento set it.
		_documento = documento;
	}
	
	public void setLinha02(String endereco, String cidade)
	{
		_endereco = endereco;
		_cidade = cidade;
	}

	public void setLinha03(String uf, String inscricao)
	{
		_uf = uf;
		_inscricaoEstadual = inscricao;
	}

	public String getPlaca()
	{
		return _placa;
	}
	
	public String getCidade()
	{
		return _cidade;
	}

	public String getDocumento()
	{
		return _documento;
	}

	public String getEndereco()
	{
		return _endereco;
	}
	
	public String getInscricaoEstadual()
	{
		return _inscricaoEstadual;
	}
	
	public String getNome()
	{
		return _nome;
	}

	public String getUF()
	{
		return _uf;
	}

	public String getUFPlaca()
	{
		return _ufPlaca;
	}
	
	public String getFretePorConta()
	{
		return _fretePorConta;
	}
	
}
