package com.dorroza.ramon.calculadoraip.modelo;

/**
 * Checked exception, so callers must catch or declare it. Only a message is kept.
 */
public class CalculadorException extends Exception {
    public CalculadorException(String message) {
        super(message);
    }
}
