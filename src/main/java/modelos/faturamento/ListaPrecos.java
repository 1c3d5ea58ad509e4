package modelos.faturamento;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import modelos.Embalagem;
import modelos.Produto;

/**
 * Permite a definicao de uma lista de precos de venda de produtos.
 */
public class ListaPrecos extends ModeloMovimento {
	
	/**
	 * Field keys passed to setFocoComponente, so a failed check can point at the field that caused
	 * it.
	 */
	public static interface Campos {
		public static final String ID = "Id";
		public static final String DATA_INICIAL = "DataInicial";
		public static final String HORA_INICIAL = "HoraInicial";
		public static final String DATA_FINAL = "DataFinal";
		public static final String HORA_FINAL = "HoraFinal";
	}
	
	/**
	 * Hint texts for the same fields listed in Campos.
	 */
	public static interface Dicas {
		public static final String ID = "Identificação da Lista";
		public static final String DATA_INICIAL = "Data do início da validade da lista";
		public static final String HORA_INICIAL = "Hora inicial de validade da lista";
		public static final String DATA_FINAL = "Data do final da validade da lista";
		public static final String HORA_FINAL = "Hora final de validade da lista";
	}

	private final BigDecimal ZERO = new BigDecimal(0);
	private final BigDecimal UM = new BigDecimal(1);
	private final BigDecimal CEM = new BigDecimal(100);
	/**
	 * Allowed range for the start and end hours; the hour setters ignore values outside it.
	 */
	private final int MENOR_HORA = 0;
	private final int MAIOR_HORA = 23;

	/**
	 * Created only on the first inclusion, so null means an empty list; getTotalProdutos reports
	 * zero in that case.
	 */
	private ArrayList<PrecoVenda> _lista;
	private Date _dataInicial;
	private Date _dataFinal = null;
	private int _horaInicial = MENOR_HORA;
	private int _horaFinal = MENOR_HORA;
	private int _numeroCasasDecimais = 2;
	private boolean _arredondarUltimaCasa = false;

	/**
	 * Define a Data Inicial de vigencia da Tabela de Precos.
	 * @param data	Date contendo a Data Inicial.
	 * */
	public void setDataInicial(Date data) {
		_dataInicial = data;
	}

	/**
	 * Retorna a Data Inicial de vigencia da Tabela de Precos.
	 * @return	Java.Util.Date contendo a Data Inicial.
	 * */
	public Date getDataInicial() {
		return _dataInicial;
	}

	/**
	 * Define a Data Final de vigencia da Tabela de Precos.
	 * Se nao definida, a lista nao tera data limite.
	 * @param data	Date contendo a Data Final.
	 * */
	public void setDataFinal(Date data) {
		_dataFinal = data;
	}

	/**
	 * Retorna a Data Final de vigencia da Tabela de Precos.
	 * Se nao definida, retorna null.
	 * @return	Java.Util.Date contendo a Data Final.
	 * */
	public Date getDataFinal() {
		return _dataFinal;
	}

	/**
	 * Define a Hora inicial de vigencia da lista. Valores fora do intervalo de MENOR_HORA a MAIOR_HORA sao ignorados.
	 * @param hora	Hora Inicial em formato de 0 a 23
	 * */
	public void setHoraInicial(int hora) {
		// A value outside 0..23 leaves the previous hour in place, which starts at 0.
		if (hora >= MENOR_HORA && hora <= MAIOR_HORA)
			_horaInicial = hora;
	}

	/**
	 * Retorna a Hora Inicial de vigencia da lista. Se nao definida, retorna MENOR_HORA (ZERO).
	 * @return	Hora Inicial
	 * */
	public int getHoraInicial() {
		return _horaInicial;
	}

	/**
	 * Define a Hora final de vigencia da lista. Valores fora do intervalo de MENOR_HORA a MAIOR_HORA sao ignorados.
	 * @param hora	Hora Final em formato de 0 a 23
	 * */
	public void setHoraFinal(int hora) {
		if (hora >= MENOR_HORA && hora <= MAIOR_HORA)
			_horaFinal = hora;
	}

	/**
	 * Retorna a Hora Final de vigencia da lista. Se nao definida, retorna MENOR_HORA (ZERO).
	 * @return	Hora Final
	 * */
	public int getHoraFinal() {
		return _horaFinal;
	}

	/**
	 * Define o numero de casas decimais utilizadas no calculo do preco de venda do produto.
	 * @param numero	Numero de Casas Decimais
	 * */
	public void setNumeroCasas(int numero){
		// Negative values are ignored and the current number is kept; zero is accepted.
		if (numero >= 0)
			_numeroCasasDecimais = numero;
	}

	/**
	 * Retorna o numero de casas decimais utilizadas no calculo do preco de venda do produto.
	 * @return	Numero de Casas Decimais
	 * */
	public int getNumeroCasas(){
		return _numeroCasasDecimais;
	}

	/**
	 * Define se o preco de venda devera ser arredondado na ultima casa decimal.
	 * @param indicador	Booleano indicando se o preco sera arredondado (true).<br>Padrao nao arredondar (false).
	 * */
	public void setArredondamento(boolean indicador){
		_arredondarUltimaCasa = indicador;
	}

	/**
	 * Retorna se o preco de venda sera arredondado na ultima casa decimal.
	 * @return	Booleano indicando se o preco sera arredondado (true).<br>Padrao nao arredondar (false).
	 * */
	public boolean getArredondamento(){
		return _arredondarUltimaCasa;
	}
	
	/**
	 * Inclui um produto na lista.
	 * @param precoVenda	Preco do produto na Lista
	 * */
	public void inlcuiPreco(PrecoVenda precoVenda){
		// The list is created lazily here, which is why readers test for null or use
		// getTotalProdutos.
		if (_lista == null)
			_lista = new ArrayList <PrecoVenda> ();
		// Duplicates are not rejected; lookups by product return the first entry with a matching
		// id, so a later duplicate is never found.
		_lista.add(precoVenda);
	}
	
	/**
	 * Retorna um objeto PrecoVenda, que identifica o preco de venda do produto.
	 * @param pos	Posicao do produto na lista
	 * @return	PrecoVenda, null se o produto nao existe
	 * */
	public PrecoVenda getPreco(int pos){
		PrecoVenda precoVenda = null;
		// Any position at or past the count returns null, including every position while the list
		// was never created.
		if (pos < getTotalProdutos()){
			precoVenda = _lista.get(pos);
		}
		return precoVenda;
	}

	/**
	 * Retorna um objeto PrecoVenda, que identifica o preco de venda do produto.
	 * @param produto	Produto a ser localizado
	 * @return	PrecoVenda, null se o produto nao existe
	 * */
	public PrecoVenda getPreco(Produto produto){
		return localizarProduto(produto);
	}

	/**
	 * Apaga todos os produtos que estao incluidos na lista.
	 * */
	public void limpar(){
		if (_lista != null)
			_lista.clear();
	}
	
	/**
	 * Retorna o numero de produtos incluidos na lista.
	 * @return	Numero de produtos incluidos na lista
	 * */
	public int getTotalProdutos(){
		int numeroProdutos = 0;
		if (_lista != null)
			numeroProdutos = _lista.size();
		return numeroProdutos; 
	}

	/**
	 * Retorna se um produto ja esta incluido na lista.
	 * @param id	Identificador do produto a ser verificado
	 * @return	boolean - true se o produto ja esta na lista.
	 * */
	public boolean isIncluido(long id){
		boolean ok = false;
		int numProdutos = getTotalProdutos();
		int pos = 0;
		// The guard is needed because do-while runs its body once even on an empty list. The loop
		// stops at the first matching product id.
		if (numProdutos > 0){
			do{
				PrecoVenda preco = _lista.get(pos);
				if (preco.getProduto().getId() == id){
					ok = true;
				}
				pos++;
			}while(pos < numProdutos && !ok);
		}
		return ok;
	}
	
	/**
	 * Devolve o preco de venda de um produto.
	 * @param produto	Produto a ser verificado.
	 * @param embalagem	Embalagem do produto a ser verificada.
	 * @param capacidade	Capacidade da Embalagem a ser verificada.
	 * @return	BigDecimal com o valor do preco
	 * */
	public BigDecimal getValorVenda(Produto produto, Embalagem embalagem, BigDecimal capacidade){
		// A product that is not in the list gives zero rather than null. The price is resolved
		// with the product's marca em uso.
		BigDecimal valor = ZERO;
		PrecoVenda preco = localizarProduto(produto);
		if (preco != null)
			valor = preco.getValorVenda(produto.getMarcaEmUso(), embalagem, capacidade);
		return valor; 
	}

	/**
	 * Devolve a margem de venda de um produto.
	 * @param produto	Produto a ser verificado.
	 * @param embalagem	Embalagem do produto a ser verificada.
	 * @param capacidade	Capacidade da Embalagem a ser verificada.
	 * @return	BigDecimal com o valor da margem
	 * */
	public BigDecimal getMargemVenda(Produto produto, Embalagem embalagem, BigDecimal capacidade){
		// A product that is not in the list gives a margin of zero.
		BigDecimal valor = ZERO;
		PrecoVenda preco = localizarProduto(produto);
		if (preco != null)
			valor = preco.getMargemVenda(produto.getMarcaEmUso(), embalagem, capacidade);
		return valor; 
	}

	/**
	 * Indica se o preco de venda de um produto utiliza o custo medio.
	 * @param produto	Produto a ser verificado.
	 * @param embalagem	Embalagem do produto a ser verificada.
	 * @param capacidade	Capacidade da Embalagem a ser verificada.
	 * @return	boolean - true se utiliza o custo medio
	 * */
	public boolean isUtilizarMedio(Produto produto, Embalagem embalagem, BigDecimal capacidade){
		// A product that is not in the list gives false.
		boolean utilizar = false;
		PrecoVenda preco = localizarProduto(produto);
		if (preco != null)
			utilizar = preco.isUtilizarMedio(produto.getMarcaEmUso(), embalagem, capacidade);
		return utilizar; 
	}
	
	/**
	 * Verifica as consistencias da classe.
	 * 	- Data Inicial deve ser valida
	 * 	- Data Final, se definida, nao pode ser anterior a Data Inicial
	 * 	- A lista deve possuir no minimo um produto
	 * */
	@Override
	protected boolean verificarConsistencias() {

		// Each check runs only while ok is still true, so at most one error message and one focus
		// field are set.
		boolean ok = true;
		
		if (_dataInicial == null){
			ok = false;
			setDescricaoErro("Data inicial deve ser informada!");
			setFocoComponente(Campos.DATA_INICIAL);
		}

		// The start date is known to be non-null here, because the first check would have cleared
		// ok otherwise.
		if (ok && _dataFinal != null){
			// Date.compareTo returns -1 only when the end date is strictly before the start, so
			// equal instants pass. Start and end hours are not compared.
			if (_dataFinal.compareTo(_dataInicial) == -1){
				ok = false;
				setDescricaoErro("Data final não pode ser anterior a data inicial!");
				setFocoComponente(Campos.DATA_FINAL);
			}
		}

		if (ok && getTotalProdutos() == 0){
			ok = false;
			setDescricaoErro("Não existem produtos na lista!");
			// Focus goes to DATA_INICIAL because Campos has no key for the products.
			setFocoComponente(Campos.DATA_INICIAL);
		}

		return ok;
	}

	/**
	 * Localiza um produto na lista de precos.
	 * @param produto	Produto a ser localizado
	 * @return	Objeto PrecoVenda, null se nao localizado
	 * */
	private PrecoVenda localizarProduto(Produto produto){
		PrecoVenda precoVenda = null;
		if (getTotalProdutos() > 0){
			boolean encontrado = false;
			// Products are matched by id only. The loop ends at the first match.
			for(int pos = 0; pos < _lista.size() && !encontrado; pos++){
				PrecoVenda preco = _lista.get(pos);
				if (preco.getProduto().getId() == produto.getId()) {
					precoVenda = preco;
					encontrado = true;
				}
			}
		}
		return precoVenda;
	}
	
}
