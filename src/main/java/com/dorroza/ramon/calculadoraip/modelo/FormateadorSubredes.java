/*
 * Static conversions between the dotted-decimal and 32-bit binary text forms of IPv4 addresses and
 * masks. The calculators build bit strings with decimalABinarioDireccionCompleta and masks with
 * convertirPrefijoADireccionBinario, then turn finished subnets back into dotted text with
 * formatearSubredesBinarioADecimal. The single-number helpers decimalABinario and binarioADecimal
 * do the work underneath.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import java.util.ArrayList;
import java.util.List;

public class FormateadorSubredes {

    public static List<Subred> formatearSubredesBinarioADecimal(List<Subred> subredesSinFormato) {

        List<StringBuilder> subredConFormato;

        // Each subred is changed in place and the same list is returned. Afterwards the
        // direcciones hold dotted text, so Calculador's bit-level helpers no longer apply to them.
        for (Subred subred : subredesSinFormato) {
            subredConFormato = formatoSubredBinariaADecimalString(subred);
            subred.setDirecciones(subredConFormato);
        }

        return subredesSinFormato;
    }

    public static List<StringBuilder> formatoSubredBinariaADecimalString(Subred subred) {

        List<StringBuilder> subredMapeada = new ArrayList<>();
        String direccionString;
        Integer[] direccionIPDecimal;

        for (StringBuilder direccionBinaria : subred.getDirecciones()) {
            direccionIPDecimal = binarioADecimalDireccionCompleta(direccionBinaria.toString());
            direccionString = formatoIP(direccionIPDecimal);
            subredMapeada.add(new StringBuilder(direccionString));
        }

        return subredMapeada;
    }

    public static String formatoIP(Integer[] direccion) {

        String direccionString = "";

        for (int i = 0; i < direccion.length; i++) {
            if (direccion.length == i + 1) {
                direccionString += direccion[i];
            } else {
                direccionString += direccion[i] + ".";
            }
        }

        return direccionString;
    }

    public static String decimalABinarioDireccionCompleta(Integer[] direccion) {

        String binario = "";

        for (int i = 0; i < direccion.length; i++) {
            // Each octet from 0 to 255 becomes exactly 8 bits, so four octets give the 32
            // characters the calculators index.
            binario += decimalABinario(direccion[i], 8);
        }

        return binario;
    }

    public static String decimalABinario(int decimal, int longitud) {

        String binario = "";
        int residuo;

        // Collects remainders least significant first, then reverses them: 10 gives 0, 1, 0 and a
        // final 1, so "0101" reversed is "1010", padded to "00001010" for length 8. Zero gives "0"
        // before padding.
        while (decimal != 0 && decimal != 1) {
            residuo = decimal % 2;
            decimal = decimal / 2;
            binario = binario + String.valueOf(residuo);
        }

        binario = binario + String.valueOf(decimal);

        StringBuilder revertirCadena = new StringBuilder(binario);

        return rellenarConCeros(revertirCadena.reverse().toString(), longitud);
    }

    private static String rellenarConCeros(String binario, int longitud) {

        // A result already longer than longitud comes back unchanged, because the zero count is
        // then negative and the loop does not run.
        int cerosFaltantes = longitud - binario.length();
        StringBuilder cerosALaIzquierda = new StringBuilder("");

        for (int i = 0; i < cerosFaltantes; i++) {
            cerosALaIzquierda.append("0");
        }
        cerosALaIzquierda.append(binario);

        return cerosALaIzquierda.toString();
    }

    public static Integer[] binarioADecimalDireccionCompleta(String direccion) {

        Integer[] decimal = new Integer[4];
        int longitudOctetoBinario = 8;
        int contadorDeByte = 0;
        String binario = "";
        int j = 0;

        // Reads 8 characters at a time into one octet. Bits left over after the last full octet
        // are dropped, and a string shorter than 32 leaves the trailing entries null.
        for (int i = 0; i < direccion.length(); i++) {
            contadorDeByte++;
            binario += Character.toString(direccion.charAt(i));
            if (contadorDeByte == longitudOctetoBinario) {
                decimal[j] = binarioADecimal(binario);
                contadorDeByte = 0;
                binario = "";
                j++;
            }
        }

        return decimal;
    }

    public static int binarioADecimal(String binario) {

        int decimal = 0;
        int bit;

        for (int i = 0; i < binario.length(); i++) {
            bit = Integer.valueOf(Character.toString(binario.charAt(i)));
            // Horner's rule: "1010" gives 1, 2, 5, then 10. A character that is not a digit makes
            // Integer.valueOf throw NumberFormatException.
            decimal = (decimal * 2) + bit;
        }

        return decimal;
    }

    public static Integer[] convertirPrefijoADireccionDecimal(int prefijoDeRed) {

        StringBuilder direccionEnBinario;
        Integer[] direccionDecimal;

        direccionEnBinario = convertirPrefijoADireccionBinario(prefijoDeRed);
        direccionDecimal = binarioADecimalDireccionCompleta(direccionEnBinario.toString());

        return direccionDecimal;
    }

    public static StringBuilder convertirPrefijoADireccionBinario(int prefijoDeRed) {

        StringBuilder direccionBinaria = new StringBuilder("00000000000000000000000000000000");

        // The first prefijoDeRed characters become 1: prefix 26 gives 26 ones and 6 zeros, which
        // convertirPrefijoADireccionDecimal turns into 255.255.255.192. A prefix of 32 or more
        // gives all ones, and 0 or less gives all zeros.
        for (int i = 0; i < direccionBinaria.length(); i++) {
            if (i < prefijoDeRed) {
                direccionBinaria.setCharAt(i, '1');
            }
        }

        return direccionBinaria;
    }
}
