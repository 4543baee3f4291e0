package com.dorroza.ramon.calculadoraip.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**Esta clase se encarga de la gestion de la base de datos de proyectos guardados
 * En numero de versión usado en la segunda instrucción es meramente para llevar
 * control de las modificaciones que se le hagan a la estructura de la base de datos**/
public class ProyectosBD extends SQLiteOpenHelper {
    /**
     * Opens the database file "proyectos" at schema version 1. onUpgrade does nothing, so raising
     * the version alone leaves existing tables as they are.
     */
    public ProyectosBD(Context context) {
        super(context, "proyectos", null, 1);
    }

    /**
     * Keep this column order. ProyectosTabla and SubredesTabla insert values by position, and
     * ExcelGenerador reads subredes columns 1 to 7 by index.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //Creación tabla proyectos
        db.execSQL("create table proyectos (_id integer primary key autoincrement, nombre_proyecto text not null, " +
                "fecha integer not null, tipo_proyecto text not null, direccion_red_base text not null, " +
                "mascara_base text not null,subredes integer)");
        //Creación tabla subredes
        db.execSQL("create table subredes (_id integer primary key autoincrement, direccion_red text, primer_host text, ultimo_host text, " +
              "broadcast text, mascara_subred text,host_solicitados integer, host_asignados integer, id_proyecto integer," +
               "foreign key(id_proyecto) references proyectos(_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
