/*
 * Holds one stage of an envazamento: its date, time, stock location, INI or FIM type and an
 * ordered list of items. It validates the stage and then each of its items. Items are added, read
 * and removed by their position in the list.
 */
package modelos.estoque;

import br.com.codigocerto.modelos.ModeloMovimento;

import java.util.ArrayList;
import java.util.Date;

import modelos.Almoxarifado;

/**
 * Modelo EnvazamentoEtapa.
 *
 */
public class EnvazamentoEtapa extends ModeloMovimento {

    private Date _data;
    private String _hora;
    private Almoxarifado _almoxarifado;
    private Etapa _tipo;

    /**
     * Created empty in the constructor, so it is never null; Envazamento.totalizar reads it by
     * index.
     */
    private ArrayList<EnvazamentoItem> _itens;

    public enum Etapa {

        INI,

        FIM
    };

    public interface Dicas {

        String ID = "Código";
        String DATA = "Data";
        String HORA = "Hora";
        String TIPO = "Tipo";
        String ALMOXARIFADO = "Centro de onde será movimentado o produto";
    }

    public interface Campos {

        String ID = "Id";
        String DATA = "Data";
        String HORA = "Hora";
        String TIPO = "Tipo";
        String ALMOXARIFADO = "Almoxarifado";
    }

    public EnvazamentoEtapa() {

        configurar();
    }

    public void setData(Date data) {

        _data = data;
    }

    public Date getData() {

        return (_data);
    }

    public void setTipo(Etapa tipo) {

        _tipo = tipo;
    }

    public Etapa getTipo() {

        return (_tipo);
    }

    public void setHora(String hora) {

        _hora = hora;
    }

    public String getHora() {

        return (_hora);
    }

    public void setAlmoxarifado(Almoxarifado almoxarifado) {

        _almoxarifado = almoxarifado;
    }

    public Almoxarifado getAlmoxarifado() {

        return (_almoxarifado);
    }

    /**
     * Null items are ignored, so the list holds only non-null entries.
     */
    public void adicionaItem(EnvazamentoItem item) {

        if (item != null) {
            _itens.add(item);
        }
    }

    public int getNumeroItens() {

        return (_itens.size());
    }

    /**
     * An index at or past the end is ignored; after a removal, later items shift down by one
     * position.
     */
    public void eliminaItem(int numero) {

        if (numero < _itens.size()) {
            _itens.remove(numero);
        }
    }

    public void eliminaItens() {

        _itens.clear();
    }

    /**
     * The index must lie in 0..getNumeroItens()-1, otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public EnvazamentoItem getItem(int numero) {

        return (_itens.get(numero));
    }

    @Override
    protected boolean verificarConsistencias() {

        boolean ok = true;

        // Date, location and a non-empty item list are checked in that order; the empty-list check
        // sets no focus.
        if (_data == null) {
            ok = false;
            setDescricaoErro("Data não informada!");
            setFocoComponente("Data");
        }
        if (ok && _almoxarifado == null) {
            ok = false;
            setDescricaoErro("Origem/Destino não informado!");
            setFocoComponente("Almoxarifado");
        }
        if (ok && _itens.size() == 0) {
            ok = false;
            setDescricaoErro("Itens não informados!");
        }
        // The do-while can read index 0 because an empty list already failed above; it stops at
        // the first inconsistent item and copies that item's message.
        if (ok) {
            int i = 0;
            do {
                if (_itens.get(i).getDadosConsistentes() == false) {
                    ok = false;
                    setDescricaoErro(_itens.get(i).getDescricaoErro());
                }
                i++;
            } while (ok && i < _itens.size());
        }

        return ok;
    }

    private void configurar() {

        _itens = new ArrayList<>();
    }
}
