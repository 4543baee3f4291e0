/*
 * Stores two projects through Ayudas, opens MainActivity on them and checks each list row's id,
 * name, type, today's date, subnet count and icon. The expected ids 1 and 2 assume the database
 * starts empty in each test and numbers rows in save order.
 */
package com.dorroza.ramon.calculadoraip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static com.dorroza.ramon.calculadoraip.Ayudas.texto;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listaLosProyectosGuardados() {
        Ayudas.guardarSubnetting("Oficina");
        Ayudas.guardarVLSM("Campus");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = main.findViewById(R.id.recyclerProyectos);
        // getChildCount counts laid-out rows, so both rows must fit on screen.
        assertEquals(2, lista.getChildCount());

        Calendar hoy = Calendar.getInstance();
        // The date is built as day/month/year with no zero padding. Calendar counts months from 0,
        // hence the + 1: day 5 of March gives "5/3/" followed by the year.
        String fecha = hoy.get(Calendar.DAY_OF_MONTH) + "/" + (hoy.get(Calendar.MONTH) + 1) + "/"
                + hoy.get(Calendar.YEAR);
        // Five is the subnet count asked of guardarSubnetting, and three is the count of host
        // figures in guardarVLSM.
        String[][] esperado = {{"1", "Oficina", "Subnetting", "5"}, {"2", "Campus", "VLSM", "3"}};
        int[] iconos = {R.drawable.ic_view_stream_black_36dp, R.drawable.ic_view_quilt_black_36dp};
        for (int i = 0; i < 2; i++) {
            View fila = lista.getChildAt(i);
            assertEquals(esperado[i][0], texto(fila, R.id.tvIDProyecto));
            assertEquals(esperado[i][1], texto(fila, R.id.tvNombreDeProyecto));
            assertEquals(esperado[i][2], texto(fila, R.id.tvTipoDeProyecto));
            assertEquals(fecha, texto(fila, R.id.tvFecha));
            assertEquals(esperado[i][3], texto(fila, R.id.tvSubredesTotales));
            ImageView icono = fila.findViewById(R.id.imgIconoDeProyecto);
            // Compares the resource id the drawable was created from, which tells the Subnetting
            // icon from the VLSM one.
            assertEquals(iconos[i], shadowOf(icono.getDrawable()).getCreatedFromResId());
        }
    }
}
