/*
 * Collects root-related facts about the device as strings or flags for display. Some checks only
 * test fixed file paths. Others run programs: through ShellExecuter without root, through
 * ShellExecuterSu under su, or directly in the case of getenforce. The su-based queries return Not
 * Found when su gives no line. None of the methods uses its Context argument.
 */
package com.obrivia.rootcheckadvancefree.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Utils {

    static SharedPreferences sharedPrefs;


    public Utils() {
    }

    /**
     * The result depends only on whether starting su or waiting for it throws. The pwd output and
     * su's exit code are never read.
     */
    public static boolean checkRooted(Context context) {
        try {
            Process proc = Runtime.getRuntime().exec("su", null, new File("/"));

            DataOutputStream stdin = new DataOutputStream(proc.getOutputStream());

            stdin.writeBytes("pwd\n");

            stdin.writeBytes("exit\n");

            stdin.flush();

            // This blocks until su exits, and the exit line sent above allows it to exit.
            proc.waitFor();

            proc.destroy();

            return true;

        } catch (Exception e) {

            return false;

        }
    }


    /**
     * Returns true if any one of three fixed su paths exists, and runs no su.
     */
    public static Boolean checkSu(Context context) {

        File su1 = new File("/system/xbin/su");
        File su2 = new File("/su");
        File su3 = new File("/su/bin/su");


        if (su1.exists()||su2.exists()||su3.exists()){
            return true;
        }else {
            return false;}

    }


    /**
     * This and checkUidGidNoRoot both run id, one inside su and one without it, so their outputs
     * can be compared for uid and gid.
     */
    public static String checkUidGidRoot(Context context) {
        return ShellExecuterSu.execute("id");
    }

    public static String checkUidGidNoRoot(Context context) {
        return ShellExecuter.execute("id");
    }

    public static String checkenvpath(Context context) {
        // String.valueOf turns a missing PATH into the text null.
        return String.valueOf(System.getenv("PATH"));
    }



    public static String checkunixutils(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        File busybox = new File("/system/xbin/busybox");
        File toybox = new File("/system/bin/toybox");
        File toolbox = new File("/system/bin/toolbox");

        if (busybox.exists()) {
            list.add("busybox");
        }

        if (toybox.exists()) {
            list.add("\ntoybox");
        }

        if (toolbox.exists()) {
            list.add("\ntoolbox");
        }

        // Later names carry a leading newline, and stripping the brackets and commas from the list
        // text joins them. For example, with all three present the result is "busybox \ntoybox
        // \ntoolbox", and with none present it is an empty string.
        String strList = list.toString().replace("[","").replace("]","");
        strList = strList.replace(",","");
        return strList;

    }

    public static String bboxversion(Context context) {
        File busybox = new File("/system/xbin/busybox");

        if (busybox.exists()) {
            // ShellExecuter runs no shell, so busybox runs alone. With a split limit of 3, the third
            // part keeps the rest of its output. Only the first two space-separated words are
            // returned.
            String[] array = ShellExecuter.execute("/system/xbin/busybox").split(" ", 3);
            String part1 = array[0];
            String part2 = array[1];
            Log.d("Version--->"  ,part1 + " " + part2);
            return part1 + " " + part2;

        } else {
            return "Not Found";
        }



    }

    public static String checkSuPath(Context context) {
        ArrayList<String> list = new ArrayList<String>();

        File su = new File("/system/xbin/su");
        File su2 = new File("/su");
        File su3 = new File("/su/bin/su");



        // Unlike checkSu, this reports only the first path that exists, checked in the order
        // shown. The list always holds exactly one entry, so the stripping step just unwraps it.
        if (su.exists()){
            list.add(su+"");
        } else  if (su2.exists()){
            list.add(su2+"");
        }else  if (su3.exists()){
            list.add(su3+"");
        }else
            list.add("Not Found");

        String strList = list.toString().replace("[","").replace("]","");
        strList = strList.replace(",","");

        return strList;
    }

    public static String suVersion(Context context) {
        // The command runs inside the su shell, and only the first line of its reply is returned.
        String suVersion = ShellExecuterSu.execute("su -v");
        if(suVersion==null)
            suVersion = "Not Found";

        return  suVersion;
    }

    public static String suPermissions(Context context) {
        // awk $1 takes the permission column of the ls listing. suOwner below uses $3 and $4 for
        // owner and group.
        String suPermissions = ShellExecuterSu.execute("ls -lrt /system/xbin/su | awk '{print $1}'");
        if(suPermissions==null)
            suPermissions = "Not Found";

        return  suPermissions;
    }

    public static String suOwner(Context context) {
        String suOwner = ShellExecuterSu.execute("ls -lrt /system/xbin/su | awk '{print $3, $4}'");
        if(suOwner==null)
            suOwner = "Not Found";

        return suOwner;
    }

    public static String isSeLinuxEnforcing(Context context) { String isSeLinuxEnforcing;
        StringBuffer output = new StringBuffer();

        try {
            Process p = Runtime.getRuntime().exec("getenforce");
            p.waitFor();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    p.getInputStream()));

            String line = "";
            while ((line = reader.readLine())!= null) {
                output.append(line);
            }
            p.destroy();

        }
        catch (Exception e) {
            e.printStackTrace();
            // Returned when getenforce cannot be started or read.
            return "OS does not support getenforce";
        }
        // Output lines are joined without separators, so only an exact Enforcing or Permissive
        // reply matches. Any other text, including empty output, falls to the last branch.
        String tmp =  output.toString();
        if ("Enforcing".equals(tmp)){
            isSeLinuxEnforcing ="Enforcing";
        }else if("Permissive".equals(tmp)){
            isSeLinuxEnforcing ="Permissive";
        }else {
            isSeLinuxEnforcing ="getenforce returned unexpected value, unable to determine selinux!";
        }
        return isSeLinuxEnforcing;
    }

    public static String busyboxpath(Context context) {
        // which runs in su's shell, so it searches the PATH of that shell.
        String busyboxpaths = ShellExecuterSu.execute("which busybox");
        if(busyboxpaths==null)
            busyboxpaths = "Not Found";

        return  busyboxpaths;
    }

    public static String busyboxperm(Context context) {
        // $(which busybox) is expanded by su's shell. If busybox is absent, ls gets an empty name
        // and prints nothing, so the result is "Not Found".
        String busyboxperm = ShellExecuterSu.execute("ls -l \"$(which busybox)\" 2>/dev/null | awk '{print $1}'");
        if(busyboxperm==null)
            busyboxperm = "Not Found";

        return  busyboxperm;
    }

    public static String busyOwner(Context context) {
        // Uses the same lookup as busyboxperm but keeps the owner and group columns.
        String busyOwner = ShellExecuterSu.execute("ls -l \"$(which busybox)\" 2>/dev/null | awk '{print $3, $4}'");
        if(busyOwner==null)
            busyOwner = "Not Found";

        return  busyOwner;
    }

    public static String busyVersion(Context context) {
        // Only the first line is kept, both by head and by ShellExecuterSu reading a single line.
        String busyboxversion = ShellExecuterSu.execute("busybox | head -1");
        if(busyboxversion==null)
            busyboxversion = "Not Found";

        return  busyboxversion;
    }
}
