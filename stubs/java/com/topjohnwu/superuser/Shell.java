/*
 * Stand-in for libsu's Shell (com.topjohnwu.superuser), which no registry here serves. Only the
 * members PixelNR calls. Each job runs for real with `sh -c` on this machine. Two system
 * properties stand in for the phone: pixelnr.stubs puts <stubs>/bin (the stand-ins for cmd,
 * dumpsys, content, svc and pidof) first on PATH, and pixelnr.root is the folder that stands for
 * the phone's root file system: absolute /dev/ and /data/ paths in a command are moved under it,
 * and moved back in the output. Root counts as granted unless <root>/su-denied exists, as when
 * the root manager refuses.
 */
package com.topjohnwu.superuser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class Shell {
    public static final int FLAG_MOUNT_MASTER = 1 << 1;

    private static final String DEVICE_PATH = "(?<=^|[\\s'\"=<>])/(dev|data)/";

    private final String root = System.getProperty("pixelnr.root");
    private final String stubs = System.getProperty("pixelnr.stubs");

    private Shell() {
    }

    public boolean isRoot() {
        return root == null || !new File(root, "su-denied").exists();
    }

    public Job newJob() {
        return new Job();
    }

    public void close() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setFlags(int flags) {
            return this;
        }

        public Shell build() {
            return new Shell();
        }
    }

    public final class Job {
        private final StringBuilder script = new StringBuilder();
        private List<String> out = new ArrayList<>();
        private List<String> err = new ArrayList<>();

        public Job add(String... commands) {
            for (String command : commands) script.append(command).append('\n');
            return this;
        }

        public Job to(List<String> out, List<String> err) {
            this.out = out;
            this.err = err;
            return this;
        }

        public Result exec() {
            String command = script.toString();
            if (root != null) {
                command = command.replaceAll(DEVICE_PATH, Matcher.quoteReplacement(root) + "/$1/");
            }
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", command);
            if (stubs != null) {
                builder.environment().put("PATH", stubs + "/bin:" + System.getenv("PATH"));
            }
            if (root != null) builder.environment().put("PIXELNR_ROOT", root);
            int code;
            try {
                Process process = builder.start();
                process.getOutputStream().close();
                Thread errReader = new Thread(() -> read(process.getErrorStream(), err));
                errReader.start();
                read(process.getInputStream(), out);
                errReader.join();
                code = process.waitFor();
            } catch (IOException | InterruptedException e) {
                err.add(String.valueOf(e.getMessage()));
                code = 1;
            }
            return new Result(out, err, code);
        }

        private void read(InputStream stream, List<String> lines) {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (root != null) line = line.replace(root + "/", "/");
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (IOException ignored) {
                // The process ended; what was read stays.
            }
        }
    }

    public static final class Result {
        private final List<String> out;
        private final List<String> err;
        private final int code;

        Result(List<String> out, List<String> err, int code) {
            this.out = out;
            this.err = err;
            this.code = code;
        }

        public List<String> getOut() {
            return out;
        }

        public List<String> getErr() {
            return err;
        }

        public int getCode() {
            return code;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }
}
