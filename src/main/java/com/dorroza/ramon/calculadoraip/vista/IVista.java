/*
 * Empty marker interfaces that group the subnetting and VLSM result views under Resultados.
 */
package com.dorroza.ramon.calculadoraip.vista;

public interface IVista {

    interface Resultados{}

    interface ResultadoSubnettingVista extends Resultados{

    }

    interface ResultadosVLSMVista extends Resultados{

    }

}
