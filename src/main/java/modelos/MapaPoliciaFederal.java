/*
 * Builds a fixed-width text file of tagged records from data that callers load through the setters
 * and the two incluir methods, then writes it out with gerarArquivo. gerarArquivo first derives
 * the file name from the period start and CNPJ, then joins four kinds of records in order: one
 * company line, one month line, one product line per incluirEntradaProduto call and one movement
 * line per incluirNotaEntradaProduto call. Each record starts with a two-letter code from Tabelas.
 * Every record after the company line repeats the CNPJ, the year and the month abbreviation taken
 * from _inicio. setPeriodo, setEmpresa and every string setter feeding a padded field must be
 * called with non-null values before gerarArquivo, because tamanhoFixo cannot take null.
 */
package modelos;

import br.com.codigocerto.conversores.ConversorTipos;
import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.conversores.FormatoNumerico;
import br.com.codigocerto.dispositivos.Impressora;
import br.com.codigocerto.modelos.NCM;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.simbolos.Texto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class MapaPoliciaFederal
{
	/**
	 * Offsets into the text from DataHora.getDataFormatada(): the year runs from index 6 to the
	 * end, and the month is indices 3 and 4 (end index 5 is exclusive).
	 */
	final int  POS_ANO = 6;
	final int    POS_MES = 3;
	final int   FIM_MES = 5;	
	/**
	 * Masks handed to FormatoNumerico.aplicarZeros: the long one for every quantity column and the
	 * short one for concentration and density values.
	 */
	final String MASCARA_QUANTIDADE = "################0.00";
	final String MASCARA_CARACTERISTICA = "##0.00";
	/**
	 * Widths for tamanhoFixo, which pads with spaces or cuts so that each column keeps its
	 * position in the line.
	 */
	final int TAMANHO_UNIDADE = 6;
	final int TAMANHO_NCM = 10;
	final int TAMANHO_NOME = 70;
	final int TAMANHO_NOTA = 10;

	/**
	 * _inicio supplies the year, the month and the fallback day to every record and to the file
	 * name, so it must be set before gerarArquivo.
	 */
	private Date _inicio,_fim;
	private String _empresaCNPJ,_empresaNome,_empresaCLF,_empresaCNAE;
	private boolean _empresaGrupoI,_empresaGrupoII,_empresaGrupoIII,_empresaGrupoIV,_empresaGrupoV,
		_empresaGrupoVI,_empresaGrupoVII,_empresaGrupoVIII,_empresaGrupoIX;
	private String _empresaDescricaoGrupoIX;
	private String _empresaInformacoes;
	private String _empresaGrupoPrincipal;
	private String _empresaResponsavel,_empresaCPFResponsavel,_empresaIdentidadeResponsavel,
	  _empresaOrgaoIdentidade,_empresaUFIdentidade;
	private String _empresaDDD,_empresaTelefone,_empresaFax,_empresaEmail;
    /**
     * Stays null until gerarArquivo runs, so getNomeArquivo returns null before that.
     */
    private String _nomeArquivoTexto = null;
	/**
	 * Each list element becomes one output line, in insertion order; adding the same product twice
	 * gives two lines, not a merged one.
	 */
	private ArrayList<MapaPFProduto> _produtos = new ArrayList<MapaPFProduto>();
	private ArrayList<MapaPFEntrada> _entradas = new ArrayList<MapaPFEntrada>();
	
	public void setPeriodo(Date inicio,Date fim)
	{
		_inicio = inicio;
		_fim = fim;
	}

	/**
	 * The CNPJ is appended as given, with no padding, to every record and to the file name, so its
	 * length shifts all the columns after it.
	 */
	public void setEmpresa(String cnpj,String nome,String clf,String cnae)
	{
		_empresaCNPJ = cnpj;
		_empresaNome = nome;
		_empresaCLF = clf;
		_empresaCNAE = cnae;
	}

	public void setGrupoI(boolean indicador)
	{
		_empresaGrupoI = indicador;
	}

	public void setGrupoII(boolean indicador)
	{
		_empresaGrupoII = indicador;
	}

	public void setGrupoIII(boolean indicador)
	{
		_empresaGrupoIII = indicador;
	}

	public void setGrupoIV(boolean indicador)
	{
		_empresaGrupoIV = indicador;
	}

	public void setGrupoV(boolean indicador)
	{
		_empresaGrupoV = indicador;
	}

	public void setGrupoVI(boolean indicador)
	{
		_empresaGrupoVI = indicador;
	}

	public void setGrupoVII(boolean indicador)
	{
		_empresaGrupoVII = indicador;
	}

	public void setGrupoVIII(boolean indicador)
	{
		_empresaGrupoVIII = indicador;
	}

	/**
	 * The description is written to the company record whatever the flag, so it must be non-null
	 * even when indicador is false.
	 */
	public void setGrupoIX(boolean indicador,String descricao)
	{
		_empresaGrupoIX = indicador;
		_empresaDescricaoGrupoIX = descricao;
	}

	public void setInformacoes(String texto)
	{
		_empresaInformacoes = texto;
	}

	public void setGrupoPrincipal(String texto)
	{
		_empresaGrupoPrincipal = texto;
	}

	/**
	 * cpf and ufIdentidade are appended without padding, unlike the other fields here, so they
	 * must already have the width the layout expects.
	 */
	public void setResponsavel(String nome,String cpf,String identidade,String orgaoIdentidade,
		String ufIdentidade)
	{
		_empresaResponsavel = nome;
		_empresaCPFResponsavel = cpf;
		_empresaIdentidadeResponsavel = identidade;
		_empresaOrgaoIdentidade = orgaoIdentidade;
		_empresaUFIdentidade = ufIdentidade;
	}

	public void setTelefones(String ddd,String fone,String fax)
	{
		_empresaDDD = ddd;
		_empresaTelefone = fone;
		_empresaFax = fax;
	}

	public void setEmail(String email)
	{
		_empresaEmail = email;	
	}

    public String getNomeArquivo()
    {
        return _nomeArquivoTexto;
    }

	/**
	 * The file name is built before the text, and the text is handed to an Impressora whose port
	 * is that name. The lists are not cleared, so a second call writes every earlier record again.
	 */
	public void gerarArquivo()
	{
		_nomeArquivoTexto = gerarNomeArquivo();

        String texto = gerarTabelas();
        Impressora arquivo = new Impressora();
        arquivo.setPorta(_nomeArquivoTexto);
        arquivo.imprimirTexto(texto);
	}

	/**
	 * Only the entry quantity is stored; gerarTabelaProdutos writes it to the entry column and the
	 * total column and zero to all the others.
	 */
	public void incluirEntradaProduto(Produto produto,String unidade,BigDecimal quantidade)
	{
		MapaPFProduto mapaProduto = new MapaPFProduto();
		mapaProduto.setProduto(produto,unidade);
		mapaProduto.setQuantidadeEntrada(quantidade);
		_produtos.add(mapaProduto);		
	}

	public void incluirNotaEntradaProduto(NotaFiscalRecebida nota,Produto produto,String unidade,BigDecimal quantidade)
	{
		MapaPFEntrada mapaEntrada = new MapaPFEntrada();
		mapaEntrada.setNotaEntrada(nota);
		mapaEntrada.setProduto(produto,unidade);		
		mapaEntrada.setQuantidade(quantidade);
		_entradas.add(mapaEntrada);		
	}

	/**
	 * Joins "M", the year, the month abbreviation, the CNPJ and ".txt"; for example, with month
	 * "03" the name reads M, then the year, then MAR, then the CNPJ and .txt.
	 */
	private String gerarNomeArquivo()
	{
		final String SIGLA_MAPA = "M";
		final String EXTENSAO = ".txt";
		DataHora data = new DataHora();
		data.setData(_inicio);
		StringBuilder nome = new StringBuilder();
		nome.append(SIGLA_MAPA);
		nome.append(data.getDataFormatada().substring(POS_ANO));
		nome.append(nomeDoMes(data.getDataFormatada().substring(POS_MES,FIM_MES)));
		nome.append(_empresaCNPJ);
		nome.append(EXTENSAO);
		return nome.toString();
	}

	/**
	 * The month text goes through ConversorTipos, and the integer minus one indexes the array, so
	 * "01" gives JAN and "12" gives DEZ. A value outside 1..12 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String nomeDoMes(String mes)
	{
		String[] nomeMes = {"JAN","FEV","MAR","ABR","MAI","JUN","JUL","AGO","SET","OUT","NOV","DEZ"};
		ConversorTipos conv = new ConversorTipos();
		conv.setValorBase(mes);
		return nomeMes[conv.getInteger()-1];
	}

	/**
	 * With empty product or entry lists, the file holds only the EM and ME lines.
	 */
	private String gerarTabelas()
	{
		StringBuilder texto = new StringBuilder();
		// montar as tabelas
		texto.append(gerarTabelaEmpresa());		
		texto.append(gerarTabelaMes());		
		texto.append(gerarTabelaProdutos());		
		texto.append(gerarTabelaMovimentos());		
		return texto.toString();
	}

	/**
	 * The company record is built from the fixed-width fields below. The code, CNPJ, CPF and UF
	 * are appended unpadded, so the total width depends on their lengths.
	 */
	private String gerarTabelaEmpresa()
	{
		final int TAMANHO_CLF = 10;
		final int TAMANHO_CNAE = 10;
		final int TAMANHO_DESCRICAO_GRUPO = 50;
		final int TAMANHO_INFORMACOES = 200;
		final int TAMANHO_GRUPO_PRINCIPAL = 10;
		final int TAMANHO_RESPONSAVEL = 40;
		final int TAMANHO_IDENTIDADE = 11;
		final int TAMANHO_ORGAO_IDENTIDADE = 35;
		final int TAMANHO_DDD = 3;
		final int TAMANHO_FONE = 8;
		final int TAMANHO_EMAIL = 50;
		// Each boolean group flag takes exactly one character.
		final char VERDADEIRO = '1';
		final char FALSO = '0';
		StringBuilder texto = new StringBuilder();
		texto.append(Tabelas.EMPRESA);		
		texto.append(_empresaCNPJ);
		texto.append(tamanhoFixo(_empresaNome,TAMANHO_NOME));
		texto.append(tamanhoFixo(_empresaCLF,TAMANHO_CLF));
		texto.append(tamanhoFixo(_empresaCNAE,TAMANHO_CNAE));
		// grupos
		if(_empresaGrupoI)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoII)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoIII)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoIV)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoV)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoVI)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoVII)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoVIII)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		if(_empresaGrupoIX)
			texto.append(VERDADEIRO);
		else
			texto.append(FALSO);
		texto.append(tamanhoFixo(_empresaDescricaoGrupoIX,TAMANHO_DESCRICAO_GRUPO));
		texto.append(tamanhoFixo(_empresaInformacoes,TAMANHO_INFORMACOES));
		texto.append(tamanhoFixo(_empresaGrupoPrincipal,TAMANHO_GRUPO_PRINCIPAL));
		texto.append(tamanhoFixo(_empresaResponsavel,TAMANHO_RESPONSAVEL));
		// Appended without tamanhoFixo, so its length goes straight into the line.
		texto.append(_empresaCPFResponsavel);
		texto.append(tamanhoFixo(_empresaIdentidadeResponsavel,TAMANHO_IDENTIDADE));
		texto.append(tamanhoFixo(_empresaOrgaoIdentidade,TAMANHO_ORGAO_IDENTIDADE));
		texto.append(_empresaUFIdentidade);
		texto.append(tamanhoFixo(_empresaDDD,TAMANHO_DDD));
		texto.append(tamanhoFixo(_empresaTelefone,TAMANHO_FONE));
		// The fax uses the same width as the telephone.
		texto.append(tamanhoFixo(_empresaFax,TAMANHO_FONE));
		texto.append(tamanhoFixo(_empresaEmail,TAMANHO_EMAIL));
		texto.append(Texto.FINAL_LINHA);
		return texto.toString();
	}

	/**
	 * Writes a single ME line: the code, the CNPJ, the year and the month abbreviation from
	 * _inicio.
	 */
	private String gerarTabelaMes()
	{
		StringBuilder texto = new StringBuilder();
		DataHora data = new DataHora();
		data.setData(_inicio);
		texto.append(Tabelas.MES);		
		texto.append(_empresaCNPJ);
		texto.append(data.getDataFormatada().substring(POS_ANO));
		texto.append(nomeDoMes(data.getDataFormatada().substring(POS_MES,FIM_MES)));
		texto.append(Texto.FINAL_LINHA);
		return texto.toString();
	}

	/**
	 * One PR line per product, every one stamped with the year and month of _inicio.
	 */
	private String gerarTabelaProdutos()
	{
		StringBuilder texto = new StringBuilder();
		DataHora data = new DataHora();
		data.setData(_inicio);
		for(int i=0;i<_produtos.size();i++)
		{
			texto.append(Tabelas.PRODUTOS);
			texto.append(_empresaCNPJ);
			texto.append(data.getDataFormatada().substring(POS_ANO));
			texto.append(nomeDoMes(data.getDataFormatada().substring(POS_MES,FIM_MES)));
			// concentração mínima do produto
			BigDecimal concentracao = BigDecimal.ZERO;
			// A null minimum concentration, like a null density below, is written as zero so that
			// the numeric column keeps its width.
			if(_produtos.get(i).getProduto().getConcentracaoMinima() != null)
				concentracao = _produtos.get(i).getProduto().getConcentracaoMinima(); 
			texto.append(tamanhoFixoNumerico(concentracao,MASCARA_CARACTERISTICA));
			// densidade mínima do produto 
			BigDecimal densidade = BigDecimal.ZERO;
			if(_produtos.get(i).getProduto().getDensidadeMinima() != null)
				densidade = _produtos.get(i).getProduto().getDensidadeMinima();
			texto.append(tamanhoFixoNumerico(densidade,MASCARA_CARACTERISTICA));
			// quantidades: só a entrada e o total são preenchidos
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(_produtos.get(i).getQuantidadeEntrada(),MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(BigDecimal.ZERO,MASCARA_QUANTIDADE));
			texto.append(tamanhoFixoNumerico(_produtos.get(i).getQuantidadeEntrada(),MASCARA_QUANTIDADE));
			texto.append(tamanhoFixo(_produtos.get(i).getUnidade(),TAMANHO_UNIDADE));
			// The NCM code is formatted by the NCM class and then padded or cut to TAMANHO_NCM.
			NCM ncm = new NCM();
			ncm.setDocumento(_produtos.get(i).getProduto().getCodigoNCM());
			texto.append(tamanhoFixo(ncm.getDocumentoFormatado(),TAMANHO_NCM));
			texto.append(tamanhoFixo(_produtos.get(i).getProduto().getNome(),TAMANHO_NOME));
			texto.append(Texto.FINAL_LINHA);
		}		
		return texto.toString();
	}

	/**
	 * One MV line per note entry, with the header fields taken from _inicio and the day taken from
	 * the note.
	 */
	private String gerarTabelaMovimentos()
	{
		final int POS_DIA = 0;
		final int FIM_DIA = 2;
		StringBuilder texto = new StringBuilder();
		DataHora data = new DataHora();
		data.setData(_inicio);
		for(int i=0;i<_entradas.size();i++)
		{
			texto.append(Tabelas.MOVIMENTACAO);
			texto.append(_empresaCNPJ);
			texto.append(data.getDataFormatada().substring(POS_ANO));
			texto.append(nomeDoMes(data.getDataFormatada().substring(POS_MES,FIM_MES)));
			// dados específicos da entrada: o dia é o da emissão da nota
			DataHora dia = new DataHora();
			// The day starts as the day of _inicio and is replaced only when the note has an
			// emission date.
			dia.setData(_inicio);
			if(_entradas.get(i).getNotaEntrada().getEmissao() != null)
				dia.setData(_entradas.get(i).getNotaEntrada().getEmissao());
			texto.append(dia.getDataFormatada().substring(POS_DIA,FIM_DIA));				
			// CFOP da nota = entrada
			texto.append(_entradas.get(i).getNotaEntrada().getOperacaoFiscal().getCFOP().getCodigo());
			// concentração do produto
			BigDecimal concentracao = BigDecimal.ZERO;
			if(_entradas.get(i).getProduto().getConcentracaoMinima() != null)
				concentracao = _entradas.get(i).getProduto().getConcentracaoMinima();
			texto.append(tamanhoFixoNumerico(concentracao,MASCARA_CARACTERISTICA));
			// quantidade entrada
			texto.append(tamanhoFixoNumerico(_entradas.get(i).getQuantidadeEntrada(),MASCARA_QUANTIDADE));
			texto.append(tamanhoFixo(_entradas.get(i).getUnidade(),TAMANHO_UNIDADE));
			// The note number goes through String.valueOf and is then padded or cut to
			// TAMANHO_NOTA.
			texto.append(tamanhoFixo(String.valueOf(_entradas.get(i).getNotaEntrada().getNumero()),TAMANHO_NOTA));
			// CNPJ/CPF do terceiro da nota
			texto.append(documentoTerceiro(_entradas.get(i).getNotaEntrada().getTerceiro()));
			// CNPJ do transportador
			String cnpjTransportador = "              "; 
			// When there is no transporter, the 14 blanks keep the same width that
			// documentoTerceiro returns.
			if(_entradas.get(i).getNotaEntrada().getTransportador() != null)
				cnpjTransportador = documentoTerceiro(_entradas.get(i).getNotaEntrada().getTransportador());
			texto.append(cnpjTransportador);
			NCM ncm = new NCM();
			ncm.setDocumento(_entradas.get(i).getProduto().getCodigoNCM());
			texto.append(tamanhoFixo(ncm.getDocumentoFormatado(),TAMANHO_NCM));
			texto.append(tamanhoFixo(_entradas.get(i).getProduto().getNome(),TAMANHO_NOME));
			texto.append(Texto.FINAL_LINHA);
		}
		return texto.toString();
	}

	/**
	 * Pads on the right with spaces or cuts to the first tamanho characters; for example, "ABC"
	 * with width 6 becomes "ABC   ", and a 12-character text with width 10 keeps its first 10. A
	 * null texto throws NullPointerException in the StringBuilder constructor.
	 */
	private String tamanhoFixo(String texto,int tamanho)
	{
		StringBuilder textoFormatado = new StringBuilder(texto);
		if(texto.length() < tamanho)
		{
			for(int i=0;i<tamanho-texto.length();i++)
			{
				textoFormatado.append(" ");
			}			
		}
		else if(texto.length() > tamanho)
		{
			textoFormatado = new StringBuilder(texto.substring(0,tamanho));
		}
		return textoFormatado.toString();
	}

	/**
	 * Passes numero.toString() to aplicarZeros, so a null value, such as a quantity never set,
	 * throws NullPointerException.
	 */
	private String tamanhoFixoNumerico(BigDecimal numero,String mascara)
	{
		StringBuilder textoFormatado = new StringBuilder();
		textoFormatado.append(FormatoNumerico.aplicarZeros(numero.toString(),mascara));
		return textoFormatado.toString();
	}

	/**
	 * A non-blank CNPJ is used first. The CPF is looked at only when the CNPJ object itself is
	 * null, so a blank CNPJ gives an empty document. The result is always 14 characters.
	 */
	private String documentoTerceiro(br.com.codigocerto.modelos.Terceiro terceiro)
	{
		final int TAMANHO_DOCUMENTO = 14;
		String documento = "";
		if(terceiro.getDocumentos() != null)
		{
			if(terceiro.getDocumentos().getCNPJ() != null)
			{
				if(!terceiro.getDocumentos().getCNPJ().getDocumento().trim().equals(""))
					documento = terceiro.getDocumentos().getCNPJ().getDocumento();
			}
			else
			{
				if(terceiro.getDocumentos().getCPF() != null)
				{
					if(!terceiro.getDocumentos().getCPF().getDocumento().trim().equals(""))
						documento = terceiro.getDocumentos().getCPF().getDocumento();
				}
			}
		}
		return tamanhoFixo(documento,TAMANHO_DOCUMENTO);
	}

	/**
	 * Two-letter codes that open each record; this class writes only EMPRESA, MES, PRODUTOS and
	 * MOVIMENTACAO.
	 */
	private interface Tabelas
    {
        public final String EMPRESA = "EM";
        public final String MES = "ME";
        public final String PRODUTOS = "PR";
        public final String PRODUTO_FINAL = "PF";
        public final String SUBSTANCIA_PRESENTE = "SP";
        public final String MOVIMENTACAO = "MV";
        public final String IMPORTACAO = "IE";
        public final String ARMAZENAGEM = "AM";
        public final String MOVIMENTACAO_ARMAZENAGEM = "MA";
        public final String TRANSPORTE = "TP";
        public final String RESIDUO = "RS";            
        public final String MOVIMENTACAO_RESIDUO = "MR";
        public final String OBSERVACOES = "OB";
        public final String OBSERVACOES_CAMPO = "OO";
    }
			
	/**
	 * Holds the data behind one PR line: the product, its unit and its entry quantity.
	 */
	class MapaPFProduto
	{
		private Produto _produto;
		private String _unidade;
		private BigDecimal _quantidadeEntrada;

		public MapaPFProduto()
		{
			
		}

		public void setProduto(Produto produto,String unidade)
		{
			_produto = produto;
			_unidade = unidade;
		}

		public void setQuantidadeEntrada(BigDecimal quantidade)
		{
			_quantidadeEntrada = quantidade;
		}

		public Produto getProduto()
		{
			return _produto;
		}

		public String getUnidade()
		{
			return _unidade;
		}

		public BigDecimal getQuantidadeEntrada()
		{
			return _quantidadeEntrada;
		}		
	}

	/**
	 * Holds the data behind one MV line. getQuantidadeEntrada returns the value set by
	 * setQuantidade.
	 */
	class MapaPFEntrada
	{
		private Produto _produto;
		private NotaFiscalRecebida _nota;
		private String _unidade;
		private BigDecimal _quantidade;

		public MapaPFEntrada()
		{
			
		}

		public void setNotaEntrada(NotaFiscalRecebida nota)
		{
			_nota = nota;
		}

		public void setProduto(Produto produto,String unidade)
		{
			_produto = produto;
			_unidade = unidade;
		}

		public void setQuantidade(BigDecimal quantidade)
		{
			_quantidade = quantidade;
		}

		public Produto getProduto()
		{
			return _produto;
		}

		public String getUnidade()
		{
			return _unidade;
		}

		public BigDecimal getQuantidadeEntrada()
		{
			return _quantidade;
		}		

		public NotaFiscalRecebida getNotaEntrada()
		{
			return _nota;
		}		
	}
}
