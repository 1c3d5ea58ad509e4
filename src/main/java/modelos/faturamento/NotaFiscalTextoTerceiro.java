/*
 * Holds a party's identification and address as text fields. setEndereco writes all six address
 * fields, while setEnderecoLinha01 and setEnderecoLinha02 each write half of them. setInscricao
 * overwrites the registration that setDocumento also sets, so the later call wins. isCnpj
 * classifies the document by its length alone.
 */
package modelos.faturamento;

public class NotaFiscalTextoTerceiro 
{
	private String _codigo;
	private String _nome;
	private String _documento;
	private String _endereco;
	private String _bairro;
	private String _cep;
	private String _cidade;
	private String _fone;
	private String _uf;
	private String _inscricaoEstadual;

	public void setNome(String codigo, String nome)
	{
		_codigo = codigo;
		_nome = nome;
	}

	public void setDocumento(String documento, String inscricao)
	{
		_documento = documento;
		_inscricaoEstadual = inscricao;
	}
	
	public void setInscricao(String inscricao)
	{
		_inscricaoEstadual = inscricao;
	}
	
	public boolean isCnpj()
	{
		boolean ok = false;
		
		if (_documento != null)
		{
			// A trimmed length of exactly 18 counts as CNPJ, which is the punctuated form of 14
			// digits plus 4 separators. A bare 14-digit value, any other length, or null gives
			// false.
			if (_documento.trim().length() == 18)
				ok = true;
		}
		
		return ok;
	}
	
	public void setEndereco(String endereco, String bairro, String cep, String cidade, String fone, String uf)
	{
		_endereco = endereco;
		_bairro = bairro;
		_cep = cep;
		_cidade = cidade;
		_fone = fone;
		_uf = uf;
	}
	
	public void setEnderecoLinha01(String endereco, String bairro, String cep)
	{
		_endereco = endereco;
		_bairro = bairro;
		_cep = cep;
	}

	public void setEnderecoLinha02(String cidade, String fone, String uf)
	{
		_cidade = cidade;
		_fone = fone;
		_uf = uf;
	}
	
	public String getBairro()
	{
		return _bairro;
	}
	
	public String getCep()
	{
		return _cep;
	}
	
	public String getCidade()
	{
		return _cidade;
	}

	public String getCodigo()
	{
		return _codigo;
	}

	public String getDocumento()
	{
		return _documento;
	}

	public String getEndereco()
	{
		return _endereco;
	}
	
	public String getFone()
	{
		return _fone;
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
}
