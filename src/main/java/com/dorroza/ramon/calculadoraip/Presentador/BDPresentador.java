/*
 * Passes saved-project requests from the results screen to a BDModelo: the constructor builds the
 * model, and each method forwards its arguments to the model method of the same name and returns
 * that result unchanged.
 */
package com.dorroza.ramon.calculadoraip.Presentador;

import android.content.Context;
import android.database.Cursor;

import com.dorroza.ramon.calculadoraip.modelo.BDModelo;
import com.dorroza.ramon.calculadoraip.modelo.IModelo;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.vista.IVista;

public class BDPresentador implements IPresentador.BDPresenter {
    private IVista.Resultados vistaResultados;
    private IModelo.BDModelo bdModelo;

    /**
     * The context is passed to the model and is not kept in this class.
     */
    public BDPresentador(IVista.Resultados vistaResultados, Context context) {
        this.vistaResultados = vistaResultados;
        // The model receives a reference back to this presenter, so each presenter gets its own
        // model instance.
        this.bdModelo = new BDModelo(this, context);
    }
    @Override
    public void guardarProyecto(Proyecto proyecto) {
        this.bdModelo.guardarProyecto(proyecto);
    }

    @Override
    public Cursor obtenerProyectos() {
        return this.bdModelo.obtenerProyectos();
    }

    @Override
    public Cursor obtenerProyecto(long id) {
        return this.bdModelo.obtenerProyecto(id);
    }

    @Override
    public Cursor obtenerSubredes(long idProyecto) {
        return this.bdModelo.obtenerSubredes(idProyecto);
    }
    @Override
    public void eliminarProyecto(long id) {
        this.bdModelo.eliminarProyecto(id);
    }
}
