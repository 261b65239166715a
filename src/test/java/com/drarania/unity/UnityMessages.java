/*
 * Redirects System.out into a byte buffer from construction until close, so a test can read back
 * what was printed. take returns all of it and clears it; last returns the payload of the latest
 * matching UnitySendMessage line and leaves the buffer as it is.
 */
package com.drarania.unity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Catches what the Unity stand-in prints (one line per UnitySendMessage) while a test runs. */
public final class UnityMessages {
    /**
     * Saved at construction, so close restores whatever stream was set then; nested instances must
     * be closed in reverse order.
     */
    private final PrintStream original = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public UnityMessages() {
        // Auto-flush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
    }

    public void close() {
        System.setOut(original);
    }

    /** Everything printed since the last take, which is then forgotten. */
    public String take() {
        String text = printed();
        printed.reset();
        return text;
    }

    private String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The message of the last UnitySendMessage to that object and method since the last take, or null. */
    public String last(String object, String method) {
        String message = null;
        String prefix = "UnitySendMessage " + object + " " + method + " ";
        // Later matches overwrite earlier ones, so the last line wins: "UnitySendMessage R M a"
        // followed by "UnitySendMessage R M b" gives "b".
        for (String line : printed().split("\n")) {
            if (line.startsWith(prefix)) {
                message = line.substring(prefix.length());
            }
        }
        return message;
    }
}
