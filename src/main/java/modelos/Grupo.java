/*
 * Named group whose only data is its name; setNome ignores null, and validation fails with an
 * error and focus on the name field when Verificar.isNuloOuVazio reports the name as null or
 * empty.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Modelo;

public class Grupo extends Modelo 
{
	private String _nome;	         // nome do Grupo

	// Colocar aqui dentro os nomes que aparecerão no relatório.

   public interface Dicas
   {
           public static final String ID = "Código";
           public static final String NOME = "Descrição do grupo";
   }

   public interface Campos
   {
           public static final String ID = "Id";
           public static final String NOME = "Nome";
   }

   public Grupo()
   {
   }

   public void setNome(String nome)
   {
          // Null keeps the previous name, but an empty string is stored and then rejected by
          // validation.
          if (nome!=null)
                _nome = nome;
   }

   public String getNome()
   {
          return _nome;
   }

   protected boolean verificarConsistencias()
   {
       boolean ok = true;

       if (Verificar.isNuloOuVazio(this._nome))
       {
           ok = false;
           this.setDescricaoErro("Nome do grupo não informado!");
           this.setFocoComponente(Grupo.Campos.NOME);
       }

       return ok;
   }


}
