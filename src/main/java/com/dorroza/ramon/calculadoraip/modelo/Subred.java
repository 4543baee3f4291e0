/*
 * Holds one calculated subnet: its addresses by position (network, first host, last host,
 * broadcast, mask), as bit strings while calculating and as dotted text after formatting, plus
 * host counts that stay 0 until set. The VLSM calculator sets both counts, and the subnetting one
 * sets only hostAsignados.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import java.util.List;

public class Subred {

    private List<StringBuilder> direcciones;
    private int hostRequeridos;
    private int hostAsignados;

    public Subred(List<StringBuilder> direcciones) {
        this.direcciones = direcciones;
        this.hostRequeridos = 0;
        this.hostAsignados = 0;
    }

    public List<StringBuilder> getDirecciones() {
        return direcciones;
    }

    public void setDirecciones(List<StringBuilder> direcciones) {
        this.direcciones = direcciones;
    }

    public int getHostRequeridos() {
        return hostRequeridos;
    }

    public void setHostRequeridos(int hostRequeridos) {
        this.hostRequeridos = hostRequeridos;
    }

    public int getHostAsignados() {
        return hostAsignados;
    }

    public void setHostAsignados(int hostAsignados) {
        this.hostAsignados = hostAsignados;
    }
}
