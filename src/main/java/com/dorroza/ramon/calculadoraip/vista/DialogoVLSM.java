/*
 * Collects an IPv4 address, a prefix and a variable list of host requirements, one row per subnet,
 * then opens VLSMResultadosActivity with "direccion", "hosts" and "prefijo". Each row is inflated
 * from host_size as a LinearLayout with children at fixed positions: a label at 0, the host count
 * field at 1 and a remove image at 2. Several methods read rows by these positions. New rows are
 * inserted at index 0, so the newest row is on top and labels count up from the bottom. The
 * fragment handles clicks on the add button and on every row's remove button, telling them apart
 * by view id, and it also moves focus between the octet fields.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.R;

import java.util.ArrayList;

public class DialogoVLSM extends AppCompatDialogFragment
        implements View.OnClickListener, TextWatcher {

    private Integer[] hostsParaSubredes;

    /**
     * Next id to give to a dynamic row view. Each row takes three consecutive ids, so the first
     * row gets 0, 1 and 2 and the second gets 3, 4 and 5. The counter is never lowered on removal,
     * so ids are not reused within one dialog instance.
     */
    private int idVista = 0;
    private LayoutInflater layoutInflater;
    private EditText edPrimerOcteto;
    private EditText edSegundoOcteto;
    private EditText edTercerOcteto;
    private EditText edCuartoOcteto;

    private EditText edPrefijo;

    private Button btnAgregarSubred;

    /**
     * Container of host rows, filled by onClick and read when the calculation is sent.
     */
    private LinearLayout layoutListaDeHostAIngresar;

    /* Variables para el identificador de cada host agregado por el usuario */
    int contadorDeSubredesExistentes = 1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        layoutInflater = getActivity().getLayoutInflater();

        View dialogoVLSM
                = layoutInflater.inflate(R.layout.vlsm_dialog, null);

        initView(dialogoVLSM);

        // Both buttons get null listeners here. The negative button keeps the default behaviour of
        // closing the dialog, and the positive button gets its real listener in onShow.
        builder.setView(dialogoVLSM)
                .setTitle(R.string.titulo_dialogo_calcular)
                .setNegativeButton(R.string.cancelar, null)
                .setPositiveButton(R.string.calcular, null);

        final Dialog dialogo = builder.create();

        // getButton only returns the button once the dialog is shown. Setting the listener there
        // replaces the default handler, so a failed check does not close the dialog.
        dialogo.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button btnCalcular = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                btnCalcular.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (direccionIPValida()) {
                            // Needs at least one row with a non-empty, non-zero host count.
                            if (hayRequerimientosDeHost()) {

                                ArrayList<Integer> direccionIP = prepararDireccionIPParaEnvio();

                                // Empty and zero rows are left out, so this list can be shorter
                                // than the number of rows.
                                ArrayList<Integer> listaDeHost = prepararListaDeHostParaEnvio();

                                int prefijo = Integer.valueOf(edPrefijo.getText().toString());

                                Intent intent = new Intent(getContext(), VLSMResultadosActivity.class);

                                intent.putExtra("direccion", direccionIP);
                                intent.putExtra("hosts", listaDeHost);
                                intent.putExtra("prefijo", prefijo);

                                startActivity(intent);
                            } else {
                                // Anchored to btnAgregarSubred because the click view v is the
                                // dialog's own button.
                                Snackbar.make(
                                        btnAgregarSubred,
                                        R.string.ingresa_una_cantidad_de_host,
                                        Snackbar.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Snackbar.make(
                                    btnAgregarSubred,
                                    R.string.ingresa_ip_valida,
                                    Snackbar.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
            }
        });

        // Keeps the soft keyboard hidden when the dialog first appears.
        dialogo.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialogo;
    }

    /**
     * Walks the rows from top to bottom, so the newest row comes first, and skips empty or zero
     * counts. For example, rows reading "50", "", "0", "10" from the top give [50, 10].
     */
    private ArrayList<Integer> prepararListaDeHostParaEnvio() {
        ArrayList<Integer> listaDeHost = new ArrayList<Integer>();
        for (int i = 0; i < layoutListaDeHostAIngresar.getChildCount(); i++) {
            LinearLayout temporal
                    = (LinearLayout) layoutListaDeHostAIngresar.getChildAt(i);

            // Index 1 is the host count field in the host_size layout.
            EditText editTextHosts = (EditText) temporal.getChildAt(1);
            if (editTextHosts.length() > 0) {
                int host = Integer.valueOf(editTextHosts.getText().toString());
                if (host != 0) {
                    listaDeHost.add(Integer.valueOf(host));
                }
            }
        }

        return listaDeHost;
    }

    private ArrayList<Integer> prepararDireccionIPParaEnvio() {

        ArrayList<Integer> direccionIP = new ArrayList<Integer>();

        direccionIP.add(Integer.valueOf(edPrimerOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edSegundoOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edTercerOcteto.getText().toString()));
        direccionIP.add(Integer.valueOf(edCuartoOcteto.getText().toString()));

        return direccionIP;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DialogoVLSM.this.getDialog().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The octets are checked as in octetoValido, and the prefix must be non-empty and parse below
     * 33, so "24" passes and "33" fails.
     */
    private boolean direccionIPValida() {

        boolean resultado = false;

        if (octetoValido(edPrimerOcteto)
                && octetoValido(edSegundoOcteto)
                && octetoValido(edTercerOcteto)
                && octetoValido(edCuartoOcteto)) {
            boolean direccionValida = false;

            if ((edPrefijo.getText().length()) > 0) {
                if (Integer.valueOf(edPrefijo.getText().toString()) < 33) {
                    direccionValida = true;
                }
            }
            resultado = direccionValida;
        }

        return resultado;
    }

    private boolean octetoValido(EditText octeto) {
        boolean octetoValido = false;
        if (octeto.getText().length() > 0) {
            if (Integer.valueOf(octeto.getText().toString()) < 256) {
                octetoValido = true;
            }
        }
        return octetoValido;
    }

    /**
     * A single handler serves the add button and all remove buttons, matched by id. A row can only
     * be added once the address and prefix pass direccionIPValida.
     */
    @Override
    public void onClick(View vistaClickeada) {

        /* Si el usuario ingresó la dirección IP correcta,
        * se agrega un nuevo Subred a la lista */
        if (btnAgregarSubred.getId() == vistaClickeada.getId()) {
            /* Una vez ingresado correctamente la dirección IP y Mascara
            * de Red se comienza a agregar Host por subred
            * */
            if (direccionIPValida()) {
                // Inflated with a null parent and attached by addView below.
                LinearLayout temporal = (LinearLayout) layoutInflater
                        .inflate(R.layout.host_size, null);

                //Asignar ID a las vistas recien agregadas
                asignarIDsAVistasDinamicas(temporal);
                // Inserting at index 0 puts the new row on top. Its label was already numbered
                // from the counter, so the top row carries the highest number.
                layoutListaDeHostAIngresar.addView(temporal, 0);

                //Actualizar textViews
                actualizarTextViewsAlIngresar(temporal);

                layoutListaDeHostAIngresar.getChildAt(0).requestFocus();
            } else {
                Snackbar.make(
                        vistaClickeada,
                        R.string.ingresa_ip_valida,
                        Snackbar.LENGTH_SHORT)
                        .show();
            }

        } else {
            /*
            * Todos los botones para quitar que hay dentro de cada componente Host-Subred
            * empiezan a escuchar el evento click, pero solo borra el que realmente fue clickeado
            * */
            for (int i = 0; i < layoutListaDeHostAIngresar.getChildCount(); i++) {
                // Remove-button ids come from idVista and are different for each row, so only the
                // row whose button was clicked matches.
                LinearLayout temporal
                        = (LinearLayout) layoutListaDeHostAIngresar.getChildAt(i);

                // Index 2 is the remove image in the host_size layout.
                ImageView btnRemover = (ImageView) temporal.getChildAt(2);
                if (btnRemover.getId() == vistaClickeada.getId()) {
                    layoutListaDeHostAIngresar.removeView(temporal);
                    // Renumbers the remaining rows so the labels stay consecutive after a gap.
                    actualizarTextViewsAlBorrar(layoutListaDeHostAIngresar);

                }

            }
        }
    }

    /**
     * Returns false when there are no rows, or when every row is empty or zero.
     */
    private boolean hayRequerimientosDeHost() {
        boolean porLoMenosUno = false;
        if (layoutListaDeHostAIngresar.getChildCount() > 0) {
            for (int i = 0; i < layoutListaDeHostAIngresar.getChildCount(); i++) {
                LinearLayout subred
                        = (LinearLayout) layoutListaDeHostAIngresar.getChildAt(i);
                EditText edHosts = (EditText) subred.getChildAt(1);

                if (edHosts.getText().length() > 0) {
                    if (Integer.valueOf(edHosts.getText().toString()) != 0) {
                        porLoMenosUno = true;
                    }
                }
            }
        }
        return porLoMenosUno;
    }

    /**
     * Labels the row "<host_para_subred> N" using the current counter, then increments it, so the
     * first row ever added is labelled 1.
     */
    private void actualizarTextViewsAlIngresar(LinearLayout layoutDeHostAIngresar) {
        TextView textView = (TextView) layoutDeHostAIngresar.getChildAt(0);
        textView.setText(getString(R.string.host_para_subred) + " "
                + contadorDeSubredesExistentes);
        contadorDeSubredesExistentes++;
    }

    /**
     * Lowers the counter, then numbers the rows 1..n from the bottom up, which matches insertion
     * order. For example, removing the middle row of rows labelled 3, 2, 1 from the top leaves
     * labels 2, 1 and a counter of 3, so the next row added gets 3.
     */
    private void actualizarTextViewsAlBorrar(LinearLayout layoutListaDeHostAIngresar) {

        contadorDeSubredesExistentes--;

        int contadorLocal = 1;
        for (int i = layoutListaDeHostAIngresar.getChildCount() - 1; i >= 0; i--) {
            LinearLayout subred = (LinearLayout) layoutListaDeHostAIngresar.getChildAt(i);
            TextView textView = (TextView) subred.getChildAt(0);
            textView.setText(getString(R.string.host_para_subred)
                    + " " + contadorLocal);
            contadorLocal++;
        }
    }

    /**
     * Gives the label, the field and the remove image three consecutive ids. It registers the
     * fragment as the remove image's click listener, which is how onClick reaches its removal
     * branch.
     */
    private void asignarIDsAVistasDinamicas(LinearLayout linearLayout) {
        TextView textView = (TextView) linearLayout.getChildAt(0);
        textView.setId(idVista);
        idVista++;

        EditText editText = (EditText) linearLayout.getChildAt(1);
        editText.setId(idVista);
        idVista++;

        ImageView btnRemover = (ImageView) linearLayout.getChildAt(2);
        btnRemover.setId(idVista);
        btnRemover.setOnClickListener(this);
        idVista++;
    }

    /**
     * As in the subnetting dialog, only the octet fields are watched for focus advance, and the
     * prefix field is not.
     */
    private void initView(View dialogoVLSM) {
        edPrimerOcteto = dialogoVLSM
                .findViewById(R.id.octetoUno);
        edPrimerOcteto.addTextChangedListener(DialogoVLSM.this);

        edSegundoOcteto = dialogoVLSM
                .findViewById(R.id.octetoDos);
        edSegundoOcteto.addTextChangedListener(DialogoVLSM.this);

        edTercerOcteto = dialogoVLSM
                .findViewById(R.id.octetoTres);
        edTercerOcteto.addTextChangedListener(DialogoVLSM.this);

        edCuartoOcteto = dialogoVLSM
                .findViewById(R.id.octetoCuatro);
        edCuartoOcteto.addTextChangedListener(DialogoVLSM.this);

        edPrefijo = dialogoVLSM
                .findViewById(R.id.prefijoDeRed);

        btnAgregarSubred = dialogoVLSM.findViewById(R.id.btnAgregarRed);
        btnAgregarSubred.setOnClickListener(this);

        layoutListaDeHostAIngresar = dialogoVLSM
                .findViewById(R.id.lista_de_subredes_vlsm);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Compares Editables by identity to find the changed field. Three characters move focus to the
     * next octet, and the fourth octet passes focus to the prefix.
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
