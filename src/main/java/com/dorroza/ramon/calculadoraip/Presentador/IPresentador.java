/*
 * Declares three presenter contracts inside one interface: VLSM calculation, subnetting into a
 * given number of subnets, and storage of saved projects.
 */
package com.dorroza.ramon.calculadoraip.Presentador;

import android.database.Cursor;

import com.dorroza.ramon.calculadoraip.modelo.Proyecto;

public interface IPresentador {
    interface ResultadosVLSMPresenter {
        boolean calculoExitoso(int prefijoDeRed, Integer[] listaDeHost);
        Proyecto calcularSubredesVLSM(Integer[] direccionIP, int prefijoDeRed, Integer[] listaDeHost);
        /**
         * IP addresses go in as boxed Integer arrays and come back as text, as do masks built from
         * a prefix length.
         */
        String obtenerDireccionIPBase(Integer direccionIP[]);
        String obtenerMascaraBase(int prefijoDeRed);
    }
    interface ResultadosSubnettingPresenter {
        Proyecto calcularSubredes(Integer[] direccionIP, int prefijoDeRed, int subredes);
        String obtenerDireccionIPBase(Integer direccionIP[]);
        String obtenerMascaraBase(int prefijoDeRed);
        int subredesPosibles(int prefijoDeRed, int numeroDeSubredes);
    }
    /**
     * Queries return Cursor objects rather than Proyecto, so callers read the stored columns
     * themselves.
     */
    interface BDPresenter {
        void guardarProyecto(Proyecto proyecto);
        Cursor obtenerProyectos();
        Cursor obtenerProyecto(long id);
        Cursor obtenerSubredes(long idProyecto);
        void eliminarProyecto(long idProyecto);
    }
}
