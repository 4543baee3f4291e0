/*
 * Forwards subnetting requests to a CalculadorSubnetting that the constructor creates with this
 * presenter and the given Proyecto. Each method passes its arguments unchanged to the calculator
 * and returns its result, so every call on one presenter reaches the same calculator instance.
 */
package com.dorroza.ramon.calculadoraip.Presentador;

import com.dorroza.ramon.calculadoraip.modelo.CalculadorSubnetting;
import com.dorroza.ramon.calculadoraip.modelo.IModelo;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;
import com.dorroza.ramon.calculadoraip.vista.IVista;

public class SubnettingPresentador implements IPresentador.ResultadosSubnettingPresenter {
    private IVista.ResultadoSubnettingVista resultadoSubnettingVista;
    private IModelo.SubnettingModelo subnettingModelo;

    public SubnettingPresentador(IVista.ResultadoSubnettingVista resultadoSubnettingVista, Proyecto proyecto){
        this.resultadoSubnettingVista = resultadoSubnettingVista;
        // The project is handed only to the calculator; this presenter does not store it.
        this.subnettingModelo = new CalculadorSubnetting(this, proyecto);
    }
    @Override
    public Proyecto calcularSubredes(Integer[] direccionIP, int prefijoDeRed, int subredes) {
        // The calculator's method is named calcularSubredesSubnetting, not calcularSubredes, so
        // renaming either side means updating this call.
        return this.subnettingModelo.calcularSubredesSubnetting(direccionIP, prefijoDeRed, subredes);
    }

    @Override
    public String obtenerMascaraBase(int prefijoDeRed) {
        // Mask and base address text come straight from the calculator; no formatting is added
        // here.
        return this.subnettingModelo.obtenerMascaraBase(prefijoDeRed);
    }

    @Override
    public String obtenerDireccionIPBase(Integer[] direccionIP) {
        return this.subnettingModelo.obtenerDireccionIPBase(direccionIP);
    }

    @Override
    public int subredesPosibles(int prefijoDeRed, int numeroDeSubredes) {
        // Prefix comes first, then the number of subnets. Both are int, so swapping them still
        // compiles.
        return this.subnettingModelo.subredesPosibles(prefijoDeRed, numeroDeSubredes);
    }
}
