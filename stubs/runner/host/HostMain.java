// The start's entry point: runs HostRunner under Robolectric on standard input, then exits (Robolectric
// leaves threads behind that would keep the JVM alive). Robolectric's native graphics runtime has no
// Linux Arm build, so there the runner draws nothing (`screen` gives a blank picture).
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class HostMain {
    public static void main(String[] args) {
        String arch = System.getProperty("os.arch");
        boolean armLinux = System.getProperty("os.name").startsWith("Linux")
                && (arch.startsWith("aarch64") || arch.startsWith("arm"));
        Result result = new JUnitCore().run(armLinux ? HostRunner.Legacy.class : HostRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
