package com.dorroza.ramon.calculadoraip.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/*** Esta clase se encarga de almacenar, obtener y eliminar de la base de datos la información
** referente a cada proyecto***/

public class ProyectosTabla {
    /**
     * Null until inicializarBD runs, and every other method uses it. SubredesTabla keeps its own
     * separate helper.
     */
    private static ProyectosBD proyectosBD;
    public static void inicializarBD(Context context) { proyectosBD = new ProyectosBD(context);}

    //Función para guardar un proyecto nuevo en la base de datos
    public static void guardarProyecto(String nombre, long fecha, String tipoProyecto, String direccionBase, String mascaraBase, int subredes){
        //Obtenemos una referencia a la base de datos
        SQLiteDatabase bd = proyectosBD.getWritableDatabase();
        //Insertamos en la base de datos el nuevo proyecto
        bd.execSQL("insert into proyectos values(null, ?, ?, ?, ?, ?, ?)",
                new Object[]{String.valueOf(nombre), fecha, String.valueOf(tipoProyecto),
                        String.valueOf(direccionBase), String.valueOf(mascaraBase), subredes});
        //Cerramos la base de datos
        bd.close();

    }
    //Obtener el id del ultimo proyecto registrado en la base de datos
    public static long obtenerUltimoIdProyecto(){
        // Expects at least one saved project, so it belongs right after guardarProyecto. Because
        // _id is autoincrement, the highest _id is the newest row.
        SQLiteDatabase bd = proyectosBD.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT _id FROM proyectos order by _id desc limit 1",null);
        cursor.moveToFirst();
        // The id is read from the cursor before the database is closed.
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        cursor.close();
        bd.close();
        return id;
    }
    //Obtener todos los proyectos de la base de datos
    public static Cursor obtenerProyectos(){
        SQLiteDatabase bd = proyectosBD.getReadableDatabase();
        // Returned before its first row, so callers must move the cursor themselves.
        Cursor cursor = bd.rawQuery("SELECT * FROM proyectos",null);
        //No se posiciona el cursor en la primera fila
        return cursor;
    }
    public static Cursor obtenerProyecto(long id){
        SQLiteDatabase bd = proyectosBD.getReadableDatabase();
        Cursor cursor = bd.rawQuery("SELECT * FROM proyectos WHERE _id = "+id,null);
        // Positioned on the first row, so readers such as ExcelGenerador can fetch columns without
        // moving it.
        cursor.moveToFirst();
        return cursor;
    }
    public static void eliminarProyecto(long id){
        SQLiteDatabase db = proyectosBD.getWritableDatabase();
        // Only the proyectos row is deleted. Its subnets go through
        // SubredesTabla.eliminarSubredes.
        db.execSQL("DELETE from proyectos where _id ="+id);
    }
}
