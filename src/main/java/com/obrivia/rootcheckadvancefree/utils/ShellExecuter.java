/*
 * Runs one program without a shell and returns its text output. It returns stdout if anything was
 * written there, otherwise stderr, or the exception text if starting or reading fails. The whole
 * command string is passed as a single array element, so it is treated as the program path and its
 * spaces do not split off arguments.
 */
package com.obrivia.rootcheckadvancefree.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ShellExecuter {
    public static String execute(String command) {

        StringBuffer output = new StringBuffer();

        Process p;
        try {
            p = Runtime.getRuntime().exec(new String[]{command});

            OutputStream os = p.getOutputStream();
            // exit is written to stdin, which ends a program that reads commands from its input.
            os.write("exit\n".getBytes());
            os.flush();

            BufferedReader reader = new BufferedReader(new InputStreamReader(p
                   .getInputStream()));

            int numRead = 0;
            char[] buffer = new char[4096];

            while((numRead = reader.read(buffer)) > 0) {
                output.append(buffer, 0, numRead);
            }
            // Fall back to the error stream when nothing was written to stdout
            if(output.toString().length() == 0)
            {
                reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));

                buffer = new char[4096];
                output = new StringBuffer();
                while((numRead = reader.read(buffer)) > 0) {
                    output.append(buffer, 0, numRead);
                }
                Log.e("output-error-msg",output.toString());
            }else {
                Log.e("output-msg","output: "+output.toString());
            }
            reader.close();


            // waitFor runs only after the output has been read to the end.
            p.waitFor();
            p.destroy();
        } catch (Exception e) {
            // On failure the caller receives the exception text where the output would be, as a
            // plain string.
            return e.toString();
        }
        return output.toString();
    }
}
