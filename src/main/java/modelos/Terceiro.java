/*
 * Extends the library third-party model with a list of bank accounts and its own validation.
 * verificarConsistencias checks the name first and then the inherited addresses, phones, emails
 * and contacts in that order. It stops at the first failure and copies that item's own error text.
 * The account methods read and change the list created in configurar.
 */
package modelos;

import br.com.codigocerto.conversores.Verificar;
import br.com.codigocerto.modelos.Contato;
import br.com.codigocerto.modelos.Email;
import br.com.codigocerto.modelos.Endereco;
import br.com.codigocerto.modelos.Telefone;
import br.com.codigocerto.modelos.financeiro.ContaBancaria;

import java.util.ArrayList;

public class Terceiro extends br.com.codigocerto.modelos.Terceiro {



    /**
     * Created by configurar during construction; every account method relies on it being non-null.
     */
    private ArrayList<ContaBancaria> _listaContas;

    public Terceiro() {
        super();
        // Runs after super() so the account list exists before any account method is called on the
        // new object.
        configurar();
    }

    public int getNumeroContasBancarias() {
        return _listaContas.size();
    }

    public void adicionaContaBancaria(ContaBancaria conta) {
        if (conta != null)
            _listaContas.add(conta);
    }

    /**
     * Removing shifts later accounts down one index; an index at or past the size is ignored.
     */
    public void eliminaContaBancaria(int numero) {
        if (numero < _listaContas.size())
            _listaContas.remove(numero);
    }

    public void eliminaContaBancaria() {
        _listaContas.clear();
    }

    /**
     * Replaces in place and keeps the list order; a null account or an index at or past the size
     * leaves the list unchanged.
     */
    public void alteraContaBancaria(int numero, ContaBancaria conta) {
        if (numero < _listaContas.size() && conta != null)
            _listaContas.set(numero, conta);
    }

    public ContaBancaria getContaBancaria(int numero) {
        return _listaContas.get(numero);
    }

    @Override
    protected boolean verificarConsistencias() {
        boolean ok = true;
        if (Verificar.isNuloOuVazio(super.getNome())) {
            ok = false;
            setDescricaoErro("Nome não informado!");
            setFocoComponente("Nome");
        }
        // Each group runs only while ok is still true, and each loop also stops at the first
        // invalid item, so the error text always belongs to the first problem found.
        if (ok) {
            int num = super.getNumeroEnderecos();
            for (int i = 0; i < num && ok; i++) {
                Endereco item = super.getEndereco(i);
                ok = item.getDadosConsistentes();
                if (ok == false) {
                    setDescricaoErro(item.getDescricaoErro());
                    // Focus goes to the name field for every sub-item failure, not to the item
                    // that failed.
                    setFocoComponente("Nome");
                }
            }
        }
        if (ok) {
            int num = super.getNumeroFones();
            for (int i = 0; i < num && ok; i++) {
                Telefone item = super.getFone(i);
                ok = item.getDadosConsistentes();
                if (ok == false) {
                    setDescricaoErro(item.getDescricaoErro());
                    setFocoComponente("Nome");
                }
            }
        }
        if (ok) {
            int num = super.getNumeroEmails();
            for (int i = 0; i < num && ok; i++) {
                Email item = super.getEmail(i);
                ok = item.getDadosConsistentes();
                if (ok == false) {
                    setDescricaoErro(item.getDescricaoErro());
                    setFocoComponente("Nome");
                }
            }
        }
        if (ok) {
            int num = super.getNumeroContatos();
            for (int i = 0; i < num && ok; i++) {
                Contato item = super.getContato(i);
                ok = item.getDadosConsistentes();
                if (ok == false) {
                    setDescricaoErro(item.getDescricaoErro());
                    setFocoComponente("Nome");
                }
            }
        }
        return ok;
    }

    private void configurar() {
        _listaContas = new ArrayList<ContaBancaria>();
    }
}
