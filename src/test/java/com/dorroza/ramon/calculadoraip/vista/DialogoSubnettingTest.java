/*
 * Opens the subnetting dialog from a real MainActivity before each test, then drives its fields
 * and buttons. Good input must start SubnettingResultadosActivity with the address, prefix and
 * count as extras. Each bad input must show its Snackbar and start nothing. The tests also cover
 * the cancel button and the move to the next field after three digits.
 */
package com.dorroza.ramon.calculadoraip.vista;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogoSubnettingTest {

    private MainActivity main;
    private Dialog dialogo;

    @Before
    public void abrir() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opened through MainActivity's own button, the same path a user takes.
        dialogo = Ayudas.abrirDialogo(main, R.id.btnSubnetting);
    }

    @Test
    public void calcularAbreLosResultadosConLosDatos() {
        Ayudas.escribirDireccion(dialogo, "192", "168", "1", "77", "24");
        ((EditText) dialogo.findViewById(R.id.numeroDeSubredes)).setText("5");
        // The click starts the results screen synchronously, so its intent is already recorded.
        dialogo.findViewById(R.id.btnCalcular).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubnettingResultadosActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(192, 168, 1, 77), intent.getIntegerArrayListExtra("direccion"));
        assertEquals(24, intent.getIntExtra("prefijo", -1));
        assertEquals(5, intent.getIntExtra("subredes", -1));
    }

    @Test
    public void datosInvalidosMuestranSuAviso() {
        String ipInvalida = cadena(R.string.ingresa_ip_valida);
        String sinSubredes = cadena(R.string.ingresa_una_cantidad_de_subredes);
        // Each row holds four octets, the prefix, the subnet count and the expected message. An
        // empty or out-of-range octet, or a prefix that is empty, 0 or 33, gives the address
        // warning. Prefix 32 and prefix 1 pass that check and fail on an empty or zero count.
        String[][] casos = {
                {"", "168", "1", "77", "24", "5", ipInvalida},
                {"192", "256", "1", "77", "24", "5", ipInvalida},
                {"192", "168", "1", "77", "", "5", ipInvalida},
                {"192", "168", "1", "77", "0", "5", ipInvalida},
                {"192", "168", "1", "77", "33", "5", ipInvalida},
                {"192", "168", "1", "77", "32", "", sinSubredes},
                {"192", "168", "1", "77", "1", "0", sinSubredes},
        };
        for (String[] caso : casos) {
            // Only the first five fields are written here; the count is set on the next line.
            Ayudas.escribirDireccion(dialogo, caso);
            ((EditText) dialogo.findViewById(R.id.numeroDeSubredes)).setText(caso[5]);
            dialogo.findViewById(R.id.btnCalcular).performClick();
            // The case row is the failure message, and snackbar removes what it read so the next
            // case sees only its own message.
            assertEquals(Arrays.toString(caso), caso[6], Ayudas.snackbar(dialogo.getWindow().getDecorView()));
            // Also empties the started-activity queue, so every case starts from nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void cancelarCierraElDialogo() {
        dialogo.findViewById(R.id.btnCancelarCalculo).performClick();
        // The dismissal is posted, so the looper must run before isShowing turns false.
        Ayudas.esperar();
        assertFalse(dialogo.isShowing());
    }

    @Test
    public void tresDigitosPasanAlSiguienteCampo() {
        ((EditText) dialogo.findViewById(R.id.octetoUno)).setText("10");
        // Two digits keep the focus; a third moves it on, and from the fourth octet it goes to the
        // prefix.
        assertTrue(dialogo.findViewById(R.id.octetoUno).hasFocus());
        ((EditText) dialogo.findViewById(R.id.octetoUno)).setText("100");
        assertTrue(dialogo.findViewById(R.id.octetoDos).hasFocus());
        ((EditText) dialogo.findViewById(R.id.octetoCuatro)).setText("255");
        assertTrue(dialogo.findViewById(R.id.prefijoDeRed).hasFocus());
    }
}
