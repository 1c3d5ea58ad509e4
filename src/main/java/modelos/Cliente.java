/*
 * Customer record built on Terceiro. It adds exemption flags for IPI, ICMS, PIS and COFINS, an
 * ICMS deferral flag, credit limit and share capital, rural-producer data, an NF-e email, a
 * segment and a seller. The constructor calls configurar, which sets the inherited type code to 1
 * before any setter can run. isZonaFranca is derived from the SUFRAMA code and isMatriz from the
 * inherited CNPJ document. Validation keeps the inherited checks and adds one rule: a rural
 * producer needs a rural state registration.
 */
package modelos;

import br.com.codigocerto.modelos.Usuario;

import java.math.BigDecimal;

import modelos.faturamento.Segmento;

public class Cliente extends br.com.codigocerto.modelos.Terceiro {
  
  private Segmento   _segmento;
  private boolean    _consumidorFinal;
  private boolean    _produtorRural;
  private String     _suframa;
  private BigDecimal _capitalSocial;
  private BigDecimal _limiteCredito;
  /**
   * All flags start false, so a new customer has no exemptions or deferral until they are set.
   */
  private boolean    _isencaoIPI;
  private boolean    _isencaoICMS;
  private boolean    _isencaoPIS;
  private boolean    _isencaoCOFINS;
  private boolean    _diferimentoICMS;
  private String     _emailNFe;
  private String     _ieRural;
  private String     _infoAdicional;
  private String     _infoFinanceiro;
  private boolean    _exibirInfoFinanceiro;
  private Usuario    _vendedor;
  
  /**
   * A new customer starts with inherited type code 1.
   */
  public Cliente() {
    configurar();
  }

  public void setConsumidorFinal(boolean indicador) {
    _consumidorFinal = indicador;
  }

  public boolean isConsumidorFinal() {
    return _consumidorFinal;
  }

  public void setProdutorRural(boolean indicador) {
    _produtorRural = indicador;
  }

  public boolean isProdutorRural() {
    return _produtorRural;
  }

  /**
   * Unlike the setters of the other models in this package, the setters here store null as given
   * and overwrite the previous value.
   */
  public void setSuframa(String codigo) {
    _suframa = codigo;
  }

  public String getSuframa() {
    return _suframa;
  }

  public void setVendedor(Usuario usuario) {
    _vendedor = usuario;
  }

  public Usuario getVendedor() {
    return _vendedor;
  }

  public void setEmailNFe(String email) {
    _emailNFe = email;
  }
  
  public String getEmailNFe() {
    return _emailNFe;
  }
  
  public void setSegmento(Segmento segmento) {
    _segmento = segmento;
  }
  
  public Segmento getSegmento() {
    return _segmento;
  }
  
  /**
   * True for any non-null, non-empty code. A code made only of spaces, such as " ", still counts.
   */
  public boolean isZonaFranca() {
    boolean ok = false;
    
    if (_suframa != null && !_suframa.isEmpty()) {
      ok = true;
    }
    
    return ok;
  }
  
  /**
   * Walks the documents, then the CNPJ, then its number, and returns false at the first null or
   * when the number is empty. Only a filled CNPJ falls back to that CNPJ's own isMatriz.
   */
  public boolean isMatriz() {
    boolean ok = false;
    
    if (getDocumentos() != null) {
      if (getDocumentos().getCNPJ() != null) {
        if (getDocumentos().getCNPJ().getDocumento() != null && getDocumentos().getCNPJ().getDocumento().length() > 0) {
          ok = getDocumentos().getCNPJ().isMatriz();
        }
      }
    }
    
    return ok;
  }
  
  /**
   * No scale or sign rules are applied to either amount.
   */
  public void setCapitalSocial(BigDecimal valor) {
    _capitalSocial = valor;
  }
  
  public BigDecimal getCapitalSocial() {
    return _capitalSocial;
  }
  
  public void setLimiteCredito(BigDecimal valor) {
    _limiteCredito = valor;
  }
  
  public BigDecimal getLimiteCredito() {
    return _limiteCredito;
  }
  
  public void setIERural(String documento) {
    _ieRural = documento;
  }
  
  public String getIERural() {
    return _ieRural;
  }
  
  public void setIsentoIPI(boolean indicador) {
    _isencaoIPI = indicador;
  }
  
  public boolean isIsentoIPI() {
    return _isencaoIPI;
  }
  
  public void setIsentoICMS(boolean indicador) {
    _isencaoICMS = indicador;
  }
  
  public boolean isIsentoICMS() {
    return _isencaoICMS;
  }
  
  public void setIsentoPIS(boolean indicador) {
    _isencaoPIS = indicador;
  }
  
  public boolean isIsentoPIS() {
    return _isencaoPIS;
  }
  
  public void setIsentoCOFINS(boolean indicador) {
    _isencaoCOFINS = indicador;
  }
  
  public boolean isIsentoCOFINS() {
    return _isencaoCOFINS;
  }
  
  public void setDiferimentoICMS(boolean indicador) {
    _diferimentoICMS = indicador;
  }
  
  public boolean isDiferimentoICMS() {
    return _diferimentoICMS;
  }
  
  public void setInfoAdicional(String texto) {
    _infoAdicional = texto;
  }
  
  public String getInfoAdicional() {
    return _infoAdicional;
  }
	
  public void setInfoFinanceiro(String texto) {
    _infoFinanceiro = texto;
  }
  
  public String getInfoFinanceiro() {
    return _infoFinanceiro;
  }

  public void setExibirInfoFinanceiro(boolean indicador) {
    _exibirInfoFinanceiro = indicador;
  }
  
  public boolean isExibirInfoFinanceiro() {
    return _exibirInfoFinanceiro;
  }
  
  /**
   * Called only from the constructor.
   */
  private void configurar() {
    setTipo(1);
  }

  @Override
  protected boolean verificarConsistencias() {
    // Starts from the inherited result. If that result fails, its message and focus stay and the
    // rural rule is skipped.
    boolean ok = super.verificarConsistencias();

    // Verificar a inscrição estadual do produtor rural.
    if (ok) {
      // A null or empty IE fails only for rural producers, and whitespace alone passes. The focus
      // literal matches Campos.IE_RURAL.
      if (isProdutorRural() && (getIERural() == null || getIERural().isEmpty())) {
        ok = false;
        setDescricaoErro("IE obrigatória para produtor rural!");
        setFocoComponente("IERural");
      }
    }

    return ok;
  }

  /**
   * Inherits the constants of Produto.Dicas and adds one tooltip per customer property.
   */
  public interface Dicas extends br.com.codigocerto.modelos.Produto.Dicas {
    public final String CONSUMIDOR_FINAL  = "Cliente é consumidor final";
    public final String PRODUTOR_RURAL = "Cliente é produtor rural";
    public final String SUFRAMA = "Cliente é da Zona Franca de Manaus";
    public final String CAPITAL_SOCIAL = "Capital social";
    public final String LIMITE_CREDITO = "Limite de crédito";
    public final String ISENCAO_IPI = "Isenção de  IPI";
    public final String ISENCAO_ICMS = "Isenção de ICMS";
    public final String ISENCAO_PIS = "Isenção de PIS";
    public final String ISENCAO_COFINS = "Isenção de COFINS";
    public final String DIFERIMENTO_ICMS = "Diferimento de ICMS";
    public final String SEGMENTO = "Segmento";
		public final String IE_RURAL = "IE para produtor rural";
    public final String EMAIL_NFE = "Endereço para enviar nota fiscal eletrônica";
    public final String INFO_ADICIONAL = "Informação adicional";
    public final String INFO_FINANCEIRO = "Informação financeiro";
    public final String EXIBIR_INFO_FINANCEIRO = "Exibir informação do financeiro";
    public final String VENDEDOR = "Vendedor";
  }

  /**
   * Inherits the field keys of Terceiro.Campos and adds one key per customer property.
   */
  public interface Campos extends br.com.codigocerto.modelos.Terceiro.Campos {
    public final String CONSUMIDOR_FINAL = "ConsumidorFinal";
    public final String PRODUTOR_RURAL = "ProdutorRural";
    public final String SUFRAMA = "Suframa";
    public final String CAPITAL_SOCIAL = "CapitalSocial";
    public final String LIMITE_CREDITO = "LimiteCredito";
    public final String ISENCAO_IPI = "IsencaoIPI";
    public final String ISENCAO_ICMS = "IsencaoICMS";
    public final String ISENCAO_PIS = "IsencaoPIS";
    public final String ISENCAO_COFINS = "IsencaoCOFINS";
    public final String DIFERIMENTO_ICMS = "DiferimentoICMS";
    public final String SEGMENTO = "Segmento";
		public final String IE_RURAL = "IERural";
    public final String EMAIL_NFE = "EmailNFe";
    public final String INFO_ADICIONAL = "InfoAdicional";
    public final String INFO_FINANCEIRO = "InfoFinanceiro";
    public final String EXIBIR_INFO_FINANCEIRO = "ExibirInfoFinanceiro";
    public final String VENDEDOR = "Vendedor";
  }
}
