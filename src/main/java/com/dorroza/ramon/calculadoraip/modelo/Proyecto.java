/*
 * Holds one calculation between the calculators, which fill its subredes, and the saving code.
 * Every getter returns the stored object itself, so appending to a returned StringBuilder or
 * changing the returned list changes this Proyecto.
 */
package com.dorroza.ramon.calculadoraip.modelo;

import java.util.ArrayList;
import java.util.List;

/**
 * A calculation the calculators fill and BDModelo saves: its name, its type ("Subnetting" or
 * "VLSM"), the origin address and mask in dotted form, and its subredes. A new one holds an empty
 * subred list.
 */
public class Proyecto {

    private String nombre;
    private String tipo;
    /**
     * Kept as a StringBuilder; the setter stores the caller's object, so later edits by the caller
     * show up here.
     */
    private StringBuilder direccionBase;
    private StringBuilder mascaraBase;
    private List<Subred> subredes;

    public Proyecto() {
        // Starts empty rather than null, so a calculator can add subredes straight away; only
        // setSubredes(null) brings back a null list.
        this.subredes = new ArrayList<>();
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public StringBuilder getDireccionBase() {
        return direccionBase;
    }

    public void setDireccionBase(StringBuilder direccionBase) {
        this.direccionBase = direccionBase;
    }

    public StringBuilder getMascaraBase() {
        return mascaraBase;
    }

    public void setMascaraBase(StringBuilder mascaraBase) {
        this.mascaraBase = mascaraBase;
    }

    public List<Subred> getSubredes() {
        return subredes;
    }

    /**
     * Replaces the list reference outright; the caller's list becomes this project's list.
     */
    public void setSubredes(List<Subred> subredes) {
        this.subredes = subredes;
    }
}
