/*
 * Splits a base network into variable-size subnets, one per requested host count.
 * calcularSubredesVLSM converts the four decimal octets to a bit string. calcularVLSM then clears
 * the host bits, sorts the counts, and for each count picks the shortest fitting prefix, builds
 * the subnet's five addresses and moves to the next free block. The results are converted to
 * dotted decimal and stored on the shared Proyecto, and calculoExitoso can check beforehand
 * whether the blocks fit in the base network.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CalculadorVLSM extends Calculador implements IModelo.VLSMModelo {

    private IPresentador.ResultadosVLSMPresenter vlsmPresentador;
    private Proyecto proyecto;
    private Integer[] hostRequeridos;
    private Integer[] hostAsignados;

    public CalculadorVLSM(IPresentador.ResultadosVLSMPresenter vlsmPresentador,
                          Proyecto proyecto) {
        this.vlsmPresentador = vlsmPresentador;
        this.proyecto = proyecto;
    }

    public void calcularVLSM(StringBuilder direccionBase,
                             int prefijoMascaraBase,
                             Integer[] hostRequeridos) {

        int prefijoMascaraDeSubred;
        StringBuilder direccionCalculada;

        direccionCalculada = corregirRedConPrefijo(direccionBase,prefijoMascaraBase);
        // This sorts the caller's array in place, largest first. Descending sizes keep every
        // subnet start aligned to its own block, since each block size is a multiple of every
        // smaller one.
        Arrays.sort(hostRequeridos, Collections.reverseOrder());

        // Las subredes se asignan de mayor a menor numero de hosts
        for (int i = 0; i < hostRequeridos.length; i++) {
            prefijoMascaraDeSubred = calcularLaMascaraDeSubred(hostRequeridos[i]);
            subredes.add(crearSubred(
                    direccionCalculada,prefijoMascaraDeSubred,hostRequeridos[i]));
            direccionCalculada = calcularSiguienteDireccionDeRed(
                    direccionCalculada,prefijoMascaraBase,prefijoMascaraDeSubred);
        }
    }

    private Subred crearSubred(StringBuilder direccionBase,
                               int prefijoMascaraDeSubred,
                               int hostRequeridos) {

        List<StringBuilder> direccionesIP;
        StringBuilder auxDireccionCalculada;
        Subred subredCreada;

        direccionesIP = new ArrayList<>();

        // Same address order as in subnetting (network, first host, last host, broadcast, mask),
        // but here the mask comes from this subnet's own prefix.
        direccionesIP.add(direccionBase);

        auxDireccionCalculada = calcularPrimerHost(direccionBase);
        direccionesIP.add(auxDireccionCalculada);

        auxDireccionCalculada = calcularUltimoHost(direccionBase,prefijoMascaraDeSubred);
        direccionesIP.add(auxDireccionCalculada);

        auxDireccionCalculada = calcularBroadcast(direccionBase,prefijoMascaraDeSubred);
        direccionesIP.add(auxDireccionCalculada);

        auxDireccionCalculada = new StringBuilder(
                FormateadorSubredes.convertirPrefijoADireccionBinario(prefijoMascaraDeSubred));
        direccionesIP.add(auxDireccionCalculada);

        subredCreada = new Subred(direccionesIP);
        subredCreada.setHostRequeridos(hostRequeridos);
        // The assigned count is the usable size of the same block calcularLaMascaraDeSubred chose
        // for this request.
        int hostAsignados = calcularHostAsignados(hostRequeridos);
        subredCreada.setHostAsignados(hostAsignados);

        return subredCreada;
    }

    /**
     * Compares the blocks that the subredes get (assigned hosts plus two each) with the size of the
     * base block. Example: /24 gives 256, and hosts 100 and 50 need 128 + 64, so the result is true.
     */
    private boolean validarBitsParaHosts(int prefijoMascaraBase, Integer[] hostPorSubred) {

        boolean hostSuficientes = false;
        int hostPosibles = (int) Math.pow(2,32 - prefijoMascaraBase);
        int hostParaRedYBroadcast = hostPorSubred.length * 2;
        int hostTotalesAsignados = 0;

        for (Integer subred : hostPorSubred) {
            hostTotalesAsignados += calcularHostAsignados(subred);
        }

        if (hostTotalesAsignados + hostParaRedYBroadcast <= hostPosibles) {
            hostSuficientes = true;
        }

        return hostSuficientes;
    }

    private int calcularLaMascaraDeSubred(int totalDeHosts) {

        int hostDisponibles;
        int bitRecorrido = 0;

        while (true) {
            // Finds the fewest host bits b with 2^b - 2 at least the request and returns 32 - b.
            // For 100 hosts b is 7 (126 usable), giving prefix 25, and for 0 hosts b is 1, giving
            // prefix 31.
            hostDisponibles = ((int) Math.pow(2,bitRecorrido)) - 2;

            if(hostDisponibles >= totalDeHosts) {
                break;
            }

            bitRecorrido++;
        }

        return 32 - bitRecorrido;
    }

    private int calcularHostAsignados(int hostRequeridos) {

        int hostAsignado = 0;

        // Same search as calcularLaMascaraDeSubred, but it returns the usable count: 100 gives 126
        // and 50 gives 62.
        for (int j = 0; j < 33; j++) {
            hostAsignado = ((int) Math.pow(2,j)) - 2;
            if (hostAsignado >= hostRequeridos) {
                break;
            }
        }

        return hostAsignado;
    }

    @Override
    public Proyecto calcularSubredesVLSM(Integer[] direccionIP,
                                         int prefijoDeRed,
                                         Integer[] hostRequeridos) {

        String direccionBinaria;
        StringBuilder direccionBinariaBuilder;

        direccionBinaria = FormateadorSubredes.decimalABinarioDireccionCompleta(direccionIP);
        direccionBinariaBuilder = new StringBuilder(direccionBinaria);

        calcularVLSM(direccionBinariaBuilder,prefijoDeRed,hostRequeridos);
        proyecto.setSubredes(FormateadorSubredes.formatearSubredesBinarioADecimal(subredes));

        return proyecto;
    }

    /**
     * Reads no instance state, so it can run before calcularSubredesVLSM without changing its
     * results.
     */
    @Override
    public boolean calculoExitoso(int prefijoDeRed, Integer[] listaDeHost) {
        boolean validador;

        validador = this.validarBitsParaHosts(prefijoDeRed,listaDeHost);

        return validador;
    }
}
