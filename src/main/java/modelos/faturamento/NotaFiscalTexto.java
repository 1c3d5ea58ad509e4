/*
 * Holds the printable data of one invoice as strings: number, series, dates, CFOP, third party,
 * transport, totals and observations, plus lists of installments, items, fiscal classifications
 * and volumes. The constructor creates the four lists through configurar, so insert, count and get
 * work on a new object. The positional getters fail on a position outside their list. Total
 * getters trim the stored text and return "0.00" when it is blank. codigoNCM maps a classification
 * code to its official code through the stored classifications.
 */
package modelos.faturamento;

import java.util.ArrayList;

public class NotaFiscalTexto {

	private String _numero;
	private String _serie;
	
	private String _emissao;
	private String _saida;
	private String _saidaHora;
	
	private NotaFiscalTextoCFOP _cfop;
	private NotaFiscalTextoTerceiro _terceiro;
	private ArrayList <NotaFiscalTextoParcela> _parcelas;
	private ArrayList <NotaFiscalTextoItem> _itens;
	private ArrayList <NotaFiscalTextoClFiscal> _clFiscais;
	private ArrayList <NotaFiscalTextoVolume> _volumes;
	
	/**
	 * It is created here and recreated in setObsItens if null, so getObsItens always has text to
	 * return, empty until something is appended.
	 */
	private StringBuilder _obsItens = new StringBuilder();
	
	private String _icmsBase;
	private String _icmsValor;
	private String _icmsSTBase;
	private String _icmsSTValor;
	private String _valorProdutos;
	private String _valorFrete;
	private String _valorSeguro;
	private String _valorDespesas;
	private String _ipiValor;
	private String _valorTotal;
	
	private NotaFiscalTextoTransporte _transporte;
	
	private String _obs;
	private String _vendedor;
	
	private String _licencaPF;
	
	/**
	 * The lists must exist before any insert. Fields other than the lists and the observation
	 * buffer stay null until they are set.
	 */
	public NotaFiscalTexto(){
		configurar();
	}

	public void	setNumero(String numero, String serie){
		_numero = numero;
		_serie = serie;
	}
	
	public String getNumero(){
		return _numero;
	}

	public String getSerie(){
		return _serie;
	}
	
	public void setDatas(String emissao, String saida, String hora){
		_emissao = emissao;
		_saida = saida;
		_saidaHora = hora;
	}
	
	public String getEmissao(){
		return _emissao;
	}

	public String getSaida(){
		return _saida;
	}
	
	public String getSaidaHora(){
		return _saidaHora;
	}
	
	public NotaFiscalTextoCFOP getCFOP(){
		return _cfop;
	}

	public void setCFOP(NotaFiscalTextoCFOP cfop){
		_cfop = cfop;
	}

	public NotaFiscalTextoTerceiro getTerceiro(){
		return _terceiro;
	}

	public void setTerceiro(NotaFiscalTextoTerceiro terceiro){
		_terceiro = terceiro;
	}

	public NotaFiscalTextoTransporte getTransporte(){
		return _transporte;
	}

	public void setTransporte(NotaFiscalTextoTransporte transporte){
		_transporte = transporte;
	}

	/**
	 * Accepts any element, null included, and keeps insertion order, which is the order of the
	 * positions getParcela uses.
	 */
	public void insereParcela(NotaFiscalTextoParcela parcela){
		_parcelas.add(parcela);
	}
	
	public int getNumeroParcelas(){
		return _parcelas.size();
	}
	
	public NotaFiscalTextoParcela getParcela(int pos){
		return _parcelas.get(pos);
	}

	public void insereItem(NotaFiscalTextoItem item){
		_itens.add(item);
	}
	
	public int getNumeroItens(){
		return _itens.size();
	}
	
	public NotaFiscalTextoItem getItem(int pos){
		return _itens.get(pos);
	}

	public void insereClFiscal(NotaFiscalTextoClFiscal item){
		_clFiscais.add(item);
	}
	
	public int getNumeroClFiscais(){
		return _clFiscais.size();
	}
	
	public NotaFiscalTextoClFiscal getClFiscal(int pos){
		return _clFiscais.get(pos);
	}

	public void insereVolume(NotaFiscalTextoVolume volume){
		_volumes.add(volume);
	}
	
	public int getNumeroVolumes(){
		return _volumes.size();
	}
	
	public NotaFiscalTextoVolume getVolume(int pos){
		return _volumes.get(pos);
	}

	/**
	 * Appends instead of replacing. Each non-blank text is trimmed and followed by one space, so
	 * "A" then " B " yields "A B ". Null or blank text is skipped.
	 */
	public void setObsItens(String texto){
		if (_obsItens == null)
			_obsItens = new StringBuilder("");
		if (texto != null && texto.trim().length() > 0)
			_obsItens.append(texto.trim()+" ");
	}

	public String getObsItens(){
		return _obsItens.toString();
	}
	
	/**
	 * Sets all ten totals at once. setTotaisLinha01 and setTotaisLinha02 each set one half, and
	 * together they cover the same fields.
	 */
	public void setTotais (String icmsBase, String icmsValor, String icmsSTBase, String icmsSTValor, String valorProdutos, String frete, String seguro, String despesas, String ipiValor, String total){
		_icmsBase = icmsBase;
		_icmsValor = icmsValor;
		_icmsSTBase = icmsSTBase;
		_icmsSTValor = icmsSTValor;
		_valorProdutos = valorProdutos;
		_valorFrete = frete;
		_valorSeguro = seguro;
		_valorDespesas = despesas;
		_ipiValor = ipiValor;
		_valorTotal = total;
	}
	
	public void setTotaisLinha01(String icmsBase, String icmsValor, String icmsSTBase, String icmsSTValor, String valorProdutos){
		_icmsBase = icmsBase;
		_icmsValor = icmsValor;
		_icmsSTBase = icmsSTBase;
		_icmsSTValor = icmsSTValor;
		_valorProdutos = valorProdutos;
	}
	
	public void setTotaisLinha02(String frete, String seguro, String despesas, String ipiValor, String total){
		_valorFrete = frete;
		_valorSeguro = seguro;
		_valorDespesas = despesas;
		_ipiValor = ipiValor;
		_valorTotal = total;
	}
	
	/**
	 * Each total must be set before its getter runs, since the stored string is trimmed with no
	 * null check. Blank text becomes "0.00" and other text comes back trimmed, so " 12.50 " gives
	 * "12.50".
	 */
	public String getIcmsBase(){
		StringBuilder texto = new StringBuilder("");
		if (_icmsBase.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_icmsBase.trim());
		}
		return texto.toString();
	}

	public String getIcmsSTBase(){
		StringBuilder texto = new StringBuilder("");
		if (_icmsSTBase.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_icmsSTBase.trim());
		}
		return texto.toString();
	}

	public String getIcmsSTValor(){
		StringBuilder texto = new StringBuilder("");
		if (_icmsSTValor.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_icmsSTValor.trim());
		}
		return texto.toString();
	}

	public String getIcmsValor(){
		StringBuilder texto = new StringBuilder("");
		if (_icmsValor.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_icmsValor.trim());
		}
		return texto.toString();
	}

	public String getIpiValor(){
		StringBuilder texto = new StringBuilder("");
		if (_ipiValor.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_ipiValor.trim());
		}
		return texto.toString();
	}

	public String getValorDespesas(){
		StringBuilder texto = new StringBuilder("");
		if (_valorDespesas.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_valorDespesas.trim());
		}
		return texto.toString();
	}

	public String getValorFrete(){
		StringBuilder texto = new StringBuilder("");
		if (_valorFrete.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(_valorFrete.trim());
		}
		return texto.toString();
	}

	/**
	 * Same rule as the getters above, shared through confereValor.
	 */
	public String getValorProdutos(){
		return confereValor(_valorProdutos);
	}

	public String getValorSeguro(){
		return confereValor(_valorSeguro);
	}

	public String getValorTotal(){
		return confereValor(_valorTotal);
	}
	
	public void setVendedor(String vendedor){
		_vendedor = vendedor;
	}
	
	public void setObs(String texto){
		_obs = texto;
	}
	
	public String getObs(){
		return _obs;
	}
	
	public String getVendedor(){
		return _vendedor;
	}
	
	public void setLicencaPF(String texto){
		_licencaPF = texto;
	}
	
	public String getLicencaPF(){
		return _licencaPF;
	}
	
	/**
	 * A cash sale only with exactly one installment whose due text contains "VISTA" in upper case.
	 * Zero or several installments give false.
	 */
	public boolean isAVista(){
		boolean vista = false;
		if (getNumeroParcelas() == 1 && getParcela(0).getVencimento().contains("VISTA")){
			vista = true;
		}
		return vista;
		
	}
	
	/**
	 * Compares trimmed codes ignoring case and keeps scanning, so with duplicates the last match
	 * wins. The official code is returned trimmed.
	 */
	public String codigoNCM(String clFiscal){
		String codigo = null;
		for(int i = 0; i < _clFiscais.size(); i++){
			NotaFiscalTextoClFiscal cl = _clFiscais.get(i);
			if (cl.getCodigo().trim().equalsIgnoreCase(clFiscal.trim())){
				codigo = cl.getCodigoOficial().trim();
			}
		}
		// An unknown classification yields a single space, not null, and prints a message to
		// standard output.
		if (codigo == null){
			codigo = " ";
			System.out.println("Classificao fiscal "+clFiscal+" nao encontrada.");
		}
		return codigo;
	}
	
	/**
	 * Called only from the constructor. Calling it again would discard every inserted installment,
	 * item, classification and volume.
	 */
	private void configurar(){
		_parcelas = new ArrayList <NotaFiscalTextoParcela>();
		_itens = new ArrayList <NotaFiscalTextoItem>();
		_clFiscais = new ArrayList <NotaFiscalTextoClFiscal>();
		_volumes = new ArrayList <NotaFiscalTextoVolume>();
	}
	
	/**
	 * Blank or whitespace-only values become "0.00". The argument must not be null.
	 */
	private String confereValor(String valor){
		StringBuilder texto = new StringBuilder("");
		if (valor.trim().isEmpty()){
			texto.append("0.00");
		}else{
			texto.append(valor.trim());
		}
		return texto.toString();
	}
}
