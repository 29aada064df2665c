package exitcheck;

import java.security.Permission;

/**
 * Stops System.exit while a test runs an action, so that the test JVM goes on. It lies outside
 * the packages that Robolectric instruments, as its checks run inside Robolectric's own calls.
 */
@SuppressWarnings("removal")
public final class ExitTrap extends SecurityManager {
    private Integer status;

    /** Runs the action and returns the status it passed to System.exit, or null if it did not. */
    public static Integer run(Runnable action) {
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            action.run();
        } catch (SecurityException e) {
            if (trap.status == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(null);
        }
        return trap.status;
    }

    @Override
    public void checkPermission(Permission permission) {
    }

    @Override
    public void checkExit(int exitStatus) {
        status = exitStatus;
        throw new SecurityException("exit " + exitStatus);
    }
}
