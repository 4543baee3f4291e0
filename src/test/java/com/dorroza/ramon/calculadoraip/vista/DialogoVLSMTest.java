/*
 * Drives the VLSM dialog opened from MainActivity. Each host row is a LinearLayout whose children
 * are the label at 0, the host field at 1 and the remove control at 2. The add button puts a new
 * row at the top, and labels count up from the bottom. Calculating sends only the non-empty,
 * non-zero counts in top-to-bottom order, and a dialog with no usable count or no valid address
 * stays open with a Snackbar.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.Ayudas;
import com.dorroza.ramon.calculadoraip.MainActivity;
import com.dorroza.ramon.calculadoraip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.dorroza.ramon.calculadoraip.Ayudas.cadena;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogoVLSMTest {

    private MainActivity main;
    private AlertDialog dialogo;
    /**
     * The container the dialog adds host rows to; child 0 is always the newest row.
     */
    private LinearLayout filas;

    @Before
    public void abrir() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialogo = (AlertDialog) Ayudas.abrirDialogo(main, R.id.btnVLSM);
        filas = dialogo.findViewById(R.id.lista_de_subredes_vlsm);
    }

    /** Adds one row per count, so the first count ends at the bottom and the last at the top. */
    private void agregarFilas(String... hosts) {
        for (String host : hosts) {
            // Each add is followed by typing into child 0, the row just added.
            dialogo.findViewById(R.id.btnAgregarRed).performClick();
            ((EditText) ((LinearLayout) filas.getChildAt(0)).getChildAt(1)).setText(host);
        }
    }

    private String etiqueta(int fila) {
        return ((TextView) ((LinearLayout) filas.getChildAt(fila)).getChildAt(0)).getText().toString();
    }

    @Test
    public void agregarPideAntesUnaDireccionValida() {
        // With the address fields empty, the add is refused and no row appears.
        dialogo.findViewById(R.id.btnAgregarRed).performClick();
        assertEquals(cadena(R.string.ingresa_ip_valida), Ayudas.snackbar(dialogo.getWindow().getDecorView()));
        assertEquals(0, filas.getChildCount());
    }

    @Test
    public void quitarUnaFilaRenumeraLasDemas() {
        Ayudas.escribirDireccion(dialogo, "172", "16", "5", "9", "24");
        agregarFilas("10", "20", "30");
        String etiquetaBase = cadena(R.string.host_para_subred) + " ";
        // Three rows added in the order 10, 20, 30: the top one is labelled 3 and the bottom one
        // 1.
        assertEquals(etiquetaBase + "3", etiqueta(0));
        assertEquals(etiquetaBase + "1", etiqueta(2));

        ((LinearLayout) filas.getChildAt(1)).getChildAt(2).performClick();

        // Removing the middle row ("20") leaves "30" on top, relabelled 2 since only two rows
        // remain.
        assertEquals(2, filas.getChildCount());
        assertEquals("30", ((EditText) ((LinearLayout) filas.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(etiquetaBase + "2", etiqueta(0));
        assertEquals(etiquetaBase + "1", etiqueta(1));
    }

    @Test
    public void calcularAbreLosResultadosSinFilasVaciasNiCeros() {
        Ayudas.escribirDireccion(dialogo, "172", "16", "5", "9", "24");
        // Added in the order 50, "", 0, 100, the rows read 100, 0, "", 50 from the top; the empty
        // and zero rows are dropped, which leaves [100, 50].
        agregarFilas("50", "", "0", "100");
        // The dialog's positive button is the calculate action.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VLSMResultadosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(172, 16, 5, 9), intent.getIntegerArrayListExtra("direccion"));
        assertEquals(24, intent.getIntExtra("prefijo", -1));
        assertEquals(Arrays.asList(100, 50), intent.getIntegerArrayListExtra("hosts"));
    }

    @Test
    public void calcularSinHostAvisaYSigueAbierto() {
        // With no address entered, the address warning comes before any host check.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(cadena(R.string.ingresa_ip_valida), Ayudas.snackbar(dialogo.getWindow().getDecorView()));

        Ayudas.escribirDireccion(dialogo, "172", "16", "5", "9", "24");
        // A single zero row counts as no host, so the host warning shows and nothing is started.
        agregarFilas("0");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(cadena(R.string.ingresa_una_cantidad_de_host), Ayudas.snackbar(dialogo.getWindow().getDecorView()));
        assertTrue(dialogo.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
