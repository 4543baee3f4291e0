/*
 * Forwards VLSM requests to a CalculadorVLSM that the constructor creates with this presenter and
 * the given Proyecto. Each method passes its arguments unchanged to the calculator and returns its
 * result.
 */
package com.dorroza.ramon.calculadoraip.Presentador;

import com.dorroza.ramon.calculadoraip.modelo.CalculadorVLSM;
import com.dorroza.ramon.calculadoraip.modelo.IModelo;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.vista.IVista;

public class VLSMPresentador implements IPresentador.ResultadosVLSMPresenter {
    private IVista.ResultadosVLSMVista resultadosVLSMVista;
    private IModelo.VLSMModelo vlsmModelo;

    public VLSMPresentador(IVista.ResultadosVLSMVista resultadosVLSMVista, Proyecto proyecto) {
        this.resultadosVLSMVista = resultadosVLSMVista;
        // The calculator receives a reference back to this presenter along with the project, so
        // each presenter gets its own calculator.
        this.vlsmModelo = new CalculadorVLSM(this, proyecto);
    }
    @Override
    public boolean calculoExitoso(int prefijoDeRed, Integer[] listaDeHost) {
        return this.vlsmModelo.calculoExitoso(prefijoDeRed, listaDeHost);
    }

    @Override
    public Proyecto calcularSubredesVLSM(Integer[] direccionIP, int prefijoDeRed, Integer[] listaDeHost) {
        // Arguments keep the model's order: address, prefix, then the list of host counts.
        return this.vlsmModelo.calcularSubredesVLSM(direccionIP, prefijoDeRed, listaDeHost);
    }

    @Override
    public String obtenerMascaraBase(int prefijoDeRed) {
        return this.vlsmModelo.obtenerMascaraBase(prefijoDeRed);
    }

    @Override
    public String obtenerDireccionIPBase(Integer[] direccionIP) {
        return this.vlsmModelo.obtenerDireccionIPBase(direccionIP);
    }
}
