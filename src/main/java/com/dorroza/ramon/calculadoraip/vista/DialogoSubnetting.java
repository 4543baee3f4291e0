/*
 * Collects an IPv4 address as four octet fields, a prefix length and a requested subnet count, and
 * opens SubnettingResultadosActivity when the calculate button is pressed and the input checks
 * pass. It sends the address as a list of four Integers under "direccion", the prefix under
 * "prefijo" and the count under "subredes". onCreateDialog inflates the content and calls
 * initViews, which assigns every field and listener before the user can interact. The fragment is
 * the TextWatcher for the four octet fields, and afterTextChanged moves focus forward once a field
 * holds three characters, ending at the prefix field. A failed check shows a Snackbar and leaves
 * the dialog open.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorroza.ramon.calculadoraip.R;

import java.util.ArrayList;

public class DialogoSubnetting extends AppCompatDialogFragment implements TextWatcher {

    private LayoutInflater layoutInflater;

    private EditText edPrimerOcteto;
    private EditText edSegundoOcteto;
    private EditText edTercerOcteto;
    private EditText edCuartoOcteto;
    private EditText edPrefijo;
    private EditText edSubredesSolicitadas;

    private Button btnCancelar;
    private Button btnCalcular;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The layout is inflated with a null parent because the AlertDialog supplies its own
        // container, so the XML root's layout params are not applied.
        layoutInflater = getActivity().getLayoutInflater();

        View dialogoSubnettingView
                = layoutInflater.inflate(R.layout.subnetting_dialog, null);

        initViews(dialogoSubnettingView);

        builder.setView(dialogoSubnettingView);
        builder.setTitle(R.string.titulo_dialogo_calcular);

        return builder.create();
    }

    /**
     * Only the four octet fields register this fragment as a TextWatcher, so typing in the prefix
     * or subnet count field never moves focus.
     */
    private void initViews(View dialogoSubnettingView) {

        edPrimerOcteto = dialogoSubnettingView
                .findViewById(R.id.octetoUno);
        edPrimerOcteto.addTextChangedListener(DialogoSubnetting.this);

        edSegundoOcteto = dialogoSubnettingView
                .findViewById(R.id.octetoDos);
        edSegundoOcteto.addTextChangedListener(DialogoSubnetting.this);

        edTercerOcteto = dialogoSubnettingView
                .findViewById(R.id.octetoTres);
        edTercerOcteto.addTextChangedListener(DialogoSubnetting.this);

        edCuartoOcteto = dialogoSubnettingView
                .findViewById(R.id.octetoCuatro);
        edCuartoOcteto.addTextChangedListener(DialogoSubnetting.this);

        edPrefijo = dialogoSubnettingView
                .findViewById(R.id.prefijoDeRed);

        edSubredesSolicitadas = dialogoSubnettingView
                .findViewById(R.id.numeroDeSubredes);

        btnCancelar = dialogoSubnettingView
                .findViewById(R.id.btnCancelarCalculo);

        btnCalcular = dialogoSubnettingView
                .findViewById(R.id.btnCalcular);

        btnCalcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address and prefix are checked first, then the count field is tested for
                // emptiness before parsing, so an empty field shows a message instead of reaching
                // Integer.valueOf("").
                if (direccionIPValida()) {
                    if (edSubredesSolicitadas.getText().length() > 0) {
                        int subredes = Integer.valueOf(edSubredesSolicitadas.getText().toString());
                        if (subredes > 0) {
                            ArrayList<Integer> direccionIP = prepararDireccionIPParaEnvio();
                            // This parse relies on direccionIPValida having already required a
                            // non-empty prefix between 1 and 32.
                            int prefijo = Integer.valueOf(edPrefijo.getText().toString());

                            Intent intent = new Intent(getContext(), SubnettingResultadosActivity.class);
                            // ArrayList is Serializable, so this resolves to the putExtra(String,
                            // Serializable) overload.
                            intent.putExtra("direccion", direccionIP);
                            intent.putExtra("prefijo", prefijo);
                            intent.putExtra("subredes", subredes);

                            startActivity(intent);
                        } else {
                            Snackbar.make(v, R.string.ingresa_una_cantidad_de_subredes, Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(v, R.string.ingresa_una_cantidad_de_subredes, Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(v, R.string.ingresa_ip_valida, Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and starts nothing.
                DialogoSubnetting.this.dismiss();
            }
        });
    }

    /**
     * Called only after direccionIPValida passes, so all four fields are non-empty; for example
     * "192", "168", "1", "0" gives [192, 168, 1, 0].
     */
    private ArrayList<Integer> prepararDireccionIPParaEnvio() {
        ArrayList<Integer> direccionIP = new ArrayList<Integer>();
        direccionIP.add(Integer.valueOf(edPrimerOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edSegundoOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edTercerOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edCuartoOcteto.getText().toString()));
        return direccionIP;
    }

    /**
     * Returns true only when all four octets pass octetoValido and the prefix is non-empty and
     * within 1 to 32; a prefix of 0 or 33 makes it false.
     */
    private boolean direccionIPValida() {
        boolean resultado = false;

        if (octetoValido(edPrimerOcteto)
                && octetoValido(edSegundoOcteto)
                && octetoValido(edTercerOcteto)
                && octetoValido(edCuartoOcteto)) {
            boolean direccionValida = false;

            if ((edPrefijo.getText().length()) > 0) {
                int prefijo = Integer.valueOf(edPrefijo.getText().toString());
                if (prefijo > 0 && prefijo < 33) {
                    direccionValida = true;
                }
            }
            resultado = direccionValida;
        }

        return resultado;
    }

    /**
     * Empty text returns false without parsing, and any parsed value below 256 is accepted.
     */
    private boolean octetoValido(EditText octeto) {
        boolean octetoValido = false;
        if (octeto.getText().length() > 0) {
            if (Integer.valueOf(octeto.getText().toString()) < 256) {
                octetoValido = true;
            }
        }
        return octetoValido;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each EditText owns its own Editable, so the identity comparison tells which field changed.
     * Reaching three characters, such as "192", moves focus right, and the fourth octet hands off
     * to the prefix field. A shorter octet such as "10" leaves focus where it is.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == edPrimerOcteto.getText()) {
            if (edPrimerOcteto.length() == 3) {
                edSegundoOcteto.requestFocus();
            }
        }

        if (editable == edSegundoOcteto.getText()) {
            if (edSegundoOcteto.length() == 3) {
                edTercerOcteto.requestFocus();
            }
        }

        if (editable == edTercerOcteto.getText()) {
            if (edTercerOcteto.length() == 3) {
                edCuartoOcteto.requestFocus();
            }
        }

        if (editable == edCuartoOcteto.getText()) {
            if (edCuartoOcteto.length() == 3) {
                edPrefijo.requestFocus();
            }
        }
    }
}
