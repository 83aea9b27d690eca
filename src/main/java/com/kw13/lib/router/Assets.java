/*
 * Reads bundled Android assets in two forms: stringFrom returns a text asset as UTF-8 text, and
 * loadHashMap decodes a Kryo-encoded asset into a LinkedHashMap. Both return null on failure
 * rather than throwing.
 */
package com.kw13.lib.router;

import android.content.Context;
import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Assets {

    public static String stringFrom(Context context, String fileName){
        BufferedReader reader = null;
        try {
            StringBuilder buf = new StringBuilder();
            InputStream  in = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String str = null;
            // readLine strips line endings, so each line gets "\n" back; a file holding "a\r\nb"
            // comes out as "a\nb\n".
            while ((str = reader.readLine()) != null) {
                buf.append(str).append("\n");
            }
            return buf.toString();
        } catch (Exception e) {    }
        finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
        return null;
    }

    public static HashMap loadHashMap(Context context, String file){
        HashMap result = null;
        Kryo kryo = new Kryo();
        try {
            InputStream in = context.getAssets().open(file);
            Input input = new Input(in);
            // Any Throwable, Kryo decode errors included, is logged and leaves result null, so
            // callers get null instead of an exception.
            result = kryo.readObject(input,LinkedHashMap.class);
        } catch (Throwable e) {
            Log.e("loadHashMap", "loading map error", e);
        }
        return result;
    }


}
