/*
 * Splits a base network into a requested number of equal-size subnets. calcularSubredesSubnetting
 * turns the four decimal octets into a bit string, and calcularSubredes clears the host bits,
 * picks the subnet prefix and walks the subnets one block apart. Each subnet's five addresses are
 * then converted back to dotted decimal and stored on the shared Proyecto. Results append to the
 * inherited list, which is not cleared between calls.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;

import java.util.ArrayList;
import java.util.List;

public class CalculadorSubnetting extends Calculador implements IModelo.SubnettingModelo {

    private Proyecto proyecto;
    private IPresentador.ResultadosSubnettingPresenter subnettingPresenter;

    public CalculadorSubnetting(IPresentador.ResultadosSubnettingPresenter subnettingPresenter,
                                Proyecto proyecto) {
        this.subnettingPresenter = subnettingPresenter;
        this.proyecto = proyecto;
    }

    public void calcularSubredes (StringBuilder direccionBase,
                                  int prefijoDeMascara,
                                  int totalDeSubredes) {

        int bitsParaSubredes;
        int prefijoParaSubredes;
        StringBuilder direccionALlenar;
        StringBuilder mascaraParaSubredes;
        StringBuilder direccionCalculada = null;
        int hostAsignados;

        // Example: 5 subnets need 3 bits, because 2^2 = 4 is too few and 2^3 = 8 suffices, so base
        // /24 becomes /27 with 2^5 - 2 = 30 hosts each. Only totalDeSubredes subnets are created,
        // not all 8, and zero creates none.
        bitsParaSubredes = calcularBitsParaSubred(totalDeSubredes);
        prefijoParaSubredes = bitsParaSubredes + prefijoDeMascara;
        direccionALlenar = corregirRedConPrefijo(direccionBase,prefijoDeMascara);
        mascaraParaSubredes = new StringBuilder(
                FormateadorSubredes.convertirPrefijoADireccionBinario(prefijoParaSubredes));
        hostAsignados = calcularHostAsignados(prefijoParaSubredes);

        for (int i = 0; i < totalDeSubredes; i++) {
            // The first subnet starts at the base network and each later one is derived from the
            // previous. A new builder is returned each time, so an address already stored in a
            // subred is not altered.
            if (i == 0) {
                direccionCalculada = direccionALlenar;
            } else {
                direccionCalculada = calcularSiguienteDireccionDeRed(direccionCalculada,
                        prefijoDeMascara, prefijoParaSubredes);
            }

            // The same mask builder goes into every subred until formatting replaces each list
            // with new builders.
            subredes.add(crearSubred(direccionCalculada, mascaraParaSubredes,
                    prefijoParaSubredes, hostAsignados));
        }
    }

    private Subred crearSubred(StringBuilder direccionBase,
                               StringBuilder mascaraDeSubred,
                               int prefijoParaSubredes,
                               int hostAsignados) {

        List<StringBuilder> direccionesIP;
        StringBuilder auxDireccionCalculada;
        Subred subredCreada;

        direccionesIP = new ArrayList<>();

        // List order is network, first host, last host, broadcast, mask, and BDModelo reads the
        // saved values by these positions.
        direccionesIP.add(direccionBase);

        auxDireccionCalculada = calcularPrimerHost(direccionBase);
        direccionesIP.add(auxDireccionCalculada);

        auxDireccionCalculada = calcularUltimoHost(direccionBase,prefijoParaSubredes);
        direccionesIP.add(auxDireccionCalculada);

        auxDireccionCalculada = calcularBroadcast(direccionBase,prefijoParaSubredes);
        direccionesIP.add(auxDireccionCalculada);

        direccionesIP.add(mascaraDeSubred);

        subredCreada = new Subred(direccionesIP);
        subredCreada.setHostAsignados(hostAsignados);

        return subredCreada;
    }

    /**
     * Returns the smallest n with 2^n at least totalDeSubredes, so 1 or fewer gives 0 and keeps
     * the base prefix.
     */
    private int calcularBitsParaSubred(int totalDeSubredes) {

        int bitRecorrido = 0;
        int subredesDisponibles;

        while (true) {
            subredesDisponibles = (int) Math.pow(2,bitRecorrido);

            if (totalDeSubredes <= subredesDisponibles) {
                break;
            }

            bitRecorrido++;
        }

        return bitRecorrido;
    }

    private int calcularHostAsignados(int prefijoDeRed) {

        int hostAsignados;

        hostAsignados = (int) Math.pow(2,32 - prefijoDeRed);
        hostAsignados = hostAsignados - 2;

        return hostAsignados;

    }

    @Override
    public int subredesPosibles(int prefijoDeRed, int numeroDeSubredes) {

        int subredesPosibles;

        // Counts the subnets available when all but two host bits are borrowed: /24 gives 2^(32 -
        // 24 - 2) = 64.
        subredesPosibles = (int) Math.pow(2, 32 - prefijoDeRed - 2);

        return subredesPosibles;
    }

    @Override
    public Proyecto calcularSubredesSubnetting(Integer[] direccionIP,
                                               int prefijoDeRed,
                                               int subredes) {

        String direccionIpString;
        StringBuilder direccionIPStringBuilder;

        direccionIpString = FormateadorSubredes.decimalABinarioDireccionCompleta(direccionIP);
        direccionIPStringBuilder = new StringBuilder(direccionIpString);

        calcularSubredes(direccionIPStringBuilder, prefijoDeRed, subredes);
        proyecto.setSubredes(FormateadorSubredes.formatearSubredesBinarioADecimal(this.subredes));

        return proyecto;
    }
}
