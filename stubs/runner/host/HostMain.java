// The start's entry point: runs HostRunner under Robolectric on standard input, then exits (Robolectric
// leaves threads behind that would keep the JVM alive).
package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class HostMain {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(HostRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
