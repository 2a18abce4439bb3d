/*
 * Starts su, sends it one command line followed by exit, and returns a single line. It returns the
 * first stdout line if there is one, otherwise the first stderr line, otherwise null. Any
 * exception, such as su failing to start, also returns null, and Utils turns that into Not Found.
 */
package com.obrivia.rootcheckadvancefree.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ShellExecuterSu {
    public static String execute(String command) {
        OutputStream outputStream = null;
        try {
            Process su = Runtime.getRuntime().exec("su");
            outputStream = su.getOutputStream();
            InputStream errorResponse = su.getErrorStream();
            InputStream inputResponse = su.getInputStream();

            String line = null;

            // Execute command

            outputStream.write((command + "\n").getBytes());
            outputStream.write("exit\n".getBytes());
            outputStream.flush();

            // Closing stdin after exit marks the end of input, so the shell can finish and
            // readLine can reach end of stream.
            outputStream.close();

            // Read response
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputResponse));
            // Response
            line = reader.readLine();
            if (line != null) {
                Log.d("[Output]", line);
                su.destroy();
                return line;
            }

            reader.close();

            // Error response
            reader = new BufferedReader(new InputStreamReader(errorResponse));
            line = reader.readLine();
            if (line != null) {
                Log.e("[Error]", line);
                su.destroy();
                return line;
            }
            reader.close();

            // This point is reached only when both streams ended without a line.
            su.waitFor();
            su.destroy();
            return null;

        } catch (Exception e) {
            return null;
        }
    }
}
