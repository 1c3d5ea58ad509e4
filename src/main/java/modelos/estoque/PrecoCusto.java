package modelos.estoque;

import br.com.codigocerto.modelos.GrupoTributario;
import br.com.codigocerto.modelos.NotaFiscalRecebida;
import br.com.codigocerto.modelos.OperacaoFiscal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import modelos.NotaFiscalRecebidaProduto;
import modelos.Produto;

/**
 * Representa o preco de custo de um produto.
 */
public class PrecoCusto extends br.com.codigocerto.modelos.estoque.PrecoCusto {

    /**
     * Fraction used by both branches of incluirFreteIncluso, e.g. a frete of 100 gives 9.2500 in
     * taxes inside the state.
     */
    private final BigDecimal ALIQUOTA_COFINS = new BigDecimal("0.0925");

    private BigDecimal _valorFrete;
    /**
     * Default true. Out of state, the FE margin is used when it is set and non-zero.
     */
    private boolean _dentroEstado = true;

    /**
     * Cria o preco de custo de um produto.
     */
    public PrecoCusto() {
    }

    /**
     * Cria o preco de custo associado a nota.
     * @param nota nota de recebimento.
     * @param item item da nota de recebimento que corresponde a este produto
     */
    public PrecoCusto(NotaFiscalRecebida nota, NotaFiscalRecebidaProduto item) {
        super(nota, item);
    }

    /**
     * Cria o preco de custo de um produto em uma data.
     * @param data data do calculo.
     * @param produto produto em questao.
     */
    public PrecoCusto(Date data, Produto produto) {
        super(data, produto);
    }

    /**
     * Define se o custo sera de dentro do estado.
     * @param indicador true se for dentro do estado.
     */
    public void setDentroEstado(boolean indicador) {
        _dentroEstado = indicador;
    }

    /**
     * Calcula o preco de custo do produto baseado no valor de compra e quantidade.
     * @param valor valor total pago pelo item.
     * @param quantidade quantidade no item de compra.
     * @param icms base de calculo.
     * @return preco de custo unitario do produto, sem considerar o frete.
     */
    public BigDecimal calcularPrecoCusto(BigDecimal valor, BigDecimal quantidade, BigDecimal icms) {

        int CASAS_DECIMAIS_COFINS = 4;
        int CASAS_DECIMAIS_CUSTO = 4;

        // preco becomes the cost without frete and precoFinal the cost with frete. Both are
        // divided by quantidade at the end and stored through setCusto.
        BigDecimal preco = new BigDecimal(0);

        BigDecimal precoFinal = new BigDecimal(0);

        preco = preco.add(valor);

        System.out.println("Preco total: " + preco);

        // COFINS
        BigDecimal valorCofins = BigDecimal.ZERO;

        precoFinal = precoFinal.add(preco);

        if (getGrupoTributario() != null) {

            GrupoTributario grupoTrib = getGrupoTributario();

            /*
             * Soma o ST
             */
            if (grupoTrib.getIcmsBaseCalculoST() != null) {

                System.out.println("Calculando ST");

                BigDecimal baseST = grupoTrib.getIcmsBaseCalculoST();

                // Dividing by 100 always terminates, so the unscaled divide cannot throw.
                // Percentages are expected as 0 to 100, e.g. 100 becomes 1.00.
                if (baseST.compareTo(BigDecimal.ZERO) > 0) {

                    baseST = baseST.divide(BigDecimal.valueOf(100));

                    // Worked example: valor 1000 and base 100 give 1000.0000. An IPI of 10% adds
                    // 100, giving 1100.0000.
                    BigDecimal precoCompraST = valor.multiply(baseST).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                    if (grupoTrib.getIpiAliquota() != null) {

                        precoCompraST = precoCompraST.add(valor.multiply(grupoTrib.getIpiAliquota().divide(BigDecimal.valueOf(100)))).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);
                    }

                    System.out.println("Preco compra ST " + precoCompraST);

                    if (grupoTrib.getIcmsSTMargem() != null) {

                        BigDecimal margemST = BigDecimal.ZERO;

                        if (_dentroEstado) {
                            margemST = grupoTrib.getIcmsSTMargem();
                        } else {

                            // Falls back to the in-state margin when the FE margin is null or
                            // zero. That margin was already checked for null above, so margemST is
                            // never null below.
                            margemST = grupoTrib.getIcmsSTMargemFE();

                            if (margemST == null || margemST.compareTo(BigDecimal.ZERO) == 0) {
                                margemST = grupoTrib.getIcmsSTMargem();
                            }
                        }

                        if (margemST.compareTo(BigDecimal.ZERO) > 0) {

                            System.out.println("Margem ST " + margemST);

                            margemST = margemST.divide(BigDecimal.valueOf(100));

                            // A margin of 40 becomes a factor of 1.40, so 1100.0000 gives a
                            // precoST of 1540.0000.
                            margemST = BigDecimal.ONE.add(margemST);

                            BigDecimal precoST = precoCompraST.multiply(margemST).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                            System.out.println("Preco ST " + precoST);

                            if (grupoTrib.getIcmsAliquota() != null) {

                                //Alíquota Interna do Estado (aplicada sobre a base de cálculo ST), a do grupo tributário
                                BigDecimal aliquotaST = grupoTrib.getIcmsAliquota().divide(BigDecimal.valueOf(100));

                                //Calcula o valor do ICMS ST
                                BigDecimal valorST = precoST.multiply(aliquotaST).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                                System.out.println("Valor ST " + valorST);

                                //Calcula o valor do ICMS normal
                                //Alíquota Interna do Estado Destino (aplicada sobre a base de cálculo do ICMS normal)
                                BigDecimal aliqEnt = getAliquotaICMS();

                                //Base de Cálculo do Produto
                                BigDecimal valorProd = valor;

                                //Realiza tratativa de preço do produto
                                if (grupoTrib.getTributacaoIcms().getDiferimento()) {

                                    // Under deferral, the ICMS base is reduced by
                                    // getIcmsReducaoBase percent, e.g. 1000 with a 20 reduction
                                    // gives 800.0000.
                                    valorProd = valor.multiply(BigDecimal.ONE.subtract(grupoTrib.getIcmsReducaoBase().divide(BigDecimal.valueOf(100)))).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                                }

                                // getAliquotaICMS is multiplied directly, so it must be a
                                // fraction. With 0.12 and 1000, valorICMS is 120.0000.
                                BigDecimal valorICMS = valorProd.multiply(aliqEnt).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                                System.out.println("Valor ICMS " + valorICMS);
                                // With the numbers above, 261.8000 - 120.0000 = 141.8000, which is
                                // added to the purchase value.
                                BigDecimal diferenca = valorST.subtract(valorICMS);

                                System.out.println("Diferenca " + diferenca);

                                // Only when every ST step applies is the cost replaced by valor
                                // plus the difference. Otherwise it stays the plain purchase
                                // value.
                                precoFinal = BigDecimal.ZERO;

                                preco = valor.subtract(valorCofins).add(diferenca).setScale(CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

                                precoFinal = precoFinal.add(preco);

                                System.out.println("Preco final " + precoFinal);

                            }

                        }

                    }

                }

            }

        }

        // _valorFrete is set only by incluirFreteIncluso. It must be called first to count the
        // frete, and it stays set across later calls. The frete is added to precoFinal only, never
        // to preco.
        if (_valorFrete != null) {

            System.out.println("Adicionando frete: " + _valorFrete);

            precoFinal = precoFinal.add(_valorFrete);

            System.out.println("Preco com frete: " + precoFinal);

        }

        // A zero quantidade makes BigDecimal.divide throw ArithmeticException. For example,
        // 1141.8000 over 10 gives 114.1800.
        preco = preco.divide(quantidade, CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);
        precoFinal = precoFinal.divide(quantidade, CASAS_DECIMAIS_CUSTO, RoundingMode.HALF_DOWN);

        System.out.println("Quantidade: " + quantidade);
        System.out.println("Custo sem considerar frete: " + preco);
        System.out.println("Custo considerando frete: " + precoFinal);

        setCusto(preco, precoFinal, null, null);

        // retorna o preco unitario
        return (preco);

    }

    /**
     * Calcula o valor liquido do frete incluso, descontados os impostos.
     * @param valorFrete valor bruto do frete.
     * @param operacao operacao fiscal que indica se o frete e dentro do estado.
     * @param aliquotaIcms aliquota de ICMS em percentual, usada fora do estado.
     * @return valor liquido do frete.
     */
    public BigDecimal incluirFreteIncluso(BigDecimal valorFrete, OperacaoFiscal operacao, BigDecimal aliquotaIcms) {

        final BigDecimal BASE_PERCENTUAL = new BigDecimal(100);
        boolean dentroEstado = false;

        // A null operacao counts as out of state.
        if (operacao != null && operacao.getCFOP().isDentroEstado()) {
            dentroEstado = true;
        }

        if (dentroEstado) {

            System.out.println("Frete dentro do estado");

            // Inside the state only the fixed fraction is removed, e.g. 100 becomes 90.7500.
            BigDecimal impostos = valorFrete.multiply(ALIQUOTA_COFINS).setScale(4, RoundingMode.HALF_DOWN);

            System.out.println("Aliquota impostos: " + impostos);

            _valorFrete = valorFrete.subtract(impostos);

        } else {

            System.out.println("Frete fora do estado");

            // Out of state with a null aliquotaIcms, _valorFrete keeps its previous value, which
            // may be null.
            if (aliquotaIcms != null) {

                BigDecimal percentualImpostos = BASE_PERCENTUAL.subtract(aliquotaIcms);

                percentualImpostos = percentualImpostos.divide(BASE_PERCENTUAL, 4, RoundingMode.HALF_DOWN);

                // Example: an ICMS of 12 gives 0.8800 - 0.0925 = 0.7875, so a frete of 100 nets
                // 78.7500.
                percentualImpostos = percentualImpostos.subtract(ALIQUOTA_COFINS);

                System.out.println("Percentual impostos: " + percentualImpostos);

                _valorFrete = valorFrete.multiply(percentualImpostos).setScale(4, RoundingMode.HALF_DOWN);

            }

        }

        System.out.println("Valor Frete " + _valorFrete);

        return _valorFrete;

    }
}
