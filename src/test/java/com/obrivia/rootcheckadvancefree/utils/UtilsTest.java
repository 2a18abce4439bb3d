/*
 * Tests the shell helpers and the root checks on the host machine itself, using small shell
 * scripts written to temporary files.
 */
package com.obrivia.rootcheckadvancefree.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The rules of the root checks, on this host: it has su but no /system, busybox or getenforce. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void executerReturnsStdoutElseStderrElseTheExceptionText() throws Exception {
        // Each program reads the "exit" line that execute writes on its stdin.
        assertEquals("out exit\n", ShellExecuter.execute(program("read line; echo out $line")));
        // With nothing on stdout, execute returns what the program wrote to stderr.
        assertEquals("err exit\n", ShellExecuter.execute(program("read line; echo err $line >&2")));
        // Running "ls -l" fails here with an IOException, and execute returns the exception's text
        // instead of throwing.
        assertTrue(ShellExecuter.execute("ls -l").startsWith("java.io.IOException"));
    }

    @Test
    public void suExecuteReturnsTheFirstLineOfStdoutElseOfStderrElseNull() {
        // Only the first line of output comes back, so of "one" and "two" only "one" is returned.
        assertEquals("one", ShellExecuterSu.execute("echo one; echo two"));
        assertEquals("oops", ShellExecuterSu.execute("echo oops >&2"));
        // A command with no output on either stream gives null.
        assertNull(ShellExecuterSu.execute("true"));
    }

    @Test
    public void unixUtilsListsOnlyWhatExists() {
        String utils = Utils.checkunixutils(context);
        for (String name : new String[]{"busybox", "toybox", "toolbox"}) {
            String path = (name.equals("busybox") ? "/system/xbin/" : "/system/bin/") + name;
            // Whether each tool exists is checked on the host, so the assertion holds on any
            // machine: busybox under /system/xbin, the others under /system/bin.
            assertEquals(name, new File(path).exists(), utils.contains(name));
        }
    }

    @Test
    public void missingToolsReadNotFound() {
        assertEquals("Not Found", Utils.checkSuPath(context));
        assertEquals("Not Found", Utils.bboxversion(context));
        assertEquals("Not Found", Utils.busyboxpath(context));
        assertEquals("Not Found", Utils.busyboxperm(context));
        assertEquals("Not Found", Utils.busyOwner(context));
        assertEquals("OS does not support getenforce", Utils.isSeLinuxEnforcing(context));
    }

    /**
     * Writes the script behind a /bin/sh shebang, makes it executable and returns its path for
     * execute to run. The file is deleted when the JVM exits.
     */
    private static String program(String script) throws IOException {
        File file = File.createTempFile("program", ".sh");
        file.deleteOnExit();
        Files.write(file.toPath(), ("#!/bin/sh\n" + script + "\n").getBytes());
        file.setExecutable(true);
        return file.getPath();
    }
}
