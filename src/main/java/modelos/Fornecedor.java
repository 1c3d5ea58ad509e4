package modelos;

import br.com.codigocerto.modelos.financeiro.ContaBancaria;

import java.util.ArrayList;

/**
 * A supplier is a third party with a category and a list of bank accounts.
 */
public class Fornecedor extends br.com.codigocerto.modelos.Terceiro
{
	// Atributos
	public enum Categoria { MP, SRV, AMBOS };   // Matéria-prima, Serviços ou Ambos

    private Categoria _categoria;

	// Relacionamentos
	private ArrayList <ContaBancaria> _listaContas;

    public interface Dicas extends br.com.codigocerto.modelos.Produto.Dicas
    {
        public static final String CATEGORIA = "Categoria";
    }

    public interface Campos extends br.com.codigocerto.modelos.Terceiro.Campos
    {
        public static final String CATEGORIA = "Categoria";
    }

    public Fornecedor()
    {
        configurar();
    }

    public void setCategoria(Categoria cat)
    {
        _categoria = cat;
    }

    public Categoria getCategoria()
    {
        return _categoria;
    }
    
	/**
	 * Sets the defaults: setTipo(2) and category MP. The list is created here so that count, add
	 * and get work right after construction.
	 */
	private void configurar()
	{
		this.setTipo(2);
		this.setCategoria(Categoria.MP);
		
		_listaContas = new ArrayList <ContaBancaria>();
	}
	
	/// Retorna o número de Contas Bancárias do Fornecedor
	public int getNumeroContasBancarias()
	{
		return this._listaContas.size();
	}
	
	/// Adiciona uma Conta Bancária ao final da lista.
	public void adicionaContaBancaria(ContaBancaria conta)
	{
		if (conta!=null)
			this._listaContas.add(conta);
	}

	/// Elimina uma Conta Bancária da lista.
	public void eliminaContaBancaria(int numero)
	{
		// An index at or past the end is ignored.
		if (numero<_listaContas.size())
			this._listaContas.remove(numero);
	}

	/// Elimina todas as Contas Bancárias da lista.
	public void eliminaContaBancaria()
	{
            this._listaContas.clear();
	}

	/// Altera uma Conta Bancária já existente.
	public void alteraContaBancaria(int numero, ContaBancaria conta)
	{
		// An index out of range or a null account leaves the list unchanged.
		if ((numero<_listaContas.size()) && (conta!=null))
			this._listaContas.set(numero, conta);
	}

	/// Retorna uma Conta Bancária pelo número.
	public ContaBancaria getContaBancaria(int numero)
	{
		return this._listaContas.get(numero);
	}

}
