package com.dorroza.ramon.calculadoraip.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*** Esta clase se encarga de almacenar, obtener y eliminar de la base de datos la información
 ** referente a las subredes de cada proyecto***/
public class SubredesTabla {
    /**
     * Separate helper from the one in ProyectosTabla. inicializarBD must also run here before any
     * other method.
     */
    private static ProyectosBD proyectosBD;
    public static void inicializarBD(Context context) { proyectosBD = new ProyectosBD(context);}

    /**
     * Values follow the subredes column order: null for the autoincrement _id, five address
     * strings as quoted text, then requested hosts, assigned hosts and project id. A null Integer
     * is concatenated as null, so the column stores SQL NULL.
     */
    public static void guardarSubredVLSM(String direccionDeRed, String primerHost, String ultimoHost,
                                         String broadcast, String mascaraDeSubred, Integer hostsSolicitados,
                                         Integer hostAsignados, long idProyecto ){
        //Obtenemos una referencia a la base de datos
        SQLiteDatabase db = proyectosBD.getWritableDatabase();
        //Insertamos en la base de datos la nueva subred
        db.execSQL("insert into subredes values (null,  '"+direccionDeRed+"' ,  '"+primerHost+"' , " +
                "'"+ultimoHost+"' , '" +broadcast+"' , '" +mascaraDeSubred+"' ," +hostsSolicitados+" ," +
                hostAsignados+" ,"+idProyecto+")");
        //Cerramos la base de datos
        db.close();

    }
    /**
     * Same layout as guardarSubredVLSM, but host_solicitados is always NULL here.
     */
    public static void guardarSubredSubnetting(String direccionDeRed, String primerHost, String ultimoHost,
                                         String broadcast, String mascaraDeSubred, Integer hostAsignados,
                                         long idProyecto ){
        //Obtenemos una referencia a la base de datos
        SQLiteDatabase db = proyectosBD.getWritableDatabase();
        //Insertamos en la base de datos la nueva subred
        db.execSQL("insert into subredes values (null,  '"+direccionDeRed+"' ,  '"+primerHost+"' , " +
                "'"+ultimoHost+"' , '" +broadcast+"' , '" +mascaraDeSubred+"' ,null," +
                hostAsignados+" ,"+idProyecto+")");
        //Cerramos la base de datos
        db.close();

    }
    //Obtenemos todas las subredes que tiene un proyecto en especifico
    public static Cursor obtenerSubredes(long idProyecto){
        SQLiteDatabase db = proyectosBD.getReadableDatabase();
        // Returned before its first row. ExcelGenerador moves it to the first row itself.
        Cursor cursor = db.rawQuery("SELECT * FROM subredes WHERE id_proyecto ="+idProyecto,null);
        return cursor;
    }
    //Eliminar las subredes de un proyecto en especifico
    public static void eliminarSubredes(long idProyecto) {
        SQLiteDatabase db = proyectosBD.getWritableDatabase();
        // Deletes every subnet with this project id. If no rows match, nothing changes.
        db.execSQL("DELETE from subredes where id_proyecto ="+idProyecto);
    }
}
