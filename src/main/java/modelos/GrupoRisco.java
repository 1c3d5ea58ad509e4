/*
 * Risk group holding a name and the name of a transport form, where the minimum form-name length
 * is the length of MENOR_NOME_FICHA, five characters. Validation checks the name and the form name
 * independently, so both can fail in one call. getFicha does not return the stored text as is: it
 * capitalizes the first letter and lowercases the rest, or returns null when the stored name is
 * null or too short.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

public class GrupoRisco extends Modelo
{
	private String _nome;	                  // nome do Grupo de Risco
        private String _ficha;        // nome da ficha de transporte relativa ao grupo
        /**
         * Only this string's length is used, as the minimum accepted length of a form name.
         */
        private final String MENOR_NOME_FICHA = "verde"; // menor nome de ficha aceito


	// Colocar aqui dentro os nomes que aparecerão no relatório.

    public interface Dicas
    {
        public static final String ID = "Código";
        public static final String NOME = "Descrição do grupo de risco";
        public static final String FICHA = "Nome da ficha de transporte";
    }

    public interface Campos
    {
        public static final String ID   = "Id";
        public static final String NOME = "Nome";
        public static final String FICHA = "Ficha";
    }

    public GrupoRisco()
    {
    }

    public void setNome(String nome)
    {
        if (nome!=null)
              _nome = nome;
    }

    public String getNome()
    {
        return _nome;
    }

    public void setFicha(String nome)
    {
        _ficha = nome;
    }

    public String getFicha()
    {
        return nomeFormatado(_ficha);
    }

    protected boolean verificarConsistencias()
    {
        boolean ok = true;

        if (Verificar.isNuloOuVazio(this._nome))
        {
            ok = false;
            this.setDescricaoErro("Nome do grupo não informado!");
            this.setFocoComponente(GrupoRisco.Campos.NOME);
        }
        // This check runs even when the name check failed, so with both fields wrong the form-name
        // message and focus replace the name's; the length call is reached only when isNuloOuVazio
        // returned false, and the message reads "Nome precisa ter 5 letras ou mais!".
        if (Verificar.isNuloOuVazio(this._ficha)||(this._ficha.length()<MENOR_NOME_FICHA.length()))
        {
            ok = false;
            this.setDescricaoErro("Nome precisa ter "+MENOR_NOME_FICHA.length()+" letras ou mais!");
            this.setFocoComponente(GrupoRisco.Campos.FICHA);
        }
        return ok;
    }

    // primeira letra maiúscula e o resto minúsculo
    private String nomeFormatado(String nome)
    {
        StringBuilder nomeFormatado = new StringBuilder("");
        String nomeFinal = null;
        // Example: "aMARELO" becomes "Amarelo", while a four-letter name or null gives null.
        if ((nome!=null) && (nome.length() >= MENOR_NOME_FICHA.length()))
        {
          nomeFormatado.append(nome.substring(0, 1).toUpperCase());
          nomeFormatado.append(nome.substring(1).toLowerCase());
          nomeFinal = nomeFormatado.toString();
        }
        return nomeFinal;
    }

}
