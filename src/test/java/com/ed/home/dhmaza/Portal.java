package com.ed.home.dhmaza;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the portal stand-in (stubs/portal) as its own process on a free port of 127.0.0.1 and
 * points the JVM's standard proxy setting at it, so the app's fixed addresses reach it.
 */
public final class Portal {

    private static Process process;
    private static final List<String> LOG = new ArrayList<>();

    private Portal() {
    }

    public static synchronized void start() throws IOException {
        stop();
        LOG.clear();
        process = new ProcessBuilder("python3", "stubs/portal/portal.py", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(out.readLine());
        if (!port.find()) {
            throw new IOException("portal stand-in did not start");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port.group(1));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (LOG) {
                        LOG.add(line);
                    }
                }
            } catch (IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /** A test rule that runs the stand-in around each test. */
    public static org.junit.rules.ExternalResource running() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() throws IOException {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    /** What the stand-in answers for an address, asked directly through the proxy. */
    public static String get(String url) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Lines the stand-in printed that contain the text. */
    public static List<String> log(String text) {
        List<String> found = new ArrayList<>();
        synchronized (LOG) {
            for (String line : LOG) {
                if (line.contains(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    /** The last OTP the stand-in "sent by SMS" to the mobile number, as its log shows it. */
    public static String otpFor(String mobile) {
        List<String> sms = log("SMS to " + mobile + ": OTP ");
        if (sms.isEmpty()) {
            throw new AssertionError("no OTP sent to " + mobile);
        }
        String last = sms.get(sms.size() - 1);
        return last.substring(last.lastIndexOf(' ') + 1);
    }
}
