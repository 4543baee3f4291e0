/*
 * Model contracts: a shared part that formats base addresses and masks, one extension each for
 * VLSM and for equal-size subnetting, and a separate persistence contract that hands back database
 * Cursors.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import android.database.Cursor;

public interface IModelo {

    interface CalculadorModelo {

        String obtenerDireccionIPBase(Integer [] direccion);
        String obtenerMascaraBase (int prefijo);
    }

    interface VLSMModelo extends CalculadorModelo {

        /**
         * Takes four decimal octets and returns a Proyecto whose subredes hold dotted-decimal
         * addresses; in CalculadorVLSM they come largest host count first.
         */
        Proyecto calcularSubredesVLSM(Integer [] direccionIP,
                                             int prefijoDeRed,
                                             Integer [] hostRequeridos);

        /**
         * True only when the blocks that the subredes get (assigned hosts plus two each) fit in the
         * base block.
         */
        boolean calculoExitoso(int prefijoDeRed, Integer[] listaDeHost);
    }

    interface SubnettingModelo extends CalculadorModelo {

        Proyecto calcularSubredesSubnetting(Integer [] direccionIP,
                                                   int prefijoDeRed,
                                                   int subredes);

        int subredesPosibles(int prefijoDeRed, int numeroDeSubredes);
    }

    interface BDModelo {

        void guardarProyecto (Proyecto proyecto);
        Cursor obtenerProyectos();
        Cursor obtenerProyecto(long idProyecto);
        Cursor obtenerSubredes(long idProyecto);
        void eliminarProyecto(long idProyecto);

    }
}
