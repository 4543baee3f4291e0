package com.dorroza.ramon.calculadoraip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroza.ramon.calculadoraip.Presentador.BDPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.SubnettingPresentador;
import com.dorroza.ramon.calculadoraip.Presentador.VLSMPresentador;
import com.dorroza.ramon.calculadoraip.modelo.Proyecto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listaLosProyectosGuardados() {
        BDPresentador bd = new BDPresentador(null, RuntimeEnvironment.getApplication());
        Proyecto subnetting = new SubnettingPresentador(null, new Proyecto())
                .calcularSubredes(new Integer[]{192, 168, 1, 77}, 24, 5);
        subnetting.setNombre("Oficina");
        subnetting.setTipo("Subnetting");
        subnetting.setDireccionBase(new StringBuilder("192.168.1.77"));
        subnetting.setMascaraBase(new StringBuilder("255.255.255.0"));
        bd.guardarProyecto(subnetting);
        Proyecto vlsm = new VLSMPresentador(null, new Proyecto())
                .calcularSubredesVLSM(new Integer[]{172, 16, 5, 9}, 24, new Integer[]{50, 100, 10});
        vlsm.setNombre("Campus");
        vlsm.setTipo("VLSM");
        vlsm.setDireccionBase(new StringBuilder("172.16.5.9"));
        vlsm.setMascaraBase(new StringBuilder("255.255.255.0"));
        bd.guardarProyecto(vlsm);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView lista = main.findViewById(R.id.recyclerProyectos);
        assertEquals(2, lista.getChildCount());

        Calendar hoy = Calendar.getInstance();
        String fecha = hoy.get(Calendar.DAY_OF_MONTH) + "/" + (hoy.get(Calendar.MONTH) + 1) + "/"
                + hoy.get(Calendar.YEAR);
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
            assertEquals(iconos[i], shadowOf(icono.getDrawable()).getCreatedFromResId());
        }
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }
}
