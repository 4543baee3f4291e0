/*
 * Shared helpers for the subnet calculators, working on IPv4 addresses held as 32-character
 * strings of '0' and '1', index 0 being the most significant bit. Each helper copies its input
 * before editing, so the caller's builder is unchanged. Subclasses append their results to the
 * protected subredes list, and the two public methods turn decimal octets or a prefix into dotted
 * text.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import java.util.ArrayList;
import java.util.List;

public class Calculador implements IModelo.CalculadorModelo {

    /**
     * Result list filled by subclasses; getSubredes returns this live list rather than a copy.
     */
    protected List<Subred> subredes;

    public Calculador() {
        this.subredes = new ArrayList<>();
    }

    public List<Subred> getSubredes() {
        return subredes;
    }

    public void setSubredes(List<Subred> subredes) {
        this.subredes = subredes;
    }

    protected StringBuilder calcularPrimerHost(StringBuilder direccionBase) {
        StringBuilder direccionCalculada;
        direccionCalculada = new StringBuilder(direccionBase.toString());

        direccionCalculada.setCharAt(31, '1');

        return direccionCalculada;
    }

    protected StringBuilder calcularUltimoHost(StringBuilder direccionBase, int prefijoDeRed) {
        StringBuilder direccionCalculada;
        direccionCalculada = new StringBuilder(direccionBase.toString());
        for (int i = prefijoDeRed; i < direccionCalculada.length(); i++) {
            if (i >= prefijoDeRed) {
                direccionCalculada.setCharAt(i, '1');
            }
            if (i == 31) {
                direccionCalculada.setCharAt(i, '0');
            }
        }

        return direccionCalculada;
    }

    protected StringBuilder calcularBroadcast(StringBuilder direccionBase, int prefijoDeRed) {
        StringBuilder direccionCalculada;
        direccionCalculada = new StringBuilder(direccionBase.toString());
        // The same network with prefix 26 gets bits 111111, so 192.168.1.63.
        for (int i = prefijoDeRed; i < direccionCalculada.length(); i++) {
            if (i >= prefijoDeRed) {
                direccionCalculada.setCharAt(i, '1');
            }
        }

        return direccionCalculada;
    }

    protected StringBuilder calcularSiguienteDireccionDeRed(
                                                            StringBuilder direccionBase,
                                                            int prefijoDeMascaraBase,
                                                            int prefijoParaSubredes) {

        StringBuilder direccionCalculada;
        direccionCalculada = new StringBuilder(direccionBase.toString());

        String subnet;
        subnet = direccionCalculada.substring(prefijoDeMascaraBase,prefijoParaSubredes);

        int numeroDeSubred;
        numeroDeSubred = FormateadorSubredes.binarioADecimal(subnet);
        numeroDeSubred = numeroDeSubred + 1;

        subnet = FormateadorSubredes.decimalABinario(numeroDeSubred,subnet.length());

        direccionCalculada.replace(prefijoDeMascaraBase,prefijoParaSubredes,subnet);

        return direccionCalculada;
    }

    protected static StringBuilder corregirRedConPrefijo(StringBuilder direccionBase, int prefijoDeRed) {

        StringBuilder direccionCorregida;
        direccionCorregida = new StringBuilder(direccionBase.toString());

        for (int i = prefijoDeRed; i < direccionCorregida.length(); i++) {
            if (i >= prefijoDeRed) {
                direccionCorregida.setCharAt(i, '0');
            }
        }

        return direccionCorregida;
    }

    @Override
    public String obtenerMascaraBase(int prefijo) {

        Integer[] mascaraDecimal = FormateadorSubredes.convertirPrefijoADireccionDecimal(prefijo);
        String mascara = FormateadorSubredes.formatoIP(mascaraDecimal);

        return mascara;
    }

    @Override
    public String obtenerDireccionIPBase(Integer[] direccion) {
        String direccionIP = FormateadorSubredes.formatoIP(direccion);
        return direccionIP;
    }
}
