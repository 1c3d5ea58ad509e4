/*
 * History entry tied to a Terceiro and a Usuario, with a date, a separate hour string, a Tipo and
 * free text. The three-argument constructor builds a Sistema entry stamped with the current
 * moment, taking the hour text from DataHora. Other entries are assembled through setters, with
 * setData setting date and hour together. Validation requires terceiro, data, usuario, texto and
 * tipo in that order, stops at the first missing one and, unlike the other models, sets no field
 * focus.
 */
package modelos;

import br.com.codigocerto.conversores.DataHora;
import br.com.codigocerto.modelos.ModeloMovimento;
import br.com.codigocerto.modelos.Usuario;

import java.util.Date;

public class Historico extends ModeloMovimento 
{
	public interface Dicas
    {
        public static final String ID = "Código";
        public static final String TERCEIRO = "Terceiro";
        public static final String USUARIO = "Usuário";
        public static final String DATA = "Data";
        public static final String HORA = "Hora";
        public static final String TIPO = "Tipo";
        public static final String TEXTO = "Texto";
    }

    public interface Campos
    {
        public static final String ID = "Id";
        public static final String TERCEIRO = "Terceiro";
        public static final String USUARIO = "Usuario";
        public static final String DATA = "Data";
        public static final String HORA = "Hora";
        public static final String TIPO = "Tipo";
        public static final String TEXTO = "Texto";
    }
	// Atributos
	private br.com.codigocerto.modelos.Terceiro _terceiro;
	private Usuario  _usuario;
	/**
	 * The date and the hour are kept apart; the hour is text that is not derived from this Date.
	 */
	private Date     _data;
	private String   _hora;
	private Tipo     _tipo;    // Tipo de histórico: Sistema, Financeiro, Venda ou Livre.
	private String   _texto;

	public enum Tipo { Sistema, Financeiro, Venda, Livre };
	
	public Historico()
	{
	}
	
	/// Acrescenta um histórico de sistema.
	public Historico(br.com.codigocerto.modelos.Terceiro terceiro, String texto, Usuario usuario)
	{
		// DataHora is set to the current time only to produce the hour text; _data below comes
		// from a separate new Date() call.
		DataHora data = new DataHora();
                data.setData(new Date());
		
		this._terceiro = terceiro;
		this._usuario = usuario;
		this._data = new Date();
		this._hora = data.getHora();
		// Entries built by this constructor are always of type Sistema.
		this._tipo = Tipo.Sistema;
		this._texto = texto;
	}
	
	public Date getData()
	{
		return this._data;
	}

	public String getHora()
	{
		return this._hora;
	}

	/**
	 * Both values are stored as given, with no check that the hour matches the date.
	 */
	public void setData(Date data, String hora)
	{
		this._data = data;
		this._hora = hora;
	}
	
	public br.com.codigocerto.modelos.Terceiro getTerceiro()
	{
		return this._terceiro;
	}
	
	public void setTerceiro(br.com.codigocerto.modelos.Terceiro terceiro)
	{
		this._terceiro = terceiro;
	}
	
	public String getTexto()
	{
		return this._texto;
	}

	public void setTexto(String texto)
	{
		this._texto = texto;
	}
	
	public Tipo getTipo()
	{
		return this._tipo;
	}

	public void setTipo(Tipo tipo)
	{
		this._tipo = tipo;
	}
	
	public Usuario getUsuario()
	{
		return this._usuario;
	}

	public void setUsuario(Usuario usuario)
	{
		this._usuario = usuario;
	}
	
	protected boolean verificarConsistencias()
    {
        boolean ok = true;

        // A failed check records only the error text, with no focused field.
        if (this._terceiro == null)
        {
           ok = false;
           this.setDescricaoErro("Terceiro não informado!");
        }
        
        // Each brace-less if is guarded by ok, so only the first missing field's message is kept.
        if (ok)
        if (this._data == null)
        {
           ok = false;
           this.setDescricaoErro("Data não informada!");
        }

        if (ok)
        if (this._usuario == null)
        {
           ok = false;
           this.setDescricaoErro("Usuário não informado!");
        }
        
        if (ok)
        if (this._texto == null)
        {
           ok = false;
           this.setDescricaoErro("Texto não informado!");
        }
        
        if (ok)
        if (this._tipo == null)
        {
           ok = false;
           this.setDescricaoErro("Tipo não informado!");
        }

        return ok;
    }
}
