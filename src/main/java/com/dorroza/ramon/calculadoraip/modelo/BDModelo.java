/*
 * Stores calculated projects and their subnets in the database and reads them back, handing every
 * query to the static ProyectosTabla and SubredesTabla helpers, which the constructor initializes
 * with the Android context. Saving writes the project row first, reads back the newest project id,
 * then writes one subred row per subnet linked to that id. Reads return the helpers' Cursors as
 * they are.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import android.content.Context;
import android.database.Cursor;

import com.dorroza.ramon.calculadoraip.Presentador.IPresentador;
import com.dorroza.ramon.calculadoraip.bd.ProyectosTabla;
import com.dorroza.ramon.calculadoraip.bd.SubredesTabla;

import java.util.Date;
import java.util.List;

public class BDModelo implements IModelo.BDModelo {

    private IPresentador.BDPresenter bdPresentador;
    /**
     * Id of the most recently saved project, overwritten by each guardarProyecto call and passed
     * on to guardarSubredes.
     */
    private long idProyecto;

    public BDModelo(IPresentador.BDPresenter presentador, Context contexto) {
        this.bdPresentador = presentador;
        ProyectosTabla.inicializarBD(contexto);
        SubredesTabla.inicializarBD(contexto);
    }

    @Override
    public void guardarProyecto(Proyecto proyecto) {

        // Save time in milliseconds since the epoch; the base address and mask go in as text and
        // the row also keeps the number of subnets.
        long fecha = new Date().getTime();
        ProyectosTabla.guardarProyecto(proyecto.getNombre(),
                fecha, proyecto.getTipo(),
                proyecto.getDireccionBase().toString(),
                proyecto.getMascaraBase().toString(),
                proyecto.getSubredes().size());
        // The id is read right after the project insert because every subnet row is keyed by it,
        // so this step must come before guardarSubredes.
        idProyecto = ProyectosTabla.obtenerUltimoIdProyecto();
        guardarSubredes(proyecto, idProyecto);

    }

    private void guardarSubredes(Proyecto proyecto, long idProyecto) {

        for (int i = 0; i < proyecto.getSubredes().size(); i++) {

            Subred auxSubred = proyecto.getSubredes().get(i);
            List<StringBuilder> auxDirecciones;
            auxDirecciones = auxSubred.getDirecciones();

            // Each subred's direcciones are read by position: network, first host, last host,
            // broadcast, mask, the order the calculators build them in. Only an exact,
            // case-sensitive "VLSM" type also stores the required host count; any other type takes
            // the subnetting branch.
            if (proyecto.getTipo().equals("VLSM")) {
                SubredesTabla.guardarSubredVLSM(
                        auxDirecciones.get(0).toString(),
                        auxDirecciones.get(1).toString(),
                        auxDirecciones.get(2).toString(),
                        auxDirecciones.get(3).toString(),
                        auxDirecciones.get(4).toString(),
                        auxSubred.getHostRequeridos(),
                        auxSubred.getHostAsignados(),
                        idProyecto);
            } else {
                SubredesTabla.guardarSubredSubnetting(
                        auxDirecciones.get(0).toString(),
                        auxDirecciones.get(1).toString(),
                        auxDirecciones.get(2).toString(),
                        auxDirecciones.get(3).toString(),
                        auxDirecciones.get(4).toString(),
                        auxSubred.getHostAsignados(),
                        idProyecto);
            }
        }
    }

    @Override
    public Cursor obtenerProyectos() {
        return ProyectosTabla.obtenerProyectos();
    }

    @Override
    public Cursor obtenerProyecto(long id) {
        return ProyectosTabla.obtenerProyecto(id);
    }

    @Override
    public Cursor obtenerSubredes(long idProyecto) {
        return SubredesTabla.obtenerSubredes(idProyecto);
    }

    @Override
    public void eliminarProyecto(long id) {
        SubredesTabla.eliminarSubredes(id);
        ProyectosTabla.eliminarProyecto(id);
    }
}
